package com.cytetra.paramind.App.Searcher;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CAppBACommonActV01;
import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemon;
import com.cytetra.paramind.App.BACommon.CAppBATask;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CFragmentDocSearchOptionV01;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.cytetra.paramind.App.UI.base.text.CAppUiEffectSignalV01;
import com.cytetra.paramind.App.Web.CAppWebViewUrlClickHandlerV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import java.util.ArrayList;

/**
 * Fragment for the full-search overview screen. It builds the result widgets, queues search tasks
 * on the backend manager, and keeps its view across view teardown so it can be reused when no new
 * formal request arrives.
 */
public class CFragmentFullSearchOverviewV01 extends Fragment implements IAppRequestSearchBuilder {

    View mView = null;
    /**
     * Lets the anonymous click listeners below pass this fragment to the popup calls, since inside
     * them "this" is the listener.
     */
    CFragmentFullSearchOverviewV01 selfobj = this;
    ScrollView mScrollview = null;

    private RecyclerView mRecvFullSearchBrainIntra = null;
    private ArrayList<CAppBARecvFullSearchOverviewGroup> mlsBaSearchData = null;
    private RecyclerView.Adapter mFsBrainIntraAdaptor = null;

    private RecyclerView mRecyViewCorrAnswer = null;
    private RecyclerView.Adapter mAdaptorCorrAnswer = null;
    private ArrayList<CAppBARecvOnlineSearchDirectAnswerV01> mlsOlSearchCorrAnswerGroup = null;

    private RecyclerView mRecyViewExUrl = null;
    private RecyclerView.Adapter mAdaptorExUrl = null;
    private ArrayList<CAppBARecvOnlineSearchExUrlV01> mlsOlSearchExurlGroup = null;

    private TextView mTvRequest = null;
    private TextView mTvOverview = null;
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
    int miCurProgress = 0;

    ArrayList<View> mlsGenRefWidgetsList = new ArrayList<View>();
    ArrayList<View> mlsCorransWidgetsList = new ArrayList<View>();
    ArrayList<View> mlsUrlWidgetsList = new ArrayList<View>();
    ArrayList<View> mlsBaintraWidgetsList = new ArrayList<View>();

    boolean mbIfScrolledToLink = false;
    boolean mbIfScrolledToDirectAnswer = false;

    MainActivity mInst = null;
    CPfUiAndroidMsg nmsgob = null;

    CAppBANetWebsocket mBaSearchWebsocket = null;

    CAppBAKeyInputDaemon mBaKeyInputDaemon = null;


    IAppBAThreadBABackendManage mIBaBackendManage = null;
    String mCurSearchSpace;
    /**
     * Passed both to the request and to the queued task, so both always carry the same action.
     */
    String mCurSearchAction = "fullsearchv01";


    Handler mHdlUpdateAcc = null;
    Handler mHdlFacility = null;

    Gson mGson = null;


    String mCurin = "";
    /**
     * Boxed Boolean: onCreateView unboxes it with "!", so setFormalSearchRequest must never be
     * given null.
     */
    Boolean mFormalSearchRequest =  false;


    boolean mbChatMode = false;
    boolean mbIfLinkUpdated = false;
    boolean mbIfDirectAnswerUpdated = false;
    boolean mbStopAnalysing = false;

    String mstrFocus = "";

    CAppCyteTraSearchSetting mss = null;

    String mstrRspCache = "";
    boolean mIfFollowUpAvaialbe = false;

    boolean mIfStartUpdate = false;
    boolean mIfReleased = false;
    boolean mIfSaveToCloud = false;
    String mGenType = "";
    String mChatId = "";
    String mstrMainAns = "";
    String mUrlAns = "";
    String mLastAtlTarget = "";
    CAppWebViewUrlClickHandlerV01 mUrlClickHandler = null;

