/*
 * Shows the results of one search request and lets the user act on them. The host sets the query,
 * search space, focus, settings and a formal-request flag before the view is created; onCreateView
 * then inflates the layout, wires widgets to result lists, registers a main-thread Handler and
 * sends the query as a websocket request. Every reply comes back through that Handler as a JSON
 * packet and is dispatched by type: final results, streamed progress, links, direct answers,
 * generated text, autonomous-learning results and cloud-save outcomes. Three result lists shared
 * with RecyclerView adapters, plus mstrMainAns and mChatId, hold the state. Finished results are
 * stored into the activity's session store and can be uploaded as a three-level history request.
 */
package com.cytetra.paramind.App.Searcher;

import android.animation.ObjectAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CAppBACommonActV01;
import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemon;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppBATask;
import com.cytetra.paramind.App.BACommon.CONFIGURATION.CAppBAConfiguration;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.BACommon.DATA.CAppBATypeStringCommonV01;
import com.cytetra.paramind.App.Learner.CAppBAAtlDcReq;
import com.cytetra.paramind.App.Learner.CAppBAAtlResults;
import com.cytetra.paramind.App.Learner.CAppBaAtlNewMsgCoreRespV01;
import com.cytetra.paramind.App.Learner.CFragmentAtlDetailsV01;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.Tools.Latex.CAppToolLatexV01;
import com.cytetra.paramind.App.UI.CAppBAFullsearchItemAdaptorV01;
import com.cytetra.paramind.App.UI.CAppBAOnlinesearchDirAnswerItemAdaptorV01;
import com.cytetra.paramind.App.UI.CAppBAOnlinesearchExUrlItemAdaptorV01;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CFragmentAtlTopicV001;
import com.cytetra.paramind.App.UI.CFragmentChatStartV01;
import com.cytetra.paramind.App.UI.CFragmentDocSearchOptionV01;
import com.cytetra.paramind.App.UI.CFragmentDocSsV01;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.cytetra.paramind.App.UI.Common.Widget.CAppUiCommonTextviewV01;
import com.cytetra.paramind.App.UI.base.CAppClickableLinkManager;
import com.cytetra.paramind.App.UI.base.CAppLinkViewParamV01;
import com.cytetra.paramind.App.UI.base.text.CAppUiEffectSignalV01;
import com.cytetra.paramind.App.UI.base.text.CAppUiEffectTextTypeV01;
import com.cytetra.paramind.App.Web.CAppWebViewUrlClickHandlerV01;
import com.cytetra.paramind.App.Web.CAppWebviewClient;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IAppRequestSearchBuilder, so a key input daemon given this object can call
 * setComposeSearchRequst back to build and queue a request for the current action and search
 * space.
 */
public class CFragmentFullSearchOverviewV01 extends Fragment implements IAppRequestSearchBuilder {

    //region VARIABLES
    View mView = null;
    /**
     * Refers to the fragment from inside anonymous listeners, where "this" would mean the
     * listener. It is passed to popup message boxes and request objects as the owning fragment.
     */
    CFragmentFullSearchOverviewV01 selfobj = this;
    ScrollView mScrollview = null;

    /**
     * Lists the items found in a non-online (Public or Private) space. The adapter is built on
     * this exact list instance, so later updates clear and refill it in place instead of replacing
     * it.
     */
    private RecyclerView mRecvFullSearchBrainIntra = null;
    private ArrayList<CAppBARecvFullSearchOverviewGroup> mlsBaSearchData = null;
    private RecyclerView.Adapter mFsBrainIntraAdaptor = null;

    // AI correlation answer
    private RecyclerView mRecyViewCorrAnswer = null;
    private RecyclerView.Adapter mAdaptorCorrAnswer = null;
    /**
     * Holds the direct or reference answers shown in the horizontal answer list. It is shared with
     * mAdaptorCorrAnswer and is also read when building follow-up and history requests.
     */
    private ArrayList<CAppBARecvOnlineSearchDirectAnswerV01> mlsOlSearchCorrAnswerGroup = null;

    private RecyclerView mRecyViewExUrl = null;
    private RecyclerView.Adapter mAdaptorExUrl = null;
    //for online search only
    private ArrayList<CAppBARecvOnlineSearchExUrlV01> mlsOlSearchExurlGroup = null;

    private TextView mTvRequest = null;
    private TextView mTvOverview = null;
    /**
     * Status line for progress text and result summaries. Each write through setUpdateRespStateV01
     * also resets the stop icon to its idle image.
     */
    private TextView mTvStateDisp = null;

    private TextView mtvBaintraHead = null;
    private TextView mTvGaRfHead = null;
    private TextView mTvRaHead = null;
    private TextView mTvElHead = null;
    private TextView mtvContext = null;

    private TextView mtvGrrspSummary = null;
    private TextView mtvDiransSummary = null;
    private TextView mtvExurlSummary = null;
    private TextView mtvBasearchSummary = null;

    private ImageView mivGotodashboard = null;
    private ImageView mivGotosearchstart = null;
    private ImageView mivGotobottom = null;
    private ImageView mivStop = null;
    private ImageView mivSaveToCloud = null;
    private Button mbtTest = null;


    ProgressBar pb = null;

    TextView mtvGeneratedRefansResults = null;

    WebView mwvAns = null;
    ImageView mivShowLatex01 = null;

    private EditText metFollowupChat = null;
    ImageView mivFollowupChatStart = null;
    ImageView mivFollowupGenAns = null;
    ImageView mivFollowupRefAns = null;
    ImageView mivFollowupLinks = null;

    ImageView mivCopyGenRefAnswer01 = null;
    ImageView mivAtlGenRefAnswer01 = null;
    ImageView mivAtlGenRefAnswerVip01 = null;



    ImageView mivChatMode = null;
    ImageView mivGenerativeMode = null;
    ImageView mivFilterMode = null;
    ImageView mivDeepview = null;
    ImageView mivHelpOption = null;
    ImageView mivGeneratorType = null;

    TextView mtvDsTip = null;

    Button mssOnline = null;
    Button mssPublic = null;
    Button mssPrivate = null;
    Button mssAIG = null;


    //Divider
    View mvBaintraDivider = null;
    View mvGenRefDivider = null;
    View mvIndAnsDivider = null;
    View mvExurlDivider = null;
    View mvSummaryDivider = null;

    CAppUiEffectSignalV01 mEffectSignalV01 = new CAppUiEffectSignalV01();
    ObjectAnimator mObjectAnimator = null;
    int miOffset = 3000;
    int miScroll2ndOffsetUrl = 1000;
    int miScroll2ndOffsetDirect = 1000;
    int miDelayMillis = 1000;
    /**
     * Last progress percentage parsed from a streamed progress message. Only values from 0 to 100
     * are stored here and copied to the progress bar.
     */
    int miCurProgress = 0;

    // widgets
    ArrayList<View> mlsGenRefWidgetsList = new ArrayList<View>();
    ArrayList<View> mlsCorransWidgetsList = new ArrayList<View>();
    ArrayList<View> mlsUrlWidgetsList = new ArrayList<View>();
    ArrayList<View> mlsBaintraWidgetsList = new ArrayList<View>();

    /**
     * Scroll flags for link and direct-answer sections, initialised to false.
     */
    boolean mbIfScrolledToLink = false;
    boolean mbIfScrolledToDirectAnswer = false;

    MainActivity mInst = null;
    CPfUiAndroidMsg nmsgob = null;

    CAppBANetWebsocket mBaSearchWebsocket = null;

    CAppBAKeyInputDaemon mBaKeyInputDaemon = null;


    /**
     * Backend queue that setComposeSearchRequst posts tasks into. When nothing has been injected,
     * it is fetched lazily from the activity on first use.
     */
    IAppBAThreadBABackendManage mIBaBackendManage = null;
    String mCurSearchSpace;
    /**
     * Request type of the last request sent. It is overwritten by each send path with the type the
     * request layer reports back, and a key input daemon reads it through setUpdateRequestIn.
     */
    String mCurSearchAction = "fullsearchv01";


    /**
     * Created once in setRegisterRespHanlder and passed to every outgoing request and queued task,
     * so every reply for this fragment lands in its handleMessage on the main thread.
     */
    Handler mHdlUpdateAcc = null;
    Handler mHdlFacility = null;

    Gson mGson = null;    // Gson instance taken from the main activity


    String mCurin = "";
    /**
     * When true, onCreateView rebuilds the whole screen and sends mCurin as a new query. It is
     * cleared right after sending, so a later recreation of the view reuses the existing layout
     * instead of sending the query again.
     */
    Boolean mFormalSearchRequest =  false;


    /**
     * Becomes true once a request is built in chat or generative form. While true,
     * setInitiateNormalSearchRequestV01 declines and the natural-statement request path is used
     * instead.
     */
    boolean mbChatMode = false;
    /**
     * Both flags start false and are reset to false whenever a new request is sent.
     * setHandleDirectAnswerUpdateV01 and the nlp answer update set the direct-answer flag to true,
     * and once it is true the final answer list from the result packet no longer replaces the
     * streamed one.
     */
    boolean mbIfLinkUpdated = false;
    boolean mbIfDirectAnswerUpdated = false;
    /**
     * True while a generation may be stopped: the stop icon sends a stop request only when this is
     * set. It is set on setup in generative or AIG mode and when an answer starts streaming, and
     * setStopAnalysingV01 clears it once final results arrive.
     */
    boolean mbStopAnalysing = false;

    /**
     * Context or focus text sent with the query. It is shown in the context label, trimmed to 20
     * characters, and copied into follow-up and adapter settings.
     */
    String mstrFocus = "";

    /*
    Get appearance and behaviors setting
     */
    CAppCyteTraSearchSetting mss = null;

    /**
     * Cleared each time a full search request is sent.
     */
    String mstrRspCache = "";
    /**
     * Set to true after final results are shown. The follow-up chat button does nothing until it
     * is set.
     */
    boolean mIfFollowUpAvaialbe = false;

    boolean mIfStartUpdate = false;
    /**
     * Makes setTriggerClearnWorkV01 run once per showing. onCreateView sets it to true, onResume
     * clears it when a view exists, and cleanup sets it to true again, so onPause, onStop and
     * onDestroyView do not repeat the stop request.
     */
    boolean mIfReleased = false;
    /**
     * Arms the cloud-save icon. It is set when results arrive, cleared once an upload is sent, and
     * set again when the server reports a failed save.
     */
    boolean mIfSaveToCloud = false;
    /**
     * Generation type of the current answer: cleared on each onCreateView, then set to "Inf" or
     * "Diref" from the "inf" flag of a streamed direct answer. It picks "Inference" or "Reference"
     * labels for the answer header and stored sessions.
     */
    String mGenType = "";
    String mChatId = "";
    /**
     * Full text of the main answer. The text view may show only a 100-word brief of it, so copy,
     * follow-up, LaTeX and history all read this field rather than the view.
     */
    String mstrMainAns = "";
    String mUrlAns = "";
    /**
     * Content of the last autonomous-learning request, recorded before sending so the reply can be
     * shown together with what was asked.
     */
    String mLastAtlTarget = "";
    CAppWebViewUrlClickHandlerV01 mUrlClickHandler = null;

