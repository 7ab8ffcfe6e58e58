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
import com.cytetra.paramind.App.BACommon.CAppBALayerDataDomainRootV01;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppBATask;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgIssueRptV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.BACommon.DATA.CAppBAUserDataClassSection;
import com.cytetra.paramind.App.BACommon.DATA.CAppBaUserDataSection;
import com.cytetra.paramind.App.BACommon.DATA.CAppDataHierachyClsV01;
import com.cytetra.paramind.App.BACommon.DATA.Searchspace.CAppBASearchSpaceCommonV01;
import com.cytetra.paramind.App.BACommon.IAppRequestWsBuilderV01;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Dataspace.CAppBANodeSelected;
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
import com.cytetra.paramind.App.UI.base.CAppAutocompleteTvAdapterV2;
import com.cytetra.paramind.App.UI.base.CAppDynWidgetReqV01;
import com.cytetra.paramind.App.UI.base.CAppUiAutoCompleteTextViewEx;
import com.cytetra.paramind.App.UI.base.CAppUiMetric;
import com.cytetra.paramind.App.UI.base.CPfUiWidgetDynamicV01;
import com.cytetra.paramind.App.UI.base.keyboard.CAppIoKeyboardV01;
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

/**
 * Implements the network-state callback so websocket link changes reach the UI, and the
 * search-builder interface so a queued websocket request built with the callback option can ask
 * this fragment to compose its CAppBASearchRequest.
 */
public class CFragDataNodeSelectEntryV01 extends Fragment implements IPfNetWorkStateChange, IAppRequestWsBuilderV01, IAppRequestSearchBuilder {
    View mView = null;
    ConstraintLayout mLayout = null;
    CAppUiAutoCompleteTextViewEx mactvCurInClassNodeName = null;
    Button mbtPublicV001 = null;
    Button mbtPrivateV001 = null;
    ImageView mivDynClsUp = null;
    ImageView mivDynSubClsForward = null;
    ImageView mivDynSubClsBackward = null;
    /**
     * Every subordinate button created for the current view, in creation order; layouts reuse them
     * by slot index (item index modulo the page size) instead of creating new ones, and
     * onDestroyView empties the list because the widgets die with the view.
     */
    List<Button> mlsbtSubordinateCls = new ArrayList<Button>();
    TextView mtvStatus = null;
    ImageView mivConnectedIcon = null;
    ImageView mivDomainV001 = null;
    ImageView mivRootV001 = null;
    ImageView mivPositionDomainV001 = null;
    ImageView mivPositionTopicV001 = null;
    ImageView mivPositionDatacenterV001 = null;
    TextView mtvYouPostip = null;
    TextView mtvSubordinateTitle = null;
    TextView mtvVirtualEdge = null;
    TextView mtvNrOfSubnodes = null;
    TextView mtvNrOfMsgs = null;
    ProgressBar mProgressbar = null;
    ImageView mIvPaste = null;
    CardView mcvStartGetClassNode;
    private Fragment mCurFrag=null;
    Button mbtBackV001 = null;
    Button mbtClearV001 = null;
    ImageView mivTipFocusV001 = null;
    ImageView mivToggleSearchTipV001 = null;
    ImageView mivToggleInputHistoryV001 = null;
    ImageView mivNrOfSubnodes = null;
    ImageView mivNrOfMsg = null;
    /**
     * Popup helper taken from MainActivity; every tip or error box on this screen goes through it
     * with selfobj as the owner.
     */
    CPfUiAndroidMsg nmsgob = null;
    CFragDataNodeSelectEntryV01 selfobj = null;
    MainActivity mInst = null;
    CAppBANetWebsocket mBaSearchWebsocket = null;
    CAppAutocompleteTvAdapterV2 mActAdapter;
    /**
     * The one handler that receives every websocket response for this fragment; it is created once
     * in setRegisterRespHanlder and handed to each request so replies are dispatched by their
     * message type.
     */
    Handler mHdlUpdateAcc = null;
    Gson mGson = null;
    /**
     * Created lazily by setSetupProgressbarOnRequestV01 and used only to hide the progress bar
     * after the maximum message time.
     */
    Handler mHdlFacility = null;
    CAppBANodeSelected mBaNodeSelected = null;
    IAppBAThreadBABackendManage mIBaBackendManage=null;
    /**
     * Action name of the most recently launched request; setComposeSearchRequst registers the
     * backend task under this name, so it must be set before the request is handed to the
     * activity.
     */
    String mCurSearchAction="GetSpecificDataSpacev01";
    CAppUserProfile mUserProfile = null;
    CAppCyteTraSearchSetting mss = null;
    /**
     * Expected to be "Public" or "Private"; any other value, including the initial empty string,
     * makes getDRDataOfCurrV01 and setFullstackContextToPremitiveModeV01 stop early, and
     * setProcessSearchSpaceInitTaskV01 treats it as public.
     */
    String mDataSpace = "";
    CAppBALayerDataDomainRoot mDataDomainRoot = null;
    /**
     * The hierarchy selected so far (domain, root and sub classes); its derived level decides
     * whether navigation reads the cached outline (levels 0 and 1) or asks the server (level 2 and
     * deeper).
     */
    CAppDataHierachyClsV01 mDataClsContext = new CAppDataHierachyClsV01();
    /**
     * Candidates shown as buttons for the current level; at level 0 it is replaced by the domain
     * list of the cached outline, at deeper levels it is cleared and refilled in place.
     */
    List<String> mlsSubordinateCls = new ArrayList<String>();
    /**
     * Page index of the subordinate buttons: 0 is the first page, the forward navigator adds one
     * and the backward navigator subtracts one.
     */
    int miCurSubClsIdx=0;
    /**
     * When true at view creation, the fragment immediately requests node data for
     * mstrCurInWithDirectDataVisualizer and resets the flag so the request is made once.
     */
    Boolean mIfDirectDataVisualizer=false;
    /**
     * When set, tapping an unrecognised subordinate at the current level shows a popup instead of
     * searching one level deeper.
     */
    boolean mIfReachEndOfCurCls = false;
    /**
     * Initial candidate array given to the autocomplete adapter when it is created.
     */
    String[] mlsLrm = new String[0];
    /**
     * When true, manual typing launches fastsearchv01 suggestion requests; loaded from the search
     * setting and flipped by the tip icon.
     */
    Boolean mFastSearchSwitch = false;
    /**
     * Flipped by the history icon; true means the stored search history feeds the autocomplete
     * dropdown.
     */
    boolean mbHistoryLoading = false;
    /**
     * While true, the tab button of the data space not in use is hidden so the user cannot switch
     * spaces.
     */
    boolean mIfLockDataSpace = true;
    /**
     * Preset query text; when non-empty at view creation it is either requested directly or
     * preloaded as a fastsearchv20 search.
     */
    String mstrCurInWithDirectDataVisualizer = "";
    /**
     * Set when the user types into the entry by hand and cleared whenever the entry text is
     * rebuilt from the hierarchy context.
     */
    boolean mIfManualTouch = false;
    boolean mIfClsNodeOnly = false;
    Boolean mFormalDataSpaceRequest = false;
    /**
     * Scratch column index shared by the button-building helpers: the build methods write it,
     * setAdvReqOfDynClsV01 may wrap it to 0 and setFormingReturnOfDynClsV01 returns it.
     */
    int curBtIdx = -1;
    int miNrOfNodes = 0;
    int miNrOfMsg = 0;
    /**
     * Screen size from CAppContext; index 1 is the value converted to dp and used as the width for
     * every button layout.
     */
    int[] marScreenSize = new int[] {0,0};
    /**
     * Layout constants in dp: side margin, button width, button height and rows per page. With a
     * 360 dp width, (360 - 20) / 80 gives 4 buttons per line and a page of 4 * 2 = 8 buttons.
     */
    int mSideMarginUnit = 20;
    int miStdButtonClsSize = 80;
    int miStdButtonClsHeight = 50;
    int miMaxClaRows = 2;
    /**
     * Context signature handed to MainActivity on pause and used one second after resume to
     * recover the system context.
     */
    private String mstrContextSig = "uc001";
    List<String> mlsTestingDataSubordinate = new ArrayList<String>();