    private String mstrContextSig = "fso001";



    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleanup runs from onPause, onStop and onDestroyView, so one teardown calls it up to
        // three times and it must tolerate repeated calls.
        this.setTriggerClearnWorkV01();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.setTriggerClearnWorkV01();
        // Publishes this screen's context signature to the activity on every pause.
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
            mBaKeyInputDaemon.setThreadLive(true);
        }

        // Paired with onCreateView, which sets this flag to true; it is false only while the
        // fragment is resumed.
        mIfReleased = false;

        // Runs on the thread calling onResume, 1000 ms later, and passes the same context
        // signature that onPause publishes.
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

        CAppBASearchRequest request = new CAppBASearchRequest(strEl, mCurSearchAction);

        // A switch on a String throws NullPointerException when it is null, so the search space
        // must be set before any request is composed. Only the five listed spaces queue a task;
        // any other value returns null and queues nothing.
        switch (mCurSearchSpace) {
            case "Online":
            case "Private":
            case "Public":
            case "AIG":
            case "Htg":
                request.setActionType(mCurSearchSpace);

                int iReqId = request.getRequestId();

                // The task carries the request id and mHdlUpdateAcc, so responses can be routed
                // back to this fragment's handler.
                CAppBATask task = new CAppBATask(mCurSearchAction , strEl, iReqId, mHdlUpdateAcc);

                // The backend manager is fetched from the host activity only on first use. If the
                // activity has none either, the user sees a toast, null is returned and nothing is
                // queued.
                if (mIBaBackendManage == null) {
                    mIBaBackendManage = ((MainActivity) this.getActivity()).getBaBackendManager();
                    if (mIBaBackendManage == null) {
                        Toast.makeText(getContext(),"Issue in data!",Toast.LENGTH_SHORT).show();
                        return null;
                    }
                }

                mIBaBackendManage.setAddElementToQueue(task);

                break;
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


    private void setToggleStopGeneratingV01(boolean iFlag) {
        this.mbStopAnalysing = iFlag;
    }

    private boolean getStopAnalysingV01() {
        return this.mbStopAnalysing;
    }




    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Stays true from here until onResume clears it.
        mIfReleased = true;
        miCurProgress = 0;

        // When the disconnect handler reports true, no view is built and the fragment shows
        // nothing.
        if(CAppConnectionMngV01.setHandleDisconnectedWsV10(this.getContext())){
            return null;
        }
        this.setInitCommonV01();
        // A view kept from an earlier creation is reused with a partial reset unless a formal
        // search request is pending. Only that case, or a first creation, rebuilds everything.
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
     * Order matters. Setup inflates the view and sets mInst. The backend step reads mss, so mss
     * must be set beforehand. Widgets are looked up before the groups copy their references,
     * otherwise the groups would hold nulls. Only then is the request triggered and visibility
     * applied.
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
     * Each group collects the views that are shown or hidden together for one result section. The
     * lists are only appended to here, so every full init adds the same kinds of entries again.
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
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_brain_fullsearchoverviewv01, container, false);
        mScrollview = mView.findViewById(R.id.id_sresv01_scrollView);

        // Casts the host to MainActivity, so this fragment works only inside that activity.
        nmsgob = ((MainActivity) getActivity()).getMsgObj();
        ((MainActivity) getActivity()).getSupportActionBar().hide();

        this.setInitMainInstV01();


        // mInst is used here, so setInitMainInstV01 must run before this line.
        mInst.setHideBottomNavigatorV01();
    }
    private void setSetupBackendV01(){

        // The result lists are recreated on every full init, which drops data from any earlier
        // search.
        mlsBaSearchData = new ArrayList<CAppBARecvFullSearchOverviewGroup>();
        mlsOlSearchCorrAnswerGroup = new ArrayList<CAppBARecvOnlineSearchDirectAnswerV01>();
        mlsOlSearchExurlGroup = new ArrayList<CAppBARecvOnlineSearchExUrlV01>();

        this.setRegisterRespHanlder();


        // In generative mode or the AIG space, the stop flag starts as true.
        if(mss.getIfGenerativeMode() || mss.getCurSearchSpace().equals("AIG")){
            this.setToggleStopGeneratingV01(true);
        }
    }
    private void setSetupCorrWidgetsV01(){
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

        mivChatMode = (ImageView) mView.findViewById(R.id.id_sresv01_ivChatMode);
        mivChatMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mss.getIfChatmode() == false){

                    // Each option icon only shows the current setting from mss; tapping it never
                    // changes the setting.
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
                CFragmentDocSearchOptionV01 newfrag = new CFragmentDocSearchOptionV01();
                // Replaces the current fragment (taken from mInst) with the search-option screen.
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), newfrag, mInst.getCurFrag());
            }
        });
    }
    private void setSetupContextV01() {

        mtvContext = (TextView) mView.findViewById(R.id.id_sresv01_context);
        mtvContext.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });

        // Focus text is capped at 20 characters for display. A 25-character focus shows its first
        // 20 characters followed by " ...", and an empty focus shows "N/A". mstrFocus must not be
        // null, since length() is called on it.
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

}