    /**
     * Signal passed to the activity on pause and on delayed resume so it can recover this screen's
     * context.
     */
    private String mstrContextSig = "fso001";
    //endregion VARIABLES



    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleanup is guarded by mIfReleased, so calling it from onDestroyView, onPause and onStop
        // stops the generator and key daemon only once.
        this.setTriggerClearnWorkV01();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.setTriggerClearnWorkV01();
        // mInst is assigned only while the view is built; when onCreateView returned early on a
        // lost connection it is still null here, so it is fetched before use.
        this.setInitMainInstV01();
        mInst.setSignalOfContextImage(this.getContextSig());

    }

    @Override
    public void onStop() {
        super.onStop();

        this.setTriggerClearnWorkV01();
    }
    @Override
    public void onResume() {

        if (mBaKeyInputDaemon != null) {
            // Cleanup stops the key daemon thread on pause, so it is switched back on when the
            // fragment returns.
            mBaKeyInputDaemon.setThreadLive(true);
        }

        // Paired with onCreateView, which sets this flag to true; it is false only while the
        // fragment is resumed with a view.
        mIfReleased = (getView() == null);

        // Waits one second, then asks the activity to restore this screen's context by its signal.
        // The Handler is built on the main thread, so the runnable runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(mInst, getContextSig());
            }
        }, 1000);

        super.onResume();


    }
    @Override
    public CAppBASearchRequest setComposeSearchRequst(String strEl) {

        // The request carries the input text and the current action; the space decides whether it
        // is queued at all.
        CAppBASearchRequest request = new CAppBASearchRequest(strEl, mCurSearchAction);

        switch (mCurSearchSpace) {
            case "Online":
            case "Private":
            case "Public":
            case "AIG":
            // The five recognised spaces share one path: the request is tagged with the space, and
            // a task carrying the same request id and mHdlUpdateAcc is queued, so its reply is
            // routed back to this fragment's handler. For example, space "Public" with input "abc"
            // queues one task for action "fullsearchv01" under the new request id.
            case "Htg":
                request.setActionType(mCurSearchSpace);

                int iReqId = request.getRequestId();

                CAppBATask task = new CAppBATask(mCurSearchAction , strEl, iReqId, mHdlUpdateAcc);

                // Without a backend queue nothing can be sent, so the user sees a toast and the
                // caller gets null, the same as for an unknown space.
                if (mIBaBackendManage == null) {
                    mIBaBackendManage = ((MainActivity) this.getActivity()).getBaBackendManager();
                    if (mIBaBackendManage == null) {
                        Toast.makeText(getContext(),"Issue in data!",Toast.LENGTH_SHORT).show();
                        return null;
                    }
                }

                mIBaBackendManage.setAddElementToQueue(task);

                break;
            // Any other space, including null-free values such as "", yields null and queues
            // nothing.
            default:
                return null;
        }

        return request;
    }

    public String getChatId() {
        return mChatId;
    }

    public void setChatId(String mChatId) {
        this.mChatId = mChatId;
    }

    public String getGenType() {
        return mGenType;
    }

    public void setGenType(String mGenType) {
        this.mGenType = mGenType;
    }


    public String getContextSig() {
        return mstrContextSig;
    }

    public void setContextSig(String mstrContextSig) {
        this.mstrContextSig = mstrContextSig;
    }

    public CAppCyteTraSearchSetting getSearchSetting() {
        return mss;
    }

    public void setSearchSetting(CAppCyteTraSearchSetting mss) {
        this.mss = mss;
    }

    public String getCurSearchSpace() {
        return mCurSearchSpace;
    }

    public void setCurSearchSpace(String mCurSearchSpace) {
        this.mCurSearchSpace = mCurSearchSpace;
    }

    public String getFocus() {
        return mstrFocus;
    }

    public void setFocus(String focus) {
        this.mstrFocus = focus;
    }

    public boolean getChatMode() {
        return mbChatMode;
    }

    public void setCurrentChatMode(boolean mbChatMode) {
        this.mbChatMode = mbChatMode;
    }

    public Boolean getFormalSearchRequest() {
        return mFormalSearchRequest;
    }

    public void setFormalSearchRequest(Boolean mFormalSearchRequest) {
        this.mFormalSearchRequest = mFormalSearchRequest;
    }

    public void setGson(Gson gson) {
        mGson = gson;
    }

    public String getCurin() {
        return mCurin;
    }

    public void setCurin(String mCurin) {
        this.mCurin = mCurin;
    }

    public void setBaKeyInputDaemon(CAppBAKeyInputDaemon mBaKeyInputDaemon) {
        this.mBaKeyInputDaemon = mBaKeyInputDaemon;
    }

    public CAppBANetWebsocket getBaSearchWebsocket() {
        return mBaSearchWebsocket;
    }

    public void setBaSearchWebsocket(CAppBANetWebsocket mBaSearchWebsocket) {
        this.mBaSearchWebsocket = mBaSearchWebsocket;
    }

    public IAppBAThreadBABackendManage getIBaBackendManage() {
        return mIBaBackendManage;
    }

    public void setIBaBackendManage(IAppBAThreadBABackendManage mIBaBackendManage) {
        this.mIBaBackendManage = mIBaBackendManage;
    }

    public String getCurSearchAction() {
        return mCurSearchAction;
    }

    public void setCurSearchAction(String strAction) {
        this.mCurSearchAction = strAction;
    }


    /**
     * Writes the stop-allowed flag that the stop icon checks.
     */
    private void setToggleStopGeneratingV01(boolean iFlag) {
        this.mbStopAnalysing = iFlag;
    }

    private boolean getStopAnalysingV01() {
        return this.mbStopAnalysing;
    }




    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Cleanup stays disabled until onResume confirms a view exists; progress starts again from
        // zero.
        mIfReleased = true;
        miCurProgress = 0;

        // With no websocket connection no view is returned, and none of the fields below are
        // built.
        if(CAppConnectionMngV01.setHandleDisconnectedWsV10(this.getContext())){
            return null;
        }
        this.setInitCommonV01();
        // An existing layout is reused for a non-formal recreation, such as a return from a
        // fragment opened from here; only the progress bar is reset and no query is sent. A formal
        // request, or a first creation, builds everything again.
        if(mView != null && !mFormalSearchRequest){
            this.setResetPartialUiWidgetStateV01();
        }
        else {
            this.setInitAllV02(inflater, container);
        }

        return mView;
    }

    private void setInitCommonV01() {

        mGenType = "";

    }

    /**
     * The order matters. The layout must be inflated before any lookup. Result lists and the reply
     * handler must exist before adapters are bound to those lists. Widgets must be found before
     * the groups capture them. The query is then sent, and the final visibility pass runs last so
     * it overrides the setup defaults.
     */
    private void setInitAllV02(@NonNull LayoutInflater inflater, ViewGroup container){
        this.setSetupCommonV01(inflater, container);
        this.setSetupBackendV01();
        this.setBuildUiWidget();
        this.setBuildUiWidgetGroupV01();
        this.setTriggerRequestEntryV01();
        this.setShowHideWidgetOnContextV03();
    }
    /**
     * Fills the four visibility groups from fields set by setBuildUiWidget, so it must run after
     * it.
     */
    private void setBuildUiWidgetGroupV01(){
        this.setBuildGenRefUiWidgetGroupV01();
        this.setBuildCorransUiWidgetGroupV01();
        this.setBuildUrlUiWidgetGroupV01();
        this.setBuildBaintraUiWidgetGroupV01();
    }
    private void setBuildGenRefUiWidgetGroupV01(){
        mlsGenRefWidgetsList.add(mTvGaRfHead);
        mlsGenRefWidgetsList.add(mtvGrrspSummary);
        mlsGenRefWidgetsList.add(mtvGeneratedRefansResults);
        mlsGenRefWidgetsList.add(mivAtlGenRefAnswer01);
        mlsGenRefWidgetsList.add(mivAtlGenRefAnswerVip01);
        mlsGenRefWidgetsList.add(mivCopyGenRefAnswer01);
        mlsGenRefWidgetsList.add(mivFollowupGenAns);
        mlsGenRefWidgetsList.add(mvGenRefDivider);
    }
    private void setBuildCorransUiWidgetGroupV01(){
        mlsCorransWidgetsList.add(mTvRaHead);
        mlsCorransWidgetsList.add(mtvDiransSummary);
        mlsCorransWidgetsList.add(mRecyViewCorrAnswer);
        mlsCorransWidgetsList.add(mvIndAnsDivider);
    }
    private void setBuildUrlUiWidgetGroupV01(){
        mlsUrlWidgetsList.add(mTvElHead);
        mlsUrlWidgetsList.add(mtvExurlSummary);
        mlsUrlWidgetsList.add(mRecyViewExUrl);
        mlsUrlWidgetsList.add(mvExurlDivider);
    }
    private void setBuildBaintraUiWidgetGroupV01(){
        mlsBaintraWidgetsList.add(mtvBasearchSummary);
        mlsBaintraWidgetsList.add(mtvBaintraHead);
        mlsBaintraWidgetsList.add(mRecvFullSearchBrainIntra);
    }
    private void setSetupCommonV01(@NonNull LayoutInflater inflater, ViewGroup container){
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        mView = inflater.inflate(R.layout.fragment_brain_fullsearchoverviewv01, container, false);
        mScrollview = mView.findViewById(R.id.id_sresv01_scrollView);

        nmsgob = ((MainActivity) getActivity()).getMsgObj();
        ((MainActivity) getActivity()).getSupportActionBar().hide();

        this.setInitMainInstV01();


        // Hides the action bar and the bottom navigator for the whole results screen.
        mInst.setHideBottomNavigatorV01();
    }
    private void setSetupBackendV01(){

        // Fresh lists are created on every full build. Adapters built afterwards hold these
        // instances, so later code keeps them and only clears or adds items.
        mlsBaSearchData = new ArrayList<CAppBARecvFullSearchOverviewGroup>();
        mlsOlSearchCorrAnswerGroup = new ArrayList<CAppBARecvOnlineSearchDirectAnswerV01>();
        mlsOlSearchExurlGroup = new ArrayList<CAppBARecvOnlineSearchExUrlV01>();

        // The handler is created before any request is sent, so the first reply already has a
        // receiver.
        this.setRegisterRespHanlder();


        // In generative mode or the AIG space, the stop icon is armed from the start because an
        // answer may be generated.
        if(mss.getIfGenerativeMode() || mss.getCurSearchSpace().equals("AIG")){
            this.setToggleStopGeneratingV01(true);
        }
    }
    private void setSetupCorrWidgetsV01(){
        // Also called lazily by the direct-answer list builder when its recycler has not been
        // found yet.
        mTvRaHead = (TextView) mView.findViewById(R.id.id_sresv01_diranswer);
        mtvDiransSummary = (TextView) mView.findViewById(R.id.id_sresv01_diranswersummary);

        mvIndAnsDivider = mView.findViewById(R.id.id_sresv01_sp5);

        mRecyViewCorrAnswer = (RecyclerView) mView.findViewById(R.id.id_sresv01_recvwBrainOnlinesearchCorrAnswer);
    }
    private void setSetupOnlineWidgetsV02(){
        this.setSetupWidgetsOnOnlineModeV01();
    }
    private void setSetupOnlineWidgetsV01(){

        mvExurlDivider = mView.findViewById(R.id.id_sresv01_sp6);

        mTvElHead = (TextView) mView.findViewById(R.id.id_sresv01_exurl);
        mtvExurlSummary = (TextView) mView.findViewById(R.id.id_sresv01_exurlsummary);

        mRecyViewExUrl = (RecyclerView) mView.findViewById(R.id.id_sresv01_recvwBrainOnlinesearchRefUrl);

    }
    private void setSetupSearchOptionWidgetsV01(){

        // Each of these option icons shows a popup describing the matching setting as read from
        // mss when it is clicked, not as it was at setup.
        mivChatMode = (ImageView) mView.findViewById(R.id.id_sresv01_ivChatMode);
        mivChatMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mss.getIfChatmode() == false){

                    nmsgob.setPopupTipMsgBoxV001("Request option", "Current assistant/search style is: Keyword based",selfobj);
                }
                else{

                    nmsgob.setPopupTipMsgBoxV001("Request option", "Current assistant/search style is: Chat based",selfobj);
                }
            }
        });
        mivGenerativeMode = (ImageView) mView.findViewById(R.id.id_sresv01_ivGenerativeMode);
        mivGenerativeMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mss.getIfGenerativeMode() == false){

                    nmsgob.setPopupTipMsgBoxV001("Request option", "Current assistant/search AI mode is: Reference(Non-Generative) based",selfobj);
                }
                else{

                    nmsgob.setPopupTipMsgBoxV001("Request option", "Current assistant/search AI mode is: Generative based",selfobj);
                }
            }
        });
        mivFilterMode = (ImageView) mView.findViewById(R.id.id_sresv01_ivNoFilterMode);
        mivFilterMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mss.getCandidateFilter() == false){

                    nmsgob.setPopupTipMsgBoxV001("Request option", "Current assistant/search filter is: off",selfobj);
                }
                else{

                    // Reports the filter state as on.
                    nmsgob.setPopupTipMsgBoxV001("Request option", "Current assistant/search domain is: on",selfobj);
                }
            }
        });

        mivDeepview = (ImageView) mView.findViewById(R.id.id_sresv01_ivDeepView);

        this.setSetupHelpSystemV01();

        this.setSetupContextV01();

    }

    private void setSetupHelpSystemV01() {
        mivHelpOption = (ImageView) mView.findViewById(R.id.id_sresv01_tip_option);

        mivHelpOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search-option help screen in place of the current fragment held by the
                // activity.
                CFragmentDocSearchOptionV01 newfrag = new CFragmentDocSearchOptionV01();
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), newfrag, mInst.getCurFrag());
            }
        });
    }
    private void setSetupContextV01() {

        mtvContext = (TextView) mView.findViewById(R.id.id_sresv01_context);
        // The context label has a click listener with an empty body.
        mtvContext.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });

        // Focus text display: empty shows "N/A", up to 20 characters is shown whole, longer text
        // keeps 20 characters plus " ...". For example, a 25-character focus shows its first 20
        // characters followed by " ...".
        if(mstrFocus.length() == 0){
            mtvContext.setText("N/A");
        }
        else if(mstrFocus.length() <= 20){
            mtvContext.setText(mstrFocus);
        }
        else{
            mtvContext.setText(mstrFocus.substring(0,20) + " ...");
        }
    }

    //region PERSONAL_TOOLS
    private void setSetupSearchSpaceV01()
    {
        // The tip label and all four space buttons react the same way: a popup names the current
        // space, then the space support page is opened.
        mtvDsTip = mView.findViewById(R.id.id_sresv01_tipSpace);
        mtvDsTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowCurDataSpaceV01();
                setShowSupportOnCurrentDataSpaceV01();
            }
        });

        mssOnline = mView.findViewById(R.id.id_sresv01_tab_button_online);
        mssOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowCurDataSpaceV01();
                setShowSupportOnCurrentDataSpaceV01();
            }
        });

        mssPublic = mView.findViewById(R.id.id_sresv01_tab_button_pub);
        mssPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowCurDataSpaceV01();
                setShowSupportOnCurrentDataSpaceV01();
            }
        });

        mssPrivate = mView.findViewById(R.id.id_sresv01_tab_button_private);
        mssPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowCurDataSpaceV01();
                setShowSupportOnCurrentDataSpaceV01();
            }
        });

        mssAIG = mView.findViewById((R.id.id_sresv01_tab_button_AIG));
        mssAIG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowCurDataSpaceV01();
                setShowSupportOnCurrentDataSpaceV01();
            }
        });
    }

    private void setShowCurDataSpaceV01()
    {
        // Only the four named spaces produce a popup; any other value shows nothing, as the switch
        // has no default.
        switch(this.mCurSearchSpace)
        {
            case "Online":
            case "Public":
            case "AIG":
            case "Private":
                nmsgob.setPopupTipMsgBoxV001("Current Data Space", this.mCurSearchSpace, this.selfobj);
        }
    }

    private void setShowSupportOnCurrentDataSpaceV01()
    {
        // Opens the support page for search spaces over the current fragment held by the activity.
        CFragmentDocSsV01 nSsobj = new CFragmentDocSsV01();
        CAppUiElementOperation.setSwitchFragmentV1(this.getContext(), nSsobj, this.mInst.getCurFrag());
    }

    private void setSetupWidgetsOnOnlineModeV01()
    {
        this.setBuildRecvviewOfExUrlV01();
    }

    private void setSetupGenerativeWidgetsV01()
    {
        // Finds the generated-answer header, divider and summary first, then wires the stop
        // control, answer text, LaTeX view, follow-up, copy, autonomous-learning and save controls
        // in turn.
        this.mTvGaRfHead = this.mView.findViewById(R.id.id_sresv01_grrsptitle);
        this.mvGenRefDivider = this.mView.findViewById(R.id.id_sresv01_sp1);
        this.mtvGrrspSummary = this.mView.findViewById(R.id.id_sresv01_grrspsumaary);
        this.setSetupGaiControlV01();
        this.setSetupGaiWidgetV01();
        this.setSetupGaiWebviewWidgetV01();
        this.setSetupFollowupChatV01();
        this.setSetupCopyGenRefAnswerV01();
        this.setSetupGenRefAtlV01();
        this.setSetupGenRefAtlV02();
        this.setSetupSaveWidgetV01();
    }

    private void setSetupSaveWidgetV01()
    {
        this.mivSaveToCloud = this.mView.findViewById(R.id.id_sresv01_saveall);
        // The save icon starts with the disabled image; setEnableSavingToCloudV01 swaps in the
        // active one once results exist.
        this.mivSaveToCloud.setImageResource(R.drawable.ic_uploadcloud002);
        this.mivSaveToCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSaveRespToCloudV01();
            }
        });
    }

    /**
     * Outer layer of a history save request: type "save", an empty user id, and the middle layer
     * serialised by Gson into its data string. mGson must already be set when this runs.
     */
    private CAppBASearchHistoryMngReqV01 setBuldHistSaveRequestLevel1V01(CAppBASearchHistoryMngReqV02 hbReqOfSave)
    {
        String defaultUserId = "";
        CAppBASearchHistoryMngReqV01 histReqOfSave = new CAppBASearchHistoryMngReqV01(defaultUserId, "");
        histReqOfSave.setType("save");
        String histDataStr = mGson.toJson(hbReqOfSave);
        histReqOfSave.setData(histDataStr);
        return histReqOfSave;
    }

    /**
     * Middle layer of a history request. It carries the data space, query, option string, chat id
     * and the core answers, links and items.
     */
    private CAppBASearchHistoryMngReqV02 setBuldHistSaveRequestLevel2V01(CAppBASearchHistoryMngReqV03 histreqOfSave)
    {
        CAppBASearchHistoryMngReqV02 hbReqOfSave = new CAppBASearchHistoryMngReqV02();
        hbReqOfSave.setType("");
        String dataSpace = "AIG";
        // The data space is read from whichever space button is visible. The setSearchspaceTo
        // methods leave exactly one visible, so Private shows only mssPrivate and yields
        // "Private"; when only the AIG button is visible, none of these checks match and the
        // default "AIG" stays.
        if(this.mssOnline.getVisibility() == View.VISIBLE)
            dataSpace = "Online";
        else
        if(this.mssPublic.getVisibility() == View.VISIBLE)
            dataSpace = "Public";
        else
        if(this.mssPrivate.getVisibility() == View.VISIBLE)
            dataSpace = "Private";


        hbReqOfSave.setDataSpace(dataSpace);
        hbReqOfSave.setTarget(this.mCurin);
        String optionActStr = this.getOptionV01();
        hbReqOfSave.setOption(optionActStr);
        hbReqOfSave.setCoreData(histreqOfSave);
        // Makes sure a chat id exists before it is copied into the request.
        this.getChatIdV01();
        hbReqOfSave.setChatId(this.mChatId);
        return hbReqOfSave;
    }

    /**
     * Builds the option string as three parts joined by ":::". For example, chat mode on,
     * generative off and filter on give "chat:::ref:::flt".
     */
    private String getOptionV01()
    {
        String outoptStr = "";
        if(this.mss.getIfChatmode())
        {
            outoptStr = "chat";
        }
        else
        {
            outoptStr = "list";
        }

        if(this.mss.getIfGenerativeMode())
            outoptStr = outoptStr + ":::gen";
        else
            outoptStr = outoptStr + ":::ref";

        if(this.mss.getCandidateFilter())
            outoptStr = outoptStr + ":::flt";
        else
            outoptStr = outoptStr + ":::noflt";

        return outoptStr;
    }

    private void getChatIdV01()
    {
        String testOutputStr = "";

        // An existing chat id is kept, so all requests and notes of one search share it.
        if(this.mChatId.length() != 0)
            return;

        testOutputStr = CAppBATypeStringCommonV01.setCreateChatIdV01();
        // An empty id is logged but still stored, so the next call tries to create one again.
        if(testOutputStr.length() == 0)
        {
            Log.d("Error", "Invalid chat id");
        }
        this.setChatId(testOutputStr);
        return;
    }
    private void setAddAllRefAnswerV01(ArrayList<CAppBASearchHistoryNoteV01> pHistorydata)
    {
        // Each direct answer becomes an "RA" note whose url is stored both as its ref and its url.
        // The match degree is stored as text, for example 0.5 becomes "0.5".
        for(CAppBARecvOnlineSearchDirectAnswerV01 one_data: this.mlsOlSearchCorrAnswerGroup)
        {
            CAppBASearchHistoryNoteV01 oneentry = new CAppBASearchHistoryNoteV01();
            oneentry.setNoteType("RA");
            oneentry.setTitle(one_data.getSectionId());
            oneentry.setContent(one_data.getMsgContent());
            oneentry.setRef(one_data.getUrl());
            oneentry.setCurin(one_data.getCurIn());
            oneentry.setClassNode(one_data.getClassNode());
            oneentry.setClassNodeBrief(one_data.getClassNodeBrief());
            oneentry.setSectionIdBrief(one_data.getSectionIdBrief());
            oneentry.setMsgContentBrief(one_data.getMsgContentBrief());
            oneentry.setUrl(one_data.getUrl());
            oneentry.setMatchingDegree(new Double(one_data.getdMatchDegree()).toString());

            pHistorydata.add(oneentry);
        }
        return;
    }

    private void setAddAllBaintraAnswerV01(ArrayList<CAppBASearchHistoryNoteV01>pOutHistData)
    {
        // Each item of a non-online search becomes an "RA" note with no url.
        for(CAppBARecvFullSearchOverviewGroup oneData: this.mlsBaSearchData)
        {
            CAppBASearchHistoryNoteV01 oneentry = new CAppBASearchHistoryNoteV01();
            oneentry.setNoteType("RA");
            oneentry.setTitle(oneData.getSectionId());
            oneentry.setContent(oneData.getMsgContent());
            oneentry.setCurin(oneData.getCurIn());
            oneentry.setClassNode(oneData.getClassNode());
            oneentry.setClassNodeBrief(oneData.getClassNodeBrief());
            oneentry.setSectionIdBrief(oneData.getSectionIdBrief());
            oneentry.setMsgContentBrief(oneData.getMsgContentBrief());
            oneentry.setMatchingDegree(new Double(oneData.getdMatchDegree()).toString());
            pOutHistData.add(oneentry);
        }
        return;
    }

    private void setAddGenMostRefAnswerV01(ArrayList<CAppBASearchHistoryNoteV01>pOutData)
    {
        String mainAnsStr = this.mstrMainAns;
        // No note is added when there is no main answer, so the history then starts with the
        // reference answers.
        if(mainAnsStr.length() <= 0)
            return;
        String GenaiAnsTitleStr = this.mTvGaRfHead.getText().toString();
        CAppBASearchHistoryNoteV01 ansnote = new CAppBASearchHistoryNoteV01();
        ansnote.setContent(mainAnsStr);
        // Note type is "G" only when the header text starts with "Generated answer", and "C" for
        // any other header.
        ansnote.setNoteType((GenaiAnsTitleStr.startsWith("Generated answer")) ? "G" : "C");
        // The answer's source link, possibly empty, goes with the note.
        ansnote.setRef(this.mUrlAns);
        pOutData.add(ansnote);
        return;
    }

    private void setSetupGaiControlV01()
    {
        this.mivStop = this.mView.findViewById(R.id.id_sresv01_stop);
        // Starts with the idle image; an armed generation switches it to the active image below.
        this.mivStop.setImageResource(R.drawable.id_shrv01_cancel);
        this.mivStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With generation running, a stop request is sent and the icon goes idle.
                // Otherwise a popup says nothing is running; the flag itself is left as it is.
                if(getStopAnalysingV01())
                {
                    setEndTriggeredGeneratorV01();
                    setDisableStopGeneratingButtonV01();
                }
                else
                {
                    nmsgob.setPopupTipMsgBoxV001("No ongoing generating!",
                                                "Generating is not running. If you want to cancel current search, just press back menu or return home directly",
                                                    selfobj);
                }
            }
        });

        if(getStopAnalysingV01())
            this.setEnableStopGeneratingButtonV01();
    }

    private void setSetupGaiWidgetV01()
    {
        this.mtvGeneratedRefansResults = this.mView.findViewById(R.id.id_sresv01_grrsp_ans);
        this.mtvGeneratedRefansResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Toggle between the brief and the full answer text
                    if(selfobj.mtvGeneratedRefansResults.getText().length() == selfobj.mstrMainAns.length())
                    {
                        CAppUiCommonTextviewV01.setBriefTextviewByWordLimitV02(mtvGeneratedRefansResults, mstrMainAns, 100);
                    }
                    else
                    {
                        selfobj.setContentAsLinktextToGeneratedTextV02(mstrMainAns);
                        selfobj.mtvGeneratedRefansResults.postInvalidate();
                    }
                } catch (Exception e) {
                    Log.d("Error", String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void setSetupGaiWebviewWidgetV01()
    {
        this.mwvAns = this.mView.findViewById(R.id.id_sresv01_wbAnsContent);
        this.mivShowLatex01 = this.mView.findViewById(R.id.id_sresv01_ivLatex);
        this.mivShowLatex01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    String webviewstr = "";
                    // A visible LaTeX view is emptied and hidden, and the plain answer text
                    // returns. A hidden one is filled from mstrMainAns and shown in place of the
                    // text.
                    if(selfobj.mwvAns.getVisibility() == View.VISIBLE)
                    {
                        // Loads an empty page so the rendered answer does not stay in memory while
                        // the view is hidden.
                        selfobj.mwvAns.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
                        selfobj.mwvAns.setVisibility(View.GONE);
                        selfobj.mtvGeneratedRefansResults.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        if(selfobj.mstrMainAns.length() == 0)
                        {
                            Toast.makeText(getContext(), "No data found to show in latex format!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        webviewstr = CAppToolLatexV01.setBuildWebviewDataFormat(selfobj.mstrMainAns);
                        // When the answer cannot be converted, nothing is shown and the view stays
                        // as it was.
                        if(webviewstr.length() == 0)
                            return;
                        CAppWebviewClient.setSetupWebviewForLatexLinkV01(selfobj.mwvAns, webviewstr, getContext());
                        selfobj.mwvAns.setVisibility(View.VISIBLE);
                        selfobj.mtvGeneratedRefansResults.setVisibility(View.GONE);
                    }
                }
                catch(Exception e)
                {
                    Log.d("Error", String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * Stores the full answer and shows only a 100-word brief. A failure while shortening is
     * logged, and mstrMainAns keeps the new text.
     */
    private void setMainAnsContentV01(String ansContent)
    {
        try
        {
            this.mstrMainAns = ansContent;
            CAppUiCommonTextviewV01.setBriefTextviewByWordLimitV02(mtvGeneratedRefansResults, ansContent, 100);
        }
        catch(Exception e)
        {
            Log.d("Error", String.valueOf(e.getMessage()));
        }
        return;
    }

    private void setSetupBaWidgetsV02()
    {
        this.setSetupWidgetsOnBaIntraModeV01();
    }

    private void setSetupWidgetsOnBaIntraModeV01()
    {
        this.setBuildRecvviewOfBaSearchResultsV01();
    }

    private void setSetupBaWidgetsV01()
    {
        this.mvBaintraDivider = this.mView.findViewById(R.id.id_sresv01_sp2);
        this.mtvBaintraHead = this.mView.findViewById(R.id.id_sresv01_basearchtitle);
        String searchspaceStr = "";
        // Names the header after the space. Any space other than Public and Private leaves the
        // name empty, which gives "Data In  Search Space" with a double space.
        if(this.mCurSearchSpace.equals("Public"))
            searchspaceStr = "Public";
        else
        if(this.mCurSearchSpace.equals("Private"))
            searchspaceStr = "Private";
        this.mtvBaintraHead.setText("Data In " + searchspaceStr + " Search Space");
        this.mtvBasearchSummary = this.mView.findViewById(R.id.id_sresv01_basearchtitlesummary);
    }

    /**
     * Shows the user's query and makes the matching space button the only visible one. An unknown
     * space falls back to the Online button and returns false.
     */
    private boolean setSetupProfileWidgetsV01()
    {
        this.mTvOverview = this.mView.findViewById(R.id.id_sresv01_overview);
        this.mTvRequest = this.mView.findViewById(R.id.id_sresv01_userrequest);
        this.mTvRequest.setText(this.mCurin);
        switch(this.mCurSearchSpace)
        {
           case "Online":
               this.setSearchspaceToOnlineV01();
               break;
           case "Private":
               this.setSearchspaceToPrivateV01();
               break;
           case "Public":
               this.setSearchspaceToPublicV01();
               break;
           case "AIG":
               this.setSearchspaceToAIGV01();
               break;
           default:
               this.setSearchspaceToOnlineV01();
               return false;
        }
        return true;
    }

    private void setSetupStateDispV01()
    {
        this.mTvStateDisp = this.mView.findViewById(R.id.id_sresv01_statedisp);
        // The status line keeps at least as many lines as its current line count, capped at 10, so
        // a long status grows the box to no more than ten lines.
        this.mTvStateDisp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                selfobj.mTvStateDisp.setMinLines(Math.min(selfobj.mTvStateDisp.getLineCount(), 10));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setSetupNavigatorV01()
    {
        this.mivGotosearchstart = this.mView.findViewById(R.id.id_sresv01_gotosearchstart);
        this.mivGotosearchstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this screen off the back stack to return to where the search started.
                setSwitchFragmentBackV01();
            }
        });

        this.mivGotobottom = this.mView.findViewById(R.id.id_sresv01_gotobottom001);
        this.mivGotobottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        this.mivGotodashboard = this.mView.findViewById(R.id.id_sresv01_gotodashboard);
        this.mivGotodashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleanup runs first, so any generation is stopped before the activity switches to
                // the search start page and selects it in the bottom navigation.
                setTriggerClearnWorkV01();
                ((MainActivity)getActivity()).setCurFragmentToSearchStart();
                ((MainActivity)getActivity()).setNavBottomSelectedItem(R.id.id_searchstart);
            }
        });

        // The second back icon also pops the back stack.
        ImageView renavSover = mView.findViewById(R.id.id_sresv01_gotosearchstart002);
        renavSover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchFragmentBackV01();
            }
        });

        // Despite its id, the second dashboard icon scrolls the results to the top instead of
        // leaving the screen.
        renavSover = mView.findViewById(R.id.id_sresv01_gotodashboard002);
        renavSover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollview.scrollTo(0, 0);
            }
        });
    }

    private void setSetupGenRefAtlV02()
    {
        this.mivAtlGenRefAnswerVip01 = this.mView.findViewById(R.id.id_sresv01_ivAtlvip);
        // Set to GONE and then INVISIBLE, so the icon ends up hidden but still takes its place in
        // the layout until a visibility group shows it.
        this.mivAtlGenRefAnswerVip01.setVisibility(View.GONE);
        this.mivAtlGenRefAnswerVip01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInitiateAtlReqV03();
            }
        });
        this.mivAtlGenRefAnswerVip01.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the topic screen with the query and cleaned answer as its content instead of sending a
     * request. For example, query "q" and answer "a" give "q\n\na"; an empty query leaves only the
     * answer.
     */
    private void setInitiateAtlReqV03()
    {
        if(!this.setPreconditionCheckOnAtlMainAnswerV02())
            return;

        String clearnContent = this.getStandardObjMsgOfRefGenanswerV01();
        if(clearnContent == null)
            return;

        if(this.mCurin.length() > 0)
            clearnContent = mCurin + "\n\n" + clearnContent;

        CFragmentAtlTopicV001 newfragmentobj = new CFragmentAtlTopicV001();
        newfragmentobj.setObjContent(clearnContent);
        CAppUiElementOperation.setSwitchFragmentV1(getContext(), newfragmentobj, ((MainActivity)getActivity()).getCurFrag());
    }

    /**
     * Sends the cleaned main answer as an "atlnewmsgv01" request, then resets the progress bar
     * through the 30-second entry.
     */
    private void setInitiateAtlReqV02()
    {
        if(!this.setPreconditionCheckOnAtlRefAnswerV01())
            return;

        String clearnContent = this.getStandardObjMsgOfRefGenanswerV01();
        if(clearnContent == null)
            return;

        CAppBAAtlDcReq dcReqOfNewMsg = new CAppBAAtlDcReq("atlnewmsgv01", "", "", clearnContent);
        setSendAtlQueryV01(dcReqOfNewMsg);
        this.setUpdateAtlUiChangeV01("atlnewmsgv01");
    }


    //endregion PERSONAL_TOOLS

    private void setBuildRecvviewOfExUrlV01() {
        // The link list runs vertically and is bound to mlsOlSearchExurlGroup, so adding to that
        // list and notifying is enough to refresh it.
        mRecyViewExUrl	 		= mView.findViewById(R.id.id_sresv01_recvwBrainOnlinesearchRefUrl);	// Get recycler view by id
        LinearLayoutManager manager	= new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false); // Set to vertical layout
        mRecyViewExUrl.setLayoutManager(manager);		// Specify manager for view
        // At build time mGenType was just cleared, so the adapter starts with type "RA"; later
        // link updates set the type again from generative mode.
        mAdaptorExUrl = new CAppBAOnlinesearchExUrlItemAdaptorV01(mlsOlSearchExurlGroup,getActivity());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setChatId(getChatId());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setRequest(mCurin);
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setQContext(getFocus());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setDataSpace(getCurSearchSpace());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setOption(getOptionV01());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setType(getGenType().equals("Inf")?"G":"RA");
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setInst(mInst);
        // The adapter is also given the chat id, query, focus, space and option string so that
        // each row can start its own follow-up.
        mAdaptorExUrl.notifyDataSetChanged();	// Let adaptor re-call onCreateViewHolder and onBindViewHolder
        mRecyViewExUrl.setAdapter(mAdaptorExUrl);	// Attach adaptor to view


        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setRequest(mCurin);
    }


    private void setBuildRecvviewOfOnlinesearchDirectAnswerV01() {
        // The recycler field may be unset when this runs, so the direct-answer widgets are looked
        // up first.
        if (this.mRecyViewCorrAnswer ==null) {
            setSetupCorrWidgetsV01();
        }
        // Direct answers scroll sideways, one card after another.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false); // Set to horizontal layout
        mRecyViewCorrAnswer.setLayoutManager(manager);		// Specify manager for view
        mAdaptorCorrAnswer = new CAppBAOnlinesearchDirAnswerItemAdaptorV01(mlsOlSearchCorrAnswerGroup,getActivity());
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setDataSpace(mCurSearchSpace);
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setChatId(getChatId());
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setRequest(getCurin());
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setQContext(getFocus());
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setOption(getOptionV01());
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setType(getGenType().equals("Inf")?"G":"RA");


        mRecyViewCorrAnswer.setAdapter(mAdaptorCorrAnswer);	// Attach adaptor to view

        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setRequest(this.mCurin);

        // Stays hidden until answers arrive and setVisualizeCorrAnswerV01 or a visibility group
        // shows it.
        this.mRecyViewCorrAnswer.setVisibility(View.GONE); // Hidden initially
    }



    private void setBuildRecvviewOfBaSearchResultsV01() {
        mRecvFullSearchBrainIntra	 		= mView.findViewById(R.id.id_sresv01_recvwBrainIntraList);	// Get recycler view by id
        LinearLayoutManager manager	= new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false); // Set to vertical layout
        mRecvFullSearchBrainIntra.setLayoutManager(manager);		// Specify manager for view
        // Bound to mlsBaSearchData, so candidate updates refill that list and call
        // notifyDataSetChanged. The item type follows generative mode: "G" or "RA".
        mFsBrainIntraAdaptor = new CAppBAFullsearchItemAdaptorV01(mlsBaSearchData,getActivity());
        ((CAppBAFullsearchItemAdaptorV01)mFsBrainIntraAdaptor).setInstV01(mInst);
        ((CAppBAFullsearchItemAdaptorV01)mFsBrainIntraAdaptor).setDataSpace(mCurSearchSpace);
        ((CAppBAFullsearchItemAdaptorV01)mFsBrainIntraAdaptor).setRequest(mCurin);
        ((CAppBAFullsearchItemAdaptorV01)mFsBrainIntraAdaptor).setChatId(getChatId());
        ((CAppBAFullsearchItemAdaptorV01)mFsBrainIntraAdaptor).setContext(getFocus());
        ((CAppBAFullsearchItemAdaptorV01)mFsBrainIntraAdaptor).setOption(getOptionV01());
        ((CAppBAFullsearchItemAdaptorV01)mFsBrainIntraAdaptor).setType(mss.getIfGenerativeMode()?"G":"RA");
        mRecvFullSearchBrainIntra.setAdapter(mFsBrainIntraAdaptor);	// Attach adaptor to view
    }

    private void setSetupFollowupChatV01() {
        // The follow-up answer icon must be found before its listener is set in the next call.
        setSetupFollowupAllV01();
        mivFollowupGenAns = (ImageView) mView.findViewById(R.id.id_sresv01_ivChatStartGeans);
        setSetupFollowupGenRefAnsV01();
        setSetupFollowupRefAnsV01();
        setSetupFollowupLinksV01();
    }
    private void setSetupFollowupRefAnsV01() {
        try {
            mivFollowupRefAns = (ImageView) mView.findViewById(R.id.id_sresv01_followupRefAns);
            mivFollowupRefAns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Does nothing, apart from the toast shown by the check, when no reference
                        // answers exist.
                        if (!getIfCorrDataReadyToFollowupV01()) return;

                        // Create follow-up request
                        CAppBASearchHistoryMngReqV02 mngReq = new CAppBASearchHistoryMngReqV02();
                        CAppBASearchHistoryMngReqV03 mngCoreReq = new CAppBASearchHistoryMngReqV03();


                        ArrayList<CAppBASearchHistoryNoteV01> notes =
                                new ArrayList<CAppBASearchHistoryNoteV01>();


                        // Add meta data
                        setAddMetaToSharedDataV01(mngReq);

                        // Add reference answers
                        setAddCorrAnsToSharedDataV01(notes,mngCoreReq);



                        mngReq.setCoreData(mngCoreReq);             // Add sub-section to manage request

                        // The activity reference is refreshed before it is used to fetch the chat
                        // start fragment.
                        setInitMainInstV01();


                        // Returns the activity's chat start fragment after dropping one that
                        // belongs to another chat id, then hands it the follow-up data before
                        // switching to it.
                        CFragmentChatStartV01 chatStart = getInstOfFragmentChatStartV01();
                        chatStart.setFollowUpData(mngReq);


                        // Switch to follow up instance
                        CAppUiElementOperation.setSwitchFragmentV1(
                                getContext(),
                                chatStart,
                                ((MainActivity) getContext()).getCurFrag());

                    } catch (Exception e) {
                        Log.d("Error", String.valueOf(e.getMessage()));
                    }
                }
            });
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }

    private void setSetupFollowupLinksV01() {
        try {
            mivFollowupLinks = (ImageView) mView.findViewById(R.id.id_sresv01_followupLink);
            mivFollowupLinks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Stops when no links exist; the check shows its own toast.
                        if (!getIfLinkReadyToFollowupV01()) return;

                        // Create follow-up request
                        CAppBASearchHistoryMngReqV02 mngReq = new CAppBASearchHistoryMngReqV02();
                        CAppBASearchHistoryMngReqV03 mngCoreReq = new CAppBASearchHistoryMngReqV03();


                        ArrayList<CAppBASearchHistoryLinkV01> links =
                                new ArrayList<CAppBASearchHistoryLinkV01>();


                        // Add meta data
                        setAddMetaToSharedDataV01(mngReq);

                        // Add links
                        for (CAppBARecvOnlineSearchExUrlV01 url : mlsOlSearchExurlGroup) {
                            try {
                                CAppBASearchHistoryLinkV01 link = new CAppBASearchHistoryLinkV01();
                                link.setTitle(url.getMsgContentBrief());
                                link.setUrl(url.getUrl());

                                links.add(link);
                            } catch (Exception e) {
                                Log.d("Error", String.valueOf(e.getMessage()));
                            }
                        }

                        mngCoreReq.setLinks(links);


                        mngReq.setCoreData(mngCoreReq);             // Add sub-section to manage request

                        setInitMainInstV01();


                        CFragmentChatStartV01 chatStart = getInstOfFragmentChatStartV01();
                        chatStart.setFollowUpData(mngReq);


                        // Switch to follow up instance
                        CAppUiElementOperation.setSwitchFragmentV1(
                                getContext(),
                                chatStart,
                                ((MainActivity) getContext()).getCurFrag());

                    } catch (Exception e) {
                        Log.d("Error", String.valueOf(e.getMessage()));
                    }
                }
            });
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }

    private void setSetupFollowupGenRefAnsV01() {
        mivFollowupGenAns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank main answer shows a popup and stops here.
                if (setPreconditionCheckOnAtlMainAnswerV02() == false) return;

                // The answer is stripped first, so a whitespace-only answer counts as empty.
                String content = CPfBaseString.setStripV01(mstrMainAns);
                if (content.isEmpty()) {
                    Toast.makeText(getContext(),"No content found to follow up!",Toast.LENGTH_LONG).show();
                    return;
                }

                // Create follow-up request
                CAppBASearchHistoryMngReqV02 mngReq = new CAppBASearchHistoryMngReqV02();
                CAppBASearchHistoryMngReqV03 mngCoreReq = new CAppBASearchHistoryMngReqV03();

                // Add meta data
                setAddMetaToSharedDataV01(mngReq);

                // Wraps the stripped answer in a single note typed "G" or "RA" by generative mode.
                ArrayList<CAppBASearchHistoryNoteV01> notes = setBuildNotesFromAnsV01(mngReq, content);
                if (notes != null && notes.size() != 0) {
                    mngCoreReq.setCorrItems(notes);
                    mngReq.setCoreData(mngCoreReq);             // Add sub-section to manage request

                    setInitMainInstV01();

                    CFragmentChatStartV01 chatStart = getInstOfFragmentChatStartV01();
                    chatStart.setFollowUpData(mngReq);

                    // Switch to follow up instance
                    CAppUiElementOperation.setSwitchFragmentV1(
                            getContext(),
                            chatStart,
                            ((MainActivity) getContext()).getCurFrag());
                    return;
                }
                Toast.makeText(getContext(),"No data found to follow up!",Toast.LENGTH_LONG).show();
            }
        });
    }

    private boolean getIfLinkReadyToFollowupV01() {
        try {
            // True only for a non-empty link list; an empty or missing one shows a toast and
            // returns false.
            if (this.mlsOlSearchExurlGroup != null && this.mlsOlSearchExurlGroup.size() != 0) return true;
            Toast.makeText(getContext(),"No link data found.",Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
        }
        return false;
    }

    private boolean getIfCorrDataReadyToFollowupV01(){
        try {
            // True only for a non-empty answer list; an empty or missing one shows a toast and
            // returns false.
            if (this.mlsOlSearchCorrAnswerGroup!=null && this.mlsOlSearchCorrAnswerGroup.size()!=0) return true;
            Toast.makeText(getContext(),"No reference answer found.",Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.d("Error",String.valueOf(e.getMessage()));
        }
        return false;
    }

    private void setAddCorrAnsToSharedDataV01(ArrayList<CAppBASearchHistoryNoteV01> notes, CAppBASearchHistoryMngReqV03 mngCoreReq) {
        // Each answer becomes an "RA" note with class, content and section id as title; a failing
        // entry is logged and skipped. The list is then set as the core request's items.
        for (CAppBARecvOnlineSearchDirectAnswerV01 cor : mlsOlSearchCorrAnswerGroup) {
            try {
                CAppBASearchHistoryNoteV01 note = new CAppBASearchHistoryNoteV01();
                note.setNoteType("RA");
                note.setClassNode(cor.getClassNode());
                note.setContent(cor.getMsgContent());
                note.setTitle(cor.getSectionId());

                notes.add(note);
            } catch (Exception e ) {
                Log.d("Error",String.valueOf(e.getMessage()));
            }

        }
        mngCoreReq.setCorrItems(notes);
    }


    private CFragmentChatStartV01 getInstOfFragmentChatStartV01() {
        setInitMainInstV01();
        CFragmentChatStartV01 chatStart = mInst.getFragmentChatStartV01();
        // A cached chat start fragment is reused only when its follow-up data has the same chat id
        // as this search. A missing fragment, one with no data, or one with another id is cleared
        // in the activity, and whatever the activity then returns is handed back.
        if (chatStart == null || chatStart.getFollowUpData() == null)
            mInst.setFragmentChatStartV01(null);
        else {

            String sid = chatStart.getFollowUpData().getChatId();
            if (this.mChatId.equals(sid) == false) {
                mInst.setFragmentChatStartV01(null);
            }
        }
        return mInst.getFragmentChatStartV01();
    }

    private void setAddMetaToSharedDataV01(CAppBASearchHistoryMngReqV02 mngReq) {
        // Creates a chat id directly, without going through getChatIdV01, when none exists.
        if (this.mChatId.length() == 0) {
            this.mChatId = CAppBATypeStringCommonV01.setCreateChatIdV01();
        }
        mngReq.setChatId(this.mChatId);                     // Add ChatId
        // "G" in generative mode, otherwise "RA"; the option string comes from getOptionV01.
        mngReq.setType(mss.getIfGenerativeMode() ? "G" : "RA");
        mngReq.setTarget(mCurin);
        mngReq.setFocus(this.mstrFocus);
        mngReq.setDataSpace(this.mCurSearchSpace);
        mngReq.setOption(this.getOptionV01());

    }

    private ArrayList<CAppBASearchHistoryNoteV01> setBuildNotesFromAnsV01(CAppBASearchHistoryMngReqV02 mngReq, String content) {
        ArrayList<CAppBASearchHistoryNoteV01> notes =
                        new ArrayList<CAppBASearchHistoryNoteV01>();


        // Always yields exactly one note holding the given content, typed "G" in generative mode
        // and "RA" otherwise.
        CAppBASearchHistoryNoteV01 note = new CAppBASearchHistoryNoteV01();

        // Add one note
        if (this.mss.getIfGenerativeMode()) {
            note.setNoteType("G");
        } else {
            note.setNoteType("RA");
        }

        note.setContent(content);

        note.setNoteType(mss.getIfGenerativeMode() ? "G" : "RA");

        notes.add(note);

        return notes;

    }

    private String getOriginalQandCV01() {
        String qandc = "";  // The original query and its context

        // Builds the query with its context: query "x" with focus "y" gives "x based on y". A
        // focus that is empty or "N/A" leaves just "x", and an empty query gives "".
        if (this.mCurin.length() > 0) {
            qandc = mCurin;
            if (this.mstrFocus.length() > 0 && mstrFocus.equals("N/A") == false) {
                qandc = this.mCurin + " based on " + this.mstrFocus;    // Change query and context
            }
        }
        return qandc;
    }

    private void setSetupFollowupAllV01() {
        this.metFollowupChat = (EditText) mView.findViewById(R.id.id_sresv01_etChatInput);
        this.mivFollowupChatStart = (ImageView) mView.findViewById(R.id.id_sresv01_ivChatFollowup);

        mivFollowupChatStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The follow-up chat button does nothing before results are shown or when the
                // input is blank.
                if (mIfFollowUpAvaialbe == false) return;

                String sinput = CPfBaseString.setStripV01(metFollowupChat.getText().toString());
                if (sinput.isEmpty()) return;
            }
        });
    }

    private void setSetupCopyGenRefAnswerV01() {
        mivCopyGenRefAnswer01 = (ImageView) mView.findViewById(R.id.id_sresv01_ivcopyGenRefAnswer);
        // Hidden until a visibility group shows it.
        mivCopyGenRefAnswer01.setVisibility(View.GONE);
        mivCopyGenRefAnswer01.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setPreconditionCheckOnAtlMainAnswerV02() == false) return;

                // Copies the full answer, not the brief shown in the view.
                CPfFacilityClipboard.setCopyToClipboardV1(getContext(), mstrMainAns);  // Copy content

                Toast.makeText(getContext(),"Content has been copied to clipboard",Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setSendAtlQueryV01(CAppBAAtlDcReq atlreq) {
        // The Gson instance is taken from the activity on first use.
        if (mGson == null) {
            mGson = ((MainActivity)getActivity()).getGson(); // Get Gson from main instance
        }
        String sjson = mGson.toJson(atlreq);               // Convert object into string
        // The target is recorded before sending so that a reply can be shown together with what
        // was sent.
        mLastAtlTarget = atlreq.getStrContent();            // Record content chosen to process
        // A false result only comes from an exception while building or sending; it shows a popup.
        if (setInitiateAtlRequestV01(sjson,true) == false) {    // Show error message if failed
           nmsgob.setPopupTipMsgBoxV001("Sending failed","Failed to start autonomous learning request!",selfobj);
        }
    }

    private void setUpdateAtlUiChangeV01(String target ) {
        // Maps a request type to a progress wait: "atlnewmsgv01" gets 30000 ms, while "atlnewmsg"
        // and any other type get 60000 ms. The bar itself is only reset to zero and shown.
        switch (target) {
            case "atlnewmsg" :
                setTriggerProgressBarV01(60000);        // Timeout in milliseconds
                break;
            case "atlnewmsgv01":
                setTriggerProgressBarV01(30000);        // Timeout in milliseconds
                break;
            default:
                setTriggerProgressBarV01(60000);        // Timeout in milliseconds
        }
    }

    private void setSetupGenRefAtlV01() {
        this.mivAtlGenRefAnswer01 = mView.findViewById(R.id.id_sresv01_ivAtlGa);
        // Hide the view for the moment
        mivAtlGenRefAnswer01.setVisibility(View.GONE);

        // Set click-listener
        mivAtlGenRefAnswer01.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires both the answer text and the vip icon to be visible; the request is
                // built from the cleaned main answer.
                if (setPreconditionCheckOnAtlRefAnswerV01() == false) return; // Check status and content


                 String strTarget = getStandardObjMsgOfRefGenanswerV01();
                 if (strTarget == null) return;

                // Create atl request instance
                CAppBAAtlDcReq atlreq = new CAppBAAtlDcReq("atlnewmsg","","",strTarget);


                setSendAtlQueryV01(atlreq);                     // Send to server
                setUpdateAtlUiChangeV01("atlnewmsg");           // Update UI
            }
        });
        mivAtlGenRefAnswer01.setVisibility(View.INVISIBLE);
    }

    // -------------------------------------------------------------
    // ------------     Auton learning support     -----------------
    // -------------------------------------------------------------
    private boolean setPreconditionCheckOnAtlMainAnswerV02() {
        // A null or blank main answer blocks copy, follow-up and autonomous learning with a popup.
        if ( (mstrMainAns == null) || (mstrMainAns.trim().length()==0)) {
            nmsgob.setPopupTipMsgBoxV001("No founding", "No content found for autonomous learning", selfobj);
            return false;
        }
        return true;
    }

    private boolean setPreconditionCheckOnAtlRefAnswerV01() {
        // Passes only while both the answer text and the vip icon are visible; any other state
        // shows the popup and fails.
        if ( (mtvGeneratedRefansResults.getVisibility()==View.VISIBLE) &&
            (mivAtlGenRefAnswerVip01.getVisibility() ==View.VISIBLE) )
        {
            return true;
        }
        else {
            nmsgob.setPopupTipMsgBoxV001("No founding", "No content found for autonomous learning", selfobj);
            return false;
        }
    }


    // -----------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------
    private void setBuildUiWidget() {
        // All lookups run before any widget is used. setSetupSearchSpaceV01 must run before
        // setSetupCommonWidgetsV01, because the profile setup there toggles the space buttons, and
        // the progress bar found there is used on the last line.
        setSetupBaWidgetsV01();
        setSetupGenerativeWidgetsV01();
        setSetupGeneratorTypeV01();
        setSetupSearchOptionWidgetsV01();
        setSetupSearchSpaceV01();

        setSetupCorrWidgetsV01();
        setSetupOnlineWidgetsV01();
        setSetupCommonWidgetsV01();

        // Online searches get the link list; every other space gets the item list.
        if ( !mCurSearchSpace.equals("Online") ) {
            setSetupBaWidgetsV02();
        }
        else  {
            setSetupOnlineWidgetsV02();
        }

        pb.setProgress(0);
    }

    private void setSetupGeneratorTypeV01() {
        mivGeneratorType = mView.findViewById(R.id.id_sresv01_ivGentype);
        mivGeneratorType.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msgcon = "";
                // Reads the generator from the user profile at click time: "intra" is shown as
                // "intra", any other value as "external".
                String strGentype = mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting().getGenerator();
                if ( strGentype.equals("intra") ) {
                    msgcon = "intra";
                }
                else{
                    msgcon = "external";
                }
                msgcon = "Current AI type: "+ msgcon;

                nmsgob.setPopupTipMsgBoxV001("AI generator", msgcon , selfobj);
            }
        });

        setUpdateCurrentGeneratorIconV01();

        // the generator type is only shown in generative mode
        if ( !(mss.getIfGenerativeMode()) ) {
            mivGeneratorType.setVisibility(View.INVISIBLE);
        } else {
            mivGeneratorType.setVisibility(View.VISIBLE);
        }
    }

    private void setUpdateCurrentGeneratorIconV01() {
        setInitMainInstV01();
        // Picks the icon from the same generator setting: "intra" gets one image and anything else
        // the other.
        if ( mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting().getGenerator().equals("intra") ) {
            mivGeneratorType.setImageResource(R.drawable.ic_alphai);
        }
        else {
            mivGeneratorType.setImageResource(R.drawable.ic_alphae);
        }
    }

    private void setInitMainInstV01() {
        // Caches the hosting activity once; later calls keep the first value.
        if ((mInst == null)) {
            mInst = (MainActivity) getActivity();
        }
    }

    private void setSetupCommonWidgetsV01() {
        // The direct-answer list is built first because the profile, status and option steps do
        // not depend on it. The progress bar is then found and started before the navigation icons
        // are wired.
        setBuildRecvviewOfOnlinesearchDirectAnswerV01();
        setSetupProfileWidgetsV01();

        setSetupStateDispV01();

        setSetupSearchOptionDispV01();

        pb = mView.findViewById(R.id.id_sresv01_progressBar);
        pb.setVisibility(View.VISIBLE);
        setCommenceAdaptiveProgressbarV01();

        setSetupNavigatorV01();

        mvSummaryDivider = mView.findViewById(R.id.id_sresv01_sp1);
        // Created once per build and passed to link text so taps on embedded urls in the answer
        // are handled.
        mUrlClickHandler = new CAppWebViewUrlClickHandlerV01();
    }

    private void setToggleChatModeV01(boolean beOn) {
        if (beOn) {
            mivChatMode.setImageResource(R.drawable.ic_chat001p02);
        }
        else {
            mivChatMode.setImageResource(R.drawable.ic_textmatch_01);
        }
    }

    private void setToggleGenerativeModeV01(boolean beOn) {
         if ( beOn) {
            mivGenerativeMode.setImageResource(R.drawable.ic_generative01);
        }
        else {
             mivGenerativeMode.setImageResource(R.drawable.ic_list01);
         }
    }

    private void setToggleFilterModeV01(boolean beOn) {
        if (beOn) {
            mivFilterMode.setImageResource(R.drawable.ic_filter001);
        }
        else {
            mivFilterMode.setImageResource(R.drawable.ic_filter002);
        }
    }

    private void setToggleDeepviewModeV01(boolean beOn) {
        if ( beOn ) {
            mivDeepview.setImageResource(R.drawable.ic_deepview_002);
        }
        else {
            mivDeepview.setImageResource(R.drawable.ic_deepview_001);
        }
    }

    private void setSearchspaceToOnlineV01() {
        // Exactly one space button is left visible. The space chosen for a history save is read
        // back from this visibility.
        mssOnline.setVisibility(View.VISIBLE);
        mssPublic.setVisibility(View.INVISIBLE);
        mssPrivate.setVisibility(View.INVISIBLE);
        mssAIG.setVisibility(View.INVISIBLE);
    }

    private void setSearchspaceToPublicV01() {
        mssOnline.setVisibility(View.INVISIBLE);
        mssPublic.setVisibility(View.VISIBLE);
        mssPrivate.setVisibility(View.INVISIBLE);
        mssAIG.setVisibility(View.INVISIBLE);
    }

    private void setSearchspaceToPrivateV01() {
        mssOnline.setVisibility(View.INVISIBLE);
        mssPublic.setVisibility(View.INVISIBLE);
        mssPrivate.setVisibility(View.VISIBLE);
        mssAIG.setVisibility(View.INVISIBLE);
    }

    private void setSearchspaceToAIGV01() {
        mssOnline.setVisibility(View.INVISIBLE);
        mssPublic.setVisibility(View.INVISIBLE);
        mssPrivate.setVisibility(View.INVISIBLE);
        mssAIG.setVisibility(View.VISIBLE);
    }


    private void setHideOnlineSearchWidgetsV01() {
        setInvisualizeCorrAnswerV01();

        // Hides the answer list, link list, both dividers and the follow-up answer icon.
        mRecyViewExUrl.setVisibility(View.GONE);
        mvIndAnsDivider.setVisibility(View.GONE);
        mvExurlDivider.setVisibility(View.GONE);

        mivFollowupGenAns.setVisibility(View.GONE);
    }

    private void setHideBaIntraSearchWidgetV01() {
        mRecvFullSearchBrainIntra.setVisibility(View.GONE);
    }

        private void setSetupSearchOptionDispV01() {
        setToggleChatModeV01(mss.getIfChatmode());
        setToggleGenerativeModeV01(mss.getIfGenerativeMode());
        setToggleFilterModeV01(mss.getCandidateFilter());
        // Deepview shows as on only for Online searches with deepview enabled; in other spaces it
        // shows off even if the setting is set.
        if ( mCurSearchSpace.equals("Online") && mss.getIfDeepview() ) {
            setToggleDeepviewModeV01(true);
        }
        else {
            setToggleDeepviewModeV01(false);
        }
    }

    private void setShowGeneratingStopWidgetV01(String state) {
        // Progress texts containing "phase F" or "phase E" switch the stop icon to its active
        // image, and only in generative mode.
        if ( state.contains("phase F")  || state.contains("phase E")   ) {
            if ( mss.getIfGenerativeMode() ) {
                setEnableStopGeneratingButtonV01();
            }
        }
    }

    private void setEnableStopGeneratingButtonV01() {
        mivStop.setImageResource(R.drawable.ic_cancel_01);
    }

    private void setDisableStopGeneratingButtonV01() {
        mivStop.setImageResource(R.drawable.id_shrv01_cancel);
    }

    private void setInvisualizeStateDispV01() {
        // Hides the status line and leaves its text as it is.
        mTvStateDisp.setVisibility(View.GONE);
    }

    private void setShadownStatusTipsV01() {
        // Empties the status text and hides the line. The text update makes it visible for a
        // moment, which the next line undoes.
        setUpdateRespStateV01("");
        mTvStateDisp.setVisibility(View.GONE);
    }


    private void setVisulizeWidgetsOfDirectAnswerV01() {
        // Shows the direct-answer header and divider, then the answer list.
        for(View mv : getAllWidgetsOfDirectAnswerV01()) {
            mv.setVisibility(View.VISIBLE);
        }
        mRecyViewCorrAnswer.setVisibility(View.VISIBLE);
    }

    private void setInvisulizeWidgetsOfDirectAnswerV01() {
        for(View mv : getAllWidgetsOfDirectAnswerV01()) {
            mv.setVisibility(View.GONE);
        }

    }

    private void setVisulizeWidgetsOfExurlV01() {
        // Only the link list and its divider are affected; the header and summary stay as they
        // are.
        ArrayList<View> mvls = new ArrayList<View>();

        mvls.add(mRecyViewExUrl);
        mvls.add(mvExurlDivider);

        for(View mv : mvls) {
            mv.setVisibility(View.VISIBLE);
        }

    }

    private void setInvisulizeWidgetsOfExurlV01() {
        ArrayList<View> mvls = new ArrayList<View>();

        mvls.add(mRecyViewExUrl);
        mvls.add(mvExurlDivider);

        for(View mv : mvls) {
            mv.setVisibility(View.GONE);
        }
    }

    private String getStandardObjMsgOfRefGenanswerV01() {
        // Strips whitespace and then "\n" from the main answer. An empty result shows a popup and
        // returns null, which every caller treats as "do nothing".
        String strmsg = CPfBaseString.setStripV01(mstrMainAns);
        strmsg = CPfBaseString.setStripV02(strmsg, "\n");
        if ( strmsg.length() == 0 ) {
            strmsg = null;
            nmsgob.setPopupTipMsgBoxV001("No founding", "No content found for in answer", selfobj);
        }

        return strmsg;
    }

    private void setSwitchFragmentBackV01() {
        FragmentManager fmgob = getFragmentManager();
        // popBackStack is asynchronous; running the pending transactions makes the return take
        // effect at once.
        fmgob.popBackStack();
        fmgob.executePendingTransactions();   // take effect.
    }

    private void setContentAsLinktextToGeneratedTextV02(String strMsg) {
        // Shows the full answer with its urls turned into links handled by mUrlClickHandler.
        CAppClickableLinkManager.setCreateEmbeddedUrlsV01(new CAppLinkViewParamV01(strMsg, mtvGeneratedRefansResults, mUrlClickHandler ));
    }

    private void setTriggerProgressBarV01(int duration) {
        // Shows the bar at zero and drops any stored animator. The bar then moves only through
        // parsed progress updates and the completion handlers.
        pb.setVisibility(View.VISIBLE);
        pb.setProgress(0);
        mObjectAnimator = null;

    }

    private void setCommenceAdaptiveProgressbarV01() {
        // Adds up an expected wait. For example, an Online search with generative mode and
        // deepview gives 8000 + 5000 + 8000 + 5000 = 26000 ms, while a Public search in generative
        // mode gives 2000 + 5000 = 7000 ms.
        int duration = setBaseDuration();
        duration = setConsiderGenerativeDurationV01(duration);
        duration = setConsiderDeepviewV01(duration);
        duration = setConsiderSearchSpaceV01(duration);
        setTriggerProgressBarV01(duration);
    }

    private int setConsiderSearchSpaceV01(int duration) {
        if ( !mCurSearchSpace.equals("Online") ) {
            return duration;
        }

        // Adds 5000 ms for online searches only.
        duration += 5000;   // add searching time in online mode
        return duration;
    }

    private int setConsiderDeepviewV01(int duration) {
        if ( !mCurSearchSpace.equals("Online") ) {
            return duration;
        }

        // Adds 8000 ms only when the space is Online and deepview is enabled.
        if (!mss.getIfDeepview()) {
            return duration;
        }
        duration += 8000;   // add deepview time in online mode
        return duration;
    }

    private int setConsiderGenerativeDurationV01(int duration) {
        if ( !(mss.getIfGenerativeMode()) ) {
            return duration;
        }

        // Adds 5000 ms in generative mode, in any space.
        duration += 5000;   // add generating time
        return duration;
    }

    private int setBaseDuration() {
        // The starting wait is 2000 ms for any non-online space and 8000 ms for Online.
        if ( !mCurSearchSpace.equals("Online") ) {
            return 2000;
        }
        else {
            return 8000;   // base online time
        }
    }

    private void setSGenerateAnswerV01() {
        // Shows a placeholder typing effect while the real answer is built. The header says the
        // answer is being built until setGaHeadToStandardModeV01 restores it.
        mTvGaRfHead.setText("Reference answer in building:");

        // prepare msg
        String allMsgContent = "";
        // Joins all reference answers, each under a numbered heading such as "No.0 reference
        // answer: \n" and followed by a blank line.
        for(int i=0; i<=mlsOlSearchCorrAnswerGroup.size()-1 ; i++) {
            CAppBARecvOnlineSearchDirectAnswerV01 mobBwmitem = mlsOlSearchCorrAnswerGroup.get(i);
            String head = "No." + i + " reference answer: \n";
            allMsgContent += head;
            allMsgContent += mobBwmitem.getMsgContent();
            allMsgContent += "\n\n";
        }

        // set duration
        int genSize = CAppBAConfiguration.getGenerativeSpeedUnit();
        int genTimegap = CAppBAConfiguration.getGenerativeTimeUnit();

        // Duration is the first answer's length divided by the speed unit, rounded up, times the
        // time unit. For example, 250 characters with a unit of 100 and a gap of 2 give ceil(2.5)
        // * 2 = 6. The caller checks that the list is not empty before this runs.
        int duration = (int) (Math.ceil(mlsOlSearchCorrAnswerGroup.get(0).getMsgContent().length() * 1.0 / genSize) * genTimegap);
        // fall back to one time unit when no duration was derived
        if ( duration == 0 ) {
            duration = genTimegap;
        }
        // average gap
        int mperiod = duration * 1000 / allMsgContent.length();

        // set animation params
        mEffectSignalV01.setIfStop(false);
        // The typing effect runs at a fixed 50 ms period, whatever duration was worked out above.
        mEffectSignalV01.setPeriod(50); // fixed period
        mEffectSignalV01.setStartPeriod(50);
        mEffectSignalV01.setMsg(allMsgContent);

        setVisulizeWidgetsOfGenerativeAnswerV01();
        CAppUiEffectTextTypeV01.showTypingEffectV2(mtvGeneratedRefansResults, mEffectSignalV01);
    }

    private void setNotifyChangeOfRecyCorrAnswerV01() {
        // Hands the same list instance back to the adapter, refreshes it and makes the answer list
        // visible.
        ArrayList<CAppBARecvOnlineSearchDirectAnswerV01> lsnew = mlsOlSearchCorrAnswerGroup;
        CAppBAOnlinesearchDirAnswerItemAdaptorV01  mptr = (CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer;
        mptr.setListItems(lsnew);
        mAdaptorCorrAnswer.notifyDataSetChanged();
        setVisualizeCorrAnswerV01();
    }

    private void setUpdateDirectAnswerV02(String directAnswer, ArrayList<CAppBaRespMostCorrAnswer> mostCorrAnswers) {
        // Outside chat mode the final answers are not shown, and nothing is touched.
        if (!mss.getIfChatmode()) {
            return;
        }

        // Final answers replace the list only when no streamed direct answer has arrived since the
        // request was sent. The adapter is set again so the new items are bound.
        if ( mbIfDirectAnswerUpdated == false ) {
            setHandleDirectAnswerUpdateV02(directAnswer, mostCorrAnswers);
            mRecyViewCorrAnswer.setAdapter(mAdaptorCorrAnswer);
        }
        return;
    }


    private void setUpdateDirectAnswerV01(String directAnswer, ArrayList<CAppBaRespMostCorrAnswer> mostCorrAnswers) {
        // Outside chat mode the answer header and divider are hidden instead.
        if (!mss.getIfChatmode()) {
            setInvisulizeWidgetsOfDirectAnswerV01();
            return;
        }
        setVisulizeWidgetsOfDirectAnswerV01();

        if ( mbIfDirectAnswerUpdated == false ) {
            setHandleDirectAnswerUpdateV02(directAnswer, mostCorrAnswers);
            mRecyViewCorrAnswer.setAdapter(mAdaptorCorrAnswer);
        }
    }

    private void setTriggerAnalysingOngoingSignalV01() {
        // Arms the stop flag and shows the active stop icon while an answer is streaming.
        setToggleStopGeneratingV01(true);
        setEnableStopGeneratingButtonV01();
    }



    private void setUpdateRespStateV01(String state) {
        // Also resets the stop icon to idle; callers that want it active must enable it after this
        // call, as the progress handler does.
        mTvStateDisp.setVisibility(View.VISIBLE);
        mTvStateDisp.setText(state);
        setDisableStopGeneratingButtonV01();
    }

    private void setGaHeadToStandardModeV01() {
        // Example headers: Online, generative, mGenType "Inf" gives "Generated answer(Inference
        // type):"; "Diref" gives "(Reference type)". The space test reads mss, not
        // mCurSearchSpace. A non-generative non-AIG search gets "Closest answer:". The "Generated
        // answer" prefix later decides the note type "G" or "C" in a history save.
        if ( mss.getIfGenerativeMode() || mss.getCurSearchSpace().equals("AIG")) {
            String head = "Generated answer";
            if ( mss.getCurSearchSpace().equals("Online") ) {
                if ( mGenType.length() > 0 ) {
                    head += "(" + ((mGenType.equals("Inf"))?"Inference type":"Reference type") + ")";
                }
            }
            head += ":";
            mTvGaRfHead.setText(head);
        }
        else {
            mTvGaRfHead.setText("Closest answer:");
        }
    }

    private void setStopAnalysingV01() {
        // Called when final results arrive: disarms stop, ends the typing effect and sets the stop
        // icon idle.
        setToggleStopGeneratingV01(false);
        mEffectSignalV01.setIfStop(true);
        setDisableStopGeneratingButtonV01();
    }

    private void setIntermediateTextShowToStopV01() {
        // Ends the placeholder typing at once and puts back the normal header in place of the
        // in-progress one.
        mEffectSignalV01.setStopNow();

        setGaHeadToStandardModeV01();   // restore generative answer head
    }

    private void setUpdateOverviewV01(String strOverviewTip) {
        mTvOverview.setText(strOverviewTip);
    }

    private void setShowHideWidgetOnContextV03() {
        setStateOnSearchSpaceV01();
    }

    private void setStateOnSearchSpaceV01() {
        ArrayList<ArrayList<View>> widgvis = setDefineOnlineGenWidgetSetV01();
        // Online hides the item group and shows the answer, reference and link groups; in plain
        // keyword mode the answer and reference groups are hidden again. Other spaces show the
        // items and hide the three online groups.
        if ( mCurSearchSpace.equals("Online")) {

            // bi widgets
            setStateOfBaintraWidgetsV01(View.GONE);
            // set online+gen set visibility
            setObjWidgetListListStateV01(widgvis, View.VISIBLE);

            setInvisualizeGenCorrWidgetInPlainmodeV01();
        }
        else{
            setStateOfBaintraWidgetsV01(View.VISIBLE);
            setObjWidgetListListStateV01(widgvis, View.GONE);
        }
    }

    private void setAdjustUrlDivisionPosV01() {
        // Pins the link header below the hidden related-answer header with a 30-pixel margin, so
        // the links follow straight on when the answer sections are gone.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTvElHead.getLayoutParams();
        layoutParams.topToBottom = mTvRaHead.getId();
        layoutParams.topMargin = 30;

        mTvElHead.setLayoutParams(layoutParams);
    }

    private void setInvisualizeGenCorrWidgetInPlainmodeV01() {
        // Only plain keyword mode, where chat mode is off, hides these; in chat mode they stay as
        // the group pass left them.
        if ( !mss.getIfChatmode() ) {
            for(View mv : mlsCorransWidgetsList ) {
                mv.setVisibility(View.GONE);
            }

            for(View mv : mlsGenRefWidgetsList ) {
                mv.setVisibility(View.GONE);
            }

            mivFollowupGenAns.setVisibility(View.GONE);
            mivCopyGenRefAnswer01.setVisibility(View.GONE);
            mivAtlGenRefAnswerVip01.setVisibility(View.GONE);

            // Plain mode cannot display Related answer.
            mTvRaHead.setVisibility(View.GONE);

            setAdjustUrlDivisionPosV01() ;
        }
    }
    
    private ArrayList<ArrayList<View>> setDefineOnlineGenWidgetSetV01() {
        // Always three groups in this order: answer, reference answers, links.
        ArrayList<ArrayList<View>> karges = new ArrayList<>();
        karges.add(mlsGenRefWidgetsList);
        karges.add(mlsCorransWidgetsList);
        karges.add(mlsUrlWidgetsList);

        return karges;
    }
    
    private void setVisualizeGenRefAnsSetV01() {
        // These show loops skip null entries, because a group may hold a field that was still
        // unset when it was filled.
        for(View mv : mlsGenRefWidgetsList) {
            if ( mv != null) {
                mv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setVisualizeCorransSetV01() {
        for(View mv : mlsCorransWidgetsList) {
            if ( mv != null) {
                mv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setVisualizeLinkSetV01() {
        for(View mv : mlsUrlWidgetsList) {
            if ( mv != null) {
                mv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setVisualizeUrllinkSetV01() {
        for(View mv : mlsUrlWidgetsList) {
            if ( mv != null) {
                mv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies one visibility to every non-null view of every group. A caller passing 0 gets
     * View.VISIBLE, whose value is 0.
     */
    private void setObjWidgetListListStateV01(ArrayList<ArrayList<View>> allWidgetsList, int visibility) {
        for( ArrayList<View> widGroup : allWidgetsList) {

            for(View mv : widGroup) {
                if ( mv != null) {
                    mv.setVisibility(visibility);
                }
            }
        }

    }

    private void setStateOfBaintraWidgetsV01(int visibilityStat) {
        for(View mv : mlsBaintraWidgetsList) {
            if ( mv != null) {
                mv.setVisibility(visibilityStat);
            }
        }
    }

    private void setShowHideWidgetOnContextV02() {
        // Applies space rules first, then generative rules, so the generative pass has the last
        // word on views both touch.
        setShowHideWidgetsOnSearchSpaceV01();
        setShowHideOnGenerativeModeV02();
        setShowHideOnOnlineModeV01();
    }

    private void setVisulizeWidgetsOfGenerativeAnswerV01() {
        // Each view is set inside its own try, so one failure does not stop the rest from being
        // shown.
        for(View mv : getAllWidgetsOfGenerativeAnswerV01()) {
            try {
                mv.setVisibility(View.VISIBLE);
            }
            catch(Exception ce) {
                ce.printStackTrace();
            }
        }
    }

    private void setInvisulizeWidgetsOfGenerativeAnswerV01() {
        for(View mv : getAllWidgetsOfGenerativeAnswerV01()) {
            mv.setVisibility(View.GONE);
        }
    }

    private ArrayList<View> getAllWidgetsOfGenerativeAnswerV01() {
        // Built fresh on each call from the current fields, unlike the groups filled once during
        // setup.
        ArrayList<View> lsV = new ArrayList<>();
        lsV.add(mTvGaRfHead);
        lsV.add(mtvGrrspSummary);
        lsV.add(mtvGeneratedRefansResults);
        lsV.add(mivAtlGenRefAnswerVip01);
        lsV.add(mivCopyGenRefAnswer01);
        lsV.add(mivFollowupGenAns);
        lsV.add(mvGenRefDivider);
        return lsV;
    }

    private ArrayList<View> getAllWidgetsOfDirectAnswerV01() {
        ArrayList<View> lsV = new ArrayList<>();
        lsV.add(mTvRaHead);
        lsV.add(mvIndAnsDivider);
        return lsV;
    }



   private void setShowHideWidgetOnContextV01(){
        setShowHideWidgetsOnSearchSpaceV01();
        setShowHideOnGenerativeModeV01();
   }

    private void setShowHideOnGenerativeModeV02() {
       // Generative widgets are hidden only when generative mode is off and the space is not AIG;
       // AIG always counts as generative.
       if(!mss.getIfGenerativeMode()&&!mss.getCurSearchSpace().equals("AIG")){
          setHideWidgetOnNonGenerativeModeV01();
       }else{
          setShowWidgetOnGenerativeModeV02();

       }
   }

    private void setShowHideOnGenerativeModeV01() {
        if(!mss.getIfGenerativeMode()&&!mss.getCurSearchSpace().equals("AIG")){
            setHideWidgetOnNonGenerativeModeV01();
        }else{
            setShowWidgetOnGenerativeModeV01();

        }
    }


    private void setHideWidgetOnNonGenerativeModeV01(){
        setHideGenerativeWidgetsV01();
        setHideRefAnswerWidgetV01();
    }


    private void setHideRefAnswerWidgetV01(){
        // Hides the related-answer header, divider and list, plus the follow-up answer icon.
        mTvRaHead.setVisibility(View.GONE);
        mvIndAnsDivider.setVisibility(View.GONE);
        setInvisualizeCorrAnswerV01();
        mivFollowupGenAns.setVisibility(View.GONE);
    }



    private void setInvisualizeCorrAnswerV01(){
        mRecyViewCorrAnswer.setVisibility(View.GONE);
    }

    private void setVisualizeCorrAnswerV01(){
        mRecyViewCorrAnswer.setVisibility(View.VISIBLE);
    }




    private void setHideGenerativeWidgetsV01(){
        mvGenRefDivider.setVisibility(View.GONE);
        mTvGaRfHead.setVisibility(View.GONE);
    }


    private void setShowWidgetOnGenerativeModeV02(){
        setShowGenerativeWidgetsV01();
        setShowRefAnswerWidgetV02();
    }


    private void setShowWidgetOnGenerativeModeV01(){
        setShowGenerativeWidgetsV01();
        setShowRefAnswerWidgetV01();
    }



    private void setShowRefAnswerWidgetV02(){
        // Shows the header, divider and follow-up icon, but leaves the answer list's visibility as
        // it is.
        mTvRaHead.setVisibility(View.VISIBLE);
        mvIndAnsDivider.setVisibility(View.VISIBLE);
        mivFollowupGenAns.setVisibility(View.VISIBLE);
    }

    private void setShowRefAnswerWidgetV01(){
        // Same as the V02 variant, but also shows the answer list.
        mTvRaHead.setVisibility(View.VISIBLE);
        mvIndAnsDivider.setVisibility(View.VISIBLE);
        setVisualizeCorrAnswerV01();
        mivFollowupGenAns.setVisibility(View.VISIBLE);
    }



    private void setShowGenerativeWidgetsV01(){
        mTvGaRfHead.setVisibility(View.VISIBLE);
        mvGenRefDivider.setVisibility(View.VISIBLE);
        mtvGeneratedRefansResults.setVisibility(View.VISIBLE);
    }

    private void setShowHideWidgetsOnSearchSpaceV01(){
         // Any non-online space hides the link list and its divider.
         if(!mCurSearchSpace.equals("Online")){
                setHideWidgetOnOfflineV02();
         }else{
                setShowWidgetOnOnlineV02();
         }
    }

    private void setShowWidgetOnOnlineV02(){
        // Online shows links and hides the answer text, follow-up icon and item list; the null
        // checks cover fields not built in this mode.
        mvExurlDivider.setVisibility(View.VISIBLE);
        mRecyViewExUrl.setVisibility(View.VISIBLE);
        if(mivFollowupGenAns!=null){
            mivFollowupGenAns.setVisibility(View.GONE);
        }
        if(mtvGeneratedRefansResults!=null){
            mtvGeneratedRefansResults.setVisibility(View.GONE);
        }
       mtvBaintraHead.setVisibility(View.GONE);
        if(mRecvFullSearchBrainIntra!=null){
            mRecvFullSearchBrainIntra.setVisibility(View.GONE);
        }
        if(mtvBasearchSummary!=null){
            mtvBasearchSummary.setVisibility(View.GONE);
        }
    }

   private void setHideWidgetOnOfflineV02(){
        mvExurlDivider.setVisibility(View.GONE);
        mRecyViewExUrl.setVisibility(View.GONE);
    }


    private void setResetPartialUiWidgetStateV01() {
        // On a reused view only the progress bar is hidden and reset; results and lists stay on
        // screen.
        if(pb.getVisibility()==View.VISIBLE){
            pb.setVisibility(View.GONE);
        }
        pb.setProgress(0);


    }


    private void setTriggerRequestEntryV01(){
        // A query goes out only for a formal request with both a space and non-empty query text.
        if(mFormalSearchRequest&&mCurSearchSpace.length()>0&&mCurin.length()>0){
            setSendUserQueryV01();
        }
    }

    private void setSendUserQueryV01(){
        setSendFullSearchRequestV02(mCurin);
        // Cleared right after sending, so recreating the view does not send the query twice.
        mFormalSearchRequest = false;
        setUpdateUiOnQueryContextV01();
    }


    private void setUpdateUiOnQueryContextV01(){
         // Online shows the answer, reference and link widgets and hides the item section; other
         // spaces do the reverse.
         if(mCurSearchSpace.equals("Online")){
             setVisualizeOnlineWidgetsV01();
             setInvisualizeBaIntraWidgetsV01();
         }else{
             setVisualizeBaintraWidgetsV01();
             setInvisualizeOnlineWidgetsV01();
         }
    }


    private void setInvisualizeOnlineWidgetsV01(){
        // Hides the answer text, all three online headers and summaries, and the online lists.
        mtvGeneratedRefansResults.setVisibility(View.GONE);
        setHideOnlineContentHeadV01();
        setHideOnlineSearchWidgetsV01();
    }

    private void setHideOnlineContentHeadV01(){
        mTvGaRfHead.setVisibility(View.GONE);
        mTvRaHead.setVisibility(View.GONE);
        mTvElHead.setVisibility(View.GONE);
        mtvGrrspSummary.setVisibility(View.GONE);
        mtvDiransSummary.setVisibility(View.GONE);
        mtvExurlSummary.setVisibility(View.GONE);
    }


    private void setVisualizeBaintraWidgetsV01(){
        mtvBaintraHead.setVisibility(View.VISIBLE);
        mtvBasearchSummary.setVisibility(View.VISIBLE);
        mRecvFullSearchBrainIntra.setVisibility(View.VISIBLE);
        mvBaintraDivider.setVisibility(View.VISIBLE);

    }

    private void setVisualizeOnlineWidgetsV02(){
        // Hides the online headers, answer text and both online lists.
        setHideOnlineContentHeadV01();
        mtvGeneratedRefansResults.setVisibility(View.GONE);
        setInvisualizeCorrAnswerV01();
        mRecyViewExUrl.setVisibility(View.GONE);

    }

    private void setVisualizeOnlineWidgetsV01(){
        mTvGaRfHead.setVisibility(View.VISIBLE);
        mTvRaHead.setVisibility(View.VISIBLE);
        mTvElHead.setVisibility(View.VISIBLE);
        mtvGeneratedRefansResults.setVisibility(View.VISIBLE);
        setVisualizeCorrAnswerV01();
        mRecyViewExUrl.setVisibility(View.VISIBLE);
        mvExurlDivider.setVisibility(View.VISIBLE);
        mivFollowupGenAns.setVisibility(View.VISIBLE);

    }


    private void setInvisualizeBaIntraWidgetsV01(){
        // The null checks cover item widgets that may not have been looked up.
        if(mtvBaintraHead!=null){
            mtvBaintraHead.setVisibility(View.GONE);
        }
        if(mtvBasearchSummary!=null){
            mtvBasearchSummary.setVisibility(View.GONE);
        }
        if(mRecvFullSearchBrainIntra!=null){
            mRecvFullSearchBrainIntra.setVisibility(View.GONE);
        }
        if(mvBaintraDivider!=null){
            mvBaintraDivider.setVisibility(View.GONE);
        }


    }


    private void setTriggerClearnWorkV01(){
        // Runs once per showing; mIfReleased is reset only when onResume finds a view.
        if(mIfReleased){return;}
        //stop the engine of generating answer
        setEndTriggeredGeneratorV01();
        setReleaseKeyDaemonV01();
        mLastAtlTarget = "";
        mIfReleased = true;
    }


    private void  setReleaseKeyDaemonV01(){
        if (mBaKeyInputDaemon != null) {
            mBaKeyInputDaemon.setThreadLive(false);
        }
    }

    private void setRegisterRespHanlder(){
        // Built once on the thread that creates the view, so replies are handled on the UI thread
        // and widgets can be updated directly.
        if(mHdlUpdateAcc==null){
            mHdlUpdateAcc = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    String strAccResp = "";
                    CAppBAPacketResp tAccResp = null;
                    Type tPacketTypeResp = new TypeToken<CAppBAPacketResp>(){}.getType();
                    if(mGson==null){mGson = new Gson();}
                    Bundle data =  msg.getData();
                    // Each reply holds the packet JSON under "key", which is parsed into a
                    // CAppBAPacketResp. Its mType picks the handler; for example "msgupdatev11"
                    // goes to the streamed-update handler. An unknown type only shows a toast.
                    strAccResp = data.getSerializable("key").toString();
                    tAccResp =  mGson.fromJson(strAccResp,tPacketTypeResp);
                     switch (tAccResp.mType){
                         case "fullsearchv01":{
                             setHandleFullsearchRspV01(tAccResp);
                         }
                         break;
                         case "fullsearchInNaturalSts":{
                             setHandlFullsearchNaturalStsV01(tAccResp);
                         }
                         break;
                         case "atldcMsgMng":{
                             setHandlAltResponseV01(tAccResp);
                         }
                         break;
                         case "msgupdatev11":{
                             setHandleIntermediateFeedbackV01(tAccResp);
                         }
                         break;
                        case "clouddataV01":{
                            setHandleCloudStoreV01(tAccResp);
                        }
                        break;
                         default:{
                             Toast toast =  Toast.makeText(getContext(), "Unknow message!", Toast.LENGTH_SHORT);
                             toast.show();
                         }
                     }
                }
            };
        }
    }


    private void setHandleFullsearchRspV01(CAppBAPacketResp tAccResp){
        // A final keyword reply ends progress. Non-online spaces read the item list from lsData1,
        // and Online reads the online result formats.
        pb.setVisibility(View.GONE);
        setUpdateRespStateV01("Search complete!");

         if(!mCurSearchSpace.equals("Online")){
             setCbNonOnlineFullsearchResp(tAccResp);
         }else{
             setCbOnlinesearchResp(tAccResp);
         }

    }

    private void setHandlFullsearchNaturalStsV01(CAppBAPacketResp tAccResp){
        pb.setVisibility(View.GONE);
        setStopAnalysingV01();
        setUpdateRespStateV01("Search complete!");
        // Natural-statement replies from Online and AIG both go to the online parser; Public and
        // Private go to the nlp parser.
        if(!mCurSearchSpace.equals("Online") && !mCurSearchSpace.equals("AIG")){
            setCbFullsearchRespNlp(tAccResp);

        }else{
            setCbOnlinesearchResp(tAccResp);
        }
    }


    private void setHandleIntermediateFeedbackV01(CAppBAPacketResp tAccResp){
        String strUpdate = "";
        strUpdate = tAccResp.lsDataH.getResult();

        // A streamed JSON command with a "type" is handled as a structured update; any other text,
        // including plain non-JSON text, is appended to the generated answer.
        if(setHandleStandardUpdateV01(strUpdate)){

        }else{
            setUpdateGenerativeRespV01(strUpdate);
        }


    }


    private boolean setHandleStandardUpdateV01(String strUpdate){
        boolean bStandardMsg = false, bSuccessToDetectStdMsg = false;
        try {
            //json mean update standard msg
            JSONObject jsObj = new JSONObject(strUpdate);
            Integer labelAction = -1;
            String sActType = "";
            JSONArray program = null;
            bStandardMsg = jsObj.has("type");

            if(bStandardMsg){
                sActType = jsObj.get("type").toString();
                // A typed message needs an "r" array; without it a JSONException ends the method
                // with false, and the text is then appended as generated content.
                program = jsObj.getJSONArray("r");
                // Maps the type to an action number: "progress" 0, "link" 1, "linkinc" 2,
                // "directanswer" 3, "refcandidate" 4. An unknown type keeps -1, does nothing and
                // still counts as handled.
                switch (sActType){
                    case "progress":{
                        labelAction = 0;
                    }break;
                    case "link":{
                         labelAction = 1;
                    }break;
                    case "linkinc":{
                        labelAction = 2;
                    }
                    break;
                    case "directanswer":{
                        labelAction = 3;
                    }
                    break;
                    case "refcandidate":{
                        labelAction = 4;
                    }break;
                    default:{}
                }
                switch (labelAction){
                    // For example, {"type":"progress","r":["Reading:::40"]} sets the bar to 40 and
                    // the status to "Reading".
                    case 0:{
                        //update the progress information
                        setHandleProgressUpdateV01(program);
                    }break;
                    // "link" replaces the whole link list, while "linkinc" appends to it.
                    case 1:{
                        setVisualizeLinkSetV01();
                        setHandleLinkUpdateV01(program);
                        setUpdateRespStateV01("Related links collected and arranged as below");
                    }break;
                    case 2:{
                        setVisualizeLinkSetV01();
                        setHandleLinkUpdateV02(program);
                        setUpdateRespStateV01("Related links collected and arranged as below");
                    }
                    break;
                    // Shows the answer and reference groups, then loads the answers; the same
                    // object is passed so its "inf" flag can set mGenType.
                    case 3:{
                        //display direct answer
                        setVisualizeCorransSetV01();
                        setVisualizeGenRefAnsSetV01();
                        setHandleDirectAnswerUpdateV01(program,jsObj);
                        setUpdateRespStateV01("Reference answer(s) found");
                    }
                    break;
                    // Reference candidates replace the item list and show the answer and link
                    // groups.
                    case 4:{
                        //display reference candidates
                        setVisualizeCorransSetV01();
                        setVisualizeUrllinkSetV01();
                        setHandleUpdateBaintraCandidateV01(program);
                        setUpdateRespStateV01("Reference candidates found");
                    }
                    default:{
                    }
                }
                bSuccessToDetectStdMsg = true;

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bSuccessToDetectStdMsg;
    }



    //show the outcome of storing the session to the cloud storage
    private void setHandleCloudStoreV01(CAppBAPacketResp tAccResp){
        // On "succeed", the server text is extended with the session count and accumulated fee
        // from the JSON in the "up" field. For example, 3 sessions and cost 1.5 add "You now have
        // 3 sessions." and "The accumulated fee is:1.5.". If that JSON cannot be parsed, only the
        // server text is shown.
        CAppBASearchRecordV01 odtRec = tAccResp.lsDataT;
        String strMsg = "";
        String jsonUp= "";
        if(odtRec.getStatus().equals("succeed")){
            strMsg = odtRec.getResp();
            jsonUp = odtRec.getUp();
            try {
                JSONObject jRootObj  = new JSONObject(jsonUp);
                Integer nrofsession = jRootObj.getInt("nrofsession");
                Double ifee = jRootObj.getDouble("cost");
                String sSessionNr = nrofsession.toString();
                String sFee = ifee.toString();
                strMsg = strMsg + "\n" + "You now have "
                        + sSessionNr + " sessions. \n" +
                        "The accumulated fee is:" + sFee + ".";

            } catch (JSONException e) {
                e.printStackTrace();
            }
            nmsgob.setPopupTipMsgBoxV001("Succeed!", strMsg, selfobj);
        }else{
            // A failed save shows the server text and re-arms the save icon so the user can try
            // again.
            strMsg = odtRec.getResp();
            nmsgob.setPopupTipMsgBoxV001("Saving failed!", strMsg, selfobj);
            setEnableSavingToCloudV01();
        }
    }


    private void setHandlAltResponseV01(CAppBAPacketResp tAccResp){
        // Ends progress and generation first; a reply without lsDataM shows the server's error
        // text or the default failure message.
        pb.setVisibility(View.GONE);
        setStopAnalysingV01();
        setUpdateRespStateV01("Autonomous learning is complete!");
        if(tAccResp.lsDataM==null){
            setHandleExceptionInFinalRespV02(tAccResp,"Failed to do autonoumous learning!");
            return;
        }
        setSwitchToAtlDetailsV01(tAccResp);
    }

    private void setSwitchToAtlDetailsV01(CAppBAPacketResp tAccResp){
          // Only the first candidate is used: its first section id, if any, and its nodes joined
          // by spaces go into the details screen together with the recorded target text.
          ArrayList<CAppBaAtlNewMsgCoreRespV01> lsOutput = tAccResp.lsDataM.getLsCandidate();
          CAppBAAtlResults odtAtlResult = null;
          String sBaAtlWord = "";
          String sBaAtlSecId = "";
          // An empty or missing candidate list only writes an error to the status line.
          if(lsOutput==null||lsOutput.size()==0){
              setUpdateRespStateV01("Error found response of Autonomous learning!");
          }else{
              CAppBaAtlNewMsgCoreRespV01 odtResult = lsOutput.get(0);
              ArrayList<String> lsSecId = odtResult.getSectionIds();
              if(lsSecId!=null&&lsSecId.size()>0){
                  sBaAtlSecId = lsSecId.get(0);
              }
              sBaAtlWord =  String.join(" ", odtResult.getNode());
              odtAtlResult  = new CAppBAAtlResults(sBaAtlWord,sBaAtlSecId,mLastAtlTarget);
              CFragmentAtlDetailsV01 irAtlResult  = new CFragmentAtlDetailsV01();
              irAtlResult.setObjdata(odtAtlResult);
              CAppUiElementOperation.setSwitchFragment(getContext(),irAtlResult);
          }
    }



    private void setCbOnlinesearchResp(CAppBAPacketResp tAccResp){
        boolean bSuccess = false;
        // With neither the new (I) nor the old (G) result format present, the server's error text,
        // if any, is shown.
        if(tAccResp.lsDataG==null&&tAccResp.lsDataI==null){
             setHandleExceptionInFinalRespV01(tAccResp);
        }else{
            // AIG shows only the answer group. Other spaces show all three online groups, passing
            // 0 for View.VISIBLE, then hide answers again in plain mode.
            if(mCurSearchSpace.equals("AIG")){
                setVisualizeGenRefAnsSetV01();
            }else{
                ArrayList<ArrayList<View>> lsWidgetList = setDefineOnlineGenWidgetSetV01();
                setObjWidgetListListStateV01(lsWidgetList,0);
                setInvisualizeGenCorrWidgetInPlainmodeV01();
            }


            // The new format is preferred when present. The session is stored only after the
            // results have been shown without error.
            if(tAccResp.lsDataI!=null){
                //handle the data in the new format
                bSuccess = setBuildupDataUiOnFinalRspV02(tAccResp);
                if(!bSuccess){return;}
                setStoreSessionDataV10();
            }else{
                bSuccess = setBuildupDataUiOnFinalRspV01(tAccResp);
                if(!bSuccess){return;}
                setStoreSessionDataV10();
            }
        }

    }



    private boolean setBuildupDataUiOnFinalRspV02(CAppBAPacketResp tAccResp){
        boolean bSuccess = false;
        ArrayList<CAppBaSearchRespV02> lsCandidate = null;
        try {
            lsCandidate = tAccResp.lsDataI.getLsCandidate();
            String sInquiry = tAccResp.strCurin;
            // An empty query echo is treated as an unknown reply; a null one throws and is caught,
            // and both return false.
            if(sInquiry.isEmpty()){
                Toast toast = Toast.makeText(getContext(), "Unknow response, no data found!", Toast.LENGTH_SHORT);
                toast.show();
            }else{
                // Ends generation, fills the answer, answer list and links, and enables follow-up.
                setStopAnalysingV01();
                setUpdateUiContentOnFinalOutcomeV02(lsCandidate, sInquiry);
                mIfFollowUpAvaialbe = true;
                bSuccess = true;


            }
        }catch (Exception e){
            Log.d("Error", String.valueOf(e.getMessage()));
        }
        return bSuccess;
    }


    private boolean setBuildupDataUiOnFinalRspV01(CAppBAPacketResp tAccResp){
        boolean bSuccess = false;
        ArrayList<CAppBaSearchOnlineRespV01> lsCandidate = null;
        try {
          lsCandidate = tAccResp.lsDataG.getLsCandidate();
          String sInquiry = tAccResp.strCurin;
          if(sInquiry.isEmpty()){
              Toast toast = Toast.makeText(getContext(), "Unknow response, no data found!", Toast.LENGTH_SHORT);
              toast.show();
          }else{
              // Ends generation and the placeholder typing before the real results are drawn, then
              // arms saving and checks for incomplete results.
              setStopAnalysingV01();
              setIntermediateTextShowToStopV01();

              setUpdateUiContentOnFinalOutcomeV01(lsCandidate, sInquiry);
              mIfFollowUpAvaialbe = true;
              setEnableSavingToCloudV01();
              setHandleSpecialCaseV01(lsCandidate);
              bSuccess = true;

          }
        }catch (Exception e){
            Log.d("Error", String.valueOf(e.getMessage()));
        }
        return bSuccess;

    }


    private void setHandleSpecialCaseV01( ArrayList<CAppBaSearchOnlineRespV01> lsCandidate ){
       try {
           // Reads the first candidate before the space check, so an empty list throws and is
           // logged in any space.
           CAppBaSearchOnlineRespV01 odtResult = lsCandidate.get(0);

           if(!mCurSearchSpace.equals("Online")){return;}
           // In the Online space the activity's message cache is cleared when a result is
           // incomplete: missing lists, no links, no reference answers in chat mode, or an empty
           // answer in generative mode. For example, a chat-mode reply with links but no reference
           // answers clears it.
           if(odtResult==null||odtResult.getLsExCan()==null||odtResult.getLsCorrCan()==null){
                setClearAppMsgCacheV01();
                return;
           }
           ArrayList<CAppBaSearchOnlineRespExRef> lsExCan = odtResult.getLsExCan();
           ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan = odtResult.getLsCorrCan();
           if(lsExCan.size()==0){
                setClearAppMsgCacheV01();
                return;
           }
           if(mss.getIfChatmode()&&lsCorrCan.size()==0){
               setClearAppMsgCacheV01();
               return;
           }


           //generative answer
           String sGenerativeAnswer = odtResult.getDcAnswer().getAnswer();
           if(mss.getIfGenerativeMode()&&sGenerativeAnswer.length()==0){
               setClearAppMsgCacheV01();
               return;
           }
       }catch (Exception e){Log.d("Error",String.valueOf(e.getMessage()));}
    }


    private void setHandleDirectAnswerUpdateV02(String strIn, ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan) {
        /*
        Post corr answer
         */
        mlsOlSearchCorrAnswerGroup.clear();
        for(int i=0; i<lsCorrCan.size(); i++){
            try{
                CAppBaRespMostCorrAnswer answer = lsCorrCan.get(i);
                CAppBARecvOnlineSearchDirectAnswerV01 it ;
                if (answer.strRefUrl != null && answer.strRefUrl.length()>0){
                    it = new CAppBARecvOnlineSearchDirectAnswerV01(
                            mCurin,
                            answer.getStrClass(),
                            answer.getStrSecid(),
                            String.join(" ", answer.getLsMsg()),
                            answer.strRefUrl);
                }else{
                    it = new CAppBARecvOnlineSearchDirectAnswerV01(
                            mCurin,
                            answer.getStrClass(),
                            answer.getStrSecid(),
                            String.join(" ", answer.getLsMsg()));
                }
                mlsOlSearchCorrAnswerGroup.add(it);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        // Settings are pushed into the adapter only when at least one answer was built; the caller
        // then sets the adapter again so the new items are shown.
        if(mlsOlSearchCorrAnswerGroup.size()>0){
            /* adaptor setting */
            if(mAdaptorCorrAnswer==null){
                mAdaptorCorrAnswer = new CAppBAOnlinesearchDirAnswerItemAdaptorV01(
                        mlsOlSearchCorrAnswerGroup, getActivity());
            }

            // The chat id is created before it is copied into the adapter.
            getChatIdV01();
            /*
            Setting
             */
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setChatId(mChatId);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setRequest(mCurin);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setQContext(mstrFocus);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setDataSpace(mCurSearchSpace);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setOption(getOptionV01());
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setType(mss.getIfGenerativeMode()?"G":"RA");
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setInst(mInst);
        }
    }


    /*
    Update data to widget
     */
    private void setUpdateWidgetsOfGenerativeAnswerV01(CAppBaRespMostPossibleAnswer dcAnswer) {
        // Splitting with limit -1 keeps trailing empty parts, so every line break becomes a blank
        // line: "a\nb" becomes "a\n\nb" and "a\n" becomes "a\n\n".
        String strMa = String.join("\n\n", dcAnswer.strAnswer.split("\n", -1));

        // In non-generative mode an empty answer marks the summary as "N/A".
        if(strMa.length()==0 &&
                !mss.getIfGenerativeMode()){
            mtvGrrspSummary.setText("N/A");
        }
        String strRefUrl = dcAnswer.getStrRefUrl();
        // The link line is always appended, even when the url is empty. Only mUrlAns is left empty
        // in that case.
        setMainAnsContentV01(strMa + "\n\nlink: \n" + strRefUrl);
        mtvGeneratedRefansResults.postInvalidate();
        setGaHeadToStandardModeV01();
        if(strRefUrl.length()>0){
            mUrlAns = strRefUrl;
        }else{
            mUrlAns = "";
        }
    }

    private void setUpdateFinalGenerativeAnswerV02(CAppBaRespMostPossibleAnswer dcAnswer) {
        // Outside chat mode the final answer is not shown, and no widget changes.
        if(!mss.getIfChatmode()){
            return;
        }
        setUpdateWidgetsOfGenerativeAnswerV01(dcAnswer);
    }

    private void setUpdateFinalGenerativeAnswerV01(CAppBaRespMostPossibleAnswer dcAnswer) {
        // Outside chat mode the answer widgets are hidden instead of filled.
        if(!mss.getIfChatmode()){
            setInvisulizeWidgetsOfGenerativeAnswerV01();
            return;
        }
        setVisulizeWidgetsOfGenerativeAnswerV01();
        setUpdateWidgetsOfGenerativeAnswerV01(dcAnswer);
    }
    /*
    Callback functions
     */
    /*
    Update final outcome of online search
     */
    private void setUpdateUiContentOnFinalOutcomeV01(ArrayList<CAppBaSearchOnlineRespV01> lsCandidate, String strCurin) {
        // Only the first candidate of the old format is read.
        CAppBaSearchOnlineRespV01 r = lsCandidate.get(0);
        CAppBaRespMostPossibleAnswer dcAnswer = r.getDcAnswer();
        ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan = r.getLsCorrCan();
        ArrayList<CAppBaSearchOnlineRespExRef> lsExCan= r.getLsExCan();


        // Clears the status first; the summary at the end writes it again.
        setShadownStatusTipsV01();
        /*
        Add data answer info
         */
        setUpdateFinalGenerativeAnswerV02(dcAnswer);
        /*
        Add corr info
         */
        if(lsCorrCan.size()>0){
            setUpdateDirectAnswerV02(strCurin, lsCorrCan);
        }else{
            mRecyViewCorrAnswer.setVisibility(View.GONE);
        }

        // Links replace the list only if none were streamed, and an empty set hides the link list.
        if(lsExCan.size()>0){
            /*
            Update url information
             */
            setUpdateUrlWidgetsV03(strCurin, lsExCan);

        }else{
            mRecyViewExUrl.setVisibility(View.GONE);
        }
        setUpdateResultSummaryV01(r, lsCorrCan, lsExCan);
    }

    private void setUpdateUiContentOnFinalOutcomeV02(ArrayList<CAppBaSearchRespV02> lsCandidate, String strCurin) {
        // Only the first candidate of the new format is read; its answer, answer list and links
        // are each applied with visibility handling.
        CAppBaSearchRespV02 r = lsCandidate.get(0);
        CAppBaRespMostPossibleAnswer dcAnswer = r.getDcAnswer();
        ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan = r.getLsCorrCan();
        ArrayList<CAppBaSearchOnlineRespExRefV01> lsExCan = r.getLsExCan();


        setShadownStatusTipsV01();
        /*
        Add data answer info
         */
        setUpdateFinalGenerativeAnswerV01(dcAnswer);
        /*
        Add corr info
         */
        setUpdateDirectAnswerV01(strCurin, lsCorrCan);
        /*
        Update url information
        */
        setUpdateUrlWidgetsV02(strCurin, lsExCan);
        setUpdateResultSummaryV02(r, lsCorrCan, lsExCan );
    }

    /*
    First element of the array holds the progress description
     */
    private void setHandleProgressUpdateV01(JSONArray jsar) throws JSONException {
        // The first array element carries the progress text; it is parsed into a percentage and a
        // readable status. The stop icon is switched on only after the status write, which resets
        // it to idle.
        String strParelmyBarprogressStringDes = jsar.getString(0);
        String strSummary = setAnalyzeRespDespProgressV11(
                strParelmyBarprogressStringDes
        );

        setUpdateRespStateV01(strSummary);
        setShowGeneratingStopWidgetV01(strParelmyBarprogressStringDes);
        setUpdatePrgressbarWhenFailedV01(strSummary);

    }

    /*
    Fill progress bar when service fails or no answer is found
     */
    private void setUpdatePrgressbarWhenFailedV01(String strParelmyBarprogressStringDes) {
        try {
       // These two texts mean the search has ended without results, so the bar is filled
       // completely.
       if(strParelmyBarprogressStringDes.contains("service is temperarilly down")){
           pb.setProgress(100);
       }else if(strParelmyBarprogressStringDes.startsWith("No answer got in current data space")) {
           pb.setProgress(100);
       }
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }

    /*
    Analyze real-time column stirng information
     */
    private String setAnalyzeRespDespProgressV11(String strIn) {
        try {
            String strRet = strIn;

            /*
            Contain progress bar index
             */
            if(strIn.contains(":::")){
                // A trailing ":::N" part with N from 0 to 100 sets the bar and is dropped from the
                // text, and the other parts are joined with spaces. For example, "Reading
                // pages:::45" gives 45 and "Reading pages", and "a:::b:::50" gives "a b".
                // "x:::120" is out of range and stays as it is, and "x:::" splits to a single part
                // because Java drops trailing empty strings, so it stays too.
                String[] arSplit
                        = strIn.split(":::");
                if(arSplit.length>1){
                    String strL = arSplit[arSplit.length-1];
                    if (CPfBaseString.ifConvertibleToInt(strL)) {
                        int ii = Integer.parseInt(strL);
                        if (ii >= 0 && ii <= 100) {
                            miCurProgress = ii;
                            strRet = String.join(
                                    " ",
                                    Arrays.copyOfRange(arSplit, 0, arSplit.length - 1));
                            pb.setProgress(miCurProgress);
                        }
                    }
                }
            }
            return strRet;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while parsing gives an empty status text.
            return "";
        }
    }


    /*
    Update url widgets
     */
    private void setUpdateUrlWidgetsV03(String strIn, ArrayList<CAppBaSearchOnlineRespExRef> lsExCan) {
        /*
        Update url if there is no url showed
         */
        if (!mbIfLinkUpdated) {
            /*
            Post links
             */
            setHandleLinkUpdateV02(strIn, lsExCan);
            mRecyViewExUrl.setAdapter(mAdaptorExUrl);
        }
    }

    private void setUpdateUrlWidgetsV01(String strIn, ArrayList<CAppBaSearchOnlineRespExRef> lsExCan) {
        // Shows the link list and divider only when there are links; an empty set leaves
        // visibility as it is.
        if(lsExCan.size()>0){
            setVisulizeWidgetsOfExurlV01();
        }
        /*
        Update url if there is no url showed
         */
        if (!mbIfLinkUpdated) {
            /*
            Post links
             */
            setHandleLinkUpdateV02(strIn, lsExCan);
            mRecyViewExUrl.setAdapter(mAdaptorExUrl);
        }
    }

    private void setAddingNewUrlDataV01(JSONArray jsArray, Type type2) throws JSONException {
        // Appends each object parsed from the array without clearing, which is how "linkinc"
        // updates add to the list.
        for (int i = 0; i < jsArray.length(); i++) {
            JSONObject jObj1 = jsArray.getJSONObject(i);

            CAppBaSearchOnlineRespExRefV01 obj = mGson.fromJson(String.valueOf(jObj1), type2);
            CAppBARecvOnlineSearchExUrlV01 it = new CAppBARecvOnlineSearchExUrlV01(
                    mCurin,
                    "",
                    obj.getStrTitle(),
                    obj.getStrBody(),
                    obj.getStrRefUrl(),
                    obj.getMatch()
            );
            mlsOlSearchExurlGroup.add(it);
        }
        // Creates the link adapter if needed and pushes the current chat id, query, focus, space,
        // options, type and activity into it.
        if(mlsOlSearchExurlGroup.size()>0){
            /* adaptor setting */
            if(mAdaptorExUrl==null){
                mAdaptorExUrl = new CAppBAOnlinesearchExUrlItemAdaptorV01(mlsOlSearchExurlGroup, getActivity());
            }
            /*
            Setting
             */
            ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setChatId(mChatId);
            ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setRequest(mCurin);
            ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setQContext(mstrFocus);
            ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setDataSpace(mCurSearchSpace);
            ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setOption(getOptionV01());
            ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setType(mss.getIfGenerativeMode()?"G":"RA");
            ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setInst(mInst);
        }
    }




    private void setUpdateUrlWidgetsV02(String strIn, ArrayList<CAppBaSearchOnlineRespExRefV01> lsExCan) {
        if(lsExCan.size()>0){
            setVisulizeWidgetsOfExurlV01();
        }
        /*
        Update url if there is no url showed
         */
        if (!mbIfLinkUpdated) {
            /*
            Post links
             */
            setHandleLinkUpdateV03(strIn, lsExCan);
            // The adapter is set again so the rebuilt list is bound.
            mRecyViewExUrl.setAdapter(mAdaptorExUrl);
        }
    }

    private void setHandleLinkUpdateV03(String strIn, ArrayList<CAppBaSearchOnlineRespExRefV01> lsExCan) {
        /*
        Post links
         */
        mlsOlSearchExurlGroup.clear();
        // Replaces the link list in place, keeping each link's match value; a failing entry is
        // printed and skipped.
        for(int i=0; i<lsExCan.size(); i++){
            try{
                CAppBaSearchOnlineRespExRefV01 e = lsExCan.get(i);
                String strL = e.getStrRefUrl();
                CAppBARecvOnlineSearchExUrlV01 it = new CAppBARecvOnlineSearchExUrlV01(
                        strIn,
                        "",
                        e.getStrTitle(),
                        e.getStrBody(),
                        strL,
                        e.getMatch());
                mlsOlSearchExurlGroup.add(it);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    private void setHandleLinkUpdateV02(JSONArray jsArray) throws JSONException {
        // Appends the new links to the existing list and sets the adapter again.
        Type type2 = new TypeToken<CAppBaSearchOnlineRespExRefV01>() {}.getType();

        setAddingNewUrlDataV01(jsArray, type2);

        mRecyViewExUrl.setAdapter(mAdaptorExUrl);

    }

    private void setHandleLinkUpdateV02(String strIn, ArrayList<CAppBaSearchOnlineRespExRef> lsExCan) {
        /*
        Post links
         */
        mlsOlSearchExurlGroup.clear();
        // Replaces the link list in place from the old format, which carries no match value. The
        // adapter's chat id is updated after the list is rebuilt.
        for(int i=0; i<lsExCan.size(); i++){
            try{
                CAppBaSearchOnlineRespExRef e = lsExCan.get(i);
                String strL = e.getRefUrl();
                CAppBARecvOnlineSearchExUrlV01 it = new CAppBARecvOnlineSearchExUrlV01(
                        strIn,
                        "",
                        e.getTitle(),
                        e.getBody(),
                        strL);
                mlsOlSearchExurlGroup.add(it);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setChatId(getChatId());
    }


    private void setHandleUpdateBaintraCandidateV01(JSONArray b1) throws JSONException {
        boolean bInsert                                             = false;
        Type type1 = new TypeToken<CAppBaSearchRespDsFsItem>() {
        }.getType();
        /*
        Clear previous data
         */
        mlsBaSearchData.clear();

        for (int i = 0; i < b1.length(); i++) {
            try {
            JSONObject jObj1 = b1.getJSONObject(i);

            CAppBaSearchRespDsFsItem obj = mGson.fromJson(String.valueOf(jObj1), type1);
            String strLsData = "";
            // Message lines are joined with a trailing line break each: ["a","b"] gives "a\nb\n".
            for (int j = 0; j < obj.getLsStrMsg().size(); j++) {
                strLsData = strLsData + obj.getLsStrMsg().get(j) + "\n";
            }

            /*
            Add data to cache
             */
            CAppBARecvFullSearchOverviewGroup item =
                    new CAppBARecvFullSearchOverviewGroup(mCurin,
                            obj.getClassnode(),
                            obj.getSecid(),
                            strLsData);
            mlsBaSearchData.add(item);
                bInsert                                             = true;
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        /*
        Post / update to widget
         */
        if (!bInsert) {
            return;
        }
        mFsBrainIntraAdaptor.notifyDataSetChanged();
    }





    private void setCbNonOnlineFullsearchResp(CAppBAPacketResp bapkt) {
        // Without an item list the server's error text, if any, is shown.
        if(bapkt.lsData1==null){
            setHandleExceptionInFinalRespV01(bapkt);
            return;
        }
        ArrayList<CAppBaSearchRespDsFsItem> lsCandidate = bapkt.lsData1.getLsCandidate();
        String strCurin = bapkt.strCurin;
        // An empty query echo is reported as an unknown reply; a build failure is reported as
        // incompatible data.
        if(strCurin.isEmpty()){
            Toast.makeText(getContext(), "Unknow response, no data found!", Toast.LENGTH_SHORT).show();
        }else{
            if(!setBuildupIntraGmDataUiOnFinalIntraRspV01(lsCandidate, strCurin)){
                Toast.makeText(getContext(), "Incompatible Data found!", Toast.LENGTH_SHORT).show();

            }
        }
    }

    private void setCbFullsearchRespNlp(CAppBAPacketResp bapkt) {
        try{
            if(bapkt.lsDataJ==null){
                setHandleExceptionInFinalRespV01(bapkt);
                return;
            }
            ArrayList<CAppBaSearchBasRespV01> lsCandidate = bapkt.lsDataJ.getLsCandidate();
            // An empty or missing candidate list ends quietly, with nothing shown and nothing
            // stored.
            if(lsCandidate==null || lsCandidate.size()==0){
                return;
            }
            CAppBaSearchBasRespV01 r = lsCandidate.get(0);

            // The first candidate fills the widgets, then the session is stored.
            setPopulateDatatowidgetsOnBasFinalV01(r);
            setStoreSessionDataV10();
        }catch(Exception e){
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }


    private boolean setBuildupIntraGmDataUiOnFinalIntraRspV01(ArrayList<CAppBaSearchRespDsFsItem> lsCandidate, String strCurin) {
        try{

            /*
            Summary search
             */
                setSummaryBasResultsV01(lsCandidate);
                /*
                Build lsBaFsData ui element, nothing more to do when no item was added
                 */
                if(setBuildRecvUiElementOnRecvDataV01(lsCandidate, getRequestV01(strCurin))){
                    return true;
                }
                setEnableSavingToCloudV01();


            /*
            Post / update to widget
             */
            mFsBrainIntraAdaptor.notifyDataSetChanged();

            /*
            Setting to followup and context availble
             */
            mIfFollowUpAvaialbe                                     = true;
            /*
                Store session data
             */
            setStoreSessionDataV10();
            // Returns false only when an exception was thrown on the way.
            return true;
        }catch(Exception ex){
            Log.d("Error", "Failed to store session data: " + ex.getMessage());

        }
        return false;
    }



    /*
    Returns true when no item was added
     */
    private boolean setBuildRecvUiElementOnRecvDataV01(ArrayList<CAppBaSearchRespDsFsItem> lsCandidate, String strL) {
        boolean bInsert                                             = false;
        String  strLsData;
        CAppBaSearchRespDsFsItem                  obj               ;

        // Appends items without clearing. Message lines are joined with trailing line breaks, and
        // a failing entry is printed and skipped.
        for (int i = 0, icount = lsCandidate.size(); i < icount; i++) {
            try {
                obj = lsCandidate.get(i);

                strLsData = "";
                for (int j = 0, jcount = obj.lsStrMsg.size(); j < jcount; j++) {
                    strLsData = strLsData + obj.lsStrMsg.get(j) + "\n";
                }

                /*
                Add data to cache
             */
                CAppBARecvFullSearchOverviewGroup item =
                        new CAppBARecvFullSearchOverviewGroup(strL,
                                obj.classnode,
                                obj.secid,
                                strLsData,
                                mGson);

                mlsBaSearchData.add(item);
                bInsert                                             = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Inverted result: true means nothing was added.
        return !bInsert;
    }

    private void setSummaryBasResultsV01(ArrayList<CAppBaSearchRespDsFsItem> lsCandidate) {
        if(lsCandidate.size()==0){
            setUpdateRespStateV01("No founding on your query");
        }else{
            // For example, three items give "3 items returned".
            setUpdateRespStateV01(lsCandidate.size() + " items returned");
        }
    }

    /*
    Update corr answer from nlp result when none is shown yet
     */
    private void setUpdateCorrAnswerOfBasNlpV01(CAppBaSearchBasRespV01 r) {
        ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan = r.getLsCorrCan();
        // Fills the answer list from the nlp result only when it is still empty, so streamed
        // answers are kept. Each added answer marks the direct answer as updated.
        if(mlsOlSearchCorrAnswerGroup.size()==0 && lsCorrCan.size()>0){
            for(int i=0; i<lsCorrCan.size(); i++){
                try{
                    CAppBaRespMostCorrAnswer answer = lsCorrCan.get(i);
                    CAppBARecvOnlineSearchDirectAnswerV01 it ;
                    if (answer.strRefUrl != null && answer.strRefUrl.length()>0){
                        it = new CAppBARecvOnlineSearchDirectAnswerV01(
                                mCurin,
                                answer.getStrClass(),
                                answer.getStrSecid(),
                                String.join(" ", answer.getLsMsg()),
                                answer.strRefUrl);
                    }else{
                        it = new CAppBARecvOnlineSearchDirectAnswerV01(
                                mCurin,
                                answer.getStrClass(),
                                answer.getStrSecid(),
                                String.join(" ", answer.getLsMsg()));
                    }
                    mlsOlSearchCorrAnswerGroup.add(it);
                    mbIfDirectAnswerUpdated                         = true;
                }catch(Exception ex){
                    Log.d("Error", "Updating ref anser failure!");
                }
            }

            // The adapter is created if needed, configured once the list has items, and refreshed
            // only when something was added.
            if(mlsOlSearchCorrAnswerGroup.size()>0){
                /* adaptor setting */
                if(mAdaptorCorrAnswer==null){
                    mAdaptorCorrAnswer = new CAppBAOnlinesearchDirAnswerItemAdaptorV01(
                            mlsOlSearchCorrAnswerGroup, getActivity());
                }

                getChatIdV01();
                /*
                Setting
                 */
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setChatId(mChatId);
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setRequest(mCurin);
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setQContext(mstrFocus);
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setDataSpace(mCurSearchSpace);
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setOption(getOptionV01());
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setType(mss.getIfGenerativeMode()?"G":"RA");
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setInst(mInst);
            }
            if(mbIfDirectAnswerUpdated){
                setNotifyChangeOfRecyCorrAnswerV01();
            }
        }
    }


    /*
     * Objective: Populate the data at ba search
     *
     * Return: null
     */
    private void setPopulateDatatowidgetsOnBasFinalV01(
            CAppBaSearchBasRespV01 recv) {
        try {
            // When anything was found, the summary is written and the status line is then hidden.
            // When nothing was found, the "No founding" text stays visible.
            if (setSummaryBasResultsV02(recv))
                setInvisualizeStateDispV01();

            setVisualizeUrllinkSetV01();

            setVisualizeCorransSetV01();

            setVisualizeGenRefAnsSetV01();

            setEnableSavingToCloudV01();

            // Items and answers are filled only where streaming left them empty; the main answer
            // is always replaced, and shown in chat mode only.
            setUpdateBaIntraCandiateOfBasNlpV01(recv);

            setUpdateCorrelatedAnswerV01(recv);

            String mostCorrAnswerText = recv.getDcAnswer().getAnswer();

            setUpdateGenMostCorrAnswerV01(mostCorrAnswerText);


            if (mostCorrAnswerText != null && mostCorrAnswerText.length() > 0) {


                // Follow-up is enabled for a non-empty answer, except one containing "No answer
                // found".
                if (!mostCorrAnswerText.contains("No answer found")) {

                    mIfFollowUpAvaialbe = true;


                }


            }
        } catch (Exception ex) {

            Log.d("Error", String.valueOf(ex.getMessage()));

        }


    }


    /*
     * Objective: update the matching corresponding qa at ba search
     *
     * Return
     */
    private void setUpdateCorrelatedAnswerV01(CAppBaSearchBasRespV01 recv) {
        setUpdateCorrAnswerOfBasNlpV01(recv);
        setVisulizeWidgetsOfDirectAnswerV01();
    }


    /*
     * Objective: Update the generative most corr qa
     *
     * Return: null
     */
    private void setUpdateGenMostCorrAnswerV01(String mostCorrAnswer) {
        // Outside chat mode the answer widgets are hidden and mstrMainAns keeps its old value.
        if (mss.getIfChatmode() == false) {
            setInvisulizeWidgetsOfGenerativeAnswerV01();
            return;

        }
        setVisulizeWidgetsOfGenerativeAnswerV01();
        mstrMainAns = mostCorrAnswer;
        CAppUiCommonTextviewV01
                .setBriefTextviewByWordLimitV02(mtvGeneratedRefansResults, mostCorrAnswer,
                        100);
    }


    /*
     * Objective: add the ba intra candidates of the ba nlp search to the result list
     *
     * Return
     */
    private void setUpdateBaIntraCandiateOfBasNlpV01(CAppBaSearchBasRespV01 recv) {
        ArrayList<CAppBaSearchRespDsFsItem> lsSearchRefCan =
                recv.getLsSearchRefCan();

        // Fills the item list only when it is still empty, joining each item's lines with trailing
        // line breaks, and refreshes the adapter only if one was added.
        if (mlsBaSearchData.size() == 0 &&


                lsSearchRefCan.size() > 0) {
            boolean ifOneAdded = false;
            for (CAppBaSearchRespDsFsItem baCan
                    : lsSearchRefCan
            ) {
                try {

                    String strMessage = "";
                    int liTmp = 0;

                    for (liTmp = 0; liTmp < baCan.getLsStrMsg().size(); liTmp++) {

                        strMessage = strMessage + baCan.getLsStrMsg().get(liTmp) + "\n";

                    }

                    CAppBARecvFullSearchOverviewGroup exData =
                            new CAppBARecvFullSearchOverviewGroup(mCurin,
                                    baCan.getClassnode(), baCan.getSecid(), strMessage
                            );
                    mlsBaSearchData.add(exData);

                    ifOneAdded = true;


                } catch (Exception ex) {

                    Log.d("erro", "failed to processing ref candidate");
                }

            }

            if (ifOneAdded) {
                mFsBrainIntraAdaptor.notifyDataSetChanged();

                setVisualizeCorrAnswerV01();

            }
        }
    }


    /*
     * Objective: set summary of the ba search result, if no matter document provided, should be shown
     *
     * Return: false =>> nothing found, true =>> continue
     */
    private boolean setSummaryBasResultsV02(CAppBaSearchBasRespV01 mRecv) {
        // Returns false and reports nothing found when both the item list and the answer list are
        // empty.
        if (mRecv.getLsSearchRefCan().size() == 0
                && mRecv.getLsCorrCan().size() == 0) {


            setUpdateRespStateV01("No founding on your query");

            return false;

        } else {


            // For example, a non-empty answer, 2 answers and 5 items give "1 close answer\n2 close
            // answer(s)\n5 references in total". With no answers the middle line reads "No close
            // answer(s)".
            String strAnswerCount = "No";

            if (mRecv.getDcAnswer().getAnswer()
                    .length() > 0)
                strAnswerCount = "1";

            setUpdateRespStateV01(strAnswerCount + " close answer" + "\n"


                    + ((mRecv.getLsCorrCan().size())


                    > 0 ? mRecv.getLsCorrCan().size() :
                    "No") + " close answer(s)\n" +


                    mRecv.getLsSearchRefCan().size() + " references in total");
        }

        return true;
    }


    /*
     * Objective: save contents to session manager
     *
     * Return: null
     */
    private void setStoreSessionDataV10() {
        try {
            // Get username from MainActivity
            String user_sess_name = mInst.getUserProfile().getUsername();
            if (user_sess_name == null || user_sess_name.length() == 0) {
                throw new Exception("Invalid username found");
            }

            // Get or create CAppBAGmComposeDataV02
            CAppBAGmComposeDataV02 CAppBAGmDataV02CopyV10 = ((MainActivity) getActivity()).getLoadGmComposerSessionV02(user_sess_name);
            if (CAppBAGmDataV02CopyV10 == null) {
                CAppBAGmDataV02CopyV10 = new CAppBAGmComposeDataV02();
            }

            // Generate unique session ID
            String user_sess_new_token_str = setGenerateSessionIdV02(user_sess_name, CAppBAGmDataV02CopyV10);

            if (user_sess_new_token_str.length() == 0) {
                throw new Exception("No valid session id to generate");
            }

            // Create new CAppBAGmComposeDataV01 instance


            CAppBAGmComposeDataV01 CAppBAGmComposeDataV01CopyV20 = new CAppBAGmComposeDataV01();


            // Set session context information
            setAddSessionContextInfoV02(CAppBAGmComposeDataV01CopyV20, user_sess_new_token_str);

            setUpdateGmAccessModTimeV01(CAppBAGmComposeDataV01CopyV20);

            // Builds the same three-level history request used for a cloud save and stores it with
            // the session context under the new id. The container is then written back to the
            // activity.
            CAppBASearchHistoryMngReqV03 pv_b = setBuildHistSaveRequestLevel3V01();

            CAppBASearchHistoryMngReqV02 pv_v2 = setBuldHistSaveRequestLevel2V01(pv_b);

            CAppBASearchHistoryMngReqV01 pv_v1 = setBuldHistSaveRequestLevel1V01(pv_v2);


            // Store the session data
            CAppBAGmDataV02CopyV10.setSessionDataV01(user_sess_new_token_str, pv_v1, CAppBAGmComposeDataV01CopyV20);
            ((MainActivity) getActivity()).setStoreGmComposerSessionV02(user_sess_name, CAppBAGmDataV02CopyV10);

        } catch (Exception ex) {
            Log.d("Error", "Failed to store session data: " + ex.getMessage());
        }
    }


    /*
     * Objective: save contents to session manager
     *
     * Return: null
     */
    private void setStoreSessionDataV01(CAppBAPacketResp mrecv) {
        try {
            // Get username from MainActivity
            String username = mInst.getUserProfile().getUsername();
            if (username == null || username.length() == 0) {
                throw new Exception("Invalid username found");
            }

            // Reads only the first candidate of the old online format, adding its answers and
            // links. An empty candidate list returns without storing anything.
            ArrayList<CAppBaSearchOnlineRespV01> lsCandidate = mrecv.lsDataG.getLsCandidate();
            if (lsCandidate == null || lsCandidate.isEmpty()) {
                return;
            }

            // Get first candidate
            CAppBaSearchOnlineRespV01 onResp01 = lsCandidate.get(0);
            // The loaded container is used to check for id collisions; the new data goes into a
            // new container handed to the activity.
            CAppBAGmComposerSessionV01 CAppBAGmDataV01CopyV20 = ((MainActivity) getActivity()).getLoadGmComposerSessionV01(username);
            if (CAppBAGmDataV01CopyV20 == null) {
                CAppBAGmDataV01CopyV20 = new CAppBAGmComposerSessionV01();
            }

            // Generate unique session ID
            String newSessionToken = setGenerateSessionIdV01(username, CAppBAGmDataV01CopyV20);
            if (newSessionToken.length() == 0) {
                throw new Exception("No valid session id to generate");
            }

            // Create new CAppBAGmComposeDataV01 instance


            CAppBAGmComposeDataV01 CAppBASessionCopyPt = new CAppBAGmComposeDataV01();

            CAppBAGmComposerSessionV01 CAppBAGmRet10Session = new CAppBAGmComposerSessionV01();

            // Set session context information
            setAddSessionContextInfoV01(CAppBASessionCopyPt, newSessionToken, onResp01);

            // Add reference answers if available
            if (onResp01.getLsCorrCan() != null) {
                for (CAppBaRespMostCorrAnswer candidate : onResp01.getLsCorrCan()) {
                    CAppBASessionCopyPt.addReferenceAnswer(candidate);
                }
            }

            // Add reference URLs if available
            if (onResp01.getLsExCan() != null) {
                for (CAppBaSearchOnlineRespExRef exRef : onResp01.getLsExCan()) {
                    CAppBaSearchOnlineRespExRefV01 refUrl = new CAppBaSearchOnlineRespExRefV01();
                    refUrl.setTitle(exRef.getTitle());
                    refUrl.setBody(exRef.getBody());
                    refUrl.setRefUrl(exRef.getRefUrl());
                    CAppBASessionCopyPt.addReferenceUrl(refUrl);
                }
            }


            setUpdateGmAccessModTimeV01(CAppBASessionCopyPt);

            // Store the session data
            CAppBAGmRet10Session.setSessionData(newSessionToken, CAppBASessionCopyPt);
            ((MainActivity) getActivity())
                    .setStoreGmComposerSessionV01(username, CAppBAGmRet10Session);

        } catch (Exception ex) {
            Log.d("Error", "Failed to store session data: " + ex.getMessage());
        }
    }


    /*
     * Objective: save contents to session manager
     *
     * Return: null
     */
    private void setStoreSessionDataV02(CAppBAPacketResp mrecv) {
        try {
            // Get username from MainActivity
            String mUsername = mInst.getUserProfile().getUsername();
            if (mUsername == null || mUsername.length() == 0) {
                throw new Exception("Invalid username found");
            }


            // Reads the first candidate of the new format; its answer, answer list and links are
            // copied into the session data.
            ArrayList<CAppBaSearchRespV02> lsCandidate01 = mrecv.lsDataI.getLsCandidate();
            if (lsCandidate01 == null || lsCandidate01.isEmpty()) {
                return;
            }
            // Get first candidate
            CAppBaSearchRespV02 mrespV02 = lsCandidate01.get(0);
            CAppBAGmComposerSessionV01 CAppBAGmDataCopy20V01 = ((MainActivity) getActivity()).getLoadGmComposerSessionV01(mUsername);
            if (CAppBAGmDataCopy20V01 == null) {
                CAppBAGmDataCopy20V01 = new CAppBAGmComposerSessionV01();
            }

            // Generate unique session ID
            String newSessionToken = setGenerateSessionIdV01(mUsername, CAppBAGmDataCopy20V01);
            if (newSessionToken.length() == 0) {
                throw new Exception("No valid session id to generate");
            }

            // Create new CAppBAGmComposeDataV01 instance


            CAppBAGmComposeDataV01 CAppBAGmCopyDataPt = new CAppBAGmComposeDataV01();

            CAppBAGmComposerSessionV01 CAppBAGmCopyDataPt20 = new CAppBAGmComposerSessionV01();


            // Set session context information
            setAddSessionContextInfoV02(CAppBAGmCopyDataPt, newSessionToken);

            // Add reference Answer if available
            CAppBAGmCopyDataPt.setRefUrl(mrespV02.getDcAnswer().getStrRefUrl());
            CAppBAGmCopyDataPt.setFinalAns(mrespV02.getDcAnswer().getAnswer());
            CAppBAGmCopyDataPt.setAnswerUrl(mrespV02.getDcAnswer().getStrRefUrl());

            // Add  question references  if available
            if (mrespV02.getLsCorrCan() != null) {
                for (CAppBaRespMostCorrAnswer candidate : mrespV02.getLsCorrCan()) {
                    CAppBAGmCopyDataPt.addReferenceAnswer(candidate);
                }
            }
            // Add Url References if available
            if (mrespV02.getLsExCan() != null) {

                for (CAppBaSearchOnlineRespExRefV01 candidate
                        : mrespV02.getLsExCan()
                ) {
                    CAppBAGmCopyDataPt.addReferenceUrl(candidate);

                }


            }


            CAppBAGmCopyDataPt.setQuery(mCurin);
            CAppBAGmCopyDataPt.setSearchSpace(mCurSearchSpace);

            // Set access and modification timestamps
            setUpdateGmAccessModTimeV01(CAppBAGmCopyDataPt);

            // Store the session data
            CAppBAGmCopyDataPt20.setSessionData(newSessionToken, CAppBAGmCopyDataPt);


            ((MainActivity) getActivity()).setStoreGmComposerSessionV01(mUsername, CAppBAGmCopyDataPt20);


        } catch (Exception ex) {
            Log.d("Error", "Failed to store session data: " + ex.getMessage());
        }
    }

    /*
     * Objective: save contents to session manager
     *
     * Return: null
     */
    private void setStoreSessionDataV03(ArrayList<CAppBaSearchRespDsFsItem> mLsBaSearchData, String mCurin) {
        try {
            // Get username from MainActivity
            String mUsername = mInst.getUserProfile().getUsername();
            if (mUsername == null || mUsername.length() == 0) {
                throw new Exception("Invalid username found");
            }

            // Get or create CAppBAGmComposerSessionV01


            CAppBAGmComposerSessionV01 CAppBAGmCopyDataPt10 =
                    ((MainActivity) getActivity()).getLoadGmComposerSessionV01(mUsername);
            if (CAppBAGmCopyDataPt10 == null) {
                CAppBAGmCopyDataPt10 = new CAppBAGmComposerSessionV01();
            }

            // Generate unique session ID
            String newSessionToken = setGenerateSessionIdV01(mUsername, CAppBAGmCopyDataPt10);
            if (newSessionToken.length() == 0) {
                throw new Exception("No valid session id to generate");
            }


            // Create new CAppBAGmComposeDataV01 instance
            CAppBAGmComposeDataV01 CAppBAGmCopyDataPt = new CAppBAGmComposeDataV01();

            CAppBAGmComposerSessionV01 CAppBAGmSession = new CAppBAGmComposerSessionV01();

            // Set session context information
            setAddSessionContextInfoV03(CAppBAGmCopyDataPt, newSessionToken);

            for (CAppBaSearchRespDsFsItem
                    tempData : mLsBaSearchData) {
                CAppBAGmCopyDataPt.addBaIntraReferenceAnsV01(
                        new CAppBARecvFullSearchOverviewGroup(mCurin, tempData.getClassnode(),
                                tempData.getSecid(), String.join("\n", tempData.getLsStrMsg()), mGson));
            }


            // Set access and modification timestamps
            setUpdateGmAccessModTimeV01(CAppBAGmCopyDataPt);

            // Store the session data
            CAppBAGmSession.setSessionData(newSessionToken, CAppBAGmCopyDataPt);
            ((MainActivity) getActivity()).setStoreGmComposerSessionV01(mUsername, CAppBAGmSession);
        } catch (Exception ex) {
            Log.d("Error", "Failed to store session data: " + ex.getMessage());
        }
    }


    /*
     * Objective: Add defalult session context info
     *
     * Return: null
     */
    private void setAddSessionContextInfoV01(CAppBAGmComposeDataV01 newCopy, String newSessionToken,
                                             CAppBaSearchOnlineRespV01 mOnResp01) {
        // Set session ID
        newCopy.setSessionId(newSessionToken);

        // Set session name (limited to 15 chars)
        String tmpSessionName = mCurSearchSpace + ":::" +
                mCurin;     //limit the length of the chat conversation title
        newCopy.setSessionName(tmpSessionName.length() > 15
                ? tmpSessionName.substring(0, 15)
                : tmpSessionName);

        // Set search context and flags
        newCopy.setQuery(mCurin);
        newCopy.setContext(mCurin);
        newCopy.setIfChatMode(mss.getIfChatmode());
        newCopy.setIfGenMode(mss.getIfGenerativeMode());
        newCopy.setAnswerType(mss.getIfGenerativeMode() ?
                "Generated answer" : "Closest answer");
        newCopy.setIfFilterMode(mss.getCandidateFilter());

        // Set reference information
        newCopy.setRefUrl(mOnResp01.getDcAnswer().getStrRefUrl());
        newCopy.setFinalAns(mOnResp01.getDcAnswer().getAnswer());
        newCopy.setSearchSpace(mCurSearchSpace);

        // Set answer type if applicable
        if (mss.getCurSearchSpace().equals("Online") && mGenType.length() > 0) {
            newCopy.setAnswerSubtype(mGenType.equals("Inf") ? "Inference" : "Reference");
        }

        newCopy.setAnswerUrl(mOnResp01.getDcAnswer().getStrRefUrl());
    }

    /*
     * Objective: Add defalult session context info
     *
     * Return: null
     */
    private void setAddSessionContextInfoV02(CAppBAGmComposeDataV01 newCopy, String newSessionToken) {
        // Set session ID
        newCopy.setSessionId(newSessionToken);

        // Set session name (limited to 15 chars)
        String tmpSessionName = mCurSearchSpace + ":::" +
                mCurin;     //limit the length of the chat conversation title
        newCopy.setSessionName(tmpSessionName.length() > 15
                ? tmpSessionName.substring(0, 15)
                : tmpSessionName);

        // Set search context and flags
        newCopy.setQuery(mCurin);
        newCopy.setContext(mCurin);
        newCopy.setIfChatMode(mss.getIfChatmode());
        newCopy.setIfGenMode(mss.getIfGenerativeMode());
        newCopy.setAnswerType(mss.getIfGenerativeMode() ?
                "Generated answer" : "Closest answer");
        newCopy.setIfFilterMode(mss.getCandidateFilter());

        newCopy.setSearchSpace(mCurSearchSpace);

        newCopy.setChatId(mChatId);

        // Set answer type if applicable
        if (mss.getCurSearchSpace().equals("Online") && mGenType.length() > 0) {
            newCopy.setAnswerSubtype(mGenType.equals("Inf") ? "Inference" : "Reference");
        }
    }


    /*
     * Objective: Add defalult session context info
     *
     * Return: null
     */
    private void setAddSessionContextInfoV03(CAppBAGmComposeDataV01 newCopy, String newSessionToken) {
        // Set session ID
        newCopy.setSessionId(newSessionToken);

        // Set session name (limited to 15 chars)
        String tmpSessionName = mCurSearchSpace + ":::" +
                mCurin;     //limit the length of the chat conversation title
        newCopy.setSessionName(tmpSessionName.length() > 15
                ? tmpSessionName.substring(0, 15)
                : tmpSessionName);

        // Set search context and flags
        newCopy.setQuery(mCurin);
        newCopy.setContext(mCurin);
        newCopy.setIfChatMode(mss.getIfChatmode());
        newCopy.setIfGenMode(mss.getIfGenerativeMode());
        newCopy.setAnswerType(mss.getIfGenerativeMode() ?
                "Generated answer" : "Closest answer");
        newCopy.setIfFilterMode(mss.getCandidateFilter());
        newCopy.setSearchSpace(mCurSearchSpace);

        // Set answer type if applicable
        if (mss.getCurSearchSpace().equals("Online") && mGenType.length() > 0) {
            newCopy.setAnswerSubtype(mGenType.equals("Inf") ? "Inference" : "Reference");
        }
    }


    /*
     * Objective: Update Access Modification Time Stamp
     *
     * Return:
     */
    private static void setUpdateGmAccessModTimeV01(CAppBAGmComposeDataV01 newCopy) {
        // Set access and modification timestamps
        long currentTimestamp = System.currentTimeMillis();
        newCopy.setLastModifiedTimestamp(currentTimestamp);
        newCopy.setLastAccessedTimestamp(currentTimestamp);
    }


    /*
     * Objective: Generate new session id, retrying with a numeric suffix while the id is taken
     *
     * Return: the last generated id
     */
    private String setGenerateSessionIdV02(String mUsername, CAppBAGmComposeDataV02 mCompSession) {
        // The first try uses the bare id, and later tries add "_1", "_2" and so on while the
        // container already holds the id. After 10000 tries the last id is returned even if it is
        // still taken.
        String newSessionToken;
        int tmpCount = 0;
        do {
            if (tmpCount == 0) {
                newSessionToken = generateUniqueSessionId(mUsername, mChatId);
            } else {
                newSessionToken = generateUniqueSessionId(mUsername, mChatId) + "_" +
                        new Integer(tmpCount).toString();
            }
        } while (++tmpCount < 10000 && mCompSession.getSessionData(newSessionToken) != null);

        return newSessionToken;
    }


    /*
     * Objective: Generate new session id, retrying with a numeric suffix while the id is taken
     *
     * Return: the last generated id
     */
    private String setGenerateSessionIdV01(String mUsername, CAppBAGmComposerSessionV01 mCompSession) {
        // Same retry scheme, but the id is based on the query instead of the chat id.
        String newSessionToken;
        int tmpCount = 0;
        do {
            if (tmpCount == 0) {
                newSessionToken = generateUniqueSessionId(mUsername, mCurin);
            } else {
                newSessionToken = generateUniqueSessionId(mUsername, mCurin) + "_" +
                        new Integer(tmpCount).toString();
            }
        } while (++tmpCount < 10000 && mCompSession.getSessionData(newSessionToken) != null);

        return newSessionToken;
    }


    /*
     * Objective: build a session id from the search space and content, appending a hash
     * while it collides with a stored session
     *
     * Return: session id
     */
    private String generateUniqueSessionId(String username, String curin) {
        try {
            // Generate a unique ID with time stamp and hash combination
            CAppBAGmComposerSessionV01 gmSessionList =
                    ((MainActivity) getActivity()).getLoadGmComposerSessionV01(username);

            // The base is the first 20 characters of space, ":::" and content. While that id
            // exists, a 32-character hash is appended; the hash includes the current time, so a
            // retry changes only once the clock moves.
            String strUi = getFirstTenCharactersWithPadding(
                    mCurSearchSpace + ":::" + curin);
            String appendStr = "";

            HashMap<String, CAppBAGmComposeDataV01> mSessionMaps = gmSessionList.getSessionMap();

            while (isSessionIdExists(strUi + appendStr, mSessionMaps)) {
                appendStr = generateSessionId(mCurSearchSpace + ":::" + curin);
            }


            return strUi + appendStr;

        } catch (Exception ex) {
            Log.d("Error", "Failed to generate session ID: " + ex.getMessage());
            // On any failure, such as a missing container, the id is a bare hash of the content,
            // without the space prefix.
            return generateSessionId(curin); // Fallback to simple method;
        }
    }


    /*
     * Objective: cut or pad the string to exactly 20 characters
     *
     * Return: 20-character string
     */
    public static String getFirstTenCharactersWithPadding(String str) {
        // Longer than 20: keep the first 20 characters
        if (str != null && str.length() > 20) {
            // Returns exactly 20 characters, whatever the method name says. "Online:::hi" becomes
            // "Online:::hi000000000". Spaces inside the text are also turned into zeros, so
            // "Online:::a b" becomes "Online:::a0b00000000", and a null input becomes "null"
            // padded with zeros.
            return str.substring(0, 20);
        } else {
            // Otherwise left-align and pad with zeros to 20 characters
            return String.format("%-20s", str).replace(' ', '0');
        }
    }


    /*
     * Objective:  new session id
     *
     * Return: 32 hex characters
     */
    private String generateSessionId(String strUi) {
        try {
            // Hash the input together with the current time
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            String uuid = strUi + System.currentTimeMillis();
            byte[] hash = digest.digest(uuid.getBytes(StandardCharsets.UTF_8));

            // Convert hash to hexadecimal string
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }

            // Take first 32 characters
            return hexString.toString().substring(0, 32);
        } catch (NoSuchAlgorithmException ex) {
            // Fallback in case SHA-256 is not available
            Log.d("Error", "Failed to generate hash: " + ex.getMessage());
            // Without SHA-256, a random UUID with its dashes removed gives the 32 characters.
            return UUID.randomUUID().toString().replace("-", "").substring(0, 32);
        }
    }


    /*
     * Function checking if exist the new generated session token
     */
    private boolean isSessionIdExists(String sessionId, HashMap<String, CAppBAGmComposeDataV01> mSessionMaps) {
        // A missing map means no collision; otherwise every key is compared.
        if (mSessionMaps == null)
            return false;

        for (Map.Entry<String, CAppBAGmComposeDataV01> entry
                : mSessionMaps.entrySet()
        ) {
            if (entry.getKey().equals(sessionId))
                return true;
        }
        return false;
    }


    /*
     * Objective: enable saving the current search to cloud
     *
     * Return:
     */
    private void setEnableSavingToCloudV01() {

        // Arms saving and shows the active upload icon.
        mIfSaveToCloud = true;

        mivSaveToCloud.setImageResource(R.drawable.ic_uploadcloud001);

    }


    /*
     * Disable the preference that saving to cloud
     */
    private void setDisableSavingToCloudV01() {
        mIfSaveToCloud = false;
        mivSaveToCloud.setImageResource(R.drawable.ic_uploadcloud002);
    }


    /*
     * Objective: set to save current search to cloud
     *
     * Return
     */
    private void setSaveRespToCloudV01() {
        // A tap does nothing until results have armed saving. After sending, the icon is disabled
        // until a failure reply re-arms it.
        if (!mIfSaveToCloud) return;

        CAppBASearchHistoryMngReqV03 pv_b = setBuildHistSaveRequestLevel3V01();

        CAppBASearchHistoryMngReqV02 pv_v2 = setBuldHistSaveRequestLevel2V01(pv_b);

        CAppBASearchHistoryMngReqV01 pv_v1 = setBuldHistSaveRequestLevel1V01(pv_v2);


        setInitiateUploadToCloudRequestV01(
                mGson.toJson(pv_v1));

        setDisableSavingToCloudV01();
    }

    /*
     * Objective: collect answers, links and ba intra items into a history request
     *
     * Return
     */
    private CAppBASearchHistoryMngReqV03 setBuildHistSaveRequestLevel3V01() {


        // Answer notes hold the main answer first, if any, then each reference answer. Links and
        // items go into their own lists.
        ArrayList<CAppBASearchHistoryNoteV01> tmpCorrItems = new ArrayList<CAppBASearchHistoryNoteV01>();
        ArrayList<CAppBASearchHistoryLinkV01> tmpLinks = new ArrayList<CAppBASearchHistoryLinkV01>();
        ArrayList<CAppBASearchHistoryNoteV01> tmpBaintraItems = new ArrayList<CAppBASearchHistoryNoteV01>();

        setAddGenMostRefAnswerV01(tmpCorrItems);
        setAddAllRefAnswerV01(tmpCorrItems);
        setAddAllBaintraAnswerV01(tmpBaintraItems);
        setAddLinksV01(tmpLinks);

        CAppBASearchHistoryMngReqV03 pv_r03 = new CAppBASearchHistoryMngReqV03();
        pv_r03.setCorrItems(tmpCorrItems);
        pv_r03.setLinks(tmpLinks);
        pv_r03.setBaIntraItems(tmpBaintraItems);

        return pv_r03;
    }


    /*
     * Objective: convert the online search url results into history links
     *
     * Return
     */
    private void setAddLinksV01(ArrayList<CAppBASearchHistoryLinkV01> mTmpLinks) {
        // Each link becomes a history link with its section id as title and its url as both ref
        // and url; the match degree is stored as text.
        for (CAppBARecvOnlineSearchExUrlV01 tmpData :
                mlsOlSearchExurlGroup) {

            CAppBASearchHistoryLinkV01 tmpLinkH = new CAppBASearchHistoryLinkV01();
            tmpLinkH.setType("");
            tmpLinkH.setContent(tmpData.getMsgContent());
            tmpLinkH.setTitle(tmpData.getSectionId());
            tmpLinkH.setRef(tmpData.getUrl());
            tmpLinkH.setCurin(tmpData.getCurIn());
            tmpLinkH.setClassNode(tmpData.getClassNode());
            tmpLinkH.setClassNodeBrief(tmpData.getClassNodeBrief());
            tmpLinkH.setSectionIdBrief(tmpData.getSectionIdBrief());
            tmpLinkH.setMsgContentBrief(tmpData
                    .getMsgContentBrief());
            tmpLinkH.setUrl(tmpData.getUrl());
            tmpLinkH.setMatchingDegree(new Double(tmpData.getMatchDegree().doubleValue()).toString());
            mTmpLinks.add(tmpLinkH);


        }
    }

    /*
     * Objective: update the issue in the final resp
     *
     * Return
     */
    private void setHandleExceptionInFinalRespV02(CAppBAPacketResp recv, String mStateStr) {
        // Shows the server's first error text when one exists, otherwise the given default.
        if (recv.lsDataException == null || recv.lsDataException.lsCandidate == null ||
                recv.lsDataException.lsCandidate.size() == 0) {
            setUpdateRespStateV01(mStateStr);
        } else {
            setUpdateRespStateV01((String) recv.lsDataException.getLsCandidate().get(0));
        }
    }

    private void setHandleExceptionInFinalRespV01(CAppBAPacketResp apbkt) {
        CAppBAFullSearchRespIssueRptOnlineV02 results = apbkt.lsDataException;
        // Acts only when the server sent an error text: it clears the activity's message cache and
        // shows the text in the status line.
        if (results!=null && results.lsCandidate != null && results.lsCandidate.size()!=0){
            setClearAppMsgCacheV01();
            String strMsg = (String) results.getLsCandidate().get(0);
            mTvStateDisp.setVisibility(View.VISIBLE);
            setUpdateRespStateV01(strMsg);
        }
    }

    private void setClearAppMsgCacheV01(){
        setInitMainInstV01();
        mInst.setClearCacheV01();
    }

    private  void setHandleLinkUpdateV01(JSONArray jRespArray ) throws JSONException {
        Type listType = new TypeToken<CAppBaSearchOnlineRespExRef>(){}.getType();
        // Clears before adding, so a "link" update replaces every link shown so far.
        mlsOlSearchExurlGroup.clear();

        setAddingNewUrlDataV02(jRespArray, listType);
        mRecyViewExUrl.setAdapter(mAdaptorExUrl);


    }


    private void setAddingNewUrlDataV02(JSONArray jRespArray, Type listType) throws JSONException {
        for (int i = 0; i < jRespArray.length(); i++) {
            JSONObject jRespObj = jRespArray.getJSONObject(i);
            CAppBaSearchOnlineRespExRef oInst = mGson.fromJson(String.valueOf(jRespObj), listType);
            // Old-format links carry no match value.
            mlsOlSearchExurlGroup.add(new CAppBARecvOnlineSearchExUrlV01(mCurin, "", oInst.getTitle(), oInst.getBody(), oInst.getRefUrl()));

        }
    }


    private void setUpdateGenerativeRespV01(String strResp){

        // The first real chunk ends the placeholder typing and clears the stored answer, so the
        // streamed text replaces the placeholder instead of following it.
        if (mEffectSignalV01.ifStop()==false){
            setIntermediateTextShowToStopV01();
            setMainAnsContentV01("");
        }
        setEnableStopGeneratingButtonV01();
        setVisualizeGenRefAnsSetV01();
        // Characters go to the view and to mstrMainAns one by one, and each line break is added
        // twice. For example, "a\nb" adds "a\n\nb" to both.
        for(int i = 0; i < strResp.length(); i++) {
            char c = strResp.charAt(i);
            mtvGeneratedRefansResults.append(String.valueOf(c));
            mstrMainAns =mstrMainAns+ String.valueOf(c);
            // line breaks are doubled in the displayed and stored answer
            if (c == '\n') {
                mtvGeneratedRefansResults.append("" + String.valueOf(c));
                mstrMainAns =mstrMainAns+ String.valueOf(c);
            }
            mtvGeneratedRefansResults.postInvalidate();
        }
        // The stored answer is checked for a repeating tail after each chunk.
        setPreventTailBitingInGenerativeContentV01();
    }

    private void setTriggerSGenerativeAnswerV01() throws InterruptedException {
        // The placeholder runs only in generative mode and only when answers exist.
        if (mss.getIfGenerativeMode()==true) {
            if (mlsOlSearchCorrAnswerGroup.size() >0){
            setSGenerateAnswerV01();
            }
        }
    }

    private void setPreventTailBitingInGenerativeContentV01(){
        String strCur=mstrMainAns;
        // Only answers of 1000 characters or more are checked. A repeating ending stops the
        // generator and sets the stop icon idle.
        if (strCur.length() >=1000){
            String strEndSm = CPfBaseString.getRepetitiveEndSubstrV01(strCur);
            if (strEndSm.length() > 0){
                setEndTriggeredGeneratorV01();
                setDisableStopGeneratingButtonV01();
                Log.d("Special","Tail biting detected in generation!");
            }
        }
    }

    private void setHandleDirectAnswerUpdateV01(JSONArray jRespArray, JSONObject jSpec ) throws JSONException {
        Type listType = new TypeToken<CAppBaRespMostCorrAnswer>(){}.getType();
        // Replaces the answer list in place. Entries that fail to parse are skipped without a log,
        // and each added entry marks the direct answer as updated.
        mlsOlSearchCorrAnswerGroup.clear();
        CAppBaRespMostCorrAnswer oInst = null;
        for (int i=0; i<jRespArray.length(); i++ ) {
            try {
                JSONObject jRespObj = jRespArray.getJSONObject(i);
                oInst = mGson.fromJson(String.valueOf(jRespObj), listType );
                CAppBARecvOnlineSearchDirectAnswerV01 oAutoContent =null;
                // A non-empty url picks the url form of the item; a null or empty url picks the
                // plain form.
                if (oInst.strRefUrl!=null){
                    if (oInst.strRefUrl.length()>0){
                        oAutoContent=new CAppBARecvOnlineSearchDirectAnswerV01( mCurin, oInst.getStrClass(), oInst.getStrSecid(), String.join(" ", oInst.getLsMsg()),oInst.strRefUrl);
                    }
                    else {
                        oAutoContent=new CAppBARecvOnlineSearchDirectAnswerV01( mCurin, oInst.getStrClass(), oInst.getStrSecid(), String.join(" ", oInst.getLsMsg()));
                    }
                }
                else{
                    oAutoContent=new CAppBARecvOnlineSearchDirectAnswerV01( mCurin, oInst.getStrClass(), oInst.getStrSecid(), String.join(" ", oInst.getLsMsg()));
                }
                mlsOlSearchCorrAnswerGroup.add(oAutoContent);
                mbIfDirectAnswerUpdated=true;
            }
            catch (Exception e){

            }

        }
        if (mlsOlSearchCorrAnswerGroup.size()>0){
            if (mAdaptorCorrAnswer == null){
                mAdaptorCorrAnswer = new CAppBAOnlinesearchDirAnswerItemAdaptorV01(mlsOlSearchCorrAnswerGroup, getActivity());
            }
            getChatIdV01();
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setChatId(mChatId);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setRequest(mCurin);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setQContext(mstrFocus);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setDataSpace(mCurSearchSpace);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setOption(getOptionV01());
            String strAnsType="RA";
            if (mss.getIfGenerativeMode()==true){
                strAnsType="G";
            }
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setType(strAnsType);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setInst(mInst);
        }

        // The list is refreshed and shown even when it ended up empty.
        setNotifyChangeOfRecyCorrAnswerV01();
        try {
            setTriggerSGenerativeAnswerV01();
            setTriggerAnalysingOngoingSignalV01();
            // The spec object must carry a boolean "inf". Without it, getBoolean throws a
            // JSONException to the caller, which then reports the message as not handled; with it,
            // mGenType becomes "Inf" or "Diref".
            boolean bIfNatParsingNeeded = jSpec.getBoolean("inf");
            mGenType="Diref";
            if (bIfNatParsingNeeded==true){
                mGenType="Inf";
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mIfStartUpdate=true;
    }

    private String getRequestV01(String strCmd){
        // Returns the inner search of a request JSON; text that cannot be parsed is returned
        // unchanged.
        String strReq = strCmd;
        try {
            Type listType = new TypeToken<CAppBASearchTrunkReq>() {}.getType();
            CAppBASearchTrunkReq trunkReq = mGson.fromJson(strCmd, listType);
            strReq = trunkReq.getInnerSearch();
        }
        catch (Exception e){

        }
        return strReq;
    }

    private void setEndTriggeredGeneratorV01(){

        // A stop request is sent in every case. In generative mode a visible progress bar is also
        // made invisible.
        if (mss.getIfGenerativeMode()==true){
            if (pb.getVisibility()==View.VISIBLE){
                setSendStopSearchGenerateReqV01();
                pb.setVisibility(View.INVISIBLE);
            }
            else{
                setSendStopSearchGenerateReqV01();
            }
        }
        else{
            setSendStopSearchGenerateReqV01();
        }
    }

    private void setSendStopSearchGenerateReqV01(){
        CAppBAWsMsgRequestClassV01 lsreq = null;
        // Sets the stop-allowed flag, then sends an "eliminateGeneratorV01" request with content
        // "Rm".
        setToggleStopGeneratingV01(true);

        lsreq = new CAppBAWsMsgRequestClassV01("Rm","eliminateGeneratorV01", mHdlUpdateAcc, selfobj, (MainActivity)getActivity());
        CAppBAWsMsgCommonV01.setSendMsgRequestClassicV03(lsreq);
        try {
            // Blocks the calling thread, here the UI thread, for 100 ms after sending.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    private void setSendFullSearchRequestV02(String strFullSearchRequest){
        if (mGson==null){
            mGson = ((MainActivity)getActivity()).getGson();
        }
        mstrRspCache="";
        // Building the request also creates a new chat id, which the fragment then adopts.
        CAppBASearchTrunkReq req = setBuildStandardFullSearchCsRequestV01(strFullSearchRequest);
        setChatId(req.getChatId());
        String strLmsg = mGson.toJson(req);

        // Chat mode or generative mode switches to the natural-statement request. For example,
        // chat off and generative off send "fullsearchv01", while either one on sends
        // "fullsearchInNaturalSts".
        if (req.getChatmode().equals("chat") ||req.getGenerativeMode().equals("gen")){
            mbChatMode=true;
            Log.d("Strange", "Collision");
        }

        if (setInitiateNormalSearchRequestV01(strLmsg)==true){
            return;
        }
        setInitiateChatBasedSearchRequestV01(strLmsg);
    }

    private CAppBASearchTrunkReq setBuildStandardFullSearchCsRequestV01(String strFullSearchRequest){

        // Request codes: chat "chat" or "S", full AI "fai" or "S", filter "f" or "nf", deepview
        // "Dv" or "Gv", generative "gen" or "S".
        String strChatState = "S";
        if (mss.getIfChatmode()==true){
            strChatState="chat";
        }

        String strFullAiMode="S";
        if (mss.getIfFullAiMode()==true){
            strFullAiMode="fai";
        }

        String strDataSpace = mCurSearchSpace;
        String sStrPartOrFull="nf";
        if (mss.getCandidateFilter()==true){
            sStrPartOrFull="f";
        }

        String sStrReadMode="Dv";
        if (mss.getIfDeepview()==false){
            sStrReadMode="Gv";
        }
        String strGenerative="S";
        if (mss.getIfGenerativeMode()==true){
            strGenerative="gen";
        }


        CAppBASearchTrunkReq lsSearchTrunkReq = new CAppBASearchTrunkReq(mstrFocus, strFullSearchRequest,strDataSpace, strChatState,strGenerative ,strFullAiMode
                ,sStrPartOrFull, sStrReadMode);
        String strLineName = CAppBATypeStringCommonV01.setCreateChatIdV01();
        // When no chat id can be created, null is returned.
        if (strLineName.length()==0){
            return null;
        }
        else{
            setChatId(strLineName);
            lsSearchTrunkReq.setChatId(mChatId);
            String strTitle=strFullSearchRequest;
            // The title keeps at most 10 characters: "how to cook rice" becomes "how to coo".
            if (strFullSearchRequest.length() >= 10){
                strTitle = strFullSearchRequest.substring(0,10);
            }
            lsSearchTrunkReq.setTitle(strTitle);
        }
        return lsSearchTrunkReq;
    }

    private boolean setInitiateAtlRequestV01(String lmsg, boolean bIfChunk){
        CAppBAWsMsgReq lsreq =null;
        try{
            // Autonomous-learning requests are sent in the "Private" space with chunking chosen by
            // the caller.
            CAppBAWsMsgRequestClassV01 lsreqdata =new CAppBAWsMsgRequestClassV01(lmsg,"atldcMsgMng", mHdlUpdateAcc, selfobj, (MainActivity)getActivity(),"Private",false,bIfChunk);
            lsreq = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(lsreqdata);
            // When the request layer returns a request, its type becomes the current action and
            // both update flags are reset. The result is true unless an exception was thrown.
            if (lsreq != null){
                mCurSearchAction = lsreq.getRequestType();
                mbIfLinkUpdated=false;
                mbIfDirectAnswerUpdated=false;
            }
            return  true;
        }
        catch (Exception e){
            Log.d("Error",e.toString());
            return false;
        }

    }

    private void setInitiateUploadToCloudRequestV01(String lmsg){
        CAppBAWsMsgReq lsreq=null;
        CAppBAWsMsgRequestClassV01 lsreqdata = new CAppBAWsMsgRequestClassV01(lmsg,"clouddataV01", mHdlUpdateAcc, selfobj, (MainActivity)getActivity());
        // Cloud uploads never reuse a cached reply and do not build their packet through the
        // callback.
        lsreqdata.setIfUseCacheToResp(false);
        lsreqdata.setIfUseCallbackToBuildReqPacket(false);
        lsreq = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(lsreqdata);
        if (lsreq != null){
            mCurSearchAction = lsreq.getRequestType();
            mbIfLinkUpdated=false;
            mbIfDirectAnswerUpdated=false;
        }
    }

    private void setInitiateChatBasedSearchRequestV01(String lmsg){
        CAppBAWsMsgReq lsreq=null;
        // The Tx daemon builds this packet with setComposeSearchRequst, which reads mCurSearchAction.
        mCurSearchAction = "fullsearchInNaturalSts";
        // When a request is returned, its type replaces the action and both update flags are
        // reset.
        lsreq = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV01(new CAppBAWsMsgRequestClassV01(lmsg,"fullsearchInNaturalSts", mHdlUpdateAcc, selfobj, (MainActivity)getActivity()));
        if (lsreq != null){
            mCurSearchAction = lsreq.getRequestType();
            mbIfLinkUpdated=false;
            mbIfDirectAnswerUpdated=false;
        }
    }

    /**
     * Used only outside chat mode; the request asks for no cached reply. The link
     * flag is reset only for the "Online" space, and the direct-answer flag is not touched here.
     */
    private boolean setInitiateNormalSearchRequestV01(String lmsg){
        CAppBAWsMsgRequestClassV01 lsreqdata=null;
        CAppBAWsMsgReq lsreq=null;
        // The request may reuse a cached reply within the minimum interval of 5, and the action is
        // set before sending.
        if (mbChatMode==false){
                lsreqdata = new CAppBAWsMsgRequestClassV01(lmsg,"fullsearchv01", mHdlUpdateAcc, selfobj, (MainActivity)getActivity() );
                lsreqdata.setMinIntervalToReuseCache(5);
                mCurSearchAction = "fullsearchv01";
                lsreq = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV01(lsreqdata);
                if (lsreq != null){
                    mCurSearchAction = lsreq.getRequestType();
                }
                if (mCurSearchSpace.equals("Online")){
                    mbIfLinkUpdated=false;
                }
                return true;
        }
        return false;
    }



    private void setSendFullSearchRequestV01(String strin){
        // A request cannot be built without an action, so the user sees a toast.
        if (mCurSearchAction.length() == 0){
            Toast.makeText(getContext(),"No action specified!",Toast.LENGTH_SHORT).show();
            return;
        }
        // reuse the running input daemon if it is still alive, otherwise start a new one
        if (mBaKeyInputDaemon!=null && mBaKeyInputDaemon.getStatus() != AsyncTask.Status.FINISHED && mBaKeyInputDaemon.getIfLive() == true){
            mBaKeyInputDaemon.setRequestSearchBuilder(selfobj);
            setUpdateRequestIn(strin);
            mBaKeyInputDaemon.setThreadLive(true);
        }
        else {
            mBaKeyInputDaemon = new CAppBAKeyInputDaemon();
            setUpdateRequestIn(strin);
            mBaKeyInputDaemon.setRequestSearchBuilder(selfobj);
            mBaKeyInputDaemon.setBaSearchWebsocket(mBaSearchWebsocket);
            mBaKeyInputDaemon.execute("");
        }
    }

    private void setUpdateRequestIn(String strin){
        // Hands the input and the current action to the daemon.
        mBaKeyInputDaemon.setLastIn(strin);
        mBaKeyInputDaemon.setRequestType(mCurSearchAction);
    }

    private String getGenerativeAnsSummaryV01(int nAnsLen){
        String sStrOnlineSearchGenerativeAnswer;
        // For example, one answer in generative mode or the AIG space gives "1 generative answer";
        // otherwise "1 closest answer", or "0 closest answer" when the answer is empty.
        if (mss.getIfGenerativeMode()==true || mss.getCurSearchSpace().equals("AIG")){
            sStrOnlineSearchGenerativeAnswer = new Integer(nAnsLen).toString() + " generative answer";
        }
        else {
            sStrOnlineSearchGenerativeAnswer = new Integer(nAnsLen).toString() + " closest answer";
        }
        return sStrOnlineSearchGenerativeAnswer;
    }

    private void setUpdateResultSummaryV02(CAppBaSearchRespV02 obj, ArrayList<CAppBaRespMostCorrAnswer> lsCorr,
                                           ArrayList<CAppBaSearchOnlineRespExRefV01> lsUrl){
        String sStrOnlineSearchGenerativeAnswer;
        int nAnsLen=0;
        // Counts 1 when the answer text is non-empty. In chat mode the status lists answer,
        // reference answers and links, for example "1 generative answer, 2 reference answer(s), 3
        // links"; otherwise only the links.
        if (obj.getDcAnswer().strAnswer.length() > 0){
            nAnsLen=1;
        }
        sStrOnlineSearchGenerativeAnswer=getGenerativeAnsSummaryV01(nAnsLen);
        String sStrOnlineSearchUrl = getExurlAnsSummaryV01(lsUrl.size());
        String strState = sStrOnlineSearchUrl;

        if (mss.getIfChatmode()==true){
            strState=sStrOnlineSearchGenerativeAnswer+ ", "+ lsCorr.size() + " reference answer(s), " + sStrOnlineSearchUrl;
        }
        setUpdateRespStateV01(strState );

        // The summary is "N/A" only with no answers outside chat mode; otherwise it shows the
        // answer count.
        if (lsCorr.size()==0 && mss.getIfChatmode()==false ){
            mtvGrrspSummary.setText("N/A");
        }
        else {
            mtvDiransSummary.setText(lsCorr.size()+"");
        }
        mtvExurlSummary.setText(lsUrl.size()+"");
    }

    private void setShowHideOnOnlineModeV01(){
    }


    private void setUpdateResultSummaryV01(CAppBaSearchOnlineRespV01 obj, ArrayList<CAppBaRespMostCorrAnswer> lsCorr,
                                            ArrayList<CAppBaSearchOnlineRespExRef> lsUrl){
        String sStrOnlineSearchGenerativeAnswer;
        int nAnsLen = 0;
        if (obj.getDcAnswer().strAnswer.length() > 0){
             nAnsLen=1;
        }
        sStrOnlineSearchGenerativeAnswer=getGenerativeAnsSummaryV01(nAnsLen);

        // Counts take the larger of the final result and what was already streamed into the lists.
        // For example, 3 streamed links and 2 final links report 3.
        int nTlsizeUrl = Math.max(lsUrl.size(), mlsOlSearchExurlGroup.size());
        String sStrOnlineSearchUrl = getExurlAnsSummaryV01(nTlsizeUrl);

        int nTlsizeDirans = Math.max(lsCorr.size(), mlsOlSearchCorrAnswerGroup.size());

        String strState = sStrOnlineSearchUrl;

        if (mss.getIfChatmode()==true){
            strState=sStrOnlineSearchGenerativeAnswer+ ", "+ nTlsizeDirans + " reference answer(s), " + sStrOnlineSearchUrl;
        }

        // The status adds " found for your request".
        setUpdateRespStateV01(strState +" found for your request");
        if (lsCorr.size()==0 && mss.getIfChatmode()==false ){
            mtvGrrspSummary.setText("N/A");
        }
        else{
            mtvDiransSummary.setText(nTlsizeDirans+"");
        }
        // The link count here uses only the final result's list size.
        mtvExurlSummary.setText(lsUrl.size()+"");
    }

    private String getExurlAnsSummaryV01(int nExurlSize){
        // "link" is made plural only from 2 up: "0 link", "1 link", "2 links".
        String strTail="s";
        if (nExurlSize < 2){
            strTail="";
        }
        String strAns=nExurlSize + " link" + strTail;
        // "prioritized" is used only for Online searches that are not generative, not in chat mode
        // and have the filter on; all other cases keep the plain text.
        if (mss.getIfGenerativeMode()==true || mss.getCurSearchSpace().equals("Online")==false || mss.getIfChatmode()==true || mss.getCandidateFilter()==false){
            strAns = strAns;
        }
        else {
            strAns = nExurlSize + " prioritized link" + strTail;
        }
        return strAns;
    }

}
