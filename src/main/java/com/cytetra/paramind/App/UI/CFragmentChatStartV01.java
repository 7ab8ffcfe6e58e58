/*
 * Drives the chat screen. It keeps a list of chat messages shown in a RecyclerView and sends chat,
 * session-list, rename, delete and user-setting requests over the activity's websocket through
 * CAppBAWsMsgCommonV01. Replies to requests sent with mHdlUpdateAcc come back through that one
 * Handler and are dispatched by the reply's mType. Streamed chunks and progress notes appear as
 * temporary "medium" and "progress" messages, and the final-answer handler removes them once real
 * answers are added. The session list is mapped by list position to session ids, and one session's
 * history loads when it is picked. The backend pieces (handler, websocket, user profile) must be
 * set up before any request is sent, because every send hands over mHdlUpdateAcc and most handlers
 * read mUserProfile.
 */
package com.cytetra.paramind.App.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CAppBACommonActV01;
import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemon;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppBAUserSettingNetV01;
import com.cytetra.paramind.App.BACommon.CAppGeneralGetterV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.BACommon.DATA.CAppBATypeStringCommonV01;
import com.cytetra.paramind.App.BACommon.IAppBASessionReloginV01;
import com.cytetra.paramind.App.BACommon.imgcontext.CAppBAImageContextV01;
import com.cytetra.paramind.App.Chat.CAppBAGetSpecificSessionReqV01;
import com.cytetra.paramind.App.Chat.CAppChatContext;
import com.cytetra.paramind.App.Chat.CAppChatMessage;
import com.cytetra.paramind.App.Chat.CAppChatMessageAdapter;
import com.cytetra.paramind.App.Chat.CAppChatSessionContextV01;
import com.cytetra.paramind.App.Chat.CAppChatStruRenameV01;
import com.cytetra.paramind.App.Context.CAppContextVerificationCode;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Env.CAppContext;
import com.cytetra.paramind.App.Learner.CAppChatGeneralTrunkReqV01;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Network.IPfNetWorkStateChange;
import com.cytetra.paramind.App.Searcher.CAppBAFullSearchRespIssueRptOnlineV02;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryLinkV01;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV02;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV03;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryNoteV01;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.CAppBASearchSettingUpdateReqV01;
import com.cytetra.paramind.App.Searcher.CAppBaChatRespV11;
import com.cytetra.paramind.App.Searcher.CAppBaRespMostCorrAnswer;
import com.cytetra.paramind.App.Searcher.CAppBaRespMostPossibleAnswer;
import com.cytetra.paramind.App.Searcher.CAppBaSearchOnlineRespExRef;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.UI.Common.Frag.CAppUiCommonFragmentMngV01;
import com.cytetra.paramind.App.UI.Common.Widget.CAppUiCommonRecyclerviewV01;
import com.cytetra.paramind.App.UI.base.text.CAppUiEffectSignalV01;
import com.cytetra.paramind.App.UI.base.text.CAppUiEffectTextGeneralV01;
import com.cytetra.paramind.App.Web.CAppWebUrl;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.Platform.UI.interaction.popup.menu.CPfPopupMenuV01;
import com.cytetra.paramind.Platform.UI.interaction.popup.menu.CPfUiPopupMenuParamV01;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as the websocket's network callback, so link changes arrive in
 * setNetworkStateChange and setUpdateInnerState. The search-builder hook returns null here because
 * this screen composes chat requests itself.
 */
public class CFragmentChatStartV01 extends Fragment implements IPfNetWorkStateChange, IAppRequestSearchBuilder, IAppBASessionReloginV01 {

    ConstraintLayout mlayout = null;
    View mView = null;
    RecyclerView recyclerView = null;
    EditText messageEditText = null;
    ImageButton sendButton = null;

    // navigator
    Button btDataspaceSelection = null;
    ImageView mivhistorySessionSelection = null;
    ImageView mivMenuSelection = null;
    ImageView mivConnectedAlertIcon = null;
    ImageView mivHome = null;
    ImageView mivBack = null;

    ImageView mivStop = null;
    ImageView mivPaste = null;
    ImageView mivClear = null;
    ImageView mivLogout = null;
    ImageView mivCopy = null;
    ImageView mivSetting = null;
    ImageView mivKeyboard = null;
    ImageView mivAimode = null;

    /**
     * Four data-space buttons, indexed as in mlsDataspaceData: 0 Online, 1 Private, 2 AIG, 3
     * Public. The background drawable of each button is its on/off state: custom_tablabel01 means
     * on and custom_tablabel05 means off.
     */
    Button [] mlsDsButton = new Button [4];
    TextView mtvTitle = null;
    /**
     * Popup and message-box helper taken from the activity during the common facility setup. It is
     * null until then, so popups need that setup to have run.
     */
    CPfUiAndroidMsg nmsgob = null;
    ImageView mivConnectedIcon = null;

    /**
     * Timing and stop signal for the character-by-character typing effect. setSetupRecvChatViewV01
     * sets both delays to 50 ms, and setAddNewUpdateAsGenerativeContentV01 raises its stop so a
     * running typing loop flushes its remaining text.
     */
    CAppUiEffectSignalV01 mSignalV01 = new CAppUiEffectSignalV01();
    /**
     * Last height applied to the input box, including the 80-pixel border added in
     * setApplyNewHeightOnTextChangeV01. Comparing against it skips layout updates when the text
     * height has not changed.
     */
    int miCurrentHeight = 0; // real-time edittext height

    // dataspace
    ArrayAdapter<String> mDsAdapter = null;
    ListView mlvDsWidget = null;

    ArrayAdapter<String> mSessionAdapter = null;
    ListView mlvSessionWidget = null;

    ArrayAdapter<String> mMenuAdapter = null;
    ListView mlvMenuWidget = null;

    CPfUiPopupMenuParamV01 popupMenuParamV01 = null;

    // select msgboxes
    ImageView mivAtlMsg = null;
    ImageView mivAtlPdfFile = null;
    ImageView mivAtlEntry = null;

    // messages to run in the view
    List<CAppChatMessage> mlsMessage = new ArrayList<CAppChatMessage>();
    /**
     * Context list sent with a chat request. It is rebuilt from mlsMessage for a new conversation,
     * replaced by follow-up notes when mFollowUpData is set, and cleared before each plain send.
     */
    ArrayList<CAppChatContext> mlsChatContext = new ArrayList<CAppChatContext>();
    CAppChatMessageAdapter mMessageAdapter = null;

    /**
     * Kept across sends. setTriggerRequestEntryV01 only takes its argument when this is empty, and
     * the send button sets it just before calling that method.
     */
    String mCurin = ""; // current input
    String mstrRspCache = ""; // response cache
    /**
     * Empty means no server session yet. The first request of a new conversation creates an id
     * with CAppBATypeStringCommonV01.setCreateChatIdV01; loading, deleting or starting a session
     * overwrites it.
     */
    String mChatId = ""; // current chat id

    String mstrRawQuestion = ""; // raw question request

    CAppBANetWebsocket mBaSearchWebsocket = null;
    CAppUserProfile mUserProfile = null;
    /**
     * Created once by setBuildMsgRspHandlerV01 and passed with each request, so replies are
     * delivered on the thread that built it.
     */
    Handler mHdlUpdateAcc = null;
    Gson mGson = new Gson();
    CAppBAKeyInputDaemon mBaKeyInputDaemon = null;
    String mCurSearchAction = "";
    MainActivity mInst = null;
    /**
     * True from a successful send until a final chat reply or a stop. The stop button only sends
     * its cancel request while this is true.
     */
    boolean mIfRequesting = false;
    Fragment selfobj = this;
    /**
     * Set to the last message index each time the context is rebuilt from the message list.
     */
    int mLastAnchor = 0;
    int mCount = 0;
    /**
     * Default height in pixels until setBuildBackEndV01 reads the real display height.
     */
    int mScreenHeight = 300;
    /**
     * True until the first request of a session is built. While true, the chat context is rebuilt
     * from mlsMessage and a chat id is created if none exists. Loading a stored session sets it to
     * false.
     */
    boolean mIfNewConversation = true;
    boolean mIfContextBased = true;
    boolean mIfReleased = false; // set once facilities have been released


    /**
     * Shared by two paths. The first input-height update always applies and then clears it, and
     * setLoadLastChatSessionInStartV01 shows the welcome text only while it is still true or the
     * list is empty.
     */
    boolean mIfStartInit = true;
    boolean mIfNeedReloadingSessionList = true;
    String [] mlsDataspaceData = new String[] {"Online", "Private", "AIG", "Public"};
    boolean bIfDsSelectionVisuable = false;
    boolean [] mbDataspaceSelection = new boolean[]{false, false, false, false};
    String [] mlsMenuData = new String[] {"Remove session"};
    boolean bIfMenuSelectionVisuable = false;
    boolean [] mbMenuSelection = new boolean[]{false};

    /**
     * One-shot flag. setUpdateInnerState sets it, so the next network callback only refreshes the
     * icon and activity reference and then clears it, skipping the alert and relogin handling.
     */
    boolean mIfNetStateKnow = false;
    boolean bIfSessionSelectionVisuable = false;
    /**
     * Index 0 is always "New Chat". Later indexes hold named sessions, and the array length is the
     * server list size plus one. For example, 3 sessions give a length of 4.
     */
    String [] mlsSessionName = null; // session name list
    /**
     * Set by the first session-list reply. It ends the retry loop of setInitiateSessionGetterV03.
     * It is read before being set, so setLoadLastChatSessionInStartV01 can tell the first reply
     * apart from later ones.
     */
    boolean mbIfGetSessionListResp = false;
    /**
     * Session id to its context, rebuilt on every list reply. The new-session marker id maps to
     * null, and a session click relies on that to start a fresh chat.
     */
    HashMap<String, CAppChatSessionContextV01> mdcSessionContext = new HashMap<String, CAppChatSessionContextV01>();
    /**
     * List position to session id. Position 0 holds mstrNewSessionid, and positions from 1 follow
     * the order in which names were written into mlsSessionName.
     */
    HashMap<Integer, String> mdcSessionPosMap = new HashMap<Integer, String>();
    String mstrAiMode = "gen"; // generative mode
    /**
     * Used only as a map key, so it must not equal any real session id.
     */
    String mstrNewSessionid = "<<newsessionid>>"; // new session id indicator
    boolean mIfDeepView = false; // set by follow up option "flt"
    String mstrName = ""; // current session name
    /**
     * Stored on the activity in onPause. onCreateView and onResume compare it with the saved image
     * context's source to decide whether this screen must restore its environment.
     */
    String mstrContextSig = "cs001"; // context signature for recovering
    int [] mlsScreenSize = null;

    /**
     * True until a user-setting reply has been applied. While true, every GetGeneral reply also
     * sends a GetUserSetting request. setCbSearchSettingRespV01 clears it, so the setting is
     * applied at most once per launch.
     */
    boolean mIfHandleSettingUpdate = true;
    /**
     * Server-side user setting from the last GetUserSetting reply, merged into the local search
     * setting by setUpdateBackendOnSearchSettingV01.
     */
    CAppBAUserSettingNetV01 mBaMsgUserSettingV01 = null;

    // load last session
    boolean bIfLoadLastSessionWithGetAll = true;

    public String getRawQuestion() {
        return mstrRawQuestion;
    }
    public void setRawQuestion(String mstrRawQuestion) {
        this.mstrRawQuestion = mstrRawQuestion;
    }

    /**
     * When set, the next send carries the follow-up flag and its context comes from this object's
     * target, notes and links rather than from the message list. A final answer or a new session
     * clears it.
     */
    CAppBASearchHistoryMngReqV02 mFollowUpData = null; // follow up object if has
    // test
    int mTestingId = 0;

    public CAppBASearchHistoryMngReqV02 getFollowUpData() {
        return mFollowUpData;
    }

    public void setFollowUpData(CAppBASearchHistoryMngReqV02 mFollowUpData) {
        this.mFollowUpData = mFollowUpData;
    }

    public List<CAppChatMessage> getMlsMessage() {
        return mlsMessage;
    }

    public void setMlsMessage(List<CAppChatMessage> mlsMessage) {
        this.mlsMessage = mlsMessage;
    }

    public void setAddNewMessage(CAppChatMessage newl) {
        this.mlsMessage.add(newl);
    }

    public void setClearMessage() { // clear all messages
        this.mlsMessage.clear();
    }

    public String getContextSig() {
        return mstrContextSig;
    }

    public void setContextSig(String mstrContextSig) {
        this.mstrContextSig = mstrContextSig;
    }

    @Override
    public void setNetworkStateChange(Boolean bINetState) { // react on network state
        Runnable rb = new Runnable() {
            @Override
            public void run() {
                CAppUiStateController.setUpdateWsLinkState(getContext(), mBaSearchWebsocket, mivConnectedIcon);
                setInitMinstV01(); // initial instance

                // A callback that follows setUpdateInnerState only clears the flag. Alert and
                // relogin handling wait for the next real change.
                if(mIfNetStateKnow == true) {
                    mIfNetStateKnow = false;
                    return;
                }

                // No websocket, or a closed one, shows the red alert and may start an automatic
                // relogin.
                if(mBaSearchWebsocket == null || mBaSearchWebsocket.getIfConnected() == false) {
                    setVisualizeConnectionAlert();

                    // relogin if allowed
                    setTriggerReloginConditionallyV01();
                }
                else
                {
                    // A live link hides the alert, resets both relogin counters and marks the REST
                    // login state, which setTriggerReloginConditionallyV01 checks for "logged"
                    // before relogging.
                    setInvisualizeConnectionAlert();

                    // update re-connection no
                    mInst.setNrOfRestReloginToInitial(); // rest relogin
                    mInst.setNrOfWsReloginToInitial(); // ws relogin
                    mInst.setRestLoginStateToRestLogined(); // restlogin state logged
                }
            }
        };

        // Needs the fragment attached. getActivity() returns null once it is detached.
        getActivity().runOnUiThread(rb);
    }

    /**
     * Relogs only when the activity allows it and the REST state is "logged". It counts one more
     * REST and websocket attempt, flags the login as automatic, and switches to the logout screen
     * with automatic logout set, which leads back into login.
     */
    private void setTriggerReloginConditionallyV01() {
        if(mInst.getIfReloginAllowed() == true && mInst.getRestLoginState().equals("logged") == true) {
            mInst.setAddRestCountRelogin();
            mInst.setAddWsCountRelogin();
            mInst.setIfAutomaticLogin(true);

            CFragmentCfLogout logoutView = new CFragmentCfLogout();
            logoutView.setIfAutomaticLogout(true);

            // relogin
            CAppUiElementOperation.setSwitchFragmentV1(this.getContext(), logoutView, mInst.getCurFrag());
        }
    }

    public CAppBANetWebsocket getBaSearchWebsocket() {
        return mBaSearchWebsocket;
    }

    /**
     * The argument must not be null, because this fragment is registered on it as the network
     * callback right away.
     */
    public void setBaSearchWebsocket(CAppBANetWebsocket baSearchWebsocket) {
        this.mBaSearchWebsocket = baSearchWebsocket;
        this.mBaSearchWebsocket.setNetCb(this);
    }

