/*
 * Drives the login loading screen: after the caller supplies username, password, email and flags
 * through the setters, onCreateView binds the widgets and can stop early for an empty user id, a
 * re-creation too soon after the first or too many recent logins. It starts a login only when
 * login is enabled and automatic login was requested. A login first tries a fast path that reuses
 * a stored login context less than 50 timestamp units old and goes straight to the websocket;
 * otherwise it sends a RETRO_LOGIN request through CAppWebTransceiver, with statusReport as its
 * progress proxy and this fragment as the report's callback. After the websocket attempt, a
 * CAppWsConnectAsyncProcessingV01 holding this fragment is started, and setExecAct holds the final
 * decision. Progress only moves forward through mLastPct, failures tear down the websocket and
 * disable automatic login, and setSwitchToObjViewExV01 picks the next screen from the profile's
 * saved entry.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBACallbackReq;
import com.cytetra.paramind.App.BACommon.CAppBAUserGeneralSetting;
import com.cytetra.paramind.App.BACommon.CAppSessionTimeControl;
import com.cytetra.paramind.App.BACommon.CFragmentDashboardBumblebee;
import com.cytetra.paramind.App.BACommon.CONFIGURATION.CAppBAConfiguration;
import com.cytetra.paramind.App.BACommon.IAppBASessionReloginV01;
import com.cytetra.paramind.App.BACommon.imgcontext.CAppBAImageContextV01;
import com.cytetra.paramind.App.Context.CAppUserLoginContext;
import com.cytetra.paramind.App.Context.CAppUserLoginManagementV01;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.DataProcessor.CAppDataElementProcess;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.App.Setting.EnumStateMachineOfAppTransceiver;
import com.cytetra.paramind.App.System.CAppRefreshTimer;
import com.cytetra.paramind.App.Web.CAppWebTransceiver;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Env.PfEnvSystemV01;
import com.cytetra.paramind.Platform.Facility.CPfFacilityIO;
import com.cytetra.paramind.Platform.Time.CPfBaseTime;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Implements the callback interfaces that are passed as this to CAppGeneralStatusReport and
 * CAppWsConnectAsyncProcessingV01, so progress, connection state and results flow back into the
 * same widgets and flags; every callback touches views, so none may run before onCreateView has
 * bound them.
 */
public class CFragmentClientLoading extends Fragment implements IAppUserProfileCallback, IPfUiAct, IAppBAWsLoginCbV01, IAppBASessionReloginV01 {
    /**
     * Created lazily in setInitUiLogin, shows its text in tvProgressTip and is handed to the web
     * transceiver as its progress proxy.
     */
    CAppGeneralStatusReport statusReport;
    private View mView;

    Button mBtBack = null;
    ProgressBar mProgressBarConnecting = null;
    TextView tvProgressTip;
    TextView tvTitle;

    /**
     * Highest percentage shown so far; both progress setters ignore values below it, so the bar
     * never moves backwards.
     */
    int mLastPct = 0;
    /**
     * Set by the caller through setIfAutomaticLoginV01 before the view is created; onCreateView
     * starts a login only when this and ifEnableLogin are true, and setStartLoginProcessV01 clears
     * it once the login starts.
     */
    Boolean ifAutomaticLogin = false;
    /**
     * When true, the profile map is persisted after a successful login even if the profile already
     * had general settings.
     */
    Boolean ifRememberUser = false;
    /**
     * Result of the websocket wait that setExecAct reads; it is reset to false before each connect
     * attempt.
     */
    Boolean ifWsConnected = false;
    /**
     * True only while the fast reconnect path runs; on a websocket failure setExecAct uses it to
     * fall back to a full login instead of failing, and setLaunchLoginProcess clears it so a
     * second failure is reported.
     */
    Boolean ifFastConnecting = false;
    /**
     * Cleared by setCoordinateLoginTimeV01 when the view is created again too soon.
     */
    Boolean ifEnableLogin = true;
    /**
     * Set by setExecAct after a connected login and reset on each view creation.
     */
    boolean ifReadyToSwitch = false;

    HashMap<String, String> dcUiLoginString = null;
    /**
     * Created in setInitBasicBackendV01; its messages carry JSON of CAppBACallbackReq under the
     * key "key".
     */
    Handler mHdlBackendMsg = null;
    CAppWebTransceiver mWebAct = null;
    CAppWsConnectAsyncProcessingV01 mWsConnectAsyncProcessingV01 = null;

    MainActivity mInst = null;
    CAppUserProfile mUserProfile = null;
    /**
     * All stored profiles keyed by username, loaded from and written back to the activity's memory
     * data.
     */
    Map<String, CAppUserProfile> mdcUserProfile = null;

    CPfUiAndroidMsg nmsgob;
    String mUsr = "";
    String mPsw = "";
    String mEmail = "";
    String mLastLoginTime = null;
    /**
     * Upper bound in seconds for the two polling waiters, which step in halves of a second.
     */
    double mdMaxWsWaitingTime = 20; //20 seconds

    /**
     * False on every onCreateView and set true by setUpdateInnerState.
     */
    private boolean mIfNetStateKnow;

    /**
     * Only records that the network state is now known; the false return is fixed.
     */
    @Override
    public boolean setUpdateInnerState() {
        mIfNetStateKnow = true;
        return false;
    }

    private void setStartProgressDialogV01() {
    }

    /**
     * Success callback: continues with profile handling and the websocket connection in
     * setHandleSuccessLoginRespV10.
     */
    public void setNotifySuccess() { setHandleSuccessLoginRespV10(); }

    public void setNotifyFailure() { }
    /**
     * Failure callback: tears down the backend, then shows the message, which may carry a ":::"
     * separated URL.
     */
    public void setNotifyFailureV01(String strErrorMsg) {
        setHandleFailedLoginRespV10(strErrorMsg);
    }

