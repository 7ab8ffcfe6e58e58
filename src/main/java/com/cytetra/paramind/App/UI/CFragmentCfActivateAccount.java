/*
 * Runs the account-activation page: it inflates the layout, binds the views and then attaches
 * click handlers, so the two helpers must run in that order. Tapping the activate text or card
 * checks the email and the code. It then shows a progress dialog, points the shared status report
 * at this fragment and starts a web transceiver with the activate workflow. The resend button
 * follows the same path with another transceiver instance and only the email. Results come back
 * through the callback methods, which show a toast or write the error into the status view.
 */
package com.cytetra.paramind.App.UI;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.DataProcessor.CAppDataElementProcess;
import com.cytetra.paramind.App.Setting.EnumStateMachineOfAppTransceiver;
import com.cytetra.paramind.App.Web.CAppWebTransceiver;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;

import java.io.IOException;

/**
 *  A constructor interface to Android UI page for account activating.
 */
public class CFragmentCfActivateAccount extends Fragment implements IAppUserProfileCallback {

    /**
     * Root of the inflated layout; every view lookup and both launch helpers go through it, so it
     * is only usable after onCreateView.
     */
    private View mView;
    private EditText etEmail,etVerificationCode;
    private Button btPaste, btResendVerificationCode;
    private CardView cardViewActivateAccount;
    private TextView tvActivateAccount;
    private TextView     tvActivateAccountStatus;
    private ProgressDialog progDialog;
    /**
     * Email handed in through setEmail; empty means none was given. It prefills the email field
     * and is checked again before each request.
     */
    private String mail = "";
    /**
     * Created lazily by whichever trigger runs first, then reused by both operations; each trigger
     * overwrites its dialog, success tip, result view and callback before launching.
     */
    private CAppGeneralStatusReport statusReport ;
    private boolean bActivateVcAtStart = false;

