/*
 * Bundles what a caller supplies to ask the server for something: an input string, message name,
 * reply handler, search builder and activity instance, along with processing options and optional
 * raw bytes. The constructors fill defaults: cache reply off, one expected response, a waiting
 * limit of 10, a reuse interval of 60000 and processing mode "reuse". The short constructor always
 * turns on callback building and leaves the action type empty. The long one takes both from its
 * arguments and switches the processing mode to "new" when the same-message-waiting flag is true.
 * After construction, the getters and setters only read and replace these fields, with no checks
 * on the values.
 */
package com.cytetra.paramind.App.BACommon.Channel.Ws;

import android.os.Handler;

import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.MainActivity;

//this class encapsulates a request to the server
public class CAppBAWsMsgRequestClassV01 {

    boolean bIfUseCacheToResp=false;
    String strTaskType = "";
    int nrOfRespCount=1;
    int limitOfWaiting=10;
    /**
     * Stays "reuse" unless the long constructor's last flag is true or a setter changes it; this
     * is the opposite default from CAppBAWsMsgReq, which starts at "new".
     */
    String mstrMsgProcMode="reuse";
    /**
     * Left null by the field itself; both constructors assign it, the short one to an empty
     * string.
     */
    String strActionType;

    String curin;
    MainActivity mInst;
    int minIntervalToReuseCache;
    String strMsgName;
    byte[] bytedata;
    Handler mHdl;
    IAppRequestSearchBuilder searchRequestBuilder;
    boolean ifUseCallbackToBuildReqPacket;


    public CAppBAWsMsgRequestClassV01(String curin, String msgName, Handler hdl,
                                      IAppRequestSearchBuilder builder, MainActivity inst)
    {
        this.curin= curin;
        this.strMsgName = msgName;
        mHdl = hdl;
        this.searchRequestBuilder = builder;
        mInst = inst;
        strActionType = "";
        bytedata = null;

        ifUseCallbackToBuildReqPacket = true;

        // The same 60000 is set in both constructors; its unit is not stated here.
        minIntervalToReuseCache = 60000;


        bIfUseCacheToResp = false;

        nrOfRespCount=1;
        limitOfWaiting=10;

    }

    public CAppBAWsMsgRequestClassV01(String curin,   String msgName, Handler hdl,
                                      IAppRequestSearchBuilder builder, MainActivity inst,
                                      String actionType, boolean ifUseCallbackToBuildReqPacket,
                                     boolean ifUseAppTaskWithSameMsgWaiting)
    {
        this.curin= curin;
        this.strMsgName = msgName;
        mHdl = hdl;
        this.searchRequestBuilder = builder;
        mInst = inst;
        strActionType = actionType;
        bytedata = null;

        this.ifUseCallbackToBuildReqPacket = ifUseCallbackToBuildReqPacket;

        minIntervalToReuseCache = 60000;

        bIfUseCacheToResp = false;
        nrOfRespCount=1;
        limitOfWaiting=10;

        // Only a true flag changes anything; false keeps the "reuse" default.
        if (ifUseAppTaskWithSameMsgWaiting == true){
            setMsgProcModeToNew();
        }
    }

    public boolean getIfUseCacheToResp() {
        return bIfUseCacheToResp;
    }

    public void setIfUseCacheToResp(boolean ifUseCacheToResp) {
        bIfUseCacheToResp = ifUseCacheToResp;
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
        return strActionType;
    }

    public void setActionType(String actionType) {
        strActionType = actionType;
    }

    public void setMsgProcModeToNew()
    {
        mstrMsgProcMode="new";
    }


    public String getMsgProcMode() {
        return mstrMsgProcMode;
    }

    public void setMsgProcMode(String procMode) {
        mstrMsgProcMode = procMode;
    }


    public int getMinIntervalToReuseCache() {
        return minIntervalToReuseCache;
    }

    /**
     * Stores the value as given, including zero or negative values.
     */
    public void setMinIntervalToReuseCache(int minInterval) {
        minIntervalToReuseCache = minInterval;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public String getTaskType() {
        return strTaskType;
    }

    public void setTaskType(String taskType) {
        strTaskType = taskType;
    }

    public boolean ifUseCallbackToBuildReqPacket() {
        return ifUseCallbackToBuildReqPacket;
    }

    public void setIfUseCallbackToBuildReqPacket(boolean ifUseCallbackToBuildReqPacket) {
        this.ifUseCallbackToBuildReqPacket = ifUseCallbackToBuildReqPacket;
    }

    public MainActivity getInst() {
        return mInst;
    }

    public void setInst(MainActivity inst) {
        mInst = inst;
    }

    public IAppRequestSearchBuilder getSearchRequestBuilder() {
        return searchRequestBuilder;
    }

    public void setSearchRequestBuilder(IAppRequestSearchBuilder searchRequestBuilder) {
        this.searchRequestBuilder = searchRequestBuilder;
    }

    public String getCurin() {
        return curin;
    }

    public void setCurin(String curin) {
        this.curin = curin;
    }

    public String getStrMsgName() {
        return strMsgName;
    }

    public void setStrMsgName(String strMsgName) {
        this.strMsgName = strMsgName;
    }

    public Handler getHdl() {
        return mHdl;
    }

    public void setHdl(Handler hdl) {
        mHdl = hdl;
    }
}
