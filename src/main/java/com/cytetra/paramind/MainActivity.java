/*
 * Hosts the app's single main screen and ties together login, fragment navigation, stored user
 * data and the websocket backend. onCreate reads any saved image context to choose a normal or
 * recovering start. It then builds the toolbar, drawer and bottom tabs, loads the cornerstone
 * preference map and the session file, and starts a transmit and a receive worker thread. Finally
 * it either restores the profile and websocket from the image or shows the login fragment. Most
 * methods share mAllUsersData, mCurUserProfile, mImageUserContext and mRestLoginState, and
 * preference changes are written back through CAppOperateFile.
 */
package com.cytetra.paramind;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cytetra.paramind.App.BACommon.CAppBACallbackReq;
import com.cytetra.paramind.App.BACommon.CAppBALayerDataDomainRoot;
import com.cytetra.paramind.App.BACommon.CAppBAMsgUserSettingV01;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppBAUserGeneralSetting;
import com.cytetra.paramind.App.BACommon.CAppBAUserSettingNetV01;
import com.cytetra.paramind.App.BACommon.CAppLoginSesson;
import com.cytetra.paramind.App.BACommon.CFragmentDashboardBumblebee;
import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMngDaemon;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.imgcontext.CAppBAImageContextV01;
import com.cytetra.paramind.App.Context.CAppUserLoginContext;
import com.cytetra.paramind.App.Context.CAppUserLoginManagementV01;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.DataProcessor.CAppDataElementProcess;
import com.cytetra.paramind.App.Database.CAppDbHandler;
import com.cytetra.paramind.App.Database.CAppDbNewKeywordsGroup;
import com.cytetra.paramind.App.Database.CAppDbNewSearchTargetGroup;
import com.cytetra.paramind.App.Env.CAppVersionCheck;
import com.cytetra.paramind.App.Env.CAppVersionUpdContext;
import com.cytetra.paramind.App.File.CAppFileIO;
import com.cytetra.paramind.App.File.CAppOperateFile;
import com.cytetra.paramind.App.Learner.CAppUploadingTimer;
import com.cytetra.paramind.App.Network.Websocket.CAppNetworkWebsocketV1;
import com.cytetra.paramind.App.Searcher.CAppBAGmComposeDataV01;
import com.cytetra.paramind.App.Searcher.CAppBAGmComposeDataV02;
import com.cytetra.paramind.App.Searcher.CAppBAGmComposerSessionV01;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV01;
import com.cytetra.paramind.App.Searcher.CAppCurrentRealtimeSearch;
import com.cytetra.paramind.App.Searcher.CAppThreadBABackendManage;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.App.Setting.EnumStateMachineOfAppTransceiver;
import com.cytetra.paramind.App.System.CAppRefreshTimer;
import com.cytetra.paramind.App.UI.CAppRecvItemSearchResult;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CFragmentAtlEntryV001;
import com.cytetra.paramind.App.UI.CFragmentCfLogin010;
import com.cytetra.paramind.App.UI.CFragmentCfLogout;
import com.cytetra.paramind.App.UI.CFragmentCfRegister;
import com.cytetra.paramind.App.UI.CFragmentChatStartV01;
import com.cytetra.paramind.App.UI.CFragmentContactus;
import com.cytetra.paramind.App.UI.CFragmentNewwelcomeSlide;
import com.cytetra.paramind.App.UI.CFragmentSearchStartV01;
import com.cytetra.paramind.App.UI.CFragmentUserCenterV1;
import com.cytetra.paramind.App.UI.CFragmentVistUrl;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.cytetra.paramind.App.Web.CAppRestCommander;
import com.cytetra.paramind.App.Web.CAppWebTransceiver;
import com.cytetra.paramind.App.Web.CSearchTarget;
import com.cytetra.paramind.Platform.Math.CPfFacilityRandom;
import com.cytetra.paramind.Platform.Network.CPfNetworkEnv;
import com.cytetra.paramind.Platform.Time.CPfBaseTime;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

