/*
 * Runs the client login screen. It inflates the layout, restores saved profiles from the
 * activity's stored user data, gates login on a server version check, and then hands credentials
 * to a CFragmentClientLoading that it switches in. The version check goes through
 * CAppWebTransceiver, with this fragment as the IAppRestRequestCallback. setNotifySuccess and
 * setNotifyFailure then set iVersionCheckState; a success may start automatic login or, when an
 * upgrade is required, post a Handler message that starts the download. Named login checks the
 * typed credentials and, when remember-me is ticked, rewrites the JSON map of profiles into the
 * stored data. Guest login derives its username, password and email from hashes of the device id.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBACallbackReq;
import com.cytetra.paramind.App.BACommon.Upgrade.CAppSystemUpdateV01;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.DataProcessor.CAppDataElementProcess;
import com.cytetra.paramind.App.Env.CAppEnv;
import com.cytetra.paramind.App.Env.CAppVersionUpdContext;
import com.cytetra.paramind.App.File.CAppFileIO;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.App.Setting.EnumStateMachineOfAppTransceiver;
import com.cytetra.paramind.App.UI.Common.Frag.CAppUiCommonFragmentMngV01;
import com.cytetra.paramind.App.UI.base.CAppAutocompleteTvAdapterV1;
import com.cytetra.paramind.App.Web.CAppWebTransceiver;
import com.cytetra.paramind.App.Web.IAppRestRequestCallback;
import com.cytetra.paramind.App.security.CAppSecurityPermission;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Env.PfEnvSystemV01;
import com.cytetra.paramind.Platform.Security.CPfSecEncryption;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <h1>Client/Login page.</h1>
 */
public class CFragmentCfLogin010 extends Fragment implements IAppRestRequestCallback {
    /**
     * Root of the inflated layout, set in setSetupStandardLogin; every widget lookup and the
     * keyboard-hiding handler read it, so it must be set before setSetupWidgetLinkV01 runs.
     */
    private View mView=null;
    //-------------------------------------------------------//CardView + TV
    TextView tvLogin=null;
    TextView tvLoginAsguest;
    EditText etPassword;

    AutoCompleteTextView etUsername;

    TextView tvRegister, tvResetPassword;
    TextView tvVersion;
    CardView cardViewLogin, cardViewLoginAsguest, cvPassword,cvUsername;
    ImageView ivNetworState=null;
    ProgressBar mProg=null;

    CheckBox cbRememberme, cbLitechat;
    TextView tvToggleRememberme, tvToggleLiteChat;


    /**
     * Created lazily by the first login attempt, named or guest, and reused afterwards. Each
     * attempt writes credentials and flags into it before it is switched in.
     */
    CFragmentClientLoading mClientLoading=null;

    /**
     * The hosting activity, cast on every onCreateView and again in setSetupStandardLogin; most
     * shared state (profiles, stored data, websockets, version context) is read through it.
     */
    MainActivity mInst=null;

    //----------------------------------------------------//
    CAppWebTransceiver mWebAct=null;
    /**
     * Created once, on the first version check, and reused. It carries the success tip and this
     * fragment as the success callback for the transceiver.
     */
    CAppGeneralStatusReport statusReport;
    CPfUiAndroidMsg nmsgob;

    CAppUserProfile mUserProfile;
    /**
     * Stays null until setInitBasicBackendV01 runs during a version check; while it is null,
     * setRelayUpdNeededMsgV01 posts nothing and no upgrade starts.
     */
    Handler mHdlBackendMsg=null;
    /**
     * Success callback of the version-check request. It moves the bar to 20 and lets
     * setHandleSuccessVersionCheckRespV10 choose between the upgrade path and login.
     */
    @Override
    public void setNotifySuccess() {
        mtvTip.setText("Successfully got response from server");
        mProg.setProgress(20);

        //-----------------------------------//
        setHandleSuccessVersionCheckRespV10();
    }