    /**
     * Picks the destination from the profile's saved entry: "" and "searchstart" both go to the
     * start screen, "atlentry", "usercenter" and "bumblebee" go to their fragments. A missing
     * profile, an unknown entry or a null entry (a string switch on null throws) all land in the
     * catch, which falls back to the start screen. False comes back only if that fallback throws
     * or the bottom navigator cannot be shown; a helper that refuses to switch returns false
     * without throwing, and that result is not checked here.
     */
    public boolean setSwitchToObjViewExV01() {

        boolean ifSuccess = true;
        try {
            CAppUserProfile userProfile = mInst.getUserProfile();
            if (userProfile == null) {
                throw new Exception("No user profile found");
            }

            String strCurFragEntry = userProfile.getCurFragEntryV02();
            switch (strCurFragEntry) {
                case "":
                    setSwitchToStartFragmentV01();
                    break;

                case "searchstart":
                    setSwitchToStartFragmentV01();
                    break;

                case "atlentry":
                    setSwitchToAtlEntryV01();
                    break;

                case "usercenter":
                    setSwitchToUsercenterEntryV01();
                    break;

                case "bumblebee":
                    setSwitchToBumblebeeEntryV01();
                    break;

                default:
                    throw new Exception("No recognized entry");
            }
        }
        catch (Exception e1) {
            try {
                Log.d("Error", String.valueOf(e1.getMessage()));
                setSwitchToStartFragmentV01();
            }
            catch (Exception e2) {
                return false;
            }
        }

        // Runs after every branch, including the fallback, so the bottom navigator is shown
        // whichever screen was chosen.
        try {
            MainActivity theInst = mInst;
            theInst.setVisualizeBottomNavigatorV01();
        }
        catch (Exception e3) {
            ifSuccess = false;
        }

        return ifSuccess;
    }