    @Override
    public void setNotifySuccess() {
        // Only a toast here; the status report handed to the transceiver gets this fragment as its
        // callback in both triggers.
        Toast.makeText(getContext(), "Activate Account Successfully!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setNotifyFailure() {
    }
    @Override
    public void setNotifyFailureV01(String _sError ) {
        // The status text is set before the toast, and an exception from either call is logged
        // under the tag "Error" instead of being thrown.
        try {
            tvActivateAccountStatus.setText(_sError);
            Toast.makeText(getContext(), _sError, Toast.LENGTH_LONG).show();
        }
        catch (Exception e){
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false uses the container only for layout parameters; the fragment manager
        // attaches the view itself.
        mView = inflater.inflate(R.layout.fragment_cf_activate_account, container,false);
        // Views must be bound first, because setBuildEventProcessor calls setOnClickListener on
        // these fields and they are null until then.
        getHandlersToViews();
        setBuildEventProcessor();
        return  mView;
    }
    private void setBuildEventProcessor (){

        btPaste.setOnClickListener ( new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                String _sV = CPfFacilityClipboard.getTextFromClipboard(getContext());
                // An empty clipboard leaves any code already typed in place.
                if ( _sV.isEmpty() == true){
                    Toast.makeText(getContext(), "No text data detected in clipboard!", Toast.LENGTH_SHORT).show();
                }
                else {
                    etVerificationCode.setText(_sV);
                }
            }
        });
        /** <PROCESS: ACTIVATE ACCOUNT!!!> */
        tvActivateAccount.setOnClickListener ( new View.OnClickListener()
        {
            @Override
            public void onClick ( View view )
            {
                setTriggerActivateAccount();
            }
        });
        // The card and the text inside it start the same activation, so either tap target works.
        cardViewActivateAccount.setOnClickListener ( new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setTriggerActivateAccount();
            }
        });
        btResendVerificationCode.setOnClickListener ( new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setTriggerSendVerificationCode();
            }
        });
        /** </PROCESS: ACTIVATE ACCOUNT!!!> */
    }
    private void getHandlersToViews(){
        etEmail     = (EditText) mView.findViewById ( R.id.id_tvCf_aa_email );
        etVerificationCode      = (EditText) mView.findViewById ( R.id.id_etCf_aa_veryficationcode );
        btPaste    = (Button) mView.findViewById ( R.id.id_btCf_aa_pastevc );
        btResendVerificationCode    = (Button) mView.findViewById ( R.id.id_btCf_aa_reSendVerificationcode );
        tvActivateAccount    = (TextView) mView.findViewById ( R.id.id_tvCf_aa_activate);
        cardViewActivateAccount = (CardView) mView.findViewById(R.id.id_cardCf_aa_activateaccount);
        tvActivateAccountStatus = (TextView) mView.findViewById(R.id.id_tvCf_aa_StatusReport);
        // Forced visible every time the view is created, whatever the layout declares.
        btResendVerificationCode.setVisibility(View.VISIBLE);

        // Prefill happens only here, so an email given by setEmail after the view exists does not
        // reach the field.
        if (mail.isEmpty() == false) {
            etEmail.setText(mail);
        }
    }

    /** Retrieve all data from UI elements then call setTriggerActivateAccount to launch pro-process which consists of:
     *  @one: prepare dialog for waiting;
     *  @two: setup a status of retrieve VC item;
     *  @three: call pro-process then...
     */
    private void setTriggerActivateAccount () {
        String _sVerificationCode = this.etVerificationCode.getText().toString();
        String _sEmail = this.etEmail.getText().toString();
        // Rejects when a stored mail exists but is invalid, or the typed email is invalid. With
        // mail empty, only the typed field counts. On rejection the page is popped off the back
        // stack, unlike the resend path, which stays on the page.
        if ( ( (mail.isEmpty() == false)  && CPfBaseString.ifInvalidEmail(mail) == true ) || CPfBaseString.ifInvalidEmail(_sEmail) == true){
            Toast.makeText(getContext(), "Invalid email! Please check.", Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();
            return ;
        }
        // A stored mail is replaced by the typed email. If mail is empty it stays empty, even when
        // the typed email differs.
        if ( (mail.isEmpty() == false)  && mail.equals(_sEmail) == false ) {
            mail   = _sEmail;
        }
        // The code is checked only after the email passes, and a bad code returns before any
        // dialog or network work, leaving the user on the page.
        if (CPfBaseString.ifInvalid(_sVerificationCode) == true){
            Toast.makeText(getContext(), "Invalid Verfication Code! Please check.", Toast.LENGTH_SHORT).show();
            return ;
        }
        try {
            // A new dialog is built on every tap. It is shown before its message and title are set
            // and can be dismissed by the user.
            progDialog = new ProgressDialog(getContext());
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(true);
            progDialog.show();
            progDialog.setMessage("Activating Account ...");
            progDialog.setTitle("Contacting");
            // Hides the previous result; the status report receives this view so it can show the
            // new outcome.
            tvActivateAccountStatus.setVisibility(View.GONE);
            if (statusReport == null)
                statusReport = new CAppGeneralStatusReport();
            statusReport.setProgDialog(progDialog);
            statusReport.setTipInSuccess( "Activating account successfully!" );
            statusReport.setTvResult(tvActivateAccountStatus);
            statusReport.setCallbackStatus(this);
            setLaunchActivateAccountProcess(mView);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * PRE-PROCESS: Create transaction with server to set registered account active.
     * Pushes the verification code, email and workflow into the transceiver instance and starts it.
     */
    private void setLaunchActivateAccountProcess ( View _v )  throws IOException {
        CAppWebTransceiver _oWTR = CAppDataElementProcess.getWebActInst(getContext() );
        _oWTR.setVerificationCode(this.etVerificationCode.getText().toString());
        _oWTR.setEmail(this.etEmail.getText().toString());
        _oWTR.setWorkFlow(EnumStateMachineOfAppTransceiver.RETRO_ACCOUNT_ACTIVATE);
        _oWTR.setProxyOnProgress(statusReport);
        // Starts the transceiver asynchronously; the toast below appears at once, before any
        // server answer.
        _oWTR.execute("");
        //...Start to process. After some while, if confirming connection to server successfully, callback with the status message.
        Toast.makeText(getContext(), "Activating account now!", Toast.LENGTH_SHORT).show();
    }


    /** Retrieve all data from UI elements then call setTriggerSendVerificationCode to launch pro-process which consists of:
     *  @one: prepare dialog for waiting;
     *  @two: setup a status of retrieve VC item;
     *  @three: call pro-process then...
     */
    private void setTriggerSendVerificationCode() {
        String _sVerificationCode = this.etVerificationCode.getText().toString();
        String _sEmail = this.etEmail.getText().toString();
        // Same email rule as activation, but a failure only shows a toast and keeps the user on
        // the page.
        if ( ( (mail.isEmpty() == false)  && CPfBaseString.ifInvalidEmail(mail) == true ) || CPfBaseString.ifInvalidEmail(_sEmail) == true){
            Toast.makeText(getContext(), "Invalid email! Please check.", Toast.LENGTH_SHORT).show();
            return ;
        }
        // Because of the OR, mail always ends up equal to the typed email. For example, mail ""
        // with typed "x" differ and get replaced, and mail "x" with typed "y" is non-empty and
        // replaced.
        if ( (mail.isEmpty() == false)  || mail.equals(_sEmail) == false ) {
            mail   = _sEmail;
        }
        try {
            progDialog = new ProgressDialog(getContext());
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(true);
            progDialog.show();
            progDialog.setMessage("Sending verification code ...");
            progDialog.setTitle("Contacting");
            tvActivateAccountStatus.setVisibility(View.GONE);
            if (statusReport == null)
                statusReport = new CAppGeneralStatusReport();
            statusReport.setProgDialog(progDialog);
            statusReport.setTipInSuccess( "Sending verification code successfully!" );
            statusReport.setTvResult(tvActivateAccountStatus);
            statusReport.setCallbackStatus(this);
            setLaunchSendVerificationCodeProcess(mView);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * PRE-PROCESS: Create transaction with server to request sending the verification code to the user who does the activating.
     * Pushes the email and workflow into the transceiver instance and starts it.
     */
    private void setLaunchSendVerificationCodeProcess ( View _v )  throws IOException {
         // Uses getWebActInstV1 rather than getWebActInst and sends only the email with the
         // verification-code workflow; no code is passed.
         CAppWebTransceiver _oWTR1 = CAppDataElementProcess.getWebActInstV1(getContext() );
        _oWTR1.setEmail(this.etEmail.getText().toString());
        _oWTR1.setWorkFlow(EnumStateMachineOfAppTransceiver.RETRO_RETRIEVE_VERIFICATIONCODE_AA);
        _oWTR1.setProxyOnProgress(statusReport);
        _oWTR1.execute("");
        //...Start to process. After some while, if confirming connection to server successfully, callback with the status message.
        Toast.makeText(getContext(), "Activating account now!", Toast.LENGTH_SHORT).show();
    }


    /**
     * Only stores the value; it reaches the email field when getHandlersToViews runs, so call it
     * before the view is created.
     */
    public void setEmail ( String _sEm ) {
            mail = _sEm;
    }
}
