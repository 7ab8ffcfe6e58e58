/*
 * Logs the user out, either from a tap on the logout text or card, or at once when the view is
 * created with ifAutomaticLogout set. setTriggerLogout turns off automatic entry in the user
 * profile, shows a progress dialog and starts the web logout with a CAppGeneralStatusReport that
 * calls this fragment back. It also posts a logout message to the activity's REST handler, drops
 * cached backend tasks, closes the search websocket and clears caches. Success and failure both
 * lead to setLaunchNextStep, which clears tokens and profile and moves to login or home.
 */
package com.cytetra.paramind.App.UI;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBACallbackReq;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.DataProcessor.CAppDataElementProcess;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Setting.EnumStateMachineOfAppTransceiver;
import com.cytetra.paramind.App.Web.CAppWebTransceiver;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;
import com.google.gson.Gson;

import java.io.IOException;

public class CFragmentCfLogout extends Fragment implements IAppUserProfileCallback {

    private View mView;

    CardView cardViewLogout;
    CardView cardViewLogin;

    CAppGeneralStatusReport statusReport;
    ProgressDialog progDialog;
    TextView tvLogout;
    TextView tvLogoutStatus;
    /**
     * Set by the caller before the view is created; when true, onCreateView starts the logout with
     * no tap.
     */
    Boolean ifAutomaticLogout = false;
    /**
     * Defaults to true, which makes the post-logout step reinitialise and go home; only when it is
     * false and the activity has automatic login on does it go to the login screen.
     */
    boolean ifNoAutomaticLogin = true;

    @Override
    public void setNotifySuccess() {
        setLaunchNextStep();
    }

    /**
     * Failure is handled like success, so the local session is cleared and the next screen chosen
     * either way.
     */
    @Override
    public void setNotifyFailure() {
        setLaunchNextStep();
    }

    @Override
    public void setNotifyFailureV01(final String msg) {
        try {
            tvLogoutStatus.setText(msg);
            Toast.makeText(getContext(),msg, Toast.LENGTH_LONG).show();

        }catch (Exception ex1) {
            Log.d("Error", String.valueOf(ex1.getMessage()));
        }
    }

    public Boolean getIfAutomaticLogout() {
        return ifAutomaticLogout;
    }

    public void setIfAutomaticLogout(Boolean ifAutomaticLogout) {
        this.ifAutomaticLogout = ifAutomaticLogout;
    }

    public boolean getIfNoAutomaticLogin() {
        return ifNoAutomaticLogin;
    }

    public void setIfNoAutomaticLogin(boolean ifNoAutomaticLogin) {
        this.ifNoAutomaticLogin = ifNoAutomaticLogin;
    }

    public CFragmentCfLogout() {
        Log.d("debugging", "logout");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without a user to continue as, no view is created and the automatic logout below is
        // skipped too.
        if(CAppUiElementOperation.getIfContinueAsLoginUser(getContext()) == null) {
            return null;
        }

        setBuildUiWidgets( inflater,  container);

        if(this.getIfAutomaticLogout()==true) {
            Runnable runnable = new Runnable() { // ui and change need to run in UI thread or delay
                @Override
                public void run() {
                    setTriggerLogout();
                }
            };
            // runOnUiThread runs the runnable at once when already on the UI thread, as
            // onCreateView is, so the logout starts before the view is returned.
            getActivity().runOnUiThread(runnable);
        }

        return mView;
    } // end of onCreateView

