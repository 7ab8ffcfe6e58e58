/*
 * Shows the signed-in user's account page. On creation it checks the activity's stored profile and
 * websocket, sends a full-profile request over the shared websocket, and fills the text views when
 * the reply reaches a message handler that dispatches on the reply type. Click listeners open URL
 * pages, payment, history, preference, password and logout screens, while an email-change popup
 * and an unsubscribe button send more requests through the same handler. mCurSearchAction is
 * shared state: each request sets it, and setComposeSearchRequst reads it when the packet is
 * built. Lifecycle callbacks register the fragment as a websocket state listener and clear it on
 * pause and stop, and a context signature lets the activity restore this page after a trip to an
 * external browser on newer Android versions.
 */
package com.cytetra.paramind.App.UI;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBACommonActV01;
import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemonExV01;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppBAUserFullProfile;
import com.cytetra.paramind.App.BACommon.CAppBAUserSettingNetV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgIssueRptV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.BACommon.DATA.operation.CAppReloginTriggerParam;
import com.cytetra.paramind.App.BACommon.IAppBASessionReloginV01;
import com.cytetra.paramind.App.BACommon.imgcontext.CAppBAImageContextV01;
import com.cytetra.paramind.App.Context.CAppProfileEmailUpdV01;
import com.cytetra.paramind.App.Context.CAppProfileUpdateReqV01;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Network.CAppWebsocketProcV01;
import com.cytetra.paramind.App.Network.IPfNetWorkStateChange;
import com.cytetra.paramind.App.Payment.CAppUserUnsubscribeReqV01;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppBAThreadBABackendManage;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.App.UI.Common.Widget.CAppUiCommonParamPbV01;
import com.cytetra.paramind.App.UI.Common.Widget.CAppUiCommonProgressbarV01;
import com.cytetra.paramind.App.Web.CAppWebEmailV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Implements three callbacks: packet composition for the input daemon, websocket state changes,
 * and the relogin hook that marks the next network event as already known.
 */
public class CFragmentUserCenterV1 extends Fragment implements IAppRequestSearchBuilder, IPfNetWorkStateChange, IAppBASessionReloginV01 {
    Button btLogout;
    TextView tvUsername;
    TextView tvEmail;
    TextView tvExpiration;
    Button btTopupSubscribe;
    Button btUnsubscribe;
    TextView tvContact;
    TextView tvIntroduction;
    TextView tvNickname;
    TextView tvFavorite;
    TextView tvSocialNet;
    TextView tvRegistrationTime;
    TextView tvLevel;
    ImageView ivPref;
    TextView tvPref;
    ImageView ivEmailUpd;
    TextView tvGold;
    TextView tvDiamond;
    TextView tvSpending;
    ImageView ivUser;
    ImageView ivPurchaseHistory;
    ImageView ivSpendingHistory;

    /**
     * Root view, inflated once; setSetupUiWidgets returns it on later calls so widgets and
     * listeners are not bound twice for the same instance.
     */
    View mView = null;
    /**
     * Filled only by the GetUserFullProfile reply and null until then; the email-change popup
     * refuses to send while it is still null.
     */
    CAppBAUserFullProfile mUserFullProfile = null;
    /**
     * Fetched with the same activity getter as mUserProfile; a successful email change writes the
     * new address into it.
     */
    CAppUserProfile mUserFullProfileMain = null;
    /**
     * Request type of the current or latest request. Each sender overwrites it, and
     * setComposeSearchRequst passes it on, so the packet built next always carries the most
     * recently set action.
     */
    String mCurSearchAction = "GetUserFullProfile";

    /**
     * Created once in setRegisterRespHanlder and handed to every request, so every reply type
     * arrives at the same dispatcher.
     */
    Handler mHdlUpdateAcc = null;
    IAppBAThreadBABackendManage mIBaBackendManage = null;
    CAppBAKeyInputDaemonExV01 mBaKeyInputDaemon = null;
    CAppBANetWebsocket mBaSearchWebsocket = null;
    Gson mGson = null;
    /**
     * Passed as the owner argument of every popup tip box raised here.
     */
    CFragmentUserCenterV1 selfobj = this;

    TextView tvPrice = null;
    LinearLayout mLayout = null;
    ImageView ivChangePasswd = null;
    ImageView ivHelp = null;
    ImageView ivAboutus = null;
    ImageView ivContactus = null;
    ImageView ivPrice = null;

    TextView tvChangePasswd = null;
    TextView tvHelp = null;
    TextView tvAboutus = null;
    TextView tvContactus = null;
    TextView tvPurchaseHistory = null;
    TextView tvSpendingHistory = null;

    ProgressBar mpgb01 = null;
    /**
     * Progress range handed to the common progress animation: the bar climbs from 0 toward 90
     * while data is loading.
     */
    int miPbStart = 0;
    int miPbEnd = 90;
    TextView mTip01 = null;

    CPfUiAndroidMsg nmsgob = null;
    MainActivity mInst = null;

    CAppBAUserSettingNetV01 mBaMsgUserSettingV01 = null;
    CAppUserProfile mUserProfile = null;
    /**
     * Set true when the in-app payment browser is chosen; other screens read it through
     * ifPaymentTriggered.
     */
    boolean mIfPaymentTriggered = false;

    /**
     * New address held between sending the email update and its reply; the reply handler applies
     * it on success and clears it to empty on failure.
     */
    String mNewemail = "";
    /**
     * Context tag for this page. It is the default context signature, it is published before an
     * external browser trip, and onCreateView matches it to clear a stored image context.
     */
    String mstrUc001 = "uc001";
    /**
     * Reset to false in setBuildDataEnv and set true only after the profile reply has filled the
     * views.
     */
    boolean ifReadyToProceedV01 = false; // To ensure all resources and environment are ready
    @Override
    public CAppBASearchRequest setComposeSearchRequst(String text) {
        return CAppBAKeyInputDaemonExV01.setComposeSearchRequst(getContext(),text, mIBaBackendManage,this.getCurSearchActionV01(),mHdlUpdateAcc);
    }

