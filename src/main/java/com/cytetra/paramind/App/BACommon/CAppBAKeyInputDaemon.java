/*
 * Runs an AsyncTask loop that forwards the latest input over a websocket, in one of two forms.
 * String input becomes a JSON search request; byte input goes out as a JSON pilot followed by the
 * raw bytes. Callers hand in input with setLastIn or setbLastIn, which clear the digested flag;
 * the loop sends it and sets the flag again. A strategy map, filled from CAppBAMsgSpecV01 at
 * construction, decides per request type whether each pass first pauses up to 500 ms. The
 * websocket and the builder for the chosen format must be set before execute; the loop repeats
 * until mIfLive turns false.
 */
package com.cytetra.paramind.App.BACommon;

import android.os.AsyncTask;

import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAMsgSpecV01;
import com.cytetra.paramind.App.Learner.CAppBAAtLearnerRequest;
import com.cytetra.paramind.App.Learner.IAppRequestLearnBuilder;
import com.cytetra.paramind.App.Learner.IAppRequestLearnBuilderV01;
import com.cytetra.paramind.App.Learner.IAppRequestUpdateStatus;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityIO;
import com.cytetra.paramind.Platform.Time.CPfBaseTime;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;

public class CAppBAKeyInputDaemon extends AsyncTask<String,Void,Void>{

    // 通过成员函数来进行控制
    CAppBANetWebsocket  mBaSearchWebsocket = null;
    IAppRequestSearchBuilder   mRequestSearchBuilder = null;
    IAppRequestLearnBuilder  mRequestLearnBuilder = null;
    IAppRequestLearnBuilderV01  mRequestLearnBuilderV01 = null;
    IAppRequestUpdateStatus  mRequestUpdateStatus = null;
    /**
     * Last string actually sent; a string path input equal to it is not sent again unless the type
     * is fullsearch.
     */
    String          mLastSend = "";
    /**
     * Written by caller threads through setLastIn and read by the background loop, hence volatile.
     */
    volatile String mLastIn = "";
    String          mRequestType = ""; // key into the strategy map, e.g. "fullsearch"
    String          mRequestFormat = "string"; // "string" | "byte"



    /**
     * This class only moves the stage to "waiting" and "consumed"; "start" and "sendbyte" must
     * come from setStage.
     */
    String          mStage = ""; // "start" | "waiting" | "sendbyte" | "consumed"
    byte[]          mbLastSend = null;
    byte[]          mbLastIn = null;


    /**
     * Starts true, so the loop sends nothing until input arrives.
     */
    volatile Boolean mIfDigested = true;
    Boolean         mIfLive = true;
    Gson            mGson = null; // created on first use
    /**
     * Maps request type to strategy; the only value acted on here is "wait".
     */
    HashMap<String, String> mdcStrategy = new HashMap<String, String>();

    /**
     * Fills the strategy map at construction, before the loop can read it.
     */
    public CAppBAKeyInputDaemon(){
        super();

        // register
        setRegisterMessageV01();

    }


    public void setRequestUpdateStatus(IAppRequestUpdateStatus requestUpdateStatus) {
        this.mRequestUpdateStatus = requestUpdateStatus;
    }

    public void setRequestFormat(String str) {
        this.mRequestFormat = str;
    }

    public void setbLastSend(byte[] bLastSend) {
        this.mbLastSend = bLastSend;
    }

    /**
     * Clears the digested flag so the next byte pass acts on the array; unlike setLastIn it takes
     * no lock.
     */
    public void setbLastIn(byte[] bLastIn) {
        this.mbLastIn = bLastIn;
        this.mIfDigested = false;
    }

    public String getStage() {
        return mStage;
    }

    public void setStage(String stage) {
        this.mStage = stage;
    }



    public void setLastSend(String mLastSend) {
        this.mLastSend = mLastSend;
    }

    public void setThreadLive( Boolean ifLive ){
        mIfLive = ifLive;
    }

    public Boolean  getIfLive(){
        return  mIfLive;
    }

    public void setRequestType( String reqType) {
        mRequestType = reqType;
    }

    public void setBaSearchWebsocket(CAppBANetWebsocket obSearchWebsocket) {
        mBaSearchWebsocket = obSearchWebsocket;
    }

