package com.cytetra.paramind.App.UI;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppBAStatusNotification;
import com.cytetra.paramind.App.BACommon.CAppBAStatusNotificationV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.Context.CAppContextVerificationCode;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Dataspace.CApBADataSpaceExploreV01;
import com.cytetra.paramind.App.File.CAppFileIO;
import com.cytetra.paramind.App.Learner.CAppBAAtLearnerRequest;
import com.cytetra.paramind.App.Learner.CAppBALearnerAtlPdfS1RespDataV001;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Network.IPfNetWorkStateChange;
import com.cytetra.paramind.App.Network.Websocket.CAppNetworkWebsocketV1;
import com.cytetra.paramind.App.Network.Websocket.CPfNetworkWsStateDetectorV01;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.App.UI.Common.Frag.CAppParamFragSwitchSearchstartV01;
import com.cytetra.paramind.App.UI.Common.Frag.CAppUiCommonFragmentMngV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;

/*
 * Starts the learning of a pdf file. Expected to be set before the view is created:
 * URI object of the file.
 * Number of tokens and pages set by user.
 * Storing node path in the dataspace.
 * */
public class CFragmentAtlPdfStartV001 extends Fragment  implements IPfNetWorkStateChange, IAppRequestSearchBuilder {
    private View mView = null;
    private Button mbtStartUse = null;//To start pdf searching.
    private Button mbtHome = null;
    private Button mbtRestart = null;

    //statue infomration
    TextView mtvTargetTitle = null;
    TextView mtvStatus= null;//Status or tips in dynamic changes, which is set during some prerequisite is not match.
    TextView mtvSubRatio= null;//Sub progress percent
    TextView mtvMainRatio= null;//Main progress percent
    TextView mtvTipProgress = null;//progress bar name.
    TextView mtvTipExploreDataNode= null; // A push tips for exploring the new mastered knowledge.
    ImageView mivTipExploreDataNode = null;//A graphical tips to inform step to explore the new mastered node structure.
    TextView mtvDataStoreNode = null;
    ProgressBar mpgSub01 = null;//Sub Progress bar
    ProgressBar mpgMain01 = null;//Progress bar

    //Graphical tips to notice the network state
    ImageView mivConnectionIcon = null;


    CPfUiAndroidMsg nmsgob = null;//Active to build msg obj by the global MsgObj for providing MsgBox like function.
    Fragment selfobj = this;

    CAppUserProfile mUserProfile = null;

    CAppBANetWebsocket mBaSearchWebsocket = null;

    //Current processing Pdf
    Uri mObjLearningPdfUri = null;
    String mstrLearningPdfUriPath = "";
    String mstrLearningStorePath = "";
    //Pdf usage related parameters
    int mNrOfPage = 0;
    int miNrOfToken = 0;

    Handler mHdlUpdateAcc = null;
    //This is shared among objects, rather than declaring by separate call one by one.
    CAppBAStatusNotificationV01 mStatusInd = new CAppBAStatusNotificationV01();


    Gson mGson = null;

    String mCurSearchAction = "";

    boolean mIfOnProcessing = false;

    //Pdf uploading status
    String mFileUpdStage = "Ready";
    //file data in bytes.
    byte[] mbt = null;


    //Number of re-connection notification
    int mNrOfDisconnect = 0;

