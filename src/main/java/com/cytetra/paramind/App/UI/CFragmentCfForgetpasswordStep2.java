/*
 * Runs the second step of a forgotten-password reset. The user enters the emailed verification
 * code, typed or pasted from the clipboard, then a new password and its repeat, and taps the reset
 * card or text. setTriggerUpdatePasswd checks the inputs and the email set earlier through
 * setEmail. It then shows a progress dialog and wires it, the status text view and this fragment
 * into a reused CAppGeneralStatusReport. Finally it starts a web transceiver in the
 * forgotten-password update workflow, and the report calls back setNotifySuccess or
 * setNotifyFailureV01.
 */
package com.cytetra.paramind.App.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.DataProcessor.CAppDataElementProcess;
import com.cytetra.paramind.App.Setting.EnumStateMachineOfAppTransceiver;
import com.cytetra.paramind.App.Web.CAppWebTransceiver;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;

import java.io.IOException;

public class CFragmentCfForgetpasswordStep2 extends Fragment implements IAppUserProfileCallback {

    private View mView;

    /**
     * Message helper taken from MainActivity in onCreateView; it stays null until then, so
     * setNotifySuccess relies on the view having been created first.
     */
    CPfUiAndroidMsg nmsgob = null;

    //------web related-----------------
    CAppGeneralStatusReport statusReport;
    ProgressDialog progDialog;

    /**
     * Account email for the reset, supplied through setEmail; setTriggerUpdatePasswd checks it
     * with CPfBaseString.ifInvalidEmail and pops this fragment when it fails.
     */
    String email = "";

    EditText etVerificationCode;
    EditText etNewpassword;
    EditText etReNewpassword;
    TextView tvResetpassword;
    CardView cardViewResetpasswd;
    TextView tvResetpasswdStatus;

    Button  mBack = null;
    Button  mHome = null;
    Button btPaste;

    /**
     * One visibility flag shared by both password fields; false means masked, and
     * setToggleStateOfPasswordEdittext flips it after switching both fields together.
     */
    Boolean ifSeePassword = false;

    /**
     * Records which request is in flight so setNotifySuccess can pick its message; it starts as
     * "original", which matches neither branch, and setTriggerUpdatePasswd sets "GettingRSP" just
     * before launching the update.
     */
    String strState = "original";

    @Override
    public void setNotifySuccess() {
        // A success after a password update also moves the activity to the login screen; any other
        // state shows nothing.
        if (strState.equals("GettingVC")) {
            nmsgob.setPopupTipMsgBoxV001("Success","Retrieving Verification Code Successfully!",this);

        } else if (strState.equals("GettingRSP")) {
            nmsgob.setPopupTipMsgBoxV001("Success","Updating password Successfully!",this);
            ((MainActivity)getActivity()).setSwitchToLogin010V01();
        }
    }

    @Override
    public void setNotifyFailure() {

    }

    @Override
    public void setNotifyFailureV01(String msg) {
        // Writes the failure text to the status line and to a long toast; any exception from
        // either is logged by its message instead of propagating to the caller.
        try {
            tvResetpasswdStatus.setText(msg);
            Toast.makeText(getContext(),msg, Toast.LENGTH_LONG).show();

        }catch (Exception ex1) {
            Log.d("Error", String.valueOf(ex1.getMessage()));
        }
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: inflate first, bind the view fields next, and only then attach listeners,
        // because the navigator and event setup dereference those fields.
        mView = inflater.inflate(R.layout.fragment_cf_updatepassword_step2, container, false);

        nmsgob = ((MainActivity) getActivity()).getMsgObj();

        getHandlersToViews();

        setSetupNavigatorV01();

        setBuildEventProcessor();

        return mView;
    }