    /**
     * Wraps the progress update so callers get false instead of an exception, for example when the
     * views are not bound.
     */
    @Override
    public boolean setShowProgressStateExV010(String strTip, int pct) {
        try {
            setShowProgressStateV010(strTip, pct);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * A lost connection triggers the full failure cleanup; a true value only updates the flag and
     * changes no UI.
     */
    @Override
    public void setWsConnectState(boolean ifConnected) {
        ifWsConnected = ifConnected;
        if (!ifConnected) {
            try {
                setHandleBackendProcOnFailureV01();
            }
            catch (IOException e) {
                Log.d("Error", String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Requires an activity, a user profile and a REST login state equal to "logged"; otherwise
     * setHandleExceptionOnInvalidDataV01 writes the reason to the progress line and false is
     * returned. On success the dashboard tab is selected before the user center fragment replaces
     * the current one.
     */
    private boolean setSwitchToUsercenterEntryV01() {
        boolean ifSuccess = true;
        MainActivity mact = (MainActivity)getActivity();

        if ((mact == null) || (mact.getUserProfile() == null) || (!mact.getRestLoginState().equals("logged"))) {
            ifSuccess = setHandleExceptionOnInvalidDataV01(mact);
        }
        else {
            setShowProgressStateV010("Entering!", 100);
            mact.setNavBottomSelectedItem(R.id.id_dashboard);

            CFragmentUserCenterV1 fraguc = new CFragmentUserCenterV1();
            CAppUiElementOperation.setSwitchFragmentV1(getContext(), fraguc, mact.getCurFrag());
        }

        return ifSuccess;
    }

    /**
     * Same guard and flow as the user center switch, but selects the data center tab and opens
     * CFragmentDashboardBumblebee.
     */
    private boolean setSwitchToBumblebeeEntryV01() {
        boolean ifSuccess = true;
        MainActivity mact = (MainActivity)getActivity();

        if ((mact == null) || (mact.getUserProfile() == null) || (!mact.getRestLoginState().equals("logged"))) {
            ifSuccess = setHandleExceptionOnInvalidDataV01(mact);
        }
        else {
            setShowProgressStateV010("Entering!", 100);
            mact.setNavBottomSelectedItem(R.id.id_datacenter);

            CFragmentDashboardBumblebee fragbb = new CFragmentDashboardBumblebee();
            CAppUiElementOperation.setSwitchFragmentV1(getContext(), fragbb, mact.getCurFrag());
        }

        return ifSuccess;
    }

    /**
     * Same guard; selects the Myinterest tab and opens CFragmentAtlEntryV001.
     */
    private boolean setSwitchToAtlEntryV01() {
        boolean ifSuccess = true;
        MainActivity mact = (MainActivity)getActivity();

        if ((mact == null) || (mact.getUserProfile() == null) || (!mact.getRestLoginState().equals("logged"))) {
            ifSuccess = setHandleExceptionOnInvalidDataV01(mact);
        }
        else {
            setShowProgressStateV010("Entering!", 100);
            mact.setNavBottomSelectedItem(R.id.id_Myinterest);
            CFragmentAtlEntryV001 fragAtl = new CFragmentAtlEntryV001();
            CAppUiElementOperation.setSwitchFragmentV1(getContext(), fragAtl, mact.getCurFrag());
        }

        return ifSuccess;
    }

    /**
     * Same guard; then the lite build goes to the chat start fragment and clears the activity's
     * search start reference, while the full build reuses the activity's search start fragment
     * through setGotoSearchStartV01.
     */
    private boolean setSwitchToStartFragmentV01() {
        boolean ifSuccess = true;
        MainActivity mact = (MainActivity)getActivity();

        if ((mact == null) || (mact.getUserProfile() == null) || (!mact.getRestLoginState().equals("logged"))) {
            ifSuccess = setHandleExceptionOnInvalidDataV01(mact);
        }
        else {
            setShowProgressStateV010("Entering!", 100);

            if (mact.getIfLiteVersion()) {
                CFragmentChatStartV01 fragChat = new CFragmentChatStartV01();
                CAppUiElementOperation.setSwitchFragmentV01(getContext(), fragChat);
                mact.setSearchStartV01(null);
            } else {
                setGotoSearchStartV01(mact);
            }
        }

        return ifSuccess;
    }

    /**
     * Reports each failed condition on the progress line at 100%; when both fail, the second
     * message overwrites the first because both write tvProgressTip. Always returns false so
     * callers can pass the result straight back.
     */
    private boolean setHandleExceptionOnInvalidDataV01(MainActivity theInst) {
        if (theInst.getUserProfile() == null) {
            setShowProgressStateV010("No user profile got!",100);
        }
        if (!theInst.getRestLoginState().equals("logged")) {
            setShowProgressStateV010("State: Not logged !",100);
        }
        return false;
    }

    /**
     * A null argument falls back to the current activity. The search start fragment is held by the
     * activity and reused, tagged with trigger source "login", and registered again after the
     * switch.
     */
    private void setGotoSearchStartV01(MainActivity theInst) {
        if (theInst == null) {
            theInst = (MainActivity) getActivity();
        }

        CFragmentSearchStartV01 fragSearchStart = theInst.getCFragmentSearchStartV01();
        fragSearchStart.setTriggerSource("login");
        CAppUiElementOperation.setSwitchFragmentV01(getContext(), fragSearchStart);

        setShowProgressStateV010("Switched!", 100);

        //alert user that userprofile is switching!
        if (!theInst.getLastUsername().equals(theInst.getUserProfile().getUsername())) {
            // Compared by username: logging in as anyone other than the previous user sets the
            // data outline loading flag, and the same user leaves it unchanged.
            theInst.setIfLoadingDataOutline(true);
        }

        theInst.setSearchStartV01(fragSearchStart);
    }

    private void setSelectPrimaryMenuIconV01(MainActivity theInst) {
        theInst.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Entry point of a login run: an invalid username or password, as judged by
     * CPfBaseString.ifInvalidIdentity, stops here with the back button shown and automatic login
     * turned off. Otherwise the auto login request is consumed and the status UI is prepared,
     * which must happen before setLaunchLoginProcess hands statusReport to the transceiver. The
     * fast path is tried before a full login, and exceptions are only printed.
     */
    private void setStartLoginProcessV01() {

        if (!setCheckUserPassportV01()) {
            mBtBack.setVisibility(View.VISIBLE);
            setDisableAutoLoginV010((MainActivity)getActivity());
            return;
        }

        try {
            setIfAutomaticLoginV01(false);
            setInitUiLogin();
            // True means the fast path has started, even though its websocket result arrives
            // later; false (no fresh context or an exception) sends a full login instead.
            if (setTryReconnectWsDirectlyV01()) { return; }
            else { setLaunchLoginProcess(mView); }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fast path: restores the profile from the stored login context for mUsr and opens the
     * websocket without a login request. The connect call's result is not checked; the waiter
     * started at the end decides, and because ifFastConnecting is true, setExecAct falls back to a
     * full login if the connection fails.
     */
    private boolean setTryReconnectWsDirectlyV01() {
        boolean ifSuccess = true;

        try {
            if (mInst == null) { mInst = (MainActivity) getActivity(); }

            //Only a login context younger than 50 seconds is reused
            CAppUserLoginContext theUC = mInst.getUserLoginManagementV01().getUserLoginContextV01(mUsr);
            // Example: a context saved with ts 1000 is reused at 1049 (gap 49) but rejected at
            // 1050 (gap 50), as is a missing context.
            if ((theUC == null) || (CPfBaseTime.getTimeStamp() - theUC.getTs() >= 50L)) {
                return false;
            }

            CAppUserProfile theProfile = mInst.getUserProfile();
            CAppBAImageContextV01 cUserContext = theUC.getUserContext();
            setUpdateUserProfileV01(theProfile, cUserContext);

            // Resetting both flags lets setExecAct tell a failed fast connect from a failed normal
            // one.
            ifWsConnected = false;
            ifFastConnecting = true;

            setConnectingWsServerV010();
            setShowProgressStateV010("Fast connecting ...", 50);
            setUpdateBackendV01(mInst);
            setUpdateUiStateV01(mInst);
            setStartWaitingThreadForWsConnectingV03(mInst);
        }
        catch (Exception e) {
            ifSuccess = false;
            e.printStackTrace();
        }

        return ifSuccess;
    }

    /**
     * Copies the saved context snapshot into the live profile; current spending is reset to 0.0
     * rather than restored, and the profile is marked as the last one used.
     */
    private void setUpdateUserProfileV01(CAppUserProfile theProfile, CAppBAImageContextV01 theContext) {
        theProfile.setUsername(theContext.getUsername());
        theProfile.setPassword(theContext.getPassword());
        theProfile.setCredential(theContext.getUserCredential());
        theProfile.setAllocatedServerPuk(theContext.getAllocatedServerPuks());
        theProfile.setEmail(theContext.getUserEmail());
        theProfile.setUserLevel(theContext.getUserLevel());
        theProfile.setUserCreattime(theContext.getUserCreattime());
        theProfile.setPermission(theContext.getPermission());
        theProfile.setPermissionStarttime(theContext.getPermissionStarttime());
        theProfile.setPermissionEndtime(theContext.getPermissionEndtime());
        theProfile.setCoin(theContext.getCoin());
        theProfile.setCurspending(0.0);
        theProfile.setVt(theContext.getVt());
        theProfile.setDiamond(theContext.getDiamond());
        theProfile.setServerAddr(theContext.getServerAddr());
        theProfile.setServerPort(theContext.getServerPort());
        theProfile.setLastProfile(true);
    }

    /**
     * The username is checked before the password, so when both are invalid only the username
     * message appears, both as a popup and as a toast.
     */
    private boolean setCheckUserPassportV01() {
        boolean ifSuccess = true;

        if (CPfBaseString.ifInvalidIdentity(mUsr)) {
            setShowNotProceedingTipV01("Invalid passport?", "Invalid username! Please check if user name is blank or contains space");
            Toast.makeText(getContext(), "Invalid username! Please check if user name is blank or contains space", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (CPfBaseString.ifInvalidIdentity(mPsw)) {
            setShowNotProceedingTipV01("Invalid password?", "Invalid password! Please check if password is blank or contains space");
            Toast.makeText(getContext(), "Invalid password! Please check if password is blank or contains space", Toast.LENGTH_SHORT).show();
            return false;
        }

        return ifSuccess;
    }

    /**
     * Prefixes the title with the username and wires statusReport to write into tvProgressTip and
     * report back to this fragment; the report is created once per fragment instance and reused on
     * later runs.
     */
    private void setInitUiLogin() {
        setStartProgressDialogV01();

        String theTitle = tvTitle.getText().toString();
        tvTitle.setText(getUsr() + " " + theTitle);
        if (statusReport == null) { statusReport = new CAppGeneralStatusReport(); }
        statusReport.setTipInSuccess("Starting phase is complete!");
        statusReport.setTvResult(tvProgressTip);
        statusReport.setCallbackStatus(this);
    }

    /**
     * Full login: clearing ifFastConnecting first means a websocket failure after this request is
     * reported as an error instead of triggering another fallback. The transceiver is set up for
     * RETRO_LOGIN with the entered credentials and statusReport as progress proxy, and the
     * activity is marked as logging before execute. Progress shows 10 before execute and 20 after.
     */
    private void setLaunchLoginProcess(View theV) throws Exception {

        ifFastConnecting = false;

        mWebAct = CAppDataElementProcess.getWebActInstV1(getContext());

        //setup WebArt work flow state device
        mWebAct.setWorkFlow(EnumStateMachineOfAppTransceiver.RETRO_LOGIN);

        //Set credential
        mWebAct.setUsername(mUsr);
        mWebAct.setPassword(mPsw);
        mWebAct.setEmail(mEmail);

        mWebAct.setProxyOnProgress(statusReport);

        // A local variable; the mInst field is not updated here.
        MainActivity mInst = ((MainActivity) getActivity());
        mInst.setRestLoginStateToLogging();

        setShowProgressStateV010("Sending request ...", 10);
        mWebAct.execute(new String[] {""});
        setShowProgressStateV010("Ongoing", 20);
    }

    /**
     * Runs during onCreateView after the widgets and the message box are bound, because
     * setCoordinateLoginTimeV01 may show a popup and the back button. The no-argument Handler uses
     * the looper of the creating thread, so messages sent from any thread update the views on that
     * thread.
     */
    private void setInitBasicBackendV01() {
        ifWsConnected = false;

        setCoordinateLoginTimeV01();

        mHdlBackendMsg = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                String strMsgType;
                String strCurIn;

                Type typeCallbackReq = new TypeToken<CAppBACallbackReq>(){}.getType();
                // The JSON string is the one setProcessFailedCaseV010 stores under "key".
                CAppBACallbackReq mCbReq = ((MainActivity)getActivity()).getGson().fromJson(msg.getData().getSerializable("key").toString(), typeCallbackReq);

                strCurIn = mCbReq.strCurin;
                strMsgType = mCbReq.mType;

                // Only "failed" changes state: it shows the reported percentage, reveals the back
                // button and disables automatic login. "successfulLogin" and "general" just
                // replace the text, and unknown types are ignored.
                switch (strMsgType) {
                    case "successfulLogin":
                        tvProgressTip.setText(strCurIn);
                        break;

                    case "failed":
                        setShowProgressStateV010(strCurIn, mCbReq.mPct);
                        mBtBack.setVisibility(View.VISIBLE);
                        MainActivity theInst = (MainActivity)getActivity();
                        setDisableAutoLoginV010(theInst);
                        break;

                    case "general":
                        tvProgressTip.setText(strCurIn);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * mLastLoginTime starts null for each instance, so the first call only records the time. A
     * later call on the same instance, when onCreateView runs again, compares the gap since that
     * first time with the activity's minimum relogin gap. The stored time is not refreshed
     * afterwards, so the gap always counts from the first creation. Example: a minimum of 30 and a
     * gap of 12 disable login and show the wait popup; a gap of 45 enables it.
     */
    private void setCoordinateLoginTimeV01() {
       if (mLastLoginTime == null) {
           mLastLoginTime = CPfBaseTime.getTimeStampString();
       }
       else {
           long tGap = CPfBaseTime.getTimeGapFromNowV1(mLastLoginTime);
           MainActivity mainInst = ((MainActivity) getActivity());
           long requiredTimeGap = mainInst.getMinGapOfReLogin();

           if (tGap < requiredTimeGap) {
               //Too soon to login, wait a moment and login again
               setShowNotProceedingTipV01("Too frequent operation!", "Please wait " + new Long(requiredTimeGap).toString() + " seconds before login again.");
               setIfEnableLogin(false);
           }
           else {
               setIfEnableLogin(true);
           }
       }
    }

    // For normal login
    private void setHandleSuccessLoginRespV10() {
        // Profile handling comes first: getUserprofileV10 reads mWebAct, so this needs
        // setLaunchLoginProcess to have run, and setUpdateUserProfileV010 installs the profile on
        // the activity so the server address check below sees it.
        setShowProgressStateV010("First step succeeded",20);
        getUserprofileV10();

        MainActivity mInst = ((MainActivity) getActivity());
        setUpdateUserProfileV010(mInst);

        String strVal;

        //Check if server address is OK
        strVal = mInst.getUserProfile().getServerAddr();
        // An empty server address stops the login before any websocket attempt, with a popup, the
        // back button and automatic login turned off.
        if (strVal.length() == 0) {
            nmsgob.setStrDefaultTipButtonText("Get it");
            nmsgob.setPopupTipMsgBoxV001("Login Issue", "Main service is not available right now, unable to fully serve you right now!", this);
            mBtBack.setVisibility(View.VISIBLE);
            setDisableAutoLoginV010(mInst);

            return;
        }

        //If everything is normal, we start connecting to the server
        tvProgressTip.setText("Proceeding ...!");

        // Cleared before connecting so a value from an earlier attempt cannot count for this
        // connection.
        ifWsConnected = false;
        if (!setConnectingWsServerV010()) {
            tvProgressTip.setText("Failed to connect server, please contact us or try again later!");
            return;
        }

        // The backend state is marked as logged in before the websocket is confirmed; the waiter's
        // callback later decides success or failure.
        setShowProgressStateV010("Moving forward ...", 50);
        MainActivity mainInst = (MainActivity) getActivity();
        setUpdateBackendV01(mainInst);
        setUpdateUiStateV01(mainInst);

        setStartWaitingThreadForWsConnectingV03(mainInst);
    }

    /**
     * The waiter drives mProgressBarConnecting over the range 0 to 100 and receives this fragment
     * as its callback handler and action, plus the activity and the back button.
     */
    private void setStartWaitingThreadForWsConnectingV03(MainActivity mainInst) {
        mWsConnectAsyncProcessingV01 = new CAppWsConnectAsyncProcessingV01("WsConnect", mProgressBarConnecting, 0, 100);
        if (mInst == null) {
            mInst = (MainActivity) getActivity();
        }

        mWsConnectAsyncProcessingV01.setCbHdl(this);
        mWsConnectAsyncProcessingV01.setAct(this);
        mWsConnectAsyncProcessingV01.setInst(mInst);
        mWsConnectAsyncProcessingV01.setBtBack(mBtBack);
        mWsConnectAsyncProcessingV01.execute(new String[0]);

        ifWsConnected = mWsConnectAsyncProcessingV01.getIfWsConnected();
    }

    //Legacy variant: waits for the websocket on the UI thread
    private void setStartWaitingThreadForWsConnectingV02(MainActivity mainInst) {

        // Polls every 500 ms for up to mdMaxWsWaitingTime seconds, moving the bar from 50 toward
        // 90: after 10 s the value is (int)(10/20*40)+50 = 70, and the last pass at 20.5 s gives
        // 91. wait needs the monitor of the Runnable it is called on, hence synchronized (this);
        // an interrupt still counts as half a second, so the loop always ends.
        Runnable theRunnableV2 = new Runnable() {
            @Override
            public void run() {
                CAppBANetWebsocket theWs = mainInst.getBaSearchWebsocket();
                double dlapsedTime = 0;

                while (dlapsedTime <= mdMaxWsWaitingTime) {
                    synchronized (this) {
                        try {
                            this.wait((long)500);
                            dlapsedTime += 0.5;
                            setShowProgressStateV010("Connecting!", (int)(dlapsedTime/mdMaxWsWaitingTime*40)+50);
                            if ((theWs != null) && (theWs.getIfConnected()))
                            {
                                ifWsConnected = true;
                                break;
                            }
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                            dlapsedTime += 0.5;
                        }
                    }
                }


                // On failure the message goes through the handler; on success automatic login is
                // enabled and the start screen is shown.
                MainActivity mainInst = (MainActivity) getActivity();
                if (!ifWsConnected) {
                    setProcessFailedCaseV010(mainInst, "Failed to connect server, Please try later");
                }
                else {
                    setShowProgressStateV010("Succeessfully connected server!",100);
                    setEnableAutoLoginV010(mainInst);
                    setSwitchToStartFragmentV01();
                }
            }
        };

        MainActivity theMainAct = (MainActivity)getActivity();
        theMainAct.runOnUiThread(theRunnableV2);
    }

    /**
     * Posts a "failed" request at 50% through mHdlBackendMsg, so the UI changes happen on the
     * handler's looper thread; if the handler was never created, only automatic login is disabled.
     * Because progress never moves back, a bar already past 50 stays where it is while the text
     * changes.
     */
    private void setProcessFailedCaseV010(MainActivity mainInst, String strErrInfo) {
        if (mHdlBackendMsg != null) {
            Message theMsg = new Message();
            Bundle msgBuffer = new Bundle();
            Gson theGson = ((MainActivity)getActivity()).getGson();

            CAppBACallbackReq mCbReq = new CAppBACallbackReq();
            mCbReq.mType = "failed";
            mCbReq.strCurin = strErrInfo;
            mCbReq.mPct = 50;
            msgBuffer.putSerializable("key", theGson.toJson(mCbReq));
            theMsg.setData(msgBuffer);

            mHdlBackendMsg.sendMessage(theMsg);
        }

        setDisableAutoLoginV010(mainInst);
    }

    /**
     * The inverse of setDisableAutoLoginV010: both activity flags are always set together with
     * opposite values.
     */
    private void setEnableAutoLoginV010(MainActivity mInst) {
        mInst.setIfAutomaticLogin(true);
        mInst.setIfDisableAutomaticLogin(false);
    }

    /**
     * Backend cleanup runs before the message is shown; an exception in either step is only
     * logged, and the back button is then not revealed.
     */
    private void setHandleFailedLoginRespV10(String strErrorMsg) {
        try {
            setHandleBackendProcOnFailureV01();
            setShowTipOnFailurecaseV01(strErrorMsg);
        }
        catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Teardown in separate try blocks, so a failure in one still lets the later ones run. First
     * the websocket is closed and disconnected and cached backend tasks are cleared. Then badges,
     * login type and automatic login are reset, then the profile's automatic entry and saved
     * fragment entry are cleared, and finally caches are cleared and the search start fragment is
     * dropped. The mInst field is refreshed from the current activity.
     */
    private void setHandleBackendProcOnFailureV01() throws IOException {
        mInst = (MainActivity) getActivity();


        try {
            CAppBANetWebsocket theWs = mInst.getBaSearchWebsocket();
            if (theWs != null) {
                theWs.close();
                theWs.setDisconnectServer();
            }
            mInst.getBaBackendManager().setClearTaskInCache();
        }
        catch (Exception e1) {
            Log.e("WebsocketError", "Error closing websocket connection", e1);
        }

        // Handle login state and user profile cleanup
        try {
            MainActivity theInst = (MainActivity)getActivity();
            setDisableAutoLoginV010(mInst);

            theInst.setResetAllBadges();

            // Reset login state
            theInst.setLoginType("normal");

            // Handle user profile
            CAppUserProfile userProfile = theInst.getUserProfile();
            if (userProfile != null) {
                try {
                    userProfile.setIfAutomaticEntryV02(false);
                    // An empty entry sends the next setSwitchToObjViewExV01 call to the start
                    // screen.
                    userProfile.setCurFragEntryV02("");
                    theInst.setUpdatingUserprofile();
                    theInst.setIfDisableAutomaticLogin(true);
                }
                catch (Exception e3) {
                    Log.e("ProfileError", "Error updating user profile settings", e3);
                }
            }

            // Handle cache clearing
            try {
                theInst.setClearCacheV01();
                theInst.setSearchStartV01(null);
            }
            catch (Exception e4) {
                Log.e("CacheError", "Error clearing cache", e4);
            }
        }
        catch (Exception e) {
            Log.e("LoginError", "Error resetting login state", e);
        }
    }

    /**
     * Messages of the form text:::url are split with limit -1, which keeps empty trailing parts.
     * Example: "Plan expired:::" followed by a URL with the accepted prefix shows "Plan expired"
     * at 100% and opens that URL in CFragmentBrowseUrlV01. The same text with an empty or other
     * URL is shown and then overwritten with "Error". Messages without ":::" show a generic
     * connection failure, and the back button is revealed at the end.
     */
    private void setShowTipOnFailurecaseV01(String strErrorMsg) {
        CPfFacilityIO.print("Failed login" + new Integer(1).toString());

        CPfFacilityIO.print("Failed login tail");

        if (strErrorMsg.contains(":::")) {
            String[] parts = strErrorMsg.split(":::", -1);

            if (parts.length > 0)  {

                //Show on UI
                setShowProgressStateV010(parts[0], 100);

                String url = "";
                if ((parts.length > 1) && (parts[1].length() > 0) && parts[1].startsWith("https://www.app-vendor.example")) {
                    url = parts[1];
                    CFragmentBrowseUrlV01 browseUrl = new CFragmentBrowseUrlV01();
                    browseUrl.setCurUrl(url);
                    browseUrl.setContext(getContext());
                    CAppUiElementOperation.setSwitchFragment(getContext(), browseUrl);
                }
                else {
                    setShowProgressStateV010("Error", 100);
                }

            }
            else {
                setShowProgressStateV010("Failed to connect server!", 100);
            }
        }
        else {
            setShowProgressStateV010("Failed to connect server!", 100);
        }

        mBtBack.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the disable flag and clears automatic login, the opposite of setEnableAutoLoginV010.
     */
    private void setDisableAutoLoginV010(MainActivity mInst) {
        mInst.setIfDisableAutomaticLogin(true);
        mInst.setIfAutomaticLogin(false);
    }

    /**
     * Decides the outcome once the websocket wait is over. Without a connection, a fast reconnect
     * falls back to a full login and a normal login reports failure; both return false. With a
     * connection, automatic login is enabled, the login context is saved with a fresh timestamp
     * for the next fast path, and the fragment is marked ready to switch. Exceptions give false.
     */
    @Override
    public boolean setExecAct() {
        boolean ifSuccess = true;
        MainActivity mainInst = (MainActivity) getActivity();

        try {
            if (!ifWsConnected) {
                if (!ifFastConnecting) {
                    setProcessFailedCaseV010(mainInst, "Failed to connect server, Please try later");
                    return false;
                }
                else {
                    setLaunchLoginProcess(mView);
                    return false;
                }
            }

            setEnableAutoLoginV010(mainInst);

            setUpdateUserLoginContextV01(mainInst);

            setLoginReadyV01();
        }
        catch (Exception e) {
            ifSuccess = false;
            Log.d("Error", String.valueOf(e.getMessage()));
        }

        return ifSuccess;
    }

    /**
     * An empty or null mUsr saves nothing and returns false. An existing context for the user is
     * updated in place, otherwise a new one is created; either way it is given to the manager, and
     * the manager saves its contexts through the activity.
     */
    private boolean setUpdateUserLoginContextV01(MainActivity mInst) {
        boolean ifSuccess = true;

        try {
            CAppUserLoginManagementV01 theManager = mInst.getUserLoginManagementV01();

            if ((mUsr == null) || (mUsr.length() == 0)) {
                return false;
            }
            CAppUserLoginContext theLc = theManager.getUserLoginContextV01(mUsr);

            if (theLc == null) {
                theLc = new CAppUserLoginContext();
            }


            setUpdateUserContextV01(mInst, theLc, mInst.getUserProfile());

            theManager.setAddUserLoginContextV01(theLc);
            theManager.setSaveUserLoginContextV02(mInst);
        }
        catch (Exception e3) {
            e3.printStackTrace();
            ifSuccess = false;
        }

        return ifSuccess;
    }

    /**
     * Snapshots the current profile and the activity's user settings into the context, and
     * setUpdateUserProfileV01 reads these fields back on a fast reconnect. The user level is taken
     * from the permission value here. The timestamp set last is the one
     * setTryReconnectWsDirectlyV01 compares with 50.
     */
    private void setUpdateUserContextV01(MainActivity mInst, CAppUserLoginContext theLc, CAppUserProfile theProfile) {
        CAppBAImageContextV01 theContext = theLc.getUserContext();

        theContext.setServerAddr(theProfile.getServerAddr());
        theContext.setServerPort(theProfile.getServerPort());
        theContext.setUsername(theProfile.getUsername());
        theContext.setUserCredential(theProfile.getCredential());
        theContext.setPassword(theProfile.getPassword());
        theContext.setUserEmail(theProfile.getEmail());
        theContext.setCoin(theProfile.getCoin());
        theContext.setDiamond(theProfile.getDiamond());
        theContext.setUserCreattime(theProfile.getUserCreattime());
        theContext.setPermission(theProfile.getPermission());
        theContext.setPermissionStarttime(theProfile.getPermissionStarttime());
        theContext.setPermissionEndtime(theProfile.getmPermissionEndtime());
        theContext.setMemorized(theProfile.getIfMemory());
        theContext.setLastProfile(theProfile.getIfLastProfile());
        theContext.setVt(theProfile.getVt());

        theContext.setUserSettingV01(mInst.getUserSettingV01());
        theContext.setUserLevel(theProfile.getPermission());
        theContext.setAllocatedServerPuks(theProfile.getAllocatedServerPuk());

        theContext.setTs(CPfBaseTime.getTimeStamp());
    }

    /**
     * Returns whatever the activity's connect call reports; only setHandleSuccessLoginRespV10
     * checks the result.
     */
    private boolean setConnectingWsServerV010() {
        MainActivity theInst = (MainActivity) getActivity();
        return theInst.setTryConnectWsServer();
    }

    /**
     * Blocking poll on the calling thread: every 500 ms it checks the activity's websocket and
     * stops early once connected. With the 20 s limit the loop body runs at most 41 times, about
     * 20.5 s, and an interrupt counts as half a second. ifWsConnected is only ever set to true
     * here, so callers must clear it first.
     */
    private void setWaitingForWsConnectingV01(MainActivity mainInst) {
        CAppBANetWebsocket theWs = mainInst.getBaSearchWebsocket();
        double dlapsedTime = 0;

        while (dlapsedTime <= mdMaxWsWaitingTime) {
            synchronized (this) {
                try {
                    this.wait((long)500);
                    dlapsedTime += 0.5;
                    if ((theWs != null) && (theWs.getIfConnected())) {
                        ifWsConnected = true;
                        break;
                    }
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                    dlapsedTime += 0.5;
                }
            }
        }
    }

    private void setUpdateBackendV01(MainActivity mainInst) {
        setUpdateBackendStateV01(mainInst);
    }

    /**
     * Marks the REST login as done, stamps the login time as now, resets the relogin counter and
     * the last fragment switch time, and flags the start of a login; both login paths call this
     * before waiting for the websocket.
     */
    private void setUpdateBackendStateV01(MainActivity mainInst) {
        mainInst.setRestLoginStateToRestLogined();
        mainInst.setLastLoginTimeToNow();
        mainInst.setNrOfRestReloginToInitial();

        mainInst.setIfInStartOfLogin(true);
        mainInst.setResetLastFragSwitchTsV01();
    }

    private void setUpdateUiStateV01(MainActivity mainInst) {
    }

    /**
     * Reuses the activity's refresh task and timer when present, cancelling them first, or creates
     * new ones. The task is then scheduled with the configured refresh period as both the first
     * delay and the fixed-delay interval, and the objects created here are not handed back to the
     * activity.
     */
    private void setTriggerRefreshDaemon(MainActivity mainInst) {
        CAppRefreshTimer rfTimer = mainInst.getRefreshTimer();
        Timer rfScheduleTimer = mainInst.getRfTimer();

        if (rfTimer == null) {
            rfTimer = new CAppRefreshTimer();
            rfTimer.setContext(getContext());
        }
        else {
            rfTimer.cancel();
        }

        if (rfScheduleTimer == null) { rfScheduleTimer = new Timer();}
        else {rfScheduleTimer.cancel();}

        rfScheduleTimer.schedule(rfTimer, CAppBAConfiguration.getRefreshPeriodMs(), CAppBAConfiguration.getRefreshPeriodMs());
    }

    /**
     * Falls back to an empty profile when the transceiver returned none, so the later steps always
     * have a non-null mUserProfile.
     */
    private void getUserprofileV10() {

        //Fill up user profile here
        CAppUserProfile mProfile = mWebAct.getUserProfile();
        if (mProfile != null) {
            mUserProfile = mProfile;
        }
        else {
            mUserProfile = new CAppUserProfile();
        }
    }

    /**
     * A profile without general settings gets a clone of the activity's global default, so later
     * edits do not change the default, and is then persisted. If cloning fails the settings stay
     * null and only ifRememberUser decides about persistence. The profile is installed on the
     * activity before any saving.
     */
    private void setUpdateUserProfileV010(MainActivity mainInst) {

        Boolean ifStorePswAndSetting = false;

        CAppBAUserGeneralSetting theSrcGs;
        if (mUserProfile.getAppCyteTraUserSetting().getGeneralSetting() == null) {
            theSrcGs = mainInst.getGlobalDefaultSetting();
            try {
                CAppBAUserGeneralSetting targetGs = (CAppBAUserGeneralSetting) theSrcGs.clone();
                mUserProfile.getAppCyteTraUserSetting().setGeneralSetting(targetGs);
                ifStorePswAndSetting = true;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        mainInst.setCurUserProfile(mUserProfile);

        if (this.ifRememberUser || ifStorePswAndSetting) { //record password to cornerstone
            setUpdateUserProfileV010();
            //Outcome: mdcUserProfile
        }
    }

    /**
     * Order matters: the stored map is loaded or created first, then the current user is added,
     * the map is serialized back into the memory data, and finally the cornerstone file is
     * written.
     */
    private void setUpdateUserProfileV010() {
        Gson mGson = ((MainActivity)getActivity()).getGson();
        Map<String, ArrayList<String>> mMemoryData = ((MainActivity)getActivity()).getAllUserDataV01();
        if (!setSetupUserProfileV010(mGson, mMemoryData)) { Log.d("Error", "not able store user profile"); }

        setUpdateGeneralSettingOfUserV010();

        setMapUserPrefToSpecDataV010(mGson, mMemoryData);

        setSavePrefDataToFileV010(mMemoryData);
    }

    /**
     * Reads the first string stored under the profile key as JSON of username to profile; any
     * failure, such as no entry or bad JSON, starts an empty map. Every stored profile is then
     * marked as not the last one, so only the current user keeps that mark afterwards. Returns
     * false only if that loop throws.
     */
    private boolean setSetupUserProfileV010(Gson mGson, Map<String, ArrayList<String>> mMemoryData) {
        boolean ifSuccess = true;

        ArrayList<String> al = null;
        try {
            al = mMemoryData.get(CAppGlobalSetting.getMemoryToUsrProfile());
            java.lang.reflect.Type type = new TypeToken<Map<String, CAppUserProfile>>() {}.getType();
            mdcUserProfile = mGson.fromJson(al.get(0), type);
        }
        catch (Exception e) {
            //If in any case where user previous profile has not been found, create one
            mdcUserProfile = new HashMap<String, CAppUserProfile>();
        }

        try {
            for (Map.Entry<String, CAppUserProfile> entry: mdcUserProfile.entrySet()) {
                entry.getValue().setLastProfile(false);
            }
        }
        catch (Exception e2) {
            ifSuccess = false;
        }

        return ifSuccess;
    }
    /**
     * Stores the entered password, the last-profile flag and the memory flag on the current
     * profile, then puts it under its username, replacing any earlier profile of that user.
     */
    private void setUpdateGeneralSettingOfUserV010() {

        //Set temporary values of the user profile
        mUserProfile.setPassword(mPsw);
        mUserProfile.setLastProfile(true);

        mUserProfile.setMemory(true);
        mdcUserProfile.put(mUserProfile.getUsername(), mUserProfile);
    }
    /**
     * Replaces the whole entry with a one-element list holding the map as JSON, the same shape
     * setSetupUserProfileV010 reads.
     */
    private void setMapUserPrefToSpecDataV010(Gson mGson, Map<String, ArrayList<String>> mMemoryData) {
        //record the last user profile
        ArrayList<String> alUp = new ArrayList<>();
        alUp.add(mGson.toJson(mdcUserProfile));
        mMemoryData.put(CAppGlobalSetting.getMemoryToUsrProfile(), alUp);
    }
    /**
     * Goes through getInstanceInMainActivityV010 so the activity has a profile before the file is
     * written; exceptions are only printed.
     */
    private void setSavePrefDataToFileV010(Map<String, ArrayList<String>> mMemoryData) {
        try {
            MainActivity mainInst = getInstanceInMainActivityV010();
            mainInst.setUpdatingCornerStoneFile(mMemoryData);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only an empty user id stops the flow here; names with blanks or spaces are left to
     * setCheckUserPassportV01.
     */
    private boolean getIfUserContextNormalToProceedV010() {
        boolean ifNormal = true;

        //check user id
        if (mUsr.isEmpty()) {
            setShowNotProceedingTipV01("User information is missing!", "user id is missing");
            mBtBack.setVisibility(View.VISIBLE);
            ifNormal = false;
        }

        return ifNormal;
    }
    /**
     * For each session time rule, counts the recorded login timestamps, in seconds, that fall
     * within the rule's duration from now; the first rule whose count exceeds its limit blocks the
     * login. Example: a rule of 300 s and 3 logins, with timestamps 10, 100, 200 and 400 s ago,
     * counts 3, which is allowed. One more login 50 s ago makes 4 and shows "3 successful logins
     * in 5 minute(s)". A user with no recorded sessions is never blocked.
     */
    private Boolean getIfFrequentLoginFromSameUserV010() {
        //Check how frequent is the login
        Boolean ifFrequent = false;

        MainActivity mainInst = (MainActivity)this.getActivity();
        Map<String, List<Long>> dcUserSession = mainInst.getLoginSession().getDcUserSession();

        if (dcUserSession.containsKey(mUsr)) {
            List<Long> lsLoginSession = dcUserSession.get(mUsr);
            List<CAppSessionTimeControl> lsTimeControl = mainInst.getGlobalDefaultSetting().getLsSessionTimeControl();
            Long ts_now = System.currentTimeMillis()/1000;
            int duration = 0, nrOfTry = 0;

            boolean ifWithinLimit = true;
            for (CAppSessionTimeControl loopObj: lsTimeControl) {
                duration = loopObj.getDuration();
                nrOfTry = loopObj.getNrOfLogin();

                int nrOfOccurance = 0;
                for (Long ts: lsLoginSession) {
                    if (ts_now - ts <= duration) {
                        nrOfOccurance++;
                    }
                }

                // In case if bigger, it indicates that there are too much login, then stop
                if (nrOfOccurance > nrOfTry) {
                    ifWithinLimit = false;
                    break;
                }
            }

            if (!ifWithinLimit) {
                setShowNotProceedingTipV01("Too frequent login!", "Login too frequently: " + new Integer(nrOfTry).toString() + " successful logins in " + new Integer(duration/60).toString() + " minute(s).");
                mBtBack.setVisibility(View.VISIBLE);
                ifFrequent = true;
            }
        }

        return ifFrequent;
    }

    /**
     * The bar is updated first, then the text; the text always changes, even when pct is below
     * mLastPct and the bar stays put.
     */
    private void setShowProgressStateV010(String text1, int pct) {
        setProgressPercentageV001(pct);
        tvProgressTip.setText(text1);
    }

    private void setShowNotProceedingTipV01(String title, String text1) {
        nmsgob.setPopupTipMsgBoxV001(title, text1, this);
        mBtBack.setVisibility(View.VISIBLE);
    }

    /**
     * Makes sure the activity holds a profile, installing one built from mUserProfile when it has
     * none, before returning it.
     */
    private MainActivity getInstanceInMainActivityV010() {
        MainActivity mainInst = (MainActivity) getActivity();

        if (mainInst.getUserProfile() == null) {
            mainInst.setCurUserProfile(new CAppUserProfile(mUserProfile));
        }

        return mainInst;
    }

    /**
     * The back button abandons the login: automatic login and the profile's automatic entry are
     * switched off and persisted before switching to the login screen, and an IOException from
     * persisting is rethrown unchecked. It uses the mInst field, which
     * setInitCommonUiComponentsV01 set earlier.
     */
    private void setInitFragmentUiComponentV01() {
        mBtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mInst.setIfAutomaticLogin(false);

                    CAppUserProfile userProfile = mInst.getUserProfile();
                    userProfile.setIfAutomaticEntryV02(false);

                    mInst.setUpdatingUserprofile();
                    mInst.setIfDisableAutomaticLogin(true);

                    mInst.setSwitchToLogin010V01();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });

        if (getIfAutomaticLogin()) {
            setStartProgressDialogV01();
        }
    }

    /**
     * Jumps straight to pct; negative values and values below the last shown one are ignored.
     */
    private void setProgressPercentage(int pct)  {
        if ((pct >= 0) && (pct >= mLastPct)) {
            mProgressBarConnecting.setVisibility(View.VISIBLE);
            mProgressBarConnecting.setProgress(pct);
            mLastPct = pct;
        }
    }

    /**
     * Steps the bar through every value from the last one up to pct, so going from 20 to 50 sets
     * 20, 21 and so on up to 50; negative and lower values are ignored as in
     * setProgressPercentage.
     */
    private void setProgressPercentageV001(int pct) {
        if ((pct >= 0) && (pct >= mLastPct)) {
            for (int i=mLastPct; i<=pct; i++) {
                mProgressBarConnecting.setVisibility(View.VISIBLE);
                mProgressBarConnecting.setProgress(i);
            }
            mLastPct = pct;
        }
    }


    /**
     * Binds the views from the inflated layout and shows the app version name; must run before
     * anything that updates progress or the back button.
     */
    private void getHandlersToViewWidget() {
        mBtBack = mView.findViewById(R.id.id_loading_back);
        tvProgressTip = mView.findViewById(R.id.id_loading_content);
        tvTitle = mView.findViewById(R.id.id_loading_title);

        mProgressBarConnecting = mView.findViewById(R.id.id_loading_progressBar001);

        TextView theTV = mView.findViewById(R.id.id_loading_ver);
        theTV.setText(PfEnvSystemV01.getVersionName(getContext()));
    }

    /**
     * Resets the ready flag, hides the action bar and takes the shared message box from the
     * activity; it runs first in onCreateView so that mInst and nmsgob exist for the later steps.
     */
    private void setInitCommonUiComponentsV01() {
        //Set up a general flag
        setLoginNotReadyV01();

        if (mInst == null) {
            mInst = (MainActivity) getActivity();
        }
        mInst.getSupportActionBar().hide();

        nmsgob = ((MainActivity)getActivity()).getMsgObj();
    }

    public Boolean getIfAutomaticLogin() {
        return ifAutomaticLogin;
    }

    private void setLoginNotReadyV01() {
        ifReadyToSwitch = false;
    }

    public void setIfAutomaticLoginV01(Boolean ifAutomaticLogin) {
        this.ifAutomaticLogin = ifAutomaticLogin;
    }

    private void setInitBasicBackendOnUiV01() {
        dcUiLoginString = new HashMap<>();

        dcUiLoginString.put("loginstart_head", "Login starts ...");
        dcUiLoginString.put("loginstart_content", "Contacting server");

        dcUiLoginString.put("loginstep1_head", "Login ongoing ...");
        dcUiLoginString.put("loginstep1_content", "Contacting server");

        dcUiLoginString.put("loginstep2_head", "Login ongoing ...");
        dcUiLoginString.put("loginstep2_content", "Contacting server");

        dcUiLoginString.put("loginstep3_head", "Login ongoing ...");
        dcUiLoginString.put("loginstep3_content", "Contacting server");

        dcUiLoginString.put("loginstep4_head", "Login ongoing ...");
        dcUiLoginString.put("loginstep4_content", "Contacting server");

        dcUiLoginString.put("loginstep5_head", "Success");
        dcUiLoginString.put("loginstep5_content", "Successfully logged in");

        dcUiLoginString.put("loginstep6_head", "Failed");
        dcUiLoginString.put("loginstep6_content", "Failed to log in");
    }

    public Boolean getIfEnableLogin() {
        return ifEnableLogin;
    }

    public void setIfEnableLogin(Boolean ifEnableLogin) {
        this.ifEnableLogin = ifEnableLogin;
    }

    public String getUsr() {
        return mUsr;
    }

    public void setUsr(String mUsr) {
        this.mUsr = mUsr;
    }

    public String getPsw() {
        return mPsw;
    }

    public void setPsw(String mPsw) {
        this.mPsw = mPsw;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public Boolean getIfRememberUser() {
        return ifRememberUser;
    }

    public void setIfRememberUser(Boolean ifRememberUser) {
        this.ifRememberUser = ifRememberUser;
    }

    private void getMainActivityInstV01() {
        if (mInst == null) {
            mInst = (MainActivity) getActivity();
        }
    }

    private void setLoginReadyV01() {
        ifReadyToSwitch = true;
    }

    public Boolean getIfWsConnected() {
        return ifWsConnected;
    }

    /**
     * Setup order matters: common parts, then widgets, then UI strings and the backend handler,
     * then the back button. The two checks can end creation early with the back button showing.
     * Otherwise a login starts only when login is enabled, which it is not after a too-soon
     * re-creation, and automatic login was requested; in every other case the user just gets the
     * back button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View theView = inflater.inflate(R.layout.fragment_client_loading, container, false);
        mView = theView;
        mIfNetStateKnow = false;

        setInitCommonUiComponentsV01();
        getHandlersToViewWidget();
        setInitBasicBackendOnUiV01();
        setInitBasicBackendV01();
        setInitFragmentUiComponentV01();

        if (!getIfUserContextNormalToProceedV010()) {
            return theView;
        }
        if (getIfFrequentLoginFromSameUserV010()) {
            return theView;
        }

        if (getIfEnableLogin() && getIfAutomaticLogin()) {   setStartLoginProcessV01(); }
        else { mBtBack.setVisibility(View.VISIBLE); }

        return theView;
    }
}