    private String getCurSearchActionV01() {
        return mCurSearchAction;
    }

    @Override
    public void setNetworkStateChange(Boolean bnetState) {
        this.setHandleNetworkChangeV01();
    } // Wsnet change trigger entry

    private void setHandleNetworkChangeV01() {
        // Wraps the handling in a Runnable so the connection handlers and any views they touch run
        // on the UI thread, whichever thread delivered the state change.
        Runnable rn = new Runnable() {
            public void run() {
                setProcessWsNetUiBackendV03();
            }
        };
        getActivity().runOnUiThread(rn); // Proceed on UI thread
    } // Set network exception handling entry

    @Override
    public void onResume() {
        Context context = getContext();
        if (mInst == null) {
            mInst = (MainActivity) this.getActivity();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            CAppUiElementOperation.setTriggerReloginFromWakeupV01(new CAppReloginTriggerParam(context, 300, mInst, mBaSearchWebsocket, this));
        } else {
            if (mBaKeyInputDaemon != null) {
                mBaKeyInputDaemon.setThreadLive(true);
            } // Set thread as active state
            if (mBaSearchWebsocket != null) {
                CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, this);
            } // Register Websocket state
        }
        Log.d("special", "app resumes now");
        // new Handler() binds to the main looper because onResume runs there; after 1000 ms the
        // activity is asked to restore the system context stored under this page's signature.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(mInst, getContextSig());
            }
        }, 1000);

        super.onResume();
    }
    @Override
    public void onStop() {
        super.onStop();
        setUnregisterNetstateSubscriberV01();
    }

    @Override
    public void onPause() {
        // Publishes the signature before the listener is removed, so the activity knows which page
        // was showing when it paused.
        this.mInst.setSignalOfContextImage(getContextSig());// Notify system this context is changed
        super.onPause();
        setUnregisterNetstateSubscriberV01();
    }

    /**
     * One-shot flag set by setUpdateInnerState after a relogin. The next network event only clears
     * it and returns; the event after that is handled normally.
     */
    private boolean mIfNetStateKnow = false;
    /**
     * For example, a relogin sets the flag, the following websocket event is swallowed and resets
     * it to false, and a later disconnect reaches setProcessWsNetStateV02.
     */
    private void setProcessWsNetUiBackendV03() {
        MainActivity mia = (MainActivity) getActivity();
        if(mIfNetStateKnow == true){
            mIfNetStateKnow = false; // reset it
            return;
        }
        setProcessWsNetStateV02(mia);
    } // Process more details

    private void setProcessWsNetStateV02(MainActivity mia) {
        // Defaults to false, so a missing websocket is handled the same way as a lost connection.
        boolean bConnect = false;
        if (mBaSearchWebsocket != null) {
            bConnect = mBaSearchWebsocket.getIfConnected();
        }
        if (bConnect == true) {
            CAppWebsocketProcV01.setHandleNormalConnectionStateV01(mia);
        } else {
            CAppWebsocketProcV01.setHandleConnectionLostV01(mia);
        } // network exception handling entry
    }

    public boolean ifPaymentTriggered() {
        return mIfPaymentTriggered;
    } // Blocking displaying payment process

    public void setPaymentTriggered(boolean b) {
        mIfPaymentTriggered = b;
    }

    /**
     * The initializer runs after mstrUc001 is assigned in declaration order, so the signature
     * starts equal to that tag.
     */
    private String mstrContextSig = mstrUc001;

    public String getContextSig() {
        return mstrContextSig;
    }// Context Signature

    public void setContextSig(String mstrContextSig) {
        this.mstrContextSig = mstrContextSig;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A false result means the activity has already been sent to login or network handling;
        // returning null leaves this fragment without a view.
        if (setBuldCommonFacilityV01() == false) return null;// exit if environment has problem
        // Registers the reply handler and sends the profile request before the widgets exist. The
        // handler is bound to the main looper, so the reply can only be processed after
        // onCreateView has returned and the views are in place.
        setBuildDataEnv();

        CAppBAImageContextV01 im = this.mInst.getImageContext();
        // A stored image context whose source equals this page's tag was saved before an external
        // browser trip. Clearing the source, the preference store and the file keeps it from being
        // restored a second time.
        if ((im != null) && (im.getSource().equals(this.mstrUc001))) {
            im.setSource("");
            this.mInst.setUpdateImageContextToPrefStoreV01(null);
            this.mInst.setDeleteImageUserContextFileV01();
        } // Clear context setting
        return setSetupUiWidgets(inflater, container);
    } // Create main context facility

    /**
     * Returns false in three cases: no stored profile (switch to login),
     * setHandleDisconnectedWsV10 reports true, or the websocket is missing or not connected
     * (network handling plus a toast). Otherwise it marks the profile for automatic entry into
     * this page and returns true.
     */
    private boolean setBuldCommonFacilityV01() {
        mInst = (MainActivity) getActivity();
        nmsgob = ((MainActivity) getActivity()).getMsgObj(); // message object
        if (mBaSearchWebsocket == null) {
            mBaSearchWebsocket = mInst.getBaSearchWebsocket();
        } // common net-socket
        mGson = mInst.getGson();

        mUserProfile = mInst.getUserProfile();
        if (mUserProfile == null) {
            ((MainActivity) getActivity()).setSwitchToLogin010V01(); // go back
            return false; // Jump out
        }

        MainActivity mia = (MainActivity) getActivity();
        mia.getSupportActionBar().hide();
        mUserFullProfileMain = mia.getUserProfile();
        // A true result ends setup here, leaving the rest to the handling of the disconnected
        // websocket.
        if (CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext()	) == true) {
            return false;
        }

        CAppBANetWebsocket baSearchWebsocket = ((MainActivity) getActivity()).getBaSearchWebsocket();
        if ((baSearchWebsocket == null) || (baSearchWebsocket.getIfConnected() == false)) {
            this.setHandleNetworkChangeV01();
            Toast.makeText(getContext(), "Connection is incomplete",
                    Toast.LENGTH_SHORT).show();
            return false;
        } else {
            CAppUserProfile userProfile = this.mInst.getUserProfile();
            if (userProfile != null) {
                try {
                    // The profile is flagged to reopen the user center automatically and then
                    // persisted; an IOException from any of these calls escapes onCreateView as a
                    // RuntimeException.
                    userProfile.setIfAutomaticEntryV02(true);
                    userProfile.setCurFragEntryV02("usercenter");
                    this.mInst.setUpdatingUserprofile();
                    this.mInst.setIfDisableAutomaticLogin(false);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            // Cleared so that the first network event after a fresh entry is processed rather than
            // swallowed.
            mIfNetStateKnow = false;
            return true;
        }
    } // Setup common facility

    private View setSetupUiWidgets(LayoutInflater inflater, ViewGroup container) {
        if (this.mView != null) { // has been created
            return this.mView;
        }
        // Inflate the layout for this fragment
        this.mView = inflater.inflate(R.layout.fragment_cf_user_centerv1, container, false);

        // Order matters: setSetupEmailV01 finds tvEmail before setBuildingEmailEventV01 binds it,
        // and setLinkUiWidgetnameWithWidgetV01 finds the buttons and views that the purchase and
        // preference setups attach listeners to.
        setSetupEmailV01();
        setLinkUiWidgetnameWithWidgetV01(); // build main widgets
        setBuildingEmailEventV01();
        setBuildPurchaseEntryV01();
        setSetupLogoutV01();
        setSetupPreferenceV01(); // preference entry
        setSetupAuxiluaryMethodV01();
        setSetupTipV01();
        setSetupProgressbarV01();
        setSetupLayoutV01();
        return this.mView; // view object of layout
    } // Set main UI widgets

    private void setSetupTipV01() {
        // Starts empty; the common progress animation writes its fallback message here if the data
        // does not arrive in time.
        this.mTip01 = (TextView) mView.findViewById(R.id.id_utc_tip);
        this.mTip01.setText(""); // clear tip
    }

    private void setSetupProgressbarV01() {
        this.mpgb01 = (ProgressBar) mView.findViewById(R.id.id_utc_pb01);
        // While the activity reports data is still loading, the bar runs from miPbStart to miPbEnd
        // over 8000 ms with a fallback tip message; the profile reply hides both the bar and the
        // tip.
        if (mInst.getIfLoadingDataOutline() == true) { // need wait
            mInst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mpgb01.setVisibility(View.VISIBLE); // show it
                    CAppUiCommonProgressbarV01.setAnimateProgressbarV01(new CAppUiCommonParamPbV01(mpgb01, miPbStart, miPbEnd, 8000, mTip01, "Unable to get data, please check it later or contact us"));
                }
            });
        } else { // Hide it directly
            this.mpgb01.setVisibility(View.INVISIBLE);
        }
    } // Setup progress bar

    /**
     * Animates the bar's progress property linearly. Each frame cancels it once loading has
     * finished, or once the value reaches 90 while loading continues, so a run from 0 to 90 stops
     * at 90.
     */
    private void setAnimateProgressbarV01(int from, int to, int delay) {
        ObjectAnimator anim = ObjectAnimator.ofInt(this.mpgb01, "progress", from, to);
        anim.setDuration(delay);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (mInst.getIfLoadingDataOutline() == true) {
                    if (value >= 90) {
                        animation.cancel();
                    }
                } else {
                    animation.cancel();
                }
            }
        });
        anim.start();
    }

    /**
     * Each helper binds an icon and its caption to the same action, so a tap on either one does
     * the same thing.
     */
    private void setSetupAuxiluaryMethodV01() {

        setSetupPasswordChgWidgetsV01();
        setSetupHelpWidgetsV01();
        setSetupAboutusWidgetsV01();
        setSetupContactusWidgetsV01();
        setSetupPriceWidgetsV01();
    }

    private void setSetupPriceWidgetsV01() {
        this.ivPrice = (ImageView) mView.findViewById(R.id.id_uct_ivserviceplan);
        ivPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                setSwitchToPriceviewV01();
            }
        });

        this.tvPrice = (TextView) mView.findViewById(R.id.id_uct_tvserviceplan);
        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                setSwitchToPriceviewV01();
            }
        });

    }

    private void setSetupContactusWidgetsV01() {
        this.ivContactus = (ImageView) mView.findViewById(R.id.id_uct_contactus);
        ivContactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                setSwitchToContactusV01();
            }
        });

        this.tvContactus = (TextView) mView.findViewById(R.id.id_uct_tvcontacttip);
        tvContactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                setSwitchToContactusV01();
            }
        });

    }

    private void setSwitchToPriceviewV01() {
        String strUrl = "https://www.vendor-site.example/price-2/";
        setSwitchToUrlV01(strUrl);
    }

    private void setSwitchToContactusV01() {
        String strUrl = "https://www.vendor-site.example/contact/";
        setSwitchToUrlV01(strUrl);
    }

    /**
     * Builds a new in-app browse fragment for each tap and sets its URL and context before the
     * switch, so the fragment has both when it starts.
     */
    private void setSwitchToUrlV01(String strUrl) {
        CFragmentBrowseUrlV01 fm1 = new CFragmentBrowseUrlV01();
        fm1.setCurUrl(strUrl);
        fm1.setContext(getContext());
        CAppUiElementOperation.setSwitchFragment(getContext(), fm1);
    }

    private void setSetupAboutusWidgetsV01() {
        this.ivAboutus = (ImageView) mView.findViewById(R.id.id_uct_aboutus);
        this.ivAboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                setSwitchToAboutusV01();
            }
        });

        this.tvAboutus = ((TextView) mView.findViewById(R.id.id_uct_tvaboutustip));
        tvAboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                setSwitchToAboutusV01();
            }
        });
    }

    private void setSwitchToAboutusV01() {
        String strUrl = "https://www.vendor-site.example/about/";
        setSwitchToUrlV01(strUrl);
    }

    private void setSetupHelpWidgetsV01() {
        this.ivHelp = (ImageView) mView.findViewById(R.id.ic_uct_help);
        this.ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                setSwitchtoHelpV01();
            }
        });

        this.tvHelp = (TextView) mView.findViewById(R.id.id_uct_tvhelptip);
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                setSwitchtoHelpV01();
            }
        });
    }

    private void setSwitchtoHelpV01() {
        String strUrl = "https://www.vendor-site.example/guide/";
        setSwitchToUrlV01(strUrl);
    }

    private void setSetupPasswordChgWidgetsV01() { // build widgets
        this.ivChangePasswd = (ImageView) mView.findViewById(R.id.id_uct_ivpasswordchg);
        this.ivChangePasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                setChangePasswdV01();
            }
        });

        this.tvChangePasswd = (TextView) mView.findViewById(R.id.id_uct_tvpasswordchgtip);
        tvChangePasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                setChangePasswdV01();
            }
        });

    }

    /**
     * Fills mInst if it is missing, then passes the activity's current fragment along with the new
     * password fragment.
     */
    private void setChangePasswdV01() {
        if (this.mInst == null) {
            this.mInst = (MainActivity) this.getActivity();
        }
        CAppUiElementOperation.setSwitchFragmentV1(
                getContext(),
                new CFragmentCfResetpassword(),
                this.mInst.getCurFrag()
        ); // Switch to change password
    }

    /**
     * Sends an ACTION_VIEW intent to an installed app. Any exception, such as
     * ActivityNotFoundException when no app handles the URL, shows a popup instead.
     */
    private void setOpenUrlByBrowserV01(String strUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
            startActivity(intent);
        } catch (Exception e) {
            nmsgob.setPopupTipMsgBoxV001("No browser found!", "No browser found to open the payment url", selfobj);
        } // open url by browser
    } // Open url by using installed browser

    private void setSetupLayoutV01() {
        // A tap on the page background closes the soft keyboard left open by the email popup.
        this.mLayout = (LinearLayout) mView.findViewById(R.id.id_uct_usercenter);
        this.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                setHideKeyboardV01();
            }
        });
    }

    private void setLinkUiWidgetnameWithWidgetV01() {
        this.tvUsername = (TextView) mView.findViewById(R.id.id_uct_tvUsername);
        tvExpiration = (TextView) mView.findViewById(R.id.id_uct_tvExpiration);
        tvContact = (TextView) mView.findViewById(R.id.id_uct_tvContact);
        tvIntroduction = (TextView) mView.findViewById(R.id.id_uct_tvIntroduction);
        tvNickname = (TextView) mView.findViewById(R.id.id_uct_tvNickname);
        tvFavorite = (TextView) mView.findViewById(R.id.id_uct_tvFavorite);
        tvSocialNet = (TextView) mView.findViewById(R.id.id_uct_tvSocialNet);
        tvRegistrationTime = (TextView) mView.findViewById(R.id.id_uct_tvRegistrationTime);
        tvLevel = (TextView) mView.findViewById(R.id.id_uct_tvLevel);
        tvGold = (TextView) mView.findViewById(R.id.id_uct_tvGold);
        tvDiamond = (TextView) mView.findViewById(R.id.id_uct_tvDiamond);
        tvSpending = (TextView) mView.findViewById(R.id.id_uct_tvSpending);
        tvPref = (TextView) mView.findViewById(R.id.id_uct_tvPref);
        ivPref = (ImageView) mView.findViewById(R.id.id_uct_ivPref);
        ivUser = (ImageView) mView.findViewById(R.id.id_uct_ivUserImage);

        btTopupSubscribe = (Button) mView.findViewById(R.id.id_uct_TopupSubscribeV01);
        btUnsubscribe = (Button) mView.findViewById(R.id.id_uct_UnsubscribeV01);

        this.ivPurchaseHistory = (ImageView) mView.findViewById(R.id.id_uct_purchase_hist);
        this.tvPurchaseHistory = (TextView) mView.findViewById(R.id.id_uct_tvpaymenthistorytip); // purchase

        this.ivSpendingHistory = (ImageView) mView.findViewById(R.id.id_uct_spending_hist);
        this.tvSpendingHistory = (TextView) mView.findViewById(R.id.id_uct_tvspendinghistorytip); // usage
    } // match widgets with elements

    /**
     * Automatic login is turned off before the switch, the logout fragment is told to log out on
     * its own, and the rest-login state is set to "logout".
     */
    private void setSetupLogoutV01() {
        btLogout = (Button) mView.findViewById(R.id.id_uct_ButLogout1);
        btLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                ((MainActivity) getContext()).setIfAutomaticLogin(false);// blocking
                CFragmentCfLogout fm1 = new CFragmentCfLogout();
                fm1.setIfAutomaticLogout(true);
                mInst.setRestLoginState("logout");
                CAppUiElementOperation.setSwitchFragmentV1(
                        getContext(),
                        fm1,
                        ((MainActivity) getActivity()).getCurFrag()
                );
            } // Switch to logout page
        });
    } // Build logout entry

    private void setSetupPreferenceV01() {
        // tvPref and ivPref are found in setLinkUiWidgetnameWithWidgetV01, which must run before
        // this method.
        tvPref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                CAppUiElementOperation.setSwitchFragmentV1(
                        getContext(),
                        new CFragmentCfUserPreferenceSearchV01(),
                        ((MainActivity) getActivity()).getCurFrag()
                );
            } // Switch to preference page
        });
        ivPref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                CAppUiElementOperation.setSwitchFragmentV1(
                        getContext(),
                        new CFragmentCfUserPreferenceSearchV01(),
                        ((MainActivity) getActivity()).getCurFrag()
                );
            } // Switch to preference page
        });
    } // preference entry

    private void setSetupEmailV01() {
        tvEmail = (TextView) mView.findViewById(R.id.id_uct_tvEmail);

        // imEmailUpdate
        ivEmailUpd = (ImageView) mView.findViewById(R.id.id_uct_imEmailUpdate);
        ivEmailUpd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                setTriggerUpdEmailV01();
            }
        });

        setUpdateEmailUpdVisuabilityV01();
    }

    private void setBuildingEmailEventV01() {
        tvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                setTriggerUpdEmailV01();
            }
        });
    }

    /**
     * The edit icon shows only when the stored profile has a non-empty email. A missing profile or
     * email throws, the exception is logged, and the icon keeps its layout visibility.
     */
    private void setUpdateEmailUpdVisuabilityV01() {
        try {
            String strEmail = mUserFullProfileMain.getEmail();
            if (strEmail.length() > 0) {
                ivEmailUpd.setVisibility(View.VISIBLE);
            } else {
                ivEmailUpd.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Log.d("Error", "failed to get email");
        }
    }

    /**
     * Opens an edit-box popup. OK trims the input, stores it as the pending email, rejects an
     * address equal to the current one or a profile that has not loaded yet, and otherwise sends
     * an "email" profile update; every path closes the keyboard.
     */
    private void setTriggerUpdEmailV01() {
        IPfUiActOkCancel ip = new IPfUiActOkCancel() {
            @Override
            public boolean setExecAct() {
                setHideKeyboardV01();
                return false;
            }

            @Override
            public boolean setExecActOnOk(Object objData) {
                String strNewemail = ((String) objData).trim();
                // Stored before the checks; the reply handler later applies this value to both
                // profile objects.
                CFragmentUserCenterV1.this.mNewemail = strNewemail;

                if (strNewemail.equals(CFragmentUserCenterV1.this.mUserProfile.getEmail())) {
                    nmsgob.setPopupTipMsgBoxV001("Same email!", "Not a new email address.", selfobj);
                    setHideKeyboardV01();
                    return false;
                }

                if (mUserFullProfile == null) {
                    nmsgob.setPopupTipMsgBoxV001("Not ready", "Profile is not loaded yet, please try again later.", selfobj);
                    setHideKeyboardV01();
                    return false;
                }
                // Serialized twice: the old email, new email and username become a JSON string,
                // which is then wrapped in a profile update request of type "email" and serialized
                // again.
                CAppProfileEmailUpdV01 em1 = new CAppProfileEmailUpdV01(mUserFullProfile.getEmail(), strNewemail, mUserFullProfile.getUsername());
                String strData = mGson.toJson(em1);

                CAppProfileUpdateReqV01 pf1 = new CAppProfileUpdateReqV01(strData, "email");
                String strProfileMsg = mGson.toJson(pf1);
                setInitiateProfileEmailUpdateV01(strProfileMsg);
                Log.d("msg has been sent", "email update");
                setHideKeyboardV01();
                return true;
            }


            @Override
            public boolean setExecActOnCancel() {
                setHideKeyboardV01();
                return false;
            }
        };
        CPfUiAndroidMsgPopupParamV01 p = new CPfUiAndroidMsgPopupParamV01("Your new email", "", "", getContext(), ip);
        nmsgob.setPopupEditBoxV01(p);

    }

    /**
     * Uses the second browse fragment for payment and turns off its load-last behaviour, so the
     * given URL is the one shown.
     */
    private void setOpenBrowserToPaymentV01(String strUrl) {
        CFragmentBrowseUrlV02 fm1 = new CFragmentBrowseUrlV02();
        fm1.setCurUrl(strUrl);
        fm1.setContext(getContext());
        fm1.setIfLoadLast(false);
        CAppUiElementOperation.setSwitchFragment(getContext(), fm1);
    } // Open browser

    /**
     * Picks the payment base from the run mode. Unknown modes return null, which makes the caller
     * abort. The debugdocker mode uses the local docker address on port 5739, and every URL ends
     * with "&r=" plus the VIP flag.
     */
    private String setBuildPaymentUrlV01(String email, String strIfVip) {
        String mRunMode = CAppGlobalSetting.getRunMode();
        String strUrl = null;
        switch (mRunMode) {
            case "debuglocal":
                strUrl = "https://pay.vendor-site.example/?useremail=" + email;
                break;
            case "debugdocker":
                strUrl = CAppGlobalSetting.getLocalContactAddrDockerV01() + ":5739/?useremail="
                        + email;
                break;
            case "releaseV1":
            case "releaseV2":
            case "releasePublic":
            case "releaseV3":
            case "releaseV5":
            case "final":
                strUrl = "https://pay.vendor-site.example/?useremail=" + email;
                break;

            case "releaselocal":
                strUrl = "https://pay.vendor-site.example/?useremail=" + email;
                break;

            default:
                return null;
        }

        // For example, mode "releaseV2", encoded email "x" and flag "1" give the shared payment
        // base followed by "?useremail=x&r=1".
        strUrl += ("&r=" + strIfVip);
        return strUrl;
    } // Construct url

    /**
     * Encodes the email for use in a URI. A null result raises a popup and returns null, which
     * stops the payment flow.
     */
    private String getEmailUriV01(String strEmail) {
        String strObject = null;
        strObject = CAppWebEmailV01.setEncodeEmailToUriV01(strEmail);

        if (strObject == null) {
            this.nmsgob.setPopupTipMsgBoxV001("Unrecognized email!", "Unable to build email URI.", this.selfobj);
            return null;
        } else {
            return strObject;
        }
    } // Get email uri

    private void setBuildPurchaseEntryV01() {
        btTopupSubscribe.setOnClickListener(new View.OnClickListener() { // do payment
            @Override
            public void onClick(@NonNull View v) {
                // Payment needs a valid email that does not end with "guest"; guest or malformed
                // addresses get a prompt to update the email first.
                String strEmail = mUserProfile.getEmail();
                boolean ret = CAppWebEmailV01.isEmailValid(strEmail);
                if ((!ret) || strEmail.endsWith("guest")) {
                    nmsgob.setPopupTipMsgBoxV001("Not available", "Email is invalid, please update your email first.", selfobj);
                    return;
                } // Email conditions are not met

                // The flag is "1" only when the permission equals "VIP" exactly, because the
                // comparison is case-sensitive; every other value gives "0".
                String strIfVip = "0";
                String strPermission = mUserProfile.getPermission();
                if (strPermission.equals("VIP")) {
                    strIfVip = "1";
                }
                String strUsermail = getEmailUriV01(strEmail);
                if (strUsermail == null) return;
                String strUrl = setBuildPaymentUrlV01(strUsermail, strIfVip);
                if ((strUrl == null) || (strUrl.length() == 0)) return;
                // The yes/no popup posts to one of these two handlers: yes opens the URL in an
                // external browser, no opens it in the in-app browser. Both capture the final
                // strUrl.
                Handler hext = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        setTriggerToupByMethodExtV01(strUrl); // browser
                    }
                };

                Handler hlocal = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        setTriggerTopupByMethedIntraV01(strUrl); // open browser in app
                    }
                };
                nmsgob.setDefaultTipButtonTextYes("Use external browser");
                nmsgob.setDefaultTipButtonTextNo("Use interal browser");
                nmsgob.getYesnoChoiceV002(getContext(), "Browser select:", "Do you want to use default browser to open URL?(This will disconnect from ExampleCo)", hext, hlocal);
            }
        });

        // Sends the stored email as the unsubscribe request; the reply comes back through
        // mHdlUpdateAcc under "setUnsubscribe".
        btUnsubscribe.setOnClickListener(new View.OnClickListener() { // unsubscribe
            @Override
            public void onClick(@NonNull View v) {
                CAppUserUnsubscribeReqV01 usub = new CAppUserUnsubscribeReqV01(mUserProfile.getEmail());
                String strUnsubscribeMsg = mGson.toJson(usub);
                setUnsubscribeV01(strUnsubscribeMsg);
                Log.d("msg has been sent", "Unsubscribe");
            }
        });

        setSetupPurchaseV01();
        setSetupSpendingV01();
    } // Topup event entry

    private void setSetupSpendingV01() {
        this.ivSpendingHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                getSpendingHistoryV01();
            }
        });
        this.tvSpendingHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                getSpendingHistoryV01();
            }
        });
    } // usage

    private void setSetupPurchaseV01() {
        this.ivPurchaseHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                getPurchaseHistoryV01();
            }
        });
        this.tvPurchaseHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                getPurchaseHistoryV01();
            }
        });
    } // Purchase

    /**
     * Opens the payment history screen and passes the activity's current fragment along.
     */
    private void getPurchaseHistoryV01() {
        CAppUiElementOperation.setSwitchFragmentV1(
                getContext(),
                new CFragmentPaymentHistoryV01(),
                ((MainActivity) getActivity()).getCurFrag()); // Switch
    } // Get purchase history entry

    /**
     * Opens the spending history screen and passes the activity's current fragment along.
     */
    private void getSpendingHistoryV01() {
        CAppUiElementOperation.setSwitchFragmentV1(
                getContext(),
                new CFragmentSpendingHistoryV01(),
                ((MainActivity) getActivity()).getCurFrag()); // Switch
    } // Spending

    /**
     * On Android 12 (S) and newer the page state is saved and the user state reset before leaving
     * the app, and the page tag is published so onCreateView can detect and clear it on return.
     * Older versions just open the browser.
     */
    private void setTriggerToupByMethodExtV01(String strUrl) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            setSaveSystemStateV01();// Same as click on button
            if (mInst != null) {
                mInst.setSignalOfContextImage(this.mstrUc001);
            } // Save this context image
        }
        setOpenUrlByBrowserV01(strUrl);
    } // Trigger top up event by payment method

    /**
     * The payment flag is raised before the switch, so the next screen can already read it through
     * ifPaymentTriggered.
     */
    private void setTriggerTopupByMethedIntraV01(String strUrl) {
        mIfPaymentTriggered = true;
        setOpenBrowserToPaymentV01(strUrl);
    } // Trigger topup by local browser

    /**
     * Order matters: the websocket is fetched and this fragment registered as its listener, the
     * ready state is reset, and the handler is created before the profile request so the reply has
     * a target.
     */
    private void setBuildDataEnv() {
        MainActivity mia = (MainActivity) getActivity();
        mBaSearchWebsocket = mia.getBaSearchWebsocket();
        CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, this); // monitor ws
        ifReadyToProceedV01 = false; // reset report ready state

        setRegisterRespHanlder();
        setInitUserProfileRequestV01();
    } // data environment

    private void setInitUserProfileRequestV01() {
        // The body is empty; the action name alone identifies the profile fetch.
        this.mCurSearchAction = "GetUserFullProfile";
        String strMsg = "";
        setSendSearchRequestV01(strMsg, this.mCurSearchAction);
    }

    /**
     * Returns false when the daemon reports failure or throws; any exception is printed and
     * swallowed.
     */
    private boolean setSendSearchRequestV01(String strMsg, String strActExt2) {
        boolean ret;
        try {
            ret = CAppBAKeyInputDaemonExV01.setSendSearchRequest(getContext(), strActExt2, mBaKeyInputDaemon, mBaSearchWebsocket, selfobj, strMsg);
            if (ret == false) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Uses whatever action is current and ignores the daemon's result.
     */
    private void setSendSearchRequest(String strMsg) {
        CAppBAKeyInputDaemonExV01.setSendSearchRequest(getContext(), getCurSearchActionV01(), mBaKeyInputDaemon, mBaSearchWebsocket, selfobj, strMsg);
    }

    /**
     * Sends the update as a "setUserFullProfile" request bound to the shared handler. The current
     * action becomes the type of the returned request, if there is one; any exception prints a
     * trace and returns false.
     */
    private boolean setInitiateProfileEmailUpdateV01(String strMsg) {
        try {
            CAppBAWsMsgRequestClassV01 SendMsgRequest = new CAppBAWsMsgRequestClassV01(strMsg, "setUserFullProfile", this.mHdlUpdateAcc, this, (MainActivity) getActivity(), "Private", false, true);
            CAppBAWsMsgReq req = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(SendMsgRequest);
            if (req != null) {
                this.mCurSearchAction = req.getRequestType();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean setUnsubscribeV01(String strMsg) {
        try {
            // The Tx daemon builds the packet through setComposeSearchRequst, which reads mCurSearchAction.
            this.mCurSearchAction = "setUnsubscribe";
            CAppBAWsMsgRequestClassV01 reqv01 = new CAppBAWsMsgRequestClassV01(strMsg, "setUnsubscribe", this.mHdlUpdateAcc, this, (MainActivity) getActivity());
            reqv01.setMsgProcModeToNew();
            // A null request leaves the action as "setUnsubscribe"; otherwise the type the common
            // layer returns replaces it.
            CAppBAWsMsgReq req = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(reqv01);
            if (req != null) {
                this.mCurSearchAction = req.getRequestType();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void setRegisterRespHanlder() {

        // Created only once, so repeated onCreateView calls reuse the same dispatcher that earlier
        // requests already hold.
        if (this.mHdlUpdateAcc == null) {
            this.mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Type lsList = new TypeToken<CAppBAPacketResp>() {
                    }.getType();
                    if (mGson == null) {
                        mGson = mInst.getGson();
                    }
                    // The reply arrives as a serializable value under "key" whose string form is
                    // JSON for a CAppBAPacketResp; mGson is fetched from the activity first if it
                    // is still missing.
                    CAppBAPacketResp resp = mGson.fromJson(msg.getData().getSerializable("key").toString(), lsList);

                    // Dispatches on the reply type: profile fetch, profile (email) update,
                    // unsubscribe or user setting; any other type only shows a toast.
                    switch (resp.mType) {
                        case "GetUserFullProfile":
                            setHandlGetUserFullprofileV01(resp);
                            break;
                        case "setUserFullProfile":
                            setHandlUpdateUserProfileV01(resp);
                            break;
                        case "setUnsubscribe":
                            setHandlUnsubscribeV01(resp);
                            break;
                        case "setUserSetting":
                            setCbUpdateSearchSettingRespV01(resp);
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
     * Stores the full profile, fills the username and the other views, copies the values into the
     * activity profile, marks the page ready and hides the progress bar and tip. Any exception is
     * logged, which leaves the bar visible and the page not ready.
     */
    private void setHandlGetUserFullprofileV01(CAppBAPacketResp resp) {
        try {
            this.mUserFullProfile = resp.lsData6.getUp();
            String strUserName = this.mUserFullProfile.getUsername();
            tvUsername.setText(strUserName);

            setUpdateUserProfileUiV01();
            setUpdateUserprofileDataV01();

            ifReadyToProceedV01 = true;
            mpgb01.setVisibility(View.INVISIBLE); // hide it
            mTip01.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    } // Get User Full Profile response

    /**
     * Copies the server values into the activity's profile. The level is the permission in upper
     * case, so "vip" becomes "VIP", while the permission itself is stored unchanged.
     */
    private void setUpdateUserprofileDataV01() {
        this.mUserProfile.setEmail(this.mUserFullProfile.getEmail());
        this.mUserProfile.setCoin(new Double(this.mUserFullProfile.getGold()));
        this.mUserProfile.setPermission(this.mUserFullProfile.getPermission());
        this.mUserProfile.setUserLevel(this.mUserFullProfile.getPermission().toUpperCase());
        this.mUserProfile.setUserCreattime(this.mUserFullProfile.getCreatetime());
        this.mUserProfile.setCurspending(mUserFullProfile.getCurrentcharge());
    }

    private void setUpdateUserProfileUiV01() {
        tvEmail.setText(this.mUserFullProfile.getEmail());
        tvExpiration.setText(this.mUserFullProfile.getPmendtime());
        tvContact.setText(this.mUserFullProfile.getContact());
        tvIntroduction.setText(this.mUserFullProfile.getIntroduction());
        tvNickname.setText(this.mUserFullProfile.getNickname());
        tvFavorite.setText(this.mUserFullProfile.getFavorite());
        tvSocialNet.setText(this.mUserFullProfile.getSocialnet());
        tvRegistrationTime.setText(this.mUserFullProfile.getCreatetime());
        tvLevel.setText(this.mUserFullProfile.getPermission());
        tvGold.setText(this.mUserFullProfile.getGold());
        tvDiamond.setText(this.mUserFullProfile.getDiamond());
        tvSpending.setText(mUserFullProfile.getCurrentcharge().toString());
    }

    /**
     * Failures are logged and swallowed; the helper below already turns most errors into a false
     * result.
     */
    private void setCbUpdateSearchSettingRespV01(CAppBAPacketResp resp) {
        try {
            setHandleNoralRespOfUpdateUserSettingV01(resp);
            return;
        } catch (Exception e) {
            Log.d("Error", e.toString());
            return;
        }
    } // Reply of updating user's search setting

    /**
     * A reply without lsDataR counts as abnormal. Every exception, including that one, is caught
     * here and gives false, so the declared IOException does not reach the caller.
     */
    private boolean setHandleNoralRespOfUpdateUserSettingV01(CAppBAPacketResp resp) throws IOException {
        try {
            if (resp.lsDataR == null) {
                throw new Exception("Not normal resp");
            }

            this.mBaMsgUserSettingV01 = resp.lsDataR.getUp();

            setInstantiateMainInstV01();

            CAppUserProfile userProfile = this.mInst.getUserProfile();
            CAppCyteTraSearchSetting searchSetting = userProfile.getAppCyteTraUserSetting().getSearchSetting();
            setUpdateBackendOnSearchSettingV01(searchSetting);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Maps the reply into the stored search setting: chat mode is on only for "chat", generative
     * mode only for "gen", and temperature becomes the truth level. The profile is then persisted
     * and the pending setting request is cleared.
     */
    private void setUpdateBackendOnSearchSettingV01(CAppCyteTraSearchSetting searchSetting) throws IOException {
        searchSetting.setCurSearchSpace(this.mBaMsgUserSettingV01.getSearchSpace());
        searchSetting.setCurFocus(this.mBaMsgUserSettingV01.getFocus());
        searchSetting.setChatmode(this.mBaMsgUserSettingV01.getChatMode().equals("chat"));
        searchSetting.setGenerativeMode(this.mBaMsgUserSettingV01.getGenerativeMode().equals("gen"));
        searchSetting.setOnlineDepth(this.mBaMsgUserSettingV01.getOnlineDepth());
        searchSetting.setModel(this.mBaMsgUserSettingV01.getModel());
        searchSetting.setTruthLevel(this.mBaMsgUserSettingV01.getTemperature());
        searchSetting.setGenerator(this.mBaMsgUserSettingV01.getGenerator());
        mInst.setUpdatingUserprofile();
        mInst.setIfRequestUserSetting(false);
    } // Apply search setting from backend

    private void setInstantiateMainInstV01() {
        if (this.mInst == null) {
            this.mInst = (MainActivity) getActivity();
        }
    }

    /**
     * A reply starting with "Successfully changed" applies the pending email to both profile
     * objects. Any other reply, or an exception, clears the pending email and shows the failure
     * text.
     */
    private void setHandlUpdateUserProfileV01(CAppBAPacketResp resp) {
        try {
            String strResp = resp.generalData.getResp();
            if (strResp.startsWith("Successfully changed")) {
                this.mUserFullProfileMain.setEmail(this.mNewemail);
                this.mUserFullProfile.setEmail(this.mNewemail);
                nmsgob.setPopupTipMsgBoxV001("Success", strResp, this.selfobj);
            } else {
                this.mNewemail = "";
                nmsgob.setPopupTipMsgBoxV001("Failed to change email", strResp, this.selfobj);
            }
        } catch (Exception e) {
            this.mNewemail = "";
            e.printStackTrace();
            nmsgob.setPopupTipMsgBoxV001("Failed to change email", e.toString(), this.selfobj);
            return;
        }
    }

    /**
     * Success requires a reply starting with "Successfully unsubscribed". Otherwise the first
     * candidate in lsDataQ is shown as the reason, and a missing or empty candidate list falls
     * through to a generic failure popup.
     */
    private void setHandlUnsubscribeV01(CAppBAPacketResp resp) { // "setUnsubscribe"
        try {
            String strResp = resp.generalData.getResp();
            if (strResp == null || !strResp.startsWith("Successfully unsubscribed")) {
                CAppBAWsMsgIssueRptV01 dq = resp.lsDataQ;
                if ((dq == null) || (dq.getLsCandidate() == null) || (dq.getLsCandidate().size() <= 0)) {
                    throw new Exception("Unknown data");
                } else {
                    String strTip = (String) dq.getLsCandidate().get(0);
                    this.nmsgob.setPopupTipMsgBoxV001("Failed to unsubscribe", strTip, this.selfobj);
                }
            } else {
                this.nmsgob.setPopupTipMsgBoxV001("Success", strResp, this.selfobj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            nmsgob.setPopupTipMsgBoxV001("Failed to unsubscribe", "please contact support.", this.selfobj);
            return;
        }
    }

    /**
     * Uses the root view's window token, so it needs mView to be inflated and the fragment
     * attached to a context.
     */
    private void setHideKeyboardV01() {
        getContext();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    } // Close virtual keyboard

    /**
     * Writes the image context as this page's tag with state "waiting"; a failed write is only
     * logged, and the user state is reset either way.
     */
    private void setSaveSystemStateV01() {
        if (mInst.setActivityImageContextV01(this.mstrUc001, "waiting") == false) {
            Log.d("Error", "Failed to write setting");
        }
        this.setClearResourcesV01();
    }

    private void setClearResourcesV01() {
        mInst.setResetUserstateV01(); // clear resources
    }

    /**
     * Only acts when a websocket was set earlier; it reloads the current websocket from the
     * activity and then clears its state listener.
     */
    private void setUnregisterNetstateSubscriberV01() {
        if (this.mBaSearchWebsocket != null) {
            this.mBaSearchWebsocket = this.mInst.getBaSearchWebsocket();
            CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, null);
        } // common net-socket
    }

    private void setImageviewOfUc(String strUserName) {
        String strLow = strUserName.toLowerCase();
        char c = strLow.charAt(0);
        if (Character.isLetter(c)) {
            String mFileName = ("@drawable/letter" + c);
            int resourceId = getResources().getIdentifier(mFileName, null, getContext().getPackageName());
            this.ivUser = (ImageView) mView.findViewById(R.id.id_uct_ivUserImage);
            Drawable draw = getResources().getDrawable(resourceId);
            this.ivUser.setImageDrawable(draw);
        }
    }

    @Override
    public boolean setUpdateInnerState(){
        mIfNetStateKnow = true;
        return true;
    }// support IAppBASessionReloginV01

}
