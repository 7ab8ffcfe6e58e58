/*
 * Runs a background loop that sends queued websocket requests and keeps answered ones as a
 * short-lived response cache. Producers queue requests with setAddNewMsgReqV01, which wakes the
 * loop. Each round waits on this object's monitor, tries to send every queued request as a JSON
 * string or raw bytes, then prunes dead requests and stale cache entries. Reply-side callers use
 * setUpdaMsgStateV01 or setCloseMspgFromRespV01 to record states and responses, moving settled
 * requests into the cache. The public queue methods and each loop round synchronize on this
 * object, and the loop's waits release the monitor so those calls can run.
 */
package com.cytetra.paramind.App.BACommon.Channel.Ws;

import android.util.Log;

import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppBATask;
import com.cytetra.paramind.App.Learner.CAppBAAtLearnerRequest;
import com.cytetra.paramind.App.Learner.IAppRequestLearnBuilder;
import com.cytetra.paramind.App.Learner.IAppRequestLearnBuilderV01;
import com.cytetra.paramind.App.Learner.IAppRequestUpdateStatus;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppBAThreadBABackendManage;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Data.CPfCallRetV01;
import com.cytetra.paramind.Platform.Facility.CPfFacilityIO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Background sender for websocket requests. Queued requests stay in mlsWsMsgReq until they are
 * sent or settled. Handled ones move to mlsWsNavigatedMsgReq, which serves as a response cache for
 * later identical requests that ask for a cached response.
 */
public class CAppBAWsMngDaemon implements Runnable   {
    private MainActivity                        mInst = null;
    CAppBAWsMsgReq mCurMsgReq = null;
    IAppRequestSearchBuilder                    mRequestSearchBuilder = null;
    IAppRequestLearnBuilder                     mRequestLearnBuilder = null;
    IAppRequestLearnBuilderV01                  mRequestLearnBuilderV01 = null;
    IAppRequestUpdateStatus                     mRequestUpdateStatusBuilder = null;
    String                                      mLastSend   =   "";
    Boolean                                     mIfLive =   true;

    Boolean                                     mIfPause = false;
    CAppBANetWebsocket                          mBaSearchWebsocket  =   null;
    Gson                                        mGson   =   new Gson();
    /**
     * Message spec registry keyed by request type, filled once by the constructor; the
     * callback-build send path reads an entry's interface spec to choose which builder composes
     * the packet.
     */
    HashMap<String, CAppBAWsMsgMetaV01>         mdcMsgDs=   new HashMap<String, CAppBAWsMsgMetaV01>();

    /**
     * Pending requests in arrival order. A request leaves this list after a successful byte send,
     * after a failed string send that left it invalid, when it expires or stops being alive, or
     * when a response settles it.
     */
    ArrayList<CAppBAWsMsgReq> mlsWsMsgReq = new ArrayList<CAppBAWsMsgReq>();
    /**
     * Settled requests with their responses, appended so the newest is last; an entry that matches
     * a new request by ifSameV01 within that request's reuse interval can answer it without a
     * send.
     */
    ArrayList<CAppBAWsMsgReq> mlsWsNavigatedMsgReq  = new ArrayList<CAppBAWsMsgReq>();

    /**
     * Registration runs before the thread starts, so the registry is filled by the first send; a
     * failed registration is only logged and the daemon still runs.
     */
    public CAppBAWsMngDaemon() {
        setRegisterMessageV01();
    }

