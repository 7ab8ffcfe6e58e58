/*
 * Lets the user build a space-separated class node path (domain, root, then deeper members) in an
 * autocomplete input, browse the names one level below it as a paged grid of buttons, and ask the
 * backend over the activity's websocket for that node's data. The activity supplies a Public or
 * Private domain/root source, chosen by mDataSpace. Typing, button clicks and tab switches send
 * fastsearch requests. Every response reaches mHdlUpdateAcc, which routes it by message type:
 * fastsearchv20 refills mlsSubordinateCls and the button pool mlsbtSubordinateCls, and
 * GetSpecificDataSpacev01 is turned into class sections and passed to a visualizer fragment.
 * onCreateView must run setStdBuildingV01 first, because every later step touches widgets, the
 * screen size and the class context that it sets up.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBACommonActV01;
import com.cytetra.paramind.App.BACommon.CAppBALayerDataDomainRoot;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppBATask;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgIssueRptV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.DATA.CAppBAUserDataClassSection;
import com.cytetra.paramind.App.BACommon.DATA.CAppBaUserDataSection;
import com.cytetra.paramind.App.BACommon.DATA.CAppDataHierachyClsV01;
import com.cytetra.paramind.App.BACommon.DATA.Searchspace.CAppBASearchSpaceCommonV01;
import com.cytetra.paramind.App.BACommon.IAppRequestWsBuilderV01;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Dataspace.CAppBaRespDataSpaceClassItem;
import com.cytetra.paramind.App.Dataspace.CAppBaRespDataSpaceSectionItem;
import com.cytetra.paramind.App.Env.CAppContext;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Network.IPfNetWorkStateChange;
import com.cytetra.paramind.App.Searcher.CAppBAFastSearchReq;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppBAThreadBABackendManage;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.App.UI.Common.Frag.CAppUiCommonFragmentMngV01;
import com.cytetra.paramind.App.UI.base.CAppAutocompleteTvAdapterV2;
import com.cytetra.paramind.App.UI.base.CAppDynWidgetReqV01;
import com.cytetra.paramind.App.UI.base.CAppUiAutoCompleteTextViewEx;
import com.cytetra.paramind.App.UI.base.CAppUiMetric;
import com.cytetra.paramind.App.UI.base.CPfUiWidgetDynamicV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CFragDataVisualizationEntryV01 extends Fragment implements IPfNetWorkStateChange, IAppRequestWsBuilderV01,
        IAppRequestSearchBuilder {

    /**
     * Inflated layout cached across view re-creation; when it is already set, onCreateView returns
     * it and only reloads the search space data instead of inflating and wiring the widgets again.
     */
    View mView = null;
    ConstraintLayout mLayout = null;
    CAppUiAutoCompleteTextViewEx mactvCurInClassNodeName = null;
    CAppAutocompleteTvAdapterV2 mActAdapter;
    Button mbtPublicV001 = null;
    Button mbtPrivateV001 = null;
    ImageView mivDynClsUp = null;
    ImageView mivDynSubClsForward = null;
    ImageView mivDynSubClsBackward = null;
    /**
     * Pool of dynamically created subordinate buttons; it only grows, and paging reuses slot i %
     * page capacity, changing just text, visibility and clickability while each button keeps the
     * constraints it was created with.
     */
    List<Button> mlsbtSubordinateCls = new ArrayList<>();
    TextView mtvStatus = null;
    ImageView mivConnectedIcon = null;
    ImageView mivDomainV001 = null;
    ImageView mivRootV001 = null;
    ImageView mivPositionDomainV001 = null;
    ImageView mivPositionTopicV001 = null;
    ImageView mivPositionDatacenterV001 = null;
    TextView mtvYouPostip = null;
    TextView mtvSubordinateTitle = null;
    CardView mcvStartGetClassNode = null;
    TextView mtvVirtualEdge = null;
    TextView mtvNrOfSubnodes = null;
    TextView mtvNrOfMsgs = null;
    ProgressBar mProgressbar = null;
    ImageView mIvPaste = null;
    private Fragment mCurFrag = null;
    Button mbtHomeV001 = null;
    Button mbtBackV001 = null;
    ImageView mivTipFocusV001 = null;
    ImageView mivToggleSearchTipV001 = null;
    ImageView mivToggleInputHistoryV001 = null;
    ImageView mivNrOfSubnodes = null;
    ImageView mivNrOfMsg = null;

    /**
     * Message helper taken from the activity, used for popups and yes/no dialogs; selfobj is
     * passed to it as the owning fragment.
     */
    CPfUiAndroidMsg nmsgob = null;
    CFragDataVisualizationEntryV01 selfobj = null;
    MainActivity mInst = null;
    CAppBANetWebsocket mBaSearchWebsocket = null;
    IAppBAThreadBABackendManage mIBaBackendManage = null;
    Gson mGson = null;
    /**
     * Request type recorded by setLaunchClassicWsRequestV01 after each send and used when a task
     * is queued in setRegisterRequestInRxManagerV01.
     */
    String mCurSearchAction = "GetSpecificDataSpacev01";
    /**
     * Main-thread handler that receives every websocket response for this fragment; each request
     * built in setLaunchClassicWsRequestV01 carries it, so it must exist before the first send.
     */
    Handler mHdlUpdateAcc = null;
    Handler mHdlFacility = null;

    CAppUserProfile mUserProfile = null;
    CAppCyteTraSearchSetting mss = null;

    /**
     * mDataSpace is "Public", "Private" or empty; it picks the domain/root source and the request
     * action type and, for Public, the longer reuse interval. mstrCurInWithDirectDataVisualizer is
     * class text set by the caller before the view is built.
     */
    String mDataSpace = "",mstrCurInWithDirectDataVisualizer = "";
    CAppBALayerDataDomainRoot mDataDomainRoot = null;
    /**
     * Current position in the hierarchy; its derived level number decides how button clicks, the
     * up arrow and subordinate refreshes behave.
     */
    CAppDataHierachyClsV01 mDataClsContext = new CAppDataHierachyClsV01();
    /**
     * Names shown in the subordinate grid. It is at times reassigned to the list returned by
     * mDataDomainRoot.getDomain(), so a later clear() or addAll() acts on whichever list it
     * references at that moment.
     */
    List<String> mlsSubordinateCls = new ArrayList<>();
    /**
     * Zero-based page of the subordinate grid; the forward arrow increments it, the backward arrow
     * decrements it, and every full rebuild resets it to 0.
     */
    int miCurSubClsIdx = 0;
    /**
     * When true at the first onCreateView, the data request for mstrCurInWithDirectDataVisualizer
     * is sent at once and the flag is cleared, so it fires a single time.
     */
    Boolean mIfDirectDataVisualizer = false;
    boolean mIfReachEndOfCurCls = false;
    String[] mlsLrm = {};
    Boolean mFastSearchSwitch = true;
    boolean mbHistoryLoading = false;
    boolean mIfManualTouch = false;
    Boolean mFormalDataSpaceRequest = false;
    /**
     * Screen size from CAppContext.getScreenSize; index 1 is read as the width in px for every
     * grid computation and must be non-zero.
     */
    int[] marScreenSize = {0, 0};
    /**
     * Grid metrics in dp: side margin 20, button width 80, button height 50. On a 360 dp screen
     * this gives (360-20)/80 = 4 buttons per line and a gap of (360-20-4*80)/4 = 5 dp.
     */
    int mSideMarginUnit=20,miStdButtonClsSize=80,miStdButtonClsHeight=50;
    /**
     * Rows per page, so a page holds miMaxClaRows * buttons-per-line names, e.g. 2 * 4 = 8 on a
     * 360 dp screen.
     */
    int miMaxClaRows = 2;
    /**
     * Column index shared by the button builders: setBuildDynWidgetReqV02 writes it,
     * setAdvReqOfDynClsV01 may reset it to 0, and setFormingReturnOfDynClsV01 copies it into the
     * result.
     */
    int curBtIdx = -1;
    /**
     * Signature stored in the activity on pause and used on resume to restore this screen's
     * context.
     */
    private String mstrContextSig = "dve001";
    List<String> mlsTestingDataSubordinate = new ArrayList<>();


    /**
     * Network callback from the websocket; its work is posted with runOnUiThread because it
     * touches views. When connected it clears the tip, resets both relogin counters and marks the
     * REST login as logged in. When not connected it shows a tip and, only if relogin is allowed
     * and the state is "logged", bumps both counters, logs out and opens the login screen.
     */
    @Override
    public void setNetworkStateChange(Boolean ifbrok) {
        Runnable rnob = new Runnable() {
            @Override
            public void run() {
                CAppUiStateController.setUpdateWsLinkState(getContext(),mBaSearchWebsocket,mivConnectedIcon);
                MainActivity mainInst = (MainActivity)getActivity();
                if (mBaSearchWebsocket != null && mBaSearchWebsocket.getIfConnected())
                {
                    setTipUserV01("");
                    mainInst.setNrOfRestReloginToInitial();
                    mainInst.setNrOfWsReloginToInitial();
                    mainInst.setRestLoginStateToRestLogined();
                    return;
                }
                setTipUserV01("Not in connection with main server");
                if (mainInst.getIfReloginAllowed() && mainInst.getRestLoginState().equals("logged"))
                {
                    mainInst.setAddRestCountRelogin();
                    mainInst.setAddWsCountRelogin();
                    mainInst.setRestLoginStateToLogout();
                    mainInst.setSwitchToLogin010V01();
                    return;
                }
            }
        };
        getActivity().runOnUiThread(rnob);
    }


    @Override
    public CAppBASearchRequest setComposeSearchRequstEx(String strInputContent, String strActionType) {
        return null;
    }

    public String getContextSig() {
        return mstrContextSig;
    }

    public void setContextSig(String mstrContextSig) {
        this.mstrContextSig = mstrContextSig;
    }

    public CAppBANetWebsocket getBaSearchWebsocket() {
        return mBaSearchWebsocket;
    }


    public boolean ifManualTouch() {
        return mIfManualTouch;
    }

    public void setIfManualTouch(boolean mIfManualTouch) {
        this.mIfManualTouch = mIfManualTouch;
    }

    /**
     * Domain and root accessors all go through getDataClsContextV01, so a context replaced with
     * setmDataClsContext is what they read and write.
     */
    public String getDataClsDomain() {
        CAppDataHierachyClsV01 clsContext = getDataClsContextV01();
        return clsContext.getDomain();
    }

    public String getDataClsRoot() {
        CAppDataHierachyClsV01 clsContext = getDataClsContextV01();
        return clsContext.getRoot();
    }

    public void setDataClsDomain(String d) {
        CAppDataHierachyClsV01 clsContext = getDataClsContextV01();
        clsContext.setDomain(d);
    }

    public void setDataClsRoot(String r) {
        CAppDataHierachyClsV01 clsContext = getDataClsContextV01();
        clsContext.setRoot(r);
    }

    public void setmDataClsContext(CAppDataHierachyClsV01 mDataClsContext) {
        this.mDataClsContext = mDataClsContext;
    }

    public String getDataSpace() {
        return mDataSpace;
    }

    public void setDataSpace(String mDataSpace) {
        this.mDataSpace = mDataSpace;
    }

    public List<String> getSubordinateCls() {
        return mlsSubordinateCls;
    }

    public void setSubordinateCls(List<String> mlsSubordinateCls) {
        this.mlsSubordinateCls = mlsSubordinateCls;
    }

    /**
     * Appends without a duplicate check; the grid shows the name again if it is already present.
     */
    public void setAddNewToSubordinateCls(String strCls) {
        this.mlsSubordinateCls.add(strCls);
    }


    public boolean ifReachEndOfCurCls() {
        return mIfReachEndOfCurCls;
    }

    public void setIfReachEndOfCurCls(boolean mIfReachEndOfCurCls) {
        this.mIfReachEndOfCurCls = mIfReachEndOfCurCls;
    }

    public Boolean getIfDirect() {
        return mIfDirectDataVisualizer;
    }

    public void setIfForwareReqDirectly(Boolean mIfDirectDataVisualizer) {
        this.mIfDirectDataVisualizer = mIfDirectDataVisualizer;
    }

    public String getCurInWithDirectDataVisualizer() {
        return mstrCurInWithDirectDataVisualizer;
    }

    public void setCurInWithDirectDataVisualizer(String mstrCurInWithDirectDataVisualizer) {
        this.mstrCurInWithDirectDataVisualizer = mstrCurInWithDirectDataVisualizer;
    }

    /**
     * Only "Public" and "Private" are stored, Public falling through to the shared assignment; any
     * other value leaves mDataSpace unchanged, and a null argument throws NullPointerException
     * from the string switch.
     */
    public void setSearchSpaceV01(String strSs)
    {
        switch (strSs)
        {
            case "Public" :
            case "Private" :
                mDataSpace = strSs;
            default:
                break;
        }
    }
    /**
     * Builds a request using mCurSearchAction, takes the action type from the search setting and
     * queues a matching task keyed by the request id. It returns null when there is no search
     * setting or the task cannot be queued.
     */
    @Override
    public CAppBASearchRequest setComposeSearchRequst(String curinContent) {
        if (mss != null || mss != null)
        {
            CAppBASearchRequest searchRequest = new CAppBASearchRequest(curinContent,mCurSearchAction);
            searchRequest.setActionType(mss.getCurSearchSpace());
            if (setRegisterRequestInRxManagerV01(curinContent,searchRequest.getRequestId()))
                return searchRequest;
            else
            {
                Log.d("Register","failed to register msg!");
                return null;
            }

        }
        else
        {
            Log.d("Data Error","No search space specified!");
            return null;
        }

    }
    /**
     * Direct-entry path: non-alphanumerics become spaces and the ends are trimmed, e.g.
     * "ai/ml-news" becomes "ai ml news". Text that fails the stricter V02 check pops this fragment
     * off the back stack, and a missing connection opens the login screen. Public uses a reuse
     * interval of 7200000 ms (2 h) and everything else 60000 ms (1 min).
     */
    private void setTriggerRequestClassNodeV1() {

        if (mProgressbar != null)
            mProgressbar.setVisibility(View.VISIBLE);
        String text = this.mstrCurInWithDirectDataVisualizer;
        text = text.replaceAll("[^a-zA-Z0-9]", " ");
        text = text.trim();

        if (!getIfCurClsQueryValidV02(text))
        {
            getFragmentManager().popBackStack();
            return;
        }

        if (!CAppConnectionMngV01.getIfWsInConnectionV01(mBaSearchWebsocket,mtvStatus)) {
            MainActivity mActInst = (MainActivity) getActivity();
            mActInst.setSwitchToLogin010V01();
            return;
        }
        String strLaunchAction = "GetSpecificDataSpacev01";
        int waittime = 60000;
        if (mDataSpace.equals("Public"))
            waittime = 7200000;
        try {
            setInitiateSearchRequestV02(text, strLaunchAction, waittime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setHideKeyboardV01();
    }
    /**
     * Registers this fragment as the socket's network callback, so setNetworkStateChange receives
     * its state changes; the argument must not be null.
     */
    public void setBaSearchWebsocketV01(CAppBANetWebsocket mActadp)
    {
        mBaSearchWebsocket = mActadp;
        mBaSearchWebsocket.setNetCb(this);
    }
    /**
     * Reads the socket from the activity on every status-icon click, so the check uses whatever
     * instance the activity holds at that moment.
     */
    private void getWebsocketInst() {
        MainActivity mainInst = (MainActivity)getActivity();
        mBaSearchWebsocket = mainInst.getBaSearchWebsocket();
        mBaSearchWebsocket.setNetCb(this);
    }

    public CFragDataVisualizationEntryV01()
    {

    }
    /**
     * mInst is set in setInitEnvV01, which is skipped when onCreateView returns early, so it is
     * fetched here before the signature is stored.
     */
    @Override
    public void onPause() {
        if (mInst == null) mInst = (MainActivity) getActivity();
        mInst.setSignalOfContextImage(this.getContextSig());
        super.onPause();
    }

    /**
     * The restore call runs on the main thread's looper one second after resume, using the
     * signature stored on pause.
     */
    @Override
    public void onResume() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(mInst,getContextSig());
            }
        },1000);
        super.onResume();
    }

    /**
     * Clearing here empties the subordinate list and resets the page index and both counters;
     * mView is kept, so the next onCreateView reuses the cached layout with an empty grid.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setClearSubordinateCls();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Places the start card under the given view with a 100 px top margin by editing its layout
     * params directly.
     */
    private void Test_setChangeStartButtonConstraintV02(int lastId) {
        ConstraintLayout.LayoutParams lpob = (ConstraintLayout.LayoutParams)mcvStartGetClassNode.getLayoutParams();

        lpob.topToBottom = lastId;
        lpob.topMargin = 100;
        mcvStartGetClassNode.setLayoutParams(lpob);
    }

    /**
     * Uses a ConstraintSet cloned from the root layout to tie the bottom of the given view to the
     * top of the start card.
     */
    private void Test_setChangeStartButtonConstraintV01(int lastButtonId) {
        ConstraintLayout layout = mView.findViewById(R.id.id_dvv01_frag_badatavisualizer_entry);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        constraintSet.connect(lastButtonId, ConstraintSet.BOTTOM, R.id.id_dvv01_startButton, ConstraintSet.TOP,0);
        constraintSet.applyTo(layout);
    }

    /**
     * Fills the subordinate list with nine fixed names, which is enough to span more than one page
     * on common widths.
     */
    private void Test_setInitSubordinateDataV01() {
        mlsSubordinateCls.add("system");
        mlsSubordinateCls.add("builder");
        mlsSubordinateCls.add("new");
        mlsSubordinateCls.add("romariorun");
        mlsSubordinateCls.add("nar");
        mlsSubordinateCls.add("software");
        mlsSubordinateCls.add("aimar");
        mlsSubordinateCls.add("extremely");
        mlsSubordinateCls.add("challenge");
    }
    /**
     * Returns "" when there is no search setting or the lookup throws; the domain and root
     * shortcuts treat "" as an unsupported space.
     */
    private String getSearchSpace()
    {
        try {
            return mss.getCurSearchSpace();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * If the disconnection handler reports a dead socket, no view is returned. A cached view is
     * reused after reloading the search space. Otherwise the view is built, and direct mode sends
     * the data request and skips the preload.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (CAppConnectionMngV01.setHandleDisconnectedWsV10(this.getContext()))
            return null;

        if(mView != null) {
            setInitiatePreloadIfNeededV01();
            return mView;
        }

        setStdBuildingV01(inflater,container);
        if (mIfDirectDataVisualizer)
        {
            setTriggerRequestClassNodeV1();
            mIfDirectDataVisualizer = false;
            return mView;
        }

        setInitiatePreloadIfNeededV01();
        return this.mView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reloads the domain/root data for the current space and, if preset text exists, sends a
     * fastsearchv20 request for it with a 2 h reuse interval so its subordinates fill the grid.
     */
    private void setInitiatePreloadIfNeededV01() {
        setProcessSearchSpaceInitTaskV01((MainActivity)getActivity());
        String text = this.mstrCurInWithDirectDataVisualizer;

        if (text.length() > 0)
        {
            setInitiateSearchRequestV01(text,"fastsearchv20", 7200000);
        }
    }
    /**
     * Order matters: the environment (activity references, socket, profile, search setting, screen
     * size) comes before the widgets that use it. The response handler is created before any
     * request can be sent, the space data is loaded once the tab buttons exist, and the grid is
     * built last.
     */
    private void setStdBuildingV01(LayoutInflater inflater, ViewGroup container) {
        setInitEnvV01(inflater, container);

        setInitCoreDataV01();

        setBuildUiComponents();

        setRegisterRespHanlder();

        setProcessSearchSpaceInitTaskV01((MainActivity)getActivity());

        setSetupDynamicClsV01();
    }

    /**
     * Inflates without attaching to the container because the fragment manager attaches the
     * returned view. It also fills marScreenSize, which every grid width computation depends on.
     */
    private void setInitEnvV01(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_datavisualization_entryv01, container, false);
        mInst = (MainActivity)getActivity();
        nmsgob = mInst.getMsgObj();
        mGson = mInst.getGson();
        selfobj = this;
        setInitWsV01();
        setLoadUserProfileV01();
        setLoadSearchSpaceSettingV01();
        getScreenContext();
    }



    /**
     * The navigator views are looked up and greyed first because later steps recolor them. The
     * input is then filled from the saved class context, and buttons are built only when
     * subordinates are already loaded. Finally the arrows are aligned with the up icon and the up
     * icon with the start card.
     */
    private void setSetupDynamicClsV01()
    {
        setSetupSubClsNavigatorV01();
        setInitiateLoadingClsDataAtInitialPhaseV01();
        if (getIfHavePreloadedSubordinates()) {
            int iLastId = setSetupDynClsSubordinatesV01();
            setRelocateSubclsForwardBackwardV01(iLastId);
            setRelocateClsUpV01();
        }
    }

    /**
     * Rebuilds the input from the saved context, e.g. domain "science", root "physics" and members
     * ["quantum"] give "science physics quantum"; an empty domain leaves the input alone.
     */
    private void setInitiateLoadingClsDataAtInitialPhaseV01() {
        String curDomain = this.getDataClsContextV01().getDomain();
        if (curDomain.length() > 0)
        {
            List<String> ls = new ArrayList<>();
            ls.add(getDataClsContextV01().getDomain());
            String root = getDataClsContextV01().getRoot();
            if(root.length() > 0)
                ls.add(root);
            if (getDataClsContextV01().getSubCls().size() > 0)
                ls.addAll(getDataClsContextV01().getSubCls());
            setUpdateClsEntryWithNewClsContextV01(ls);
        }
    }

    /**
     * First-page build that always creates new buttons after hiding and blanking the old ones.
     * With 4 per line, names 0-3 form row 1 under the subordinate title, and after index 3 the
     * fourth button becomes the top reference for row 2. The loop stops once nCurLine exceeds
     * miMaxClaRows. It returns the last button id, or -1 when the list is empty.
     */
    private int setSetupDynClsSubordinatesV01() {
        setInvalidateButtonV01();
        int SCREEN_WIDTH_IN_DP = getScreenWidthInDp();
        int MAX_NR_PERLINE = this.getNrOfClsPerLine(SCREEN_WIDTH_IN_DP);
        // Needs at least one button per line (width of 100 dp or more with the defaults); with
        // zero the division throws ArithmeticException.
        int MARGIN_START = (SCREEN_WIDTH_IN_DP-mSideMarginUnit-miStdButtonClsSize*MAX_NR_PERLINE)/MAX_NR_PERLINE;
        int nCurLine = 1;
        int startLinkId = -1;
        int topReferenceId = R.id.id_dvv01_tvSubordinateItems;
        int leftReferenceId = R.id.id_dvv01_cvInputEntryV01;
        int btIdx = 0;

        for(int i=0;i<mlsSubordinateCls.size() && nCurLine<=miMaxClaRows;i++) {
            String content = mlsSubordinateCls.get(i);

            CIntraDynWidgetReqInParam pmob = new CIntraDynWidgetReqInParam();
            pmob.screenWidthInDp = SCREEN_WIDTH_IN_DP;
            pmob.sideMarginUnit = mSideMarginUnit;
            pmob.iStdButtonClsSize = miStdButtonClsSize;
            pmob.iStdButtonClsHeight = miStdButtonClsHeight;
            pmob.gap = MARGIN_START;
            pmob.startLinkId = startLinkId;
            // Column within the current line: column 0 anchors to the input card's start, and
            // other columns anchor to the previous button's end.
            btIdx = btIdx%MAX_NR_PERLINE;
            pmob.curBtIdx = btIdx;
            pmob.topReferenceId = topReferenceId;
            pmob.leftReferenceId = leftReferenceId;
            pmob.element = content;
            pmob.elementIdx = i;

            CIntraDynWidgetReqRet mRetOb = setBuildDynWidgetReqV02(pmob);
            CAppDynWidgetReqV01 dynWidgetReq = mRetOb.req;
            btIdx = btIdx + 1;
            CPfUiWidgetDynamicV01.setBuildButtonDynInConstraintV02(dynWidgetReq);
            startLinkId = dynWidgetReq.getId();
            // Index-based row break: after every MAX_NR_PERLINE names the last button becomes the
            // top reference for the next row.
            if ((i+1)%MAX_NR_PERLINE==0)
            {
                topReferenceId = startLinkId;
                nCurLine++;
            }

        }
        // Forward is offered only when more names exist than two full lines hold, e.g. more than 8
        // at 4 per line.
        if (MAX_NR_PERLINE*2 < mlsSubordinateCls.size())
        {
            setEnableNavigatorForwardV01();
        }else
            {
                setDisableNavigatorForwardV01();
            }
        setDisableNavigatorBackwardV01();
        setRefreshClsUpV01();
        setResetSubClsIdxV01();
        setUpdateDataNodeIndicatorV01();
        return startLinkId;
    }

    private void setSetupSubClsNavigatorV01() {
        setSetupClsUpV01();
        setSetupClsForwardV01();
        setSetupClsBackwardV01();
    }

    /**
     * Backward arrow: the handler returns early on the first page or when a page holds no buttons,
     * so paging below page 0 cannot happen whatever the arrow's color.
     */
    private void setSetupClsBackwardV01() {
        mivDynSubClsBackward = mView.findViewById(R.id.id_dvv01_ivClsBackward);
        setDisableNavigatorBackwardV01();
        mivDynSubClsBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int SCREEN_WIDTH_IN_DP = getScreenWidthInDp();
                int MAX_NR_PERLINE = getNrOfClsPerLine(SCREEN_WIDTH_IN_DP);
                int MAX_CAPACITY = MAX_NR_PERLINE * miMaxClaRows;
                if (MAX_CAPACITY == 0)
                    return;
                if (miCurSubClsIdx == 0) {

                    return;
                }

                //invalidate all exist buttons
                setInvalidAllExistingButtonsV01();

                int MARGIN_START = (SCREEN_WIDTH_IN_DP-mSideMarginUnit-miStdButtonClsSize*MAX_NR_PERLINE)/MAX_NR_PERLINE;
                int nCurLine = 1;
                int startLinkId = -1;
                int topReferenceId = R.id.id_dvv01_tvSubordinateItems;
                int leftReferenceId = R.id.id_dvv01_cvInputEntryV01;
                int btIdx = 0;
                int startIdx = 0;
                int nBtIdx = 0;

                if (miCurSubClsIdx > 0)
                {
                    // Start of the previous page, e.g. page index 2 with capacity 8 gives names
                    // 8-15.
                    startIdx = (miCurSubClsIdx - 1) * MAX_CAPACITY;
                }

                for(int i = startIdx;i<mlsSubordinateCls.size() && nCurLine<=miMaxClaRows;i++) {
                    String content = mlsSubordinateCls.get(i);

                    CIntraDynWidgetReqInParam pmob = new CIntraDynWidgetReqInParam();
                    pmob.screenWidthInDp = SCREEN_WIDTH_IN_DP;
                    pmob.sideMarginUnit = mSideMarginUnit;
                    pmob.iStdButtonClsSize = miStdButtonClsSize;
                    pmob.iStdButtonClsHeight = miStdButtonClsHeight;
                    pmob.gap = MARGIN_START;
                    pmob.startLinkId = startLinkId;
                    nBtIdx = btIdx%MAX_NR_PERLINE;
                    pmob.curBtIdx = nBtIdx;
                    pmob.topReferenceId = topReferenceId;
                    pmob.leftReferenceId = leftReferenceId;
                    pmob.element = content;
                    pmob.elementIdx = i;

                    // Slot i % capacity is reused when the pool already holds it; only a slot
                    // beyond the pool creates a new button.
                    CIntraDynWidgetReqRet mRetOb =
                        setBuildDynWidgetReqV03(pmob,i%MAX_CAPACITY);
                    CAppDynWidgetReqV01 dynWidgetReq = mRetOb.req;
                    if (dynWidgetReq == null) {
                        if (i%MAX_CAPACITY >= mlsbtSubordinateCls.size()) {
                            Log.d("Error", "not creating button");
                            continue;
                        }
                        Button btOb = mlsbtSubordinateCls.get(i % MAX_CAPACITY);
                        setNormalizeButtonV01(btOb);
                        startLinkId =btOb.getId();
                    }
                    else {
                        startLinkId = dynWidgetReq.getId();
                    }

                    nBtIdx++;
                    // startIdx is a multiple of the capacity, which is a multiple of the line
                    // length, so the absolute index still breaks rows at the right names.
                    if ((i+1)%MAX_NR_PERLINE==0)
                    {
                        topReferenceId = startLinkId;
                        startLinkId = topReferenceId;
                        nCurLine++;
                    }
                    btIdx = nBtIdx;
                }
                // Arrow states are computed for the page being shown, before the index is
                // decremented; a return to page 0 greys the backward arrow.
                setRefreshForwardBackwardButtonV01(MAX_NR_PERLINE, startIdx);
                if (miCurSubClsIdx > 0) {
                    miCurSubClsIdx--;
                }

            }
        });
    }


    private void setEnableNavigatorBackwardV01() {
        mivDynSubClsBackward.setColorFilter(this.getContext().getResources().getColor(R.color.LightSkyBlue,null));
        mivDynSubClsBackward.setClickable(true);
    }

    private void setDisableNavigatorBackwardV01() {
        mivDynSubClsBackward.setColorFilter(this.getContext().getResources().getColor(R.color.gray,null));
        mivDynSubClsBackward.setClickable(false);
    }

    /**
     * Forward arrow: the guard stops when the next page would start past the list. With 20 names
     * and 8 per page, page 0 shows 8-15, then page 1 shows 16-19 in slots 0-3 while slots 4-7 stay
     * hidden, and a third click returns early.
     */
    private void setSetupClsForwardV01() {
        mivDynSubClsForward = mView.findViewById(R.id.id_dvv01_ivClsForward);
        setDisableNavigatorForwardV01();
        mivDynSubClsForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int SCREEN_WIDTH_IN_DP = getScreenWidthInDp();
                int MAX_NR_PERLINE = getNrOfClsPerLine(SCREEN_WIDTH_IN_DP);
                int MAX_NR_PER_PAGE = miMaxClaRows * MAX_NR_PERLINE;
                if (MAX_NR_PER_PAGE == 0)
                    return;
                if ((miCurSubClsIdx+1)*MAX_NR_PER_PAGE >= mlsSubordinateCls.size()) {
                    return;
                }

                //invalidate all exist buttons
                setInvalidAllExistingButtonsV01();

                int MARGIN_START = (SCREEN_WIDTH_IN_DP-mSideMarginUnit-miStdButtonClsSize*MAX_NR_PERLINE)/MAX_NR_PERLINE;
                int nCurLine = 1;
                int startLinkId = -1;
                int topReferenceId = R.id.id_dvv01_tvSubordinateItems;
                int leftReferenceId = R.id.id_dvv01_cvInputEntryV01;
                int btIdx = 0;
                int nBtIdx = 0;
                int i= (miCurSubClsIdx+1)*MAX_NR_PER_PAGE;
                for(;i<mlsSubordinateCls.size() && nCurLine<=miMaxClaRows;i++) {
                    String content = mlsSubordinateCls.get(i);
                    CIntraDynWidgetReqInParam pmob = new CIntraDynWidgetReqInParam();
                    pmob.screenWidthInDp = SCREEN_WIDTH_IN_DP;
                    pmob.sideMarginUnit = mSideMarginUnit;
                    pmob.iStdButtonClsSize = miStdButtonClsSize;
                    pmob.iStdButtonClsHeight = miStdButtonClsHeight;
                    pmob.gap = MARGIN_START;
                    pmob.startLinkId = startLinkId;
                    nBtIdx = btIdx%MAX_NR_PERLINE;
                    pmob.curBtIdx = nBtIdx;
                    pmob.topReferenceId = topReferenceId;
                    pmob.leftReferenceId = leftReferenceId;
                    pmob.element = content;
                    pmob.elementIdx = i;

                    CIntraDynWidgetReqRet mRetOb =
                        setBuildDynWidgetReqV03(pmob,i%MAX_NR_PER_PAGE);
                    CAppDynWidgetReqV01 dynWidgetReq = mRetOb.req;
                    if (dynWidgetReq == null) {
                        if (i%MAX_NR_PER_PAGE >= mlsbtSubordinateCls.size()) {
                            Log.d("Error", "not creating button");
                            continue;
                        }
                        Button btOb = mlsbtSubordinateCls.get(i%MAX_NR_PER_PAGE);
                        setNormalizeButtonV01(btOb);
                        startLinkId =btOb.getId();
                    }
                    else
                        {
                        startLinkId = dynWidgetReq.getId();
                    }
                    // The next column comes from the column the builder actually used, which
                    // setAdvReqOfDynClsV01 may have reset to 0 when a new button would not fit.
                    btIdx = mRetOb.curBtIdx + 1;
                    if ((i+1)%MAX_NR_PERLINE==0)
                    {
                        topReferenceId = startLinkId;
                        startLinkId = topReferenceId;
                        nCurLine++;
                    }
                }

                setRefreshForwardBackwardButtonV01(MAX_NR_PERLINE,(miCurSubClsIdx+1)*MAX_NR_PER_PAGE);
                miCurSubClsIdx = miCurSubClsIdx+1;
            }
        });
    }

    /**
     * Brings back a pooled button that paging had hidden and made unclickable.
     */
    private void setNormalizeButtonV01(Button btOb) {
        btOb.setClickable(true);
        btOb.setVisibility(View.VISIBLE);
    }

    /**
     * Hides and blanks every pooled button before a page is redrawn; INVISIBLE keeps their sizes,
     * so buttons anchored to them stay in place.
     */
    private void setInvalidAllExistingButtonsV01() {
        for(Button btOb:mlsbtSubordinateCls)
        {
            btOb.setClickable(false);
            btOb.setVisibility(View.INVISIBLE);
            btOb.setText("");
        }
    }

    private void setEnableNavigatorForwardV01() {
        mivDynSubClsForward.setColorFilter(this.getContext().getResources().getColor(R.color.LightSkyBlue,null));
        mivDynSubClsForward.setClickable(true);
    }

    private void setDisableNavigatorForwardV01() {
        mivDynSubClsForward.setColorFilter(this.getContext().getResources().getColor(R.color.gray,null));
        mivDynSubClsForward.setClickable(false);
    }

    /**
     * Up arrow: strips the input, splits it into words and asks for the last word to be removed.
     */
    private void setSetupClsUpV01() {
        mivDynClsUp = mView.findViewById(R.id.id_dvv01_ivClsUplevel);
        setDisableNavigatorUpV01();
        mivDynClsUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String curInContent = mactvCurInClassNodeName.getText().toString();
                curInContent = CPfBaseString.setStripV01(curInContent);
                String[] curInMember = curInContent.split(" ", -1);
                int curHierachyMemberIdx = curInMember.length - 1;
                setUpdateClsContentOnLevelV01(curInContent, curInMember, curHierachyMemberIdx);
            }
        });
    }

    /**
     * The level comes from the class context. Input with fewer words than the level, or empty
     * input, only greys the arrow. Otherwise, e.g. "science physics quantum" at level 3 becomes
     * "science physics", "quantum" leaves the context, and the subordinates are reloaded for the
     * new level.
     */
    private void setUpdateClsContentOnLevelV01(String exclusionOfCurrentLevel, String[] hierachy, int removebase) {
        int dcl = getDataClsContextV01().setDeriveCurrentDataClsLevelV01();
        boolean ifReachCurUp = hierachy.length >= dcl;
        boolean ifAllowFullPreclud = exclusionOfCurrentLevel.length() == 0;
        if (!ifReachCurUp || ifAllowFullPreclud) {
            this.setDisableNavigatorUpV01();
            return;
        }
        //Update autocompletetextview
        boolean ifLevelHint = hierachy.length >= dcl;
        if (ifLevelHint) {
            String content = String.join(" ", Arrays.copyOfRange(hierachy, 0, removebase));
            // A null tag marks the next text change as programmatic, so the text watcher does not
            // reset the context or start a fast search for it.
            mactvCurInClassNodeName.setTag(null);
            mactvCurInClassNodeName.setText(content);
            //Update context
            getDataClsContextV01().setRemoveMemberFromCurDataClsLevelV01(hierachy[hierachy.length - 1]);
            //Update subordinate and dataSpace
            setUpdateSubclsDynamicallyBackendUiV01(content);
        }
    }

    private void setEnableNavigatorUpV01() {
        mivDynClsUp.setColorFilter(this.getContext().getResources().getColor(R.color.LightSkyBlue,null));
        mivDynClsUp.setClickable(true);
    }
    private void setDisableNavigatorUpV01()
    {
        mivDynClsUp.setColorFilter(this.getContext().getResources().getColor(R.color.gray,null));
        mivDynClsUp.setClickable(false);
    }

    /**
     * Drops the start card below the given view, using a larger margin (90 px) when the forward
     * arrow is visible and 15 px otherwise.
     */
    private void setRelocateStartCardviewV01(int lastId) {
        ConstraintLayout.LayoutParams lpob = (ConstraintLayout.LayoutParams)mcvStartGetClassNode.getLayoutParams();

        lpob.topToBottom = lastId;
        if (mivDynSubClsForward != null && mivDynSubClsForward.getVisibility() == View.VISIBLE)
            lpob.topMargin = 90;
        else
            lpob.topMargin = 15;
        mcvStartGetClassNode.setLayoutParams(lpob);

    }

    private void setRelocateSubclsForwardBackwardV01(int lastId) {
        setRelocateClsForwardv01();
        setRelocateClsBackwardV01();
    }

    /**
     * Aligns the up icon's top with the start card's top, and both arrows align their bottoms with
     * the up icon, so the navigator moves with the card.
     */
    private void setRelocateClsUpV01() {
        if (mivDynClsUp == null)
            return;
        ConstraintLayout.LayoutParams lpob = (ConstraintLayout.LayoutParams)mivDynClsUp.getLayoutParams();
        lpob.topToTop = mcvStartGetClassNode.getId();
        mivDynClsUp.setLayoutParams(lpob);
    }

    private void setRelocateClsBackwardV01() {
        if (mivDynSubClsBackward == null)
            return;
        ConstraintLayout.LayoutParams lpob = (ConstraintLayout.LayoutParams)mivDynSubClsBackward.getLayoutParams();

        lpob.bottomToBottom = this.mivDynClsUp.getId();
        mivDynSubClsBackward.setLayoutParams(lpob);
    }

    private void setRelocateClsForwardv01() {
        if (mivDynSubClsForward == null)
            return;
        ConstraintLayout.LayoutParams lpob = (ConstraintLayout.LayoutParams)mivDynSubClsForward.getLayoutParams();

        lpob.bottomToBottom = this.mivDynClsUp.getId();
        mivDynSubClsForward.setLayoutParams(lpob);
    }

    /**
     * Normalizes the input as in the direct path, checks it with the looser V01 rule and writes
     * the normalized text back with a null tag so the watcher ignores the write. It then checks
     * the socket and opens the login screen if it is down. Any failure returns null.
     */
    private String setVerifyBasicContext() {
        String strCurIn = mactvCurInClassNodeName.getText().toString();

        strCurIn = strCurIn.replaceAll("[^a-zA-Z0-9]", " ");

        strCurIn = strCurIn.trim();


        if (!getIfCurClsQueryValidV01(strCurIn))
            return null;

        mactvCurInClassNodeName.setTag(null);
        mactvCurInClassNodeName.setText(strCurIn);

        if (!CAppConnectionMngV01.getIfWsInConnectionV01(mBaSearchWebsocket,mtvStatus)) {
            MainActivity mActInst = (MainActivity) getActivity();
            mActInst.setSwitchToLogin010V01();
            return null;
        }
        return strCurIn;
    }
    /**
     * Rejects 5 characters or fewer, so "ab cd" fails and "ab cde" passes. It also requires at
     * least two space-separated parts; split with -1 keeps empty parts, so "ab  cd" counts three.
     */
    private boolean getIfCurClsQueryValidV02(String curinText) {
        int dcl = curinText.length();
        if (dcl <= 5) {
            Toast.makeText(this.getContext(), "No valid input found, at least 5 characters or numbers only", Toast.LENGTH_SHORT).show();
            setTipUserV01("No valid input found, at least 5 characters or numbers only");
            return false;
        }
        String [] lsStr = curinText.split(" ", -1);
        if (lsStr.length <= 1) {
            Toast.makeText(this.getContext(), "No valid input found, class node name need to include at least 2 words separated by space", Toast.LENGTH_SHORT).show();
            setTipUserV01("No valid input found, class node name need to include at least 2 words separated by space");
            return false;
        }
        return true;
    }

    /**
     * Looser rule used for the start card path: more than one character and at least two
     * space-separated parts.
     */
    private boolean getIfCurClsQueryValidV01(String curinText) {
        int dcl = curinText.length();
        if (dcl <= 1) {
            Toast.makeText(this.getContext(), "No valid input found, at least 2 characters or numbers only", Toast.LENGTH_SHORT).show();
            setTipUserV01("No valid input found, at least 2 characters or numbers only");
            return false;
        }
        String [] lsStr = curinText.split(" ", -1);
        if (lsStr.length <= 1) {
            Toast.makeText(this.getContext(), "No valid input found, class node name need to include at least 2 words separated by space", Toast.LENGTH_SHORT).show();
            setTipUserV01("No valid input found, class node name need to include at least 2 words separated by space");
            return false;
        }
        return true;
    }

    private void setUpdateDataNodeIndicatorV01()
    {
        setNrOfNodesV01(mlsSubordinateCls.size());
    }

    /**
     * Converts the stored px width to dp, the unit of every grid metric.
     */
    private  int getScreenWidthInDp()
    {
        return CAppUiMetric.pxToDp(marScreenSize[1]);
    }
    /**
     * Buttons per line, e.g. a 411 dp screen gives (411-20)/80 = 4.
     */
    private int getNrOfClsPerLine(int SCREEN_WIDTH_IN_DP) {
        return (SCREEN_WIDTH_IN_DP-mSideMarginUnit)/miStdButtonClsSize;
    }

    private void setResetSubClsIdxV01()
    {
        miCurSubClsIdx = 0;
    }

    private void setVisualizeSubclsNavigatorV01()
    {
        setVisualizeSubclsBackwardV01();
        setVisualizeSubclsForwardV01();
    }

    private void setVisualizeSubclsBackwardV01()
    {
        mivDynSubClsBackward.setVisibility(View.VISIBLE);
    }
    private void setVisualizeSubclsForwardV01()
    {
        mivDynSubClsForward.setVisibility(View.VISIBLE);
    }
    private void setInvisualizeSubclsBackwardV01()
    {
        mivDynSubClsBackward.setVisibility(View.GONE);
    }
    private void setInvisualizeSubclsForwardV01()
    {
        mivDynSubClsForward.setVisibility(View.GONE);
    }

    /**
     * Packs the shared column index with the request so callers learn the column the builder
     * actually used.
     */
    private CIntraDynWidgetReqRet setFormingReturnOfDynClsV01(CAppDynWidgetReqV01 mdynWidgetReq)
    {
        CIntraDynWidgetReqRet mRetOb = new CIntraDynWidgetReqRet();
        mRetOb.curBtIdx = this.curBtIdx;
        mRetOb.req = mdynWidgetReq;
        return mRetOb;
    }

    /**
     * A click with more input words than the context level appends the label when the level is 2
     * or more; at lower levels it only shows a "not found" toast.
     */
    private void setHandleExtendedLevelOfClsV01(int hcl, String strClsContent, String strExtraHierachy) {
        if (hcl >= 2)
        {
            setHandlePrimaryLevelOfClsV01(strClsContent, strExtraHierachy);
            return;
        }
        else
        {
            Toast.makeText(this.getContext(),"Class node not found!",Toast.LENGTH_LONG).show();
            return;
        }

    }

    /**
     * Same-level click. A label equal to the last word removes that word. If the last word is one
     * of the listed subordinates, at level 2 or deeper the label takes its place and is searched;
     * at lower levels a collision popup is shown. Any other last word gets the label appended and
     * searched, unless the end of the class was reached.
     */
    private void setHandleEqualLevelClsV01(String strClsContent, String strExtraHierachy, String[] curInMember) {
        //Should not be pre-exist
        boolean ifHasPreExist = false;
        String[] newContent = {};
        // A click on the label equal to the last word removes it, e.g. "science physics" with
        // "physics" becomes "science", and the subordinates are refreshed for the shorter path.
        if (strExtraHierachy.equals(curInMember[curInMember.length - 1])) {
            String content = String.join(" ", Arrays.copyOfRange(curInMember, 0, curInMember.length - 1));
            mactvCurInClassNodeName.setTag(null);
            mactvCurInClassNodeName.setText(content);
            //Update context
            getDataClsContextV01().setRemoveMemberFromCurDataClsLevelV01(strExtraHierachy);
            //update all view
            setUpdateSubclsDynamicallyBackendUiV01(content);
            return;
        }
        // Checks whether the last input word is one of the listed subordinates; on a match
        // newContent keeps every word before it.
        for (String strEle : mlsSubordinateCls) {
            if (curInMember[curInMember.length - 1].equals(strEle)) {
                ifHasPreExist = true;
                newContent = Arrays.copyOfRange(curInMember, 0, curInMember.length - 1);
                break;
            }
        }
        int dcl = getDataClsContextV01().setDeriveCurrentDataClsLevelV01();
        if (!ifHasPreExist) {
            if (curInMember.length < 1) {
                setHandlePrimaryLevelOfClsV01(strClsContent, strExtraHierachy);
                return;
            }
            else
            {
                if (ifReachEndOfCurCls())
                {
                    nmsgob.setPopupTipMsgBoxV001("Reach bottom", "Your given class contains extra level that is not recognized.", selfobj);
                    return;
                }
                else {
                    // Appends the label and requests its children, e.g. "science physics" with
                    // "quantum" gives "science physics quantum"; the text is set with a null tag
                    // so the watcher ignores it.
                    String str = String.join(" ",curInMember);
                    str += " "+strExtraHierachy;
                    setInitiateSearchRequestV01(str ,"fastsearchv20", 7200000);
                    mactvCurInClassNodeName.setTag(null);
                    mactvCurInClassNodeName.setText(str);
                    return;
                }
            }
        }
        else
        {
            // At level 2 or deeper, the label replaces the matched last word, e.g. "science
            // physics" with "chemistry" becomes "science chemistry", and is stored at position
            // length-1 in the context.
            if (dcl >= 2) {
                //current hierachy is deeper than 1 level
                String strAppended = "";
                if (newContent.length > 0) {
                    String str1 = String.join(" ", newContent);
                    strAppended = str1 + " " + strExtraHierachy;
                }
                else
                {
                    strAppended = strExtraHierachy;
                }
                mactvCurInClassNodeName.setTag(null);
                mactvCurInClassNodeName.setText(strAppended);
                getDataClsContextV01().setAddNewMemberToCurDataClsLevelV02(strExtraHierachy, curInMember.length - 1);
                this.setEnableNavigatorUpV01();
                //Reflect touching on currentcls to UI
                setInitiateSearchRequestV01(strAppended ,"fastsearchv20", 7200000);

            } else {
                nmsgob.setPopupTipMsgBoxV001("Collision detected", "Current class name already included!",selfobj);
            }
        }
    }
    /**
     * Dispatches on context level: 0 reloads domains from local data, 1 lists the roots of the
     * domain from local data, and 2 or more asks the backend.
     */
    private void setUpdateSubclsDynamicallyBackendUiV01(String curcls)
    {
        int dcl = getDataClsContextV01().setDeriveCurrentDataClsLevelV01();
        if (dcl == 0)
        {
            this.setUpdateLevel0DynamicallyBackendUiV01();
            return;
        }
        if (dcl == 1)
        {
            this.setUpdateLevel1DynamicallyBackendUiV01(curcls);
            return;
        }
        this.setUpdateLevelXDynamicallyBackendUiV01(curcls);

    }

    /**
     * Below root level the children come only from the backend, so fastsearchv20 is sent and its
     * response rebuilds the grid.
     */
    private void setUpdateLevelXDynamicallyBackendUiV01(String curcls) {
        this.setEnableNavigatorUpV01();
        this.setInitiateSearchRequestV01(curcls ,"fastsearchv20", 7200000);
    }

    private void setUpdateLevel1DynamicallyBackendUiV01(String curDomain) {
        this.setEnableNavigatorUpV01();
        // getDRDataOfCurrV01 returns null on success and false for an unknown space, so any
        // non-null result stops the refresh.
        Boolean ifgetCurCls = this.getDRDataOfCurrV01(mInst);
        if (ifgetCurCls != null)
            return;
        setBuildSubordinateRootsOfDomainV01(curDomain);
        setUpdateDynSubClsV01();
        setUpdateDataNodeIndicatorV01();
        setResetDataMsgIndicatorV01();
        setPositionTipDynamicallyV01();
    }

    private void setUpdateLevel0DynamicallyBackendUiV01() {
        this.setDisableNavigatorUpV01();
        Boolean ifgetCurCls = this.getDRDataOfCurrV01(mInst);
        if (ifgetCurCls != null)
            return;
        mlsSubordinateCls = mDataDomainRoot.getDomain();
        setUpdateDynSubClsV01();
        setUpdateDataNodeIndicatorV01();
        setResetDataMsgIndicatorV01();
        setPositionTipDynamicallyV01();
    }

    /**
     * Clears the list in place, which may be the list returned by getDomain(), then adds each root
     * whose decoded domain matches. Entries with no root or domain part are skipped, and an empty
     * curDomain keeps every root.
     */
    private void setBuildSubordinateRootsOfDomainV01(String curDomain) {
        List<String> lsAllRoot = mDataDomainRoot.getRoot();
        mlsSubordinateCls.clear();
        for(String str:lsAllRoot)
        {
            String strmialRoot = CAppBASearchSpaceCommonV01.getRootFromExtRootV01(str);
            String strmialDomain = CAppBASearchSpaceCommonV01.getDomainFromExtRootV01(str);
            if (strmialRoot == null || strmialDomain == null)
                continue;
            if (curDomain.length() > 0 && !strmialDomain.equals(curDomain))
                continue;
            mlsSubordinateCls.add(strmialRoot);
        }
    }

    /**
     * The message counter is reset to "0" whenever the node list changes without a backend count.
     */
    private void setResetDataMsgIndicatorV01() {
        setNrOfMsgsV02("0");
    }

    /**
     * Appends the clicked label to the input, adds it to the context, enables up, and fills the
     * grid with the roots whose domain equals the label.
     */
    private void setHandlePrimaryLevelOfClsV01(String strClassContent, String strClsHierachy) {
        this.mactvCurInClassNodeName.setTag(null);
        this.mactvCurInClassNodeName.setText(strClassContent+" "+strClsHierachy);
        getDataClsContextV01().setAddNewMemberToCurDataClsLevelV01(strClsHierachy);
        this.setEnableNavigatorUpV01();
        setBuildSubordinateRootsOfDomainV01(strClsHierachy);
        setUpdateDynSubClsV01();
        setUpdateDataNodeIndicatorV01();
        setResetDataMsgIndicatorV01();
    }

    /**
     * Adds a plain button to the pool and binds it to the request; unlike the V02 builder it sets
     * no style or click listener.
     */
    private void setAddNewButtonToDynClsV01(String element, CAppDynWidgetReqV01 dynWidgetReq) {
        Button btOb = new Button(getContext());
        mlsbtSubordinateCls.add(btOb);
        dynWidgetReq.setBtWidget(btOb);
        dynWidgetReq.setText(element);
    }

    /**
     * Resets the column when the next button would not fit, then sets the start anchor and margins
     * for the resulting column.
     */
    private void setAdvReqOfDynClsV01(int SCREEN_WIDTH_IN_DP, int mSideMarginUnit, int miStdButtonClsSize, int MARGIN_START,
                                      int startLinkId, int leftReferenceId, CAppDynWidgetReqV01 dynWidgetReq) {
        curBtIdx = setResetIdxOfDynClsV01(SCREEN_WIDTH_IN_DP, miStdButtonClsSize, curBtIdx, mSideMarginUnit + curBtIdx *miStdButtonClsSize);
        setStartingReferenceV01(startLinkId, curBtIdx, leftReferenceId, dynWidgetReq);
        setMarginStartOfReqV02(MARGIN_START, curBtIdx, dynWidgetReq);
    }

    /**
     * Sizes the button from dp to px, hangs it under topReferenceId and gives it a generated id so
     * later buttons and rows can anchor to it.
     */
    private CAppDynWidgetReqV01 setBasicReqOfDynClsV01(int miStdButtonClsSize,
                                                       int iStdButtonClsHeight, int topReferenceId) {
        CAppDynWidgetReqV01 dynWidgetReq = new CAppDynWidgetReqV01();
        dynWidgetReq.setLaytoutId(R.id.id_dvv01_frag_badatavisualizer_entry);
        dynWidgetReq.setLayoutParamWidth(CAppUiMetric.dpToPx(miStdButtonClsSize));
        dynWidgetReq.setLayoutParamHeight(CAppUiMetric.dpToPx(iStdButtonClsHeight));
        dynWidgetReq.setView(mView);
        dynWidgetReq.setTopToBottom(topReferenceId);
        dynWidgetReq.setGenerateRandomIdV01();
        return dynWidgetReq;
    }

    /**
     * Column 0 sits flush against its anchor and other columns get the gap as start margin; every
     * button gets a 10 dp top margin.
     */
    private void setMarginStartOfReqV02(int MARGIN_START, int curBtIdx, CAppDynWidgetReqV01 dynWidgetReq) {
        if (curBtIdx == 0)
            dynWidgetReq.setMarginStart(0);
        else
            dynWidgetReq.setMarginStart(CAppUiMetric.dpToPx(MARGIN_START));
        dynWidgetReq.setMarginTop(CAppUiMetric.dpToPx(10));
    }

    private void setMarginStartOfReqV01(int MARGIN_START, int curBtIdx, CAppDynWidgetReqV01 dynWidgetReq) {
        if (curBtIdx == 0)
            dynWidgetReq.setMarginStart(0);
        else
            dynWidgetReq.setMarginStart(CAppUiMetric.dpToPx(MARGIN_START));
    }

    /**
     * Column 0 starts at the left reference view and other columns start at the end of the
     * previous button.
     */
    private void setStartingReferenceV01(int startLinkId, int curBtIdx, int leftReferenceId,
                                         CAppDynWidgetReqV01 dynWidgetReq) {
        if (curBtIdx == 0)
            dynWidgetReq.setStartToStart(leftReferenceId);
        else
            dynWidgetReq.setStartToEnd(startLinkId);
    }

    /**
     * Turns response class items into visualizer sections. The class node is split on "_", the
     * last piece and empty pieces are dropped and the rest joined with spaces, e.g.
     * "science__physics_tail" gives "science physics", while a name with no "_" gives "". Each
     * section keeps that name, its secid as title and its message strings as content.
     */
    private ArrayList<CAppBAUserDataClassSection> setBuildClsMsgDataForVisualizerV01(
        ArrayList<CAppBaRespDataSpaceClassItem> lsItem)
    {
        ArrayList<CAppBAUserDataClassSection> mlsAllSections = new ArrayList<>();

        for(CAppBaRespDataSpaceClassItem item : lsItem)
        {
            String strClassnode = item.getClassnode();
            String[] lsM = strClassnode.split("_",-1);
            String strHierachy = "";
            for (int i = 0; i<lsM.length-1;i++)
            {
                if (lsM[i].length() == 0)
                    continue;
                strHierachy = strHierachy + ((strHierachy.length() == 0)?lsM[i]:(" " + lsM[i]));
            }

            CAppBAUserDataClassSection clsSeg = new CAppBAUserDataClassSection();
            clsSeg.setClassname(strHierachy);
            ArrayList<CAppBaRespDataSpaceSectionItem> lsSectionItem = item.getLsSections();
            CAppBaUserDataSection[] lsSegs = new CAppBaUserDataSection[lsSectionItem.size()];
            for(int i =0;i<lsSectionItem.size();i++)
            {
                CAppBaRespDataSpaceSectionItem eleItem = lsSectionItem.get(i);
                CAppBaUserDataSection se = new CAppBaUserDataSection();
                se.setClassNode(strHierachy);
                se.setTitle(eleItem.getSecid());
                se.setContent(eleItem.getLsStrMsg());
                lsSegs[i] = se;
            }
            clsSeg.setLsSections(lsSegs);

            mlsAllSections.add(clsSeg);
        }
        return mlsAllSections;
    }

    /**
     * Sends the class text itself as the payload, for the data request. Empty actions and texts of
     * one character or less are ignored, and a non-positive interval becomes 60000 ms.
     */
    private void setInitiateSearchRequestV02(String strCurClass, String strLaunchAction, int i) {
        //Create websocket task to backend
        if (strLaunchAction.length() == 0 || strCurClass.length() <= 1)
            return;

        if (i <= 0)
            i = 60000;

        setLaunchClassicWsRequestV01(strLaunchAction, i, strCurClass);
        setSetupProgressbarOnRequestV01();
    }

    /**
     * Same guards as the V02 variant, but the payload is a CAppBAFastSearchReq for the class
     * serialized with Gson, which the fastsearchv20 response echoes back.
     */
    private void setInitiateSearchRequestV01(String strCurClass, String strLaunchAction, int i) {
        //Create websocket task to backend
        if (strLaunchAction.length() == 0 || strCurClass.length() <= 1)
            return;

        if (i <= 0)
            i = 60000;

        CAppBAFastSearchReq freq = new CAppBAFastSearchReq(strCurClass,1,300);
        setLaunchClassicWsRequestV01(strLaunchAction, i, mGson.toJson(freq));
        setSetupProgressbarOnRequestV01();
    }

    /**
     * The request carries mHdlUpdateAcc so the response comes back to this fragment. Its action
     * type is mDataSpace when set, otherwise the search setting's space. Reuse mode with the given
     * minimum interval lets a repeated request within it use the cached answer.
     */
    private void setLaunchClassicWsRequestV01(String strLaunchAction, int i, String strCurClass) {
        CAppBAWsMsgReq mwsmsgOb;
        mwsmsgOb = new CAppBAWsMsgReq(strCurClass,strLaunchAction,mHdlUpdateAcc);
        mwsmsgOb.setIfUseCbToBuildReq(false);
        mwsmsgOb.setRequestSearchBuilder(this);
        if (this.mDataSpace.length() >0)
        {
            mwsmsgOb.setActionType(this.mDataSpace);
        }
        else
            mwsmsgOb.setActionType(mss.getCurSearchSpace());
        mwsmsgOb.setMsgProcModeToReuse();
        mwsmsgOb.setMinIntervalOfReuseCache(i);
        mCurSearchAction = mwsmsgOb.getRequestType();
        ((MainActivity)getActivity()).setCreateNewMsgRequest(mwsmsgOb);
    }
    /**
     * Shows the progress bar and hides it after CAppGlobalSetting.getMaxMsgTti() ms even if no
     * response arrives; response callbacks may hide it sooner.
     */
    private void setSetupProgressbarOnRequestV01() {
        mProgressbar.setVisibility(View.VISIBLE);
        if (mHdlFacility == null)
            mHdlFacility = new Handler();

        mHdlFacility.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgressbar != null)
                    mProgressbar.setVisibility(View.GONE);
            }
        }, CAppGlobalSetting.getMaxMsgTti());
    }

    /**
     * Created once, on the thread that builds the view. Each message carries a Serializable under
     * "key" whose string form is parsed into CAppBAPacketResp, and its mType picks the callback;
     * unknown types only raise a toast. The socket callback is re-registered on every build.
     */
    private void setRegisterRespHanlder()
    {
        if (mHdlUpdateAcc == null) {
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message inputMessage) {
                    Type tp = new TypeToken<CAppBAPacketResp>(){}.getType();
                    if (mGson == null)
                    {
                        mGson = new Gson();
                    }
                    CAppBAPacketResp mPacketResp = mGson.fromJson(inputMessage.getData().getSerializable("key").toString(),tp);
                    String strMsgType = mPacketResp.mType;

                    switch (strMsgType) {
                        case "fastsearchv01":
                            setCbFastsearchResp(mPacketResp);
                            break;
                        case "fastsearchv20":
                            setCbFastsearchRespV20(mPacketResp);
                            break;
                        case "GetSpecificDataSpacev01":
                            setCbSpecificDataSpaceRespV01(mPacketResp);
                            break;
                        default:
                            Toast.makeText(getContext(), "Unknow message!", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            };
        }
        if(mBaSearchWebsocket != null)
        {
            mBaSearchWebsocket.setNetCb(this);
        }
    }

    /**
     * fastsearchv20 response: no candidates or no matching flag hides every button. The echoed
     * request is then checked against the current input and the candidates cached. The direct
     * children of the input are computed and, if any exist, replace the grid. Every exception is
     * caught and printed.
     */
    private void setCbFastsearchRespV20(CAppBAPacketResp mPacketResp) {
        try {
            setStopProgressbarV01();
            ArrayList<String> vtLsCandidate = mPacketResp.lsDataC.getCandidate();
            String strStateFlag = mPacketResp.lsDataC.getNrOfMatching();
            String strCurIn = mPacketResp.lsDataC.getCurIn();
            String strCurActionType = mPacketResp.lsDataC.getActionType();
            String strNrOfMsgs = mPacketResp.lsDataC.getNrOfMsgs();

            Log.d("Nrmsg",strNrOfMsgs);
            if (vtLsCandidate == null || vtLsCandidate.size() == 0 || strStateFlag == null) {
                setDisableAllExistingButtonV01();
                Log.d("Tip","No search results!");
                Toast.makeText(this.getContext(),"No subordinates found!",Toast.LENGTH_LONG).show();
                return;
            }

            CAppBAFastSearchReq mfreq = setStoreCandidatesV01(vtLsCandidate, strCurIn,strCurActionType);
            if (mfreq == null)
                return;
            String strCurContent = this.mactvCurInClassNodeName.getText().toString();
            ArrayList<String> ls = new ArrayList<>();
            HashMap<String,String> dc = new HashMap<>();
            String[] lsCurInElem = strCurContent.split(" ", -1);
            // Parent prefix is the input plus one space, e.g. "science physics " of length 16;
            // only candidates starting with it count as descendants.
            String strObjParent = String.join(" ", lsCurInElem);
            strObjParent = strObjParent + " ";
            int lenOfStart = strObjParent.length();
            if (setBuildBackendDataOfSubclsV01(new CIntraUpdSubclsOnCanV01(vtLsCandidate, ls, dc, lsCurInElem, strObjParent, lenOfStart))) return;
            setUpdateUiWidgetsOnSubclsV01(strNrOfMsgs, ls);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when no child was found, leaving the current grid untouched; otherwise the list
     * is cleared, refilled and the context synced, and false lets the caller redraw.
     */
    private boolean setBuildBackendDataOfSubclsV01(CIntraUpdSubclsOnCanV01 obUpdCan)
    {
        if (setBuildStdSubClassV01(new CIntraSubclsV01(obUpdCan.getLsCandidate(), obUpdCan.getLsSubClass(), obUpdCan.getDcSubClass(), obUpdCan.getStrObjParent(), obUpdCan.getLenOfStart()))) return true;
        //Reset current backend subclas
        this.setClearCurrentSubClsV01();
        //Assistant block
        this.setSyncBackendClsDataV01(obUpdCan.getLsSubClass(), obUpdCan.getLsCurElem());
        return false;
    }

    private void setUpdateUiWidgetsOnSubclsV01(String strNrOfMsgs, List<String> ls) {
        //Dynamic subordinate part
        this.setResetSubClsButtonV01();
        this.setEnableNavigatorUpV01();
        this.setUpdateDynSubClsV01();


        setUpdateDataIndicatorV01(ls, strNrOfMsgs);

        setPositionTipDynamicallyV01();
    }

    /**
     * Keeps the first word after the prefix, so "science physics quantum optics" and "science
     * physics laser" give "quantum" and "laser". The map drops repeats, and empty remainders or
     * empty first words are skipped.
     */
    private boolean setBuildStdSubClassV01(CIntraSubclsV01 ObOfdataSub)
    {
        for (String strCE :ObOfdataSub.getLsCandidate())
        {
            int idx = strCE.indexOf(ObOfdataSub.getStrObjParent());
            if (idx == 0 && idx != -1)
            {
                String strOb = strCE.substring(ObOfdataSub.getLenOfStart());
                if (strOb.length() == 0)
                    continue;
                String[] lsStrCan = strOb.split(" ", -1);
                if (lsStrCan[0].length() == 0)
                    continue;
                if (ObOfdataSub.getDcSubClass().containsKey(lsStrCan[0]))
                    continue;
                ObOfdataSub.getLsSubClass().add(lsStrCan[0]);
                ObOfdataSub.getDcSubClass().put(lsStrCan[0],"");
            }
        }
        if(ObOfdataSub.getLsSubClass().size() == 0) {
            Toast.makeText(this.getContext(), "No subordinates found!", Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    /**
     * curIn echoes the request JSON, which is parsed back to read the target. An empty target is
     * rejected. A response whose target no longer prefixes the input is dropped as stale, since
     * the user has typed on. Otherwise candidates are cached under "actionType:target", e.g.
     * "Public:science physics".
     */
    private CAppBAFastSearchReq setStoreCandidatesV01(ArrayList<String> vtLsCandidate, String strCurIn,String strCurActionType) {
        mInst = (MainActivity)getActivity();
        Type tp = new TypeToken<CAppBAFastSearchReq>(){}.getType();
        CAppBAFastSearchReq mfreq = mGson.fromJson(strCurIn,tp);
        if (mfreq.getTarget().length() == 0)
        {
            Log.d("Error","message content is incorrect");
            Toast.makeText(this.getContext(),"message content is incorrect",Toast.LENGTH_LONG).show();
            return null;
        }
        String strCurCls = this.mactvCurInClassNodeName.getText().toString();
        if (!strCurCls.startsWith(mfreq.getTarget()))
        {
            Log.d("No search results!","No valid input anymore!");
            return null;
        }
         String strDataTag = strCurActionType+":"+mfreq.getTarget();
        mInst.setMemberToClassNodeCache(strDataTag, vtLsCandidate);
        return mfreq;
    }
    /**
     * Queues a task for the current action with the given request id and the response handler; the
     * backend manager is looked up once and kept.
     */
    private boolean setRegisterRequestInRxManagerV01(String strCurClsName,int i) {
        CAppBATask mTaskOb = new CAppBATask(mCurSearchAction,strCurClsName,i,mHdlUpdateAcc);
        if (this.mIBaBackendManage == null)
        {
            mIBaBackendManage = ((MainActivity)getActivity()).getBaBackendManager();
            if (mIBaBackendManage == null) {
                Toast.makeText(this.getContext(), "Issue in data!", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        mIBaBackendManage.setAddElementToQueue(mTaskOb);
        return true;
    }

    /**
     * GetSpecificDataSpacev01 response: without a class item list the issue report is shown
     * instead; exceptions are only logged.
     */
    private void setCbSpecificDataSpaceRespV01(CAppBAPacketResp mPacketResp) {
        try {
            mProgressbar.setVisibility(View.GONE);

            if (mPacketResp.lsDataA == null || mPacketResp.lsDataA.getLsCandidate() == null)
            {
                setHandleExceptionInFinalRespV01(mPacketResp);
                return;
            }
            setHandleNormalRespOfGetNodeDataV01(mPacketResp);
        }
        catch (Exception ex)
        {
            Log.d("Error",String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Shows the first string of the issue report in red, or a default message when it is empty; a
     * missing or empty report shows nothing.
     */
    private void setHandleExceptionInFinalRespV01(CAppBAPacketResp mPacketResp) {
        try {
            CAppBAWsMsgIssueRptV01 mIssRptOb;
            if ((mIssRptOb = mPacketResp.lsDataQ) == null || mIssRptOb.getLsCandidate() == null || mIssRptOb.getLsCandidate().size() == 0)
                return;
            String strIssueRpt = (String) mIssRptOb.getLsCandidate().get(0);
            if (strIssueRpt == null || strIssueRpt.length() == 0)
                strIssueRpt = "Failed to get data from server";
            setTipUserIssueV02(strIssueRpt);
        }
        catch (Exception ex)
        {
            Log.d("Error",String.valueOf(ex.getMessage()));
        }
    }
    /**
     * Makes the status line visible in red for issues; setTipUserV01 only sets black text and
     * leaves visibility unchanged.
     */
    private void setTipUserIssueV02(String strIssueRpt) {
        mtvStatus.setVisibility(View.VISIBLE);
        mtvStatus.setText(strIssueRpt);
        mtvStatus.setTextColor(this.getContext().getResources().getColor(R.color.Red));
    }

    private void setTipUserV01(String strIssueRpt) {
        mtvStatus.setText(strIssueRpt);
        mtvStatus.setTextColor(this.getContext().getResources().getColor(R.color.black));
    }

    /**
     * An empty item list is reported with the space name, e.g. "No valid data found in current
     * node in public space". Otherwise the items become sections and the visualizer fragment
     * opens. Conversion failures show a popup.
     */
    private void setHandleNormalRespOfGetNodeDataV01(CAppBAPacketResp mPacketResp) {
        try {
            ArrayList<CAppBaRespDataSpaceClassItem> vtClassItem;
            if (
                (vtClassItem = mPacketResp.lsDataA.getLsCandidate()) == null ||
                        vtClassItem.size() == 0)
            {
                String issonResponse = "No valid data found in current node in ";
                issonResponse += mDataSpace.equals("Public")?"public space":"private space";
                Toast.makeText(getContext(), issonResponse, Toast.LENGTH_LONG).show();
                setTipUserV01(issonResponse);
                return;
            }
            ArrayList<CAppBAUserDataClassSection> mlsCls = this.setBuildClsMsgDataForVisualizerV01(vtClassItem);
            this.setSwitchToDataVisualizerFragmentV02(mlsCls);
        }
        catch (Exception ex)
        {
            Log.d("Error",String.valueOf(ex.getMessage()));
            nmsgob.setPopupTipMsgBoxV001(
                "Not available",
                "Failed to handle data from server, please contact us.",selfobj);
        }
    }

    /**
     * fastsearchv01 response: keeps at most 5 candidates, loads them into the autocomplete adapter
     * and reapplies the filter to the current text so the drop-down updates.
     */
    private void setCbFastsearchResp(CAppBAPacketResp mActapc) {
        ArrayList lsArrayList;

        lsArrayList = mActapc.lsData.getLsCandidate();

        String[] strlsCan = new String[lsArrayList.size()];
        strlsCan = (String[]) lsArrayList.toArray(strlsCan);

        if (strlsCan.length > 5) {
            strlsCan = Arrays.copyOfRange(strlsCan, 0, 5);
        }
        mActAdapter.clear();
        mActAdapter.setAllCandidateV1(strlsCan);
        setFilterOverTargetAtcTextviewV01();
    }

    /**
     * Appends the found children. When the context level is below the number of input words, every
     * word is written at its index, e.g. "science physics quantum" at level 2 stores all three at
     * positions 0-2.
     */
    private void setSyncBackendClsDataV01(List<String> lsSubClass, String[] lsCurInElem) {
        //sync dynamic subordinate
        mlsSubordinateCls.addAll(lsSubClass);
        //sync current in cashcls
        int dcl = getDataClsContextV01().setDeriveCurrentDataClsLevelV01();
        if (dcl < lsCurInElem.length)
        {
            for(int i =0;i<=lsCurInElem.length-1;i++) {
                String content = lsCurInElem[i];
                getDataClsContextV01().setAddNewMemberToCurDataClsLevelV02(content, i);
            }
        }

    }

    private CAppDataHierachyClsV01 getDataClsContextV01() {
        return mDataClsContext;
    }

    private void setClearCurrentSubClsV01()
    {
        mlsSubordinateCls.clear();
    }

    /**
     * mtvStatus is found first because the counter setup attaches a listener to it. The toggle
     * tint needs the toggle found in the input assistant step, and the text watcher needs the
     * autocomplete view, so those steps come last.
     */
    private void setBuildUiComponents() {
        mtvStatus = mView.findViewById(R.id.id_dvv01_tvTip);
        setSetupDataMapV01();
        setSetupNavigateButtonV01();
        setSetupSearchSpaceV01();
        setSetupDomainRootV01();
        setSetupCoreTriggerButtonV01();
        setSetupAssistantWidgetV01();
        setSetupTipV01();
        setSetupLayoutEventV01();
        setSetupCoreAutocompleteInputEntryV01();
        setSetupInputAssistantV01();
        setSetupConnectionIconV01();
        setSetupPasteV01();
        setSetupProgressbarV01();
        setSetupNrOfNodeMsgV01();
        setInitToggleSearchTipV01();
        setAddEventHandlerInInputEntryV01();
    }

    private void setSetupNrOfNodeMsgV01() {

        mtvNrOfSubnodes = mView.findViewById(R.id.id_dvv01_tvnrOfsubnodes);
        mtvNrOfMsgs = mView.findViewById(R.id.id_dvv01_tvnrofmsg);
        mivNrOfSubnodes = mView.findViewById(R.id.id_dvv01_nrOfsubnodes);
        mivNrOfMsg = mView.findViewById(R.id.id_dvv01_nrofmsg);
        // These listeners are empty; the counters and status line become clickable but do nothing.
        mivNrOfSubnodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mtvNrOfSubnodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mivNrOfMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mtvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Back pops this fragment; home switches to the search start view with this screen's source
     * tag.
     */
    private void setSetupNavigateButtonV01() {
        mbtBackV001 = (Button) mView.findViewById(R.id.id_dvv01_back);
        mbtHomeV001 =(Button) mView.findViewById(R.id.id_dvv01_home);
        mbtBackV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        mbtHomeV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mInst = (MainActivity)getActivity();
                String strSource = "DataVisulizerEntryV01";
                CAppUiCommonFragmentMngV01.setSwitchToSearchStartViewV03(getContext(), mInst, strSource);
            }
        });
    }

    private void setSetupDataMapV01() {
        setSetupDomainPositioningV01();
        setSetupTopicPositioningV01();
        setSetupDatacenterPositioningV01();
        setSetupPositioningTipV01();
    }

    private void setSetupPositioningTipV01() {
        mtvYouPostip = mView.findViewById(R.id.id_dvv01_yourpos);
        setPositionTipDynamicallyV01();
    }

    /**
     * Moves the "your position" label with the context level: 0 or 1 puts it at 16% of the width,
     * 2 at the middle, and 3 or more at 84%.
     */
    private void setPositionTipDynamicallyV01()
    {
        int dcl = getDataClsContextV01().setDeriveCurrentDataClsLevelV01();
        ConstraintLayout.LayoutParams lpob = (ConstraintLayout.LayoutParams)mtvYouPostip.getLayoutParams();
        if (dcl <= 1)
        {
            lpob.horizontalBias = 0.16f;
        }else if(dcl  == 2)
        {
            lpob.horizontalBias = 0.5f;
        }else if (dcl >= 3)
        {
            lpob.horizontalBias = 0.84f;
        }
        mtvYouPostip.setLayoutParams(lpob);
    }

    /**
     * The data-center marker only confirms the current place; the topic and root icons open the
     * roots screen, and both domain icons open the domains screen.
     */
    private void setSetupDatacenterPositioningV01() {
        mivPositionDatacenterV001 = mView.findViewById(R.id.id_dvv01_position_datacore);
        mivPositionDatacenterV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nmsgob.setPopupTipMsgBoxV001("You are already here!",
                    "You are in the entry of data exploration.", selfobj);
            }
        });
    }

    private void setSetupTopicPositioningV01() {
        mivPositionTopicV001 = mView.findViewById(R.id.id_dvv01_position_topic);
        mivPositionTopicV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTriggerRootObs();
            }
        });
    }

    private void setSetupDomainPositioningV01() {
        mivPositionDomainV001 = mView.findViewById(R.id.id_dvv01_position_domain);
        mivPositionDomainV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTriggerDomainObs();
            }
        });
    }

    private void setSetupDomainRootV01() {
        setSetupDomainV02();
        setSetupRootV02();
    }

    private void setSetupRootV02() {
        mivRootV001 = mView.findViewById(R.id.id_dvv01_ivRoot);
        mivRootV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTriggerRootObs();
            }
        });
    }

    private void setSetupDomainV02() {
        mivDomainV001 = mView.findViewById(R.id.id_dvv01_ivDomain);
        mivDomainV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTriggerDomainObs();
            }
        });
    }

    private void setSetupInputAssistantV01() {
        setSetupHistoryInputV01();
        setSetupFastSearchTipV01();
    }

    /**
     * Flips fast search, recolors the icon and empties the adapter in both states, then stores the
     * flag and asks the activity to save the profile.
     */
    private void setSetupFastSearchTipV01() {
        mivToggleSearchTipV001 = mView.findViewById(R.id.id_dvv01_bs_ivTipToggle);
        mivToggleSearchTipV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFastSearchSwitch = !mFastSearchSwitch;
                if (mFastSearchSwitch) {
                    mivToggleSearchTipV001.setColorFilter(getResources().getColor(R.color.Red));
                    mActAdapter.getAllCandidate().clear();
                    mActAdapter.clear();
                } else {
                    mivToggleSearchTipV001.setColorFilter(getResources().getColor(R.color.gray001));
                    mActAdapter.getAllCandidate().clear();
                    mActAdapter.clear();
                }
                setUpdateSettingOnFastSearch();
            }
        });
    }

    /**
     * Writes the flag into the profile's search setting and saves the profile; an IOException is
     * only printed.
     */
    private void setUpdateSettingOnFastSearch()
    {
        CAppCyteTraSearchSetting css = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        if (css == null)
            css = new CAppCyteTraSearchSetting();
        css.setIfTip(mFastSearchSwitch);
        try {
            ((MainActivity)getActivity()).setUpdatingUserprofile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * History toggle: on loads up to 20 stored entries with threshold 0 and shows the drop-down,
     * off empties the adapter and restores threshold 2.
     */
    private void setSetupHistoryInputV01() {
        mivToggleInputHistoryV001 = mView.findViewById(R.id.id_dvv01_ivShowStoreHist);
        mivToggleInputHistoryV001.setColorFilter(getResources().getColor(R.color.gray001));
        mivToggleInputHistoryV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbHistoryLoading  = !mbHistoryLoading;
                if (mbHistoryLoading) {
                    setLoadHistoryRecordV01();
                }else
                {
                    setUnloadHistoryRecordV01();
                }
            }
        });
    }

    private void setLoadHistoryRecordV01() {
        mivToggleInputHistoryV001.setColorFilter(getResources().getColor(R.color.Red));
        ArrayList<String> mlsStr = getSearchHistoryV01();
        if(mlsStr == null)
            return;
        String[] result = getSelectedDataRecordV01(mlsStr);
        //Adapter connects
        setUploadingToAutocompleteAdapterV01(result);
        //AutocompleteTextView connect
        setApplyAdapterFilterToAtcTextviewV01();
        Toast.makeText(getContext(),"History tip on!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes at most the first 20 entries, e.g. 35 stored gives 20 and 7 stored gives 7.
     */
    private String[] getSelectedDataRecordV01(ArrayList<String> mlsStr) {
        int srcSize = mlsStr.size();
        int resultArrayLength = 20;
        if(srcSize <= resultArrayLength)
            resultArrayLength = srcSize;
        String[] result = mlsStr.subList(0, resultArrayLength).toArray(new String[resultArrayLength]);
        return result;
    }

    private void setUploadingToAutocompleteAdapterV01(String[] result) {
        mActAdapter.getAllCandidate().clear();
        mActAdapter.setAllCandidateV1(result);
    }
    /**
     * Reads the class search setting's history; a missing setting or an empty history shows a "no
     * record" popup and returns null, so nothing is loaded.
     */
    private ArrayList<String> getSearchHistoryV01() {
        CAppCyteTraSearchSetting csb = mUserProfile.getAppCyteTraUserSetting().getClsSearchSetting();
        if (csb == null)
        {
            nmsgob.setPopupTipMsgBoxV001("No record!","Nor history record found!",selfobj);
            return null;
        }
        ArrayList<String> mlsStr = csb.getSearchHistory();
        if (mlsStr.size() == 0)
        {
            mActAdapter.getAllCandidate().clear();
            nmsgob.setPopupTipMsgBoxV001("No record!","Nor history record found!",selfobj);
            return null;
        }
        return mlsStr;
    }


    private void setUnloadHistoryRecordV01() {
        mActAdapter.getAllCandidate().clear();
        setDefaultSettingOnActTv(2);
        mivToggleInputHistoryV001.requestFocus();
        mivToggleInputHistoryV001.setColorFilter(getResources().getColor(R.color.gray001));
        Toast.makeText(getContext(),"History tip off!", Toast.LENGTH_SHORT).show();
    }



    /**
     * Threshold 0 lets the drop-down open without typing, and the filter runs against the current
     * text before it shows.
     */
    private void setApplyAdapterFilterToAtcTextviewV01() {

        setDefaultSettingOnActTv(0);
        setFilterOverTargetAtcTextviewV01();
        mactvCurInClassNodeName.showDropDown();
        mactvCurInClassNodeName.requestFocus();
    }

    private void setFilterOverTargetAtcTextviewV01() {
        mActAdapter.getFilter().filter(mactvCurInClassNodeName.getText(),null);
    }

    private void setSetupTipV01() {
        mivTipFocusV001 = mView.findViewById(R.id.id_dvv01_tip_focus);
        mivTipFocusV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setSetupSearchSpaceV01() {
        setSetupPublicSearchspaceV01();
        setSetupPrivateSearchSpaceV01();
    }

    /**
     * The private tab clears the context and loads private domains; the V02 branch also tries to
     * match the typed words in the new space.
     */
    private void setSetupPrivateSearchSpaceV01() {
        mbtPrivateV001 = mView.findViewById(R.id.id_ddv01_tab_button_private);
        mbtPrivateV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchToPrivateSsMethodAV01();
            }
        });
    }
    /**
     * Confirmation variant: empty input switches at once, otherwise any message sent to the
     * dialog's handler performs the switch.
     */
    private void setSwitchtoPrivateSsMethodBV01()
    {
        String strClassNode = mactvCurInClassNodeName.getText().toString();
        strClassNode = strClassNode.replaceAll("[^a-zA-Z0-9]", " ");
        strClassNode = strClassNode.trim();
        if (strClassNode.length() == 0)
        {
            setSwitchDataSearchSpacetoPrivateV01();
            return;
        }
        Handler hdlYesNo = new Handler() {
            @Override
            public void handleMessage(Message inputMessage) {
                setSwitchDataSearchSpacetoPrivateV01();
            }
        };
        nmsgob.setStrDefaultTipButtonText("Ok");
        nmsgob.setStrDefaultTipButtonTextNeg("Cancel");
        nmsgob.getYesnoChoiceV001(this.getContext(),"Please confirm:",
            "Switching to private search space will clear all your input!",hdlYesNo);
    }
    private void setSwitchToPrivateSsMethodAV01() {
        String strClassNode = mactvCurInClassNodeName.getText().toString();
        strClassNode = strClassNode.replaceAll("[^a-zA-Z0-9]", " ");
        strClassNode = strClassNode.trim();
        if (strClassNode.length() == 0)
        {
            setSwitchDataSearchSpacetoPrivateV01();
            return;
        }
        setSwitchDataSearchSpacetoPrivateV02();
    }

    /**
     * Order matters: the space and domain list are loaded and the context reset before fuzzy
     * matching, which may send a fastsearch whose later response replaces the grid that the next
     * call draws from domains.
     */
    private void setSwitchDataSearchSpacetoPrivateV02() {
        setHighlightPrivatecSsV01();
        setLoadBackendDataToPrivateSsV01((MainActivity)getActivity());
        getDataClsContextV01().setResetAllDataV01();
        setFuzzyMatchOnClsContextV01();
        setUpdateDynSubClsV01();
        setUpdateDataNodeIndicatorV01();
        setResetDataMsgIndicatorV01();
    }


    private void setSwitchDataSearchSpacetoPrivateV01() {
        setHighlightPrivatecSsV01();
        setLoadBackendDataToPrivateSsV01((MainActivity)getActivity());
        getDataClsContextV01().setResetAllDataV01();
        setUpdateDynSubClsV01();
        setUpdateDataNodeIndicatorV01();
        setResetDataMsgIndicatorV01();
    }

    private void setSetupPublicSearchspaceV01() {
        mbtPublicV001 = mView.findViewById(R.id.id_ddv01_tab_button_dataspace);
        mbtPublicV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchToPublicSsMethodAV01();
            }
        });
    }

    /**
     * Same split as the private tab: empty input switches plainly, other input switches and
     * fuzzy-matches.
     */
    private void setSwitchToPublicSsMethodAV01() {
        String strClassNode = mactvCurInClassNodeName.getText().toString();
        strClassNode = strClassNode.replaceAll("[^a-zA-Z0-9]", " ");
        strClassNode = strClassNode.trim();
        if (strClassNode.length() == 0)
        {
            setSwitchDataSearchSpacetoPublicV01();
            return;
        }
        setSwitchDataSearchSpacetoPublicV02();
    }
    private void setSwitchToPublicSsMethodBV01()
    {
        String strClassNode = mactvCurInClassNodeName.getText().toString();
        strClassNode = strClassNode.replaceAll("[^a-zA-Z0-9]", " ");
        strClassNode = strClassNode.trim();
        if (strClassNode.length() == 0)
        {
            setSwitchDataSearchSpacetoPublicV01();
            return;
        }
        Handler hdlYesNo = new Handler() {
            @Override
            public void handleMessage(Message inputMessage) {
                setSwitchDataSearchSpacetoPublicV01();
            }
        };
        nmsgob.setStrDefaultTipButtonText("Ok");
        nmsgob.setStrDefaultTipButtonTextNeg("Cancel");
        nmsgob.getYesnoChoiceV001(this.getContext(),"Please confirm:",
            "Switching to public search space will clear all your input!",hdlYesNo);
    }

    private void setSwitchDataSearchSpacetoPublicV02() {
        setHighlightPublicSsV01();
        setLoadBackendDataToPublicSsV01((MainActivity)getActivity());
        getDataClsContextV01().setResetAllDataV01();
        setFuzzyMatchOnClsContextV01();
        setUpdateDynSubClsV01();
        setUpdateDataNodeIndicatorV01();
        setResetDataMsgIndicatorV01();
    }

    private void setSwitchDataSearchSpacetoPublicV01() {
        setHighlightPublicSsV01();
        setLoadBackendDataToPublicSsV01((MainActivity)getActivity());
        getDataClsContextV01().setResetAllDataV01();
        setUpdateDynSubClsV01();
        setUpdateDataNodeIndicatorV01();
        setResetDataMsgIndicatorV01();
    }

    /**
     * Needs at least 2 characters after normalization before the words are matched against the new
     * space.
     */
    private void setFuzzyMatchOnClsContextV01()
    {
        String strClassNode = mactvCurInClassNodeName.getText().toString();
        strClassNode = strClassNode.replaceAll("[^a-zA-Z0-9]", " ");
        strClassNode = strClassNode.trim();
        if(strClassNode.length() < 2)
            return;
        String[] ls = strClassNode.split(" ",-1);
        this.setExploreClsSubV01(ls);

    }

    /**
     * Word 0 must equal a known domain and word 1 a root of that domain; both are stored in the
     * context. Deeper words of 2 or more letters and digits are concatenated without spaces, so
     * "science physics quantum optics" requests "science physics quantumoptics". A request is sent
     * only after a root or deeper word was accepted; an unknown domain or root, or an empty word,
     * ends the loop.
     */
    private void setExploreClsSubV01(String[] ls) {
        boolean bExisted = false;
        String strFilterHierachy = "";
        loopStart: for(int i =0;i<ls.length;i++)
        {
            String strTag = ls[i];
            if (strTag.length() == 0)
                break;
            switch (i)
            {
                case 0:
                    for(String str:mDataDomainRoot.getDomain())
                    {
                        if(str.equals(strTag))
                        {
                            getDataClsContextV01().setDomain(strTag);
                            continue loopStart;
                        }
                    }
                    break loopStart;

                case 1:
                    for(String str:mDataDomainRoot.getRoot())
                    {
                        String strmialRoot = CAppBASearchSpaceCommonV01.getRootFromExtRootV01(str);
                        String strmialDomain = CAppBASearchSpaceCommonV01.getDomainFromExtRootV01(str);
                        if (strmialRoot.equals(strTag) && strmialDomain.equals(getDataClsContextV01().getDomain()))
                        {
                            getDataClsContextV01().setRoot(strTag);
                            bExisted = true;
                            continue loopStart;
                        }
                    }
                    break loopStart;
                default:
                    if (strTag.length() > 1 && CPfBaseString.ifContainOnlyCharNumberV01(strTag))
                    {
                        strFilterHierachy += strTag;
                        bExisted = true;
                        continue;
                    }
            }
        }
        if (!bExisted)
            return;
        String strContent = getDataClsContextV01().getDomain() + " "+getDataClsContextV01().getRoot() + (strFilterHierachy.trim().length()>0?(" "+strFilterHierachy):"") ;

        setInitiateSearchRequestV01(strContent,"fastsearchv20", 7200000);
        setEnableNavigatorUpV01();
    }

    /**
     * Sets the Public space, loads its domain/root data and lists its domains; an unknown space
     * returns before the list is touched.
     */
    private void setLoadBackendDataToPublicSsV01(MainActivity mActInst) {
        this.mDataSpace = "Public";
        Boolean ifgetCurCls = this.getDRDataOfCurrV01(mActInst);
        if (ifgetCurCls != null)
            return;
        this.mlsSubordinateCls = mDataDomainRoot.getDomain();
    }

    /**
     * Hides and blanks all buttons, shows the domain-count tip, highlights the private tab, clears
     * the input and redraws the grid.
     */
    private void setRefreshUiComponentsWithSearchSpaceV01() {
        setInvalidateButtonV01();
        setShowTipOnSubordinateClsV01();
        setHighlightPrivateSsV01();
        setClearClsEntryV01();
        setUpdateDynSubClsV01();
    }

    /**
     * Redraws the first page, reusing slot i % capacity from the pool and creating buttons only
     * past its end. The loop ends within one page, so i and i % nMxCapacity name the same slot.
     * E.g. a pool of 5 and 3 new names shows slots 0-2 with new text while 3-4 stay hidden.
     */
    private void setUpdateDynSubClsV01() {
        setDisableAllExistingButtonV01();
        if (getIfHavePreloadedSubordinates())
        {
            int SCREEN_WIDTH_IN_DP = getScreenWidthInDp();
            int MAX_NR_PERLINE = this.getNrOfClsPerLine(SCREEN_WIDTH_IN_DP);
            int MARGIN_START = (SCREEN_WIDTH_IN_DP-mSideMarginUnit-miStdButtonClsSize*MAX_NR_PERLINE)/MAX_NR_PERLINE;


            int nCurLine = 1;
            int startLinkId = -1;
            int topReferenceId = R.id.id_dvv01_tvSubordinateItems;
            int leftReferenceId = R.id.id_dvv01_cvInputEntryV01;
            int btIdx = 0;
            int nMxCapacity = miMaxClaRows * MAX_NR_PERLINE;
            for(int i=0;i<mlsSubordinateCls.size() && nCurLine<=miMaxClaRows;i++) {
                String content = mlsSubordinateCls.get(i);

                CIntraDynWidgetReqInParam pmob = new CIntraDynWidgetReqInParam();
                pmob.screenWidthInDp = SCREEN_WIDTH_IN_DP;
                pmob.sideMarginUnit = mSideMarginUnit;
                pmob.iStdButtonClsSize = miStdButtonClsSize;
                pmob.iStdButtonClsHeight = miStdButtonClsHeight;
                pmob.gap = MARGIN_START;
                pmob.startLinkId = startLinkId;
                btIdx = btIdx%MAX_NR_PERLINE;
                pmob.curBtIdx = btIdx;
                pmob.topReferenceId = topReferenceId;
                pmob.leftReferenceId = leftReferenceId;
                pmob.element = content;
                pmob.elementIdx = i;

                CIntraDynWidgetReqRet mRetOb = setBuildDynWidgetReqV03(pmob, i % nMxCapacity);
                CAppDynWidgetReqV01 dynWidgetReq = mRetOb.req;

                if (dynWidgetReq == null) {
                    Button btOb = mlsbtSubordinateCls.get(i);
                    btOb.setVisibility(View.VISIBLE);
                    btOb.setClickable(true);
                } else {
                    // Only newly created buttons are placed from their request; reused ones keep
                    // the constraints from when they were created.
                    CPfUiWidgetDynamicV01.setBuildButtonDynInConstraintV02(dynWidgetReq);
                }

                if (dynWidgetReq == null) {
                    if (i % nMxCapacity >= mlsbtSubordinateCls.size()) {
                        Log.d("Error", "not creating button");
                        continue;
                    }
                    Button btOb = mlsbtSubordinateCls.get(i % nMxCapacity);
                    startLinkId = btOb.getId();
                } else {
                    startLinkId = dynWidgetReq.getId();
                }
                // Next column wraps modulo the line length from the column the builder actually
                // used.
                btIdx = (mRetOb.curBtIdx+1)%MAX_NR_PERLINE;
                if ((i + 1) % MAX_NR_PERLINE == 0) {
                    topReferenceId = startLinkId;
                    nCurLine++;
                }
            }
            setRefreshForwardBackwardButtonV01(MAX_NR_PERLINE,0);
            setRefreshClsUpV01();
            setResetSubClsIdxV01();
        }
    }

    /**
     * Up is available only above level 0.
     */
    private void setRefreshClsUpV01() {
        int curDcl = getDataClsContextV01().setDeriveCurrentDataClsLevelV01();
        if (curDcl > 0) {
            setEnableNavigatorUpV01();
        }
        else
        {
            setDisableNavigatorUpV01();
        }
    }

    /**
     * Forward is enabled when names remain past startIdx + 2 lines, e.g. startIdx 8 at 4 per line
     * with more than 16 names; backward is enabled on any page but the first.
     */
    private void setRefreshForwardBackwardButtonV01(int MAX_NR_PERLINE,int startIdx) {
        int candidateEndIndex = startIdx + MAX_NR_PERLINE*2;
        if (candidateEndIndex < mlsSubordinateCls.size())
        {
            setEnableNavigatorForwardV01();
        }
        else
        {
            setDisableNavigatorForwardV01();
        }
        if (startIdx != 0)
            setEnableNavigatorBackwardV01();
        else
            setDisableNavigatorBackwardV01();
    }

    private void setEnableBackForWardV01() {
        this.setEnableNavigatorBackwardV01();
        this.setEnableNavigatorForwardV01();
    }

    /**
     * INVISIBLE keeps each button's size so buttons anchored to it keep their places;
     * setInvalidateButtonV01 uses GONE and also clears the text.
     */
    private void setDisableAllExistingButtonV01() {
        for(Button btOb: mlsbtSubordinateCls)
        {
            btOb.setVisibility(View.INVISIBLE);
            btOb.setClickable(false);
        }
    }

    private void setClearClsEntryV01()
    {
        mactvCurInClassNodeName.setTag(null);
        mactvCurInClassNodeName.setText("");
    }

    private void setInvalidateButtonV01()
    {
        for(Button btOb: mlsbtSubordinateCls)
        {
            btOb.setVisibility(View.GONE);
            btOb.setText("");
        }
    }

    /**
     * Sets the Private space, blanks the domain, root and members of the context, clears manual
     * mode, and lists the private domains.
     */
    private void setLoadBackendDataToPrivateSsV01(MainActivity mActInst) {
        this.mDataSpace = "Private";
        CAppDataHierachyClsV01 mccio = getDataClsContextV01();
        mccio.setDomain("");
        mccio.setRoot("");
        mccio.setSubClsClear();
        this.setIfManualTouch(false);
        mDataDomainRoot = mActInst.getPrivateDataDomainRoot();
        mlsSubordinateCls = mDataDomainRoot.getDomain();
    }


    /**
     * Red tip when the space has no domains, black general tip otherwise.
     */
    private void setShowTipOnSubordinateClsV01() {
        if (mlsSubordinateCls.size() == 0)
        {
            setShowAlertTipV01("No domain within current search space!");
        }
        else
        {
            setShowGeneralTip("All domains within current search space");
        }
    }

    private void setHighlightPublicSsV01() {
        mbtPublicV001.setBackground(getContext().getDrawable(R.drawable.custom_tablabel01));
        mbtPrivateV001.setBackground(getContext().getDrawable(R.drawable.custom_tablabel02));
    }
    private void setHighlightPrivatecSsV01() {
        mbtPublicV001.setBackground(getContext().getDrawable(R.drawable.custom_tablabel02));
        mbtPrivateV001.setBackground(getContext().getDrawable(R.drawable.custom_tablabel01));
    }

    private void setSetupProgressbarV01() {
        mProgressbar = mView.findViewById(R.id.id_dvv01_progressBar);
        setStopProgressbarV01();
    }

    /**
     * Pastes clipboard text with a null tag, so the watcher treats it as programmatic and neither
     * resets the context nor starts a fast search.
     */
    private void setSetupPasteV01() {
        mIvPaste = mView.findViewById(R.id.id_dvv01_ivPaste);
        mIvPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strContent = CPfFacilityClipboard.getTextFromClipboard(getContext());
                if (strContent.isEmpty()) {
                    Toast.makeText(getContext(), "No text data detected in clipboard!", Toast.LENGTH_SHORT).show();
                    return;
                }
                mactvCurInClassNodeName.setTag(null);
                mactvCurInClassNodeName.setText(strContent);
            }
        });
    }

    private void setSetupAssistantWidgetV01() {
        mtvSubordinateTitle = mView.findViewById(R.id.id_dvv01_tvSubordinateItems);
        mtvVirtualEdge = mView.findViewById(R.id.id_dvv01_tvVirtualEdge);
    }

    private void setSetupLayoutEventV01() {
        mLayout = mView.findViewById(R.id.id_dvv01_frag_badatavisualizer_entry);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHideKeyboardV01();
            }
        });
    }

    /**
     * The click re-reads the socket from the activity and refreshes the icon; when disconnected it
     * asks the activity to reconnect.
     */
    private void setSetupConnectionIconV01() {
        mivConnectedIcon = mView.findViewById(R.id.id_dvv01_ivState);

        CAppUiStateController.setUpdateWsLinkState(getContext(),mBaSearchWebsocket,mivConnectedIcon);

        mivConnectedIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getWebsocketInst();
                MainActivity mainInst = (MainActivity)getActivity();
                CAppUiStateController.setUpdateWsLinkState(getContext(),mBaSearchWebsocket,mivConnectedIcon);
                if (mBaSearchWebsocket != null && mBaSearchWebsocket.getIfConnected())
                {
                    Toast.makeText(getContext(), "Connected", Toast.LENGTH_SHORT).show();
                    setTipUserV01("");
                    return;
                }
                Toast.makeText(getContext(), "Disconnected! Trying reconnect!", Toast.LENGTH_SHORT).show();
                setTipUserV01("Not in connection with main server, retry");
                mainInst.setTryConnectWsServer();
            }
        });
    }

    private void setSetupCoreTriggerButtonV01() {
        mcvStartGetClassNode = mView.findViewById(R.id.id_dvv01_startButton);
        mcvStartGetClassNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTriggerVisualizeClassNodeV01();
            }
        });
    }
    /**
     * False when the text equals the context's current data stack, or when the tag is null, in
     * which case it sets "raw" so the next change counts. The first change after any tag clear is
     * therefore ignored, whether it came from code or the user.
     */
    private boolean getIfInFastInputStageV01(String strClsName) {
        CAppDataHierachyClsV01 dco = this.getDataClsContextV01();
        String strCurcls = dco.getCurrentDataStackV01();

        if (strCurcls.equals(strClsName))
            return false;
        if (mactvCurInClassNodeName.getTag() == null) {
            mactvCurInClassNodeName.setTag("raw");
            return false;
        }
        return true;
    }

    /**
     * Fast search runs only while the switch is on, for more than one character that passes
     * CPfBaseString.ifContainOnlyCharNumberV01; it sends fastsearchv01 with the raw text and a 60
     * s reuse interval.
     */
    private void setInitiateFastSearchOnConditionV01(String strClsName)
    {
        if (!mFastSearchSwitch)
            return;
        System.out.println("fast search is on: current-"+strClsName);
        if (strClsName.length() <= 1)
            return;
        if(!CPfBaseString.ifContainOnlyCharNumberV01(strClsName))
        {
            Toast.makeText(this.getContext(),"Special character found!",Toast.LENGTH_LONG).show();
            return;
        }

        setInitiateFastSearchRequestV02(strClsName);
    }

    /**
     * A user edit drops the subordinates, the context, the page index, all buttons and both
     * counters before the new search.
     */
    private void setUpdateCurrentModeToManualV01() {
        this.setIfManualTouch(true);
        setResetBackFrontEndV01();
    }

    private void setResetBackFrontEndV01() {
        mlsSubordinateCls.clear();
        getDataClsContextV01().setResetAllDataV01();
        miCurSubClsIdx = 0;
        setDisableAllExistingButtonV01();
        setResetDataNodeMsgIndicatorV01();
    }

    private void setInitiateFastSearchRequestV02(String strClsName) {
        String strAction = "fastsearchv01";
        int waitTime = 60000;

        this.setLaunchClassicWsRequestV01(strAction, waitTime, strClsName);
    }


    /**
     * The adapter starts from an empty candidate array, and threshold 2 means suggestions appear
     * from the second character; preset direct text is placed in the input.
     */
    private void setSetupCoreAutocompleteInputEntryV01() {
        mActAdapter = new CAppAutocompleteTvAdapterV2(this.getContext(), R.layout.tvautocompleteelem, mlsLrm);
        mactvCurInClassNodeName = (CAppUiAutoCompleteTextViewEx) mView.findViewById(R.id.id_dvv01_balearnpdfclassactv);
        setDefaultSettingOnActTv(2);
        mactvCurInClassNodeName.setAdapter(mActAdapter);
        if (this.mstrCurInWithDirectDataVisualizer.length() > 0)
        {
            mactvCurInClassNodeName.setText(this.mstrCurInWithDirectDataVisualizer);
        }
    }


    private void setInitWsV01() {
        if (mBaSearchWebsocket == null)
        {
            mBaSearchWebsocket = ((MainActivity)getActivity()).getBaSearchWebsocket();
        }
    }

    /**
     * Start card: the input must pass the basic checks and be longer than 5 characters. It then
     * sends GetSpecificDataSpacev01 with a 2 h reuse interval for Public and 1 min otherwise, and
     * hides the keyboard.
     */
    private void setTriggerVisualizeClassNodeV01()
    {
        String strCurIn;
        if ((strCurIn = setVerifyBasicContext())==null || strCurIn.length() <= 5)
            return;
        String strLaunchAction = "GetSpecificDataSpacev01";
        int waittime = 60000;
        if (mDataSpace.equals("Public"))
            waittime = 7200000;
        try {
            setInitiateSearchRequestV02(strCurIn, strLaunchAction, waittime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setHideKeyboardV01();
    }

    private void setHideKeyboardV01() {

        InputMethodManager inputManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mView.getWindowToken(),0);
    }

    /**
     * Sets the formal flag, verifies the input and, if it passes, records "GetSpecificDataSpace"
     * as the current action and clears the flag; no request is sent here.
     */
    private void setTriggerVisualizeClassNode()
    {
        mFormalDataSpaceRequest = true;
        setTriggerRequestClassNode();
    }

    private void setTriggerRequestClassNode() {
        String strCurIn;
        if ((strCurIn = setVerifyBasicContext())==null)
            return;
        setHideKeyboardV01();
        if (mFormalDataSpaceRequest)
        {
            mCurSearchAction = "GetSpecificDataSpace";
            mFormalDataSpaceRequest = false;
        }
    }

    /**
     * Lists the domains, updates the tip and stops the progress bar; nothing happens while no
     * domain/root data is loaded.
     */
    private void setPopulateDataToWidgetV01()
    {
        if (mDataDomainRoot != null) {
            //Update dynamic subordinate container
            mlsSubordinateCls = mDataDomainRoot.getDomain();
            //Update upper tip
            setShowTipOnSubordinateClsV01();
            setStopProgressbarV01();
        }
    }

    private void setStopProgressbarV01() {
        mProgressbar.setVisibility(View.GONE);
    }

    private void Test_setAddAdditionalClsSubV01() {
        mlsSubordinateCls.add("test01");
        mlsSubordinateCls.add("test02");
        mlsSubordinateCls.add("test03");
        mlsSubordinateCls.add("test04");
        mlsSubordinateCls.add("test05");
        mlsSubordinateCls.add("test06");
        mlsSubordinateCls.add("test07");
        mlsSubordinateCls.add("test08");
        mlsSubordinateCls.add("test09");
    }

    private void setShowAlertTipV01(String strAlert) {
        setTipUserV01(strAlert);
        mtvStatus.setTextColor(this.getContext().getResources().getColor(R.color.Red));
    }
    private void setShowGeneralTip(String strNormal) {
        setTipUserV01(strNormal);
        mtvStatus.setTextColor(this.getContext().getResources().getColor(R.color.colorBlack));
    }

    /**
     * Sets how many typed characters open suggestions; it is ignored before the input view exists.
     */
    private void setDefaultSettingOnActTv(int tracker)
    {
        try
        {
            if (mactvCurInClassNodeName != null) {
                mactvCurInClassNodeName.setThreshold(tracker);
            }
        }
        catch (Exception exob)
        {
            exob.printStackTrace();
        }
    }

    /**
     * Opens the domains screen for the search setting's space (not mDataSpace); any space other
     * than Public or Private shows a popup instead.
     */
    private void setTriggerDomainObs() {
        //switch to domain
        CFragmentMyDomainsV01 mDomainObs = new CFragmentMyDomainsV01();
        String strCurSs = this.getSearchSpace();
        switch (strCurSs)
        {
            case "Public":
            case "Private":
                mDomainObs.setCurin(strCurSs);
                break;
            default:
                nmsgob.setPopupTipMsgBoxV001(
                    "Not supported",
                    "Not possible to proceed in current search space!",this);
                return;
        }
        CAppUiElementOperation.setSwitchFragmentOfMainTab(this.getContext(), mDomainObs,mCurFrag);
    }

    /**
     * Same as the domain shortcut but opens the roots screen under the "searchstart" tag.
     */
    private void setTriggerRootObs() {

        //switch to root
        CFragmentMyRootsV01 mRootObs = new CFragmentMyRootsV01();
        String strCurSs = this.getSearchSpace();
        switch (strCurSs)
        {
            case "Public":
            case "Private":
                mRootObs.setCurin(strCurSs);
                break;
            default:
                nmsgob.setPopupTipMsgBoxV001(
                    "Not supported",
                    "Not possible to proceed in current search space!",this);
                return;
        }
        CAppUiElementOperation.setSwitchFragmentOfMainTabV01(this.getContext(), mRootObs, mCurFrag,"searchstart");
    }

    /**
     * Returns true when the width could not be read.
     */
    private boolean getScreenContext()
    {
        return !getScreenSizeV01();
    }

    /**
     * Shows the node count, pink-red when zero and black otherwise.
     */
    private void setNrOfNodesV01(int iCount)
    {
        try {
            Integer mInt = new Integer(iCount);
            mtvNrOfSubnodes.setText(mInt.toString());
            if (mInt == 0)
                mtvNrOfSubnodes.setTextColor(getContext().getResources().getColor(R.color.PinkRed));
            else
                mtvNrOfSubnodes.setTextColor(getContext().getResources().getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text is set before parsing, so a non-numeric count such as "n/a" is still shown, and the
     * NumberFormatException caught below leaves the color unchanged.
     */
    private void setNrOfMsgsV02(String iCount)
    {
        try {

            mtvNrOfMsgs.setText(iCount);
            Integer mInt = new Integer(iCount);
            if (mInt == 0)
                mtvNrOfMsgs.setTextColor(getContext().getResources().getColor(R.color.PinkRed));
            else
                mtvNrOfMsgs.setTextColor(getContext().getResources().getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNrOfMsgsV01(int iCount)
    {
        try {
            Integer mInt = new Integer(iCount);
            mtvNrOfMsgs.setText(mInt.toString());
            if (iCount == 0)
                mtvNrOfMsgs.setTextColor(getContext().getResources().getColor(R.color.PinkRed));
            else
                mtvNrOfMsgs.setTextColor(getContext().getResources().getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the list, returns to page 0 and zeroes both counters.
     */
    private void setClearSubordinateCls() {
        mlsSubordinateCls.clear();
        setResetSubClsIdxV01();
        setResetDataNodeMsgIndicatorV01();
    }

    /**
     * A slot past the end of the pool creates a new button. Otherwise the pooled button is shown
     * with the new text and a null request tells callers it was reused; clickability is left to
     * them.
     */
    private CIntraDynWidgetReqRet setBuildDynWidgetReqV03(CIntraDynWidgetReqInParam pmob, int i) {
        if (i>mlsbtSubordinateCls.size()-1) {
            CIntraDynWidgetReqRet mRetOb01 = setBuildDynWidgetReqV02(pmob);
            return mRetOb01;
        }
        Button btOb = mlsbtSubordinateCls.get(i);
        btOb.setVisibility(View.VISIBLE);
        btOb.setText(pmob.element);
        CIntraDynWidgetReqRet mRetOb = new CIntraDynWidgetReqRet();
        mRetOb.curBtIdx = pmob.curBtIdx;
        mRetOb.req = null;
        return mRetOb;
    }

    /**
     * Unpacks the parameters, stores the column in the shared curBtIdx, then builds the request,
     * anchors and margins and a styled clickable button.
     */
    private CIntraDynWidgetReqRet setBuildDynWidgetReqV02(CIntraDynWidgetReqInParam pmob) {
        //Get parameters
        int SCREEN_WIDTH_IN_DP = pmob.screenWidthInDp;
        int mSideMarginUnit = pmob.sideMarginUnit;
        int miStdButtonClsSize = pmob.iStdButtonClsSize;
        int iStdButtonClsHeight = pmob.iStdButtonClsHeight;
        int MARGIN_START = pmob.gap;
        int startLinkId = pmob.startLinkId;
        int topReferenceId = pmob.topReferenceId;
        int leftReferenceId = pmob.leftReferenceId;
        String content = pmob.element;
        curBtIdx = pmob.curBtIdx;

        CAppDynWidgetReqV01 dynWidgetReq = setBasicReqOfDynClsV01(miStdButtonClsSize, iStdButtonClsHeight,
                topReferenceId);
        setAdvReqOfDynClsV01(SCREEN_WIDTH_IN_DP, mSideMarginUnit, miStdButtonClsSize, MARGIN_START, startLinkId,
            leftReferenceId, dynWidgetReq);
        setAddNewButtonToDynClsV02(content, dynWidgetReq);
        CIntraDynWidgetReqRet mRetOb = setFormingReturnOfDynClsV01(dynWidgetReq);
        return mRetOb;
    }
    private CIntraDynWidgetReqRet setBuildDynWidgetReqV01(CIntraDynWidgetReqInParam pmob) {
        //Get parameters
        int SCREEN_WIDTH_IN_DP = pmob.screenWidthInDp;
        int mSideMarginUnit = pmob.sideMarginUnit;
        int miStdButtonClsSize = pmob.iStdButtonClsSize;
        int iStdButtonClsHeight = pmob.iStdButtonClsHeight;
        int MARGIN_START = pmob.gap;
        int startLinkId = pmob.startLinkId;
        int topReferenceId = pmob.topReferenceId;
        int leftReferenceId = pmob.leftReferenceId;
        String content = pmob.element;
        curBtIdx = pmob.curBtIdx;

        CAppDynWidgetReqV01 dynWidgetReq = setBasicReqOfDynClsV01(miStdButtonClsSize, iStdButtonClsHeight,
                topReferenceId);
        setAdvReqOfDynClsV01(SCREEN_WIDTH_IN_DP, mSideMarginUnit, miStdButtonClsSize, MARGIN_START, startLinkId,
                leftReferenceId, dynWidgetReq);
        setAddNewButtonToDynClsV01(content, dynWidgetReq);
        CIntraDynWidgetReqRet mRetOb = setFormingReturnOfDynClsV01(dynWidgetReq);
        return mRetOb;
    }

    /**
     * The click handler reads the level, strips the input and compares the word count with it.
     * Fewer words than the level, or empty input, append the label. An equal count goes to the
     * same-level handler and a higher count to the extended handler. E.g. level 2 with "science
     * physics" is a same-level click.
     */
    private void setAddNewButtonToDynClsV02(String element, CAppDynWidgetReqV01 dynWidgetReq) {
        Button btNew = new Button(getContext());
        btNew.setBackground(getContext().getDrawable(R.drawable.custom_tablebel05));
        btNew.setTextColor(getContext().getResources().getColor(R.color.PinkRed));
        mlsbtSubordinateCls.add(btNew);
        dynWidgetReq.setBtWidget(btNew);
        dynWidgetReq.setText(element);
        btNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int dcl = getDataClsContextV01().setDeriveCurrentDataClsLevelV01();
                String strClsContent = mactvCurInClassNodeName.getText().toString();
                String strExtraHierachy = btNew.getText().toString();

                strClsContent = CPfBaseString.setStripV01(strClsContent);
                String[] curInMember = strClsContent.split(" ", -1);
                if (curInMember.length < dcl || strClsContent.length() == 0) {
                    setHandlePrimaryLevelOfClsV01(strClsContent, strExtraHierachy);
                    return;
                }
                if (curInMember.length == dcl) {
                    //handle same level request, basicly replace the table
                    setHandleEqualLevelClsV01(strClsContent, strExtraHierachy, curInMember);
                } else {
                    //handle extended request
                    setHandleExtendedLevelOfClsV01(dcl, strClsContent, strExtraHierachy);
                }
            }
        });
    }

    private void setResetDataNodeMsgIndicatorV01()
    {
        setNrOfNodesV01(0);
        setNrOfMsgsV01(0);
    }
    private void setResetSubClsButtonV01()
    {
        for(Button btOb: mlsbtSubordinateCls)
        {
            btOb.setText("");
            btOb.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Node count from the found children; the message count is the string sent by the backend.
     */
    private void setUpdateDataIndicatorV01(List<String> lsSubClass, String strNrOfMsgs) {

        this.setNrOfNodesV01(lsSubClass.size());
        this.setNrOfMsgsV02(strNrOfMsgs);
    }
    /**
     * Opens the visualizer in "Real" mode with "list" display for the current space and the
     * converted sections.
     */
    private void setSwitchToDataVisualizerFragmentV02(ArrayList<CAppBAUserDataClassSection> mlsCls) {

        CFragUserDataVisualizeClassV01 mFrag = new CFragUserDataVisualizeClassV01();

        mFrag.setDataSpace(mDataSpace);
        mFrag.setFragWorkingMode("Real");
        mFrag.setMinDataWorkMode("list");
        mFrag.setMlsUserDataClassification(mlsCls);
        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(),mFrag,mCurFrag);

    }

    /**
     * A touch whose x lies in the right end of the input, e.g. x > 600-16-48 = 536 px, clears it.
     * The listener returns false so normal touch handling goes on. After each text change the
     * watcher updates state, moves the position label and sets the start card's top margin to 260
     * px.
     */
    private void setAddEventHandlerInInputEntryV01() {
        Drawable imgCross = getResources().getDrawable(R.drawable.ic_remove);

        mactvCurInClassNodeName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getX() > mactvCurInClassNodeName.getWidth() - mactvCurInClassNodeName.getPaddingRight() - imgCross.getIntrinsicWidth()) {
                    // Touch on the clear icon resets the entry
                    setClearClsEntryV01();
                }
                return false;
            }
        });
        mactvCurInClassNodeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                System.out.println("before: "+s.toString());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                System.out.println("after: "+s.toString());
                String strSymbolicContext = s.toString();
                setHandlePremitivePlusDeepCaseV01(strSymbolicContext);

                setPositionTipDynamicallyV01();
                setPositionStartButtonDynamicallyV01(260);
            }
        });
    }

    private void setPositionStartButtonDynamicallyV01(int i) {
        if (i < 0)
            return;
        ConstraintLayout.LayoutParams lpob = (ConstraintLayout.LayoutParams)mcvStartGetClassNode.getLayoutParams();
        lpob.topMargin = i;
        mcvStartGetClassNode.setLayoutParams(lpob);
    }

    /**
     * Empty text returns to domain level; otherwise only a user edit that passes the stage check
     * switches to manual mode and may start a fast search.
     */
    private void setHandlePremitivePlusDeepCaseV01(String strClsName) {
        strClsName = strClsName.trim();
        if (!setHandlePremitiveInputCaseV01(strClsName)) return;
        if (!getIfInFastInputStageV01(strClsName)) return;
        setUpdateCurrentModeToManualV01();
        setInitiateFastSearchOnConditionV01(strClsName);
    }

    private boolean setHandlePremitiveInputCaseV01(String strClsName) {
        if (strClsName.length() == 0) {
            setFullstackContextToPremitiveModeV01();
            return false;
        }
        return true;
    }
    /**
     * Reloads the domain/root source and shows all domains with a reset context; false is returned
     * for an unknown space or an exception.
     */
    private boolean setFullstackContextToPremitiveModeV01()
    {
        try {
            Boolean ifgetCurCls = this.getDRDataOfCurrV01((MainActivity) getActivity());
            if (ifgetCurCls != null)
                return ifgetCurCls;
            mlsSubordinateCls = mDataDomainRoot.getDomain();
            this.getDataClsContextV01().setResetAllDataV01();
            setUpdateDynSubClsV01();
            setUpdateDataNodeIndicatorV01();
            setResetDataMsgIndicatorV01();
            return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Tri-state: null means the source for Public or Private was loaded, false means mDataSpace
     * named neither.
     */
    private Boolean getDRDataOfCurrV01(MainActivity mainInst) {
        switch (this.mDataSpace)
        {
            case "Public":
                mDataDomainRoot = mainInst.getPubDataDomainRoot();
                break;
            case "Private":
                mDataDomainRoot = mainInst.getPrivateDataDomainRoot();
                break;
            default:
                Log.d("Error","dse: "+mDataSpace);
                return false;
        }
        return null;
    }

    /**
     * Stores the screen size and returns false when the width read back is 0.
     */
    private boolean getScreenSizeV01() {
        marScreenSize = CAppContext.getScreenSize(this.getContext());
        if (marScreenSize[1] == 0)
        {
            Log.d("Exception","Unable to get screen size!");
            return false;
        }
        return true;
    }

    private boolean getIfHavePreloadedSubordinates() {
       return mlsSubordinateCls.size() > 0;
    }

    /**
     * Any value other than "Public", including empty, loads the private space.
     */
    private void setProcessSearchSpaceInitTaskV01(MainActivity mInst) {
        //Data preparation
        if (mDataSpace.equals("Public"))
        {
            this.setLoadingDataOfPublicSearchSpaceV01(mInst);
        }
        else    // private search space as default
        {
            this.setLoadingDataOfPrivateSearchSpaceV01(mInst);
        }
    }

    /**
     * Joins the members with spaces and sets them with a null tag, so the watcher does not treat
     * the change as typing.
     */
    private void setUpdateClsEntryWithNewClsContextV01(List<String> constraint) {
        mactvCurInClassNodeName.setTag(null);
        mactvCurInClassNodeName.setText(String.join(" ",constraint));
        this.setIfManualTouch(false);
    }


    /**
     * Sets Public and loads its source through the field mInst; populating and highlighting run
     * only after that succeeds.
     */
    private void setLoadingDataOfPublicSearchSpaceV01(MainActivity mainInst) {
        this.mDataSpace = "Public";
        Boolean ifgetCurCls = this.getDRDataOfCurrV01(this.mInst);
        if (ifgetCurCls != null)
            return;
        this.setPopulateDataToWidgetV01();
        this.setHighlightPublicSsV01();
    }
    private void setLoadingDataOfPrivateSearchSpaceV01(MainActivity mainInst) {
        this.mDataSpace = "Private";
        this.mDataDomainRoot = mainInst.getPrivateDataDomainRoot();
        this.setPopulateDataToWidgetV01();
        setHighlightPrivateSsV01();
    }

    private void setHighlightPrivateSsV01()
    {
        mbtPublicV001.setBackground(getContext().getDrawable(R.drawable.custom_tablabel02));
        mbtPrivateV001.setBackground(getContext().getDrawable(R.drawable.custom_tablabel01));
    }

    /**
     * Uses a fresh setting when the profile has none; the fast search switch starts from its tip
     * flag.
     */
    private void setLoadSearchSpaceSettingV01()
    {
        mss = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        if (mss == null) {
            mss = new CAppCyteTraSearchSetting();
        }
        mFastSearchSwitch = mss.getIfTip().booleanValue();
    }

    /**
     * The toggle tint shows the stored fast-search state: royal blue for on, gray for off.
     */
    private void setInitToggleSearchTipV01()
    {
        if(mFastSearchSwitch)
            mivToggleSearchTipV001.setColorFilter(this.getResources().getColor(R.color.royalbluex1));
        else
            mivToggleSearchTipV001.setColorFilter(this.getResources().getColor(R.color.gray001));
    }

    /**
     * A missing profile sends the user to the login screen.
     */
    private boolean setLoadUserProfileV01() {
        if ((mUserProfile = ((MainActivity)getActivity()).getUserProfile()) == null)
        {
            ((MainActivity)getActivity()).setSwitchToLogin010V01();
            return false;
        }
        return true;
    }
    /**
     * Guarantees a class context object before any level is derived.
     */
    private void setInitCoreDataV01() {
        if (this.getDataClsContextV01() == null)
        {
            this.mDataClsContext = new CAppDataHierachyClsV01();
        }
    }

    /**
     * Returns 0 when the button would overflow the width: with width 360, size 80 and start
     * 20+4*80=340, 340+80=420 >= 360 gives 0, while column 3 gives 260+80=340 < 360 and stays.
     */
    private int setResetIdxOfDynClsV01(int SCREEN_WIDTH_IN_DP, int i, int curBtIdx, int i2)
    {
        return i2+i >= SCREEN_WIDTH_IN_DP?0:curBtIdx;
    }

    private void setTestCase() {
    }



}
