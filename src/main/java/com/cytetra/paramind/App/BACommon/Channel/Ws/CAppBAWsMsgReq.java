/*
 * Holds one outgoing websocket request: its input string, request type and id, its handling
 * options (message class, processing mode, duplicate handling, deferral, cache reuse), optional
 * builder callbacks, the reply handler and the response once it arrives. Every constructor puts
 * the request in the "waiting" state. Callers then move it through started, sent, resped and the
 * two handled states with the setStateTo methods, which all go through setReqStateV02. The getIf
 * state queries read that same mState string, so they reflect the last transition applied. The two
 * validation methods check every option and the request's age and store the result in mbIfValid,
 * while ifSameV01 decides whether two requests count as duplicates.
 */
package com.cytetra.paramind.App.BACommon.Channel.Ws;

import android.os.Handler;
import android.util.Log;

import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.Learner.IAppRequestLearnBuilder;
import com.cytetra.paramind.App.Learner.IAppRequestLearnBuilderV01;
import com.cytetra.paramind.App.Learner.IAppRequestUpdateStatus;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.Platform.Math.CPfFacilityRandom;

import java.util.HashMap;

public class CAppBAWsMsgReq
{
    /**
     * Starts true but is overwritten by either validation method: set to false first, then back to
     * true only when every check passes.
     */
    boolean mbIfValid = true;

    /**
     * When true, validation requires at least one of the four builder callbacks to be set.
     */
    boolean mbIfUseCbToBuildReq=false;

    /**
     * Validation accepts only "general" or "stream"; getIfMsgIsGeneralTypeV01 tests for "general".
     */
    String mstrMsgClass="general";
    /**
     * Validation accepts only "new" or "reuse".
     */
    String mstrMsgProcMode="new";
    /**
     * Default comes from the global setting; setMinIntervalOfReuseCache can only replace it with a
     * positive value.
     */
    int miMinIntervalOfReuseCache= CAppGlobalSetting.getMinSameMsgInterval();
    /**
     * Validation accepts only "new" or "replace", so the default "replace" passes as is.
     */
    String mStrMsgDuplicationHdl="replace";
    boolean mbIfUseCacheToResp=false;

    boolean mbIfAvoidSameReq=true;

    boolean mbIfDeferSending=false;
    /**
     * A negative value makes both validation methods fail.
     */
    int mDeferringTime =0;


    String mCurIn ="";
    String mRequestType="";
    String mTaskType ="";

    /**
     * -1 marks an unassigned id; both validation methods reject -1 and 0.
     */
    int mRequestId =-1;

    String mActionType ="";

    /**
     * Holds one of waiting, started, sent, resped, normallyhandled or unexpectedlyhandled; an
     * empty string fails validation.
     */
    String mState = "";  //state of the request
    /**
     * Creation time in epoch milliseconds; 0 fails validation and is the base for the age check.
     */
    Long mStartTs =0L;
    IAppRequestSearchBuilder mRequestSearchBuilder = null;
    IAppRequestLearnBuilder mRequestLearnBuilder=null;
    IAppRequestLearnBuilderV01 mRequestLearnBuilderV01=null;
    IAppRequestUpdateStatus mRequestUpdateStatusBuilder=null;

    Handler mRespHdl = null;
    CAppBAPacketResp mResp = null;
    byte[] mbByteData = null;
    String mStage = "";
    Boolean mIfDigested = false;

    int nrOfRespCount=1;
    int limitOfWaiting=10;

    /**
     * Uses the caller's id, stamps the current time and starts in "waiting".
     */
    public CAppBAWsMsgReq(String curIn, String reqTp, int reqId, Handler respHdl)
    {
        mCurIn = curIn;
        mRequestType =reqTp;
        mRequestId = reqId;
        mRespHdl = respHdl;
        setTsToDefault();
        setReqStateV01("waiting");

    }
    /**
     * Takes the start timestamp as given instead of the current time, so passing 0 makes the
     * request fail validation.
     */
    public CAppBAWsMsgReq(String curIn, String reqTp, int reqId, Handler respHdl, Long ts)
    {
        mCurIn = curIn;
        mRequestType =reqTp;
        mRequestId = reqId;
        mRespHdl = respHdl;
        mStartTs = ts;
        setReqStateV01("waiting");

    }

