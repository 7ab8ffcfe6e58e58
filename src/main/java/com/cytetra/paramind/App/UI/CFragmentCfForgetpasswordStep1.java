package com.cytetra.paramind.App.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.cytetra.paramind.App.Web.CAppWebTransceiver;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;

import java.io.IOException;

/**
 *  A constructor interface to Android UI page for updatepassword.
 */
public class CFragmentCfForgetpasswordStep1 extends Fragment implements IAppUserProfileCallback {

    private View mView;
    EditText    etEmail;

    Button          mBack = null;        //Back button everywhere ...
    TextView        tvGetVerificationCode;

    TextView        tvResetpasswdStatus;
    CardView        cardViewGetVerificationCode;
    ProgressDialog  progDialog;
    /**
     * The success callback acts on this value; it stays "original" until a verification code
     * request is launched.
     */
    String strState = "original";
    String mEmail = "";
    CAppGeneralStatusReport statusReport ;

    /** Control logic is grouped like this:
     *  @one: set ui elements: text box, it will get data by using .getText().toString(); or setText("Fullname")  for display
     *  @two: Add *****.OnClickListener method****. ..->  Put core logic to construct page ...
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_cf_updatepassword_step1, container,false);
        getHandlersToViews();
        setSetupNavigatorV01();
        setBuildEventProcessor();

        return  mView;
    }

    @Override
    public void setNotifySuccess() {
        if( strState.equals("GettingVC") ){
            Toast.makeText(getContext(), "Retrieving Verification Code Successfully! Please check your email!", Toast.LENGTH_SHORT).show();
            /** Switch to the second page ...*/
            CFragmentCfForgetpasswordStep2 _oFragTmp2 = new CFragmentCfForgetpasswordStep2();
            // The email is taken from mEmail, the validated address the code was sent to, so edits
            // made while waiting do not carry over.
            _oFragTmp2.setEmail(mEmail);
            // The cast requires this fragment to be hosted by MainActivity.
            CAppUiElementOperation.setSwitchFragmentV1( this.getContext(), _oFragTmp2, ((MainActivity)getActivity()).getCurFrag() );
        }else if ( strState.equals("GettingRSP") ){
            Toast.makeText(getContext(), "Updating password Successfully!", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void setNotifyFailure() {
    }
    /**
     * Result text goes to both the status view and a long toast; any exception is only logged.
     */
    @Override
    public void setNotifyFailureV01(String _sError ) {
        try {
            tvResetpasswdStatus.setText(_sError);
            Toast.makeText(getContext(), _sError, Toast.LENGTH_LONG).show();
        }
        catch (Exception e){
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }

    private void getHandlersToViews(){
        etEmail     = (EditText) mView.findViewById ( R.id.id_tvCf_resetpsw_email );        /** Pick up data from this */
        tvGetVerificationCode     = (TextView) mView.findViewById ( R.id.id_tvCf_verificationcode );
        cardViewGetVerificationCode = (CardView) mView.findViewById(R.id.id_card_verificationcode);
        tvResetpasswdStatus = (TextView) mView.findViewById(R.id.id_tvCf_updatepasswd_StatusReport);
    }

    private void setSetupNavigatorV01(){
        /** Create navigator processing ...*/
        mBack   = (Button) mView.findViewById(R.id.id_tvCf_updatepasswd_back);
        mBack.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setBuildEventProcessor(){
        cardViewGetVerificationCode.setOnClickListener ( new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The request is bracketed by false then true; getVerificationCode returns once
                // the request is launched, so the second call does not wait for the reply.
                setAvoidDoubleClickOfVc(false);
                getVerificationCode ();
                setAvoidDoubleClickOfVc(true);
            }
        });
        tvGetVerificationCode.setOnClickListener ( new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setAvoidDoubleClickOfVc(false);
                getVerificationCode ();
                setAvoidDoubleClickOfVc(true);
            }
        });
        // Tapping outside the input fields hides the soft keyboard
        ConstraintLayout layout = mView.findViewById(R.id.id_frag_forgetpasswd_step1);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        });
    }

    private void setAvoidDoubleClickOfVc( boolean _bPreState ) {
        CAppUiElementOperation.setAvoidDoubleClick(tvGetVerificationCode, cardViewGetVerificationCode, _bPreState);
    }

    private void getVerificationCode() {
        // Kept in mEmail so the launch sends exactly the address that passed validation.
        mEmail = etEmail.getText().toString();
        if ( CPfBaseString.ifInvalidEmail(mEmail) == true){
            Toast.makeText(getContext(), "Invalid email! Please check.", Toast.LENGTH_SHORT).show();
            return;
        }
        /** *********************** REQUEST VERIFICATION CODE FOR THE EMAIL *****************************/
        try {
            progDialog = new ProgressDialog(getContext());
            progDialog.setMessage("Requesting verification code ...");
            progDialog.setTitle("Contacting");
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(true);
            progDialog.show();
            // Hidden before the request; the status report receives this view to show the outcome.
            tvResetpasswdStatus.setVisibility(View.GONE);
            // Created once and reused for repeated requests; each request replaces its dialog,
            // tip, result view and callback.
            if (statusReport == null)
                statusReport = new CAppGeneralStatusReport();
            statusReport.setProgDialog(progDialog);
            statusReport.setTipInSuccess( "Verification code has been sent!" );
            statusReport.setTvResult(tvResetpasswdStatus);
            statusReport.setCallbackStatus(this);
            // Set before launching so a success callback always sees the matching state.
            strState = "GettingVC";
            setLaunchRetrieveVerificationCodeProcess(mView);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * PRE-PROCESS: Create transaction with server to request sending the verification code for resetting the password.
     * Pushes the email and workflow into the transceiver instance and starts it.
     */
    private void setLaunchRetrieveVerificationCodeProcess ( View _v )  throws IOException {
        // Sends mEmail, the validated copy, rather than re-reading the field.
        CAppWebTransceiver _oWTR    = CAppDataElementProcess.getWebActInst(getContext() );
        _oWTR.setEmail(mEmail);
        _oWTR.setWorkFlow(EnumStateMachineOfAppTransceiver.RETRO_RETRIEVE_VERIFICATIONCODE);
        _oWTR.setProxyOnProgress(statusReport);
        _oWTR.execute("");
        //...Start to process. After some while, if confirming connection to server successfully, callback with the status message.
        Toast.makeText(getContext(), "Login", Toast.LENGTH_SHORT).show();
    }

}
