/*
 * Runs the search start screen: it inflates the layout, connects the search-space tabs and the
 * mode toggles (chat, generative, filter, deepview, autocomplete) to the shared search setting
 * mss, saves each change into the user profile and, for most changes, sends it to the server.
 * Typing reaches the TextWatcher, which sends "fastsearchv01" autocomplete requests. Their replies
 * come back through the Handler mHdlUpdateAcc, which also dispatches replies for user settings and
 * data-domain roots. The chosen focus lives in three places that the helpers keep in step: mss
 * (current space, focus and a "space:focus" history), the per-space cache mdcLastFocusDataSpace,
 * and mCbSharedFullFocus, which is handed to the focus selector fragments. onCreateView needs the
 * activity's websocket before anything else and reuses mView on later visits. The lifecycle
 * callbacks register and clear this fragment as the websocket's network-state listener and stop
 * the background workers.
 */
package com.cytetra.paramind.App.UI;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemon;
import com.cytetra.paramind.App.BACommon.CAppBALayerDataDomainRoot;
import com.cytetra.paramind.App.BACommon.CAppBALayerDataDomainRootV01;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppBATask;
import com.cytetra.paramind.App.BACommon.CAppBAUserSettingNetV01;
import com.cytetra.paramind.App.BACommon.CONFIGURATION.CAppBAConfiguration;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.BACommon.DATA.operation.CAppReloginTriggerParam;
import com.cytetra.paramind.App.BACommon.IAppBASessionReloginV01;
import com.cytetra.paramind.App.BACommon.imgcontext.CAppBAImageContextV01;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Dataspace.CAppBANodeSelected;
import com.cytetra.paramind.App.Env.CAppContext;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Network.CAppWebsocketProcV01;
import com.cytetra.paramind.App.Network.IPfNetWorkStateChange;
import com.cytetra.paramind.App.Nlp.Voice2Text.CAppBAVoiceSharedDataV01;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.CAppBASearchSettingUpdateReqV01;
import com.cytetra.paramind.App.Searcher.CFragmentFullSearchOverviewV01;
import com.cytetra.paramind.App.Searcher.CFragmentSearchHistoryOutlineV01;
import com.cytetra.paramind.App.Searcher.CFragmentSearchHistoryOutlineV10;
import com.cytetra.paramind.App.Searcher.IAppBAThreadBABackendManage;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.UI.base.CAppAutocompleteTvAdapterV2;
import com.cytetra.paramind.App.UI.base.CAppUiAutoCompleteTextViewEx;
import com.cytetra.paramind.App.UI.base.Dialog.CAppUiDialogV01;
import com.cytetra.paramind.App.UI.base.animation.general.CAppUiAnimateViewV1;
import com.cytetra.paramind.App.UI.base.text.CAppUiEffectTextGeneralV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CFragmentSearchStartV01 extends Fragment implements IPfNlPVoiceToText, IAppRequestSearchBuilder,
        IPfNetWorkStateChange, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
        IPfUiAct, IAppBASessionReloginV01
{

    /**
     * Starting candidate array for the autocomplete adapter; the constructor sets it to an empty
     * array, so the dropdown has no entries until history or a fastsearch reply fills the adapter.
     */
    String[] mlsLrm;
    /**
     * Popup helper taken from MainActivity in setBuldCommonFacilityV01; every popup in this class
     * goes through it, so it must be set before any click handler fires.
     */
    CPfUiAndroidMsg nmsgob = null;
    View mView =null;
    CAppUiAutoCompleteTextViewEx mAutoCompleteTextView;
    EditText etSearchInput = null;
    /**
     * Screen size from CAppContext.getScreenSize; only index 1 is read, by setDefineAnimatorPath,
     * to size the ring the control panel views move along.
     */
    int[] mlsSize=null;
    ConstraintLayout mConstraintLayout = null;
    TextView mtvSearchStart = null;
    TextView mtvMiniTipRoot = null;
    ImageView mivMiniTipRoot = null;
    TextView mTvTipRootLeader = null;
    TextView mTvTip = null;
    /**
     * Vertical band (top, bottom) in pixels that the control panel views cover;
     * setInferContextOnClassView rebuilds it before each fling or single tap, so it follows the
     * views as they move.
     */
    Pair<Float, Float> classDetectionScope;
    CFragmentFullSearchOverviewV01 mCFragmentFullSearchOverviewV01 = null;
    CAppAutocompleteTvAdapterV2 mActAdapter;
    /**
     * Search setting shared with the user profile (setMssV01 assigns the profile's own object), so
     * toggles change it in place and then only need the profile saved.
     */
    CAppCyteTraSearchSetting mss = null;
    IAppBAThreadBABackendManage mIBaBackendManage = null;
    /**
     * Height last applied to the input card; afterTextChanged compares against it so the layout is
     * only requested again when the line count changes.
     */
    int miCurrentHeight = 0;
    CardView mcvActCardview = null;
    Button mbtSsPublic = null, mbtSsPrivate = null, mbtSsOnline = null, mbtSsAig = null;
    ImageView mivSearchSpaceTip = null, mivVoiceSearch = null;
    ImageView mivQrSearch = null, mivConnectedIcon = null, mivFastSearchToggle=null, mivPaste=null, mivVoiceInput=null;
    ImageView mivHist=null, mivHistSr=null, mivToggleChatMode=null, mivToggleGenerativeMode=null, mivToggleFullAiMode=null,
            mivToggleNofilterMode=null, mivToggleDeepviewMode=null, mivShowAdvSettings=null, mivGeneratorType=null, mivEmptyCachedMsg=null;
    TextView mtvCurFocusSet=null;
    TextView mtvSimpleChat=null;
    CardView mcvCurFocusSet=null;
    ImageView mivCurFocustip=null;
    ImageView mivDocOpt=null;
    /**
     * Added to the touch Y in getIfTouchPosWithinYRangeV01 so a touch can be compared with view
     * coordinates.
     */
    int miScrolledOffset=0;
    /**
     * Progress bar animation runs from miPbStart to miPbEnd (0 to 70) over 8000 ms while the data
     * outline is loading.
     */
    int miPbStart=0;
    int miPbEnd = 70;
    ProgressBar mPb=null;

    /**
     * Reference to the fragment for use inside anonymous classes, where `this` is the inner
     * object.
     */
    CFragmentSearchStartV01 selfobj=this;
    private GestureDetector mGestureDetector = null;
    /**
     * Control panel views as [row][button]: row 0 holds the ImageView icons and row 1 the TextView
     * labels; the casts in setInferContextOnClassView depend on that order.
     */
    View[][] mlsControlView = null;
    /**
     * One animator per row of mlsControlView, built by setIgnoteAnimationOverAllLayersV01 and
     * cancelled before each rebuild.
     */
    CAppUiAnimateViewV1[] mlsAnimateView = null;
    /**
     * Three control buttons ("Master", "Topics", "History") in two rows; both counts size
     * mlsControlView and bound the hit-test loops.
     */
    final int mNrOfControlButton = 3, mLayer=2;
    CFragmentMyDomainsV01 mEntryDomain = null;
    CFragmentAtlEntryV001 mAtlEntry = null;
    CFragmentMyRootsV01 mEntryRoot = null;
    ScrollView mScrollView = null;
    MainActivity mInst = null;
    CAppBANetWebsocket mBaSearchWebsocket = null;
    CAppUserProfile mUserProfile = null;
    CAppBALayerDataDomainRootV01 mBaLayerDataDomainRootV01 = null;
    CAppBAUserSettingNetV01 mBaMsgUserSettingV01 = null;
    CAppBANodeSelected mCbSharedFullFocus = null;
    CAppBAKeyInputDaemon mBaKeyInputDaemon = null;
    /**
     * Request type that setComposeSearchRequst and setRegisterRequestInRxManagerV01 read when the
     * message layer calls back, so each sender sets it just before sending.
     */
    String mCurSearchAction = "fastsearchv01";
    String mstrTriggerSource = "";
    /**
     * Autocomplete switch. mLastStateOfFastSearchSwitch keeps the user's own choice, so closing
     * the history dropdown or leaving chat mode can restore it.
     */
    Boolean mFastSearchSwitch = true;
    Boolean mLastStateOfFastSearchSwitch = true;
    boolean mFullAiMode = false;
    /**
     * mFilterMode is the live filter flag and mPrevFilterMode the user's last explicit choice;
     * chat mode in the Online space forces the filter on, and leaving chat mode puts the saved
     * choice back.
     */
    boolean mFilterMode = false;
    boolean mPrevFilterMode = false;
    boolean mDeepviewMode = false;
    /**
     * Gate for applying a server setting reply. setCbSearchSettingRespV01 clears it after one
     * reply has been applied; setInitAllV01 and the login path set it again.
     */
    boolean mIfHandleSettingUpdate = true;
    boolean mIfSwitchToOtherApp = false;
    /**
     * Shared with the polling thread in setTriggerHarqDataContextReqV02, hence volatile: either a
     * true flag or 10 requests stops the polling.
     */
    volatile boolean mIfDataContextUpdated = false;
    volatile int miNrOfDataContextRequested = 0;
    /**
     * Receives every reply this fragment asks for; it is built once in setBuildMsgRspHandlerV01
     * and passed into each request.
     */
    Handler mHdlUpdateAcc = null;
    Gson mGson = new Gson();
    private Fragment mCurFrag = null;
    /**
     * Cleared when a Delete key is released and set again by any other key release; while false,
     * getIfMeetMinimumInputReqV01 blocks autocomplete requests.
     */
    private boolean mAdaptTextChange = true;
    /**
     * Text last sent through the V01 fastsearch path; an input equal to it is not sent again.
     */
    private String mLastIn = "";
    /**
     * Tip text built up in pieces, such as the list-mode message that names each mode switched
     * off.
     */
    private String mTip = "";
    /**
     * Preset space and focus handed in by another screen; setCreateFragviewV01 applies them once
     * and then clears the space and the flag.
     */
    private boolean mbIfLoadPresetting = false;
    private String mPreSearchSpace = "";
    private String mPreFocus = "";
    /**
     * One-shot flag: when true, the next network-state change only refreshes the icon and clears
     * the flag instead of running the connected or lost handling.
     */
    private boolean mIfNetStateKnow = false;
    String mtip001 = "Please select Private or Public data space first";
    public String getPreFocus() {
        return mPreFocus;
    }


    public void setPreFocus(String mPreFocus) {
        this.mPreFocus = mPreFocus;
    }


    public String getPreSearchSpace() {
        return mPreSearchSpace;
    }


    public void setPreSearchSpace(String mPreSearchSpace) {
        this.mPreSearchSpace = mPreSearchSpace;
    }


    public boolean ifLoadPresetting() {
        return mbIfLoadPresetting;
    }


    public void setIfLoadPresetting(boolean mbIfLoadPresetting) {
        this.mbIfLoadPresetting = mbIfLoadPresetting;
    }


    public String getTriggerSource() {
        return mstrTriggerSource;
    }


    public void setTriggerSource(String mstrTriggerSource) {
        this.mstrTriggerSource = mstrTriggerSource;
    }

    /**
     * True while the history dropdown replaces autocomplete; the history icon flips it.
     */
    Boolean mbHistoryLoading = false;

    /**
     * Last focus per search space, e.g. "Public" -> "bio cell"; an empty string means no focus.
     * Several lookups trim the stored value directly, so a space must be a key here before it is
     * read.
     */
    HashMap<String, String> mdcLastFocusDataSpace = new HashMap<>();
    CAppBAVoiceSharedDataV01 mVoiceSharedDataV01 = null;
    public void setIBaBackendManage(IAppBAThreadBABackendManage mIBaBackendManage) {
        this.mIBaBackendManage = mIBaBackendManage;
    }


    public CAppBANetWebsocket getBaSearchWebsocket() {
        return mBaSearchWebsocket;
    }


    /**
     * Registering this fragment as the websocket's state listener is what makes
     * setNetworkStateChange fire later.
     */
    public void setBaSearchWebsocket(CAppBANetWebsocket mBaSearchWebsocket) {
        this.mBaSearchWebsocket = mBaSearchWebsocket;
        CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, this);
    }


    /**
     * The ifSuc value is ignored; the handler reads the websocket's own connected flag on the UI
     * thread.
     */
    @Override
    public void setNetworkStateChange(Boolean ifSuc) {
        setUpdateNetworkStateV01();
    }


    /**
     * Callback the message layer uses to build a packet. It returns null when no search setting
     * can be loaded or when the backend queue cannot register the request, so the reply would have
     * nowhere to go.
     */
    @Override
    public CAppBASearchRequest setComposeSearchRequst(String txt) {
        if (!setLoadSearchSettingV01())
        {
            return null;
        }
        // The request takes its type from mCurSearchAction and its action type from the current
        // space, e.g. ("fastsearchv01", "Public").
        CAppBASearchRequest request = new CAppBASearchRequest(txt, mCurSearchAction);
        request.setActionType(mss.getCurSearchSpace());
        // Registering the request id with the backend queue, together with mHdlUpdateAcc, lets the
        // reply be routed back to this fragment.
        if (!setRegisterRequestInRxManagerV01(txt, request.getRequestId()))
        {
            Log.d("Register", "failed to register msg!");
            return null;
        }
        return request;
    }


    public CFragmentSearchStartV01()
    {
        mlsLrm = new String[0];
    }

    /**
     * Sets the one-shot flag that makes setProcessWsNetUiBackendV01 skip the next state change,
     * for a change the caller is already handling.
     */
    @Override
    public boolean setUpdateInnerState() {
        mIfNetStateKnow = true;
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }


    /**
     * Returning true reports the scroll as handled to the GestureDetector.
     */
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }


    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }


    /**
     * Single taps that land on a control panel label or icon column start that button's action;
     * any other tap may flip the ring animation.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        mScrollView.getScaleY();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mcvCurFocusSet.getLayoutParams();
        int idx;
        idx = this.getTouchedWidgetFromControlPanelV01(new Pair<>(motionEvent.getX(), motionEvent.getY()));
        // getTouchedWidgetFromControlPanelV01 returns -1 on a miss, which fails this range check
        // and falls through to the default handling.
        if (idx >= 0 && idx <= mlsControlView[1].length - 1) {
            if (mlsControlView[1][idx] != null)
            {
                return setSparkTargetActionFromControlPanelV01(mlsControlView[1][idx]);
            }
        }
        // No button hit: the animation switch is flipped only when the tap lies inside the control
        // band.
        setGoInDefaultWayOnTouchV01(motionEvent);
        return false;
    }


    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }


    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }


    /**
     * Returning true on the down event makes GestureDetector.onTouchEvent report the down as
     * consumed, so the touch listeners keep receiving the rest of the gesture for fling and tap
     * detection.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        System.out.println("down: " + motionEvent.getX());
        return true;
    }


    /**
     * Horizontal flings that start and end inside the control band move the ring animation by a
     * frame step that grows with the swipe distance; this method itself returns false in every
     * case.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // Android may pass a null start event to onFling; it is checked before any coordinate is
        // read.
        if (motionEvent == null)
        {
            return false;
        }
        System.out.println("fling: " + motionEvent.getX());
        setInferContextOnClassView(mNrOfControlButton, mLayer);
        Pair<Float, Float> pairPanelY = new Pair<>(motionEvent.getY(), motionEvent1.getY());
        // The band is widened by 20 percent: with a band of 400..600 the start Y must be at least
        // 320 and the end Y at most 720.
        if (pairPanelY.first >= classDetectionScope.first * 0.8 && pairPanelY.second <= 1.2 * classDetectionScope.second)
        {
            float fChangeOffset;
            fChangeOffset = motionEvent.getX() - motionEvent1.getX();
            // Start X minus end X, scaled so 300 px equals 100: a 300 px left swipe gives 100, 150
            // px gives 50, and a 200 px right swipe gives -66 after the int cast.
            int iFrameIdx = (int)(fChangeOffset / 300 * 100);
            // Swipes of 120 px or less either way are ignored, so small finger drift does not move
            // the rings.
            if (fChangeOffset > 120 || fChangeOffset < -120)
            {
                System.out.println("change activated: " + iFrameIdx);
                for(CAppUiAnimateViewV1 hdl:mlsAnimateView)
                {
                    if(hdl != null)
                    {
                        hdl.setChangeFrame(iFrameIdx);
                    }
                }

            }
        }
        return false;
    }

    /**
     * onStop reads this on Android S and later to decide whether to reset the user state and
     * disconnect.
     */
    public boolean getIfSwitchToOtherApp() {
        return mIfSwitchToOtherApp;
    }

    public void setIfSwitchToOtherApp(boolean ifSwitchToOtherApp) {
        this.mIfSwitchToOtherApp = ifSwitchToOtherApp;
    }

    /**
     * Picks one of three paths: a single pending image context rebuilds the view, a reused
     * instance with mView set takes the revisit path, and otherwise the view is built for the
     * first time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Takes the websocket from the activity; when none exists the helper has already sent the
        // app to login, and the null view returned here ends creation.
        mInst = this.setBuldCommonFacilityV01();
        if (mBaSearchWebsocket == null) {
            return null;
        }
        mInst.setVisualizeBottomNavigatorV01();
        mInst.setSearchStartV01(selfobj);
        {
            // Marks this screen as the automatic entry point in the profile and saves it; a save
            // failure is rethrown unchecked.
            CAppUserProfile profile = mInst.getUserProfile();
            if (profile != null) {
                try {
                    profile.setIfAutomaticEntryV02(true);
                    profile.setCurFragEntryV02("searchstart");
                    mInst.setUpdatingUserprofile();
                    mInst.setIfDisableAutomaticLogin(false);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Cleared so the first network event after creation gets full handling.
        mIfNetStateKnow = false;
        CAppBAImageContextV01 imgctxt = mInst.getImageContext();
        // An image context tagged "ss001" is consumed once: its source, stored preference and file
        // are cleared, and the view is rebuilt from scratch with the UI set from the profile's
        // search setting.
        if (imgctxt != null && imgctxt.getSource().equals("ss001")) {
            imgctxt.setSource("");
            mInst.setUpdateImageContextToPrefStoreV01(null);
            mInst.setDeleteImageUserContextFileV01();
            // Reopens the data-context polling for the rebuilt view.
            mIfDataContextUpdated = false;
            mView = setCreateFragviewV01(inflater, container);
            setUpdateUiOnUserSettingV01();
            return mView;
        }
        // mView survives when the same fragment instance is shown again, so only state is
        // refreshed instead of inflating again.
        if (mView != null)
        {
            // After a fresh login the settings are fetched again: the requested flag is cleared
            // and the reply gate is reopened so the reply is applied.
            if (getTriggerSource().equals("login"))
            {
                mInst.setIfSearchSettingRequested(false);
                mIfHandleSettingUpdate = true;
                setInitiateSearchSettingUpdateV02("");
            }
            setProgressbarInvisibleV01();
            this.setHideInputKeyboardV01();
            this.setTipUserV01("");
            setUploadSettingOnRequestV01();
            return setHandleRevisitingCaseV01();
        }
        else
        {
            // First visit: the whole view is built, and any setting change waiting for upload is
            // sent.
            View view = this.setCreateFragviewV01(inflater, container);
            setUploadSettingOnRequestV01();
            return view;
        }
    }

    /**
     * Refreshes the chat icon, the space widgets and the generative icon from the profile's stored
     * search setting.
     */
    private void setUpdateUiOnUserSettingV01()
    {
        CAppCyteTraSearchSetting ss = mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting();
        setUpdateUiOnSearchSettingV01(ss);
    }

    /**
     * Consumes the activity's upload flag: one settings message goes to the server and the flag is
     * cleared.
     */
    private void setUploadSettingOnRequestV01() {
        if (mInst.getIfUploadSettingToCloud())
        {
            this.setNotifyServerSettingChangeV01();
            mInst.setIfUploadSettingToCloud(false);
        }
    }

    /**
     * Returns null when setInitAllV01 fails; otherwise it applies any preset space and focus
     * before returning the view.
     */
    private View setCreateFragviewV01(LayoutInflater inflater, ViewGroup container) {
        if (!this.setInitAllV01(inflater, container))
        {
            return null;
        }

        if (mInst.getIfLoadingDataOutline())
        {
            mTvTip.setText("Loading data");
        }
        mstrTriggerSource="";
        // The preset is applied only when a space was given; the focus is applied only if mss
        // exists and the focus is non-empty, and it is written to the shared object, the global
        // setting, history and the server.
        if (mbIfLoadPresetting)
        {
            if (mPreSearchSpace.length() > 0)
            {
                setSwitchToSpecificDataSpaceV05(mPreSearchSpace);
                if (mss != null && mPreFocus.length() > 0)
                {
                    mss.setCurFocus(mPreFocus);
                    setUpdateUiBackendOfSharingFocusInGeneralV01(mPreSearchSpace, mPreFocus);
                    setSaveGlobalSsFocusSettingHistAllXDimenV01(mPreSearchSpace, mPreFocus);
                }
                // Clearing the space and the flag makes the preset apply only once; mPreFocus
                // itself is kept.
                mPreSearchSpace = "";
                mbIfLoadPresetting = false;
            }

        }
        return mView;
    }

    /**
     * Inflates the layout and wires every widget. mss must already be loaded (setInitAllV01 loads
     * it first), since the toggle setup reads it, and the autocomplete view must exist before its
     * key listener is attached.
     */
    private void setSetupUiWidget(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_cf_brainsearchv01, container, false);
        mScrollView = mView.findViewById(R.id.id_ssv01_svall);
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
            }
        });
        setSetupFocusSetV01();
        // Needed later by setDefineAnimatorPath when the control panel animation is started.
        mlsSize = CAppContext.getScreenSize(this.getContext());

        setSetupSearchSetV01();
        Context c = this.getContext();
        setSetupAutocomplete(c);

        setSpreadSoftkeyboard(c);
        setSetupQrSearchV01();
        setSetupAutocompleteV01();
        mTvTip = mView.findViewById(R.id.id_ssv01_tvStatusDispLearning);
        setSetupTopicTipsv01();
        setSetupSearchSpaceSetV01();

        setSetupFastSearchV01(c, mss);
        setSetupChatModeV01();
        setSetupGenerativeModeV01();
        setSetupGeneratorTypeV01();
        setSetupCacheEmptyV01();
        setSetupNofilterModeV01();
        setSetupDeepviewModeV01();
        setSetupOptionTipV01();
        setSetupAdvSettingsV01();

        setSetupHistoryOptionV01();
        setSetupHistorySrV01();
        setSetupPasteV01();
        setSetupVoiceInputV01();

        setSetupWsSocketConnectionV01(c);
        // Builds the control panel views and starts their animators; the gesture detector the
        // touch listeners use is created a few lines below, before any touch can arrive.
        setBuildControlPanelV1();
        setSetupOverallUiV01();
        setSetupGuestureDetectorV01();
        setSetupProgressbarV01();
    }

    /**
     * The clear-cache icon asks the activity to clear cached messages and confirms in the status
     * tip.
     */
    private void setSetupCacheEmptyV01()
    {
        mivEmptyCachedMsg = mView.findViewById(R.id.id_ssv01_emptymsgcache);
        mivEmptyCachedMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInstantiateMainInstV01();
                mInst.setClearCacheV01();
                mTvTip.setText("Cached msg cleared");
            }
        });
    }


    /**
     * Tapping the generator icon reports whether the setting names the "intra" (internal)
     * generator or another (external) one.
     */
    private void setSetupGeneratorTypeV01()
    {
        mivGeneratorType = mView.findViewById(R.id.id_ssv01_ivGentype);
        mivGeneratorType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CAppCyteTraSearchSetting curSetting = mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting();
                mTvTip.setText(curSetting.getGenerator().equals("intra") ? "You are currently using internal generator." : "You are currently using external generator.");
            }
        });
        // 3000 ms after setup the icon is set from the current generator setting.
        Handler hdt = new Handler();
        hdt.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The profile can be null by the time the delayed task runs, so the icon update is
                // skipped then.
                if (mInst.getUserProfile() != null) setUpdateCurrentGeneratorIconV01();
            }
        }, 3000);

    }


    /**
     * Shows one icon for the "intra" generator and the other for any other value.
     */
    private void setUpdateCurrentGeneratorIconV01()
    {
        CAppCyteTraSearchSetting setting = mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting();
        if (setting.getGenerator().equals("intra"))
        {
            mivGeneratorType.setImageResource(R.drawable.ic_alphai);
        }
        else
        {
            mivGeneratorType.setImageResource(R.drawable.ic_alphae);
        }
    }

    /**
     * Returns false when the websocket is handled as disconnected or no user profile exists (the
     * app is sent to login). The search setting is loaded before the widgets are set up because
     * they read it.
     */
    private boolean setInitAllV01(LayoutInflater inflater, ViewGroup container) {
        this.setInstantiateMainInstV01();
        if (CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext()))
        {
            return false;
        }

        mUserProfile = ((MainActivity)getActivity()).getUserProfile();
        if (mUserProfile == null)
        {
            ((MainActivity)getActivity()).setSwitchToLogin010V01();
            return false;
        }

        mIfHandleSettingUpdate = true;
        this.setInitAdvDataV01();
        this.setSetupUiWidget(inflater, container);
        // In the AIG space chat and generative modes are forced on and sent to the server.
        if (getSearchSpace().equals("AIG"))
        {
            setDefaultAigModeV01();
        }
        this.setTipUserV01("");
        // While the data outline is still loading, a background thread keeps asking for the
        // data-domain roots until a reply arrives.
        if (mInst.getIfLoadingDataOutline())
        {
            setTriggerHarqDataContextReqV02();
        }
        return true;
    }

    /**
     * Background polling: it waits 1.5 s, then posts a request and sleeps 6 s after each one,
     * stopping after the fourth sleep or as soon as a request is refused (reply arrived, 10
     * requests, or workers stopped). So at most four requests over about 25 s.
     */
    private void setTriggerHarqDataContextReqV02()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SystemClock.sleep(1500);
                }
                catch (Exception ex)
                {
                    Log.d("Error", String.valueOf(ex.getMessage()));
                }
                int i = 0;
                // A true result means a request was posted, so polling goes on; false ends the
                // thread.
                while (selfobj.setInitiateSingleSearchcontextReqExV01())
                {
                    try {
                        SystemClock.sleep(6000);
                        if (++i > 3)
                        {
                            break;
                        }
                    }
                    catch (Exception ex)
                    {
                        Log.d("Error", String.valueOf(ex.getMessage()));
                        break;
                    }
                }
            }
        }).start();
    }

    /**
     * Posts one "GetUserDataDomainRootV1" request for "All" to the UI thread unless a reply has
     * arrived or 10 requests were made. Returns whether polling should continue.
     */
    private boolean setInitiateSingleSearchcontextReqExV01() {
        try {
            if (mIfDataContextUpdated || miNrOfDataContextRequested >= 10)
            {
                return false;
            }
            mInst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        setInitiateSearchContextUpdateV01("All");
                    } catch (Exception ex) {
                        // A failure while sending ends the polling by marking the data thread
                        // finished.
                        Log.d("Error", ex.toString());
                        setMarkDataUpdThreadEndV01();
                    }
                }
            });
            // Counted on the polling thread after posting; the field is volatile so both threads
            // see the count.
            ++miNrOfDataContextRequested;
            return true;
        } catch (Exception ex) {
            Log.d("Error", String.valueOf(ex.getMessage()));
            setMarkDataUpdThreadEndV01();
            return false;
        }

    }

    /**
     * One-shot context request while the outline is loading: "Private" when the public root is
     * already known, "All" otherwise, then the loading flag is cleared.
     */
    private void setInitiateSearchContextV01() {
        if (mInst.getIfLoadingDataOutline())
        {
            if (mInst.getPubDataDomainRoot() != null)
            {
                this.setInitiateSearchContextUpdateV02("Private");
            }
            else
            {
                this.setInitiateSearchContextUpdateV02("All");
            }
            mInst.setIfLoadingDataOutline(false);
        }
    }


    /**
     * Gets the activity, the popup helper and the websocket. When the websocket is missing the app
     * is sent to automatic login and the caller sees mBaSearchWebsocket still null; when it exists
     * but is disconnected the network handling runs at once.
     */
    private MainActivity setBuldCommonFacilityV01() {
        MainActivity actTmp = (MainActivity) getActivity();
        nmsgob = ((MainActivity) getActivity()).getMsgObj();
        if (mBaSearchWebsocket == null)
        {
            mBaSearchWebsocket = actTmp.getBaSearchWebsocket();
            if (mBaSearchWebsocket == null)
            {
                actTmp.setIfAutomaticLogin(true);
                actTmp.setSwitchToLogin010V01();
                return actTmp;
            }
        }
        else
        {
            if (!mBaSearchWebsocket.getIfConnected())
            {
                this.setHandleNetworkChangeV01();
            }
        }
        // The reply handler must exist before any request is sent, since each request carries
        // mHdlUpdateAcc.
        this.setBuildMsgRspHandlerV01();
        {
            CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(this.mBaSearchWebsocket, this);
        }
        return actTmp;
    }

    /**
     * Revisit path: returns null and navigates away when there is no profile or the websocket is
     * handled as disconnected; otherwise it refreshes the connection state and applies any focus
     * chosen while away.
     */
    private View setHandleRevisitingCaseV01()
    {
        if (mUserProfile == null)
        {
            ((MainActivity)getActivity()).setSwitchToLogin010V01();
            return null;
        }
        if (CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext()))
        {
            return null;
        }
        // Re-reads the activity's current websocket, since it may have been replaced while this
        // screen was hidden.
        this.setUpdateCurWsConnectionContextV02(getContext());
        this.setInitAdvDataInRevisitingV02();
        mstrTriggerSource="";
        return mView;
    }


    /**
     * After 500 ms it appends any recognized voice text to the input and empties the shared
     * buffer, so the same text is not appended twice.
     */
    private void setInitAdvDataInRevisitingV03()
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mVoiceSharedDataV01 == null)
                {
                    return;
                }
                if (mVoiceSharedDataV01.getRecgContent().length() > 0)
                {
                    mAutoCompleteTextView = mView.findViewById(R.id.id_ssv01_basearcheactv);
                    String txt = mAutoCompleteTextView.getText().toString();
                    String txtToAdd = mVoiceSharedDataV01.getRecgContent();
                    mAutoCompleteTextView.setText(txt + txtToAdd);
                    mVoiceSharedDataV01.setRecgContentV01("");
                }
            }
        };
        Handler hdl = new Handler();
        hdl.postDelayed(runnable, 500);
    }

    /**
     * Applies the focus left in mCbSharedFullFocus, the object handed to the focus selectors. The
     * first call only creates the object; after that the space must be supported and every node
     * valid before the focus is used.
     */
    private void setInitAdvDataInRevisitingV02()
    {
        if (mCbSharedFullFocus == null)
        {
            mCbSharedFullFocus = new CAppBANodeSelected();
            return;
        }
        if (!getIfSearchspaceOfShareObjValidV01())
        {
            return;
        }
        if (!getIfNodesOfSharedFocusValidV01())
        {
            return;
        }

        // Nodes become the focus string by joining with spaces: ["bio", "cell"] gives "bio cell",
        // and the display then shows "cell".
        String strFocus = String.join(" ", mCbSharedFullFocus.getLsNodes());
        setUpdateGlobalFocusSettingV01(mCbSharedFullFocus.getSearchSpace(), strFocus);
        setUpdateSaveFocusHistoryV01();
        String[] mlsNode = mCbSharedFullFocus.getLsNodes();
        String lastFc = mlsNode[mlsNode.length - 1];
        // An empty last node or "C" clears the focus display to "Not set".
        if (lastFc.equals("C") || lastFc.length() == 0)
        {
            setUpdateUiFocusContextToInitStateV01();
        }
        else
        {
            setUiFocusDispV00(lastFc);
            setUpdateUiSearchSpaceTopicV01(mss.getCurSearchSpace());
        }
        // Sends the updated setting to the server, then runs the one-shot context request if the
        // outline is still loading.
        setNotifyServerSettingChangeV01();
        setInitiateSearchContextV01();
    }

    /**
     * Fills the per-space focus cache from history, then makes the one-shot context request.
     */
    private void setInitAdvDataInRevisitingV01() {
        this.setHandlFocusInRevisitingV02();

        this.setInitiateSearchContextV01();
    }

    /**
     * Touch handling: any touch on the scroll view or the root layout hides the keyboard, and
     * root-layout touches are fed to the gesture detector for fling and tap handling.
     */
    private void setSetupOverallUiV01()
    {
        mScrollView = mView.findViewById(R.id.id_ssv01_svall);
        // Returning false lets the scroll view go on scrolling after the keyboard is hidden.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                setHideInputKeyboardV01();
                return false;
            }
        });

        mConstraintLayout = (ConstraintLayout) mView.findViewById(R.id.id_ssv01_frag_basearcher);
        mConstraintLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View View) {
                setHideInputKeyboardV01();
            }
        });

        // The root layout reports a touch as handled exactly when the gesture detector does.
        mConstraintLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setHideInputKeyboardV01();
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        mView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View View) {
                System.out.println("click on fragment view: " + View.getY());
            }
        });
        mView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View View, MotionEvent event) {
                System.out.println("touch event on fragment view: " + View.getY() + " event: " + event.getY());
                System.out.println("Up: " + View.getY() + " event: " + View.getHeight());
                if (mGestureDetector.onTouchEvent(event)) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        System.out.println("Down: " + View.getY() + " event: " + event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        System.out.println("Up: " + View.getY() + " event: " + event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        System.out.println("Move: " + View.getY() + " event: " + event.getY());
                        break;
                    default:
                        System.out.println("Default: " + View.getY() + " event: " + event.getY());
                }
                return true;
            }
        });
    }

    private void setTipConnectionLostV01()
    {
        setTipUserV01("Connection lost");
    }

    /**
     * Shows a status tip; if mTvTip is not found yet the failure is logged instead of thrown.
     */
    private void setTipUserV01(String tip) {
        try {
            mTvTip.setText(tip);
            mTvTip.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            Log.d("No init", String.valueOf(ex.getMessage()));
        }

    }

    /**
     * Paste icon: an empty clipboard gives a toast; otherwise the text replaces the input, which
     * fires the TextWatcher like typing would.
     */
    private void setSetupPasteV01() {
        mivPaste = mView.findViewById(R.id.id_ssv01_bs_ivPaste);
        mivPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String txt = CPfFacilityClipboard.getTextFromClipboard(getContext());
                if (txt.isEmpty())
                {
                    CAppUiDialogV01.setTipUserWithToastV01("No data in clipboard!", getContext(), true, false);
                    return;
                }
                mAutoCompleteTextView.setText(txt);
            }
        });
    }

    private void setSetupVoiceInputV01()
    {
        mivVoiceInput = mView.findViewById(R.id.id_ssv01_bs_ivVoiceInput);
        mivVoiceInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Generative toggle: refused in AIG, where it stays on, and refused while both chat and
     * generative are off; with generative on it can still be switched off outside chat mode.
     */
    private void setSetupGenerativeModeV01() {
        mivToggleGenerativeMode = mView.findViewById(R.id.id_ssv01_ivGenerativeMode);
        mivToggleGenerativeMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mss.getCurSearchSpace().equals("AIG"))
                {
                    nmsgob.setPopupTipMsgBoxV001("Not available", "Generative mode is on by default when you are in AIG space", selfobj);
                    return;
                }
                else if(!mss.getIfChatmode() && !mss.getIfGenerativeMode())
                {
                    nmsgob.setPopupTipMsgBoxV001("Not available", "Generative mode effects only when chat mode is on", selfobj);
                    return;
                }

                setToggleGenerativeModeV01();
            }
        });

        setInitGenerativeWidgetV01();
    }


    /**
     * User-driven toggle: flip, save, update the UI, then send to the server.
     */
    private void setToggleGenerativeModeV01()
    {
        this.setToggleGenerativeModeFundV01();
        this.setNotifyServerSettingChangeV01();
    }

    /**
     * Flip, save and UI update without notifying the server, for callers that send the setting
     * themselves afterwards.
     */
    private void setToggleGenerativeModeFundV01() {
        mss.setGenerativeMode(!mss.getIfGenerativeMode());
        setUpdateSettingOnGenerativeMode();
        setUpdateUiOnGenerativeModeV01();
    }

    /**
     * The icon follows the generative flag and the tip tells whether answers are generated or
     * reference only.
     */
    private void setUpdateUiOnGenerativeModeV01()
    {
        this.setUpdateIconOnRespModeV01(mss.getIfGenerativeMode());
        if (mss.getIfGenerativeMode()) {
            setTipUserV01("Generative mode on!\nReference answer with generative answer!");
        } else {
            setTipUserV01("Reference mode on!\nReference answer without generative answer!");
        }
    }


    /**
     * Filter toggle; refused in AIG.
     */
    private void setSetupNofilterModeV01() {
        mivToggleNofilterMode = mView.findViewById(R.id.id_ssv01_ivNoFilterMode);
        mivToggleNofilterMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mss.getCurSearchSpace().equals("AIG"))
                {
                    nmsgob.setPopupTipMsgBoxV001("Reserved", "Filter is reserved for future use as you are in AIG space", selfobj);
                    return;
                }
                setUpdateFilterModeOnSettingExV01();
            }
        });

        this.setInitFilterWidgetV01();
    }

    /**
     * A user toggle also updates mPrevFilterMode, so the filter that chat mode forces on can later
     * be returned to this choice.
     */
    private void setUpdateFilterModeOnSettingExV01()
    {
        mFilterMode = !mFilterMode;
        mPrevFilterMode = mFilterMode;
        setUpdateFilterModeOnSettingV01();
    }

    private void setUpdateFilterModeOnSettingV02() {
        this.setUpdateFilterIconOnRespModeV01(mFilterMode);
        if (mFilterMode) {
            setTipUserV01(mTip+="\nFilter on!");
        } else {
            setTipUserV01(mTip+="\nFilter off!");
        }
        setUpdateSettingOnFilterV01();
    }

    /**
     * Updates the icon and tip for the filter state and stores it in the profile's setting.
     */
    private void setUpdateFilterModeOnSettingV01() {
        this.setUpdateFilterIconOnRespModeV01(mFilterMode);
        if (mFilterMode) {
            setTipUserV01("Level 1 Filter on!\nExtra screening with the candidates!");
        } else {
            setTipUserV01("Level 1 Filter off!\nNo extra screening with the candidates!");
        }
        setUpdateSettingOnFilterV01();
    }

    /**
     * Deepview can be switched on only in chat mode, but can be switched off at any time.
     */
    private void setSetupDeepviewModeV01() {
        mivToggleDeepviewMode = mView.findViewById(R.id.id_ssv01_ivDeepView);
        mivToggleDeepviewMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mss.getIfChatmode() && !mDeepviewMode)
                {
                    nmsgob.setPopupTipMsgBoxV001("Not available", "Deepview mode comes into effect only when chat mode is on", selfobj);
                    return;
                }
                setToggleDeepviewModeV01();
            }
        });

        this.setInitDeepviewWidgetV01();
    }
    /**
     * Opens the user search settings screen in place of the current fragment.
     */
    private void setSetupAdvSettingsV01() {
        mivShowAdvSettings = (ImageView) mView.findViewById(R.id.id_ssv01_ivShowAdvOpt);
        mivShowAdvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CFragmentCfUsersettingSearchv05 f = new CFragmentCfUsersettingSearchv05();
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), f, mInst.getCurFrag());
            }
        });
        this.setInitDeepviewWidgetV01();
    }

    /**
     * Opens the document search options screen.
     */
    private void setSetupOptionTipV01()
    {
        mivDocOpt = (ImageView)mView.findViewById(R.id.id_ssv01_tip_option);
        mivDocOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CFragmentDocSearchOptionV01 f = new CFragmentDocSearchOptionV01();
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), f, mInst.getCurFrag());
            }
        });
    }

    /**
     * Flips deepview and updates icon and tip, then stores it in the profile's setting; it does
     * not notify the server.
     */
    private void setToggleDeepviewModeV01() {
        mDeepviewMode = !mDeepviewMode;
        this.setUpdateFilterIconOnDeepviewV01(mDeepviewMode);
        if (mDeepviewMode) {
            setTipUserV01("Deep view mode on\n(online chat mode only)");
        } else {
            setTipUserV01("Deep view mode off!");
        }
        setUpdateSettingOnDeepviewV01();
    }

    /**
     * Chat toggle: refused in AIG. Turning chat on switches autocomplete off and may force the
     * filter; turning it off switches off generative and deepview and restores the filter. The
     * result is saved and sent to the server.
     */
    private void setSetupChatModeV01() {
        mivToggleChatMode = mView.findViewById(R.id.id_ssv01_ivChatMode);
        mivToggleChatMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mss.getCurSearchSpace().equals("AIG"))
                {
                    nmsgob.setPopupTipMsgBoxV001("Not available", "Chat mode is on by default when you are in AIG space", selfobj);
                    return;
                }

                mss.setChatmode(!mss.getIfChatmode());
                // Reads the state just flipped, so this branch handles the switch to chat mode.
                if (mss.getIfChatmode())
                {
                    setUpdatingCorrModeInChatModeV01();
                }
                else
                {
                    setUpdateCorrModeInListModeV01();
                    setUpdateCorrModeInListModeV02();
                }
                setSaveSettingOnChatmode();
                setNotifyServerSettingChangeV01();
            }

        });
        this.setInitChatWidgetV01();
    }

    private void setUpdateCorrModeInListModeV02()
    {
        setReupdateFilterModeInNonchatModeV01();
    }

    /**
     * List mode: turns off any dependent modes still on and names them in one tip, e.g. both on
     * gives "Chat mode, generative mode, deepview mode off!\nInput is words only!"; this last tip
     * replaces the ones the toggles showed.
     */
    private void setUpdateCorrModeInListModeV01()
    {
        mivToggleChatMode.setImageResource(R.drawable.ic_textmatch_01);
        mTip = "Chat mode";
        if (mss.getIfGenerativeMode())
        {
            this.setToggleGenerativeModeFundV01();
            mTip+=", generative mode";
        }
        if (mDeepviewMode)
        {
            this.setToggleDeepviewModeV01();
            mTip+=", deepview mode";
        }
        mTip+=" off!";
        setTipUserV01(mTip+="\nInput is words only!");
    }

    /**
     * Only in the Online space. In this class the two filter flags differ only after
     * setTurnOnFilterInOnlineSearchV01 forced the filter on, so restoring here can only mean
     * switching it back off, hence the single icon change.
     */
    private void setReupdateFilterModeInNonchatModeV01()
    {
        if (mss.getCurSearchSpace().equals("Online"))
        {
            if (mFilterMode != mPrevFilterMode)
            {
                mFilterMode = mPrevFilterMode;
                if (!mFilterMode)
                {
                    mivToggleNofilterMode.setImageResource(R.drawable.ic_filter002);
                }
            }
        }
    }

    /**
     * Chat input is natural language, so autocomplete is switched off;
     * mLastStateOfFastSearchSwitch is kept so it can be restored later.
     */
    private void setUpdatingCorrModeInChatModeV01()
    {
        setTurnOffFastSearchV01();
        mivToggleChatMode.setImageResource(R.drawable.ic_chat001p02);
        mTip="Chat mode on, autocomplete off!\nInput is natural language.";
        setTipUserV01("Chat mode on, autocomplete off!\nInput is natural language.");
        setTurnOnFilterInOnlineSearchV01();
    }

    /**
     * In the Online space chat mode forces the filter on; only the local flag and icon change, not
     * the stored setting or mPrevFilterMode.
     */
    private void setTurnOnFilterInOnlineSearchV01()
    {
        if (mss.getCurSearchSpace().equals("Online"))
        {
            if (!mFilterMode)
            {
                mFilterMode = !mFilterMode;
                mivToggleNofilterMode.setImageResource(R.drawable.ic_filter001);
            }
        }
    }

    /**
     * Switches autocomplete off for this session and clears the candidate list and icon.
     */
    private void setTurnOffFastSearchV01()
    {
        mFastSearchSwitch = false;
        setCloseFastSearchV01();
    }

    private void setTipUserV03(String tip)
    {
        CAppUiDialogV01.setTipUserWithToastV01(tip, getContext(), true, true);
    }

    private void setTipUserV02(String tip)
    {
        CAppUiDialogV01.setTipUserWithToastV01(tip, getContext(), true, false);
    }

    private void setInitFullAiModeWidgetV01() {
        if (mss.getIfFullAiMode()) {
            mivToggleFullAiMode.setImageResource(R.drawable.ic_generative01);
        } else {
            mivToggleFullAiMode.setImageResource(R.drawable.ic_list01);
        }
    }

    /**
     * Loads deepview from the stored setting and sets the icon to match.
     */
    private void setInitDeepviewWidgetV01() {
        mDeepviewMode = mss.getIfDeepview();
        this.setUpdateFilterIconOnDeepviewV01(mDeepviewMode);
    }

    /**
     * Both filter flags start from the stored setting, so no forced state exists at startup.
     */
    private void setInitFilterWidgetV01() {
        mFilterMode = mPrevFilterMode = mss.getCandidateFilter();
        this.setUpdateFilterIconOnRespModeV01(mFilterMode);
    }

    private void setInitGenerativeWidgetV01() {
        this.setUpdateIconOnRespModeV01(mss.getIfGenerativeMode());
    }

    /**
     * The generative icon reflects the flag it is given, which may come from mss or from a fresh
     * setting reply.
     */
    private void setUpdateIconOnRespModeV01(boolean generative) {
        if (generative) {
            mivToggleGenerativeMode.setImageResource(R.drawable.ic_generative01);
        } else {
            mivToggleGenerativeMode.setImageResource(R.drawable.ic_list01);
        }
    }

    private void setUpdateFilterIconOnRespModeV01(boolean ifFilterOn) {
        if (ifFilterOn) {
            mivToggleNofilterMode.setImageResource(R.drawable.ic_filter001);
        } else {
            mivToggleNofilterMode.setImageResource(R.drawable.ic_filter002);
        }
    }

    private void setUpdateFilterIconOnDeepviewV01(boolean ifdv) {
        if (ifdv) {
            mivToggleDeepviewMode.setImageResource(R.drawable.ic_deepview_002);
        } else {
            mivToggleDeepviewMode.setImageResource(R.drawable.ic_deepview_001);
        }
    }

    /**
     * AIG always runs in chat mode, so the setting is forced before the icon is picked.
     */
    private void setInitChatWidgetV01() {
        if (mss.getCurSearchSpace().equals("AIG"))
        {
            mss.setChatmode(true);
        }
        if (mss.getIfChatmode()) {
            mivToggleChatMode.setImageResource(R.drawable.ic_chat001p02);
        } else {
            mivToggleChatMode.setImageResource(R.drawable.ic_textmatch_01);
        }
    }


    /**
     * History icon starts gray (off) and switches between autocomplete and the history dropdown.
     */
    private void setSetupHistoryOptionV01() {
        mivHist = (ImageView)mView.findViewById(R.id.id_ssv01_ivShowStoreHist);
        this.setUpdateHistoryOpenIconV01();
        mivHist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setToggleHistoryV01();
            }
        });
    }


    /**
     * Opens the local search history screen.
     */
    private void setSetupHistorySrV01() {
        mivHistSr = mView.findViewById(R.id.id_ssv01_openhistory);
        mivHistSr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTriggerSearchHistoryLocalV10();
            }
        });
    }


    /**
     * Turning history on shows up to 5 recent searches in the dropdown; turning it off goes back
     * to normal autocomplete.
     */
    private void setToggleHistoryV01()
    {
        mbHistoryLoading = !mbHistoryLoading;
        if (mbHistoryLoading)
        {
            setApplyHistoryLoadingV01(5);
        }
        else
        {
            setCancelHistoryLoadingV01();
        }
    }

    /**
     * Restores autocomplete: empties the dropdown, resets the threshold to 2 characters, focuses
     * the input, grays the icon, restores the user's autocomplete choice and at once requests
     * candidates for the current text.
     */
    private void setCancelHistoryLoadingV01()
    {
        this.setClearActCandidatePopupV01();
        int nrOfChar = 2;
        this.setDefaultSettingOnActTv(nrOfChar);
        this.setFocusOnActV01();
        this.setUpdateHistoryOpenIconV01();
        String curin = mAutoCompleteTextView.getText().toString().trim();
        this.setRecoverFastSearchStateV01();
        setInitiateFastSearchOnContextV02(curin);
        setTipUserV01("History tip off!");

    }

    /**
     * Loads history into the dropdown. It stops when there is no setting or no history; in the
     * empty case the helper has already toasted before this tip is shown.
     */
    private void setApplyHistoryLoadingV01(int maxItem)
    {
        CAppCyteTraSearchSetting ss = this.getSearchSettingV01();
        if (ss == null)
        {
            return;
        }
        ArrayList<String> historyLocal = this.getSearchHistoryV01(ss);
        if (historyLocal == null)
        {
            setTipUserV01("No history found on current search space!");
            return;
        }
        // History is kept newest first, so the first maxItem entries are the most recent searches.
        String[] hi = this.getCandidatesOfActV01(maxItem, historyLocal);
        this.setLoadDataToRecvActV01(hi);
        this.setActTvToHistoryDropview();
        this.setUpdateUiOnActChangeV01();
    }


    /**
     * Restores autocomplete only when the user last had it on; if it was off, it stays off.
     */
    private void setRecoverFastSearchStateV01() {
        if (mLastStateOfFastSearchSwitch)
        {
            mFastSearchSwitch = mLastStateOfFastSearchSwitch;
            setUpdateSettingOnFastSearch();
            mivFastSearchToggle.setImageDrawable(getContext().getDrawable(R.drawable.ic_toggle_on));
            mivFastSearchToggle.setColorFilter(getResources().getColor(R.color.royalbluex1));
        }

    }


    private void setUpdateHistoryOpenIconV01() {
        mivHist.setColorFilter(getResources().getColor(R.color.gray001));
    }


    private void setFocusOnActV01() {
        mAutoCompleteTextView.requestFocus();
    }


    /**
     * Empties the adapter's candidate list in place, so the dropdown shows nothing until new data
     * arrives.
     */
    private void setClearActCandidatePopupV01() {
        mActAdapter.getAllCandidate().clear();
    }


    /**
     * History mode on: the icon turns blue and autocomplete is switched off while history fills
     * the dropdown.
     */
    private void setUpdateUiOnActChangeV01() {
        mivHist.setColorFilter(getResources().getColor(R.color.royalbluex1));
        setSpreadHistoryOnEffect();
        setTipUserV01("Autocomplete on history tip on!");
    }

    private void setLoadDataToRecvActV01(String[] hi)
    {
        this.setClearActCandidatePopupV01();
        mActAdapter.setAllCandidateV1(hi);
    }

    /**
     * Takes the first min(maxItem, size) entries: with 8 entries and maxItem 5 that is entries 0
     * to 4, with 3 entries all 3.
     */
    private String[] getCandidatesOfActV01(int maxItem, ArrayList<String> historyLocal)
    {
        int actual = maxItem;
        if (historyLocal.size() <= maxItem)
        {
            actual = historyLocal.size();
        }
        String[] arr = new String[actual];
        arr = historyLocal.subList(0, actual).toArray(arr);
        return arr;
    }



    /**
     * Returns null for an empty history after emptying the dropdown and showing a toast.
     */
    private ArrayList<String> getSearchHistoryV01(CAppCyteTraSearchSetting ss)
    {
        ArrayList<String> lsHistory = ss.getSearchHistory();

        if (lsHistory.size() == 0)
        {
            this.setClearActCandidatePopupV01();
            CAppUiDialogV01.setTipUserWithToastV01("No history record!", getContext(), true, false);
            return null;
        }
        return lsHistory;
    }


    /**
     * Reads the profile's search setting; a null setting gives a toast and null.
     */
    private CAppCyteTraSearchSetting getSearchSettingV01()
    {
        CAppCyteTraSearchSetting ss = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        if (ss == null)
        {
            CAppUiDialogV01.setTipUserWithToastV01("Failed to get history record!", getContext(), true, false);
            return null;
        }
        return ss;
    }


    /**
     * Autocomplete toggle works only in Public and Private. The initial state comes from the
     * stored tip flag; at startup only the icon colour is set, not its drawable.
     */
    private void setSetupFastSearchV01(Context c, CAppCyteTraSearchSetting ss)
    {
        mivFastSearchToggle=(ImageView)mView.findViewById(R.id.id_ssv01_bs_ivTipToggle);
        mivFastSearchToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSearchSpace().equals("AIG"))
                {
                    setTipUserV01("Currently autocomplete only applies to \nPublic and Private space");
                    return;
                }
                if (getSearchSpace().equals("Online"))
                {
                    setTipUserV01("Currently autocomplete only applies to \nPublic and Private space");
                    return;
                }
                mFastSearchSwitch = !mFastSearchSwitch;
                if (mFastSearchSwitch)
                {
                    mivFastSearchToggle.setImageDrawable(c.getDrawable(R.drawable.ic_toggle_on));
                    mivFastSearchToggle.setColorFilter(getResources().getColor(R.color.royalbluex1));
                    setTipUserV01("Autocomplete on!");
                }
                else
                {
                    setTipUserV01("Autocomplete off!");
                    setCloseSearchTipV01();
                }

                // Remembering the user's choice here is what setRecoverFastSearchStateV01 and the
                // history cancel path restore.
                mLastStateOfFastSearchSwitch = mFastSearchSwitch;
                setUpdateSettingOnFastSearch();
            }
        });
        mFastSearchSwitch = mLastStateOfFastSearchSwitch = ss.getIfTip();
        if (mFastSearchSwitch)
        {
            mivFastSearchToggle.setColorFilter(getResources().getColor(R.color.royalbluex1));
        }
        else
        {
            mivFastSearchToggle.setColorFilter(getResources().getColor(R.color.gray001));
        }
    }

    /**
     * Switches autocomplete off and shows a toast saying so.
     */
    private void setDisableAutocompleteV01()
    {
        mFastSearchSwitch = false;
        setCloseSearchTipV01();
    }

    private void setCloseSearchTipV01() {
        setCloseFastSearchV01();
        CAppUiDialogV01.setTipUserWithToastV01("autocomplete off", getContext(), true, false);
    }


    /**
     * Changes only the icon and the dropdown; callers set mFastSearchSwitch themselves.
     */
    private void setCloseFastSearchV01() {
        mivFastSearchToggle.setImageDrawable(getContext().getDrawable(R.drawable.ic_toggle_off));
        mivFastSearchToggle.setColorFilter(getResources().getColor(R.color.gray001));
        setClearActCandidatePopupV01();
    }


    /**
     * Key listener acting on key release: Enter starts the search and is consumed; Delete sets the
     * flag that pauses autocomplete and is consumed; any other key lifts the pause.
     */
    private void setSetupAutocompleteV01() {
        mAutoCompleteTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {

                    if (i == KeyEvent.KEYCODE_ENTER)
                    {
                        setTriggerSearchGo();
                        return true;
                    } else if (i == KeyEvent.KEYCODE_DEL) {
                        mAdaptTextChange = false;
                        return true;
                    } else {
                        mAdaptTextChange = true;
                    }
                }
                return false;
            }
        });
    }


    /**
     * Chat shortcuts: the icon also stores the go-to-chat-directly flag before switching, while
     * the text only switches.
     */
    private void setSetupChatStartV01() {
        ImageView iv = (ImageView) mView.findViewById(R.id.id_ssv01_simplechat);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting().setIfGoChatDirectly(true);
                setUpdateUserProfileData();
                setSwitchToChatStartV001();
            }
        });

        TextView tv = (TextView) mView.findViewById(R.id.id_ssv01_tvsimplechat001);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSwitchToChatStartV001();
            }
        });

    }

    /**
     * Opens the chat start screen. If the go-to-chat-directly flag was off it is set, saved and
     * sent to the server; a save failure is printed and the switch still happens.
     */
    private void setSwitchToChatStartV001() {
        this.setInstantiateMainInstV01();
        try {
            CAppCyteTraSearchSetting ss = mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting();
            if (!ss.getIfGoChatDirectly()) {
                ss.setIfGoChatDirectly(true);
                mInst.setUpdatingUserprofile();
                this.setNotifyServerSettingChangeV01();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        CFragmentChatStartV01 f = mInst.getFragmentChatStartV01();
        MainActivity actTmp = (MainActivity) getContext();
        CAppUiElementOperation.setSwitchFragmentV1(getContext(), f, actTmp.getCurFrag());
    }

    /**
     * Both the search card and its label start the same search.
     */
    private void setSetupSearchSetV01() {
        CardView cv = (CardView) mView.findViewById(R.id.id_ssv01_cvsearch);
        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTriggerSearchGo();
            }
        });
        mtvSearchStart = (TextView) mView.findViewById(R.id.id_ssv01_tv_search);
        mtvSearchStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTriggerSearchGo();
            }
        });
    }


    /**
     * Order matters: the widgets are found first, then mss and the shared focus object are loaded,
     * then the UI is filled from mss.
     */
    private void setSetupSearchSpaceSetV01() {
        setSetupKeyWidgetsOfSearchSpaceV01();
        setInitBackendSearchSpaceFocusV01();
        setInitUiSearchSpaceTopicFocusFrontendV01();
    }

    private void setSetupKeyWidgetsOfSearchSpaceV01() {
        this.setSetupPublicSsV01();
        this.setSetupPrivateSsV01();
        this.setSetupOnlineSsV01();
        this.setSetupAigSsV01();
        this.setSetupSocialSsV01();
        setSetupSearchSpaceHelpV01();
    }

    private void setSetupSearchSpaceHelpV01() {
        mivSearchSpaceTip = mView.findViewById(R.id.id_ssv01_tip_searchspace);
        mivSearchSpaceTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CFragmentDocSsV01 f = new CFragmentDocSsV01();
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), f, mInst.getCurFrag());
            }
        });
    }

    /**
     * Each tab updates the backend setting, then the UI, then shows a tip describing the mode.
     */
    private void setSetupOnlineSsV01() {
        mbtSsOnline = (Button) mView.findViewById(R.id.id_ssv01_tab_button_online);
        mbtSsOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSwitchToSpecificDataSpaceV05("Online");
                setTipUserV01("Online search/assistant mode");
            }
        });
    }

    private void setSetupPrivateSsV01() {
        mbtSsPrivate = (Button) mView.findViewById(R.id.id_ssv01_tab_button_private);
        mbtSsPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSwitchToSpecificDataSpaceV05("Private");
                setTipUserV01("Offline private search/assistant mode");
            }
        });
    }


    private void setSetupPublicSsV01() {
        mbtSsPublic = (Button) mView.findViewById(R.id.id_ssv01_tab_button_pub);
        mbtSsPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSwitchToSpecificDataSpaceV05("Public");
                setTipUserV01("Offline public search/assistant mode");
            }
        });
    }

    /**
     * The AIG tab also forces chat and generative modes on.
     */
    private void setSetupAigSsV01() {
        mbtSsAig = (Button) mView.findViewById(R.id.id_ssv01_tab_button_aig);
        mbtSsAig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSwitchToSpecificDataSpaceV05("AIG");
                setDefaultAigModeV01();
            }
        });
    }

    private void setSetupSocialSsV01() {

    }


    /**
     * Forces AIG defaults: chat on (which turns autocomplete off and may force the filter),
     * generative on, both saved and sent to the server. The final tip replaces the chat-mode tip
     * shown on the way.
     */
    private void setDefaultAigModeV01()
    {
        mss.setChatmode(true);
        setUpdatingCorrModeInChatModeV01();
        setSaveSettingOnChatmode();
        mss.setGenerativeMode(true);
        setUpdateSettingOnGenerativeMode();
        setNotifyServerSettingChangeV01();
        mivToggleChatMode.setImageResource(R.drawable.ic_chat001p02);
        mivToggleGenerativeMode.setImageResource(R.drawable.ic_generative01);
        setTipUserV01("Generative mode on!");
    }
    private void setSetupVoiceSearchV01() {

    }

    private void setSetupQrSearchV01() {

    }

    /**
     * Empties and hides the topic tip.
     */
    private void setInvisializeMiniTipUserV01()
    {
        setRootTipV01("");
        this.setInvisualizeTopicTipV01();
    }

    private void setInvisualizeTopicTipV01()
    {
        mtvMiniTipRoot.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows a coloured topic tip, finding the view first if needed; any failure is ignored.
     */
    private void setMiniTipUserV03(String tip, int iColor)
    {
        try
        {
            if (mtvMiniTipRoot == null)
            {
                setSetupTopicTipsv01();
            }
            setRootTipV01(tip);
            mtvMiniTipRoot.setTextSize(16);
            mtvMiniTipRoot.setTextColor(iColor);
            this.setVisualizeTopicTipV01();
            mivMiniTipRoot.setImageDrawable(getResources().getDrawable(R.drawable.ic_root01));

        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Shows a green topic tip with the root icon, doing nothing when the tip view is missing.
     */
    private void setMiniTipUserV02(String tip)
    {
        if (this.setUpdateRootTipsV01(tip))
        {
            return;
        }
        if (mivMiniTipRoot == null)
        {
            return;
        }
        Resources res = this.getResources();
        mivMiniTipRoot.setImageDrawable(res.getDrawable(R.drawable.ic_root01));
    }

    /**
     * Returns true when the tip view is missing, meaning nothing was updated; false after the tip
     * is shown.
     */
    private boolean setUpdateRootTipsV01(String tip)
    {
        if (mtvMiniTipRoot == null)
        {
            return true;
        }
        setRootTipV01(tip);
        mtvMiniTipRoot.setTextSize(16);
        mtvMiniTipRoot.setTextColor(getResources().getColor(R.color.Green4));
        this.setVisualizeTopicTipV01();

        return false;
    }

    private void setMiniTipUserV01(String tip)
    {
        setRootTipV01(tip);
        this.setVisualizeTopicTipV01();
    }

    private void setRootTipV01(String tip)
    {
        mtvMiniTipRoot.setText(tip);
    }

    /**
     * Tapping the focus text or its card opens the focus selector; the tip icon opens a help page
     * bundled in the app's assets.
     */
    private void setSetupFocusSetV01()
    {
        mtvCurFocusSet = (TextView)mView.findViewById(R.id.id_ssv01_tv_curFocus);
        mtvCurFocusSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                setSelectFocusV01();
            }
        });

        mcvCurFocusSet = (CardView)mView.findViewById(R.id.id_ssv01_cv_curFocus);
        mcvCurFocusSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectFocusV01();
            }
        });
        mivCurFocustip = mView.findViewById(R.id.id_ssv01_tip_focus);
        mivCurFocustip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CFragmentBrowseUrlV01 f01x = new CFragmentBrowseUrlV01();
                f01x.setCurUrl("file:///android_asset/html/DocContext.html");
                f01x.setContext(getContext());
                CAppUiElementOperation.setSwitchFragment(getContext(), f01x);
            }
        });
    }


    /**
     * Opens a URL in an external app only if one can handle it; otherwise a popup says no browser
     * was found.
     */
    private void setOpenUrlByBrowserV01(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (i.resolveActivity(getContext().getPackageManager()) != null)
        {
            startActivity(i);
        }
        else
        {
            nmsgob.setPopupTipMsgBoxV001("No browser found!", "No browser found to open the payment url", selfobj);
        }
    }

    /**
     * Opens the focus selector for the current space. Online, AIG and All use the general selector
     * at once. Public and Private run CAppUiAsyncProcessingV01 with this fragment as its IPfUiAct;
     * setExecAct then opens the data node selector.
     */
    private void setSelectFocusV01()
    {
        try {
            String strSpace = getSearchSpace();
            // An empty space means the setting could not be read (getSearchSpace returns "" on
            // failure).
            if (strSpace.length() == 0)
            {
                nmsgob.setPopupTipMsgBoxV001("Error!", "Data not found", this);
                return;
            }
            mCbSharedFullFocus.setSearchSpace(getSearchSpace());
            if (strSpace.equals("Online") || strSpace.equals("AIG") || strSpace.equals("All"))
            {
                CFragSelectGeneralFocusEntryV01 fEntryV01 = new CFragSelectGeneralFocusEntryV01();
                fEntryV01.setBaNodeSelected(mCbSharedFullFocus);
                CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(), fEntryV01, mCurFrag);
                return;
            }
            CAppUiAsyncProcessingV01 asyncproc = new CAppUiAsyncProcessingV01("CFragDataNodeSelectEntryV01", mPb, 0, 95);
            asyncproc.setAct(this);
            asyncproc.execute(new String[]{});
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void setSwitchToFocusSelectingV01(String strSs)
    {
        CFragDataNodeSelectEntryV01 fEntry = new CFragDataNodeSelectEntryV01();
        fEntry.setBaSearchWebsocket(((MainActivity)this.getContext()).getBaSearchWebsocket());
        fEntry.setSearchSpaceV01(strSs);
        fEntry.setBaNodeSelected(mCbSharedFullFocus);
        // The focus history seeds the selector with earlier choices for quick reuse.
        ArrayList<String> lrm = mss.getFocusHistory();
        setInitializeSelectorWithHistoryRecordV01(lrm, fEntry);
        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(), fEntry, mCurFrag);
    }

    /**
     * While history fills the dropdown, autocomplete is switched off and saved as off, but
     * mLastStateOfFastSearchSwitch keeps the user's choice for later.
     */
    private void setSpreadHistoryOnEffect() {
        mFastSearchSwitch = false;
        mivFastSearchToggle.setImageDrawable(getContext().getDrawable(R.drawable.ic_toggle_off));
        mivFastSearchToggle.setColorFilter(getResources().getColor(R.color.gray001));

        CAppUiDialogV01.setTipUserWithToastV01("autocomplete off", getContext(), true, false);
        setUpdateSettingOnFastSearch();
    }


    private void setUpdateSettingOnFullAiMode() {
        CAppCyteTraSearchSetting ss = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        if (ss == null) {
            ss = new CAppCyteTraSearchSetting();
        }
        ss.setFullAiMode(mFullAiMode);
        this.setUpdateUserProfileData();
    }

    /**
     * Highlights the tab for the space, then shows its topic tip.
     */
    private void setUpdateUiSearchSpaceTopicV01(String dataSpace) {
        this.setUpdateUiOnDataSpaceChangeV01(dataSpace);
        this.setUpdateUiOnTopicChangeV01(dataSpace);
    }

    private void setClearnUiV01() {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    /**
     * Oval path for the ring animation, centred horizontally on x = 0: with mlsSize[1] = 1080 and
     * density 3 the radius is 540 - 150 = 390, giving x from -390 to 390 and y from 0 to 333.
     */
    private Path setDefineAnimatorPath()
    {
        Path retPath = new Path();
        float density = Resources.getSystem().getDisplayMetrics().density;
        int curRadius = mlsSize[1] / 2 - (int)(50 * density);
        retPath.addOval(-1 * curRadius, 0, curRadius, (int)(111 * density), Path.Direction.CW);
        return retPath;
    }

    private CAppUiAnimateViewV1 setTriggerAnimatorPerRing(Path subPath, View[] lsRing) {
        CAppUiAnimateViewV1 aniHdl = new CAppUiAnimateViewV1();
        aniHdl.setContext(getContext());
        aniHdl.animate(lsRing, subPath, 33, 2, 200);
        return aniHdl;
    }

    /**
     * X hit test: from the label's left edge across the wider of icon and label; a label at x=100
     * with widths 80 and 120 covers 100..220.
     */
    private boolean getIftouchPosWithinXRangeV01(Pair<Float, Float> CurPos, int iIdxOfMember)
    {
        if (CurPos.first >= mlsControlView[1][iIdxOfMember].getX()
                && CurPos.first <= mlsControlView[1][iIdxOfMember].getX()
                    + Math.max(mlsControlView[0][iIdxOfMember].getWidth(), mlsControlView[1][iIdxOfMember].getWidth()))
        {
            return true;
        }
        return false;
    }

    /**
     * Y hit test: from the label's top down to the icon's bottom, since the labels sit 20 dp above
     * the icons; a label at y=500 over an icon at y=560, 60 px high, covers 500..620.
     */
    private boolean getIfTouchPosWithinYRangeV01(Pair<Float, Float> CurPos, int iIdxOfMember)
    {
        int iMin = (int) mlsControlView[1][iIdxOfMember].getY();
        int iMax = (int)(mlsControlView[0][iIdxOfMember].getY() + mlsControlView[0][iIdxOfMember].getHeight());
        int iPresentPos = (int)(CurPos.second + miScrolledOffset);
        if (iPresentPos >= iMin && iPresentPos <= iMax)
        {
            return true;
        }
        return false;
    }



    /**
     * Flips each row's animation switch.
     */
    private void setSwitchStateTextview()
    {
        for(CAppUiAnimateViewV1 item:mlsAnimateView)
        {
            if (item != null)
            {
                item.setAniSwitch(!item.getAniSwitch());
            }
        }
    }

    /**
     * Shows the tab and topic tip for mss's current space, then fills the focus display from the
     * newest history record.
     */
    private void setInitUiSearchSpaceTopicFocusFrontendV01()
    {
        String userSs = mss.getCurSearchSpace();
        this.setUpdateUiSearchSpaceToicsContextWidgetsV01(userSs);
        setUiPopulatingLastSearchFocusV01();
    }

    /**
     * Highlights the space's tab; AIG also shows the chat icon because chat is forced there. "All"
     * and unknown values change nothing.
     */
    private void setUpdateUiOnDataSpaceChangeV01(String dataSpace)
    {
        switch (dataSpace)
        {
            case "All":
                break;
            case "Public":
                setUiApplySearchSpaceV01(dataSpace, mbtSsPublic);
                break;
            case "Private":
                setUiApplySearchSpaceV01(dataSpace, mbtSsPrivate);
                break;
            case "Online":
                setUiApplySearchSpaceV01(dataSpace, mbtSsOnline);
                break;
            case "AIG":
                setUiApplySearchSpaceV01(dataSpace, mbtSsAig);
                mivToggleChatMode.setImageResource(R.drawable.ic_chat001p02);
                break;
        }
    }

    private void setUpdateUiSearchSpaceToicsContextWidgetsV01(String dataSpace)
    {
        this.setUpdateUiSearchSpaceWidgetsV01(dataSpace);
        this.setUpdateUiTopicContextWidgetsV01(dataSpace);
    }

    /**
     * Tab plus topic tip for the space; any other value, "All" included, hides the topic tip and
     * highlights Public.
     */
    private void setUpdateUiSearchSpaceWidgetsV01(String dataSpace)
    {
        String tip = "Infinite topics";
        switch (dataSpace)
        {
            case "Public":
                this.setUiApplySearchSpaceV01(dataSpace, mbtSsPublic);
                this.setShowPubTopicNumberV01();
                break;
            case "Private":
                this.setUiApplySearchSpaceV01(dataSpace, mbtSsPrivate);
                this.setShowPrivTopicNumberV01();
                break;
            case "Online":
                this.setUiApplySearchSpaceV01(dataSpace, mbtSsOnline);
                setMiniTipUserV02(tip);
                setVisualizeTopicTipV01();
                break;
            case "AIG":
                this.setUiApplySearchSpaceV01(dataSpace, mbtSsAig);
                tip = "High volume of topics";
                setMiniTipUserV02(tip);
                setVisualizeTopicTipV01();
                break;
            default:
                this.setUpdateAffiliatedUiComponentsV01();
                this.setUiApplySearchSpaceV01("Public", mbtSsPublic);
                break;
        }
    }

    /**
     * Resets all four tabs to the plain background, then highlights the given button; the
     * dataSpace argument is not read.
     */
    private void setUiApplySearchSpaceV01(String dataSpace, Button button)
    {
        this.setUiSsButtonToPlainV01();
        button.setBackground(getContext().getDrawable(R.drawable.custom_tablabel01));
    }

    private void setUiSsButtonToPlainV01()
    {
        mbtSsPublic.setBackground(getContext().getDrawable(R.drawable.custom_tablabel02));
        mbtSsPrivate.setBackground(getContext().getDrawable(R.drawable.custom_tablabel02));
        mbtSsOnline.setBackground(getContext().getDrawable(R.drawable.custom_tablabel02));
        mbtSsAig.setBackground(getContext().getDrawable(R.drawable.custom_tablabel02));
    }


    private void setSwitchToOnlineV01()
    {
        this.setSwitchToSpecificDataSpaceV01("Online");
        this.setTipUserV01("Online search mode");
    }

    /**
     * Public entry for switching space: backend first (space, focus restored from history, profile
     * saved), then the UI.
     */
    public void setSwitchToSpecificDataSpaceV05(String strDataSpace)
    {
        setUpdateBackendOfSssV01(strDataSpace);
        setUpdateUiSearchSpaceTopicV01(strDataSpace);
    }

    /**
     * Sets the space (AIG forces chat on), restores its newest focus from history and saves the
     * profile.
     */
    private void setUpdateBackendOfSssV01(String bkg)
    {
        mss.setCurSearchSpace(bkg);
        if (mss.getCurSearchSpace().equals("AIG"))
        {
            mss.setChatmode(true);
        }
        this.setUpdateSsFocusHistoryV01(bkg);
        this.setUpdateUserProfileData();
    }

    /**
     * Finds the newest history record for the space; with none, the focus is cleared. A record is
     * appended when there was none or it was not the newest, so the newest history entry always
     * describes the current space.
     */
    private void setUpdateSsFocusHistoryV01(String strBk)
    {
        ArrayList<String> lsFcHis = this.getHistoryOfFocusFromMemoryV01();
        int iIdx=-1;
        iIdx = setIdentifyFocusOnHistoryV01(strBk, lsFcHis);
        if (iIdx == -1)
        {
            mss.setCurFocus("");
        }
        // History ["Public:bio", "Online:"] and a switch to Public gives index 0, which is not the
        // last, so "Public:bio" is appended; switching to Online finds the last entry and appends
        // nothing.
        if (iIdx == -1 || iIdx != lsFcHis.size() - 1)
        {
            setUpdateSaveFocusHistoryV02();
        }
    }

    /**
     * Scans from newest to oldest for the first record of the space and, as a side effect, sets
     * mss's space and focus from it ("C" or empty becomes no focus). Returns its index, or -1.
     */
    private int setIdentifyFocusOnHistoryV01(String strBk, ArrayList<String> lsFcHis)
    {
        int iIdx=-1;
        for (int i = lsFcHis.size() - 1; i >=0; i--)
        {
            String strOldFc = lsFcHis.get(i);
            // The -1 limit keeps an empty trailing field, so "Private:" gives ["Private", ""] and
            // the focus check sees "".
            String[] mlsRec = strOldFc.split(":", -1);
            if (!mlsRec[0].equals(strBk))
            {
                continue;
            }
            String strFc = mlsRec[1];
            if (strFc.length() == 0 || strFc.equals("C"))
            {
                mss.setCurFocus("");
            }
            else
            {
                mss.setCurFocus(strFc);
            }
            mss.setCurSearchSpace(strBk);
            iIdx = i;
            break;
        }
        return iIdx;
    }

    /**
     * Appends the current space and focus to history and puts mss back into the profile without
     * saving; V01 below also saves.
     */
    private void setUpdateSaveFocusHistoryV02()
    {
        this.setUpdateGlobalFocusHistoryV01();
        this.setSaveSearchspaceFocusHistoryV02();
    }

    private void setUpdateSaveFocusHistoryV01()
    {
        this.setUpdateGlobalFocusHistoryV01();
        this.setSaveSearchspaceFocusHistoryV01();
    }

    /**
     * Switches space using the cached focus for it, then updates the tab and topic tip.
     */
    private void setSwitchToSpecificDataSpaceV01(String strBk)
    {
        this.setOperateCoreUiBackendDataV01(strBk);
        this.setUpdateUiSearchSpaceTopicV01(strBk);
    }




    private void setVisualizeTopicTipV01()
    {
        mtvMiniTipRoot.setVisibility(View.VISIBLE);
    }


    /**
     * Rebuilds the space's history entry from the cached focus, sets space and focus, updates the
     * shared object and cache, and stops with "Not set" when there is no focus.
     */
    private void setOperateCoreUiBackendDataV02(String strBk)
    {
        ArrayList<String> lsFcHis = getHistoryOfFocusFromMemoryV01();
        String strOldFc="", strFc="";
        strOldFc = setUpdateHistoryOfFocusFromCacheLegacyV01(strBk, strFc, lsFcHis);
        String[] mlsFc = setUpdateUiBackendOfFocusV02(strBk, strOldFc);
        if (setUpdateSharingFocusOnEmptyCaseV01(strBk, strOldFc))
        {
            return;
        }
        setUpdateFocusRelatedUiOnNewFocusV02(strBk, mlsFc);
    }

    /**
     * Loads the cached focus for the space into the shared object and display, then writes a
     * changed focus back to the global setting.
     */
    private void setOperateCoreUiBackendDataV01(String strBk)
    {
        setUpdateUiBackendOfSharingFocusV01(strBk);
        this.setSyncFocusDataAcrossAllV01();
    }

    private void setUpdateAffiliatedUiComponentsV01()
    {
        setInvisializeMiniTipUserV01();
    }


    /**
     * When getIfFocusNotNewV01 reports a change, the shared focus object is saved into the global
     * setting and history, and the cache entry for its space is updated.
     */
    private void setSyncFocusDataAcrossAllV01()
    {
        String strLastFcInCurSs="";
        strLastFcInCurSs = this.getLastFocusOfCurSsInCacheV01();
        if (!getIfFocusNotNewV01(strLastFcInCurSs))
        {
            String strSs = this.setSaveFocusBackendOnNewFocusFromSharedDataV01();
            this.setAddNewFocusToLastFocusCacheV01(mCbSharedFullFocus.getSearchSpace(), strLastFcInCurSs);
        }
    }

    /**
     * Cache value for mss's current space, passed through CPfBaseString.setStripV01.
     */
    private String getLastFocusOfCurSsInCacheV01()
    {
        String strM = mdcLastFocusDataSpace.get(mss.getCurSearchSpace());
        strM = CPfBaseString.setStripV01(strM);
        return strM;
    }

    private void setSwitchToPublicV02()
    {
        setSwitchToSpecificDataSpaceV01("Public");
    }

    private void setSwitchToPublicV01()
    {
        setUpdateUiBackendOfSharingFocusV01("Public");
        this.setUiApplySearchSpaceV01("Public", mbtSsPublic);
        this.setShowPubTopicNumberV01();
        this.setSyncFocusDataAcrossAllV01();
    }

    /**
     * Needs strSpace as a cache key, because the trimmed lookup runs directly on the map result.
     * No focus resets the shared object; otherwise the nodes are shared and displayed.
     */
    private void setUpdateUiBackendOfSharingFocusV01(String strSpace)
    {
        String strLastFc="";
        strLastFc = this.getLastFocusOfDataspaceV01(strSpace);
        if (this.setUpdateSharingFocusOnEmptyCaseV01(strSpace, strLastFc))
        {
            return;
        }
        this.setUpdateUiBackendOfSharingFocusInGeneralV01(strSpace, strLastFc);
    }

    /**
     * Shows the last node of the cached focus; nothing changes when the focus is not usable.
     */
    private void setUpdateUiBackendOfSharingFocusInGeneralV01(String strSpace, String strLastFc)
    {
        String[] mlsNode = setUpdateSharingFocusOnGeneralCaseExV01(strSpace, strLastFc);
        if (mlsNode == null)
        {
            return;
        }
        this.setUiFocusDispV00(mlsNode[mlsNode.length-1]);
        return;
    }

    /**
     * Joins space and focus as "space:focus" and splits the focus into nodes: "Public:bio cell"
     * gives ["bio", "cell"] with "cell" as the rear focus. Returns null when the pair is not
     * usable.
     */
    private String[] setUpdateSharingFocusOnGeneralCaseExV01(String strSpace, String strLastFc)
    {
        String strTmp = strSpace + ":" + strLastFc;
        // "All:" and "AIG:" are 4 characters and stop here; "Public:" passes this check but fails
        // the list check because of its empty focus.
        if (strTmp.length() <= 4)
        {
            return null;
        }
        String[] mlsFc = strTmp.split(":", -1);
        if (this.getIfFocusListInvalidV01(mlsFc))
        {
            return null;//not applicable
        }
        String[] mlsNode = mlsFc[mlsFc.length-1].split(" ", -1);
        this.setUpdateSharingFocusOnGeneralCaseV01(strSpace, mlsNode);
        return mlsNode;
    }

    /**
     * Fills the shared focus and display from the newest history record: "Private:bio cell" shares
     * ["bio", "cell"] and shows "cell". Records that fail the list check leave everything as it
     * was.
     */
    private void setUiPopulatingLastSearchFocusV01()
    {

        String strLastFc = getLastFocusV01();
        if (strLastFc == null)
        {
            return;
        }
        String[] mlsFc = strLastFc.split(":", -1);
        String strFs = mlsFc[mlsFc.length - 1];
        if (this.getIfFocusListInvalidV01(mlsFc))
        {
            return;
        }
        if (this.getIfRearFocusValidV01(strFs))
        {
            String[] nd = mlsFc[mlsFc.length-1].split(" ", -1);
            String strDispFs = nd[nd.length-1];
            mCbSharedFullFocus.setRearFocus(nd[nd.length-1]);
            mCbSharedFullFocus.setLsNodes(nd);
            this.setUiFocusDispV00(strDispFs);
        }
        else if(strFs.equals("C"))
        {
            setUpdateCurFocusSharingDataV01("");
        }
        else
        {
            return;//not applicable
        }
    }

    /**
     * Newest history record, or null when it has one character or fewer.
     */
    private String getLastFocusV01()
    {
        String strFc = mss.getLastFocusHistory();

        if (strFc.length() <= 1)
        {
            return null;
        }
        return strFc;
    }

    /**
     * Rejects an empty list, a single element other than "Online" or "All", and any element of one
     * character or fewer: ["Public", "bio"] and ["Online"] pass, ["Public", ""] and ["Public"]
     * fail.
     */
    private boolean getIfFocusListInvalidV01(String[] mlsFc)
    {
        boolean ifNoSuchElem = false;
        for(String strItem:mlsFc)
        {
            if (strItem.length() <= 1)
            {
                ifNoSuchElem = true;
                break;
            }
        }
        if (mlsFc.length == 0 || (mlsFc.length == 1
                && (!mlsFc[0].equals("Online") && !mlsFc[0].equals("All")))
                ||
                (mlsFc.length >= 1 && ifNoSuchElem)
        )
        {
            return true;//not applicable
        }
        return false;
    }

    /**
     * Shows the private topic count; a null root shows nothing.
     */
    private void setShowPrivTopicNumberV01()
    {
        this.setInstantiateMainInstV01();
        CAppBALayerDataDomainRoot privDataRoot = mInst.getPrivateDataDomainRoot();
        this.setPopulateTopicRootV01(privDataRoot);
    }

    /**
     * A non-empty root shows e.g. "12 Topic(s)" in green; an empty one shows a red "0 Topic in
     * data space".
     */
    private void setPopulateTopicRootV01(CAppBALayerDataDomainRoot privDataRoot)
    {
        if (privDataRoot != null)
        {
            int iPrivSize = privDataRoot.getRoot().size();
            if (iPrivSize > 0)
            {
                String tip = new Integer(iPrivSize).toString() + " Topic(s)";
                setMiniTipUserV02(tip);
            }
            else
            {
                String tip = "0 Topic in data space";
                setMiniTipUserV03(tip, getResources().getColor(R.color.Red));
            }
        }
    }

    /**
     * Shows the public topic count. A null root or list shows nothing; an empty list gets a red
     * tip about a possible connection issue.
     */
    private void setShowPubTopicNumberV01()
    {
        this.setInstantiateMainInstV01();
        CAppBALayerDataDomainRoot pubDataRoot = mInst.getPubDataDomainRoot();
        if (pubDataRoot == null)
        {
            return;
        }
        List<String> pubLsRoot = pubDataRoot.getRoot();
        if (pubLsRoot == null)
        {
            return;
        }
        int iPrivSize = pubLsRoot.size();
        if (iPrivSize > 0)
        {
            String tip = new Integer(iPrivSize).toString() + " Topic(s)";
            setMiniTipUserV02(tip);
        }
        else
        {
            String tip = "No focus found, may have a connection issue!";
            setMiniTipUserV03(tip, getResources().getColor(R.color.Red));
        }
    }

    private void setUpdateFocusRelatedUiOnNewFocusV02(String strBk, String[] mlsFc)
    {
        this.setUiFocusDispV00(mlsFc[mlsFc.length-1]);
        switch (strBk)
        {
            case "Public":
                this.setSwitchToSpecificDataSpaceV02(strBk);
                break;
            case "Online":
                this.setSwitchToSpecificDataSpaceV02(strBk);
                break;
            case "Private":
                this.setSwitchToSpecificDataSpaceV02(strBk);
                break;
            default:break;
        }
    }


    /**
     * Shows the focus, then switches to the named space through its own switch helper.
     */
    private void setUpdateFocusRelatedUiOnNewFocusV01(String strCurFs, String strUiBk)
    {
        this.setUiFocusDispV00(strCurFs);
        switch (strUiBk)
        {
            case "Public":
                this.setSwitchToPublicV02();
                break;
            case "Online":
                this.setSwitchToOnlineV01();
                break;
            case "Private":
                this.setSwitchToPrivateV02();
                break;
            default:break;
        }
    }

    /**
     * Splits the old focus into nodes ("bio cell" gives ["bio", "cell"], "" gives [""]), sets it
     * as the current space and focus, saves the profile, shares the nodes, and caches the focus
     * with "C" stored as "".
     */
    private String[] setUpdateUiBackendOfFocusV02(String strBk, String strOldFc)
    {
        String[] mlsFc = this.setFormListOfFocusFromStrV01(strOldFc);
        mss.setCurSearchSpace(strBk);
        this.setUpdateGlobalSettingOnFocusLevelTwoV01(strOldFc);
        this.setStoreSearchSettingV01();
        this.setUpdateSharingFocusOnGeneralCaseV01(strBk, mlsFc);
        if (strOldFc.equals("C"))
        {
            mdcLastFocusDataSpace.put(strBk, "");
        }
        else
        {
            mdcLastFocusDataSpace.put(strBk, strOldFc);
        }

        return mlsFc;
    }

    /**
     * Shortens long focus names for the small label: "neuroscience" shows as "neurosc..", while
     * "biology" (7 characters) is shown whole.
     */
    private void setUiFocusDispV01(String strCurFs)
    {
        if (strCurFs.length() > 7)
        {
            setUpdateUiFocusShowV01(strCurFs.substring(0, 7) + "..");
        }
        else
        {
            setUpdateUiFocusShowV01(strCurFs);
        }
    }

    private void setUpdateUiFocusShowV01(String strFc)
    {
        mtvCurFocusSet.setText(strFc);
    }

    /**
     * Topic tip for the space; "All" shows nothing and AIG is not handled here.
     */
    private void setUpdateUiTopicContextWidgetsV01(String dataSpace)
    {
        String tip = "Infinite topics";
        switch (dataSpace)
        {
            case "All":
                break;
            case "Public":
                this.setShowPubTopicNumberV01();
                break;
            case "Private":
                this.setShowPrivTopicNumberV01();
                break;
            case "Online":
                setMiniTipUserV02(tip);
                setVisualizeTopicTipV01();
                break;
        }
    }

    /**
     * The "Not set" text is also what setAssignKeySearchContextV01 checks for to send an empty
     * focus.
     */
    private void setUpdateUiFocusContextToInitStateV01()
    {
        setUiFocusDispV00("Not set");
    }

    private void setUiFocusDispV00(String strCurFs)
    {
        this.setUiFocusDispV01(strCurFs);
    }

    /**
     * Like setUpdateUiTopicContextWidgetsV01, but also covers AIG with its own tip.
     */
    private void setUpdateUiOnTopicChangeV01(String dataSpace)
    {
        String tip = "";
        switch (dataSpace)
        {
            case "All":
                break;
            case "Public":
                this.setShowPubTopicNumberV01();
                break;
            case "Private":
                this.setShowPrivTopicNumberV01();
                break;
            case "Online":
                tip = "Infinite Topics";
                setMiniTipUserV02(tip);
                setVisualizeTopicTipV01();
                break;
            case "AIG":
                tip = "High volume of topics";
                setMiniTipUserV02(tip);
                setVisualizeTopicTipV01();
                break;
        }
    }


    /**
     * Normalizes the input before searching and returns null, with a popup, when fewer than 2
     * characters remain.
     */
    private String setUpdateAutocompleteTextviewV01() {

        String txt = null;
        // In list mode every non-alphanumeric character becomes a space: "C++ code!" becomes "C
        // code" after trimming; chat mode keeps the text as typed.
        if (!mss.getIfChatmode())
        {
            txt = mAutoCompleteTextView.getText().toString();
            txt = txt.replaceAll("[^a-zA-Z0-9]", " ");
        }
        else
        {
            txt = mAutoCompleteTextView.getText().toString();
        }
        txt = txt.trim();
        if (txt.length() <= 1) {
            nmsgob.setPopupTipMsgBoxV001("Not available", "No valid input found, at least 2 characters or numbers only", this);
            return null;
        }

        // Writing the cleaned text back fires the TextWatcher, which may send an autocomplete
        // request for it.
        this.mAutoCompleteTextView.setText(txt);
        return txt;
    }


    /**
     * Builds the autocomplete view: the adapter starts with the empty mlsLrm, the dropdown needs 2
     * characters, the right-edge clear area is armed, and every text change goes to the fastsearch
     * gate.
     */
    private void setSetupAutocomplete(Context c) {
        mActAdapter = new CAppAutocompleteTvAdapterV2(c, R.layout.tvautocompleteelem, mlsLrm);

        mAutoCompleteTextView = (CAppUiAutoCompleteTextViewEx) mView.findViewById(R.id.id_ssv01_basearcheactv);
        int nrOfChar = 2;
        this.setDefaultSettingOnActTv(nrOfChar);
        mAutoCompleteTextView.setAdapter(mActAdapter);
        this.setSetupClearTouchV01();
        mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String txt = charSequence.toString();
                System.out.println("before: " + txt);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String txt = charSequence.toString();
                System.out.println("current: " + txt);
                // Every text change, including ones made in code such as paste or clear, passes
                // through the fastsearch gate.
                setInitiateFastSearchOnContextV02(txt);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int iLines = CAppUiEffectTextGeneralV01.setTextviewToMultilineV01(mAutoCompleteTextView);
                // Card height in raw pixels is 60 plus the value the multiline helper returns,
                // e.g. 3 gives 63; the layout is only updated when this changes.
                int iTarHei = 60 + iLines;
                if (iTarHei == miCurrentHeight)
                {
                    return;
                }
                miCurrentHeight = iTarHei;
                ViewGroup.LayoutParams lp = mcvActCardview.getLayoutParams();
                lp.height = miCurrentHeight;
                mcvActCardview.setLayoutParams(lp);
                System.out.println("after: " + editable.toString());
            }
        });
    }


    /**
     * A touch in the strip at the right edge, as wide as the remove icon plus the right padding,
     * clears the input: width 600, padding 20 and a 48 px icon clear on x > 532. Returning false
     * keeps normal text handling.
     */
    private void setSetupClearTouchV01() {
        Drawable d = getResources().getDrawable(R.drawable.ic_remove);
        mAutoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getX() > mAutoCompleteTextView.getWidth() - mAutoCompleteTextView.getPaddingRight() - d.getIntrinsicWidth()) {
                    mAutoCompleteTextView.setText("");
                }
                return false;
            }
        });
    }


    /**
     * A tap outside the buttons but inside the band (same 0.8 and 1.2 widening as onFling) flips
     * the ring animation.
     */
    private void setGoInDefaultWayOnTouchV01(MotionEvent motionEvent) {
        this.setInferContextOnClassView(mNrOfControlButton, mLayer);
        if (motionEvent.getY() >= classDetectionScope.first * 0.8 && motionEvent.getY() <= 1.2 * classDetectionScope.second)
        {
            setSwitchStateTextview();
        }
    }


    /**
     * Tapping the input card opens the soft keyboard for the autocomplete field.
     */
    private void setSpreadSoftkeyboard(Context c) {

        mcvActCardview = (CardView) mView.findViewById(R.id.id_ssv01_cvScope);
        mcvActCardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager imm =
                        (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.showSoftInput(mAutoCompleteTextView, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }


    /**
     * Hides the soft keyboard; a failure such as a null context after detaching is printed.
     */
    private void setHideInputKeyboardV01() {
        try {
            Context c = getContext();
            InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * IPfUiAct callback used by the async task started in setSelectFocusV01; it opens the data
     * node selector for the current space.
     */
    @Override
    public boolean setExecAct() {
        setSwitchToFocusSelectingV01(getSearchSpace());
        return false;
    }

    /**
     * Runs the action named by the tapped label; the strings must match those set in
     * setAddingTextviewLayerToControlV01. It flips the animation first and returns true in every
     * case.
     */
    private boolean setSparkTargetActionFromControlPanelV01(View view)
    {
        this.setSwitchStateTextview();
        System.out.println("Trigger function: " + ((TextView)view).getText().toString());
        switch (((TextView)view).getText().toString())
        {
            case "Master":
                this.setTriggerAtlEntryV01();
                break;
            case "Topics":
                this.setTriggerRootObsV1();
                break;
            case "History":
                this.setTriggerSearchHistoryCloudV01();
                break;
            default:break;
        }
        return true;
    }
    /**
     * First button whose Y range, then X range, contains the touch; buttons with a missing icon or
     * label are skipped, and -1 means no hit.
     */
    private int getTouchedWidgetFromControlPanelV01(Pair<Float, Float> TouchedPos)
    {
        int iIdx = -1;
        for(int i = 0; i < mNrOfControlButton; i++)
        {
            if (mlsControlView[0][i] == null || mlsControlView[1][i] == null) {
                continue;
            }
            if (getIfTouchPosWithinYRangeV01(TouchedPos, i))
            {
                if (getIftouchPosWithinXRangeV01(TouchedPos, i))
                {
                    return i;
                }
            }
        }
        return iIdx;
    }

    /**
     * Rebuilds classDetectionScope: the smallest top (top plus top margin) of all views and the
     * largest bottom, using text size for labels (row 1) and height for icons (row 0).
     */
    private void setInferContextOnClassView(int nrOfMember, int iLayer)
    {
        // Starting values: if every view is null the band stays (9999, 0), which no touch Y can
        // satisfy.
        float fMin = 9999, fMax = 0;
        for(int i=0;i<iLayer;i++)
        {
            for(int j=0;j<nrOfMember;j++)
            {
                if (mlsControlView[i][j] != null)
                {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)mlsControlView[i][j].getLayoutParams();
                    float y = mlsControlView[i][j].getTop();
                    float fY=y+lp.topMargin;
                    if (fY < fMin)
                    {
                        fMin = fY;
                    }
                    if (i==1)
                    {
                        if (fY + ((TextView)mlsControlView[i][j]).getTextSize() > fMax)
                        {
                            fMax = ((TextView)mlsControlView[i][j]).getTextSize() + fY;
                        }
                    }
                    else
                    {
                        if (fY + ((ImageView)mlsControlView[i][j]).getHeight() > fMax)
                        {
                            fMax = ((ImageView)mlsControlView[i][j]).getHeight() + fY;
                        }
                    }

                }
            }
        }
        classDetectionScope = new Pair<>(fMin, fMax);
    }

    /**
     * Adds the icons and labels to the root layout, cancels the previous animators and starts new
     * ones; the view array is allocated once and its slots overwritten on a rebuild.
     */
    private void setBuildControlPanelV1()
    {
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (mlsControlView == null)
        {
            mlsControlView =  new View[2][mNrOfControlButton];
        }

        ConstraintLayout layout = (ConstraintLayout) mView.findViewById(R.id.id_ssv01_frag_basearcher);

        // Ids are pre-incremented from this seed: the icons get 2940 to 2942 and the labels 2943
        // to 2945.
        int iTypeBtn = 2939;

        iTypeBtn = this.setAddingImageviewIconLayerToControlV01(density, iTypeBtn, layout);

        this.setAddingTextviewLayerToControlV01(density, iTypeBtn, layout);

        this.setInvalidateExistingAnimatedViewV01();

        this.setIgnoteAnimationOverAllLayersV01();
    }

    /**
     * Adds one clickable icon per button below the history icon, centred; it returns the last id
     * used so the labels continue from it.
     */
    private int setAddingImageviewIconLayerToControlV01(float density, int iTypeBtn, ConstraintLayout layout)
    {
        for (int i = 0; i < mNrOfControlButton; i++)
        {
            ImageView vwb = new ImageView(getContext());
            vwb.setId(++iTypeBtn);
            switch (i) {
                case 0:
                    vwb.setImageResource(R.drawable.ic_robotmaster);
                    vwb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setTriggerAtlEntryV01();
                        }
                    });
                    break;
                case 1:
                    vwb.setImageResource(R.drawable.ic_root02);
                    vwb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setTriggerRootObsV1();
                        }
                    });
                    break;
                case 2:
                    vwb.setImageResource(R.drawable.ic_queuecloud);
                    vwb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setTriggerSearchHistoryCloudV01();
                        }
                    });
                    break;
                default:vwb.setImageResource(R.drawable.ic_datamatrix);
                    break;
            }

            // All three icons get identical constraints, so they start at the same spot.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topToBottom = R.id.id_ssv01_ivShowStoreHist;
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.horizontalBias = 0.5f;
            // 290 / 3.5 is about 82.86 dp, so at density 2 the margin is 165 px; labels use 220 /
            // 3.5 (125 px at density 2), placing them 20 dp above the icons.
            lp.topMargin = (int)((float)290 / 3.5 * density);
            vwb.setLayoutParams(lp);
            layout.addView(vwb);
            mlsControlView[0][i] = vwb;
        }
        return iTypeBtn;
    }

    /**
     * Adds one label per button, centred under the history icon; the label text is what
     * setSparkTargetActionFromControlPanelV01 dispatches on.
     */
    private void setAddingTextviewLayerToControlV01(float density, int iTypeBtn, ConstraintLayout layout)
    {
        for (int i = 0; i < mNrOfControlButton; i++)
        {
            TextView icon = new TextView(this.getContext());
            icon.setId(++iTypeBtn);
            switch (i)
            {
                case 0:icon.setText("Master");break;
                case 1:icon.setText("Topics");break;
                case 2:icon.setText("History");break;
                default:icon.setText("Domains");
                    break;
            }
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topToBottom = R.id.id_ssv01_ivShowStoreHist;
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID ;
            lp.horizontalBias = 0.5f;
            lp.topMargin = (int)((float)220 / 3.5 * density);
            icon.setLayoutParams(lp);
            layout.addView(icon);
            mlsControlView[1][i] = icon;
        }
    }

    /**
     * Cancels both row animators left from an earlier build before new ones replace them.
     */
    private void setInvalidateExistingAnimatedViewV01() {
        if (mlsAnimateView != null)
        {
            for(int i=0;i<2;i++)
            {
                CAppUiAnimateViewV1 avhd = mlsAnimateView[i];
                if(avhd != null)
                {
                    avhd.setCancelAllViewsV1();
                }
            }
        }
    }

    /**
     * Starts one animator per row on the same oval path; the row 0 animator is told it drives
     * ImageViews.
     */
    private void setIgnoteAnimationOverAllLayersV01()
    {
        mlsAnimateView = new CAppUiAnimateViewV1[2];
        Path CurPath = this.setDefineAnimatorPath();
        // i is pre-incremented from -1, so it equals iRecItem: 0 for icons, then 1 for labels.
        for (int i = -1, iRecItem=0; iRecItem < 2; iRecItem++)
        {
            ++i;
            mlsAnimateView[i] = setTriggerAnimatorPerRing(CurPath, mlsControlView[i]);
            if (iRecItem==0)
            {
                this.mlsAnimateView[i].setViewType("ImageView");
            }
        }
    }

    /**
     * Popup asking the user to pick Public or Private first; the space argument is not read.
     */
    private void setTipNoAccessToDataInCurSearchSpaceV01(String strSs)
    {
        nmsgob.setPopupTipMsgBoxV001("Notification", mtip001, this);
    }

    /**
     * Tapping the topic tip or its leading text opens the topics screen for Public or Private.
     */
    private void setSetupTopicTipsv01()
    {
        mtvMiniTipRoot = (TextView)mView.findViewById(R.id.id_ssv01_tvCf_StatusDisp);
        mtvMiniTipRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTriggerRootObs();
            }
        });
        mTvTipRootLeader = (TextView)mView.findViewById(R.id.id_ssv01_tvTopicsInSpace);
        mTvTipRootLeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTriggerRootObs();
            }
        });

    }

    /**
     * Logs the message and also shows it as a toast.
     */
    private void setTipLogV01(String msg)
    {
        Log.d("Error", msg);
        CAppUiDialogV01.setTipUserWithToastV01(msg, getContext(), true, false);
    }

    /**
     * A threshold of 0 lets the dropdown open with no typed text, so the history entries show at
     * once.
     */
    private void setActTvToHistoryDropview() {
        int iNofChar = 0;
        this.setDefaultSettingOnActTv(iNofChar);
        mActAdapter.getFilter().filter(mAutoCompleteTextView.getText(), null);
        mAutoCompleteTextView.showDropDown();
        this.setFocusOnActV01();
    }

    private void setDefaultSettingOnActTv(int iNofChar) {
        mAutoCompleteTextView.setThreshold(iNofChar);
    }

    /**
     * While the outline is loading, the bar animates from 0 to 70 over 8000 ms and becomes
     * visible.
     */
    private  void setSetupProgressbarV01()
    {
        mPb = (ProgressBar)mView.findViewById(R.id.id_ssv01_pb01);
        mInst=(MainActivity) getActivity();
        if (mInst.getIfLoadingDataOutline())
        {
            mInst.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        selfobj.setAnimateProgressbarV01(miPbStart, miPbEnd, 8000);
                    }
                });
        }
    }

    /**
     * Linear animation of the bar's "progress" property; the bar is made visible as the animation
     * starts.
     */
    private void setAnimateProgressbarV01(int begin, int end, int time)
    {
        ObjectAnimator animator = ObjectAnimator.ofInt(mPb, "progress", begin, end);
        animator.setDuration(time);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();

            }
        });
        animator.start();
        setProgressbarVisibleV01();
    }

    private void setProgressbarVisibleV01()
    {
        mPb.setVisibility(View.VISIBLE);
    }
    private void setProgressbarInvisibleV01()
    {
        mPb.setVisibility(View.INVISIBLE);
    }

    /**
     * This fragment is the detector's listener, so the gesture callbacks above receive its events.
     */
    private void setSetupGuestureDetectorV01()
    {
        mGestureDetector = new GestureDetector(getContext(), this);
    }

    /**
     * The connection icon reflects the websocket; tapping it rechecks and, when disconnected,
     * tries to reconnect.
     */
    private void setSetupWsSocketConnectionV01(Context c)
    {
        mivConnectedIcon = mView.findViewById(R.id.id_ssv01_ivState);
        setInstantiateMainInstV01();
        mivConnectedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCheckWsConnectionContextV01();
            }
        });
        this.setUpdateCurWsConnectionContextV02(c);
    }

    /**
     * Re-reads the websocket from the activity, updates the icon and shows "Connected" or
     * "Connection lost".
     */
    private void setUpdateCurWsConnectionContextV02(Context c)
    {
        mBaSearchWebsocket = mInst.getBaSearchWebsocket();
        CAppUiStateController.setUpdateWsLinkState(c, mBaSearchWebsocket, mivConnectedIcon);
        if (mBaSearchWebsocket != null && mBaSearchWebsocket.getIfConnected())
        {
            setTipUserV01("Connected");
        }
        else
        {
            setTipConnectionLostV01();
        }
    }

    /**
     * Like the refresh above but with toasts; when disconnected it also asks the activity to
     * connect again.
     */
    private void setCheckWsConnectionContextV01()
    {
        mBaSearchWebsocket = mInst.getBaSearchWebsocket();
        CAppUiStateController.setUpdateWsLinkState(getContext(), mBaSearchWebsocket, mivConnectedIcon);
        if (mBaSearchWebsocket != null && mBaSearchWebsocket.getIfConnected())
        {
            CAppUiDialogV01.setTipUserWithToastV01("Connected", getContext(), true, false);
            setTipUserV01("Connected");
        }
        else
        {
            CAppUiDialogV01.setTipUserWithToastV01("Disconnected! Trying reconnect!", getContext(), true, false);
            setTipUserV01("Connection lost");
            mInst.setTryConnectWsServer();
        }
    }

    /**
     * Clears the listener only when a websocket was held; it clears it on the activity's current
     * websocket, which may be a newer one.
     */
    private void setUnregisterNetstateSubscriberV01()
    {
        if (mBaSearchWebsocket != null)
        {
            mBaSearchWebsocket = mInst.getBaSearchWebsocket();
            CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, null);
        }
    }

    /**
     * Stores the deepview flag in the profile's setting and saves the profile.
     */
    private void setUpdateSettingOnDeepviewV01()
    {
        CAppCyteTraSearchSetting ss = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        if (ss == null) {
            ss = new CAppCyteTraSearchSetting();
        }

        ss.setDeepview(mDeepviewMode);
        setUpdateUserProfileData();
    }

    private void setUpdateSettingOnFilterV01() {
        CAppCyteTraSearchSetting ss = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        if (ss == null) {
            ss = new CAppCyteTraSearchSetting();
        }
        ss.setCandidateFilter(mFilterMode);
        setUpdateUserProfileData();
    }

    private void setUpdateSettingOnGenerativeMode() {
        setUpdateUserProfileData();
    }

    private void setSaveSettingOnChatmode() {
        this.setUpdateUserProfileData();
    }


    /**
     * Stores the autocomplete flag as the setting's tip flag and saves the profile.
     */
    private void setUpdateSettingOnFastSearch()
    {
        CAppCyteTraSearchSetting ss = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        if (ss == null)
        {
            ss = new CAppCyteTraSearchSetting();
        }
        ss.setIfTip(mFastSearchSwitch);
        setUpdateUserProfileData();
    }

    /**
     * Records the focus in history and saves the profile.
     */
    private void setUpdateFocusBackendOnResetFocusV01(String strCurFocus)
    {
        this.setUpdateFocusHistoryV01(strCurFocus);
        this.setStoreSearchSettingV01();
    }

    /**
     * Appends "space:focus", or "space:" when the focus has one character or fewer ("x" gives
     * "Public:"), capped at the setting's maximum; the cache entry for the space is reset to "".
     */
    private void setUpdateFocusHistoryV01(String strCurFocus)
    {
        if (strCurFocus.length() > 1)
        {
            mss.setAddNewtoFocusHistory(mss.getCurSearchSpace() + ":" + strCurFocus, mss.getMaxFocusHistoryItem());
        }
        else
        {
            mss.setAddNewtoFocusHistory(mss.getCurSearchSpace() + ":", mss.getMaxFocusHistoryItem());
        }
        this.setAddNewFocusToLastFocusCacheV01(mss.getCurSearchSpace(), "");
    }

    /**
     * Puts mss back into the profile without saving it; V01 below also saves.
     */
    private void setStoreSearchSettingV02()
    {
        if (mUserProfile != null)
        {
            mUserProfile.getAppCyteTraUserSetting().setSearchSetting(mss);
        }
    }

    private void setStoreSearchSettingV01()
    {
        if (mUserProfile != null)
        {
            mUserProfile.getAppCyteTraUserSetting().setSearchSetting(mss);
            setUpdateUserProfileData();
        }
    }

    /**
     * Search flow: clean the input, require a connected websocket, require coins for chat mode,
     * hide the keyboard, record history, stop for a Private space with no topics, then open the
     * overview.
     */
    private void setTriggerSearchGo()
    {
        String txt = CPfBaseString.setStripV01(setUpdateAutocompleteTextviewV01());
        if (txt == null || txt.isEmpty()) {
            return;
        }
        if (!setValidateSearchConditionV01())
        {
            return;
        }

        // With 0 coins, chat mode is refused; list mode goes ahead whatever the balance.
        if (mUserProfile.getCoin() <= 0.00 && mss.getIfChatmode())
        {
            nmsgob.setPopupTipMsgBoxV001("Insufficient credit!", "Not have enough coin to continue, please top up your account in user center.", selfobj);
            return;
        }

        this.setClearnUiV01();
        this.setRecordCurrentSearchHistoryV01(txt);
        switch (mss.getCurSearchSpace())
        {
            case "Online":break;
            case "Public":break;
            // setValidatePrivateSpaceV01 returns true after showing the no-topic dialog, which
            // ends the search here.
            case "Private":
                if (this.setValidatePrivateSpaceV01())
                {
                    return;
                }
                break;
            case "AIG":break;
        }
        {
            this.setCurFragmentToSearchOverview(txt);
        }
    }

    /**
     * Moves the text to the front of search history: every equal entry is removed first, so ["a",
     * "b", "a"] and a search for "a" give ["a", "b"]. No length limit is applied here.
     */
    private void setRecordCurrentSearchHistoryV01(String txt)
    {
        CAppCyteTraSearchSetting ss = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        if (ss == null) {
            ss = new CAppCyteTraSearchSetting();
        }

        ArrayList<String> CurHistory = ss.getSearchHistory();

        int i = 0;
        // The index is not advanced after a removal because the next entry has shifted into the
        // same slot.
        while (i < CurHistory.size()) {
            String strRec = CurHistory.get(i);
            if (strRec.equals(txt)) {
                CurHistory.remove(i);
                continue;
            }
            i++;
        }
        CurHistory.add(0, txt);

        setUpdateUserProfileData();
    }

    /**
     * Reuses one overview fragment across searches, hands it the websocket, backend manager, key
     * daemon, Gson and search context, then switches to it; the returned fragment becomes
     * mCurFrag.
     */
    private void setCurFragmentToSearchOverview(String txt)
    {

        if (mCFragmentFullSearchOverviewV01 == null)
        {
            mCFragmentFullSearchOverviewV01 = new CFragmentFullSearchOverviewV01();
        }

        mCFragmentFullSearchOverviewV01.setBaSearchWebsocket(mBaSearchWebsocket);
        mCFragmentFullSearchOverviewV01.setIBaBackendManage(mIBaBackendManage);
        mCFragmentFullSearchOverviewV01.setBaKeyInputDaemon(mBaKeyInputDaemon);
        mCFragmentFullSearchOverviewV01.setGson(mGson);
        mCFragmentFullSearchOverviewV01.setFormalSearchRequest(true);
        this.setAssignKeySearchContextV01(txt);
        mCFragmentFullSearchOverviewV01.setCurSearchSpace(mss.getCurSearchSpace());
        mCurFrag = CAppUiElementOperation.setSwitchFragmentOfMainTabV11(getContext(), mCFragmentFullSearchOverviewV01, mCurFrag);
    }

    /**
     * Passes text, setting, space and chat mode; the focus is sent only when the label shows a
     * real focus, and "Not set" sends "".
     */
    private void setAssignKeySearchContextV01(String txt)
    {
        mCFragmentFullSearchOverviewV01.setCurin(txt);
        mCFragmentFullSearchOverviewV01.setSearchSetting(mss);
        mCFragmentFullSearchOverviewV01.setCurSearchSpace(getSearchSpace());
        String tx001 = "";
        tx001 = mtvCurFocusSet.getText().toString();
        if (tx001.length() > 0 && !tx001.contains("Not set"))
        {
            String tx002 = mss.getCurFocus();
            mCFragmentFullSearchOverviewV01.setFocus(tx002);
        }
        else
        {
            mCFragmentFullSearchOverviewV01.setFocus("");
        }
        mCFragmentFullSearchOverviewV01.setCurrentChatMode(mss.getIfChatmode());
    }

    /**
     * A missing or disconnected websocket stops the search with a popup.
     */
    private boolean setValidateSearchConditionV01() {
        if (mBaSearchWebsocket == null || !mBaSearchWebsocket.getIfConnected()) {
            nmsgob.setPopupTipMsgBoxV001("Focus confirmed", "No connection with server!", this);
            return false;
        }

        return true;
    }


    /**
     * Returns true, after offering to open the AI center, only when the private root exists and
     * has no topics; a null root lets the search proceed.
     */
    private boolean setValidatePrivateSpaceV01()
    {
        this.setInstantiateMainInstV01();
        CAppBALayerDataDomainRoot privateDataDomain = mInst.getPrivateDataDomainRoot();
        if (privateDataDomain != null && privateDataDomain.getRoot().size() == 0) {
            nmsgob = mInst.getMsgObj();
            // The dialog posts to this handler for its positive choice, which opens the atlas
            // entry fragment.
            Handler hdl = new Handler()
            {
                public void handleMessage(Message msg)
                {
                    MainActivity actTmp = ((MainActivity)getActivity());
                    CFragmentAtlEntryV001 fab = new CFragmentAtlEntryV001();
                    CAppUiElementOperation.setSwitchFragmentV1(getContext(), fab, actTmp.getCurFrag());
                }
            };
            nmsgob.setStrDefaultTipButtonText("Go to AI center ...");
            nmsgob.setStrDefaultTipButtonTextNeg("Later");
            nmsgob.getYesnoChoiceV001(getContext(), "No Topic", "No topic learned with AI in your search space!", hdl);
            return true;
        }
        return false;
    }

    /**
     * Makes sure a key-input daemon is running and hands it the text and the current request type.
     */
    private void setSendSearchRequest(String txt) {

        this.setCreateDaemonInstance();
        mBaKeyInputDaemon.setRequestSearchBuilder(selfobj);

        this.setUpdateRequestIn(txt);
    }

    private void setUpdateRequestIn(String txt) {
        mBaKeyInputDaemon.setLastIn(txt);
        mBaKeyInputDaemon.setRequestType(mCurSearchAction);
    }

    /**
     * A running, live daemon is reused; otherwise a new one is created and started, since an
     * AsyncTask can only be executed once. Returns whether a new daemon was started.
     */
    private boolean setCreateDaemonInstance() {
        if (mBaKeyInputDaemon != null
                && mBaKeyInputDaemon.getStatus() !=  AsyncTask.Status.FINISHED
                && mBaKeyInputDaemon.getIfLive())
        {
            return false;
        }
        else
        {
            mBaKeyInputDaemon = new CAppBAKeyInputDaemon();
        }
        mBaKeyInputDaemon.setRequestSearchBuilder(selfobj);
        mBaKeyInputDaemon.setBaSearchWebsocket(mBaSearchWebsocket);
        mBaKeyInputDaemon.execute("");
        return true;
    }


    /**
     * Turns "space:focus" history into selector entries: "C" becomes "", records whose last part
     * has one character are skipped. ["Public:bio", "Private:C", "Online:x"] gives ["bio", ""].
     * The selector list changes only when something was collected.
     */
    private void setInitializeSelectorWithHistoryRecordV01(ArrayList<String> lrm, CFragDataNodeSelectEntryV01 fs) {
        ArrayList<String> lsNodeInLrm = new ArrayList<>();

        for (String item : lrm) {
            String[] mlsOp = item.split(":", -1);
            if (mlsOp[1].equals("C")) {
                lsNodeInLrm.add("");
            } else {
                if (mlsOp[mlsOp.length - 1].length() == 1) {
                    continue;
                }
                lsNodeInLrm.add(mlsOp[1]);
            }
        }
        if (lsNodeInLrm.size() > 0) {
            fs.setlsLrm(lsNodeInLrm.toArray(new String[0]));
        }
        return;
    }


    /**
     * Sends the data-root request in new-message mode; when the send returns a request, its type
     * becomes mCurSearchAction.
     */
    private void setInitiateSearchContextUpdateV02(String curIn)
    {
        CAppBAWsMsgRequestClassV01 req = new CAppBAWsMsgRequestClassV01(curIn, "GetUserDataDomainRootV1", mHdlUpdateAcc, this, (MainActivity) getActivity());
        req.setMsgProcModeToNew();
        // The Tx daemon builds this packet with setComposeSearchRequst, which reads mCurSearchAction.
        mCurSearchAction = "GetUserDataDomainRootV1";
        CAppBAWsMsgReq reqSent = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(req);
        if (reqSent != null) {
            mCurSearchAction = reqSent.getRequestType();
        }
    }

    /**
     * Same request, but allowing a cached reply and using the V01 sender; the polling thread calls
     * this.
     */
    private void setInitiateSearchContextUpdateV01(String curIn)
    {
        CAppBAWsMsgRequestClassV01 req = new CAppBAWsMsgRequestClassV01(curIn, "GetUserDataDomainRootV1", mHdlUpdateAcc, this, (MainActivity) getActivity());
        req.setIfUseCacheToResp(true);
        // The Tx daemon builds this packet with setComposeSearchRequst, which reads mCurSearchAction.
        mCurSearchAction = "GetUserDataDomainRootV1";
        CAppBAWsMsgReq reqSent = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV01(req);
        if (reqSent != null) {
            mCurSearchAction = reqSent.getRequestType();
        }
    }


    /**
     * The setting request is sent once per activity session; later calls may only switch to chat.
     * The packet is built here, not through setComposeSearchRequst.
     */
    private void setInitiateSearchSettingUpdateV02(String curIn) {
        if (mInst.getIfSearchSettingRequested())
        {
            setConditionallySwitchToChatV01();
            return;
        }
        mInst.setIfSearchSettingRequested(true);
        CAppBAWsMsgRequestClassV01 req = new CAppBAWsMsgRequestClassV01(curIn, "GetUserSetting", mHdlUpdateAcc, this, (MainActivity) getActivity());
        req.setMsgProcModeToNew();
        req.setIfUseCallbackToBuildReqPacket(false);
        CAppBAWsMsgReq reqSent = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(req);
        if (reqSent != null) {
            mCurSearchAction = reqSent.getRequestType();
        }
    }

    /**
     * Right after login, a setting to go to chat directly opens the chat screen once; clearing the
     * login flag keeps it from happening again.
     */
    private boolean setConditionallySwitchToChatV01()
    {
        if (mInst.getIfInStartOfLogin())
        {
            if (mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting().getIfGoChatDirectly())
            {
                mInst.setIfInStartOfLogin(false);
                setSwitchToChatStartV001();
                return true;
            }
        }
        return false;
    }


    /**
     * Sends the JSON settings packet as a "setUserSetting" request.
     */
    private void setInitiateSearchSettingUpdateV03(String curIn)
    {
        CAppBAWsMsgRequestClassV01 req = new CAppBAWsMsgRequestClassV01(curIn, "setUserSetting", mHdlUpdateAcc, this, (MainActivity) getActivity());
        req.setMsgProcModeToNew();
        CAppBAWsMsgReq reqSent = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(req);
        if (reqSent != null) {
            mCurSearchAction = reqSent.getRequestType();
        }
    }


    /**
     * Built once and reused. Each reply arrives as JSON under the "key" entry, is parsed into
     * CAppBAPacketResp and dispatched by its type.
     */
    private void setBuildMsgRspHandlerV01() {
        if (mHdlUpdateAcc != null) {
            return;
        }
        mHdlUpdateAcc = new Handler() {
            public void handleMessage(Message msg) {
                String strInJson = msg.getData().getSerializable("key").toString();
                Type type = new TypeToken<CAppBAPacketResp>(){}.getType();
                CAppBAPacketResp resp = mGson.fromJson(strInJson, type);

                String strCmd = resp.mType;
                switch (strCmd)
                {
                    case "fastsearchv01":
                        setCbFastsearchResp(resp);
                        break;
                    // After a setting reply is applied the app may jump to chat; otherwise the
                    // login phase ends and the activity's last fragment-switch time is reset.
                    case "GetUserSetting":
                        setCbSearchSettingRespV01(resp);
                        if (setConditionallySwitchToChatV01())
                        {
                            return;
                        }
                        mInst.setIfInStartOfLogin(false);
                        mInst.setResetLastFragSwitchTsV01();
                        break;
                    // A data-root reply stops the polling and then triggers the settings request,
                    // so data roots arrive before settings.
                    case "GetUserDataDomainRootV1":
                        setCbSearchContextRespV01(resp);
                        setInitiateSearchSettingUpdateV02("");
                        break;
                    // Echo of a settings upload goes through the same handler, which ignores it
                    // once the gate is closed.
                    case "setUserSetting":
                        setCbSearchSettingRespV01(resp);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Queues a task carrying the request type, text, id and reply handler; the backend manager is
     * taken from the activity when missing, and a toast with false results if there is none.
     */
    private boolean setRegisterRequestInRxManagerV01(String strCurin, int iId) {
        CAppBATask taskReq = new CAppBATask(mCurSearchAction, strCurin, iId, mHdlUpdateAcc);
        if (mIBaBackendManage == null) {

            mIBaBackendManage = ((MainActivity) getActivity()).getBaBackendManager();
            if (mIBaBackendManage == null) {
                CAppUiDialogV01.setTipUserWithToastV01("Issue in data!", getContext(), true, false);
                return false;
            }
        }
        mIBaBackendManage.setAddElementToQueue(taskReq);
        return true;
    }

    /**
     * Replaces the dropdown with the returned candidates and filters them against the current
     * input; an empty list or one starting with "Failed to get data" leaves the dropdown
     * unchanged.
     */
    private void setCbFastsearchResp(CAppBAPacketResp resp) {
        ArrayList<String> lsCandidate = null;
        lsCandidate = resp.lsData.getLsCandidate();
        if (lsCandidate.size() == 0) {
            return;
        } else {
            if (lsCandidate.get(0).equals("Failed to get data")) {
                /*not provide any setting or message to the user*/
                return;
            }
        }
        String[] mlsNewCandidates = lsCandidate.toArray(new String[lsCandidate.size()]);
        mActAdapter.clear();
        mActAdapter.setAllCandidateV1(mlsNewCandidates);
        mActAdapter.getFilter().filter(mAutoCompleteTextView.getText(), null);
    }


    private void setCbFullsearchResp(CAppBAPacketResp resp)
    {
        resp.lsData1.getLsCandidate();
    }

    /**
     * Marking the context as updated first stops the polling thread before the reply is processed.
     */
    private void setCbSearchContextRespV01(CAppBAPacketResp resp)
    {
        setMarkDataContextUpdatedV01();
        setCbSearchContextResp(resp);
    }

    private void setMarkDataContextUpdatedV01()
    {
        mIfDataContextUpdated = true;
    }

    /**
     * Applies one settings reply: it is stored in the activity, merged into the local setting and
     * shown, then the gate is closed. Any exception is logged and leaves the gate open.
     */
    private void setCbSearchSettingRespV01(CAppBAPacketResp resp) {
        try {
            if (!mIfHandleSettingUpdate) {
                return;
            }
            if (resp.lsDataR != null)
            {
                mInst.setUserSettingV02(resp.lsDataR);
            }

            mBaMsgUserSettingV01 = resp.lsDataR.getUp();

            setInstantiateMainInstV01();
            CAppCyteTraSearchSetting ss = mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting();
            this.setUpdateBackendOnSearchSettingV01(ss);
            this.setUpdateUiOnSearchSettingV01(ss);
            mInst.setIfRequestUserSetting(false);
            mIfHandleSettingUpdate = false;

        } catch (Exception ex) {
            Log.d("Error", ex.toString());
        }
    }

    /**
     * Merges the server setting into the local one: lists are replaced when the local copy is
     * empty or shorter, and the scalar fields take the server values.
     */
    private void setUpdateBackendOnSearchSettingV01(CAppCyteTraSearchSetting ss) throws IOException {
        // Search history is replaced only when the local list is empty or strictly shorter: local
        // 3 and server 5 replaces, local 3 and server 3 keeps.
        if (ss.getSearchHistory().size() == 0 || ss.getSearchHistory().size() < mBaMsgUserSettingV01.getSearchHistory().size()) {
            ss.setSearchHistory(mBaMsgUserSettingV01.getSearchHistory());
        }

        // Focus history uses <=, so equal lengths take the server copy: local 3 and server 3
        // replaces.
        if (ss.getFocusHistory().size() == 0 || ss.getFocusHistory().size() <= mBaMsgUserSettingV01.getFocusHistory().size()) {
            ss.setFocusHistory(mBaMsgUserSettingV01.getFocusHistory());
        }

        ss.setCurFocus(mBaMsgUserSettingV01.getFocus());
        // "chat" and "gen" are the same strings setNotifyServerSettingChangeV01 sends; any other
        // value turns the mode off.
        ss.setChatmode(mBaMsgUserSettingV01.getChatMode().equals("chat"));
        ss.setGenerativeMode(mBaMsgUserSettingV01.getGenerativeMode().equals("gen"));
        ss.setOnlineDepth(mBaMsgUserSettingV01.getOnlineDepth());
        ss.setModel(mBaMsgUserSettingV01.getModel());
        ss.setTruthLevel(mBaMsgUserSettingV01.getTemperature());
        ss.setGenerator(mBaMsgUserSettingV01.getGenerator());
        // When the local go-to-chat flag is unset it takes the server's value; otherwise the local
        // value is uploaded to the server.
        if (ss.getIfGoChatDirectly() == null)
        {
            ss.setIfGoChatDirectly(mBaMsgUserSettingV01.getIfGoChatDirectly());
        }
        else
        {
            mInst.setIfUploadSettingToCloud(true);
            setUploadSettingOnRequestV01();
        }

        mInst.setUpdatingUserprofile();
    }

    /**
     * Refreshes the chat icon, the space widgets and the generative icon.
     */
    private void setUpdateUiOnSearchSettingV01(CAppCyteTraSearchSetting ss)
    {
        this.setInitChatWidgetV01();
        this.setUpdateUiSearchSpaceToicsContextWidgetsV01(mss.getCurSearchSpace());
        this.setUpdateIconOnRespModeV01(ss.getIfGenerativeMode());

    }

    /**
     * Stores the public and private roots when each has a domain. Only when both are present are
     * the topic widgets refreshed and the loading flag cleared. Returns false, with a failure tip,
     * on any exception.
     */
    private boolean setCbSearchContextResp(CAppBAPacketResp resp) {

        try
        {
            mTvTip.setText("data retrieved");
            setProgressbarInvisibleV01();
            mBaLayerDataDomainRootV01 = resp.lsDataB.getUp();
            setInstantiateMainInstV01();
            {
                CAppBALayerDataDomainRoot pubdata = mBaLayerDataDomainRootV01.getPubdata();
                if (pubdata != null)
                {
                    if (pubdata.getDomain() != null)
                    {
                        mInst.setPubDataDomainRoot(pubdata);
                    }
                }
                CAppBALayerDataDomainRoot privdata = mBaLayerDataDomainRootV01.getPrivdata();
                if (privdata != null)
                {
                    if (privdata.getDomain() != null)
                    {
                        mInst.setPrivateDataDomainRoot(privdata);
                    }
                }
                if (pubdata != null && privdata != null)
                {
                    this.setUpdateUiSearchSpaceToicsContextWidgetsV01(mss.getCurSearchSpace());
                    mInst.setIfLoadingDataOutline(false);
                }

            }
            mTvTip.setText("data loaded");
            setProgressbarInvisibleV01();

        }
        catch (Exception ex)
        {
            mTvTip.setText("failed to load data");
            setProgressbarInvisibleV01();
            return false;
        }

        return true;
    }





    /**
     * Fills mInst from the activity only when missing.
     */
    private void setInstantiateMainInstV01()
    {
        if (mInst == null)
        {
            mInst = (MainActivity)getActivity();
        }
    }

    private void setSendCurrentUserinputToServer(CharSequence newText) {
        mBaSearchWebsocket.send(newText.toString());
    }


    /**
     * Returns true when txt differs from mLastIn.
     */
    private boolean getIfCurrentInputNochangeFromLastV01(String txt)
    {
        if (mLastIn.equals(txt))
        {
            return false;
        }

        return true;
    }

    /**
     * Takes and registers the websocket when none is held. Returns true only when it is connected;
     * otherwise a toast explains why.
     */
    private boolean getIfInConnectionV01()
    {
        if (mBaSearchWebsocket == null) {
            mBaSearchWebsocket = ((MainActivity) getActivity()).getBaSearchWebsocket();
            if (mBaSearchWebsocket == null) {
                CAppUiDialogV01.setTipUserWithToastV01("No connection!", getContext(), true, false);
                return false;
            }
            {
                CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, this);
            }
        }
        if (mBaSearchWebsocket != null && mBaSearchWebsocket.getIfConnected())
        {
            return true;
        }
        CAppUiDialogV01.setTipUserWithToastV01("Not connected!", getContext(), true, false);
        return false;
    }

    /**
     * Requires at least 2 characters and no pending Delete pause.
     */
    private boolean getIfMeetMinimumInputReqV01(String curIn)
    {
        if (curIn.length() < 2 || !mAdaptTextChange)
        {
            return false;
        }
        return true;
    }

    /**
     * Path used by the TextWatcher and history cancel: the request goes through the activity's
     * message queue.
     */
    private void setInitiateFastSearchOnContextV02(String txt)
    {
        if (!getIfConditionMetInFastSearchV01(txt))
        {
            return;
        }
        setInitiateFastSearchRequestV02(txt);
    }

    /**
     * Reuse mode with a 60000 ms (60 s) interval; the request asks for no cached reply, so the Tx
     * daemon sends each one.
     */
    private void setInitiateFastSearchRequestV02(String txt)
    {
        CAppBAWsMsgReq req = new CAppBAWsMsgReq(txt, "fastsearchv01", mHdlUpdateAcc);
        req.setIfUseCbToBuildReq(true);
        req.setRequestSearchBuilder(this);
        req.setMsgProcModeToReuse();
        req.setMinIntervalOfReuseCache(60000);
        // Sets the type that setComposeSearchRequst reads when the queue calls back to build this
        // packet.
        mCurSearchAction = req.getRequestType();
        setInstantiateMainInstV01();
        mInst.setCreateNewMsgRequest(req);
    }

    private void setInitiateFastSearchOnContextV01(String txt)
    {
        if (!getIfConditionMetInFastSearchV01(txt))
        {
            return;
        }
        setInitiateFastSearchRequestV01(txt);
    }

    /**
     * Path through the key-input daemon; unlike the V02 path it records mLastIn.
     */
    private void setInitiateFastSearchRequestV01(String strLastIn)
    {
        mCurSearchAction = "fastsearchv01";
        mLastIn = strLastIn;
        setSendSearchRequest(strLastIn);
    }

    /**
     * Checks in order: autocomplete on, space known, not AIG or Online, input length and Delete
     * pause, connection (may toast), and text changed since the last send.
     */
    private boolean getIfConditionMetInFastSearchV01(String txt)
    {
        if (!mFastSearchSwitch)
        {
            return false;
        }
        String strCurBackspace = mss.getCurSearchSpace();
        if (strCurBackspace == null)
        {
            return false;
        }
        switch (strCurBackspace)
        {
            case "AIG":
                return false;
            case "Online":
                return false;
            default:break;
        }

        if (!getIfMeetMinimumInputReqV01(txt))
        {
            return false;
        }
        if (!getIfInConnectionV01())
        {
            return false;
        }
        if (!getIfCurrentInputNochangeFromLastV01(txt))
        {
            return false;
        }
        return true;
    }


    /**
     * Builds the settings packet from the profile's setting: depth and truth level as strings,
     * chat as "chat" or "S", generative as "gen" or "S", plus space, focus, generator and the
     * go-to-chat flag, and sends it as JSON.
     */
    private void setNotifyServerSettingChangeV01() {

        CAppCyteTraSearchSetting ss = mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting();

        CAppBASearchSettingUpdateReqV01 objReq = new CAppBASearchSettingUpdateReqV01(
                new Integer(ss.getOnlineDepth()).toString(),
                new Double(ss.getTruthLevel()).toString(),
                "dummy", "dummy",
                ss.getCurSearchSpace(), ss.getCurFocus(),
                ss.getIfChatmode() ? "chat":"S",
                ss.getIfGenerativeMode() ? "gen":"S",
                ss.getGenerator()
        );
        objReq.setIfGoChatDirectly(ss.getIfGoChatDirectly());
        String strJson = mGson.toJson(objReq);
        mCurSearchAction = "setUserSetting";
        this.setInitiateSearchSettingUpdateV03(strJson);
    }

    /**
     * On Android S and later a relogin check is handed to CAppUiElementOperation with a 300 delay;
     * on older versions the daemon is revived and the listener registered again.
     */
    @Override
    public void onResume()
    {
        Context context = getContext();
        if (mInst == null) {
            mInst = (MainActivity) getActivity();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            CAppReloginTriggerParam args;
            args = new CAppReloginTriggerParam(context, 300, mInst, mBaSearchWebsocket, selfobj);
            CAppUiElementOperation.setTriggerReloginFromWakeupV01(args);
        }
        else
        {
            if (mBaKeyInputDaemon != null) {
                mBaKeyInputDaemon.setThreadLive(true);
            }
            if (mBaSearchWebsocket != null) {
                CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, this);
            }
        }
        Log.d("special", "app resumes now");
        super.onResume();
    }

    /**
     * After iDelay ms, a missing or disconnected websocket leads to automatic login; the state
     * flag is set and the callback detached first, so this fragment does not also react to the
     * change.
     */
    private void setTriggerReloginFromWakeupV01(Context context, int iDelay)
    {
        Handler h = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mBaSearchWebsocket == null || !mBaSearchWebsocket.getIfConnected()) {
                        mIfNetStateKnow = true;
                        if (mBaSearchWebsocket != null) {
                            mBaSearchWebsocket.setNetCb(null);
                        }
                        mInst.setIfAutomaticLogin(true);
                        mInst.setSwitchToLogin010V01();
                    }
                }
                catch(Exception ex)
                {
                    Log.d("Error", String.valueOf(ex.getMessage()));
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        h.postDelayed(r, iDelay);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * Clears the listener and stops background work. On Android S and later, leaving for another
     * app also resets the user state and disconnects the websocket.
     */
    @Override
    public void onStop()
    {
        setUnregisterNetstateSubscriberV01();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            if (this.getIfSwitchToOtherApp())
            {
                mInst.setResetUserstateV01();
                mBaSearchWebsocket.setDisconnectServer();
                this.setIfSwitchToOtherApp(false);
            }

            setSettleBgWorkerV01();
        }
        else
        {
            setSettleBgWorkerV01();
        }
        CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, null);
        Log.d("special", "app resumes now");
        super.onStop();
    }
    /**
     * Stops listening for network changes while the screen is paused.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        setUnregisterNetstateSubscriberV01();
    }
    /**
     * Stops the daemon, the net callback and the polling before the view goes away.
     */
    @Override
    public void onDestroyView()
    {
        setSettleBgWorkerV01();
        super.onDestroyView();
    }

    /**
     * Stops the daemon thread, detaches the network callback from the websocket and ends data
     * polling.
     */
    private void setSettleBgWorkerV01()
    {
        if (mBaKeyInputDaemon != null)
        {
            mBaKeyInputDaemon.setThreadLive(false);
        }
        if (mBaSearchWebsocket != null) {
            mBaSearchWebsocket.setNetCb(null);
        }
        setMarkDataUpdThreadEndV01();
    }


    /**
     * Setting mIfDataContextUpdated to true alone makes setInitiateSingleSearchcontextReqExV01
     * refuse, so the polling thread stops at its next check.
     */
    private void setMarkDataUpdThreadEndV01()
    {
        mIfDataContextUpdated = true;
        miNrOfDataContextRequested = 5;
    }


    /**
     * The shared focus space must be a key of the configuration's supported-space map.
     */
    private boolean getIfSearchspaceOfShareObjValidV01()
    {
        String strSs = mCbSharedFullFocus.getSearchSpace();
        if (!CAppBAConfiguration.getSupportedSearchSpaceV02().containsKey(strSs))
        {
            return false;
        }

        return true;
    }

    /**
     * Makes sure the shared focus object exists, then fills the per-space cache from history.
     */
    private void setHandlFocusInRevisitingV02()
    {
        this.setInitSharedFocusObjV01();
        this.setLoadToCachMostRecentFocusInDataspaceV01();
    }

    private void setInitSharedFocusObjV01()
    {
        if (mCbSharedFullFocus == null)
        {
            mCbSharedFullFocus = new CAppBANodeSelected();
        }
    }

    /**
     * Same as V02, but first resets the cache keys for every supported space, so only those spaces
     * are filled.
     */
    private void setHandlFocusInRevisitingV01()
    {
        this.setInitSharedFocusObjV01();
        this.setResetLastFocusInSearchSpaceInCacheV01();
        this.setLoadToCachMostRecentFocusInDataspaceV01();
    }

    /**
     * Loads mss from the profile; when the profile has none, a new setting is created and attached
     * to the profile.
     */
    public void setLoadSearchSpaceSettingV01()
    {
        if (mss == null)
        {
            setMssV01(getSearchSettingV01());
            if(mss == null)
            {
                setMssV01(new CAppCyteTraSearchSetting());
                mUserProfile.getAppCyteTraUserSetting().setSearchSetting(mss);
            }
        }
    }

    /**
     * Prepares focus state: shared object, mss (with a tip on failure), current space and focus
     * from the newest history record, then that record is appended again and the profile saved.
     */
    private void setInitAdvDataV01()
    {
        this.setInitSharedFocusObjV01();
        if (!setLoadSearchSettingV01())
        {
            this.setTipLogV01("Failed to load search setting");
            return;
        }
        this.getLastFocusFromHistoryV01();
        this.setUpdateSaveFocusHistoryV01();
    }

    private void setInitBackendSearchSpaceFocusV01()
    {
        this.setLoadSearchSpaceSettingV01();
        this.setInitSharedFocusObjV01();
    }

    /**
     * Loads mss lazily from the profile, also fetching the profile when needed; returns whether a
     * setting is available.
     */
    private boolean setLoadSearchSettingV01()
    {
        if (mss == null)
        {
            try
            {
                if (mUserProfile == null)
                {
                    mUserProfile = ((MainActivity)getActivity()).getUserProfile();
                }
                setMssV01(mUserProfile.getAppCyteTraUserSetting().getSearchSetting());
                if (mss == null)
                {
                    Log.d("Data Error", "No search space specified!");
                    return false;
                }
                return true;
            }
            catch (Exception ex)
            {
                System.out.println(ex.toString());
            }
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Needs mUserProfile set, since the log reads its search setting; the two hash codes show
     * whether mss and the profile share one object (0 for a missing setting).
     */
    private void setMssV01(CAppCyteTraSearchSetting ss)
    {
        mss = ss;
        Log.d("mss adderss", "mss local:" + Objects.hashCode(mss) + "\nmss core: " + Objects.hashCode(mUserProfile.getAppCyteTraUserSetting().getSearchSetting()));
    }

    /**
     * With no history the space starts as "Online" with no focus; otherwise the newest record such
     * as "Private:bio" gives space "Private" and focus "bio".
     */
    private void getLastFocusFromHistoryV01()
    {
        String strHtLastAc = "";
        ArrayList<String> lrm = mss.getFocusHistory();
        if (lrm.size() == 0)
        {
            mss.setCurSearchSpace("Online");
            mss.setCurFocus("");
        }
        else
        {
            strHtLastAc = lrm.get(lrm.size() - 1);
            String[] in = strHtLastAc.split(":", -1);
            mss.setCurSearchSpace(in[0]);
            mss.setCurFocus(in[1]);
        }
    }

    private void setInitAdvData()
    {
        this.setHandlFocusInRevisitingV01();
    }

    /**
     * Turns the local list of supported spaces into a map used only for key lookups.
     */
    private HashMap<String, String> getSupportedSearchSpaceV02()
    {
        String[] ls = this.getSupportedSearchSpaceV01();
        HashMap<String, String> mdcSearchSpaceSetSupported = new HashMap<>();
        for (String item:ls)
        {
            mdcSearchSpaceSetSupported.put(item, "");
        }
        return mdcSearchSpaceSetSupported;
    }

    private String[] getSupportedSearchSpaceV01()
    {
        String[] ls = {"Public", "Private", "Online", "All"};
        return ls;
    }

    /**
     * Creates an empty cache entry for Public, Private, Online and All;
     * setLoadFocusHistoryToCacheV01 fills only spaces that already have a key.
     */
    private void setResetLastFocusInSearchSpaceInCacheV01()
    {
        String[] ls = this.getSupportedSearchSpaceV01();
        for (String item:ls)
        {
            this.setAddNewFocusToLastFocusCacheV01(item, "");
        }
    }

    /**
     * Fills the cache from history once mss can be loaded; otherwise it shows a tip.
     */
    private void setLoadToCachMostRecentFocusInDataspaceV01()
    {
        if (!setLoadSearchSettingV01())
        {
            this.setTipLogV01("Failed to load search setting");
            return;
        }
        setLoadFocusHistoryToCacheV01();
    }

    /**
     * Walks history from newest to oldest and caches the newest usable focus per known space.
     * ["Public:bio", "Private:C", "Public:cell"] gives Public "cell" and Private "", and the older
     * Public record is skipped.
     */
    private void setLoadFocusHistoryToCacheV01()
    {
        ArrayList<String> lsFcHistory = mss.getFocusHistory();
        HashMap<String, Boolean> cacheForUpdated = new HashMap<>();
        int iVisited = 0;
        for(int i = lsFcHistory.size() - 1; i >= 0; i--)
        {
            String strItem = lsFcHistory.get(i);
            // A record of one character or fewer ends the walk, not just this record.
            if (strItem.length() <= 1)
            {
                break;
            }
            String[] mlsRec = strItem.split(":", -1);
            if (mlsRec.length <= 1)
            {
                continue;
            }
            if (mlsRec[0].length() <= 1)
            {
                continue;
            }
            // Only spaces already in the cache are filled; unknown spaces are ignored.
            if (!this.mdcLastFocusDataSpace.containsKey(mlsRec[0]))
            {
                continue;
            }
            if (cacheForUpdated.containsKey(mlsRec[0]))
            {
                continue;//latest value already updated
            }
            String strFindLastFcOfDataspace = mlsRec[mlsRec.length - 1];
            if (strFindLastFcOfDataspace.length() == 0 || strFindLastFcOfDataspace.equals("C"))
            {
                this.setAddNewFocusToLastFocusCacheV01(mlsRec[0], "");
                cacheForUpdated.put(mlsRec[0], true);
                continue;
            }
            if (strFindLastFcOfDataspace.length() == 1)//can have at least 2 chars to form an entry
            {
                continue;
            }
            this.setAddNewFocusToLastFocusCacheV01(mlsRec[0], mlsRec[mlsRec.length - 1]);
            cacheForUpdated.put(mlsRec[0], true);
            ++iVisited;
            // Stops once as many non-empty focuses have been cached as the cache has keys.
            if (iVisited >= mdcLastFocusDataSpace.size())
            {
                break;
            }
        }

    }

    private void setAddNewFocusToLastFocusCacheV01(String strDataSm, String strValue)
    {
        mdcLastFocusDataSpace.put(strDataSm, strValue);
    }

    /**
     * Trimmed cached focus; strSpace must already be a key.
     */
    private String getLastFocusOfDataspaceV01(String strSpace)
    {
        String strFc = mdcLastFocusDataSpace.get(strSpace).trim();
        return strFc;
    }

    /**
     * Moves the space's cached record to the end of the history list, which is mss's own list. The
     * incoming strOldFc is replaced by the cached value and returned. Cache Public="bio" with
     * history ["Public:bio", "Online:"] gives ["Online:", "Public:bio"].
     */
    private String setUpdateHistoryOfFocusFromCacheLegacyV01(String strDataSpace, String strOldFc, ArrayList<String> lsFcHis)
    {
        String strRec;

        // A space not yet cached gets an empty entry and the record "space:".
        if (!mdcLastFocusDataSpace.containsKey(strDataSpace))
        {
            mdcLastFocusDataSpace.put(strDataSpace, "");
            strRec = strDataSpace + ":";
        }
        else
        {
            strOldFc = mdcLastFocusDataSpace.get(strDataSpace);
            strRec = strDataSpace + ":" + strOldFc;
            for(int i=lsFcHis.size()-1;i>=0;i--)
            {
                String strFc = lsFcHis.get(i);
                if (strFc.equals(strRec))
                {
                    lsFcHis.remove(i);
                }
            }
        }
        lsFcHis.add(strRec);
        return strOldFc;
    }

    private boolean getIfFocusNotNewV01(String strLastFcInCurSs)
    {
        String strFocusInCache = this.getLastFocusOfCurSsInCacheV01();
        if (strFocusInCache.length() == 0 )
        {
            if (strLastFcInCurSs.length() > 0)
            {
                return false;
            }
            return true;
        }
        else
        {
            String[] mlsNode = strFocusInCache.split(" ");
            if (strLastFcInCurSs.equals(mlsNode[mlsNode.length - 1]))
            {
                return true;
            }
        }

        return false;
    }


    /**
     * Checks the shared focus nodes. Null nodes pass only when the rear focus is "C", which is
     * then cleared. Otherwise every node needs at least two characters and only letters and digits
     * (per CPfBaseString), else a tip and false.
     */
    private boolean getIfNodesOfSharedFocusValidV01()
    {
        String[] mlsNode = mCbSharedFullFocus.getLsNodes();
        if (mlsNode == null || mCbSharedFullFocus.getRearFocus().equals("C"))
        {
            if (!mCbSharedFullFocus.getRearFocus().equals("C"))
            {
                return false;
            }
            mCbSharedFullFocus.setRearFocus("");
            if (mCbSharedFullFocus.getLsNodes() != null && mCbSharedFullFocus.getLsNodes().length > 0)
            {
                mCbSharedFullFocus.getLsNodes()[0] = "";
            }
            return true;
        }
        for(String strItem:mlsNode)
        {
            if (strItem.length() <= 1)
            {
                setTipLogV01("Each focus node should have at least two letters or numbers");
                return false;
            }
            if (!CPfBaseString.ifContainOnlyCharNumberV01(strItem))
            {
                setTipLogV01("Each focus node should not contain special character");
                return false;
            }
        }
        return true;
    }

    /**
     * A rear focus needs at least two characters.
     */
    private boolean getIfRearFocusValidV01(String strRearFs)
    {
        if (strRearFs.length() < 2)
        {
            return false;
        }
        return true;
    }

    private void setSaveSearchspaceFocusHistoryV02()
    {
        this.setStoreSearchSettingV02();
    }

    private void setSaveSearchspaceFocusHistoryV01()
    {
        this.setStoreSearchSettingV01();
    }


    /**
     * Appends "space:focus" to the history, capped at the setting's maximum number of items.
     */
    private void setUpdateGlobalFocusHistoryV01()
    {
        mss.setAddNewtoFocusHistory(mss.getCurSearchSpace() + ":" + mss.getCurFocus(), mss.getMaxFocusHistoryItem());
    }

    /**
     * Sets space, then focus, then sends the setting to the server.
     */
    private void setUpdateGlobalFocusSettingV01(String strSp, String strFocus)
    {
        this.setUpdateGlobalSettingOnFocusLevelOneV01(strSp);
        this.setUpdateGlobalSettingOnFocusLevelTwoV01(strFocus);
        this.setNotifyServerSettingChangeV01();
    }


    private void setUpdateGlobalSettingOnFocusLevelOneV01(String strSp)
    {
        mss.setCurSearchSpace(strSp);
    }

    private void setUpdateGlobalSettingOnFocusLevelTwoV01(String strFc)
    {
        mss.setCurFocus(strFc);
    }


    /**
     * Sets and sends the space and focus, appends them to history, then saves the profile.
     */
    private void setSaveGlobalSsFocusSettingHistAllXDimenV01(String strSp, String strFocus)
    {
        this.setUpdateGlobalFocusEx(strSp, strFocus);
        this.setSaveSearchspaceFocusHistoryV01();
    }

    private void setUpdateGlobalFocusEx(String strSp, String strFocus)
    {
        this.setUpdateGlobalFocusSettingV01(strSp, strFocus);
        this.setUpdateGlobalFocusHistoryV01();
    }

    /**
     * A null focus history is replaced by a new empty list attached to mss, so callers can always
     * add to the list they get.
     */
    private ArrayList<String> getHistoryOfFocusFromMemoryV01()
    {
        try {
            ArrayList<String> lsFcHis = mss.getFocusHistory();
            if (lsFcHis == null) {
                throw new RuntimeException("need to add new member");
            }
            return lsFcHis;
        }
        catch (Exception ex)
        {
            ArrayList<String> lsFcHis = new ArrayList<>();
            mss.setFocusHistory(lsFcHis);
            return lsFcHis;
        }

    }


    /**
     * Splits a focus into nodes: "bio cell" gives ["bio", "cell"], and "" gives [""] so callers
     * reading the last element get "".
     */
    private String[] setFormListOfFocusFromStrV01(String strFocusOfSs)
    {
        String[] mlsFc;
        if (strFocusOfSs.length() > 0)
        {
            mlsFc = strFocusOfSs.split(" ", -1);
        }
        else
        {
            mlsFc = new String[]{""};
        }
        return mlsFc;
    }


    /**
     * Joins the shared nodes ("bio", "cell" gives "bio cell"), makes them the global space and
     * focus, records history and saves; returns the shared space.
     */
    private String setSaveFocusBackendOnNewFocusFromSharedDataV01()
    {
        String strSpace = mCbSharedFullFocus.getSearchSpace();
        String strFullFocus = String.join(" ", mCbSharedFullFocus.getLsNodes());
        this.setSaveGlobalSsFocusSettingHistAllXDimenV01(strSpace, strFullFocus);
        return strSpace;
    }

    /**
     * An empty or "C" focus clears the shared object to the space alone and shows "Not set";
     * returns true when it handled the case.
     */
    private boolean setUpdateSharingFocusOnEmptyCaseV01(String strSpace, String strLastFc)
    {
        if(strLastFc.length() == 0 || strLastFc.equals("C"))
        {
            this.setUpdateCurFocusSharingDataV01(strSpace);
            setUiFocusDispV00("Not set");
            return true;
        }
        return false;
    }

    /**
     * Clears the shared focus: no rear node, no node list, only the space.
     */
    private void setUpdateCurFocusSharingDataV01(String strSp)
    {
        mCbSharedFullFocus.setRearFocus("");
        mCbSharedFullFocus.setLsNodes(null);
        mCbSharedFullFocus.setSearchSpace(strSp);
    }

    /**
     * The last node becomes the rear focus, and the full node list and space are stored.
     */
    private void setUpdateSharingFocusOnGeneralCaseV01(String strSp, String[] mlsNodes)
    {
        mCbSharedFullFocus.setRearFocus(mlsNodes[mlsNodes.length-1]);
        mCbSharedFullFocus.setLsNodes(mlsNodes);
        mCbSharedFullFocus.setSearchSpace(strSp);
    }

    private void setSwitchToSpecificDataSpaceV02(String strBk)
    {
        this.setOperateCoreUiBackendDataV02(strBk);
        this.setUpdateUiSearchSpaceTopicV01(strBk);
    }

    private void setSwitchToPrivateV02()
    {
        setSwitchToSpecificDataSpaceV01("Private");
    }

    private void setSwitchToPrivateV01()
    {
        this.setUiApplySearchSpaceV01("Private", mbtSsPrivate);
        this.setShowPrivTopicNumberV01();
        setUpdateUiBackendOfSharingFocusV01("Private");
        this.setSyncFocusDataAcrossAllV01();
    }

    /**
     * Shows "Not set" for an empty or "C" focus, otherwise the last node of the space-separated
     * focus.
     */
    private void setUpdateFocusOfCurSearchSpaceV01(String strFc)
    {
        if (strFc.length() == 0 || strFc.equals("C"))
        {
            setUpdateUiFocusContextToInitStateV01();
        }
        else
        {
            String[] mlsNode = strFc.split(" ", -1);
            setUiFocusDispV00(mlsNode[mlsNode.length - 1]);
        }
    }

    /**
     * Opens data visualization only for Public or Private; other spaces get the select-a-space
     * tip.
     */
    private void setTriggerFullDataObsV02()
    {
        CFragDataVisualizationEntryV01 f = new CFragDataVisualizationEntryV01();
        f.setBaSearchWebsocketV01(((MainActivity)getContext()).getBaSearchWebsocket());
        String strSs = getSearchSpace();
        switch (strSs)
        {
            case "Public":
            case "Private":
                f.setSearchSpaceV01(strSs);
                CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(), f, mCurFrag);
                break;
            default:
                setTipNoAccessToDataInCurSearchSpaceV01(strSs);
                break;
        }
    }

    private void setTriggerFullDataObsV01()
    {
        CFragDataVisualizationEntryV01 f = new CFragDataVisualizationEntryV01();
        f.setBaSearchWebsocketV01(((MainActivity)getContext()).mBaSearchWebsocket);
        String strSs = getSearchSpace();
        switch (strSs)
        {
            case "Public":
            case "Private":
                f.setDataSpace(strSs);
                break;
            default:
                setTipNoAccessToDataInCurSearchSpaceV01(strSs);
                break;
        }
        ((MainActivity)getActivity()).setNavBottomSelectedItem(R.id.id_datacenter);
        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(), f, mCurFrag);
    }

    /**
     * Topics screen only for Public or Private; the fragment is reused and opened with the
     * "searchstart" tag.
     */
    private void setTriggerRootObsV1()
    {
        String strSs = getSearchSpace();
        switch (strSs)
        {
            case "Public":
            case "Private":
                break;
            default:
                nmsgob.setPopupTipMsgBoxV001("Notification", mtip001, this);
                return;
        }
        if (mEntryRoot == null)
        {
            mEntryRoot = new CFragmentMyRootsV01();
        }
        mEntryRoot.setCurin(strSs);
        CAppUiElementOperation.setSwitchFragmentOfMainTabV01(getContext(), mEntryRoot, mCurFrag, "searchstart");
    }

    /**
     * Same as setTriggerRootObsV1, reached from the topic tip.
     */
    private void setTriggerRootObs()
    {
        if (mEntryRoot == null)
        {
            mEntryRoot = new CFragmentMyRootsV01();
        }
        String strSpace = getSearchSpace();
        switch (strSpace)
        {
            case "Public":
                break;
            case "Private":
                break;
            default:
                setTipNoAccessToDataInCurSearchSpaceV01(strSpace);
                return;
        }
        mEntryRoot.setCurin(strSpace);
        CAppUiElementOperation.setSwitchFragmentOfMainTabV01(getContext(), mEntryRoot, mCurFrag, "searchstart");

    }

    /**
     * The Master button only changes the bottom navigation selection; the fragment instance is
     * created lazily.
     */
    private void setTriggerAtlEntryV01()
    {
        if (mAtlEntry == null)
        {
            mAtlEntry = new CFragmentAtlEntryV001();
        }
        MainActivity main = (MainActivity)getActivity();
        main.setNavBottomSelectedItem(R.id.id_Myinterest);
    }


    private void setTriggerDomainObsV1()
    {
        if (mEntryDomain == null)
        {
            mEntryDomain = new CFragmentMyDomainsV01();
        }
        String strSpace = getSearchSpace();
        switch (strSpace)
        {
            case "Public":
            case "Private":
                break;
            default:
                mEntryDomain.setCurin("Public");
                return;
        }
        mEntryDomain.setCurin(strSpace);
        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(), mEntryDomain, mCurFrag);
    }

    /**
     * Domains screen only for Public or Private; other spaces get the tip.
     */
    private void setTriggerDomainObs()
    {
        if (mEntryDomain == null)
        {
            mEntryDomain = new CFragmentMyDomainsV01();
        }
        String strSpace = getSearchSpace();
        switch (strSpace)
        {
            case "Public":
                break;
            case "Private":
                break;
            default:
                setTipNoAccessToDataInCurSearchSpaceV01(strSpace);
                return;
        }
        mEntryDomain.setCurin(strSpace);
        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(), mEntryDomain, mCurFrag);
    }

    /**
     * Saves the profile through the activity; a save failure is printed.
     */
    private void setUpdateUserProfileData() {
        try
        {
            ((MainActivity) getActivity()).setUpdatingUserprofile();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Current space, or "" when mss cannot be read; "" matches none of the space names the callers
     * test.
     */
    private String getSearchSpace() {
        try {
            return mss.getCurSearchSpace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Opens the local search history outline.
     */
    private void setTriggerSearchHistoryLocalV10()
    {
        CFragmentSearchHistoryOutlineV10 fr = new CFragmentSearchHistoryOutlineV10();
        CAppUiElementOperation.setSwitchFragmentOfMainTab(this.getContext(), fr, mCurFrag);
    }

    /**
     * Opens the cloud search history outline, as the "History" button does.
     */
    private void setTriggerSearchHistoryCloudV01()
    {
        CFragmentSearchHistoryOutlineV01 fr = new CFragmentSearchHistoryOutlineV01();
        CAppUiElementOperation.setSwitchFragmentOfMainTab(this.getContext(), fr, mCurFrag);
    }


    private void setRegisterWsnetStateChangeV01(CAppBANetWebsocket baSearchWebsocket) {
        baSearchWebsocket.setNetCb(this);
    }

    private void setUpdateNetworkStateV01() {
        this.setHandleNetworkChangeV01();
    }

    /**
     * Network changes are handled on the UI thread because they update views; a failure such as a
     * missing activity is logged.
     */
    private void setHandleNetworkChangeV01() {
        try
        {
            Runnable runnabl = new Runnable() {
                @Override
                public void run()
                {
                    setProcessWsNetUiBackendV01();
                }
            };
            getActivity().runOnUiThread(runnabl);
        }
        catch (Exception ex)
        {
            Log.d("Error", String.valueOf(ex.getMessage()));
        }
    }

    private void setProcessWsNetUiBackendV01()
    {
        // The icon is refreshed even when the one-shot flag makes the rest of the handling skip.
        CAppUiStateController.setUpdateWsLinkState(this.getContext(), mBaSearchWebsocket, mivConnectedIcon);
        this.setInstantiateMainInstV01();
        /*a state change already handled elsewhere is skipped once*/
        if (mIfNetStateKnow)
        {
            mIfNetStateKnow = false;
            return;
        }
        this.setProcessWsNetStateV01();
    }

    /**
     * Connected clears the tip and lets CAppWebsocketProcV01 handle the normal state; otherwise it
     * shows "Connection lost" and hands over the lost-connection handling.
     */
    private void setProcessWsNetStateV01()
    {
        if (mBaSearchWebsocket != null && mBaSearchWebsocket.getIfConnected())
        {
            this.setTipUserV01("");
            CAppWebsocketProcV01.setHandleNormalConnectionStateV01(mInst);
        }
        else
        {
            this.setTipUserV01("Connection lost");
            CAppWebsocketProcV01.setHandleConnectionLostV01(mInst);
        }
    }

    /**
     * Resets the activity's relogin counters and marks the REST login as logged in.
     */
    private void setHandleNormalConnectionStateV01()
    {
        mInst.setNrOfRestReloginToInitial();
        mInst.setNrOfWsReloginToInitial();
        mInst.setRestLoginStateToRestLogined();
    }

    /**
     * When relogin is allowed and the REST state is "logged", it counts the attempt and logs out
     * with automatic login; otherwise it logs out without automatic login.
     */
    private void setHandleConnectionLostV01()
    {
        if (mInst.getIfReloginAllowed() && mInst.getRestLoginState().equals("logged"))
        {
            mInst.setAddRestCountRelogin();
            mInst.setAddWsCountRelogin();
            mInst.setIfAutomaticLogin(true);
            CFragmentCfLogout fragment = new CFragmentCfLogout();
            fragment.setIfAutomaticLogout(true);
            CAppUiElementOperation.setSwitchFragmentV1(getContext(), fragment, mInst.getCurFrag());
        }
        else
        {
            mInst.setIfAutomaticLogin(false);
            CFragmentCfLogout fragment = new CFragmentCfLogout();
            fragment.setIfAutomaticLogout(false);
            CAppUiElementOperation.setSwitchFragmentV1(getContext(), fragment, mInst.getCurFrag());
        }
    }

    /**
     * IPfUiAct callback; this fragment does not process the data and returns false.
     */
    @Override
    public boolean setProcessResponse(ArrayList<String> respDta) {
        return false;
    }
}