    /**
     * Draws the id from CPfFacilityRandom instead of taking it from the caller.
     */
    public CAppBAWsMsgReq(String curIn, String reqTp, Handler respHdl)
    {
        mCurIn = curIn;
        mRequestType =reqTp;
        mRequestId = CPfFacilityRandom.getRandomIntValue();
        mRespHdl = respHdl;
        setTsToDefault();
        setReqStateV01("waiting");
    }

    public int getNrOfRespCount() {
        return nrOfRespCount;
    }

    public void setNrOfRespCount(int nrOfRespCount) {
        this.nrOfRespCount = nrOfRespCount;
    }

    public int getLimitOfWaiting() {
        return limitOfWaiting;
    }

    public void setLimitOfWaiting(int limitOfWaiting) {
        this.limitOfWaiting = limitOfWaiting;
    }

    public String getActionType() {
        return mActionType;
    }

    public void setActionType(String actionType) {
        mActionType = actionType;
    }


    public byte[] getByteData() {
        return mbByteData;
    }

    public void setByteData(byte[] byteData) {
        mbByteData = byteData;
    }

    public CAppBAPacketResp getResp() {
        return mResp;
    }

    public void setResp(CAppBAPacketResp resp) {
        mResp = resp;
    }

    public Handler getRespHdl() {
        return mRespHdl;
    }

    public void setHdlUpdateAcc(Handler hdl)
    {
        mRespHdl = hdl;
    }

    /**
     * Gives the same answer as getIfNotStarted: true only while mState is "waiting".
     */
    public boolean getIfWaiting(){
        //check whether the waiting flag is already set
        boolean bIfWaiting = false;

        if (mState.equals("waiting"))
        bIfWaiting = true;

        return bIfWaiting;
    }
    public boolean getIfNotStarted(){
         return mState.equals("waiting");
    }

    public boolean getIfHandledNormally()
    {
        return mState.equals("normallyhandled");
    }
    public boolean getIfHandledUnexpected()
    {
        return ( mState.equals("unexpectedlyhandled"));
    }

    public boolean getIfResped()
    {
        return ( mState.equals("resped"));
    }

    /**
     * A request counts as alive unless it has reached "resped" or "unexpectedlyhandled" or already
     * holds a response object, so "normallyhandled" with mResp still null is reported as alive.
     */
    public boolean getIfAlive(){
        return (!mState.equals("unexpectedlyhandled") && !mState.equals("resped") && mResp==null);

    }

    public String getState() {
        return mState;
    }

    public boolean setStateToWaiting()
    {
        return setReqStateV02("waiting");
    }
    public boolean setStateToStarted(){
        return setReqStateV02("started");
    }

    public boolean setStateToSent()
    {
        return setReqStateV02("sent");
    }
    public boolean setStateToResponded()
    {
        return setReqStateV02("resped");
    }

    public boolean setStateToHandledNormally()
    {
        return setReqStateV02("normallyhandled");
    }

    public boolean setStateToHandledUnexpectedly()
    {
        return setReqStateV02("unexpectedlyhandled");
    }

    private boolean setReqStateV01(String nextState)
    {
        return setReqStateV02(nextState);
    }

