/*
 * Lets a logged-in user change their password. The screen is built only when the login check
 * passes and the activity holds a user profile; otherwise it pops itself off the back stack. Each
 * field checks taps on its right-hand eye icon, and all three switch between hidden and visible
 * together. A reset checks the new password and its confirmation on the device, shows a new
 * progress dialog, and sends the profile's username with the current and new passwords to the
 * transceiver under RETRO_RESET_PASSWORD. statusReport routes the outcome back to the notify
 * callbacks, which use the popup helper nmsgob fetched in onCreateView.
 */
package com.cytetra.paramind.App.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.DataProcessor.CAppDataElementProcess;
import com.cytetra.paramind.App.Setting.EnumStateMachineOfAppTransceiver;
import com.cytetra.paramind.App.UI.Common.Frag.CAppUiCommonFragmentMngV01;
import com.cytetra.paramind.App.Web.CAppWebTransceiver;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;

import java.io.IOException;

/**
 * Implements IAppUserProfileCallback so that statusReport can report the reset outcome back to
 * this fragment.
 */
public class CFragmentCfResetpassword extends Fragment implements IAppUserProfileCallback {

    private CardView cardViewResetpasswd;
    private View mView;
    private Button btBack=null;
    private Button btHome=null;

    private EditText etCurpassword;
    private EditText etNewpassword;
    private EditText etReNewpassword;
    private TextView tvResetpasswdStatus;
    private TextView tvResetpassword;
    private ProgressDialog progDialog;
    private CAppGeneralStatusReport statusReport;

    /**
     * Assigned in onCreateView before any listener exists; all three notify callbacks depend on
     * it.
     */
    CPfUiAndroidMsg nmsgob =null;

    /**
     * One flag shared by all three password fields, so they are always masked or shown together.
     */
    private Boolean ifSeePassword=false;
    /**
     * Limits failure popups to one per view creation. Both failure callbacks check and set it; it
     * is reset in onCreateView, and success leaves it alone.
     */
    private Boolean ifNotifiedFailure=false;

    @Override
    public void setNotifySuccess() {
        // Shows the success popup and then leaves the screen by popping the back stack.
        nmsgob.setPopupTipMsgBoxV001("Success", "Reset password Successfully!", this);
        getFragmentManager().popBackStack();
    }

    @Override
    public void setNotifyFailure() {
        if (!ifNotifiedFailure) {
            nmsgob.setPopupTipMsgBoxV001("Failed", "Failed to change password!", this);
            ifNotifiedFailure=true;
        }
    }