    /**
     * Failure callback of the version-check request. A message of the form "text:::address" whose
     * second part starts with one fixed address prefix marks the check failed and opens that
     * address in a browse fragment instead of showing a popup. Any other message also marks the
     * check failed, then shows the server's "cause" field in a popup and in the tip, with the bar
     * set to 100. An exception anywhere is only logged.
     */
    @Override
    public void setNotifyFailure(String sMsg) {
        try {
            Boolean iEdge=sMsg.contains(":::");
            if(iEdge){
                // The limit of -1 keeps trailing empty parts, so "a:::" gives ["a", ""], and the
                // empty second part then fails the length test.
                String[] arrMsg=sMsg.split(":::",-1);

                if(arrMsg.length>0 && arrMsg.length>1){
                    if(arrMsg[1].length()>0 && arrMsg[1].startsWith("https://www.vendor.example")){
                        setHandleFailedVersionCheckRespV10();

                        String sWwwDynamic=arrMsg[1];
                        CFragmentBrowseUrlV01 frag=new CFragmentBrowseUrlV01();
                        // The browse fragment is told not to check login state, since no one is
                        // logged in on this screen.
                        frag.setIfCheckLoginState(false);
                        frag.setCurUrl(sWwwDynamic);
                        frag.setContext(getContext());
                        CAppUiElementOperation.setSwitchFragment(getContext(),frag);
                        return;
                    }
                }
            }
            // Plain failure path. Setting the state to 1 means the next tap on login starts a new
            // check rather than proceeding.
            String jMsg="";
            mtvTip.setText("Got failed response from server");
            setHandleFailedVersionCheckRespV10();
            try {
                // The message is expected to be JSON. If it does not parse, the tip says "Data
                // error"; if it parses without "cause", jMsg stays empty.
                JSONObject jbjOut = new JSONObject(sMsg.toString());
                if(jbjOut.has("cause")){
                    jMsg=jbjOut.get("cause").toString();
                }
            }catch (Exception e){e.printStackTrace();jMsg="Data error";}

            nmsgob.setPopupTipMsgBoxV001("Version update request failed", jMsg,this);

            mtvTip.setText(jMsg);

            mProg.setProgress(100);
        }catch (Exception e){
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }
    //----------------------------------------------------//
    //---------------------LoginAction Part---------------------------------------//
    Boolean ifNetworkNormal=false;//0: Error, 1:OK
    /**
     * Besides the version-check flow, both hashing helpers put this back to -1 when SHA1 fails, so
     * later logins are blocked until a new check succeeds.
     */
    int iVersionCheckState=-1;//0:Check OK, 1: Check failed, -1: not check yet
    /**
     * The public version name and the inner version, refreshed before each version check and sent
     * with it.
     */
    String mPubVersion="";
    String mInnerVersion="";
    /**
     * Device-derived id: the SHA1 string of the device id, cut to the maximum username length. It
     * is the check's object id, the guest username, and the input of the guest password hash.
     */
    String mDid="";
    //----------------------------------------------------//
    Map<String, CAppUserProfile> mdcUserProfile=new HashMap<String, CAppUserProfile>();

    /**
     * Status line under the form. Almost every step of the version check and of upgrading reports
     * its progress here.
     */
    TextView mtvTip=null;

    public Boolean getIfAutomaticLogin() {
        return ifAutomaticLogin;
    }

    public void setIfAutomaticLogin(Boolean ifAutomaticLogin) {
        this.ifAutomaticLogin = ifAutomaticLogin;
    }

    /**
     * Reset to false each time the view is built, then copied from the activity while automatic
     * login is not disabled. When it is still false after setup, the search websocket is
     * disconnected.
     */
    Boolean ifAutomaticLogin=false;



    @Override
    public void onPause() {
        super.onPause();
    }

    public CFragmentCfLogin010() {
    }

    /**
     * Hides the bottom navigator, asks for storage permission, and builds the form. A null view
     * means automatic login already switched to the loading fragment. Otherwise the activity's
     * current profile is flagged for automatic entry into "searchstart" and automatic login is
     * re-enabled. These flags are set only after this view's own login attempt has run, so they
     * affect later attempts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInst=(MainActivity) getActivity();
        mInst.setInvisualizeBottomNavigatorV01();
        nmsgob=mInst.getMsgObj();

        //1. Check necessary permissions in whole system runtime window, up to permission implement, continue otherwise.
        setRequestFullsuitPermissionV01();
        //2. Setup standard login view and controls.
        View view= setSetupStandardLogin(inflater, container);

        if(view==null){
            return null;
        }

        try{
            //3. Setup automatic entry before present to login view, pass directly to search view if possible.
            CAppUserProfile loUserProfile=mInst.getUserProfile();

            // With no current profile nothing is flagged, and automatic login stays disabled if it
            // was disabled before.
            if(loUserProfile!=null){
                loUserProfile.setIfAutomaticEntryV02(true);
                loUserProfile.setCurFragEntryV02("searchstart");
                mInst.setUpdatingUserprofile();

                mInst.setIfDisableAutomaticLogin(false);
            }

        }catch (Exception e){
            Log.d("Error", String.valueOf(e.getMessage()));
        }
        return view;
    }

    /**
     * Builds the form in a fixed order. Widgets are bound before anything reads them, stored
     * profiles are loaded before the network check, and the network flag is set before the
     * version-check decision reads it. When no check is due, automatic login is tried at once. A
     * null result means the loading fragment was switched in, and null is passed up.
     */
    private View setSetupStandardLogin(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_cf_login010, container, false);
        mInst=(MainActivity) getActivity();
        mInst.getSupportActionBar().hide();

        //1. Reset badges, backend tasks and the websocket connection.
        try {
            ((MainActivity)getContext()).setResetAllBadges();
            // Clears cached backend tasks and drops the transmit manager's search websocket so a
            // new login starts without the old session. If any of these calls fails, the rest are
            // skipped and only an info line is logged.
            mInst.getBaBackendManager().setClearTaskInCache();
            mInst.getBaTxManager().getBaSearchWebsocket().setDisconnectServer();
        }catch (Exception e){
            Log.d("Info", "No resource to reset connection!");
        }

        //2. Setup all controls and panes' attributes.
        setIfAutomaticLogin(false);
        setSetupWidgetLinkV01();
        setBuildUserProfile();
        setBuildEventProcessor();
        setBuildUiEffect();
        setCheckNetworkState();

        //4. Setup permission control. Add more permissions as needed.
        setRequestPermissionOnStorageV01();

        //3.Check if need to ugpgrade, always check if necessary or not.
        if( setInitiateNecessaryVersionCheckOnNeedsV01(mInst)){
            // setInitiateAutomaticLoginV010 returns null only when setInitiateLoginV010 got as far
            // as switching fragments; false or true both keep this view.
            if(setInitiateAutomaticLoginV010(mInst)==null){
                return null;
            }
        }

        CAppBANetWebsocket websoc=mInst.getBaSearchWebsocket();
        // When no automatic login is pending, the activity's search websocket is also
        // disconnected, so the login screen has no live socket.
        if(!this.ifAutomaticLogin){if(websoc!=null) {
            try {
                websoc.setDisconnectServer();
            }catch (Exception e){Log.d("Error", String.valueOf(e.getMessage()));}
        }}

        return mView;
    }

    /**
     * Read and write storage permissions are checked only on OS versions below 13. If either one
     * is missing, a toast is shown and both are requested.
     */
    private void setRequestPermissionOnStorageV01() {
        if(!CAppEnv.getIfCurrentOs13PlusV01())
            if (!CAppSecurityPermission.getIfStoragePermissionsReadAllow(getContext())  || !CAppSecurityPermission.getIfStoragePermissionsWriteAllow(getContext())){
                Toast.makeText(getContext(), "Read/write permission not granted", Toast.LENGTH_LONG).show();
                CAppSecurityPermission.setRequestStoragePermissionsReadWrite(getContext());
            }
    }

    /**
     * Waits for the delay from setCheckWsStateV01 and then tries automatic login on the
     * main-thread Handler. Nothing cancels the posted runnable if the fragment goes away first.
     */
    private void setStartDelayedAutomaticLoginV01() {
        int iDelay=setCheckWsStateV01();
        Handler hdl=new Handler();
        hdl.postDelayed(new Runnable() {
            @Override
            public void run() {
                setInitiateAutomaticLoginV010(mInst);
            }
        },iDelay);
    }
    //--Checking the ws state delay.
    private int setCheckWsStateV01() {
        CAppBANetWebsocket websoc=mInst.getBaSearchWebsocket();

        // Default delay is 10 ms. If the activity's search websocket is connected, the cached
        // tasks are cleared, the transmit socket is disconnected and the delay becomes 1500 ms,
        // giving the disconnect time before login starts.
        int iRet=10;
        if(websoc!=null) if(websoc.getIfConnected()){
            mInst.getBaBackendManager().setClearTaskInCache();
            CAppBANetWebsocket txWebsoc=mInst.getBaTxManager().getBaSearchWebsocket();
            if(txWebsoc!=null){
                txWebsoc.setDisconnectServer();
            }

            iRet=1500;
        }

        return iRet;
    }