    @Override
    public void run() {
        Log.d("Thread", "Memory of current thread: " + new Integer(this.hashCode()).toString());
        // Counts idle waits since no request was alive. A round with waiting requests adds two,
        // one for the 200 ms wait and one for the post-process wait, so with a limit of 20 the
        // short waits stop after ten rounds.
        int iMaxIdleCount = 0;
        int iCurIdleCount = 0;

        // The flag is read once per round, so clearing it takes effect only after the current
        // round; setIfLive wakes a blocked wait so that round can finish.
        while(mIfLive == true) {

                // Read again every round, so a changed setting takes effect without restarting the
                // thread.
                iMaxIdleCount   =   getMaxWaitingLimitV01();

                synchronized(this) {
                    try {

                        // The queue is empty, so sleep until setAddNewMsgReqV01 or setIfLive calls
                        // notifyAll.
                        if(getNrOfRequestAliveV01() == 0 && mlsWsMsgReq.size() == 0) {
                            this.wait();
                        }
                        else if(iCurIdleCount  >= 0 && iCurIdleCount < iMaxIdleCount) {
                            // wait, not sleep: the queue's other users need this monitor meanwhile
                            this.wait(200L);

                            ++iCurIdleCount;
                        }
                        else {

                            // The idle budget is used up, so park with no timeout until a new
                            // request or setIfLive notifies; queued requests are not retried until
                            // then.
                            this.wait();

                            Log.d("Special case", "waiting");
                        }



                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Runs after every wake, including a notification from setAddNewMsgReqV01, so
                    // a new request is tried right away.
                    setHandleMsgRequestInQueueV01();

                    //set the post process after at least one round
                    iCurIdleCount   =   setPostProcessV01(iCurIdleCount);
                }

        }
    }

    public MainActivity getInst() {
        return mInst;
    }

    public void setInst(MainActivity inInst) {
        this.mInst = inInst;
    }

    public String getLastSend() {
        return mLastSend;
    }

    public void setLastSend(String mLastSend) {
        this.mLastSend = mLastSend;
    }

    public IAppRequestSearchBuilder getRequestSearchBuilder() {
        return mRequestSearchBuilder;
    }

    public void setRequestSearchBuilder(IAppRequestSearchBuilder mRequestSearchBuilder) {
        this.mRequestSearchBuilder = mRequestSearchBuilder;
    }

    public IAppRequestLearnBuilder getRequestLearnBuilder() {
        return mRequestLearnBuilder;
    }

    public void setRequestLearnBuilder(IAppRequestLearnBuilder mRequestLearnBuilder) {
        this.mRequestLearnBuilder = mRequestLearnBuilder;
    }

    public IAppRequestLearnBuilderV01 getRequestLearnBuilderV01() {
        return mRequestLearnBuilderV01;
    }

    public void setRequestLearnBuilderV01(IAppRequestLearnBuilderV01 mRequestLearnBuilderV01) {
        this.mRequestLearnBuilderV01 = mRequestLearnBuilderV01;
    }

    public IAppRequestUpdateStatus getRequestUpdateStatus() {
        return mRequestUpdateStatusBuilder;
    }

    public void setRequestUpdateStatus(IAppRequestUpdateStatus mRequestUpdateStatus) {
        this.mRequestUpdateStatusBuilder = mRequestUpdateStatus;
    }

    public CAppBAWsMsgReq getCurMsgReq() {
        return mCurMsgReq;
    }

    public void setCurMsgReq(CAppBAWsMsgReq inCurMsgReq) {
        this.mCurMsgReq     =   inCurMsgReq;
    }

    public Boolean getIfLive() {
        return mIfLive;
    }

    public void setIfLive(Boolean mIfLive) {
        // notifyAll wakes a loop parked in an unbounded wait so it finishes its round and then
        // reads the new flag; without it a stop request could wait indefinitely.
        synchronized (this) {
            this.mIfLive = mIfLive;
            this.notifyAll();
        }
    }

    public Boolean getIfPause() {
        return mIfPause;
    }

    public void setPause() {
        this.mIfPause = true;
    }

    public void setNotPause() {
        this.mIfPause   =   false;
    }

    public void setIfPause(Boolean mIfPause) {
        this.mIfPause   =   mIfPause;
    }

    public CAppBANetWebsocket getBaSearchWebsocket() {
        return mBaSearchWebsocket;
    }

    public void setBaSearchWebsocket(CAppBANetWebsocket mBaSearchWebsocket) {
        this.mBaSearchWebsocket = mBaSearchWebsocket;
    }

    public Gson getGson() {
        return mGson;
    }

    public void setGson(Gson mGson) {
        this.mGson = mGson;
    }

    //**************************************************MSG Spec************************************************************//
    //Register all msg ds
    private void setRegisterMessageV01() {
        // A false return is only logged, and the registry may then lack types that the
        // callback-build path looks up.
        if (CAppBAMsgSpecV01.setRegisterMessageDsV01(mdcMsgDs) == false) {
            Log.d("DataIssue", "Failed to register msg ds!");
        }
    }

    /**
     * Drops every cached entry of one request type, so the next request of that type is sent to
     * the server instead of reusing a response; pending requests are untouched.
     */
    public synchronized void setCleanSpecificCacheDataTypeV01(String inRequestType) {
        for(Iterator<CAppBAWsMsgReq > reqIterator = mlsWsNavigatedMsgReq.iterator(); reqIterator.hasNext(); ) {
            CAppBAWsMsgReq curMsgReq = reqIterator.next();
            if(curMsgReq.getRequestType().equals(inRequestType)){
                reqIterator.remove();
            }
        }
    }

    public synchronized void setCleanAllCacheDataV01() {
        mlsWsNavigatedMsgReq.clear();
    }

    /**
     * Empties both the pending queue and the cache; pending requests are dropped without any
     * response being delivered to their handlers.
     */
    public synchronized void setCleanData() {
        mlsWsMsgReq.clear();

        mlsWsNavigatedMsgReq.clear();
    }

    /**
     * Null is rejected. Otherwise the request is appended, and notifyAll wakes the loop from any
     * wait so the request is tried in the next pass.
     */
    public synchronized boolean setAddNewMsgReqV01(CAppBAWsMsgReq inMsgReq) {
        if (inMsgReq == null) {
            return  false;
        }

        mlsWsMsgReq.add(inMsgReq);
        this.notifyAll();

        return true;
    }

    public synchronized boolean setCloseMspgFromRespV01(CAppBAPacketResp inMsgResp, boolean ifCache) {
        // Settles the first pending request whose id and type match the response. A null response
        // or a non-numeric id throws, and the method returns false with nothing changed.
        try {
            setSettlePairedReqRespV01(inMsgResp, ifCache, inMsgResp.mType,
                    Integer.parseInt(inMsgResp.mId));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return  false;
        }

        return  true;
    }

    public synchronized boolean setUpdaMsgStateV01(CAppBAPacketResp inMsgResp, String inState) {
        try {
            int iStateCode = -1;

            // The numeric code only validates the state name. Unknown names map to -1 and are
            // rejected below; the state string itself is what gets stored on the request.
            switch (inState) {
                case "started":
                    iStateCode = 1;
                    break;
                case "resped":
                    iStateCode = 3;
                    break;
                case "sent":
                    iStateCode = 2;
                    break;
                case "unexpectedlyhandled":
                    iStateCode = 4;
                    break;
                case "waiting":
                    iStateCode = 0;
                    break;
                case "normallyhandled":
                    iStateCode = 5;
                    break;
                default:
                    iStateCode = -1;
                    break;
            }

            if(iStateCode != 0 && iStateCode != 1 && iStateCode != 2 && iStateCode != 3
                    && iStateCode != 4 && iStateCode != 5) {
                //error message
                Log.d("Errorin", "wrong state to update");
                return  false;
            }

            String strMsgType = inMsgResp.mType;
            int iRequestId = Integer.parseInt(inMsgResp.mId);

            //position of the matching request in the queue
            int iIdx = 0;

            for(Iterator<CAppBAWsMsgReq> reqIterator = mlsWsMsgReq.iterator(); reqIterator.hasNext(); ) {
                CAppBAWsMsgReq  curMsg =   reqIterator.next();
                // After this increment iIdx is 1-based, so the queue size minus iIdx is the number
                // of requests queued behind the match.
                ++iIdx;

                if(curMsg.getRequestId() == iRequestId && strMsgType.equals(curMsg.getRequestType())) {
                    curMsg.setReqStateV02(inState);

                    // When none of the responded or handled flags is set after the update, the
                    // response is not stored: the expected count drops by one and the request
                    // stays queued.
                    if ( (curMsg.getIfResped() || curMsg.getIfHandledUnexpected() || curMsg.getIfHandledNormally()) == false) {
                        curMsg.setNrOfRespCount(curMsg.getNrOfRespCount() - 1);
                        return  true;
                    }

                    //copy data
                    curMsg.setResp(inMsgResp);

                    //keep waiting for further responses
                    if( (curMsg.getNrOfRespCount() - 1) != 0 && curMsg.getLimitOfWaiting() > (mlsWsMsgReq.size() - iIdx)) {
                        // Example: queue of 5, match at position 2 so 3 are behind it, count 3,
                        // limit 4. Since 3-1 is not 0 and 4 > 3, the count becomes 2 and the
                        // request stays; with a count of 1 or a limit of 3 it would move to the
                        // cache.
                        curMsg.setNrOfRespCount(curMsg.getNrOfRespCount() - 1);
                        return  true;
                    }

                    //move request to the cache queue
                    mlsWsNavigatedMsgReq.add(curMsg);
                    // Removal must go through the iterator; removing from the list directly during
                    // this walk would throw ConcurrentModificationException.
                    reqIterator.remove();
                    return  true;
                }
            }

            // A request already moved to the cache can still be marked handled normally. Any other
            // state for a request that is not queued is ignored, yet the method still returns
            // true.
            if(inState.equals("normallyhandled")) {
                for(Iterator<CAppBAWsMsgReq> reqIterator = mlsWsNavigatedMsgReq.iterator(); reqIterator.hasNext();) {
                    CAppBAWsMsgReq curNavMsg = reqIterator.next();
                    if(curNavMsg.getRequestId() == iRequestId && strMsgType.equals(curNavMsg.getRequestType())) {
                        (curNavMsg).setReqStateV02(inState);
                        break;
                    }
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();

            return  false;
        }

        return  true;
    }

    //****************************************************************************************************//

    private void setHandleMsgRequestInQueueV01() {
        // String and byte requests leave by different rules. A sent string request stays queued to
        // collect its responses and leaves here only when its send failed and it is invalid. A
        // byte request leaves as soon as it is sent.
        for(Iterator<CAppBAWsMsgReq > reqIterator = mlsWsMsgReq.iterator(); reqIterator.hasNext(); ) {
            try {
                CAppBAWsMsgReq curMsgReq = reqIterator.next();

                if (curMsgReq.getIfMsgIsGeneralTypeV01() == true) {
                    if(curMsgReq.getRequestType().equals("GetUserSetting")) {
                        Log.d("special", "here");
                    }
                    CPfCallRetV01 callRetV01 = setSendRequestInString(curMsgReq);
                    // Only a request that ifValidRequest reports as invalid is removed; other
                    // failures, such as an unready socket or a deferred send, keep it queued for a
                    // later round.
                    if(callRetV01.getState() == false) {
                        Log.d("TxFailed", "failed in sending");

                        //no valid request
                        if(curMsgReq.ifValidRequest() == false) {
                            //need to clean request as well
                            try {
                                reqIterator.remove();

                            } catch (Exception ex) {
                                Log.d("Failed", "msg queue handler");
                            }
                        }
                    }
                    else {
                        Log.d("TxSuccess", "Successful sent msg");
                    }
                }
                else {
                    // A false return keeps the byte request queued, so it is tried again next
                    // round.
                    if (setSendRequestInbyteV1(curMsgReq) == true) {
                        try {
                            reqIterator.remove();
                        } catch (Exception ex) {
                            Log.d("Failed", "msg queue handler " + ex.toString());
                        }
                    }
                }
            } catch (ConcurrentModificationException ex) {
                // The reply thread settled a request meanwhile; the next round walks the queue again.
                break;
            } catch (Exception ex) {
                // Any other failure is logged, and the walk goes on to the next request.
                Log.d("Error", String.valueOf(ex.getMessage()));
            }
        }
    }

    private int getMaxWaitingLimitV01() {
        int iMaxIdleCount = 20;

        try {
            // Example: a 10000 ms limit over a 500 ms interval gives 20 idle steps; a zero
            // interval throws ArithmeticException, which keeps the default of 20.
            iMaxIdleCount = CAppGlobalSetting.getMaxTxDaemonWaitingLimit() / CAppGlobalSetting.getTxDaemonWaitingInterval();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return iMaxIdleCount;
    }

    private int setPostProcessV01(int iCurIdleCount) {
        // Pruning runs before the idle accounting, so the waiting and alive counts cover only
        // requests that are kept.
        setPostProcessDueReqV01();

        return setPostProcessQueueRequestV01(iCurIdleCount);
    }

    //discard expired or invalid requests and outdated cache entries
    private void setPostProcessDueReqV01() {
        setDiscardDueElementInReqQueueV01();

        setDiscardDueElementInCacheQueueV01();
    }

    private void setDiscardDueElementInCacheQueueV01() {
        // Entries in mode new are dropped at the first post-process after they are cached. Reuse
        // entries stay until their age from the start timestamp exceeds their reuse interval, for
        // example 4000 ms old against 3000 ms; entries in other modes stay until a clean method
        // removes them.
        for(Iterator<CAppBAWsMsgReq> reqIterator = mlsWsNavigatedMsgReq.iterator(); reqIterator.hasNext();) {
            CAppBAWsMsgReq curMsg       =    reqIterator.next();
            String strProcMode = curMsg.getMsgProcMode();
            Long lStartTs   =   curMsg.getStartTs();
            Long lCurrentTs =   System.currentTimeMillis();

            if(strProcMode.equals("new")
                    || (strProcMode.equals("reuse"))
                    && ((lCurrentTs - lStartTs) > curMsg.getMiMinIntervalOfReuseCache())
                    ) {
                reqIterator.remove();
            }

        }
    }

    private void setDiscardDueElementInReqQueueV01() {
        try {
            for (Iterator<CAppBAWsMsgReq> reqIterator = mlsWsMsgReq.iterator(); reqIterator.hasNext(); ) {

                CAppBAWsMsgReq curMsg = reqIterator.next();

                // Removes requests whose time window has lapsed or that report not alive. An
                // exception ends this pass and is only logged, and the remaining entries are
                // checked next round.
                if (curMsg.getIfValidTtiV01() == false || curMsg.getIfAlive() == false) {
                    reqIterator.remove();
                }
            }
        }
        catch (Exception ex) {
            try {
                Log.d("Error", String.valueOf(ex.getMessage()));
            } catch(Exception ignored) {}
        }
    }

    private int setPostProcessQueueRequestV01(int iCurIdleCount) {
        // The wait releases the monitor so reply-side calls can settle requests meanwhile. The
        // idle count also rises when requests are alive but none is waiting, and it resets to 0
        // only when none is alive.
        if(getNrOfWaitingRequestV01() > 0) {
            try {
                this.wait(CAppGlobalSetting.getTxDaemonWaitingInterval());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ++iCurIdleCount;
        }
        else {
            if (getNrOfRequestAliveV01() > 0) {
                ++iCurIdleCount;
            } else {
                iCurIdleCount = 0;
            }
        }

        return iCurIdleCount;
    }

    /**
     * Only the first match is settled. It is marked handled normally and leaves the pending queue
     * whether or not it is cached.
     */
    private void setSettlePairedReqRespV01(CAppBAPacketResp inMsgResp, boolean ifCache, String strMsgType, int iRequestId) {
        for(Iterator<CAppBAWsMsgReq> reqIterator = mlsWsMsgReq.iterator(); reqIterator.hasNext(); ) {
            //handle paired request
            CAppBAWsMsgReq  curMsgReq = reqIterator.next();
            if(curMsgReq.getRequestId()!=iRequestId || strMsgType.equals(curMsgReq.getRequestType()) == false) {
                continue;
            }
            curMsgReq.setStateToHandledNormally();
            curMsgReq.setResp(inMsgResp);
            if(ifCache == true) {
                mlsWsNavigatedMsgReq.add(curMsgReq);
            }

            reqIterator.remove();

            break;

        }
    }

    /**
     * Counts requests reporting alive. The run loop uses this count to choose an unbounded wait,
     * and the post-process uses it to reset the idle count.
     */
    private int getNrOfRequestAliveV01() {
        int iNr = 0;

        try {
            for (CAppBAWsMsgReq msg : mlsWsMsgReq) {
                if (msg.getIfAlive()) {
                    ++iNr;
                }
            }
        }
        catch(Exception ex) {
            Log.d("Error", String.valueOf(ex.getMessage()));
        }

        return  iNr;
    }

    /**
     * Counts requests still reporting the waiting state, which every send requires; a positive
     * count makes the post-process wait one interval.
     */
    private int getNrOfWaitingRequestV01() {
        int iNr = 0;

        for (CAppBAWsMsgReq msg : mlsWsMsgReq) {
            try {
                if (msg.getIfWaiting()) {
                    ++iNr;
                }
            }
            catch(Exception ex) {
                Log.d("Error", String.valueOf(ex.getMessage()));
            }
        }

        return  iNr;
    }

    /**
     * The checks run in a fixed order, and the first one that fails returns with state false and
     * its reason in the tip. A duplicate in the queue, a reused cached answer or an unknown
     * interface spec also marks the request invalid.
     */
    private CPfCallRetV01 setSendRequestInString(CAppBAWsMsgReq inMsgRequest) {
        String  strBuilt    =   "";
        CPfCallRetV01 ret   =   new CPfCallRetV01(false, "", "");

        //****************************************Check Conditions*************************************************************//

        //check if in initial state
        if(inMsgRequest.getIfWaiting() == false) {
            setReportErrorStateV01(ret, "not in initial waiting state");
            return  ret;
        }
        else if(ifExProviderIsReadyV01() == false) {
            Log.d("Failed", "ws is not ready");
            setReportErrorStateV01(ret, "ws is not ready");
            return  ret;
        }
        else if(inMsgRequest.getIfValidRequestV01() == false) {
            setReportErrorStateV01(ret, "not a valid request");
            return  ret;
        }

        //check if same msg exists in queue, if yes, invalidate this request
        else if (getIfSameRequestInQueueV01(inMsgRequest)) {
            setReportErrorStateV01(ret, "same request exists in queue");
            return ret;
        }

        //reuse a cached response to the same request, where the request asks for one
        else if(getIfReuseCacheV01(inMsgRequest) == true) {
            //here need to seek the closest one to reuse
            CAppBAWsMsgReq reqRef = getLatestDuplicatedRequestInCacheV01(inMsgRequest);
            // The cached response goes to this request's own handler, so the caller gets an answer
            // without a network round trip. The request is then invalidated and reported as
            // failed, which stops a real send.
            CAppBAWsMsgCommonV01.setSendMsgRespToHdlV01(mGson, reqRef.getResp(), inMsgRequest.getRespHdl());
            inMsgRequest.setIfValid(false);
            setReportErrorStateV01(ret, "Already has standard respone to request!");
            return ret;
        }

        //process delay tx
        else if(getIfNeedToWait(inMsgRequest)) {
            setReportErrorStateV01(ret, "need to delay tx");
            return ret;
        }

        else if (getIfReuseCacheV01(inMsgRequest)) {
            setReportErrorStateV01(ret, "reuse cache");
            return ret;
        }



        //****************************************Build Packet*************************************************************//
        if(inMsgRequest.ifUseCbToBuildReq() == true) {
            //if use cb to build req string, we need to update req id in client side
            String strBuilderKey = inMsgRequest.getRequestType();

            // The registry entry for the request type names which builder interface to call, and
            // the request must carry a builder of that kind.
            String strInterface = mdcMsgDs.get(strBuilderKey).getInterfaceSpec();

            switch (strInterface) {
                case "IAppRequestSearchBuilder":
                    CAppBASearchRequest baSearchRequest = null;
                    baSearchRequest = inMsgRequest.getRequestSearchBuilder().setComposeSearchRequst(inMsgRequest.getCurIn());
                    if( baSearchRequest == null) {
                        setReportErrorStateV01(ret, "building packet");
                        return  ret;
                    }

                    Log.d("msg formed", "req id:"+new Integer(baSearchRequest.getRequestId()).toString());

                    // The builder assigns the id, and the id is copied back here because responses
                    // are matched by this id together with the type.
                    inMsgRequest.setRequestId(baSearchRequest.getRequestId());
                    strBuilt = mGson.toJson(baSearchRequest);
                    break;
                case "IAppRequestLearnBuilderV01":
                    CAppBAAtLearnerRequest baAtLearnRequest =   null;

                    // The learn builder takes its input as an integer, so a non-numeric input
                    // throws here, and the queue handler's catch logs it.
                    baAtLearnRequest = inMsgRequest.getRequestLearnBuilderV01().setComposeLearnRequstV01(Integer.parseInt(inMsgRequest.getCurIn()));
                    if ( baAtLearnRequest == null) {
                        setReportErrorStateV01(ret, "failed to build packet");
                        return  ret;
                    }

                    inMsgRequest.setRequestId(baAtLearnRequest.getRequestId());
                    strBuilt = mGson.toJson(baAtLearnRequest);
                    break;
                default:
                    // An interface spec with no builder case invalidates the request, so it is not
                    // retried.
                    inMsgRequest.setIfValid(false);
                    setReportErrorStateV01(ret, "No matching spec");
                    return  ret;
            }

        }
        else {
            //build in place
            CAppBASearchRequest curMsg  =   new CAppBASearchRequest(inMsgRequest.getCurIn(), inMsgRequest.getRequestType());
            curMsg.setActionType(inMsgRequest.getActionType());
            strBuilt   =   mGson.toJson(curMsg);
            // CAppBASearchRequest assigns the id here; the id and the input are copied back so
            // response matching and the backend task use the same values.
            inMsgRequest.setRequestId(curMsg.getRequestId());
            inMsgRequest.setCurIn(curMsg.getCurIn());
        }

        MainActivity dominator  =   mInst;
        if(dominator == null) {
            setReportErrorStateV01(ret, "dominator is invalid");
            return  ret;
        }

        // The websocket is fetched from the activity again on every send rather than kept from an
        // earlier call.
        mBaSearchWebsocket = dominator.getBaSearchWebsocket();
        if(mBaSearchWebsocket == null) {
            setReportErrorStateV01(ret, "communicator is invalid");
            return  ret;
        }

        if(inMsgRequest.ifUseCbToBuildReq() == false) {
            // Registered before sending, and carries the expected response count and waiting
            // limit; callback-built requests skip this step.
            IAppBAThreadBABackendManage mngrBackend = this.mInst.getBaBackendManager();
            CAppBATask  curTask =   new CAppBATask(inMsgRequest.getRequestType(), inMsgRequest.getCurIn(), inMsgRequest.getRequestId(), inMsgRequest.getRespHdl());
            curTask.setNrOfRespCount(inMsgRequest.getNrOfRespCount());
            curTask.setLimitOfWaiting(inMsgRequest.getLimitOfWaiting());

            mngrBackend.setAddElementToQueue(curTask);
        }

        mBaSearchWebsocket.send(strBuilt);



        // Set only after a successful send. The waiting-state check at the top of this method is
        // what keeps a started request from being sent again.
        inMsgRequest.setStateToStarted();

        CPfFacilityIO.print("Sent " + inMsgRequest.getCurIn().toString() + " to server");

        ret.setState(true);
        return  ret;
    }

    /**
     * Logs the reason and stores it as the result's tip; the state keeps the false value the
     * caller created it with.
     */
    private void  setReportErrorStateV01(CPfCallRetV01 inCallRet, String strMsg) {
        Log.d("Failed", strMsg);
        inCallRet.setTip(strMsg);
    }

    private boolean ifExProviderIsReadyV01() {
        // Besides checking, this refreshes mBaSearchWebsocket from the activity.
        if (mInst != null && (mBaSearchWebsocket = mInst.getBaSearchWebsocket()) != null) {
            return  true;
        }

        return  false;
    }

    private boolean getIfReuseCacheV01(CAppBAWsMsgReq inMsgRequest) {
        // Needs both the request's opt-in and a usable cached duplicate; without the opt-in, a
        // cached answer is ignored and the request is sent.
        if (inMsgRequest.ifUseCacheToResp() == true && getIfHasDuplicateRequestInCacheV01(inMsgRequest)) {
            return  true;
        }
        return false;
    }

    private boolean getIfNeedToWait(CAppBAWsMsgReq inMsgRequest) {
        Long lCurTs =   System.currentTimeMillis();

        // Example: a request started at 1000 ms with a 500 ms deferral is held until the clock
        // passes 1500 ms.
        if (inMsgRequest.ifDeferSending() && (inMsgRequest.getStartTs() + inMsgRequest.getDeferringTime()) > lCurTs) {
            return true;
        }

        return false;
    }

    //check if the same request is in queue, if yes, mark this request invalid
    private boolean getIfSameRequestInQueueV01(CAppBAWsMsgReq inMsgRequest) {
        // Requests with the same id are skipped so the request is not matched against itself. Any
        // other equal request, queued before or after it, makes this one invalid.
        int iRequestId  =   inMsgRequest.getRequestId();
        int iNrSame     =   0;

        for(CAppBAWsMsgReq curMsg : mlsWsMsgReq) {
            if(curMsg.getRequestId() != iRequestId && curMsg.ifSameV01(inMsgRequest) == true) {
                ++iNrSame;
            }
        }

        if(iNrSame > 0) {
            inMsgRequest.setIfValid(false);
            return  true;
        }

        return  false;
    }

    //在缓存里查找有效缓存有则不发，但是要复用缓存里面的数据，在创建request的时候进行处理
    private boolean getIfHasDuplicateRequestInCacheV01(CAppBAWsMsgReq inMsgRequest) {
        // A cached entry counts only while its age from its start timestamp is within this
        // request's reuse interval and it still holds a response and a handler; with a 3000 ms
        // interval, an entry started 2000 ms ago counts and one started 4000 ms ago does not.
        int iCacheInterval  =   inMsgRequest.getMiMinIntervalOfReuseCache();
        Long    lCurTs  =   System.currentTimeMillis();

        int iSameCount  =   0;

        for(CAppBAWsMsgReq curMsg : mlsWsNavigatedMsgReq) {
            if(curMsg.ifSameV01(inMsgRequest) == true
                    && (lCurTs - curMsg.getStartTs()) <= iCacheInterval
                    && (curMsg.getResp() != null)
                    && (curMsg.getRespHdl() != null)
                    ) {
                ++iSameCount;

            }
        }

        if (iSameCount > 0) {
            return  true;
        }

        return  false;
    }

    private CAppBAWsMsgReq getLatestDuplicatedRequestInCacheV01(CAppBAWsMsgReq inMsgRequest) {
        // Uses the same match rules as getIfHasDuplicateRequestInCacheV01 but returns the newest
        // matching entry, or null when none matches.
        int iCacheInterval  =   inMsgRequest.getMiMinIntervalOfReuseCache();
        Long    lCurTs  =   System.currentTimeMillis();
        CAppBAWsMsgReq  ret =   null;

        //search from the back, latest entries are appended last
        for (ListIterator <CAppBAWsMsgReq> iter = mlsWsNavigatedMsgReq.listIterator(mlsWsNavigatedMsgReq.size()); iter.hasPrevious(); ) {
            CAppBAWsMsgReq curMsg = iter.previous();

            if(curMsg.ifSameV01(inMsgRequest) == true
                    && (lCurTs - curMsg.getStartTs()) <= iCacheInterval
                    && (curMsg.getResp() != null)
                    && (curMsg.getRespHdl() != null)
                    ) {
                ret = curMsg;
                break;
            }
        }

        return  ret;
    }


    private boolean getIfSameRequestInCacheWithinIntervalV01(CAppBAWsMsgReq inMsgRequest) {
        // Returns true at once for a request that opts into cache replies, without looking at the
        // cache. Otherwise any fresh cached duplicate makes the request invalid.
        if(inMsgRequest.ifUseCacheToResp() == true) {
            return  true;
        }

        //backup in case use cache to resp is not set
        if(getNrOfDuplicatedRequestInCacheV01(inMsgRequest) > 0) {
            inMsgRequest.setIfValid(false);
            return  true;
        }

        return  false;
    }

    private int getNrOfDuplicatedRequestInCacheV01(CAppBAWsMsgReq inMsgRequest) {
        // Counts every match instead of stopping at the first; callers only test for a positive
        // count.
        int iCacheInterval  =   inMsgRequest.getMiMinIntervalOfReuseCache();
        Long    lCurTs  =   System.currentTimeMillis();

        int iIdx  =   0;

        for(CAppBAWsMsgReq curMsg : mlsWsNavigatedMsgReq) {
            if(curMsg.ifSameV01(inMsgRequest) == true
                    && (lCurTs - curMsg.getStartTs()) <= iCacheInterval
                    && (curMsg.getResp() != null)
                    && (curMsg.getRespHdl() != null)) {
                ++iIdx;
            }
        }


        return  iIdx;
    }

    /**
     * Unlike the string path, this path skips the duplicate and cache checks and gives no reason;
     * it returns true only when the bytes were sent.
     */
    private boolean setSendRequestInbyteV1(CAppBAWsMsgReq inMsgRequest) {

        byte[] baByte   =   null;

        if(inMsgRequest.getIfWaiting() == false) {
            Log.d("Failed", "not in initial waiting state");
            return false;
        }

        else if(ifExProviderIsReadyV01() == false) {
            Log.d("Failed", "ws is not ready");
            return  false;
        }

        else if(inMsgRequest.getIfValidRequestV02() == false) {
            Log.d("Failed", "not a valid request");
            return  false;
        }

        //need to handle defer tx
        else if(getIfNeedToWait(inMsgRequest) == true) {
            Log.d("Failed", "need to delay tx");
            return  false;
        }

        mBaSearchWebsocket = mInst.getBaSearchWebsocket();
        if(mBaSearchWebsocket == null) {
            Log.d("Failed", "communicator is invalid");
            return  false;
        }

        baByte  =   inMsgRequest.getByteData();

        // A null or empty payload is refused before any send, so the request stays queued for
        // later rounds.
        if (baByte == null || baByte.length == 0) {
            Log.d("Error", "tx byte data is invalid!");
            return  false;
        }

        mBaSearchWebsocket.send(baByte);

        //set backend manager here

        IAppBAThreadBABackendManage mngrBackend =   mInst.getBaBackendManager();

        // Registered after the send, using the task type rather than the request type.
        CAppBATask  curBabTask = new CAppBATask(inMsgRequest.getTaskType(), inMsgRequest.getCurIn(),
                inMsgRequest.getRequestId(), inMsgRequest.getRespHdl());
        mngrBackend.setAddElementToQueue(curBabTask);

        return  true;
    }

    private boolean getIfReqValid(CAppBAWsMsgReq inMsgRequest) {


        // Accepts every request without looking at it.
        return  true;
    }

}