    @Override
    public void setNotifyFailureV01(String errinfo) {
        if (!ifNotifiedFailure) {
            nmsgob.setPopupTipMsgBoxV001("Failed", errinfo, this);
            ifNotifiedFailure=true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the login check returns null, no view is created at all.
        if (CAppUiElementOperation.getIfContinueAsLoginUser(getContext())==null) return null;
        // Inflate the layout for this fragment
        mView= inflater.inflate(R.layout.fragment_cf_resetpassword, container, false);

        nmsgob = ((MainActivity)getActivity()).getMsgObj();
        // Without a user profile the fragment pops itself and returns the inflated view with no
        // listeners attached.
        if (((MainActivity)getActivity()).getUserProfile()==null)
        {
            Toast.makeText(getContext(), "Not login yet!", Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();
            return mView;
        }
        // Cleared on every view creation so that a newly opened screen can show one failure popup
        // again.
        ifNotifiedFailure=false;
        getHandlersToViews();
        setBuildEventProcessor();
        return mView;
    }

    private void getHandlersToViews()
    {
        etCurpassword=(EditText) mView.findViewById(R.id.id_cpw_reset_curpasswd);
        etNewpassword=(EditText) mView.findViewById(R.id.id_cpw_reset_newpasswd);
        etReNewpassword=(EditText) mView.findViewById(R.id.id_cpw_reset_renewpasswd);
        tvResetpasswdStatus=(TextView)mView.findViewById(R.id.id_cpw_StatusReport);

        tvResetpassword=(TextView) mView.findViewById(R.id.id_cpw_reset_passwd);
        cardViewResetpasswd=(CardView)mView.findViewById(R.id.id_card_reset_password);
        // Navigation buttons are wired after the other view lookups.
        setSetupNavigatorV01();
    }

    private void setSetupNavigatorV01()
    {
        btBack=(Button) mView.findViewById(R.id.id_cpw_back);
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        btHome=(Button) mView.findViewById(R.id.id_cpw_home);
        btHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home switches to the search start view, passing "ResetPassword" as a tag naming
                // the screen it is left from.
                CAppUiCommonFragmentMngV01.setSwitchToSearchStartViewV03(
                        getContext(),
                        (MainActivity) getActivity(),
                        "ResetPassword"
                );
            }
        });
    }

       private void setBuildEventProcessor()
    {
        // The card and its label both start the same reset.
        cardViewResetpasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTriggerReset();
            }
        });

        tvResetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTriggerReset();
            }
        });

        // All three fields use the same right-edge hit test. The toggle is reached when rawX minus
        // the field's screen left reaches its width minus the right drawable's width; for example,
        // 950 against a 1000 px field with a 60 px icon meets the 940 threshold. A hit on any
        // field toggles all three.
        etNewpassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    etNewpassword.getLocationOnScreen(location);
                    if (event.getRawX() - location[0] >= etNewpassword.getWidth() - etNewpassword.getCompoundDrawables()[2].getBounds().width()) {
                        setToggleStateOfPasswordEdittext();
                        return true;
                    }
                }
                return false;
            }
        });
        etReNewpassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    etReNewpassword.getLocationOnScreen(location);
                    if (event.getRawX() - location[0] >= etReNewpassword.getWidth() - etReNewpassword.getCompoundDrawables()[2].getBounds().width()) {
                        setToggleStateOfPasswordEdittext();
                        return true;
                    }
                }
                return false;
            }
        });

        etCurpassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    etCurpassword.getLocationOnScreen(location);
                    if (event.getRawX() - location[0] >= etCurpassword.getWidth() - etCurpassword.getCompoundDrawables()[2].getBounds().width()) {
                        setToggleStateOfPasswordEdittext();
                        return true;
                    }
                }
                return false;
            }
        });

        // Tapping the form background hides the soft keyboard.
        ConstraintLayout constraintLayout = mView.findViewById(R.id.id_cpw_csl);
        // Set click listener to handle clicks outside EditText
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide keyboard
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        });


    }

    /**
     * Calls the helper with false before the update attempt and with true after it.
     * setTriggerUpdatePasswd returns without blocking, both on an early validation exit and after
     * execute, so the second call runs as soon as the first completes.
     */
    private void setTriggerReset()
    {
        setAvoidDoubleClickOfRspswd(false);
        setTriggerUpdatePasswd();
        setAvoidDoubleClickOfRspswd(true);


    }

    /**
     * The new password must pass, in this order: the ifInvalid check, equality with the
     * confirmation, containing a non-alphanumeric character, and at least 8 characters. For
     * example "ab!" passes the match and special-character checks but fails on length. The current
     * password is not checked here and is sent as typed.
     */
    private void setTriggerUpdatePasswd()
    {
        String newpassword;

        newpassword=etNewpassword.getText().toString();
        if (CPfBaseString.ifInvalid(newpassword))
        {
            Toast.makeText(getContext(), "Invalid password! Please check.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!newpassword.equals(etReNewpassword.getText().toString()))
        {
            Toast.makeText(getContext(), "Inconsistent password! Please check.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!etNewpassword.getText().toString().equals(etReNewpassword.getText().toString()))
        {
            Toast.makeText(getContext(), "Two entered passwords are not the same!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (CPfBaseString.ifContainOnlyCharNumber(etNewpassword.getText().toString()))
        {
            Toast.makeText(getContext(), "Password should contain special character!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etNewpassword.getText().toString().length()<8)
        {
            Toast.makeText(getContext(), "Password should at least contain 8 characters or number!", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // A new dialog is created on every attempt, and the status line stays hidden until
            // statusReport updates it.
            progDialog = new ProgressDialog(getContext());
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(true);
            progDialog.show();
            progDialog.setMessage("Resetting password ...");
            progDialog.setTitle("Contacting");

            tvResetpasswdStatus.setVisibility(View.GONE);
            // The report object is created once and reused, and it is re-bound to the current
            // dialog on each attempt.
            if (statusReport==null) statusReport=new CAppGeneralStatusReport();
            statusReport.setProgDialog(progDialog);
            statusReport.setTvResult(tvResetpasswdStatus);
            statusReport.setCallbackStatus(this);

            setLaunchUpdatePasswordProcess(mView);

        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the getWebActInstV1 transceiver. The username comes from the activity's user profile,
     * which onCreateView checked before any listener could run. The current and new passwords are
     * read straight from the fields.
     */
    private void setLaunchUpdatePasswordProcess(View mView) throws IOException {

        CAppWebTransceiver progTransceiverInst = CAppDataElementProcess.getWebActInstV1(getContext());

        progTransceiverInst.setUsername(((MainActivity)getActivity()).getUserProfile().getUsername());
        progTransceiverInst.setPassword(etCurpassword.getText().toString());
        progTransceiverInst.setNewPassword(etNewpassword.getText().toString());
        progTransceiverInst.setWorkFlow(EnumStateMachineOfAppTransceiver.RETRO_RESET_PASSWORD);
        progTransceiverInst.setProxyOnProgress(statusReport);

        progTransceiverInst.execute("");
        Toast.makeText(getContext(), "Updating password now!", Toast.LENGTH_SHORT).show();
    }

    private void setAvoidDoubleClickOfRspswd(boolean bif)
    {
        CAppUiElementOperation.setAvoidDoubleClick(tvResetpassword, cardViewResetpasswd, bif);
    }

    /**
     * Flips the shared flag first, then applies the matching state to all three fields. Visible
     * uses the visible-password variation with the eye icon, and hidden uses the password
     * variation with the invisible icon. The left icon stays ic_password in both cases.
     */
    private void setToggleStateOfPasswordEdittext(){
        ifSeePassword = !ifSeePassword;
        if (ifSeePassword) {
            // Both states set TYPE_CLASS_TEXT together with the matching password variation.
            etCurpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etCurpassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_password_eye, 0);

            etNewpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etNewpassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_password_eye, 0);

            etReNewpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etReNewpassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_password_eye, 0);
        } else {
            etCurpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etCurpassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_password_invisible, 0);

            etNewpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etNewpassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_password_invisible, 0);


            etReNewpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etReNewpassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_password_invisible, 0);

            }
    }
}