    /**
     * The card and its text label both start named login, so a tap anywhere on the button works.
     */
    private void setSetupCallbackInLogin() {
        cardViewLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInitiateLoginV010();
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInitiateLoginV010();
            }
        });
    }
    /**
     * The guest card and its label both start guest login.
     */
    private void setSetupCallbackInLoginAsGuest() {
        cardViewLoginAsguest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInitiateLoginV011();
            }
        });

        tvLoginAsguest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInitiateLoginV011();
            }
        });
    }
    //----------------------------------------------------//
    //---------------------LoginAction Current Implementation Part---------------------------------------//
    private Boolean setInitiateLoginV010() {
        // Named login runs through these gates in order. If the version check is not in state 0, a
        // new check is started and the user is told to wait. If a check passed but
        // ifVersionUpdateReady is false, login stops with a tip. An empty username returns false
        // with no message, and a username shorter than the configured minimum shows a popup. Each
        // early exit returns false.
        if(iVersionCheckState!=0){
            setStartVersionCheckProcessV01();
            String msgBody="Contacting server. If wait too long, please contact contact@vendor.example!";
            nmsgob.setPopupTipMsgBoxV001("Check latest version ....", msgBody,this);
            return false;
        }
        //-------------------------------------------------//
        if(!ifVersionUpdateReady){
            mtvTip.setText("Failed to update version, please try later!");
            return false;
        }

        //-------------------------------------------------//
        if(mClientLoading==null){
            setCreateClientLoadingV01();
        }

        //-------------------------------------------------//
        String sTmp="";
        // The loading fragment is always told to log in automatically. Remember-me and the
        // lite-chat choice are copied from the checkboxes before the credentials are validated.
        mClientLoading.setIfAutomaticLoginV01(true);
        mClientLoading.setIfRememberUser(cbRememberme.isChecked());
        setUpdateLiteChatVersionToMaininstV01();


        sTmp=etUsername.getText().toString().trim();
        if(sTmp==null || sTmp.length()==0){
            return false;
        }
        if(sTmp.length()<CAppGlobalSetting.getMinUsernameLen()){
            sTmp="Username need to contain at least "+ CAppGlobalSetting.getMinUsernameLen()+" characters!";
            nmsgob.setPopupTipMsgBoxV001("Invalid username", sTmp,this);
            return false;
        }

        // May replace the activity's current profile with the stored one for this username, so the
        // branch below sees the stored profile when one exists.
        setLoadCurLoginUserProfileV01(sTmp);

        CAppUserProfile loPrf=mInst.getUserProfile();

        // No current profile, or one for another user, means this username is treated as new. A
        // fresh profile holding the typed credentials becomes current, and the loading fragment is
        // told to request user settings. Otherwise the existing profile is kept and no settings
        // request is made.
        if(loPrf==null || !loPrf.getUsername().equals(sTmp)){
            if(!setHandleNewUserProfileV01(sTmp)){
                return false;
            }
            loPrf=new CAppUserProfile();
            loPrf.setUsername(sTmp);
            loPrf.setPassword(etPassword.getText().toString().trim());
            mInst.setCurUserProfile(loPrf);
        }else{
            if(!setHandleExistingUserProfileV01(sTmp, loPrf)){
                return false;
            }
        }

        //-------------------------------------------------//
        if(cbRememberme.isChecked()){
            // Remember-me path. It reloads the stored map and clears every last-profile flag, then
            // flags this user, stores the lite-chat choice, serializes the map back and writes the
            // stored data to file. A failure to reload is only logged.
            Gson gson = ((MainActivity)getActivity()).getGson();

            Map<String, ArrayList<String>> mdc=((MainActivity)getActivity()).getAllUserDataV01();

            Boolean iPost=setSetupUserProfileV010(gson, mdc);
            if(!iPost){Log.d("Error", "not able store user profile");}
            //-------------------------------------------------//
            if(!mdcUserProfile.containsKey(sTmp)){
                // The map was just parsed again, so for a known user the stored entry is a
                // different object from loPrf. That is why the go-chat-directly flag is set on
                // both.
                mdcUserProfile.put(sTmp,loPrf);
                loPrf.setLastProfile(true);
            }else{
                mdcUserProfile.get(sTmp).setLastProfile(true);
            }

            loPrf.getAppCyteTraUserSetting().getSearchSetting().setIfGoChatDirectly(cbLitechat.isChecked());
            mdcUserProfile.get(sTmp).getAppCyteTraUserSetting().getSearchSetting().setIfGoChatDirectly(cbLitechat.isChecked());
            //-------------------------------------------------//
            setMapUserPrefToSpecDataV010(gson, mdc);

            //-------------------------------------------------//
            setSavePrefDataToFileV010(mdc);
        }
        //-------------------------------------------------//

        CAppUiElementOperation.setSwitchFragmentV01(getContext(),mClientLoading);

        // Null here is the signal, read by the automatic-login callers, that the loading fragment
        // has been switched in.
        return null;
    }

    /**
     * Copies the lite-chat checkbox into the activity's lite-version flag.
     */
    private void setUpdateLiteChatVersionToMaininstV01() {
        mInst.setIfLiteVersion(cbLitechat.isChecked());
    }

    /**
     * The whole username-to-profile map becomes one JSON string, the only element of the list
     * stored under the profile key. Readers take element 0 for this reason.
     */
    private void setMapUserPrefToSpecDataV010(Gson gson, Map<String, ArrayList<String>> mdc) {
        ArrayList<String> ls=new ArrayList<String>();
        ls.add(gson.toJson(mdcUserProfile));
        mdc.put(CAppGlobalSetting.getMemoryToUsrProfile(),ls);
    }

    /**
     * Hands the complete stored data to the activity to write. Errors are printed and not reported
     * to the user.
     */
    private void setSavePrefDataToFileV010( Map<String, ArrayList<String>> mdc) {
        try {
            ((MainActivity)getActivity()).setUpdatingCornerStoneFile(mdc);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Replaces mdcUserProfile with the map parsed from element 0 of the stored profile list. A
     * missing key, an empty list or bad JSON all fall back to an empty map. Every parsed profile
     * then gets its last-profile flag cleared, so afterwards at most the user flagged by the
     * caller is marked.
     */
    private boolean setSetupUserProfileV010(Gson gson, Map<String, ArrayList<String>> mdc) {
        try {
            ArrayList<String> lst=mdc.get(CAppGlobalSetting.getMemoryToUsrProfile());
            Type obId = new TypeToken<Map<String, CAppUserProfile>>() {
            }.getType();
            mdcUserProfile = gson.fromJson(lst.get(0), obId);
        }catch (Exception e){
            mdcUserProfile=new HashMap<String, CAppUserProfile>();
        }

        try {
            //All the lastprofile labels are cleared here.
            for (Map.Entry<String, CAppUserProfile> entry : mdcUserProfile.entrySet()) {
                entry.getValue().setLastProfile(false);
            }
        }catch (Exception e){
            return false;
        }

        return true;
    }

    /**
     * Turns off automatic login on the activity by setting both its disable flag and its
     * automatic-login flag.
     */
    private void setDisableAutoLoginV010(MainActivity inst) {
        inst.setIfDisableAutomaticLogin(true);
        inst.setIfAutomaticLogin(false);
    }

    /**
     * Checks a known user's login. If the typed username is two characters or fewer, the stored
     * username is checked too, and the login fails only when both are that short. The trimmed
     * password must be longer than two characters. On success the loading fragment gets the
     * username, the password and the stored email, and no settings request is made.
     */
    private boolean setHandleExistingUserProfileV01(String sTmp, CAppUserProfile loUpd) {
        if(!this.getIfUsernameValidV01(sTmp)){
            if(!this.getIfUsernameValidV01(loUpd.getUsername())){
                nmsgob.setPopupTipMsgBoxV001("No valid Username found!", "Please sure the username is correct or contact contact@vendor.example!",this);
                return false;
            }
        }

        String sPw=etPassword.getText().toString().trim();

        if(!this.getIfPasswdValidV01(sPw)){
            nmsgob.setPopupTipMsgBoxV001("Invalid password!", "Please sure the password is correct or contact contact@vendor.example!",this);
            return false;
        }

        mClientLoading.setUsr(sTmp);
        mClientLoading.setPsw(sPw);
        mClientLoading.setEmail(loUpd.getEmail());

        mInst.setIfRequestUserSetting(false);

        return true;
    }

    /**
     * Checks a new user's login. Username and trimmed password must each be longer than two
     * characters, by the same length rule used for usernames. On success the loading fragment gets
     * the credentials without an email, and the activity is told to request user settings after
     * login.
     */
    private boolean setHandleNewUserProfileV01(String sTmp) {
        if(!this.getIfUsernameValidV01(sTmp)){
            nmsgob.setPopupTipMsgBoxV001("Username is too short!", "Please sure the username is correct or contact contact@vendor.example!",this);
            return false;
        }
        String sPw=etPassword.getText().toString().trim();
        if(!this.getIfUsernameValidV01(sPw)){
            nmsgob.setPopupTipMsgBoxV001("Invalid password!", "Please sure the password is correct or contact contact@vendor.example!",this);
            return false;
        }
        mClientLoading.setUsr(sTmp);
        mClientLoading.setPsw(sPw);

        mInst.setIfRequestUserSetting(true);
        return true;
    }

    //if update,then true.
    private boolean setLoadCurLoginUserProfileV01(String sTmp) {
        if(sTmp==null){
            return false;
        }
        // If the activity has no current profile, the call below throws and is caught, so the
        // method returns false without looking at the stored map. If the typed name already
        // matches the current profile, it returns true straight away.
        try {
            String sTmpA=mInst.getUserProfile().getUsername();
            if(sTmpA!=null && sTmp.equals(sTmpA)){
                return true;
            }

            Gson gson =mInst.getGson();

            Type obId;
            // The stored map is parsed only when none is loaded. It is then looked up by exact
            // username, and a hit becomes the activity's current profile.
            if(mdcUserProfile==null) {
                Map<String, ArrayList<String>> mdc = ((MainActivity) getActivity()).getAllUserDataV01();
                ArrayList<String> lst = this.getAllUserProfilesV01(mdc);

                obId = new TypeToken<Map<String, CAppUserProfile>>() {
                }.getType();
                mdcUserProfile = gson.fromJson(lst.get(0), obId);
            }

            CAppUserProfile loUpd=mdcUserProfile.get(sTmp);
            if(loUpd==null){
                return false;
            }else{
                mInst.setCurUserProfile(loUpd);

                // Copies the activity's automatic-login flag into this fragment only while
                // automatic login is not disabled.
                if(!mInst.getIfDisableAutomaticLogin()) {
                    setIfAutomaticLogin(mInst.getIfAutomaticLogin());
                }
                return true;
            }
        }catch (Exception e){Log.d("Error", String.valueOf(e.getMessage()));}

        return false;
    }

    private void setCreateClientLoadingV01() {
        mClientLoading=new CFragmentClientLoading();
    }

    /**
     * Valid means non-null and at least three characters; "abc" passes and "ab" fails.
     * getIfUsernameValidV01 below uses the same rule.
     */
    private boolean getIfPasswdValidV01(String sPw) {
        if(sPw==null || sPw.length()<=2){
            return false;
        }
        return true;
    }

    private boolean getIfUsernameValidV01(String sTmp) {
        if(sTmp==null || sTmp.length()<=2){
            return false;
        }
        return true;
    }

    private void setInitiateLoginV011() {
        if(iVersionCheckState!=0){
            String sCk="Checking version update!";
            String sM="Please wait for a while!";
            nmsgob.setPopupTipMsgBoxV001(sCk, sM,this);
            return;
        }
        //----------------------------------//
        if(mClientLoading==null){
            setCreateClientLoadingV01();
        }
        //----------------------------------//
        String sObjId=getIfValidDidV01();
        // getIfValidDidV01 has already shown a popup when it returns an empty string.
        if(sObjId.length()==0){
            return;
        }
        if(!setBuildDidV01(sObjId)){
            return;
        }

        String sPw=setBuildPwForGuestloginV01();
        if(sPw.length()==0){
            return;
        }
        String sEmail=setDeriveGuestLoginEmailV01();

        //--------------------------------------------------------------------//
        mClientLoading.setUsr(mDid);
        // The guest username is mDid, not the typed username.
        mClientLoading.setPsw(sPw);
        mClientLoading.setEmail(sEmail);

        mClientLoading.setIfAutomaticLoginV01(true);
        mClientLoading.setIfRememberUser(cbRememberme.isChecked());
        setUpdateLiteChatVersionToMaininstV01();
        //--------------------------------------------------------------------//
        CAppUiElementOperation.setSwitchFragment(getContext(),mClientLoading);
    }

    /**
     * Takes the transceiver's profile when it has one, and a new empty profile otherwise. mWebAct
     * must already exist, so this works only after a version check has been launched.
     */
    private void getUserprofile() {
        if(mWebAct.getUserProfile()!=null){
            mUserProfile=mWebAct.getUserProfile();
        }else{
            mUserProfile=new CAppUserProfile();
        }
    }

    /**
     * Reads the raw, untrimmed field values into mUsr and mPassword and rejects either one with a
     * toast when CPfBaseString.ifInvalidIdentity flags it. On success it writes both, plus mEmail,
     * into mUserProfile, creating the profile if needed.
     */
    private boolean getUserPassport() {
        //-----------------------------------//
        mUsr=etUsername.getText().toString();
        mPassword=etPassword.getText().toString();
        if(CPfBaseString.ifInvalidIdentity(mUsr)){
            Toast.makeText(getContext(),"Invalid username! Please check if user name is blank or contains space", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(CPfBaseString.ifInvalidIdentity(mPassword)){
            Toast.makeText(getContext(),"Invalid password! Please check if password is blank or contains space", Toast.LENGTH_SHORT).show();
            return false;
        }
        //-----------------------------------//
        if(mUserProfile==null){
            mUserProfile=new CAppUserProfile();
        }
        mUserProfile.setUsername(mUsr);
        mUserProfile.setPassword(mPassword);
        mUserProfile.setEmail(mEmail);
        //-----------------------------------//

        return true;
    }
    //----------------------------------------------------//
    //---------------------LoginAction Common Routine model Part---------------------------------------//
    private void setBuildUserProfile() {
        // Clearing the map first makes setLoadCurLoginUserProfileV01 parse the stored data again
        // if this load fails.
        mdcUserProfile=null;
        Map<String, ArrayList<String>>mdc=((MainActivity)getActivity()).getAllUserDataV01();
        ArrayList<String> lst=null;

        try {
            // Parses element 0 of the stored profile list, collects the usernames with the
            // last-used profile, fills the form from that profile and feeds the names to the
            // username autocomplete. A missing list or bad JSON throws and lands in the catch.
            lst=getAllUserProfilesV01(mdc);

            getFirstUserProfileV01(lst);

            SetCreateUserProfileListContextV01 lsCt = new SetCreateUserProfileListContextV01().invoke();
            CAppUserProfile usrLast = lsCt.getLastProfile();
            ArrayList<String> lsNames = lsCt.getLsUserNamesV01();

            setLoadLastLoginUserprofileV01(usrLast);

            setAutocompleteOfLoginV01(lsNames);

        }catch (Exception e){
            // Recovery path. If a profile list was found, it is emptied and replaced by a
            // one-element list holding the JSON of an empty list, and the stored data is written
            // back, so the bad content is not read again. Lite chat is then ticked by default.
            if(lst!=null) {
                lst.clear();
                Gson gson = new Gson();
                ArrayList<String> ls = new ArrayList<String>();
                ls.add(gson.toJson(lst));
                mdc.put(CAppGlobalSetting.getMemoryToUsrProfile(), ls);
                try {
                    ((MainActivity) getActivity()).setUpdatingCornerStoneFile(mdc);
                } catch (Exception er) {
                    er.printStackTrace();
                }
            }

            setLitechatV01();
        }
        // Remember-me ends ticked whether loading worked or not.
        cbRememberme.setChecked(true);
    }

    private void setLitechatV01() {
        cbLitechat.setChecked(true);
    }

    /**
     * A threshold of 1 opens suggestions after the first typed character.
     */
    private void setAutocompleteOfLoginV01(ArrayList<String> lst) {
        CAppAutocompleteTvAdapterV1 adapter=new CAppAutocompleteTvAdapterV1(getContext(),R.layout.autocomplete_listitem,lst);

        etUsername.setThreshold(1);
        etUsername.setAdapter(adapter);
    }

    /**
     * Fills the form from the last-used profile. The username and password fields are set only
     * when those values are non-empty, and remember-me is ticked. The profile becomes the
     * activity's current one, and its automatic-entry flag, when set, decides the activity's
     * automatic-login flag.
     */
    private void setLoadLastLoginUserprofileV01(CAppUserProfile loPrf) {
        if(loPrf==null){
            return;
        }

        loPrf.getIfMemory();
        String username= loPrf.getUsername();
        String password = loPrf.getPassword();
        if(!username.isEmpty()) {
            etUsername.setText(username);
        }

        if (!password.isEmpty()) {
            etPassword.setText(password); // Update password
        }
        cbRememberme.setChecked(true); // Switch the 'Remember Me' to true


        CAppCyteTraSearchSetting searchSetting=loPrf.getAppCyteTraUserSetting().getSearchSetting();
        Log.d("Gcd",String.valueOf(searchSetting.getIfGoChatDirectly()));
        // A null go-chat-directly setting counts as ticked, the same default the recovery path
        // uses.
        if(searchSetting.getIfGoChatDirectly()==null) {
            cbLitechat.setChecked(true);
        }else{
            cbLitechat.setChecked(searchSetting.getIfGoChatDirectly());
        }

        MainActivity inst=(MainActivity)getActivity();
        inst.setCurUserProfile(loPrf);

        // Read before the line below changes the activity flag, so this fragment gets the
        // activity's value as it was before this profile's automatic-entry flag was applied.
        if(!inst.getIfDisableAutomaticLogin()) {
            setIfAutomaticLogin(inst.getIfAutomaticLogin());
        }

        Boolean iAutomaticEntry=loPrf.getIfAutomaticEntryV02();
        if(iAutomaticEntry!=null){
            inst.setIfAutomaticLogin(iAutomaticEntry);
        }
    }

    private void getFirstUserProfileV01(ArrayList<String> lst) {
        getSpecificUserProfileByIdxV01(lst,0);
    }

    /**
     * Parses the stored string at iPos as a username-to-profile map and makes it mdcUserProfile.
     * An index outside the list throws IndexOutOfBoundsException to the caller.
     */
    private void getSpecificUserProfileByIdxV01(ArrayList<String> lst, int iPos) {
        Gson gson= mInst.getGson();
        Type obu= new TypeToken<Map<String, CAppUserProfile>>() {}.getType();
        mdcUserProfile = gson.fromJson(lst.get(iPos), obu);
    }

    /**
     * Returns null when the stored data has no profile key.
     */
    private ArrayList<String> getAllUserProfilesV01(Map<String, ArrayList<String>> mdc) {
        return mdc.get(CAppGlobalSetting.getMemoryToUsrProfile());
    }

    /**
     * Starts a server version check. It needs a valid device id and returns false without showing
     * the bar if there is none. It computes mDid, loads both versions, prepares statusReport,
     * creates the backend Handler and launches the transceiver. The bar goes 2 then 10; any
     * exception sets the tip, fills the bar to 100 and returns false.
     */
    private boolean setStartVersionCheckProcessV01() {

        String sObjId=getIfValidDidV01();
        if(sObjId.length()==0){
            return false;
        }
        mProg.setVisibility(View.VISIBLE);
        mProg.setProgress(2);

        setBuildDidV01(sObjId);

        mPubVersion= PfEnvSystemV01.getVersionName(getContext());
        mInnerVersion= CAppGlobalSetting.getInnerVersion();
        if(statusReport==null){
            statusReport=new CAppGeneralStatusReport();
        }
        statusReport.setTipInSuccess("Version check is complete!");
        statusReport.setCallbackGeneralOnSuccess(this);

        try {
            mtvTip.setText("Contacting ...");

            // The Handler must exist before the request goes out, because a success that needs an
            // upgrade posts to it.
            setInitBasicBackendV01();

            setLaunchVersionCheckProcess(mView);
            mProg.setProgress(10);
        } catch (Exception e) {
            mtvTip.setText("Failed to contact server!");
            mProg.setProgress(100);
            Log.d("Error", String.valueOf(e.getMessage()));
            return false;
        }
        return true;
    }

    /**
     * The Handler is created on the calling thread, here the main thread, so messages are handled
     * there. Each message carries a JSON CAppBACallbackReq under "key". Only type "UpdNeeded"
     * acts: it sets the bar to 35 and starts the download, and any other type is ignored.
     */
    private void setInitBasicBackendV01() {
        mHdlBackendMsg=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Type obj = new TypeToken<CAppBACallbackReq>() {}.getType();
                MainActivity inst=(MainActivity)getActivity();
                CAppBACallbackReq reqCall= inst.getGson().fromJson(msg.getData().getSerializable("key").toString(),obj);

                switch (reqCall.mType){
                    //Upd server.
                    case "UpdNeeded":{
                        mtvTip.setText("Prepare downloading ...");
                        mProg.setProgress(35);
                        setUpgradeMethodV02();
                    }break;
                    default:{}
                }
            }
        };
    }

    /**
     * Starts the download of the new version. Storage permission must be in place, and the
     * activity's version-update context must hold a non-empty address; otherwise the tip says so
     * and the bar ends at 100.
     */
    private void setUpgradeMethodV02() {
        if(!setRequestFullsuitPermissionV01()){
            return;
        }

        try {
            CAppVersionUpdContext loUpdCtx = ((MainActivity) getActivity()).getVersionUpdContext();
            if(loUpdCtx==null || loUpdCtx.getUpdAddr()==null || loUpdCtx.getUpdAddr().length()==0){Log.d("Error", "No address found to upgrade!");
                mtvTip.setText("No address found to upgrade!");
                mProg.setProgress(100);return;
            }
            String sUrl = loUpdCtx.getUpdAddr();
            //-----------------------------------------------------------//
            CAppSystemUpdateV01 upd = new CAppSystemUpdateV01();
            upd.setContext(getContext());
            upd.setIfDownload(true);

            upd.setProg(mProg);
            upd.setTip(mtvTip);

            // The updater moves the shared bar from 35 to 90 while downloading and is handed 10 as
            // its install step value; it reports through the same tip view.
            upd.setStartProg(35);
            upd.setEndProg(90);
            upd.setInstallProg(10);
            upd.execute(sUrl);

            mtvTip.setText("Downloading new version ...");
        }catch (Exception e){Log.d("Error", String.valueOf(e.getMessage()));}
    }

    /**
     * From OS 13 on, no file permission is requested and the result is true; below 13 it depends
     * on the storage-permission check.
     */
    private boolean setRequestFullsuitPermissionV01() {
        Boolean iOs13Plus=CAppEnv.getIfCurrentOs13PlusV01();
        if(iOs13Plus){
            return true;
        }else{
            return setRequestPermissionOfFilAccessV01();
        }
    }

    /**
     * When storage access is not granted, a popup and the tip explain why, the bar is set to 100
     * and the method returns false. Callers then abandon the download.
     */
    private boolean setRequestPermissionOfFilAccessV01() {
        Boolean iPermissionGot=CAppSecurityPermission.setVerifyStoragePermissionsV02(getContext());
        if(!iPermissionGot){
            try{
                nmsgob.setPopupTipMsgBoxV001("Permission", "Need storage permission approval before downloading new update!",this);

                mtvTip.setText("Need storage permission approval before downloading new update!");
                mProg.setProgress(100);
            }catch (Exception e){Log.d("Error", String.valueOf(e.getMessage()));}
            return false;
        }
        return true;
    }

    /**
     * Asks with a yes/no dialog whether to update. The dialog's Handler then opens the activity's
     * update address in a browse fragment; the address is read when the message arrives, not when
     * the dialog opens.
     */
    private void setUpgradeMethodV01() {
        CAppVersionUpdContext loUpdCtx=((MainActivity)getActivity()).getVersionUpdContext();
        Handler hdl=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String sWwwDynamic=loUpdCtx.getUpdAddr();

                CFragmentBrowseUrlV01 frag=new CFragmentBrowseUrlV01();
                frag.setCurUrl(sWwwDynamic);
                frag.setContext(getContext());

                CAppUiElementOperation.setSwitchFragment(getContext(),frag);
            }
        };

        nmsgob.getYesnoChoiceV001(getContext(), "Version not supported", "Current version is not supported any more, please update to the latest version!",hdl);
    }

    //Returns true when no version check is needed, otherwise starts one and returns false.
    private boolean setInitiateNecessaryVersionCheckOnNeedsV01(MainActivity inst) {
        // With no network there is no check and no automatic login: the method returns false and
        // the state stays as it was.
        if(!ifNetworkNormal){
            mtvTip.setText("Abnormal Network connection!");
            return false;
        }

        // A due check resets both the state and readiness and always returns false. Login then
        // waits for setNotifySuccess, which may start automatic login itself.
        if(getIfVersionCheckNecessaryV01(inst)){
            iVersionCheckState=-1;//Reset checking.
            ifVersionUpdateReady=false;
            mtvTip.setText("Version checking ...");

            Boolean iSucc=setStartVersionCheckProcessV01();
            if(!iSucc){
                mtvTip.setText("Version checking failed!");
            }
            return false;
        }else{
            // Not due: the previous check counts as passed, so login may go ahead immediately.
            iVersionCheckState=0;

            ifVersionUpdateReady=true;
        }

        return true;
    }

    /**
     * Compares whole seconds since the activity's last recorded check with the configured minimum.
     * For example, last check at 1000 and now 1600 is a 600 s gap, which makes a check due if the
     * minimum is 600 or less. A last time of 0 is always far enough back to be due.
     */
    private Boolean getIfVersionCheckNecessaryV01(MainActivity inst) {
        long t=inst.getLastVersionCheckTime();
        Long tCu=System.currentTimeMillis()/1000;
        Long tSinceLast=tCu-new Long(t);

        Boolean iRet=false;
        if(tSinceLast>= CAppGlobalSetting.getMinSecondsFromLastVersionCheck()){
            iRet=true;
        }
        return iRet;
    }

    private void setLaunchVersionCheckProcess(View view) throws Exception {
        //----------------------------------------------------//

        mWebAct=CAppDataElementProcess.getWebActInstV1(getContext());
        // The transceiver is set to the version-check workflow, given mDid and both versions, and
        // reports progress through statusReport before it runs.
        mWebAct.setWorkFlow(EnumStateMachineOfAppTransceiver.RETRO_VERSIONCHECK);
        mWebAct.setObjId(mDid);
        mWebAct.setVersion(mInnerVersion);
        mWebAct.setPubVersion(mPubVersion);
        mWebAct.setProxyOnProgress(statusReport);
        mWebAct.execute("");
    }

    /**
     * Handles a successful check. A status starting with "Not" means an upgrade is required: the
     * tip names the published version and an "UpdNeeded" message is relayed. Any other status
     * clears the bar, deletes the cached download, records the check time in seconds, sets state 0
     * and tries automatic login.
     */
    private void setHandleSuccessVersionCheckRespV10() {
        MainActivity inst=(MainActivity)getActivity();
        CAppVersionUpdContext loUpd = inst.getVersionUpdContext();
        if(loUpd.getStatus().startsWith("Not")){

            mtvTip.setText(("New version published! Need to upgrade to version "+ loUpd.getPubver() + "."));
            setRelayUpdNeededMsgV01(inst);

        }else{
            ifVersionUpdateReady=true;

            mtvTip.setText("No upgrading, ready to go!");
            mProg.setProgress(0);
            mProg.setVisibility(View.INVISIBLE);

            // The downloaded package is removed once the running version is confirmed current, so
            // a stale file is not kept.
            setDeleteUpdCacheFileV01();


            inst.setLastVersionCheckTime(System.currentTimeMillis() /1000);
            iVersionCheckState=0;

            setInitiateAutomaticLoginV010(inst);
        }
    }

    /**
     * Deletes the file named after the app in the public Downloads folder and reports the outcome
     * with a toast on success or a log line on failure.
     */
    private void setDeleteUpdCacheFileV01() {
        File sUpdCache=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        sUpdCache=new File(sUpdCache,CAppGlobalSetting.getAppName());
        String sPath=sUpdCache.getPath().toString();

        if(sPath.length()!=0){
            Boolean iDeleted=CAppFileIO.setDeleteFileIfExistsV01(sPath,getContext());
            if(! iDeleted){
                Log.d("Error","Failed to delete file "+sPath);
            }else{
                String sTip="Successfully deleted file "+sPath;
                Toast.makeText(getContext(),sTip,Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * State 1 makes the next named login start a new check; guest login stays blocked until a
     * check succeeds.
     */
    private void setHandleFailedVersionCheckRespV10() {
        iVersionCheckState=1;
    }

    /**
     * Sends the upgrade request through mHdlBackendMsg as a serialized CAppBACallbackReq, which
     * fits the JSON format the Handler parses, and sets the bar to 33. Nothing happens if no
     * Handler was created.
     */
    private void setRelayUpdNeededMsgV01(MainActivity inst) {
        if(mHdlBackendMsg!=null){
            Message msg = new Message();
            Bundle data=new Bundle();
            Gson gson=inst.getGson();

            CAppBACallbackReq loUpdCall= new CAppBACallbackReq();
            loUpdCall.mType="UpdNeeded";
            data.putSerializable("key",gson.toJson(loUpdCall));
            msg.setData(data);

            mHdlBackendMsg.sendMessage(msg);

            mProg.setProgress(33);
        }
    }

    //-----------------------------------------------//
    private Boolean setInitiateAutomaticLoginV010(MainActivity inst) {
        // Tries automatic login. It returns false when the network is down, true when the version
        // check is not yet passed or automatic login is off, and otherwise the result of
        // setInitiateLoginV010. Automatic login is off when it is disabled, when the activity's
        // automatic-login flag is false, or when relogin is not allowed.
        Boolean iRet=false;
        if(!ifNetworkNormal){
            return iRet;
        }

        if(iVersionCheckState!=0){
            return true;
        }

        Boolean iMa=inst.getIfDisableAutomaticLogin()||
                    !inst.getIfAutomaticLoginV1()||!inst.getIfReloginAllowed();
        if(iMa){
            return true;
        }

        iRet=setInitiateLoginV010();
        return iRet;
    }

    //----------------------pwd--------------------------------//
    private String setBuildPwForGuestloginV01() {
        // The guest password is the SHA1 string of mDid. Either hashing exception resets the
        // version state to -1, shows a popup and returns an empty string, which stops guest login.
        try {
            return CPfSecEncryption.SHA1(mDid);
        }catch (NoSuchAlgorithmException er){er.printStackTrace();
            iVersionCheckState=-1;
            nmsgob.setPopupTipMsgBoxV001("Algorithm is missing!", "Something is missing in algorithm building",this);
        }catch (UnsupportedEncodingException er){er.printStackTrace();
            iVersionCheckState=-1;
            nmsgob.setPopupTipMsgBoxV001("Unsupported encoding!", "Something is missing in encoding",this);
        }
        return "";
    }
    //----------------------Keyboard support--------------------------------//
    private void setLaunchKeyboard(){
        // Shows the soft keyboard for the username field, even when the tap was on the password
        // card.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etUsername,InputMethodManager.SHOW_IMPLICIT);
    }
    /**
     * ifSeePassword is the state before the toggle. When it is false, the text becomes visible and
     * the eye icon is shown; otherwise it is masked again with the hidden-eye icon. The flag is
     * flipped last.
     */
    private void setToggleStateOfPasswordEdittext() {
        if (!ifSeePassword) {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etPassword.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_password, 0, R.drawable.ic_password_eye, 0);
        } else {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPassword.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_password, 0, R.drawable.ic_password_invisible, 0);
        }
        ifSeePassword = !ifSeePassword;
    }

    private String setDeriveGuestLoginEmailV01() {
        return mDid+"@guest";
    }

    /**
     * Gets the device id from the activity and rejects it, with a popup, when it is shorter than
     * the configured minimum or flagged by ifInvalidIdentity. An empty return is the only failure
     * signal callers check.
     */
    private String getIfValidDidV01() {
        MainActivity inst=(MainActivity)getActivity();
        String sObjId=inst.getDeviceIdV01();

        if(sObjId.length()<CAppGlobalSetting.getMinObjIdLen()){
            nmsgob.setPopupTipMsgBoxV001("Invalid id length!", "Something is missing in getting the id!",this);
            return "";
        }
        if(CPfBaseString.ifInvalidIdentity(sObjId)){
            nmsgob.setPopupTipMsgBoxV001("Invalid id!", "Something is missing in getting the id!",this);
            return "";
        }

        return sObjId;
    }

    private Boolean setBuildDidV01(String sObjId) {
        try {
            // Hashing failures are caught below; the digest must be at least the maximum username
            // length, since substring throws otherwise.
            mDid = CPfSecEncryption.SHA1(sObjId);

            mDid=mDid.substring(0,CAppGlobalSetting.getMaxUsernameLen());

            return true;

        }catch (NoSuchAlgorithmException er){er.printStackTrace();
            iVersionCheckState=-1;
            nmsgob.setPopupTipMsgBoxV001("Algorithm is missing!", "Something is missing in algorithm building",this);
        }catch (UnsupportedEncodingException er){er.printStackTrace();
            iVersionCheckState=-1;
            nmsgob.setPopupTipMsgBoxV001("Unsupported encoding!", "Something is missing in encoding",this);
        }
        return false;
    }

    /**
     * Switches to the search-start view and returns true when the activity already has a profile
     * and its REST login state is "logged".
     */
    private boolean setSwitchToViewIfHaveAlreadyLogged() {
        MainActivity inst=(MainActivity)getActivity();

        if(inst.getUserProfile()!=null && inst.getRestLoginState().equals("logged")){
            Toast.makeText(getContext(),"Already logged in!",Toast.LENGTH_SHORT).show();
            CAppUiCommonFragmentMngV01.setSwitchToSearchStartViewV03(getContext(),(MainActivity) getActivity(),"Login010");
            return true;
        }

        return false;
    }

    private void setProcessFailedCaseV011(MainActivity inst,String msg) {
    }

    private void setUpdateUserProfileV010() {
    }

    /**
     * <h1>Build Ui effect on graphic style, eg bold italic.</h1>
     */
    private void setBuildUiEffect() {
        CAppUiElementOperation.setUnderlineItalicText(tvRegister);
        CAppUiElementOperation.setUnderlineItalicText(tvResetPassword);
    }

    /**
     * Takes the chosen suggestion's text as the username and applies that user's stored
     * credentials.
     */
    private void setCbItemUsernameClick(AdapterView<?> parent, int position) {
        String selectedItemText = parent.getItemAtPosition(position).toString();
        setCbUsernameClick(selectedItemText);
    }

    /**
     * Looks the name up in mdcUserProfile and fills both fields only when the stored username and
     * password are non-empty. The cursor is then moved to the end and "applied!" is shown. An
     * unknown name returns silently.
     */
    private void setCbUsernameClick(String username) {
        // Get the user details based on the username
        CAppUserProfile theUserProfile=this.mdcUserProfile.get(username);
        if(theUserProfile==null){return;}
        String uname=theUserProfile.getUsername();
        String pwd=theUserProfile.getPassword();

        if (!uname.isEmpty() && !pwd.isEmpty()) {
            setDefineUserEntryEntrance(uname,pwd);
        }

        etUsername.setSelection(etUsername.getText().length());
        Toast.makeText(getContext(),"applied!",Toast.LENGTH_SHORT).show();
    }

    /**
     * <h1>Fill in the username and password.</h1>
     * @param uname : The user name String.
     * @param pwd : The password string.
     */
    private void setDefineUserEntryEntrance(String uname, String pwd) {
        etUsername.setText(uname);
        etPassword.setText(pwd);
    }

    /**
     * Wires the login and guest buttons, the two checkbox toggles, register and reset-password
     * navigation, username suggestions, keyboard launching, the clear and eye icons and
     * tap-outside keyboard hiding.
     */
    private void setBuildEventProcessor() {
        setSetupCallbackInLogin();
        setSetupCallbackInLoginAsGuest();
        setSetupRemembermeV01();
        setSetupElitechatV01();

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Register and reset-password open their fragments and pass the activity's current
                // fragment along.
                CAppUiElementOperation.setSwitchFragmentV1(getContext(),new CFragmentCfRegister(), ((MainActivity)
                        getActivity()).getCurFrag());
            }
        });

        tvResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAppUiElementOperation.setSwitchFragmentV1(getContext(),new CFragmentCfForgetpasswordStep1(), ((MainActivity)
                        getActivity()).getCurFrag());
            }
        });

        etUsername.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCbItemUsernameClick(parent, position);
            }
        });

        etUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLaunchKeyboard();
            }
        });

        cvUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLaunchKeyboard();
            }
        });
        cvPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLaunchKeyboard();
            }
        });

        etUsername.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    etUsername.getLocationOnScreen(coordinates);
                    // The tap's x offset inside the field is compared with the field's right edge
                    // minus the right drawable's width, so only taps on the clear icon empty both
                    // fields. The field must have a right compound drawable, since index 2 is read
                    // without a null check.
                    if (event.getRawX() - coordinates[0] >= etUsername.getRight() - etUsername.getCompoundDrawables()[2].getBounds().width()) {
                        // Perform action when the clean character is pressed
                        setDefineUserEntryEntrance("","");
                        return true;
                    }
                }
                return false;
            }
        });

        etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    etPassword.getLocationOnScreen(coordinates);
                    // A tap on the right drawable toggles password visibility and consumes the
                    // event. Any other release opens the keyboard and returns false, so normal
                    // text handling still runs.
                    if (event.getRawX() - coordinates[0] >= etPassword.getRight() - etPassword.getCompoundDrawables()[2].getBounds().width()) {
                        // Toggle password visibility when the eye icon is pressed
                        setToggleStateOfPasswordEdittext();
                        return true;
                    }
                    setLaunchKeyboard();
                }
                return false;
            }
        });

        // Tapping the empty layout area hides the soft keyboard using the root view's window
        // token.
        ConstraintLayout layLogin=mView.findViewById(R.id.id_login010_frag_login );
        layLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        });
    }
    /**
     * The label flips the checkbox; the checkbox's own listener is empty, so tapping it just uses
     * the default toggle.
     */
    private void setSetupRemembermeV01() {
        tvToggleRememberme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbRememberme.setChecked(!cbRememberme.isChecked());
            }
        });
        cbRememberme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * Same pattern for lite chat. The choice is read only when a login starts.
     */
    private void setSetupElitechatV01() {
        tvToggleLiteChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    cbLitechat.setChecked(!cbLitechat.isChecked());

                }catch (Exception e){Log.d("Error", String.valueOf(e.getMessage()));}
            }
        });
        cbLitechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * True only for a non-empty name already present in the loaded profile map. A null name throws
     * and is caught, giving false.
     */
    private boolean getIfUpdateUp(String sUsr) {
        boolean iSuc=false;
        try{
            if(sUsr.length()>0 && this.mdcUserProfile!=null && this.mdcUserProfile.containsKey(sUsr)){
                iSuc=true;
            }
        }catch (Exception e){Log.d("Error", String.valueOf(e.getMessage()));iSuc=false;}
        return iSuc;
    }
    //----------------------------------------------------//
    //---------------------LoginAction Part---------------------------------------//

    private void setSetupWidgetLinkV01() {
        // Binds every widget field from mView. The status tip is cleared and shown, and the
        // network warning icon starts hidden until setCheckNetworkState decides.
        etUsername=mView.findViewById(R.id.id_login010_tvCf_Username);
        etPassword = mView.findViewById(R.id.id_login010_tvCf_password);

        cvUsername=mView.findViewById(R.id.id_login010_cv_LoginUsername);
        cvPassword=mView.findViewById(R.id.id_login010_cv_LoginPassword);

        tvRegister=mView.findViewById(R.id.id_login010_tvCf_Register);
        tvResetPassword=mView.findViewById(R.id.id_login010_tvCf_ForgetPassword);

        mtvTip=mView.findViewById(R.id.id_login010_tvCf_StatusReport);
        mtvTip.setText("");
        mtvTip.setVisibility(View.VISIBLE);

        cardViewLogin=mView.findViewById(R.id.id_login010_card_login);
        tvLogin=mView.findViewById(R.id.id_login010_tvCf_Login);

        cardViewLoginAsguest=mView.findViewById(R.id.id_login010_card_login_asguest);
        tvLoginAsguest=mView.findViewById(R.id.id_login010_tvCf_LoginAsGuest);

        cbRememberme=mView.findViewById(R.id.id_login010_cbSaveuserinfo);
        tvToggleRememberme=mView.findViewById(R.id.id_login010_tvToggleRememberme);

        cbLitechat=mView.findViewById(R.id.id_login010_cbSimpleChat);
        tvToggleLiteChat=mView.findViewById(R.id.id_login010_tvToggleSimplechat);

        ivNetworState=mView.findViewById(R.id.id_login010_tip_networkissue);
        ivNetworState.setVisibility(View.GONE);

        // The version label shows the public version name, the same value that is sent as the
        // public version in the check.
        setSetupSystemVersionV01();

        setSetupProgressBarV01();
    }

    private void setSetupProgressBarV01() {
        mProg=(ProgressBar)mView.findViewById(R.id.id_login010_progressBar001);
    }

    private void setSetupSystemVersionV01() {
        tvVersion=mView.findViewById(R.id.id_login010_tvversionid);

        tvVersion.setText(PfEnvSystemV01.getVersionName(getContext()));
    }

    /**
     * Fills both fields with fixed credentials and sets mEmail, which getUserPassport copies into
     * the profile.
     */
    private void setBuildTestingUserProfileTesla() {
        setDefineUserEntryEntrance("tesla","PASSWORD_PLACEHOLDER");
        mEmail="tesla@vendor.example";

    }

    /**
     * Sets ifNetworkNormal from the activity's network check. When it is false, the warning icon
     * and a popup are shown, and the version check and automatic login are skipped later in setup.
     */
    private void setCheckNetworkState() {
        MainActivity inst=(MainActivity)getActivity();
        Boolean iRet=inst.getIfHasNormaNetworkV01();
        if(!iRet){
            ifNetworkNormal=false;//0: Error, 1:OK
            ivNetworState.setVisibility(View.VISIBLE);

            nmsgob.setPopupTipMsgBoxV001("Network issue!", "It seems the network has some problems and may not be possible to connect server!",this);
        }else{
            ifNetworkNormal=true;
            ivNetworState.setVisibility(View.GONE);
        }
    }

    /**
     * False means the password is masked; setToggleStateOfPasswordEdittext flips it.
     */
    Boolean ifSeePassword=false;

    int mCount=1;
    //----------------------------------------------------//
    String mUsr="";
    String mPassword="";
    String mEmail="";
    /**
     * Starts true, so named login can proceed when no check was due. A due check sets it false
     * until a success with no upgrade needed.
     */
    Boolean ifVersionUpdateReady=true;

    /**
     * Helper that scans mdcUserProfile once and collects every username for autocomplete along
     * with the profile flagged as last used. invoke must run before the getters, which return null
     * until then.
     */
    private class SetCreateUserProfileListContextV01 {
        private CAppUserProfile usrLast;
        private ArrayList<String> lst;

        public CAppUserProfile getLastProfile() {
            return usrLast;
        }

        public ArrayList<String> getLsUserNamesV01() {
            return lst;
        }

        public SetCreateUserProfileListContextV01 invoke() {
            usrLast = null;
            lst = new ArrayList<String>();
            // Iterates the current map, so mdcUserProfile must be non-null; a null map throws into
            // the caller's catch.
            for (Map.Entry<String, CAppUserProfile> entry : mdcUserProfile.entrySet()) {
                lst.add(entry.getKey());

                CAppUserProfile loUsr=entry.getValue();
                // If more than one profile is flagged, the one met last in iteration order wins;
                // if none is, usrLast stays null and the form is not filled.
                if(loUsr.getIfLastProfile()){
                    usrLast=loUsr;
                }
            }
            return this;
        }
    }
}
