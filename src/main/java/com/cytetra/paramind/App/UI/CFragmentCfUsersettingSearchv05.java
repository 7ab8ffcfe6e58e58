/*
 * Lets a logged-in user view and change their search settings, send the change to the backend and
 * apply the confirmed result locally. onCreateView runs the setup in a fixed order: first the
 * activity links (mInst, mGson, websocket), then the backend state (general setting, response
 * handler, mSearchSetting), then the UI. The UI must come last because it reads mSearchSetting and
 * mGson. Apply and Reset serialise a CAppBASearchSettingUpdateReqV01 with Gson and send it as a
 * "setUserSetting" request. Replies arrive as JSON on mHdlUpdateAcc. A reply with data is copied
 * into the shared search setting and then closes the screen, and a reply with an error candidate
 * shows that error in a popup.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBACommonActV01;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppBATask;
import com.cytetra.paramind.App.BACommon.CAppBAUserGeneralSetting;
import com.cytetra.paramind.App.BACommon.CAppBAUserSettingNetV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.Network.IPfNetWorkStateChange;
import com.cytetra.paramind.App.Network.Manager.CAppMsgManagerCommonV01;
import com.cytetra.paramind.App.Network.Manager.CAppRxRegisterParamV01;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.CAppBASearchSettingUpdateReqV01;
import com.cytetra.paramind.App.Searcher.IAppBAThreadBABackendManage;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.UI.base.Dialog.CAppUiDialogV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Implements IPfNetWorkStateChange so it is told when the link state changes, and
 * IAppRequestSearchBuilder so the send path can call back into setComposeSearchRequst.
 */
public class CFragmentCfUsersettingSearchv05 extends  Fragment implements IPfNetWorkStateChange, IAppRequestSearchBuilder{
    View mView = null;
    ConstraintLayout mConstraintLayout = null;
    EditText metOnlineDepth = null;
    EditText metTruthDegree = null;
    ImageView mivConnectedIcon  = null;

    Button mbtApply = null;
    Button mbtCancel = null;
    Button mbtReset = null;

    RadioButton mrbIntraGenerator = null;
    RadioButton mrbInterGenerator = null;

    ImageView mivClearCache = null;
    TextView mtvMaxSaveSeting = null;


    TextView mtvGeneratorProfile = null;


    CPfUiAndroidMsg nmsgob = null;
    /**
     * Keeps this fragment reachable from the anonymous listeners, where "this" would refer to the
     * listener; it is passed as the owner of popups.
     */
    Fragment selfobj = this;
    MainActivity mInst = null;
    String mGenerator = "";
    CAppBAUserGeneralSetting generalSetting = null;
    Handler mHdlUpdateAcc = null;
    CAppBANetWebsocket mBaSearchWebsocket = null;
    IAppBAThreadBABackendManage mIBaBackendManage = null;






    Gson mGson = null;
    /**
     * Request type used when composing and registering a request; it starts as "setUserSetting"
     * and is replaced by the type of the request actually sent.
     */
    String mCurSearchAction = "setUserSetting";
    /**
     * Holds "Update" or "Reset", set just before sending; it is copied into the request and picks
     * the success message.
     */
    String mActionType="";
    /**
     * Settings returned by the server in the last normal reply; setUpdateBackendOnSearchSettingV01
     * copies them into the local search setting.
     */
    CAppBAUserSettingNetV01 mBaMsgUserSettingV01 = null;
    CAppCyteTraSearchSetting mSearchSetting =null;

    /**
     * Signature handed to the activity on pause and used to recover the context on resume.
     */
    private String mstrContextSig= "us001";

    public String getContextSig() {
        return mstrContextSig;
    }

    public void setContextSig(String mstrContextSig) {
        this.mstrContextSig = mstrContextSig;
    }

    public void setIBaBackendManage(IAppBAThreadBABackendManage mIBaBackendManage) {
        this.mIBaBackendManage = mIBaBackendManage;
    }

