/*
 * A dashboard screen that shows four animated cards and buttons leading to learning history,
 * private domains, private roots and a data visualizer. onCreateView first checks whether the
 * session context survived a relogin, then subscribes this fragment to websocket state changes,
 * marks the profile for automatic entry and, when MainActivity says user data is not ready, sends
 * a "GetUserSetting" request whose reply comes back through mHdlUpdateAcc. That reply stores the
 * setting and replays a domain or root navigation that was held back while it was pending.
 * Websocket state callbacks are moved to the UI thread, and onPause and onStop unsubscribe again.
 */
package com.cytetra.paramind.App.BACommon;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.BACommon.DATA.operation.CAppReloginTriggerParam;
import com.cytetra.paramind.App.Context.CAppContextVerificationCode;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Network.CAppWebsocketProcV01;
import com.cytetra.paramind.App.Network.IPfNetWorkStateChange;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CAppUiStateController;
import com.cytetra.paramind.App.UI.CFragDataVisualizationEntryV01;
import com.cytetra.paramind.App.UI.CFragmentLearningHistory;
import com.cytetra.paramind.App.UI.CFragmentMyDomainsV01;
import com.cytetra.paramind.App.UI.CFragmentMyRootsV01;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

public class CFragmentDashboardBumblebee extends Fragment implements IPfNetWorkStateChange, IAppBASessionReloginV01 {

    /**
     * Cards that get the entry animations; cvBr also opens the data visualizer, so it must be
     * looked up before its listener is set.
     */
    private CardView cvTop;
    private CardView cvBlt;
    private CardView cvBlb;
    private CardView cvBr;

    Button mbtLearnHistory;
    Button mbtMyDomain;
    Button mbtMyRoot;

    ImageView mivLearnHistory;
    ImageView mivMyDomain;
    ImageView mivMyRoot;

    ProgressBar mpgb01 = null;
    TextView mTip01  = null;

    Gson mGson = null;

    /**
     * Progress range for the loading bar; the update listener stops at 90 on its own, whatever
     * miPbEnd holds.
     */
    int miPbStart = 0;
    int miPbEnd = 90;

    /**
     * Set true when the progress animation stops, either because outline loading ended or the
     * value reached 90; cleared in onCreateView.
     */
    boolean ifReadyToProceedV01 = false;

    MainActivity mInst = null;

    /**
     * Taken from MainActivity in onCreateView; while it is still null,
     * setUnregisterNetstateSubscriberV01 does nothing.
     */
    CAppBANetWebsocket mBaSearchWebsocket = null;

    /**
     * Created once in setRegisterRespHanlder and handed to the request class, so user-setting
     * replies are delivered here.
     */
    Handler mHdlUpdateAcc = null;
    /**
     * Replaced by the request type of the last request that setSendMsgRequestClassicV06 returned.
     */
    String mCurSearchAction = "GetUserSetting";

    Fragment selfobj = this;

    CPfUiAndroidMsg nmsgob = null;

    /**
     * True while a user-setting request started by a domain or root click is pending;
     * mstrTriggeredAction keeps "domain" or "root" so that click can be replayed once the reply
     * arrives.
     */
    boolean mbIfAtlPdfTriggered = false;
    String mstrTriggeredAction = "";

    /**
     * Reset to false in onCreateView; while false, each network state change is processed.
     */
    boolean mIfWbDownHandled = false;
    /**
     * One-shot flag set by setUpdateInnerState; the next websocket state processing consumes it
     * and skips the connection handling.
     */
    private boolean mIfNetStateKnow = false;

    /**
     * Signature saved to MainActivity in onPause and passed back on resume when the system context
     * is recovered.
     */
    private String mstrContextSig = "udc001";