    /**
     * The lock pairs this write with the loop's check-and-set after a send, so text arriving
     * mid-send stays pending instead of being marked digested.
     */
    public synchronized void setLastIn(String lastKeyIn) {
        this.mLastIn = lastKeyIn;
        this.mIfDigested = false;
    }

    public void setRequestSearchBuilder(IAppRequestSearchBuilder obSearchBuilder) {


        this.mRequestSearchBuilder = obSearchBuilder;
    }

    public Boolean getIfDigested() {
        return mIfDigested;
    }

    public IAppRequestLearnBuilder getRequestLearnBuilder() {
        return mRequestLearnBuilder;
    }

    public void setRequestLearnBuilder(IAppRequestLearnBuilder requestLearnBuilder) {
        this.mRequestLearnBuilder = requestLearnBuilder;
    }

    public IAppRequestLearnBuilderV01 getRequestLearnBuilderV01() {
        return mRequestLearnBuilderV01;
    }

    public void setRequestLearnBuilderV01(IAppRequestLearnBuilderV01 requestLearnBuilderV01) {
        this.mRequestLearnBuilderV01 = requestLearnBuilderV01;
    }

    private void setRegisterMessageV01(){
        CAppBAMsgSpecV01.setRegisterMessageV01(mdcStrategy);
    }

