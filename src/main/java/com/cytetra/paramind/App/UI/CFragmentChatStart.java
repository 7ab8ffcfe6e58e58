/*
 * Runs a chat screen that sends the user's questions over a websocket channel and shows streamed
 * and final answers in a scrolling list. A send click adds the question to mlsMessage and folds
 * new messages into the condensed question/answer context mlsChatContext. That context is
 * classified, tagged with a conversation id and sent as an "anychat" request, and the replies come
 * back through mHdlUpdateAcc. Intermediate replies update a progress line, stream into an
 * intermediate message, or type out reference text one character at a time; the final reply adds
 * answers, references and links and drops one intermediate message. onResume reactivation pairs
 * with a one-shot cleanup that ends any running generation, while setNetworkStateChange drives the
 * connection indicator and automatic relogin.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemon;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.Chat.CAppChatContext;
import com.cytetra.paramind.App.Chat.CAppChatMessage;
import com.cytetra.paramind.App.Chat.CAppChatMessageAdapter;
import com.cytetra.paramind.App.Context.CAppContextVerificationCode;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Learner.CAppChatTrunkReq;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Network.IPfNetWorkStateChange;
import com.cytetra.paramind.App.Searcher.CAppBAFullSearchRespIssueRptOnlineV02;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.CAppBaRespMostCorrAnswer;
import com.cytetra.paramind.App.Searcher.CAppBaRespMostPossibleAnswer;
import com.cytetra.paramind.App.Searcher.CAppBaSearchOnlineRespExRef;
import com.cytetra.paramind.App.Searcher.CAppBaSearchOnlineRespV01;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.UI.Common.Frag.CAppUiCommonFragmentMngV01;
import com.cytetra.paramind.App.UI.base.Dialog.CAppUiDialogV01;
import com.cytetra.paramind.App.UI.base.text.CAppUiEffectSignalV01;
import com.cytetra.paramind.App.UI.base.text.CAppUiEffectTextGeneralV01;
import com.cytetra.paramind.App.Web.CAppWebUrl;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Data.CPfDataHashFund;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Time.CPfBaseTime;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IPfNetWorkStateChange so the websocket object can report connectivity changes through
 * setNetworkStateChange once this fragment registers itself with setNetCb.
 */
public class CFragmentChatStart extends Fragment implements IPfNetWorkStateChange, IAppRequestSearchBuilder {
    View   mView= null;
    RecyclerView recyclerView= null;
    EditText messageEditText= null;
    ImageButton sendButton= null;

    ImageView mivConnectedAlertIcon= null;
    ImageView mivBack= null;
    ImageView mivHome= null;
    ImageView mivStop= null;
    ImageView mivPaste= null;
    ImageView mivClear= null;
    ImageView mivOriginalQuery= null;
    ImageView mivContextBased= null;


    /**
     * Message helper taken from MainActivity in onCreateView; it shows the popup tips for empty
     * input, an empty clipboard and a missing original question.
     */
    CPfUiAndroidMsg nmsgob= null;
    ImageView mivConnectedIcon= null;

    /**
     * Timing and stop signal for the reference typing effect: its start period and period set the
     * delays in ms between posted characters. setStopNow is called before new generative content,
     * and a running effect that sees ifStop() appends its remaining text at once.
     */
    CAppUiEffectSignalV01 mSignalV01=
            new CAppUiEffectSignalV01();

    /**
     * Height in pixels last applied to the edit box; each newly computed height is compared
     * against it so layout params are reset only on a change.
     */
    int miCurrentHeight= 0;

    /**
     * Displayed chat messages in order; the response handlers append to or edit this list and then
     * refresh the list view. Content classes used here include "content", "medium" (intermediate),
     * "progress", "tip", "ref" and "url".
     */
    List<CAppChatMessage> mlsMessage=
                          new ArrayList<CAppChatMessage>();

    /**
     * Condensed question/answer context sent with each request; it is built in full for a new
     * conversation and afterwards extended with the messages after mLastAnchor.
     */
    List<CAppChatContext> mlsChatContext=
            new ArrayList<CAppChatContext>();


    CAppChatMessageAdapter mMessageAdapter= null;
    /**
     * Text of the latest query; it is also the payload sent with the stop request.
     */
    String                 mCurin= "";
    String                 mstrRspCache= "";
    /**
     * Conversation id created on the first successful request of a conversation and reused for
     * every later one.
     */
    String                 mstrChatId= "";
    String                 mstrRawQuestion= "";
    /**
     * Index in mlsMessage of the newest placeholder message created by the typing effect.
     */
    int                    miCurRefMsgIdx= -1;

    CAppBANetWebsocket  mBaSearchWebsocket= null;
    CAppUserProfile     mUserProfile= null;


    /**
     * Receives both intermediate and final replies for requests sent from this fragment;
     * setBuildMsgRspHandlerV01 builds it once.
     */
    Handler             mHdlUpdateAcc= null;
    Gson                mGson= new Gson();

    CAppBAKeyInputDaemon mBaKeyInputDaemon= null;
    String              mCurSearchAction= "";
    MainActivity        mInst= null;

    /**
     * True from a successfully queued request until the final reply arrives or generation is
     * stopped; setEndTriggeredGeneratorV01 sends nothing while it is false.
     */
    boolean             mIfRequesting= false;
    /**
     * Reference to the fragment for use inside anonymous listeners, where this names the listener.
     */
    Fragment            selfobj= this;

    /**
     * Index of the last message already folded into mlsChatContext; messages after it are added on
     * the next query.
     */
    int                 mLastAnchor= 0;
    int                 mCount= 0;
    /**
     * Screen height in pixels; setBuildBackEndV01 replaces it with the real display height before
     * the list height is computed from it.
     */
    int                 mScreenHeight= 300;
    /**
     * True until the first request gets its chat id; while true, the next query rebuilds the whole
     * context.
     */
    boolean             mIfNewConversation= true;
    boolean             mIfContextBased= true;
    /**
     * Guards setTriggerClearnWorkV01 so cleanup runs at most once between resumes; onResume clears
     * it and onCreateView sets it.
     */
    boolean             mIfReleased= false;
    /**
     * Forces the first height update to be applied even when the computed height equals
     * miCurrentHeight.
     */
    boolean             mIfStartInit= true;
    int                 mTestingId= 0;