    private void setBuildMsgRspHandlerV01(){
        if(mHdlUpdateAcc== null) {
            // Created on the main thread in onCreateView, so messages are handled on the main
            // looper and the callbacks may update views directly. The null check keeps one handler
            // per fragment instance, so every request packet and the status registration share it.
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msgindicator) {
                    try {
                        Bundle data = msgindicator.getData();
                        Type innltype = new TypeToken<CAppBAPacketResp>() {
                        }.getType();
                        // The payload under "key" is the JSON of a CAppBAPacketResp. Its mType
                        // picks the callback. Unknown types are ignored, and any parse or callback
                        // exception is only printed.
                        CAppBAPacketResp packetob = mGson.fromJson(data.getSerializable("key").toString(), innltype);

                        switch (packetob.mType) {
                            case "atlpdfone":
                                setCbAtlS1Resp(packetob);
                                break;
                            case "atltargetv10":
                                setCbAtlSV10Resp(packetob);
                                break;
                            case "msgupdatev1":
                                setCbUpdateStateV02(packetob);
                                break;
                            case "msgupdate":
                                setCbUpdateStateV01(packetob);
                                break;
                        }
                    } catch (Exception b) {
                        b.printStackTrace();
                    }
                }
            };
        }
    }

    @Override
    public void onStop() {
        //Unregister the receiving interface for processing status item notification after page refreshed.
        setUnregisterProgressNotificationV01();
        super.onStop();
    }
    @Override
    public void onResume() {
        super.onResume();
        //Register the receiving interface again if the learning is still running.
        if(mIfOnProcessing){
            setRegisterProgressNotificationV01();
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        try {
            //Restore the value to common value when fragment destroyed.
            CAppGlobalSetting.setTimeoutWsPingpong(180*1000);
            ((MainActivity)getActivity()).getBaSearchWebsocket().setResetLastPingtimeV01();
        }
        catch(Exception b){
            Log.d("Error", String.valueOf(b.getMessage()));
        }
    }

    public Uri getObjLearningPdfUri() {
        return mObjLearningPdfUri;
    }

    public void setObjLearningPdfUri(Uri objLearningPdfUri) {
        this.mObjLearningPdfUri = objLearningPdfUri;
    }

    public String getLearningStoreNodePath(){
        return mstrLearningStorePath;
    }

    public void setLearningStorePath(String StorePath) {
        this.mstrLearningStorePath = StorePath;
    }
    public int getNrOfPage() {
        return mNrOfPage;
    }

    public void setNrOfPage(int nrOfPage) {
        this.mNrOfPage = nrOfPage;
    }

    public int getNrOfToken() {
        return miNrOfToken;
    }

    public void setNrOfToken(int nrOfToken) {
        this.miNrOfToken = nrOfToken;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Leave the view if the disconnected websocket has been handled.
        boolean ifloadingondata = CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext());
        if(ifloadingondata){
            return null;
        }
        //Notice other part not to invoke the loading of data for outline if the loading is entered.
        ((MainActivity)getContext()).setIfLoadingDataOutline(true);
        ((MainActivity)getContext()).setClearSpecificCacheTypeV01("GetUserDataDomainRootV1");

        // Raises the ping timeout to 12 hours (3600 * 12 * 1000 = 43,200,000 ms) so the socket is
        // not timed out during a long upload and learning run. onDestroyView restores the 180 s
        // value.
        CAppGlobalSetting.setTimeoutWsPingpong(3600*12*1000);

        // The layout is inflated only once per instance; a later call returns null.
        if(mView!= null)
            return null;
        mView = inflater.inflate(R.layout.fragment_atl_pdf_step3, container, false);

        MainActivity ma = ((MainActivity)getActivity());
        nmsgob =ma.getMsgObj();
        mGson= ma.getGson();
        mBaSearchWebsocket= ma.getBaSearchWebsocket();
        String logindisplaymode = ma.getRestLoginState();

        //Login checking, switching to another view if the relogin is lost.
        boolean ifswitch = CAppContextVerificationCode.setSwitchToViewIfLostInRelogin(getContext(), ma, logindisplaymode,mBaSearchWebsocket);
        if(ifswitch){
            return null;
        }


        mUserProfile = ((MainActivity)getActivity()).getUserProfile();
        if(mUserProfile== null) {
            ((MainActivity) getActivity()).setSwitchToLogin010V01();
            return null;
        }
        //Grant the uploading of pdf file
        setAllowFileUploading();

        // Views and the handler must exist before setSendObjPdffile, because it updates the
        // progress views at once and the request packet carries mHdlUpdateAcc as its callback.
        setSetupUiComponentsV01();
        setBuildMsgRspHandlerV01();

        setSendObjPdffile();

        return mView;
    }
    private void setCbAtlSV10Resp(CAppBAPacketResp innpkt){
        try{
            CAppBALearnerAtlPdfS1RespDataV001 respinfo = innpkt.lsDataE;
            String status = respinfo.getStatus();
            switch (status) {
                // "continue" means the server accepted the request. Only then are the file bytes
                // sent, and the status handler is registered so later progress messages reach this
                // fragment. Statuses other than "continue" and "complete" are ignored.
                case "continue":
                    // mbt is filled by getFileByteV01; if it is null, nothing is sent.
                    if(mbt== null){
                        Log.d("Error", "no data available to send");
                        setUpdateProgressV01(0, 0, "no data available to send");
                        break;
                    }
                    setUpdateProgressV01(10, 50, "ready to upload");
                    setSendingByteDataV01(respinfo);
                    //Register the receiving interface for processing status item notification after page refreshed.
                    setRegisterProgressNotificationV01();
                    break;
                case "complete":
                    // mIfOnProcessing is true from the "continue" response until "complete".
                    mIfOnProcessing = false;
                    break;
            }
        }
        catch(Exception b){
            b.printStackTrace();
        }
    }
    /*
    * This is a notification of process of mastering the content of the sent pdf doc.
    * */
    private void setCbUpdateStateV02(CAppBAPacketResp innpkt){
        try{
            //Verify to process the status.
            CAppBAStatusNotificationV01 retobj = innpkt.lsDataF;
            setUpdateProgressV01(retobj.getProgresst(), retobj.getProgressb(), retobj.getStatusDesp());
        }
        catch(Exception b){
            b.printStackTrace();
        }
    }
    /*
    * This is a notification of process of mastering the content of the sent pdf doc.
    * */
    private void setCbUpdateStateV01(CAppBAPacketResp innpkt){
        try{
            //Verify to process the status.
            CAppBAStatusNotification ltempresp = innpkt.lsData3;
            // The sub progress is 100 unless the note ends in a ":::" number. The returned note
            // has that number stripped, so the success phrases below are matched against the
            // cleaned text.
            String linenote = setUpdateProgressV11(ltempresp, ltempresp.getStatusDesp(), 100);
            // Success is detected only by this exact server wording, and the node name is cut out
            // of the same sentence.
            if(linenote.startsWith("Successfully mastered the content from") &&
                    linenote.contains("The storage node is: ")){
                setUpdateStoreNodeV01(linenote, "The storage node is: ");
                setVisualizeSuccessWidgetsV01();
            }
        }
        catch(Exception b){
            b.printStackTrace();
        }
    }
    /*
    * The algorithm to interpret and get useful information from the raw message which may not be a useful one.
    * A trailing ":::"-separated number from 0 to 100 is taken as the sub progress.
    * */
    private String setUpdateProgressV11(CAppBAStatusNotification ltempresp, String linenotesource, int inpnr0100) {
        // Example: "Parsing page:::45" splits into ["Parsing page", "45"], so the note becomes
        // "Parsing page" and the sub progress 45. With "a:::b:::30" the remaining parts are joined
        // with spaces, giving "a b". If the last part is not an integer in 0..100, such as 150,
        // the note stays whole and the sub progress stays at inpnr0100.
        String linenote = linenotesource;
        int inpnr = inpnr0100;
        try {
            if (linenote.contains(":::")) {
                String[] archsplit = linenote.split(":::");
                if (archsplit.length > 1) {
                    //Verify if it could be converted to integer.
                    String linenr = archsplit[(archsplit.length -1)];
                    boolean ifnr = CPfBaseString.ifConvertibleToInt(linenr);
                    if (ifnr) {
                        int linint = Integer.parseInt(linenr);
                        int absint = inpnr;
                        if (linint >= 0 && linint <= 100) {
                            absint = linint;
                            linenote = String.join(" ", Arrays.copyOfRange(archsplit, 0, (archsplit.length - 1)));
                            inpnr = absint;
                        }
                    }

                }
            }
            setUpdateProgressV01(ltempresp.getProgress(), inpnr, linenote);
            return linenote;
        }
        catch(Exception b){
            b.printStackTrace();
            return "";
        }
    }
    /*
    *Instruction provided by the server could be like " Successfully mastered the content from "+ inline +". The storage node is: " + inobjname;
    * Get information of knowledge node from the sentence.
    * */
    private void setUpdateStoreNodeV01(String statusnote, String nodemarker){
        // Takes the text between the marker and the first ';' after it. Example: "...The storage
        // node is: /a/b; done" gives "/a/b". If no ';' follows, endindex stays -1 and substring
        // throws, which the caller's catch absorbs, so the success widgets stay hidden.
        int startindex = statusnote.indexOf(nodemarker);
        //Find out the string end with the string sign.
        int endindex = -1;
        for(int i=startindex+nodemarker.length();i<=(statusnote.length()-1);i++){
            char value = statusnote.charAt(i);
            if(value ==';'){
                endindex= i;
                break;
            }
        }
        String nodename = statusnote.substring(startindex+nodemarker.length(), endindex);
        mtvDataStoreNode.setText(nodename);
    }
    /*
    * Visualizing the hidden widget when the process has been done successfully.
    * */
    private void setVisualizeSuccessWidgetsV01(){
        mtvTipExploreDataNode.setVisibility(View.VISIBLE);
        mivTipExploreDataNode.setVisibility(View.VISIBLE);
        mtvDataStoreNode.setVisibility(View.VISIBLE);
    }
    private void setSendingByteDataV01(CAppBALearnerAtlPdfS1RespDataV001 rspmsg){
        mCurSearchAction = "atltargetByteTx";
        //Send the file data in bytes
        CAppBAWsMsgRequestClassV01 pack = new CAppBAWsMsgRequestClassV01(
               //Id of previous transaction
                rspmsg.getResp(),
                //type
                mCurSearchAction,
                //Callback
                mHdlUpdateAcc,
                this,
                (MainActivity)getActivity());
        pack.setIfUseCallbackToBuildReqPacket(false);
        pack.setTaskType(mCurSearchAction);
        pack.setBytedata(mbt);
        CAppBAWsMsgCommonV01.setSendByteV01(pack);
        setUpdateProgressV01(6, 100, "sending data");
    }
    /*
    * Sends the learning request message; the type routes the response to the handler.
    * */
    private void setInitiateLearningContextReqV01(String inpmsg){
        //Next msg
        mCurSearchAction = "atltargetv10";

        CAppBAWsMsgRequestClassV01 pack =
                new CAppBAWsMsgRequestClassV01(
                        inpmsg,
                        mCurSearchAction,
                        mHdlUpdateAcc,
                        this,
                        (MainActivity)getActivity());
        pack.setIfUseCallbackToBuildReqPacket(false);
        pack.setTaskType(mCurSearchAction);
        //Send the pack to server.
        CAppBAWsMsgCommonV01.setSendMsgRequestClassicV02(pack);
    }

    /*
    * Starts the uploading of the selected pdf file.
    * */
    private void setSendObjPdffile(){
        if(mObjLearningPdfUri== null){
            nmsgob.setPopupTipMsgBoxV001("Invalid file", "No valid file found", selfobj);
            setProgresStatus("No valid file found");
            return;
        }
        //Get interface for the network.
        getWebsocketInst();
        //Notification to the user.
        CAppUiStateController.setUpdateWsLinkState(getContext(), mBaSearchWebsocket, mivConnectionIcon);

        // Checks run in this order: file uri, socket connection, upload gate. Each failure shows a
        // popup and a status line and stops before anything is sent.
        if(mBaSearchWebsocket== null || (!mBaSearchWebsocket.getIfConnected())){
            nmsgob.setPopupTipMsgBoxV001("Network Error", "Not connect with main server", selfobj);
            setProgresStatus("Not connect with main server");
            return;
        }
        if(!getIfUploadingAllowed()){
            nmsgob.setPopupTipMsgBoxV001("Ongoing uploading", "Uploading a new file is available after previous file has been uploaded", selfobj);
            setProgresStatus("Uploading a new file is available after previous file has been uploaded");
            return;
        }

        //Refresh the status object with the storing path.
        mStatusInd.setObjname(mstrLearningStorePath);
        mStatusInd.setType("learning");
        setUpdateProgressV01(0, 0, "started");
        //Resolve the file name from the uri.
        getEssentialPathOfUriV01();
        // An empty display name from the lookup also fails here, since its length 0 is at most 4.
        boolean ifvalid = getIfUriValidV01();
        if(!ifvalid){
            return;
        }
        setTargetTitleV01("Analysing "+mstrLearningPdfUriPath);
        // On a read failure the status already reads "Unable to read file!".
        if(getFileByteV01()== null){
            return;
        }
        setLaunchFileLearningReqV01(mbt);
        setUpdateProgressV01(1, 100, "connecting");
    }
    /*
    * Initializing sending the learning request through the pdf request message.
    * */
    private void setLaunchFileLearningReqV01(byte[] inpbt){
        //Next msg
        mCurSearchAction = "atltargetv10";
        // This request carries only the file name, byte count, store path and page count. The
        // bytes themselves follow in setSendingByteDataV01 once the server answers "continue".
        CAppBAAtLearnerRequest sendmsgobj = new CAppBAAtLearnerRequest(mCurSearchAction,
                1,
                mstrLearningPdfUriPath,
                inpbt.length,
                mstrLearningStorePath,
                mNrOfPage);
        sendmsgobj.setNrOfToken(miNrOfToken);
        String instruction = mGson.toJson(sendmsgobj);

        setInitiateLearningContextReqV01(instruction);
    }
    private void setUnregisterProgressNotificationV01(){
        ((MainActivity)getActivity()).getBaBackendManager().setMsgStatusHdl(null);
    }
    private void setRegisterProgressNotificationV01(){
        mIfOnProcessing = true;
        ((MainActivity)getActivity()).getBaBackendManager().setMsgStatusHdl(mHdlUpdateAcc);
    }

    private void setUpdateProgressV01(int inpt, int inpb, String inpdesp){
        setProgressV01( inpt, inpb);
        setUpdateLearnProgress(mStatusInd, inpdesp);
    }
    private void setUpdateLearnProgress(CAppBAStatusNotificationV01 inpstatus, String linedesp){
        inpstatus.setStatusDesp(linedesp);
        setUpdateLearningPdfStatus(inpstatus);
    }
    private void setProgressPercentageM(int inpparam){
        mpgMain01.setVisibility(View.VISIBLE);
        mpgMain01.setProgress(inpparam);
    }
    private void setProgressPercentageB(int inpparam){
        mpgSub01.setVisibility(View.VISIBLE);
        mpgSub01.setProgress(inpparam);
    }
    /**
     * Stores both values in the shared status object and shows them as text, e.g. 45 becomes
     * "45%". No range check is done here.
     */
    private void setProgressV01(int inpt, int inpb){
        mStatusInd.setProgresst(inpt);
        Integer varv = new Integer(inpt);
        mtvMainRatio.setText(varv.toString()+"%");

        mStatusInd.setProgressb(inpb);
        varv = new Integer(inpb);
        mtvSubRatio.setText(varv.toString()+"%");
    }
    /*
    * show a status text in status field.
    * */
    private void setProgresStatus(String info){
        // An empty string hides the status field. Reconnection uses this to clear the old message.
        if(info.length()==0)
            mtvStatus.setVisibility(View.INVISIBLE);
        else
            mtvStatus.setVisibility(View.VISIBLE);
        mtvStatus.setText(info);
    }
    private void setSetupUiComponentsV01(){
        mtvTargetTitle =  mView.findViewById(R.id.id_atl03_tvTarget01);
        mtvSubRatio = mView.findViewById(R.id.id_atl03_tvProgressRatioSubV01);
        mtvMainRatio = mView.findViewById(R.id.id_atl03_tvProgressRatioMainV01);
        mtvTipProgress = mView.findViewById(R.id.id_atl03_tvTipProgressV01);

        mtvStatus = mView.findViewById(R.id.id_atl03_tvTip);


        mpgMain01  = mView.findViewById(R.id.id_atl03_Progressbar_main01);
        mpgSub01  = mView.findViewById(R.id.id_atl03_Progressbar_sub01);

        mivConnectionIcon = mView.findViewById(R.id.id_atl03_netstatev01);

        setSetupResultDispV01();
        setSetupNavigatorV01();
    }
    private void setSetupResultDispV01(){
        mtvTipExploreDataNode = mView.findViewById(R.id.id_atl03_ivExploreNodetip);
        mtvTipExploreDataNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                if(mtvTipExploreDataNode.getVisibility()!=View.VISIBLE)
                    return;
                setExploreStoreNodeV01();
            }});
        mtvTipExploreDataNode.setVisibility(View.INVISIBLE);

        mivTipExploreDataNode = mView.findViewById(R.id.id_atl03_ivExploreNode);
        mivTipExploreDataNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                if(mivTipExploreDataNode.getVisibility()!=View.VISIBLE)
                    return;
                setExploreStoreNodeV01();
            }});
        mivTipExploreDataNode.setVisibility(View.INVISIBLE);

        mtvDataStoreNode = mView.findViewById(R.id.id_atl03_tvStoreParentClass);
        mtvDataStoreNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                if(mtvDataStoreNode.getVisibility()!=View.VISIBLE)
                    return;
                setExploreStoreNodeV01();
            }});
        mtvDataStoreNode.setVisibility(View.INVISIBLE);

    }
    private void setExploreStoreNodeV01(){
        // The path is the trimmed text of the node view, which is filled only by
        // setUpdateStoreNodeV01 after success.
        String nodepath = mtvDataStoreNode.getText().toString().trim();
        CApBADataSpaceExploreV01.setSwitchToNodeV01(nodepath);
    }
    private void setSetupNavigatorV01(){
        //Page will be forwarding to the entry page
        mbtHome = mView.findViewById(R.id.id_atl03_home);
        // Returns to the entry page and selects the matching bottom navigation item.
        mbtHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                ((MainActivity)getActivity()).setNavBottomSelectedItem(R.id.id_Myinterest);
                MainActivity ma = ((MainActivity)getActivity());
                Fragment entryfrag = new CFragmentAtlEntryV001();
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), entryfrag, ma.getCurFrag());
            }});

        //Page will be forwarding to the page for search the question with input content.
        mbtStartUse = mView.findViewById(R.id.id_atl03_startuse);
        // Opens the search start view in "atlpdf" mode with "Private" scope.
        mbtStartUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                ((MainActivity)getActivity()).setNavBottomSelectedItem(R.id.id_searchstart);

                CAppParamFragSwitchSearchstartV01 pagepara = new CAppParamFragSwitchSearchstartV01(getContext(), ((MainActivity)getActivity()), "atlpdf", "Private");
                CAppUiCommonFragmentMngV01.setSwitchToSearchStartViewV02(pagepara);
            }});

        //Page will be restarted
        mbtRestart = mView.findViewById(R.id.id_atlurl03_anotheragain);
        // Restarts the flow at step 1 of the pdf learning pages.
        mbtRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                ((MainActivity)getActivity()).setNavBottomSelectedItem(R.id.id_Myinterest);
                CFragmentAtlPdfStep1V001 pstep1 = new CFragmentAtlPdfStep1V001();
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), pstep1, ((MainActivity)getActivity()).getCurFrag());
            }});
    }
     private boolean getIfUriValidV01(){
        // Names of four characters or fewer are rejected.
        if(mstrLearningPdfUriPath.length()<= 4){
            Toast.makeText(getContext(), "Invalid path", Toast.LENGTH_LONG).show();
            setProgresStatus("Invalid path");
            return false;
        }
        return true;
    }
    private byte[] getFileByteV01(){
        try {
            mbt = CAppFileIO.getReadFileByUriV3(mObjLearningPdfUri, getContext());
        }
        catch(IOException e){
            e.printStackTrace();
            setProgresStatus("Unable to read file!");
        }
        return mbt;
    }
    /*
    * Keeps only the file name of the uri, instead of the entire path started from / to file.
    * */
    private void getEssentialPathOfUriV01(){
        String str = null;
        // Below API 26 the name is the last '/' segment of the uri path, e.g.
        // "/storage/docs/report.pdf" gives "report.pdf". From API 26 it is the DISPLAY_NAME column
        // from the content resolver.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            str = mObjLearningPdfUri.getPath();
            String[] argarr = str.split("/");
            str = argarr[(argarr.length-1)];
            mstrLearningPdfUriPath=str;
        }
        else{ //Android 8 and later
            Cursor returnCursor =
                    getContext().getContentResolver().query(mObjLearningPdfUri, null, null, null, null);
            /*
             * Get the column indexes of the data in the Cursor,
             * move to the first row in the Cursor, get the data,
             * and display it.
             */
            if(returnCursor != null) {
                try {
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if(nameIndex >= 0 && returnCursor.moveToFirst()) {
                        str = returnCursor.getString(nameIndex);
                    }
                } finally {
                    returnCursor.close();
                }
            }
            if(str == null){
                str = "";
            }
            mstrLearningPdfUriPath = str;
            //Warn if it is empty.
            if(str.length()== 0){
                Toast.makeText(getContext(), "No valid file name found", Toast.LENGTH_LONG).show();
            }
        }
    }
    private void setTargetTitleV01(String innvar){
        mtvTargetTitle.setText(innvar);
        mtvTargetTitle.setVisibility(View.VISIBLE);
    }
    /**
     * Rejects a "msgupdate" type or a main or sub progress outside 0..100, leaving the status line
     * and bars unchanged and returning false. The percent texts and mStatusInd were already
     * written by setProgressV01, so they can show an out-of-range value the bars do not.
     */
    private Boolean setUpdateLearningPdfStatus(CAppBAStatusNotificationV01 objresponse){
        try{
            if(objresponse.getType().equals("msgupdate")){
                throw new Exception("Not the expected response type", new Throwable(objresponse.getType()));
            }
            if(objresponse.getProgresst()< 0 || objresponse.getProgresst()> 100) {
                throw new Exception("Out of the scope of progress", new Throwable(new Integer(objresponse.getProgresst()).toString()));
            }
            else if(objresponse.getProgressb()< 0 || objresponse.getProgressb()> 100){
                throw new Exception("Out of the scope of progress", new Throwable(new Integer(objresponse.getProgressb()).toString()));
            }

            setProgresStatus(objresponse.getStatusDesp());
            setProgressPercentageM(objresponse.getProgresst());
            setProgressPercentageB(objresponse.getProgressb());
        }
        catch(Exception b){
            b.printStackTrace();
            return false;
        }
        return true;
    }
    /*
    * Allow uploading to a new pdf file if the previous one has been uploaded.
    * */
    private void setAllowFileUploading(){
        setUpdateUpdStage("Ready");
    }
    //Deny uploading due to a file is ongoing to process
    private void setDenyFileUploading(){
        setUpdateUpdStage("Uploading");
    }
    private void setUpdateUpdStage(String instage){
        mFileUpdStage = instage;
    }
    private boolean getIfUploadingAllowed(){
        return mFileUpdStage.equals("Ready");
    }
    private void getWebsocketInst(){
        mBaSearchWebsocket = ((MainActivity)getActivity()).getBaSearchWebsocket();
        // Registers this fragment for network state callbacks on the shared socket.
        mBaSearchWebsocket.setNetCb(this);
    }
    @Override
    public void setNetworkStateChange(Boolean connectionstate) {
        // Network callbacks may arrive off the main thread, and the handler touches views, so it
        // is posted to the UI thread.
        Runnable updateResult = new Runnable() {
            public void run() {
                setActOnNetworkChangeV01();
            }
        };
        if(getActivity()==null) return;
        getActivity().runOnUiThread(updateResult);

    }

    private void setActOnNetworkChangeV01(){
        MainActivity ma = (MainActivity)getActivity();

        //Notification to the user.
        CAppUiStateController.setUpdateWsLinkState(getContext(), mBaSearchWebsocket, mivConnectionIcon);

        //Try to LOGIN again if disconnection happened.
        if (mBaSearchWebsocket != null && mBaSearchWebsocket.getIfConnected()) {
            mNrOfDisconnect = 0;
            setInvisualizeConnectionAlert();
            //Refresh to get the latest information
            setProgresStatus("");
            ma.setNrOfRestReloginToInitial();
            ma.setNrOfWsReloginToInitial();
            ma.setRestLoginStateToRestLogined();
        } else {
            //Confirm if it is really disconnected
            CPfNetworkWsStateDetectorV01 ppwsv1 = new CPfNetworkWsStateDetectorV01(mBaSearchWebsocket, mNrOfDisconnect, 3, 1000);
            // When this returns true, the method stops without showing the alert or forcing a
            // relogin.
            boolean ifneedtoconnect = CAppNetworkWebsocketV1.setConfirmDisconnectionStateV01(ppwsv1);
            if(ifneedtoconnect)
                return;
            setVisualizeConnectionAlert();
            //Refresh to get the latest information
            setProgresStatus("Not in connection with main server");
            //Relogin if it is allowed and the rest login is active.
            if(ma.getIfReloginAllowed()&& ma.getRestLoginState().equals("logged")) {
                ma.setAddRestCountRelogin();
                ma.setAddWsCountRelogin();
                ma.setRestLoginStateToLogout();
                ma.setSwitchToLogin010V01();
            }
        }
    }
    private boolean setConfirmDisconnectionStateV01(){
        boolean ifsusscess = false;
        while(mNrOfDisconnect >=0 && mNrOfDisconnect <= 3){
            mNrOfDisconnect++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if(mBaSearchWebsocket != null && mBaSearchWebsocket.getIfConnected()){
                ifsusscess = true;
                break;
            }
        }
        return ifsusscess;
    }
    private void setVisualizeConnectionAlert(){
       mivConnectionIcon.setVisibility(View.VISIBLE);
       mivConnectionIcon.setColorFilter(getResources().getColor(R.color.Red));
    }
    private void setInvisualizeConnectionAlert(){
        mivConnectionIcon.setVisibility(View.GONE);
    }


    @Override
    public CAppBASearchRequest setComposeSearchRequst(String action){
        return null;
    }
    private void setCbAtlS1Resp(CAppBAPacketResp innpkt){
    }


    private void setSendLearnRequestInByteStream(byte[] innbt){
    }
}
