/*
 * Shows one saved search record and lets the user act on it. The caller sets
 * searchHistoryDateItem, plus the settings object and other shared objects, before the view is
 * created. onCreateView builds every widget first and then copies the record's meta and notes into
 * them: the keyword text, the mode icons, the main answer, a horizontal list of reference answers,
 * a vertical list of links and a list of in-space passages. Buttons then copy the answer, render
 * it as LaTeX, open a topic page, pass answer, reference or link data to the chat-start fragment,
 * or save the record to the cloud. A single Handler, mHdlUpdateAcc, receives backend packets,
 * dispatches them on their mType and refills the same lists, text views and state line that the
 * record path uses.
 */
package com.cytetra.paramind.App.Searcher;

import android.animation.ObjectAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemon;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppBATask;
import com.cytetra.paramind.App.BACommon.CONFIGURATION.CAppBAConfiguration;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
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
import com.cytetra.paramind.App.UI.base.animation.progressbar.CAppUiProgressbarAnimationV01;
import com.cytetra.paramind.App.UI.base.general.widget.scroll.CAppUiGeneralScrollV01;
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
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CFragmentSearchHistoryViewV01 extends Fragment implements IAppRequestSearchBuilder {

    /**
     * Root view inflated in setSetupCommonV01; every findViewById call goes through it, so no
     * widget field is set until setInitAllV02 has run.
     */
    View mView = null;

    /**
     * Explicit reference to the fragment, used inside anonymous listeners (where this is the
     * listener) when a popup or websocket request class needs the fragment.
     */
    CFragmentSearchHistoryViewV01 selfobj = this;

    ScrollView mScrollview = null;

    CPfUiAndroidMsg nmsgob = null;
    /**
     * Backing list of the in-space passage adapter. It is created in setSetupBackendV01 before the
     * adapter, which keeps this instance, so later code clears and refills it in place rather than
     * replacing it.
     */
    private ArrayList<CAppBARecvFullSearchOverviewGroup> mlsBaSearchData = null;

    private RecyclerView mRecyViewCorrAnswer = null;
    private RecyclerView.Adapter mAdaptorCorrAnswer;
    /**
     * Backing list for the reference-answer adapter. setSetupBackendV01 replaces this initial list
     * before any adapter is built, and updates afterwards clear and refill it in place.
     */
    private ArrayList<CAppBARecvOnlineSearchDirectAnswerV01> mlsOlSearchCorrAnswerGroup = new ArrayList<CAppBARecvOnlineSearchDirectAnswerV01>();

    private RecyclerView mRecyViewExUrl = null;
    private RecyclerView.Adapter mAdaptorExUrl;
    /**
     * Backing list for the link adapter; the same in-place rule applies, because
     * setEnsureExUrlAdaptorV01 reuses an existing adapter that still points at this list.
     */
    private ArrayList<CAppBARecvOnlineSearchExUrlV01> mlsOlSearchExurlGroup = new ArrayList<CAppBARecvOnlineSearchExUrlV01>();

    private RecyclerView mRecvFullSearchBrainIntra = null;
    private RecyclerView.Adapter mFsBrainIntraAdaptor;

    private TextView mTvKeywords = null;
    private TextView mTvOverview = null;
    private TextView mTvSearchspace = null;
    private TextView mTvStateDisp = null;
    private TextView mtvParamindHead = null;
    private TextView mTvGaHead = null;
    private TextView mTvRaHead = null;
    private TextView mTvElHead = null;
    private TextView mtvGrrspSummary = null;
    private TextView mtvDiransSummary = null;
    private TextView mtvExurlSummary = null;
    private TextView mtvBasearchSummary = null;
    private TextView mtvSearchSetting = null;
    private ImageView mivGotodashboard = null;
    private ImageView mivGotosearchstart = null;
    private ImageView mivStop = null;
    private ImageView mivSaveToCloud = null;

    private Button mbtTest = null;

    ProgressBar pb = null;

    TextView mtvGeneratedResults = null;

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
    TextView mtvDsTip = null;


    Button mssOnline = null;
    Button mssPublic = null;
    Button mssPrivate = null;
    Button mssAIG = null;

    View mvBaintraDivider = null;
    View mvGenDivider = null;
    View mvIndAnsDivider = null;
    View mvExurlDivider = null;
    View mvSummaryDivider = null;

    /**
     * Signal shared with the typing effect: it carries the message, the period and the stop flag
     * that the streaming and stop paths read and set.
     */
    CAppUiEffectSignalV01 mEffectSignalV01 = new CAppUiEffectSignalV01();
    ObjectAnimator mObjectAnimator = null;
    /**
     * Scroll offsets: a target view is scrolled to miOffset minus a second offset. With the
     * defaults that is 3000 - 1000 = 2000, and miDelayMillis gives a first delay of 1000 ms.
     */
    int miOffset = 3000;
    int miScroll2ndOffsetUrl = 1000;
    int miScroll2ndOffsetDirect = 1000;
    int miDelayMillis = 1000;
    /**
     * One-shot guards, so each scroll setter changes its offsets only the first time it runs.
     */
    boolean mbIfScrolledToLink = false;
    boolean mbIfScrolledToDirectAnswer = false;

    /**
     * Mode flags taken from the record's option tags; the option icons only report them in a
     * toast.
     */
    boolean mbChatMode = false;
    boolean mbGenerativeMode = false;
    boolean mbFilterMode = false;
    boolean mbDeepview = false;

    // main activity instance

    MainActivity mInst = null;

    /**
     * Record being shown (meta plus core data). It must be set before onCreateView, because
     * adapter setup and population dereference its meta without a null check.
     */
    CAppBASearchHistoryMngReqV15 searchHistoryDateItem = null;

    // background share data

    CAppBANetWebsocket mBaSearchWebsocket = null;

    CAppBAKeyInputDaemon mBaKeyInputDaemon = null;
    IAppBAThreadBABackendManage mIBaBackendManage = null;

    /**
     * Action name of the most recent request; each send path replaces it with the request type
     * that the websocket layer returns.
     */
    String mCurSearchAction = "fullsearchv01";

    /**
     * Single handler through which all backend replies reach this fragment. It is created once in
     * setRegisterRespHanlder and passed to every task and request class.
     */
    Handler mHdlUpdateAcc = null;
    Handler mHdlFacility = null;

    Gson mGson = null;
    /**
     * Current request text. It is shown in the keyword view at setup until the record's target
     * replaces it, it tags list items built from live replies, and the stop request clears it.
     */
    String mCurin = "";

    /**
     * Gate for setTriggerRequestEntryV01; setSendUserQueryV01 clears it after sending, so one
     * request is made per flag set.
     */
    Boolean mFormalSearchRequest = false;

    // record data change
    boolean mbIfLinkUpdated = false;

    /**
     * Set when reference answers have been filled from a streamed update; the final-outcome path
     * skips its rebuild while it is true. Each new request resets it.
     */
    boolean mbIfDirectAnswerUpdated = false;

    /**
     * Stop/ongoing flag for analysis, set through setToggleStopGeneratingV01.
     */
    boolean mbStopAnalysing = false;

    // request context
    String mFocus = "";
    /**
     * Data space name taken from the record meta. Switches across the class compare it with
     * "Online", "Public", "Private" and "AIG".
     */
    String mCurSearchSpace = "";
    /**
     * Search settings supplied by the caller. Save, summary, progress and reply code read it
     * without a null check, so it must be set before those paths run.
     */
    CAppCyteTraSearchSetting mss = null;

    // clean and clear flag
    String mstrRspCache = "";
    /**
     * Gates the three follow-up buttons and the chat input. Filling from the record does not set
     * it; only the setter and the final-reply handlers set it to true.
     */
    boolean mIfFollowUpAvaialbe = false;
    boolean mIfStartUpdate = false;
    /**
     * Cleanup guard: setTriggerClearnWorkV01 runs only while this is false and then sets it.
     * onCreateView sets it to true and onResume sets it to false, so the lifecycle callbacks run
     * cleanup once per resume.
     */
    boolean mIfReleased = false;
    /**
     * Save button state; the save click does nothing while this is false.
     */
    boolean mIfSaveToCloud = false;
    /**
     * Reference URL of the latest generated answer; it becomes the ref of the main note when
     * saving.
     */
    String mUrlAns = "";
    /**
     * Content of the last learning request, carried into the results object when the learning
     * reply arrives.
     */
    String mLastAtlTarget = "";
    /**
     * Full main-answer text. The text view may show only a brief form, so copy, save, LaTeX,
     * follow-up and learning requests all read this field, not the view.
     */
    String mstrMainAns = "";

    String mstrMainAnsBrief = "";

    /**
     * Click handler for URLs embedded in the answer text view, created in
     * setSetupCommonWidgetsV01.
     */
    CAppWebViewUrlClickHandlerV01 mUrlClickHandler = null;

    public boolean getIfFollowUpAvaialbe(){
        return mIfFollowUpAvaialbe;
    }

    public void setIfFollowUpAvaialbe(boolean bIfAvai){
        mIfFollowUpAvaialbe = bIfAvai;
    }
    /**
     * Caches the host activity on first call; before the fragment is attached getActivity returns
     * null and so does this.
     */
    public MainActivity getInst(){
        if (mInst == null)
            mInst = (MainActivity) getActivity();

        return mInst;
    }

    // ================= Data Setter & Getter ===============

    public CAppBASearchHistoryMngReqV15 getSearchHistoryDateItem() {
        return searchHistoryDateItem;
    }

    public void setSearchHistoryDateItem(CAppBASearchHistoryMngReqV15 data) {
        this.searchHistoryDateItem = data;
    }

    public CAppCyteTraSearchSetting getSearchSetting() {
        return mss;
    }

    public void setSearchSetting(CAppCyteTraSearchSetting mss) {
        this.mss = mss;
    }

    public String getCurSearchSpace(){
        return mCurSearchSpace;
    }
    public void setCurSearchSpace(String sSpace){
        mCurSearchSpace = sSpace;
    }

    public String getFocus(){
        return mFocus;
    }
    public void setFocus(String myfocus){
        mFocus = myfocus;
    }

    public boolean getChatMode(){
        return mbChatMode;
    }

    public void setCurrentChatMode(boolean b){
        mbChatMode = b;
    }
    public Boolean getFormalSearchRequest() {
        return mFormalSearchRequest;
    }

    public void setFormalSearchRequest(Boolean b) {
        mFormalSearchRequest = b;
    }

    public void setGson(Gson g){
        mGson = g;
    }
    public String getCurin(){
        return mCurin;
    }

    public void setCurin(String sCurin){
        mCurin = sCurin;
    }

    public void setBaKeyInputDaemon(CAppBAKeyInputDaemon BaKeyInputDaemon) {
        this.mBaKeyInputDaemon = BaKeyInputDaemon;
    }

    public CAppBANetWebsocket getBaSearchWebsocket() {
        return mBaSearchWebsocket;
    }
    public void setBaSearchWebsocket(CAppBANetWebsocket BaSearchWebsocket) {
        this.mBaSearchWebsocket = BaSearchWebsocket;
    }
    public IAppBAThreadBABackendManage getIBaBackendManage() {
        return mIBaBackendManage;
    }

    public void setIBaBackendManage(IAppBAThreadBABackendManage baBackendManage) {
        this.mIBaBackendManage = baBackendManage;
    }

    public String getCurSearchAction() {
        return mCurSearchAction;
    }

    public void setCurSearchAction(String sCurSearchAction) {
        this.mCurSearchAction = sCurSearchAction;
    }

    private void setToggleStopGeneratingV01(boolean bStop){
        mbStopAnalysing = bStop;
    }

    private boolean getStopAnalysingV01(){
        return mbStopAnalysing;
    }
    // ================= Activity Engine ===============

    @Override
    public void onDestroyView(){
        // onDestroyView, onStop and onPause all request cleanup; the mIfReleased guard makes only
        // the first of them in a cycle do the work.
        super.onDestroyView();
        setTriggerClearnWorkV01();
    }

    @Override
    public void onStop(){
        super.onStop();
        setTriggerClearnWorkV01();

    }

    /**
     * Pausing is enough to clear the last learning target, so a learning reply that arrives after
     * a pause loses its target text.
     */
    @Override
    public void onPause(){
        super.onPause();
        setTriggerClearnWorkV01();

    }

    /**
     * Re-arms the input daemon's loop flag (if one was injected) and clears mIfReleased, so the
     * next pause or stop runs cleanup again.
     */
    @Override
    public void onResume(){
        CAppBAKeyInputDaemon bkd = mBaKeyInputDaemon;
        if (bkd != null) {
            bkd.setThreadLive(true);
        }

        mIfReleased = false;
        super.onResume();
    }



    /**
     * Builds a request for the given query and, for the five known space names, queues a task
     * carrying mHdlUpdateAcc with the backend manager, so replies come back through this
     * fragment's handler. Any other space, including an empty one, returns null and queues
     * nothing. The manager is fetched lazily from the activity; if none is available a toast is
     * shown and null is returned.
     */
    @Override
    public CAppBASearchRequest setComposeSearchRequst(String query) {
        CAppBASearchRequest searchRequest = new CAppBASearchRequest(query, mCurSearchAction);
        switch (this.mCurSearchSpace) {
            case "Online":
            case "Public":
            case "AIG":
            case "Htg":
            case "Private":
                searchRequest.setActionType(this.mCurSearchSpace);
                // Create a Task with the query and search type
                int reqId = searchRequest.getRequestId();
                // The task reuses the request's id, so the reply can be matched to this request.
                CAppBATask task = new CAppBATask(mCurSearchAction, query, reqId, mHdlUpdateAcc);
                // Send the Task to the queue of the backend manager
                // 1. Get common backend manage interface
                if (mIBaBackendManage == null){
                    mIBaBackendManage = ((MainActivity) getActivity()).getBaBackendManager();
                    if (mIBaBackendManage == null) {
                        Toast.makeText(getContext(), "Issue in data!", Toast.LENGTH_SHORT).show();
                        return null;
                    }
                }
                // 2. Add task to queue of the backend manager for request processing
                mIBaBackendManage.setAddElementToQueue(task);
                break;
            default:
                return null;
        }

        return searchRequest;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before the connection check so that cleanup callbacks during creation do nothing
        // until onResume clears the flag.
        mIfReleased = true;
        // When the disconnected-websocket handler reports true, no view is built and null is
        // returned, so none of the widget fields are initialised.
        if (CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext()))
            return null;

        // Widgets are found and adapters built before the record's data is copied in; population
        // relies on every view field being non-null.
        setInitAllV02(inflater, container);
        return mView;
    }

    // ================= UI Setting ===============
    private void setInitAllV02(LayoutInflater inflater, ViewGroup container) {
        // 0. Set common settings
        setSetupCommonV01(inflater, container);

        // 1. Setup backend
        setSetupBackendV01();

        // 2. Setup all on UI widgets
        setBuildUiWidget();

        // 3. Update UI content
        setShowHideWidgetOnContextV01();

        // 4. Populate data to widgets
        setPopulateDataToWidgetsV01();


    }

    /**
     * Copies the record into the widgets. Core data is handled before the follow-up checks because
     * setDisableGenAnsFollowupIfNoDataV01 reads mstrMainAns, which setUpdateCoreDataClassUiV01
     * fills. Any exception (a null meta or data, a bad option string) stops the remaining steps,
     * so the UI stays partly filled and the error is only printed.
     */
    private void setPopulateDataToWidgetsV01() {
        try {
            CAppBASearchHistoryMngReqV12 baseInfo = searchHistoryDateItem.getMeta();
            CAppBASearchHistoryMngReqV03 coreData = searchHistoryDateItem.getData();

            setUpdateMetaClassUiV01(baseInfo);
            setUpdateCoreDataClassUiV01(baseInfo, coreData);
            setUpdateLinkClassUiV01(baseInfo, coreData);

            setDisableGenAnsFollowupIfNoDataV01(coreData);
            setDisableCorrFollowupIfNoDataV01(coreData);
            setDisableLinksFollowupIfNoDataV01(coreData);
            setUpdateBaIntraClassUiV01(coreData);

        } catch (Exception e) {
            e.printStackTrace(); // Log the error for debugging purposes
        }
    }

    /**
     * Rebuilds the in-space passage list from the record's saved passages.
     */
    private void setUpdateBaIntraClassUiV01(CAppBASearchHistoryMngReqV03 coreData) {
        // Cleared and refilled in place because the in-space adapter holds this list. new Double
        // on the saved degree string parses it, so a non-numeric value throws and ends population
        // at this step.
        mlsBaSearchData.clear();
        for (CAppBASearchHistoryNoteV01 item : coreData.getBaIntraItems()) {
            mlsBaSearchData.add(new CAppBARecvFullSearchOverviewGroup(item.getCurin(), item.getClassNode(),
                    item.getTitle(), item.getContent(), new Double(item.getMatchingDegree())));
        }
        mFsBrainIntraAdaptor.notifyDataSetChanged();
    }

    /**
     * Hides the generated-answer follow-up icon when the record has no notes, or when none of its
     * notes filled the main answer (mstrMainAns still empty).
     */
    private void setDisableGenAnsFollowupIfNoDataV01(CAppBASearchHistoryMngReqV03 coreData) {
        ArrayList<CAppBASearchHistoryNoteV01> lsNotes = coreData.getNotes();
        if (lsNotes == null || lsNotes.size() == 0) {
            mivFollowupGenAns.setVisibility(View.INVISIBLE);
            return;
        } else {
            CAppBASearchHistoryNoteV01 note = lsNotes.get(0);
            if (mstrMainAns.length() == 0)
                mivFollowupGenAns.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the reference follow-up icon when there are no notes, or when the only note is a "G"
     * note. For example [G] hides it, while [G, RA] or [RA] keep it.
     */
    private void setDisableCorrFollowupIfNoDataV01(CAppBASearchHistoryMngReqV03 coreData) {
        ArrayList<CAppBASearchHistoryNoteV01> lsNotes = coreData.getNotes();
        if (lsNotes == null || lsNotes.size() == 0) {
            mivFollowupRefAns.setVisibility(View.INVISIBLE);
            return;
        } else {
            CAppBASearchHistoryNoteV01 note = lsNotes.get(0);
            String sType = note.getNoteType();
            if (sType.equals("G") && lsNotes.size() == 1)
                mivFollowupRefAns.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null or empty link list hides the links follow-up icon; otherwise it keeps its current
     * visibility.
     */
    private void setDisableLinksFollowupIfNoDataV01(CAppBASearchHistoryMngReqV03 coreData) {
        ArrayList<CAppBASearchHistoryLinkV01> lsLinks = coreData.getLinks();
        if (lsLinks == null || lsLinks.size() == 0)
            mivFollowupLinks.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds the link list from the record. A link whose conversion throws is skipped on its
     * own; a failure outside the loop, such as a null link list, shows a toast and leaves the list
     * as far as it got.
     */
    private void setUpdateLinkClassUiV01(CAppBASearchHistoryMngReqV12 baseInfo, CAppBASearchHistoryMngReqV03 coreData) {
        try {
            ArrayList<CAppBASearchHistoryLinkV01> lsLinks = coreData.getLinks();
            CAppBARecvOnlineSearchExUrlV01 olExlink = null;
            mlsOlSearchExurlGroup.clear();
            for (CAppBASearchHistoryLinkV01 link : lsLinks) {
                try {
                    olExlink = new CAppBARecvOnlineSearchExUrlV01();
                    olExlink.setMsgContent(link.getContent());
                    olExlink.setSectionId(link.getTitle());
                    olExlink.setUrl(link.getRef());
                    olExlink.setCurIn(link.getCurin());
                    olExlink.setClassNode(link.getClassNode());
                    olExlink.setClassNodeBrief(link.getClassNodeBrief());
                    olExlink.setSectionIdBrief(link.getSectionIdBrief());
                    olExlink.setMsgContentBrief(link.getMsgContentBrief());
                    // setUrl runs twice on the same item; this later getUrl value is the one that
                    // stays.
                    olExlink.setUrl(link.getUrl());
                    olExlink.setdMatchDegree(new Double(link.getMatchingDegree()));
                    mlsOlSearchExurlGroup.add(olExlink);
                } catch (Exception e) {
                    // Log the error or handle it as needed
                    e.printStackTrace();
                }
            }

            // Only a non-empty list replaces the adapter. Nulling the field makes
            // setEnsureExUrlAdaptorV01 build a fresh adapter tagged with this record's meta,
            // instead of reusing the one from earlier setup.
            if (mlsOlSearchExurlGroup.size() > 0) {
                // Links scroll vertically. Reference answers use the horizontal layout set in
                // setBuildRecvviewOfOnlinesearchDirectAnswerV01.
                // Update the adaptor data: a new adapter for the record's links
                mAdaptorExUrl = null;
                setEnsureExUrlAdaptorV01();
                mAdaptorExUrl.notifyDataSetChanged();
                mRecyViewExUrl.setAdapter(mAdaptorExUrl);

                mRecyViewExUrl.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Log the exception for debugging purposes
            Log.d("Error", String.valueOf(e.getMessage()));

            Toast.makeText(selfobj.getContext(), "Failed to load link data", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sorts the record's notes. "C" and "G" notes with text become the main answer and reveal the
     * copy and learning icons. The counter i counts only notes of these three types that are
     * handled without an exception, so an "RA" note becomes the main answer only when no counted
     * note came before it; later "RA" notes go to the reference list. For example [RA, RA, RA]
     * gives one main answer and two reference answers, while [G, RA] gives G as the main answer
     * and one reference answer.
     */
    private CAppBASearchHistoryMngReqV03 setUpdateCoreDataClassUiV01(CAppBASearchHistoryMngReqV12 baseInfo, CAppBASearchHistoryMngReqV03 coreData) {
        try {
            ArrayList<CAppBASearchHistoryNoteV01> lsNotes = coreData.getNotes();
            CAppBARecvOnlineSearchDirectAnswerV01 olDiranswer = null;
            mlsOlSearchCorrAnswerGroup.clear();
            int i = 0;
            for (CAppBASearchHistoryNoteV01 note : lsNotes) {
                try {
                    String sType = note.getNoteType();
                    String sContent = note.getContent();
                    switch (sType) {
                        case "C":
                        case "G":
                            // An empty "C"/"G" note still advances i, so a later "RA" note goes to
                            // the reference list rather than becoming the main answer.
                            if (sContent.length() > 0) {
                                setMainAnsContentV01(sContent);

                                mivCopyGenRefAnswer01.setVisibility(View.VISIBLE);
                                mivAtlGenRefAnswerVip01.setVisibility(View.VISIBLE);
                            }
                            break;
                        case "RA":
                            // the first counted note is shown as main answer, the rest as reference answers
                            if (i == 0) {
                                if (sContent.length() > 0) {
                                    setMainAnsContentV01(sContent);

                                    mivCopyGenRefAnswer01.setVisibility(View.VISIBLE);
                                    mivAtlGenRefAnswerVip01.setVisibility(View.VISIBLE);
                                }
                            } else {
                                olDiranswer = new CAppBARecvOnlineSearchDirectAnswerV01();
                                olDiranswer.setMsgContent(sContent);
                                olDiranswer.setSectionId(note.getTitle());
                                olDiranswer.setUrl(note.getRef());
                                olDiranswer.setCurIn(note.getCurin());
                                olDiranswer.setClassNode(note.getClassNode());
                                olDiranswer.setClassNodeBrief(note.getClassNodeBrief());
                                olDiranswer.setSectionIdBrief(note.getSectionIdBrief());
                                olDiranswer.setMsgContentBrief(note.getMsgContentBrief());
                                olDiranswer.setUrl(note.getUrl());
                                olDiranswer.setdMatchDegree(new Double(note.getMatchingDegree()));
                                setAddElementToOlCorrAnsV01(olDiranswer);
                            }
                            break;
                        default:
                            // Unknown note types skip the i++ below, so they do not change which
                            // note is counted first.
                            continue;
                    }
                    i++;
                } catch (Exception e) {
                    // Log the error or handle it as needed
                    e.printStackTrace();
                }
            }

            // A non-empty reference list gets a new adapter carrying the record's meta and the
            // activity, replacing the adapter built during widget setup. An empty list leaves the
            // earlier adapter and visibility in place.
            if (mlsOlSearchCorrAnswerGroup.size() > 0) {
                mAdaptorCorrAnswer = new CAppBAOnlinesearchDirAnswerItemAdaptorV01(mlsOlSearchCorrAnswerGroup, getActivity());
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setChatId(baseInfo.getChatId());
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setRequest(baseInfo.getTarget());
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setQContext(baseInfo.getFocus());
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setDataSpace(baseInfo.getSearchSpace());
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setOption(baseInfo.getOption());
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setType(baseInfo.getType());
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setInst(mInst);
                mAdaptorCorrAnswer.notifyDataSetChanged();
                mRecyViewCorrAnswer.setAdapter(mAdaptorCorrAnswer);

                mRecyViewCorrAnswer.setVisibility(View.VISIBLE);
            }
            // The returned data is the same object that was passed in; on failure null is returned
            // after a toast, and the populate step ignores the return value.
            return coreData;
        } catch (Exception e) {
            // Log the exception
            Log.d("Error", String.valueOf(e.getMessage()));

            // Inform the user
            Toast.makeText(getContext(), "Failed to load reference answers", Toast.LENGTH_LONG).show();

            return null;
        }
    }

    /**
     * Stores the full text first, then shows the brief form through the shared helper with a limit
     * of 100; a failure in the helper is logged and mstrMainAns still holds the full text.
     */
    private void setMainAnsContentV01(String sContent) {
        try {
            mstrMainAns = sContent;
            CAppUiCommonTextviewV01.setBriefTextviewByWordLimitV02(mtvGeneratedResults, sContent, 100);
        }catch (Exception e){
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Character-based brief: text longer than 100 characters shows its first 100 characters
     * between a "Brief" prefix and an expand suffix. For example, 150 characters show characters 0
     * to 99 wrapped in both, while exactly 100 characters are shown as they are.
     */
    private void setAnsTextviewByWordLimitV02(String sText) {
        if (sText.length() > 100) {
            String sPrefix = "Brief(Click to expand):\n\n";
            String sTruncated = sText.substring(0, 100);
            String sSuffix = "\n\n\n.....         (Click to expand)";
            mtvGeneratedResults.setText(sPrefix + sTruncated + sSuffix);
        }else{
            mtvGeneratedResults.setText(sText);
        }
    }

    /**
     * Word-based limit: more than 500 whitespace-separated tokens are cut to the first 500, joined
     * with single spaces and followed by " ...", so the original line breaks are lost. Leading
     * whitespace produces an empty first token, which counts towards the 500.
     */
    private void setAnsTextviewByWordLimitV01(String sText) {
        // Split the text into words based on whitespace
        String[] words = sText.split("\\s+");

        // Check if there are more than 500 words
        if (words.length > 500) {
            // Truncate to the first 500 words
            String truncatedText = TextUtils.join(" ", Arrays.copyOf(words, 500)) + " ...";
            mtvGeneratedResults.setText(truncatedText);
        } else {
            // Set the original text if it's within the word limit
            mtvGeneratedResults.setText(sText);
        }
    }

    /**
     * Space first, then target text, then option tags; each step reads one field of the record
     * meta.
     */
    private void setUpdateMetaClassUiV01(CAppBASearchHistoryMngReqV12 baseInfo) {
        setUpdateSearchSpaceV01(baseInfo);
        setUpdateSearchObjV01(baseInfo);
        setUpdateSearchOptionV01(baseInfo);
    }

    /**
     * The option string is split on ":::" and each known tag sets one mode and its icon; unknown
     * tags are ignored. Tags are applied in order, so "gen:::ref" leaves generative mode off, and
     * "chat:::gen" turns on both chat and generative mode. A null option throws, which ends
     * population.
     */
    private void setUpdateSearchOptionV01(CAppBASearchHistoryMngReqV12 baseInfo) {
        String sOption = baseInfo.getOption();
        String[] lsTags = sOption.split(":::");
        for (String sTag : lsTags) {
            switch (sTag) {
                case "list":
                    setToggleChatModeV01(false);
                    break;
                case "chat":
                    setToggleChatModeV01(true);
                    break;
                case "gen":
                    setToggleGenerativeModeV01(true);
                    break;
                case "ref":
                    setToggleGenerativeModeV01(false);
                    break;
                case "flt":
                    setToggleFilterModeV01(true);
                    break;
                case "noflt":
                    setToggleFilterModeV01(false);
                    break;

                default:
                    break;
            }
        }
    }

    private void setUpdateSearchObjV01(CAppBASearchHistoryMngReqV12 baseInfo) {
        String sTarget = baseInfo.getTarget();
        mTvKeywords.setText(sTarget);
    }

    /**
     * The record's space becomes the current space. An empty name leaves the space buttons as the
     * layout defines them, and any other unknown non-empty name shows the Online button.
     */
    private void setUpdateSearchSpaceV01(CAppBASearchHistoryMngReqV12 baseInfo) {
        String sSpace = baseInfo.getSearchSpace();
        mCurSearchSpace = sSpace;
        if (sSpace.length() > 0)
            setToggleSearchSpaceIconOnSsV01(sSpace);
    }

    /**
     * Inflates the record layout and takes the popup helper from the host; the casts assume the
     * host is MainActivity. The action bar is hidden while this page is shown.
     */
    private void setSetupCommonV01(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_brain_searchhistory_recordv01, container, false);
        mScrollview = mView.findViewById(R.id.id_shrv01_scrollView);

        nmsgob = ((MainActivity) getActivity()).getMsgObj();

        // get main app instance
        getInst();

        ((MainActivity) getActivity()).getSupportActionBar().hide();
    }

    /**
     * Fresh lists are created before any adapter is built, so every adapter binds to these
     * instances; the handler is registered here so that it exists before any request can be sent.
     */
    private void setSetupBackendV01() {
        mlsBaSearchData = new ArrayList<CAppBARecvFullSearchOverviewGroup>();

        mlsOlSearchCorrAnswerGroup = new ArrayList<CAppBARecvOnlineSearchDirectAnswerV01>();
        mlsOlSearchExurlGroup = new ArrayList<CAppBARecvOnlineSearchExUrlV01>();

        // register handler
        setRegisterRespHanlder();
    }

    /*
      setup UI widget
    * */
    private void setBuildUiWidget() {
        // Views of each section are found before the adapters that use them are built; for example
        // the in-space list view must exist before setSetupBaWidgetsV02 attaches its adapter. The
        // option icons are found here, before population sets their images.
        setSetupBaWidgetsV01(); // init searcher component of background asset
        setSetupBaWidgetsV02();
        setSetupGenerativeWidgetsV01(); // init generative widgets
        setSetupSearchOptionWidgetsV01();
        setSetupSearchSpaceV01();
        setSetupCorrWidgetsV01();  // init correlated answers
        setSetupOnlineWidgetsV01();  // init online searcher component
        setSetupCommonWidgetsV01();
    }

    private void setSetupCommonWidgetsV01() {
        setBuildRecvviewOfOnlinesearchDirectAnswerV01();
        setSetupProfileWidgetsV01();
        setSetupStateDispV01();
        setSetupSearchOptionDispV01();
        // Progress bar used by the animated progress calls and hidden by the reply handlers.
        pb = mView.findViewById(R.id.id_shrv01_progressBar);
        setSetupNavigatorV01();
        // This looks up the same id as mvGenDivider, so both fields refer to one view.
        mvSummaryDivider = mView.findViewById(R.id.id_shrv01_sp1);

        // for url jumping which does not support latex item
        mUrlClickHandler = new CAppWebViewUrlClickHandlerV01();
    }

    private void setSetupSearchOptionDispV01() {

    }

    /**
     * Finds the generated-answer header, divider and summary views, then wires the answer text,
     * follow-up, copy, learning, LaTeX and save controls, all of which read the fields set here.
     */
    private void setSetupGenerativeWidgetsV01() {
        mTvGaHead = mView.findViewById(R.id.id_shrv01_grrsptitle);
        mvGenDivider = mView.findViewById(R.id.id_shrv01_sp1);
        mtvGrrspSummary = mView.findViewById(R.id.id_shrv01_grrspsumaary);
        setSetupGaiControlV01();
        setSetupGaiWidgetV01();

        setSetupFollowupChatV01();
        setSetupCopyGenRefAnswerV01();
        setSetupGenRefAtlV02();

        setSetupLatexShowV01();
        setSetupSaveWidgetV01();
    }

    /**
     * The save icon starts in its disabled image. A click does nothing until a final reply enables
     * saving; it then builds the three-level save request, sends it, and disables saving again
     * until a failed save re-enables it.
     */
    private void setSetupSaveWidgetV01() {
        mivSaveToCloud = mView.findViewById(R.id.id_shrv01_saveall);
        mivSaveToCloud.setImageResource(R.drawable.ic_uploadcloud002);
        mivSaveToCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIfSaveToCloud)
                    return;

                // Build historical search save request
                CAppBASearchHistoryMngReqV03 coreData = setBuildHistSaveRequestLevel3V01();
                // Notes and links are built first, wrapped with space, target and option, then
                // wrapped again as a "save" request.
                CAppBASearchHistoryMngReqV02 data = setBuldHistSaveRequestLevel2V01(coreData);
                CAppBASearchHistoryMngReqV01 type = setBuldHistSaveRequestLevel1V01(data);

                // Send to server
                String sRequest = mGson.toJson(type);
                setInitiateUploadToCloudRequestV01(sRequest);

                // Mark can not uploadable state
                setDisableSavingToCloudV01();
            }
        });
    }


    /**
     * Outer level: type "save", with the second level serialised to a JSON string, so the sent
     * JSON carries the second level as an encoded string inside the data field.
     */
    private CAppBASearchHistoryMngReqV01 setBuldHistSaveRequestLevel1V01(CAppBASearchHistoryMngReqV02 data) {
        CAppBASearchHistoryMngReqV01 type = new CAppBASearchHistoryMngReqV01("", "");
        type.setType("save");
        type.setData(mGson.toJson(data));
        return type;
    }

    /**
     * The data space is inferred from which space button is visible, checked in the order Online,
     * Public, Private, with AIG as the fallback. This relies on setToggleSearchSpaceIconOnSsV01
     * leaving exactly one button visible.
     */
    private CAppBASearchHistoryMngReqV02 setBuldHistSaveRequestLevel2V01(CAppBASearchHistoryMngReqV03 coreData) {
        CAppBASearchHistoryMngReqV02 data = new CAppBASearchHistoryMngReqV02();
        data.setType("");
        String sDs = "AIG";
        if (mssOnline.getVisibility() == View.VISIBLE)
            sDs = "Online";
        else if (mssPublic.getVisibility() == View.VISIBLE)
            sDs = "Public";
        else if (mssPrivate.getVisibility() == View.VISIBLE)
            sDs = "Private";
        else
            sDs = "AIG";
        data.setDataSpace(sDs);
        data.setTarget(this.mTvKeywords.getText().toString());
        // The option uses the same tags that setUpdateSearchOptionV01 parses: chat on with
        // generative off gives "chat:::ref", and chat off with generative on gives "list:::gen".
        String slstmode = "list";
        if (mss.getIfChatmode())
            slstmode = "chat";

        String sGenMode = slstmode + ":::ref";
        if (mss.getIfGenerativeMode())
            sGenMode = slstmode + ":::gen";
        data.setOption(sGenMode );
        data.setCoreData(coreData);
        return data;
    }

    /**
     * The main answer note comes first, then one "RA" note per reference answer, so reloading the
     * saved record puts the main answer back through the "C"/"G" branch.
     */
    private CAppBASearchHistoryMngReqV03 setBuildHistSaveRequestLevel3V01() {
        ArrayList<CAppBASearchHistoryNoteV01> lsNotes = new ArrayList<CAppBASearchHistoryNoteV01>();
        ArrayList<CAppBASearchHistoryLinkV01> lsLinks = new ArrayList<CAppBASearchHistoryLinkV01>();

        setAddGenMostRefAnswerV01(lsNotes);
        setAddAllRefAnswerV01(lsNotes);
        setAddLinksV01(lsLinks);

        CAppBASearchHistoryMngReqV03 coreData = new CAppBASearchHistoryMngReqV03();
        coreData.setCorrItems(lsNotes);
        coreData.setLinks(lsLinks);

        return coreData;
    }

    /**
     * Copies each shown link into a history link, keeping both the ref and the url as the item's
     * URL and storing the matching degree as a decimal string, for example 0.71 becomes "0.71".
     */
    private void setAddLinksV01(ArrayList<CAppBASearchHistoryLinkV01> lsLinks) {
        CAppBASearchHistoryLinkV01 link = null;
        for (CAppBARecvOnlineSearchExUrlV01 olLink : mlsOlSearchExurlGroup) {
            link = new CAppBASearchHistoryLinkV01();
            link.setType("");
            link.setContent(olLink.getMsgContent());
            link.setTitle(olLink.getSectionId());
            link.setRef(olLink.getUrl());
            link.setCurin(olLink.getCurIn());
            link.setClassNode(olLink.getClassNode());
            link.setClassNodeBrief(olLink.getClassNodeBrief());
            link.setSectionIdBrief(olLink.getSectionIdBrief());
            link.setMsgContentBrief(olLink.getMsgContentBrief());
            link.setUrl(olLink.getUrl());
            link.setMatchingDegree(new Double(olLink.getMatchDegree().doubleValue()).toString());

            lsLinks.add(link);
        }
    }

    /**
     * Each reference answer becomes an "RA" note in list order; the degree is stored as a string
     * so that the load path can parse it with new Double.
     */
    private void setAddAllRefAnswerV01(ArrayList<CAppBASearchHistoryNoteV01> lsNotes) {
        CAppBASearchHistoryNoteV01 note = null;
        for (CAppBARecvOnlineSearchDirectAnswerV01 refans : mlsOlSearchCorrAnswerGroup) {
            // 2. Add data to feature classes
            note = new CAppBASearchHistoryNoteV01();
            note.setNoteType("RA");
            note.setContent(refans.getMsgContent());
            note.setTitle(refans.getSectionId());
            note.setRef(refans.getUrl());
            note.setCurin(refans.getCurIn());
            note.setClassNode(refans.getClassNode());
            note.setClassNodeBrief(refans.getClassNodeBrief());
            note.setSectionIdBrief(refans.getSectionIdBrief());
            note.setMsgContentBrief(refans.getMsgContentBrief());
            note.setUrl(refans.getUrl());
            note.setMatchingDegree(new Double(refans.getdMatchDegree().doubleValue()).toString());

            lsNotes.add(note);
        }
    }

    /**
     * Adds nothing when the main answer is blank. The note is typed "G" only when the header text
     * starts with "Generated answer"; any other header gives "C".
     */
    private void setAddGenMostRefAnswerV01(ArrayList<CAppBASearchHistoryNoteV01> lsNotes) {
        String sMost = mstrMainAns.trim();
        if (sMost.length() == 0)
            return;

        // The note type is derived from the header text, which setGaHeadToStandardModeV01 sets to
        // "Generated answer:" in generative or AIG mode.
        String sType = mTvGaHead.getText().toString();
        boolean bGen = sType.startsWith("Generated answer");

        // 1. build main answer from the searching content
        CAppBASearchHistoryNoteV01 mostNote = new CAppBASearchHistoryNoteV01();
        // The trimmed text is stored, so leading and trailing whitespace of the shown answer are
        // not saved.
        mostNote.setContent(sMost);
        mostNote.setNoteType((bGen)?"G":"C");
        mostNote.setRef(this.mUrlAns);
        lsNotes.add(mostNote);
    }

    /**
     * Tapping the answer toggles between brief and full. If the displayed length equals the full
     * answer length, the full text is showing and the brief form is restored; otherwise the full
     * text is shown with clickable links. For example, a 2000-character answer shown briefly
     * expands on the first tap and shrinks on the next.
     */
    private void setSetupGaiWidgetV01() {
        mtvGeneratedResults = mView.findViewById(R.id.id_shrv01_grrsp);

        mtvGeneratedResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // full text shown: switch to brief, otherwise show full text with links
                    int mdisplayLen = mtvGeneratedResults.getText().length();
                    int mStrLen = mstrMainAns.length();
                    if (mdisplayLen == mStrLen) {// show summary
                        CAppUiCommonTextviewV01.setBriefTextviewByWordLimitV02(mtvGeneratedResults, mstrMainAns, 100);
                        return;
                    }

                    setContentAsLinktextToGeneratedTextV02(mstrMainAns);
                    // postInvalidate queues a redraw, so the link spans set above are drawn on the
                    // next frame.
                    mtvGeneratedResults.postInvalidate();
                }catch (Exception e){
                    Log.d("Error", String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void setSetupBaWidgetsV02() {
        setSetupWidgetsOnBaIntraModeV01();
    }

    /**
     * These in-space views are found before setSetupBaWidgetsV02 attaches the adapter and before
     * the visibility helpers, which only null-check them in setInvisualizeBaIntraWidgetsV01.
     */
    private void setSetupBaWidgetsV01() {
        mvBaintraDivider = mView.findViewById(R.id.id_shrv01_sp2);
        mtvParamindHead = mView.findViewById(R.id.id_shrv01_basearchtitle);
        mtvBasearchSummary = mView.findViewById(R.id.id_shrv01_basearchtitlesummary);
        mRecvFullSearchBrainIntra = mView.findViewById(R.id.id_shrv01_recvwBrainIntraList);
    }

    private boolean setSetupProfileWidgetsV01() {
        mTvOverview = mView.findViewById(R.id.id_shrv01_overview);
        mTvKeywords = mView.findViewById(R.id.id_shrv01_userrequest);
        // The keyword view first shows mCurin; population later replaces it with the record's
        // target.
        mTvKeywords.setText(mCurin);
        return true;
    }

    /**
     * Shows only the button of the named space. An unknown name shows the Online button and
     * returns false, while the four known names return true.
     */
    private boolean setToggleSearchSpaceIconOnSsV01(String sSpace) {
        switch (sSpace) {
            case "AIG":
                setSearchspaceToAIGV01();
                break;
            case "Online":
                setSearchspaceToOnlineV01();
                break;
            case "Public":
                setSearchspaceToPublicV01();
                break;
            case "Private":
                setSearchspaceToPrivateV01();
                break;
            default:
                setSearchspaceToOnlineV01();
                return false;
        }

        return true;
    }

    /**
     * The state line's minimum height follows its line count, capped at 10, so long state texts
     * grow the view up to ten lines.
     */
    private void setSetupStateDispV01() {
        mTvStateDisp = mView.findViewById(R.id.id_shrv01_statedisp);
        mTvStateDisp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This method is called every time the text in TextView changes
                // Adjust the min lines dynamically but don't exceed 10 lines
                int linesToDisplay = Math.min(mTvStateDisp.getLineCount(), 10);
                mTvStateDisp.setMinLines(linesToDisplay);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * There are two pairs of navigation icons. The back icons pop this page off the back stack;
     * the dashboard icons run cleanup, switch the host to the search-start page and select its
     * bottom-navigation item.
     */
    private void setSetupNavigatorV01() {
        mivGotosearchstart = (ImageView) mView.findViewById(R.id.id_shrv01_gotosearchstart);
        mivGotosearchstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // return to pre-fragment(I use fragment back stack to control navigation process)
                setSwitchFragmentBackV01();
            }
        });

        mivGotodashboard = (ImageView) mView.findViewById(R.id.id_shrv01_gotodashboard);
        mivGotodashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleanup runs before switching so the last learning target is cleared even though
                // the page is not popped.
                setTriggerClearnWorkV01();

                // set current fragment to search start
                ((MainActivity) getActivity()).setCurFragmentToSearchStart();

                // set the current fcous of the buttom navigator to search start
                ((MainActivity) getActivity()).setNavBottomSelectedItem(R.id.id_searchstart);
            }
        });

        // navigator 001
        ImageView iv001 = (ImageView) mView.findViewById(R.id.id_shrv01_gotosearchstart001);
        iv001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // return to pre-fragment(I use fragment back stack to control navigation process)
                setSwitchFragmentBackV01();
            }
        });

        iv001 = (ImageView) mView.findViewById(R.id.id_shrv01_gotodashboard001);
        iv001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTriggerClearnWorkV01();

                // set current fragment to search start
                ((MainActivity) getActivity()).setCurFragmentToSearchStart();

                // set the current fcous of the buttom navigator to search start
                ((MainActivity) getActivity()).setNavBottomSelectedItem(R.id.id_searchstart);
            }
        });
    }

    /**
     * The learning icon is hidden until population finds a main answer. A click checks that the
     * answer and the icon are visible, strips the answer and opens the topic page with it, without
     * sending any request.
     */
    private void setSetupGenRefAtlV02() {
        mivAtlGenRefAnswerVip01 = (ImageView) mView.findViewById(R.id.id_shrv01_ivAtlGa);
        mivAtlGenRefAnswerVip01.setVisibility(View.GONE);

        mivAtlGenRefAnswerVip01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check out if the target content is available and searchable
                setInitiateAtlReqV03();
            }
        });

        // hidden by default
        mivAtlGenRefAnswerVip01.setVisibility(View.INVISIBLE);

    }

    /**
     * Toggles between the plain answer text and a LaTeX rendering in the web view. Hiding loads an
     * empty page to drop the rendered content. Showing converts the full answer; an empty answer
     * gives a toast, and an empty conversion leaves both views unchanged.
     */
    private void setSetupLatexShowV01() {
        try {
            mwvAns = mView.findViewById(R.id.id_fsid001_wbAnsContent);

            mivShowLatex01 = mView.findViewById(R.id.id_shrv01_ivLatex);
            mivShowLatex01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mwvAns.getVisibility() == View.VISIBLE) {
                        mwvAns.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
                        mwvAns.setVisibility(View.GONE);
                        mtvGeneratedResults.setVisibility(View.VISIBLE);
                    } else {
                        if (mstrMainAns.length() == 0) {
                            Toast.makeText(getContext(), "No data found to show in latex format!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        String sData = CAppToolLatexV01.setBuildWebviewDataFormat(mstrMainAns);
                        if (sData.length() == 0)
                            return;

                        CAppWebviewClient.setSetupWebviewForLatexLinkV01(mwvAns, sData, getContext());

                        mwvAns.setVisibility(View.VISIBLE);
                        mtvGeneratedResults.setVisibility(View.GONE);
                    }
                }
            });
        }catch (Exception e){
            Log.d("Error", String.valueOf(e.getMessage()));
        }

    }

    /**
     * Opens the topic page with the stripped answer as its content; both checks show their own
     * popup before returning.
     */
    private void setInitiateAtlReqV03() {
        // init and verify parameters
        if (!setPreconditionCheckOnAtlRefAnswerV01())
            return;

        String sTarget = getStandardObjMsgOfRefGenanswerV01();
        if (sTarget == null)
            return;

        CFragmentAtlTopicV001 atlDetail = new CFragmentAtlTopicV001();
        atlDetail.setObjContent(sTarget);
        CAppUiElementOperation.setSwitchFragmentV1(getContext(), atlDetail, ((MainActivity)getActivity()).getCurFrag());

    }

    /**
     * Sends the stripped answer as an "atlnewmsgv01" learning request, whose reply arrives through
     * the handler as "atldcMsgMng".
     */
    private void setInitiateAtlReqV02() {
        // init and verify parameters
        if (!setPreconditionCheckOnAtlRefAnswerV01())
            return;

        String sTarget = getStandardObjMsgOfRefGenanswerV01();
        if (sTarget == null)
            return;

        // create atl request
        CAppBAAtlDcReq atlReq = new CAppBAAtlDcReq("atlnewmsgv01", "", "", sTarget);
        setSendAtlQueryV01(atlReq);
    }

    /**
     * Sets up the reference-answer list as horizontal and builds its first adapter tagged with the
     * record's meta, which therefore must be set already. The data space is set twice and the meta
     * value is the one that stays; after attaching, the request is replaced by mCurin. Population
     * later swaps in a new adapter when the record has reference answers.
     */
    private void setBuildRecvviewOfOnlinesearchDirectAnswerV01() {// setup correlated answers
        if (mRecyViewCorrAnswer == null)
            setSetupCorrWidgetsV01();

        LinearLayoutManager layoutManagetFullsearch = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyViewCorrAnswer.setLayoutManager(layoutManagetFullsearch);
        // Init adaptor
        mAdaptorCorrAnswer = new CAppBAOnlinesearchDirAnswerItemAdaptorV01(mlsOlSearchCorrAnswerGroup, getActivity());

        // tag current val
        CAppBASearchHistoryMngReqV12 baseInfo = searchHistoryDateItem.getMeta();
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setDataSpace(this.mCurSearchSpace);
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setChatId(baseInfo.getChatId());
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setRequest(baseInfo.getTarget());
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setQContext(baseInfo.getFocus());
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setDataSpace(baseInfo.getSearchSpace());
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setOption(baseInfo.getOption());
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setType(baseInfo.getType());
        // create adaptor
        mRecyViewCorrAnswer.setAdapter(mAdaptorCorrAnswer);

        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setRequest(mCurin);
    }

    /**
     * Wires the three follow-up icons. Each builds a second-level history object that holds the
     * record's meta plus one kind of content (the main answer, the reference answers or the
     * links), gives it to the chat-start fragment chosen by getInstOfFragmentChatStartV01 and
     * switches to that fragment.
     */
    private void setSetupFollowupChatV01() {
        setSetupFollowupAllV01();
        mivFollowupGenAns = (ImageView) mView.findViewById(R.id.id_shrv01_ivChatStartGeans);
        mivFollowupGenAns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getIfAnswerDataReadyToFollowupV01())
                    return;

                // build search history data
                CAppBASearchHistoryMngReqV02 data = new CAppBASearchHistoryMngReqV02();
                CAppBASearchHistoryMngReqV03 coreData = new CAppBASearchHistoryMngReqV03();

                // add meta information to shared data
                setAddMetaToSharedDataV01(data);

                // add answer data
                ArrayList<CAppBASearchHistoryNoteV01> lsNotes = setBuildNotesFromAnsV01(data);
                // An empty trimmed answer stops the jump after its toast; only a non-empty answer
                // is passed on.
                if (lsNotes == null || lsNotes.size() == 0) {
                    Toast.makeText(getContext(), "No data found to follow up!", Toast.LENGTH_LONG).show();
                    return;
                }

                // add notes to shared data
                coreData.setCorrItems(lsNotes);
                data.setCoreData(coreData);

                // Jump to next page
                getInst();
                // The chat-start fragment is the one the host keeps, after dropping it if it
                // belongs to another chat.
                CFragmentChatStartV01 nxtFragment = getInstOfFragmentChatStartV01();
                nxtFragment.setFollowUpData(data);

                // Notify parent to switch
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), nxtFragment,
                        ((MainActivity) getContext()).getCurFrag());

            }
        });

        mivFollowupRefAns = (ImageView) mView.findViewById(R.id.id_shrv01_ivChatOnRefAns);
        mivFollowupRefAns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getIfCorrDataReadyToFollowupV01())
                    return;

                // build search history data
                CAppBASearchHistoryMngReqV02 data = new CAppBASearchHistoryMngReqV02();
                CAppBASearchHistoryMngReqV03 coreData = new CAppBASearchHistoryMngReqV03();
                ArrayList<CAppBASearchHistoryNoteV01> lsNotes = new ArrayList<CAppBASearchHistoryNoteV01>();

                // add meta information to shared data
                setAddMetaToSharedDataV01(data);

                // add corr answers
                setAddCorrAnsToSharedDataV01(lsNotes, coreData);

                // add notes to shared data
                data.setCoreData(coreData);

                // Jump to next page
                getInst();
                CFragmentChatStartV01 nxtFragment = getInstOfFragmentChatStartV01();
                nxtFragment.setFollowUpData(data);

                // Notify parent to switch
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), nxtFragment,
                        ((MainActivity) getContext()).getCurFrag());
            }
        });

        mivFollowupLinks = (ImageView) mView.findViewById(R.id.id_shrv01_ivChatOnLink);
        mivFollowupLinks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getIfLinkReadyToFollowupV01())
                    return;

                // build search history data
                CAppBASearchHistoryMngReqV02 data = new CAppBASearchHistoryMngReqV02();
                CAppBASearchHistoryMngReqV03 coreData = new CAppBASearchHistoryMngReqV03();
                ArrayList<CAppBASearchHistoryLinkV01> lsLinks = new ArrayList<CAppBASearchHistoryLinkV01>();

                // add meta information to shared data
                setAddMetaToSharedDataV01(data);

                // add links
                CAppBASearchHistoryLinkV01 link = null;
                // Links are reduced to their brief content as title plus their URL; an item that
                // throws is logged and left out.
                for (CAppBARecvOnlineSearchExUrlV01 ulink : mlsOlSearchExurlGroup) {
                    try {
                        link = new CAppBASearchHistoryLinkV01();

                        link.setTitle(ulink.getMsgContentBrief());
                        link.setUrl(ulink.getUrl());
                        lsLinks.add(link);
                    } catch (Exception e) {
                        Log.d("Error", String.valueOf(e.getMessage()));
                    }
                }

                // add links to shared data
                coreData.setLinks(lsLinks);
                data.setCoreData(coreData);

                // Jump to next page
                CFragmentChatStartV01 nxtFragment = getInstOfFragmentChatStartV01();
                nxtFragment.setFollowUpData(data);

                // Notify parent to switch
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), nxtFragment,
                        ((MainActivity) getContext()).getCurFrag());
            }
        });
    }

    /**
     * Keeps the host's chat-start fragment only when it already holds follow-up data with the same
     * chat id as this record; otherwise the host's reference is reset. The return value is
     * whatever the host then reports.
     */
    private CFragmentChatStartV01 getInstOfFragmentChatStartV01() {
        // check out if the recorded chat start fragment belongs to this chat
        getInst();
        CFragmentChatStartV01 fs = mInst.getFragmentChatStartV01();
        if (fs == null || fs.getFollowUpData() == null){
            mInst.setFragmentChatStartV01(null);// reset data
        } else
        {
            String sChatId = fs.getFollowUpData().getChatId();
            CAppBASearchHistoryMngReqV12 meta = searchHistoryDateItem.getMeta();
            if (!meta.getChatId().equals(sChatId))
                mInst.setFragmentChatStartV01(null);// reset
        }

        return mInst.getFragmentChatStartV01();
    }

    /**
     * The type first chosen from the option ("gen" gives "G", anything else "RA") is then
     * overwritten by the meta type, so the note ends up typed as baseInfo.getType(). A blank
     * answer returns null after a toast.
     */
    private ArrayList<CAppBASearchHistoryNoteV01> setBuildNotesFromAnsV01(
            CAppBASearchHistoryMngReqV02 data) {
        ArrayList<CAppBASearchHistoryNoteV01> lsNotes = new ArrayList<CAppBASearchHistoryNoteV01>();
        CAppBASearchHistoryNoteV01 note = new CAppBASearchHistoryNoteV01();

        String sOption = data.getOption();
        if (sOption.contains("gen"))
            note.setNoteType("G");
        else
            note.setNoteType("RA");

        String sAns = mstrMainAns.trim();
        if (sAns.length() == 0) {
            Toast.makeText(getContext(), "No content found in answer!", Toast.LENGTH_LONG).show();
            return null;
        }

        // Add ans to conntent
        note.setContent(sAns);
        CAppBASearchHistoryMngReqV12 baseInfo = searchHistoryDateItem.getMeta();
        // Set note type
        String sType = baseInfo.getType();
        note.setNoteType(sType);

        lsNotes.add(note);

        return lsNotes;
    }

    /**
     * Copies chat id, type, target, focus, space and option from the record meta, so the chat page
     * sees the same context as the saved search.
     */
    private void setAddMetaToSharedDataV01(
            CAppBASearchHistoryMngReqV02 data) {
        CAppBASearchHistoryMngReqV12 baseInfo = searchHistoryDateItem.getMeta();

        data.setChatId(baseInfo.getChatId());
        data.setType(baseInfo.getType());
        data.setTarget(baseInfo.getTarget());
        data.setFocus(baseInfo.getFocus());
        data.setDataSpace(baseInfo.getSearchSpace());
        data.setOption(baseInfo.getOption());
    }

    /**
     * Each reference answer becomes an "RA" note with class node, content and title only; items
     * that throw are logged and skipped, and the list is stored as the core data's correlated
     * items.
     */
    private void setAddCorrAnsToSharedDataV01(
            ArrayList<CAppBASearchHistoryNoteV01> lsNotes,
            CAppBASearchHistoryMngReqV03 coreData
    ) {
        CAppBASearchHistoryNoteV01 note = null;
        for (CAppBARecvOnlineSearchDirectAnswerV01 canItem : mlsOlSearchCorrAnswerGroup) {
            try {
                note = new CAppBASearchHistoryNoteV01();
                note.setNoteType("RA");
                note.setClassNode(canItem.getClassNode());
                note.setContent(canItem.getMsgContent());
                note.setTitle(canItem.getSectionId());

                lsNotes.add(note);
            } catch (Exception e) {
                Log.d("Error", String.valueOf(e.getMessage()));
            }
        }

        // add notes to shared data
        coreData.setCorrItems(lsNotes);
    }

    /**
     * Requires the follow-up flag, a non-empty main answer and a loaded record; any failure shows
     * a toast and returns false.
     */
    private boolean getIfAnswerDataReadyToFollowupV01() {
        try {
            String sAns = mstrMainAns;
            if (!mIfFollowUpAvaialbe || sAns.length() == 0 || searchHistoryDateItem == null) {
                Toast.makeText(getContext(), "No reference answer found.", Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
            return false;
        }

        return true;
    }

    /**
     * Requires the follow-up flag, at least one reference answer and a loaded record.
     */
    private boolean getIfCorrDataReadyToFollowupV01() {
        try {
            if (!mIfFollowUpAvaialbe || mlsOlSearchCorrAnswerGroup == null || mlsOlSearchCorrAnswerGroup.size() == 0 || searchHistoryDateItem == null) {
                Toast.makeText(getContext(), "No reference answer found.", Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
            return false;
        }

        return true;
    }

    /**
     * Requires the follow-up flag, at least one link and a loaded record.
     */
    private boolean getIfLinkReadyToFollowupV01() {
        try {
            if (!mIfFollowUpAvaialbe || mlsOlSearchExurlGroup == null || mlsOlSearchExurlGroup.size() == 0 || searchHistoryDateItem == null) {
                Toast.makeText(getContext(), "No link data found.", Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
            return false;
        }

        return true;
    }

    private void setSetupFollowupAllV01() {
        metFollowupChat = (EditText) mView.findViewById(R.id.id_shrv01_etChatInput);
        mivFollowupChatStart = (ImageView) mView.findViewById(R.id.id_shrv01_ivChatFollowup);
        mivFollowupChatStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check our if the condition is enablt following
                if (!mIfFollowUpAvaialbe)
                    return;

                String sInput = metFollowupChat.getText().toString();
                sInput = CPfBaseString.setStripV01(sInput);
                if (sInput.isEmpty())
                    return;
            }
        });
    }

    /**
     * Copies the full answer, not the brief text on screen; the click is refused with a popup
     * unless both the answer view and the copy icon are visible.
     */
    private void setSetupCopyGenRefAnswerV01() {
        mivCopyGenRefAnswer01 = (ImageView) mView.findViewById(R.id.id_shrv01_ivcopyGenRefAnswer);
        mivCopyGenRefAnswer01.setVisibility(View.GONE);
        mivCopyGenRefAnswer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mtvGeneratedResults.getVisibility() != View.VISIBLE || (mivCopyGenRefAnswer01.getVisibility() != View.VISIBLE)) {
                    nmsgob.setPopupTipMsgBoxV001("No founding",
                            "No content found to copy", selfobj);
                    return;
                }
                CPfFacilityClipboard.setCopyToClipboardV1(getContext(), mstrMainAns);
                Toast.makeText(getContext(), "Content has been copied to clipboard", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Serialises the learning request, remembers its content as the learning target and starts it;
     * a false start result shows a popup. mGson is fetched from the host if it was not injected.
     */
    private void setSendAtlQueryV01(CAppBAAtlDcReq atlReq) {
        // Send request
        if (mGson == null) {
            // get json appr instance from main activity
            mGson = ((MainActivity) getActivity()).getGson();
        }

        String sStndObj = mGson.toJson(atlReq);

        // set triger atl flag
        mLastAtlTarget = atlReq.getStrContent();

        // fire samping request
        boolean bSetSampingStatus = setInitiateAtlRequestV01(sStndObj, true);
        if (!bSetSampingStatus)
            nmsgob.setPopupTipMsgBoxV001("Sending failed",
                    "Failed to start autonomous learning request!", selfobj);
    }

    /**
     * Progress length by learning type: "atlnewmsgv01" runs the bar over 30000 ms, and "atlnewmsg"
     * or any other type over 60000 ms.
     */
    private void setUpdateAtlUiChangeV01(String sAtlType) {
        switch (sAtlType) {
            case "atlnewmsg":
                setTriggerProgressBarV01(60000);
                break;
            case "atlnewmsgv01":
                setTriggerProgressBarV01(30000);
                break;
            default:
                setTriggerProgressBarV01(60000);
                break;
        }
    }

    /**
     * Binds the same view id as setSetupGenRefAtlV02 but sends an "atlnewmsg" learning request
     * instead of opening the topic page.
     */
    private void setSetupGenRefAtlV01() {
        mivAtlGenRefAnswer01 = (ImageView) mView.findViewById(R.id.id_shrv01_ivAtlGa);
        mivAtlGenRefAnswer01.setVisibility(View.GONE);
        mivAtlGenRefAnswer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check out if the target content is available and searchable
                if (!setPreconditionCheckOnAtlRefAnswerV01())
                    return;

                String sTarget = getStandardObjMsgOfRefGenanswerV01();
                if (sTarget == null)
                    return;

                // create atl request
                CAppBAAtlDcReq atlReq = new CAppBAAtlDcReq("atlnewmsg", "", "", sTarget);
                setSendAtlQueryV01(atlReq);
            }
        });

        // hidden by default
        mivAtlGenRefAnswer01.setVisibility(View.INVISIBLE);
    }

    /**
     * Learning is allowed only while the answer text and the learning icon are both visible;
     * population makes the icon visible once a main answer is found.
     */
    private boolean setPreconditionCheckOnAtlRefAnswerV01() {
        if (mtvGeneratedResults.getVisibility() != View.VISIBLE || mivAtlGenRefAnswerVip01.getVisibility() != View.VISIBLE) {
            nmsgob.setPopupTipMsgBoxV001("No founding",
                    "No content found for autonomous learning", selfobj);
            return false;
        }

        return true;
    }

    /**
     * Each toggle sets the flag and swaps the icon image; list mode and reference mode share the
     * list icon.
     */
    private void setToggleChatModeV01(boolean bOn) {
        if (bOn) {
            mbChatMode = true;
            mivChatMode.setImageResource(R.drawable.ic_chat001p02);
        } else {
            mbChatMode = false;
            mivChatMode.setImageResource(R.drawable.ic_list01);
        }
    }

    private void setToggleGenerativeModeV01(boolean bOn) {
        if (bOn) {
            mbGenerativeMode = true;
            mivGenerativeMode.setImageResource(R.drawable.ic_generative01);
        } else {
            mbGenerativeMode = false;
            mivGenerativeMode.setImageResource(R.drawable.ic_list01);
        }
    }

    private void setToggleFilterModeV01(boolean bOn) {
        if (bOn) {
            mbFilterMode = true;
            mivFilterMode.setImageResource(R.drawable.ic_filter001);
        } else {
            mbFilterMode = false;
            mivFilterMode.setImageResource(R.drawable.ic_filter002);
        }
    }

    private void setToggleDeepviewModeV01(boolean bOn) {
        if (bOn) {
            mbDeepview = true;
            mivDeepview.setImageResource(R.drawable.ic_deepview_002);
        } else {
            mbDeepview = false;
            mivDeepview.setImageResource(R.drawable.ic_deepview_001);
        }
    }

    // only the button of the current data space is shown
    private void setSearchspaceToOnlineV01() {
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

    // ================= Search Environment Utility ===============

    private void setShowHideWidgetOnContextV01() {

    }

    /**
     * Generative widgets are shown when generative mode is on or the settings' space is "AIG";
     * otherwise both the generative and the reference-answer parts are hidden.
     */
    private void setShowHideOnGenerativeModeV01(){
        if (mss.getIfGenerativeMode() || mss.getCurSearchSpace().equals("AIG"))
            setShowWidgetOnGenerativeModeV01();
        else
            setHideWidgetOnNonGenerativeModeV01();
    }

    private void setHideWidgetOnNonGenerativeModeV01(){
        setHideGenerativeWidgetsV01();
        setHideRefAnswerWidgetV01();
    }

    private void setHideRefAnswerWidgetV01(){
        mTvRaHead.setVisibility(View.GONE);
        mvIndAnsDivider.setVisibility(View.GONE);
        setInvisualizeCorrAnswerV01();
        mivFollowupGenAns.setVisibility(View.GONE);
        mivFollowupRefAns.setVisibility(View.GONE);
    }

    private void setInvisualizeCorrAnswerV01(){
        mRecyViewCorrAnswer.setVisibility(View.GONE);
    }

    private void setVisualizeCorrAnswerV01(){
        mRecyViewCorrAnswer.setVisibility(View.VISIBLE);
    }

    private void setHideGenerativeWidgetsV01(){
        mvGenDivider.setVisibility(View.GONE);
        mTvGaHead.setVisibility(View.GONE);
    }

    private void setShowWidgetOnGenerativeModeV01(){
        setShowGenerativeWidgetsV01();
        setShowRefAnswerWidgetV01();
    }

    private void setShowRefAnswerWidgetV01(){
        mTvRaHead.setVisibility(View.VISIBLE);
        mvIndAnsDivider.setVisibility(View.VISIBLE);
        setVisualizeCorrAnswerV01();
        mivFollowupGenAns.setVisibility(View.VISIBLE);
        mivFollowupRefAns.setVisibility(View.VISIBLE);
    }

    private void setShowGenerativeWidgetsV01(){
        mTvGaHead.setVisibility(View.VISIBLE);
        mvGenDivider.setVisibility(View.VISIBLE);
        mtvGeneratedResults.setVisibility(View.VISIBLE);
    }
    /**
     * Only the "Online" space shows the link list and its divider.
     */
    private void setShowHideOnOnlineOfflineV01(){
    if (!mCurSearchSpace.equals("Online"))
        setHideWidgetOnOfflineV02();
    else
        setShowWidgetOnOnlineV02();
}

    private void setShowWidgetOnOnlineV02() {
        mvExurlDivider.setVisibility(View.VISIBLE);
        mRecyViewExUrl.setVisibility(View.VISIBLE);
    }

    private void setHideWidgetOnOfflineV02(){
        mvExurlDivider.setVisibility(View.GONE);
        mRecyViewExUrl.setVisibility(View.GONE);
    }

    /**
     * Hides the progress bar only if it is showing.
     */
    private void setResetPartialUiWidgetStateV01(){
        // 1. reset progress bar
        if (pb.getVisibility() == View.VISIBLE)
            pb.setVisibility(View.GONE);
    }

    // ================= Search Call Chain Component ===============

    private void setTriggerRequestEntryV01(){

        // Based on user's config to check out if directly query the data
        if (!(mFormalSearchRequest && mCurSearchSpace.length() > 0 && mCurin.length() > 0))
            return;

        // now to send user searcher query to server
        setSendUserQueryV01();
    }
    /**
     * Sends mCurin as a full search and clears the formal-request flag, so the same entry does not
     * send twice.
     */
    private void setSendUserQueryV01(){
        // Send user query
        setSendFullSearchRequestV02(mCurin);

        // Reset following-up search indicators
        mFormalSearchRequest = false;
    }

    /**
     * Online shows answer, reference and link widgets and hides the in-space ones; every other
     * space does the reverse.
     */
    private void setUpdateUiOnQueryContextV01(){
        if (mCurSearchSpace.equals("Online"))
        {
            setVisualizeOnlineWidgetsV01();
            setInvisualizeBaIntraWidgetsV01();
        }else{
            setVisualizeBaintraWidgetsV01();
            setInvisualizeOnlineWidgetsV01();
        }
    }

    private void setInvisualizeOnlineWidgetsV01(){
        mtvGeneratedResults.setVisibility(View.GONE);

        setHideOnlineContentHeadV01();
        setHideOnlineSearchWidgetsV01();
    }

    private void setHideOnlineContentHeadV01(){
        mTvGaHead.setVisibility(View.GONE);
        mTvRaHead.setVisibility(View.GONE);
        mTvElHead.setVisibility(View.GONE);

        mtvGrrspSummary.setVisibility(View.GONE);
        mtvDiransSummary.setVisibility(View.GONE);
        mtvExurlSummary.setVisibility(View.GONE);
    }

    private void setVisualizeBaintraWidgetsV01(){
        mtvParamindHead.setVisibility(View.VISIBLE);
        mtvBasearchSummary.setVisibility(View.VISIBLE);
        mvBaintraDivider.setVisibility(View.VISIBLE);
    }

    private void setVisualizeOnlineWidgetsV01(){
        mTvGaHead.setVisibility(View.VISIBLE);
        mTvRaHead.setVisibility(View.VISIBLE);
        mTvElHead.setVisibility(View.VISIBLE);
        mtvGeneratedResults.setVisibility(View.VISIBLE);
        setVisualizeCorrAnswerV01();
        mRecyViewExUrl.setVisibility(View.VISIBLE);
        mvExurlDivider.setVisibility(View.VISIBLE);
        mivFollowupGenAns.setVisibility(View.VISIBLE);
        mivFollowupRefAns.setVisibility(View.VISIBLE);
    }

    /**
     * Null checks let this run even when the in-space views have not been looked up.
     */
    private void setInvisualizeBaIntraWidgetsV01(){
        if (mtvParamindHead != null)
            mtvParamindHead.setVisibility(View.GONE);

        if (mtvBasearchSummary != null)
            mtvBasearchSummary.setVisibility(View.GONE);

        if (mRecvFullSearchBrainIntra != null)
            mRecvFullSearchBrainIntra.setVisibility(View.GONE);

        if (mvBaintraDivider != null)
            mvBaintraDivider.setVisibility(View.GONE);
    }

    /**
     * Finds the reference-answer header, summary, divider and list;
     * setBuildRecvviewOfOnlinesearchDirectAnswerV01 calls this itself if the list field is still
     * null.
     */
    private void setSetupCorrWidgetsV01(){
        mTvRaHead = mView.findViewById(R.id.id_shrv01_diranswer);
        mtvDiransSummary  = mView.findViewById(R.id.id_shrv01_diranswersummary);
        mvIndAnsDivider = mView.findViewById(R.id.id_shrv01_sp5);
        mRecyViewCorrAnswer = (RecyclerView) mView.findViewById(R.id.id_shrv01_recvwBrainOnlinesearchCorrAnswer);
    }

    private void setSetupOnlineWidgetsV02(){
        setSetupWidgetsOnOnlineModeV01();
    }

    /**
     * Finds the link divider, header, summary and list used by the link helpers.
     */
    private void setSetupOnlineWidgetsV01(){
        mvExurlDivider = mView.findViewById(R.id.id_shrv01_sp6);
        mTvElHead = mView.findViewById(R.id.id_shrv01_exurl);
        mtvExurlSummary = mView.findViewById(R.id.id_shrv01_exurlsummary);
        mRecyViewExUrl = (RecyclerView) mView.findViewById(R.id.id_shrv01_recvwBrainOnlinesearchRefUrl);
    }

    /**
     * The mode icons do not change any mode on this page; each click only reports the current flag
     * in a toast. The help icon opens the search-option page.
     */
    private void setSetupSearchOptionWidgetsV01(){
        // Chat mode
        mivChatMode = (ImageView) mView.findViewById(R.id.id_shrv01_ivChatMode);
        mivChatMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String label = "chat mode is ";
                if (mbChatMode)
                    label += "On";
                else
                    label += "Off";

                Toast.makeText(getContext(), label, Toast.LENGTH_LONG).show();
            }
        });

        // Generative mode
        mivGenerativeMode = (ImageView) mView.findViewById(R.id.id_shrv01_ivGenerativeMode);
        mivGenerativeMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String label = "Generative mode is ";
                if (mbGenerativeMode)
                    label += "On";
                else
                    label += "Off";

                Toast.makeText(getContext(), label, Toast.LENGTH_LONG).show();
            }
        });

        // Filter mode
        mivFilterMode = (ImageView) mView.findViewById(R.id.id_shrv01_ivNoFilterMode);
        mivFilterMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String label = "Filter mode is ";
                if (mbFilterMode)
                    label += "On";
                else
                    label += "Off";

                Toast.makeText(getContext(), label, Toast.LENGTH_LONG).show();
            }
        });

        mivDeepview = (ImageView) mView.findViewById(R.id.id_shrv01_ivDeepView);

        // Option Help
        mivHelpOption = (ImageView) mView.findViewById(R.id.id_shrv01_tip_option);
        mivHelpOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CFragmentDocSearchOptionV01 searchOptionDoc = new CFragmentDocSearchOptionV01();
                CAppUiElementOperation.setSwitchFragmentV1(getContext(),
                        searchOptionDoc, mInst.getCurFrag());
            }
        });
    }

    /**
     * The space tip and the four space buttons all do the same thing: show the current space in a
     * popup, then open the data-space help page.
     */
    private void setSetupSearchSpaceV01(){
        mtvDsTip = mView.findViewById(R.id.id_shrv01_tipSpace);
        mtvDsTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowCurDataSpaceV01();
                setShowSupportOnCurrentDataSpaceV01();
            }
        });

        mssOnline = mView.findViewById(R.id.id_shrv01_tab_button_online);
        mssOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowCurDataSpaceV01();
                setShowSupportOnCurrentDataSpaceV01();
            }
        });

        mssPublic = mView.findViewById(R.id.id_shrv01_tab_button_pub);
        mssPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowCurDataSpaceV01();
                setShowSupportOnCurrentDataSpaceV01();
            }
        });

        mssPrivate = mView.findViewById(R.id.id_shrv01_tab_button_private);
        mssPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowCurDataSpaceV01();
                setShowSupportOnCurrentDataSpaceV01();
            }
        });

        mssAIG = mView.findViewById(R.id.id_shrv01_tab_button_AIG);
        mssAIG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowCurDataSpaceV01();
                setShowSupportOnCurrentDataSpaceV01();
            }
        });
    }

    /**
     * Only the four listed space names produce a popup; "Htg", an empty name or any other value
     * shows nothing.
     */
    private void setShowCurDataSpaceV01(){
        switch (mCurSearchSpace){
            case "AIG":
            case "Private":
            case "Public":
            case "Online":
                nmsgob.setPopupTipMsgBoxV001("Current Data Space", mCurSearchSpace, selfobj);
                break;
        }
    }

    /**
     * Always switches to the help page, even when no popup was shown.
     */
    private void setShowSupportOnCurrentDataSpaceV01(){
        CFragmentDocSsV01 nxtFragment = new CFragmentDocSsV01();
        CAppUiElementOperation.setSwitchFragmentV1(getContext(), nxtFragment, mInst.getCurFrag());
    }

    private void setSetupOnlineSearcherHeaderV01(){

    }

    private void setSetupGaiControlV01(){
        mivStop = mView.findViewById(R.id.id_shrv01_stop);
    }

    private void setHideOnlineSearchWidgetsV01(){
        setInvisualizeCorrAnswerV01();
        mRecyViewExUrl.setVisibility(View.GONE);
        mvIndAnsDivider.setVisibility(View.GONE);
        mvExurlDivider.setVisibility(View.GONE);
        mivFollowupGenAns.setVisibility(View.GONE);
    }

    private void setHideBaIntraSearchWidgetV01(){
        mRecvFullSearchBrainIntra.setVisibility(View.GONE);
    }

    /**
     * The stop icon is switched to its active image only when the state text mentions "phase F" or
     * "phase E" and generative mode is on.
     */
    private void setShowGeneratingStopWidgetV01(String sRespState){
        if ( !(  (sRespState.contains("phase F") || sRespState.contains("phase E"))
                && mss.getIfGenerativeMode()  ) )

            return;


        setEnableStopGeneratingButtonV01();
    }

    /**
     * The two stop-icon images mark the active and idle states; setUpdateRespStateV01 restores the
     * idle one on every state change.
     */
    private void setEnableStopGeneratingButtonV01(){
        mivStop.setImageResource(R.drawable.ic_cancel_01);
    }

    private void setDisableStopGeneratingButtonV01(){
        mivStop.setImageResource(R.drawable.id_shrv01_cancel);
    }


    /**
     * Shows or hides every view in the generated-answer group together.
     */
    private void setVisulizeWidgetsOfGenerativeAnswerV01(){
        ArrayList<View> lsGenAnsWidgets = getAllWidgetsOfGenerativeAnswerV01();
        for (View ev : lsGenAnsWidgets){
            ev.setVisibility(View.VISIBLE);
        }
    }

    private void setInvisulizeWidgetsOfGenerativeAnswerV01(){
        ArrayList<View> lsGenAnsWidgets = getAllWidgetsOfGenerativeAnswerV01();
        for (View ev : lsGenAnsWidgets){
            ev.setVisibility(View.GONE);
        }
    }
    /**
     * Hides the state line without clearing its text.
     */
    private void setInvisualizeStateDispV01(){
        mTvStateDisp.setVisibility(View.GONE);
    }

    /**
     * Clears the state text and then hides the line; the clear step also restores the idle stop
     * icon.
     */
    private void setShadownStatusTipsV01(){
        setUpdateRespStateV01("");
        setInvisualizeStateDispV01();
    }

    /**
     * Shows or hides the reference-answer header, list and divider together.
     */
    private void setVisulizeWidgetsOfDirectAnswerV01(){
        ArrayList<View> lsGenAnsWidgets = getAllWidgetsOfDirectAnswerV01();
        for (View ev : lsGenAnsWidgets){
            ev.setVisibility(View.VISIBLE);
        }
    }

    private void setInvisulizeWidgetsOfDirectAnswerV01(){
        ArrayList<View> lsGenAnsWidgets = getAllWidgetsOfDirectAnswerV01();
        for (View ev : lsGenAnsWidgets){
            ev.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the link list and its divider together.
     */
    private void setVisulizeWidgetsOfExurlV01(){
        ArrayList<View> lsExlinkWidget = new ArrayList<View>();

        lsExlinkWidget.add(mRecyViewExUrl);
        lsExlinkWidget.add(mvExurlDivider);

        for (View ev : lsExlinkWidget){
            ev.setVisibility(View.VISIBLE);
        }
    }

    private void setInvisulizeWidgetsOfExurlV01(){
        ArrayList<View> lsExlinkWidget = new ArrayList<View>();

        lsExlinkWidget.add(mRecyViewExUrl);
        lsExlinkWidget.add(mvExurlDivider);

        for (View ev : lsExlinkWidget){
            ev.setVisibility(View.GONE);
        }
    }

    /**
     * Strips blanks and removes newlines from the full answer. For example " a\nb " becomes "ab"
     * if setStripV01 trims the ends and setStripV02 removes "\n". An empty result shows a popup
     * and returns null.
     */
    private String getStandardObjMsgOfRefGenanswerV01(){
        // 1. get answer
        // 2. eliminate blank and new line character
        String sTarget = CPfBaseString.setStripV01(mstrMainAns);
        sTarget = CPfBaseString.setStripV02(sTarget, "\n");
        if (sTarget.length() == 0){
            nmsgob.setPopupTipMsgBoxV001("No founding",
                    "No content found for in answer", selfobj);
            return null;
        }

        return sTarget;
    }

    /**
     * The generated-answer group: summary, text, header, divider, copy icon, both learning icons
     * and the follow-up icon.
     */
    private ArrayList<View> getAllWidgetsOfGenerativeAnswerV01(){
        ArrayList<View> lsGonAnsWidget = new ArrayList<View>();

        lsGonAnsWidget.add(mtvGrrspSummary);
        lsGonAnsWidget.add(mtvGeneratedResults);
        lsGonAnsWidget.add(mtvGrrspSummary);
        lsGonAnsWidget.add(mTvGaHead);

        lsGonAnsWidget.add(mvGenDivider);
        lsGonAnsWidget.add(mivCopyGenRefAnswer01);
        lsGonAnsWidget.add(mivAtlGenRefAnswer01);
        lsGonAnsWidget.add(mivAtlGenRefAnswerVip01);
        lsGonAnsWidget.add(mivFollowupGenAns);

        return lsGonAnsWidget;
    }

    /**
     * The reference-answer group: header, list and divider.
     */
    private ArrayList<View> getAllWidgetsOfDirectAnswerV01(){
        ArrayList<View> lsGonAnsWidget = new ArrayList<View>();
        lsGonAnsWidget.add(mTvRaHead);
        lsGonAnsWidget.add(mRecyViewCorrAnswer);
        lsGonAnsWidget.add(mvIndAnsDivider);

        return lsGonAnsWidget;
    }

    /**
     * Pops the back stack and runs pending transactions at once, so the previous page is restored
     * before the click returns.
     */
    private void setSwitchFragmentBackV01(){
        FragmentManager fm = getFragmentManager();
        fm.popBackStack();
        fm.executePendingTransactions();
    }

    private void setSetupWidgetsOnOnlineModeV01(){

    }

    private void setVisualizeOnlineWidgetsV02(){
        setHideOnlineContentHeadV01();
        mtvGeneratedResults.setVisibility(View.GONE);
        setInvisualizeCorrAnswerV01();
        mRecyViewExUrl.setVisibility(View.GONE);
    }

    /**
     * Vertical in-space list whose adapter receives the host and the record's meta (space, target,
     * chat id, focus, option, type); it reads searchHistoryDateItem, which must be set.
     */
    private void setSetupWidgetsOnBaIntraModeV01(){
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecvFullSearchBrainIntra.setLayoutManager(manager);
        mFsBrainIntraAdaptor = new CAppBAFullsearchItemAdaptorV01(mlsBaSearchData, getActivity());

        CAppBASearchHistoryMngReqV12 baseInfo = searchHistoryDateItem.getMeta();
        ((CAppBAFullsearchItemAdaptorV01) mFsBrainIntraAdaptor).setInstV01(getInst());
        ((CAppBAFullsearchItemAdaptorV01) mFsBrainIntraAdaptor).setDataSpace(baseInfo.getSearchSpace());
        ((CAppBAFullsearchItemAdaptorV01) mFsBrainIntraAdaptor).setRequest(baseInfo.getTarget());
        ((CAppBAFullsearchItemAdaptorV01) mFsBrainIntraAdaptor).setChatId(baseInfo.getChatId());
        ((CAppBAFullsearchItemAdaptorV01) mFsBrainIntraAdaptor).setContext(baseInfo.getFocus());
        ((CAppBAFullsearchItemAdaptorV01) mFsBrainIntraAdaptor).setOption(baseInfo.getOption());
        ((CAppBAFullsearchItemAdaptorV01) mFsBrainIntraAdaptor).setType(baseInfo.getType());
        mRecvFullSearchBrainIntra.setAdapter(mFsBrainIntraAdaptor);
    }

    /**
     * Sets the reference-answer scroll offset so that setScrollToTargetViewV02 scrolls to 3000 -
     * 2700 = 300, after a 300 ms delay.
     */
    private void setScrollToTop(){
        // offsets for scrolling to the top of the ScrollView
        miScroll2ndOffsetDirect = 2700;
        miDelayMillis = 300;

    }

    /**
     * First call only: the reference-answer target becomes 3000 - 2000 = 1000, with a 300 ms
     * delay.
     */
    private void setScrollToRefAnswerWidgetV01(){
        if (mbIfScrolledToDirectAnswer)
            return;

        mbIfScrolledToDirectAnswer = true;
        miScroll2ndOffsetDirect = 2000;
        miDelayMillis = 300;

    }

    /**
     * First call only: the link target becomes 3000 - 3000 = 0, with a 300 ms delay.
     */
    private void setScrollToUrlWidgetV01(){
        if (mbIfScrolledToLink)
            return;

        mbIfScrolledToLink = true;
        miScroll2ndOffsetUrl = 3000;
        miDelayMillis = 300;
    }

    /**
     * Posts a delayed scroll to the view using the link offset. The handler is created lazily with
     * new Handler(), which binds to the calling thread's looper, so the first call must come from
     * a thread that has one.
     */
    private void setScrollToTargetViewV01(View objView){

        Runnable scrollRunnable = new Runnable() {
            public void run() {
                CAppUiGeneralScrollV01.setScrollToObjWidgetV01(mScrollview,
                        objView,
                        miOffset-miScroll2ndOffsetUrl);
            }};

        if (mHdlFacility == null)
            mHdlFacility = new Handler();

        mHdlFacility.postDelayed(scrollRunnable, miDelayMillis);
    }

    /**
     * Same as the link version but uses the reference-answer offset.
     */
    private void setScrollToTargetViewV02(View objView){

        Runnable scrollRunnable = new Runnable() {
            public void run() {
                CAppUiGeneralScrollV01.setScrollToObjWidgetV01(mScrollview,
                        objView,
                        miOffset-miScroll2ndOffsetDirect);
            }};

        if (mHdlFacility == null)
            mHdlFacility = new Handler();

        mHdlFacility.postDelayed(scrollRunnable, miDelayMillis);
    }

    /**
     * Puts the text into the answer view with embedded URLs made clickable through
     * mUrlClickHandler.
     */
    private void setContentAsLinktextToGeneratedTextV02(String sAnswer){
        CAppLinkViewParamV01 oaParam = new CAppLinkViewParamV01(sAnswer, mtvGeneratedResults, mUrlClickHandler);
        CAppClickableLinkManager.setCreateEmbeddedUrlsV01(oaParam);
    }

    /**
     * Resets the bar to 0 and animates it to 95 over the given duration, so it never shows
     * complete; the reply handlers hide it. The animator field is nulled before it is passed in.
     */
    private void setTriggerProgressBarV01(int miDuration){
        // 1. show bar
        pb.setVisibility(View.VISIBLE);

        // 2. animate
        pb.setProgress(0); // Reset the progress
        mObjectAnimator = null;
        CAppUiProgressbarAnimationV01.setAnimateProgressV02(pb, mObjectAnimator, miDuration, 0, 95, 95);
    }

    /**
     * Estimated wait: base 2000 ms, 8000 ms for Online, plus 5000 ms in generative mode, plus 8000
     * ms for deep view on Online only. For example Online with generative and deep view gives
     * 21000 ms, and Public with generative gives 7000 ms.
     */
    private void setCommenceAdaptiveProgressbarV01(){
        int iDuration = setBaseDuration();
        iDuration = setConsiderGenerativeDurationV01(iDuration);
        iDuration = setConsiderDeepviewV01(iDuration);
        setTriggerProgressBarV01(iDuration);
    }

    private int setConsiderDeepviewV01(int iBaseDuration){
        if (mCurSearchSpace.equals("Online") && mss.getIfDeepview())
            iBaseDuration += 8000;

        return iBaseDuration;
    }

    private int setConsiderGenerativeDurationV01(int iBaseDuration){
        if (mss.getIfGenerativeMode())
            iBaseDuration += 5000;

        return iBaseDuration;
    }

    private int setBaseDuration(){
        int iDuration = 2000;
        if (mCurSearchSpace.equals("Online"))
            iDuration = 8000;

        return iDuration;
    }

    /**
     * Every newline in the answer is doubled: split with limit -1 keeps trailing empty parts, so
     * "a\nb\n" becomes "a\n\nb\n\n". The text is shown with a "link:" line and its URL. The
     * summary reads "N characters" unless the answer is empty and generative mode is off, which
     * leaves "Not Applicable". mUrlAns is set to the URL, or cleared when the URL is empty.
     */
    private void setUpdateWidgetsOfGenerativeAnswerV01(CAppBaRespMostPossibleAnswer oAnswer){
        String sMsg = String.join("\n\n", oAnswer.strAnswer.split("\n", -1));
        if (sMsg.length() == 0 && !mss.getIfGenerativeMode())
            mtvGrrspSummary.setText("Not Applicable");

        String sUrl = oAnswer.getStrRefUrl();
        setContentAsLinktextToGeneratedTextV02(sMsg + "\n\nlink: \n" + sUrl);

        mtvGeneratedResults.postInvalidate();
        if (sMsg.length() > 0 || mss.getIfGenerativeMode())
            mtvGrrspSummary.setText(new Integer(sMsg.length()).toString() + " characters");
        setGaHeadToStandardModeV01();

        if (sUrl.length() > 0)
            this.mUrlAns = sUrl;
        else
            this.mUrlAns = "";
    }

    /**
     * Streams a chunk of generated text. If the preview typing effect is still running it is
     * stopped and the main answer is cleared, so the first streamed chunk replaces the preview.
     * Each character is appended to both the view and mstrMainAns, with every newline doubled, and
     * the tail check runs after the chunk.
     */
    private void setUpdateGenerativeRespV01(String sMsg){
        if (!mEffectSignalV01.ifStop()){//continue
            setIntermediateTextShowToStopV01();
            setMainAnsContentV01("");
        }

        setEnableStopGeneratingButtonV01();
        for (int i = 0; i < sMsg.length(); i++) {
            char mChar = sMsg.charAt(i);

            mtvGeneratedResults.append(String.valueOf(mChar)); // Append the next character
            mstrMainAns += String.valueOf(mChar);
            if (mChar == '\n'){
                mtvGeneratedResults.append(String.valueOf(mChar));
                mstrMainAns += String.valueOf(mChar);
            }

            mtvGeneratedResults.postInvalidate();
        }

        setPreventTailBitingInGenerativeContentV01();
    }

    /**
     * Outside chat mode the whole generated-answer group is hidden; in chat mode it is shown and
     * filled from the final answer.
     */
    private void setUpdateFinalGenerativeAnswerV01(CAppBaRespMostPossibleAnswer myAnswer){
        if (!mss.getIfChatmode()) {
            setInvisulizeWidgetsOfGenerativeAnswerV01();
        }else {
            setVisulizeWidgetsOfGenerativeAnswerV01();
            setUpdateWidgetsOfGenerativeAnswerV01(myAnswer);
        }
    }

    /**
     * A progress update carries its state text as the first array element; it becomes the state
     * line and may enable the stop icon.
     */
    private void setHandleProgressUpdateV01(JSONArray lsCandidate) throws JSONException {
        String sRespContent = lsCandidate.getString(0);

        setUpdateRespStateV01(sRespContent);
        setShowGeneratingStopWidgetV01(sRespContent);
    }

    /**
     * Full link update: the list is cleared and refilled from the JSON array, then the adapter
     * (reused if one exists) is set again so the list view rebinds to the new items.
     */
    private void setHandleLinkUpdateV01(JSONArray lsCandidate) throws JSONException {
        TypeToken<CAppBaSearchOnlineRespExRef> oaOverviewToken = new TypeToken<CAppBaSearchOnlineRespExRef>() {};
        mlsOlSearchExurlGroup.clear();

        // update presentation
        setAddingNewUrlDataV02(lsCandidate, oaOverviewToken.getType());

        // notify change
        setEnsureExUrlAdaptorV01();
        mRecyViewExUrl.setAdapter(mAdaptorExUrl);
    }

    /**
     * Builds the link adapter, with the record's meta, when there is none yet.
     */
    private void setEnsureExUrlAdaptorV01() {
        // Returning early keeps the existing adapter, which still holds mlsOlSearchExurlGroup
        // because that list is only ever cleared and refilled.
        if (mAdaptorExUrl != null) return;
        CAppBASearchHistoryMngReqV12 baseInfo = searchHistoryDateItem.getMeta();
        mRecyViewExUrl.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdaptorExUrl = new CAppBAOnlinesearchExUrlItemAdaptorV01(mlsOlSearchExurlGroup, getActivity());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01) mAdaptorExUrl).setChatId(baseInfo.getChatId());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01) mAdaptorExUrl).setRequest(baseInfo.getTarget());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01) mAdaptorExUrl).setQContext(baseInfo.getFocus());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01) mAdaptorExUrl).setDataSpace(baseInfo.getSearchSpace());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01) mAdaptorExUrl).setOption(baseInfo.getOption());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01) mAdaptorExUrl).setType(baseInfo.getType());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01) mAdaptorExUrl).setInst(mInst);
    }

    /**
     * Each record is parsed as the older link type and tagged with mCurin and an empty class node,
     * with no matching degree.
     */
    private void setAddingNewUrlDataV02(JSONArray lsCandidate,
                                      Type type)
            throws JSONException {
        for ( int i = 0; i < lsCandidate.length(); ++i) {
            JSONObject rec = lsCandidate.getJSONObject(i);
            CAppBaSearchOnlineRespExRef newItem = mGson.fromJson(String.valueOf( rec ), type);

            CAppBARecvOnlineSearchExUrlV01 newUrl = new
                CAppBARecvOnlineSearchExUrlV01(mCurin, "", newItem.getTitle(),
                    newItem.getBody(), newItem.getRefUrl());
            mlsOlSearchExurlGroup.add(newUrl);
        }
    }

    /**
     * Same as V02 but for the newer link type, which also carries a match value.
     */
    private void setAddingNewUrlDataV01(JSONArray lsCandidate,
                                        Type type)
            throws JSONException {
        for ( int i = 0; i < lsCandidate.length(); ++i) {
            JSONObject rec = lsCandidate.getJSONObject(i);
            CAppBaSearchOnlineRespExRefV01 newItem = mGson.fromJson(String.valueOf( rec ), type);

            CAppBARecvOnlineSearchExUrlV01 newUrl = new
                    CAppBARecvOnlineSearchExUrlV01(mCurin, "", newItem.getStrTitle(),
                    newItem.getStrBody(), newItem.getStrRefUrl(), newItem.getMatch());
            mlsOlSearchExurlGroup.add(newUrl);
        }
    }

    /**
     * Incremental link update: unlike the full update, the list is not cleared, so new links are
     * appended after the ones already shown.
     */
    private void setHandleLinkUpdateV02(JSONArray lsCandidate) throws JSONException {
        TypeToken<CAppBaSearchOnlineRespExRefV01> oaOverviewToken = new TypeToken<CAppBaSearchOnlineRespExRefV01>() {};

        // update presentation
        setAddingNewUrlDataV01(lsCandidate, oaOverviewToken.getType());

        // notify change
        setEnsureExUrlAdaptorV01();
        mRecyViewExUrl.setAdapter(mAdaptorExUrl);
    }

    /**
     * Shows the link widgets when there are links, and rebuilds the list from the final reply
     * unless a streamed link update already set mbIfLinkUpdated.
     */
    private void setUpdateUrlWidgetsV01(String sCurIn, ArrayList<CAppBaSearchOnlineRespExRef> lsCorrCan){
        // update state
        if (lsCorrCan.size() > 0)
            setVisulizeWidgetsOfExurlV01();

        // update presentation
        if (!mbIfLinkUpdated) {
            setHandleLinkUpdateV02(sCurIn, lsCorrCan);
            setEnsureExUrlAdaptorV01();
            mRecyViewExUrl.setAdapter(mAdaptorExUrl);
        }
    }

    /**
     * Same as V01 but for the newer link type with match values.
     */
    private void setUpdateUrlWidgetsV02(String sCurIn, ArrayList<CAppBaSearchOnlineRespExRefV01> lsCorrCan){
        // update state
        if (lsCorrCan.size() > 0)
            setVisulizeWidgetsOfExurlV01();

        // update presentation
        if (!mbIfLinkUpdated) {
            setHandleLinkUpdateV03(sCurIn, lsCorrCan);
            setEnsureExUrlAdaptorV01();
            mRecyViewExUrl.setAdapter(mAdaptorExUrl);
        }
    }

    /**
     * Rebuilds the link list from the newer type; an item that throws is printed and skipped.
     */
    private void setHandleLinkUpdateV03(String sCurIn, ArrayList<CAppBaSearchOnlineRespExRefV01> lsCandidate) {
        mlsOlSearchExurlGroup.clear();
        CAppBARecvOnlineSearchExUrlV01 currUrlItem = null;
        CAppBaSearchOnlineRespExRefV01 newItem = null;
        for ( int i = 0; i < lsCandidate.size(); ++i) {
            try {
                newItem = lsCandidate.get(i);
                String sUrl = newItem.getStrRefUrl();
                currUrlItem = new
                        CAppBARecvOnlineSearchExUrlV01(sCurIn, "", newItem.getStrTitle(),
                        newItem.getStrBody(), sUrl, newItem.getMatch());
                mlsOlSearchExurlGroup.add(currUrlItem);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Rebuilds the link list from the older type without match values; items that throw are
     * skipped.
     */
    private void setHandleLinkUpdateV02(String sCurIn, ArrayList<CAppBaSearchOnlineRespExRef> lsCandidate) {
        mlsOlSearchExurlGroup.clear();
        CAppBARecvOnlineSearchExUrlV01 currUrlItem = null;
        CAppBaSearchOnlineRespExRef newItem = null;
        for ( int i = 0; i < lsCandidate.size(); ++i) {
            try {
                newItem = lsCandidate.get(i);
                String sUrl = newItem.getRefUrl();
                currUrlItem = new
                        CAppBARecvOnlineSearchExUrlV01(sCurIn, "", newItem.getTitle(),
                        newItem.getBody(), sUrl);
                mlsOlSearchExurlGroup.add(currUrlItem);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Outside chat mode the generated-answer group is hidden; in chat mode the answer is shown
     * with clickable links.
     */
    private void setUpdateGenMostCorrAnswerV01(String sMost){
        if (!mss.getIfChatmode())
            setInvisulizeWidgetsOfGenerativeAnswerV01();
        else{
            setVisulizeWidgetsOfGenerativeAnswerV01();
            setContentAsLinktextToGeneratedTextV02(sMost);
            mtvGeneratedResults.postInvalidate();
        }
    }

    /**
     * The preview runs only in generative mode and only when there is at least one reference
     * answer to build it from.
     */
    private void setTriggerSGenerativeAnswerV01() throws InterruptedException {
        if (!(mss.getIfGenerativeMode() && mlsOlSearchCorrAnswerGroup.size() > 0))
            return; // customized not to show generative even if config on generative content

        setSGenerateAnswerV01();
    }

    /**
     * Builds a typed preview from all reference answers, numbered from 0, for example "No.0
     * reference answer: \n<text>\n\nNo.1 reference answer: \n<text>\n\n". The estimated time is
     * ceil(first answer length / speed unit) * time unit, with 0 replaced by one time unit; for
     * example 250 characters with a speed of 100 and a time of 2 give ceil(2.5) * 2 = 6.
     */
    private void setSGenerateAnswerV01(){
        // 1. Set head caption to generative caption
        mTvGaHead.setText("Reference answer in building:");

        // 2. Collect correlated answers into a long string
        String sCaption = "";
        String sMsg = "";
        StringBuilder oRretring = new StringBuilder();
        for(int i = 0; i <= (mlsOlSearchCorrAnswerGroup.size()-1); ++i) {
            CAppBARecvOnlineSearchDirectAnswerV01 refansItem = mlsOlSearchCorrAnswerGroup.get(i);

            sCaption = "No." + i + " reference answer: \n";
            oRretring.append(sCaption);
            sMsg = refansItem.getMsgContent() + "\n\n";
            oRretring.append(sMsg);
        }

        sCaption = oRretring.toString();

        // set answer content
        // firstly generate the parameter
        int iSpeed = CAppBAConfiguration.getGenerativeSpeedUnit(); // used to obtain how long a recycle effect will be
        int iTime = CAppBAConfiguration.getGenerativeTimeUnit(); // used to obtain how long a recycle effect will be
        Double dTimeS = Math.ceil((mlsOlSearchCorrAnswerGroup.get(0).getMsgContent().length() * 1.0 / iSpeed));
        Double dTime = dTimeS*iTime;
        Integer iTimefn = Integer.valueOf(dTime.intValue());
        if (iTimefn == 0)
            iTimefn = iTime;

        // estimated period, not applied: a fixed period is used below
        Integer iPeriod = 1000*iTimefn/sCaption.length();
        // build tag to stop effect
        mEffectSignalV01.setIfStop(false);// not stop

        // set period
        mEffectSignalV01.setPeriod(50);
        // Both periods are fixed at 50, whatever the estimate above.
        mEffectSignalV01.setStartPeriod(50); // for smooth visualization

        mEffectSignalV01.setMsg(sCaption);

        // trigger the typing effect
        setVisulizeWidgetsOfGenerativeAnswerV01();
        // The typing effect writes into the same answer view that streamed text later appends to;
        // setUpdateGenerativeRespV01 stops this effect when the first chunk arrives.
        CAppUiEffectTextTypeV01.showTypingEffectV2(mtvGeneratedResults, mEffectSignalV01);
    }

    /**
     * Hands the current list to the reference-answer adapter, which is cast to its concrete type,
     * redraws it and shows the list.
     */
    private void setNotifyChangeOfRecyCorrAnswerV01(){
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer).setListItems(mlsOlSearchCorrAnswerGroup);
        mAdaptorCorrAnswer.notifyDataSetChanged();

        //  change ui
        setVisualizeCorrAnswerV01();
    }

    /**
     * Outside chat mode the reference-answer group is hidden and nothing is rebuilt; in chat mode
     * the list is rebuilt from the final reply unless a streamed update already filled it.
     */
    private void setUpdateDirectAnswerV01(String sCurIn, ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan){
        if (!mss.getIfChatmode()) {
            setInvisulizeWidgetsOfDirectAnswerV01();
            return;
        }
        setVisulizeWidgetsOfDirectAnswerV01();

        if (!mbIfDirectAnswerUpdated){
            setHandleDirectAnswerUpdateV02(sCurIn, lsCorrCan);
            mRecyViewCorrAnswer.setAdapter(mAdaptorCorrAnswer);
        }
    }

    /**
     * Each candidate record is parsed into an in-space item whose lines are joined with a trailing
     * newline each, so ["a","b"] becomes "a\nb\n". Records that fail are printed and skipped. The
     * list is cleared first, but the adapter is notified only if at least one record was parsed.
     */
    private void setHandleUpdateBaintraCandidateV01(JSONArray lsCandidate) throws JSONException {
        TypeToken<CAppBaSearchRespDsFsItem> oaToken = new TypeToken<CAppBaSearchRespDsFsItem>() {};

        Type type = oaToken.getType();
        mlsBaSearchData.clear();
        boolean bParsed = false;
        CAppBARecvFullSearchOverviewGroup item = null;
        for ( int i = 0; i < lsCandidate.length(); ++i) {
            try {
                JSONObject rec = lsCandidate.getJSONObject(i);
                CAppBaSearchRespDsFsItem oTitem = mGson.fromJson(String.valueOf(rec), type);

                String sStrMsg = "";
                int iSize = oTitem.getLsStrMsg().size();

                for (int isubitem = 0; isubitem < iSize; ++isubitem){
                    sStrMsg += oTitem.getLsStrMsg().get(isubitem) + "\n";
                }

                item = new CAppBARecvFullSearchOverviewGroup(mCurin,
                        oTitem.getClassnode(),
                        oTitem.getSecid(), sStrMsg);
                mlsBaSearchData.add(item);

                bParsed = true;
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }

        if (!bParsed)
            return;

        // Update recylcer view adaptor
        mFsBrainIntraAdaptor.notifyDataSetChanged();
    }

    /**
     * Handles a streamed text that is a JSON object with a "type" field. The type name is mapped
     * to 0 to 4 and dispatched, and each branch except progress also sets a fixed state message.
     * Unknown types are consumed and return true without any change. Text that is not JSON, has no
     * "type" or lacks the "r" array returns false, so the caller treats it as generated text.
     */
    private boolean setHandleStandardUpdateV01(String sStd){
        try {
            JSONObject result = new JSONObject(sStd);
            if (!result.has("type"))
                return false;

            String sType = "";

            // Access the info object within the array
            sType = result.get("type").toString();
            JSONArray lsCandidate = result.getJSONArray("r");

            int iType = -1;
            switch (sType) {
                case "progress":
                    iType = 0;
                    break;
                case "link":
                    iType = 1;
                    break;
                case "linkinc":
                    iType = 2;
                    break;
                case "directanswer":
                    iType = 3;
                    break;
                case "refcandidate":
                    iType = 4;
                    break;
                default:
                    break;
            }

            switch (iType){
                case 0:
                    setHandleProgressUpdateV01(lsCandidate);
                    break;
                case 1:
                    setHandleLinkUpdateV01(lsCandidate);
                    setUpdateRespStateV01("Related links collected and arranged as below");
                    break;
                case 2:
                    setHandleLinkUpdateV02(lsCandidate);
                    setUpdateRespStateV01("Related links collected and arranged as below");
                    break;
                case 3:
                    setHandleDirectAnswerUpdateV01(lsCandidate);
                    setUpdateRespStateV01("Reference answer(s) found");
                    break;
                case 4:
                    setHandleUpdateBaintraCandidateV01(lsCandidate);
                    setUpdateRespStateV01("Reference candidates found");
                    break;
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * JSON updates are handled structurally; any other text is streamed into the answer view
     * character by character.
     */
    private void setHandleIntermediateFeedbackV01(CAppBAPacketResp oResp){
        String sContent = oResp.lsDataH.getResult();
        boolean bJson = setHandleStandardUpdateV01(sContent);
        if (bJson)
            return; // handle json response

        setUpdateGenerativeRespV01(sContent);
    }

    /**
     * Uses only the first candidate, so an empty list throws. Order matters: the state line is
     * cleared and hidden first, and the summary comes last because setUpdateRespStateV01 shows the
     * line again with the summary text.
     */
    private void setUpdateUiContentOnFinalOutcomeV01(ArrayList<CAppBaSearchOnlineRespV01> lsCandidate, String sCurIn){
        // reset status
        CAppBaSearchOnlineRespV01 lsCandidateElement = lsCandidate.get(0);

        CAppBaRespMostPossibleAnswer genAnswer = lsCandidateElement.getDcAnswer();
        ArrayList<CAppBaRespMostCorrAnswer> lsCcAnswer = lsCandidateElement.getLsCorrCan();
        ArrayList<CAppBaSearchOnlineRespExRef> lsExurl = lsCandidateElement.getLsExCan();

        // 1. update wait interactive signal
        setShadownStatusTipsV01(); // reset ui to relax status

        // reset ui-search state
        setUpdateFinalGenerativeAnswerV01(genAnswer);

        // 2. update referenced answer
        setUpdateDirectAnswerV01(sCurIn, lsCcAnswer);

        // 3. update urls
        setUpdateUrlWidgetsV01(sCurIn, lsExurl);

        // 4. update search result
        setUpdateResultSummaryV01(lsCandidateElement, lsCcAnswer, lsExurl);
    }

    /**
     * Same sequence as V01 for the newer reply type, whose links carry match values.
     */
    private void setUpdateUiContentOnFinalOutcomeV02(ArrayList<CAppBaSearchRespV02> lsCandidate, String sCurIn){
        // reset status
        CAppBaSearchRespV02 lsCandidateElement = lsCandidate.get(0);

        CAppBaRespMostPossibleAnswer genAnswer = lsCandidateElement.getDcAnswer();
        ArrayList<CAppBaRespMostCorrAnswer> lsCcAnswer = lsCandidateElement.getLsCorrCan();
        ArrayList<CAppBaSearchOnlineRespExRefV01> lsExurl = lsCandidateElement.getLsExCan();

        // 1. update wait interactive signal
        setShadownStatusTipsV01(); // reset ui to relax status

        // reset ui-search state
        setUpdateFinalGenerativeAnswerV01(genAnswer);

        // 2. update referenced answer
        setUpdateDirectAnswerV01(sCurIn, lsCcAnswer);

        // 3. update urls
        setUpdateUrlWidgetsV02(sCurIn, lsExurl);

        // 4. update search result
        setUpdateResultSummaryV02(lsCandidateElement, lsCcAnswer, lsExurl);
    }

    /**
     * Marks analysis as ongoing and switches the stop icon to its active image.
     */
    private void setTriggerAnalysingOngoingSignalV01(){
        // show stop button
        setToggleStopGeneratingV01(true);
        setEnableStopGeneratingButtonV01();
    }

    /**
     * Every state change shows the line and restores the idle stop icon, so a later state replaces
     * an active stop icon.
     */
    private void setUpdateRespStateV01(String sRespState){
        mTvStateDisp.setVisibility(View.VISIBLE);
        mTvStateDisp.setText(sRespState);
        setDisableStopGeneratingButtonV01();
    }

    /**
     * The header says "Generated answer:" in generative mode or the AIG space and "Closest
     * answer:" otherwise; the save path's "G"/"C" note type depends on this text.
     */
    private void setGaHeadToStandardModeV01(){
        if (mss.getIfGenerativeMode() || mss.getCurSearchSpace().equals("AIG"))
            mTvGaHead.setText("Generated answer:");
        else
            mTvGaHead.setText("Closest answer:");
    }
    /**
     * Sets the effect's stop flag so the typing effect ends, and restores the idle stop icon.
     */
    private void setStopAnalysingV01(){
        setToggleStopGeneratingV01(true);

        // set effect stop
        mEffectSignalV01.setIfStop(true);
        setDisableStopGeneratingButtonV01();
    }

    /**
     * Stops the typing effect immediately and restores the standard header.
     */
    private void setIntermediateTextShowToStopV01(){
        mEffectSignalV01.setStopNow();
        setGaHeadToStandardModeV01();
    }

    private void setUpdateOverviewV01(String sMsg){
        mTvOverview.setText(sMsg);
    }

    // ================= proprietary component ===============
    private void setTriggerClearnWorkV01(){
        // Runs once per resume cycle; it only clears the learning target and marks the page
        // released.
        if (mIfReleased)
            return;

        mLastAtlTarget = "";
        mIfReleased = true;
    }

    /**
     * Lets the input daemon's loop end by clearing its live flag; a null daemon is ignored.
     */
    private void setReleaseKeyDaemonV01(){
        if (mBaKeyInputDaemon != null)
            mBaKeyInputDaemon.setThreadLive(false);
    }

    /**
     * For answers of at least 1000 characters, a repeated ending found by the helper ends
     * generation and restores the idle stop icon. Shorter texts are never checked.
     */
    private void setPreventTailBitingInGenerativeContentV01(){
        String sFull = mtvGeneratedResults.getText().toString();
        int iMinLen = 1000;
        if (sFull.length() < iMinLen)
            return;

        String sTail = CPfBaseString.getRepetitiveEndSubstrV01(sFull);
        if (sTail.length() == 0)
            return;

        setEndTriggeredGeneratorV01();
        setDisableStopGeneratingButtonV01();

        Log.d("Special", "Tail biting detected in generation!");
    }

    /**
     * Created once and reused. new Handler() binds to the looper of the thread that runs setup, so
     * replies are handled there. The Serializable under "key" is turned into text with toString
     * and parsed as a packet, and its mType selects the handler; unknown types show a toast.
     */
    private void setRegisterRespHanlder() {
        if (mHdlUpdateAcc == null){
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    TypeToken<CAppBAPacketResp> oaOverviewToken = new TypeToken<CAppBAPacketResp>() {};
                    Type type = oaOverviewToken.getType();

                    // A Gson is created here if none was injected, so the handler works before
                    // setGson is called.
                    if (mGson == null)
                        mGson = new Gson();

                    CAppBAPacketResp resp = mGson.fromJson(msg.getData().getSerializable("key").toString(), type);

                    switch (resp.mType) {
                        case "msgupdatev11":
                            setHandleIntermediateFeedbackV01(resp);
                            break;
                        case "fullsearchv01":
                            setHandleFullsearchRspV01(resp);
                            break;
                        case "fullsearchInNaturalSts":
                            setHandlFullsearchNaturalStsV01(resp);
                            break;
                        case "clouddataV01":
                            setHandleCloudStoreV01(resp);
                            break;
                        case "atldcMsgMng":
                            setHandlAltResponseV01(resp);
                            break;
                        default:
                            Toast.makeText(getContext(), "Unknow message!", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            };
        }
    }

    /**
     * Natural-sentence reply: hides progress, stops analysis and reports completion. Online and
     * AIG spaces use the online parser; every other space uses the NLP parser.
     */
    private void setHandlFullsearchNaturalStsV01(CAppBAPacketResp oResp){
        //Hide progress bar
        pb.setVisibility(View.GONE);

        // Show stop search
        setStopAnalysingV01();

        setUpdateRespStateV01("Search complete!");

        // show resp content
        switch (mCurSearchSpace){
            case "Online":
            case "AIG":
                setCbOnlinesearchResp(oResp);
                break;
            default:
                setCbFullsearchRespNlp(oResp);
                break;

        }
    }

    /**
     * List reply: only Online uses the online parser, and every other space, AIG included, uses
     * the in-space list parser. This differs from the natural-sentence handler.
     */
    private void setHandleFullsearchRspV01(CAppBAPacketResp oResp) {

        // Hide progress bar
        pb.setVisibility(View.GONE);

        setUpdateRespStateV01("Search complete!");

        // show resp content
        switch (mCurSearchSpace){
            case "Online":
                setCbOnlinesearchResp(oResp);
                break;
            default:
                setCbFullsearchResp(oResp);
                break;

        }
    }

    /**
     * Learning reply: a missing payload shows the issue text, or the given reason if there is
     * none; otherwise it opens the results page.
     */
    private void setHandlAltResponseV01(CAppBAPacketResp oResp) {

        // Hide progress bar
        pb.setVisibility(View.GONE);

        // Show stop search
        setStopAnalysingV01();

        setUpdateRespStateV01("Autonomous learning is complete!");

        // show resp content
        if (oResp.lsDataM == null){
            setHandleExceptionInFinalRespV02(oResp, "Failed to do autonoumous learning!");
            return;
        }

        // create data item and show atl details
        setSwitchToAtlDetailsV01(oResp);
    }

    /**
     * Uses the first candidate: node parts joined with spaces, its first section id or "" if none,
     * and the remembered learning target. An empty or missing candidate list only updates the
     * state line.
     */
    private void setSwitchToAtlDetailsV01(CAppBAPacketResp oResp) {

        // create atl details
        ArrayList<CAppBaAtlNewMsgCoreRespV01> lsCandate = oResp.lsDataM.getLsCandidate();
        if (lsCandate == null || lsCandate.size() == 0){
            setUpdateRespStateV01("Error found response of Autonomous learning!");
            return;
        }

        // create quried data
        CAppBaAtlNewMsgCoreRespV01 iData = lsCandate.get(0);
        ArrayList<String> lsSection = iData.getSectionIds();
        String sSection = "";
        if (lsSection != null && lsSection.size() > 0)
            sSection = lsSection.get(0);

        CAppBAAtlResults oItem = new CAppBAAtlResults(String.join(" ",iData.getNode()), sSection, mLastAtlTarget);
        // 3. send to atl details for new presentation
        CFragmentAtlDetailsV01 atlDetailsFragment = new CFragmentAtlDetailsV01();
        atlDetailsFragment.setObjdata(oItem);

        CAppUiElementOperation.setSwitchFragment(getContext(), atlDetailsFragment);
    }

    /**
     * A missing pair of payloads shows the reported issue. When both are present the newer payload
     * in lsDataI wins.
     */
    private void setCbOnlinesearchResp(CAppBAPacketResp oResp) {
        if (oResp.lsDataG == null && oResp.lsDataI == null){
            setHandleExceptionInFinalRespV01(oResp);
            return;
        }

        if (oResp.lsDataI != null) {
            setBuildupDataUiOnFinalRspV02(oResp);
        }
        else
            setBuildupDataUiOnFinalRspV01(oResp);
    }

    /**
     * The summary is shown before parsing. If no item parses the method returns without notifying
     * the adapter and follow-up stays disabled.
     */
    private void setCbFullsearchResp(CAppBAPacketResp oResp) {
        if (oResp.lsData1 == null){
            setHandleExceptionInFinalRespV01(oResp);
            return;
        }

        // Parsing json
        ArrayList<CAppBaSearchRespDsFsItem> lsCandidate = oResp.lsData1.getLsCandidate();
        String sCurIn = oResp.strCurin;
        if (sCurIn.isEmpty()){
            Toast.makeText(getContext(), "Unknow response, no data found!", Toast.LENGTH_SHORT).show();
            return;
        }

        setSummaryBasResultsV01(lsCandidate);
        // The request text is recovered from the JSON request, so each item is tagged with the
        // inner search text rather than the serialised request.
        boolean bNoData = setBuildRecvUiElementOnRecvDataV01(lsCandidate, getRequestV01(sCurIn));
        if (bNoData)
            return;

        // Update recylcer view adaptor
        mFsBrainIntraAdaptor.notifyDataSetChanged();

        mIfFollowUpAvaialbe = true; // mark the final data is available for following-up
    }

    // returns true when no item could be parsed
    private boolean setBuildRecvUiElementOnRecvDataV01(ArrayList<CAppBaSearchRespDsFsItem> lsCandidate, String sCurIn) {
        // Items are appended without clearing mlsBaSearchData, so they add to whatever the list
        // already holds. Each item's lines are joined with a trailing newline each, and items that
        // throw are printed and skipped.
        boolean bParsed;
        bParsed = false;
        CAppBaSearchRespDsFsItem oTitem = null;
        int iSize = 0;
        String sStrMsg = "";
        CAppBARecvFullSearchOverviewGroup item = null;
        for ( int i = 0; i < lsCandidate.size(); ++i) {
            try {
                oTitem = lsCandidate.get(i);

                sStrMsg = "";
                iSize = oTitem.lsStrMsg.size();

                for (int isubitem = 0; isubitem < iSize; ++isubitem){
                    sStrMsg += oTitem.lsStrMsg.get(isubitem) + "\n";
                }

                item = new CAppBARecvFullSearchOverviewGroup(sCurIn,
                        oTitem.classnode,
                        oTitem.secid, sStrMsg, mGson);
                mlsBaSearchData.add(item);

                bParsed = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return !bParsed;
    }

    /**
     * State reads "No founding on your query" for no items, or for example "7 items returned".
     */
    private void setSummaryBasResultsV01(ArrayList<CAppBaSearchRespDsFsItem> lsCandidate) {
        // update key untput summary
        if (lsCandidate.size() == 0)
            setUpdateRespStateV01("No founding on your query");
        else
            setUpdateRespStateV01(lsCandidate.size() + " items returned");
    }

    /**
     * Returns false and reports no result when there are no references. Otherwise it builds three
     * lines; for example an answer, 3 reference answers and 12 references give "1 reference
     * answer\n3 reference answer(s)\n12 references in total", and no answer with none gives "No"
     * in the first two lines.
     */
    private boolean setSummaryBasResultsV02(CAppBaSearchBasRespV01 oData) {
        // update key untput summary
        if (oData.getLsSearchRefCan().size() == 0){
            setUpdateRespStateV01("No founding on your query");
            return false;
        }
        else{
            String sClaim = "No";
            if (oData.getDcAnswer().getAnswer().length() > 0)
                sClaim = "1";

            sClaim += " reference answer\n";
            sClaim += ((oData.getLsCorrCan().size() > 0)?oData.getLsCorrCan().size():"No")
                    + " reference answer(s)\n";
            sClaim += oData.getLsSearchRefCan().size() + " references in total";
            setUpdateRespStateV01(sClaim);
            return true;
        }
    }

    /**
     * Uses only the first NLP candidate; a null or empty candidate list changes nothing.
     */
    private void setCbFullsearchRespNlp(CAppBAPacketResp oResp) {
        if (oResp.lsDataJ == null){
            setHandleExceptionInFinalRespV01(oResp);
            return;
        }

        // show ref items
        ArrayList<CAppBaSearchBasRespV01> lsCandidate = oResp.lsDataJ.getLsCandidate();
        if (lsCandidate == null || lsCandidate.size() == 0)
            return;

        CAppBaSearchBasRespV01 oRespItem = lsCandidate.get(0);
        setPopulateDatatowidgetsOnBasFinalV01(oRespItem);
    }

    /**
     * On a non-empty result the summary is shown and then hidden right away; an empty result
     * leaves "No founding" visible. Saving is enabled in both cases.
     */
    private void setPopulateDatatowidgetsOnBasFinalV01(CAppBaSearchBasRespV01 oRespItem) {
        // 2. Notify state
        if (setSummaryBasResultsV02(oRespItem))
            setInvisualizeStateDispV01();
        setEnableSavingToCloudV01();

        // 3. update
        setUpdateBaIntraCandiateOfBasNlpV01(oRespItem);
        // 5. update referenced answer
        setUpdateCorrelatedAnswerV01(oRespItem);

        // 7. update generative answer content
        setUpdateGenMostCorrAnswerV01(oRespItem.getDcAnswer().getAnswer());
    }

    /**
     * Fills in-space items only when the list is still empty and there are candidates, so data
     * already present is kept. The adapter is notified only if one item parsed.
     */
    private void setUpdateBaIntraCandiateOfBasNlpV01(CAppBaSearchBasRespV01 oData) {
        CAppBaSearchRespDsFsItem oTitem = null;
        ArrayList<CAppBaSearchRespDsFsItem> lsCandidate = oData.getLsSearchRefCan();
        if (mlsBaSearchData.size() != 0 || lsCandidate.size() <= 0)
            return;

        boolean bParsed = false;
        for ( CAppBaSearchRespDsFsItem candidateItem : lsCandidate) {
            try {
                oTitem = candidateItem;

                String sStrMsg = "";
                int iSize = oTitem.getLsStrMsg().size();

                for (int isubitem = 0; isubitem < iSize; ++isubitem) {
                    sStrMsg += oTitem.getLsStrMsg().get(isubitem) + "\n";
                }

                CAppBARecvFullSearchOverviewGroup item = new CAppBARecvFullSearchOverviewGroup(mCurin,
                        oTitem.getClassnode(),
                        oTitem.getSecid(), sStrMsg);
                mlsBaSearchData.add(item);

                bParsed = true;
            } catch (Exception e) {
                Log.d("erro", "failed to processing ref candidate");
            }
        }

        if (!bParsed)
            return;

        // Update recylcer view adaptor
        mFsBrainIntraAdaptor.notifyDataSetChanged();
        // This shows the reference-answer list, not the in-space list.
        setVisualizeCorrAnswerV01();
    }

    /**
     * Stops analysis and applies the newer final reply. An empty request text stops with a toast;
     * this path enables follow-up but not saving.
     */
    private void setBuildupDataUiOnFinalRspV02(CAppBAPacketResp oResp) {
        String sCurIn = "";

        ArrayList<CAppBaSearchRespV02> lsCandidate = oResp.lsDataI.getLsCandidate();
        sCurIn = oResp.strCurin;
        if (sCurIn.isEmpty()){
            Toast.makeText(getContext(), "Unknow response, no data found!", Toast.LENGTH_SHORT).show();
            return;
        }

        // stop
        setStopAnalysingV01();

        // 1. update ui content on final outcome
        setUpdateUiContentOnFinalOutcomeV02(lsCandidate, sCurIn);

        mIfFollowUpAvaialbe = true; // mark the final data is available for following-up
    }

    /**
     * Older final reply: also ends the preview typing effect before applying the outcome, and
     * enables both follow-up and saving.
     */
    private void setBuildupDataUiOnFinalRspV01(CAppBAPacketResp oResp) {
        String sCurIn = "";

        ArrayList<CAppBaSearchOnlineRespV01> lsCandidate = oResp.lsDataG.getLsCandidate();
        sCurIn = oResp.strCurin;
        if (sCurIn.isEmpty()){
            Toast.makeText(getContext(), "Unknow response, no data found!", Toast.LENGTH_SHORT).show();
            return;
        }

        // stop
        setStopAnalysingV01();

        // 1. finish typing effect
        setIntermediateTextShowToStopV01();

        // 2. update ui content on final outcome
        setUpdateUiContentOnFinalOutcomeV01(lsCandidate, sCurIn);

        mIfFollowUpAvaialbe = true; // mark the final data is available for following-up
        setEnableSavingToCloudV01();
    }

    /**
     * Enabling and disabling saving switch the flag and the cloud icon image together.
     */
    private void setEnableSavingToCloudV01(){
        mIfSaveToCloud = true;
        mivSaveToCloud.setImageResource(R.drawable.ic_uploadcloud001);
    }

    private void setDisableSavingToCloudV01(){
        mIfSaveToCloud = false;
        mivSaveToCloud.setImageResource(R.drawable.ic_uploadcloud002);
    }

    /**
     * Shows the first reported issue, or the given reason when no issue list exists or it is
     * empty.
     */
    private void setHandleExceptionInFinalRespV02(CAppBAPacketResp oResp, String sReason) {
        CAppBAFullSearchRespIssueRptOnlineV02 oDataException = oResp.lsDataException;
        if (oDataException == null || oDataException.lsCandidate == null || oDataException.lsCandidate.size() == 0){
            setUpdateRespStateV01(sReason);
            return;
        }

        String sIssue = (String) oDataException.getLsCandidate().get(0);
        setUpdateRespStateV01(sIssue);
    }

    /**
     * Shows the first reported issue; with none, the state line is left unchanged.
     */
    private void setHandleExceptionInFinalRespV01(CAppBAPacketResp oResp) {
        // update state
        CAppBAFullSearchRespIssueRptOnlineV02 oDataException = oResp.lsDataException;
        if (oDataException == null || oDataException.lsCandidate == null || oDataException.lsCandidate.size() == 0)
            return;

        String sIssue = (String) oDataException.getLsCandidate().get(0);
        mTvStateDisp.setVisibility(View.VISIBLE); // show state
        setUpdateRespStateV01(sIssue);
    }

    /**
     * A "succeed" status shows the server message; anything else shows it as a failure and
     * re-enables saving so the user can retry.
     */
    private void setHandleCloudStoreV01(CAppBAPacketResp oResp) {
        CAppBASearchRecordV01 oData = oResp.lsDataT;
        String sMsg = "";
        if ( oData.getStatus().equals("succeed") ){
            sMsg = oData.getResp();
            nmsgob.setPopupTipMsgBoxV001("Success!", sMsg, selfobj);
        } else {
            sMsg = oData.getResp();
            nmsgob.setPopupTipMsgBoxV001("Saving failed!", sMsg, selfobj);

            setEnableSavingToCloudV01();
        }

    }

    /**
     * Extracts the inner search text from a JSON request; if parsing fails, for example on plain
     * text, the input is returned unchanged.
     */
    private String getRequestV01(String sCurIn) {
        try {
            TypeToken<CAppBASearchTrunkReq> oOverviewToken = new TypeToken<CAppBASearchTrunkReq>() {};

            Type type = oOverviewToken.getType();
            CAppBASearchTrunkReq oSearchTrunkReq = mGson.fromJson(sCurIn, type);
            sCurIn = oSearchTrunkReq.getInnerSearch();
            return sCurIn;
        } catch (Exception e) {
            return sCurIn;
        }
    }

    /**
     * Both branches send the stop request; in generative mode with the bar showing, the bar is
     * also made invisible.
     */
    private void setEndTriggeredGeneratorV01(){
        if (mss.getIfGenerativeMode() && pb.getVisibility() == View.VISIBLE){
            setSendStopSearchGenerateReqV01();
            pb.setVisibility(View.INVISIBLE);
        }else
            setSendStopSearchGenerateReqV01();
    }

    /**
     * Clears the current request, sends the "eliminateGeneratorV01" request and then sleeps 100 ms
     * on the calling thread, which is the handler's thread when reached from a reply.
     */
    private void setSendStopSearchGenerateReqV01() {
        setToggleStopGeneratingV01(true);
        mCurin = "";

        CAppBAWsMsgRequestClassV01 reqClass = new CAppBAWsMsgRequestClassV01("Rm", "eliminateGeneratorV01",
                mHdlUpdateAcc, selfobj, (MainActivity) getActivity());
        CAppBAWsMsgCommonV01.setSendMsgRequestClassicV03(reqClass);
        try {
            Thread.sleep(100); // brief wait after sending the stop request
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the reply cache and sends the standard request as a list search; in chat mode the
     * list path declines and the chat-based search is sent instead.
     */
    private void setSendFullSearchRequestV02(String sTarget) {
        // Send request
        if (mGson == null) {
            // get json appr instance from main activity
            mGson = ((MainActivity) getActivity()).getGson();
        }

        // clear content cache
        mstrRspCache = "";

        // setup search data space
        CAppBASearchTrunkReq oReq = setBuildStandardFullSearchCsRequestV01(sTarget);

        // build standard request
        String sStndObj = mGson.toJson(oReq);

        // fire backgroung search request
        boolean bSetSearchStatus = setInitiateNormalSearchRequestV01(sStndObj);
        if (bSetSearchStatus)
            return;

        // fire chat search request
        setInitiateChatBasedSearchRequestV01(sStndObj);

    }

    /**
     * Each setting becomes a short code: chat "chat" or "S", generative "gen" or "S", filter "f"
     * or "nf", deep view "Dv" or "Gv", full AI "fai" or "S". For example chat on, the others off
     * and filter on give "chat", "S", "S", "f", "Gv" after focus, target and space.
     */
    private CAppBASearchTrunkReq setBuildStandardFullSearchCsRequestV01(String sTarget) {
        // build generative parameters for reference answer and final answer processing
        String scm = "chat";
        if (!mss.getIfChatmode())
            scm = "S";

        String sGa = "gen";
        if (!mss.getIfGenerativeMode())
            sGa = "S";

        // obtain eliminator parameter to eliminate unmatched candidates
        String sFlt = "f";
        if (!mss.getCandidateFilter())
            sFlt = "nf";


        String sDv = "Dv";
        if (!mss.getIfDeepview())
            sDv = "Gv";

        String sFai = "fai";
        if (!mss.getIfFullAiMode())
            sFai = "S";

        return new CAppBASearchTrunkReq(mFocus, sTarget, mCurSearchSpace, scm, sGa, sFai, sFlt, sDv);
    }

    /**
     * Learning requests always go to the "Private" target, unsealed, with cache use as given. A
     * returned request records its type and resets both update flags; only an exception gives
     * false, so a null request still counts as started.
     */
    private boolean setInitiateAtlRequestV01(String sStndObj, boolean bIfUseCache) {
        try {
            boolean sealed = false;
            boolean transparent = bIfUseCache;
            String sTarget = "Private";

            CAppBAWsMsgRequestClassV01 oReqC = new CAppBAWsMsgRequestClassV01(sStndObj, "atldcMsgMng", mHdlUpdateAcc,
                    selfobj, (MainActivity) getActivity(), sTarget, sealed, transparent);
            CAppBAWsMsgReq req = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(oReqC);
            if (req != null){
                mCurSearchAction = req.getRequestType();
                mbIfLinkUpdated = false;
                mbIfDirectAnswerUpdated = false;
            }
        } catch (Exception e) {
            Log.d("Error", e.toString());
            return false;
        }
        return true;
    }

    /**
     * Cloud saves bypass the reply cache and the callback packet builder; a returned request
     * records its type and resets both update flags.
     */
    private void setInitiateUploadToCloudRequestV01(String sStndObj) {

        CAppBAWsMsgRequestClassV01 oReqC = new CAppBAWsMsgRequestClassV01(sStndObj, "clouddataV01", mHdlUpdateAcc,
                selfobj, (MainActivity) getActivity());
        oReqC.setIfUseCacheToResp(false);
        oReqC.setIfUseCallbackToBuildReqPacket(false);
        CAppBAWsMsgReq req = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(oReqC);
        if (req != null){
            mCurSearchAction = req.getRequestType();
            mbIfLinkUpdated = false;
            mbIfDirectAnswerUpdated = false;
        }
    }

    /**
     * Chat-based search under "fullsearchInNaturalSts"; its reply reaches
     * setHandlFullsearchNaturalStsV01.
     */
    private void setInitiateChatBasedSearchRequestV01(String sStndObj) {
        CAppBAWsMsgRequestClassV01 oReqC = new CAppBAWsMsgRequestClassV01(sStndObj, "fullsearchInNaturalSts", mHdlUpdateAcc,
                selfobj, (MainActivity) getActivity());
        CAppBAWsMsgReq req = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV01(oReqC);
        if (req != null){
            mCurSearchAction = req.getRequestType();
            mbIfLinkUpdated = false;
            mbIfDirectAnswerUpdated = false;
        }
    }

    /**
     * Outside chat mode this sends "fullsearchv01" with a cache reuse interval of 5 and returns
     * true even if no request object came back. The link flag is reset only for Online; the
     * chat-mode case returns false.
     */
    private boolean setInitiateNormalSearchRequestV01(String sStndObj) {
        if (!mbChatMode) {
            CAppBAWsMsgRequestClassV01 oReqC = new CAppBAWsMsgRequestClassV01(sStndObj, "fullsearchv01", mHdlUpdateAcc,
                    selfobj, (MainActivity) getActivity());
            oReqC.setMinIntervalToReuseCache(5);
            CAppBAWsMsgReq req = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV01(oReqC);
            if (req != null)
                mCurSearchAction = req.getRequestType();

            // add content clenaer
            if (this.mCurSearchSpace.equals("Online"))
                mbIfLinkUpdated = false;

            return true;
        }
        return false;
    }

    /**
     * Needs a non-empty action. A new input daemon is created when there is none, it has finished
     * or it is not live, since an AsyncTask can execute only once; otherwise the existing one is
     * given the new input and marked live again.
     */
    private void setSendFullSearchRequestV01(String sCurIn) {

        if (mCurSearchAction.length() == 0){
            Toast.makeText(getContext(), "No action specified!", Toast.LENGTH_SHORT).show();
            return;
        }

        if ( mBaKeyInputDaemon == null || mBaKeyInputDaemon.getStatus() == AsyncTask.Status.FINISHED || !mBaKeyInputDaemon.getIfLive()) {
            mBaKeyInputDaemon = new CAppBAKeyInputDaemon();

            // also update current defaut config parameter
            setUpdateRequestIn(sCurIn);
            mBaKeyInputDaemon.setRequestSearchBuilder(selfobj);
            mBaKeyInputDaemon.setBaSearchWebsocket(mBaSearchWebsocket);
            mBaKeyInputDaemon.execute("");
        }else{
            // restore thread flag
            mBaKeyInputDaemon.setRequestSearchBuilder(selfobj);
            setUpdateRequestIn(sCurIn);
            mBaKeyInputDaemon.setThreadLive(true);
        }
    }

    /**
     * Passes the input text and the current action to the daemon.
     */
    private void setUpdateRequestIn(String sCurIn) {
        mBaKeyInputDaemon.setLastIn(sCurIn);
        mBaKeyInputDaemon.setRequestType(mCurSearchAction);
    }

    /**
     * Fills reference answers only while the list is empty and there are candidates. Items with a
     * non-empty URL use the URL constructor; message parts are joined with spaces. The adapter is
     * notified only when one item was added.
     */
    private void setUpdateCorrAnswerOfBasNlpV01(CAppBaSearchBasRespV01 oData) {
        ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan = oData.getLsCorrCan();
        if (mlsOlSearchCorrAnswerGroup.size() != 0 || lsCorrCan.size() <= 0)
            return;

        CAppBaRespMostCorrAnswer oTitem = null;
        CAppBARecvOnlineSearchDirectAnswerV01 answerItem = null;

        for (int i = 0; i < lsCorrCan.size(); ++i) {
            try {
                oTitem = lsCorrCan.get(i);

                if (oTitem.strRefUrl != null && oTitem.strRefUrl.length() > 0)
                    answerItem = new CAppBARecvOnlineSearchDirectAnswerV01(mCurin, oTitem.getStrClass(), oTitem.getStrSecid(), String.join(" ", oTitem.getLsMsg()), oTitem.strRefUrl);
                else
                    answerItem = new CAppBARecvOnlineSearchDirectAnswerV01(mCurin, oTitem.getStrClass(), oTitem.getStrSecid(), String.join(" ", oTitem.getLsMsg()));
                setAddElementToOlCorrAnsV01(answerItem);

                mbIfDirectAnswerUpdated = true;

            } catch (Exception e) {
                Log.d("Error", "Updating ref anser failure!");
            }
        }

        if (mbIfDirectAnswerUpdated){
            setNotifyChangeOfRecyCorrAnswerV01();
        }
    }

    /**
     * Updates the data first, then shows the reference-answer group even if nothing was added.
     */
    private void setUpdateCorrelatedAnswerV01(CAppBaSearchBasRespV01 oData) {
        /*
        1 update data
        2 notify change
        * */
        setUpdateCorrAnswerOfBasNlpV01(oData);

        setVisulizeWidgetsOfDirectAnswerV01();
    }

    /**
     * Clears and rebuilds the reference answers from the final reply; every item is tagged with
     * the field mCurin, and items that throw are printed and skipped.
     */
    private void setHandleDirectAnswerUpdateV02(String sCurin, ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan) {
        CAppBaRespMostCorrAnswer oTitem = null;
        CAppBARecvOnlineSearchDirectAnswerV01 answerItem = null;

        mlsOlSearchCorrAnswerGroup.clear();
        for ( int i = 0; i < lsCorrCan.size(); ++i) {
            try {
                oTitem = lsCorrCan.get(i);

                // get all the parameters used to init a data item
                if (oTitem.strRefUrl != null && oTitem.strRefUrl.length() > 0)
                    answerItem = new CAppBARecvOnlineSearchDirectAnswerV01(mCurin, oTitem.getStrClass(), oTitem.getStrSecid(), String.join(" ", oTitem.getLsMsg()), oTitem.strRefUrl);
                else
                    answerItem = new CAppBARecvOnlineSearchDirectAnswerV01(mCurin, oTitem.getStrClass(), oTitem.getStrSecid(), String.join(" ", oTitem.getLsMsg()));
                setAddElementToOlCorrAnsV01(answerItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All reference-answer additions go through this method into the adapter's shared list.
     */
    private void setAddElementToOlCorrAnsV01(CAppBARecvOnlineSearchDirectAnswerV01 answerItem) {
        mlsOlSearchCorrAnswerGroup.add(answerItem);
    }

    /**
     * Streamed reference answers: the list is rebuilt, records that fail to parse are dropped, and
     * the list view is refreshed. Then the generative preview may start, the ongoing signal is
     * raised and mIfStartUpdate is set.
     */
    private void setHandleDirectAnswerUpdateV01(JSONArray lsCandidate) throws JSONException {
        TypeToken<CAppBaRespMostCorrAnswer> oaOverviewToken = new TypeToken<CAppBaRespMostCorrAnswer>() {};

        Type type = oaOverviewToken.getType();
        mlsOlSearchCorrAnswerGroup.clear();
        CAppBARecvOnlineSearchDirectAnswerV01 answerItem = null;

        for ( int i = 0; i < lsCandidate.length(); ++i) {
            try {
                JSONObject rec = lsCandidate.getJSONObject(i);
                CAppBaRespMostCorrAnswer oTitem = mGson.fromJson(String.valueOf(rec), type);

                if (oTitem.strRefUrl != null && oTitem.strRefUrl.length() > 0)
                    answerItem = new CAppBARecvOnlineSearchDirectAnswerV01(mCurin, oTitem.getStrClass(), oTitem.getStrSecid(), String.join(" ", oTitem.getLsMsg()), oTitem.strRefUrl);
                else
                    answerItem = new CAppBARecvOnlineSearchDirectAnswerV01(mCurin, oTitem.getStrClass(), oTitem.getStrSecid(), String.join(" ", oTitem.getLsMsg()));
                setAddElementToOlCorrAnsV01(answerItem);

                mbIfDirectAnswerUpdated = true;
            } catch (Exception e) {
            }
        }
        setNotifyChangeOfRecyCorrAnswerV01();

        try {
            setTriggerSGenerativeAnswerV01();
            setTriggerAnalysingOngoingSignalV01();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mIfStartUpdate = true;// prevent trim resp
    }

    /**
     * Label for the answer count: for example 1 gives "1 generative answer" in generative mode or
     * the AIG space and "1 closest answer" otherwise.
     */
    private String getGenerativeAnsSummaryV01(int iAnswer) {
        if (!mss.getIfGenerativeMode() && !mss.getCurSearchSpace().equals("AIG"))
            return new Integer(iAnswer).toString()+ " closest answer";

        return new Integer(iAnswer).toString()+ " generative answer";
    }

    /**
     * Outside chat mode the summary is only the link part; in chat mode it also lists the answer
     * and reference counts. For example 1 answer, 2 references and 5 links in generative mode give
     * "1 generative answer, 2 reference answer(s), 5 links found for your request".
     */
    private void setUpdateResultSummaryV01(CAppBaSearchOnlineRespV01 oRespItem,
                                           ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan,
                                           ArrayList<CAppBaSearchOnlineRespExRef> lsExurl) {
        int iGa = 0;
        if (oRespItem.getDcAnswer().strAnswer.length() > 0)
            iGa = 1;

        String sGenerativeAnsSummary = getGenerativeAnsSummaryV01(iGa);
        String sRefAnsSummary = getExurlAnsSummaryV01(lsExurl.size());
        String sSummary;
        if (!mss.getIfChatmode())
            sSummary = sRefAnsSummary;
        else
            sSummary = sGenerativeAnsSummary + ", " + lsCorrCan.size() + " reference answer(s), " + sRefAnsSummary;

        setUpdateRespStateV01(sSummary + " found for your request");

        // Outside chat mode with no references the generated summary reads "Not Applicable";
        // otherwise the reference count is shown.
        if (lsCorrCan.size() == 0 && !mss.getIfChatmode())
            mtvGrrspSummary.setText("Not Applicable");

        else {
            mtvDiransSummary.setText("" + lsCorrCan.size());
        }

        mtvExurlSummary.setText(""+lsExurl.size());
    }

    /**
     * Same as V01 for the newer reply, but the state shows the summary without the "found for your
     * request" ending.
     */
    private void setUpdateResultSummaryV02(CAppBaSearchRespV02 oRespItem,
                                           ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan,
                                           ArrayList<CAppBaSearchOnlineRespExRefV01> lsExurl) {
        int iGa = 0;
        if (oRespItem.getDcAnswer().strAnswer.length() > 0)
            iGa = 1;

        String sGenerativeAnsSummary = getGenerativeAnsSummaryV01(iGa);
        String sRefAnsSummary = getExurlAnsSummaryV01(lsExurl.size());
        String sSummary;
        if (!mss.getIfChatmode())
            sSummary = sRefAnsSummary;
        else
            sSummary = sGenerativeAnsSummary + ", " + lsCorrCan.size() + " reference answer(s), " + sRefAnsSummary;

        setUpdateRespStateV01(sSummary);

        if (lsCorrCan.size() == 0 && !mss.getIfChatmode())
            mtvGrrspSummary.setText("Not Applicable");

        else {
            mtvDiransSummary.setText("" + lsCorrCan.size());
        }

        mtvExurlSummary.setText(""+lsExurl.size());
    }

    /**
     * Counts below 2 use the singular, so 0 gives "0 link" and 3 gives "3 links". The word
     * "prioritized" is added only for non-generative, Online, non-chat searches with the filter
     * on.
     */
    private String getExurlAnsSummaryV01(int iRef) {
        String sRefSymmary = "";

        if (!mss.getIfGenerativeMode() && mss.getCurSearchSpace().equals("Online") && !mss.getIfChatmode() && mss.getCandidateFilter())
            sRefSymmary = new Integer(iRef).toString() + " prioritized link" + ((iRef < 2) ? "" : "s");
        else
            sRefSymmary = new Integer(iRef).toString() + " link" + ((iRef < 2) ? "" : "s");

        return sRefSymmary;
    }

    /**
     * Adds two fixed sample items to the in-space list.
     */
    private void TestDataBuild() {
        // 1. Get all data stub
        CAppBARecvFullSearchOverviewGroup item = new
                CAppBARecvFullSearchOverviewGroup("cali us", "life travel style", "usa califorlia",
                "line 1" + "\n" + "line 2n", Double.valueOf(0.69));

        CAppBARecvFullSearchOverviewGroup item1 = new
                CAppBARecvFullSearchOverviewGroup("cali us", "life travel style",
                "usa califorlia1", "line 2" + "\n" + "line 3n", Double.valueOf(0.71));
        mlsBaSearchData.add(item);
        mlsBaSearchData.add(item1);
    }

    /**
     * Appends in-space items from a list reply, reports their count and reattaches the reference
     * and link adapters; an empty request text stops with a toast.
     */
    private void setCbFullsearchChatResp(CAppBAPacketResp oResp) {
        // Parsing json
        ArrayList<CAppBaSearchRespDsFsItem> lsCandidate = oResp.lsData1.getLsCandidate();
        String sCurIn = oResp.strCurin;
        if (sCurIn.isEmpty()){
            Toast.makeText(getContext(), "Unknow response, no data found!", Toast.LENGTH_SHORT).show();
            return;
        }

        CAppBaSearchRespDsFsItem oTitem = null;
        for (int i = 0; i < lsCandidate.size(); ++i) {
            oTitem = lsCandidate.get(i);

            String sStrMsg = "";
            int iSize = oTitem.lsStrMsg.size();

            for (int isubitem = 0; isubitem < iSize; ++isubitem){
                sStrMsg += oTitem.lsStrMsg.get(isubitem) + "\n";
            }

            CAppBARecvFullSearchOverviewGroup item = new CAppBARecvFullSearchOverviewGroup(sCurIn,
                    oTitem.classnode,
                    oTitem.secid, sStrMsg);
            mlsBaSearchData.add(item);
        }

        // update key untput summary
        if (lsCandidate.size() == 0)
            setUpdateRespStateV01("No founding on your query");
        else {
            setUpdateRespStateV01(lsCandidate.size() + " reference answer in total");
        }

        // notify update
        mRecyViewCorrAnswer.setAdapter(mAdaptorCorrAnswer);
        mRecyViewExUrl.setAdapter(mAdaptorExUrl);
    }

    /**
     * Applies a new ConstraintSet that links the divider's top to the keyword view's bottom, then
     * shows the divider.
     */
    private void setRepositionDivierOnFinalRespV01(){
        ConstraintLayout constraintLayout = mView.findViewById(R.id.id_shrv01_ll);
        ConstraintSet constraintSet2 = new ConstraintSet();

        constraintSet2.connect(mvSummaryDivider.getId(),
                ConstraintSet.TOP,
                mTvKeywords.getId(), ConstraintSet.BOTTOM);
        constraintSet2.applyTo(constraintLayout);
        mvSummaryDivider.setVisibility(View.VISIBLE);
    }
}