    public CFragmentChatStart() {
    }

    public List<CAppChatMessage> getMlsMessage() {
        return mlsMessage;
    }

    public void setMlsMessage(List<CAppChatMessage> mlsMessage) {
        this.mlsMessage = mlsMessage;
    }


    /**
     * Adds without calling setNotifyNewMsgArrivalV01, so this call does not refresh the list view.
     */
    public void setAddNewMessage(CAppChatMessage newmsg) {
        mlsMessage.add(newmsg);
    }

    public void setClearMessage() {
        mlsMessage.clear();
    }

    public String getRawQuestion() {
        return mstrRawQuestion;
    }

    public void setRawQuestion(String mstrRawQuestion) {
        this.mstrRawQuestion = mstrRawQuestion;
    }

    /**
     * Called by the websocket when connectivity changes, possibly off the UI thread, so all view
     * and activity updates are posted to the UI thread.
     */
    @Override
    public void setNetworkStateChange(Boolean ifConnected) {
        Runnable setPostStateChange = new Runnable() {
            @Override
            public void run() {
                CAppUiStateController.setUpdateWsLinkState(getContext(), mBaSearchWebsocket, mivConnectedIcon);
                mInst= (MainActivity) getActivity();
                // Connected: hide the alert, reset the rest and ws relogin counters and record the
                // rest login state as logged in.
                if (mBaSearchWebsocket!=null && mBaSearchWebsocket.getIfConnected()) {
                    setInvisualizeConnectionAlert();
                    mInst.setNrOfRestReloginToInitial();
                    mInst.setNrOfWsReloginToInitial();
                    mInst.setRestLoginStateToRestLogined();
                } else {
                    setVisualizeConnectionAlert();
                    // Disconnected while relogin is allowed and the rest login state is "logged":
                    // count one more relogin on each channel, flag automatic login, and switch
                    // from the activity's current fragment to a logout fragment marked automatic.
                    if (mInst.getIfReloginAllowed() && mInst.getRestLoginState().equals("logged")) {
                        mInst.setAddRestCountRelogin();
                        mInst.setAddWsCountRelogin();
                        mInst.setIfAutomaticLogin(true);
                        CFragmentCfLogout cflo1= new CFragmentCfLogout();
                        cflo1.setIfAutomaticLogout(true);
                        CAppUiElementOperation.
                                setSwitchFragmentV1(getContext(), cflo1,
                                        mInst.getCurFrag());
                    }
                }
            }
        };
        this.getActivity().runOnUiThread(setPostStateChange);
    }

    public CAppBANetWebsocket getBaSearchWebsocket() {
        return mBaSearchWebsocket;
    }

    /**
     * Stores the socket and registers this fragment as its network callback; the argument must not
     * be null because it is dereferenced.
     */
    public void setBaSearchWebsocket(CAppBANetWebsocket baSearchWebsocket) {
        mBaSearchWebsocket = baSearchWebsocket;
        baSearchWebsocket.setNetCb(this);
    }