    private void setBuildUiWidgets(LayoutInflater inflater, ViewGroup container) {

        mView = inflater.inflate(R.layout.fragment_cf_logout, container, false);
        tvLogout = (TextView) mView.findViewById(R.id.id_tvCf_logout);
        cardViewLogout = (CardView) mView.findViewById(R.id.id_card_logout);
        tvLogoutStatus =  (TextView) mView.findViewById(R.id.id_tvCf_StatusReport_logout);
        // Any later change to the status text, such as setNotifyFailureV01 writing its message,
        // hides and disables the logout card and shows and enables the login card.
        tvLogoutStatus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                cardViewLogout.setClickable(false);
                cardViewLogout.setVisibility(View.GONE);

                cardViewLogin.setClickable(true);
                cardViewLogin.setVisibility(View.VISIBLE);
            }
        });

        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTriggerLogout();
            }
        }); // end of tvLogout

        cardViewLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTriggerLogout();
            }
        });

        // cardViewLogin is looked up only here, after the watcher above; the watcher reads it only
        // on a later text change, so it is set by then. It starts unclickable until that change.
        cardViewLogin = (CardView) mView.findViewById(R.id.id_card_logintrigger);
        cardViewLogin.setClickable(false);
        cardViewLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setReinitSysContext();
                ((MainActivity)getActivity()).setSwitchToLogin010V01();
            }
        });
    } // end of setBuildUiWidgets

    private void setTriggerLogout() {
        MainActivity curAct = (MainActivity) getActivity();

        ((MainActivity)getContext()).setResetAllBadges();
        try {
            curAct.setLoginType("normal");

            CAppUserProfile userProfile = curAct.getUserProfile();
            // With no profile the automatic-entry flags are left alone, but the logout still
            // proceeds.
            if(userProfile!=null) {
                userProfile.setIfAutomaticEntryV02(false);
                userProfile.setCurFragEntryV02("");
                curAct.setUpdatingUserprofile();

                curAct.setIfDisableAutomaticLogin(true); //disable next automatic login
            }

            //-------- create a progress dialog ---------
            progDialog = new ProgressDialog(getContext());
            progDialog.setMessage("Log out now ...");
            progDialog.setTitle("Contacting");
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(true);
            progDialog.show();

            tvLogoutStatus.setVisibility(View.GONE);

            //------------- configure status report for processing ------------
            if (statusReport == null) {
                statusReport = new CAppGeneralStatusReport();
            }

            statusReport.setProgDialog(progDialog);
            statusReport.setTipInSuccess("Log out successfully!");
            statusReport.setTvResult(tvLogoutStatus);
            statusReport.setCallbackStatus(this);

            //---------------start logout HTTP process -----------------
            setLaunchLogoutProcess(mView);

            // The REST and websocket steps and cache clearing run right after the web logout
            // starts, without waiting for its result.
            setHandleRestProcessingChainV01(curAct);

            setHandleWsProcessingChainV01(curAct);

            curAct.setClearCacheV01();
            curAct.setSearchStartV01(null);
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
    } // end of setTriggerLogout

    private void setHandleWsProcessingChainV01(MainActivity curAct) {
        try {
            // step1: clear cached tasks
            curAct.getBaBackendManager().setClearTaskInCache();

            //step2: close ws
            CAppBANetWebsocket baSearchWebsocket = curAct.getBaTxManager().getBaSearchWebsocket();
            // Closes the socket and then marks the server as disconnected; a missing socket skips
            // both.
            if (baSearchWebsocket != null) {
                baSearchWebsocket.close();
                baSearchWebsocket.setDisconnectServer();
            }

        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
    } // end of setHandleWsProcessingChainV01

    private void setHandleRestProcessingChainV01(MainActivity curAct) {
        Handler rcvHandlerREST = curAct.getRestHandler();
        // With no REST handler the message is skipped; otherwise the Message carries, under bundle
        // key "key", the Gson JSON of a CAppBACallbackReq whose mType is "logouttriggered".
        if (rcvHandlerREST != null) {
            Message msg = new Message();
            Bundle bundle = new Bundle();

            Gson gsContext = curAct.getGson();
            CAppBACallbackReq reqMsg = new CAppBACallbackReq();
            reqMsg.mType = "logouttriggered";

            bundle.putSerializable("key", gsContext.toJson(reqMsg));

            msg.setData(bundle);
            rcvHandlerREST.sendMessage(msg);
        }
    } // end of setHandleRestProcessingChainV01

    private void setLaunchNextStep() {
        Runnable runnable = new Runnable() { // ui and change need to run in UI thread or delay
            @Override
            public void run() {
                // Checked both before posting and when the runnable runs, because the fragment may
                // detach in between and getActivity would then return null.
                if (getActivity() != null) {
                    setLauchNewThreadToHandleRespOfLogoutV01();
                }
            }
        };
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(runnable);
    } // end of setLaunchNextStep

    private void setLauchNewThreadToHandleRespOfLogoutV01() {
        MainActivity curAct = (MainActivity) getActivity();
        // This runs on the UI thread and starts no thread. With automatic login on and
        // ifNoAutomaticLogin false, the context is cleared and the login screen shown; with the
        // default ifNoAutomaticLogin true, setReinitSysContext sends the user home.
        curAct.setRestLoginState("logout");

        if(curAct.getIfAutomaticLogin() && ifNoAutomaticLogin==false) {
            setClearContext(curAct);
            ((MainActivity)getActivity()).setSwitchToLogin010V01();
        } else {

            setReinitSysContext();
        }
    } // end of setLauchNewThreadToHandleRespOfLogoutV01

    // -------- web process of logout -----------------
    private void setLaunchLogoutProcess(View v) throws IOException {
        CAppWebTransceiver webInst = CAppDataElementProcess.getWebActInst(getContext());
        webInst.setWorkFlow(EnumStateMachineOfAppTransceiver.RETRO_LOGOUT);
        webInst.setProxyOnProgress(statusReport);
        webInst.execute("");
    } // end of setLaunchLogoutProcess

    private void setReinitSysContext() {
        MainActivity curAct = (MainActivity) getActivity();

        setClearContext(curAct);

        // Automatic login is switched off after the context is cleared, then the home view is
        // anchored with the logout flag set and the search tab selected.
        curAct.setIfAutomaticLogin(false);
        setAnchorNextView(curAct);
    }

    private void setAnchorNextView(MainActivity curAct) {
        curAct.setIfInLogoutState(true);
        curAct.setNavBottomSelectedItem(R.id.id_searchstart);
        curAct.setCurFragmentToHome();
    }

    private void setClearContext(MainActivity curAct) {
        //--------clear user profile----------
        curAct.setRestLoginStateToLogout();
        curAct.setCurUserProfile(null);
        // Tokens become empty strings, not null, while the profile becomes null.
        curAct.setAccessToken("");
        curAct.setRefreshToken("");
    }

} // end of CFragmentCfLogout class