    /**
     * Cached root view, so a repeated onCreateView returns the same view with its listeners
     * already attached.
     */
    View mView = null;
    CAppUserProfile mUserProfile = null;
    private Fragment mCurFrag = null;

    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {

        Context cntxt = getContext();

        // enable websocket,
        if (mInst == null) {
            mInst = (MainActivity) this.getActivity();
        }

        // On Android 12 (API 31) and later the wakeup relogin trigger is armed with this fragment
        // as the IAppBASessionReloginV01 callback; older versions instead resubscribe to websocket
        // state changes, which onPause and onStop removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            CAppUiElementOperation.setTriggerReloginFromWakeupV01(new CAppReloginTriggerParam(cntxt, 300, mInst, mBaSearchWebsocket, this));
        } else {
            if (mBaSearchWebsocket != null) {
                CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, this);
            }
        }


        Log.d("special", "app resumes now");
        // The Handler binds to the main looper onResume runs on, so the context recovery runs on
        // the UI thread 1000 ms after resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(CFragmentDashboardBumblebee.this.mInst, CFragmentDashboardBumblebee.this.getContextSig());
            }
        }, 1000L);

        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.setUnregisterNetstateSubscriberV01();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The context signature is handed over before unsubscribing, so it is available to
        // MainActivity after the pause.
        mInst.setSignalOfContextImage(getContextSig()) ;

        this.setUnregisterNetstateSubscriberV01();
    }

    /**
     * Unlike the other two switches, this one passes the current fragment from MainActivity to
     * setSwitchFragmentV1.
     */
    public void setSwitchToLearningHistory() {
        CFragmentLearningHistory lhistFrg = new CFragmentLearningHistory();

        Fragment frgCur = ((MainActivity)this.getActivity()).getCurFrag();

        CAppUiElementOperation.setSwitchFragmentV1(getContext(), lhistFrg, frgCur);
   }

    public void setSwitchToMyDomains() {
        CFragmentMyDomainsV01 frgDomains = new CFragmentMyDomainsV01();
        // Domains and roots are always opened on the "Private" space from this screen.
        frgDomains.setCurin("Private");

        CAppUiElementOperation.setSwitchFragment(getContext(), frgDomains);
    }

    public void setSwitchToMyRoots() {
        CFragmentMyRootsV01 frgRoots = new CFragmentMyRootsV01();
        frgRoots.setCurin("Private");

        CAppUiElementOperation.setSwitchFragment(getContext(), frgRoots);
    }


    public String getContextSig() {
        return mstrContextSig;
    }

    public void setContextSig(String strContext) {
        mstrContextSig = strContext;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                            Bundle savedInstanceState) {
        Context cntxt = getContext();
        mInst = (MainActivity) this.getActivity();

        String strNetworkRetMsg = mInst.getRestLoginState();

        // The flags are reset on every view creation because the fragment instance and its fields
        // outlive the view.
        ifReadyToProceedV01 = false;
        mIfWbDownHandled = false;
        mbIfAtlPdfTriggered = false;

        mIfNetStateKnow = false;


        // When the helper reports the context lost, no view is returned and nothing below runs: no
        // subscription, no handler and no request.
        boolean ifLostContext = CAppContextVerificationCode.setSwitchToViewIfLostInRelogin(cntxt, mInst, strNetworkRetMsg, mInst.getBaSearchWebsocket()) ;
        if(ifLostContext) return null;

        nmsgob = mInst.getMsgObj();
        mBaSearchWebsocket = mInst.getBaSearchWebsocket();

        // From here on, setNetworkStateChange is called for websocket state changes until an
        // unsubscribe registers null.
        CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, this);


        CAppUserProfile upt = mInst.getUserProfile();

        // Marks the profile so the app enters this dashboard automatically, then asks MainActivity
        // to update it; an IOException is rethrown unchecked.
        if (upt != null) {
            try {
                upt.setIfAutomaticEntryV02(true);
                upt.setCurFragEntryV02("bumblebee");

                mInst.setUpdatingUserprofile();
                mInst.setIfDisableAutomaticLogin(false);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        // Must run before the request below, because the request class captures mHdlUpdateAcc;
        // with a null handler the reply would not reach this fragment.
        this.setRegisterRespHanlder();

        // Only requests settings when not yet loaded; setInitiateSearchSettingUpdateV02 adds its
        // own guard against repeated requests.
        if(mInst.getIfUserDataReadyV01() == false) {
            this.setInitiateSearchSettingUpdateV02("");
        }

        return setSetupUiWidgets(inflater, container);

    }

    @Override
    public void setNetworkStateChange(Boolean bStateChange) {
        this.setUpdateNetworkStateV01();
    }

    private View setSetupUiWidgets(LayoutInflater inflater, ViewGroup container) {

        // to validate context is still there
        MainActivity inst = (MainActivity) this.getActivity();
        mUserProfile = inst.getUserProfile();

        // Without a user profile the app goes back to login and no view is created.
        if (mUserProfile == null) {
            ((MainActivity) this.getActivity()).setSwitchToLogin010V01();
            return null;
        }

        if(mView != null) {
            return mView;
        }

        mView = inflater.inflate(R.layout.fragment_datacenter_bumblebee, container, false);

        ((MainActivity) this.getActivity()).getSupportActionBar().hide();

        // Looks up the cards, cvBr among them, before the listeners below use them.
        this.setInitLayoutWidget();

        mbtLearnHistory = mView.findViewById(R.id.id_pdcentry_btLearnHistory);
        mbtMyDomain = mView.findViewById(R.id.id_pdcentry_btMyDomain);
        mbtMyRoot = mView.findViewById(R.id.id_pdcentry_btMyRoot);
        mivLearnHistory = mView.findViewById(R.id.id_pdcentry_ivTop);

        mivMyDomain = mView.findViewById(R.id.id_pdcentry_iv1);
        mivMyRoot = mView.findViewById(R.id.id_pdcentry_ivMyroot);

        mbtLearnHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CFragmentDashboardBumblebee.this.setSwitchToLearningHistory();
            }
        });

        mbtMyDomain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Domain and root clicks may be held back until the user setting is loaded;
                // learning history is never gated.
                if(setTriggerUserSettingCheckV01("domain") == false) return;

                CFragmentDashboardBumblebee.this.setSwitchToMyDomains();
            }
        });

        mbtMyRoot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(setTriggerUserSettingCheckV01("root") == false) return;

                CFragmentDashboardBumblebee.this.setSwitchToMyRoots();
            }
        });

        mivMyDomain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(setTriggerUserSettingCheckV01("domain") == false) return;

                CFragmentDashboardBumblebee.this.setSwitchToMyDomains();
            }
        });

        mivMyRoot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(setTriggerUserSettingCheckV01("root") == false) return;

                CFragmentDashboardBumblebee.this.setSwitchToMyRoots();
            }
        });


        mivLearnHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CFragmentDashboardBumblebee.this.setSwitchToLearningHistory();
            }
        });

        cvBr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CFragmentDashboardBumblebee.this.setSwitchToGlobalDataVisualizer();
            }
        });


        this.setSetupTipV01();
        this.setSetupProgressbarV01();

        return mView;
    }

    /**
     * Returns true when navigation may go ahead now. Example on API 31 with data not ready: the
     * first "domain" click shows a tip, sends the request, sets the flag and action, and returns
     * false; a second click while the request is pending hits the first branch and also returns
     * false. Below API 31 it returns true even when the data is not ready.
     */
    private boolean setTriggerUserSettingCheckV01(String strAction) {


        // to wait for request of idc01
        if(mbIfAtlPdfTriggered == true) {
            nmsgob.setPopupTipMsgBoxV001("Waiting", "Data requesting is ongoing ...", selfobj);
            return false;
        }

        if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) && ((mInst.getIfUserDataReadyV01() == false) && (mbIfAtlPdfTriggered == false))) {
            nmsgob.setPopupTipMsgBoxV001("Waiting", "Data requesting is ongoing ...", selfobj);

            this.setInitiateSearchSettingUpdateV02(""); // load data

            mbIfAtlPdfTriggered = true;
            mstrTriggeredAction = strAction;

            return false;
        }

        return true;
    }



    private void setSetupTipV01() {
        mTip01 = mView.findViewById(R.id.id_pdc_entry_tip);
        mTip01.setText("");
    }


    /**
     * The bar is shown and animated only while MainActivity reports outline loading; otherwise it
     * stays hidden.
     */
    private void setSetupProgressbarV01() {

        mpgb01 = mView.findViewById(R.id.id_pdcentry_pb01);

        this.setInitMainInstV01();

        if (mInst.getIfLoadingDataOutline() == true) {
            mInst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mpgb01.setVisibility(View.VISIBLE);
                    // Animates progress from 0 to 90 over 8000 ms.
                    setAnimateProgressbarV01(miPbStart, miPbEnd, 8000);
                }
            });

        } else {
            mpgb01.setVisibility(View.INVISIBLE);
        }
    }

    private void setInitMainInstV01() {
        if (mInst == null) {
            mInst = ((MainActivity) this.getActivity());
        }
    }

    /**
     * ObjectAnimator drives the ProgressBar "progress" property linearly. On each frame the
     * listener checks whether loading has ended or the value is at least 90; either way it cancels
     * the animation, sets ifReadyToProceedV01 and hides the bar. Example: with 0 to 90 over 8000
     * ms the value grows about 1 per 89 ms, so if loading never ends the bar hides after about 8
     * seconds.
     */
    private void setAnimateProgressbarV01(int intiProgress, int toProgress, int duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mpgb01, "progress",
                new int[]{intiProgress, toProgress});

        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new LinearInterpolator());

        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int iRs = (int) animation.getAnimatedValue();

                if (mInst.getIfLoadingDataOutline() == false) {
                    animation.cancel();
                    ifReadyToProceedV01 = true;
                    mpgb01.setVisibility(View.INVISIBLE);
                } else {
                    if (iRs >= 90) {
                        animation.cancel();
                        ifReadyToProceedV01 = true;
                        mpgb01.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        objectAnimator.start();
    }

    private void setSwitchToGlobalDataVisualizer() {
        CFragDataVisualizationEntryV01 frag = new CFragDataVisualizationEntryV01();

        // The new fragment gets the websocket of the hosting MainActivity before it is shown.
        frag.setBaSearchWebsocketV01(((MainActivity)(CFragmentDashboardBumblebee.this.getContext())).getBaSearchWebsocket());

        frag.setDataSpace("Private");

        CAppUiElementOperation.setSwitchFragment(CFragmentDashboardBumblebee.this.getContext(), frag);
    }

    private void setInitLayoutWidget() {
        cvTop = mView.findViewById(R.id.id_pdcentry_cvTop);
        cvBlt = mView.findViewById(R.id.id_pdcentry_cvbl);
        cvBlb = mView.findViewById(R.id.id_pdcentry_cvblb);
        cvBr = mView.findViewById(R.id.id_pdcentry_dashboard_cvbr);


        // Each card gets its own loaded animation; setAnimation attaches it, and it plays when the
        // card is drawn.
        Animation anmt = AnimationUtils.loadAnimation(this.getContext(), R.anim.anmtoptobottom);
        Animation anmb = AnimationUtils.loadAnimation(this.getContext(), R.anim.anmbottomtotop);

        Animation anml = AnimationUtils.loadAnimation(this.getContext(), R.anim.anmlefttoright);
        Animation anmr = AnimationUtils.loadAnimation(this.getContext(), R.anim.anmrighttoleft);

        cvTop.setAnimation(anmt);
        cvBlb.setAnimation(anmb);

        cvBlt.setAnimation(anml);
        cvBr.setAnimation(anmr);

    }

    // get/update user setting
    private void setInitiateSearchSettingUpdateV02(String searchKW)
    {
        // The flag lives in MainActivity, so it also blocks requests made from other screens; this
        // method sets it and never clears it.
        if(mInst.getIfSearchSettingRequested() == true) return; // avoid repeated request of search setting

        mInst.setIfSearchSettingRequested(true);

        // create search request class
        CAppBAWsMsgRequestClassV01 rcls = new CAppBAWsMsgRequestClassV01(searchKW, "GetUserSetting", mHdlUpdateAcc, null, (MainActivity) this.getActivity());

        // set this class to new mode
        rcls.setMsgProcModeToNew();

        rcls.setIfUseCallbackToBuildReqPacket(false); // request setup will be invoked by client directly not latter;

        // send
        CAppBAWsMsgReq msgReq = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(rcls);

        // A null result leaves mCurSearchAction at its previous value.
        if(msgReq != null) {
            mCurSearchAction = msgReq.getRequestType();
        }
    }

    // register hanlders for results
    private void setRegisterRespHanlder()
    {
        // create resonpse handler if needed, match the accounting action
        if(mHdlUpdateAcc == null)
        {
            // Created on the main thread in onCreateView, so replies are handled on the UI thread.
            // Each message carries the JSON reply under "key"; it is parsed into CAppBAPacketResp
            // and dispatched by its mType, and any other type only shows a toast.
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    Type trespPacket = new TypeToken<CAppBAPacketResp>(){}.getType();

                    if(mGson == null) {
                        mGson = mInst.getGson();
                    }

                    String strRst = msg.getData().getSerializable("key").toString();

                    CAppBAPacketResp respi = mGson.fromJson(strRst, trespPacket);

                    switch(respi.mType) {

                        case "GetUserSetting":
                            setCbSearchSettingRespV01(respi);
                            break;
                        default:
                            Toast.makeText(CFragmentDashboardBumblebee.this.getContext(), "Unknow message!", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            };
        }
    }

    /**
     * Stores lsDataR when present, clears the request flag in MainActivity, then replays a
     * held-back navigation; any exception is only logged, which also skips that replay.
     */
    private void setCbSearchSettingRespV01(CAppBAPacketResp respi)
    {

        try {

            if (respi.lsDataR != null) {
                mInst.setUserSettingV02(respi.lsDataR);
            }

            mInst.setIfRequestUserSetting(false);

            this.setTriggerQueuedRequestV01();
        }
        catch (Exception e){
            Log.d("Error", e.toString());
        }
    }

    /*
    * To trigger the requeuest that is added to waiting list when searchgin setting list is not loaded as for now
    *
     */
    private void setTriggerQueuedRequestV01() {

        if (mbIfAtlPdfTriggered == true) {
            mbIfAtlPdfTriggered = false;

            if(mstrTriggeredAction.length() > 0) {
                switch (mstrTriggeredAction) {
                    case "domain":
                        mstrTriggeredAction = "";
                        setSwitchToMyDomains();
                        break;
                    case "root":
                        mstrTriggeredAction = "";
                        setSwitchToMyRoots();
                        break;
                    default:
                        mstrTriggeredAction = "";
                        break;
                }
            }
        }
    }


    /**
     * Acts only if this fragment subscribed earlier; it fetches the current websocket from
     * MainActivity and registers null on it to end the subscription.
     */
    private void setUnregisterNetstateSubscriberV01() {
        if(mBaSearchWebsocket != null)
        {
            mBaSearchWebsocket = mInst.getBaSearchWebsocket();
            CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, null);
        }
    }

    private void setUpdateNetworkStateV01() {
        if(mIfWbDownHandled == false)
        {
            this.setHandleNetworkChangeV01();
        }
    }

    private void setHandleNetworkChangeV01() {
        Runnable updateState = new Runnable() {
            @Override
            public void run() {
                CFragmentDashboardBumblebee.this.setProcessWsNetUiBackendV01();
            }
        };

        // The state callback is moved to the UI thread before any widgets are updated.
        this.getActivity().runOnUiThread(updateState);
    }

    /**
     * The link indicator is refreshed first; if setUpdateInnerState set the one-shot flag, the
     * flag is consumed and the connection handling is skipped once.
     */
    private void setProcessWsNetUiBackendV01() {

        CAppUiStateController.setUpdateWsLinkState(getContext(), mBaSearchWebsocket, null);

        this.setInstantiateMainInstV01();

        if(mIfNetStateKnow == true) {
            mIfNetStateKnow = false;
            return;
        }

        // handle State here
        this.setProcessWsNetStateV01();
    }

    private void setInstantiateMainInstV01() {
        this.setInitMainInstV01();
    }

    private void setProcessWsNetStateV01()
    {
        // A null websocket counts as disconnected and takes the connection-lost path.
        if (mBaSearchWebsocket != null && mBaSearchWebsocket.getIfConnected()) {
            // connection normal
           CAppWebsocketProcV01.setHandleNormalConnectionStateV01(mInst);
        } else {
            // no connection
            CAppWebsocketProcV01.setHandleConnectionLostV01(mInst);
        }
    }

    @Override
    public boolean setUpdateInnerState() {
        mIfNetStateKnow = true;

        return true;
    }

}