    /**
     * For a "wait" type, blocks up to 500 ms on this object's monitor before the pass reads input
     * again. No notify appears in this class, so the wait normally runs its full time.
     */
    protected  void setFilterFastInput(){
        String strStegy = mdcStrategy.get(mRequestType);

        if( null != strStegy && strStegy.equals("wait") ) {
            synchronized( this ) {
                try {
                    wait(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * The format is re-read every pass. "string" takes the string path and any other value takes
     * the V01 byte path.
     */
    @Override
    protected Void doInBackground(String... params) {
        while (mIfLive) {
            if( mRequestFormat.equals("string")){
                setSendRequestInString();
            }else {
                setSendRequestInbyteV1();
            }

        }

        return null;
    }
    /**
     * Byte path driven by mStage, gated on mRequestLearnBuilderV01. "start" sends the pilot and
     * moves to "waiting". Later passes then do nothing until the stage is set to "sendbyte". The
     * whole array then goes out as one websocket frame and the stage becomes "consumed". Every
     * pass ends with a 500 ms wait, so the loop polls at most about twice a second.
     */
    private void setSendRequestInbyteV1(){
        // 1. set wait time
        // 2. check if ...
        // 3. setWord to Request builder to send.
        // 4. packet
        // 4.1 packet pilot
        // 4.2 packet data field

        setFilterFastInput();
        // 这里不用管是否还是否 cur 相同 from server, 因此每来一次，一定要处理
        if (  
                (!mIfDigested) && null != mRequestLearnBuilderV01)
        {
            // check stage
            byte[]  bLastIn = this.mbLastIn;

            if( null != bLastIn && bLastIn.length > 0 )
            {
                if( mStage.equals("start") ){
                    // send pilot
                    setSendPilotOfRawbyte();
                    // From "waiting" no branch matches, so the pilot cannot be sent twice for the
                    // same bytes.
                    mStage = "waiting"; // 防止 2次 call sdk...
                }else if( mStage.equals("sendbyte") ){
                    mBaSearchWebsocket.send(mbLastIn);
                    CPfFacilityIO.print("Send " + new Integer(mbLastIn.length).toString() + " to server");

                    // Sending the next payload needs a fresh setbLastIn and the stage set back to
                    // "start".
                    mIfDigested = true;
                    mbLastIn = null;
                    mStage = "consumed";
                }
            }

        }

        // 为了避免 UI 慢了，这里就尽快等等
        synchronized( this ) {
            try {
                wait(500); // 500 = 0.5s
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Same stage flow as the V01 path, but the payload goes out as numbered 800-byte packets
     * through setSendRawByte.
     */
    private void setSendRequestInbyte(){
        // 1. set wait time
        // 2. check if ...
        // 3. setWord to Request builder to send.
        // 4. packet
        // 4.1 packet pilot
        // 4.2 packet data field

        setFilterFastInput();
        // 这里不用管是否还是否 cur 相同 from server, 因此每来一次，一定要处理
        if (  
                (!mIfDigested) && null != mRequestLearnBuilder)
        {
            // check stage
            byte[]  bLastIn = this.mbLastIn;

            if( null != bLastIn && bLastIn.length > 0 )
            {
                if( mStage.equals("start") ){
                    // send pilot
                    setSendPilotOfRawbyte();
                    mStage = "waiting"; // 防止 2次 call sdk...
                }else if( mStage.equals("sendbyte") ){
                    setSendRawByte();

                    mIfDigested = true;
                    mbLastIn = null;
                    mStage = "consumed";
                }
            }

        }

        // 为了避免 UI 慢了，这里就尽快等等
        synchronized( this ) {
            try {
                wait(500); // 500 = 0.5s
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds a learner request from the payload length, serialises it with a lazily created,
     * reused Gson and sends it as a text frame.
     */
    private void setSendPilotOfRawbyte(){
        CAppBAAtLearnerRequest learnerRequest = this.mRequestLearnBuilderV01.setComposeLearnRequstV01(this.mbLastIn.length);
        if ( null == mGson)
        {
            mGson = new Gson();
        }
        String strPriot = mGson.toJson(learnerRequest);
        mBaSearchWebsocket.send(strPriot);
    }

    /**
     * Splits mbLastIn into packets, each a 4-byte index starting at 1 followed by up to 800 bytes.
     * For 2000 bytes, iCount is 2: packets 1 and 2 carry bytes 0–799 and 800–1599 in 804 bytes
     * each, and packet 3 carries the last 400 in 404 bytes. For exactly 1600 bytes, packet 2 ends
     * at the array end and the method returns, so no empty packet follows. For 500 bytes, a single
     * 504-byte packet is sent.
     */
    private void setSendRawByte(){
        // cut it by 800, then send out it...
        int iPartSize = 800;
        int iCount = mbLastIn.length / iPartSize;
        // The global context must be the MainActivity instance, or this cast throws
        // ClassCastException.
        CAppBAUserGeneralSetting userGeneralSetting = ((MainActivity)CGlobalApplication.getContext()).getUserProfile().getAppCyteTraUserSetting().getGeneralSetting();
        int iStartIndex = 0;
        int iEndIndex = iPartSize;
        for (int i = 1; i <= iCount + 1; i++ ) {
            if (i == iCount ) {
                System.out.println("end");
            }// 为了适当 debug 这个用了

            // packet index i as a 4-byte head, lowest byte first
            byte abyte1 = (byte) (0xFF & i);
            // The index is written low byte first. For i = 300 (0x12C) the head is 0x2C, 0x01,
            // 0x00, 0x00.
            byte abyte2 = (byte) ((0xFF00 & i) >> 8);
            byte abyte3 = (byte) ((0xFF0000 & i) >> 16);
            byte abyte4 = (byte) ((0xFF000000 & i) >> 24);

            byte[] abByteHead = new byte[4];

            abByteHead[0] = abyte1;
            abByteHead[1] = abyte2;
            abByteHead[2] = abyte3;
            abByteHead[3] = abyte4;

            // end of the current part
            iEndIndex = iStartIndex + iPartSize;


            // More data lies past this part, so it is a full 804-byte packet. Because iStartIndex
            // is (i-1)*800, the copy end i*800 equals iEndIndex.
            if( iEndIndex < mbLastIn.length ) {


                // set normal part
                byte[] abContentOnPck = new byte[804];
                System.arraycopy(abByteHead, 0, abContentOnPck, 0, 4);



                byte[] bContentPart = Arrays.copyOfRange(mbLastIn, iStartIndex, i * iPartSize);
                System.arraycopy(bContentPart, 0, abContentOnPck, 4, 800);

                mBaSearchWebsocket.send(abContentOnPck);
            }else{
                // The data ends exactly on a part boundary, so this full packet is the last and
                // the method returns before the pause.
                if( iEndIndex == mbLastIn.length )
                {
                    // set normal part plus head 4
                    byte[] abContentOnPck = new byte[804];
                    System.arraycopy(abByteHead, 0, abContentOnPck, 0, 4);



                    byte[] bContentPart = Arrays.copyOfRange(mbLastIn, iStartIndex, i * iPartSize);
                    System.arraycopy(bContentPart, 0, abContentOnPck, 4, 800);

                    mBaSearchWebsocket.send(abContentOnPck);

                    return; // over
                }else {
                    // 明确就是 end of part
                    // 应该取剩余的全部是全部
                    // set normal part plus head 4
                    byte[] abContentOnPck = new byte[mbLastIn.length - iStartIndex + 4];
                    // Final short packet: the remaining bytes plus the 4-byte head. For 2000 bytes
                    // at i = 3 that is 400 + 4 = 404.
                    System.arraycopy(abByteHead, 0, abContentOnPck, 0, 4);



                    byte[] bContentPart = Arrays.copyOfRange(mbLastIn, iStartIndex, mbLastIn.length);
                    System.arraycopy(bContentPart, 0, abContentOnPck, 4, mbLastIn.length - iStartIndex);

                    mBaSearchWebsocket.send(abContentOnPck);
                }

            }

            // Reports every 20th packet, for example 16000 bytes at i = 20, counting whole
            // 800-byte parts.
            if( i % 20 == 0 ) {
                CPfFacilityIO.print(new Integer(i * iPartSize).toString() + " bytes" + "(total: "
                        + new Integer(mbLastIn.length).toString() + ")" + ", " + new Integer(i).toString() + " packets have been sent");
            }



            // pause between packets, period taken from the user's general setting
            long lSleeptime = userGeneralSetting.getPeriodOfUlPackate();
            // The pause also follows the short final packet, but not an exact-multiple final
            // packet, which returned earlier.
            CPfBaseTime.setSleepForNanoSecond(lSleeptime);

            // The next part starts where this one ended.
            iStartIndex = iEndIndex;
        }
    }












    /**
     * Sends one JSON search request for the pending text and returns true only when it sent one.
     * If no search builder is set, the input is marked digested and dropped. If the builder
     * returns null, the input stays pending and is retried on the next pass.
     */
    protected boolean setSendRequestInString(){
        boolean ifSuccess = true; //
        String strCurRequest = "";
        // Captures the pending text before the filter wait. When nothing is pending it stays ""
        // and the send condition fails.
        if( !mIfDigested ) {
            strCurRequest = mLastIn;
        }

        // If newer text arrives during the wait, the captured value no longer equals mLastIn and
        // nothing is sent this pass. Typing "ca" then "cat" inside the wait skips "ca", and the
        // next pass captures "cat".
        setFilterFastInput();
        // 这里不用管是否还是否 cur 相同 from server, 因此每来一次，一定要处理
        if (  
                (!mIfDigested) && strCurRequest.equals( mLastIn )  // nothing new for whole process
                &&
                (   // check if new,
                    !strCurRequest.equals( mLastSend ) ||
                    mRequestType.equals("fullsearch")    // 允许 fullsearch 相同 request 的发送
                )    // must new one compare to sent one
        )
        {
            // check if null
            if( null == mRequestSearchBuilder ){
                mIfDigested = true;
                ifSuccess = false;
                return ifSuccess;
            }

            CAppBASearchRequest     basearchRequest = mRequestSearchBuilder.setComposeSearchRequst(strCurRequest);
            if (null == basearchRequest)
            {
                return false; // 返回到caller...
            }
            if ( null == mGson) // 若果为空赋值
            {
                // need a new
                mGson = new Gson();
            }

            // The same Gson instance is reused for every request once created.
            String strPriot = mGson.toJson(basearchRequest);

            mBaSearchWebsocket.send(strPriot);
            CPfFacilityIO.print("Send " + strCurRequest.toString() + " to server");
            // Recorded before the digested check, so an unchanged repeat of this text is skipped
            // for types other than fullsearch.
            mLastSend = strCurRequest;
            synchronized (this) {
                // Marks digested only if no newer text arrived during the send; otherwise the
                // newer text stays pending for the next pass.
                if (strCurRequest.equals(mLastIn)) {
                    mIfDigested = true;
                }
            }
            return true;
        }


        // A pass that sends nothing and has no pending input stops a fullsearch daemon, including
        // the pass right after its one send.
        synchronized (this) {
            // Other request types never stop themselves here; they run until setThreadLive(false).
            if( mRequestType.equals("fullsearch") && mIfDigested ){
                mIfLive = false; // thread stoped
            }
        }

        return false;
    }
}
