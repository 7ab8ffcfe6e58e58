/*
 * Runs the new-account registration screen. It first checks the agreement box, the username, the
 * password and the email on the device, stopping at the first failure with a tip. Only then does
 * it pass the entered credentials to a shared web transceiver with the RETRO_REGISTER workflow. A
 * reusable status report object carries the progress dialog, the status TextView and this fragment
 * as its callback. Through it the transceiver reports back into setNotifySuccess or
 * setNotifyFailureV01. onCreateView must look up the views before listeners are attached, because
 * every handler reads those fields.
 */
package com.cytetra.paramind.App.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.DataProcessor.CAppDataElementProcess;
import com.cytetra.paramind.App.Setting.EnumStateMachineOfAppTransceiver;
import com.cytetra.paramind.App.Web.CAppWebEmailV01;
import com.cytetra.paramind.App.Web.CAppWebTransceiver;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;

import java.io.IOException;

/**
 * Implements IAppUserProfileCallback so that statusReport can call this fragment back when the
 * register request finishes.
 */
public class CFragmentCfRegister  extends Fragment implements IAppUserProfileCallback {
    private View mView;
    Button mBack=null;

    /**
     * Snapshot of the form filled by setTriggerRegister and read by setLaunchRegisterProcess; usr
     * is trimmed there, while password and email are kept exactly as typed.
     */
    String usr="";
    String password="";
    String email="";
    EditText etUsername;
    EditText etEmail;
    EditText etPassword;

    TextView tvUserterms;
    TextView tvPrivacy;

    CheckBox cbAgreement;


    TextView tvRegister;
    TextView tvRegisterStatus;

    CardView cardViewRegister;
    /**
     * Both are created lazily on the first register attempt and reused by later attempts, so
     * repeated taps do not build a new dialog or report each time.
     */
    ProgressDialog progDialog =null;
    CAppGeneralStatusReport statusReport=null;


    /**
     * False means the password is currently masked, so the next toggle will reveal it.
     */
    Boolean ifSeePassword=false;

    CPfUiAndroidMsg nmsgob =null;

    /**
     * Fragment reference passed as the owner of the "No browser found" popup.
     */
    CFragmentCfRegister selfobj=this;



    @Override
    public void setNotifySuccess() {
        // On success, resets the activity's login state before switching to the login view, so the
        // login screen starts from its initial manual state.
        Toast.makeText(getContext(), "Successfully register new user!", Toast.LENGTH_LONG).show();
        ((MainActivity)getActivity()).setRestLoginStateToInitialManual();
        ((MainActivity)getActivity()).setSwitchToLogin010V01();
    }

    @Override
    public void setNotifyFailure() {
    }

    @Override
    public void setNotifyFailureV01(String errorMsgUsr) {
        // Shows the error both in the status TextView and as a toast; any exception raised while
        // doing so is only logged under "Error".
        try  {
            tvRegisterStatus.setText(errorMsgUsr);
           Toast.makeText(getContext(), errorMsgUsr,
                    Toast.LENGTH_LONG).show();
            return;
        }
        catch (Exception e)
        {
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Makes the status line visible again, since a launched attempt hides it, and echoes the tip
     * as a short toast.
     */
    private void setTipUser(String instr)
    {
        tvRegisterStatus.setVisibility(View.VISIBLE);
        tvRegisterStatus.setText(instr);
        Toast.makeText(getContext(), instr, Toast.LENGTH_SHORT).show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Lookups must run before setBuildEventProcessor and setBuildEffect, which use the view
        // fields those lookups assign.
        mView= inflater.inflate(R.layout.fragment_cf_register, container, false);
        getHandlersToViews();
        setBuildEventProcessor();
        setBuildEffect();
        return mView;
    }

    private void setBuildEffect()
    {
        CAppUiElementOperation.setUnderlineItalicText(tvUserterms);
        CAppUiElementOperation.setUnderlineItalicText(tvPrivacy);
    }

    private void setBuildEventProcessor()
    {
        // The register label and its card share one handler, so a tap on either runs the same
        // validation and launch.
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTriggerRegister();
            }
        });

        cardViewRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTriggerRegister();
            }
        });

        tvUserterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpenUrlByBrowserV01("https://www.vendor.example/useragreement/");
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpenUrlByBrowserV01("https://www.vendor.example/privacy-policy/");
            }
        });
        // Tapping either agreement label flips the checkbox, so the text acts as part of the
        // checkbox.
        TextView tvAgree1=(TextView)mView.findViewById(R.id.id_tvAgree1);
        tvAgree1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAgreement.setChecked(!cbAgreement.isChecked());
            }
        });
        TextView tvAgree2=(TextView)mView.findViewById(R.id.id_tvAgree2);
        tvAgree2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAgreement.setChecked(!cbAgreement.isChecked());
            }
        });

        // Handles taps on the eye icon drawn at the right end of the password field.
        etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    etPassword.getLocationOnScreen(location);

                    // For example, rawX 1030 minus a screen left of 100 gives 930. With a width
                    // of 1000 and a 60 px icon, the threshold is 940, so 930 does not toggle.
                    if (event.getRawX() - location[0] >= etPassword.getWidth() - etPassword.getCompoundDrawables()[2].getBounds().width()) {
                        // Returning true consumes the touch so the field does not also handle it;
                        // any other touch returns false and is processed normally.
                        setTogglePasswordVisibility();
                        return true;
                    }
                }
                return false;
            }
        });
    }



    /**
     * A null transformation shows the raw text, while PasswordTransformationMethod masks it again;
     * the flag flips after either branch.
     */
    private void setTogglePasswordVisibility(){
        if (!ifSeePassword) {
            // Show password
            etPassword.setTransformationMethod(null);
        } else {
            // Hide password
            etPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
        ifSeePassword = !ifSeePassword;
    }

    /**
     * Checks run in a fixed order and the first failure shows a tip and returns: agreement,
     * username identity, length, alphanumeric, password identity, length, special character, then
     * email blank and format. For example "ab" fails the 3-character rule, "ab_c" fails the
     * letters-and-digits rule, and password "abcdefgh" passes the 8-length check but is rejected
     * for having no special character.
     */
    private void setTriggerRegister()
    {
        usr= etUsername.getText().toString().trim();
        password=etPassword.getText().toString();
        email=etEmail.getText().toString();
        if (!cbAgreement.isChecked())
        {
            setTipUser("Please agree to the agreement and privacy!");
            return;
        }
        if (CPfBaseString.ifInvalidIdentity(usr))
        {
            setTipUser("Invalid username! Please check if user name is blank or contains space");
            return;
        }
       if (usr.length()<3) {setTipUser("User name should contain at least 3 characters"); return;}
        if (!CPfBaseString.ifContainOnlyCharNumber(usr)) {setTipUser("User name should container only letter and number, no special character"); return;}

        if (CPfBaseString.ifInvalidIdentity(password)) {setTipUser("Invalid password! Please check if password is blank or contains space");return;}
        if (password.length()<8)
        {
            setTipUser( "Password should at least contain 8 characters or number!");
            return;
        }
        if (CPfBaseString.ifContainOnlyCharNumber(password)) {setTipUser("Password should contain special character!"); return;}

        if (email.length()==0) {setTipUser("Email is blank!"); return;}
        if (!CAppWebEmailV01.isEmailValid(email)) {setTipUser("Email is invalid!"); return;}
        try {
            // The dialog and report are set up before the launch, so the transceiver can drive
            // them while the request runs.
            if (progDialog==null) progDialog = new ProgressDialog(getContext());

            progDialog.setMessage("Registering now ...");
            progDialog.setTitle("Contacting");
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(true);
            progDialog.show();
            // The status line is hidden while the request runs; setTipUser makes it visible again.
            tvRegisterStatus.setVisibility(View.GONE);
            if (statusReport==null) statusReport=new CAppGeneralStatusReport();
            statusReport.setProgDialog(progDialog);
            statusReport.setTipInSuccess("Register successfully!");
            statusReport.setTvResult(tvRegisterStatus);
            statusReport.setCallbackStatus(this);
            setLaunchRegisterProcess(mView);
        }
            catch (IOException ex) {
            ex.printStackTrace();
            }
    }

    /**
     * Fills the credential fields and ticks the agreement without touching the EditTexts, so a
     * later setTriggerRegister reads the EditTexts and replaces these values.
     */
    private void setTestDefineUser001()
    {
        cbAgreement.setChecked(true);
        usr="test001";
        password="password";
        email="test001@vendor.example";
    }

    private void getHandlersToViews()
    {
        etUsername=(EditText) mView.findViewById(R.id.id_tvCf_register_Username);
        etEmail=(EditText) mView.findViewById(R.id.id_tvCf_register_mail);
        etPassword=(EditText) mView.findViewById(R.id.id_tvCf_register_password);

        tvRegisterStatus=(TextView) mView.findViewById(R.id.id_tvCf_register_StatusReport);
        // The status line starts visible but empty.
        tvRegisterStatus.setVisibility(View.VISIBLE);
        tvRegisterStatus.setText("");
        tvUserterms=(TextView) mView.findViewById(R.id.id_tvUserTerms);
        tvPrivacy=(TextView) mView.findViewById(R.id.id_tvPrivacy);
        cbAgreement=(CheckBox) mView.findViewById(R.id.id_cbRegister_agreement);
        tvRegister=(TextView) mView.findViewById(R.id.id_tvCf_register);
        cardViewRegister=(CardView) mView.findViewById(R.id.id_cvRegister);


        // Tapping the background of the form hides the soft keyboard by using the fragment view's
        // window token.
        ConstraintLayout constraintLayout = mView.findViewById(R.id.id_frag_register);
        // Set click listener to handle clicks outside EditText
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide keyboard
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        });

        setSetupNavigatorV01();
    }

    private void setSetupNavigatorV01()
    {
        mBack=(Button) mView.findViewById(R.id.id_tvCf_register_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this fragment off the back stack and returns to the previous screen.
                getFragmentManager().popBackStack();
            }
        });

    }

    /**
     * Copies the validated usr, email and password into the transceiver from
     * CAppDataElementProcess.getWebActInst. It selects the RETRO_REGISTER workflow and attaches
     * statusReport as the progress proxy before calling execute(""). The toast is raised right
     * after execute is called.
     */
    private void setLaunchRegisterProcess(View mView) throws IOException {

        CAppWebTransceiver progTransceiverInst = CAppDataElementProcess.getWebActInst(getContext());
        progTransceiverInst.setUsername(usr);
        progTransceiverInst.setEmail(email);
        progTransceiverInst.setPassword(password);

        progTransceiverInst.setWorkFlow(EnumStateMachineOfAppTransceiver.RETRO_REGISTER);
        progTransceiverInst.setProxyOnProgress(statusReport);
        progTransceiverInst.execute("");
        Toast.makeText(getContext(), "Registering now!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the page in an external app only if some activity resolves the VIEW intent; otherwise
     * it shows a popup, and any exception is logged.
     */
    private void setOpenUrlByBrowserV01(String url)
    {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Verify that the intent will resolve to an activity
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                nmsgob = ((MainActivity) getActivity()).getMsgObj();
                nmsgob.setPopupTipMsgBoxV001("No browser found!", "No browser found to open the payment url", selfobj);
            }
        }
        catch (Exception e){
            Log.d("error", String.valueOf(e.getMessage()));
        }
    }


}