    @Override
    public void onPause() {
        // mInst is only set once onCreateView gets past the login check, so it can still be null
        // here.
        if (mInst != null) {
            mInst.setSignalOfContextImage(getContextSig());
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Waits 1000 ms before recovering the context; mInst is read when the runnable runs, not
        // when it is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(mInst, getContextSig());
            }
        }, 1000);

        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // With no profile, or a login state other than "logged", it switches to login and returns
        // no view, so none of the setup below runs.
        if (((MainActivity)getActivity()).getUserProfile() == null || !((MainActivity)getActivity()).getRestLoginState().equals("logged")) {
            ((MainActivity)getActivity()).setSwitchToLogin010V01();
            return null;
        }

        // The view is inflated once and reused whenever the view is recreated; the setup steps
        // still run every time and refill the fields from the current setting.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_usersetting_searchv05, container, false);
        }
        // Order matters: setSetupUiV01 dereferences mSearchSetting, which setSetupBackendV01
        // loads, and that in turn uses mInst from setBuildCommonFacilityV01.
        setBuildCommonFacilityV01();
        setSetupBackendV01();
        setSetupUiV01();

        return mView;
    }

    private void setBuildCommonFacilityV01() {
        mInst = (MainActivity) getActivity();
        nmsgob = ((MainActivity) getActivity()).getMsgObj();
        mGson =  mInst.getGson();

        // A websocket that is already held is kept; otherwise the activity's websocket is taken.
        if(this.mBaSearchWebsocket == null) {
            mBaSearchWebsocket = mInst.getBaSearchWebsocket();
        }
    }

    private void setSetupUiV01() {
        setSetupGeneratorProfileV01();
        setSetupKeyOptionsV01();
        setSetupCacheClearV01();
        setSetupControlButtonV01();
        setSetupMaxSaveSettingV01();
        setSetupOverallUiV01();
    }

    private void setSetupGeneratorProfileV01() {
        this.mtvGeneratorProfile = (TextView) mView.findViewById(R.id.id_upsv05_generatorprofile);
        // A saved generator of "intra" shows "Cheaper, Slower"; any other value shows "Faster,
        // More expensive".
        boolean genFlag = mSearchSetting.getGenerator().equals("intra");
        setUpdateGeneratorProfileV01(genFlag);
    }

    private void setUpdateGeneratorProfileV01(boolean generator) {
        if(generator == true){
         mtvGeneratorProfile.setText("Cheaper, Slower");
        }
        else{
         mtvGeneratorProfile.setText("Faster, More expensive");
        }
    }

    private void setSetupMaxSaveSettingV01() {
        this.mtvMaxSaveSeting = (TextView) mView.findViewById(R.id.id_upsv05_maxsav);
    }

    private void setSetupOverallUiV01() {
        mConstraintLayout = (ConstraintLayout) mView.findViewById(R.id.id_upsv05);
        // Tapping the layout background dismisses the soft keyboard.
        mConstraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHideInputKeyboardV01();
            }
        });
    }

    private void setHideInputKeyboardV01() {
        try {
            // Failures are swallowed, for example when getContext() returns null after the
            // fragment has detached.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSetupBackendV01() {
        generalSetting = ((MainActivity) getActivity()).getUserProfile().getAppCyteTraUserSetting().getGeneralSetting();
        setBuildMsgRspHandlerV01();
        mSearchSetting = mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting();
    }

    private void setBuildMsgRspHandlerV01() {
        // Built only once; the same handler is given both to the send request and to the Rx
        // registration, so replies to either come back here. Created without a looper, it binds to
        // the thread running onCreateView.
        if (mHdlUpdateAcc == null) {
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Type type = new TypeToken<CAppBAPacketResp>() {
                    }.getType();

                    // The message carries a serialised extra under "key" whose text is the JSON of
                    // a CAppBAPacketResp; its mType picks the route, and only "setUserSetting" is
                    // handled.
                    CAppBAPacketResp rsp = mGson.fromJson(msg.getData().getSerializable("key").toString(), type);
                    String rspType = rsp.mType;


                    switch (rspType) {
                        case "setUserSetting":
                            setCbUpdateSearchSettingRespV01(rsp);
                            break;

                        default:
                            break;
                    }
                }
            };
        }

    }

    /**
     * The normal path is tried first; on success the settings screen is popped off the back stack.
     * Otherwise the error path runs, and its result is ignored, so a reply with neither data nor
     * an error text shows nothing. A thrown exception shows a toast instead.
     */
    private void setCbUpdateSearchSettingRespV01(CAppBAPacketResp msgRsp) {
        try {

            boolean ifNormal = setHandleNormalRespOfUpdateUserSettingV01(msgRsp);
            if (ifNormal == true) {
                getFragmentManager().popBackStack();
                return;

            } else {
                setHandleExceptionOfUpdateUserSettingV01(msgRsp);
            }

        } catch (Exception err) {
            Log.d("Error", err.toString());
            Toast.makeText(getContext(), "Issue in handling data of updating!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only if lsDataR is present and copying the values and refreshing the UI both
     * finish without throwing; any exception yields false.
     */
    private boolean setHandleNormalRespOfUpdateUserSettingV01(CAppBAPacketResp msgRsp) throws IOException {

        boolean ifNormal = false;
        try {
            if (msgRsp.lsDataR == null) {
                throw new Exception("Not normal resp");
            }

            this.mBaMsgUserSettingV01 = msgRsp.lsDataR.getUp();
            setInstantiateMainInstV01();
            // This local variable hides the field of the same name and is read again from the
            // activity's profile.
            CAppCyteTraSearchSetting mSearchSetting = mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting();
            // The local setting is updated before the UI, because the UI is refilled from the
            // updated setting.
            setUpdateBackendOnSearchSettingV01(mSearchSetting);
            setUpdateUiOnResultV01(mSearchSetting);


            ifNormal = true;
        } catch (Exception err) {
            ifNormal = false;
        }

        return ifNormal;

    }

    /**
     * Needs lsDataQ with a non-empty candidate list whose first entry is non-empty; for example, a
     * candidate "depth too large" shows "failed to update the new setting!\ndepth too large". Any
     * other shape returns false without a popup.
     */
    private boolean setHandleExceptionOfUpdateUserSettingV01(CAppBAPacketResp msgRsp) throws IOException {
        boolean ifException = false;
        try {
            if (msgRsp.lsDataQ == null) {
                throw new Exception("Not normal resp");
            }

            ArrayList<String> responses = msgRsp.lsDataQ.getLsCandidate();
            if (responses == null || responses.size() == 0) {
                throw new Exception("No error information found");
            }

            String errMsg = responses.get(0);
            if (errMsg == null || errMsg.length() == 0) {
                throw new Exception("No error information found inside");
            }

            nmsgob.setPopupTipMsgBox("Failed", "failed to update the new setting!\n" + errMsg, this);

            ifException = true;

        } catch (Exception err) {
            ifException = false;
        }

        return ifException;
    }

    private void setUpdateUiOnResultV01(CAppCyteTraSearchSetting mSearchSetting) {
        // The fields now show the values the server confirmed; for example, an online depth of 12
        // becomes "12" and a truth level of 0.7 becomes "0.7".
        metOnlineDepth.setText(new Integer(mSearchSetting.getOnlineDepth()).toString());
        metTruthDegree.setText(new Double(mSearchSetting.getTruthLevel()).toString());
        mtvMaxSaveSeting.setText(new Integer(mSearchSetting.getMaxSavSetting()).toString());
        String msg = "Setting has been Successfully updated!";
        // The "Reset" set by the reset button picks the reset message; any other action type keeps
        // the update message.
        if (mActionType.equals("Reset")) {
            msg = "Setting has been Successfully reset to default!";
        }

        nmsgob.setPopupTipMsgBox("Success", msg, selfobj);
    }

    private void setUpdateBackendOnSearchSettingV01(CAppCyteTraSearchSetting searchSetting) throws IOException {
        // Each server value is copied in. The mode strings match the encoding used in
        // setApplyUserSettingV01: chat mode is true only for "chat" and generative mode only for
        // "gen". The server's temperature becomes the truth level and getMaxSavingItem becomes the
        // max-save setting.
        searchSetting.setCurSearchSpace(this.mBaMsgUserSettingV01.getSearchSpace());
        searchSetting.setCurFocus(this.mBaMsgUserSettingV01.getFocus());

        searchSetting.setChatmode(this.mBaMsgUserSettingV01.getChatMode().equals("chat")?true:false);
        searchSetting.setGenerativeMode(this.mBaMsgUserSettingV01.getGenerativeMode().equals("gen")?true:false);

        searchSetting.setOnlineDepth(this.mBaMsgUserSettingV01.getOnlineDepth());
        searchSetting.setModel(this.mBaMsgUserSettingV01.getModel());
        searchSetting.setTruthLevel(this.mBaMsgUserSettingV01.getTemperature());
        searchSetting.setGenerator(this.mBaMsgUserSettingV01.getGenerator());
        searchSetting.setMaxSavSetting(this.mBaMsgUserSettingV01.getMaxSavingItem());


        // After the copy, the activity is told through setUpdatingUserprofile and its
        // request-user-setting flag is set to false.
        mInst.setUpdatingUserprofile();
        mInst.setIfRequestUserSetting(false);
    }


    /**
     * Posts the work to the UI thread because it touches views and the activity. When the
     * websocket is connected, the REST and websocket relogin counters are reset and the REST login
     * state is marked. When it is not, and relogin is allowed while the state is "logged", both
     * counters are increased, automatic login is enabled and the app switches to a logout fragment
     * flagged as automatic.
     */
    @Override
    public void setNetworkStateChange(Boolean ifConnected){

        Runnable task=new Runnable() {
            @Override
            public void run() {
                CAppUiStateController.setUpdateWsLinkState(getContext(), mBaSearchWebsocket, mivConnectedIcon);
                setInstantiateMainInstV01();

                if(mBaSearchWebsocket != null  && mBaSearchWebsocket.getIfConnected() == true){
                    mInst.setNrOfRestReloginToInitial();
                    mInst.setNrOfWsReloginToInitial();
                    mInst.setRestLoginStateToRestLogined();
                }
                else{
                    if(mInst.getIfReloginAllowed() == true && mInst.getRestLoginState().equals("logged")){
                        mInst.setAddRestCountRelogin();
                        mInst.setAddWsCountRelogin();

                        mInst.setIfAutomaticLogin(true);
                        CFragmentCfLogout frg = new CFragmentCfLogout();
                        frg.setIfAutomaticLogout(true);
                        CAppUiElementOperation.setSwitchFragmentV1(getContext(), frg, mInst.getCurFrag());

                    }
                }
            }
        };

        getActivity().runOnUiThread(task);
    }

    private void setInstantiateMainInstV01() {
        if (mInst == null) {
            mInst = (MainActivity) getActivity();
        }
    }

    private void setSetupControlButtonV01() {
        setSetupApplyButtonV01();
        setSetupCancelButtonV01();
        setSetupResetButtonV01();
        setSetupGeneratorOptionV01();
    }

    private void setSetupResetButtonV01() {
        mbtReset = (Button) mView.findViewById(R.id.id_upsv05_reset);
        mbtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset skips input checks: it sends "-1" for both numeric fields and marks the
                // action "Reset", so the success popup reports a reset.
                CAppBASearchSettingUpdateReqV01 sus = new CAppBASearchSettingUpdateReqV01("-1","-1","dummy","dummy");
                String msg= mGson.toJson(sus);
                // This must be set before sending, because setComposeSearchRequst copies
                // mActionType into the request.
                mActionType = "Reset";
                setInitiateSearchSettingUpdateV02(msg);
            }
        });
    }

    private void setSetupCancelButtonV01() {
        mbtCancel = (Button) mView.findViewById(R.id.id_upsv05_cancel);
        mbtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel sends nothing, but a generator change has already been written into
                // mSearchSetting by setGeneratorToInterV01.
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setSetupApplyButtonV01() {
        mbtApply = (Button) mView.findViewById(R.id.id_upsv05_apply);
        mbtApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setApplyUserSettingV01();
            }
        });
    }

    /**
     * Validates both fields, then builds the request from them plus the current search space,
     * focus, chat mode ("chat" or "S"), generative mode ("gen" or "S") and generator. Errors whose
     * message starts with "Input Error: " are shown as they are; for example, a depth of "70"
     * shows "Input Error: invalid online analyzing depth 70". Other exceptions, such as a
     * number-format error on "abc", get the generic popup.
     */
    private void setApplyUserSettingV01() {
        try {
            Integer depth = setVerifyOnlineDepthV01();

            Double maxTruth = setVerifyTruthDegreeV01();

            CAppCyteTraSearchSetting searchSetting = ((MainActivity) getActivity()).getUserProfile().getAppCyteTraUserSetting().getSearchSetting();

            CAppBASearchSettingUpdateReqV01 sus = new CAppBASearchSettingUpdateReqV01(new Integer(depth).toString(),
                    new Double(maxTruth).toString(),
                    "dummy",
                    "dummy",
                    searchSetting.getCurSearchSpace(),
                    searchSetting.getCurFocus(),
                    searchSetting.getIfChatmode()?"chat":"S",
                    searchSetting.getIfGenerativeMode()?"gen":"S",

                    searchSetting.getGenerator());
            sus.setIfGoChatDirectly(searchSetting.getIfGoChatDirectly());

            String msg = mGson.toJson(sus);
            this.mActionType = "Update";
            setInitiateSearchSettingUpdateV02(msg);
        }catch (Exception e){
            e.printStackTrace();
            String strError = e.getMessage();
            if(strError.startsWith("Input Error: ")){
                nmsgob.setPopupTipMsgBox("Invalid value, Please check!", strError, selfobj);
            }
            else{
                nmsgob.setPopupTipMsgBox("Unsuccessful", "Failed to apply new settings!", selfobj);
            }
        }
    }

    /**
     * Accepts 0 to 1 inclusive: "0.5" passes and "1.5" is rejected; non-numeric text throws a
     * NumberFormatException.
     */
    private Double setVerifyTruthDegreeV01() throws Exception {
        String maxValue = this.metTruthDegree.getText().toString();
        Double maxTruth = new Double(maxValue);

        if( maxTruth >1 || maxTruth <0) {
          throw new Exception("Input Error: invalid truth level " +  maxTruth);
        }

        return maxTruth;
    }


    /**
     * Accepts 6 to 60 inclusive: "6" passes and "5" or "61" are rejected.
     */
    private Integer setVerifyOnlineDepthV01() throws Exception {
        String strValue = this.metOnlineDepth.getText().toString();
        Integer depth = new Integer(strValue);

        if(depth<6 || depth >60){
          throw new Exception("Input Error: invalid online analyzing depth " +depth);
        }

        return depth;
    }

    private void setSetupGeneratorOptionV01() {
        setSetupIntraGeneratorV01();
        setSetupInterGeneratorV01();

        // Radio state starts from the saved generator, so a saved "intra" shows the not-supported
        // popup as soon as the screen opens.
        if(this.mSearchSetting.getGenerator().equals("intra")){
            setGeneratorToIntraV01();
        }
        else{
            setGeneratorToInterV01();
        }

    }

    private void setSetupInterGeneratorV01() {
        mrbInterGenerator= (RadioButton) mView.findViewById(R.id.id_upsv05_exgen);
        mrbInterGenerator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGeneratorToInterV01();
            }
        });

        // The tip text acts as a clickable label for its radio button.
        TextView tv = (TextView) mView.findViewById(R.id.id_upsv05_exgentip);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGeneratorToInterV01();
            }
        });

    }

    private void setSetupIntraGeneratorV01() {
        mrbIntraGenerator= (RadioButton) mView.findViewById(R.id.id_upsv05_intragen);
        mrbIntraGenerator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGeneratorToIntraV01();
            }
        });

        TextView tv = (TextView) mView.findViewById(R.id.id_upsv05_intragentip);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGeneratorToIntraV01();
            }
        });
    }

    /**
     * Intra cannot be chosen: a popup appears, inter stays checked, and the generator in
     * mSearchSetting is left unchanged.
     */
    private void setGeneratorToIntraV01() {
        nmsgob.setPopupTipMsgBox("Support later", "Will be supported in coming version!", this);
        this.mrbInterGenerator.setChecked(true);
        this.mrbIntraGenerator.setChecked(false);

    }

    private void setGeneratorToInterV01() {
        // Writes "inter" into the shared search setting straight away, before Apply is pressed.
        mSearchSetting.setGenerator("inter");
        this.mrbInterGenerator.setChecked(true);
        this.mrbIntraGenerator.setChecked(false);
        setUpdateGeneratorProfileV01(false);
    }

    private void setSetupKeyOptionsV01() {
        metOnlineDepth = (EditText)  mView.findViewById(R.id.id_upsv05_depthvalue);
        metOnlineDepth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Fields are prefilled from the saved setting; for example, a depth of 10 shows "10" and a
        // truth level of 0.7 shows "0.7".
        metOnlineDepth.setText(new Integer(mSearchSetting.getOnlineDepth()).toString());

        metTruthDegree = (EditText)  mView.findViewById(R.id.id_upsv05_truthlevelvalue);
        metTruthDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        metTruthDegree.setText(new Double(mSearchSetting.getTruthLevel()).toString());
    }

    private void setSetupCacheClearV01() {
        mivClearCache = (ImageView) mView.findViewById(R.id.id_upsv05_clearcache);
        mivClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mInst is set lazily in case the click arrives before it was assigned.
                if(mInst == null){
                    mInst = (MainActivity) getActivity();
                }
                mInst.setClearCacheV01();
                nmsgob.setPopupTipMsgBox("Success", "Cache has been cleared", selfobj);
            }
        });
    }

    /**
     * Wraps the JSON in a "setUserSetting" request carrying mHdlUpdateAcc and this fragment as
     * builder, and sends it in the new processing mode. If the send returns null, mCurSearchAction
     * keeps its previous value.
     */
    private void setInitiateSearchSettingUpdateV02(String recMsg) {
        CAppBAWsMsgRequestClassV01 req = new CAppBAWsMsgRequestClassV01(recMsg, "setUserSetting",  mHdlUpdateAcc, this, (MainActivity) getActivity());
        req.setMsgProcModeToNew();
        CAppBAWsMsgReq nmsg = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(req);
        if(nmsg != null) {
            mCurSearchAction = nmsg.getRequestType();
        }
    }

    /**
     * Builds the outgoing request from mCurSearchAction and mActionType. It registers the request
     * id with the Rx manager, together with mHdlUpdateAcc, so that the reply is sent back to this
     * fragment. A failed registration is only logged, and the request is still returned.
     */
    @Override
    public CAppBASearchRequest setComposeSearchRequst(String recMsg) {
        CAppBASearchRequest nmsg = new CAppBASearchRequest(recMsg, mCurSearchAction);
        nmsg.setActionType(this.mActionType);

        CAppRxRegisterParamV01 regParam = new CAppRxRegisterParamV01(this.getContext(), mInst, recMsg,nmsg.getRequestId(), mCurSearchAction,  mHdlUpdateAcc, mIBaBackendManage);
        boolean ifRequestRegister = CAppMsgManagerCommonV01.setRegisterRequestInRxManagerV01(regParam);

        if (ifRequestRegister == false) {
            Log.d("Register Failed",  "Failed to register rx msg");
        }

        return nmsg;
    }

    /**
     * Queues a CAppBATask on the backend manager, taking the manager from the activity if none was
     * injected. With no manager at all it shows a toast and returns false.
     */
    private boolean setRegisterRequestInRxManagerV01(String msgBody, int requestId) {
        boolean ifRegistered = false;

        CAppBATask task = new CAppBATask(mCurSearchAction, msgBody, requestId, this.mHdlUpdateAcc);

        if(mIBaBackendManage ==null){
            mIBaBackendManage = ((MainActivity)getActivity()).getBaBackendManager();
        }

        if (mIBaBackendManage == null) {
            CAppUiDialogV01.setTipUserWithToastV01("Issue in data!", this.getContext(), true, false);

            return ifRegistered;
        }

        mIBaBackendManage.setAddElementToQueue(task);
        ifRegistered = true;

        return ifRegistered;
    }
}
