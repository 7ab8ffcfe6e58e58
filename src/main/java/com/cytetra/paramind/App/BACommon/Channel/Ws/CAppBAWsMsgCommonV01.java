/*
 * Builds outgoing websocket message requests from a CAppBAWsMsgRequestClassV01 and registers each
 * one with the object returned by its getInst(). Every send method first runs one of two
 * validators and returns null if that fails. It then builds a CAppBAWsMsgReq from the request's
 * curin, message name and handler, sets the processing mode and cache-reuse interval for its
 * variant, and passes it to setCreateNewMsgRequest before returning it. Any exception is printed
 * and turned into a null or false result rather than thrown. A separate helper sends a response
 * packet back to an Android Handler as JSON.
 */
package com.cytetra.paramind.App.BACommon.Channel.Ws;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.Network.IPfNetWorkStateChange;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.google.gson.Gson;

/**
 * Static helpers that build websocket message requests and hand them to the main agent.
 */
public class CAppBAWsMsgCommonV01 {
    /**
     * If registering the network-state callback fails, for example because the websocket is null,
     * the error is only printed, so callers get no sign that the callback was not attached.
     */
    public static void setRegisterWsnetStateChangeV02(CAppBANetWebsocket instWebsocket, IPfNetWorkStateChange ipfNetWork){
        try{
            instWebsocket.setNetCb(ipfNetWork);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a raw byte payload request of class "stream" that is always processed fresh rather
     * than served from cache, with a reuse interval of 1. It uses the stricter validator, so a
     * request without a search builder returns null.
     */
    public static CAppBAWsMsgReq setSendByteV01(CAppBAWsMsgRequestClassV01 msgRequestClassV01){
        try{
            if(!getIfReqValidV01(msgRequestClassV01)){
                return null;
            }
            CAppBAWsMsgReq msgReq = new CAppBAWsMsgReq(msgRequestClassV01.getCurin(),
                    msgRequestClassV01.getStrMsgName(),msgRequestClassV01.getHdl());

            msgReq.setMsgClass("stream");
            msgReq.setIfUseCbToBuildReq(msgRequestClassV01.ifUseCallbackToBuildReqPacket());
            msgReq.setRequestSearchBuilder(msgRequestClassV01.getSearchRequestBuilder());
            msgReq.setMsgProcModeToNew();	//create always
            msgReq.setMinIntervalOfReuseCache(1);
            msgReq.setByteData(msgRequestClassV01.getBytedata());
            // An empty task type leaves the request's own default in place; a null one throws
            // here, and the method returns null before anything is registered.
            if(msgRequestClassV01.getTaskType().length()>0){
                msgReq.setTaskType(msgRequestClassV01.getTaskType());
            }
            // Registration comes last so only a fully configured request is handed over; the same
            // object is returned so the caller keeps a reference to it.
            msgRequestClassV01.getInst().setCreateNewMsgRequest(msgReq);
            return msgReq;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Most configurable builder: processing mode, action type, expected response count and waiting
     * limit are all copied from the input, and a search builder is optional because the lighter
     * validator is used.
     */
    public static CAppBAWsMsgReq setSendMsgRequestClassicV06(CAppBAWsMsgRequestClassV01 msgRequestClassV01){
        try{
            if(!getIfReqValidV02(msgRequestClassV01)){
                return null;
            }
            CAppBAWsMsgReq msgReq = new CAppBAWsMsgReq(msgRequestClassV01.getCurin(),
                    msgRequestClassV01.getStrMsgName(),msgRequestClassV01.getHdl());

            msgReq.setIfUseCbToBuildReq(msgRequestClassV01.ifUseCallbackToBuildReqPacket());
            msgReq.setRequestSearchBuilder(msgRequestClassV01.getSearchRequestBuilder());
            msgReq.setMsgProcMode(msgRequestClassV01.getMsgProcMode());
            msgReq.setActionType(msgRequestClassV01.getActionType());
            msgReq.setNrOfRespCount(msgRequestClassV01.getNrOfRespCount());
            msgReq.setLimitOfWaiting(msgRequestClassV01.getLimitOfWaiting());

            // 60000 is the default, and any value of zero or more from the input replaces it, so 0
            // gives 0 while -1 keeps 60000.
            msgReq.setMinIntervalOfReuseCache(60000);
            if(msgRequestClassV01.getMinIntervalToReuseCache()>=0){
                msgReq.setMinIntervalOfReuseCache(msgRequestClassV01.getMinIntervalToReuseCache());
            }

            if(msgRequestClassV01.getTaskType().length()>0){
                msgReq.setTaskType(msgRequestClassV01.getTaskType());
            }
            msgRequestClassV01.getInst().setCreateNewMsgRequest(msgReq);
            return msgReq;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Chooses one of two fixed profiles by the input's cache flag: true gives reuse mode with
     * interval 60000, false gives new mode with interval 1. The flag is also copied onto the
     * request so later handling can read it.
     */
    public static CAppBAWsMsgReq setSendMsgRequestClassicV05p01(CAppBAWsMsgRequestClassV01 msgRequestClassV01){
        try{
            if(!getIfReqValidV02(msgRequestClassV01)){
                return null;
            }
            CAppBAWsMsgReq msgReq = new CAppBAWsMsgReq(msgRequestClassV01.getCurin(),
                    msgRequestClassV01.getStrMsgName(),msgRequestClassV01.getHdl());

            msgReq.setIfUseCbToBuildReq(msgRequestClassV01.ifUseCallbackToBuildReqPacket());
            msgReq.setRequestSearchBuilder(msgRequestClassV01.getSearchRequestBuilder());

            if(msgRequestClassV01.getIfUseCacheToResp()){
                msgReq.setMsgProcModeToReuse();
                msgReq.setMinIntervalOfReuseCache(60000);
            }else{
                msgReq.setMsgProcModeToNew();
                msgReq.setMinIntervalOfReuseCache(1);
            }

            if(msgRequestClassV01.getTaskType().length()>0){
                msgReq.setTaskType(msgRequestClassV01.getTaskType());
            }

            msgReq.setIfUseCacheToResp(msgRequestClassV01.getIfUseCacheToResp());

            msgRequestClassV01.getInst().setCreateNewMsgRequest(msgReq);
            return msgReq;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always uses reuse mode with interval 60000, and like setSendMsgRequestClassicV06 it does not
     * require a search builder.
     */
    public static CAppBAWsMsgReq setSendMsgRequestClassicV05(CAppBAWsMsgRequestClassV01 msgRequestClassV01){
        try{
            if(!getIfReqValidV02(msgRequestClassV01)){
                return null;
            }
            CAppBAWsMsgReq msgReq = new CAppBAWsMsgReq(msgRequestClassV01.getCurin(),
                    msgRequestClassV01.getStrMsgName(),msgRequestClassV01.getHdl());

            msgReq.setIfUseCbToBuildReq(msgRequestClassV01.ifUseCallbackToBuildReqPacket());
            msgReq.setRequestSearchBuilder(msgRequestClassV01.getSearchRequestBuilder());
            msgReq.setMsgProcModeToReuse();
            msgReq.setMinIntervalOfReuseCache(60000);

            if(msgRequestClassV01.getTaskType().length()>0){
                msgReq.setTaskType(msgRequestClassV01.getTaskType());
            }
            msgRequestClassV01.getInst().setCreateNewMsgRequest(msgReq);
            return msgReq;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same settings as setSendMsgRequestClassicV05 but runs the stricter validator, so a
     * missing search builder makes it return null.
     */
    public static CAppBAWsMsgReq setSendMsgRequestClassicV02(CAppBAWsMsgRequestClassV01 msgRequestClassV01){
        try{
            if(!getIfReqValidV01(msgRequestClassV01)){
                return null;
            }
            CAppBAWsMsgReq msgReq = new CAppBAWsMsgReq(msgRequestClassV01.getCurin(),
                    msgRequestClassV01.getStrMsgName(),msgRequestClassV01.getHdl());

            msgReq.setIfUseCbToBuildReq(msgRequestClassV01.ifUseCallbackToBuildReqPacket());
            msgReq.setRequestSearchBuilder(msgRequestClassV01.getSearchRequestBuilder());
            msgReq.setMsgProcModeToReuse();
            msgReq.setMinIntervalOfReuseCache(60000);

            if(msgRequestClassV01.getTaskType().length()>0){
                msgReq.setTaskType(msgRequestClassV01.getTaskType());
            }
            msgRequestClassV01.getInst().setCreateNewMsgRequest(msgReq);
            return msgReq;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the other builders, it forces callback building to true whatever the input says, sets
     * the waiting state before registration and does not copy the task type.
     */
    public static CAppBAWsMsgReq setSendMsgRequestClassicV01(CAppBAWsMsgRequestClassV01 msgRequestClassV01){
        try{
            if(!getIfReqValidV01(msgRequestClassV01)){
                return null;
            }
            CAppBAWsMsgReq msgReq = new CAppBAWsMsgReq(msgRequestClassV01.getCurin(),
                    msgRequestClassV01.getStrMsgName(),msgRequestClassV01.getHdl());

            msgReq.setIfUseCbToBuildReq(true);
            msgReq.setRequestSearchBuilder(msgRequestClassV01.getSearchRequestBuilder());
            msgReq.setMsgProcModeToReuse();	//reuse cache
            msgReq.setMinIntervalOfReuseCache(60000);
            msgReq.setStateToWaiting();
            msgReq.setIfUseCacheToResp(msgRequestClassV01.getIfUseCacheToResp());
            msgRequestClassV01.getInst().setCreateNewMsgRequest(msgReq);
            return msgReq;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends without callback building and with no search builder, in new mode with interval 5000,
     * yet the validator still requires a builder on the input even though it is not passed on.
     */
    public static CAppBAWsMsgReq setSendMsgRequestClassicV03(CAppBAWsMsgRequestClassV01 msgRequestClassV01){
        try{
            if(!getIfReqValidV01(msgRequestClassV01)){
                return null;
            }
            CAppBAWsMsgReq msgReq = new CAppBAWsMsgReq(msgRequestClassV01.getCurin(),
                    msgRequestClassV01.getStrMsgName(),msgRequestClassV01.getHdl());

            msgReq.setIfUseCbToBuildReq(false);
            msgReq.setRequestSearchBuilder(null);
            msgReq.setMsgProcModeToNew();	//create always
            msgReq.setMinIntervalOfReuseCache(5000);
            msgRequestClassV01.getInst().setCreateNewMsgRequest(msgReq);
            return msgReq;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    //--- request validation: handler, message name and main agent are required ---
    private static boolean getIfReqValidV02(CAppBAWsMsgRequestClassV01 msgRequestClassV01) throws Exception{
        // Each failed check throws into the local catch, which prints it and returns false, so the
        // declared exception never reaches callers; a null message name also ends here, through
        // the length call.
        try{
            if(msgRequestClassV01.getHdl() == null){
                throw new Exception("Not the expected response type",new Throwable("No handler"));
            }
            if(msgRequestClassV01.getStrMsgName().length()==0){
                throw new Exception("Not the expected response type",new Throwable("No msg name"));
            }

            if(msgRequestClassV01.getInst() == null){
                throw new Exception("Not the expected response type",new Throwable("No main agent"));
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // Same checks as getIfReqValidV02, plus a required search request builder
    private static boolean getIfReqValidV01(CAppBAWsMsgRequestClassV01 msgRequestClassV01) throws Exception{
        try{
            if(msgRequestClassV01.getHdl() == null){
                throw new Exception("Not the expected response type",new Throwable("No handler"));
            }
            if(msgRequestClassV01.getStrMsgName().length()==0){
                throw new Exception("Not the expected response type",new Throwable("No msg name"));
            }

            if(msgRequestClassV01.getInst() == null){
                throw new Exception("Not the expected response type",new Throwable("No main agent"));
            }

            if(msgRequestClassV01.getSearchRequestBuilder() == null){
                throw new Exception("Not the expected response type",new Throwable("No builder"));
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Converts the response packet to a JSON string with the given Gson and sends it to the
     * handler under the bundle key "key", where the receiver reads it back. Returns false if any
     * step throws, for example when the handler or Gson is null.
     */
    public static boolean setSendMsgRespToHdlV01(Gson mGson,CAppBAPacketResp packetResp,Handler handler){
        try{
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putSerializable("key", mGson.toJson(packetResp));
            msg.setData(b);
            handler.sendMessage(msg);
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