    /**
     * The callback may arrive off the UI thread, so the view updates are posted to it; the link
     * state is read again from the websocket rather than from the parameter.
     */
    @Override
    public void setNetworkStateChange(Boolean isConnected) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setProcessWsNetUiBackendV03();
            }
        };
        getActivity().runOnUiThread(runnable);
    }

    /**
     * Refreshes the link icon first, then applies the connected or disconnected handling to the
     * status text and the activity's login counters.
     */
    private void setProcessWsNetUiBackendV03() {
        CAppUiStateController.setUpdateWsLinkState(getContext(),mBaSearchWebsocket,mivConnectedIcon);
        setProcessWsNetStateV02((MainActivity) getActivity());
    }

    /**
     * When connected, the status is cleared and both relogin counters are reset. When
     * disconnected, and the activity allows relogin while its REST state is "logged", both relogin
     * counts go up and automatic login is enabled. The app then switches to a logout fragment
     * flagged as automatic.
     */
    private void setProcessWsNetStateV02(MainActivity mainActivity) {
        if(mBaSearchWebsocket != null && mBaSearchWebsocket.getIfConnected()){
            setTipUserV02("");
            mainActivity.setNrOfRestReloginToInitial();
            mainActivity.setNrOfWsReloginToInitial();
            mainActivity.setRestLoginStateToRestLogined();
        }
        else {
            setTipUserV02("Connection lost");

            if(mainActivity.getIfReloginAllowed() && mainActivity.getRestLoginState().equals("logged")){
                mainActivity.setAddRestCountRelogin();
                mainActivity.setAddWsCountRelogin();
                mainActivity.setIfAutomaticLogin(true);

                CFragmentCfLogout fragment = new CFragmentCfLogout();
                fragment.setIfAutomaticLogout(true);
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), fragment,mainActivity.getCurFrag());
            }

        }
    }

    public String getContextSig() {
        return mstrContextSig;
    }

    public void setContextSig(String mstrContextSig) {
        this.mstrContextSig = mstrContextSig;
    }

    public String[] getLsLrm() {
        return mlsLrm;
    }

    public void setlsLrm(String[] mlsLrm) {
        this.mlsLrm = mlsLrm;
    }

    public boolean ifClsNodeOnly() {
        return mIfClsNodeOnly;
    }

    public void setIfClsNodeOnly(boolean mIfClsNodeOnly) {
        this.mIfClsNodeOnly = mIfClsNodeOnly;
    }

    public CAppBANodeSelected getBaNodeSelected() {
        return mBaNodeSelected;
    }

    public void setBaNodeSelected(CAppBANodeSelected mBaNodeSelected) {
        this.mBaNodeSelected = mBaNodeSelected;
    }

    /**
     * Storing the websocket also registers this fragment as its network-state listener, so link
     * changes start arriving right away.
     */
    public void setBaSearchWebsocket(CAppBANetWebsocket baSearchWebsocket) {
        mBaSearchWebsocket = baSearchWebsocket;
        CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, this);
    }

    public CAppBANetWebsocket getBaSearchWebsocket() {
        return mBaSearchWebsocket;
    }

    public boolean ifManualTouch() {
        return mIfManualTouch;
    }

    public void setIfManualTouch(boolean isManualTouch) {
        this.mIfManualTouch = isManualTouch;
    }

    public CAppDataHierachyClsV01 getDataClsContext() {
        return mDataClsContext;
    }

    public String getDataClsDomain() {
        return mDataClsContext.getDomain();
    }

    public String getDataClsRoot() {
        return mDataClsContext.getRoot();
    }

    public void setDataClsDomain(String strDomain) {
        mDataClsContext.setDomain(strDomain);
    }

    public void setDataClsRoot(String strRoot) {
        mDataClsContext.setRoot(strRoot);
    }

    public void setmDataClsContext(CAppDataHierachyClsV01 baContext) {
        mDataClsContext = baContext;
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

    public void setSubordinateCls(List<String> lsSubordinateCls) {
        this.mlsSubordinateCls = lsSubordinateCls;
    }

    public void setAddNewToSubordinateCls(String strEntry) {
        this.mlsSubordinateCls.add(strEntry);
    }

    public boolean ifReachEndOfCurCls() {
        return mIfReachEndOfCurCls;
    }

    public void setIfReachEndOfCurCls(boolean isReachEndOfCurCls) {
        this.mIfReachEndOfCurCls = isReachEndOfCurCls;
    }

    /**
     * Returns no request; only the single-argument variant below builds one.
     */
    @Override
    public CAppBASearchRequest setComposeSearchRequstEx(String strQuery, String searchSpace) {
        return null;
    }

    public Boolean getIfDirect() {
        return mIfDirectDataVisualizer;
    }

    public void setIfForwareReqDirectly(Boolean isFordware) {
        this.mIfDirectDataVisualizer = isFordware;
    }

    public String getCurInWithDirectDataVisualizer() {
        return mstrCurInWithDirectDataVisualizer;
    }

    public void setCurInWithDirectDataVisualizer(String mstrCurInWithDirectDataVisualizer) {
        this.mstrCurInWithDirectDataVisualizer = mstrCurInWithDirectDataVisualizer;
    }

    /**
     * Accepts only "Public" and "Private"; any other string leaves mDataSpace unchanged.
     */
    public void setSearchSpaceV01(String strSearchSpace){
        switch (strSearchSpace) {
            case "Public":
                mDataSpace = strSearchSpace;
                break;
            case "Private":
                mDataSpace = strSearchSpace;
                break;
            default:
                break;
        }
    }

    /**
     * Called back by the request machinery when a request is built through the builder. It needs
     * the search setting for the action type, creates a request with mCurSearchAction and
     * registers a matching task with the backend manager under the new request id. It returns null
     * when there is no search setting or the registration fails.
     */
    @Override
    public CAppBASearchRequest setComposeSearchRequst(String strSearchText) {
        CAppBASearchRequest nin = null;
        if (mss == null) {
            Log.d("Data Error", "No search space specified!");
            return nin;
        }

        CAppBASearchRequest nreq = new CAppBASearchRequest(strSearchText,mCurSearchAction);
        nreq.setActionType(mss.getCurSearchSpace());
        boolean isSucc = setRegisterRequestInRxManagerV01( strSearchText, nreq.getRequestId());
        if (!isSucc) {
            Log.d("Register", "failed to register msg!");
            return nin;
        }
        return nreq;

    }

    public CFragDataNodeSelectEntryV01() {
    }

    /**
     * Empties the candidates and the button list, because the button widgets belong to the
     * destroyed view and would otherwise be reused detached. It also resets the page index and
     * indicators, and hides the keyboard; exceptions are printed, not rethrown.
     */
    @Override
    public void onDestroyView() {
        try{
            super.onDestroyView();
            setClearSubordinateCls();
            mlsbtSubordinateCls.clear();
            CAppIoKeyboardV01.setHideInputKeyboardV01(mView, getContext());//hide keyboard on layout disappear after keyboard activate on view
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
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
     * Dropping the network listener here keeps link callbacks from touching views of a stopped
     * fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        setUnregisterNetstateSubscriberV01();
    }

    /**
     * mInst is fetched again if view creation never set it, the context signature is handed to the
     * activity, and the network listener is removed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mInst == null) mInst = (MainActivity) getActivity();
        mInst.setSignalOfContextImage(getContextSig());
        //remove network subscriber
        setUnregisterNetstateSubscriberV01();
    }

    /**
     * Schedules system-context recovery one second later on a handler of the current thread. It
     * then re-registers the network listener, but only if a websocket was already held, taking the
     * current instance from the activity because it may have been replaced while paused.
     */
    @Override
    public void onResume() {

        Handler handler = new Handler();
        Runnable ur = new Runnable() {
            @Override
            public void run() {
                CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(mInst,getContextSig());
            }
        };
        handler.postDelayed(ur,1000L);
        if (mBaSearchWebsocket != null) {
            mBaSearchWebsocket = mInst.getBaSearchWebsocket();
            CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, this);
        }
        super.onResume();
    }

    /**
     * Builds at most one test button (the loop stops at idx 1) labelled "dyn002" below the
     * subordinate title and then hangs the start card below that button.
     */
    private void Test_setBuildDyanmicButtonPlusLayoutV01() {
        Test_setInitSubordinateDataV01();

        int iLastIdx = -1;
        for(int idx=0;idx < mlsTestingDataSubordinate.size() && idx < 1;idx +=1){
            String strCls = mlsTestingDataSubordinate.get(idx);
            CAppDynWidgetReqV01 nreq = new CAppDynWidgetReqV01();

            nreq.setLaytoutId(R.id.id_dsev01_frag_badatavisualizer_entry);
            nreq.setLayoutParamWidth(ConstraintLayout.LayoutParams.WRAP_CONTENT);
            nreq.setLayoutParamHeight(ConstraintLayout.LayoutParams.WRAP_CONTENT);
            nreq.setGenerateRandomIdV01();
            nreq.setView(mView);
            nreq.setStartToStart(R.id.id_dsev01_frag_badatavisualizer_entry);
            nreq.setTopToBottom(R.id.id_dsev01_tvSubordinateItems);

            Button nbt = new Button(this.getContext());
            nreq.setBtWidget(nbt);
            nreq.setText("dyn002");
            iLastIdx = nreq.getId();

            CPfUiWidgetDynamicV01.setBuildButtonDynInConstraintV01(nreq);
        }

        Test_setChangeStartButtonConstraintV02(iLastIdx);

    }

    /**
     * Moves the start card below the view with the given id; the 100 margin is in pixels because
     * it is written straight into the layout params.
     */
    private void Test_setChangeStartButtonConstraintV02(int iLastIdx) {

        ConstraintLayout.LayoutParams curLp = (ConstraintLayout.LayoutParams) mcvStartGetClassNode.getLayoutParams();

        curLp.topToBottom = iLastIdx;
        curLp.topMargin = 100;

        mcvStartGetClassNode.setLayoutParams(curLp);

    }

    /**
     * Clones the current constraints, ties the bottom of the given view to the top of the start
     * button and applies the set back to the layout.
     */
    private void Test_setChangeStartButtonConstraintV01(int iOthersId) {

        ConstraintLayout constraintLayout = mView.findViewById(R.id.id_dsev01_frag_badatavisualizer_entry);
        ConstraintSet constraintSet = new ConstraintSet();

        constraintSet.clone(constraintLayout);

        constraintSet.connect(iOthersId, ConstraintSet.BOTTOM, R.id.id_dsev01_startButton,ConstraintSet.TOP, 0);
        constraintSet.applyTo(constraintLayout);

    }

    /**
     * Appends nine fixed names to the live candidate list.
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
     * True exactly when a search setting is loaded; logs otherwise.
     */
    private boolean getIfSearchSettingMetConditionV01() {
        boolean isMet = false;
        if (mss != null) {
            isMet = true;
        } else {
            isMet = false;
            Log.d("Data Error", "No search space specified!");
        }
        return isMet;
    }


    /**
     * Empties the candidates, returns to the first page and zeroes both indicators.
     */
    private void setClearSubordinateCls() {
        this.mlsSubordinateCls.clear();
        setResetSubClsIdxV01();
        setResetDataNodeMsgIndicatorV01();
    }

    private void setResetDataNodeMsgIndicatorV01() {
        this.setNrOfNodesV01(0);
        this.setNrOfMsgsV01(0);
    }

    /**
     * Returns the current search space, or an empty string when reading it throws, for example
     * with no setting loaded; the empty string leads setTriggerDomainObs and setTriggerRootObs to
     * their "Not supported" popup.
     */
    private String getSearchSpace() {
        String strSearchSpace = "";
        try {
            strSearchSpace = mss.getCurSearchSpace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strSearchSpace;
    }


    /**
     * The order of setup matters. setInitCommonV01 inflates mView and sets mInst, mGson, the
     * websocket and the profile that every later step uses. The backend step sets the outline and
     * the response handler before the frontend finds the views. Loading the search setting needs
     * the tip icon and the entry from the frontend step. Screen size must be read before
     * setSetupDynamicClsV01 divides by it. Any exception returns no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            // When the connection manager takes over a disconnected websocket, no view is created.
            if(CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext())) return null;
            setInitCommonV01(inflater, container);

            setInitBackendV01();
            setInitFrontendV01();
            setLoadSearchSpaceSettingV01();
            setProcessSearchSpaceInitTaskV01((MainActivity) getActivity());
            // Fills marScreenSize, which every later button layout reads for the width.
            boolean isScreenInfoReady = getScreenContext();
            setSetupDynamicClsV01();

            // In direct mode the node data is requested at once and the preload step is skipped.
            if (mIfDirectDataVisualizer == true) {
                setTriggerRequestClassNodeV1();
                mIfDirectDataVisualizer = false;
                return mView;
            } else if(mBaNodeSelected != null && mBaNodeSelected.getLsNodes() != null && mBaNodeSelected.getLsNodes().length > 0 && mBaNodeSelected.getLsNodes()[0].length() > 0 ){
                String strJoinedBaNodes = String.join(" ",mBaNodeSelected.getLsNodes());
                setInitiateSearchRequestV01(strJoinedBaNodes,"fastsearchv20",7200000);
                setProgressbarVisibleV01();
            }

            setInitiatePreloadIfNeededV01();

            return mView;
        }
        catch (Exception ex)
        {
            Log.d("Error", String.valueOf(ex.getMessage()));
        }

        return null;
    }

    /**
     * A preset query is preloaded by a fastsearchv20 search. Otherwise the level-0 domains are
     * shown from the cache, and the outline is requested from the server when none is cached or it
     * has no domain list.
     */
    private void setInitiatePreloadIfNeededV01() {
        if(mstrCurInWithDirectDataVisualizer.length() > 0){
            setInitiateSearchRequestV01(mstrCurInWithDirectDataVisualizer,"fastsearchv20",7200000);
        }
        else {
            setUpdateLevel0DynamicallyBackendUiV01();

            if(mDataDomainRoot == null || mDataDomainRoot.getDomain() == null){
                setInitiateSearchContextUpdateV02("Private");
            }

        }
    }

    /**
     * Sends a GetUserDataDomainRootV1 request in new-message mode; its reply comes back through
     * mHdlUpdateAcc to setCbSearchContextRespV01. The request type is kept as the current action
     * when a request was created.
     */
    private void setInitiateSearchContextUpdateV02(String strDataSpace) {
        CAppBAWsMsgRequestClassV01 reqCls = new CAppBAWsMsgRequestClassV01(strDataSpace, "GetUserDataDomainRootV1",mHdlUpdateAcc,this,(MainActivity) getActivity());
        reqCls.setMsgProcModeToNew();
        CAppBAWsMsgReq nReqCore = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(reqCls);
        if(nReqCore != null){
            mCurSearchAction = nReqCore.getRequestType();
        }
    }

    private void setInitFrontendV01() {
        setBuildUiComponents();
    }

    private void setInitBackendV01() {
        setInitCoreDataV01();
        setRegisterRespHanlder();
    }

    /**
     * Inflates the layout and caches the activity, its popup helper and its Gson, and keeps a self
     * reference for popups. It then takes the websocket and the user profile from the activity.
     */
    private void setInitCommonV01(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_datanode_select_entryv01, container, false);
        MainActivity nMainActivity = (MainActivity) getActivity();
        mInst = nMainActivity;
        nmsgob = nMainActivity.getMsgObj();
        mGson = nMainActivity.getGson();
        selfobj = this;

        setInitWsV01();
        setLoadUserProfileV01();
    }

    /**
     * Handles a fastsearchv20 reply whose candidates are full space-separated class paths. The
     * list is cached in the activity under "actionType:target". It is dropped when the entry no
     * longer starts with the target, because the user has typed on. Otherwise the next word after
     * the current path is collected from each candidate and redraws the buttons. For the entry
     * "cat clan" with candidates "cat clan dog x", "cat clan eco", "cat clan dog y" and "cat hlo",
     * the subordinates are dog and eco.
     */
    private void setCbFastsearchRespV20(CAppBAPacketResp txtMsg) {
        try {
            setStopProgressbarV01();
            ArrayList<String> nLsLrm = txtMsg.lsDataC.getCandidate();
            String strNrOfMatching = txtMsg.lsDataC.getNrOfMatching();
            String strCurIn = txtMsg.lsDataC.getCurIn();
            String strActionType = txtMsg.lsDataC.getActionType();
            String strNrOfMsg = txtMsg.lsDataC.getNrOfMsgs();

            // An empty candidate list or a missing match count disables every button and ends the
            // handling with a toast.
            if (nLsLrm == null || nLsLrm.size() == 0 || strNrOfMatching == null) {
                setDisableAllExistingButtonV01();
                Log.d("Tip", "No search results!");
                Toast.makeText(getContext(), "No subordinates found!", Toast.LENGTH_LONG).show();
                return;
            }

            // A match count that is not numeric throws here and is caught below, so nothing else
            // in this reply is applied.
            Integer iNrOfMatching = Integer.parseInt(strNrOfMatching);
            MainActivity nMainActivity = (MainActivity) getActivity();

            Type commandSearchRequest = new TypeToken<CAppBAFastSearchReq>() {
            }.getType();
            CAppBAFastSearchReq nFastSearchReq = mGson.fromJson(strCurIn, commandSearchRequest);

            // The echoed request carries the target path; an empty target means the reply cannot
            // be tied to an entry.
            if (nFastSearchReq.getTarget().length() == 0) {
                Log.d("Error", "message content is incorrect");
                Toast.makeText(getContext(), "message content is incorrect", Toast.LENGTH_LONG).show();
                return;
            }

            if (nLsLrm != null) {
                // The cache key joins action type and target, so replies for the same path under
                // different actions are kept apart.
                nMainActivity.setMemberToClassNodeCache(strActionType + ":" + nFastSearchReq.getTarget(), nLsLrm);
            }

            String strCurCtx = mactvCurInClassNodeName.getText().toString();
            // Only replies for a prefix of the current entry are applied, which drops answers for
            // text the user has since changed.
            if (!strCurCtx.startsWith(nFastSearchReq.getTarget())) {
                Log.d("No search results!", "No valid input anymore!");
                return;
            }

            List<String> lsSubordinate = new ArrayList<>();
            HashMap idxMap = new HashMap<String, String>();
            String[] rawTopic = strCurCtx.split(" ", -1);
            // Rejoining and appending a space means only strictly deeper paths match: "cat clan "
            // matches "cat clan dog" but not "cat clanx dog". The prefix length is then 9.
            String strCurPrefix = String.join(" ", rawTopic) + " ";//cat, clan
            int iCurPrefixLength = strCurPrefix.length();

            String[] ns = null;
            for (String strCid : nLsLrm) {
                // An index of 0 means the candidate starts with the prefix; every other candidate
                // is skipped.
                int iIdx = strCid.indexOf(strCurPrefix);//cat hlo
                if (iIdx != 0) {
                    continue;
                } else if (iIdx == -1) {
                    continue;
                }

                // The rest after the prefix, for example "dog x" from "cat clan dog x"; an empty
                // rest means the candidate is the current node itself.
                String strCore = strCid.substring(iCurPrefixLength);
                if (strCore.length() == 0){
                    continue;
                }

                ns = strCore.split(" ", -1);//dog | eco
                // idxMap works as a seen-set, so a word shared by several deeper paths becomes one
                // button, and an empty first word from a double space is skipped.
                if (ns[0].length() == 0 || idxMap.containsKey(ns[0])) {
                    continue;
                }

                lsSubordinate.add(ns[0]);
                idxMap.put(ns[0], "");
            }

            if (lsSubordinate.size() == 0) {
                Toast.makeText(this.getContext(), "No subordinates found!", Toast.LENGTH_LONG).show();
                return;
            }

            //update data cls
            setClearCurrentSubClsV01();
            // Buttons are reset before the redraw so slots left over from a longer previous list
            // stay hidden.
            setSyncBackendClsDataV01(lsSubordinate,rawTopic);
            setResetSubClsButtonV01();
            setEnableNavigatorUpV01();
            setUpdateDynSubClsV01();
            setUpdateDataIndicatorV01(lsSubordinate, strNrOfMsg);
            setDynamicPositionOfHcsTipV01();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The node count is the number of distinct subordinates; the message count is the server's
     * string.
     */
    private void setUpdateDataIndicatorV01(List<String> rawCandidate, String strNrOfMsg) {
        setNrOfNodesV01(rawCandidate.size());
        setNrOfMsgsV02(strNrOfMsg);
    }

    /**
     * Appends the new candidates and, when the hierarchy context is shallower than the entry,
     * writes each entry word to its level index. A context at level 2 with the topic "cat clan
     * dog" gets positions 0, 1 and 2 written, so the context catches up with a typed path.
     */
    private void setSyncBackendClsDataV01(List<String> rawCandidate, String[] rawTopic) {
        mlsSubordinateCls.addAll(rawCandidate);

        int iCurLevel = getDataClsContextV01().setDeriveCurrentDataClsLevelV01();
        if(iCurLevel < rawTopic.length){
            //add more cls chain item
            for (int j = 0; j <= rawTopic.length - 1; j += 1) {
                String strMember = rawTopic[j];
                getDataClsContextV01().setAddNewMemberToCurDataClsLevelV02(strMember,j);
            }
        }

    }

    /**
     * Blanks and hides every button but leaves its clickable state, which the redraw sets again.
     */
    private void setResetSubClsButtonV01() {
        for (Button nbt : mlsbtSubordinateCls ){
            nbt.setText("");
            nbt.setVisibility(View.INVISIBLE);
        }
    }

    private void setClearCurrentSubClsV01() {
        mlsSubordinateCls.clear();
    }

    /**
     * Handles a GetSpecificDataSpacev01 reply. A missing candidate block goes to the issue report;
     * otherwise the class data is opened in the visualizer. Exceptions are logged and the reply is
     * dropped.
     */
    private void setCbSpecificDataSpaceRespV01(CAppBAPacketResp txtMsg) {
        try {
            mProgressbar.setVisibility(View.GONE);

            if (txtMsg.lsDataA == null || txtMsg.lsDataA.getLsCandidate() == null) {
                setHandleExceptionInFinalRespV01(txtMsg);
            } else {
                //update visualizer
                setHandleNormalRespOfGetNodeDataV02(txtMsg);
            }

        } catch (Exception ex) {
            Log.d("Error", String.valueOf(ex.getMessage()));
            return;
        }

    }

    /**
     * Shows the first entry of the server's issue report in red, with a generic text when that
     * entry is blank; with no report entries nothing is shown.
     */
    private void setHandleExceptionInFinalRespV01(CAppBAPacketResp txtMsg) {
        try{
            CAppBAWsMsgIssueRptV01 issuerpt = txtMsg.lsDataQ;

            if(issuerpt != null && issuerpt.getLsCandidate() != null && issuerpt.getLsCandidate().size() != 0){
                String strBackendIssue = (String) issuerpt.getLsCandidate().get(0);
                if(strBackendIssue == null || strBackendIssue.length() == 0){
                    strBackendIssue = "Failed to get data from server";
                }

                setTipUserIssueV02(strBackendIssue);
            }

        }
        catch (Exception ex) {
            Log.d("Error", String.valueOf(ex.getMessage()));
            return;
        }
    }

    /**
     * Issue tips are red, while setTipUserV02 writes ordinary tips in black.
     */
    private void setTipUserIssueV02(String strBackendIssue) {
        mtvStatus.setVisibility(View.VISIBLE);
        mtvStatus.setText(strBackendIssue);
        mtvStatus.setTextColor(getContext().getResources().getColor(R.color.Red));
    }

    private void setTipUserV02(String strContext) {
        mtvStatus.setVisibility(View.VISIBLE);
        mtvStatus.setText(strContext);
        mtvStatus.setTextColor(getContext().getResources().getColor(R.color.black));
    }

    /**
     * With no class items, a toast and a tip name the current space ("public space" for Public,
     * "private space" otherwise). Otherwise the items are converted and the visualizer fragment
     * replaces this one; a failure shows a popup.
     */
    private void setHandleNormalRespOfGetNodeDataV02(CAppBAPacketResp txtMsg) {
        try {
            ArrayList<CAppBaRespDataSpaceClassItem> lsGdc = txtMsg.lsDataA.getLsCandidate();

            if (lsGdc == null || lsGdc.size() == 0) {
                String strTip = "No valid data found in current node in " + (mDataSpace.equals("Public") ? "public space" : "private space");
                Toast.makeText(this.getContext(), strTip, Toast.LENGTH_LONG).show();
                setTipUserV02(strTip);
                return;
            }

            ArrayList<CAppBAUserDataClassSection> lsDataClsMsg = setBuildClsMsgDataForVisualizerV01(lsGdc);
            setSwitchToDataVisualizerFragmentV02(lsDataClsMsg);

        } catch (Exception ex) {
            Log.d("Error", String.valueOf(ex.getMessage()));
            nmsgob.setPopupTipMsgBoxV001("Not available", "Failed to handle data from server, please contact us.", selfobj);
        }

    }

    /**
     * Opens the visualizer in "Real" working mode with "list" mini mode for the current data
     * space, switching inside the main tab.
     */
    private void setSwitchToDataVisualizerFragmentV02(ArrayList<CAppBAUserDataClassSection> lsDataClsMsg) {
        CFragUserDataVisualizeClassV01 newFrag = new CFragUserDataVisualizeClassV01();
        newFrag.setDataSpace(mDataSpace);
        newFrag.setFragWorkingMode("Real");
        newFrag.setMinDataWorkMode("list");
        newFrag.setMlsUserDataClassification(lsDataClsMsg);

        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(), newFrag,mCurFrag);
    }

    /**
     * Same steps as setSwitchToDataVisualizerFragmentV02.
     */
    private void setSwitchToDataVisualizerFragmentV01(ArrayList<CAppBAUserDataClassSection> lsDataClsMsg) {
        CFragUserDataVisualizeClassV01 newFrag = new CFragUserDataVisualizeClassV01();
        newFrag.setDataSpace(mDataSpace);
        newFrag.setFragWorkingMode("Real");
        newFrag.setMinDataWorkMode("list");
        newFrag.setMlsUserDataClassification(lsDataClsMsg);

        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(), newFrag,mCurFrag);
    }

    /**
     * Turns each server class item into a named section list. The class node is split on "_", the
     * last component and empty parts are dropped and the rest are joined by spaces, so
     * "cat_clan__dog_7" gives "cat clan dog". Each raw section then becomes a section with that
     * name, its secid as title and its message list as content.
     */
    private ArrayList<CAppBAUserDataClassSection> setBuildClsMsgDataForVisualizerV01(ArrayList<CAppBaRespDataSpaceClassItem> lsGdc) {
        ArrayList<CAppBAUserDataClassSection> lsRes = new ArrayList<>();

        String strColl = "_";
        for( CAppBaRespDataSpaceClassItem elem : lsGdc){
            String strClsNode = elem.getClassnode();
            // The limit -1 keeps trailing empty strings, so a trailing "_" yields an empty last
            // component and that component is the one dropped.
            String[] ClsComponent = strClsNode.split(strColl, -1);

            String strFinalCls = "";
            //join all components except the last one
            for(int idx = 0; idx < ClsComponent.length - 1;idx += 1){
                if(ClsComponent[idx].length() == 0){
                    //avoid empty
                    continue;
                }

                // Inserts a space only between parts, so the name has no leading space.
                strFinalCls += strFinalCls.length() == 0 ? ClsComponent[idx] : " " + ClsComponent[idx];
            }

            CAppBAUserDataClassSection nUdcs = new CAppBAUserDataClassSection();
            nUdcs.setClassname(strFinalCls);

            ArrayList<CAppBaRespDataSpaceSectionItem> lsSecRaw = elem.getLsSections();
            CAppBaUserDataSection[] lsSecFinal = new CAppBaUserDataSection[lsSecRaw.size()];
            // The section array has exactly one slot per raw section, kept in server order.
            for(int iSecIdx = 0; iSecIdx < lsSecRaw.size();iSecIdx += 1){
                CAppBaRespDataSpaceSectionItem curRawSec = lsSecRaw.get(iSecIdx);
                CAppBaUserDataSection nUds = new CAppBaUserDataSection();
                nUds.setClassNode(strFinalCls);
                nUds.setTitle(curRawSec.getSecid());
                nUds.setContent(curRawSec.getLsStrMsg());
                lsSecFinal[iSecIdx] = nUds;
            }
            nUdcs.setLsSections(lsSecFinal);

            lsRes.add(nUdcs);
        }

        return lsRes;
    }

    /**
     * Handles a fastsearchv01 suggestion reply: at most the first five candidates in server order
     * replace the adapter content, and the dropdown is filtered again against the current text.
     * Eight candidates give entries 0 to 4; three give all three.
     */
    private void setCbFastsearchResp(CAppBAPacketResp txtMsg) {
        ArrayList<String> lsCmd = txtMsg.lsData.getLsCandidate();
        int iSideMenuNum = 0;
        int iMatchCmdSize = lsCmd.size();

        String[] sortCache = new String[iMatchCmdSize];
        lsCmd.toArray(sortCache);

        String[] arNewCandidate = null;
        if (sortCache.length > 5) {
            iSideMenuNum = 5;
            arNewCandidate = Arrays.copyOfRange(sortCache, 0, iSideMenuNum);
        } else {
            iSideMenuNum = iMatchCmdSize;
            arNewCandidate = sortCache;
        }

        mActAdapter.clear();
        mActAdapter.setAllCandidateV1(arNewCandidate);

        setFilterOverTargetAtcTextviewV01();

    }

    /**
     * Takes the current websocket from the activity again and sets this fragment as its net
     * callback, since the activity may hold a new instance after a reconnect.
     */
    private void getWebsocketInst() {
        MainActivity nMainActivity = (MainActivity) this.getActivity();//must inside android primary therefore cannot be set as global variable
        mBaSearchWebsocket = nMainActivity.getBaSearchWebsocket();
        mBaSearchWebsocket.setNetCb(this);
    }


    /**
     * Direct request path. The preset text is normalised and must pass the stricter check,
     * otherwise the fragment pops itself. Without a connection the app switches to login. The text
     * is then sent raw as GetSpecificDataSpacev01, with cache reuse of two hours in the public
     * space and one minute (60,000 ms) otherwise.
     */
    private void setTriggerRequestClassNodeV1() {
        setProgressbarVisibleV01();

        // Every character outside letters and digits becomes a space, so "cat-clan.dog" turns into
        // "cat clan dog".
        String strCurIn = mstrCurInWithDirectDataVisualizer.replaceAll("[^a-zA-Z0-9]", " ").trim();
        boolean isQueryValid = getIfCurClsQueryValidV02(strCurIn);

        if (!isQueryValid) {
            this.getFragmentManager().popBackStack();
            return;
        }

        boolean isReady = getIfWsInConnectionV01();
        if (isReady == false) {
            MainActivity nMainActivity = (MainActivity) this.getActivity();
            nMainActivity.setSwitchToLogin010V01();
            return;
        }

        try {
            // The V02 sender passes the text as is, without the JSON wrapping used by fastsearch
            // requests.
            setInitiateSearchRequestV02(strCurIn,"GetSpecificDataSpacev01", mDataSpace.equals("Public") ? 7200000 : 60000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setHideKeyboardV01();
    }

    private void setProgressbarVisibleV01() {
        if (mProgressbar != null) {//start searcher as well as progressbar
            mProgressbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Normalises the entry the same way and writes it back, then checks the connection. It returns
     * the text, or null after a tip or after switching to login.
     */
    private String setVerifyBasicContext() {
        String strCurIn = mactvCurInClassNodeName.getText().toString().replaceAll("[^a-zA-Z0-9]", " ").trim();
        boolean isQueryValid = getIfCurClsQueryValidV01(strCurIn);

        if (!isQueryValid) {
            return null;
        }

        // Clearing the tag before setText marks the change as programmatic, so the text watcher
        // does not treat it as manual typing.
        mactvCurInClassNodeName.setTag(null);
        mactvCurInClassNodeName.setText(strCurIn);

        boolean isReady = getIfWsInConnectionV01();
        if (isReady == false) {
            MainActivity nMainActivity = (MainActivity) this.getActivity();
            nMainActivity.setSwitchToLogin010V01();

            return null;
        }
        return strCurIn;
    }

    /**
     * True only when a websocket is held and reports connected; otherwise a toast and, once the
     * status view exists, a tip tell the user.
     */
    private boolean getIfWsInConnectionV01() {
        boolean isReady = false;
        if (mBaSearchWebsocket != null && mBaSearchWebsocket.getIfConnected() == true) {
            isReady = true;
        } else {
            isReady = false;
            Toast.makeText(this.getContext(), "No connection with server!", Toast.LENGTH_SHORT).show();

            if (mtvStatus != null) {
                setTipUserV02("No connection with server!");
            }
        }
        return isReady;
    }

    /**
     * Stricter rule used for direct requests: more than five characters and at least two
     * space-separated tokens. "ab cd" is rejected for length, while "abcdef" is rejected for being
     * one word.
     */
    private boolean getIfCurClsQueryValidV02(String strCurIn) {
        boolean ifValid = false;
        if (strCurIn.length() <= 5) {
            Toast.makeText(getContext(), "No valid input found, at least 5 characters or numbers only", Toast.LENGTH_SHORT).show();
            ifValid = false;
            setTipUserV02("No valid input found, at least 5 characters or numbers only");
        } else if (strCurIn.split(" ", -1).length <= 1) {
            Toast.makeText(getContext(), "No valid input found, class node name need to include at least 2 words separated by space", Toast.LENGTH_SHORT).show();
            ifValid = false;
            setTipUserV02("No valid input found, class node name need to include at least 2 words separated by space");
        } else {
            ifValid = true;
        }
        return ifValid;
    }

    /**
     * Looser rule: at least two characters and at least two tokens, so "ab" fails for being one
     * word while "a b" passes.
     */
    private boolean getIfCurClsQueryValidV01(String strCurIn) {
        boolean ifValid = false;
        if (strCurIn.length() <= 1) {
            Toast.makeText(getContext(), "No valid input found, at least 2 characters or numbers only", Toast.LENGTH_SHORT).show();
            ifValid = false;
            setTipUserV02("No valid input found, at least 2 characters or numbers only");
        } else if (strCurIn.split(" ", -1).length <= 1) {
            Toast.makeText(getContext(), "No valid input found, class node name need to include at least 2 words separated by space", Toast.LENGTH_SHORT).show();
            ifValid = false;
            setTipUserV02("No valid input found, class node name need to include at least 2 words separated by space");
        } else {
            ifValid = true;
        }
        return ifValid;
    }

    /**
     * The navigators are set up first because the later enable and disable calls use their views.
     * Then the entry is filled from any existing hierarchy. Buttons are built only when candidates
     * are already loaded, and the navigator icons are then anchored to the start card.
     */
    private void setSetupDynamicClsV01() {
        setSetupSubClsNavigatorV01();
        setInitiateLoadingClsDataAtInitialPhaseV01();

        if (getIfHavePreloadedSubordinates()) {
            int iStartRef = setSetupDynClsSubordinatesV01();

            setRelocateSubclsForwardBackwardV01(iStartRef);
            setRelocateClsUpV01();

        }
    }

    /**
     * With a domain set, the entry becomes domain, root and sub classes joined by spaces, so
     * domain "cat", root "clan" and sub classes [dog] give "cat clan dog". An empty root is left
     * out.
     */
    private void setInitiateLoadingClsDataAtInitialPhaseV01() {
        if(mDataClsContext.getDomain().length() > 0){
            List<String> lsContextCls = new ArrayList<>();
            lsContextCls.add(mDataClsContext.getDomain());

            String strRoot = mDataClsContext.getRoot();
            if(strRoot.length() > 0){
                lsContextCls.add(strRoot);
            }

            int iSubCls = mDataClsContext.getSubCls().size();
            if(iSubCls > 0){
                lsContextCls.addAll(mDataClsContext.getSubCls());
            }

            setUpdateClsEntryWithNewClsContextV01(lsContextCls);

        }
    }

    /**
     * Builds the first page with new buttons for each candidate, row by row, and returns the id of
     * the last one. With a 360 dp width there are 4 per line and the gap is (360 - 20 - 4 * 80) /
     * 4 = 5 dp. The loop stops once the second row is filled, because the row counter reaches 3.
     */
    private int setSetupDynClsSubordinatesV01() {

        setInvalidateButtonV01();
        int iScreenWidth = getScreenWidthInDp();//example: hd 1280
        int iNrOfClsPerLine = getNrOfClsPerLine(iScreenWidth);
        // Integer division spreads the spare width evenly; remainders are dropped.
        int iGap = (iScreenWidth - mSideMarginUnit - miStdButtonClsSize * iNrOfClsPerLine) / iNrOfClsPerLine;
        int iLastIdx = -1;
        int iTopRefID = R.id.id_dsev01_tvSubordinateItems;
        int iStartRefID = R.id.id_dsev01_cvInputEntryV01;
        int curMaxLineIdx = 1;
        int iCurBtIdx = 0;


        for (int idx = 0; idx < mlsSubordinateCls.size() && curMaxLineIdx <= miMaxClaRows; idx += 1) {
            String strCls = mlsSubordinateCls.get(idx);

            CIntraDynWidgetReqInParam nInParam = new CIntraDynWidgetReqInParam();
            nInParam.screenWidthInDp = iScreenWidth;
            nInParam.sideMarginUnit = mSideMarginUnit;
            nInParam.iStdButtonClsSize = miStdButtonClsSize;
            nInParam.iStdButtonClsHeight = miStdButtonClsHeight;
            nInParam.gap = iGap;
            nInParam.startLinkId = iLastIdx;
            // The column index is kept below the per-line count, so the first button of each row
            // anchors to the start reference.
            nInParam.curBtIdx = iCurBtIdx % iNrOfClsPerLine;
            nInParam.topReferenceId = iTopRefID;
            nInParam.leftReferenceId = iStartRefID;
            nInParam.element = strCls;
            nInParam.elementIdx = idx;

            CIntraDynWidgetReqRet nreq = setBuildDynWidgetReqV02(nInParam);
            CPfUiWidgetDynamicV01.setBuildButtonDynInConstraintV02(nreq.req);

            iLastIdx = nreq.req.getId();
            // Carries the column on to the next item; the modulo above wraps it to 0 at a new row.
            iCurBtIdx = nInParam.curBtIdx + 1;


            // After every per-line-th item the next row hangs below the last button and the row
            // counter advances; with 4 per line this happens after idx 3 and idx 7.
            if ((idx + 1) % iNrOfClsPerLine == 0) {

                iTopRefID = iLastIdx;
                curMaxLineIdx += 1;
            }


        }

        // Forward is enabled only when more candidates exist than two rows hold; with 4 per line,
        // 9 candidates enable it and 8 do not.
        if (iNrOfClsPerLine * 2 < mlsSubordinateCls.size()) {
            setEnableNavigatorForwardV01();

        } else {
            setDisableNavigatorForwardV01();

        }

        // Backward starts disabled because the first page is shown.
        setDisableNavigatorBackwardV01();

        setRefreshClsUpV01();
        setResetSubClsIdxV01();
        setUpdateDataNodeIndicatorV01();

        return iLastIdx;
    }

    private void setUpdateDataNodeIndicatorV01() {
        setNrOfNodesV01(mlsSubordinateCls.size());
    }

    /**
     * Converts the width stored at index 1 from pixels to dp.
     */
    private int getScreenWidthInDp() {
        return CAppUiMetric.pxToDp(marScreenSize[1]);
    }

    /**
     * Integer division: (360 - 20) / 80 gives 4. A width below 100 dp gives 0, which makes both
     * page navigators return at once.
     */
    private int getNrOfClsPerLine(int iScreenWidth) {
        int nrOfCls = (iScreenWidth - mSideMarginUnit) / miStdButtonClsSize;
        return nrOfCls;
    }

    private void setResetSubClsIdxV01() {
        miCurSubClsIdx = 0;
    }

    private void setVisualizeSubclsNavigatorV01() {
        setVisualizeSubclsBackwardV01();
        setVisualizeSubclsForwardV01();
    }

    private void setVisualizeSubclsBackwardV01() {
        mivDynSubClsBackward.setVisibility(View.VISIBLE); ;
    }

    private void setVisualizeSubclsForwardV01() {
        mivDynSubClsForward.setVisibility(View.VISIBLE); ;
    }

    private void setInvisualizeSubclsBackwardV01() {
        mivDynSubClsBackward.setVisibility(View.GONE);
    }

    private void setInvisualizeSubclsForwardV01() {
        mivDynSubClsForward.setVisibility(View.GONE);
    }

    private void setSetupSubClsNavigatorV01() {
        setSetupClsUpV01();//must initiate before cls forward
        setSetupClsForwardV01();//must before cls backward
        setSetupClsBackwardV01();
    }

    /**
     * Backward page click. It returns on the first page or when the page size is 0. Otherwise it
     * hides all buttons and refills the slots from the start of the previous page, then updates
     * the navigators and steps the page index back. From page 2 with a page of 8, items 8 to 15
     * are shown.
     */
    private void setSetupClsBackwardV01() {
        mivDynSubClsBackward = (ImageView) mView.findViewById(R.id.id_dsev01_ivClsBackward);
        setDisableNavigatorBackwardV01();
        mivDynSubClsBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iScreenWIdth = getScreenWidthInDp();
                int iNrOfClsPerLine = getNrOfClsPerLine(iScreenWIdth);
                int iMaxClsState = iNrOfClsPerLine * miMaxClaRows;

                if(iMaxClsState == 0){
                    return;
                }
                else if(miCurSubClsIdx == 0){
                    return;
                }
                else{

                    setInvalidAllExistingButtonsV01();
                    int iGap = (iScreenWIdth - mSideMarginUnit - miStdButtonClsSize * iNrOfClsPerLine) / iNrOfClsPerLine;
                    int iLastIdx = -1;
                    int iTopRefID = R.id.id_dsev01_tvSubordinateItems;
                    int iStartRefID = R.id.id_dsev01_cvInputEntryV01;
                    int iCurMaxLineIdx = 1;
                    int iIdx = 0;

                    //backward navigation start position
                    if (miCurSubClsIdx > 0){
                        // The previous page starts one page size before the current one, for
                        // example (2 - 1) * 8 = 8.
                        iIdx =  (miCurSubClsIdx - 1) * iMaxClsState;
                    }
                    int iStartIdx = iIdx;

                    int curBtIdx = 0;
                    for (;iIdx < mlsSubordinateCls.size() && iCurMaxLineIdx <= miMaxClaRows; iIdx += 1) {
                        String strCls = mlsSubordinateCls.get(iIdx);

                        CIntraDynWidgetReqInParam nInParam = new CIntraDynWidgetReqInParam();
                        nInParam.screenWidthInDp = iScreenWIdth;
                        nInParam.sideMarginUnit = mSideMarginUnit;
                        nInParam.iStdButtonClsSize = miStdButtonClsSize;
                        nInParam.iStdButtonClsHeight = miStdButtonClsHeight;
                        nInParam.gap = iGap;
                        nInParam.startLinkId = iLastIdx;
                        nInParam.curBtIdx = curBtIdx % iNrOfClsPerLine;
                        nInParam.topReferenceId = iTopRefID;
                        nInParam.leftReferenceId = iStartRefID;
                        nInParam.element = strCls;
                        nInParam.elementIdx = iIdx;



                        // The slot index is the item index modulo the page size, so the same
                        // buttons serve every page, and an existing slot is reused instead of
                        // building a new widget.
                        CIntraDynWidgetReqRet nreq = setBuildDynWidgetReqV03(nInParam,iIdx % iMaxClsState);
                        if(nreq.req == null){
                            // With no button in this slot the item is skipped, and the chain
                            // continues from the previous button's id.
                            if(iIdx % iMaxClsState >= mlsbtSubordinateCls.size()){
                                Log.d("Error", "not creating button");
                                continue;
                            }
                            else{
                                Button nbt = mlsbtSubordinateCls.get(iIdx % iMaxClsState);//set btn visibility
                                setNormalizeButtonV01(nbt);
                                iLastIdx = nbt.getId();//must before direct build
                            }
                        }
                        else{
                            int nReqId = nreq.req.getId();
                            iLastIdx = nReqId;
                        }

                        curBtIdx += 1;


                        // Row breaks use the absolute index. Page starts are multiples of the page
                        // size, which is a multiple of the per-line count, so breaks fall after
                        // items 11 and 15 when the page starts at 8 with 4 per line.
                        if ((iIdx + 1) % iNrOfClsPerLine == 0) {

                            iTopRefID = iLastIdx;
                            iCurMaxLineIdx += 1;
                        }


                    }

                    // The start index decides the navigators: backward stays enabled unless the
                    // page starts at 0.
                    setRefreshForwardBackwardButtonV01(iNrOfClsPerLine,iStartIdx);

                    if (miCurSubClsIdx > 0){
                        miCurSubClsIdx -= 1;
                    }

                }
            }
        });
    }

    /**
     * Sky-blue tint and clickable mark an active navigator; the disable helpers below use gray and
     * not clickable.
     */
    private void setEnableNavigatorBackwardV01() {
        mivDynSubClsBackward.setColorFilter(getContext().getResources().getColor(R.color.LightSkyBlue, null));
        mivDynSubClsBackward.setClickable(true);
    }

    private void setDisableNavigatorBackwardV01() {
        mivDynSubClsBackward.setColorFilter(getContext().getResources().getColor(R.color.gray, null));
        mivDynSubClsBackward.setClickable(false);
    }

    /**
     * Forward page click. It returns when the page size is 0 or the next page would start at or
     * past the list end. With 10 candidates and a page of 8, page 0 may go on to start at 8, and
     * page 1 stops because 16 >= 10.
     */
    private void setSetupClsForwardV01() {
        mivDynSubClsForward = (ImageView) mView.findViewById(R.id.id_dsev01_ivClsForward);
        setDisableNavigatorForwardV01();
        mivDynSubClsForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iScreenWIdth = getScreenWidthInDp();
                int iNrOfClsPerLine = getNrOfClsPerLine(iScreenWIdth);
                int iMaxClsState = iNrOfClsPerLine * miMaxClaRows;

                if(iMaxClsState == 0){
                    return;
                }
                else if((miCurSubClsIdx + 1) * iMaxClsState >= mlsSubordinateCls.size()){
                    return;
                }
                else{

                    setInvalidAllExistingButtonsV01();
                    int iGap = (iScreenWIdth - mSideMarginUnit - miStdButtonClsSize * iNrOfClsPerLine) / iNrOfClsPerLine;
                    int iLastIdx = -1;
                    int iTopRefID = R.id.id_dsev01_tvSubordinateItems;
                    int iStartRefID = R.id.id_dsev01_cvInputEntryV01;
                    int iCurMaxLineIdx = 1;

                    //forward navigation start position

                    int iCurRawBtIdx = 0;
                    // The next page starts one page size after the current one.
                    int iStartIdx = (miCurSubClsIdx + 1) * iMaxClsState;
                    int iIdx =  iStartIdx;
                    for (; iIdx < mlsSubordinateCls.size() && iCurMaxLineIdx <= miMaxClaRows; iIdx += 1) {
                        String strCls = mlsSubordinateCls.get(iIdx);

                        CIntraDynWidgetReqInParam nInParam = new CIntraDynWidgetReqInParam();
                        nInParam.screenWidthInDp = iScreenWIdth;
                        nInParam.sideMarginUnit = mSideMarginUnit;
                        nInParam.iStdButtonClsSize = miStdButtonClsSize;
                        nInParam.iStdButtonClsHeight = miStdButtonClsHeight;
                        nInParam.gap = iGap;
                        nInParam.startLinkId = iLastIdx;
                        nInParam.curBtIdx = iCurRawBtIdx % iNrOfClsPerLine;
                        nInParam.topReferenceId = iTopRefID;
                        nInParam.leftReferenceId = iStartRefID;
                        nInParam.element = strCls;
                        nInParam.elementIdx = iIdx;



                        CIntraDynWidgetReqRet nreq = setBuildDynWidgetReqV03(nInParam,iIdx % iMaxClsState);
                        if(nreq.req == null){
                            if(iIdx % iMaxClsState >= mlsbtSubordinateCls.size()){
                                Log.d("Error", "not creating button");
                                continue;
                            }
                            else{
                                Button nbt = mlsbtSubordinateCls.get(iIdx % iMaxClsState);//set btn visibility
                                setNormalizeButtonV01(nbt);
                                iLastIdx = nbt.getId();//must before direct build
                            }
                        }
                        else{
                            int nReqId = nreq.req.getId();
                            iLastIdx = nReqId;
                        }

                        // In the reuse case the helper returns the column it was given, so either
                        // way the next item goes one column further.
                        iCurRawBtIdx = nreq.curBtIdx + 1;

                        if ((iIdx + 1) % iNrOfClsPerLine == 0) {

                            iTopRefID = iLastIdx;
                            iCurMaxLineIdx += 1;
                        }


                    }

                    setRefreshForwardBackwardButtonV01(iNrOfClsPerLine,iStartIdx);

                    // The page index advances only after the slots are refilled, since the
                    // navigator refresh above is based on the start index.
                    miCurSubClsIdx += 1;
                }

            }
        });
    }

    /**
     * Makes a reused button visible and tappable again after a page change hid it.
     */
    private void setNormalizeButtonV01(Button nbt) {
        nbt.setClickable(true);
        nbt.setVisibility(View.VISIBLE);
    }

    /**
     * Hides, blanks and blocks every button before a page is refilled, so slots not refilled stay
     * empty.
     */
    private void setInvalidAllExistingButtonsV01() {
        for(Button bt : mlsbtSubordinateCls){
            bt.setClickable(false);
            bt.setVisibility(View.INVISIBLE);
            bt.setText("");
        }
    }

    private void setEnableNavigatorForwardV01() {
        mivDynSubClsForward.setColorFilter(getContext().getResources().getColor(R.color.LightSkyBlue, null));
        mivDynSubClsForward.setClickable(true);
    }

    private void setDisableNavigatorForwardV01() {
        mivDynSubClsForward.setColorFilter(getContext().getResources().getColor(R.color.gray, null));
        mivDynSubClsForward.setClickable(false);
    }

    /**
     * The up icon starts disabled and is enabled once the hierarchy goes below level 0.
     */
    private void setSetupClsUpV01() {
        mivDynClsUp = (ImageView) mView.findViewById(R.id.id_dsev01_ivClsUplevel);
        setDisableNavigatorUpV01();
        mivDynClsUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNavClsUpV02();
            }
        });
    }

    /**
     * Drops the last word of the stripped entry, so "cat clan dog" becomes "cat clan", with the
     * new level given as word count minus one.
     */
    private void setNavClsUpV02() {
        String strCurContext = mactvCurInClassNodeName.getText().toString();
        strCurContext = CPfBaseString.setStripV01(strCurContext);
        String[] strStack = strCurContext.split(" ",-1);

        int iCurContextLevel = strStack.length - 1;
        setUpdateClsContentOnLevelV01(strCurContext,strStack,iCurContextLevel);
    }

    /**
     * With fewer words than the hierarchy level, or an empty entry, up is disabled. Otherwise the
     * last word is removed from both the entry and the context, and the subordinates are rebuilt
     * for the new level.
     */
    private void setUpdateClsContentOnLevelV01(String strCurContext, String[] strStack, int iCurContextLevel) {
        int iCurLevel = getDataClsContextV01().setDeriveCurrentDataClsLevelV01();
        if (strStack.length < iCurLevel || strCurContext.length() == 0) {
            setDisableNavigatorUpV01();
        } else if (strStack.length >= iCurLevel) {
            String strNewCls = "";

            strNewCls = String.join(" ", Arrays.copyOfRange(strStack, 0, iCurContextLevel));


            mactvCurInClassNodeName.setTag(null);
            mactvCurInClassNodeName.setText(strNewCls);
            getDataClsContextV01().setRemoveMemberFromCurDataClsLevelV01(strStack[strStack.length - 1]);
            setUpdateSubclsDynamicallyBackendUiV01( strNewCls);

        }
    }

    /**
     * Level 0 shows domains and level 1 shows roots, both from the cached outline; deeper levels
     * ask the server with a fastsearchv20 request.
     */
    private void setUpdateSubclsDynamicallyBackendUiV01(String strNewCls) {
        int iCurLevel = getDataClsContextV01().setDeriveCurrentDataClsLevelV01();
        if (iCurLevel == 0) {
            setUpdateLevel0DynamicallyBackendUiV01();
        } else if (iCurLevel == 1) {
            setUpdateLevel1DynamicallyBackendUiV01(strNewCls);
        } else {
            setUpdateLevelXDynamicallyBackendUiV01(strNewCls);
        }
    }

    /**
     * Refreshes the cached outline for the current space and shows its domain list as the
     * candidates; an unknown space, a missing outline or a missing domain list leaves the buttons
     * as they are.
     */
    private void setUpdateLevel0DynamicallyBackendUiV01() {
        //update ui
        setDisableNavigatorUpV01();
        //get cached sub node
        Boolean isCacheFound = getDRDataOfCurrV01(mInst);
        // A non-null result means the data space was not recognised; null means the outline was
        // refreshed.
        if (isCacheFound != null) {
            return;
        }

        if (mDataDomainRoot == null) {
            return;
        }

        // The domain list becomes the candidate list itself rather than a filtered copy.
        mlsSubordinateCls = mDataDomainRoot.getDomain();
        if (mlsSubordinateCls == null) {
            return;
        }

        setUpdateDynSubClsV01();
        setUpdateDataNodeIndicatorV01();
        setResetDataMsgIndicatorV01();
        setPositionTipDynamicallyV01();
    }

    /**
     * Level 1 shows the roots that belong to the domain named in the entry, for example "cat" at
     * level 1.
     */
    private void setUpdateLevel1DynamicallyBackendUiV01(String strNewCls) {

        //update ui
        setEnableNavigatorUpV01();
        ;

        //get cached sub node
        Boolean isCacheFound = getDRDataOfCurrV01(mInst);
        if (isCacheFound != null) {
            return;
        }

        setBuildSubordinateRootsOfDomainV01(strNewCls);

        setUpdateDynSubClsV01();
        setUpdateDataNodeIndicatorV01();
        setResetDataMsgIndicatorV01();
        setPositionTipDynamicallyV01();
    }

    /**
     * Deeper levels have no cached children, so the subordinates come from a fastsearchv20 reply
     * that may be reused for two hours.
     */
    private void setUpdateLevelXDynamicallyBackendUiV01(String strNewCls) {
        setEnableNavigatorUpV01();
        setInitiateSearchRequestV01(strNewCls, "fastsearchv20", 7200000);
    }

    /**
     * Moves the "you are here" tip across the bar: levels 0 and 1 at 0.16 of the width, level 2 at
     * the middle and level 3 or more at 0.84.
     */
    private void setPositionTipDynamicallyV01() {
        int iCurLevel = getDataClsContextV01().setDeriveCurrentDataClsLevelV01();

        ConstraintLayout.LayoutParams curLp = (ConstraintLayout.LayoutParams) mtvYouPostip.getLayoutParams();
        if (iCurLevel <= 1) {
            curLp.horizontalBias = 0.16f;
        } else if (iCurLevel == 2) {
            curLp.horizontalBias = 0.50f;
        } else if (iCurLevel >= 3) {
            curLp.horizontalBias = 0.84f;
        }
        mtvYouPostip.setLayoutParams(curLp);


    }

    /**
     * Takes the public or private outline from the activity into mDataDomainRoot and returns null.
     * For any other data space it logs and returns false, and the callers stop on a non-null
     * result.
     */
    private Boolean getDRDataOfCurrV01(MainActivity nMainActivity) {
        CAppBALayerDataDomainRoot nDataDomainRootCurr = null;
        switch (mDataSpace) {
            case "Public":
                nDataDomainRootCurr = nMainActivity.getPubDataDomainRoot();
                mDataDomainRoot = nDataDomainRootCurr; break;
            case "Private":
                nDataDomainRootCurr = nMainActivity.getPrivateDataDomainRoot();
                mDataDomainRoot = nDataDomainRootCurr;
                break;
            default:
                Log.d("Error", "dse: " + mDataSpace);
                return false;
        }

        return null;
    }

    private CAppDataHierachyClsV01 getDataClsContextV01() {
        return this.mDataClsContext;
    }

    /**
     * Older up step: drops the last word and refreshes through setRefreshSubclsBackUiV01, which
     * takes the outline from the activity without the data-space check.
     */
    private void setNavClsUpV01() {
        int iCurLevel = mDataClsContext.setDeriveCurrentDataClsLevelV01();

        String strCurContext = mactvCurInClassNodeName.getText().toString();
        strCurContext = CPfBaseString.setStripV01(strCurContext);
        String[] strStack = strCurContext.split(" ",-1);
        if (strStack.length < iCurLevel || strCurContext.length() == 0) {
            setDisableNavigatorUpV01();
        } else if (strStack.length >= iCurLevel) {
            String strNewCls = "";

            strNewCls = String.join(" ", Arrays.copyOfRange(strStack, 0, strStack.length - 1));


            mactvCurInClassNodeName.setTag(null);
            mactvCurInClassNodeName.setText(strNewCls);
            mDataClsContext.setRemoveMemberFromCurDataClsLevelV01(strStack[strStack.length - 1]);
            setRefreshSubclsBackUiV01(strNewCls);

        }
    }

    private void setEnableNavigatorUpV01() {
        mivDynClsUp.setColorFilter(getContext().getResources().getColor(R.color.LightSkyBlue, null));
        mivDynClsUp.setClickable(true);
    }

    private void setDisableNavigatorUpV01() {
        mivDynClsUp.setColorFilter(getContext().getResources().getColor(R.color.gray, null));
        mivDynClsUp.setClickable(false);
    }

    /**
     * Stores the screen size and reports false when the width at index 1 is 0.
     */
    private boolean getScreenSizeV01() {
        int[] nScreenSize = CAppContext.getScreenSize(getContext());
        marScreenSize = nScreenSize;
        if(nScreenSize[1] == 0){
            Log.d("Exception", "Unable to get screen size!");
            return false;
        }
        return true;
    }

    /**
     * The second argument is the slot index passed by the callers. When a button already exists in
     * that slot it is shown with the new text, and a result with no request and the given column
     * is returned. Otherwise a new button request is built exactly as in V02.
     */
    private CIntraDynWidgetReqRet setBuildDynWidgetReqV03(CIntraDynWidgetReqInParam nInParam,int iMaxClsState) {
        if(iMaxClsState <= mlsbtSubordinateCls.size() -1){
            //reuse an existing button
            Button nbt = mlsbtSubordinateCls.get(iMaxClsState);
            nbt.setVisibility(View.VISIBLE);
            nbt.setText(nInParam.element);

            CIntraDynWidgetReqRet nret = new CIntraDynWidgetReqRet();
            nret.curBtIdx = nInParam.curBtIdx;
            nret.req = null;
            return nret;
        }

        int iScreenWIdth = nInParam.screenWidthInDp;
        int iSideMarginUnit = nInParam.sideMarginUnit;
        int iStdButtonClsSize = nInParam.iStdButtonClsSize;
        int iStdButtonClsHeight = nInParam.iStdButtonClsHeight;
        int iGap = nInParam.gap;
        int iLastIdx = nInParam.startLinkId;
        int iTopRefID = nInParam.topReferenceId;
        int iStartRefID = nInParam.leftReferenceId;
        String strCls = nInParam.element;
        // Writes the shared column field that setAdvReqOfDynClsV01 may wrap and
        // setFormingReturnOfDynClsV01 returns.
        curBtIdx =nInParam.curBtIdx;


        CAppDynWidgetReqV01 nreq = setBasicReqOfDynClsV01(iStdButtonClsSize, iStdButtonClsHeight, iTopRefID);

        setAdvReqOfDynClsV01(iScreenWIdth, iSideMarginUnit, iStdButtonClsSize, iGap, iLastIdx, iStartRefID, nreq);

        setAddNewButtonToDynClsV02(strCls, nreq);

        return setFormingReturnOfDynClsV01(nreq);
    }

    /**
     * Always creates a new styled button with a click handler, even when buttons already exist.
     */
    private CIntraDynWidgetReqRet setBuildDynWidgetReqV02(CIntraDynWidgetReqInParam nInParam) {

        int iScreenWIdth = nInParam.screenWidthInDp;
        int iSideMarginUnit = nInParam.sideMarginUnit;
        int iStdButtonClsSize = nInParam.iStdButtonClsSize;
        int iStdButtonClsHeight = nInParam.iStdButtonClsHeight;
        int iGap = nInParam.gap;
        int iLastIdx = nInParam.startLinkId;
        int iTopRefID = nInParam.topReferenceId;
        int iStartRefID = nInParam.leftReferenceId;
        String strCls = nInParam.element;
        curBtIdx =nInParam.curBtIdx;


        CAppDynWidgetReqV01 nreq = setBasicReqOfDynClsV01(iStdButtonClsSize, iStdButtonClsHeight, iTopRefID);

        setAdvReqOfDynClsV01(iScreenWIdth, iSideMarginUnit, iStdButtonClsSize, iGap, iLastIdx, iStartRefID, nreq);

        setAddNewButtonToDynClsV02(strCls, nreq);

        return setFormingReturnOfDynClsV01(nreq);
    }

    /**
     * Creates a plain button without styling or click handler.
     */
    private CIntraDynWidgetReqRet setBuildDynWidgetReqV01(CIntraDynWidgetReqInParam nInParam) {

        int iScreenWIdth = nInParam.screenWidthInDp;
        int iSideMarginUnit = nInParam.sideMarginUnit;
        int iStdButtonClsSize = nInParam.iStdButtonClsSize;
        int iStdButtonClsHeight = nInParam.iStdButtonClsHeight;
        int iGap = nInParam.gap;
        int iLastIdx = nInParam.startLinkId;
        int iTopRefID = nInParam.topReferenceId;
        int iStartRefID = nInParam.leftReferenceId;
        String strCls = nInParam.element;
        curBtIdx =nInParam.curBtIdx;


        CAppDynWidgetReqV01 nreq = setBasicReqOfDynClsV01(iStdButtonClsSize, iStdButtonClsHeight, iTopRefID);

        setAdvReqOfDynClsV01(iScreenWIdth, iSideMarginUnit, iStdButtonClsSize, iGap, iLastIdx, iStartRefID, nreq);

        setAddNewButtonToDynClsV01(strCls, nreq);

        return setFormingReturnOfDynClsV01(nreq);
    }

    private CIntraDynWidgetReqRet setFormingReturnOfDynClsV01(CAppDynWidgetReqV01 nreq) {
        CIntraDynWidgetReqRet nret = new CIntraDynWidgetReqRet();
        nret.curBtIdx = curBtIdx;
        nret.req = nreq;
        return nret;
    }

    /**
     * New buttons get the tab background, pink-red text and a click handler. The handler compares
     * the stripped entry's word count with the hierarchy level: fewer words or an empty entry
     * append at the primary level, an equal count selects among siblings, and more words go to the
     * extended case.
     */
    private void setAddNewButtonToDynClsV02(String strCls, CAppDynWidgetReqV01 nreq) {//add event
        Button nbt = new Button(this.getContext());
        nbt.setBackground(getContext().getDrawable(R.drawable.custom_tablebel05));
        nbt.setTextColor(getContext().getResources().getColor(R.color.PinkRed));
        mlsbtSubordinateCls.add(nbt);
        nreq.setBtWidget(nbt);
        nreq.setText(strCls);
        Button finalNbt = nbt;
        nbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iCurLevel = mDataClsContext.setDeriveCurrentDataClsLevelV01();
                String strCurInClsNodeName = mactvCurInClassNodeName.getText().toString();
                String strCurButtonContext = finalNbt.getText().toString();
                String strCurContext = CPfBaseString.setStripV01(strCurInClsNodeName);
                String[] strStack = strCurContext.split(" ",-1);

                // The level is derived when the button is tapped, so each tap uses the hierarchy
                // as it stands then, not as it was when the button was built.
                if (strStack.length < iCurLevel || strCurContext.length() == 0) {
                    setHandlePrimaryLevelOfClsV01(strCurContext,strCurButtonContext);
                } else if (strStack.length == iCurLevel) {
                    setHandleEqualLevelClsV01(strCurContext, strCurButtonContext, strStack);
                } else {
                    setHandleExtendedLevelOfClsV01(iCurLevel, strCurContext, strCurButtonContext);
                }
            }
        });
    }

    /**
     * At level 2 or more the tapped word is appended as at the primary level; at lower levels the
     * entry names a node that is not known, so only a toast is shown.
     */
    private void setHandleExtendedLevelOfClsV01(int iCurLevel, String strCurContext, String strCurButtonContext) {
        if(iCurLevel >= 2){
            setHandlePrimaryLevelOfClsV01(strCurContext,strCurButtonContext);
        }
        else {
            Toast.makeText(getContext(), "Class node not found!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles a tap when the entry has exactly as many words as the hierarchy level. Tapping the
     * last word again removes it. A last word that is a current candidate is a sibling and gets
     * replaced. Otherwise the tapped word is a child and is appended. Entry "cat clan dog" with
     * candidate dog and a tap on eco gives "cat clan eco".
     */
    private void setHandleEqualLevelClsV01(String strCurContext, String strCurButtonContext, String[] strStack) {
        String[] strCurLrm = new String[0];
        boolean ifFound = false;

        // A repeated tap on the current last word acts as deselect and steps one level up.
        if (strCurButtonContext.equals(strStack[strStack.length - 1])) {
            String strNewCls = "";

            strNewCls = String.join(" ", Arrays.copyOfRange(strStack, 0, strStack.length - 1));


            mactvCurInClassNodeName.setTag(null);
            mactvCurInClassNodeName.setText(strNewCls);
            mDataClsContext.setRemoveMemberFromCurDataClsLevelV01(strCurButtonContext);
            setRefreshSubclsBackUiV01(strNewCls);

            return;
        }

        // The last entry word appearing among the candidates means the buttons show its siblings;
        // the words before it are kept for the replacement.
        for (String strCls : mlsSubordinateCls) {
            if (strStack[strStack.length - 1].equals(strCls)) {
                ifFound = true;
                strCurLrm = Arrays.copyOfRange(strStack, 0, strStack.length - 1);
                break;
            }
        }


        String strNewCls = "";
        int iCurLevel = mDataClsContext.setDeriveCurrentDataClsLevelV01();

        // The last word is not among the candidates, so the buttons are children of the current
        // node.
        if (ifFound == false) {

            if(strStack.length < 1){
                //enter primary level of cls
                setHandlePrimaryLevelOfClsV01(strCurContext,strCurButtonContext);
                return;
            }

            if(ifReachEndOfCurCls()){
                nmsgob.setPopupTipMsgBoxV001("Reach bottom","Your given class contains extra level that is not recognized.",selfobj);
            }
            else{
                // Appends the tapped child, for example "cat clan dog" + "x" gives "cat clan dog
                // x", and asks the server for its subordinates.
                strNewCls = String.join(" ", strStack) + " " + strCurButtonContext;

                setInitiateSearchRequestV01(strNewCls,"fastsearchv20", 7200000);


                //update ui
                mactvCurInClassNodeName.setTag(null);
                mactvCurInClassNodeName.setText(strNewCls);
            }


        } else if (iCurLevel >= 2) {
            // Replaces the last word with the tapped sibling and stores it at that level index in
            // the context before requesting the new node's subordinates.
            strNewCls = strCurLrm.length > 0 ? String.join(" ", strCurLrm) + " " + strCurButtonContext : strCurButtonContext;


            mactvCurInClassNodeName.setTag(null);
            mactvCurInClassNodeName.setText(strNewCls);
            mDataClsContext.setAddNewMemberToCurDataClsLevelV02(strCurButtonContext, strStack.length - 1);
            setEnableNavigatorUpV01();

            setInitiateSearchRequestV01(strNewCls,"fastsearchv20", 7200000);


            mactvCurInClassNodeName.setTag(null);
            mactvCurInClassNodeName.setText(strNewCls);
        }
        else{
            //duplicate case
            nmsgob.setPopupTipMsgBoxV001("Collision detected","Current class name already included!",selfobj);

        }

    }

    private void setRefreshSubclsBackUiV01(String strNewCls) {
        int iCurLevel = getDataClsContextV01().setDeriveCurrentDataClsLevelV01();
        if (iCurLevel == 0) {
            setDisableNavigatorUpV01();
            // Takes the private outline when the space is "Private" and the public one in every
            // other case.
            mDataDomainRoot = mDataSpace.equals("Private") ? ((MainActivity) getActivity()).getPrivateDataDomainRoot() : ((MainActivity) getActivity()).getPubDataDomainRoot();
            mlsSubordinateCls = mDataDomainRoot.getDomain();

            setUpdateDynSubClsV01();
            setUpdateDataNodeIndicatorV01();
            setResetDataMsgIndicatorV01();
            setDynamicPositionOfHcsTipV01();
        } else if (iCurLevel == 1) {
            //domain -- root
            setEnableNavigatorUpV01();
            mDataDomainRoot = mDataSpace.equals("Private") ? ((MainActivity) getActivity()).getPrivateDataDomainRoot() : ((MainActivity) getActivity()).getPubDataDomainRoot();
            setBuildSubordinateRootsOfDomainV01(strNewCls);

            setUpdateDynSubClsV01();
            setUpdateDataNodeIndicatorV01();
            setResetDataMsgIndicatorV01();
            setDynamicPositionOfHcsTipV01();
        } else {
            //root -- class -- class ...
            setEnableNavigatorUpV01();
            setInitiateSearchRequestV01(strNewCls, "fastsearchv20", 7200000);
        }
    }

    /**
     * Roots are stored in an extended form that carries both domain and name, split by
     * CAppBASearchSpaceCommonV01. Roots that cannot be split are skipped; the rest are kept when
     * their domain equals the given one, or all of them when the given domain is empty.
     */
    private void setBuildSubordinateRootsOfDomainV01(String strDomain) {
        List<String> lsAllRoots = mDataDomainRoot.getRoot();
        mlsSubordinateCls.clear();

        for (String strRoot : lsAllRoots){
            String strRootName = CAppBASearchSpaceCommonV01.getRootFromExtRootV01(strRoot);
            String strRootDomain = CAppBASearchSpaceCommonV01.getDomainFromExtRootV01(strRoot);
            if(strRootName == null || strRootDomain == null){
                //invalid root
            }
            else if(strDomain.length() > 0 && strRootDomain.equals(strDomain) == false ){
                //invalid root of domain
            }
            else{
                mlsSubordinateCls.add(strRootName);
            }

        }
    }

    private void setResetDataMsgIndicatorV01() {
        setNrOfMsgsV02("0");
    }

    /**
     * Appends the tapped word to the entry and to the context. The candidates are then rebuilt as
     * the roots of that word, so a tapped domain shows its roots.
     */
    private void setHandlePrimaryLevelOfClsV01(String strCurContext,String strCurButtonContext) {
        mactvCurInClassNodeName.setTag(null);
        mactvCurInClassNodeName.setText(strCurContext + " " + strCurButtonContext);
        mDataClsContext.setAddNewMemberToCurDataClsLevelV01(strCurButtonContext);
        setEnableNavigatorUpV01();

        setBuildSubordinateRootsOfDomainV01(strCurButtonContext);
        setUpdateDynSubClsV01();
        setUpdateDataNodeIndicatorV01();
        setResetDataMsgIndicatorV01();
    }

    private void setAddNewButtonToDynClsV01(String strCls, CAppDynWidgetReqV01 nreq) {
        Button nbt = new Button(this.getContext());
        mlsbtSubordinateCls.add(nbt);
        nreq.setBtWidget(nbt);
        nreq.setText(strCls);
    }

    /**
     * Wraps the column to 0 when the next button would pass the screen width. The first column
     * anchors to the start reference and others to the end of the previous button, then the
     * margins are set.
     */
    private void setAdvReqOfDynClsV01(int iScreenWIdth, int iSideMarginUnit, int iStdButtonClsSize, int iGap, int iLastIdx, int iStartRefID, CAppDynWidgetReqV01 nreq) {
        // The width used so far is the side margin plus the columns before this one: column 3
        // gives 20 + 240 = 260, plus 80 is 340, which is under 360, so the column stays 3.
        curBtIdx = setResetIdxOfDynClsV01(iScreenWIdth, iStdButtonClsSize, curBtIdx, iSideMarginUnit + curBtIdx * iStdButtonClsSize);

        setStartingReferenceV01(iLastIdx, curBtIdx, iStartRefID, nreq);
        setMarginStartOfReqV02(iGap, curBtIdx,nreq);
    }

    /**
     * Sizes are given in dp and converted to pixels; the random id lets later buttons and rows
     * refer to this one.
     */
    private CAppDynWidgetReqV01 setBasicReqOfDynClsV01(int iStdButtonClsSize, int iStdButtonClsHeight, int iTopRefID) {
        CAppDynWidgetReqV01 nreq = new CAppDynWidgetReqV01();
        nreq.setLaytoutId(R.id.id_dsev01_frag_badatavisualizer_entry);
        nreq.setLayoutParamWidth(CAppUiMetric.dpToPx(iStdButtonClsSize));//set into dp
        nreq.setLayoutParamHeight(CAppUiMetric.dpToPx(iStdButtonClsHeight));//set into dp
        nreq.setView(mView);//after layout
        nreq.setTopToBottom(iTopRefID);
        nreq.setGenerateRandomIdV01();
        return nreq;
    }

    private void setMarginStartOfReqV02(int iGap, int iCurBtIdx, CAppDynWidgetReqV01 nreq) {
        // The first column sits flush with the start reference; later columns are pushed right by
        // the gap, and every button gets a 10 dp top margin.
        if (iCurBtIdx == 0) {
            nreq.setMarginStart(0);//dp

        } else {
            nreq.setMarginStart(CAppUiMetric.dpToPx(iGap));//dp
        }

        nreq.setMarginTop(CAppUiMetric.dpToPx(10));
    }

    /**
     * Same horizontal rule as V02 without the top margin.
     */
    private void setMarginStartOfReqV01(int iGap, int iCurBtIdx, CAppDynWidgetReqV01 nreq) {
        if (iCurBtIdx == 0) {
            nreq.setMarginStart(0);//dp
        } else {
            nreq.setMarginStart(CAppUiMetric.dpToPx(iGap));//dp
        }
    }

    private void setStartingReferenceV01(int iLastIdx, int curBtIdx, int iStartRefID, CAppDynWidgetReqV01 nreq) {
        // Column 0 anchors its start to the start of the reference view, while other columns chain
        // to the end of the previous button.
        if (curBtIdx == 0) {
            nreq.setStartToStart(iStartRefID);
        } else {
            nreq.setStartToEnd(iLastIdx);
        }
    }

    /**
     * Hangs the start card below the last button, leaving 90 px when the forward icon is visible
     * so they do not overlap, and 15 px otherwise.
     */
    private void setRelocateStartCardviewV01(int iLastIdx) {
        //main level relocation of sub cls button

        ConstraintLayout.LayoutParams curLp = (ConstraintLayout.LayoutParams) mcvStartGetClassNode.getLayoutParams();
        curLp.topToBottom = iLastIdx;
        //set special for nav forward
        if(mivDynSubClsForward != null && mivDynSubClsForward.getVisibility() == View.VISIBLE){
            curLp.topMargin = 90;

        }
        else{
            curLp.topMargin = 15;
        }

        mcvStartGetClassNode.setLayoutParams(curLp);

    }

    /**
     * Anchors the forward and backward icons to the top of the start card; the id argument is not
     * read.
     */
    private void setRelocateSubclsForwardBackwardV01(int iOthersId) {
        setRelocateClsForwardv01();
        setRelocateClsBackwardV01();
    }

    /**
     * Aligns the up icon with the top of the start card and adds a 5 px bottom margin while it is
     * visible.
     */
    private void setRelocateClsUpV01() {

        if(mivDynClsUp != null){
            ConstraintLayout.LayoutParams curLp = (ConstraintLayout.LayoutParams) mivDynClsUp.getLayoutParams();

            curLp.topToTop = mcvStartGetClassNode.getId();
            if(mivDynClsUp != null && mivDynClsUp.getVisibility() == View.VISIBLE){
                curLp.bottomMargin = 5;

            }

            mivDynClsUp.setLayoutParams(curLp);
        }

    }

    private void setRelocateClsBackwardV01() {
        if(mivDynSubClsBackward != null){
            ConstraintLayout.LayoutParams curLp = (ConstraintLayout.LayoutParams) mivDynSubClsBackward.getLayoutParams();

            curLp.topToTop = mcvStartGetClassNode.getId();
            if(mivDynSubClsBackward != null && mivDynSubClsBackward.getVisibility() == View.VISIBLE){
                curLp.bottomMargin = 5;

            }

            mivDynSubClsBackward.setLayoutParams(curLp);
        }

    }

    private void setRelocateClsForwardv01() {
        if(mivDynSubClsForward != null){
            ConstraintLayout.LayoutParams curLp = (ConstraintLayout.LayoutParams) mivDynSubClsForward.getLayoutParams();

            curLp.topToTop = mcvStartGetClassNode.getId();
            if(mivDynSubClsForward != null && mivDynSubClsForward.getVisibility() == View.VISIBLE){
                curLp.bottomMargin = 5;

            }

            mivDynSubClsForward.setLayoutParams(curLp);
        }

    }

    /**
     * Sends the text as is. It does nothing when the action is empty or the text has at most one
     * character, and a TTL of 0 or less falls back to one minute (60,000 ms).
     */
    private void setInitiateSearchRequestV02(String strCurIn,String strActionType, int iMaxTTL) {
        if(strActionType.length() == 0 || strCurIn.length() <= 1){
            return;
        }

        int ONE_M = 1000 * 60;
        ONE_M = iMaxTTL <= 0 ? ONE_M : iMaxTTL;
        setLaunchClassicWsRequestV01(strActionType, ONE_M, strCurIn);
        setSetupProgressbarOnRequestV01();
    }

    /**
     * Same checks and TTL fallback as V02, but the text is wrapped in a CAppBAFastSearchReq and
     * sent as its JSON.
     */
    private void setInitiateSearchRequestV01(String strCurIn,String strActionType, int iMaxTTL) {
        if(strActionType.length() == 0 || strCurIn.length() <= 1){
            return;
        }

        int ONE_M = 1000 * 60;
        ONE_M = iMaxTTL <= 0 ? ONE_M : iMaxTTL;
        CAppBAFastSearchReq nCmd = new CAppBAFastSearchReq(strCurIn, 1, 300);
        String strGson = mGson.toJson(nCmd);
        setLaunchClassicWsRequestV01(strActionType, ONE_M, strGson);
        setSetupProgressbarOnRequestV01();
    }

    /**
     * Builds a message bound to mHdlUpdateAcc that asks this fragment to compose the request and
     * may reuse a cached reply younger than the given interval. The activity then queues it.
     */
    private void setLaunchClassicWsRequestV01(String strActionName, int iMaxTTL, String strContent) {
        //create new message
        CAppBAWsMsgReq nReq = new CAppBAWsMsgReq(strContent,strActionName,mHdlUpdateAcc);
        nReq.setIfUseCbToBuildReq(true);
        nReq.setRequestSearchBuilder(this);
        nReq.setMsgProcModeToReuse();
        nReq.setMinIntervalOfReuseCache(iMaxTTL);

        mCurSearchAction = nReq.getRequestType();//update action for later register action

        MainActivity nMainActivity = (MainActivity) this.getActivity();//must inside android primary therefore cannot be set as global variable
        nMainActivity.setCreateNewMsgRequest(nReq);
    }

    /**
     * Shows the progress bar and schedules it to hide after the global maximum message time, so it
     * does not stay up when no reply comes.
     */
    private void setSetupProgressbarOnRequestV01() {
        mProgressbar.setVisibility(View.VISIBLE);
        if(mHdlFacility == null){
            mHdlFacility = new Handler();
        }

        Runnable rb = new Runnable() {
            @Override
            public void run() {
                if (mProgressbar != null) {
                    mProgressbar.setVisibility(View.GONE);
                }
            }
        };

        mHdlFacility.postDelayed(rb, CAppGlobalSetting.getMaxMsgTti());
    }

    /**
     * Creates the response handler once. A Handler made without a looper binds to the current
     * thread's looper, here the UI thread of onCreateView, so callbacks may touch views. Each
     * reply is the JSON string under "key", parsed into CAppBAPacketResp and dispatched on its
     * type; unknown types show a toast.
     */
    private void setRegisterRespHanlder() {
        if (mHdlUpdateAcc == null) {
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Type msgsuctyp = new TypeToken<CAppBAPacketResp>() {
                    }.getType();
                    if (mGson == null) mGson = new Gson();
                    CAppBAPacketResp txtMsg = mGson.fromJson(msg.getData().getSerializable("key").toString(), msgsuctyp);
                    String strActionType = txtMsg.mType;
                    switch (strActionType) {
                        case "fastsearchv01":
                            setCbFastsearchResp(txtMsg);
                            break;
                        case "fastsearchv20":
                            setCbFastsearchRespV20(txtMsg);
                            break;
                        case "GetSpecificDataSpacev01":
                            setCbSpecificDataSpaceRespV01(txtMsg);
                            break;
                        case "GetUserDataDomainRootV1":
                            setCbSearchContextRespV01(txtMsg);
                            break;
                        default:
                            Toast.makeText(getContext(), "Unknow message!", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

            };

        }

        // Registration runs on every call, even when the handler already exists, so the net
        // listener is renewed.
        CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, this);
    }

    /**
     * Drops the success flag of the context handler.
     */
    private void setCbSearchContextRespV01(CAppBAPacketResp txtMsg) {
        setCbSearchContextResp(txtMsg);
    }

    /**
     * Stores the public and private outlines in the activity when each has a domain list. When
     * both parts are present it marks the data outline as loaded. Then it redraws level 0. Any
     * exception, for example a missing data block, returns false.
     */
    private boolean setCbSearchContextResp(CAppBAPacketResp txtMsg) {
        boolean isSucc;

        try{
            CAppBALayerDataDomainRootV01 foo = txtMsg.lsDataB.getUp();
            CAppBALayerDataDomainRoot publicDs = foo.getPubdata();
            //detect if get public
            if(publicDs != null && publicDs.getDomain() != null){
                mInst.setPubDataDomainRoot(publicDs);
            }

            CAppBALayerDataDomainRoot privateDs = foo.getPrivdata();
            //detect if get private
            if(privateDs != null && privateDs.getDomain() != null){
                mInst.setPrivateDataDomainRoot(privateDs);
            }

            if(publicDs != null && privateDs != null){
                String strCurDataSpace = mss.getCurSearchSpace();

                mInst.setIfLoadingDataOutline(true);

            }

            setUpdateLevel0DynamicallyBackendUiV01();
            isSucc = true;
        }
        catch(Exception ex){
            isSucc = false;
        }

        return isSucc;
    }


    /**
     * Queues a task tying the current action and input to the request id and the response handler.
     * The backend manager is fetched from the activity the first time; if it is missing, a toast
     * is shown and the call reports false.
     */
    private boolean setRegisterRequestInRxManagerV01(String strNewInput,int iRequestId) {
        CAppBATask nTaskPackage = new CAppBATask(mCurSearchAction, strNewInput, iRequestId, mHdlUpdateAcc);

        if(mIBaBackendManage == null){
            mIBaBackendManage = ((MainActivity) getActivity()).getBaBackendManager();
            if(mIBaBackendManage == null){
                Toast.makeText(getContext(), "Issue in data!", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        mIBaBackendManage.setAddElementToQueue(nTaskPackage);
        return true;
    }

    /**
     * Registers a null listener to stop link callbacks, using the activity's current websocket;
     * nothing happens when no websocket was held.
     */
    private void setUnregisterNetstateSubscriberV01() {
        if (mBaSearchWebsocket != null) {
            mBaSearchWebsocket = mInst.getBaSearchWebsocket();
            CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, null);
        }
    }

    /**
     * The order is needed by later steps. The status view is found first because the indicator
     * setup attaches a listener to it. The autocomplete entry and adapter come before the input
     * assistant, whose toggles clear the adapter. The search-space buttons must exist before they
     * are locked.
     */
    private void setBuildUiComponents() {
        mtvStatus = (TextView) mView.findViewById(R.id.id_dsev01_tvTip);
        setSetupClsPositioningV01();
        setSetupNavigateButtonV01();
        setSetupCoreAutocompleteInputEntryV01();
        setSetupSearchSpaceV01();
        setSetupTipV01();
        setSetupInputAssistantV01();
        setSetupDomainRootV01();
        setSetupCoreTriggerButtonV01();
        setSetupConnectionIconV01();
        setSetupLayoutEventV01();
        setSetupAssistantWidgetV01();
        setSetupPasteV01();
        setSetupProgressbarV01();
        setSetupNrOfNodeMsgV01();

    }

    private void setSetupNrOfNodeMsgV01() {
        mtvNrOfSubnodes = mView.findViewById(R.id.id_dsev01_tvnrOfsubnodes);
        mtvNrOfMsgs = mView.findViewById(R.id.id_dsev01_tvnrofmsg);
        mivNrOfSubnodes = mView.findViewById(R.id.id_dsev01_nrOfsubnodes);
        mivNrOfMsg = mView.findViewById(R.id.id_dsev01_nrofmsg);

        mivNrOfSubnodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowTipOnSubnodesV01();
            }
        });

        mtvNrOfSubnodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowTipOnSubnodesV01();
            }
        });

        mivNrOfMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowTipOnContainingMsgV01();

            }
        });

        mtvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowTipOnContainingMsgV01();
            }
        });

    }

    /**
     * The popup reports the node count from the last indicator update.
     */
    private void setShowTipOnSubnodesV01() {
        String strNrOfSubnodes =  "There are " + miNrOfNodes +  " sub-nodes in current node";
        nmsgob.setPopupTipMsgBoxV001("Reach bottom",strNrOfSubnodes,selfobj);
    }

    private void setShowTipOnContainingMsgV01() {
        String strNrOfMsgs = "There are " + miNrOfMsg + " msgs in current node";
        nmsgob.setPopupTipMsgBoxV001("Reach bottom",strNrOfMsgs,selfobj);
    }

    /**
     * Back just pops. Clear writes "C" as both the rear focus and the single node of the shared
     * selection before popping.
     */
    private void setSetupNavigateButtonV01() {
        mbtBackV001 = (Button) mView.findViewById(R.id.id_dsev01_back);
        mbtBackV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        mbtClearV001 = (Button) mView.findViewById(R.id.id_dsev01_clear);
        mbtClearV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mBaNodeSelected != null){
                    mBaNodeSelected.setRearFocus("C");
                    String[] nInput = new String[1];
                    nInput[0] = "C";
                    mBaNodeSelected.setLsNodes(nInput);
                }


                getFragmentManager().popBackStack();
            }
        });
    }

    private void setSetupClsPositioningV01() {
        setSetupDomainPositioningV01();
        setSetupTopicPositioningV01();
        setSetupDatacenterPositioningV01();
        setSetupPositioningTipV01();
    }

    private void setSetupPositioningTipV01() {
        mtvYouPostip = (TextView) mView.findViewById(R.id.id_dsev01_yourpos);

        setDynamicPositionOfHcsTipV01();

    }

    /**
     * Same placement as setPositionTipDynamicallyV01; it runs after each text change and each
     * candidate reply.
     */
    private void setDynamicPositionOfHcsTipV01() {
        int iCurLevel = mDataClsContext.setDeriveCurrentDataClsLevelV01();

        ConstraintLayout.LayoutParams curLp = (ConstraintLayout.LayoutParams) mtvYouPostip.getLayoutParams();
        if (iCurLevel <= 1) {
            curLp.horizontalBias = 0.16f;
        } else if (iCurLevel == 2) {
            curLp.horizontalBias = 0.50f;
        } else if (iCurLevel >= 3) {
            curLp.horizontalBias = 0.84f;
        }
        mtvYouPostip.setLayoutParams(curLp);
    }

    /**
     * The data-center icon only tells the user this is the entry screen; the topic and domain
     * icons below open the roots and domains screens.
     */
    private void setSetupDatacenterPositioningV01() {
        mivPositionDatacenterV001 = (ImageView) mView.findViewById(R.id.id_dsev01_position_datacore);
        mivPositionDatacenterV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nmsgob.setPopupTipMsgBoxV001("You are already here!","You are in the entry of data exploration.",selfobj);
            }
        });
    }

    private void setSetupTopicPositioningV01() {
        mivPositionTopicV001 = (ImageView) mView.findViewById(R.id.id_dsev01_position_topic);
        mivPositionTopicV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTriggerRootObs();
            }
        });
    }

    private void setSetupDomainPositioningV01() {
        mivPositionDomainV001 = (ImageView) mView.findViewById(R.id.id_dsev01_position_domain);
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
        mivRootV001 = (ImageView) mView.findViewById(R.id.id_dsev01_ivRoot);
        mivRootV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTriggerRootObs();
            }
        });
    }

    private void setSetupDomainV02() {
        mivDomainV001  = (ImageView) mView.findViewById(R.id.id_dsev01_ivDomain);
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
     * The setup ends with one toggle, which flips the switch from false to true;
     * setLoadSearchSpaceSettingV01 later overwrites it from the saved setting.
     */
    private void setSetupFastSearchTipV01() {
        mivToggleSearchTipV001 = (ImageView) mView.findViewById(R.id.id_dsev01_bs_ivTipToggle);
        mivToggleSearchTipV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToggleFastSearchV01();
                setUpdateSettingOnFastSearch();
            }
        });
        setToggleFastSearchV01();//set default state
    }

    /**
     * Both directions clear the adapter, so suggestions from the previous mode do not linger; red
     * marks on and gray marks off.
     */
    private void setToggleFastSearchV01() {

        mFastSearchSwitch=!mFastSearchSwitch;
        if(mFastSearchSwitch){
            mivToggleSearchTipV001.setColorFilter(getResources().getColor(R.color.Red));
            mActAdapter.getAllCandidate().clear();
            mActAdapter.clear();
        }
        else{
            mivToggleSearchTipV001.setColorFilter(getResources().getColor(R.color.gray001));
            mActAdapter.getAllCandidate().clear();
            mActAdapter.clear();
        }
    }

    /**
     * Writes the switch into the search setting and asks the activity to persist the profile; an
     * IOException from that is printed.
     */
    private void setUpdateSettingOnFastSearch() {
        CAppCyteTraSearchSetting nSetting = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        if(nSetting == null){
            nSetting = new CAppCyteTraSearchSetting();
        }

        nSetting.setIfTip(mFastSearchSwitch);

        try {
            MainActivity nMainActivity = (MainActivity) this.getActivity();
            nMainActivity.setUpdatingUserprofile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The click flips the history mode and loads or unloads it. The setup ends by unloading, so
     * the screen starts with history off and shows its toast.
     */
    private void setSetupHistoryInputV01() {
        mivToggleInputHistoryV001 = (ImageView) mView.findViewById(R.id.id_dsev01_ivShowStoreHist);
        mivToggleInputHistoryV001.setColorFilter(getResources().getColor(R.color.gray001));
        mivToggleInputHistoryV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbHistoryLoading =! mbHistoryLoading;

                if(mbHistoryLoading == true){
                    setLoadHistoryRecordV01();
                }
                else
                {
                    setUnloadHistoryRecordV01();
                }
            }
        });
        setUnloadHistoryRecordV01();

    }

    /**
     * Loads up to 20 history entries into the adapter and opens the dropdown at once; with no
     * history a popup has already been shown.
     */
    private void setLoadHistoryRecordV01() {
        mivToggleInputHistoryV001.setColorFilter(getResources().getColor(R.color.Red));

        ArrayList<String> lsOldRecord = getSearchHistoryV01();
        if (lsOldRecord == null) return;
        String[] lsHistory = getSelectedDataRecordV01(lsOldRecord);
        setUploadingToAutocompleteAdapterV01(lsHistory);
        setApplyAdapterFilterToAtcTextviewV01();

        Toast.makeText(getContext(), "History tip on!", Toast.LENGTH_SHORT).show();
    }

    private String[] getSelectedDataRecordV01(ArrayList<String> lsOldRecord) {
        int SELECTEDNR = 20;
        // Caps the count at 20: 35 records give entries 0 to 19, 7 records give all 7.
        int iNrOfRecords = lsOldRecord.size() <= SELECTEDNR ? lsOldRecord.size() : SELECTEDNR;
        String[] lsHistory = lsOldRecord.subList(0, iNrOfRecords).toArray(new String[iNrOfRecords]);
        return lsHistory;
    }

    private void setUploadingToAutocompleteAdapterV01(String[] lsHistory) {
        mActAdapter.getAllCandidate().clear();
        mActAdapter.setAllCandidateV1(lsHistory);
    }

    /**
     * Returns null after a popup when no class-search setting or no history exists; otherwise the
     * full stored list.
     */
    private ArrayList<String> getSearchHistoryV01() {
        CAppCyteTraSearchSetting mssClsSearch = mUserProfile.getAppCyteTraUserSetting().getClsSearchSetting();
        if(mssClsSearch == null)  {
            nmsgob.setPopupTipMsgBoxV001("No record!","Nor history record found!",selfobj);
            return null;
        }

        ArrayList<String> lsOldRecord = mssClsSearch.getSearchHistory();
        // An empty history also clears the adapter's candidate store.
        if (lsOldRecord.size() == 0) {
            mActAdapter.getAllCandidate().clear();
            nmsgob.setPopupTipMsgBoxV001("No record!","Nor history record found!",selfobj);
            return null;
        }

        return lsOldRecord;
    }

    private void setUnloadHistoryRecordV01() {

        mActAdapter.getAllCandidate().clear();
        // A threshold of 2 means suggestions appear only after two typed characters.
        setDefaultSettingOnActTv(2);

        mivToggleInputHistoryV001.requestFocus();
        mivToggleInputHistoryV001.setColorFilter(getResources().getColor(R.color.gray001));

        Toast.makeText(getContext(), "History tip off!", Toast.LENGTH_SHORT).show();
    }

    private void setApplyAdapterFilterToAtcTextviewV01() {
        // A threshold of 0 lets the dropdown open even with an empty entry.
        setDefaultSettingOnActTv(0);
        setFilterOverTargetAtcTextviewV01();
        mactvCurInClassNodeName.showDropDown();
        mactvCurInClassNodeName.requestFocus();
    }

    /**
     * Filters the adapter with the entry text and no result listener.
     */
    private void setFilterOverTargetAtcTextviewV01() {
        mActAdapter.getFilter().filter(mactvCurInClassNodeName.getText(),null);
    }

    private void setSetupTipV01() {
        mivTipFocusV001 = (ImageView) mView.findViewById(R.id.id_dsev01_tip_focus);
        mivTipFocusV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setSetupSearchSpaceV01() {
        setSetupPublicSearchspaceV01();
        setSetupPrivateSearchSpaceV01();
        setLockDataSpaceV01();
    }

    private void setLockDataSpaceV01() {
        // Hides the other space's tab: "Public" hides the private tab, and any other value,
        // including the empty initial one, hides the public tab.
        if(mIfLockDataSpace){
            if(this.mDataSpace.equals("Public")){
                mbtPrivateV001.setVisibility(View.INVISIBLE);
            }
            else{
                mbtPublicV001.setVisibility(View.INVISIBLE);
            }
        }
    }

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
     * Switches at once when the entry is empty; otherwise the switch runs in the handler given to
     * the yes/no dialog warning that the input will be cleared.
     */
    private void setSwitchtoPrivateSsMethodBV01() {
        String strCurContext = mactvCurInClassNodeName.getText().toString().replaceAll("[^a-zA-Z0-9]", " ").trim();

        if(strCurContext.length() == 0){
            setSwitchDataSearchSpacetoPrivateV01();

        }
        else {
            Handler HdlConfirm = new Handler(){
                @Override
                public void handleMessage(Message msg){
                    setSwitchDataSearchSpacetoPrivateV01();
                }
            };

            nmsgob.setStrDefaultTipButtonText("Ok");
            nmsgob.setStrDefaultTipButtonTextNeg("Cancel");
            nmsgob.getYesnoChoiceV001(getContext(), "Please confirm:", "Switching to private search space will clear all your input!",HdlConfirm);
        }
    }

    /**
     * Switches without asking. A non-empty entry goes to the V02 path, which tries to match the
     * entry in the new space.
     */
    private void setSwitchToPrivateSsMethodAV01() {
        String strCurContext = mactvCurInClassNodeName.getText().toString().replaceAll("[^a-zA-Z0-9]", " ").trim();

        if(strCurContext.length() == 0){
            setSwitchDataSearchSpacetoPrivateV01();
        }
        else{
            setSwitchDataSearchSpacetoPrivateV02();
        }
    }

    /**
     * Highlights the private tab and loads its outline, resets the hierarchy, then tries to match
     * the entry in the new space before drawing the domains and resetting the message count.
     */
    private void setSwitchDataSearchSpacetoPrivateV02() {
        setHighlightPrivatecSsV01();
        setLoadBackendDataToPrivateSsV01((MainActivity) CFragDataNodeSelectEntryV01.this.getActivity());
        mDataClsContext.setResetAllDataV01();

        setFuzzyMatchOnClsContextV01();


        setUpdateDynSubClsV01();
        setUpdateDataNodeIndicatorV01();
        setResetDataMsgIndicatorV01();
    }

    /**
     * Same as V02 without matching the entry.
     */
    private void setSwitchDataSearchSpacetoPrivateV01() {
        setHighlightPrivatecSsV01();
        setLoadBackendDataToPrivateSsV01((MainActivity) CFragDataNodeSelectEntryV01.this.getActivity());
        mDataClsContext.setResetAllDataV01();
        setUpdateDynSubClsV01();
        setUpdateDataNodeIndicatorV01();
        setResetDataMsgIndicatorV01();
    }

    private void setSetupPublicSearchspaceV01() {
        mbtPublicV001 = mView.findViewById(R.id.id_ddv01_tab_button_pub);
        mbtPublicV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchToPublicSsMethodAV01();
            }
        });
    }

    private void setSwitchToPublicSsMethodAV01() {
        String strCurContext = mactvCurInClassNodeName.getText().toString().replaceAll("[^a-zA-Z0-9]", " ").trim();

        if(strCurContext.length() == 0){
            setSwitchDataSearchSpacetoPublicV01();
        }
        else{
            setSwitchDataSearchSpacetoPublicV02();
        }
    }

    private void setSwitchToPublicSsMethodBV01() {
        String strCurContext = mactvCurInClassNodeName.getText().toString().replaceAll("[^a-zA-Z0-9]", " ").trim();

        if(strCurContext.length() == 0){

            setSwitchDataSearchSpacetoPublicV01();

        }
        else {

            Handler HdlConfirm = new Handler(){
                @Override
                public void handleMessage(Message msg){
                    setSwitchDataSearchSpacetoPublicV01();
                }
            };

            nmsgob.setStrDefaultTipButtonText("Ok");
            nmsgob.setStrDefaultTipButtonTextNeg("Cancel");
            nmsgob.getYesnoChoiceV001(getContext(), "Please confirm:", "Switching to public search space will clear all your input!",HdlConfirm);
        }
    }

    private void setSwitchDataSearchSpacetoPublicV02() {
        setHighlightPublicSsV01();
        setLoadBackendDataToPublicSsV01((MainActivity) CFragDataNodeSelectEntryV01.this.getActivity());

        mDataClsContext.setResetAllDataV01();
        setFuzzyMatchOnClsContextV01();

        setUpdateDynSubClsV01();
        setUpdateDataNodeIndicatorV01();
        setResetDataMsgIndicatorV01();
    }

    private void setSwitchDataSearchSpacetoPublicV01() {
        setHighlightPublicSsV01();
        setLoadBackendDataToPublicSsV01((MainActivity) CFragDataNodeSelectEntryV01.this.getActivity());
        mDataClsContext.setResetAllDataV01();
        setUpdateDynSubClsV01();
        setUpdateDataNodeIndicatorV01();
        setResetDataMsgIndicatorV01();
    }


    /**
     * Normalises the entry and, with at least two characters, tries to map its words onto the
     * current space's domains and roots.
     */
    private void setFuzzyMatchOnClsContextV01() {

        String strContext = mactvCurInClassNodeName.getText().toString().replaceAll("[^a-zA-Z0-9]", " ").trim();

        if(strContext.length() >= 2){
            setExploreClsSubV01(strContext.split(" ",-1));
        }
    }

    /**
     * Word 0 must be a domain of the outline and word 1 a root of that domain; the first unknown
     * or empty word ends the scan. Later words of two or more letters and digits are collected.
     * Without a found root or a later word nothing is sent. Otherwise "domain root" plus the
     * collected words is sent as a fastsearchv20 query.
     */
    private void setExploreClsSubV01(String[] lsStrCls) {


        String strFinalQueryCore = "";
        boolean ifFound=false;
        for(int idx = 0; idx < lsStrCls.length;idx +=1 ){
            String strCurCls = lsStrCls[idx];
            // Splitting with limit -1 yields empty words for doubled spaces; the first one ends
            // the scan.
            if(strCurCls.length() == 0){
                break;
            }
            if(idx == 0){
                //first word must be a known domain
                boolean ifDomainFound = false;
                List<String> curDomain = mDataDomainRoot.getDomain();// pub | priv
                for(String strDomain : curDomain){
                    if(strDomain.equals(strCurCls)){
                        ifDomainFound = true;
                        break;
                    }
                }
                // An unknown first word leaves the context without a domain and ends the scan.
                if(ifDomainFound == false){
                    break;
                }
                mDataClsContext.setDomain(strCurCls);
            }
            else if(idx == 1){
                //second word must be a known root of the domain
                boolean ifRootFound = false;
                List<String> curRoot = mDataDomainRoot.getRoot();//root
                for(String strRoot : curRoot){
                    String strRootName = CAppBASearchSpaceCommonV01.getRootFromExtRootV01(strRoot);
                    String strRootDomain = CAppBASearchSpaceCommonV01.getDomainFromExtRootV01(strRoot);
                    if(strRootName.equals(strCurCls) && strRootDomain.equals(mDataClsContext.getDomain())){
                        ifRootFound = true;
                        break;
                    }
                }
                if(ifRootFound == false){
                    break;
                }
                mDataClsContext.setRoot(strCurCls);
                ifFound = true;
            }
            else {
                // One-character words and words with other characters are skipped rather than
                // ending the scan.
                if(strCurCls.length() <= 1 || CPfBaseString.ifContainOnlyCharNumberV01(strCurCls) == false){
                    continue;
                }
                strFinalQueryCore += strCurCls;
                ifFound = true;
            }
        }

        if(ifFound == false){
            return;
        }

        String strQuery = "";
        // For "cat clan dog x" with domain cat and root clan, "x" is skipped and the query becomes
        // "cat clan dog".
        if( strFinalQueryCore.trim().length() > 0){
            strQuery = mDataClsContext.getDomain()+ " " + mDataClsContext.getRoot()+" " + strFinalQueryCore;
        }
        else{
            strQuery = mDataClsContext.getDomain() + " " + mDataClsContext.getRoot();
        }

        setInitiateSearchRequestV01(strQuery,"fastsearchv20", 7200000);

        setEnableNavigatorUpV01();//for level x
    }

    /**
     * Sets the public space and shows its domains; callers reset the hierarchy themselves.
     */
    private void setLoadBackendDataToPublicSsV01(MainActivity nMainActivity) {
        mDataSpace = "Public";
        mDataDomainRoot = nMainActivity.getPubDataDomainRoot();//must
        mlsSubordinateCls = mDataDomainRoot.getDomain();//must
    }

    /**
     * Removes the buttons from the layout, shows the domain tip, highlights the private tab,
     * clears the entry and redraws.
     */
    private void setRefreshUiComponentsWithSearchSpaceV01() {
        setInvalidateButtonV01();

        setShowTipOnSubordinateClsV01();

        setHighlightPrivateSsV01();
        setClearClsEntryV01();
        setUpdateDynSubClsV01();
    }

    /**
     * Main redraw of the first page. All buttons are hidden, then each candidate goes into its
     * slot, reusing existing buttons and building new ones only for missing slots. Afterwards the
     * navigators are refreshed and the page index is reset. With 4 per line and 10 candidates,
     * items 0 to 7 fill slots 0 to 7 and forward is enabled.
     */
    private void setUpdateDynSubClsV01() {
        setDisableAllExistingButtonV01();

        if(getIfHavePreloadedSubordinates()){
            int iScreenWidth = getScreenWidthInDp();//example: hd 1280
            int iNrOfClsPerLine = getNrOfClsPerLine(iScreenWidth);
            // Same gap formula as the page navigators, so every layout places buttons at the same
            // positions.
            int iGap = (iScreenWidth - mSideMarginUnit - miStdButtonClsSize * iNrOfClsPerLine) / iNrOfClsPerLine;
            int iLastIdx = -1;
            int iCurBtIdx = 0;

            int iTopRefID = R.id.id_dsev01_tvSubordinateItems;
            int iStartRefID = R.id.id_dsev01_cvInputEntryV01;
            int curMaxLineIdx = 1;
            int iMaxClsState = iNrOfClsPerLine * miMaxClaRows;
            int iIdx =  0;
            // Stops after miMaxClaRows rows or when the candidates run out.
            for (;iIdx < mlsSubordinateCls.size() && curMaxLineIdx <= miMaxClaRows; iIdx += 1) {

                String strCls = mlsSubordinateCls.get(iIdx);

                CIntraDynWidgetReqInParam nInParam = new CIntraDynWidgetReqInParam();
                nInParam.screenWidthInDp = iScreenWidth;
                nInParam.sideMarginUnit = mSideMarginUnit;
                nInParam.iStdButtonClsSize = miStdButtonClsSize;
                nInParam.iStdButtonClsHeight = miStdButtonClsHeight;
                nInParam.gap = iGap;
                nInParam.startLinkId = iLastIdx;
                nInParam.curBtIdx = iCurBtIdx % iNrOfClsPerLine;
                nInParam.topReferenceId = iTopRefID;
                nInParam.leftReferenceId = iStartRefID;
                nInParam.element = strCls;
                nInParam.elementIdx = iIdx;


                // Slot index for this item; on the first page it equals the item index.
                int iCurMapIdx = iIdx % iMaxClsState;
                CIntraDynWidgetReqRet nreq = setBuildDynWidgetReqV03(nInParam,iCurMapIdx);
                // A returned request means a new button that still has to be added to the layout;
                // otherwise the reused button is shown.
                if(nreq.req != null){
                    CPfUiWidgetDynamicV01.setBuildButtonDynInConstraintV02(nreq.req);
                }
                else{
                    //inited button reuse
                    Button nbt = mlsbtSubordinateCls.get(iIdx);
                    nbt.setVisibility(View.VISIBLE);
                    nbt.setClickable(true);
                }

                if(nreq.req == null){
                    // With no button in the slot the item is skipped and the chain keeps the
                    // previous id.
                    if(iCurMapIdx >= mlsbtSubordinateCls.size()){
                        Log.d("Error", "not creating button");
                        continue;
                    }
                    else{
                        iLastIdx = mlsbtSubordinateCls.get(iCurMapIdx).getId();
                    }
                }
                else{
                    iLastIdx = nreq.req.getId();
                }

                iCurBtIdx = (nreq.curBtIdx + 1) % iNrOfClsPerLine;//increase and reach end of line, need to reset to begin of next line
                if ((iIdx + 1) % iNrOfClsPerLine == 0) {

                    iTopRefID = iLastIdx;
                    curMaxLineIdx += 1;
                }
            }

            // Start index 0 keeps backward disabled and enables forward only when more than two
            // rows of candidates exist.
            setRefreshForwardBackwardButtonV01(iNrOfClsPerLine,0);
            setRefreshClsUpV01();

            setResetSubClsIdxV01();
        }
    }

    /**
     * Up is possible once the hierarchy holds at least a domain.
     */
    private void setRefreshClsUpV01() {
        if(mDataClsContext.setDeriveCurrentDataClsLevelV01()  > 0){
            setEnableNavigatorUpV01();
        }
        else{
            setDisableNavigatorUpV01();
        }
    }

    /**
     * Forward is enabled when candidates remain after two rows from the start: with 4 per line,
     * start 8 and 17 candidates, 16 < 17 enables it.
     */
    private void setRefreshForwardBackwardButtonV01(int iNrOfClsPerLine, int iStartIdx) {
        if (iNrOfClsPerLine * 2  + iStartIdx < mlsSubordinateCls.size()) {
            setEnableNavigatorForwardV01();
        } else {
            setDisableNavigatorForwardV01();
        }

        if(iStartIdx != 0 ){
            setEnableNavigatorBackwardV01();
        }
        else{
            setDisableNavigatorBackwardV01();
        }
    }

    private void setEnableBackForWardV01() {
        setEnableNavigatorBackwardV01();
        setEnableNavigatorForwardV01();
    }

    /**
     * INVISIBLE keeps each button in the layout, so constraints chained to it still resolve while
     * it is hidden.
     */
    private void setDisableAllExistingButtonV01() {
        for(Button nbt : mlsbtSubordinateCls){
            nbt.setVisibility(View.INVISIBLE);
            nbt.setClickable(false);
        }
    }

    private void setClearClsEntryV01() {
        mactvCurInClassNodeName.setTag(null);
        mactvCurInClassNodeName.setText("");
    }


    /**
     * GONE collapses the buttons, unlike setDisableAllExistingButtonV01, which keeps their space.
     */
    private void setInvalidateButtonV01() {
        for(Button btn : mlsbtSubordinateCls){
            btn.setVisibility(View.GONE);
            btn.setText("");
        }
    }

    /**
     * Switches to the private space, clears domain, root and sub classes and the manual flag, and
     * shows the private domains.
     */
    private void setLoadBackendDataToPrivateSsV01(MainActivity nMainActivity) {

        mDataSpace = "Private";

        mDataClsContext.setDomain("");
        mDataClsContext.setRoot("");
        mDataClsContext.setSubClsClear();
        setIfManualTouch(false);

        mDataDomainRoot = nMainActivity.getPrivateDataDomainRoot();//must
        mlsSubordinateCls = mDataDomainRoot.getDomain();//must
    }

    /**
     * Red when the space has no domains, otherwise a general black tip.
     */
    private void setShowTipOnSubordinateClsV01() {
        if (mlsSubordinateCls.size() == 0) {
            setShowAlertTipV01("No domain within current search space!");
        } else {
            setShowGeneralTip("All domains within current search space");
        }
    }

    /**
     * The active tab gets the first tab drawable and the other tab the second;
     * setHighlightPrivatecSsV01 swaps them.
     */
    private void setHighlightPublicSsV01() {
        mbtPublicV001.setBackground(getContext().getDrawable(R.drawable.custom_tablabel01));
        mbtPrivateV001.setBackground(getContext().getDrawable(R.drawable.custom_tablabel02));
    }

    private void setHighlightPrivatecSsV01() {
        mbtPublicV001.setBackground(getContext().getDrawable(R.drawable.custom_tablabel02));
        mbtPrivateV001.setBackground(getContext().getDrawable(R.drawable.custom_tablabel01));
    }

    private void setSetupProgressbarV01() {
        mProgressbar = (ProgressBar) mView.findViewById(R.id.id_dsev01_progressBar);
        setStopProgressbarV01();
    }

    /**
     * Pastes clipboard text into the entry as a programmatic change; empty clipboard text only
     * shows a toast.
     */
    private void setSetupPasteV01() {
        mIvPaste = (ImageView) mView.findViewById(R.id.id_dsev01_ivPaste);
        mIvPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strText = CPfFacilityClipboard.getTextFromClipboard(getContext());
                if (strText.isEmpty())
                    Toast.makeText(getContext(), "No text data detected in clipboard!", Toast.LENGTH_SHORT).show();
                else {
                    mactvCurInClassNodeName.setTag(null);
                    mactvCurInClassNodeName.setText(strText);
                }
            }
        });
    }

    private void setSetupAssistantWidgetV01() {
        mtvSubordinateTitle = (TextView) mView.findViewById(R.id.id_dsev01_tvSubordinateItems);
        mtvVirtualEdge = (TextView) mView.findViewById(R.id.id_dsev01_tvVirtualEdge);
    }

    /**
     * A tap on empty layout space hides the keyboard.
     */
    private void setSetupLayoutEventV01() {
        mLayout = (ConstraintLayout) mView.findViewById(R.id.id_dsev01_frag_badatavisualizer_entry);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHideKeyboardV01();
            }
        });
    }

    /**
     * The icon shows the link state at setup. A tap fetches the websocket again and updates the
     * icon, clearing the tip when connected and asking the activity to reconnect otherwise.
     */
    private void setSetupConnectionIconV01() {
        mivConnectedIcon = (ImageView) mView.findViewById(R.id.id_dsev01_ivState);
        CAppUiStateController.setUpdateWsLinkState(getContext(),mBaSearchWebsocket,mivConnectedIcon);
        mivConnectedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWebsocketInst();
                MainActivity nMainActivity = (MainActivity) CFragDataNodeSelectEntryV01.this.getActivity();

                CAppUiStateController.setUpdateWsLinkState(getContext(),mBaSearchWebsocket,mivConnectedIcon);
                if (mBaSearchWebsocket != null && mBaSearchWebsocket.getIfConnected() == true) {
                    Toast.makeText(getContext(), "Connected", Toast.LENGTH_SHORT).show();
                    setTipUserV02("");
                }
                else {
                    Toast.makeText(getContext(), "Disconnected! Trying reconnect!", Toast.LENGTH_SHORT).show();
                    setTipUserV02("Not in connection with main server, retry");
                    nMainActivity.setTryConnectWsServer();
                }
            }
        });
    }

    /**
     * Accept action. The entry must be non-empty and made only of letters, digits and spaces, and
     * then pass the store-path check. The path is written as rear focus and as its space-split
     * words into the shared selection, and the fragment pops itself so the caller can read it.
     */
    private void setSetupCoreTriggerButtonV01() {
        mcvStartGetClassNode = (CardView) mView.findViewById(R.id.id_dsev01_startButton);
        mcvStartGetClassNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strNodeName = getIfNodeNameValidV01();
                if(strNodeName == null){
                    return;
                }

                // A null path ends the click; the selection is left unchanged.
                String strNodePath = CAppBASearchSpaceCommonV01.getIfValidStoreNodePathV01(strNodeName,nmsgob);
                if(strNodePath == null){
                    return;
                }

                if(mBaNodeSelected != null){
                    mBaNodeSelected.setRearFocus(strNodePath);
                    String[] nInput = strNodePath.split(" ",-1);
                    mBaNodeSelected.setLsNodes(nInput);
                }



                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Returns true when the name is invalid. In class-node-only mode a single word is rejected;
     * any word of one character or less is also rejected, so "cat a" is reported with the name
     * "a".
     */
    private boolean getIfNodeNameValidV02(String strNodeName) {
        boolean ifInvalid=false;

        String[] noderef = strNodeName.split(" ",-1);
        // The empty branch is the accepted case, which goes on to the per-word length check.
        if(ifClsNodeOnly() == false || noderef.length > 1){
            //valid condition
        }
        else{
            ifInvalid=true;
            String strTip="A node need to have at least two class names";
            nmsgob.setPopupTipMsgBoxV001("Invalid name",strTip,selfobj);
            return ifInvalid;
        }

        //check error
        String ifErrorName="";
        // Stops at the first short word and names only that one in the popup.
        for(String name : noderef){
            if(name.length() <= 1){
                ifErrorName=name;
                ifInvalid = true;
                break;
            }
        }



        if(ifInvalid){
            String strTip="Each word should have at least 2 characters: name "+ifErrorName;
            nmsgob.setPopupTipMsgBoxV001("Invalid name",strTip,selfobj);


        }
        return ifInvalid;
    }

    /**
     * Returns the trimmed entry, or null after a popup when it is empty or holds characters other
     * than letters, digits and spaces.
     */
    private String getIfNodeNameValidV01() {
        String strNodeName = mactvCurInClassNodeName.getText().toString().trim();
        if (strNodeName.length() == 0) {
            nmsgob.setPopupTipMsgBoxV001("Invalid name","No valid node specified!",selfobj);
            return null;
        } else if (CPfBaseString.ifContainOnlyCharNumberV01(strNodeName) == false) {
            nmsgob.setPopupTipMsgBoxV001("Invalid name","Only character, number and space are allowed!",selfobj);

            return null;
        }


        return strNodeName;
    }

    /**
     * Wires the clear-icon touch area and the text watcher that drives manual searches.
     */
    private void setAddEventHandlerInInputEntryV01() {


        Drawable nDeleteIcon = getResources().getDrawable(R.drawable.ic_remove);
        mactvCurInClassNodeName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //touch on the clear icon area at the right end clears the entry
                if (event.getX() > mactvCurInClassNodeName.getWidth() - mactvCurInClassNodeName.getPaddingRight() - nDeleteIcon.getIntrinsicWidth()) {
                    // A touch right of the width minus right padding minus the icon's intrinsic
                    // width lands on the clear icon.
                    setClearClsEntryV01();
                }
                // Returning false lets the normal touch handling, such as cursor placement, still
                // run.
                return false;
            }
        });

        // Every text change, typed or set in code, goes through this watcher, so programmatic
        // setText calls clear the tag first.
        mactvCurInClassNodeName.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("after: " + s.toString());
                String strCurIn = s.toString();//raw in: eco star
                setHandleTextChangeCaseV01(strCurIn);
                setDynamicPositionOfHcsTipV01();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println("before: " + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


    }

    /**
     * An empty entry resets to the domain list. Text equal to the hierarchy stack, or a
     * programmatic change, stops here. Otherwise the change counts as manual typing: the hierarchy
     * is discarded and a fast search may start.
     */
    private void setHandleTextChangeCaseV01(String strCurIn) {
        strCurIn = strCurIn.trim();
        if(setHandleClearInputCaseV01(strCurIn) == false){
            //a state for clearing entry
            return;
        }
        // Only typed changes get past this check, so rebuilt entries do not launch suggestion
        // requests.
        if(getIfInFastInputStageV01(strCurIn) == false){
            //non active process: only for blocking fetch out raw request
            return;
        }

        setMarkCurrentManualSearchV01();
        setInitiateFastSearchOnConditionV01(strCurIn);
    }

    /**
     * Tag protocol: code that sets text clears the tag first, and the first change after that sets
     * the tag to "raw" and is ignored. Later typed changes see "raw" and count as manual. Text
     * equal to the context stack is also ignored.
     */
    private boolean getIfInFastInputStageV01(String strCurIn) {
        if(mDataClsContext.getCurrentDataStackV01().equals(strCurIn)){
            return false;
        }
        else if(mactvCurInClassNodeName.getTag() == null){
            mactvCurInClassNodeName.setTag("raw");
            return false;
        }

        return true;
    }

    private boolean setHandleClearInputCaseV01(String strCurIn) {
        if(strCurIn.length() == 0 ){
            setFullstackContextToPremitiveModeV01();
            return false;
        }

        return true;
    }

    /**
     * Suggestions are requested only when the switch is on and the text has more than one
     * character of letters, digits and spaces; other characters show a toast.
     */
    private void setInitiateFastSearchOnConditionV01(String strCurIn) {
        if (mFastSearchSwitch == false) {
            return;
        }

        System.out.println("fast search is on: current-" + strCurIn);

        if (strCurIn.length() <= 1) {
            return;
        } else if (CPfBaseString.ifContainOnlyCharNumberV01(strCurIn) == false) {
            Toast.makeText(getContext(), "Special character found!", Toast.LENGTH_LONG).show();
            return;
        } else {
            setInitiateFastSearchRequestV02(strCurIn);
        }
    }

    /**
     * Manual typing makes the old hierarchy invalid, so the candidates, context, page index,
     * buttons and indicators are reset.
     */
    private void setMarkCurrentManualSearchV01() {
        setIfManualTouch(true);
        setResetBackFrontEndV01();
    }

    private void setResetBackFrontEndV01() {
        mlsSubordinateCls.clear();
        mDataClsContext.setResetAllDataV01();
        miCurSubClsIdx = 0;
        setDisableAllExistingButtonV01();
        setResetDataNodeMsgIndicatorV01();
    }


    /**
     * Sends the raw text as fastsearchv01 with a one-minute reuse interval; the reply fills the
     * autocomplete dropdown.
     */
    private void setInitiateFastSearchRequestV02(String strCore) {
        setLaunchClassicWsRequestV01("fastsearchv01",60000,strCore);
    }



    /**
     * Resets to level 0 of the current space: its outline, its domain list as candidates, a
     * cleared hierarchy and a redraw. An unknown space or an exception returns false.
     */
    private boolean setFullstackContextToPremitiveModeV01() {
        boolean ifSucc = false;
        try{
            MainActivity nMainActivity = (MainActivity) CFragDataNodeSelectEntryV01.this.getActivity();
            CAppBALayerDataDomainRoot nDataDomainRootCurr = null;

            switch (mDataSpace) {
                case "Public":
                    nDataDomainRootCurr = nMainActivity.getPubDataDomainRoot();
                    mDataDomainRoot = nDataDomainRootCurr; break;
                case "Private":
                    nDataDomainRootCurr = nMainActivity.getPrivateDataDomainRoot();
                    mDataDomainRoot = nDataDomainRootCurr;
                    break;
                default:
                    Log.d("Error", "dse: " + mDataSpace);
                    return false;
            }

            mlsSubordinateCls = mDataDomainRoot.getDomain();//must
            mDataClsContext.setResetAllDataV01();
            setUpdateDynSubClsV01();
            setUpdateDataNodeIndicatorV01();
            setResetDataMsgIndicatorV01();
            ifSucc = true;
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return ifSucc;
    }

    private void setSetupCoreAutocompleteInputEntryV01() {
        mActAdapter = new CAppAutocompleteTvAdapterV2(this.getContext(), R.layout.tvautocompleteelem,mlsLrm);
        mactvCurInClassNodeName = (CAppUiAutoCompleteTextViewEx) mView.findViewById(R.id.id_dsev01_balearnpdfclassactv);
        // Starts with a threshold of 2 so the dropdown waits for two characters.
        setDefaultSettingOnActTv(2);

        mactvCurInClassNodeName.setAdapter(mActAdapter);
        setAddEventHandlerInInputEntryV01();
    }

    /**
     * Keeps a websocket injected through setBaSearchWebsocket and takes the activity's only when
     * none is set.
     */
    private void setInitWsV01() {
        if (mBaSearchWebsocket == null) {
            MainActivity nMainActivity = (MainActivity) CFragDataNodeSelectEntryV01.this.getActivity();//must inside android primary therefore cannot be set as global variable

            mBaSearchWebsocket = nMainActivity.getBaSearchWebsocket();
        }
    }

    /**
     * Requests node data for the verified entry, which must have more than five characters; public
     * requests may reuse a cached reply for two hours, others for one minute.
     */
    private void setTriggerVisualizeClassNodeV01() {

        String strCurIn = setVerifyBasicContext();
        if (strCurIn == null || strCurIn.length() <= 5) {
            return;
        }

        try {
            setInitiateSearchRequestV02(strCurIn,"GetSpecificDataSpacev01", mDataSpace.equals("Public") ? 7200000 : 60000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setHideKeyboardV01();
    }

    private void setHideKeyboardV01() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    /**
     * Sets the formal flag, then runs the validation step that reads it.
     */
    private void setTriggerVisualizeClassNode() {
        mFormalDataSpaceRequest = true;
        setTriggerRequestClassNode();
    }

    /**
     * Validates and normalises the entry and hides the keyboard; with the formal flag set it
     * changes the current action to "GetSpecificDataSpace" and clears the flag.
     */
    private void setTriggerRequestClassNode() {

        String strCurIn = setVerifyBasicContext();
        if (strCurIn == null) {
            return;
        }

        setHideKeyboardV01();
        if (mFormalDataSpaceRequest == true) {
            mCurSearchAction = "GetSpecificDataSpace";
            mFormalDataSpaceRequest = false;
        }

    }

    /**
     * With an outline present, its domains become the candidates, the domain tip is shown and the
     * progress bar stops.
     */
    private void setPopulateDataToWidgetV01() {
        if(mDataDomainRoot != null) {
            mlsSubordinateCls = mDataDomainRoot.getDomain();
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

    /**
     * setTipUserV02 sets black first and the color is then overridden to red.
     */
    private void setShowAlertTipV01(String strContext) {
        setTipUserV02(strContext);
        mtvStatus.setTextColor(getContext().getResources().getColor(R.color.Red));
    }

    private void setShowGeneralTip(String strContext) {
        setTipUserV02(strContext);
        mtvStatus.setTextColor(getContext().getResources().getColor(R.color.colorBlack));
    }

    /**
     * Sets the autocomplete threshold when the entry exists; exceptions are printed.
     */
    private void setDefaultSettingOnActTv(int ctx) {
        try
        {
            CAppUiAutoCompleteTextViewEx nAtc = mactvCurInClassNodeName;
            if(nAtc != null){
                nAtc.setThreshold(ctx);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Opens the domains screen for "Public" or "Private"; any other or unreadable search space
     * shows a popup instead.
     */
    private void setTriggerDomainObs() {
        CFragmentMyDomainsV01 frag = new CFragmentMyDomainsV01();

        String strCurDs = getSearchSpace();
        switch(strCurDs){
            case "Public":
                frag.setCurin(strCurDs);
                break;
            case "Private":
                frag.setCurin(strCurDs);
                break;
            default:
                String strIssue = "Not supported";
                String strTip = "Not possible to proceed in current search space!";
                nmsgob.setPopupTipMsgBoxV001(strIssue,strTip,this);
                return;
        }

        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(), frag,mCurFrag);
    }

    /**
     * Same as the domains case, but opens the roots screen with the "searchstart" tag.
     */
    private void setTriggerRootObs() {
        CFragmentMyRootsV01 frag = new CFragmentMyRootsV01();

        String strCurDs = getSearchSpace();
        switch(strCurDs){
            case "Public":
                frag.setCurin(strCurDs);
                break;
            case "Private":
                frag.setCurin(strCurDs);
                break;
            default:
                String strIssue = "Not supported";
                String strTip = "Not possible to proceed in current search space!";
                nmsgob.setPopupTipMsgBoxV001(strIssue,strTip,this);
                return;
        }

        // The tag "searchstart" is passed along with the switch.
        CAppUiElementOperation.setSwitchFragmentOfMainTabV01(getContext(), frag,mCurFrag,"searchstart");

    }

    /**
     * Returns true when the screen width could not be read (width 0) and false when it could.
     */
    private boolean getScreenContext() {
        boolean ifSuccess = getScreenSizeV01();
        if(ifSuccess == false){
            return true;
        }

        return false;
    }

    /**
     * Shows the node count, pink-red for 0 and black otherwise. A negative count throws inside the
     * try and is only printed, so the indicator keeps its old value.
     */
    private void setNrOfNodesV01(int iNrOfNodes) {
        try{
            if(iNrOfNodes < 0){
                throw new RuntimeException("Invalid data");
            }

            miNrOfNodes = iNrOfNodes;
            Integer nNr = new Integer(iNrOfNodes);
            mtvNrOfSubnodes.setText(nNr.toString());
            if(nNr == 0){
                mtvNrOfSubnodes.setTextColor(getContext().getResources().getColor(R.color.PinkRed));
            }
            else{
                mtvNrOfSubnodes.setTextColor(getContext().getResources().getColor(R.color.black));
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Parses the server's count string; a non-numeric string throws a NumberFormatException that
     * is printed, and the count is left unchanged.
     */
    private void setNrOfMsgsV02(String strNrOfMsg) {
        try{
            miNrOfMsg = new Integer(strNrOfMsg);
            mtvNrOfMsgs.setText(strNrOfMsg);
            Integer nNr = new Integer(strNrOfMsg);
            if(nNr == 0){
                mtvNrOfMsgs.setTextColor(getContext().getResources().getColor(R.color.PinkRed));
            }
            else{
                mtvNrOfMsgs.setTextColor(getContext().getResources().getColor(R.color.black));
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Integer form of the message indicator with the same color rule.
     */
    private void setNrOfMsgsV01(int iNrOfMsg) {
        try{
            miNrOfMsg = iNrOfMsg;
            mtvNrOfMsgs.setText(new Integer(iNrOfMsg).toString());
            if(iNrOfMsg == 0){
                mtvNrOfMsgs.setTextColor(getContext().getResources().getColor(R.color.PinkRed));
            }
            else{
                mtvNrOfMsgs.setTextColor(getContext().getResources().getColor(R.color.black));
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * True when at least one candidate is loaded.
     */
    private boolean getIfHavePreloadedSubordinates() {
        if (mlsSubordinateCls.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * "Private" loads the private outline; any other value, including the empty initial one, loads
     * the public outline.
     */
    private void setProcessSearchSpaceInitTaskV01(MainActivity nMainActivity) {
        if (mDataSpace.equals("Private")) {
            setLoadingDataOfPrivateSearchSpaceV01(nMainActivity);
        } else {
            setLoadingDataOfPublicSearchSpaceV01(nMainActivity);
        }
    }

    /**
     * Rebuilds the entry from the context words as a programmatic change and clears the manual
     * flag.
     */
    private void setUpdateClsEntryWithNewClsContextV01(List<String> lsContextCls) {

        mactvCurInClassNodeName.setTag(null);
        mactvCurInClassNodeName.setText(String.join(" ",lsContextCls));
        setIfManualTouch(false);
    }

    /**
     * Takes the public outline, shows its domains when present and highlights the public tab.
     */
    private void setLoadingDataOfPublicSearchSpaceV01(MainActivity nMainActivity) {
        mDataDomainRoot = nMainActivity.getPubDataDomainRoot();
        setPopulateDataToWidgetV01();

        setHighlightPublicSsV01();

    }

    private void setLoadingDataOfPrivateSearchSpaceV01(MainActivity nMainActivity) {
        mDataDomainRoot = nMainActivity.getPrivateDataDomainRoot();
        setPopulateDataToWidgetV01();

        setHighlightPrivateSsV01();
    }

    private void setHighlightPrivateSsV01() {
        mbtPublicV001.setBackground(getContext().getDrawable(R.drawable.custom_tablabel02));
        mbtPrivateV001.setBackground(getContext().getDrawable(R.drawable.custom_tablabel01));
    }


    /**
     * Loads the search setting, or a fresh default when none is stored, and takes the fast-search
     * switch and its tint from it. A preselected node path is put into the entry. mBaNodeSelected
     * must be set before the view is created, otherwise the exception reaches onCreateView's catch
     * and no view is returned.
     */
    private void setLoadSearchSpaceSettingV01() {
        mss = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        if(mss == null){
            mss = new CAppCyteTraSearchSetting();
        }


        mFastSearchSwitch = mss.getIfTip();
        if(mFastSearchSwitch){
            mivToggleSearchTipV001.setColorFilter(getResources().getColor(R.color.royalbluex1));
        }
        else{
            mivToggleSearchTipV001.setColorFilter(getResources().getColor(R.color.gray001));
        }

        String strNode="";
        String[] nodes = mBaNodeSelected.getLsNodes();
        if(nodes == null){
            strNode = "";
        }
        else{
            // Joins the preselected words with spaces, so [cat, clan] becomes "cat clan".
            strNode =  String.join(" ",nodes);
        }

        if(strNode.length() > 0){
            mactvCurInClassNodeName.setText(strNode);
        }
    }

    /**
     * Takes the user profile from the activity; without one it switches to login and reports
     * false.
     */
    private boolean setLoadUserProfileV01() {
        boolean ifOk = true;
        mUserProfile = ((MainActivity) CFragDataNodeSelectEntryV01.this.getActivity()).getUserProfile();
        if (mUserProfile == null) {
            ((MainActivity) CFragDataNodeSelectEntryV01.this.getActivity()).setSwitchToLogin010V01();
            ifOk = false;
        }
        return ifOk;
    }

    /**
     * Creates the context if none was set and starts from the private outline;
     * setProcessSearchSpaceInitTaskV01 later replaces it according to the data space.
     */
    private void setInitCoreDataV01() {
        if(mDataClsContext == null){
            mDataClsContext = new CAppDataHierachyClsV01();
        }

        mDataDomainRoot = mInst.getPrivateDataDomainRoot();
    }

    /**
     * Moves to the next line once the used width plus one more button reaches the screen width:
     * with a 360 dp width, column 4 gives 20 + 320 + 80 = 420 >= 360, so the column becomes 0.
     */
    private int setResetIdxOfDynClsV01(int iScreenWIdth, int iStdButtonClsSize, int iCurBtIdx, int iSubInWidth) {
        if(iSubInWidth + iStdButtonClsSize >= iScreenWIdth ){
            iCurBtIdx = 0;//to next line
        }


        return  iCurBtIdx;
    }

    private void setTestCase() {
    }
}
