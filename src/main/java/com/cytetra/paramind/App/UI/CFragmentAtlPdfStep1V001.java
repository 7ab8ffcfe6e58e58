/*
 * Runs the first step of the PDF flow, in which the user picks a PDF, the fragment checks it and
 * loads its text before handing off to step 2. A tap on the file icon checks permission and
 * credit, then opens the system chooser; onActivityResult reads the chosen URI and name and starts
 * an async readiness cycle. When that cycle completes, setExecAfterRun calls setHandleProceedV01,
 * which checks page count, size and the loading flag, then starts
 * CAppFileLoadingUiBackendCommonV01. Its result comes back through setProcessLoadedContentV01,
 * which opens CFragmentAtlPdfStep2V001. On API 26+ the activity state is saved under the
 * image-context source "pdf001" before the chooser opens, and onCreateView and onResume restore it
 * when they find that source.
 */
package com.cytetra.paramind.App.UI;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.BACommon.imgcontext.CAppBAImageContextV01;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Env.CAppEnv;
import com.cytetra.paramind.App.File.CAppFileIO;
import com.cytetra.paramind.App.File.CAppFileLoadingUiBackendCommonV01;
import com.cytetra.paramind.App.File.CAppFilePdf;
import com.cytetra.paramind.App.Learner.CAppBAAtlDcReq;
import com.cytetra.paramind.App.Learner.IAppHandleResultsOfFileLoadingV01;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.security.CAppSecurityPermission;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Time.CPfBaseTime;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