    private void getHandlersToViews() {
        etVerificationCode = (EditText) mView.findViewById(R.id.id_etCf_step2_veryficationcode);
        btPaste = (Button) mView.findViewById(R.id.id_btCf_step2_pastevc);
        etNewpassword = (EditText) mView.findViewById(R.id.id_etCf_step2_newpasswd);
        etReNewpassword = (EditText) mView.findViewById(R.id.id_etCf_step2_renewpasswd);
        tvResetpassword = (TextView) mView.findViewById(R.id.id_tvCf_step2_resetpasswd);
        cardViewResetpasswd = (CardView) mView.findViewById(R.id.id_cardCf_step2_resetpassword);

        tvResetpasswdStatus = (TextView) mView.findViewById(R.id.id_tvCf_step2_resetpasswd_StatusReport);

    } // end of getHandlersToViews

    private void setSetupNavigatorV01() {
        mBack = (Button) mView.findViewById(R.id.id_tvCf_step2_resetpasswd_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous step by popping this fragment from the back stack.
                getFragmentManager().popBackStack(); // pop current fragment
            }
        });

        mHome = (Button) mView.findViewById(R.id.id_tvCf_step2_resetpasswd_home);
        mHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 ((MainActivity)getActivity()).setCurFragmentToLogin010();
            }
        });
    }

    private void setBuildEventProcessor() {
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

        // process paste event
        btPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty clipboard text leaves the code field as it was and only shows a short
                // toast.
                String text = CPfFacilityClipboard.getTextFromClipboard(getContext());
                if(text.isEmpty()) {
                    Toast.makeText(getContext(), "No text data detected in clipboard!", Toast.LENGTH_SHORT).show();
                } else {
                    etVerificationCode.setText(text);
                }
            }
        });

        // set toggle-hide of edittext
        etNewpassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift is tested: the raw screen x is turned into field coordinates
                // and compared with the field width minus the width of the end compound drawable
                // (index 2). With a 600 px field and a 48 px icon, a lift at x 560 toggles
                // visibility and returns true to consume the event, while x 300 returns false so
                // normal cursor placement goes on.
                if (event.getAction()==MotionEvent.ACTION_UP){
                    int[] location = new int[2];
                    etNewpassword.getLocationOnScreen(location);
                    float xInEt = event.getRawX()-location[0];
                    if(xInEt>=etNewpassword.getWidth()-etNewpassword.getCompoundDrawables()[2].getBounds().width()){
                        setToggleStateOfPasswordEdittext();
                        return true;
                    }
                }
                return false;
            }
        });

        // set toggle-hide of edittext
        etReNewpassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This listener also toggles both fields together through the shared flag.
                if (event.getAction()==MotionEvent.ACTION_UP){
                    int[] location = new int[2];
                    etNewpassword.getLocationOnScreen(location);
                    float xInEt = event.getRawX()-location[0];
                    if(xInEt>=etNewpassword.getWidth()-etNewpassword.getCompoundDrawables()[2].getBounds().width()){
                        setToggleStateOfPasswordEdittext();
                        return true;
                    }
                }
                return false;
            }
        });

        // hide keyboard
        ConstraintLayout l = (ConstraintLayout) mView.findViewById(R.id.id_frag_updatepasswd_step2);
        // Tapping the background layout hides the soft keyboard.
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        });

    } // end of setBuildEventProcessor

    private void setToggleStateOfPasswordEdittext() {
        // Both fields always change together: showing uses the visible-password variation with the
        // eye icon, and hiding uses the masked variation with the invisible icon; the swapped end
        // drawable is also what the touch hit test measures next time.
        if(ifSeePassword==false) {//hide --> show
            etNewpassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);//换成文本模式
            etNewpassword.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_password_eye,0);

            etReNewpassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);//换成文本模式
            etReNewpassword.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_password_eye,0);

        }else {//show --> hide
            etNewpassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
            etNewpassword.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_password_invisible,0);

            etReNewpassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
            etReNewpassword.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_password_invisible,0);
        }

        ifSeePassword = !ifSeePassword;
    } // end of setToggleStateOfPasswordEdittext function

    /**
     * Calls CAppUiElementOperation.setAvoidDoubleClick on the reset text and card with false
     * before validation and launch, then with true right after.
     */
    private void setTriggerReset() {
        setAvoidDoubleClickOfRspswd(false);
        setTriggerUpdatePasswd();
        setAvoidDoubleClickOfRspswd(true);
    }
    private void setAvoidDoubleClickOfRspswd(boolean bEnable) {
        CAppUiElementOperation.setAvoidDoubleClick(tvResetpassword, cardViewResetpasswd, bEnable);
    }

    private void setTriggerUpdatePasswd() {
        String vc = etVerificationCode.getText().toString();
        String np = etNewpassword.getText().toString();

        // Checks run in a fixed order, and the first failure shows a toast and stops: email, code,
        // password, match with the repeat, length of at least 8, no space. For example "abcd 1234"
        // has 9 characters and matches in both fields, so it passes the length check but is
        // rejected for its space. A bad email also pops this fragment back to the previous step.
        if(CPfBaseString.ifInvalidEmail(email)) {
            Toast.makeText(getContext(), "Invalid email! Please check.", Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStack(); // pop current fragment
            return;
        }

        if(CPfBaseString.ifInvalid(vc)) {
            Toast.makeText(getContext(), "Invalid Verfication Code! Please check.", Toast.LENGTH_SHORT).show();
            return;
        }


        if (CPfBaseString.ifInvalid(np)) {
            Toast.makeText(getContext(), "Invalid password! Please check.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!np.equals(etReNewpassword.getText().toString())) {
            Toast.makeText(getContext(), "Inconsistent password! Please check.", Toast.LENGTH_SHORT).show();
            return;
        }

        if(!etNewpassword.getText().toString().equals(etReNewpassword.getText().toString()) ) {
            Toast.makeText(getContext(), "Two entered passwords are not the same!", Toast.LENGTH_SHORT).show();
            return;
        }

        String pa = etNewpassword.getText().toString();

        if(pa.length()<8) {
            Toast.makeText(getContext(), "Password should at least contain 8 characters or number!", Toast.LENGTH_SHORT).show();
            return;
        }

        if(pa.contains(" ")) {
            Toast.makeText(getContext(), "Password should contain any space!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The keyboard is hidden before the progress dialog appears over the form.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);

        try {

            //-------- create a progress dialog ---------
            progDialog = new ProgressDialog(getContext());
            progDialog.setIndeterminate(false);
            // The dialog can be cancelled by the user; it is handed to statusReport below together
            // with the result view.
            progDialog.setCancelable(true);
            progDialog.show();

            progDialog.setMessage("Updating password ...");
            progDialog.setTitle("Contacting");

            tvResetpasswdStatus.setVisibility(View.GONE);

            //------------- configure status report for processing ------------
            if (statusReport == null) {
                statusReport = new CAppGeneralStatusReport();
            }

            statusReport.setProgDialog(progDialog);
            statusReport.setTipInSuccess("Update password successfully!");
            statusReport.setTvResult(tvResetpasswdStatus);
            statusReport.setCallbackStatus(this);

            // Set before the launch so that a success callback from this request maps to the
            // password-update message.
            strState = "GettingRSP";
            setLaunchUpdatePasswordProcess(mView);

        } catch (IOException e) {
            e.printStackTrace();
        }

    } // end of setTriggerUpdatePasswd


    // -------- web process of update password -----------------
    private void setLaunchUpdatePasswordProcess(View v) throws IOException {
        // Fills the shared transceiver from CAppDataElementProcess with the new password, code and
        // email, selects the forgotten-password update workflow, and routes progress to
        // statusReport before execute starts it; the toast confirms only the start, not the
        // result.
        CAppWebTransceiver webActInstV1 = CAppDataElementProcess.getWebActInstV1(getContext());
        webActInstV1.setNewPassword(etNewpassword.getText().toString());
        webActInstV1.setVerificationCode(etVerificationCode.getText().toString());
        webActInstV1.setEmail(email);
        webActInstV1.setWorkFlow(EnumStateMachineOfAppTransceiver.RETRO_UPDATE_FORGETTENPASSWORD_VC);
        webActInstV1.setProxyOnProgress(statusReport);
        webActInstV1.execute("");

        Toast.makeText(getContext(), "Updating password now!", Toast.LENGTH_SHORT).show();
    } // end of setLaunchUpdatePasswordProcess

} // end of CFragmentCfForgetpasswordStep2 class