    /**
     * Builds the reply handler only once, so repeated view setups keep the same handler and any
     * requests still in flight still reach it.
     */
    private void setBuildMsgRspHandlerV01(){
        if(mHdlUpdateAcc == null) {
            try {
                // The no-argument Handler binds to the looper of the creating thread. It is built
                // on the UI thread here, so every reply branch may touch views directly.
                mHdlUpdateAcc = new Handler() {
                    @Override
                    public void handleMessage(Message Msgfromchild) // react on message receiving and do responsing
                    {
                        Bundle bd = Msgfromchild.getData();
                        // Each reply arrives as a Serializable under "key" whose text is the JSON
                        // of a CAppBAPacketResp. Gson turns it back into that object before
                        // dispatch.
                        Serializable srzTmp = bd.getSerializable("key");
                        Type typ = new TypeToken<CAppBAPacketResp>() {
                        }.getType();
                        CAppBAPacketResp resp = mGson.fromJson(srzTmp.toString(), typ);
                        String strRespType = resp.mType;
                        // "msgupdatev11" carries streamed chunks and progress, "SetGeneral" and
                        // "GetGeneral" carry session operations, "anychat" is the final chat
                        // answer, and "GetUserSetting" is the stored setting. Any other type is
                        // ignored.
                        switch (strRespType) {
                            case "msgupdatev11": // generative
                                setHandleIntermediateFeedbackV01(resp);
                                break;
                            case "SetGeneral": // general setter
                                setHandleGeneralSetterV01(resp);
                                break;
                            case "GetGeneral": // general getter
                                setHandleGeneralGetterV01(resp);

                                // The first GetGeneral reply of a launch also asks for the user
                                // setting. The setting reply clears mIfHandleSettingUpdate, which
                                // stops further requests.
                                if(mIfHandleSettingUpdate == true) {
                                    setInitiateSearchSettingUpdateV02("");
                                }

                                break;
                            case "anychat": // follow up response
                                setCbOnFollowRespV01(resp);
                                break;
                            case "GetUserSetting":
                                setCbSearchSettingRespV01(resp);
                                mInst.setIfInStartOfLogin(false); // first request user setting to update backend
                                break;
                            case "setUserSetting":
                                break;
                            default:
                                break;
                        } // switch
                    }
                };
            }
            catch( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    private void setCbSearchSettingRespV01(CAppBAPacketResp resp) {
        // Applies the server's user setting once per launch. It stores the raw setting on the
        // activity, merges it into the local search setting, clears the activity's pending-request
        // flag, and syncs the AI-mode icon with the merged value.
        try {
            if(this.mIfHandleSettingUpdate == false) {
                return;
            }

            if (resp.lsDataR != null) {
                mInst.setUserSettingV02(resp.lsDataR);
            }

            mBaMsgUserSettingV01 = resp.lsDataR.getUp();
            setUpdateBackendOnSearchSettingV01(mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting());
            mInst.setIfRequestUserSetting(false);
            // Cleared only after the merge succeeded. An exception above leaves it true, so the
            // next GetGeneral reply asks again.
            mIfHandleSettingUpdate = false;

            setUpdateAiModeFromUserSettingV01();
        }
        catch(Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }

    private void setHandleGeneralSetterV01(CAppBAPacketResp rspData) {
        // A SetGeneral reply with no data is shown as the error text or first candidate from the
        // exception part of the reply.
        if (rspData.lsDataV == null) {
            setHandleExceptionInFinalRespV01(rspData);
            return;
        }

        // The payload is a JSON string whose "t" field names the operation that was sent:
        // setRenameChatSessionV01 or setDeleteChatSessionV01.
        String strLsRsp = rspData.lsDataV.getResp();
        try {
            JSONObject jsonObject = new JSONObject(strLsRsp);
            String strType = jsonObject.getString("t");
            switch(strType) {
                case "setRenameChatSessionV01":
                    setProcessRenameSessionsV01(jsonObject);
                    break;
                case "setDeleteChatSessionV01":
                    setProcessDeleteSessionsV01(jsonObject);
                    // After a delete, the session list is fetched again so the removed entry
                    // disappears, and the chat items are shown again.
                    setSendGetAllSessionsReqV01(); // refresh session list
                    setReinstateRecvElementV01(); // reset to default
                    break;
                default:
                    break;
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }

    private void setHandleGeneralGetterV01(CAppBAPacketResp rspData) {
        // A GetGeneral reply with no data is shown through the same exception path as the other
        // replies.
        if (rspData.lsDataV == null) {
            setHandleExceptionInFinalRespV01(rspData);
            return;
        }

        String strLsRsp = rspData.lsDataV.getResp();
        // Captured before the flag is set below. The first list reply therefore passes false to
        // setLoadLastChatSessionInStartV01, and later replies pass true.
        boolean ifGetSessionListResp = mbIfGetSessionListResp;
        try {
            JSONObject jsonObject = new JSONObject(strLsRsp);
            String strType = jsonObject.getString("t");
            switch(strType) {
                case "getChatSessionListV01":
                    // "lsresp" is an array of session objects with "name", "sid" and "ctime";
                    // setProcessGetAllSessionsV01 rebuilds the list from it.
                    setProcessGetAllSessionsV01(jsonObject.getJSONArray("lsresp"));
                    mbIfGetSessionListResp = true;
                    mIfNeedReloadingSessionList = false;

                    // load last session
                    if(bIfLoadLastSessionWithGetAll == true) {
                        // Opens the last stored session only on the first list reply, and only
                        // when no follow-up request supplied the content.
                        setLoadLastChatSessionInStartV01(ifGetSessionListResp);
                        bIfLoadLastSessionWithGetAll = false;
                    }

                    break;
                case "getChatSpecificSessionV01":
                    // For a single session, "lsresp" holds the question and answer rounds. The
                    // whole object also carries "sid" and "title".
                    setProcessGetSpecifcicSessionsV01(jsonObject.getJSONArray("lsresp"), jsonObject);
                    break;
                default:
                    break;
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    } // setHandleGeneralGetterV01

    public boolean setBuildContextOnQueryV01(String strCmd) {
        // Returns false for blank input or any exception, which stops the send. Otherwise it
        // returns true; the context is rebuilt only for a new conversation without follow-up data,
        // and is left as it is in all other cases.
        try {
            String strQuery = CPfBaseString.setStripV01(strCmd);
            if (strQuery.length() == 0) {
                return false;
            }

            String type = "";
            String contentClass = ""; // content class
            int iIdx = 0;
            if (mIfNewConversation == true && mFollowUpData == null) {
                // Each message becomes a question ("q", sent by "me") or an answer ("a"). Answer
                // text that CAppWebUrl recognises as a URL gets the class "url", and everything
                // else gets "msg".
                mlsChatContext.clear();
                // compose chat context
                for (CAppChatMessage message : mlsMessage) {
                    if (message.getType().equals("me")) {
                        type = "q";
                    } else {
                        type = "a"; // answer
                    }

                    // neglect first meaningless content
                    if ((iIdx == 0 && message.getContentClass().equals("starter"))
                            || message.getContentClass().equals("medium") || message.getContentClass().equals("progress")
                            || message.getContentClass().equals("tip")) {
                        continue;
                    }

                    // Messages of class starter (first kept item only), medium, progress and tip
                    // are skipped above, so temporary stream text and tips never reach the server.
                    String msgcontent = message.getMsg();
                    if(CAppWebUrl.getIfUrlStringV01(msgcontent)) {
                        contentClass = "url";
                    }
                    else  // default message
                    {
                        contentClass = "msg";
                    }

                    CAppChatContext chatContext = null;
                    // Consecutive plain answers merge into one entry. For example, messages me
                    // "q1", bot "a1", bot "a2" give two entries: q "q1" and a "a1" with "a2"
                    // appended.
                    if (mlsChatContext.size() > 0) { // last context to merge into
                        chatContext = mlsChatContext.get(mlsChatContext.size() - 1);
                    }

                    // merge
                    if(chatContext != null && type.equals("a") && contentClass.equals("msg")) {
                        if(chatContext.getType().equals("a") && chatContext.getContentClass().equals("msg")) {
                            chatContext.setAppendMsg(msgcontent, null);
                        }
                        else {
                            CAppChatContext chatContextObj = new CAppChatContext(type, contentClass, msgcontent, "");
                            mlsChatContext.add(chatContextObj);
                        }
                    }
                    else {
                        CAppChatContext chatContextObj = new CAppChatContext(type, contentClass, msgcontent, "");
                        mlsChatContext.add(chatContextObj);
                    }

                    ++iIdx;
                }

                // Records where this context ends. It is -1 when the message list is empty.
                mLastAnchor = mlsMessage.size() - 1; // reset anchor
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        setTriggerClearnWorkV01();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Stores this screen's signature on the activity before release, so a restart can tell
        // that the chat screen was showing.
        mInst.setSignalOfContextImage(getContextSig());
        setTriggerClearnWorkV01();
        super.onPause();
    }

    @Override
    public void onStop() {
        setTriggerClearnWorkV01();
        super.onStop();
    }

    @Override
    public void onResume()
    {
        getContext();
        if(mInst == null) { // first assignment logic - keep main activity in all scope
            mInst = (MainActivity) getActivity();
        }

        super.onResume();

        // check if need to recover environment
        Handler hd = new Handler();
        hd.postDelayed(new Runnable() {
            public void run()
            {
                CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(mInst, getContextSig());
            }
        }, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // This local variable shadows the field, so the field keeps its old value on this path.
        MainActivity mInst = getInstV01();

        CAppBAImageContextV01 ctx = mInst.getImageContext();
        if(ctx != null && ctx.getSource().equals(getContextSig())) { // need recover environment for chatspace
            // Returns null when the restore finds that a fresh login is needed.
            mView = setHandleWakeupCaseV01(inflater, container, ctx, mInst);
            return mView;
        }
        else if(mFollowUpData != null && mView != null) { // follow up request
            setRunFollowupThreadV01();
            // The follow-up content replaces the start screen, so the last stored session must not
            // load over it.
            bIfLoadLastSessionWithGetAll = false; // disable loading last session
            return mView;
        }
        else { // normal case
            mView =  setLaunchMainFragOfChatStartV01(inflater, container);
            return mView;
        }
    }

    private View setLaunchMainFragOfChatStartV01(LayoutInflater inflater, ViewGroup container) {
        // Lets the next GetGeneral reply ask for the user setting again for this start.
        mIfHandleSettingUpdate = true; // need handle setting update of chat space
        // False means another screen took over (a lost websocket or a lost login), so no view is
        // returned.
        if (setBuldCommonFacilityV01() == false) {
            return null;
        }

        // A view kept from an earlier start is reused after the backend is rebuilt and the
        // data-space buttons are reset from the setting.
        if(setHandleExistingViewCaseV01() == true) { // exist view, reuse it
            return mView;
        }

        mView = inflater.inflate(R.layout.fragment_chat_start_v001, container, false);
        // The backend must exist before the UI is built, because view setup reads mUserProfile and
        // the websocket fields that it fills.
        setBuildBackendInNormalStartV01(); // build backend for normal creating view
        return setCreateNewUiComponentsV01();
    }

    private void setBuildBackendInNormalStartV01() {
        // Order: backend and reply handler, then the session-list retry thread, then the follow-up
        // replay one second later. Sends in the later steps need the handler from the first step.
        try {
            setBuildBackEndV01();
            setInitiateSessionGetterV03(); // it would reset session list
            setRunFollowupThreadV01();

            if (mFollowUpData != null) {
                bIfLoadLastSessionWithGetAll = false; // disable loading last session
            }
        }
        catch(Exception e) {
            Log.d("Error",  String.valueOf(e.getMessage()));
        }
    }

    private boolean setHandleExistingViewCaseV01() {
        // A non-null view means the UI components were already built, so only the backend and the
        // data-space state are refreshed.
        if (mView != null) {
            setBuildBackEndV03(); // build chat backend and init default ds
            setInitDsChoiceV01();
            return true;
        }
        return false;
    }

    private View setLaunchMainFragOfChatStartV02(LayoutInflater inflater, ViewGroup container) {
        // The restore path skips the user-setting request, since the setting was recovered from
        // the saved image context.
        mIfHandleSettingUpdate = false; // no need to handle setting update of chat space
        if(setBuldCommonFacilityV02(inflater, container) == false) {
            return null;
        }

        setBuildBackEndV03(); // build chat backend and init default ds
        if(mView != null) { // existing view
            setInitDsChoiceV01();
            return mView;
        }

        setInitiateSessionGetterV03(); // it would reset session list
        return setCreateNewUiComponentsV01();
    }

    /**
     * Rebuilds the backend and syncs the AI-mode icon, which needs mivAimode and mUserProfile to
     * be set already.
     */
    private void setBuildBackEndV03() {
        setBuildBackEndV01();
        setUpdateAiModeFromUserSettingV01();
    }

    /**
     * Recomputes the send button's top margin from the screen width and then requests a new layout
     * and redraw for the main widgets. Every widget field used here must already be bound.
     */
    private void setAdjustChatButtonLayoutV01() {
        mlsScreenSize = CAppContext.getScreenSize(getContext());
        if(mlsScreenSize == null || mlsScreenSize[0] <= 0) {
            return;
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) sendButton.getLayoutParams();
        int iRatio = mlsScreenSize[0] / 2214;
        int iSendButtonTopMargin = 700 * iRatio; // height
        params.topMargin = iSendButtonTopMargin;

        sendButton.setLayoutParams(params);
        sendButton.requestLayout(); // redraw
        sendButton.invalidate();

        // whole adjustment
        recyclerView.requestLayout();
        recyclerView.invalidate();

        // navigator
        btDataspaceSelection.requestLayout();
        btDataspaceSelection.invalidate();

        mlvDsWidget.requestLayout();
        mlvDsWidget.invalidate();

        mlvSessionWidget.requestLayout();
        mlvSessionWidget.invalidate();

        mivHome.requestLayout();
        mivHome.invalidate();

        mivLogout.requestLayout();
        mivLogout.invalidate();

        messageEditText.requestLayout();
        messageEditText.invalidate();

        mivhistorySessionSelection.requestLayout();
        mivhistorySessionSelection.invalidate();

        mivConnectedIcon.requestLayout();
        mivConnectedIcon.invalidate();

        mivConnectedAlertIcon.requestLayout();
        mivConnectedAlertIcon.invalidate();

        // bigger
        mlayout.requestLayout();
        mlayout.invalidate();
    }

    private void setAdjustLayoutOfWholeV01() {
        // Rebuilds the activity's main-frame layout params and pins the core area to the parent's
        // top and bottom.
        mInst.setBuildConstaintlayoutParamOfMainFrameCmpV01();

        // overall
        ConstraintLayout.LayoutParams cstparam = mInst.getConstraintLayoutParamCoreV01();
        cstparam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        cstparam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        mInst.setConstraintLayoutParamOfCoreV01(cstparam);
    }

    /**
     * Null-safe fill-in for the activity reference. Network callbacks can arrive before onResume
     * has set it.
     */
    private void setInitMinstV01() {
        if(mInst == null) {
            mInst = (MainActivity) getActivity();
        }
    }

    private void setReactivateFacilityV01()
    {
        try {
            if (mBaKeyInputDaemon != null) {
                mBaKeyInputDaemon.setThreadLive(true);
            }

            CAppBANetWebsocket ws = mInst.getBaSearchWebsocket();
            mBaSearchWebsocket = ws;
            if (mBaSearchWebsocket != null) {
                mBaSearchWebsocket.setNetCb(this);
            }
        }
        catch(Exception e) {
            Log.d("Eroor",  String.valueOf(e.getMessage()));
        }
    }

    private void setTriggerRequestEntryV01(String curin) {
        // Keeps an already set input and only falls back to the argument when none is pending. An
        // input that is still empty after that shows a tip and sends nothing.
        if(mCurin.length() == 0) {
            mCurin = curin;
        }

        if(mCurin.length() == 0) {
            nmsgob.setPopupTipMsgBoxV001("Invalid content", "Nothing found", this);
            return;
        }

        // handle path entry
        setSendUserQueryV01();
    }

    private void setSendUserQueryV01() { // send query to server
        setSendChatRequestV02(mCurin);
    }

    private void setSendRenameSessionReqV01(String strName) {
        // Renaming needs a server session id. A chat that has not been sent yet is renamed only
        // locally.
        try { // send rename session
            if(mChatId.length() == 0) {
                return;
            }

            // Clearing the response cache before each send means the reply that follows starts
            // from empty text.
            getGsonV01();
            mstrRspCache = "";
            CAppChatStruRenameV01 renameSession = new CAppChatStruRenameV01();
            renameSession.setObjType("setRenameChatSessionV01");
            renameSession.setSid(mChatId);
            renameSession.setNewname(strName);

            // request content
            String strContent = mGson.toJson(renameSession);
            setSendGeneralReqV01(strContent, "SetGeneral");

            Log.d("msg has been sent", "session name update");
        }
        catch(Exception e) {
            Log.d("Error",  String.valueOf(e.getMessage()));
        }
    }

    private void setSendDeleteSessionReqV01() {
        // Sends the delete for the current session, then starts a new local session right away
        // without waiting for the reply. The SetGeneral reply later refreshes the list.
        if(mChatId.length() == 0) {
            return;
        }

        getGsonV01();
        mstrRspCache = "";
        CAppChatStruRenameV01 renameSession = new CAppChatStruRenameV01();
        renameSession.setObjType("setDeleteChatSessionV01");
        renameSession.setSid(mChatId);

        // request content
        String strContent = mGson.toJson(renameSession);
        setSendGeneralReqV01(strContent, "SetGeneral");

        // create a new session
        mIfNeedReloadingSessionList = true;
        // Cleared before setCreateNewChatSessionV01, so that call stores an empty last-chat id and
        // the deleted session is not reopened on the next start.
        mChatId = ""; // reset chat id
        setCreateNewChatSessionV01();
    }

    private void setSendGetAllSessionsReqV01() {
        // Asks for all sessions. The reply comes back as GetGeneral with "t" set to
        // getChatSessionListV01.
        getGsonV01();
        mstrRspCache = "";
        CAppGeneralGetterV01 baGetter = new CAppGeneralGetterV01();
        baGetter.setObjType("getChatSessionListV01");

        // request content
        String strReq = mGson.toJson(baGetter);
        setSendGeneralReqV01(strReq, "GetGeneral");
    }

    private void setSendGetSpecifciSessionsReqV01(String strSid) {
        // The session id is serialised to JSON first and then carried as a string inside the
        // getter object, so the request holds JSON nested within JSON.
        getGsonV01();
        mstrRspCache = "";
        CAppBAGetSpecificSessionReqV01 sessionJson = new CAppBAGetSpecificSessionReqV01();
        sessionJson.setSid(strSid);
        String strCtn = mGson.toJson(sessionJson);

        CAppGeneralGetterV01 baGetter = new CAppGeneralGetterV01();
        baGetter.setObjType("getChatSpecificSessionV01");
        baGetter.setContent(strCtn);

        // request content
        String strReq = mGson.toJson(baGetter);
        setSendGeneralReqV01(strReq, "GetGeneral");
    }

    private void setSendChatRequestV02(String curin) { // send chat request
        // Builds the chat request from the input and context. A null build (blank input, no view
        // data or no chat id) sends nothing, and the request flags stay as they were.
        getGsonV01();

        // clear response cache
        mstrRspCache = "";

        // send content query
        CAppChatGeneralTrunkReqV01 newContextJson = setBuildStandardChatRequestV01(curin);
        if(newContextJson == null) {
            return;
        }

        newContextJson.setChatId(mChatId);

        // assign ifFollowUp to update target of follow up data
        if (mFollowUpData != null) {
            // Marks the request as a follow-up, so the server updates the target of the follow-up
            // data.
            newContextJson.setIfFollowup(true);
        }

        String strReq = mGson.toJson(newContextJson);
        setSendGeneralReqV01(strReq, "anychat");
    }

    private void setSendGeneralReqV01(String strContent, String strTaskType) {
        // send content query
        CAppBAWsMsgRequestClassV01 objParam = new CAppBAWsMsgRequestClassV01(strContent, strTaskType, mHdlUpdateAcc, null, (MainActivity) getActivity());
        objParam.setIfUseCallbackToBuildReqPacket(false); // no call-back to build request packet
        objParam.setTaskType(strTaskType);
        objParam.setIfUseCacheToResp(false); // no need cache
        objParam.setMsgProcModeToNew();

        CAppBAWsMsgReq request = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV05p01(objParam);
        // A null request means nothing was sent, so the in-progress flag and the stop icon are
        // left unchanged.
        if (request != null) {
            mCurSearchAction = request.getRequestType();
            mIfRequesting = true;

            // show active stop icon
            if (mivStop != null) {
                // The coloured stop icon marks a stoppable request.
                // setIndicateNoChatRequestOngoingV01 turns it grey again.
                Drawable drawable = getContext().getDrawable(R.drawable.ic_stopwork_std);
                mivStop.setImageDrawable(drawable);
            }
        }
    }

    private void getGsonV01() {
        // get gson
        if(mGson == null) {
            MainActivity mInst = (MainActivity)getActivity();
            mGson = mInst.getGson();
        }
    }

    private CAppChatGeneralTrunkReqV01 setBuildStandardChatRequestV01(String curin) {
        // Builds the request in three steps: context from the messages, the base request with data
        // spaces and mode, then the chat id. Any step can return null, which cancels the send.
        if(setBuildContextOnQueryV01(curin) == false) { // build context from message boxes
            return null;
        }

        CAppChatGeneralTrunkReqV01 newContextJson = setAnalyseContextTypeV01(); // analyze if hybrid
        if (newContextJson == null) {
            return null;
        }

        // compose query content
        if(mIfNewConversation == true) {
            // Creates an id only once per conversation. The flag is then cleared, so later sends
            // reuse the same id.
            if(this.mChatId.length() == 0) {
                String newid = CAppBATypeStringCommonV01.setCreateChatIdV01();
                if(newid.length() == 0) {
                    // An empty generated id means no id could be created, and the send is dropped
                    // with a notice.
                    Toast.makeText(this.getContext(), "Running error in current android", Toast.LENGTH_SHORT).show();
                    return null;
                }
                this.mChatId = newid;
            }

            newContextJson.setChatId(this.mChatId);
            mIfNewConversation = false;
        }
        else {
            if (this.mChatId == null || this.mChatId.length() == 0) { // empty check
                // A continued conversation must already have an id, because it came from a loaded
                // session or an earlier send.
                Toast.makeText(this.getContext(), "Data error found", Toast.LENGTH_LONG).show();
                return null;
            }

            newContextJson.setChatId(this.mChatId);
        }

        // Replaces the request text taken from the input box in setAnalyseContextTypeV01. The send
        // button clears that box before this runs.
        newContextJson.setReq(curin);
        newContextJson.setChatContext(mlsChatContext); // how to mark each context
        return newContextJson;
    }

    private CAppChatGeneralTrunkReqV01 setAnalyseContextTypeV01() {
        // Collects the enabled data spaces from the buttons, the current AI mode and the title
        // shown as the session name. Any exception yields null, which cancels the send.
        try {
            CAppChatGeneralTrunkReqV01 newContextJson = new CAppChatGeneralTrunkReqV01();
            ArrayList<String> nrReq = newContextJson.getDataSpace();
            setAssignDsV02(nrReq);
            // With no button on, it tells the user and falls back to AIG rather than sending an
            // empty data-space list.
            if(nrReq.size() == 0) {
                nmsgob.setPopupTipMsgBoxV001("No data space specified", "No data space selected, will use AIG as default.", this);
                nrReq.add("AIG");
            }

            newContextJson.setDataSpace(nrReq);
            newContextJson.setReq(this.messageEditText.getText().toString());
            newContextJson.setChatmode(this.mstrAiMode);
            newContextJson.setSessionName(mtvTitle.getText().toString());
            return newContextJson;
        }
        catch(Exception e) {
            Log.e("CFragmentChatStartV01", "Error in setAnalyseContextTypeV01: " + e.getMessage());
            return null;
        }
    }

    private void setAssignDsV02(ArrayList<String> lsType) {
        // Reads on/off from each button's background in button order. For example, Online and AIG
        // on gives ["Online", "AIG"].
        if(isButtonBackgroundCustom01(0) == true) {
            lsType.add("Online");
        }

        // to check private
        if(isButtonBackgroundCustom01(1) == true) {
            lsType.add("Private");
        }

        // to check Ai
        if(isButtonBackgroundCustom01(2) == true) {
            lsType.add("AIG");
        }

        // public
        if(isButtonBackgroundCustom01(3) == true) {
            lsType.add("Public");
        }
    }

    private void setBuildGeneralUicomponentsV01() {
        // Binds the navigator and the three popup lists, then makes the root layout clickable and
        // focusable so it can take focus away from the input box.
        try {
            setSetupNavigatorV01();
            setSetupDsListviewV01(); // nav vis ctrl dataspace listview
            setSetupSessionListviewV01(); // nav vis ctrl session listview
            setSetupMenuListviewV01(); // nav vis ctrl menu listview

            // whole layout
            mlayout = (ConstraintLayout) mView.findViewById(R.id.id_cst001_ll);
            mlayout.setClickable(true);
            mlayout.setFocusable(true);
            mlayout.setFocusableInTouchMode(true);
        }
        catch(Exception e) {
            Log.d("Error",  String.valueOf(e.getMessage()));
        }
    }

    private void setInitDsChoiceV01() {
        // Copies the four data-space flags from the search setting onto the buttons and the list
        // checks. It needs mlsDsButton, mlvDsWidget and mUserProfile to be set first.
        final int TARGET_BUTTON_IDX1 = 0; // online
        final int TARGET_BUTTON_IDX2 = 1; // private
        final int TARGET_BUTTON_IDX3 = 2; // aig
        final int TARGET_BUTTON_IDX4 = 3; // public

        CAppCyteTraSearchSetting appCyteTraSearchSetting = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        if(appCyteTraSearchSetting.getIfChatDsOnline() == true) {
            this.setEnableButtonV01(TARGET_BUTTON_IDX1);
        }
        else {
            this.setDisableButtonV01(TARGET_BUTTON_IDX1);
        }

        // private button
        if(appCyteTraSearchSetting.getIfChatDsPrivate() == true) {
            this.setEnableButtonV01(TARGET_BUTTON_IDX2);
        }
        else {
            this.setDisableButtonV01(TARGET_BUTTON_IDX2);
        }

        // aig button
        if(appCyteTraSearchSetting.getIfChatDsAig() == true) {
            this.setEnableButtonV01(TARGET_BUTTON_IDX3);
        }
        else {
            this.setDisableButtonV01(TARGET_BUTTON_IDX3);
        }

        // setup button for public
        if(appCyteTraSearchSetting.getIfChatDsPublic() == true) {
            this.setEnableButtonV01(TARGET_BUTTON_IDX4);
        }
        else {
            this.setDisableButtonV01(TARGET_BUTTON_IDX4);
        }
    }

    private void setDisableButtonV01(int iIdx) {
        // The off state is the custom_tablabel05 background plus an unchecked list row at the same
        // index.
        mlsDsButton[iIdx].setBackground(getContext().getDrawable(R.drawable.custom_tablabel05));
        mlvDsWidget.setItemChecked(iIdx, false);
    }

    private void setEnableButtonV01(int iIdx) {
        // The on state is the custom_tablabel01 background plus a checked list row at the same
        // index.
        mlsDsButton[iIdx].setBackground(getContext().getDrawable(R.drawable.custom_tablabel01));
        mlvDsWidget.setItemChecked(iIdx, true);
    }

    private boolean isButtonBackgroundCustom01(int iIdx) {
        // Drawables loaded separately are different objects, so their shared ConstantState is
        // compared instead. Any null on either side counts as off.
        Drawable initial = mlsDsButton[iIdx].getBackground(); // Get the actual button (its default background drawable).
        Drawable custom = getContext().getDrawable(R.drawable.custom_tablabel01); // Get your custom one.
        return initial != null && initial.getConstantState() != null && custom != null && custom.getConstantState() != null && initial.getConstantState().equals(custom.getConstantState());
    }

    private boolean isButtonBackgroundCustom05(int iIdx) {
        // Same comparison against the off drawable.
        Drawable initial = mlsDsButton[iIdx].getBackground(); // Get the actual button (its default background drawable).
        Drawable custom = getContext().getDrawable(R.drawable.custom_tablabel05); // Get your custom one.
        return initial != null && initial.getConstantState() != null && custom != null && custom.getConstantState() != null && initial.getConstantState().equals(custom.getConstantState());
    }

    private void setHideAllPopupV01() {
        // Closes the keyboard and any open popup list.
        setHideSoftInputV01();
        setHidePoplistV01();
    }

    private void setHidePoplistV01() {
        // Only visible lists are changed. Lists still GONE from setup stay GONE.
        if(mlvDsWidget.getVisibility() == View.VISIBLE) {
            mlvDsWidget.setVisibility(View.INVISIBLE);
        }

        if(mlvSessionWidget.getVisibility() == View.VISIBLE) {
            mlvSessionWidget.setVisibility(View.INVISIBLE);
        }

        if(mlvMenuWidget.getVisibility() == View.VISIBLE) {
            mlvMenuWidget.setVisibility(View.INVISIBLE);
        }
    }

    private void setSetupDsListviewV01() {
        // The popup helper binds mDsAdapter and the four names to the list. The item clicks are
        // wired in setSetupDataSpaceV01.
        mlvDsWidget = (ListView) mView.findViewById(R.id.id_ssv01_lvdataspace);
        CPfUiPopupMenuParamV01 popupMenuParam = new CPfUiPopupMenuParamV01();
        popupMenuParam.setAdapter(mDsAdapter);
        popupMenuParam.setContext(getContext());
        popupMenuParam.setMlvWidget(mlvDsWidget);
        popupMenuParam.setData(mlsDataspaceData);
        CPfPopupMenuV01.setSetupPopupMenuAdapterV01(popupMenuParam);

        // setup click event
        setSetupDataSpaceV01();
    }

    private void setSetupSessionListviewV01() {
        // Starts hidden. The list itself is filled when a session-list reply arrives.
        mlvSessionWidget = (ListView) mView.findViewById(R.id.id_ssv01_lvsession);
        mlvSessionWidget.setVisibility(View.GONE); // set invisible
        mlvSessionWidget.setAdapter(mSessionAdapter);

        // set session list
        setSetupSessionListV01();
    }

    private void setSetupMenuListviewV01() {
        mivMenuSelection = (ImageView) mView.findViewById(R.id.id_cst001_menu);
        // The menu icon toggles its list. Opening it hides the other two lists and the chat items,
        // and closing it shows the chat items again.
        mivMenuSelection.setOnClickListener(new View.OnClickListener() { // add click event
            @Override
            public void onClick(View v) { // group click listener
                bIfMenuSelectionVisuable = !bIfMenuSelectionVisuable;
                if (bIfMenuSelectionVisuable == true) {
                    mlvMenuWidget.setVisibility(View.VISIBLE);
                    mlvDsWidget.setVisibility(View.INVISIBLE);
                    mlvSessionWidget.setVisibility(View.INVISIBLE);
                    setHideRecvChatV01();
                }
                else {
                    mlvMenuWidget.setVisibility(View.INVISIBLE);
                    setUnhideRecvChatV01();
                }
            }
        });
        mivMenuSelection.setVisibility(View.VISIBLE);

        mlvMenuWidget = (ListView) mView.findViewById(R.id.id_ssv01_lvmenu);
        mlvMenuWidget.setVisibility(View.GONE); // set invisible

        CPfUiPopupMenuParamV01 popupMenuParam = new CPfUiPopupMenuParamV01();
        popupMenuParam.setAdapter(mMenuAdapter);
        popupMenuParam.setContext(getContext());
        popupMenuParam.setMlvWidget(mlvMenuWidget);
        popupMenuParam.setData(mlsMenuData);
        CPfPopupMenuV01.setSetupPopupMenuAdapterV01(popupMenuParam);

        // set menu list
        setSetupMenuListV01();
    }

    private void setSetupMenuListV01() {
        // Each tap hides the menu and every other popup first, so the chat list is back in view
        // before any action.
        mlvMenuWidget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // update checked
                    mlvMenuWidget.setItemChecked(position, false); // let it disappear soon
                    mlvMenuWidget.setVisibility(View.INVISIBLE); // hide it

                    // make up hidden ones
                    setHideAllPopupV01();
                    setToggleRecyclerviewVisuabilityV01(View.VISIBLE);

                    // Position 0 is the only entry, "Remove session", which asks for confirmation
                    // before deleting.
                    if(position == 0) { // remove session
                        setConfirmToDeleteSessionV02();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setToggleRecyclerviewVisuabilityV01(int iOp) {
        recyclerView.setVisibility(iOp);
    }

    private void setConfirmToDeleteSessionV02() {
        // The handler passed to the yes/no dialog flags the list for reloading, sends the delete,
        // closes the keyboard and shows the chat items again.
        Handler hdl = new Handler() {
            @Override
            public void handleMessage(Message Msgfromchild) {
                mIfNeedReloadingSessionList = true;
                setSendDeleteSessionReqV01();
                setHideKeyboardV01();
                setReinstateRecvElementV01();
            }
        };

        nmsgob.setStrDefaultTipButtonText("Ok");
        nmsgob.setStrDefaultTipButtonTextNeg("Cancel");
        nmsgob.getYesnoChoiceV001(this.getContext(), "Please confirm:", "Are you sure you want to delete this chat session(data is not recoverable)?", hdl);
    }

    private void setConfirmToDeleteSessionV01() {
        // Edit-box version of the delete confirmation. Ok sends the delete and Cancel only closes
        // the keyboard.
        IPfUiActOkCancel actobj = new IPfUiActOkCancel() {
            @Override
            public boolean setExecAct() { // hide keyboard
                setHideKeyboardV01();
                return false;
            }

            @Override
            public boolean setExecActOnOk(Object obj) {
                setSendDeleteSessionReqV01();
                setHideKeyboardV01();
                return true;
            }
            @Override
            public boolean setExecActOnCancel() {
                setHideKeyboardV01(); // keyboard
                return false; // don't inform upper layer
            }
        };
        CPfUiAndroidMsgPopupParamV01 param = new CPfUiAndroidMsgPopupParamV01("Confirm", "Are you sure you wang to delete this chat session(data is not recoverable)?", "", this.getContext(), actobj);

        // show the box
        nmsgob.setPopupEditBoxV01(param);
    }

    private void setHideSoftInputV01() {
        // Needs the view to be attached to a window, since the keyboard is closed for the view's
        // window token.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    private void setSetupNavigatorV01() {
        // setup click for home
        mivHome = (ImageView) mView.findViewById(R.id.id_cst001_home);
        // Home turns off opening chat directly, saves the profile, marks it for cloud upload, and
        // switches to the search start screen.
        mivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // to home
                try {
                    CAppCyteTraSearchSetting appCyteTraSearchSetting = mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting();
                    appCyteTraSearchSetting.setIfGoChatDirectly(false); // don't open chat directly next time

                    // update userprofile
                    mInst.setUpdatingUserprofile();
                    mInst.setIfUploadSettingToCloud(true);

                    CAppUiCommonFragmentMngV01.setSwitchToSearchStartViewV03(CFragmentChatStartV01.this.getContext(), (MainActivity) getActivity(), "ChatStart");
                } catch (IOException e) {
                    Log.d("Error", String.valueOf(e.getMessage()));
                    // A profile save failure only logs and leaves follow-up mode. The switch above
                    // is skipped in that case.
                    setClearFollowupModeV01();
                }
            }
        });

        // back
        mivBack = (ImageView) mView.findViewById(R.id.id_cst001_goback);
        mivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // go back on pressed
                try {
                    // Back pops the activity's fragment back stack.
                    getActivity().getSupportFragmentManager().popBackStack();
                } catch (Exception e) {
                    Log.d("Error", String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void setSetupRecvChatViewV01() {
        // setup msg exhibition
        setSetupEditTextV01();

        // setup view box
        mMessageAdapter = new CAppChatMessageAdapter(mlsMessage);
        // The adapter is built over mlsMessage, so the handlers below add to that list and then
        // notify the adapter.
        setSetupRecycerviewV01();

        //click event
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHideSoftInputV01();
            }
        });


        // setup title
        setSetupSessionTitleV01();

        // setup others
        setSetupQuerySendV01();
        setSetupQueryEndV01();
        setSetupAimodeV01();
        setSetupPasteClipboardV01();
        setSetupClearInputV01();
        setSetupCopyV01();
        setSetupSettingV01();
        setSetupHideKeyboardV01();
        setSetupLogoutV01();
        setSetupAtlMsgV01();
        setSetupAtlFilePdfV01();
        setSetupAtlEntryV01();
        setSetupScrollToTopV01();

        mSignalV01.setPeriod(50); // typing period per character
        mSignalV01.setStartPeriod(50); // delay before typing starts
    } // setSetupRecvChatViewV01

    private void setSetupScrollToTopV01() {
        (mView.findViewById(R.id.id_cst001_scroll_top)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setScrollToTopV01();
            }
        }); // setOnClickListerner

        (mView.findViewById(R.id.id_cst001_scroll_bottom)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setScrollToBottomV01();
            }
        }); // setOnClickListerner

        (mView.findViewById(R.id.id_cst001_scroll_pageup)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recyclerView != null) {
                    String strNoData = "No page to scroll up";
                    // Paging needs at least two messages. Otherwise a short notice is shown.
                    int nItems = mMessageAdapter.getItemCount() - 1;
                    if(nItems <= 0) {
                        Toast.makeText(getContext(), strNoData, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    CAppUiCommonRecyclerviewV01.setScrollPageUpV20(recyclerView);
                }
            }
        }); // setOnClickListerner

        (mView.findViewById(R.id.id_cst001_scroll_pagedown)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recyclerView != null) {
                    String strNoData = "No page to scroll down";
                    int nItems = mMessageAdapter.getItemCount() - 1;
                    if (nItems <= 0) {
                        Toast.makeText(getContext(), strNoData, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The last index is passed so paging down cannot go past the final message.
                    CAppUiCommonRecyclerviewV01.setScrollPageDownV20(recyclerView, nItems);
                }
            }
        }); // setOnClickListerner
    }

    private void setScrollToTopV01() {
        if(recyclerView == null) {
            return;
        }

        // For example, 5 messages give nItems 4, so bottom scrolls to index 4 and top to index 0.
        int nItems = mMessageAdapter.getItemCount() - 1;
        if(nItems <= 0) {
            return;
        }

        CAppUiCommonRecyclerviewV01.setScrollToPositionWithOffsetV01(recyclerView, 0, 0);
    }

    private void setScrollToBottomV01() {
        if(recyclerView == null) {
            return;
        }

        int nItems = mMessageAdapter.getItemCount() - 1;
        if(nItems <= 0) {
            return;
        }

        CAppUiCommonRecyclerviewV01.setScrollToPositionWithOffsetV01(recyclerView, nItems, 0);
    }

    private void setScrollPageUpV02() {
        // Steps one item above the first visible one, never below 0.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if(layoutManager != null) {
            int iTarPos = Math.max(0, layoutManager.findFirstVisibleItemPosition() - 1);
            recyclerView.smoothScrollToPosition(iTarPos);
        }
    }

    private void setScrollPageUpV01() {
        // Pages by the number of items on screen. For example, first visible 20 with 8 children on
        // screen goes to item 12.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if(layoutManager != null) {
            int page_size = layoutManager.getChildCount();
            int newPosition = Math.max(0, layoutManager.findFirstVisibleItemPosition() - page_size);
            recyclerView.smoothScrollToPosition(newPosition);
        }
    }

    private void setScrollPageDownV02(int iItemNo) {
        // Steps one item past the last visible one, capped at the last index.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if(layoutManager != null) {
            int iEndPos = layoutManager.findLastVisibleItemPosition() + 1;
            int iTarPos = Math.min(iItemNo, iEndPos);
            recyclerView.smoothScrollToPosition(iTarPos);
        }
    }

    private void setScrollPageDownV01(int iItemNo) {
        // Pages down by the items on screen. For example, first visible 4 with 8 children goes to
        // item 12, capped at iItemNo.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if(layoutManager != null) {
            int page_size = layoutManager.getChildCount();
            int newPosition = Math.min(iItemNo, layoutManager.findFirstVisibleItemPosition() + page_size);
            recyclerView.smoothScrollToPosition(newPosition);
        }
    }