    /**
     * Any of the six listed states is accepted from any current state. No transition order is
     * enforced here, so the order is up to callers. Every state except "waiting" is logged under
     * the "BAState" tag. An unknown name leaves mState unchanged and returns false.
     */
    public boolean setReqStateV02(String nextState)
    {
        //nextState: waiting, started, sent, resped, normallyhandled, unexpectedlyhandled
        switch (nextState) {

            case "started":
                Log.d("BAState", "changed to: " + nextState);

                mState = nextState;
                return true;

            case "sent":
                Log.d("BAState", "changed to: " + nextState);

                mState = nextState;
                return true;

            case "resped":

                    Log.d("BAState", "changed to: " + nextState);

                    mState = nextState;
                    return true;

            case "normallyhandled":

                    Log.d("BAState", "changed to: " + nextState);

                    mState = nextState;
                    return true;

            case "unexpectedlyhandled":
                Log.d("BAState", "changed to: " + nextState);

                mState = nextState;

                return true;

            case "waiting":
                mState = nextState;

                return true;

            default:
                //otherwise, something wrong occurs;
                Log.d("BAState", "unexpected state: " + nextState);

                return false;

        }

    }

    public Long getStartTs() {
        return mStartTs;
    }

    public void setStartTs(Long startTs) {
        mStartTs = startTs;
    }

    public Boolean getIfDigested() {
        return mIfDigested;
    }

    public void setIfDigested(Boolean ifDigested) {
        mIfDigested = ifDigested;
    }

    public String getStage() {
        return mStage;
    }

    public void setStage(String stage) {
        mStage = stage;
    }


    public boolean ifDeferSending() {
        return mbIfDeferSending;
    }

    public void setIfDeferSending(boolean ifDeferSending) {
        mbIfDeferSending = ifDeferSending;
    }

    public int getDeferringTime() {
        return mDeferringTime;
    }

    public void setDeferringTime(int deferringTime) {
        mDeferringTime = deferringTime;
    }

    public boolean ifUseCbToBuildReq() {
        return mbIfUseCbToBuildReq;
    }

    public void setIfUseCbToBuildReq(boolean ifUseCbToBuildReq) {
        mbIfUseCbToBuildReq = ifUseCbToBuildReq;
    }

    public boolean ifValidRequest() {
        return mbIfValid;
    }

    public void setIfValid(boolean ifValid) {
        mbIfValid = ifValid;
    }

    public boolean ifAvoidSameReq() {
        return mbIfAvoidSameReq;
    }

    public void setIfAvoidSameReq(boolean ifAvoidSameReq) {
        mbIfAvoidSameReq = ifAvoidSameReq;
    }

    public boolean ifUseCacheToResp() {
        return mbIfUseCacheToResp;
    }

    public void setIfUseCacheToResp(boolean ifUseCacheToResp) {
        mbIfUseCacheToResp = ifUseCacheToResp;
    }

    public boolean getIfMsgIsGeneralTypeV01(){
        return mstrMsgClass.equals("general");
    }

    public String getMsgClass() {
        return mstrMsgClass;
    }

    public void setMsgClass(String msgClass) {
        mstrMsgClass = msgClass;
    }

    public String getMsgProcMode() {
        return mstrMsgProcMode;
    }

    public void setMsgProcModeToReuse()
    {
        mstrMsgProcMode="reuse";
    }

    public void setMsgProcModeToNew()
    {
        mstrMsgProcMode="new";
    }

    public void setMsgProcMode(String procMode) {
        mstrMsgProcMode = procMode;
    }

    public int getMiMinIntervalOfReuseCache() {
        return miMinIntervalOfReuseCache;
    }

    /**
     * Zero or negative values are ignored, so the previous interval stays in place.
     */
    public void setMinIntervalOfReuseCache(int minIntervalInSec) {
        if (minIntervalInSec >0)
          miMinIntervalOfReuseCache = minIntervalInSec;
    }

    public String getMsgDuplicationHdl() {
        return mStrMsgDuplicationHdl;
    }

    public void setMsgDuplicationHdl(String strMsgDuplicationHdl) {
        mStrMsgDuplicationHdl = strMsgDuplicationHdl;
    }

    public IAppRequestSearchBuilder getRequestSearchBuilder() {
        return mRequestSearchBuilder;
    }

    public void setRequestSearchBuilder(IAppRequestSearchBuilder requestSearchBuilder) {
        mRequestSearchBuilder = requestSearchBuilder;
    }

    public IAppRequestLearnBuilder getRequestLearnBuilder() {
        return mRequestLearnBuilder;
    }