public class CFragmentAtlPdfStep1V001 extends Fragment implements IAppHandleResultsOfFileLoadingV01,
        IAppRequestSearchBuilder, IPfUiActV01 {

    /**
     * Request code that matches chooser results in onActivityResult; both chooser intents are
     * launched with it.
     */
    private static  final  int CHOOSE_FILE_REQUESTCODE = 8777;

    /**
     * Root view. If it is still set when onCreateView runs again, setStartNormalStartProcessV01
     * carries the chosen name, path and URI over to the newly inflated view.
     */
    private View mView = null;
    ImageView mivSelectionFile = null;

    EditText metSelectedFile = null;
    TextView mtvCredit = null;
    TextView mtvTip = null;
    private Button mbtCancel = null;
    private Button mbtNext = null;
    private ProgressBar mpbLoading = null;
    ObjectAnimator     mObjectAnimator = null;

    /**
     * Created once by setRegisterRespHanlder and passed as the reply handler for websocket
     * requests, so replies reach handleMessage.
     */
    Handler mHdlUpdateAcc = null;

    MainActivity mInst = null;
    CAppUserProfile mUserProfile =null;

    /**
     * URI of the chosen file; the page count, size check and loader all read this rather than
     * mstrLearningPdfFilePath.
     */
    Uri mObjLearningPdfUri = null;
    String mstrLearningPdfFilePath ="";

    String mstrCost="";

    /**
     * True from the start of a load until setProcessLoadedContentV01 runs;
     * setCheckConditionsToProceedV01 refuses to start a second load while it is set.
     */
    boolean mbIfLoading = false;
    /**
     * Set when the user tapped the file icon before user data was ready, so the GetUserSetting
     * reply can go on to open the picker.
     */
    boolean mbIfAtlPdfTriggered = false;

    /**
     * Popup helper taken from the activity in setSetupCommonV01, used for all error and tip
     * dialogs.
     */
    CPfUiAndroidMsg nmsgob = null;

    // declare self obj to pass this obj into interface based dynamic obj
    Fragment selfobj = this;
    /**
     * Typed self reference handed to helpers that need this class, such as the async processor and
     * the file loader.
     */
    CFragmentAtlPdfStep1V001 selfobj1 = this;

    /**
     * Page count of the chosen PDF, reset to 0 before each read and passed to step 2.
     */
    int mnrOfObjFilePage = 0;

    Gson mGson = null;

    /**
     * Timestamp taken in onCreateView; getIfReady measures elapsed time from it against
     * mlTimeNeededForNextStep.
     */
    long mlStartTimeOfCurFrag = 0;
    int  mlTimeNeededForNextStep = 1;

    /**
     * Replaced by the request type of the sent request when setInitiateSearchSettingUpdateV02 gets
     * a non-null result back.
     */
    String mCurSearchAction = "GetUserSetting";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying this request code and non-null data are handled.
        if ( requestCode == CHOOSE_FILE_REQUESTCODE && data != null) {
             try {
                     // Any exception while reading the selection is printed, and the fragment
                     // stays on step 1 unchanged.
                     getSelectedTargetV01(data);
            } catch (Exception e) {
                 e.printStackTrace();
            }
        }
    }


    public Uri getObjLearningPdfUri() {
        return mObjLearningPdfUri;
    }

    public void setObjLearningPdfUri(Uri objLearningPdfUri) {
        mObjLearningPdfUri = objLearningPdfUri;
    }


    // step1: init ui
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Caches the hosting MainActivity in mInst the first time; later code uses mInst without
        // checking for null.
        getInstV01();

        // reload fragment
        CAppBAImageContextV01 ctx = mInst.getImageContext();
        // Resets per-view state: no load running, a fresh start time for getIfReady, and no
        // pending picker request.
        mbIfLoading = false;
        mlStartTimeOfCurFrag = CPfBaseTime.getTimeStamp();
        mbIfAtlPdfTriggered = false;

        // recover system env after ad2.6 start activity based on ctx
        if( ctx != null && ctx.getSource().equals("pdf001")  )
        {
            // Clears the "pdf001" marker first so the saved state is not recovered a second time.
            // It then drops the stored context and restores the connection settings the activity
            // had before the chooser.
            ctx.setSource("");
            mInst.setUpdateImageContextToPrefStoreV01(null);
            mInst.setRecoverOrigStateOfSettingConnV01();
            // lauch base on pre activiy setting
            mView = setLaunchMainFragInitV01(inflater, container);
            // Null when setSetupCommonV01 found no user profile and switched to login.
            if( mView == null ) return null;
            // set tip visible
            mtvTip.setVisibility(View.VISIBLE);
            // The tip is shown with empty text here, so it holds its place on the restored screen.
            mtvTip.setText("");
            return mView;
        }

        // start to setup current activity
        // update user acc set here, sdk26 start atlpdf user setting direectly
        if( Build.VERSION.SDK_INT >=Build.VERSION_CODES.O ) {

            // user setting update on
            String strAction = "atlpdfa12signa";
            // Builds the request for the action string as given, with an empty in/out field and
            // direction "incoming", and serializes it with the activity's Gson.
            String strInOrOut = "";
            String strDirection = "incoming";
            CAppBAAtlDcReq objReq = new CAppBAAtlDcReq(strAction, "", strInOrOut, strDirection);
            if ( mGson == null ) mGson =  mInst.getGson();
            String strMsg = mGson.toJson(objReq);

            // The reply handler must exist before any request is sent, because both requests below
            // pass mHdlUpdateAcc as their reply target.
            setRegisterRespHanlder();

            //it is enter current virgin page, need update value by web
            if( !mInst.getIfUserDataReadyV01() )
                setInitiateSearchSettingUpdateV02("");

            // proceed file select
            setInitiateAtlPdfFileSelectSignalRequestV01(strMsg, true);
        }

        // normal start process from here
        return setStartNormalStartProcessV01(inflater, container);

    }


    /**
     * Creates the reply handler only once per fragment instance, so repeated onCreateView calls
     * reuse it.
     */
    private void setRegisterRespHanlder() {
        // handler of received message
        if( mHdlUpdateAcc == null)
        {
            // Built with the no-argument Handler constructor while on the UI thread, so
            // handleMessage runs on the main looper and may touch views.
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    Type type = new TypeToken<CAppBAPacketResp>() {}.getType();

                    if( mGson ==  null ) mGson = mInst.getGson();
                    // The reply arrives as a Serializable under "key" in the message bundle; its
                    // string form is parsed as JSON into a CAppBAPacketResp.
                    CAppBAPacketResp respPacket =  mGson.fromJson(msg.getData().getSerializable("key").toString(),type);

                    String mstrMsgType = respPacket.mType;

                    // setup request according to the received message
                    switch(mstrMsgType)
                    {
                        // Only GetUserSetting replies are acted on; any other message type shows
                        // an "Unknow message!" toast.
                        case "GetUserSetting":
                            setCbSearchSettingRespV01(respPacket);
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
     * Stores the settings from the reply when lsDataR is present, clears the activity's request
     * flag and switches the icon from gray to active. If the user tapped the icon while waiting,
     * it then opens the picker.
     */
    private void setCbSearchSettingRespV01(CAppBAPacketResp respPacket) {

        try {
            // convert to usersetting
            if (respPacket.lsDataR != null)
                mInst.setUserSettingV02(respPacket.lsDataR);
            // turn off user setting
            mInst.setIfRequestUserSetting(false);

            // change active state immediately
            mivSelectionFile.setImageResource(R.drawable.ic_filepdf);
            if( mbIfAtlPdfTriggered)
            {
                // On API 31+ the picker is posted 500 ms later and this returns; below 31 the
                // picker opens at once.
                if( setSelectingFileExAd12plusV01() )  return; //case for 31+
                setSelectObjFileV01();   //case for 31-
            }


        } catch (Exception e) {// don't reload spinner, not big impact to use and keep the old one.
            // A failure here is only logged; the old settings and icon state stay as they were.
            Log.d("Error", e.toString());
        }

    }

    /**
     * Sends strMsg through the "atldcMsgMng" channel as a "Private" message, with replies routed
     * to mHdlUpdateAcc. It returns false only when building or sending throws.
     */
    private boolean setInitiateAtlPdfFileSelectSignalRequestV01(String strMsg, boolean ifPrivateMsg) {
        boolean bSuccess = true;
        try {
            CAppBAWsMsgRequestClassV01 reqob = new CAppBAWsMsgRequestClassV01(strMsg,
                    "atldcMsgMng",
                    mHdlUpdateAcc,
                    this, (MainActivity) getActivity(),
                    "Private",
                    false, ifPrivateMsg);


            CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(reqob);
        } catch (Exception e) {
            bSuccess = false;
            Log.d("Error", e.toString());
        }

        return bSuccess;
    }

    // restore atlpdf to normal after re-load of start activity
    private void setRecoverSystemContextForSpecialAndroidVerV01() {

        // recover system env after ad2.6 start activity based on ctx
        try {
            // Runs from onResume after a delay. It recovers only when the image context's source
            // is still "pdf001": it restores the user settings saved in that context, applies the
            // API-specific restore and reconnects to the server.
            getInstV01();
            CAppBAImageContextV01 ctx = mInst.getImageContext();
            if( ctx == null) {
                Log.d("No Recovering", "address here");
            }else if( !ctx.getSource().equals("pdf001") ) {
                Log.d("No Recovering", "address here");
            } else {
                ctx.setSource("");
                mInst.setUpdateImageContextToPrefStoreV01(null);
                mInst.getUserSettingFromImageContextV01(); // recover user setting only
                mInst.setRecoverUserSettingOnSdk2631ExV02();
                // reconnect server
                mInst.setRecoverConnectionV01();
            }
        }catch ( Exception e){
            e.printStackTrace();
            Log.d("Error", String.valueOf(e.getMessage()) );
        }
    }


    /**
     * Posts setHandleProceedV01 to run after lTime milliseconds; a zero or negative delay posts
     * nothing.
     */
    private void setTriggerTargetLoadingV02(int lTime) {
        if( lTime <= 0) return;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // trigger the loading
                setHandleProceedV01();
            }
        }, lTime);
    }


    /**
     * Same as setTriggerTargetLoadingV02 with a fixed 1500 ms delay.
     */
    private void setTriggerTargetLoadingV01() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // trigger the loading
                setHandleProceedV01();
            }
        }, 1500);
    }


    // step2: set action on applicable control: file selection , progress bar,
    //        user input, activity button(next), trigger loading & progress bar
    private View setStartNormalStartProcessV01(LayoutInflater inflater, ViewGroup container) {

        // When the websocket helper reports a disconnect handled, no view is returned and the
        // fragment shows nothing.
        if( CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext()) ) return null;

        // update view
        if (mView != null) {
            // get path
            String strName = metSelectedFile.getText().toString();
            // Name, path and URI are read before the new inflate because setSetupUiComponentsV01
            // rebinds metSelectedFile to a new, empty widget.
            String strPath = mstrLearningPdfFilePath;
            Uri uri = getObjLearningPdfUri();
            // recover view
            mView =  setLaunchMainFragInitV01(inflater, container);;
            // recover path & name
            metSelectedFile.setText(strName);
            // Restores the path and URI captured above. Next is shown again so a file chosen
            // before the view was rebuilt can still be loaded.
            mstrLearningPdfFilePath = strPath;
            setObjLearningPdfUri(uri);

            // reopen button
            mbtNext.setVisibility(View.VISIBLE);
            return mView;
        }

        return setLaunchMainFragInitV01(inflater, container);
    }


    /**
     * Sends strMgs on the "userspeedyinout" channel as a private message with no reply handler; it
     * returns false only if sending throws.
     */
    private boolean setTriggerUserSpeedinoutV01(String strMgs) {
        boolean bSuccess = true;
        try {
            CAppBAWsMsgRequestClassV01 reqob = new CAppBAWsMsgRequestClassV01(strMgs,
                    "userspeedyinout",
                    null,
                    null, (MainActivity) getActivity(),
                    "Private",
                    false,
                    true);

            CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06( reqob );
        } catch (Exception e) {
            bSuccess = false;
            Log.d("Error", e.toString());
        }

        return bSuccess;

    }


    /**
     * Inflates the layout and wires the widgets, and returns null when there is no user profile.
     */
    private View setLaunchMainFragInitV01(LayoutInflater inflater, ViewGroup container) {

        // setup common components
        if( setSetupCommonV01(inflater, container) ) return  null;;
        // ui component initialization
        setSetupUiComponentsV01();

        // Must run after setSetupUiComponentsV01, because it writes to mtvTip, which
        // setSetupTipV01 binds.
        setTipUserOnCreditExceptionV01();

        return mView;
    }


    /**
     * Returns true only when no profile exists, after switching the activity to login. The else
     * covers only the nmsgob assignment, so the popup helper is taken from the activity only when
     * a profile exists.
     */
    private boolean setSetupCommonV01(LayoutInflater inflater, ViewGroup container) {

        boolean bRet = false;

        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        mView = inflater.inflate(R.layout.fragment_atl_pdf_step1, container, false);

        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if( actionBar != null) actionBar.hide();

        //get user profile
        mUserProfile = ((MainActivity) getActivity()).getUserProfile();
        if( mUserProfile == null) {
            ((MainActivity) getActivity()).setSwitchToLogin010V01();
            bRet = true;;
        }else
        // get msg object from main activity
        nmsgob = ((MainActivity)getActivity()).getMsgObj();

        return  bRet;
    }



    private void setSetupUiComponentsV01() {

        // create widgets
        metSelectedFile =  mView.findViewById(R.id.id_atl01_et_atl_filename);
        // Wiring order matters: the icon setup reads mInst, which onCreateView set through
        // getInstV01, and the tip widget is bound last, before setTipUserOnCreditExceptionV01 uses
        // it.
        setSetupSelectingFileV01();
        setSetupNavigateButtonV01();
        setSetupCreditV01();
        setSetupProgressbarV01();
        setSetupTipV01();

    }

    private void setSetupProgressbarV01() {
        mpbLoading = mView.findViewById( R.id.id_atl01_pb01);
        // INVISIBLE rather than GONE, so the bar keeps its space in the layout and the screen does
        // not shift when loading starts.
        setProgressbarInvisibleV01();
    }

    private void setProgressbarVisibleV01() {
        mpbLoading.setVisibility( View.VISIBLE);
    }

    private void setProgressbarInvisibleV01() {
        mpbLoading.setVisibility( View.INVISIBLE);
    }

    private void setSetupTipV01() { mtvTip = mView.findViewById(R.id.id_atl01_tvTip); }

    private boolean setSetupCreditV01() {

        mtvCredit = mView.findViewById(R.id.id_atl_pdf_step1_credit);

        getInstV01();

        if( setUpdateUserCreditWidgetV01() ) return  true;

        return  false;
    }

    private boolean setUpdateUserCreditWidgetV01() {

        boolean bRet = true;

        // Reads the profile again from the activity and shows the coin balance through
        // Double.toString, so 2 coins displays as "2.0".
        mUserProfile =  mInst.getUserProfile();
        if( mUserProfile == null) return false;

        // update credit on app ui
        double dapprox =  mUserProfile.getCoin();

        mtvCredit.setText( new Double(dapprox).toString() );

        // A balance of 0.1 or less turns the text red; for example 0.05 is red and 0.2 keeps its
        // default color.
        if( dapprox <= 0.1 )
            mtvCredit.setTextColor( getContext().getResources().getColor(R.color.Red));
        bRet = false;

        return  bRet;
    }

    private void getInstV01() {
        if( mInst == null)  mInst = (MainActivity) getActivity();
    }


    private void setTipUserOnCreditExceptionV01() {

        // Only a negative balance sets this tip; a balance of exactly 0 shows no tip but is still
        // shown in red and blocked on file selection.
        if( mUserProfile.getCoin() < 0.0 ) {
            mtvTip.setVisibility(View.VISIBLE);
            mtvTip.setText("Insufficient credit!");
        }
    }


    private void setSetupNavigateButtonV01() {
        mbtNext = mView.findViewById(R.id.id_atl01_next);
        mbtNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // trigger file loading
                setTriggerFileLoadingV01();
            }
        });

        mbtCancel = mView.findViewById(R.id.id_atl01_back);
        mbtCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back returns to the previous fragment by popping the back stack.
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setTriggerFileLoadingV01() {

        // Readiness cycle named "atlpdfstep1" with range 0 to 100, set to 8 checks 1000 ms apart.
        // It reports to this fragment through IPfUiActV01, whose getIfReady and setExecAfterRun
        // are the hooks that start the real load.
        CAppUiAsyncProcessingV02 nbackend = new CAppUiAsyncProcessingV02( "atlpdfstep1", 0, 100);
        nbackend.setCheckCount(8);
        nbackend.setCheckPeriod(1000);
        nbackend.setActV01(selfobj1);
        nbackend.setTip(mtvTip);
        nbackend.execute();


    }


    // real loading & file-checking process
    private void setHandleProceedV01() {
        // Runs the checks first and starts the loader only if all pass. Any exception clears the
        // loading flag and shows Next again so the user can retry.
        try {


            // step1: check reading condition & target ok
            if (!setCheckConditionsToProceedV01()) return;

            // start loading
            CAppFileLoadingUiBackendCommonV01 sigtask = new CAppFileLoadingUiBackendCommonV01(
                    mpbLoading, mtvTip, mObjectAnimator, // ui control
                    mObjLearningPdfUri, 0,90, selfobj1,"AtlPdfLoading" ); //procrentage
            // ui effect
            mpbLoading.setVisibility(View.VISIBLE);
            mtvTip.setVisibility(View.VISIBLE);
            sigtask.execute();
            // The flag is set after execute, so two taps within the same main-thread pass can't
            // both start a load. The exception path below and the completion callback clear it.
            mbIfLoading = true;

            // hide navigation button
            mbtNext.setVisibility(View.INVISIBLE);
        }catch( Exception e )
        {
            // Prints the failure and resets the loading state.
            e.printStackTrace();
            mbIfLoading = false;
            // reopen navigation button
            mbtNext.setVisibility(View.VISIBLE);
        }
    }


    // step3: check file to be loaded to before continue
    private boolean setCheckConditionsToProceedV01() {

        // check uri
        if( mObjLearningPdfUri == null) {
            // Checks run in order: a URI must exist, the file must have pages and fit the size
            // limit, and no load may be running.
            Toast.makeText( getContext(), "No valid file found", Toast.LENGTH_LONG).show();
            setProgresStatus( "No valid file found");
            return false;
        }

        // check page and file size
        if( !getIfConditionMetOnTargetLearningV01() )
        {
            Log.d("Failed","Condition not met");
            return  false;
        }

        // check against loading
        if( mbIfLoading) return false;
        return true;
    }

    private boolean getIfConditionMetOnTargetLearningV01() {

        // get page
        if( !getIfAnyPageInsideV01() ) return false;
        // check size
        long lsizeininput = CAppFileIO.getFileSizeByUrlV01(mObjLearningPdfUri);
        // A size of -1 from CAppFileIO means the size could not be read.
        if( lsizeininput == -1 ) {
            nmsgob.setPopupTipMsgBoxV001("Unreadable file!", "Failed to get size of selected file!", selfobj);
            return  false;
        }
        // The limit is 50,000,000 bytes. Double.toString formats large sizes in scientific form,
        // so a 60,000,000-byte file is reported as "6.0E7".
        if( lsizeininput > 50000000L) {
            String msgTip = "The file size should not exceed 50M, your current file size is: "+ new Double(lsizeininput).toString();
            nmsgob.setPopupTipMsgBoxV001("Too large file!",msgTip,selfobj);
            return false;
        }

        return true;
    }

    private boolean getIfAnyPageInsideV01() {

        // Reset before reading, so a failed read leaves 0 pages rather than the previous file's
        // count.
        mnrOfObjFilePage =0 ;
        // check page
        if( !getNrOfPdfPageV01() ) return  false;

        return true;
    }

    private boolean getIfHaveEnoughCreditToDriveRobotV01() {


        // get estimated total cost
        int iFee     = mUserProfile.getFee();
        int iPageMax = mUserProfile.getUnit();
        int ires = (int)Math.ceil(mnrOfObjFilePage/(iPageMax*1.0)*iFee);

        // get user coin
        double dcoin = mUserProfile.getCoin();

        mstrCost = new Double((double) ires).toString();

        // A balance below the rounded cost shows a popup and returns false; an equal balance
        // passes.
        if( (double) ires > dcoin )
        {
            String msgTip =  "Not enough coin to proceed: fee-"+
                    mstrCost + ", your coin-"+
                    new Double(dcoin).toString();
            nmsgob.setPopupTipMsgBoxV001("Insufficient credit!",msgTip,selfobj);
            return false;
        }

        return true;
    }

    private boolean getNrOfPdfPageV01() {
        int ipage = 0;
        try {
            // An IOException, a negative count and a zero count each show a popup and stop the
            // load; only a positive count passes.
            ipage = CAppFilePdf.getPdfPages(getActivity(), mObjLearningPdfUri);
            mnrOfObjFilePage = ipage;

        } catch (IOException e) {
            e.printStackTrace();
            nmsgob.setPopupTipMsgBoxV001("Reading failed","Not able to get file information",selfobj);
           return false;
        }

        if( ipage < 0 )
        {
            nmsgob.setPopupTipMsgBoxV001("Reading failed","Not able to get file information",selfobj);
            return  false;
        }

        if( ipage == 0 )
        {
            nmsgob.setPopupTipMsgBoxV001("No valid content found","No page found in the file",selfobj);
            return  false;
        }

        return true;
    }

    private void setProgresStatus( String strMsg )
    {
        // Empty text hides the tip with GONE, removing its space; any other text shows it.
        if( strMsg.length()==0)
            mtvTip.setVisibility(View.GONE);
        else
            mtvTip.setVisibility(View.VISIBLE);

        mtvTip.setText( strMsg );
    }


    private void setSetupSelectingFileV01() {

        mivSelectionFile = mView.findViewById(R.id.id_atl01_ivselectfile);
        mivSelectionFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Read permission is checked only when CAppEnv.getIfCurrentOs13PlusV01 is
                    // false. Without it, the permission request is started and this tap ends, so
                    // the user must tap again.
                    if (!CAppEnv.getIfCurrentOs13PlusV01()) { //android 13 no need
                        if (!CAppSecurityPermission.getIfStoragePermissionsReadAllow(getContext())) {
                            Toast.makeText(getContext(), "Read permission not granted", Toast.LENGTH_LONG).show();
                            setProgresStatus("Read permission not granted");
                            CAppSecurityPermission.setRequestStoragePermissionsReadAllow(getContext());
                            return;
                        }
                    }

                    // check credit
                    if (mUserProfile.getCoin() <= 0.1) {
                        nmsgob.setPopupTipMsgBoxV001("Insufficient credit!", "Not have enough coin to continue, please top up your account in user center.", selfobj);
                        return;
                    }


                    if( Build.VERSION.SDK_INT >=Build.VERSION_CODES.S ) {
                        // check if waiting for  user setting
                        if( !mInst.getIfUserDataReadyV01() ) {
                            // On API 31+ without user data, this asks for settings and sets
                            // mbIfAtlPdfTriggered. The GetUserSetting reply in
                            // setCbSearchSettingRespV01 then opens the picker.
                            nmsgob.setPopupTipMsgBoxV001("Waiting", "Data requesting is ongoing ...", selfobj);
                            setInitiateSearchSettingUpdateV02(""); //trigger search,
                               //set action & wait to proceed
                            mbIfAtlPdfTriggered = true;
                            return;
                        } // user setting enabled
                    }

                    // next step will begin a new activity, no way to back here
                    if( setSelectingFileExAd12plusV01() ) return;

                    // normal process from here
                    setSelectObjFileV01();

                } catch (Exception e ) {
                    // On failure the activity's waiting state is cleared, because
                    // setApplyMethodBToSelectFileV01 may already have set it.
                    e.printStackTrace();
                    ((MainActivity)getActivity()).setActivityWaitingStateV01(false);
                }
            }
        });

        // overwrite the background for sdk >= 26
        if( Build.VERSION.SDK_INT >=Build.VERSION_CODES.O ) {
            // On API 26+ the icon starts gray until user data is ready; the GetUserSetting reply
            // switches it to the active icon.
            if( !mInst.getIfUserDataReadyV01() ){
                mivSelectionFile.setImageResource(R.drawable.ic_filepdfgray);
            }
        }

    }

    private void setInitiateSearchSettingUpdateV02(String strTargetId) {

        // check ready
        if( mInst.getIfSearchSettingRequested() ) return ;

        // register request status
        mInst.setIfSearchSettingRequested( true );

        // trigger search ui option
        CAppBAWsMsgRequestClassV01 reqob=
                new CAppBAWsMsgRequestClassV01( strTargetId, "GetUserSetting",
                        mHdlUpdateAcc,
                        this, (MainActivity) getActivity());

        // strTargetId is sent as it stands, without a packet built through setComposeSearchRequst.
        reqob.setMsgProcModeToNew();
        // only send target id to be stored
        reqob.setIfUseCallbackToBuildReqPacket(false);

        CAppBAWsMsgReq objRet = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06( reqob );
        if( objRet != null ) mCurSearchAction = objRet.getRequestType();
    }

    /**
     * On API 31+ this posts setSelectObjFileV01 500 ms later and returns true. Below 31 it returns
     * false so the caller opens the picker itself.
     */
    private boolean setSelectingFileExAd12plusV01( ) {

        boolean bRet= false;

        // method b is applicable ad 31+
        if( Build.VERSION.SDK_INT >=Build.VERSION_CODES.S ) {
            // launch later, avoid server msg contains in loading
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSelectObjFileV01();
                }
            }, 500);
            bRet= true;
        }
        return  bRet;
    }


    /**
     * On API 31+ this saves state, opens a PDF-only chooser and returns true. From API 26 up to 31
     * it saves state and then uses the all-types chooser below. Below 26 it opens that chooser
     * without saving.
     */
    private boolean setSelectObjFileV01() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // proceeding to system file manager, need save fragment status & restore in gallary of sdk 2.6
            // reset all bg resource
            setSaveSystemStateV01();
            // when callback, code will go to normal loading for android 31+
            setApplyMethodBToSelectFileV01();
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // proceeding to system file manager, need save fragment status & restore in gallary of sdk 2.6
            // reset all bg resource
            setSaveSystemStateV01();
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // All file types are selectable
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Select a pdf file"), CHOOSE_FILE_REQUESTCODE);

        return false;
    }

    /**
     * Records the "pdf001" source with state "waiting" in the activity's image context;
     * onCreateView and onResume look for that source to restore state. A failed write is only
     * logged.
     */
    private void setSaveSystemStateV01() {

        // cache current state
        if( !mInst.setActivityImageContextV01("pdf001","waiting") )
            Log.d("Error","Failed to write setting");

        // clear all resources for both normal & sdk2.6 secondary start-up
        setClearResourcesV01();
    }

    /**
     * Resets the activity's user state.
     */
    private void setClearResourcesV01() {
        // reset user fragment state
        mInst.setResetUserstateV01();
    }

    private void setApplyMethodBToSelectFileV01() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent = Intent.createChooser(intent, "Select a pdf file");
        // add wait flag
        ((MainActivity)getActivity()).setActivityWaitingStateV01(true);
        startActivityForResult(intent, CHOOSE_FILE_REQUESTCODE);

    }


    /**
     * Started with startActivity and no request code, so any pick made there never reaches
     * onActivityResult.
     */
    private void setApplyMethodBToSelectFileV02() {

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        startActivity(intent);
    }


    // async step2: check file name if correct, invalid naming will not load
    private boolean getIfFileNameValid() {

        boolean ret = true;

        // The limit -1 keeps trailing empty parts, so "/a/b/doc.pdf" gives "doc.pdf" while a path
        // ending in "/" gives an empty name that fails the checks below.
        String[] entries = mstrLearningPdfFilePath.split("/", -1);
        final String filename = entries[entries.length - 1];

        if( !CAppFilePdf.ifValidPdfFileBasename(filename) )
        {
            String strTip = "Special character is not allowed in file name, only character, numbers, space, underline: "+filename;
            Toast.makeText( getContext(), strTip, Toast.LENGTH_LONG).show();
            setProgresStatus(strTip);
            // On either failure the stored path is cleared and the tip shows the reason.
            mstrLearningPdfFilePath = "";
            return false;
        }

        if( CPfBaseString.setCountLetterInString( filename ) < 1) {
            String strTip = "The file name should contain at least 1 characters or digits: "+ filename;
            Toast.makeText( getContext(), strTip, Toast.LENGTH_LONG).show();
            setProgresStatus(strTip);
            mstrLearningPdfFilePath = "";
            return false;
        }
        return ret;
    }


    /**
     * Below API 26 the helper handles everything and returns. From API 26 up to 31, a background
     * thread restores settings, reconnects the websocket and sets the login state to "logged",
     * running at the same time as the name lookup below.
     */
    private void getSelectedTargetV01(Intent data) {

        //if in sdkver 2.6
        if( getSelectedTargetInSdk26BeforeV01(data) ) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {

            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    mInst = (MainActivity) getActivity();
                    // recover user setting
                    try {
                        mInst.setRecoverUserSettingOnSdk2631ExV01();
                        // recove ws connection
                        mInst.setTryConnectWsServer();
                        // make user account re-entry flow
                        mInst.setRestLoginState("logged");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            };
            new Thread(runnable).start();
        }


        // The URI of the selected file
        try {

            // get uri
            mObjLearningPdfUri = data.getData();

            // Reads the display name of the chosen document from the content resolver. The cursor
            // is closed in finally even if reading the name throws.
            Cursor cursor = getContext().getContentResolver().query(mObjLearningPdfUri, null, null, null, null);
            String fileName;
            try {
                // Indicate the name of the column to return
                int nameIndex = cursor.getColumnIndex("_display_name");
                // get the name of the file.
                cursor.moveToFirst();
                fileName = cursor.getString(nameIndex);
            } finally {
                if (cursor != null) cursor.close();
            }

            // An empty display name stops here with a toast, and no load is started.
            if (fileName.length() == 0) {
                Toast.makeText(getContext(), "No valid file name found", Toast.LENGTH_LONG).show();
                return;
            }

            // Looks the widget up again if it has not yet been bound to this view.
            if (metSelectedFile == null)
                metSelectedFile = mView.findViewById(R.id.id_atl01_et_atl_filename);

            metSelectedFile.setText(fileName);

            // The stored path joins the URI path and the display name. For a URI path
            // "/document/42" and name "a.pdf" it becomes "/document/42a.pdf"; loading itself uses
            // the URI.
            mstrLearningPdfFilePath = mObjLearningPdfUri.getPath() + fileName;

            // Starts the readiness cycle right after selection, so the load begins without a tap
            // on Next.
            setTriggerFileLoadingV01();
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            // Shows the exception's cause when there is one, otherwise the exception itself.
            String errorMsg  = (cause != null ? cause : e).toString();
            Toast.makeText(getContext(), errorMsg , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Used below API 26, where the URI path itself is treated as the file path. It returns true
     * even when the name check fails, so the caller stops. This path starts no load; the user taps
     * Next.
     */
    private boolean getSelectedTargetInSdk26BeforeV01(Intent data) {
        // file name check
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) {
            mObjLearningPdfUri = data.getData();
            mstrLearningPdfFilePath = mObjLearningPdfUri.getPath();
            if( !getIfFileNameValid() ) return true;

            if( mstrLearningPdfFilePath.length() >=0  ) {
                String[] strName = mstrLearningPdfFilePath.split("/");
                metSelectedFile.setText( strName[strName.length-1]);
            }

            // reopen button
            mbtNext.setVisibility(View.VISIBLE);

            return  true;
        }
        return false;
    }


    /**
     * The loading flag is cleared before post-processing, so a retry can start even if
     * post-processing throws.
     */
    @Override
    public void setProcessLoadedContentV01(String strResult)
    {
        // step1: post-process async -loading result
        mbIfLoading = false;
        try {
            // Exceptions from post-processing are printed and reported, and Next is shown again,
            // so the fragment stays on step 1.
            setProcessLoadedContentV02(strResult);
        } catch (Exception e) {
            System.out.println(e.toString());
            Toast.makeText(getContext(), "Failed to process the file", Toast.LENGTH_LONG).show();
            mpbLoading.setVisibility(View.INVISIBLE);
            mbtNext.setVisibility(View.VISIBLE);
        }
    }


    private void setProcessLoadedContentV02(String strLoadedContent) {

        // check length, no content
        if( strLoadedContent.length() == 0 ) {
            nmsgob.setPopupTipMsgBoxV001("No content!", "No valid content in the file, quit", selfobj);
            mpbLoading.setVisibility(View.INVISIBLE);
            mbtNext.setVisibility(View.VISIBLE);
            return ;
        }

        //trigger step2 ui if no error found
        CFragmentAtlPdfStep2V001 fragNext = new CFragmentAtlPdfStep2V001();
        //    pass fee, pdfpage, pdf uri, loaded text
        fragNext.setObjLearningPdfUriV01(mObjLearningPdfUri);
        fragNext.setCost(mstrCost);
        fragNext.setNrOfObjFilePage(mnrOfObjFilePage);
        fragNext.setExtractedText( strLoadedContent );

        CAppUiElementOperation.setSwitchFragmentV1( getContext(), fragNext, ((MainActivity) getActivity()).getCurFrag());
    }

    @Override
    public void onPause() {
        super.onPause();

        // switch off user speed in & out for sdk 31+
        if( Build.VERSION.SDK_INT >=Build.VERSION_CODES.S ) {

            if( mGson == null ) mGson = ((MainActivity)getActivity()).getGson();
            CAppBASpeedInoutDcReq objReq1 = new CAppBASpeedInoutDcReq("off");
            String strContentOff = mGson.toJson(objReq1);
            setTriggerUserSpeedinoutV01(strContentOff);
        }
        // Runs on every pause and relies on mInst, which onCreateView set.
        mInst.setIfAutomaticLogin(true);

    }

    @Override
    public void onResume() {
        super.onResume();

        // delayed to execute
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setRecoverSystemContextForSpecialAndroidVerV01();
            }
        }, 1000);
    }

    /**
     * Returns no search request; the setting request here sends its target id without building a
     * packet through this method.
     */
    @Override
    public CAppBASearchRequest setComposeSearchRequst(String strQuestion) {
        return  null;
    }

    // search result handler
    private void setHandlGetUserFullprofileV01( CAppBAPacketResp respPacket ) {
        return ;
    }

    /**
     * Hook called when the readiness cycle finishes; it starts the checked load and returns false.
     */
    @Override
    public boolean setExecAfterRun() {
        // go to 2nd step to trigger loading
        setHandleProceedV01();

        return false;
    }

    @Override
    public boolean getIfReady() {

        boolean bRet = false;
        // For example, with a start time of 100, a reading of 102 gives 2 > 1 and passes if the
        // websocket is connected; a reading of 101 gives 1, which is not greater than 1, so it
        // stays false.
        long lCurTime = CPfBaseTime.getTimeStamp() ;
        // True only once the time since onCreateView is strictly more than mlTimeNeededForNextStep
        // (1) CPfBaseTime units and the websocket, closed before the file picker, is connected again.
        if( (lCurTime - mlStartTimeOfCurFrag) > mlTimeNeededForNextStep
                && CAppConnectionMngV01.getIfWsInConnectionV01(mInst.getBaSearchWebsocket(), null) )
            bRet = true;

        return  bRet;
    }

    /**
     * No action is taken on this hook; it always returns false.
     */
    @Override
    public boolean setExecAct() {
        return false;
    }

}