    /**
     * The Handler is created only once, so repeated backend builds keep the same instance that
     * earlier requests were given.
     */
    private void setBuildMsgRspHandlerV01() {
        // buid the message handler
        if (mHdlUpdateAcc==null) {
            // The no-argument Handler binds to the Looper of the creating thread; it is built from
            // onCreateView, so handleMessage runs on the UI thread and may change views and
            // mlsMessage directly.
            mHdlUpdateAcc= new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // do some stuffs here when receiving msg rsp

                    Type rspType = new TypeToken<CAppBAPacketResp>() {
                    }.getType();
                    // The reply arrives as a serializable under "key"; Gson parses its string form
                    // into CAppBAPacketResp, whose mType selects the route.
                    CAppBAPacketResp lsDataPositionPacket = mGson.fromJson(msg.getData().getSerializable("key").toString(), rspType);


                    // "msgupdatev11" carries streaming updates and "chatFollowup" the final
                    // answer; any other type is ignored.
                    switch (lsDataPositionPacket.mType) {
                        case "msgupdatev11":
                            setHandleIntermediateFeedbackV01(lsDataPositionPacket);
                            break;
                        case "chatFollowup":
                            setCbOnFollowRespV01(lsDataPositionPacket);
                            break;
                    }
                }
            };
        }
    }

    /**
     * Returns false on a blank query or on any exception, which makes
     * setBuildStandardChatRequestV01 abandon the send. Worked case for a new conversation with
     * messages [starter, me "hi", Paramind "A1", Paramind "A2", me "next"]: the starter is
     * skipped, giving q:"hi", then a:"A1" with "A2" appended into it, then q:"next", and
     * mLastAnchor becomes 4.
     */
    public boolean setBuildContextOnQueryV01(String strQuery) {
        // build a new context also check if we has any conversation
        // loop from the anchor
        // if this is a brand new converstaion create the entire context
        //
        try {
            // Blank means empty after setStripV01; strQuery itself is not added here, only
            // messages already in mlsMessage, which by then include the question.
            if (CPfBaseString.setStripV01(strQuery).length()==0) {
                return false;
            }

            // on a new conversation the whole context is rebuilt,
            // otherwise only the messages after the last anchor are added
            if (mIfNewConversation) {
                mlsChatContext.clear();
                int i= 0;
                String          strCtxContentType= "web";
                // i counts only kept entries, because skipped messages continue before the
                // increment, so a "starter" is dropped only while nothing has been added yet;
                // "medium", "progress" and "tip" messages are dropped in this branch wherever they
                // appear.
                for (CAppChatMessage cam: mlsMessage) {
                    String contextStrType;
                    if (cam.getType().equals("me"))
                        contextStrType= "q";
                    else
                        contextStrType= "a";

                    // skip the starter, intermediate, progress and tip messages
                    if ((i==0 && cam.getContentClass().equals("starter")) ||
                        cam.getContentClass().equals("medium") ||
                        cam.getContentClass().equals("progress") ||
                        cam.getContentClass().equals("tip"))
                        continue;

                    // set the question and answer
                    String strTxt= cam.getMsg();

                    // check if this message is url and adjust to url if so
                    if (CAppWebUrl.getIfUrlStringV01(strTxt))
                        strCtxContentType= "url";
                    else
                        strCtxContentType= "msg";

                    CAppChatContext ctxLastIns; // last inserted
                    if (mlsChatContext.size()>0)
                        ctxLastIns= mlsChatContext.get(mlsChatContext.size()-1);
                    else
                        ctxLastIns= null;

                    // if the current is an answer like the last inserted one, concat it
                    if (ctxLastIns!=null && contextStrType.equals("a") && strCtxContentType.equals("msg") &&
                            ctxLastIns.getType().equals("a") && ctxLastIns.getContentClass().equals("msg")) {
                        // Consecutive plain-text answers collapse into one context entry; URL
                        // answers and questions always start a new entry.
                        ctxLastIns.setAppendMsg(strTxt, null);
                    } else {
                        CAppChatContext ctxAdd= new CAppChatContext(contextStrType, strCtxContentType, strTxt, "");
                        mlsChatContext.add(ctxAdd);
                    }

                    i++;
                }

                // set the last id as an anchor
                mLastAnchor= mlsMessage.size()-1;
            } else {
                // append the changes to the last position of the right anchore
                //
                CAppChatMessage cam= mlsMessage.get(mlsMessage.size()-1);

                int iLastMsgIdx= mlsMessage.size()-1;
                int iIdx;
                CAppChatContext ctxLastIns;
                // Incremental path: only messages after the anchor are scanned; unlike the full
                // rebuild, "medium" messages are kept and a "starter" is skipped at any position.
                for (iIdx=mLastAnchor+1; iIdx<=iLastMsgIdx; iIdx++) {
                    cam= mlsMessage.get(iIdx);
                    if (cam.getContentClass().equals("starter") ||
                        cam.getContentClass().equals("progress") ||
                        cam.getContentClass().equals("tip")) {
                        continue;
                    }

                    String contextStrType;
                    if (cam.getType().equals("me"))
                        contextStrType= "q";
                    else
                        contextStrType= "a";

                    String strCtxContentType= "msg";

                    // set the question and answer
                    String strTxt= cam.getMsg();

                    // check if this message is url and adjust to url if so
                    if (CAppWebUrl.getIfUrlStringV01(strTxt))
                        strCtxContentType= "url";
                    else
                        strCtxContentType= "msg";

                    if (mlsChatContext.size()>0)
                        ctxLastIns= mlsChatContext.get(mlsChatContext.size()-1);
                    else
                        ctxLastIns= null;

                    // if the current is an answer like the last inserted one, concat it
                    if (contextStrType.equals("a") && strCtxContentType.equals("msg") &&
                            ctxLastIns.getType().equals("a") && ctxLastIns.getContentClass().equals("msg")) {
                        // if the content does not start with "Reference ", the special word "Final answer:" will be added
                        if (strTxt.startsWith("Reference ")==false)
                            strTxt= "Final answer: " + strTxt;
                        // Example: after an answer entry, "A3" is appended as "Final answer: A3",
                        // while "Reference 2" is appended unchanged.
                        ctxLastIns.setAppendMsg(strTxt, null);
                    } else {
                        CAppChatContext ctxAdd= new CAppChatContext(contextStrType, strCtxContentType, strTxt, "");
                        mlsChatContext.add(ctxAdd);
                    }
                }

                // after finished the loop update the mLastAnchor
                mLastAnchor= mlsMessage.size()-1;
            }
        } catch (Exception e) {
            // A runtime failure in either branch becomes a false result, so no request is sent.
            return false;
        }

        return true;
    }

    @Override
    public CAppBASearchRequest setComposeSearchRequst(String strQuery) {
        return null;
    }

    /**
     * onDestroyView, onPause and onStop all run the same cleanup; the mIfReleased guard lets only
     * the first of them act until onResume.
     */
    @Override
    public void onDestroyView() {
        setTriggerClearnWorkV01();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        setTriggerClearnWorkV01();
        super.onPause();
    }

    @Override
    public void onStop() {
        setTriggerClearnWorkV01();
        super.onStop();
    }

    /**
     * Clears the release flag before reactivating so the next pause or stop performs cleanup
     * again.
     */
    @Override
    public void onResume() {
        mIfReleased= false;
        setReactivateFacilityV01();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Marked released so cleanup stays a no-op until onResume has re-registered the callback.
        mIfReleased= true;

        // Returns no view, skipping all setup below, when either check returns true.
        if (CAppConnectionMngV01.setHandleDisconnectedWsV10(this.getContext())) {
            return null;
        }

        mInst= (MainActivity) getActivity();
        if (CAppContextVerificationCode.setSwitchToViewIfLostInRelogin(getContext(),
                mInst, mInst.getRestLoginState(), mInst.getBaSearchWebsocket()))
            return null;

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_chat_start, container, false);
        // Order matters below: setBuildBackEndV01 reads the screen height and finds the status
        // icons, which the list height and the connection alert use later.
        nmsgob= ((MainActivity) getActivity()).getMsgObj();

        // build the back end
        setBuildBackEndV01();

        // build the UI component
        setBuildGeneralUicomponentsV01();

        // setup the layout for receive the chat
        setSetupRecvChatViewV01();

        return mView;
    }

    /**
     * Restarts the key input daemon thread if one exists and re-registers with the activity's
     * current socket, because cleanup cleared mBaSearchWebsocket and its callback. Failures, such
     * as mInst not yet being set, are only logged.
     */
    private void setReactivateFacilityV01() {
        try {
            // restart the key input daemon
            if (mBaKeyInputDaemon!=null) {
                mBaKeyInputDaemon.setThreadLive(true);
            }

            // the NetCb to async update the connection status
            mBaSearchWebsocket= mInst.getBaSearchWebsocket();
            if (mBaSearchWebsocket!=null)  // register to let the searcher report the status of the connection
                mBaSearchWebsocket.setNetCb(this);
        } catch (Exception e) {
            Log.d("Eroor", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Falls back to strQuery only when mCurin is empty; from the send button mCurin already holds
     * the trimmed text, so the popup is reached only when both are empty.
     */
    private void setTriggerRequestEntryV01(String strQuery) {
        if (mCurin.length() == 0)
            mCurin= strQuery;

        if (mCurin.length() > 0) {
            setSendUserQueryV01();
        } else {
            nmsgob.setPopupTipMsgBoxV001("Invalid content", "Nothing found", this);
        }
    }

    private void setSendUserQueryV01() {
        // send the current query
        setSendFullSearchRequestV02(mCurin);
    }

    /**
     * mstrRspCache is reset for each request. When building the context, classifying it or
     * assigning the chat id fails, nothing is sent and mIfRequesting is left unchanged.
     */
    private void setSendFullSearchRequestV02(String curin) {
        // make a request
        getGsonV01();
        mstrRspCache= "";
        CAppChatTrunkReq searchRequest= setBuildStandardChatRequestV01(curin);
        if (searchRequest==null)
            return;

        String strClassSearchV02= mGson.toJson(searchRequest);

        // The request JSON is passed ready-made, with callback packet building switched off, the
        // task type set to "anychat" and replies routed to mHdlUpdateAcc.
        CAppBAWsMsgRequestClassV01 baWsMsgRequestClassV01 = new CAppBAWsMsgRequestClassV01(strClassSearchV02, "anychat", mHdlUpdateAcc, null, ((MainActivity) getActivity()));
        baWsMsgRequestClassV01.setIfUseCallbackToBuildReqPacket(false);
        baWsMsgRequestClassV01.setTaskType("anychat");
        CAppBAWsMsgReq packetReq= CAppBAWsMsgCommonV01.setSendMsgRequestClassicV05(baWsMsgRequestClassV01);
        // Only a queued packet marks a request as running and turns the stop icon active; its
        // request type is kept in mCurSearchAction.
        if (packetReq!=null) {
            mCurSearchAction= packetReq.getRequestType();
            mIfRequesting= true;
            mivStop.setImageDrawable(this.getContext().getDrawable(R.drawable.ic_stopwork_std));
        }
    }

    /**
     * mGson is initialized at its declaration, so the activity's instance is used only if the
     * field has been set to null.
     */
    private void getGsonV01() {
        if (mGson==null) {
            mGson= ((MainActivity) getActivity()).getGson();
        }
    }

    /**
     * A new conversation gets its id only after the context is built and classified, so a failed
     * first query leaves mIfNewConversation true and the next attempt rebuilds everything.
     */
    private CAppChatTrunkReq setBuildStandardChatRequestV01(String strUserQuery) {
        // build the entire new context and the type of chat
        if (setBuildContextOnQueryV01(strUserQuery)==false)
            return null;

        // based on the chat ask the type of question
        CAppChatTrunkReq searchRequest= setAnalyseContextTypeV01();
        if (searchRequest==null) {
            return null;
        }

        if (mIfNewConversation==true) {
            // build a new id for the conversation
            String strTime= CPfBaseTime.getTimeStampString();
            if (strTime.length()==0)
                return null;

            // The id is a hash of the current timestamp with newlines removed and each run of
            // non-alphanumeric characters replaced by one "a"; for example "ab+/c" becomes "abac".
            mstrChatId= CPfDataHashFund.getHashOfTarget(strTime);
            mstrChatId= CPfBaseString.setStripV02(mstrChatId, "\n");
            mstrChatId= mstrChatId.replaceAll("[^a-zA-Z0-9]+", "a");

            searchRequest.setChatId(mstrChatId);
            mIfNewConversation= false;
        } else {
            // check whether we has something here
            if (mstrChatId==null || mstrChatId.length()==0)
                return null;

            // just set to it
            searchRequest.setChatId(mstrChatId);
        }

        return searchRequest;
    }

    /**
     * Classifies the context. One entry gives "q"; otherwise answers are counted as URLs or
     * documents, giving "d" for documents only, "l" for URLs only, "h" for a mix, and null when
     * there are no answers. Example: [q, a msg, q, a url] counts one document and one URL, so the
     * type is "h".
     */
    private CAppChatTrunkReq setAnalyseContextTypeV01() {
        // based on mlsChatContext, decide the type of the trunk chat request
        CAppChatTrunkReq chatReq= new CAppChatTrunkReq((ArrayList<CAppChatContext>) mlsChatContext);

        // If we only has one question, q is the type
        if (mlsChatContext.size()==1) {
            // Returns before the context-based flag is set, so a single-entry request never
            // carries it.
            chatReq.setType("q");
            return chatReq;
        }

        // count the answers that are documents and urls
        int iDocNum= 0, iUrlNum= 0;
        for (CAppChatContext cactx: mlsChatContext) {
            try {
                // Question entries are not counted; an entry whose type is empty throws, is
                // printed and is left out of both counts.
                if (cactx.getType().charAt(0) == 'q') {
                    continue;
                } else {
                    if (cactx.getContentClass().equals("url"))
                        iUrlNum++;
                    else
                        iDocNum++;
                }
            } catch (Exception e) {
                System.out.println("Not expected format on receive general message: " + e.toString());
            }
        }

        // document is type "d", url is type "l"
        if (iDocNum>0) {
            if (iUrlNum==0)
                chatReq.setType("d");
            else
                chatReq.setType("h");  // mix of text msg and url
        } else {
            if (iUrlNum==0) {
                // Several entries but no answers cannot be classified, so no request is built and
                // nothing is sent.
                return null;
            } else {
                chatReq.setType("l");
            }
        }

        // should contextbasd or not
        chatReq.setContextBased(mIfContextBased?"yes":"no");

        return chatReq;
    }


    /**
     * Tapping the background layout hides the keyboard.
     */
    private void setBuildGeneralUicomponentsV01() {
        // setup the bar
        setSetupNavigatorV01();

        // hide the soft input on click of any other component
        ConstraintLayout constraintLayout= mView.findViewById(R.id.id_cst_ll);
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHideSoftInputV01();
            }
        });
    }

    private void setHideSoftInputV01() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    private void setSetupNavigatorV01() {
        mivBack= mView.findViewById(R.id.id_cst_back);
        mivHome= mView.findViewById(R.id.id_cst_home);

        mivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the fragment back stack; home switches to the search start view,
                // passing "ChatStart".
                getFragmentManager().popBackStack();
            }
        });

        mivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CAppUiCommonFragmentMngV01.setSwitchToSearchStartViewV03(getContext(),
                            (MainActivity) getActivity(), "ChatStart");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The adapter must exist before setSetupRecycerviewV01 attaches it. The typing effect then
     * gets a 50 ms first delay and 50 ms between characters.
     */
    private void setSetupRecvChatViewV01() {
        setSetupEditTextV01();

        mMessageAdapter= new CAppChatMessageAdapter(mlsMessage);
        setSetupRecycerviewV01();

        // hide soft keyboard for posited click on recyview
        recyclerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setHideSoftInputV01();
            }
        });

        setSetupQuerySendV01();
        setSetupQueryEndV01();
        setSetupPasteClipboardV01();
        setSetupClearInputV01();
        setSetupOriginalQueryV01();
        setSetupContextBasedConversationV01();

        // set the signal UI effect
        mSignalV01.setPeriod(50);
        mSignalV01.setStartPeriod(50);  // this gives little time to the UI to let user have sometime ready for get continous updated
    }

    /**
     * After each edit the box is made multiline and resized from the returned line count.
     */
    private void setSetupEditTextV01() {
        messageEditText= mView.findViewById(R.id.id_cst_etmessage);
        messageEditText.setVisibility(View.VISIBLE);

        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int iNoOfLine= CAppUiEffectTextGeneralV01.setTextviewToMultilineV01(messageEditText);
                setApplyNewHeightOnTextChangeV01(iNoOfLine);
            }
        });
    }

    /**
     * The new height is 80 plus the line count, in pixels, for example 83 for three lines; layout
     * params are reset only when this changes, apart from the first call.
     */
    private void setApplyNewHeightOnTextChangeV01(int iNoOfLine) {
        int iNewHeight= 80+iNoOfLine;
        if (iNewHeight==miCurrentHeight && mIfStartInit==false) {
            return;
        }

        miCurrentHeight= iNewHeight;
        ViewGroup.LayoutParams paramTxtEdit= messageEditText.getLayoutParams();
        paramTxtEdit.height= miCurrentHeight;
        messageEditText.setLayoutParams(paramTxtEdit);

        mIfStartInit= false;
    }

    /**
     * The stop icon only acts while a request is running.
     */
    private void setSetupQueryEndV01() {
        mivStop= mView.findViewById(R.id.id_cst_stopgenerating);

        mivStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEndTriggeredGeneratorV01();
            }
        });
    }

    /**
     * Pastes trimmed clipboard text in place of the current input; blank clipboard text shows a
     * tip instead.
     */
    private void setSetupPasteClipboardV01() {
        mivPaste= mView.findViewById(R.id.id_cst_paste);
        mivPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String g= CPfFacilityClipboard.getTextFromClipboard(getContext());
                g= g.trim();
                if (g.length()==0) {
                    nmsgob.setPopupTipMsgBox("No content", "No content in clipboard", selfobj);
                    return;
                }

                // just set the content
                messageEditText.setText(g);
            }
        });
    }

    private void setSetupClearInputV01() {
        mivClear= mView.findViewById(R.id.id_cst_clear);
        mivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageEditText.setText("");
            }
        });
    }

    /**
     * Copies the question given through setRawQuestion into the input box, or shows a tip when it
     * is empty.
     */
    private void setSetupOriginalQueryV01() {
        mivOriginalQuery= mView.findViewById(R.id.id_cst_originalquery);
        mivOriginalQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get the question
                if (mstrRawQuestion.length()==0) {
                    nmsgob.setPopupTipMsgBox("No content", "Original question not found", selfobj);
                    return;
                }

                // set to the edit text
                String strT= mstrRawQuestion;
                messageEditText.setText(strT);
            }
        });

        setInitReAskingV01();
    }

    private void setInitReAskingV01() {
        if (mstrRawQuestion.length()>0) {
        }
    }

    /**
     * A tap flips the flag and updates the icon and toast; the final call shows the current
     * setting once when the view is built.
     */
    private void setSetupContextBasedConversationV01() {
        mivContextBased= mView.findViewById(R.id.id_cst_contextbased);
        mivContextBased.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIfContextBased= !mIfContextBased;

                setUpdateUiOnContextBasedSettingV01();
            }
        });

        setUpdateUiOnContextBasedSettingV01();
    }

    /**
     * The flag is sent as "yes" or "no" with requests that have more than one context entry, and
     * the toast states what each setting does.
     */
    private void setUpdateUiOnContextBasedSettingV01() {
        // update UI and let user know what we are going to do
        if (mIfContextBased) {
            mivContextBased.setImageDrawable(this.getContext().getDrawable(R.drawable.ic_contextbased001));
            CAppUiDialogV01.setTipUserWithToastV01("Answer will be given only if context contains it", this.getContext(), true, false);
        } else {
            mivContextBased.setImageDrawable(this.getContext().getDrawable(R.drawable.ic_contextbased002));
            CAppUiDialogV01.setTipUserWithToastV01("Answer will be given even if the context does not contain it", this.getContext(), true, false);
        }
    }

    /**
     * Sends an "eliminateGeneratorV01" request carrying the last query and marks no request as
     * running. The 500 ms sleep blocks the calling thread, which is the UI thread for both the
     * stop icon and lifecycle cleanup.
     */
    private void setEndTriggeredGeneratorV01() {
        // send an eliminate request to the ws background to end the ongoing generation
        if (!mIfRequesting)
            return;

        CAppBAWsMsgRequestClassV01 baWsMsgRequestClassV01 = new CAppBAWsMsgRequestClassV01(mCurin, "eliminateGeneratorV01", mHdlUpdateAcc, this, ((MainActivity) getActivity()));
        CAppBAWsMsgCommonV01.setSendMsgRequestClassicV03(baWsMsgRequestClassV01);

        setIndicateNoChatRequestOngoingV01();

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The icon update is wrapped because getContext returns null once the fragment is detached;
     * exceptions are printed, and the flag is cleared before them in any case.
     */
    private void setIndicateNoChatRequestOngoingV01() {
        // indicate that no request is ongoing
        mIfRequesting= false;
        try {
            if (mivStop!=null) {
                mivStop.setImageDrawable(this.getContext().getDrawable(R.drawable.ic_stopwork_gray));
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * A click ignores blank input; otherwise it shows the question, clears the box and sends the
     * trimmed text.
     */
    private void setSetupQuerySendV01() {
        sendButton  = mView.findViewById(R.id.id_cst_btsendquery);

        // Set click listener for the send button
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String messageText = messageEditText.getText().toString().trim();
                if (messageText.length()==0) {
                    return;
                }

                // runOnUiThread runs the runnable at once when already on the UI thread, as in
                // this click handler, so the question is in mlsMessage before the context is
                // built.
                addToChat(messageText);
                mCount++;
                messageEditText.setText("");

                mCurin= messageText;
                setTriggerRequestEntryV01(messageText);
            }
        });
    }

    /**
     * Stacking from the end keeps the newest messages at the bottom; the list height is then set
     * to a share of the screen height.
     */
    private void setSetupRecycerviewV01() {
        // Set the adapter for the RecyclerView
        recyclerView = mView.findViewById(R.id.id_cst_recvchat);
        recyclerView.setAdapter(mMessageAdapter);

        // Set layout manager for the RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd(true); // This will start from the bottom of the list and scroll up

        recyclerView.setLayoutManager(layoutManager);

        setHeightOfRecvViewV01();

        // hide soft keyboard for posited click on recyview
        recyclerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setHideSoftInputV01();
            }
        });
    }

    /**
     * Example: a 2000 px screen gives a list height of 1180 px; with the default mScreenHeight of
     * 300 it would be 177.
     */
    private void setHeightOfRecvViewV01() {
        // set the height of the recyc view
        int iHeight= (int)(mScreenHeight*0.59);
        ViewGroup.LayoutParams exLoutPara= recyclerView.getLayoutParams();
        exLoutPara.height= iHeight;

        recyclerView.setLayoutParams(exLoutPara);
    }

    /**
     * Adds the user's message as class "content" of type "me", which setBuildContextOnQueryV01
     * turns into a "q" entry.
     */
    private void addToChat(String message) {
        Runnable addNew = new Runnable() {
            @Override
            public void run() {
                // Add the user's message to the chat
                mlsMessage.add(new CAppChatMessage(message, "me", "content"));

                setNotifyNewMsgArrivalV01();
            }
        };

        this.getActivity().runOnUiThread(addNew);
    }

    private void setInvisualizeConnectionAlert() {
        mivConnectedAlertIcon.setVisibility(View.GONE);
    }

    /**
     * Shows the connection alert tinted red; it is hidden again once the socket reports connected.
     */
    private void setVisualizeConnectionAlert() {
        mivConnectedAlertIcon.setVisibility(View.VISIBLE);
        mivConnectedAlertIcon.setColorFilter(getResources().getColor(R.color.Red));
    }

    private void setBuildChatBackendV01() {
        // here just register the handler waiting for the result
        setBuildMsgRspHandlerV01();
    }

    /**
     * Final reply: the request is marked finished first, whichever path follows; without lsDataG
     * the exception data supplies the message.
     */
    private void setCbOnFollowRespV01(CAppBAPacketResp packetResp) {
        setIndicateNoChatRequestOngoingV01();

        if (packetResp.lsDataG==null) {
            setHandleExceptionInFinalRespV01(packetResp);
            return;
        }

        setBuildStandardDataUiOnFinalRspV01(packetResp);
    }

    /**
     * An update that parses as a typed JSON control message is handled as such; anything else is
     * treated as generated text.
     */
    private void setHandleIntermediateFeedbackV01(CAppBAPacketResp packetResp) {
        String strUpd= packetResp.lsDataH.getResult();

        if (setHandleStandardUpdateV01(strUpd))
            return;

        setUpdateGenerativeRespV01(strUpd);
    }

    /**
     * Returns true for any JSON object with a "type" key and an "r" array, even when the type has
     * no case below. Text that is not JSON, lacks "type" or lacks an "r" array returns false, so
     * the caller appends the raw text.
     */
    private boolean setHandleStandardUpdateV01(String strUpd) {
        JSONObject  json = null;
        String      type = null;
        JSONArray   arr  = null;

        try {
            json = new JSONObject(strUpd);
            if (!json.has("type"))
                return false;

            type = json.get("type").toString();
            arr  = json.getJSONArray("r");

            switch(type){
                case "progress":
                    setHandleProgressUpdateV01(arr);
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Example: with the last message an intermediate "Hel", an update "lo" makes it "Hello". An
     * update starting with "Reference" right after a progress line gets the typing effect, and any
     * other case starts a new intermediate message.
     */
    private void setUpdateGenerativeRespV01(String strContent) {
        // just append to the last message if it is a not a reference intermediate message
        //                               if the last is a progress message and this is a reference, type it in
        //                               otherwise, add a new intermediate message
        int iTotNo= mlsMessage.size();
        if (iTotNo==0) {
            mlsMessage.add(new CAppChatMessage(strContent, "Paramind", "medium"));
            setNotifyNewMsgArrivalV01();
            return;
        }

        CAppChatMessage cam= mlsMessage.get(iTotNo-1);
        String strLastContent= cam.getMsg();
        // An intermediate message starting with "Reference" is not extended, so a later chunk
        // starts a new message.
        if (cam.getContentClass().equals("medium") && strLastContent.startsWith("Reference")==false) {
            cam.setMsg(cam.getMsg() + strContent);
            setNotifyNewMsgArrivalV01();
            return;
        }

        if (cam.getContentClass().equals("progress") && strContent.startsWith("Reference")) {
            setAddNewUpdateAsReferenceV01(strContent);
        } else {
            setAddNewUpdateAsGenerativeContentV01(strContent);
        }
    }

    /**
     * Signals any running typing effect to finish at once before the new message is added; the
     * runnable runs synchronously on the current thread.
     */
    private void setAddNewUpdateAsGenerativeContentV01(String strContent) {
        mSignalV01.setStopNow();

        Runnable newContent = new Runnable() {
            @Override
            public void run() {
                // Add the generated content to the chat
                mlsMessage.add(new CAppChatMessage(strContent, "Paramind", "medium"));
                setNotifyNewMsgArrivalV01();
            }
        };

        newContent.run();
    }

    /**
     * Content of two characters or fewer is added at once, without the typing effect.
     */
    private void setAddNewUpdateAsReferenceV01(String strContent) {
        if (strContent.length()<=2) {
            mlsMessage.add(new CAppChatMessage(strContent, "Paramind", "medium"));
            setNotifyNewMsgArrivalV01();
        } else
            setBuildTypingEffectWithNewContentV01(strContent);
    }

    /**
     * Shows reference text one character at a time. The placeholder "R" stands for the first
     * character, which is why nindex starts at 1. For "Ref", the message reads "R" at once, "Re"
     * after iStartPeriod ms, and "Ref" iPeriod ms later, then posting stops. Each typing effect
     * keeps its own placeholder message, so a later one does not retarget it.
     */
    private void setBuildTypingEffectWithNewContentV01(final String strUpd) {
        final CAppChatMessage camRef= new CAppChatMessage("R", "Paramind", "medium");
        mlsMessage.add(camRef);
        miCurRefMsgIdx= mlsMessage.size()-1;

        // add one by one the messages:
        Handler handler= new Handler();
        // The delays are read once per effect, so later period changes do not affect one already
        // running.
        int     iPeriod= mSignalV01.getPeriod();
        int     iStartPeriod= mSignalV01.getStartPeriod();

        // A one-element array holds the position because the anonymous runnable can only capture
        // effectively final locals.
        int[]   nindex= {1};
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // When stopped, the rest of the text from the current position is appended in
                    // one go and no further posts are made.
                    if (mSignalV01.ifStop()) {
                        // copy all the rest to the end and exit
                        String strTotLast= strUpd.substring(nindex[0]);
                        if (strTotLast.length()>0)
                            camRef.setAppendMsgV01(strTotLast);
                        return;
                    }

                    camRef.setAppendMsg(strUpd.charAt(nindex[0]));

                    nindex[0]++;  // increase the array of the pointer
                    setNotifyNewMsgArrivalV01(); // add it
                    // The runnable reposts itself until the last character has been appended.
                    if (nindex[0] < strUpd.length())
                        handler.postDelayed(this, iPeriod);
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }, iStartPeriod);
    }

    /**
     * Uses the first element of "r" as the progress text, and consecutive progress updates
     * overwrite one progress line instead of adding lines. An empty "r" throws JSONException,
     * which the caller turns into a false result.
     */
    private void setHandleProgressUpdateV01(JSONArray arr) throws JSONException {
        String strContent= arr.getString(0);

        // update the last progress message or add a new one
        int iTotNo= mlsMessage.size();
        if (iTotNo==0) {
            mlsMessage.add(new CAppChatMessage(strContent, "Paramind", "progress"));
        } else {
            CAppChatMessage camLast= mlsMessage.get(iTotNo - 1);
            if (camLast.getContentClass().equals("progress")) {
                camLast.setMsg(strContent);
                setNotifyNewMsgArrivalV01();
            } else {
                mlsMessage.add(new CAppChatMessage(strContent, "Paramind", "progress"));
                setNotifyNewMsgArrivalV01();
            }
        }
    }

    /**
     * Shows nothing when there is no exception data or candidate list. Otherwise the first
     * candidate, cast to String, becomes an intermediate message, or a failure message is added
     * when the list is empty.
     */
    private void setHandleExceptionInFinalRespV01(CAppBAPacketResp packetResp) {
        CAppBAFullSearchRespIssueRptOnlineV02 dataException= packetResp.lsDataException;

        if (dataException==null || dataException.getLsCandidate()==null)
            return;

        if (dataException.getLsCandidate().size()>0) {
            Runnable newContent = new Runnable() {
                @Override
                public void run() {
                    // Add the first candidate to the chat
                    mlsMessage.add(new CAppChatMessage((String) dataException.getLsCandidate().get(0), "Paramind", "medium"));
                    setNotifyNewMsgArrivalV01();
                }
            };
            newContent.run();
        } else { // if we can not even find the candidate
            Runnable noCandidate = new Runnable() {
                @Override
                public void run() {
                    // Add the failure tip to the chat
                    mlsMessage.add(new CAppChatMessage("Failed to get answer", "Paramind", "medium"));
                    setNotifyNewMsgArrivalV01();
                }
            };
            noCandidate.run();
        }
    }

    private void setBuildStandardDataUiOnFinalRspV01(CAppBAPacketResp packetResp) {
        // pass the final result to the main UI to update:
        // the answer, references and urls are added, then the
        // intermediate content of the last round is removed

        ArrayList<CAppBaSearchOnlineRespV01> lsCandidate= packetResp.lsDataG.getLsCandidate();
        // With no candidates, a "tip" message reports the failure; tips are left out of later
        // context.
        if (lsCandidate==null || lsCandidate.size()==0) {
            mlsMessage.add(new CAppChatMessage("Failed to get answer", "Paramind", "tip"));
            setNotifyNewMsgArrivalV01();
            return;
        }

        // Index captured before any answer is added; the cleanup scans from the new end down to
        // one below it, covering the last three earlier messages plus every new one. Example: 10
        // messages with 4 added scans indices 13 down to 7.
        int iMsgLineIdx= mlsMessage.size()-2;
        boolean     bAdded= setAddNewFromFinalAnswerV01(lsCandidate, false);
        if (bAdded) {
            // clear the intermediate part of the last round
            setClearMediumContentOfLastRoundV01(iMsgLineIdx);
            setNotifyNewMsgArrivalV01();
        }
    }

    /**
     * bAdded is passed through the three adders for each candidate and may be reset to false by
     * the URL step, so bAnyAdded records whether any step of any candidate reported an addition.
     */
    private boolean setAddNewFromFinalAnswerV01(ArrayList<CAppBaSearchOnlineRespV01> lsCandidate, boolean bAdded) {
        boolean bAnyAdded= false;
        for (CAppBaSearchOnlineRespV01 refresp: lsCandidate) {
            bAdded= setAddGenerativeAnswerV01(bAdded, refresp);
            if (bAdded)
                bAnyAdded= true;
            bAdded= setAddReferenceAnswerV01(bAdded, refresp);
            if (bAdded)
                bAnyAdded= true;
            bAdded= setAddUrlContentV01(bAdded, refresp);
            if (bAdded)
                bAnyAdded= true;
        }

        return bAnyAdded;
    }

    /**
     * Adds the most probable answer as "content" when it is non-empty; otherwise returns the
     * incoming bAdded unchanged.
     */
    private boolean setAddGenerativeAnswerV01(boolean bAdded, CAppBaSearchOnlineRespV01 refresp) {
        CAppBaRespMostPossibleAnswer baRespMostPossibleAnswer= refresp.getDcAnswer();
        if (baRespMostPossibleAnswer.getAnswer().length()!=0) {
            mlsMessage.add(new CAppChatMessage(baRespMostPossibleAnswer.getAnswer(), "Paramind", "content"));
            bAdded= true;
        }

        return bAdded;
    }

    /**
     * Every message of every correlated candidate becomes a "content" entry, in list order.
     */
    private boolean setAddReferenceAnswerV01(boolean bAdded, CAppBaSearchOnlineRespV01 refresp) {
        // follow this order:
        //            answer (above)
        //            Reference
        //            Key content
        //            Link

        // 1. Reference
        ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan= refresp.getLsCorrCan();
        for (int i=0; i<=lsCorrCan.size()-1; i++) {
            for (String strMsg : lsCorrCan.get(i).getLsMsg()) {
                mlsMessage.add(new CAppChatMessage(strMsg, "Paramind", "content"));
                bAdded= true;
            }
        }

        return bAdded;
    }

    /**
     * Returns false when there are no extra references, whatever the incoming value. Each
     * reference adds a "ref" message formatted as "Title: \n<title>\nContent: \n<body>", followed
     * by its URL as a "url" message.
     */
    private boolean setAddUrlContentV01(boolean bAdded, CAppBaSearchOnlineRespV01 refresp) {
        // 2. Key content
        ArrayList<CAppBaSearchOnlineRespExRef> lsRefContent= refresp.getLsExCan();
        if (lsRefContent==null || lsRefContent.size()==0)
            return false;


        for (CAppBaSearchOnlineRespExRef baSearchOnlineRespExRef: lsRefContent) {
            String strContent= "Title: \n" +baSearchOnlineRespExRef.getTitle() +
                    "\nContent: \n" + baSearchOnlineRespExRef.getBody();
            mlsMessage.add(new CAppChatMessage(strContent, "Paramind", "ref"));

            // 3. Link
            String strUrl= baSearchOnlineRespExRef.getRefUrl();
            mlsMessage.add(new CAppChatMessage(strUrl, "Paramind", "url"));
            bAdded= true;
        }

        return bAdded;
    }

    /**
     * Removes only the newest "medium" message found at index iLastCountMsge-1 or above, then
     * stops; older intermediate messages stay.
     */
    private void setClearMediumContentOfLastRoundV01(int iLastCountMsge) {
        int i;
        for (i= mlsMessage.size()-1; i>=iLastCountMsge-1; i--) {
            if (mlsMessage.get(i).getContentClass().equals("medium")) {
                mlsMessage.remove(i);
                break;
            }
        }
    }

    /**
     * Refreshes the whole list and scrolls to the item count, the position after the last index.
     */
    private void setNotifyNewMsgArrivalV01() {
        mMessageAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(mMessageAdapter.getItemCount());
    }

    /**
     * The status icons found here are also used by setNetworkStateChange. Tapping the icon
     * re-reads the activity's socket and reports its state, and on disconnect it asks the activity
     * to reconnect.
     */
    private void setSetupWsSocketConnectionV01(Context context) {
        mivConnectedIcon = mView.findViewById(R.id.id_cst_ivState);
        mivConnectedAlertIcon = mView.findViewById(R.id.id_cst_ivStateTip);
        MainActivity inst = (MainActivity) this.getActivity();
        mivConnectedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaSearchWebsocket = inst.getBaSearchWebsocket();
                CAppUiStateController.setUpdateWsLinkState(getContext(), mBaSearchWebsocket, mivConnectedIcon);
                if (mBaSearchWebsocket!=null && mBaSearchWebsocket.getIfConnected()) {
                    setInvisualizeConnectionAlert();
                    Toast toast = Toast.makeText(getContext(), "Connected", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(getContext(), "Disconnected! Trying reconnect!", Toast.LENGTH_SHORT);
                    toast.show();

                    setVisualizeConnectionAlert();
                    inst.setTryConnectWsServer();
                }
            }
        });

        mBaSearchWebsocket = inst.getBaSearchWebsocket();
        CAppUiStateController.setUpdateWsLinkState(context, mBaSearchWebsocket, mivConnectedIcon);

        // check if connected
        if (mBaSearchWebsocket!=null && mBaSearchWebsocket.getIfConnected())
            setInvisualizeConnectionAlert();
        else
            setVisualizeConnectionAlert();
    }

    /**
     * Runs before the UI setup in onCreateView. A missing user profile switches to login, but
     * setup still continues afterwards in onCreateView.
     */
    private void setBuildBackEndV01() {
        if (mBaSearchWebsocket==null) {
            mBaSearchWebsocket = mInst.getBaSearchWebsocket();
        }

        setSetupWsSocketConnectionV01(this.getContext());
        setBuildChatBackendV01();

        // get the height of the screen
        DisplayMetrics metrics = new DisplayMetrics();
        ((MainActivity)this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Height in pixels of the default display, used by setHeightOfRecvViewV01.
        mScreenHeight= metrics.heightPixels;

        mUserProfile= ((MainActivity) getActivity()).getUserProfile();
        if (mUserProfile==null) {
            ((MainActivity) getActivity()).setSwitchToLogin010V01();
        }
    }

    /**
     * Order: stop the key daemon, detach the network callback and drop the socket reference, then
     * end any running generation, and finally mark released so the remaining lifecycle calls do
     * not repeat it.
     */
    private void setTriggerClearnWorkV01() {
        if (mIfReleased)
            return;

        // stop key daemon
        setReleaseKeyDaemonV01();

        // remove the register call back
        setUnregisterNetCbV01();

        // end the current search from the background daemon
        setEndTriggeredGeneratorV01();

        // set release
        mIfReleased= true;
    }

    /**
     * Clears the callback before dropping the reference so the socket no longer reports to this
     * fragment; setReactivateFacilityV01 restores both.
     */
    private void setUnregisterNetCbV01() {
        if (mBaSearchWebsocket!= null) {
            mBaSearchWebsocket.setNetCb(null);
            mBaSearchWebsocket= null;
        }
    }

    /**
     * Only signals the daemon thread to stop; setReactivateFacilityV01 sets it live again.
     */
    private void setReleaseKeyDaemonV01() {
        if (mBaKeyInputDaemon!=null) {
            mBaKeyInputDaemon.setThreadLive(false);
        }
    }
}