    private void setSetupAtlMsgV01() { // initial set atl
        // Opens the topic editor with the current input as its starting text.
        mivAtlMsg = (ImageView) mView.findViewById(R.id.id_cst001_atlmsg);
        mivAtlMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = messageEditText.getText().toString().trim();

                // launch section to edit recent text
                CFragmentAtlTopicV001 atlTopic = new CFragmentAtlTopicV001();
                atlTopic.setObjContent(content);
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), (Fragment) atlTopic, ((MainActivity) getActivity()).getCurFrag());
            }
        });
    }

    private void setSetupAtlFilePdfV01() {
        // Opens the first step of the PDF flow in place of the current screen.
        mivAtlPdfFile = (ImageView) mView.findViewById(R.id.id_cst001_atlfile);
        mivAtlPdfFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // launch pdf file section
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), (Fragment) new CFragmentAtlPdfStep1V001(), ((MainActivity) getActivity()).getCurFrag());
            }
        });
    }


    private void setSetupAtlEntryV01() {
        // Selects the interest tab in the bottom bar before switching, so the bar matches the
        // entry screen.
        mivAtlEntry = (ImageView) mView.findViewById(R.id.id_cst001_atlurl);
        mivAtlEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // switch bottom navigation bar
                MainActivity mainAct = (MainActivity) getActivity();
                mainAct.setNavBottomSelectedItem(R.id.id_Myinterest);

                // update UI
                MainActivity mInst = getInstV01();

                // launch entry section
                CFragmentAtlEntryV001 fragtarget = new CFragmentAtlEntryV001();
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), (Fragment) fragtarget, mInst.getCurFrag());
            }
        });
    } // setSetupAtlEntryV01

    private void setSetupSessionTitleV01() {
        // Tapping the title opens a name box. A valid new name updates the title and mstrName and
        // sends a rename for the current session.
        this.mtvTitle = (TextView) mView.findViewById(R.id.id_cst001_title);
        this.mtvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // rename session
                IPfUiActOkCancel actobj = new IPfUiActOkCancel() {
                    @Override
                    public boolean setExecAct() { // hide keyboard
                        setHideKeyboardV01();
                        return false;
                    }

                    @Override
                    public boolean setExecActOnOk(Object obj) {
                        // Blank or unchanged names return false after a tip. A valid name returns
                        // true once the rename has been sent.
                        String newname = ((String)obj).trim();
                        if(newname.length() == 0) {
                            nmsgob.setPopupTipMsgBoxV001("No input!", "No name found", selfobj);
                            setHideKeyboardV01();
                            return false;
                        }

                        // in case that no need to change
                        if(newname.equals(mstrName)) {
                            nmsgob.setPopupTipMsgBoxV001("Same name!", "No change on name", selfobj);
                            setHideKeyboardV01();
                            return false;
                        }

                        setTitleOfSessionV01(newname);
                        mstrName = newname;

                        // send title renaming request
                        setSendRenameSessionReqV01(newname);
                        setHideKeyboardV01();
                        return true;
                    }
                    @Override
                    public boolean setExecActOnCancel() {
                        setHideKeyboardV01(); // keyboard
                        return false; // don't inform upper layer
                    }
                };
                CPfUiAndroidMsgPopupParamV01 param = new CPfUiAndroidMsgPopupParamV01("New chat name", "", "", getContext(), actobj);

                // show the box
                nmsgob.setPopupEditBoxV01(param);
            }
        });
        // Seeds the current name from the layout's title text, so renaming to that same text
        // counts as unchanged.
        mstrName = this.mtvTitle.getText().toString();
    }

    private void setTitleOfSessionV01(String strName) {
        // set title
        mtvTitle.setText(strName);
    }

    private void setSetupLogoutV01() {
        // setup click for logout
        mivLogout = (ImageView) mView.findViewById(R.id.id_cst001_logout);
        mivLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getContext()).setIfAutomaticLogin(false); // explicit logout instead of auto login
                // update UI
                CFragmentCfLogout logoutView = new CFragmentCfLogout();
                logoutView.setIfAutomaticLogout(true);

                mInst.setRestLoginState("logout");
                setClearFollowupModeV01(); // 清理当前follwup状态

                // relogin
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), logoutView, ((MainActivity) getActivity()).getCurFrag());
            }
        });
    }

    private void setSetupEditTextV01() {
        // The text watcher below closes popups when typing starts and grows the box as lines are
        // added.
        messageEditText = (EditText) mView.findViewById(R.id.id_cst001_etmessage);
        messageEditText.setVisibility(View.VISIBLE);

        messageEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // lv hide needs to be at the beginning
                setHidePoplistV01();
                // The chat list is shown again in case a popup had hidden it.
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // set to get text height after changed
                int iHeight = CAppUiEffectTextGeneralV01.setTextviewToMultilineV01(messageEditText);

                // update height
                setApplyNewHeightOnTextChangeV01(iHeight);
            }
        });
    }

    private void setApplyNewHeightOnTextChangeV01(int iHeight) {
        // The box height is the text height plus an 80-pixel border. For example, text 120 gives
        // 200. An unchanged height is skipped except on the first call.
        final int BORDERH = 80; // border
        int iNetHeight = iHeight + BORDERH;

        // base on border
        if(iNetHeight == miCurrentHeight && mIfStartInit == false) {
            return;
        }
        miCurrentHeight = iNetHeight;
        ViewGroup.LayoutParams params = messageEditText.getLayoutParams();
        params.height = miCurrentHeight;
        messageEditText.setLayoutParams(params);
        mIfStartInit = false;
    }

    private void setSetupQueryEndV01() {
        // Stop is wired here. It only acts while a request is running.
        mivStop = (ImageView) mView.findViewById(R.id.id_cst001_stopgenerating);
        mivStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEndTriggeredGeneratorV01();
            }
        });
    }

    private void setSetupAimodeV01() {
        // Tapping toggles between generative and reference mode. The icon starts from the stored
        // setting.
        mivAimode = (ImageView) mView.findViewById(R.id.id_cst001_ivAiMode);
        mivAimode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToggleAiModeV01();
            }
        });

        setUpdateAiModeFromUserSettingV01();
    }

    private void setUpdateAiModeFromUserSettingV01() {
        // Keeps mstrAiMode, which is sent with each chat, in step with the stored setting: "gen"
        // when generative mode is on, "ref" otherwise.
        if (mUserProfile.getAppCyteTraUserSetting().getSearchSetting().getIfGenerativeMode()) {
            setSwitchToGenerativeModeV01();
            mstrAiMode = "gen";
        } else {
            setSwitchToReferenceModeV01();
            mstrAiMode = "ref";
        }
    }

    private void setSwitchToReferenceModeV01() {
        mivAimode.setImageResource(R.drawable.ic_list01);
    }

    private void setSwitchToGenerativeModeV01() {
        mivAimode.setImageResource(R.drawable.ic_generative01);
    }

    private void setToggleAiModeV01() {
        // Flips the mode in the field, the stored setting and the icon, saves the profile, and
        // pushes the change to the server.
        String strMsg = "";
        if (mstrAiMode.equals("gen")) {
            mstrAiMode = "ref";
            mUserProfile.getAppCyteTraUserSetting().getSearchSetting().setGenerativeMode(false);
            setSwitchToReferenceModeV01();
            strMsg = "AI Reference mode is on, AI Generative mode is off";
        } else {
            mstrAiMode = "gen";
            mUserProfile.getAppCyteTraUserSetting().getSearchSetting().setGenerativeMode(true);
            setSwitchToGenerativeModeV01();
            strMsg = "AI Generative mode is on, AI Reference mode is off";
        }

        // update userprofile
        try {
            mInst.setUpdatingUserprofile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        setNotifyServerSettingChangeV01();
        Toast.makeText(getContext(), strMsg, Toast.LENGTH_LONG).show();
    }

    private void setSetupPasteClipboardV01() {
        // Clipboard text is trimmed. Empty text shows a tip, and any other text replaces the
        // input.
        mivPaste = (ImageView) mView.findViewById(R.id.id_cst001_paste);
        mivPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strResult = CPfFacilityClipboard.getTextFromClipboard(getContext());
                strResult = strResult.trim();
                if (strResult.isEmpty() == true) {
                    nmsgob.setPopupTipMsgBox("No content", "No content in clipboard", selfobj);
                } else {
                    messageEditText.setText(strResult);
                }
            }
        });
    }

    private void setSetupClearInputV01() {
        mivClear = (ImageView) mView.findViewById(R.id.id_cst001_clear);
        mivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageEditText.setText("");
            }
        });
    }

    private void setSetupCopyV01() {
        mivCopy = (ImageView) mView.findViewById(R.id.id_cst001_copy);
        mivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setSetupSettingV01() {
        // Opens the search-setting screen.
        mivSetting = (ImageView) mView.findViewById(R.id.id_cst001_ivSetting);
        mivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CFragmentCfUsersettingSearchv05 device = new CFragmentCfUsersettingSearchv05(); // search setting view
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), device, mInst.getCurFrag());
            }
        }); // OnClickListener
    }

    private void setSetupHideKeyboardV01() {
        // The keyboard and popups close only when an input method is active and some view has
        // focus.
        mivKeyboard = (ImageView) mView.findViewById(R.id.id_cst001_ivhidekey);
        mivKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prepare objects
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                View viewCurrentFoucs = getActivity().getCurrentFocus();

                // hide keyboard
                if (inputManager != null && inputManager.isActive() && viewCurrentFoucs != null) {
                    CFragmentChatStartV01.this.setHideSoftInputV01();
                    CFragmentChatStartV01.this.setHidePoplistV01();
                }
            }
        });
    }

    private void setInitReAskingV01() {
        if(mstrRawQuestion.length() == 0) {
            return;
        }
    }

    private void setEndTriggeredGeneratorV01() {
        // Without a running request nothing is sent. Otherwise it sends "eliminateGeneratorV01"
        // with the last input and marks the screen idle.
        if(mIfRequesting == false) {
            return;
        }

        CAppBAWsMsgRequestClassV01 objParam = new CAppBAWsMsgRequestClassV01(mCurin, "eliminateGeneratorV01", mHdlUpdateAcc, this, (MainActivity) getActivity());
        CAppBAWsMsgCommonV01.setSendMsgRequestClassicV03(objParam);

        // indicate
        setIndicateNoChatRequestOngoingV01();

        // sleep
        try {
            // This pause blocks the calling thread. From the stop button that is the UI thread.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void setIndicateNoChatRequestOngoingV01() {
        // Clears the running flag and greys the stop icon. A missing context is only printed.
        mIfRequesting = false;

        try {
            if(mivStop != null) {
                Drawable drawable = getContext().getDrawable(R.drawable.ic_stopwork_gray);
                mivStop.setImageDrawable(drawable);
            }
        }
        catch(Exception e) {
            System.out.println(e.toString());
        }
    }

    private void setSetupQuerySendV01() {
        // Send flow: close the keyboard, map test shortcuts, show the question, clear the box, set
        // the context (follow-up notes or empty), then send.
        sendButton = (ImageButton) mView.findViewById(R.id.id_cst001_btsendquery);
        sendButton.setOnClickListener(new View.OnClickListener() { // add click event for chat sending
            @Override
            public void onClick(View v) {
                setHideKeyboardV01();

                String strReq = messageEditText.getText().toString().trim();
                // Single-character inputs listed in setBuildTestV002 are replaced by fixed sample
                // questions. Any other text passes through unchanged.
                strReq = setBuildTestV002(strReq);
                if(strReq.length() == 0) {
                    return;
                }

                addToChat(strReq);
                mCount++;
                messageEditText.setText("");

                // build context from follow up data if any
                if(mFollowUpData != null) {
                    // A follow-up replaces the context with its question, notes and links. A plain
                    // send clears it, and setBuildContextOnQueryV01 rebuilds it only for a new
                    // conversation.
                    mlsChatContext = setBuildContextDataFromFequestorV02();
                }
                else {
                    mlsChatContext.clear();
                }

                // trigger regular context-based search
                mCurin = strReq;
                setTriggerRequestEntryV01(mCurin);
            }
        }); // OnClickListener
    }

    private ArrayList<CAppChatContext> setBuildContextDataFromFequestorV02() {
        // Builds the follow-up context as plain entries: "Question: target", then numbered notes,
        // then https links. Errors inside one item skip only that item.
        ArrayList<CAppChatContext> lsContext = new ArrayList<CAppChatContext>();
        try {
            if(mFollowUpData == null) {
                return lsContext;
            }

            // An empty target adds no question entry.
            if (mFollowUpData.getTarget().length() > 0) {
                CAppChatContext chatContext =  new CAppChatContext();
                chatContext.setMsg("Question: " + mFollowUpData.getTarget() + "\n");
                lsContext.add(chatContext);
            }

            CAppBASearchHistoryMngReqV03 object = mFollowUpData.getCoreData();
            if (object == null) {
                return lsContext;
            }

            ArrayList<CAppBASearchHistoryNoteV01> lsNotes = object.getNotes();
            ArrayList<CAppBASearchHistoryLinkV01> lsLinks = object.getLinks();

            if(lsNotes != null && lsNotes.size() > 0) {
                int nSetId = 0;
                for (CAppBASearchHistoryNoteV01 note: lsNotes) { // fetch notes
                    try {
                        // Blank notes are skipped without taking a number. For example, notes "",
                        // "A", "B" give "Reference answer No.1: A" and "Reference answer No.2: B".
                        String content = note.getContent().trim();
                        if (content.length() == 0) {
                            continue;
                        }

                        String desCont = "";
                        ++nSetId;
                        String strType = mFollowUpData.getType();
                        if (strType.equals("RA") == true && nSetId == 0) {
                            desCont += "Generative answer No." + new Integer(nSetId).toString() + ": ";
                        } else {
                            desCont += "Reference answer No." + new Integer(nSetId).toString() + ": ";
                        }
                        desCont += content;

                        CAppChatContext chatContext =  new CAppChatContext();
                        chatContext.setMsg(desCont + "\n");
                        lsContext.add(chatContext);
                    }
                    catch(Exception e) {
                        Log.d("Error", String.valueOf(e.getMessage()));
                    }
                }
            }

            // appendix to add url list
            if(lsLinks != null && lsLinks.size() > 0) {
                for(CAppBASearchHistoryLinkV01 link: lsLinks) {
                    try {
                        String url = link.getUrl();
                        if (url.length() == 0 || url.startsWith("https://") == false) {
                            continue;
                        }

                        CAppChatContext chatContext = new CAppChatContext();
                        chatContext.setMsg(url);
                        lsContext.add(chatContext);
                    }
                    catch(Exception e) {
                        Log.d("Error",  String.valueOf(e.getMessage()));
                    }
                } // for
            }
        }
        catch(Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
        }
        return lsContext;
    }

    private String setBuildContextDataFromFequestorV01(String curin) {
        // String form of the follow-up context: question line, numbered notes, then "Reference
        // URL:" lines. Missing core data gives an empty string.
        String strReqPart = ""; // input part
        String strContextPart = ""; // context part
        String strReferUrl = ""; // references part

        try {
            CAppBASearchHistoryMngReqV03 object = mFollowUpData.getCoreData();
            strReqPart = "Question: " + mFollowUpData.getTarget() + "\n";
            String strType = mFollowUpData.getType();

            if (object == null) {
                return "";
            }

            ArrayList<CAppBASearchHistoryNoteV01> lsNotes = object.getNotes();
            ArrayList<CAppBASearchHistoryLinkV01> lsLinks = object.getLinks();

            if (lsNotes != null && lsNotes.size() > 0) {
                int nSetId = 0;
                for (CAppBASearchHistoryNoteV01 note : lsNotes) { // fetch notes
                    String content = note.getContent().trim();
                    if (content.length() == 0) {
                        continue;
                    }

                    nSetId++;
                    if (strType.equals("RA") == true && nSetId == 0) {
                        strContextPart += "Generative answer No." + new Integer(nSetId).toString() + ": ";
                    } else {
                        strContextPart += "Reference answer No." + new Integer(nSetId).toString() + ": ";
                    }

                    strContextPart += content;
                    strContextPart += "\n";
                }
            }

            // appendix to add url list
            if (lsLinks != null && lsLinks.size() > 0) {
                for (CAppBASearchHistoryLinkV01 link : lsLinks) { // fetch links
                    String url = link.getUrl();
                    if (url.length() == 0 || url.startsWith("https://") == false) {
                        break;
                    }

                    strReferUrl += "Reference URL:" + url + "\n";
                }
            }

            return strReqPart + strContextPart + strReferUrl;
        }
        catch(Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
        }

        // on error the input is kept in front of what has been built
        return curin + strReqPart + strContextPart + strReferUrl;
    }

    private String setBuildTestV002(String curin) {
        // Maps the single characters 0 to 9 and a few letters to fixed sample questions for quick
        // testing. Any other input comes back unchanged.
        String strReq = curin;
        switch (strReq) {
            case "0":
                strReq = "how to learn python";
                break;
            case "1":
                strReq = "how to check the certificate of a website";
                break;
            case "2":
                strReq = "how to merge lists in python";
                break;
            case "3":
                strReq = "@https://www.python.org/about/gettingstarted/\nIs ide needed in learning python?";
                break;
            case "4":
                strReq = "what is the essential of transformer";
                break;
            case "5":
                strReq = "How does a transformer work?";
                break;
            case "6":
                strReq = "is vim appropriate to be ide?";
                break;
            case "7":
                strReq = "How to use vim";
                break;
            case "8":
                strReq = "Why should I use ide";
                break;
            case "9":
                strReq = "how to find out which swap file is in use on linux";
                break;
            case "g":
                strReq = "When should I use extend but not append?";
                break;
            case "q":
                strReq = "What are the key features of python";
                break;
            case "u":
                strReq = "Is ide needed in learning python";
                break;
            case "f":
                strReq = "how to download a file from a server in multithread or multiprocess to local linux client?";
                break;
            case "h":
                strReq = "list all method to add element";
                break;
            case "e":
                strReq = "meaning of attention?";
                break;
            case "d":
                strReq = "padlock?";
                break;
            case "c":
                strReq = "what is the essential of transformer concerning machine learning";
                break;
            case "b":
                strReq = "how to find out if a string startswith one of the elements in a list in java";
                break;
            case "a":
                strReq = "how to import project in cursor";
                break;
            default:
                break;
        }

        return strReq;
    }

    private String setBuildTestV001(String curin) { // reaction depend on id
        // Replaces the first two calls with fixed questions and counts every call. From the third
        // call on, the input passes through.
        String strReq = curin;
        if(mTestingId < 0) {
            return strReq;
        }

        if(mTestingId == 0) {
            strReq = "how to merge lists in python";
        } else if(mTestingId == 1) {
            strReq = "what is the essential of transformer";
        }


        // 处理下一个element
        ++mTestingId;
        return strReq;
    }

    private void setSetupRecycerviewV01() {
        // Stacking from the end keeps a short conversation at the bottom, next to the input.
        recyclerView = (RecyclerView) mView.findViewById(R.id.id_cst001_recvchat);
        recyclerView.setAdapter(mMessageAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        // listener
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting a finger closes popups and the keyboard and shows the chat items. The
                // touch is then consumed, so the list itself does not handle that release.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setHideAllPopupV01();
                    setUnhideRecvChatV01();
                    return true;
                }

                return false;
            }
        });
    }

    private void setSetupDataSpaceV01() { // initial set data space
        // set click item for dataspace
        btDataspaceSelection = (Button) mView.findViewById(R.id.id_ssv01_tab_button_dataspace);
        btDataspaceSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bIfDsSelectionVisuable = !bIfDsSelectionVisuable;
                if (bIfDsSelectionVisuable == true) {
                    mlvDsWidget.setVisibility(View.VISIBLE);
                    mlvMenuWidget.setVisibility(View.INVISIBLE);
                    mlvSessionWidget.setVisibility(View.INVISIBLE);

                    // hide up chat view
                    setHideRecvChatV01();
                }
                else {
                    mlvDsWidget.setVisibility(View.INVISIBLE);
                    setUnhideRecvChatV01();
                }
            }
        }); // setOnClickListerner

        mlvDsWidget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Tapping a row flips both the button state and the matching stored flag. Only the
                // local profile is saved; no server update is sent from here.
                try {
                    // update checked
                    if (isButtonBackgroundCustom01(position) == true)
                    {
                        setDisableButtonV01(position);
                    }
                    else {
                        setEnableButtonV01(position);
                    }

                    // update all Ds field in CAppCyteTraSearchSetting
                    CAppCyteTraSearchSetting appCyteTraSearchSetting = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();
                    switch(position) {
                        case 0:
                            appCyteTraSearchSetting.setIfChatDsOnline(!appCyteTraSearchSetting.getIfChatDsOnline());
                            break;
                        case 1:
                            appCyteTraSearchSetting.setIfChatDsPrivate(!appCyteTraSearchSetting.getIfChatDsPrivate());
                            break;
                        case 2:
                            appCyteTraSearchSetting.setIfChatDsAig(!appCyteTraSearchSetting.getIfChatDsAig());
                            break;
                        case 3:
                            appCyteTraSearchSetting.setIfChatDsPublic(!appCyteTraSearchSetting.getIfChatDsPublic());
                            break;
                        default: // no used action
                            return;
                    } // switch

                    // update userprofile
                    mInst.setUpdatingUserprofile();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // buttons
        mlsDsButton[0] = (Button) mView.findViewById(R.id.id_cst001_dsonline);
        // Button indexes must match list positions and mlsDataspaceData, since both click paths
        // use the same index for all three.
        mlsDsButton[1] = (Button) mView.findViewById(R.id.id_cst001_dsprivate);
        mlsDsButton[2] = (Button) mView.findViewById(R.id.id_cst001_dsaig);
        mlsDsButton[3] = (Button) mView.findViewById(R.id.id_cst001_dspublic);
        setSetupDsClickEventV01();
    }

    private void setSetupDsClickEventV01() {
        // Each listener keeps its own copy of the index, so button i always toggles data space i.
        for(int i=0; i<mlsDsButton.length; ++i) {
            int position = i;
            mlsDsButton[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setToggleTargetDataSpaceV01(position);
                }
            });
        }
    }

    private void setToggleTargetDataSpaceV01(int iTarHbtn) {
        // Flips the button and the stored flag for one data space and then pushes the setting to
        // the server. Indexes outside 0 to 3 change the button only.
        CAppCyteTraSearchSetting appCyteTraSearchSetting = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();

        // change bk color
        if(isButtonBackgroundCustom01(iTarHbtn) == true)
        {
            setDisableButtonV01(iTarHbtn);
        }
        else {
            setEnableButtonV01(iTarHbtn);
        }

        // update status
        switch(iTarHbtn) {
            case 0:
                appCyteTraSearchSetting.setIfChatDsOnline(!appCyteTraSearchSetting.getIfChatDsOnline());
                break;
            case 1:
                appCyteTraSearchSetting.setIfChatDsPrivate(!appCyteTraSearchSetting.getIfChatDsPrivate());
                break;
            case 2:
                appCyteTraSearchSetting.setIfChatDsAig(!appCyteTraSearchSetting.getIfChatDsAig());
                break;
            case 3:
                appCyteTraSearchSetting.setIfChatDsPublic(!appCyteTraSearchSetting.getIfChatDsPublic());
                break;
            default: // no used action
                return;
        } // switch

        setNotifyServerSettingChangeV01(); // notify server setting change
    }

    private boolean setMethodAOnDataspaceV01(int iTarDs) {
        // Toggles the "@Name:" prefix for a data space in the input. It returns true when the box
        // was left as it was or only a first tag was added, and false when the rebuilt text was
        // written back.
        final String strDsMark = "@"; // @token string

        String strDsName = mlsDataspaceData[iTarDs];
        mbDataspaceSelection[iTarDs] = !mbDataspaceSelection[iTarDs];
        {
            String[] lsDsName = new String[mlsDataspaceData.length];
            HashMap<String, Integer> dcDsdata = new HashMap<String, Integer>(); // dataspace strings in the request
            HashMap<String, Integer> dcDsDetected = new HashMap<String, Integer>(); // data space detected cache

            for (int i = 0; i < mlsDataspaceData.length; ++i) {
                lsDsName[i] = mlsDataspaceData[i] + ":";
                dcDsdata.put(mlsDataspaceData[i], 0);
            }

            // The pattern matches any known name followed by a colon at the start of a segment,
            // for example "^(Online:|Private:|AIG:|Public:)".
            Pattern pattern = Pattern.compile("^(" + String.join("|", lsDsName) + ")");
            String strCurContent = messageEditText.getText().toString();
            String strNewDsInd = "@" + strDsName + ":";

            // Selecting with no "@" in the text simply prepends the tag. For example, AIG on "hi"
            // gives "@AIG:hi".
            if (mbDataspaceSelection[iTarDs] == true) { // insert first if not exist
                if (strCurContent.contains(strDsMark) == false) {
                    strCurContent = strNewDsInd + strCurContent;
                    messageEditText.setText(strCurContent);
                    return true;
                }
            } else if (strCurContent.contains(strNewDsInd) == false) { // 防止重复插入相同datasoace
                // Deselecting a data space whose tag is not in the text changes nothing.
                return true;
            }

            CAppDsSelectorParamV01 param = new CAppDsSelectorParamV01(strDsName, dcDsdata, dcDsDetected, pattern, strCurContent);
            String strContext = setBuildDsOnSelectionContextV01(param);
            if (strContext == null) {
                return true;
            }

            messageEditText.setText(strContext);
            Toast.makeText(getContext(), "Selected: " + strDsName, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private String setBuildDsOnSelectionContextV01(CAppDsSelectorParamV01 param) {
        // Splits the input on "@" and walks the leading segments that start with a known
        // data-space tag, collecting them. It stops at the first segment without a tag and
        // rebuilds the text from the collected tags plus the remaining segments.
        String strRes = ""; // resulting content

        ArrayList<String> lsDataSpaceDuplicate = new ArrayList<String>();
        // The -1 limit keeps empty pieces. For example, "@AIG:hi" splits into "" and "AIG:hi", and
        // the empty first piece is skipped below.
        ArrayList<String> dataList = new ArrayList<>(Arrays.asList(param.getStrCurContent().split("@", -1)));
        int iLastPos = 0;
        for(int i=0; i<dataList.size(); ++i) {
            String sub = dataList.get(i);
            if (sub.length() == 0) { // 在包含@符号的跳过，因为split返回的第一个数为空
                continue;
            }
            Matcher matcher = param.getPattern().matcher(sub);
            if(matcher.find() == false) { // not contain dataspace specification
                // The first untagged segment marks where the user's own text begins.
                iLastPos = i;
                break;
            }

            String strticker = matcher.group(1);
            strticker = strticker.substring(1, strticker.length() - 1);

            // detect if already included in strSelected
            if(strticker.contains(param.getSelectedItem())) { // duplicated - no change
                return null;
            }

            // matched ticker
            if(param.getDcDsdata().containsKey(strticker)) {
                lsDataSpaceDuplicate.add(strticker);
                param.getDcDsDetected().put(strticker, 0); // add selected key
            }
        }

        // update context if not duplicated
        String strInserted = "";
        // Null means no change. This happens when no untagged segment was found after index 0 or
        // no known tag was collected.
        if(iLastPos == 0 || lsDataSpaceDuplicate.size() == 0) {
            return null;
        }

        // append dataspace
        for(String itemx: lsDataSpaceDuplicate) {
            strInserted += "@" + itemx + ":"; // 使用@token提取data space名称
        }

        if(iLastPos < dataList.size()) {
            strRes = strInserted + String.join("@", dataList.subList(iLastPos, dataList.size() - 1));
        }
        else {
            strRes = strInserted; // 如果已经处理到末尾，则只需要@token字符串
        }

        return strRes;
    }

    private void setSetupSessionListV01() { // initial
        // The history icon toggles the session list. Showing it also asks the server for a fresh
        // list.
        mivhistorySessionSelection = (ImageView) mView.findViewById(R.id.id_cst001_ivChatsession);
        mivhistorySessionSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bIfSessionSelectionVisuable = !bIfSessionSelectionVisuable;
                setToggleChatOptionOnSettingV01();
            }
        }); // OnClickListener

        mlvSessionWidget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // handle session specific chat ctrl
                try {
                    // Position to session id to context. Position 0 maps to the new-session
                    // marker, whose context is null.
                    CAppChatSessionContextV01 context = mdcSessionContext.get(mdcSessionPosMap.get(position));
                    setHideAllPopupV01();
                    setToggleRecyclerviewVisuabilityV01(View.VISIBLE); // switch to message view
                    if (context == null) {
                        // Position 0 starts a new chat. Any other position without a context shows
                        // a load error.
                        if (position == 0) { // need to regenerate
                            mIfNeedReloadingSessionList = true; // eliminate momentary cache effect of new session on session listview
                            setCreateNewChatSessionExV01(); // return
                            return;
                        }

                        // exception handling
                        nmsgob.setPopupTipMsgBoxV001("Error", "Failed to load session", selfobj);
                        return;
                    }

                    // Loading a stored session continues that conversation, so no new chat id or
                    // message-based context is built on the next send.
                    mIfNewConversation = false;
                    setSendGetSpecifciSessionsReqV01(context.getSid());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setCreateNewChatSessionExV01() {
        // Starts a new session and shows the chat items again.
        setCreateNewChatSessionV01();
        setReinstateRecvElementV01();
    }

    private void setToggleChatOptionOnSettingV01() {
        // Showing the list always fetches it again, so names reflect the latest renames and
        // deletes.
        if(bIfSessionSelectionVisuable == true) {
            // send session list request
            setSendGetAllSessionsReqV01();
            mlvSessionWidget.setVisibility(View.VISIBLE);
            mlvMenuWidget.setVisibility(View.INVISIBLE);
            mlvDsWidget.setVisibility(View.INVISIBLE);

            setHideRecvChatV01();
        }
        else {
            mlvSessionWidget.setVisibility(View.INVISIBLE);
            setUnhideRecvChatV01();
        }
    }

    private void setUnhideRecvChatV01() { // display innerview of the recycler view
        // Shows the chat items again after a popup closes.
        setToggleVisInnerWidgetsOfRecvChatV01(View.VISIBLE);
    }

    private void setHideRecvChatV01() {
        setToggleVisInnerWidgetsOfRecvChatV01(View.INVISIBLE);
    }

    private void setToggleVisInnerWidgetsOfRecvChatV01(int iOp) {
        // enable each item's component
        if(recyclerView != null) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                recyclerView.getChildAt(i).setVisibility(iOp);//GONE, INVISIBLE
            }

            mMessageAdapter.setIfVisibile(iOp == View.VISIBLE);
            mMessageAdapter.notifyDataSetChanged(); // this may influence because of no animation on showing up
        }
    }

    /**
     * Resets to an empty "New Chat": it clears the current and stored last-chat id, flags the list
     * for reloading, clears messages, shows the welcome text and leaves follow-up mode.
     */
    private void setCreateNewChatSessionV01() {
        // set current last chat id to be new
        setUpdateLastChatIdToNewV01(getLastChatIdV01());
        // new session
        mIfNeedReloadingSessionList = true;
        mIfNewConversation = true;
        mstrName = "New Chat";
        mtvTitle.setText("New Chat");
        mlsMessage.clear();
        setShowWelcomeV01();

        // followup
        setClearFollowupModeV01();
    }

    private void setClearFollowupModeV01() {
        // Leaving follow-up mode also allows the next session-list reply to reopen the last
        // session.
        mFollowUpData = null; // clear follow up data
        bIfLoadLastSessionWithGetAll = true; // reset last session allowing for next context
    }

    private void setUpdateLastChatIdToNewV01(String strLs) {
        // When either id is set, the current id is cleared before being saved, so the stored
        // last-chat id also becomes empty.
        if(mChatId.length() > 0 || strLs.length() > 0) { // update
            setCurrentChatIdV01(""); // has been changed to new
            setUpdateLastChatIdV01(mChatId);
        }
    }

    private String getLastChatIdV01() {
        // Returns an empty string when the profile or setting cannot be read.
        String strLs = "";
        try {
            strLs = mUserProfile.getAppCyteTraUserSetting().getSearchSetting().getLastChatId();
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
        }

        return strLs;
    }

    private void setHideKeyboardV01() {
        // Same as setHideSoftInputV01, and likewise needs the view to be attached.
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    private void setHeightOfRecvViewV01() {
        // Sets the chat list to 59% of the screen height. For example, 2000 pixels gives 1180.
        final double  dRatioOfRecycler = 0.59;

        int height = (int) (mScreenHeight * dRatioOfRecycler);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();// Get the LayoutParams
        params.height = height; // Update the height in the LayoutParams
        recyclerView.setLayoutParams(params); // Set the LayoutParams
    }

    private void addToChatV01(String question) {
        // Appends a user message on the UI thread without notifying the adapter. The caller
        // notifies after it has added related messages.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mlsMessage.add(new CAppChatMessage(question, "me", "content"));
            }
        });
    }

    private void addToChat(String question) {
        // Appends a user message and notifies on the UI thread, so it can be called from any
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mlsMessage.add(new CAppChatMessage(question, "me", "content"));
                setNotifyNewMsgArrivalV01();
            }
        });
    }

    private void setNotifyChangeV01() { // UI thread
        // Notifies and scrolls on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setNotifyNewMsgArrivalV01();
            }
        });
    }

    private void addToChatContextV03(String question) {
        // Appends an assistant message without notifying the adapter. The follow-up replay
        // notifies once after all of its parts.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mlsMessage.add(new CAppChatMessage(question, "Paramind", "content"));
            }
        });
    }

    private void addToChatContextV01(String question) {
        // Appends an assistant message and notifies on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mlsMessage.add(new CAppChatMessage(question, "Paramind", "content"));
                setNotifyNewMsgArrivalV01();
            }
        });
    }

    private void setInvisualizeConnectionAlert() {
        // GONE takes the alert icon out of the layout.
        mivConnectedAlertIcon.setVisibility(View.GONE);
    }

    private void setVisualizeConnectionAlert() {
        // Shows the alert icon tinted red.
        mivConnectedAlertIcon.setVisibility(View.VISIBLE);
        mivConnectedAlertIcon.setColorFilter(getResources().getColor(R.color.Red));
    }

    private View setCreateNewUiComponentsV01() {
        // Order: navigator and lists, then chat area, then the data-space state.
        // setInitDsChoiceV01 needs the buttons bound by the first step. Any failure returns null.
        try {
            // build new UI components
            setBuildGeneralUicomponentsV01();
            setSetupRecvChatViewV01();
            setInitDsChoiceV01();
            return mView;
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
        }

        return null;
    }

    private void setRunFollowupThreadV01() {
        // Runs one second later on the calling thread's looper. If no follow-up data is set by
        // then, nothing happens.
        Runnable tar = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mFollowUpData != null) {
                        setBuildFollowupContextBasedOnRequestorDataV01();
                    }
                } catch (Exception e) {
                    Log.d("Error", String.valueOf(e.getMessage()));
                }
            }
        };

        Handler hd = new Handler();
        hd.postDelayed(tar, 1000);
    }

    private void setBuildFollowupContextBasedOnRequestorDataV01() {
        // Replays a follow-up into the chat: it applies the view options, takes the chat id, and
        // then adds the title, data space, starter, notes and links before one adapter notify.
        try {
            CAppBASearchHistoryMngReqV03 object = mFollowUpData.getCoreData();
            String strType = mFollowUpData.getType();
            String strTarget = mFollowUpData.getTarget();
            String strFocus = mFollowUpData.getFocus();
            String strDs = mFollowUpData.getSearchSpace();

            // handle view mode
            String strOption = this.mFollowUpData.getOption();
            // Options are separated by ":::". For example, "gen:::flt" switches to generative mode
            // and turns on the deep view.
            String [] tmplst = strOption.split(":::"); // use field division token
            for(String item: tmplst) {
                switch(item) {
                    case "gen":
                        mstrAiMode = "gen";
                        setSwitchToGenerativeModeV01();
                        break;
                    case "ref":
                        mstrAiMode = "ref";
                        setSwitchToReferenceModeV01();
                        break;
                    case "flt":
                        mIfDeepView = true;
                        break;
                    default: // no used action
                        break;
                }
            }

            // The follow-up's chat id replaces the current one, so sends continue that server
            // session.
            mChatId = mFollowUpData.getChatId();

            // build UI components
            setTitleOnRequestV01(strTarget);
            // Turns on only the follow-up's data space. An unknown or null name leaves the buttons
            // as they were.
            setToggleDataSpaceOnRequestorIndV01(strDs);
            setAddStarterOfRequestorV01(strTarget, strFocus);
            setAddNotesAsQueryFromRequestorV01(object, strType);
            setAddLinksAsQueryFromRequestorV01(object);
            setNotifyNewMsgArrivalV01();
        }
        catch(Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }

    private void setTitleOnRequestV01(String strTarget) {
        // Titles longer than 9 characters are cut to 10 and marked with "...". For example, "how
        // to learn python" becomes "Follow up: how to lea...".
        final int MAX_CHARS = 10;
        String strName = "Follow up: ";
        if(strTarget.length() >= MAX_CHARS) {
            strName += strTarget.substring(0, MAX_CHARS) + "...";
        }
        else {
            strName += strTarget;
        }

        mstrName = strName;
        mtvTitle.setText(strName);
    }

    private void setToggleDataSpaceOnRequestorIndV01(String strDs) {
        // Exactly one button ends up on for the four known names.
        if(strDs != null) {
            if (strDs.equals("Online")) {
                setEnableButtonV01(0);
                setDisableButtonV01(1);
                setDisableButtonV01(2);
                setDisableButtonV01(3);
            } else if (strDs.equals("Private")) {
                setDisableButtonV01(0);
                setEnableButtonV01(1);
                setDisableButtonV01(2);
                setDisableButtonV01(3);
            } else if (strDs.equals("AIG")) {
                setDisableButtonV01(0);
                setDisableButtonV01(1);
                setEnableButtonV01(2);
                setDisableButtonV01(3);
            } else if (strDs.equals("Public")) {
                setDisableButtonV01(0);
                setDisableButtonV01(1);
                setDisableButtonV01(2);
                setEnableButtonV01(3);
            }
        }
    }

    private String setAddStarterOfRequestorV01(String strTarget, String strFocus) {
        // A focus is put in front as context. For example, focus "X" and target "Y" give "Based on
        // following context: \nX. Y".
        if(strFocus.length() > 0) {
            strTarget = "Based on following context: \n" + strFocus + ". " + strTarget;
        }

        addToChatV01(strTarget);
        return strTarget;
    }

    private void setAddNotesAsQueryFromRequestorV01(CAppBASearchHistoryMngReqV03 object, String strType) {
        // Adds each non-empty note as an assistant message. The numbering counts only the notes
        // that were added.
        if(object == null) {
            return;
        }

        String content = "";
        ArrayList<CAppBASearchHistoryNoteV01> lsNotes = object.getNotes();
        if(lsNotes == null) {
            return;
        }

        int nSetId = 0;
        for(CAppBASearchHistoryNoteV01 note: lsNotes) {
            try {
                content = "";
                String sec = note.getContent();
                if(sec.length() == 0) {
                    continue;
                }

                // modify part context
                if( strType.equals("RA") == false && nSetId == 0) {
                    // Outside type "RA", the first note is labelled "Generative answer" and later
                    // ones are "Reference answer No.1" and up. For "RA", the numbering starts at
                    // No.0.
                    content += "Generative answer: ";
                }
                else {
                    content += "Reference answer No." + new Integer(nSetId).toString() + ": ";
                }
                content += sec;
                content += "\n";
                ++nSetId;
                addToChatContextV03(content);
            } catch (Exception e) {
                Log.d("Error", String.valueOf(e.getMessage()));
            }
        }
    }

    private void setAddLinksAsQueryFromRequestorV01(CAppBASearchHistoryMngReqV03 object) {
        // Adds each link that has a URL as one message with its title, content ("N/A" when
        // missing) and URL, numbered from 0.
        if(object == null) {
            return;
        }

        int nSetId = 0;
        String url = "";
        String title = "";
        String content = "";

        ArrayList<CAppBASearchHistoryLinkV01> lsLinks = object.getLinks();
        if(lsLinks != null) {
            for(CAppBASearchHistoryLinkV01 link: lsLinks) {
                try {
                    url = link.getUrl();
                    title = link.getTitle();
                    content = link.getContent();
                    if(url != null && url.length() > 0) {
                        String desCont = "";

                        //URL
                        desCont += "Reference URL:" + new Integer(nSetId).toString() + "\n";

                        // regular
                        desCont += "Title: ";
                        desCont += title != null ? title : "N/A";
                        desCont += "\n";

                        desCont += "Content: ";
                        desCont += content != null ? content : "N/A";
                        desCont += "\n";

                        desCont += "URL: ";
                        desCont += url;

                        addToChatContextV03(desCont);
                        ++nSetId;
                    }
                } catch (Exception e) {
                    Log.d("Error", String.valueOf(e.getMessage()));
                }
            } // for
        }
    }

    private void setShowWelcomeV01() {
        // Added only when the exact welcome text is not already in the list, so repeated calls do
        // not stack it.
        final String strWelcome = "Welcome to CyteTra AI chat! My name is Paramind. What can I do for you?";

        for(CAppChatMessage message: mlsMessage) {
            if(message.getMsg().equals(strWelcome)) {
                return;
            }
        }

        mlsMessage.add(new CAppChatMessage(strWelcome,  "Paramind", "content"));
        setNotifyNewMsgArrivalV01();
    }

    private void setBuildChatBackendV01() { // dynamic handler
        // The chat backend consists only of the reply handler.
        setBuildMsgRspHandlerV01();
    }

    private void setCbOnFollowRespV01(CAppBAPacketResp resp) {
        // The final answer ends the request, so the stop icon turns grey before any parsing.
        setIndicateNoChatRequestOngoingV01(); // show stop icon as inactive

        // in case with exception
        if (resp.lsDataU == null) {
            // Without answer data, the exception part supplies the error text.
            setHandleExceptionInFinalRespV01(resp);
            return;
        }

        // start handling data
        setBuildStandardDataUiOnFinalRspV01(resp);
    }

    private void setHandleIntermediateFeedbackV01(CAppBAPacketResp resp) {
        // A chunk that parses as JSON with a "type" is a status update. Anything else is streamed
        // answer text.
        String strResp = resp.lsDataH.getResult();

        // true means handled as standard update
        if(setHandleStandardUpdateV01(strResp) == true) {
            return;
        }

        setUpdateGenerativeRespV01(strResp);
    }

    private boolean setHandleStandardUpdateV01(String strResp) { // true means exit
        // Returns true for any JSON object with "type", even for types other than "progress", so
        // those are dropped rather than shown. Text that is not JSON fails parsing and returns
        // false.
        try {
            JSONObject obj = new JSONObject(strResp);
            if(obj.has("type") == true) { // with special feedback process type
                String strType = obj.get("type").toString(); // process type name
                // The progress payload is an array under "r". Its first string is the progress
                // description.
                JSONArray ar = obj.getJSONArray("r");
                switch(strType) {
                    case "progress":
                        setHandleProgressUpdateV01(ar);
                        break;
                    default:
                        break;
                }

                return true;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    private void setUpdateGenerativeRespV01(String strResp) {
        // Stream rules: an empty list starts a medium message, chunks continue an open medium
        // message, and a "Reference" chunk after progress types out a new message. Anything else
        // starts a new medium message.
        int len = mlsMessage.size();
        if(len == 0) {
            mlsMessage.add(new CAppChatMessage(strResp, "Paramind", "medium"));
            setNotifyNewMsgArrivalV01();
            return;
        }

        // update strResp
        CAppChatMessage message = mlsMessage.get(len - 1);
        String cont = message.getMsg();
        // Appends to the open stream. For example, chunks "Hel" and "lo" make one message "Hello".
        // A "Reference" message is never continued.
        if(message.getContentClass().equals("medium") && cont.startsWith("Reference") == false) {
            message.setMsg(message.getMsg() + strResp);

            // force to update
            setNotifyNewMsgArrivalV01();
            return;
        }

        if(message.getContentClass().equals("progress") && strResp.startsWith("Reference") == true) {
            setAddNewUpdateAsReferenceV01(strResp);
            return;
        }

        // start a new message
        setAddNewUpdateAsGenerativeContentV01(strResp);
    }

    private void setAddNewUpdateAsGenerativeContentV01(String strResp) {
        // Stops any running typing loop, which then flushes its remaining text, before the new
        // message starts.
        mSignalV01.setStopNow();
        mlsMessage.add(new CAppChatMessage(strResp, "Paramind", "medium"));
        setNotifyNewMsgArrivalV01();
    }

    /**
     * Index of the reference message the typing loop is filling, set when it is added.
     */
    int miCurRefMsgIdx = -1; // current reference message index
    private void setAddNewUpdateAsReferenceV01(String strUpd) {
        // Texts of two characters or fewer are added at once, without the typing effect.
        if(strUpd.length() <= 2) {
            mlsMessage.add(new CAppChatMessage(strUpd, "Paramind", "medium"));
            setNotifyNewMsgArrivalV01();
            return;
        }

        setBuildTypingEffectWithNewContentV01(strUpd);
    }

    private void setBuildTypingEffectWithNewContentV01(final String strUpd) {
        // The message starts as "R" because these texts begin with "Reference", so typing starts
        // at index 1. A 100-character text with 50 ms delays finishes in about 5 seconds.
        final CAppChatMessage refMsg = new CAppChatMessage("R", "Paramind", "medium");
        mlsMessage.add(refMsg); // start new msg
        // Each typing runnable appends to its own reference message.
        miCurRefMsgIdx = mlsMessage.size() - 1; // internal message content value

        // loop
        final Handler handler = new Handler();
        // Held in an array so the runnable can advance the index between posts.
        final int[] index = {1};
        final int delay = mSignalV01.getPeriod(); // per character delay
        final int nStartPeriod = mSignalV01.getStartPeriod(); // delay before the first character

        // 定义一个Runnable来模拟字符出现的过程
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try
                {
                    // On a stop signal, the rest of the text is appended in one piece and the loop
                    // ends.
                    if (mSignalV01.ifStop()) { // manually stop
                        String appendStr = strUpd.substring(index[0], strUpd.length() - 1); // 以字符下标更新
                        if (appendStr.length() > 0) {
                            refMsg.setAppendMsgV01(appendStr);
                        }
                        return;
                    }

                    refMsg.setAppendMsg(strUpd.charAt(index[0]));

                    ++index[0];
                    setNotifyNewMsgArrivalV01();

                    // Reposts itself until the last character is added. The handler runs on the UI
                    // thread, so each step can notify the adapter.
                    if (index[0] < strUpd.length()) {
                        // add the next character after the per character delay
                        handler.postDelayed(this, delay);
                    }
                }
                catch(Exception e) {
                    System.out.println(e.toString());
                }
            }
        };

        handler.postDelayed(runnable, nStartPeriod);
    }

    private void setHandleProgressUpdateV01(JSONArray arProgress) throws JSONException {
        //progress field handling - for auto field generation
        String strRes = arProgress.getString(0);
        String strProgressInfo = strRes;
        // A null or short result keeps the raw string. An index error is caught and logged.
        String [] lsProgressInfo01 = CAppBATypeStringCommonV01.setAnalyzeRespDespProgressV21(strRes);
        if(lsProgressInfo01 != null) {
            try {
                if(lsProgressInfo01[1].length() > 0) {
                    strProgressInfo = lsProgressInfo01[0] + "\nProgress: " + lsProgressInfo01[1] + "%";
                }
            }
            catch(Exception e) {
                Log.d("Issue",  String.valueOf(e.getMessage()));
            }
        }

        int len = mlsMessage.size();
        if(len == 0) {
            mlsMessage.add(new CAppChatMessage(strProgressInfo, "Paramind", "progress"));
            return;
        }

        CAppChatMessage message = mlsMessage.get(len - 1);
        if(message.getContentClass().equals("progress")) { // change the last content
            message.setMsg(strProgressInfo);
            setNotifyNewMsgArrivalV01();
        }
        else { // add new
            mlsMessage.add(new CAppChatMessage(strProgressInfo, "Paramind", "progress"));
        }
    }

    private boolean setAddNewMsgInCategoryV01(String strProgressInfo) {
        // Returns true when the text was stored as progress. This happens when the list is empty
        // or the last message is already progress.
        int len = mlsMessage.size();
        if(len == 0) {
            mlsMessage.add(new CAppChatMessage(strProgressInfo, "Paramind", "progress"));
            return true;
        }
        CAppChatMessage message = mlsMessage.get(len - 1);
        if(message.getContentClass().equals("progress")) { // change the last content
            message.setMsg(strProgressInfo);
            setNotifyNewMsgArrivalV01();
            return true;
        }
        return false;
    }

    private void setHandleExceptionInFinalRespV01(CAppBAPacketResp resp)
    {
        CAppBAFullSearchRespIssueRptOnlineV02 ex = resp.lsDataException;
        if(ex == null || ex.getLsCandidate() == null)
        {
            mlsMessage.add(new CAppChatMessage("Failed to get answer",  "Paramind", "medium"));
            setNotifyNewMsgArrivalV01();
            return;
        }

        // get answer
        if(ex.getLsCandidate().size() > 0) {
            mlsMessage.add(new CAppChatMessage((String) ex.getLsCandidate().get(0),  "Paramind", "medium"));
        }
        else {
            mlsMessage.add(new CAppChatMessage("Failed to get answer", "Paramind", "medium"));
        }
        setNotifyNewMsgArrivalV01();
    }

    private void setBuildStandardDataUiOnFinalRspV01(CAppBAPacketResp resp) {
        // Adds the final answers, updates the stored last-chat id, removes the temporary stream
        // and progress messages, and notifies once. An empty candidate list adds a failure tip
        // instead.
        try {
            mFollowUpData = null;

            ArrayList<CAppBaChatRespV11> lsCandidate = resp.lsDataU.getLsCandidate();
            if(lsCandidate == null || lsCandidate.size() == 0) {
                mlsMessage.add(new CAppChatMessage("Failed to get answer",  "Paramind", "tip"));
                setNotifyNewMsgArrivalV01();
                return;
            }

            // clear prev snapshot follow up data
            if (mFollowUpData != null) {
                setClearFollowupModeV01();
            }

            // Saved before adding, so the number of messages already shown before this answer is
            // kept.
            int startlen = mlsMessage.size();
            boolean ifAdded = setAddNewFromFinalAnswerV01(lsCandidate, false);
            if(ifAdded == true) {
                setUpdateLastChatIdToCurrentV01();
                setClearMediumContentOfLastRoundV01(startlen); // clear progress content or empty answer
                setNotifyNewMsgArrivalV01();
            }
        }
        catch (Exception e) {
            Log.d("Error",  String.valueOf(e.getMessage()));
        }
    }

    private void setUpdateLastChatIdToCurrentV01() {
        // Runs only when the session changed. It stores the id and refreshes the session list five
        // seconds later, so the new session appears in the list.
        String strLsSessionId = getLastChatIdV01();
        if (mChatId.equals(strLsSessionId) == false) {
            setCurrentChatIdV01(mChatId); // has been changed to new
            setUpdateLastChatIdV01(mChatId);

            // refresh session list after a delay
            Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                public void run() {
                    bIfSessionSelectionVisuable = false; // refresh session list
                    setSendGetAllSessionsReqV01();
                }
            }, 5000);
        }
    }

    private boolean setAddNewFromFinalAnswerV01(ArrayList<CAppBaChatRespV11> lsCandidate, boolean ifAsReference) {
        // Order of added messages: URL references and reference answers first, walking candidates
        // from last to first, then generative answers from first to last. The first non-empty
        // candidate title becomes the session title.
        boolean ifReach = false;

        // url and reference answers, last candidate first
        ListIterator<CAppBaChatRespV11> lstIt = lsCandidate.listIterator(lsCandidate.size());
        while(lstIt.hasPrevious() == true) {
            CAppBaChatRespV11 respData = lstIt.previous();
            // URL references are added per candidate, and the result feeds the reference-answer
            // step.
            boolean ifAdded = setAddUrlReferenceV01(ifAsReference, respData);
            if(ifAdded == true) {
                ifReach = true;
            }
            ifAsReference = setAddReferenceAnswerV02(ifAdded, respData);
            if (ifAsReference == true) {
                ifReach = true;
            }
        }

        // generative answers
        for(CAppBaChatRespV11 respData: lsCandidate) {
            // Adds a candidate's principal answer and records whether anything was added.
            ifAsReference = setAddGenerativeReferenceAnswerV01(ifAsReference, respData);
            if (ifAsReference == true) {
                ifReach = true;
            }
        }


        // bring title data
        for(CAppBaChatRespV11 respData: lsCandidate) { // link area
            // Only the first candidate that has a title renames the session, and only if that
            // title differs from the one shown.
            String strTitle = respData.getTitle();
            if(strTitle.length() > 0) {
                // update title
                if(strTitle.equals(mtvTitle.getText().toString()) == false) {
                        setTitleOfSessionV01(strTitle);
                }
                break;
            }
        }

        return ifReach;
    }

    private boolean setAddGenerativeReferenceAnswerV01(boolean ifReach, CAppBaChatRespV11 respData) {
        // Adds the candidate's main answer with a header naming its mode and data space. An empty
        // answer adds nothing and returns the flag unchanged.
        final String strSpliter = "\n\n";
        String strPrefix = "";

        // handle pre-generated answer - only exist with generative
        CAppBaRespMostPossibleAnswer answer = respData.getDcAnswer();
        if(answer.getAnswer().length() != 0) { // is true
            strPrefix = (answer.getGenerativeMode().equals("gen") ? "Generative answer" : "Principal reference answer") + " from " + respData.getDataspace() + " data space:" + "\n\n";
            String  strTmp = answer.getAnswer();
            // Single newlines are doubled for spacing. For example, "a\nb" becomes "a\n\nb".
            strTmp = strTmp.replace("\n", strSpliter);
            strTmp = strPrefix + strTmp;
            mlsMessage.add(new CAppChatMessage(strTmp,  "Paramind", "content"));
            ifReach = true;
        }

        return ifReach;
    }

    private boolean setAddReferenceAnswerV02(boolean ifReach, CAppBaChatRespV11 respData) {
        // Adds each reference answer, last first. Outside generative mode, index 0 is left out.
        // For example, 3 answers in "ref" mode add No.2 and No.1.
        final String strSpliter = "\n\n";
        ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan = respData.getLsCorrCan();
        if(lsCorrCan == null) {
            return false;
        }

        CAppBaRespMostPossibleAnswer dcAnswer = respData.getDcAnswer();
        boolean ifSkip = !dcAnswer.getGenerativeMode().equals("gen"); // skip first one in conditional item

        for(int i=lsCorrCan.size() - 1; i>=(ifSkip ? 1 : 0); --i) { // previous sequence
            CAppBaRespMostCorrAnswer answer = lsCorrCan.get(i);
            String strPrefix = "Reference ANSWER No." + new Integer(i).toString() + " from " + respData.getDataspace() + " data space:" + "\n\n";
            // The lines of one answer are joined with blank lines into a single message.
            String strTmp = String.join(strSpliter, answer.getLsMsg()); // put whole answer as reference
            strTmp = strPrefix + strTmp;
            mlsMessage.add(new CAppChatMessage(strTmp,  "Paramind", "content"));
            ifReach = true;
        } // for - reference answer

        return ifReach;
    }

    private boolean setAddUrlReferenceV01(boolean ifReach, CAppBaChatRespV11 respData)
    {
        ArrayList<CAppBaSearchOnlineRespExRef> lsCandidate = respData.getLsExCan();
        if(lsCandidate == null || lsCandidate.size() == 0) { // skip invalid intermediate result
            return false;
        }

        for(int i=lsCandidate.size()-1; i>=0; --i) {
            CAppBaSearchOnlineRespExRef ref = lsCandidate.get(i);
            String strTitle = "Title: \n" + ref.getTitle();
            String strOutline = "\n\nOutline: \n" + ref.getBody() ;
            String strUrl = "\n\nUrl: \n" + ref.getRefUrl();

            String strTmp = strTitle + strOutline + strUrl;
            strTmp = "No." + new Integer(i).toString() + " Reference URL from " + respData.getDataspace() + " data space:" + "\n\n" + strTmp;
            mlsMessage.add(new CAppChatMessage(strTmp,  "Paramind", "ref"));
            ifReach = true;
        }

        return ifReach;
    }

    private boolean setAddUrlContentV01(boolean ifReach, CAppBaChatRespV11 respData)
    {
        ArrayList<CAppBaSearchOnlineRespExRef> lsCandidate = respData.getLsExCan();
        if(lsCandidate == null || lsCandidate.size() == 0) { // skip invalid intermediate result
            return false;
        }

        int i = 0;
        for(CAppBaSearchOnlineRespExRef ref: lsCandidate) {
            String strTitle = "Title: \n" + ref.getTitle();
            String strOutline = "\nContent: \n" + ref.getBody() ;

            String strTmp = strTitle + strOutline;
            strTmp = "Url Reference answer No." + new Integer(i).toString() + " from " + respData.getDataspace() + " data space:" + "\n\n" + strTmp;
            mlsMessage.add(new CAppChatMessage(strTmp,  "Paramind", "ref"));
            String strUrl = ref.getRefUrl();
            mlsMessage.add(new CAppChatMessage(strUrl,  "Paramind", "url")); // add to as content instead of ref
            ifReach = true;
            ++i;
        }

        return ifReach;
    }

    private void setClearMediumContentOfLastRoundV01(int nLastIdx) {
        // Removes every medium and progress message. Walking backwards keeps the indexes still to
        // be visited valid after each removal.
        try {
            int len = mlsMessage.size() - 1;
            while(len >= 0) {
                CAppChatMessage message = mlsMessage.get(len);
                String strClass = message.getContentClass();
                if(strClass.equals("medium") || strClass.equals("progress")) {
                    mlsMessage.remove(len);
                }
                --len;
            }
        }
        catch(Exception e) {
            Log.d("Error",  String.valueOf(e.getMessage()));
        }
    }

    private void setNotifyNewMsgArrivalV02() { // jump to the bottom
        // Jumps without animation. It is used after loading a whole session.
        mMessageAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(mMessageAdapter.getItemCount());
    }

    private void setNotifyNewMsgArrivalV01() { // scroll smoothly to the bottom
        // Animates the scroll to the end after each change.
        mMessageAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(mMessageAdapter.getItemCount()); // 滚动到刚添加的最后一条数据上
    }

    private void setSetupWsSocketConnectionV01(Context ctx) {
        // Binds the link icon and the alert icon, shows the current link state, and makes the icon
        // a manual check and reconnect.
        mivConnectedIcon = (ImageView) mView.findViewById(R.id.id_cst001_ivState);
        mivConnectedAlertIcon = (ImageView) mView.findViewById(R.id.id_cst001_ivStateTip);

        MainActivity mInst = (MainActivity) getActivity();
        mivConnectedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // check connection and reconnect if needed
                // Reads the activity's current websocket on each tap, since a reconnect can
                // replace it.
                mBaSearchWebsocket = mInst.getBaSearchWebsocket();
                CAppUiStateController.setUpdateWsLinkState(getContext(), mBaSearchWebsocket, mivConnectedIcon);

                // update connection state
                if(mBaSearchWebsocket == null || mBaSearchWebsocket.getIfConnected() == false) {
                    // trigger connection
                    Toast.makeText(getContext(),  "Disconnected! Trying reconnect!", Toast.LENGTH_SHORT).show();
                    setVisualizeConnectionAlert();
                    mInst.setTryConnectWsServer();
                }
                else {
                    setInvisualizeConnectionAlert();
                    Toast.makeText(getContext(),  "Connected", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Initial state: the alert shows when there is no websocket or it is not connected.
        mBaSearchWebsocket = mInst.getBaSearchWebsocket();
        CAppUiStateController.setUpdateWsLinkState(ctx, mBaSearchWebsocket, mivConnectedIcon);

        if (mBaSearchWebsocket == null || mBaSearchWebsocket.getIfConnected() == false) {
            setVisualizeConnectionAlert();
        } else {
            setInvisualizeConnectionAlert();
        }
    }

    private boolean setTriggerUserSpeedinoutV01(String action) {
        // Sends a "userspeedyinout" action with no reply handler. It returns true once the send
        // call did not throw.
        String strTaskType = "userspeedyinout";

        try {
            CAppBAWsMsgRequestClassV01 objParam = new CAppBAWsMsgRequestClassV01(action, strTaskType, null, null, (MainActivity) getActivity(), "Private", false, true);
            CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(objParam);
            return true;
        } catch (Exception e) {
            Log.d("Error", e.toString());
        }
        return false;
    }

    private void setNotifyServerSettingChangeV01() { // update backend on setting
        // Sends the local search setting to the server. Chat and generative flags become "chat" or
        // "gen" when on and "S" when off.
        CAppCyteTraSearchSetting setting = mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting();
        CAppBASearchSettingUpdateReqV01 baReqContent = new CAppBASearchSettingUpdateReqV01(new Integer(setting.getOnlineDepth()).toString(), new Double(setting.getTruthLevel()).toString(),
                "dummy", "dummy",  setting.getCurSearchSpace(),  setting.getCurFocus(), setting.getIfChatmode() == true ? "chat" : "S", setting.getIfGenerativeMode() == true ? "gen" : "S", setting.getGenerator());
        baReqContent.setIfGoChatDirectly(setting.getIfGoChatDirectly());

        // update backend
        String strContent = mGson.toJson(baReqContent);
        mCurSearchAction = "setUserSetting";
        setInitiateSearchSettingUpdateV03(strContent);
    }

    private void setInitiateSearchSettingUpdateV03(String strReq) {
        // send setting update
        CAppBAWsMsgRequestClassV01 objParam = new CAppBAWsMsgRequestClassV01(strReq, "setUserSetting", mHdlUpdateAcc, this, (MainActivity) getActivity());
        objParam.setMsgProcModeToNew();
        objParam.setIfUseCallbackToBuildReqPacket(false);
        CAppBAWsMsgReq request = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(objParam);
        if (request != null) {
            mCurSearchAction = request.getRequestType();
        }
    }

    @Override
    public CAppBASearchRequest setComposeSearchRequst(String strKeyword) {
        return null;
    }

    /**
     * Runs the activity's recovery only when the saved image context came from this screen, and
     * clears its source first, so the recovery runs once.
     */
    private void setRecoverSystemContextForSpecialAndroidVerV01()
    {
        try {
            getInstV01();
            CAppBAImageContextV01 ctx = mInst.getImageContext();
            if(ctx != null && ctx.getSource().equals(getContextSig())) {
                setCleanSourceOfImageContextV01(ctx, mInst);
                mInst.getUserSettingFromImageContextV01();
                // recover ws-connection status
                mInst.setRecoverUserSettingOnSdk2631ExV02();
                mInst.setRecoverConnectionV01();
            }
            else
            {
                Log.d("No Recovering", "address here");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }

    private void setCleanSourceOfImageContextV01(CAppBAImageContextV01 ctx, MainActivity mInst)
    {
        ctx.setSource("");
        mInst.setUpdateImageContextToPrefStoreV01(null);
    }

    private void setLoadLastChatSessionInStartV01(boolean bSessionInList) { // start from chat interface - need to include new conversation into view
        // Acts only on the first list reply. It opens the last stored session, or otherwise shows
        // the welcome text at start or when the list is empty.
        if(!bSessionInList) {
            String strLsSessionId = mUserProfile.getAppCyteTraUserSetting().getSearchSetting().getLastChatId();
            if (strLsSessionId.length() > 0) {
                setSendGetSpecifciSessionsReqV01(strLsSessionId);
            } else if(mIfStartInit == true) {
                setShowWelcomeV01();
                mIfStartInit = false;
            } else if(mlsMessage.size() == 0) {
                setShowWelcomeV01();
            }
        }
    }

    private void setProcessGetSpecifcicSessionsV01(JSONArray lsSessionData, JSONObject supplement) {
        // An empty session shows a notice. Otherwise the rounds replace the messages and the
        // session becomes the current and stored one.
        try {
            if (lsSessionData.length() == 0) {
                mlsMessage.add(new CAppChatMessage("Session data not found", "Paramind", "content"));
                setNotifyNewMsgArrivalV01();
                setReinstateRecvElementV01();
                return;
            }

            setLoadSpecificSessionDataV01(lsSessionData, supplement);
            String strSid = supplement.getString("sid");
            if (strSid.length() > 0) { // get session id
                // Switching to a different session leaves follow-up mode.
                if (strSid.equals(mChatId) == false) { // if not the present
                    setClearFollowupModeV01();
                }

                setCurrentChatIdV01(strSid);
                setUpdateLastChatIdV01(strSid);
            }

            mIfNewConversation = false;
            setReinstateRecvElementV01();
        } // try
        catch (Exception e) {
            e.printStackTrace();
            // Errors still leave a visible notice, and the chat items are shown again.
            mlsMessage.add(new CAppChatMessage("Failed to load history session", "Paramind", "content"));

            try {
                setNotifyNewMsgArrivalV01();
                setReinstateRecvElementV01();
            } catch (Exception e1) {
                Log.d("Error", String.valueOf(e.getMessage()));
            }
        }
    } // setProcessGetSpecifcicSessionsV01

    private void setReinstateRecvElementV01() {
        // Flips the session-list visibility flag and shows the chat items.
        bIfSessionSelectionVisuable = !bIfSessionSelectionVisuable;
        setUnhideRecvChatV01();
    }

    private void setCurrentChatIdV01(String strSid) {
        mChatId = strSid;
    }

    private void setUpdateLastChatIdV01(String strSid) {
        // Saves to the profile at once, so the next start reopens this session.
        mUserProfile.getAppCyteTraUserSetting().getSearchSetting().setLastChatId(strSid);
        try {
            mInst.setUpdatingUserprofile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setProcessGetAllSessionsV01(JSONArray lsResp) {
        // An empty reply leaves only "New Chat" and opens the list if a reload was flagged.
        // Otherwise the list is rebuilt with its current visibility.
        try {
            if (lsResp.length() == 0) {
                setInitSessionDataCoreV01(); // clear
                setInitSessionNameBasedonContextV01(lsResp);
                setInitNewSessionElementInSessionaNameV01();
                setBuildSessionListViewV02(bIfSessionSelectionVisuable);

                if(mIfNeedReloadingSessionList == true) {
                    mlvSessionWidget.setVisibility(View.VISIBLE);
                }

                if(mlsMessage.size() == 0) { // 空白聊天内容，显示welcome
                    setShowWelcomeV01();
                }

                return;
            }

            // regular handling, still includes delete session case
            setBuildSessionDataV01(lsResp);

            // reset session list with current visibility
            setBuildSessionListViewV02(bIfSessionSelectionVisuable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    } // setProcessGetAllSessionsV01

    private void setInitNewSessionElementInSessionaNameV01() { // add new session id
        // Position 0 always starts a new chat, through the marker id whose context is null.
        mlsSessionName[0] = "New Chat";

        mdcSessionContext.put(mstrNewSessionid, null); // for replicated new session handling
        mdcSessionPosMap.put(0, mstrNewSessionid); // pos-sessionid map
    }

    private void setLoadSpecificSessionDataV01(JSONArray lsSessionData, JSONObject supplement) {
        // Rebuilds the conversation from stored rounds: each question "q" is followed by its
        // answers from "res", parsed and shown by the same adders as live answers. A bad round is
        // skipped and logged.
        boolean ifContained = false;
        mlsMessage.clear();

        try {
            String strTitle = supplement.getString("title");
            JSONObject mdata = null;
            for (int i = 0; i < lsSessionData.length(); ++i) {
                try {
                    mdata = lsSessionData.getJSONObject(i);
                    String strContent = mdata.getString("q");
                    JSONArray lsJsonMsg = mdata.getJSONArray("res");

                    // add question to message
                    mlsMessage.add(new CAppChatMessage(strContent, "me", "content"));

                    // set to answerr
                    for (int j = 0; j < lsJsonMsg.length(); ++j) {
                        String strTmp = lsJsonMsg.getString(j);
                        // Empty entries and the text "null" are skipped.
                        if (strTmp == null || strTmp.equals("null") == true || strTmp.length() == 0) {
                            continue;
                        }

                        Type objType = new TypeToken<CAppBaChatRespV11>() {
                        }.getType();
                        CAppBaChatRespV11 respData = mGson.fromJson(strTmp, objType);
                        if (respData == null || respData.getDcAnswer() == null) {
                            continue;
                        }

                        // Same order as live answers: URL references, then reference answers, then
                        // the principal answer.
                        boolean ifAdded = setAddUrlReferenceV01(false, respData);
                        if (ifAdded == true) {
                            ifContained = ifAdded;
                        }

                        ifAdded = setAddReferenceAnswerV02(ifAdded, respData);
                        if (ifAdded == true) {
                            ifContained = ifAdded;
                        }

                        // generative answer for final - compatable with old data
                        ifAdded = setAddGenerativeReferenceAnswerV01(ifAdded, respData);
                        if (ifAdded == true) {
                            ifContained = ifAdded;
                        }
                    } // for - conversations
                } catch (Exception e) {
                    Log.d("Error", String.valueOf(e.getMessage()));
                }
            } // for - rounds

            // Scrolls only when something was added. The title is set in either case.
            if (ifContained == true) {
                setNotifyNewMsgArrivalV02(); // scroll to the bottom
            }
            setTitleOfSessionV01(strTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setBuildSessionDataV01(JSONArray lsResp) {
        // Clears the maps, sizes the name array, adds the new-chat entry, reads the sessions, and
        // then fills the names and position map.
        setInitSessionDataCoreV01(); // clear
        setInitSessionNameBasedonContextV01(lsResp);
        setInitNewSessionElementInSessionaNameV01();
        setBuildSessionContextOnJsonDataV01(lsResp);
        setBuildSessionUiDataOnContextV01();
    }

    private void setBuildSessionContextOnJsonDataV01(JSONArray lsResp) { // build session context from json data
        // An item missing "name", "sid" or "ctime" is skipped and logged.
        for(int i=0; i<lsResp.length(); ++i) {
            try {
                // process item by item:
                JSONObject obj = lsResp.getJSONObject(i);
                String name = obj.getString("name");
                String sid = obj.getString("sid");
                String ctime = obj.getString("ctime");

                CAppChatSessionContextV01 context = new CAppChatSessionContextV01();
                context.setName(name);
                context.setSid(sid);
                context.setCt(ctime);
                mdcSessionContext.put(sid, context);
            }
            catch (Exception e) {
                Log.d("Error", String.valueOf(e.getMessage()));
            }
        } // for - session items
    } // setBuildSessionContextOnJsonDataV01

    private void setInitSessionDataCoreV01() {
        mdcSessionContext.clear();
        mdcSessionPosMap.clear();
    }

    private void setInitSessionNameBasedonContextV01(JSONArray ls) { // init session name
        // Size is server count plus one. For example, 3 sessions give ["New Chat", "", "", ""],
        // and an array of that size is reused.
        int nLength = ls.length() + 1; // add 1 with new session element
        if(mlsSessionName == null || mlsSessionName.length != nLength) {
            mlsSessionName = new String[nLength];
            mlsSessionName[0] = "New Chat";
            for (int i = 1; i < mlsSessionName.length; ++i) { // reset names
                mlsSessionName[i] = "";
            }
        }
        else // reuse existing array
        {
            mlsSessionName[0] = "New Chat";
            for(int i=1; i<mlsSessionName.length; ++i) {
                mlsSessionName[i] = "";
            }
        }
    }

    private void setBuildSessionListViewV02(boolean ifVisibile) {
        // Always builds a fresh popup setup, so the adapter gets the new name array and the given
        // visibility.
        popupMenuParamV01 = new CPfUiPopupMenuParamV01();
        popupMenuParamV01.setAdapter(mSessionAdapter);
        popupMenuParamV01.setContext(getContext());
        popupMenuParamV01.setMlvWidget(mlvSessionWidget);
        popupMenuParamV01.setData(mlsSessionName); // reset session name list
        popupMenuParamV01.setIfVisible(ifVisibile);
        CPfPopupMenuV01.setSetupPopupMenuAdapterV01(popupMenuParamV01);
    }

    private void setBuildSessionListViewV01() {
        // Sets up the popup once, and on later calls only notifies the adapter.
        if(popupMenuParamV01 == null) {
            popupMenuParamV01 = new CPfUiPopupMenuParamV01();
            popupMenuParamV01.setAdapter(mSessionAdapter);
            popupMenuParamV01.setContext(getContext());
            popupMenuParamV01.setMlvWidget(mlvSessionWidget);
            popupMenuParamV01.setData(mlsSessionName); // reset session name list
            CPfPopupMenuV01.setSetupPopupMenuAdapterV01(popupMenuParamV01);
        }
        else {
            mSessionAdapter.notifyDataSetChanged();
        }
    } // setBuildSessionListViewV01

    private void setBuildSessionUiDataOnContextV01() { // process string that is null or empty
        // Names fill positions from 1 in the map's iteration order. Null contexts and blank names
        // are skipped, so those slots stay "". For example, 3 sessions with one blank give ["New
        // Chat", a, b, ""].
        int i = 1;
        String strip = "";
        for(CAppChatSessionContextV01 context: mdcSessionContext.values()) {
            if(context == null) {
                continue;
            }

            try {
                strip = context.getName();
                if(strip.length() == 0) {
                    continue;
                }

                // mlsSessionName setpoint
                if(CPfBaseString.setStripV01(strip).length() == 0) {
                    continue;
                }

                mlsSessionName[i++] = context.getName();
                mdcSessionPosMap.put(i - 1, context.getSid());
            } catch (Exception e) {
                Log.d("Error", String.valueOf(e.getMessage()));
            }
        } // for - session items
    }

    /**
     * Retries the session list, timed by a background thread: first send after 500 ms, then every
     * 6 s, at most 4 sends in about 18.5 s. Each send runs on the UI thread while the screen is
     * attached. It stops earlier once a list reply has set mbIfGetSessionListResp, or once the
     * screen is detached.
     */
    private void setInitiateSessionGetterV03() {
        Thread td = new Thread(new Runnable() {
            public void run() {
                try {
                    SystemClock.sleep(500);
                } catch (Exception e) {
                    Log.d("Error", String.valueOf(e.getMessage()));
                }

                // loop
                int i = 0;
                while (mbIfGetSessionListResp == false) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        break;
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (getActivity() != null) {
                                setSendGetAllSessionsReqV01();
                            }
                        }
                    });

                    try {
                        SystemClock.sleep(6000);
                        ++i;
                        if (i > 3) {
                            break;
                        }
                    } catch (Exception e) {
                        Log.d("Error", String.valueOf(e.getMessage()));
                        break;
                    }
                }
            }
        });

        td.start(); // start to reset
    }

    private void setInitiateSessionGetterV02() {
        // Asks for the session list once after 1.2 seconds.
        Handler hd = new Handler();
        hd.postDelayed(new Runnable() {
            public void run() {
                setSendGetAllSessionsReqV01();
            }
        }, 1200);
    }

    private void setInitiateSessionGetterV01() {
        // Asks for the session list from a new background thread.
        Runnable rb = new Runnable() {
            @Override
            public void run() {
                // session list
                setSendGetAllSessionsReqV01();
            }
        };

        Thread tdnew = new Thread(rb);
        tdnew.start();
    }

    private void setBuildBackEndV01() {
        // Order matters: activity, websocket, link icons, reply handler, screen height, then the
        // profile. A missing profile sends the user to login.
        mInst = (MainActivity) getActivity();

        if(mBaSearchWebsocket == null) {
            mBaSearchWebsocket = mInst.getBaSearchWebsocket();
        }

        setSetupWsSocketConnectionV01(getContext());
        setBuildChatBackendV01();
        DisplayMetrics metrics = new DisplayMetrics();

        ((MainActivity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenHeight = metrics.heightPixels;
        mUserProfile = ((MainActivity) getActivity()).getUserProfile();
        // Views built afterwards read mUserProfile, so this switch is the only guard against a
        // missing profile.
        if(mUserProfile == null) {
            ((MainActivity) getActivity()).setSwitchToLogin010V01();
        }
    }

    private void setTriggerClearnWorkV01() {
        // The release steps run only while mIfReleased is false, and the flag is then set.
        if(mIfReleased != false) {
            return;
        }

        // clear tasks
        setReleaseKeyDaemonV01();
        setUnregisterNetCbV01();

        // update
        mIfReleased = true;
    }

    private void setUnregisterNetCbV01() {
        // Detaches this fragment from the websocket's callbacks and drops the reference.
        if(mBaSearchWebsocket != null) {
            mBaSearchWebsocket.setNetCb(null);
            mBaSearchWebsocket = null;
        }
    }

    private void setReleaseKeyDaemonV01() {
        // Stops the key input daemon thread.
        if(mBaKeyInputDaemon != null) {
            mBaKeyInputDaemon.setThreadLive(false);
        }
    }

    @Override
    public boolean setUpdateInnerState() {
        mIfNetStateKnow = true;
        return true;
    }

    private void setInitiateSearchSettingUpdateV02(String strReq) {
        // Requests the stored user setting. The reply arrives as GetUserSetting and is applied
        // once by setCbSearchSettingRespV01.
        final String strCurSearchAction = "GetUserSetting";

        // send content query
        CAppBAWsMsgRequestClassV01 objParam = new CAppBAWsMsgRequestClassV01(strReq, strCurSearchAction, mHdlUpdateAcc, this, (MainActivity) getActivity());
        objParam.setMsgProcModeToNew();
        objParam.setIfUseCallbackToBuildReqPacket(false);
        CAppBAWsMsgReq request = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(objParam);
        if (request != null) {
            mCurSearchAction = request.getRequestType();
        }

        // update requesting
        mInst.setIfSearchSettingRequested(true);
    }

    private void setUpdateBackendOnSearchSettingV01(CAppCyteTraSearchSetting search) throws IOException {
        // Server history replaces the local one when the local list is empty or shorter. For
        // example, 3 local items against 5 on the server take the server's 5.
        if(search.getSearchHistory().size() == 0 || search.getSearchHistory().size() < mBaMsgUserSettingV01.getSearchHistory().size()) {
            search.setSearchHistory(mBaMsgUserSettingV01.getSearchHistory());
        }

        // For focus history, an equal length also takes the server copy.
        if(search.getFocusHistory().size() == 0 || search.getFocusHistory().size() <= mBaMsgUserSettingV01.getFocusHistory().size()) {
            search.setFocusHistory(mBaMsgUserSettingV01.getFocusHistory());
        }

        // The focus, modes, depth, model, temperature and generator always come from the server,
        // and the profile is then saved.
        search.setCurFocus(mBaMsgUserSettingV01.getFocus());
        search.setChatmode(mBaMsgUserSettingV01.getChatMode().equals("chat"));
        search.setGenerativeMode(mBaMsgUserSettingV01.getGenerativeMode().equals("gen"));

        search.setOnlineDepth(mBaMsgUserSettingV01.getOnlineDepth());
        search.setModel(mBaMsgUserSettingV01.getModel());
        search.setTruthLevel(mBaMsgUserSettingV01.getTemperature());
        search.setGenerator(mBaMsgUserSettingV01.getGenerator());

        mInst.setUpdatingUserprofile();
    }

    private View setHandleWakeupCaseV01(LayoutInflater inflater,
                                      ViewGroup container, CAppBAImageContextV01 ctx, MainActivity mInst) {
        setCleanSourceOfImageContextV01(ctx, mInst);
        mInst.setRecoverOrigStateOfSettingConnV01();
        boolean ifNoNeedLogin = true;

        try {
            ifNoNeedLogin = mInst.setRecoverUserSettingInUserProfileV01(ctx);
        } catch (IOException e) {
            // A failed setting restore is rethrown unchecked from view creation.
            throw new RuntimeException(e);
        }

        // A needed login returns no view.
        if(ifNoNeedLogin == false) {
            return null;
        }

        mInst.setDeleteImageUserContextFileV01(); // remove image context file locally
        // normal start, no need relogin
        mView = setLaunchMainFragOfChatStartV02(inflater, container);
        return  mView;
    }

    private boolean setBuldCommonFacilityV02(LayoutInflater inflater, ViewGroup container) {
        // Restore-path setup: it inflates the layout, hides the action bar, loads the profile and
        // the popup helper. A missing profile switches to login, and the method still returns
        // true.
        mView = inflater.inflate(R.layout.fragment_chat_start_v001, container, false);
        // hide action bar
        getInstV01();
        try {
            ActionBar actbar =  mInst.getSupportActionBar();
            if(actbar != null) {
                actbar.hide();
            }
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
        }

        mUserProfile = ((MainActivity) getActivity()).getUserProfile();
        if(mUserProfile == null) {
            mInst.setSwitchToLogin010V01();
            return true;
        }

        // update + built msg center here
        nmsgob = ((MainActivity) getActivity()).getMsgObj();
        // Marked as released, so setTriggerClearnWorkV01 runs no release steps on this path.
        mIfReleased = true;
        mIfNeedReloadingSessionList = false;
        mIfNetStateKnow = false;

        return true;
    }

    private boolean setBuldCommonFacilityV01() {
        // Normal-start setup. It returns false when the websocket check or the relogin check
        // switched to another screen; otherwise it hides the bottom bar and loads the popup
        // helper.
        mIfReleased = true;

        // disconnection
        if(CAppConnectionMngV01.setHandleDisconnectedWsV10(this.getContext()) == true) {
            return false;
        }

        // null point protection
        setInitMinstV01();

        // return if restlogin is not in active state - no need to reset it
        String strLoginState = mInst.getRestLoginState();
        // A lost login during relogin switches to that screen, and the chat view is not built.
        if(CAppContextVerificationCode.setSwitchToViewIfLostInRelogin(this.getContext(), mInst, strLoginState, mInst.getBaSearchWebsocket()) == true) {
            return false;
        }

        // force to hide bottom navugator
        mInst.setHideBottomNavigatorV01();

        mIfNeedReloadingSessionList = false;
        mIfNetStateKnow = false;

        // update + built msg center here
        nmsgob = ((MainActivity) getActivity()).getMsgObj();
        return true;
    }

    private MainActivity getInstV01() { // hosting activity
        // Casts the host activity, which is null when the fragment is detached.
        return (MainActivity) getActivity();
    }

    private void setProcessDeleteSessionsV01(JSONObject jsonDelete) {
    }

    private void setProcessRenameSessionsV01(JSONObject jsonRename) {
    }

    private void setSetupSessionDeleteV01() {

    }
}