/**
 * The drawer menu is handled by this class's own onNavigationItemSelected, while the bottom tabs
 * go through the separate listener held in mOnNavigationItemSelectedListener.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Cached tab and login fragments are created lazily by the setCurFragmentTo methods and reused
     * on later switches; mCurFrag records the one now shown so the switch helper can swap it out.
     */
    private CFragmentCfLogin010 mCFragmentLogin010 = null;
    private CFragmentSearchStartV01 mCFragmentSearchStartV01 = null;
    private CFragmentNewwelcomeSlide mCFragmentWelcomenew = null;
    private CFragmentAtlEntryV001 mFragAtlEntryStartV01 = null;
    private CFragmentUserCenterV1 mCFragmentUserCenterV1 = null;
    private CFragmentDashboardBumblebee mDashboardFrag = null;
    private CFragmentChatStartV01 mFragmentChatStartV01 = null;
    /**
     * Null while no user is logged in; the drawer menu, the drawer header and most drawer items
     * test it to choose logged-in or logged-out behaviour, and setResetUserstate sets it back to
     * null.
     */
    private  CAppUserProfile mCurUserProfile;
    private Fragment mCurFrag = null;
    private BottomNavigationMenuView bottomNavigationMenuView;
    private BottomNavigationView navigation = null;
    // Constraint layout parameter of main frame of primary segment
    private ConstraintLayout.LayoutParams mConstraintLayoutParam = null;
    DrawerLayout mDrawerLayout = null;
    private NavigationView mNavigationView;
    Toolbar mToolbar = null;
    /**
     * Lets anonymous classes and posted runnables below pass the activity where this would name
     * the inner object.
     */
    MainActivity self = this;

    private Gson mGson;

    CAppBAImageContextV01 mImageUserContext = null;

    CAppUserLoginManagementV01 mUserLoginManagementV01 = null;

    /**
     * Set in onCreate to normal or recovering from getIfRecoveringStartV01;
     * setApplyMngFragMethodV02 treats any value other than normal and fastnormal as a request to
     * recover.
     */
    private String mstrLoginType = "";

    // Navigation drawer header views and menu
    TextView mNvhObj;
    ImageView mNvhPortait;
    TextView mNvhEmail;
    Menu mNvhMenu;
    // Application launch control flags
    private Boolean ifAutomaticLogin = true;
    private Boolean ifDisableAutomaticLogin = false;
    private Boolean ifLoadingDataOutline = true;
    private Boolean ifRequestUserSetting = false;
    private int mMinGapOfReLogin = 5;
    private boolean ifMarkedFirstUseInPref = false;
    private String mSearchRes = "";
    boolean mIfSearchSettingRequested = false;
    /**
     * Loaded from the session file or created fresh by setLoadingSessionRecord;
     * setStoreSessionRecordV010 needs it to be non-null.
     */
    private CAppLoginSesson mLoginSession = null;
    //Note: the flag of false at index is empty.
    private CAppBadgeData [] lsBadgeStates = null;
    /**
     * When true, tapping the search tab clears this flag and opens login instead of the search
     * fragment.
     */
    private boolean ifInLogoutState = false;

    // Message obj of system
    private CPfUiAndroidMsg mMsgObj;

    private boolean ifCheckBottomTabPermission = true;

    // Rest connection
    private CAppWebTransceiver mWebRestAct = null;
    private CAppRestCommander mRestCommander = null;
    /**
     * Created in setInitMsgHandler and handed to the REST commander on the first getRestCommander
     * call; each message carries a JSON callback whose type selects refresh, logout or post-login
     * work.
     */
    Handler mHdlRestCallback = null;
    /** Login state: initial, initialmaual, logging, logged, loggedout
     */
    String mRestLoginState = "initial";
    /**
     * Relogin counters for REST and websocket; getIfReloginAllowed allows another attempt only
     * while both are below 50, and the recovery methods reset both to zero.
     */
    int mNrOfRestRelogin = 0;
    /**
     * Empty means no login time is known, in which case getGapSecondToLastLoginTime returns -1.
     */
    String lastLoginTime = "";
    boolean ifInStartOfLogin = true;

    // Temporary cache of last time in main fragment switch
    long mlLastTryFragmentChg = 0L;

    /**
     * Web socket and networking connection block (rest and ws)
     */
    private String mAccessToken = "";
    private String mRefreshToken = "";
    /**
     * setClearRefreshTimer cancels and nulls both timers on pause, stop and destroy.
     */
    CAppRefreshTimer mRefreshTimer = null;
    Timer mRfTimer = null;

    // Activity thread handler
    Thread mThreadBaProcessor = null;
    // Activity created thread
    CAppBAWsMngDaemon mBaTxManager = null;
    /**
     * Receive-side worker; setClearThreadConnectionV01 stops it by calling setIfExit(true).
     */
    CAppThreadBABackendManage mBaBackendRxManager = null;
    // Activity websocket def object
    public CAppBANetWebsocket mBaSearchWebsocket = null;
    // Websocket connect retry if fail
    int mNrOfWsRelogin = 0;

    // Database handler
    private CAppDbHandler mDbHdl = null;
    //Common data process object
    private CAppDataElementProcess mCommonDataProcessObj = null;
    // User setting/preference buffer
    private Map<String, ArrayList<String>> mAllUsersData = null;
    //Note: general setting of global use preference
    private CAppBAUserGeneralSetting mGlobalDefaultSetting = null;
    // Identifier of device
    private String mDeviceid = null;

    //Activity level user composed data, which is used to interact with websocket
    CAppBAGmComposerSessionV01 mUserSession = null;

    // Activity user personal reference data
    private CAppBAMsgUserSettingV01 mUserSettingV01 = null;
    private CAppBALayerDataDomainRoot mPubDataDomainRoot = null;
    private CAppBALayerDataDomainRoot mPrivateDataDomainRoot = null;
    // Activity personal user data recognition cache
    private Map<String, ArrayList<String>> mClassNodeCache = new HashMap<>();//cachedata
    private String mLastUsername = "";
    // Account favorite item
    private HashMap<String,CAppRecvItemSearchResult> mFavoriteSearchResults = null;
    // Activity level APP version update data
    private CAppVersionUpdContext mVersionUpdContext = null;
    Boolean mIfNewUserRegistered = false;
    // Temporary data buffer of reload to continuing main activity
    CAppBAImageContextV01 mBaMsgUserSettingV01 = null;

    // User data operational timer
    private CAppUploadingTimer mUploadingTimer = null;

    // Simulation data set
    private boolean mbApplySimulationData = false;
    // Whether to flush existing data before injecting simulation
    private boolean mbFlushSimulationData = false;

    Boolean ifLiteVersion = true;
    // Signature of the saved context image
    private String mstrSignatureOfContextImage = "";
    private boolean mIfUploadSettingToCloud = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

            // Installs a stop hook that saves a logged-in user into the image context and then
            // resets the user state.
            setRegisterActivityLifecycleCallbackV01();

            // 1. Loading legacy and set shared preference
            mImageUserContext = getActivityImageContextV01();
            mUserLoginManagementV01 = new CAppUserLoginManagementV01();
            mUserLoginManagementV01.setLoadUserLoginContextV01(self);
            // getIfRecoveringStartV01 returns true when the image is unusable, which maps to
            // normal, while a fresh and complete image maps to recovering. Example: an image
            // timestamp of 100 and a current timestamp of 130 give a gap of 30, which is not above
            // 50, so the type is recovering.
            mstrLoginType = getIfRecoveringStartV01() ? "normal" : "recovering";

            // 2. Setup form component
            setInitUiComponents();

            // 3. Setup thread related work and its resources
            setInitBackendComponents();

            // 4. Data recovery process
            setApplyMngFragMethodV02();
        }catch (Exception e){
            // An exception in any of the four steps ends start-up at that point; later steps are
            // skipped and only the stack trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * Activity.registerActivityLifecycleCallbacks exists only from API 29, hence the version
     * check; on older systems no stop hook is installed and nothing is saved when the activity
     * stops.
     */
    private void setRegisterActivityLifecycleCallbackV01() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityStopped(Activity activity) {
                    try {
                        // Only a user in the logged state is exported; any other state goes
                        // straight to the log line.
                        String strStateOfLogin = getRestLoginState();
                        if(strStateOfLogin != null && strStateOfLogin.length() > 0
                                && strStateOfLogin.equals("logged")) {

                            // An empty signature is replaced by a fixed default that is also
                            // stored in mstrSignatureOfContextImage, so later stops reuse the same
                            // signature.
                            String strSignatureCurActivity = getSignalOfContextImage().length() == 0 ?
                                    (mstrSignatureOfContextImage = "ss001") : getSignalOfContextImage();

                            // Save critical user notification data
                            setActivityImageContextV01(strSignatureCurActivity, "waiting");

                            // Runs after the save because it nulls mCurUserProfile, which
                            // setExportUserContextDataV01 reads field by field. It also closes the
                            // websocket, marks the state loggedout and cancels the refresh timers.
                            setResetUserstateV01();
                        }
                        Log.d("Pause", "signal received");
                    } catch (Exception e) {
                        // A failure while saving or resetting is caught here, so the stop callback
                        // returns without throwing.
                        Log.d("Error", "received signal processed");
                        return;
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /**
     * Reloads the image and then deletes its preference file; the loaded copy stays in
     * mImageUserContext after the file is gone.
     */
    private void Test_setObservePrivateFileOperationV01() {
        mImageUserContext = getActivityImageContextV01();
        setDeleteImageUserContextFileV01();
    }

    // Delete the shared preference file holding the image context
    public void setDeleteImageUserContextFileV01() {
        try {
            // Removes the whole preference file named by getSharedPrefFile, so the IndFirstUse
            // flag and the waiting flag kept in that file are removed along with the image, and
            // both fall back to their defaults on the next read.
            if (deleteSharedPreferences(CAppGlobalSetting.getSharedPrefFile())) {
                Log.d("MainActivity", "SharedPreferences file deleted successfully");
            } else {
                Log.d("MainActivity", "Failed to delete SharedPreferences file");
            }
        } catch (Exception e) {
            Log.d("Failed", "Failed to delete SharedPreferences file:" + e.getMessage());
        }
    }

    /**
     * Recovering start: restore the user setting from the saved image context, falling back to login.
     * Normal start: drop any saved image context and switch to login.
     */
    private void setApplyMngFragMethodV02() {
        try {
            // Any login type other than "normal" or "fastnormal" takes the recovery path, when the
            // system has restored a screen to recover into.
            if (!mstrLoginType.equals("normal") && !mstrLoginType.equals("fastnormal")
                    && getSupportFragmentManager().findFragmentById(R.id.id_ma_fragprim) != null) {
                // Recover from critical account state
                if(!setRecoverOperationSeriesOnUserSettingV01()) {
                    // Recovery stopped at some step, so login is shown instead; if the profile
                    // step was the one that failed, the image file has already been deleted.
                    switchToFragmentV01();
                }
            } else {
                // On this path the image is not restored, so its file is deleted to keep a later
                // start from recovering from it.
                if (mImageUserContext != null) {
                    setDeleteImageUserContextFileV01();
                }

                switchToFragmentV01();
            }
        } catch (Exception e) {
            // An exception here returns without this method showing any fragment.
            return;
        }
    }

    /**
     * Returns true when no usable image exists: the image is null, its username is null or empty,
     * its state is empty, or its timestamp is more than 50 CPfBaseTime units older than now. Only
     * an image passing every check returns false. Example: a stored value of 1000 and a current
     * value of 1051 differ by 51, so the result is true.
     */
    private boolean getIfRecoveringStartV01() {
        if(this.mImageUserContext == null || this.mImageUserContext.getUsername() == null
                || this.mImageUserContext.getUsername().length() == 0 || this.mImageUserContext.getState().length() == 0
                || (CPfBaseTime.getTimeStamp() - this.mImageUserContext.getTs()) > 50L)return true;
        return false;
    }

    /**
     * Restores the profile from the loaded image and then deletes the image file, without
     * rebuilding the websocket.
     */
    public void setRecoverUserSettingOnSdk2631ExV02() throws IOException {
        setRecoverUserSettingInUserProfileV01(this.mImageUserContext);
        setDeleteImageUserContextFileV01();
    }

    /**
     * Runs the full recovery series, websocket rebuild included, and drops its boolean result.
     */
    public void setRecoverUserSettingOnSdk2631ExV01() throws IOException {
        setRecoverOperationSeriesOnUserSettingV01();
    }

    /**
     * Order matters here. The profile is rebuilt first, because the rebuilt websocket reads vt and
     * the allocated token from mCurUserProfile. The connection is rebuilt next, from the stored
     * image. The image file is then deleted so a later start finds no image. Returns false at the
     * first step that fails.
     */
    private boolean setRecoverOperationSeriesOnUserSettingV01() throws IOException {
        // Cleared first, so it stays false even when a later step returns false.
        this.setIfLoadingDataOutline(false);
        if(!this.setRecoverUserSettingInUserProfileV01(this.mImageUserContext))return false;
        // Rebuild the websocket connection if there is none
        if(this.mBaSearchWebsocket == null)if(!this.setRecoverOrigStateOfSettingConnV01())return false;
        setDeleteImageUserContextFileV01();

        try{
            // The pause applies only on API 31 and later and blocks the calling thread for one
            // second; an interrupt ends recovery with false.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Give the websocket time to reconnect
                Thread.sleep(1000);
            }
        }catch (InterruptedException e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Keeps an existing profile, so fields the image does not carry survive; only a null profile
     * is replaced by a new one.
     */
    private void setRebuildUserProfileV01(){
        if(this.mCurUserProfile == null) this.mCurUserProfile = new CAppUserProfile();
    }

    /**
     * The parameter hides the field of the same name. Most values come from the parameter, but the
     * four chat data-source flags at the end read the field, so callers pass the field itself to
     * keep the two sources the same. mCurUserProfile must be non-null, which
     * setRebuildUserProfileV01 ensures.
     */
    private void setUpdateUserprofileOnImageContextV01(CAppBAImageContextV01 mImageUserContext){
        // Rebuild new user profile by provided image context
        this.mCurUserProfile.setUsername(mImageUserContext.getUsername());
        this.mCurUserProfile.setPassword(mImageUserContext.getPassword());
        this.mCurUserProfile.setCredential(mImageUserContext.getUserCredential());
        this.mCurUserProfile.setEmail(mImageUserContext.getUserEmail());
        this.mCurUserProfile.setUserLevel(mImageUserContext.getUserLevel());
        this.mCurUserProfile.setUserCreattime(mImageUserContext.getUserCreattime());
        this.mCurUserProfile.setPermission(mImageUserContext.getPermission());
        this.mCurUserProfile.setPermissionStarttime(mImageUserContext.getPermissionStarttime());
        this.mCurUserProfile.setPermissionEndtime(mImageUserContext.getPermissionEndtime());
        // For server related connection data
        this.mCurUserProfile.setServerAddr(mImageUserContext.getServerAddr());
        this.mCurUserProfile.setServerPort(mImageUserContext.getServerPort());
        this.mCurUserProfile.setMemory(mImageUserContext.getMemorized());
        this.mCurUserProfile.setLastProfile(mImageUserContext.getLastProfile());
        this.mCurUserProfile.setCoin(mImageUserContext.getCoin());
        // The image's diamond value is narrowed to int before it is stored in the profile.
        this.mCurUserProfile.setDiamond((int)mImageUserContext.getDiamond());
        this.mCurUserProfile.setVt(mImageUserContext.getVt());
        this.mCurUserProfile.setAllocatedServerPuk(mImageUserContext.getAllocatedServerPuks());
        this.mCurUserProfile.setUserLevel(mImageUserContext.getUserLevel());

        // Note: only retrieve data domain sequence to recover
        CAppCyteTraSearchSetting appSearchSetting = this.mCurUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        appSearchSetting.setIfChatDsOnline(this.mImageUserContext.getIfChatDsOnline());
        appSearchSetting.setIfChatDsAig(this.mImageUserContext.getIfChatDsAig());
        appSearchSetting.setIfChatDsPublic(this.mImageUserContext.getIfChatDsPublic());
        appSearchSetting.setIfChatDsPrivate(this.mImageUserContext.getIfChatDsPrivate());
    }

    private void setApplyMngFragMethodV01(){
        // Without a waiting activity state, switch to login; otherwise reset the state and show the initial fragment
        if(!getActivityWaitingStateV01()) switchToFragmentV01();// switch to login
        else {
            // The stored flag is cleared before the initial fragment is shown, so the next check
            // and onDestroy see no waiting state.
            this.setActivityWaitingStateV01(false);
            switchToFragmentBasic();
        }
    }

    /**
     * Always installs a new FragInitialV01 in the primary container with no tag, so tag lookups
     * for login010 will not find it.
     */
    public void switchToFragmentBasic(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        FragInitialV01 fragment = new FragInitialV01();

        // Start transaction block code
        fragmentTransaction.replace(R.id.id_ma_fragprim, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Reuses the fragment tagged login010 when the manager still holds one, otherwise creates a
     * new login fragment, then replaces the primary container's content with it under that tag.
     * The state becomes logging as soon as the commit is queued; the commit itself runs
     * asynchronously.
     */
    public void switchToFragmentV01(){
        // Start transaction block
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("login010");
        if(fragment == null) fragment = this.getNewLoginEntryV01();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Start transaction block code
        fragmentTransaction.replace(R.id.id_ma_fragprim, fragment, "login010");
        fragmentTransaction.commit();
        this.setLoginState("logging");
    }

    private CFragmentCfLogin010 getNewLoginEntryV01(){
        return new CFragmentCfLogin010();
    }

    /**
     * Adds a badge to the bottom tab at nPosition only when that slot is not already marked, so
     * repeated calls do not stack badge views. The slot's state and text are then saved into the
     * preference map. nPosition must be 0 to 3, the range setInitBadge creates.
     */
    private  void setAddBadge(String strPattern, int nPosition){
        if (lsBadgeStates == null)this.setInitBadge();
        if(lsBadgeStates[nPosition].getState()) return;
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(nPosition);
        // Inflating with attachToRoot set to true adds the badge layout to the item view and
        // returns the item view itself, so the next lookup searches the whole item.
        View badge = LayoutInflater.from(this)
                .inflate(R.layout.notification_badge, itemView, true);
        TextView badgeTextView = (TextView) badge.findViewById(R.id.id_notificationsbadge);
        badgeTextView.setText(strPattern);

        // Update records
        lsBadgeStates[nPosition].setState(true);
        lsBadgeStates[nPosition].setDesp(strPattern);
        setUpdatingBadgeState();
    }

    /**
     * Draws a badge without reading or updating lsBadgeStates; setUpdateBadge uses it to redraw
     * slots whose saved state is already true.
     */
    private  void setAddBadgeV1(String strPattern, int nPosition){
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(nPosition);
        View badge = LayoutInflater.from(this)
                .inflate(R.layout.notification_badge, itemView, true);
        TextView badgeTextView = (TextView) badge.findViewById(R.id.id_notificationsbadge);
        badgeTextView.setText(strPattern);
    }

    /**
     * Clears the saved state and text of every slot and stores them, but removes no badge views
     * from the tabs.
     */
    public void setResetAllBadges(){
        if (lsBadgeStates == null)this.setInitBadge();
        for(CAppBadgeData data : lsBadgeStates){
            data.setDesp("");
            data.setState(false);
        }

        setUpdatingBadgeState();
    }

    /**
     * Does nothing unless the slot is marked; otherwise it removes the item view's last child,
     * which assumes the badge was the most recently added view.
     */
    public void removeBadge (int nPosition){
        if(lsBadgeStates == null || !lsBadgeStates[nPosition].getState())return;
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(nPosition);
        // removed the most recent badge
        int nIndexBadge = itemView.getChildCount()-1;
        itemView.removeViewAt(nIndexBadge);

        // Update state of records
        lsBadgeStates[nPosition].setState(false);
        lsBadgeStates[nPosition].setDesp("");
        setUpdatingBadgeState();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            int id_searchstart = R.id.id_searchstart;
            int id_Myinterest = R.id.id_Myinterest;
            int id_datacenter = R.id.id_datacenter;
            int id_dashboard = R.id.id_dashboard;

            int itemId = item.getItemId();
            if (itemId == id_searchstart) {
                // While ifInLogoutState is set, the search tab clears it and opens login; the next
                // tap then reaches the search fragment.
                if (!ifInLogoutState) setCurFragmentToSearchStartV02();
                else {
                    ifInLogoutState = false;
                    setSwitchToLogin010V01();
                }
                return true;
            }
            if (itemId == id_Myinterest) {
                setCurFragmentToLearnerv01();
                return true;
            }
            if (itemId == id_datacenter) {
                setCurFragmentToDashboard();
                return true;
            }
            if (itemId == id_dashboard) {
                setCurFragmentToUserCenterV1();
                return true;
            }
            // An unknown item returns false, so the bottom bar keeps its previous selection; the
            // four handled items return true and become selected.
            return false;
        }
    };

    /**
     * Each tab's fragment is created once and kept; the helper's return value becomes the new
     * mCurFrag.
     */
    private void setCurFragmentToDashboard(){
        if(mDashboardFrag == null){
            mDashboardFrag = new CFragmentDashboardBumblebee();
        }
        mCurFrag = CAppUiElementOperation.setSwitchFragmentOfMainTab(this, mDashboardFrag, mCurFrag);
    }

    private void setCurFragmentToUserCenterV1(){
        if(this.mCFragmentUserCenterV1 == null){
            this.mCFragmentUserCenterV1 = new CFragmentUserCenterV1();
        }
        mCurFrag = CAppUiElementOperation.setSwitchFragmentOfMainTab(this, mCFragmentUserCenterV1, mCurFrag);
    }

    public void setCurFragmentToLearnerv01(){
        if(this.mFragAtlEntryStartV01 == null){
            this.mFragAtlEntryStartV01 = new CFragmentAtlEntryV001();
        }
        mCurFrag = CAppUiElementOperation.setSwitchFragmentOfMainTab(this, mFragAtlEntryStartV01, mCurFrag);
    }

    /**
     * Uses its own cached login fragment, separate from the tagged one that setSwitchToLogin010V01
     * looks up, so the two paths can show different instances.
     */
    public void setCurFragmentToLogin010(){
        if(this.mCFragmentLogin010 == null){
            this.mCFragmentLogin010 = this.getNewLoginEntryV01();
        }
        mCurFrag = CAppUiElementOperation.setSwitchFragmentOfMainTab(this, mCFragmentLogin010, mCurFrag);
    }

    public void setCurFragmentToWelcomeNew(){
        if(this.mCFragmentWelcomenew == null){
            this.mCFragmentWelcomenew = new CFragmentNewwelcomeSlide();
        }
        mCurFrag = CAppUiElementOperation.setSwitchFragmentOfMainTab(this, mCFragmentWelcomenew, mCurFrag);
    }

    /**
     * Reads IndFirstUse with true as the default. On the first call it writes false with a
     * synchronous commit and shows the welcome slides; every later call shows login.
     */
    private void setSwitchToPreferredFragment() {
        // set the default Fragment based on preference record.
        // default Fragment: login010
        SharedPreferences sp = getSharedPreferences(CAppGlobalSetting.getSharedPrefFile(), MODE_PRIVATE);
        boolean isFirst = sp.getBoolean("IndFirstUse", true);
        if (isFirst) {
            Log.d("Comments", "First time");
            sp.edit().putBoolean("IndFirstUse", false).commit();
            this.setCurFragmentToWelcomeNew();
        } else {
            // default set to login010
            setCurFragmentToLogin010();
        }
    }

    /**
     * Looks up the login context for the current username, using a fresh one when none exists,
     * stamps it with now and asks the manager to save. A null profile or manager throws, and the
     * exception is caught and printed.
     */
    public void setUpdateTimestampOfDisconnectV01(){
        try{
            CAppUserLoginContext userLoginContextV01 = mUserLoginManagementV01.getUserLoginContextV01(this.mCurUserProfile.getUsername());
            if(userLoginContextV01 == null) userLoginContextV01 = new CAppUserLoginContext();
            userLoginContextV01.setTs(CPfBaseTime.getTimeStamp());
            mUserLoginManagementV01.setSaveUserLoginContextV02(this);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
    }

    /**
     * Merges the current profile into the map of all saved profiles and rewrites it. The map is
     * read as JSON from the first element of the list under getMemoryToUsrProfile. A missing or
     * empty list, bad JSON or a null map returns false, so nothing is written unless a map is
     * already stored.
     */
    public Boolean setUpdatingUserprofile() throws IOException{
        try {
            if (this.mCurUserProfile == null || this.mCurUserProfile.getUsername().length() < 0){
                return false;
            }

            Map<String, CAppUserProfile> mapUsers = null;
            try{
                ArrayList<String> lsLoading = this.getUserPreferenceV01().get(CAppGlobalSetting.getMemoryToUsrProfile());
                Type typeUserSet = new TypeToken<Map<String, CAppUserProfile>>(){}.getType();
                mapUsers = this.getGson().fromJson(lsLoading.get(0), typeUserSet);
            }catch (Exception e){
                return false;
            }

            if(mapUsers == null) return false;
            // Keyed by username, so saving the same user again replaces the earlier entry.
            mapUsers.put(this.mCurUserProfile.getUsername(), this.mCurUserProfile);

            this.setStoreUserprofileInPreference(CAppGlobalSetting.getMemoryToUsrProfile(), mapUsers);
            return true;
        }catch (Exception e){
            Log.d("Erorr", String.valueOf(e.getMessage()));
        }
        return false;
    }

    public CAppUserProfile getCurUserProfileV1(){
        return mCurUserProfile;
    }

    public CAppUserProfile getUserProfile(){
        return mCurUserProfile;
    }

    /**
     * Setting the profile does not refresh the drawer; setElasticLoadingContextOfNavDraw does that
     * when the toolbar icon is clicked.
     */
    public void setCurUserProfile(CAppUserProfile userProfile){
        this.mCurUserProfile = userProfile;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise falls through to the default back
        // handling.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles drawer items. Most require a current profile and show a toast otherwise, and the
     * method always returns true so the tapped item is displayed as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        CAppWebTransceiver httpStateMachine = null;
        int id = item.getItemId();

        if (id == R.id.id_usercenter) {
            if(mCurUserProfile != null) {
                CFragmentUserCenterV1 usercenter = new CFragmentUserCenterV1();
                CAppUiElementOperation.setSwitchFragmentV1(this, usercenter, this.getCurFrag());
            }else {
                setSwitchToLogin010V01();
            }
        } else if (id == R.id.id_login) {
            if(mCurUserProfile != null) {
                Toast.makeText(this, "Alreay logged in!", Toast.LENGTH_SHORT).show();
            }else{
                setSwitchToLogin010V01();
            }
        }else if (id == R.id.id_logout) {
            if(mCurUserProfile != null) {
                CFragmentCfLogout logout = new CFragmentCfLogout();
                logout.setIfAutomaticLogout(true);
                CAppUiElementOperation.setSwitchFragmentV1(this, logout, this.getCurFrag());
            }else{
                Toast.makeText(this, "Not logged in!", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.id_register){
            if(getUserProfile() != null) {
                try {
                    // When a user is present, a logout workflow runs on a web transceiver before
                    // the register screen opens; an IOException only skips that workflow, and the
                    // register fragment is shown either way.
                    httpStateMachine = CAppDataElementProcess.getWebActInst(this);

                    httpStateMachine.setWorkFlow(EnumStateMachineOfAppTransceiver.RETRO_LOGOUTSIM);
                    httpStateMachine.setProxyOnProgress(null);
                    httpStateMachine.execute("");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            CAppUiElementOperation.setSwitchFragmentV1(this, new CFragmentCfRegister(), this.getCurFrag());

        }else if (id == R.id.id_passwdchange){
            Log.d("tip", "changed");
        }else if (id == R.id.id_uct_aboutus){
            if(mCurUserProfile != null){
                CFragmentVistUrl urlAbout = new CFragmentVistUrl();
                urlAbout.setUrl("file:///android_asset/html/About_CyteTra.html");
                CAppUiElementOperation.setSwitchFragmentV1(this, urlAbout, this.getCurFrag());
            }else{
                Toast.makeText(this, "Not logged in!", Toast.LENGTH_SHORT).show();
            }
        }else if (id == R.id.id_uct_contactus){
            if(getUserProfile() != null){
                CFragmentVistUrl urlAbout = new CFragmentVistUrl();
                urlAbout.setUrl("https://www.vendor.example/contact/");
                CAppUiElementOperation.setSwitchFragmentV1(this, urlAbout, this.getCurFrag());
            }else{
                Toast.makeText(this, "Not logged in!", Toast.LENGTH_SHORT).show();
            }
        }else if (id == R.id.id_help){
            if(getUserProfile() != null){
                CFragmentVistUrl urlAbout = new CFragmentVistUrl();
                urlAbout.setUrl("https://www.vendor.example/support/");
                CAppUiElementOperation.setSwitchFragmentV1(this, urlAbout, this.getCurFrag());
            }else{
                Toast.makeText(this, "Not logged in!", Toast.LENGTH_SHORT).show();
            }
        }
        else if (id == R.id.id_uct_contactus){
            if(getUserProfile() != null){
                CFragmentContactus frgComtactUs = new CFragmentContactus();
                CAppUiElementOperation.setSwitchFragmentV1(this, frgComtactUs, this.getCurFrag());
            }else{
                Toast.makeText(this, "Not logged in!", Toast.LENGTH_SHORT).show();
            }
        }

        return true;
    }

    /**
     * Reuses the tagged login fragment if present; otherwise it adds a new one under the tag and
     * then also hands it to the switch helper. Either way the state becomes logging.
     */
    public void setSwitchToLogin010V01(){
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("login010");
        if(fragment == null){
            CFragmentCfLogin010 login = this.getNewLoginEntryV01();
            this.getSupportFragmentManager()
                    .beginTransaction().add(R.id.id_ma_fragprim, login, "login010").commit();
            CAppUiElementOperation.setSwitchFragmentV1(this, login, this.getCurFrag());
        }else{
            CAppUiElementOperation.setSwitchFragmentV1(this, fragment, this.getCurFrag());
        }
        this.setLoginState("logging");
    }

    /**
     * Always creates an untagged login fragment with automatic login enabled, so later tag lookups
     * will not find it.
     */
    public void setSwitchToLogin010V02(){
        CFragmentCfLogin010 login = this.getNewLoginEntryV01();
        login.setIfAutomaticLogin(true);
        CAppUiElementOperation.setSwitchFragmentV1(this, login, this.getCurFrag());
    }

    /**
     * The search-results badge sits on bottom tab index 3, the last of the four slots, and shows
     * the count as decimal text; for example, 12 is shown as 12.
     */
    public void setAddNewBadgeToSearchFounding(int nCurrentRealtimeResults){
        this.setAddBadge(String.valueOf(nCurrentRealtimeResults), 3);
    }

    public void setAddNewBadgeToSearchFoundingV1( String strPattern){
        this.setAddBadge(strPattern, 3);
    }

    public void setResetBadgeToSearchFounding(){
        this.removeBadge(3);
    }

    /**
     * Selecting an item from code also runs the bottom bar's selection listener, so the matching
     * fragment switch happens as if the user had tapped it.
     */
    public void setNavBottomSelectedItem(int nItem){
        navigation.setSelectedItemId(nItem);
    }

    public CPfUiAndroidMsg getMsgObj(){return mMsgObj;}

    /**
     * INVISIBLE hides the bar but keeps its layout space; setHideBottomNavigatorV01 uses GONE,
     * which also frees the space.
     */
    public void setInvisualizeBottomNavigatorV01(){
        try{
            if(bottomNavigationMenuView != null)this.bottomNavigationMenuView.setVisibility(View.INVISIBLE);
            if(navigation != null)this.navigation.setVisibility(View.INVISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setVisualizeBottomNavigatorV01(){
        try{
            if(bottomNavigationMenuView != null)this.bottomNavigationMenuView.setVisibility(View.VISIBLE);
            if(navigation != null)this.navigation.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setHideBottomNavigatorV01(){
        try{
            if(bottomNavigationMenuView != null)this.bottomNavigationMenuView.setVisibility(View.GONE);
            if(navigation != null)this.navigation.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs only when simulation is enabled. The keyword group is deployed first because the search
     * target group looks up the keyword group's id by name.
     */
    private void setDeploySimulationEnv() throws IOException {
        // Deploy simulated keyword and search target groups when simulation is enabled

        if(!mbApplySimulationData) return;

        // getDbInstance caches this handler in mDbHdl, so helpers that read mDbHdl see the same
        // object; it is closed after both groups are deployed.
        CAppDbHandler dbHdl = this.getDbInstance();
        CPfBaseString bsJoiner = new CPfBaseString();

        this.setDeployKeywordGroup(dbHdl, bsJoiner);
        this.setDeploySearchGroup(dbHdl, bsJoiner);

        // Note: close the db handler after use
        dbHdl.close();
    }

    /**
     * Updates the simulated keyword group to one keyword with an empty cluster list through the
     * full-row update call, then logs a checkpoint.
     */
    private void setTestFullColumnUpdate(CAppDbHandler dbHdl, CPfBaseString bsJoiner) throws IOException {
        String strKeyword = "mmmdrf";
        String strGroupName = "PrimarySimKwGroup";
        ArrayList<String> strPatternKeyword = bsJoiner.setAddJoinedStringByToken(strKeyword, ",");
        ArrayList<String> strSsCluster = bsJoiner.setAddJoinedStringByToken("", ","); // empty set
        dbHdl.setUpdateKeywordGroup(new CAppDbNewKeywordsGroup(strGroupName,
                strPatternKeyword, strSsCluster, 1));

        setCheckPointOfDBResult(dbHdl);
    }

    /**
     * condition: after executing full column test
     */
    private void setTestSingleColumnUpdate(CAppDbHandler dbHdl, CPfBaseString bsJoiner) throws IOException {
        String strKeyword = "mmmdrf";
        String strGroupName = "PrimarySimKwGroup";
        ArrayList<String> strPatternKeyword = bsJoiner.setAddJoinedStringByToken(strKeyword, ",");
        ArrayList<String> strSsCluster = bsJoiner.setAddJoinedStringByToken("", ","); // empty set
        // Same data as the full update but written through setUpdateKeywordGroupFm; as its note
        // says, it expects the full-column test to have run first.
        dbHdl.setUpdateKeywordGroupFm(new CAppDbNewKeywordsGroup(strGroupName,
                strPatternKeyword, strSsCluster, 1));

        setCheckPointOfDBResult(dbHdl);
    }

    /**
     * Reads every keyword group and discards the result; only the log line marks the checkpoint.
     */
    private void setCheckPointOfDBResult(CAppDbHandler dbHdl)throws IOException{
        // To obtain all database data
        dbHdl.getAllDataItemsOfKeywordGroup();
        Log.d("DBKeyword", "check result");
    }

    /**
     * Fills the keyword table only when it is empty; an existing table is replaced only if
     * mbFlushSimulationData is set. Example: with three rows and flush false, the table is left
     * untouched.
     */
    private void setDeployKeywordGroup(CAppDbHandler dbHdl, CPfBaseString bsJoiner){
        try{
            // Whether is empty
            if(dbHdl.getAllDataItemsOfKeywordGroup().size() == 0) {
                setBuildSimulatedKeywordGroup(dbHdl, bsJoiner);
            }else if(mbFlushSimulationData){
                // Clean exiting data and insert simulation
                dbHdl.setRemoveAllFromKeywordGroup();
                setBuildSimulatedKeywordGroup(dbHdl, bsJoiner);
            }
        }catch (IOException e){
            e.printStackTrace();
            return;
        }
    }

    /**
     * Applies the same empty-or-flush rule as the keyword group, this time to search target
     * groups.
     */
    private void setDeploySearchGroup(CAppDbHandler dbHdl, CPfBaseString bsJoiner){
        try{
            // Whether is empty
            if(dbHdl.getAllDataItemsOfSearchTargetGroup().size() == 0) {
                setBuildSimulatedSearchTargetGroup(dbHdl, bsJoiner);
            }else if(mbFlushSimulationData){
                // Clean exiting data and insert simulation
                dbHdl.setRemoveAllFromSearchTargetGroup();
                setBuildSimulatedSearchTargetGroup(dbHdl, bsJoiner);
            }
        }catch (IOException e){
            e.printStackTrace();
            return;
        }
    }

    /**
     * Links the new search target group to the simulated keyword group by that group's numeric id
     * as text, so the keyword group must already exist. The group holds two fixed target URLs.
     */
    private void setBuildSimulatedSearchTargetGroup(CAppDbHandler dbHdl, CPfBaseString bsJoiner)
            throws IOException {
        // Group id can be fetched by groupname
        String strGroupId = Integer.toString(mDbHdl.getKeywordGroupByName("PrimarySimKwGroup").getId());
        String strGroupName = "PrimarySimSearchGroup";
        ArrayList<String> arrUrl = new ArrayList<>();
        String strUrl = "https://en.wikipedia.org/wiki/Machine_learning";
        arrUrl.add(strUrl);
        strUrl = "https://searchenterpriseai.techtarget.com/definition/machine-learning-ML";
        arrUrl.add(strUrl);

        dbHdl.setAddSearchTargetGroup(new CAppDbNewSearchTargetGroup(strGroupName, arrUrl,
                bsJoiner.setAddJoinedString(strGroupId), 1));
    }

    /**
     * Splits the comma-joined strings into five keywords and three cluster names and adds them as
     * one group, passing 1 as the final argument.
     */
    private void setBuildSimulatedKeywordGroup(CAppDbHandler dbHdl, CPfBaseString bsJoiner) throws IOException {
        // Insert
        String strKeyword = "machine,learning,classification,data,regression";
        String strGroupName = "PrimarySimKwGroup";
        ArrayList<String> strPatternKeyword = bsJoiner.setAddJoinedStringByToken(strKeyword, ",");
        ArrayList<String> strSsCluster = bsJoiner.setAddJoinedStringByToken("selfcircle,etrack,mutualgravity", ",");
        dbHdl.setAddKeywordGroup(new CAppDbNewKeywordsGroup(strGroupName,
                strPatternKeyword, strSsCluster, 1));
    }

    /**
     * Turns simulation on without flushing, so existing rows are kept and only empty tables
     * receive simulated data.
     */
    private void setSimulationProcessing(){
        mbApplySimulationData = true;
        mbFlushSimulationData = false;

        try {
            this.setDeploySimulationEnv();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Connects to a fixed test server. An existing websocket is reused as it is; only a newly
     * created one gets the thread, backend manager and context.
     */
    private void Test_ConnectBAWebsocket(){
        setDefaultWebsocketTestServer();
        if (mBaSearchWebsocket == null) {
            mBaSearchWebsocket = new CAppBANetWebsocket(mWsUri);
            mBaSearchWebsocket.setThreadBaProcessor(mThreadBaProcessor);
            mBaSearchWebsocket.setBaBackendManager(mBaBackendRxManager);
            mBaSearchWebsocket.setContext(self);
        }
        mBaSearchWebsocket.setConnectServer();
    }

    /**
     * Shared by the test, rebuild and connect methods, each of which overwrites it before building
     * a websocket.
     */
    URI mWsUri;

    /**
     * A malformed URI leaves mWsUri at its previous value, possibly null.
     */
    private void setDefaultWebsocketTestServer(){
        try {
            mWsUri = new URI("ws://192.168.3.108:8765/");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects a bare platform websocket to the test URI without keeping a reference to it.
     */
    private void Test_PfWebsocketConnection(){
        setDefaultWebsocketTestServer();

        CAppNetworkWebsocketV1 pfWebsocket = new CAppNetworkWebsocketV1(mWsUri);
        pfWebsocket.setConnectServer();
    }

    private void test(){
        // Test: getAbsolutePath
        String filePath = getFilesDir().getAbsolutePath();
        System.out.println(filePath);
    }

    public boolean getIfMarkedFirstUseInPref() {
        return ifMarkedFirstUseInPref;
    }

    public CAppBAImageContextV01 getImageContext() {
        return mImageUserContext;
    }

    public void setImageContext(CAppBAImageContextV01 mImageUserContext) {
        this.mImageUserContext = mImageUserContext;
    }

    public CAppBAMsgUserSettingV01 getUserSettingV01() {
        return mUserSettingV01;
    }

    public void setUserSettingV02(CAppBAMsgUserSettingV01 mUserSettingV01) {
        this.mUserSettingV01 = mUserSettingV01;
    }

    public boolean getIfSearchSettingRequested() {
        return mIfSearchSettingRequested;
    }

    public void setIfSearchSettingRequested(boolean mIfSearchSettingRequested) {
        this.mIfSearchSettingRequested = mIfSearchSettingRequested;
    }

    public int getMinGapOfReLogin() {
        return mMinGapOfReLogin;
    }

    public void setMinGapOfReLogin(int mMinGapOfReLogin) {
        this.mMinGapOfReLogin = mMinGapOfReLogin;
    }

    public CAppLoginSesson getLoginSession() {
        return mLoginSession;
    }

    public void setLoginSession(CAppLoginSesson mLoginSession) {
        this.mLoginSession = mLoginSession;
    }

    public Boolean getIfNewUserRegistered() {
        return mIfNewUserRegistered;
    }

    public void setIfNewUserRegistered(Boolean mIfNewUserRegistered) {
        this.mIfNewUserRegistered = mIfNewUserRegistered;
    }

    public CAppVersionUpdContext getVersionUpdContext() {
        return mVersionUpdContext;
    }

    public void setVersionUpdContext(CAppVersionUpdContext mVersionUpdContext) {
        this.mVersionUpdContext = mVersionUpdContext;
    }

    public Boolean getIfLoadingDataOutline() {
        return ifLoadingDataOutline;
    }

    public void setIfLoadingDataOutline(Boolean ifLoadingDataOutline) {
        this.ifLoadingDataOutline = ifLoadingDataOutline;
    }

    public Boolean getIfRequestUserSetting() {
        return ifRequestUserSetting;
    }

    public void setIfRequestUserSetting(Boolean ifRequestUserSetting) {
        this.ifRequestUserSetting = ifRequestUserSetting;
    }

    // Returns a copy of the public data domain root
    public CAppBALayerDataDomainRoot getPubDataDomainRoot() {
        if(this.mPubDataDomainRoot != null) return this.mPubDataDomainRoot.getCopyV01();
        return null;
    }

    public void setPubDataDomainRoot(CAppBALayerDataDomainRoot mPubDataDomainRoot) {
        this.mPubDataDomainRoot = mPubDataDomainRoot;
    }

    // Returns a copy of the private data domain root
    public CAppBALayerDataDomainRoot getPrivateDataDomainRoot() {
        if(this.mPrivateDataDomainRoot == null) return null;
        return this.mPrivateDataDomainRoot.getCopyV01();
    }

    public void setPrivateDataDomainRoot(CAppBALayerDataDomainRoot mPrivateDataDomainRoot) {
        this.mPrivateDataDomainRoot = mPrivateDataDomainRoot;
    }

    public void setSearchStartV01(CFragmentSearchStartV01 mCFragmentSearchStartV01) {
        this.mCFragmentSearchStartV01 = mCFragmentSearchStartV01;
    }

    public CFragmentSearchStartV01 getCFragmentSearchStartV01() {
        if(this.mCFragmentSearchStartV01 == null) this.mCFragmentSearchStartV01 = this.setCreateNewSearchStartV01();
        return this.mCFragmentSearchStartV01;
    }

    /**
     * Writes the whole preference map to the cornerstone file; it returns false when the map is
     * null or the write throws, and true otherwise.
     */
    public boolean setUpdatingCornerStoneFileV01() throws IOException {
        try {
            if (getUserPreferenceV01() != null){
                CAppOperateFile.setUpdatingBufferFile(this, getUserPreferenceV01(),
                        getUserPreferenceV01().getClass(), CAppGlobalSetting.getFnCornerStoneBa());

            }else return false;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private Map<String, ArrayList<String>> getUserPreferenceV01(){
        return this.mAllUsersData;
    }

    /**
     * Writes the given map only while a profile is loaded; with no profile or a null map it
     * returns without writing, so the caller's in-memory changes stay unsaved. Write errors are
     * caught and printed.
     */
    public void setUpdatingCornerStoneFile(Map<String, ArrayList<String>> mapData) throws IOException {
        try {
            if (this.mCurUserProfile == null || mapData == null) {
                return;
            }
            CAppOperateFile.setUpdatingBufferFile(this, mapData,
                    mapData.getClass(), CAppGlobalSetting.getFnCornerStoneBa());
        }catch(Exception e){
            e.printStackTrace();
            return;
        }
    }

    /**
     * Exits the service, cancels the refresh timers and clears the profile, in that order;
     * setResetUserstate does the same without touching the timers.
     */
    public void setResetUserstateV01(){
        this.setUserServiceToExitState();
        this.setClearRefreshTimerV01();
        this.setClearCurrentUserprofile();
    }

    public void setResetUserstate(){
        this.setUserServiceToExitState();
        this.setClearCurrentUserprofile();
    }

    /**
     * Returns the stored flag; getIfAutomaticLogin instead derives its answer from the login
     * state.
     */
    public Boolean getIfAutomaticLoginV1(){
        return this.ifAutomaticLogin;
    }

    public void setIfAutomaticLogin(Boolean ifAutomaticLogin) {
        this.ifAutomaticLogin = ifAutomaticLogin;
    }

    public Boolean getIfDisableAutomaticLogin() {
        return ifDisableAutomaticLogin;
    }

    public void setIfDisableAutomaticLogin(Boolean ifDisableAutomaticLogin) {
        this.ifDisableAutomaticLogin = ifDisableAutomaticLogin;
    }

    public boolean getIfInStartOfLogin() {
        return ifInStartOfLogin;
    }

    public void setIfInStartOfLogin(boolean ifInStartOfLogin) {
        this.ifInStartOfLogin = ifInStartOfLogin;
    }

    /**
     * Stamps the last fragment switch attempt with the current CPfBaseTime timestamp;
     * setResetLastFragSwitchTsV01 stores 0 instead.
     */
    public void setUpdateLastFragSwitchTsToNowV01(){
        this.setLastFragSwitchTsV01(CPfBaseTime.getTimeStamp());
    }

    public void setResetLastFragSwitchTsV01(){
        this.setLastFragSwitchTsV01(0L);
    }

    public long getLastFragSwitchTsV01() {
        return mlLastTryFragmentChg;
    }

    public void setLastFragSwitchTsV01(long time) {
        this.mlLastTryFragmentChg = time;
    }

    /**
     * Saves the current user as the image context in shared preferences. Both arguments must be
     * non-empty and the user data must be ready; otherwise it returns false and writes nothing.
     * The profile is exported into the image, serialized and stored under getAppImageContext, and
     * any exception returns false.
     */
    public boolean setActivityImageContextV01(String strSignature, String strState){
        boolean bRtn = true;
        try{
            if(!this.getIfImageInputMeetReqV01(strSignature, strState))return false;
            if(!this.getIfUserDataReadyV01())return false;

            SharedPreferences sp = getSharedPreferences(CAppGlobalSetting.getSharedPrefFile(), MODE_PRIVATE);
            // Reads mCurUserProfile field by field, so a null profile throws and ends in the catch
            // with false.
            this.setExportUserContextDataV01(strSignature, strState);

            // The image context is stored as a json string
            String key_sp_image_context, value_sp_cur_state;
            key_sp_image_context = CAppGlobalSetting.getAppImageContext();
            // mGson must already exist; setInitMsgHandler creates it during start-up.
            value_sp_cur_state = this.mGson.toJson(this.mImageUserContext, this.mImageUserContext.getClass());

            // Note: write synchronously with commit
            sp.edit().putString(key_sp_image_context, value_sp_cur_state).commit();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return bRtn;
    }

    // Loads the user setting from the saved image context if not yet loaded
    public boolean getIfUserDataReadyV01() {
        // Init user data
        if(this.mUserSettingV01 == null) {
            // When no setting is in memory, the stored image is loaded and replaces
            // mImageUserContext even when the result is null. A null image returns false, so a
            // save needs either an in-memory setting or a previously stored image.
            CAppBAImageContextV01 loading = this.getActivityImageContextV01();

            this.mImageUserContext = loading;
            if(this.mImageUserContext == null)return false;
            this.mUserSettingV01 = this.mImageUserContext.getUserSettingV01();
            // A setting without a non-empty search space is replaced by an empty one and false is
            // returned; the next call finds a non-null setting and returns true.
            if(this.mUserSettingV01 == null || this.mUserSettingV01.getUp() == null
                    || this.mUserSettingV01.getUp().getSearchSpace() == null
                    || this.mUserSettingV01.getUp().getSearchSpace().length() == 0){
                this.mUserSettingV01 = new CAppBAMsgUserSettingV01();
                Log.d("Error", "Failed to load user setting");
                return false;
            }
        }
        return true;
    }

    /**
     * True only when both strings are non-null and non-empty. Example: signature s1 with an empty
     * state gives false.
     */
    private boolean getIfImageInputMeetReqV01(String strSignature, String strState) throws Exception{
        return strSignature == null || strSignature.length() == 0
                || strState == null || strState.length() == 0 ? false : true;
    }

    // Export the current user profile and setting into the image context
    private void setExportUserContextDataV01(String strSignature, String strState){
        // An existing image is updated in place and keeps its constructor values; only a missing
        // one is built from the signature and state.
        if(this.mImageUserContext == null)this.mImageUserContext = new CAppBAImageContextV01(strSignature, strState);

        // Server connection data
        this.mImageUserContext.setServerAddr(this.mCurUserProfile.getServerAddr());
        this.mImageUserContext.setServerPort(this.mCurUserProfile.getServerPort());
        //set of login data
        this.mImageUserContext.setUsername(this.mCurUserProfile.getUsername());
        this.mImageUserContext.setUserCredential(this.mCurUserProfile.getCredential());
        this.mImageUserContext.setPassword(this.mCurUserProfile.getPassword());
        this.mImageUserContext.setUserEmail(this.mCurUserProfile.getEmail());
        this.mImageUserContext.setCoin(this.mCurUserProfile.getCoin());
        this.mImageUserContext.setDiamond(this.mCurUserProfile.getDiamond());
        this.mImageUserContext.setUserCreattime(this.mCurUserProfile.getUserCreattime());
        this.mImageUserContext.setPermission(this.mCurUserProfile.getPermission());
        this.mImageUserContext.setPermissionStarttime(this.mCurUserProfile.getPermissionStarttime());
        this.mImageUserContext.setPermissionEndtime(this.mCurUserProfile.getmPermissionEndtime());

        // device context
        this.mImageUserContext.setState(strState);
        this.mImageUserContext.setSource(strSignature);
        this.mImageUserContext.setMemorized(this.mCurUserProfile.getIfMemory());
        this.mImageUserContext.setLastProfile(this.mCurUserProfile.getIfLastProfile());
        this.mImageUserContext.setVt(this.mCurUserProfile.getVt());
        this.mImageUserContext.setAllocatedServerPuks(this.mCurUserProfile.getAllocatedServerPuk());

        // App context
        this.mImageUserContext.setUserSettingV01(this.mUserSettingV01);
        this.mImageUserContext.setUserLevel(this.mCurUserProfile.getPermission());
        // The current timestamp is stored here; on the next start getIfRecoveringStartV01 compares
        // it with the time then to decide whether the image is still fresh.
        this.mImageUserContext.setTs(CPfBaseTime.getTimeStamp());

        // Note: only retrieve data domain sequence to recover
        CAppCyteTraSearchSetting appSearchSetting = this.mCurUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        this.mImageUserContext.setIfChatDsOnline(appSearchSetting.getIfChatDsOnline());
        this.mImageUserContext.setIfChatDsAig(appSearchSetting.getIfChatDsAig());
        this.mImageUserContext.setIfChatDsPublic(appSearchSetting.getIfChatDsPublic());
        this.mImageUserContext.setIfChatDsPrivate(appSearchSetting.getIfChatDsPrivate());
    }

    /**
     * Returns the image parsed from the JSON string under getAppImageContext, or null when the key
     * is absent or parsing throws.
     */
    public CAppBAImageContextV01 getActivityImageContextV01() {
        try{
            SharedPreferences sp = getSharedPreferences(CAppGlobalSetting.getSharedPrefFile(), MODE_PRIVATE);

            String key_sp_image_context = CAppGlobalSetting.getAppImageContext();
            String str = sp.getString(key_sp_image_context, null);
            if(str == null) throw new Exception("no data found");

            Type imageContextType = new TypeToken<CAppBAImageContextV01>(){}.getType();
            // Called only so that mGson is created if it is still null.
            this.getGson();
            return this.mGson.fromJson(str, imageContextType);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Kept in the same preference file as the image; while it is true, onDestroy leaves the worker
     * threads and websocket running.
     */
    public void setActivityWaitingStateV01(boolean b){
        try{
            SharedPreferences sp = getSharedPreferences(CAppGlobalSetting.getSharedPrefFile(), MODE_PRIVATE);

            String key = CAppGlobalSetting.getAppWaitingActResults();

            sp.edit().putBoolean(key , b).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Defaults to false when the key is missing or the read fails.
     */
    public boolean getActivityWaitingStateV01(){
        try{
            SharedPreferences sp = getSharedPreferences(CAppGlobalSetting.getSharedPrefFile(), MODE_PRIVATE);

            return sp.getBoolean(CAppGlobalSetting.getAppWaitingActResults(), false);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public HashMap<String, CSearchTarget> getLoadingHistScrapeBuffer(){
        return this.setLoadingScrapeBuffer(CAppGlobalSetting.getDefaultHistWebScrapeFileName());
    }

    public HashMap<String, CSearchTarget> getLoadingCurScrapeBuffer(){
        return this.setLoadingScrapeBuffer(CAppGlobalSetting.getDefaultCurWebScrapeFileName());
    }

    /**
     * Writes the map through CAppOperateFile, using the map's runtime class for serialization.
     */
    public void setUpdatingHistoricScapeBuffer(HashMap<String, CSearchTarget> bufferOfScrape)throws IOException {
        CAppOperateFile.setUpdatingBufferFile(this, bufferOfScrape,
                bufferOfScrape.getClass(), CAppGlobalSetting.getDefaultHistWebScrapeFileName());
    }

    public void setUpdatingCurrentScapeBuffer(HashMap<String, CSearchTarget> bufferOfScrape)throws IOException {
        CAppOperateFile.setUpdatingBufferFile(this, bufferOfScrape,
                bufferOfScrape.getClass(), CAppGlobalSetting.getDefaultCurWebScrapeFileName());
    }

    /**
     * Creates the handler once and calls getDbInstance on it for every request, so every caller
     * receives the same handler object.
     */
    public CAppDbHandler getDbInstance(){
        if(mDbHdl == null)mDbHdl = new CAppDbHandler(this, null, null, 1);

        mDbHdl.getDbInstance();
        return mDbHdl;
    }

    public CAppRefreshTimer getRefreshTimer() {
        return mRefreshTimer;
    }

    public Timer getRfTimer() {
        return mRfTimer;
    }

    // State sequence:
    // 1. login: loggedout -> logging, sign out: logged -> loggedout
    // 2. Relogin: logging -> logged
    public String getRestLoginState (){
        return mRestLoginState;
    }

    /**
     * True only in initial or loggedout; logging, logged and initialmaual give false. Example:
     * after setRestLoginStateToInitialManual the result is false.
     */
    public boolean getIfAutomaticLogin(){
        if(mRestLoginState.equals("initial")
                || mRestLoginState.equals("loggedout"))
            return true;
        return false;
    }

    public CAppWebTransceiver getWebAct() {
        return mWebRestAct;
    }

    /**
     * Fetches the shared commander on first use and gives it mHdlRestCallback; if this first call
     * comes before setInitMsgHandler, the commander receives null and is not updated later.
     */
    public CAppRestCommander getRestCommander() {
        if(this.mRestCommander == null) {
            this.mRestCommander = CAppRestCommander.getInstance();
            this.mRestCommander.setHdlCallback(this.mHdlRestCallback);
        }
        return mRestCommander;
    }

    public Handler getRestHandler(){
        return this.mHdlRestCallback;
    }

    public int getNrOfRestRelogin(){
        return mNrOfRestRelogin;
    }

    public int getNrOfWsRelogin(){
        return mNrOfWsRelogin;
    }

    /**
     * Allows another relogin only while both counters are under 50. Example: 49 REST attempts and
     * 50 websocket attempts give false.
     */
    public boolean getIfReloginAllowed(){
        if(this.mNrOfRestRelogin < 50 && this.mNrOfWsRelogin < 50)
            return true;
        return false;
    }

    public String getLastLoginTime(){
        return this.lastLoginTime;
    }

    /**
     * The threshold is 60 times 1000 in the units returned by CPfBaseTime.getTimeGapFromNow; an
     * empty last login time yields -1, which counts as not long enough.
     */
    public boolean getIfLongEnoughFromLastLoginTime(){
        if(this.getGapSecondToLastLoginTime() < 60 * 1000)
            return false;
        return true;
    }

    public long getGapSecondToLastLoginTime(){
        String strLastLoginTime = this.getLastLoginTime();
        if(strLastLoginTime.length() == 0)
            return -1;
        return CPfBaseTime.getTimeGapFromNow(strLastLoginTime);
    }

    public void setNrOfRestReloginToInitial(){
        this.mNrOfRestRelogin = 0;
    }

    public void setAddRestCountRelogin(){
        ++this.mNrOfRestRelogin;
    }

    /**
     * A known time is left unchanged; an empty one is set to the empty string again.
     */
    public void setInitLastLoginTimeIfEmpty(){
        String strLastLoginTime = this.getLastLoginTime();
        if(strLastLoginTime.length() != 0) return;

        this.setInitLastLoginTimeToEmpty();
    }

    public void setLastLoginTimeToNow(){
        this.setLastLoginTime(CPfBaseTime.getCurrentTime());
    }

    public void setInitLastLoginTimeToEmpty(){
        this.setLastLoginTime("");
    }

    public void setLastLoginTime(String strTime){
        this.lastLoginTime = strTime;
    }

    public void setRestLoginStateToLogging(){
        this.setLoginState("logging");
    }

    public void setRestLoginStateToRestLogined(){
        setLoginState("logged");
    }

    public void setRestLoginStateToLogout(){
        setLoginState("loggedout");
    }

    public void setRestLoginStateToInitial() {
        this.setLoginState("initial");
    }

    public void setRestLoginStateToInitialManual(){
        setLoginState("initialmaual");
    }

    /**
     * Accepts any string; of the values in use, only initial, loggedout and logged are tested by
     * this class.
     */
    public void setRestLoginState(String strState){
        setLoginState(strState);
    }

    /**
     * Every state change passes through here and is printed to standard output.
     */
    private void setLoginState(String strState){
        this.mRestLoginState = strState;
        System.out.println(strState);
    }

    public Map<String, ArrayList<String>> getClassNodeCache(){
        return this.mClassNodeCache;
    }

    public void setClassNodeCache(Map<String, ArrayList<String>> mClassNodeCache) {
        this.mClassNodeCache = mClassNodeCache;
    }

    public void setMemberToClassNodeCache(String strClassName, ArrayList<String> lsTokens) {
        this.mClassNodeCache.put(strClassName, lsTokens);
    }

    /**
     * Looks up the class name and node joined by a colon; for example, a and b give the key a:b. A
     * missing key returns null.
     */
    public ArrayList<String> getClassNodeBySsNodeV02(String strClassName, String strUnivNode) {
        try{
            String strSsNode = strClassName + ":" + strUnivNode;
            return this.mClassNodeCache.get(strSsNode);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<String> getClassNodeBySsNodeV01(String strClassName){
        try{
            return this.mClassNodeCache.get(strClassName);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public CAppThreadBABackendManage getBaBackendManager(){
        return this.mBaBackendRxManager;
    }

    public CAppBAWsMngDaemon getBaTxManager(){
        return this.mBaTxManager;
    }

    public CAppBANetWebsocket getBaSearchWebsocket(){
        return this.mBaSearchWebsocket;
    }

    /**
     * A null packet returns false without touching the transmit manager; otherwise the manager's
     * own result is returned.
     */
    public boolean setUpdateTxMsgRequestStateV01(CAppBAPacketResp punic, String strState){
        if(punic == null)return false;

        // Mark the corresponding request with running of request msg
        if(!mBaTxManager.setUpdaMsgStateV01(punic, strState))return false;

        return true;
    }

    // Close message and render it out of corresponding request classification.
    public boolean setCloseMsgRspReceived(CAppBAPacketResp punic, boolean ifAllowClosing){
        // For a non-null packet this returns true whatever the manager does with the packet.
        if(punic == null)return false;

        // Destroy msg
        this.mBaTxManager.setCloseMspgFromRespV01(punic, ifAllowClosing);
        return true;
    }

    /**
     * Queues the request in the transmit manager and, only if it was accepted, calls notify on the
     * manager. notify requires holding the object's monitor, hence the synchronized block. Any
     * exception returns false.
     */
    public boolean setCreateNewMsgRequest(CAppBAWsMsgReq msgReq) {

        try{
            // Add to txbuffer
            if(!this.mBaTxManager.setAddNewMsgReqV01(msgReq))return false;

            // Notify the msg packer(daemon)
            synchronized (this.mBaTxManager) {this.mBaTxManager.notify();}
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean setTryConnectWsServer() {
        return this.setConnectingWsServer();
    }

    public void setAddWsCountRelogin(){
        ++this.mNrOfWsRelogin;
    }

    public void setNrOfWsReloginToInitial(){
        this. mNrOfWsRelogin = 0;
    }

    /**
     * Uses the global application context set during start-up; an empty result or UNKNOWN counts
     * as no usable network.
     */
    public Boolean getIfHasNormaNetworkV01(){
        try{
            CPfNetworkEnv netEnv = new CPfNetworkEnv(CGlobalApplication.getContext());

            String strStateOfNet = netEnv.getIfHasNormalNetwork();
            if(strStateOfNet.length() == 0 || strStateOfNet.equals("UNKNOWN")) return false;
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public Gson getGson(){
        if(this.mGson==null)this.mGson = new Gson();
        return this.mGson;
    }

    //Basic framework
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_homeitems, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        this.setClearRefreshTimer();
        // Timers always stop, but the threads and websocket stop only when no waiting state is
        // stored, so a saved waiting state keeps them running past destroy.
        if(!this.getActivityWaitingStateV01()){
            // Clear thread
            this.setClearThreadConnectionV01();
        }

        super.onDestroy();
    }

    public boolean ifInLogoutState() {
        return ifInLogoutState;
    }

    public void setIfInLogoutState(boolean ifInLogoutState) {
        this.ifInLogoutState = ifInLogoutState;
    }

    public void setClearThreadConnectionV02(){
        this.setClearThreadConnectionV01();
    }

    /**
     * Asks the receive manager to exit and disconnects the websocket; the transmit daemon is not
     * signalled here.
     */
    private void setClearThreadConnectionV01(){
        try{
            // Stop backend thread and disconnect websocket
            if(this.mBaBackendRxManager != null)this.mBaBackendRxManager.setIfExit(true);
            if(this.mBaSearchWebsocket != null)this.mBaSearchWebsocket.setDisconnectServer();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Refresh timers are cancelled whenever the activity leaves the foreground; onResume does
        // not restart them.
        this.setClearRefreshTimer();

        super.onStop();
    }

    @Override
    protected void onPause() {
        this.setClearRefreshTimer();

        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * mLoginSession must be non-null because its runtime class drives serialization; the JSON is
     * written to the session file through CAppFileIO.
     */
    public void setStoreSessionRecordV010(){
        if(this.mGson == null)this.mGson = new Gson();

        String strJsonSession = this.mGson.toJson(this.mLoginSession, this.mLoginSession.getClass());
        CAppFileIO.setWriteFile(CAppGlobalSetting.getFnSession(), strJsonSession, CGlobalApplication.getContext());
    }

    /**
     * Returns the platform ANDROID_ID, read through the global application context.
     */
    public String getDeviceIdV01(){
        String android_id = Settings.Secure.getString(CGlobalApplication
                .getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * Returns 0 when no record is stored; otherwise it parses the first list element with mGson,
     * which must already exist.
     */
    public long getLastVersionCheckTime(){

        Type typeVersionCheck = new TypeToken<CAppVersionCheck>(){}.getType();

        ArrayList<String> lsLoading = this.getUserPreferenceV01().get(CAppGlobalSetting.getPrefKeyLastVersionCheck());

        if(lsLoading == null || lsLoading.isEmpty()) return 0L;

        CAppVersionCheck versionCheck = this.mGson.fromJson(lsLoading.get(0), typeVersionCheck);

        return versionCheck.getLastVersionCheckTime();
    }

    /**
     * Replaces any stored record with a single new one and rewrites the cornerstone file; a write
     * failure is only printed.
     */
    public void setLastVersionCheckTime(long lLastCheckTime){
        Type typeVersionCheck = new TypeToken<CAppVersionCheck>(){}.getType();

        ArrayList<String> lsLoading = this.getUserPreferenceV01().get(CAppGlobalSetting.getPrefKeyLastVersionCheck());

        if(lsLoading == null || lsLoading.isEmpty()) {
            lsLoading = new ArrayList<>();
        }

        CAppVersionCheck versionCheck = new CAppVersionCheck();
        versionCheck.setLastVersionCheckTime(lLastCheckTime);
        lsLoading.clear();
        lsLoading.add(this.mGson.toJson(versionCheck));

        this.getUserPreferenceV01().put(CAppGlobalSetting.getPrefKeyLastVersionCheck(), lsLoading);

        try {
            this.setUpdatingCornerStoneFileV01();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setClearCacheV01(){
        try {
            mBaTxManager.setCleanAllCacheDataV01();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClearSpecificCacheTypeV01(String strType){
        try {
            mBaTxManager.setCleanSpecificCacheDataTypeV01(strType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored image into mBaMsgUserSettingV01. getActivityImageContextV01 catches its own
     * errors, so this returns true even when the loaded value is null.
     */
    public boolean getUserSettingFromImageContextV01(){
        try {
            this.mBaMsgUserSettingV01 = this.getActivityImageContextV01();
            return true;
        }catch(Exception e ){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Schedules a websocket rebuild from whatever mBaMsgUserSettingV01 holds, resets both relogin
     * counters and marks the state logged at once, before the socket has connected; the check
     * runnables report a failure later.
     */
    public boolean setRecoverConnectionV01(){
        try {
            setBuildWsConnectionHdThreadV01();
            this.setNrOfRestReloginToInitial();
            setNrOfWsReloginToInitial();

            this.setRestLoginStateToRestLogined();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Same as setRecoverConnectionV01, but it first loads the image into mBaMsgUserSettingV01 and
     * returns false when there is none.
     */
    public boolean setRecoverOrigStateOfSettingConnV01() {
        try {
            CAppBAImageContextV01 LoadContext = this.getActivityImageContextV01();
            if (LoadContext == null) return false;
            this.mBaMsgUserSettingV01 = LoadContext;
            setBuildWsConnectionHdThreadV01();
            this.setNrOfRestReloginToInitial();
            setNrOfWsReloginToInitial();

            this.setRestLoginStateToRestLogined();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Both runnables are posted to the calling thread's looper, so this must run on a thread that
     * has one, normally the UI thread.
     */
    private void setBuildWsConnectionHdThreadV01(){
        // Rebuild websocket connection after a delay and check it later
        try{
            setBuildWsConnectingThreadV01();

            setBuildWsCheckThreadV01();
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
    }

    /**
     * Waits 170 ms before building and skips the rebuild if mBaMsgUserSettingV01 is still null by
     * then.
     */
    private void setBuildWsConnectingThreadV01() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if(mBaMsgUserSettingV01 != null) setRebuildSpecialWsConnectionV01(mBaMsgUserSettingV01);
            }
        }, 170);
    }

    /**
     * Timeline from scheduling: connect at 170 ms, first check at 5000 ms. If still unconnected, a
     * second check is posted 7000 ms later, at about 12000 ms, without blocking the looper thread.
     */
    private void setBuildWsCheckThreadV01(){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (mBaSearchWebsocket != null && !mBaSearchWebsocket.getIfConnected()) {
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    if (!mBaSearchWebsocket.getIfConnected()) {
                                        Log.d("Failure","Failed to connect server");
                                        CFragmentCfLogout frgOutOfServer = new CFragmentCfLogout();
                                        frgOutOfServer.setIfAutomaticLogout(true);
                                        // After a second failed check, the logout fragment with
                                        // automatic logout set is shown through the application
                                        // context rather than this activity.
                                        CAppUiElementOperation.setSwitchFragmentV1(CGlobalApplication.getContext(), frgOutOfServer, getCurFrag());
                                        return;
                                    }
                                    Log.d("Success", "Rebuiding connection to server is accomplished");
                                }catch (Exception e){
                                    Log.d("Error",String.valueOf(e.getMessage()));
                                }
                            }
                        }, 7000);
                        return;
                    }
                    Log.d("Success", "Rebuiding connection to server is accomplished");
                }catch (Exception e){
                    Log.d("Error",String.valueOf(e.getMessage()));
                }
            }
        }, 5000);
    }

    private boolean setRebuildSpecialWsConnectionV01(CAppBAImageContextV01 LoadContext){
        try{
            String serverAddr = LoadContext.getServerAddr();
            String serverPort = LoadContext.getServerPort();

            try {
                mWsUri = new URI("wss://" + serverAddr + ":" + serverPort + "/");
            } catch (URISyntaxException e) {
                e.printStackTrace();
                Log.d("Erro", "issue in getter server address");
                return false;
            }

            this.mBaSearchWebsocket = new CAppBANetWebsocket(mWsUri);

            // At this point mThreadBaProcessor holds the receive thread, because the receive
            // processor starts after the transmit one and overwrites the field.
            this.mBaSearchWebsocket.setThreadBaProcessor(mThreadBaProcessor);
            this. mBaSearchWebsocket.setBaBackendManager(mBaBackendRxManager);
            this.mBaSearchWebsocket.setContext(self);
            this.mBaSearchWebsocket.setUsername(LoadContext.getUsername());
            this.mBaSearchWebsocket.setUserCredential(LoadContext.getUserCredential());

            this.mBaSearchWebsocket.setVt(this.mCurUserProfile.getVt());
            this.mBaSearchWebsocket.setAllocatedToken(this.mCurUserProfile.getAllocatedServerPuk());
            this.mBaSearchWebsocket.setConnectServerSsl();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // Rebuild the user profile from the saved image context and apply the server side search setting
    public boolean setRecoverUserSettingInUserProfileV01(CAppBAImageContextV01 loadingContext) throws IOException {
        try{

            this.setRebuildUserProfileV01();
            // Copies from the field, not the parameter; the parameter is used only for the server
            // search setting below, so callers pass the same image for both.
            this.setUpdateUserprofileOnImageContextV01(this.mImageUserContext);

            // Throws if the image has no user setting or no up block; the catch then deletes the
            // image file and returns false.
            this.setUpdateBackendOnSearchSettingV01(this.getUserProfile().getAppCyteTraUserSetting().getSearchSetting(),
                    loadingContext.getUserSettingV01().getUp());

            this.setIfRequestUserSetting(false);

            return true;
        }catch (Exception e){
            Log.d("Error", String.valueOf(e.getMessage()));
            // Note: clean dirty image context at first
            try {
                setDeleteImageUserContextFileV01();
            }catch (Exception e_inner){
                Log.d("Error", String.valueOf(e_inner.getMessage()));
            }
            return false;
        }
    }

    /**
     * Merges the server copy into the local setting. Search history is taken from the server when
     * the local one is empty or strictly shorter, focus history when it is empty or not longer.
     * Example: local 5 and server 5 keep the local search history but take the server focus
     * history. The other fields are overwritten, then the profile map is saved.
     */
    private void setUpdateBackendOnSearchSettingV01(CAppCyteTraSearchSetting searchSetting,
                                                    CAppBAUserSettingNetV01 netSearchSetting) throws IOException {
        if(searchSetting.getSearchHistory().size() ==0
                || searchSetting.getSearchHistory().size()<netSearchSetting.getSearchHistory().size())
            searchSetting.setSearchHistory(netSearchSetting.getSearchHistory());
        if(searchSetting.getFocusHistory().size() == 0 ||
                (searchSetting.getFocusHistory().size() <= netSearchSetting.getFocusHistory().size()))
            searchSetting.setFocusHistory(netSearchSetting.getFocusHistory());

        searchSetting.setCurFocus(netSearchSetting.getFocus());
        // Chat mode is true only for the exact string chat and generative mode only for gen; a
        // null mode string throws.
        searchSetting.setChatmode(netSearchSetting.getChatMode().equals("chat"));
        searchSetting.setGenerativeMode(netSearchSetting.getGenerativeMode().equals("gen"));
        searchSetting.setOnlineDepth(netSearchSetting.getOnlineDepth());
        searchSetting.setModel(netSearchSetting.getModel());
        // The server's temperature value is stored as the local truth level.
        searchSetting.setTruthLevel(netSearchSetting.getTemperature());
        searchSetting.setGenerator(netSearchSetting.getGenerator());

        // Update preference
        this.setUpdatingUserprofile();
    }

    /**
     * Stores the given image, or the in-memory one when the argument is null, under the key the
     * loader reads; if both are null the call throws inside the try and returns false.
     */
    public boolean setUpdateImageContextToPrefStoreV01(CAppBAImageContextV01 image){
        try{
            if(image == null)image = this.mImageUserContext;
            SharedPreferences sp = getSharedPreferences(CAppGlobalSetting.getSharedPrefFile(), MODE_PRIVATE);

            String key_sp_image_context = CAppGlobalSetting.getAppImageContext();
            String strJsonImage = this.mGson.toJson(image, image.getClass());

            // Note: write synchronously with commit
            sp.edit().putString(key_sp_image_context, strJsonImage).commit();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public ConstraintLayout.LayoutParams getConstraintLayoutParamCoreV01() {
        return mConstraintLayoutParam;
    }

    public void setConstraintLayoutParamOfCoreV01(ConstraintLayout.LayoutParams mConstraintLayoutParam) {
        this.mConstraintLayoutParam = mConstraintLayoutParam;
    }

    public boolean getIfUploadSettingToCloud() {
        return mIfUploadSettingToCloud;
    }

    public void setIfUploadSettingToCloud(boolean mIfUploadSettingToCloud) {
        this.mIfUploadSettingToCloud = mIfUploadSettingToCloud;
    }

    public Boolean getIfLiteVersion() {
        return ifLiteVersion;
    }

    public void setIfLiteVersion(Boolean ifLiteVersion) {
        this.ifLiteVersion = ifLiteVersion;
    }

    public String getSignalOfContextImage() {
        return mstrSignatureOfContextImage;
    }

    public void setSignalOfContextImage(String mstrSignatureOfContextImage) {
        this.mstrSignatureOfContextImage = mstrSignatureOfContextImage;
    }

    public String getLoginType() {
        return mstrLoginType;
    }

    public void setLoginType(String mstrLoginType) {
        this.mstrLoginType = mstrLoginType;
    }

    public String getLastUsername() {
        return mLastUsername;
    }

    public void setLastUsername(String mLastUsername) {
        this.mLastUsername = mLastUsername;
    }

    public CAppUserLoginManagementV01 getUserLoginManagementV01() {
        return mUserLoginManagementV01;
    }

    public CFragmentChatStartV01 getFragmentChatStartV01() {
        if(this.mFragmentChatStartV01 == null) this.mFragmentChatStartV01 = new CFragmentChatStartV01();
        return mFragmentChatStartV01;
    }

    public void setFragmentChatStartV01(CFragmentChatStartV01 mFragmentChatStartV01) {
        this.mFragmentChatStartV01 = mFragmentChatStartV01;
    }

    public boolean getIfCheckBottomTabPermission() {
        return ifCheckBottomTabPermission;
    }

    public void setCheckBottomTabPermissionV01(boolean ifCheckBottomTabPermission) {
        this.ifCheckBottomTabPermission = ifCheckBottomTabPermission;
    }

    /**
     * The bottom bar is set up first, then the toolbar, then the side drawer, which is attached to
     * that toolbar; the message object and the container's layout parameters come last.
     */
    private void setInitUiComponents(){
        this.setSetupNavigationDrawV01();
        this.setBuildNavigationToolbar();

        // Build message obj for displaying
        this.mMsgObj = new CPfUiAndroidMsg();

        this.setBuildConstaintlayoutParamOfMainFrameCmpV01();
    }

    /**
     * Keeps the primary container's ConstraintLayout parameters; the cast fails if that view's
     * parent is not a ConstraintLayout.
     */
    public void setBuildConstaintlayoutParamOfMainFrameCmpV01(){
        View viewGadgetFrag = findViewById(R.id.id_ma_fragprim);
        mConstraintLayoutParam = (ConstraintLayout.LayoutParams) viewGadgetFrag.getLayoutParams();
    }

    /**
     * The menu view is taken as the bottom bar's first child; the badge methods index into its
     * children by tab position.
     */
    private void setSetupNavigationDrawV01(){
        this.navigation = (BottomNavigationView) findViewById(R.id.id_navigationOfMainActivity);
        this.navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        this.bottomNavigationMenuView = (BottomNavigationMenuView)navigation.getChildAt(0);
    }

    private void setBuildNavigationToolbar(){
        // Note: toolbar and side navigator are set up separately
        this.setSetupToolbarV01();
        this.setSetupNavigatorV01();
    }

    /**
     * Sets a portrait navigation icon and a click listener that refreshes the drawer menu and
     * header from the profile before opening the drawer.
     */
    private void setSetupToolbarV01() {
        // Set toolbar instead default action bar
        this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.mToolbar);
        this.mToolbar.setNavigationIcon(R.drawable.portrait);
        this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // refresh the navigator content with user info before opening
                setElasticLoadingContextOfNavDraw();
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * Builds the drawer toggle against the toolbar, sends menu taps to onNavigationItemSelected
     * and brings the navigation view to the front; the header texts start blank with a default
     * portrait.
     */
    private void setSetupNavigatorV01() {
        setSetupNavigationDrawLayoutV01(this.mToolbar);
        this.mNavigationView = (NavigationView) findViewById(R.id.id_ma_navview);
        this.mNavigationView.setNavigationItemSelectedListener(this);
        this.mNavigationView.bringToFront();

        this.mNvhMenu = this.mNavigationView.getMenu();
        this.setElasticLoadingMenus();

        // navigation header
        View nvhHeader = this.mNavigationView.getHeaderView(0);
        this.mNvhObj = (TextView) nvhHeader.findViewById(R.id.id_nvh_userprofile);
        this.mNvhObj.setText("");

        this.mNvhPortait = (ImageView) nvhHeader.findViewById(R.id.id_nvh_Portrait);
        // default setting image
        this.mNvhPortait.setImageDrawable(getDrawable(R.drawable.ph7));

        this.mNvhEmail = (TextView) nvhHeader.findViewById(R.id.id_nvh_useremail);
        this.mNvhEmail.setText("");
    }

    /**
     * Registering the toggle as a drawer listener and calling syncState keep the toolbar icon in
     * step with the drawer's open state.
     */
    private ActionBarDrawerToggle setSetupNavigationDrawLayoutV01(Toolbar toolbar){

        this.mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        return toggle;
    }

    public void setElasticLoadingContextOfNavDraw(){
        // refresh menu items list based on login context
        this.setElasticLoadingMenus();
        // refresh main context
        this.setUpdateHeaderOfNavigationDraw();
    }

    /**
     * Login is visible only without a profile, while logout and password change are visible only
     * with one.
     */
    private void setElasticLoadingMenus(){
        if(this.mCurUserProfile == null){
            this.mNvhMenu.findItem(R.id.id_login).setVisible(true);
            this.mNvhMenu.findItem(R.id.id_logout).setVisible(false);
            this.mNvhMenu.findItem(R.id.id_passwdchange).setVisible(false);
        }else{
            this.mNvhMenu.findItem(R.id.id_login).setVisible(false);
            this.mNvhMenu.findItem(R.id.id_logout).setVisible(true);
            this.mNvhMenu.findItem(R.id.id_passwdchange).setVisible(true);
        }
    }

    // return valid state status
    private boolean setLoadingUserDataPreferenceV01(){
        try {
            // mSearchRes holds the cornerstone file text cached by getIfFirstUseV01; an empty
            // value means there is nothing to parse, so false is returned.
            if(this.mSearchRes == null || this.mSearchRes.length() == 0)return false;
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, ArrayList<String>>>(){}.getType();
            mAllUsersData = gson.fromJson(this.mSearchRes, type);
        }catch(Exception e){
            Log.d("Preference loading", "Fail to load preference");
            e.printStackTrace();
            return false;
        }

        // Outside the try, so an exception here propagates to setInitBackendComponents, whose
        // catch skips the remaining start-up steps. If a new version-check record is built, the
        // map is written back.
        if(this.setAccessInitPreferenceOnVersionCheckV01()) {
            // Update preference cache for inclusive app version update info
            try {
                this.setUpdatingCornerStoneFileV01();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Reads and parses the cornerstone file only when no preference map is in memory, building
     * defaults when the file is empty, then ensures the version-check record in the same way.
     */
    private void setLoadingCornerStonesPreference(){

        if(this.getUserPreferenceV01() == null) {
            // Build a default preference if no preference file exists
            try {
                String searchRes = CAppFileIO.getReadFile(CAppGlobalSetting.getFnCornerStoneBa(), this);
                if (searchRes == null || searchRes.length() == 0) {
                    Log.d("Error", "No preference data");
                    this.setBuildDefaultPreferenceV01();
                } else {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Map<String, ArrayList<String>>>() {
                    }.getType();
                    mAllUsersData = gson.fromJson(searchRes, type);
                    Log.d("Preference loading", "preference is loaded");
                }
            } catch (IOException e) {
                Log.d("Preference loading", "Fail to load preference");
                e.printStackTrace();
                return;
            }
        }

        if(this.setAccessInitPreferenceOnVersionCheckV01()) {
            // Update preference cache for inclusive app version update info
            try {
                this.setUpdatingCornerStoneFileV01();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Builds a default version check record if none is valid; returns true when one was built
    private Boolean setAccessInitPreferenceOnVersionCheckV01(){
        // Returns true only when a default record was built, that is for a missing or empty list
        // or a first element that parses to null; an existing valid record returns false.
        Boolean bSuc = false;
        Gson gson = this.getGson();

        Type typeVersionCheck = new TypeToken<CAppVersionCheck>(){}.getType();

        ArrayList<String> lsLoading = this.getUserPreferenceV01().get(CAppGlobalSetting.getPrefKeyLastVersionCheck());

        if(lsLoading == null || lsLoading.isEmpty()) {
            return this.setBuildDefaultVersionCheckRecordV01(gson);
        }

        CAppVersionCheck versionCheck = this.mGson.fromJson(lsLoading.get(0), typeVersionCheck);
        if(versionCheck == null)bSuc = this.setBuildDefaultVersionCheckRecordV01(gson);
        return bSuc;
    }

    /**
     * The default stores 0 as the last check time, which getLastVersionCheckTime then returns.
     */
    private Boolean setBuildDefaultVersionCheckRecordV01(Gson gson){
        CAppVersionCheck versionCheck = new CAppVersionCheck();
        versionCheck.setLastVersionCheckTime(0L);
        ArrayList<String> lsDefault = new ArrayList<>();
        lsDefault.add(gson.toJson(versionCheck));
        this.getUserPreferenceV01().put(CAppGlobalSetting.getPrefKeyLastVersionCheck(), lsDefault);

        return true;
    }

    /**
     * Closes the websocket when one exists and sets the state to loggedout; the profile is left in
     * place.
     */
    private void setUserServiceToExitState(){
        if(this.mBaSearchWebsocket != null)this.mBaSearchWebsocket.close();
        this.setRestLoginStateToLogout();
    }

    private void setClearCurrentUserprofile(){
        this.mCurUserProfile = null;
    }

    /**
     * The whole profile map is stored as one JSON string in a single-element list under strKey,
     * then the full preference map goes through the writer that saves only while a profile is
     * loaded.
     */
    private void setStoreUserprofileInPreference(String strKey, Map<String, CAppUserProfile> dataSource){
        // update application buffer
        ArrayList<String> lsSpecifier = new ArrayList<>();
        lsSpecifier.add(this.getGson().toJson(dataSource));
        this.getUserPreferenceV01().put(strKey, lsSpecifier);
        try{
            this.setUpdatingCornerStoneFile(this.getUserPreferenceV01());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes unconditionally, unlike setUpdatingCornerStoneFile; a null map throws.
     */
    private void setUpdatingCornerStoneFileV1(Map<String, ArrayList<String>> mapUsers) throws IOException {
        CAppOperateFile.setUpdatingBufferFile(this, mapUsers,
                mapUsers.getClass(), CAppGlobalSetting.getFnCornerStoneBa());
    }

    /**
     * Sets this activity as the global context first, which network checks, device id and file
     * writes use. mGson and mGlobalDefaultSetting must exist before setSetupCoreDataV01 may build
     * and serialize defaults, and the preference map must be loaded before the badge step reads
     * it. Any exception returns early and skips all later steps.
     */
    private void setInitBackendComponents(){
        try {
            // init application context
            CGlobalApplication.setContext(this);
            this.setIfLoadingDataOutline(true);
            this.setInitMsgHandler();
            this.mGlobalDefaultSetting = new CAppBAUserGeneralSetting();
            this.mVersionUpdContext = new CAppVersionUpdContext();

            // Load preference and session data
            setSetupCoreDataV01();

            // init core processor
            setStartCoreProcessorTxV01();
            setStartCoreProcessorRxV01();

            this.setUpdateBadge();

            // Deploy test framework
            this.setSimulationProcessing();
        }catch (Exception e){
            return;
        }

    }

    /**
     * getIfFirstUseV01 also caches the cornerstone text in mSearchRes for the loader to parse. On
     * first use a failed load builds defaults and the first-use flag is cleared; otherwise a
     * failed load is logged and defaults are built. The session record is loaded in both cases.
     */
    private void setSetupCoreDataV01(){
        if(this.getIfFirstUseV01()) {
            if(!setLoadingUserDataPreferenceV01())setBuildDefaultPreferenceV01();
            this.setUpdateAppIndicationV01();
        }else if(!setLoadingUserDataPreferenceV01()){
            Log.d("Error", "failed to load existing data or there is data misalignment");
            setBuildDefaultPreferenceV01();
        }
        setLoadingSessionRecord();
    }

    /**
     * Commits synchronously, so the flag is on disk before start-up continues.
     */
    private void setUpdateAppIndicationV01(){
        // Set preference data when after the first run
        SharedPreferences sp = getSharedPreferences(CAppGlobalSetting.getSharedPrefFile(), MODE_PRIVATE);
        sp.edit().putBoolean("IndFirstUse", false).commit();

    }

    /**
     * Builds defaults only when no cornerstone text was read: a fresh map holding the serialized
     * global default setting, written to the file. When text exists but failed to parse, it
     * returns at once and mAllUsersData keeps whatever it already held, possibly null.
     */
    private void setBuildDefaultPreferenceV01(){
        // Only build defaults when no preference data was read
        if(mSearchRes.length() == 0)
            mAllUsersData = new HashMap<>();
        else {
            return ;
        }
        ArrayList<String> lsDefault_DefaultSetting = new ArrayList<>();
        lsDefault_DefaultSetting.add(mGson.toJson(mGlobalDefaultSetting));

        this.getUserPreferenceV01().put(CAppGlobalSetting.getUsrPrefDefaultSetting(), lsDefault_DefaultSetting);

        try{
            this.setUpdatingCornerStoneFileV1(this.getUserPreferenceV01());
        }catch(Exception e){
            e.printStackTrace();
            return;
        }
    }

    /**
     * Creates mGson and the REST callback handler. Each message must carry a serializable under
     * key whose string form is JSON for CAppBACallbackReq; its type selects refresh, logout or a
     * post-login websocket connection, and unknown types are ignored.
     */
    private void setInitMsgHandler(){
        this.mGson = new Gson();
        this.mHdlRestCallback = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Bundle b = msg.getData();
                Object msgObj = b.getSerializable("key");
                Type typeCallback = new TypeToken<CAppBACallbackReq>(){}.getType();
                CAppBACallbackReq callbackReq = mGson.fromJson(msgObj.toString(), typeCallback);

                switch(callbackReq.mType){
                    case "refreshrest":
                        setInitiateRefreshRest();
                        break;
                    // A server-triggered logout closes the websocket and marks loggedout but keeps
                    // the profile in memory.
                    case  "logouttriggered":
                        if(mBaSearchWebsocket != null) mBaSearchWebsocket.close();
                        setRestLoginStateToLogout();
                        break;
                    case "successfulLogin":
                        setHandleSuccessfulLogin();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Runs the refresh workflow on a transceiver obtained for this activity; an IOException is
     * only printed.
     */
    private void setInitiateRefreshRest(){
        CAppWebTransceiver httpStateMachine = null;
        try {
            httpStateMachine = CAppRestCommander.getWebActInst(self);

            httpStateMachine.setWorkFlow(EnumStateMachineOfAppTransceiver.RETRO_REFRESH);
            httpStateMachine.setTriggerRefreshEx();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setHandleSuccessfulLogin(){
        this.setConnectingWsServer();
    }

    /**
     * Builds and connects a TLS websocket from the profile's address and port. Empty values show a
     * toast and return false, and a null profile or value throws and returns false. The credential
     * is built from the access token and also stored on the profile, so later image exports carry
     * it.
     */
    private boolean setConnectingWsServer(){
        try {
            String serverAddr = this.mCurUserProfile.getServerAddr();
            String serverPort = this.mCurUserProfile.getServerPort();

            if(serverAddr.isEmpty() || serverPort.isEmpty()){
                Toast.makeText(this, "No valid server information, please relogin", Toast.LENGTH_LONG).show();
                return false;
            }

            try {
                mWsUri = new URI("wss://" + serverAddr + ":" + serverPort + "/");
            } catch (URISyntaxException e) {
                e.printStackTrace();
                System.out.println("issue in getter server address");
                return false;
            }

            this.mBaSearchWebsocket = new CAppBANetWebsocket(mWsUri);

            this.mBaSearchWebsocket.setThreadBaProcessor(mThreadBaProcessor);
            this. mBaSearchWebsocket.setBaBackendManager(mBaBackendRxManager);
            this.mBaSearchWebsocket.setContext(self);
            this.mBaSearchWebsocket.setUsername(this.mCurUserProfile.getUsername());
            // build the credential
            String userCredential = this.setBuildWsCredentialV01();
            this.mCurUserProfile.setCredential(userCredential);
            this.mBaSearchWebsocket.setUserCredential(userCredential);

            this.mBaSearchWebsocket.setVt(this.mCurUserProfile.getVt());
            this.mBaSearchWebsocket.setAllocatedToken(this.mCurUserProfile.getAllocatedServerPuk());

            this.mBaSearchWebsocket.setConnectServerSsl();
        }catch (Exception e){
            Log.d("Error", String.valueOf(e.getMessage()));
            return false;
        }

        return true;
    }

    // Credential: first 23 chars of the access token, or a default one if there is no token
    private String setBuildWsCredentialV01(){
        CPfFacilityRandom.generateRandomChars(23);

        String strToken = this.getAccessToken();
        // Example: a 40-character token yields its first 23 characters, a 10-character token is
        // used whole, and a null or empty token gives a fixed default string.
        if(strToken == null || strToken.length() == 0) strToken = "YOUR_DEFAULT_WS_CREDENTIAL";
        else if(strToken.length() >= 23) strToken = strToken.substring(0, 23);
        return strToken;
    }

    /**
     * Starts the transmit daemon on its own thread; setCreateNewMsgRequest wakes it after queuing
     * a request.
     */
    private void setStartCoreProcessorTxV01(){
        this.mBaTxManager = new CAppBAWsMngDaemon();
        this.mBaTxManager.setInst(self);
        this.mThreadBaProcessor = new Thread(this.mBaTxManager);

        this.mThreadBaProcessor.start();

    }

    /**
     * Starts the receive manager on a second thread and stores that thread in mThreadBaProcessor,
     * replacing the transmit thread reference; websockets built later receive this receive thread.
     */
    private void setStartCoreProcessorRxV01(){
        this.mBaBackendRxManager = new CAppThreadBABackendManage();

        this.mBaBackendRxManager.setInst(this);

        this.mThreadBaProcessor = new Thread(this.mBaBackendRxManager);

        this.mThreadBaProcessor.start();
    }

    /**
     * Stores the whole badge array as one JSON string; the file is written only while a profile is
     * loaded.
     */
    private void setUpdatingBadgeState(){
        ArrayList<String> lsLoading = new ArrayList<>();
        lsLoading.clear();

        lsLoading.add(this.mGson.toJson(lsBadgeStates));
        this.getUserPreferenceV01().put(CAppGlobalSetting.getUsrMenuBadge(), lsLoading);
        try{
            this.setUpdatingCornerStoneFile(this.getUserPreferenceV01());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows Not logged in with an empty email when there is no profile, otherwise the profile's
     * username and email.
     */
    private void setUpdateHeaderOfNavigationDraw() {
        if(this.mCurUserProfile == null) {
            this.mNvhObj.setText("Not logged in");

            this.mNvhEmail.setText("");
        }else {
            this.mNvhObj.setText(this.mCurUserProfile.getUsername());

            this.mNvhEmail.setText(this.mCurUserProfile.getEmail());
        }
    }

    /**
     * Writes the whole V02 data as JSON to a per-user file named from the session prefix, an
     * underscore and the user id; an empty id or null data writes nothing. The V01 methods build
     * the same file name.
     */
    public void setStoreGmComposerSessionV02(String strUserId, CAppBAGmComposeDataV02 dataV02){
        try {
            if(strUserId == null || strUserId.isEmpty() || dataV02 == null) {
                return;
            }

            String strSignature = CAppGlobalSetting.getUserGcmSession() + "_" + strUserId;
            Gson gson = new Gson();

            String strValue = gson.toJson(dataV02);
            CAppFileIO.setWriteFile(strSignature, strValue, this);

            Log.d("GmComposer Session", "Session stored for user: " + strUserId);
        } catch (Exception e) {
            Log.e("GmComposer Session", "Failed to store session for user: " + strUserId);
            e.printStackTrace();
        }
    }

    /**
     * Same file naming and empty-input rules as the V02 store, but it serializes a V01 composer
     * session.
     */
    public void setStoreGmComposerSessionV01(String strUserId, CAppBAGmComposerSessionV01 composerSession){
        try {

            if(strUserId == null || strUserId.isEmpty() || composerSession == null) {
                return;
            }

            String strSignature = CAppGlobalSetting.getUserGcmSession() + "_" + strUserId;
            Gson gson = new Gson();

            String strValue = gson.toJson(composerSession);
            CAppFileIO.setWriteFile(strSignature, strValue, this);
            Log.d("GmComposer Session", "Session stored for user: " + strUserId);
        } catch (Exception e) {
            Log.e("GmComposer Session", "Failed to store session for user: " + strUserId);
            e.printStackTrace();
        }
    }

    /**
     * Loads and prunes a user's V02 composer data. A missing or empty file gives a new empty
     * object. Sessions whose metadata has expired are removed from both maps and the file is
     * rewritten. Afterwards every session must be non-null with matching metadata and both maps
     * must have the same size; any violation, read error or null map deletes the file and returns
     * a new empty object.
     */
    public CAppBAGmComposeDataV02 getLoadGmComposerSessionV02(String strUserId) {
        String strFileSign;
        try {
            if(strUserId == null || strUserId.isEmpty())return null;

            strFileSign = CAppGlobalSetting.getUserGcmSession() + "_" + strUserId;
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
            return null;
        }

        try {
            CAppBAGmComposeDataV02 dataV02 = null;

            String strJsonSession = CAppFileIO.getReadFile(strFileSign, this);

            if (strJsonSession == null || strJsonSession.length() == 0) {
                Log.d("GmComposer Session", "No data for user: " + strUserId);
                dataV02 = new CAppBAGmComposeDataV02();
                return dataV02;
            }

            Type type = new TypeToken<CAppBAGmComposeDataV02>() {
            }.getType();
            dataV02 = this.getGson().fromJson(strJsonSession, type);

            // ===== Cleanup logic: remove sessions not accessed or modified for 45 days =====
            final long EXPIRE_THRESHOLD = 3888000000L;
            // EXPIRE_THRESHOLD and now are both in milliseconds. 3,888,000,000 / 86,400,000 ms
            // per day is 45 days. An entry expires only when the later of its last access and
            // last modification is older than that.
            long now = System.currentTimeMillis();
            boolean modified = false;

            HashMap<String, CAppBASearchHistoryMngReqV01> mapSession = dataV02.getSessionMap();
            HashMap<String, CAppBAGmComposeDataV01> mapSessionMeta = dataV02.getSessionMetaMap();

            // Clean expired session metadata
            if (mapSessionMeta != null) {
                Iterator<Map.Entry<String, CAppBAGmComposeDataV01>> it = mapSessionMeta.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, CAppBAGmComposeDataV01> entry = it.next();
                    CAppBAGmComposeDataV01 meta = entry.getValue();
                    if (meta != null) {
                        long lastAccess = meta.getLastAccessedTimestamp();
                        long lastModified = meta.getLastModifiedTimestamp();
                        // Example: last access on day 0, last modification on day 40 and now day
                        // 86 give a gap of 46 days from day 40, more than 45, so the entry is
                        // removed.
                        if (now - Math.max(lastAccess, lastModified) > EXPIRE_THRESHOLD) {
                            it.remove();
                            // The session entry is removed by the metadata's own session id, not
                            // by the map key, so the two maps stay aligned only when those ids
                            // equal the keys.
                            mapSession.remove(meta.getSessionId()); // remove from session
                            modified = true;
                            Log.d("GmComposer Session", "Removed expired session for: " + entry.getKey());
                        }
                    }
                }
            }

            if (modified) {
                dataV02.setSessionMetaMap(mapSessionMeta);
                // Written back before the integrity checks, so a file pruned here is still deleted
                // if the checks below fail.
                setStoreGmComposerSessionV02(strUserId, dataV02);
            }
            // ===== End clean logic =====

            // Check session data integrity
            Iterator<Map.Entry<String, CAppBASearchHistoryMngReqV01>> itSession = mapSession.entrySet().iterator();
            boolean remodified = false;
            while (itSession.hasNext()) {
                Map.Entry<String, CAppBASearchHistoryMngReqV01> entry = itSession.next();
                String strSessionId = entry.getKey();
                CAppBASearchHistoryMngReqV01 GmOfSessionData = entry.getValue();

                if (GmOfSessionData == null) {
                    remodified = true;
                    Log.d("GmComposer Session", "Session data integrety error for user: " + strUserId);
                    break;
                } else if (mapSessionMeta.get(strSessionId) == null) {
                    remodified = true;
                    Log.d("GmComposer Session", "Session data integrety error for user: " + strUserId);
                    break;
                }
            }

            // Checked before the per-entry flag; for example, three sessions with two metadata
            // entries throw here, and both kinds of failure reach the generic catch.
            if (mapSession.size() != mapSessionMeta.size()) {
                Log.d("GmComposer Session", "Session data integrety error for user: " + strUserId);
                throw new Exception("Unaligned session data integrety error for user: " + strUserId);
            }

            if (remodified) {
                throw new Exception("Session data integrety error for user: " + strUserId);
            }

            Log.d("GmComposer Session", "Session loaded for user: " + strUserId);
            return dataV02;

        } catch (IOException ie) {
            Log.d("GmComposer Session", "Failed to load session for user: " + strUserId);
            ie.printStackTrace();
            try {
                this.deleteFile(strFileSign);
                Log.d("GmComposer Session", "Deleted corrupted session file: " + strFileSign);
            } catch (Exception e1) {
                Log.e("GmComposer Session", "Failed to delete corrupted file: " + strFileSign);
            }
            return new CAppBAGmComposeDataV02();
        }
        catch (Exception e) {
            Log.e("GmComposer Session", "Unexpected error loading session for user: " + strUserId);
            e.printStackTrace();
            // Delete corrupted file
            try {
                this.deleteFile(strFileSign);
                Log.d("GmComposer Session", "Deleted corrupted session file: " + strFileSign);
            } catch (Exception e1) {
                Log.e("GmComposer Session", "Failed to delete corrupted file: " + strFileSign);
            }
            return new CAppBAGmComposeDataV02();
        }
    }

    /**
     * Loads a V01 composer session: a null or empty id returns null, a missing file gives a new
     * empty session, and expired entries are removed and written back. Unlike V02, any read or
     * parse error deletes the file and returns null.
     */
    public CAppBAGmComposerSessionV01 getLoadGmComposerSessionV01(String strUserId) {
        String strSignature;
        try {
            if(strUserId == null || strUserId.isEmpty())return null;

            strSignature = CAppGlobalSetting.getUserGcmSession() + "_" + strUserId;
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
            return null;
        }

        try {
            String strJsonSession = CAppFileIO.getReadFile(strSignature, this);

            if (strJsonSession == null || strJsonSession.length() == 0) {
                Log.d("GmComposer Session", "No data for user: " + strUserId);
                return new CAppBAGmComposerSessionV01();
            }

            Type type = new TypeToken<CAppBAGmComposerSessionV01>() {
            }.getType();
            CAppBAGmComposerSessionV01 session = this.getGson().fromJson(strJsonSession, type);

            // ===== Cleanup logic: remove sessions not accessed or modified for 45 days =====
            final long EXPIRE_THRESHOLD = 3888000000L;
            // Same expiry rule as V02: 3,888,000,000 ms is 45 days, measured from the later of
            // last access and last modification.
            long now = System.currentTimeMillis();
            boolean modified = false;
            Map<String, CAppBAGmComposeDataV01> sessionMap = session.getSessionMap();
            if (sessionMap != null) {
                Iterator<Map.Entry<String, CAppBAGmComposeDataV01>> it = sessionMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, CAppBAGmComposeDataV01> entry = it.next();
                    CAppBAGmComposeDataV01 gmData = entry.getValue();
                    if (gmData != null) {
                        long lastAccess = gmData.getLastAccessedTimestamp();
                        long lastModified = gmData.getLastModifiedTimestamp();
                        if (now - Math.max(lastAccess, lastModified) > EXPIRE_THRESHOLD) {
                            it.remove();
                            modified = true;
                            Log.d("GmComposer Session", "Removed expired session for: " + entry.getKey());
                        }
                    }
                }
            }

            if (modified) {
                // Note: store if there are data which has been cleaned
                setStoreGmComposerSessionV01(strUserId, session);
            }
            // ===== End clean logic =====

            Log.d("GmComposer Session", "Session loaded for user: " + strUserId);
            return session;

        } catch (IOException e) {
            Log.d("GmComposer Session", "Failed to load session for user: " + strUserId);
            e.printStackTrace();
            try {
                deleteFile(strSignature);
                Log.d("GmComposer Session", "Deleted corrupted session file: " + strSignature);
            } catch (Exception e1) {
                Log.e("GmComposer Session", "Failed to delete corrupted file: " + strSignature);
            }
            return null;
        }
        catch (Exception e) {
            Log.e("GmComposer Session", "Unexpected error loading session for user: " + strUserId);
            e.printStackTrace();
            // Delete corrupted file
            try {
                deleteFile(strSignature);
                Log.d("GmComposer Session", "Deleted corrupted session file: " + strSignature);
            } catch (Exception e1) {
                Log.e("GmComposer Session", "Failed to delete corrupted file: " + strSignature);
            }
            return null;
        }
    }

    /**
     * Creates a session whose map binds this device's ANDROID_ID, also kept in mDeviceid, to an
     * empty activity list.
     */
    private void setCreateNewSessionRecordV010(){
        mLoginSession = new CAppLoginSesson();
        ArrayList lsActivitySession = new ArrayList<>();
        Map userSession = this.mLoginSession.getDcUserSession();
        // Bind one device with one session data
        userSession.put(mDeviceid = this.getDeviceIdV01(), lsActivitySession);
        mLoginSession.setDcUserSession(userSession);
    }

    /**
     * Runs only when no session is in memory. A missing or empty file creates and immediately
     * stores a new session; otherwise the file is parsed, and a read error leaves mLoginSession
     * null.
     */
    private void setLoadingSessionRecord(){
        if(this.mLoginSession == null){
            try {
                String searchRes = CAppFileIO.getReadFile(CAppGlobalSetting.getFnSession(), this);
                if(searchRes == null || searchRes.length() == 0) {
                    // No session stored for this device yet, create a new one
                    Log.d("Session loading", "No data");
                    setCreateNewSessionRecordV010();
                    setStoreSessionRecordV010();
                    return;
                }else {
                    Type typeSession = new TypeToken<CAppLoginSesson>(){}.getType();
                    mLoginSession = this.getGson().fromJson(searchRes, typeSession);
                    Log.d("Session loading", "session is loaded");
                }
            } catch (IOException e) {
                Log.d("Session loading", "Fail to load session");
                e.printStackTrace();
                return;
            }
        }
    }

    private boolean getIfFirstUseV01(){
        try {
            // First use if marked in preference or the cornerstone file is missing or empty
            this.ifMarkedFirstUseInPref = this.getSharedPreferences(CAppGlobalSetting.getSharedPrefFile(), MODE_PRIVATE)
                    .getBoolean("IndFirstUse", true);

            String strOfLoading = CAppFileIO.getReadFile(CAppGlobalSetting.getFnCornerStoneBa(), this);
            // A non-empty file is kept in mSearchRes for setLoadingUserDataPreferenceV01, so this
            // call must come before that one. Example: a false preference flag with a non-empty
            // file returns false, while an empty file returns true whatever the flag.
            boolean bPointOfConcept = strOfLoading == null || strOfLoading.length() == 0;

            if(bPointOfConcept) {
                ifMarkedFirstUseInPref = true;
            }else {
                mSearchRes = strOfLoading;
            }
            return ifMarkedFirstUseInPref;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Any exception counts as first use.
        return true;
    }

    private boolean getIfFirstUse(){
        try {
            SharedPreferences sp = this.getSharedPreferences(CAppGlobalSetting.getSharedPrefFile(), MODE_PRIVATE);
            return sp.getBoolean("IndFirstUse", true);
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns null, not an empty map, when the file is empty or unreadable, and the parsed map
     * otherwise.
     */
    private HashMap<String , CSearchTarget> setLoadingScrapeBuffer(String strPrefence){
        HashMap<String, CSearchTarget> dcScrape = new HashMap<>();

        try {
            String searchRes = CAppFileIO.getReadFile(strPrefence, this);

            if(searchRes == null || searchRes.length() == 0){
                Log.d("Issue", "No data in "+strPrefence+" scrape file loading");
                return null;
            }
            else {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, CSearchTarget>>(){}.getType();
                return gson.fromJson(searchRes, type);
            }
        } catch (IOException e) {
            Log.d("Issue", "No data in "+strPrefence+" scrape file loading");
            e.printStackTrace();
            return null;
        }
    }

    public CAppDataElementProcess getDataProcessInstance(){
        return CAppDataElementProcess.getInstance();
    }

    public Fragment getCurFrag() {
        return mCurFrag;
    }

    public void setCurFrag(Fragment mCurFrag) {
        this.mCurFrag = mCurFrag;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String mRefreshToken) {
        this.mRefreshToken = mRefreshToken;
    }

    /**
     * Returns the empty string when no profile is loaded, because the null access throws and is
     * caught.
     */
    public String getUsernameV01(){
        try {
            return this.mCurUserProfile.getUsername();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Returns false when no profile is loaded.
     */
    public boolean setPasswordV01(String strPassword){
        try {
            this.mCurUserProfile.setPassword(strPassword);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public String getPasswordV02(){
        try {
            return this.mCurUserProfile.getPassword();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public Map<String, ArrayList<String>> getAllUserDataV01(){
        return this.getUserPreferenceV01();
    }

    public void setUserPreference(Map<String, ArrayList<String>> mAllUsersData) {
        this.mAllUsersData = mAllUsersData;
    }

    public HashMap<String,CAppRecvItemSearchResult> getFavoriteSearchResults(){
        return mFavoriteSearchResults;
    }

    public void setFavoriteSearchResults(HashMap<String,CAppRecvItemSearchResult> favoriteSearchResults) {
        this.mFavoriteSearchResults = favoriteSearchResults;
    }

    public NavigationView getNavigationView(){
        return this.mNavigationView;
    }

    public  DrawerLayout getDrawer(){return this.mDrawerLayout;}

    public CAppBAUserGeneralSetting getGlobalDefaultSetting() {
        return mGlobalDefaultSetting;
    }

    public void setGlobalDefaultSetting(CAppBAUserGeneralSetting mGlobalDefaultSetting) {
        this.mGlobalDefaultSetting = mGlobalDefaultSetting;
    }

    /**
     * Joins the group's partial-match keywords with a vertical bar, so machine and learning give
     * machine|learning; an unknown group or a read error gives the empty string.
     */
    public String getCurrentHighlightPattern(String strGroupName){
        CAppDbHandler hdlDb = this.getDbInstance();
        try {
            HashMap<String, CAppDbNewKeywordsGroup> dcUpdKeywordsGroup = hdlDb.getAllDataItemHashOfKeywordGroup();
            if(dcUpdKeywordsGroup.containsKey(strGroupName)){
                CAppDbNewKeywordsGroup updGroup = dcUpdKeywordsGroup.get(strGroupName);
                return TextUtils.join("|", updGroup.mPartmatchKeywords);
            }
         } catch (IOException e) {e.printStackTrace();}
        return "";
    }

    /**
     * Parses the first stored element and returns null when no entry exists.
     */
    public CAppCurrentRealtimeSearch getCurrentHighlightPatternV1(){
        Gson gson = new Gson();

        Type typeCurRealTimeSearch = new TypeToken<CAppCurrentRealtimeSearch>(){}.getType();
        ArrayList<String> lsLoading = this.getUserPreferenceV01().get(CAppGlobalSetting.getUsrPrefCurRealtimeSearch());

        if(lsLoading == null || lsLoading.isEmpty()) {
            return null;
        }else {
            return gson.fromJson(lsLoading.get(0), typeCurRealTimeSearch);
        }
    }

    /**
     * Replaces the stored entry with one JSON element and writes the file while a profile is
     * loaded.
     */
    public void setCurrentHighlightPattern(CAppCurrentRealtimeSearch currentHighlightPattern){
        Gson gson = new Gson();
        ArrayList<String> lsLoading = new ArrayList<>();
        lsLoading.clear();
        lsLoading.add(gson.toJson(currentHighlightPattern));
        this.getUserPreferenceV01().put(CAppGlobalSetting.getUsrPrefCurRealtimeSearch(), lsLoading);
        try{
            this.setUpdatingCornerStoneFile(this.getUserPreferenceV01());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the upper bound is checked: a position past the last slot returns false, such as 4 with
     * four slots; a null array or a negative position throws.
     */
    public boolean getLsBadgeStates (int nPosition) {
        boolean bState = nPosition <= lsBadgeStates.length - 1 ? lsBadgeStates[nPosition].getState() : false;
        return bState;
    }

    public CAppBadgeData[] getLsBadgeStates() {
        return lsBadgeStates;
    }

    public BottomNavigationView getNavigation() {
        return navigation;
    }

    // Refresh timer
    public void setClearRefreshTimerV01(){
        try {
            this.setClearRefreshTimer();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cancels and nulls both timers, so repeated calls from pause, stop and destroy do no harm.
     */
    private void setClearRefreshTimer(){
        if(this.mRefreshTimer != null){
            this.mRefreshTimer.cancel();
            this.mRefreshTimer = null;
        }

        if(this.mRfTimer != null){
            this.mRfTimer.cancel();
            this.mRfTimer = null;
        }
    }

    private void getFragmentView(){}

    private void setLoadingBackendData(){}

    public void setCurFragmentToHome(){}

    public void setRebuildSystemStateV01(){}

    /**
     * Always discards the cached search fragment and builds a new one. The websocket and receive
     * manager are attached only when a websocket exists; without one, a toast appears unless the
     * state is still initial. The new fragment then becomes current.
     */
    public void setCurFragmentToSearchStartV02(){
        this.setCreateNewSearchStartFragV01();
        if(this.mBaSearchWebsocket != null){
            this.getCFragmentSearchStartV01().setBaSearchWebsocket(this.mBaSearchWebsocket);
            this.getCFragmentSearchStartV01().setIBaBackendManage(this.mBaBackendRxManager);
        }else if(!this.mRestLoginState.equals("initial")){
            Toast.makeText(this.getBaseContext(), "Not connected yet!", Toast.LENGTH_SHORT).show();
        }

        mCurFrag = CAppUiElementOperation.setSwitchFragmentOfMainTab(this, this.getCFragmentSearchStartV01(), mCurFrag);
    }

    private void setCreateNewSearchStartFragV01(){
        if(this.getCFragmentSearchStartV01() != null){
            this.mCFragmentSearchStartV01 = null;
        }
        this.mCFragmentSearchStartV01 = this.setCreateNewSearchStartV01();
    }

    private CFragmentSearchStartV01 setCreateNewSearchStartV01() {
        return new CFragmentSearchStartV01();
    }

    /**
     * Same as setCurFragmentToSearchStartV02, but it reuses the cached search fragment.
     */
    public void setCurFragmentToSearchStart(){
        if(this.getCFragmentSearchStartV01() == null){
            this.mCFragmentSearchStartV01 = this.setCreateNewSearchStartV01();
        }
        if(this.mBaSearchWebsocket != null){
            this.getCFragmentSearchStartV01().setBaSearchWebsocket(this.mBaSearchWebsocket);
            this.getCFragmentSearchStartV01().setIBaBackendManage(this.mBaBackendRxManager);
        }else if(!this.mRestLoginState.equals("initial")){
            Toast.makeText(this.getBaseContext(), "Not connected yet!", Toast.LENGTH_SHORT).show();
        }

        mCurFrag = CAppUiElementOperation.setSwitchFragmentOfMainTab(this, this.getCFragmentSearchStartV01(), mCurFrag);
    }

    /**
     * Restores saved badges for a logged-in user. Without a profile or preference map nothing
     * happens; without a badge entry, four blank slots are created and saved; an empty entry
     * leaves the array unchanged. Otherwise the array is parsed and each slot marked true is
     * redrawn with its saved text.
     */
    public void setUpdateBadge(){
        if(mCurUserProfile == null) return;
        // load from preference
        if(this.getUserPreferenceV01() == null)
            return;
        ArrayList<String> lsLoading = this.getUserPreferenceV01().get(CAppGlobalSetting.getUsrMenuBadge());

        Type typeBadges = new TypeToken<CAppBadgeData[]>(){}.getType();

        if(lsLoading == null) {
            this. setInitBadge();
            this.setUpdatingBadgeState();
            return;
        }
        if(lsLoading.isEmpty()) return;

        this.lsBadgeStates = this.mGson.fromJson(lsLoading.get(0), typeBadges);

        for (int ii = 0; ii < this.lsBadgeStates.length; ii++){
            if(this.lsBadgeStates[ii].getState())
                this.setAddBadgeV1(this.lsBadgeStates[ii].getDesp(), ii);
        }
    }

    /**
     * Creates four slots, one per bottom tab, each unmarked and with empty text.
     */
    private void setInitBadge() {
        lsBadgeStates = new CAppBadgeData[4];
        for (int ii = 0 ; ii < lsBadgeStates.length; ii++)
            this.lsBadgeStates[ii] = new CAppBadgeData();

        for (int ii = 0 ; ii < lsBadgeStates.length; ii++) {
            this.lsBadgeStates[ii].state = false;
            this.lsBadgeStates[ii].desp = "";
        }
    }
}