    public void setRequestLearnBuilder(IAppRequestLearnBuilder requestLearnBuilder) {
        mRequestLearnBuilder = requestLearnBuilder;
    }

    public IAppRequestLearnBuilderV01 getRequestLearnBuilderV01() {
        return mRequestLearnBuilderV01;
    }

    public void setRequestLearnBuilderV01(IAppRequestLearnBuilderV01 requestLearnBuilderV01) {
        mRequestLearnBuilderV01 = requestLearnBuilderV01;
    }


    public IAppRequestUpdateStatus getRequestUpdateStatusBuilder() {
        return mRequestUpdateStatusBuilder;
    }

    public void setRequestUpdateStatusBuilder(IAppRequestUpdateStatus requestUpdateStatusBuilder) {
        mRequestUpdateStatusBuilder = requestUpdateStatusBuilder;
    }

    public String getCurIn() {
        return mCurIn;
    }

    public void setCurIn(String curIn) {
        mCurIn = curIn;
    }

    public String getTaskType() {
        return mTaskType;
    }

    public void setTaskType(String taskType) {
        mTaskType = taskType;
    }

    public String getRequestType() {
        return mRequestType;
    }

    public void setRequestType(String requestType) {
        mRequestType = requestType;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public void setRequestId(int requestId) {
        mRequestId = requestId;
    }

    /**
     * Runs the checks in order and returns at the first failure, which leaves mbIfValid false. The
     * age check treats getMaxMsgTti() as seconds by scaling it by 1000 before adding it to the
     * millisecond start time. For example, with a limit of 30 and mStartTs = T, the request fails
     * once the current time passes T + 30000. Unlike getIfValidRequestV01, this version requires a
     * non-empty mCurIn and does not look up the request type in the supported-message list.
     */
    public boolean getIfValidRequestV02()
    {
        boolean bIfValid = false;
        Long curTs = System.currentTimeMillis();

        //stays false unless every check below passes
        mbIfValid = false;

        if ((mstrMsgClass.length() == 0))
            return bIfValid;

        if ((  ! mstrMsgClass.equals("general")
                && ! mstrMsgClass.equals("stream")))
            return bIfValid;


        if (( !mstrMsgProcMode.equals("new")
                && ! mstrMsgProcMode.equals("reuse")))
            return bIfValid;

        if (( ! mStrMsgDuplicationHdl.equals("new")
                && ! mStrMsgDuplicationHdl.equals("replace")))
            return bIfValid;

        if ((mDeferringTime < 0))
            return bIfValid;

        if (mCurIn.length() == 0) {
            return bIfValid;
        }

        if (mRequestType.length() == 0) {
            return bIfValid;
        }

        if (mRequestId == -1 || mRequestId == 0){
            return  bIfValid;
        }
        if (mState.length() == 0) {
            return bIfValid;
        }

        if (mStartTs == 0L){
            return bIfValid;
        }

        if (mRespHdl == null){
            return  bIfValid;
        }

        // Expired requests are rejected here; the sum is in milliseconds.
        if ( (mStartTs+CAppGlobalSetting.getMaxMsgTti()*1000)<curTs)
            return bIfValid;

        if ((mDeferringTime < 0))
            return bIfValid;

        // Only when callback building is on, the search, learn, V01 learn or update-status builder
        // must be set. Otherwise no builder is required.
        if (mbIfUseCbToBuildReq ){
            if  (mRequestSearchBuilder == null &&
            (mRequestLearnBuilder == null && mRequestLearnBuilderV01 == null) &&
                    mRequestUpdateStatusBuilder == null ) {
                return bIfValid;
            }
        }

        // Reached only after every check has passed, so the cached flag and the return value
        // agree.
        mbIfValid = true;

        return  true;


    }

    /**
     * Follows the same checks and order as getIfValidRequestV02, except that the request type must
     * be a key in CAppBAMsgSpecV01's supported-message map and mCurIn is not checked.
     */
    public boolean getIfValidRequestV01()
    {
        boolean bIfValid = false;
        HashMap<String,String> hsMsgList = CAppBAMsgSpecV01.getListOfSupportedMsg();
        Long curTs = System.currentTimeMillis();

        //stays false unless every check below passes
        mbIfValid = false;

        if ((mstrMsgClass.length() == 0))
            return bIfValid;

        if ((  ! mstrMsgClass.equals("general")
                && ! mstrMsgClass.equals("stream")))
            return bIfValid;


        if (( !mstrMsgProcMode.equals("new")
                && ! mstrMsgProcMode.equals("reuse")))
            return bIfValid;

        if (( ! mStrMsgDuplicationHdl.equals("new")
                && ! mStrMsgDuplicationHdl.equals("replace")))
            return bIfValid;

        if ((mDeferringTime < 0))
            return bIfValid;

        if (mRequestType.length() == 0) {
            return bIfValid;
        }

        // Membership is tested on the map's keys only; the mapped values are not used here.
        if (!hsMsgList.containsKey(mRequestType)){
            return bIfValid;
        }

        if (mRequestId == -1 || mRequestId == 0){
            return  bIfValid;
        }
        if (mState.length() == 0) {
            return bIfValid;
        }

        if (mStartTs == 0L){
            return bIfValid;
        }

        if (mRespHdl == null){
            return  bIfValid;
        }

        if ( (mStartTs+CAppGlobalSetting.getMaxMsgTti()*1000)<curTs)
            return bIfValid;

        if ((mDeferringTime < 0))
            return bIfValid;

        if (mbIfUseCbToBuildReq ){
            if  (mRequestSearchBuilder == null &&
                    (mRequestLearnBuilder == null && mRequestLearnBuilderV01 == null) &&
                    mRequestUpdateStatusBuilder == null ) {
                return bIfValid;
            }
        }

        mbIfValid = true;

        return  true;


    }

    /**
     * Two requests count as the same when they match on the builder-callback flag, message class,
     * processing mode, duplicate handling, input string and request type. Id, timestamps, state,
     * handler, payload and builders are ignored. For example, two requests built from the same
     * curIn and request type by the random-id constructor compare equal even though their ids
     * differ.
     */
    public boolean ifSameV01(CAppBAWsMsgReq anotherReq)
    {
        //compare current request with another request to determine whether the two requests are the same

        boolean bResult = false;
        if (anotherReq == null)
            return false;


        if (mbIfUseCbToBuildReq != anotherReq.mbIfUseCbToBuildReq)
            return false;

        if (!mstrMsgClass.equals(anotherReq.mstrMsgClass))
            return false;

        if (!mstrMsgProcMode.equals(anotherReq.mstrMsgProcMode))
            return false;

        if (!mStrMsgDuplicationHdl.equals(anotherReq.mStrMsgDuplicationHdl))
            return false;


        if (!mCurIn.equals(anotherReq.mCurIn))
            return false;

        if (!mRequestType.equals(anotherReq.mRequestType))
            return false;


        bResult = true;


        return  bResult;
    }

    /**
     * True for either terminal handled state, whether normal or unexpected.
     */
    public boolean getIfHandled() {
        return mState.equals("normallyhandled") || mState.equals("unexpectedlyhandled");
    }
    public boolean getIfSent(){
        return mState.equals("sent");
    }
    public boolean getIfStarted(){
        return
                mState.equals("started");
    }

    public boolean getIfGetResp(){
        return
                mState.equals("resped");

    }


    /**
     * Subtracts mStartTs from the current millisecond time and compares the difference directly
     * with getMaxMsgTti(), with no scaling.
     */
    public boolean getIfValidTtiV01()
    {
        Long longTs = System.currentTimeMillis();


        if (longTs - mStartTs > CAppGlobalSetting.getMaxMsgTti())
            return false;

        return  true;
    }


    /**
     * Used by the constructors that take no timestamp, so mStartTs holds the creation time in
     * milliseconds.
     */
    private void setTsToDefault()
    {
        mStartTs = System.currentTimeMillis();
    }
}
