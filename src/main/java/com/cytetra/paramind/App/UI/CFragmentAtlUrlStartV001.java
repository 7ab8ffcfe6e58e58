package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppBAStatusNotification;
import com.cytetra.paramind.App.BACommon.CAppBAStatusNotificationV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Dataspace.CApBADataSpaceExploreV01;
import com.cytetra.paramind.App.Learner.CAppBAAtlReqV01;
import com.cytetra.paramind.App.Learner.CAppBALearnerAtlRespIssueV001;
import com.cytetra.paramind.App.Learner.CAppBaAtlResultsV001;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Network.IPfNetWorkStateChange;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.UI.Common.Frag.CAppParamFragSwitchSearchstartV01;
import com.cytetra.paramind.App.UI.Common.Frag.CAppUiCommonFragmentMngV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Data.CPfDataListV01;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// fragment is for 1) receiving the input information through extend form interface.
//             or 2) Using controller to retrieve the urls and nodes and start the processing.
public class CFragmentAtlUrlStartV001 extends Fragment
    implements IPfNetWorkStateChange, IAppRequestSearchBuilder {

    private View mView = null;

    private Button  mbtStartToUse = null; // startuse
    private Button  mbtHome = null; // learningcenter
    private Button  mbtAnother = null; // anotheragain

    // Define UI components.
    TextView mtvTargetTitle = null; // tvTarget01
    TextView mtvStatus = null; // tvTip
    TextView mtvSubRatio = null;
    TextView mtvMainRatio = null; // tvProgressRatioMainV01
    TextView mtvTipProgress = null; // tvTipProgressV01
    TextView mtvTipExploreDataNode = null;
    ImageView mivTipExploreDataNode = null;
    TextView mtvDataStoreNode = null; // tvStoreParentClass
    ProgressBar mpgSub01 = null; // Progressbar_sub01,
    ImageView  mivConnectionIcon = null; // netstatev01

    CPfUiAndroidMsg msgObj = null;
    Fragment selfFrag = this;
    MainActivity mInst = null;

    CAppUserProfile mUserProfile = null; // Create or record previous profile.
    CAppBANetWebsocket mBaSearchWebsocket = null; // The websocket for back-end message process.

    Handler mHdlUpdateAcc = null;
    // State info of the current progress.
    CAppBAStatusNotificationV01 mStatusInd = new CAppBAStatusNotificationV01();

    Gson mGson = null;

    /**
     * Empty while no learning request is active. It is set when a request is queued and cleared in
     * onStop.
     */
    String mCurSearchAction = ""; // The current search phase.

    boolean mIfOnProcessing = false;

    // The data store node name (can have several layers).
    String mStoreNodePath = "";
    /**
     * Set to true, this waives both the empty-path check and the two-node minimum.
     */
    boolean ifAllowEmtypStoreNode = false;

    // The url string list need to parse.
    ArrayList<String> mlsUrls = null;
    ArrayList<String> mlsNodes = null;

    // The learning result.
    CAppBaAtlResultsV001 mLearningResults = null;

    byte[] mBytes = null;

    private void setBuildMsgRspHandlerV01(){
        // Only one handler is built per fragment instance. Because the view is cached, a later
        // onCreateView returns before this point anyway.
        if(mHdlUpdateAcc != null){
            return;
        }
        // The no-argument Handler binds to the looper of the thread that runs onCreateView, the
        // main thread, so the view updates in the callbacks below run on the UI thread.
        mHdlUpdateAcc = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                // The "key" entry of the message bundle carries the packet as JSON text, which
                // Gson decodes into CAppBAPacketResp before dispatching on its type.
                String strRst = bundle.getSerializable("key").toString();
                // Here we can call GSON method to perform the decode job of the packet.
                Type authType_ParseBackPacket = new TypeToken<CAppBAPacketResp>(){}.getType();
                CAppBAPacketResp objPacket = mGson.fromJson(strRst, authType_ParseBackPacket);

                // "atltargetva0" is the same action string that setLaunchUrlLearningReqV01 stores
                // in mCurSearchAction, so the final reply is routed by the request's own task
                // type.
                switch (objPacket.mType) {
                    case "msgupdatev11": // This is the intermediate callback function for background msg update.
                        setHandleIntermediateFeedbackV01(objPacket);
                        break;

                    case "atltargetva0": // This is the final callback for the async process.
                        setCbAtlSV10Resp(objPacket);
                        break;

                    default: // Other message types are ignored.
                        break;
                }
            }
        };
    }

    // Method for handling the intermediate feedback from the msg updater.
    private void setHandleIntermediateFeedbackV01(CAppBAPacketResp objFeedback){
        String strData = objFeedback.lsDataH.getResult();
        setHandleStandardUpdateV01(strData);
    }

    // Method for handling update messages and replies.
    private boolean setHandleStandardUpdateV01(String strData){
        try {
            JSONObject obj = new JSONObject(strData);
            // Without a "type" key the update is dropped and false is returned. Only the
            // "progress" type changes the UI.
            if(!obj.has("type")){ // No type means it does not have valid stractegy information.
                return false;
            }
            String strType = obj.get("type").toString();
            // A missing or non-array "r" throws JSONException, so the method returns false with no
            // UI change.
            JSONArray valList = obj.getJSONArray("r");
            switch (strType) {
                case "progress": // For progress update.
                    setHandleProgressUpdateV01(valList);
                    break;
                default: // Un-handle case: For default case.
                    break;
            }
        }catch(JSONException err){
            err.printStackTrace();
            return false;
        }
        return true;
    }

    // Method to handle the progress update.
    private void setHandleProgressUpdateV01(JSONArray curObj) throws JSONException {
        // Set the UI shows the current status.
        mtvStatus.setVisibility(View.VISIBLE);

        // Only the first element of the "r" array is read. "Parsing page 2:::40" shows "Parsing
        // page 2", writes "40" to the main ratio and sets the bar to 40. Text without ":::" only
        // replaces the status.
        String strInput = curObj.getString(0);
        // The info need to be parsed: "xxxxthisisxxxx:::22"
        if(!strInput.contains(":::")){
            mtvStatus.setText(strInput); // No progress number, just set the status text.
            return;
        }
        try {
            // String.split drops trailing empty strings. "Done:::" gives one segment, and ":::"
            // alone gives zero segments, which leaves the status text already made visible above
            // unchanged.
            String[] segList = strInput.split(":::");
            if (segList.length == 0) {
                // The input string has the wrong format.
                return;
            } else if (segList.length == 1) {
                mtvStatus.setText(segList[0]);
            } else if (segList.length >= 2) {
                mtvStatus.setText(segList[0]);
                String strProgress = segList[1].trim();
                // A non-integer such as "40%" throws NumberFormatException, which the catch below
                // swallows after the status text has already been set.
                Integer intProgress = new Integer(strProgress);
                mtvMainRatio.setText(intProgress.toString());
                mpgSub01.setProgress(intProgress);
            }
        }catch(Exception err){
            err.printStackTrace();
        }
    }


    @Override
    public void onStop(){
        // Clean the current group of msg response handler.
        mCurSearchAction = ""; // Clean the flag of the current action.
        // Detaching the backend status handler stops progress messages from reaching this
        // fragment's views while it is stopped.
        setUnregisterProgressNotificationV01();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean getIfAllowEmtypStoreNode() {
        return ifAllowEmtypStoreNode;
    }

    public void setIfAllowEmtypStoreNode(boolean ifAllowEmtyStoreNode) {
        this.ifAllowEmtypStoreNode = ifAllowEmtyStoreNode;
    }

    public String getStoreNodePath() {
        return mStoreNodePath;
    }

    public void setStoreNodePath(String strNodePath) {
        this.mStoreNodePath = strNodePath;
    }

    public ArrayList<String> getUrls() {
        return mlsUrls;
    }

    public void setUrls(ArrayList<String> lsUrls) {
        this.mlsUrls = lsUrls;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the disconnected-websocket handling reports true, no view is created at all.
        if(CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext())){
            return null;
        }
        // Trigger the main frame background loading data outline tip icon.
        ((MainActivity)getContext()).setIfLoadingDataOutline(true);
        ((MainActivity)getContext()).setClearSpecificCacheTypeV01("GetUserDataDomainRootV1");
        // The inflated view is kept across back-stack recreation. Returning it here skips
        // re-initialisation and re-sending, so the learning request goes out only once per
        // fragment instance.
        if(mView != null){
            return mView;
        }
        // Get backend message obj and the current user profile obj.
        if(!setInitEnvOfAltUrlStartV01(inflater, container)){
            mView = null;
            return null;
        }

        // View visual component initialization.
        setSetupUiComponentsV01();
        setBuildMsgRspHandlerV01();

        // The request is sent only after the UI and the handler exist, because progress updates
        // and replies write to these views through mHdlUpdateAcc.
        setSendObjUrlsV01();
        return mView;
    }

    /**
     * Returns false, and onCreateView then returns null, when no user profile exists (after
     * switching to login) or when any step throws.
     */
    private boolean setInitEnvOfAltUrlStartV01(LayoutInflater inflater, ViewGroup container){
        try {
            mView = inflater.inflate(R.layout.fragment_atl_url_step3, container, false);
            mInst = (MainActivity) getActivity();
            msgObj = mInst.getMsgObj();
            mGson = mInst.getGson();
            mUserProfile = ((MainActivity) getActivity()).getUserProfile();
            if (mUserProfile == null) { // Check if the identification is verified or not.
                // Switch to the login view.
                ((MainActivity) getActivity()).setSwitchToLogin010V01();
                return false;
            }
            return true;
        }catch(Exception err){
            err.printStackTrace();
            return false;
        }
    }

    // Method to handle the atl s1 response: lsData and lsDataException.
    private void setCbAtlSV10Resp(CAppBAPacketResp objPacketResp){
        // A null lsDataL marks the final reply as a failure, and the exception data is shown
        // instead.
        if(objPacketResp.lsDataL == null){
            setHandleExceptionInFinalRespV01(objPacketResp);
            return;
        }

        setBuildStandardDataUiOnFinalRspV02(objPacketResp);
    }

    // Method to build the response data UI after receiving.
    private void setBuildStandardDataUiOnFinalRspV02(CAppBAPacketResp objPacketResp){

        try {
            ArrayList<CAppBaAtlResultsV001> lsCandidate = objPacketResp.lsDataL.getCandidate();
            // An empty candidate list is thrown into the catch below. Any other failure while
            // applying the result, such as an unparsable gold value, also ends in the failure
            // popup.
            if (lsCandidate == null || lsCandidate.size() == 0) {
                throw new Exception("No data found");
            }
            CAppBaAtlResultsV001 objLearningResult = setUpdateBackendV01(lsCandidate);
            setUpdateUiOnSuccessfulLearningV01(objLearningResult);
            setEnableDataNodeExploringV01(objLearningResult);
        } catch (Exception err) {
            setHandleExceptionInFinalRespV01(objPacketResp);
        }
    }

    // Method to enabling the data node exploring basic utilities.
    private void setEnableDataNodeExploringV01(CAppBaAtlResultsV001 objLearningResult){
        mtvDataStoreNode.setText(objLearningResult.getClassNode());
        setVisualizeSuccessWidgetsV01();
    }

    // Method to update the backend processing to make them ready to serve.
    private CAppBaAtlResultsV001 setUpdateBackendV01(ArrayList<CAppBaAtlResultsV001> lsCandidates){
        // Only the first candidate is used. Its gold string becomes the user's coin balance, e.g.
        // "12.5" becomes 12.5. A non-numeric value throws NumberFormatException to the caller's
        // catch.
        CAppBaAtlResultsV001 atlUrlrslt = lsCandidates.get(0);
        mInst.getUserProfile().setCoin(Double.parseDouble(atlUrlrslt.getGold()));
        return atlUrlrslt;
    }

    // Method to update the UI to show the learning is successuflly compeleted.
    private void setUpdateUiOnSuccessfulLearningV01(CAppBaAtlResultsV001 atlUrlrslt){
        // Tell the user the learning have been successful.
        String strTips = "Congratulations!" + "\n\n";
        strTips += atlUrlrslt.getNrOfSuccessTarget() + "/" + atlUrlrslt.getNrOfTarget() +
                " url have been successfully parsed to '" + String.join(" ", atlUrlrslt.getClassNode()) +
                "' in your data space. " + "\n\n";
        strTips += atlUrlrslt.getNrOfMsg() + " new sections and " + atlUrlrslt.getNrOfToken() +
                " tokens have been analysed and ready to serve. " + "\n\n";
        strTips += "The cost is: " + atlUrlrslt.getCost() + " coins and your current coins are: " +
                atlUrlrslt.getGold() + "\n\n";

        msgObj.setPopupTipMsgBoxV001("Success", strTips, selfFrag);

        // The successful result is kept on the fragment after the popup is shown.
        mLearningResults = atlUrlrslt;

        mtvStatus.setText(strTips);
        mbtStartToUse.setVisibility(View.VISIBLE);
        mtvMainRatio.setText("100");
        mtvTargetTitle.setText("Misson complete!");
    }

    // Method to handle the exception in final responses.
    private void setHandleExceptionInFinalRespV01(CAppBAPacketResp objPacketResp){
        // The responsed packet structure does not match with the expected structure.
        CAppBALearnerAtlRespIssueV001 objNoCandidate = objPacketResp.lsDataExceptionV01;

        String strErrMsg = "Failed to learn from url"; // Set the general error message as the fail result.
        // The failure text comes from the first reported candidate, trimmed to the part before
        // ":::". "Timeout:::504" shows "Timeout". Without candidates the generic message stays.
        if(objNoCandidate != null && objNoCandidate.getLsCandidate() != null && objNoCandidate.getLsCandidate().size() > 0){
            String strCandidate = objNoCandidate.getLsCandidate().get(0);
            strErrMsg = "Failed to learn from url: " + strCandidate;
            if(strCandidate.contains(":::")){
                String[] segList = strCandidate.split(":::");
                if(segList.length == 1){
                    strErrMsg = segList[0];
                }else if(segList.length >= 2){
                    strErrMsg = segList[0];
                }
            }
        }

        msgObj.setPopupTipMsgBoxV001("Failed learning", strErrMsg, selfFrag);

        mtvTargetTitle.setText("Url mastering failed");
        mtvMainRatio.setText("100");
        mtvStatus.setText(strErrMsg);
        // The bar is filled to 100 on failure as well, so the run reads as finished, not stalled.
        mpgSub01.setProgress(100);
    }


    private void setCbUpdateStateV02(CAppBAPacketResp objPacketResp){
        CAppBAStatusNotificationV01 objStatus = objPacketResp.lsDataF;
        setUpdateProgressV01(objStatus.getProgresst(), objStatus.getProgressb(), objStatus.getStatusDesp());
    }

    private void setCbUpdateStateV01(CAppBAPacketResp objPacketResp){
        CAppBAStatusNotification objStatus = objPacketResp.lsData3;
        int intProgressT = objStatus.getProgress();
        int intProgressB = 100;
        setUpdateProgressV01(intProgressT, intProgressB, objStatus.getStatusDesp());
    }

    // New method without file sending.
    private void setSendObjUrlsV01(){
        try {
            if (!getIfConditionMetToProceedUrlLearningV01()) {
                getFragmentManager().popBackStack(); // Roll back to the parent fragment.
                return;
            }
            // The indicator type must not be "msgupdate", or setUpdateLearningUrlStatus rejects
            // every progress update.
            mStatusInd.setObjname(mStoreNodePath);
            mStatusInd.setType("learning");
            // Progress starts at 0/0 "started" and moves to 1/1 "connecting" only after the
            // request has been queued.
            setUpdateProgressV01(0, 0, "started");
            setTargetTitleV01("Analysing urls ...");
            if (mGson == null) {
                mGson = ((MainActivity) getActivity()).getGson();
            }
            // Create search request instance.
            mlsNodes = setBuildStoreNodesV01();
            CAppBAAtlReqV01 objAtlReq = new CAppBAAtlReqV01(mlsUrls, mlsNodes, "urls");
            setLaunchUrlLearningReqV01(mGson.toJson(objAtlReq));
            setUpdateProgressV01(1, 1,"connecting");
        }catch(Exception err){
            err.printStackTrace();
        }
    }

    // Method to build store nodes.
    private ArrayList<String> setBuildStoreNodesV01(){
        // The path is split on single spaces, and empty pieces from doubled spaces are removed.
        // "news  tech" becomes [news, tech].
        String[] ls = mStoreNodePath.split(" ");
        ArrayList<String> lsNodes = new ArrayList<>(Arrays.asList(ls));
        // Remove the empty string from the items.
        CPfDataListV01.setRemoveEmptyElemFromArraylistV01(lsNodes);
        return lsNodes;
    }

    // Method to check if the conditions are met to proceed the url learning.
    private boolean getIfConditionMetToProceedUrlLearningV01(){
        // Check if there is any valid url. Otherwise, you need to remind user
        // the valid url need to be input first.
        if(mlsUrls.size() == 0){
            msgObj.setPopupTipMsgBoxV001("Invalid url", "No valid url found", selfFrag);
            setProgresStatus("No valid url found");
            return false;
        }

        // Update the network connection condition.
        getWebsocketInst();
        CAppUiStateController.setUpdateWsLinkState(getContext(), mBaSearchWebsocket, mivConnectionIcon);

        if(mBaSearchWebsocket == null || !mBaSearchWebsocket.getIfConnected()){
            msgObj.setPopupTipMsgBoxV001("Network Error", "Not connect with main server", selfFrag);
            setProgresStatus("Not connect with main server");
            return false;
        }

        // if mStoreNodePath is provided, check it. Otherwise, you need to remind user the
        // store node must be provide.
        if(mStoreNodePath.length() == 0 && !ifAllowEmtypStoreNode){
            msgObj.setPopupTipMsgBoxV001("Invalid store nodes",
                    "Invalid store nodes for your urls!", selfFrag);
            setProgresStatus("Invalid store nodes for your urls!");
            return false;
        }

        // Parse the stored node.
        String[] ls = mStoreNodePath.split(" ");
        ArrayList<String> lsNodes = new ArrayList<>(Arrays.asList(ls));
        // Remove the empty string from the items.
        CPfDataListV01.setRemoveEmptyElemFromArraylistV01(lsNodes);
        // At least two nodes are required, so a single node such as "news" is refused. The allow
        // flag also waives this, and an empty path then yields an empty node list that skips the
        // loop below.
        if(lsNodes.size() <= 1 && !ifAllowEmtypStoreNode){
            msgObj.setPopupTipMsgBoxV001("Invalid store nodes",
                    "Invalid store nodes for your urls: less than 1 node!", selfFrag);
            setProgresStatus("Invalid store nodes for your urls: less than 1 node!");
            return false;
        }
        // Check if each node match the format requirement.
        for (String atNode : lsNodes) {
            // Limited by lenght: at least 2 characters and only characters and numbers are allowed.
            if (atNode.length() <= 1) {
                msgObj.setPopupTipMsgBoxV001("Invalid store node",
                        "Each store node must contain at least 2 characters or numbers!", selfFrag);
                setProgresStatus("Each store node must contain at least 2 characters or numbers!");
                return false;
            }
            if (CPfBaseString.ifContainOnlyCharNumberV01(atNode) == false) {
                msgObj.setPopupTipMsgBoxV001("Invalid store node",
                        "Each store node must contain only characters or numbers!", selfFrag);
                setProgresStatus("Each store node must contain only characters or numbers!");
                return false;
            }
        }

        if (mlsUrls.size() == 0) {
            msgObj.setPopupTipMsgBoxV001("Invalid url",
                    "No url found!", selfFrag);
            setProgresStatus("No url found!");
            return false;
        }
        return true;
    }

    // Method to launch the message request.
    private void setLaunchUrlLearningReqV01(String strRequest) {
        try {
            // The action is recorded before queuing so it matches the final reply type the handler
            // expects. onStop clears it.
            mCurSearchAction = "atltargetva0";

            // mHdlUpdateAcc is handed to the request so that intermediate and final replies arrive
            // through handleMessage.
            CAppBAWsMsgRequestClassV01 objMsgClass = new CAppBAWsMsgRequestClassV01(strRequest, mCurSearchAction, mHdlUpdateAcc, this, (MainActivity) getActivity());
            // The request is already built JSON, so the builder callback is not used.
            // setComposeSearchRequst returns null for this reason.
            objMsgClass.setIfUseCallbackToBuildReqPacket(false);
            objMsgClass.setTaskType(mCurSearchAction);

            // Add send message request object into the single local send queue.
            CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(objMsgClass);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    // Method to deregister the request status.
    private void setUnregisterProgressNotificationV01(){
        ((MainActivity) getActivity()).getBaBackendManager().setMsgStatusHdl(null);
    }

    // Method to register the request status.
    private void setRegisterProgressNotificationV01(){
        mIfOnProcessing = true;
        ((MainActivity) getActivity()).getBaBackendManager().setMsgStatusHdl(mHdlUpdateAcc);
    }

    // Method to update the UI: on progress updated.
    private void setUpdateProgressV01(int intProgressT, int intProgresB, String strStatus){
        setProgressV01(intProgressT, intProgresB);
        setUpdateLearnProgress(mStatusInd, strStatus);
    }

    // Method to update the learn progress.
    private void setUpdateLearnProgress(CAppBAStatusNotificationV01 statusInd, String strTips){
        statusInd.setStatusDesp(strTips);
        setUpdateLearningUrlStatus(statusInd);
    }

    private void setProgressPercentageB(int intValue){
        setVisualizeProgressbarV01();
        mpgSub01.setProgress(intValue);
    }

    private void setVisualizeProgressbarV01(){
        mpgSub01.setVisibility(View.VISIBLE);
    }

    private void setInVisualizeProgressbarV01(){
        mpgSub01.setVisibility(View.INVISIBLE);
    }

    private void setProgressV01(int intProgressT, int intProgressB){
        mStatusInd.setProgresst(intProgressT);
        // The main ratio shows a percent sign here, e.g. "40%", while the parsed progress and
        // final results write bare numbers.
        mtvMainRatio.setText(new Integer(intProgressT).toString() + "%");
        // Handle the sub-progress bar.
        mStatusInd.setProgressb(intProgressB);
    }

    private void setProgresStatus(String strText){
        // An empty text hides the status view entirely, which setNetworkStateChange uses to clear
        // the alert.
        if(strText.length() == 0) {
            mtvStatus.setVisibility(View.INVISIBLE);
        }else{
            mtvStatus.setVisibility(View.VISIBLE);
        }
        mtvStatus.setText(strText);
    }

    private void setSetupUiComponentsV01(){
        mtvTargetTitle = (TextView) mView.findViewById(R.id.id_atlurl03_tvTarget01);

        mtvMainRatio = (TextView) mView.findViewById(R.id.id_atlurl03_tvProgressRatioMainV01);
        mtvTipProgress = (TextView) mView.findViewById(R.id.id_atlurl03_tvTipProgressV01);
        setSetupStatusViewV01();

        mpgSub01 = (ProgressBar) mView.findViewById(R.id.id_atlurl03_Progressbar_sub01);
        mivConnectionIcon = mView.findViewById(R.id.id_atlurl03_netstatev01);

        setSetupResultDispV01();
        setSetupNavigatorV01();
    }

    private void setSetupResultDispV01(){
        mtvTipExploreDataNode = mView.findViewById(R.id.id_atlurl03_ivExploreNodetip);
        mtvTipExploreDataNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing unless the success widgets have been shown.
                if (mtvTipExploreDataNode.getVisibility() != View.VISIBLE) {
                    return;
                }
                setExploreStoreNodeV01();
            }
        });
        // These result widgets stay hidden until setVisualizeSuccessWidgetsV01 runs after a
        // successful result.
        mtvTipExploreDataNode.setVisibility(View.INVISIBLE);

        mivTipExploreDataNode = mView.findViewById(R.id.id_atlurl03_ivExploreNode);
        mivTipExploreDataNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisualizeDataV02();
            }
        });
        mivTipExploreDataNode.setVisibility(View.INVISIBLE);

        mtvDataStoreNode = mView.findViewById(R.id.id_atlurl03_tvStoreParentClass);
        mtvDataStoreNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mtvDataStoreNode.getVisibility() != View.VISIBLE) {
                    return;
                }
                setExploreStoreNodeV01();
            }
        });
        mtvDataStoreNode.setVisibility(View.INVISIBLE);
    }

    private void setVisualizeDataV02(){
        if (mivTipExploreDataNode.getVisibility() != View.VISIBLE) {
            return;
        }
        setExploreStoreNodeV01();
    }

    private void setVisualizeDataV01(){
        // The parental node.
        if(mlsNodes == null){
            msgObj.setPopupTipMsgBoxV001("Invalid node",
                    "Data error in locating the store node!", selfFrag);
            return;
        }

        // Turn into the content visualizer.
        setSwitchToTargetNodeVisualizerV01();
    }

    // Method for visualizising the information for success based information.
    private void setVisualizeSuccessWidgetsV01(){
        mtvTipExploreDataNode.setVisibility(View.VISIBLE);
        mivTipExploreDataNode.setVisibility(View.VISIBLE);
        mtvDataStoreNode.setVisibility(View.VISIBLE);
    }

    private void setExploreStoreNodeV01(){
        // Navigation uses the displayed class node text set from the learning result, trimmed of
        // surrounding spaces.
        CApBADataSpaceExploreV01.setSwitchToNodeV01(mtvDataStoreNode.getText().toString().trim());
    }

    private void setSetupStatusViewV01(){
        mtvStatus = (TextView)  mView.findViewById(R.id.id_atlurl03_tvTip);

        mtvStatus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { // before replace text
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { // on replace text
            }

            @Override
            public void afterTextChanged(Editable s) { // after replace text
                // Post the update action to UI thread, otherwise the lineCount is always returned as 0
                mtvStatus.post(new Runnable() {
                    public void run() {
                        final int lineCount = mtvStatus.getLineCount();
                        final int lineHeight = mtvStatus.getLineHeight();
                        final int height = lineCount * lineHeight;
                        mtvStatus.setHeight(height);
                    }
                });
            }
        });
    }

    // Method to visualize the optimal results returned from all sources.
    private void setSwitchToTargetNodeVisualizerV01(){
        CFragDataVisualizationEntryV01 frag = new CFragDataVisualizationEntryV01();
        frag.setIfForwareReqDirectly(true);
        frag.setBaSearchWebsocketV01(((MainActivity)getActivity()).getBaSearchWebsocket());
        // Join the store nodes as the input tag.
        frag.setCurInWithDirectDataVisualizer(String.join(" ", mlsNodes));
        frag.setSearchSpaceV01("Private"); // Searching is locked in the private space.
        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(), frag, null);
    }

    private void setTargetTitleV01(String strText){
        mtvTargetTitle.setText(strText);
        mtvTargetTitle.setVisibility(View.VISIBLE);
    }

    private void setSetupNavigatorV01(){
        mbtHome = (Button) mView.findViewById(R.id.id_atlurl03_learningcenter);
        mbtHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Change the frag tag.
                ((MainActivity) getActivity()).setNavBottomSelectedItem(R.id.id_Myinterest);
                ((MainActivity) getActivity()).setCurFragmentToLearnerv01();
            }
        });
        mbtAnother = (Button) mView.findViewById(R.id.id_atlurl03_anotheragain);
        mbtAnother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Change the frag tag.
                ((MainActivity) getActivity()).setNavBottomSelectedItem(R.id.id_Myinterest);
                Fragment frag = new CFragmentAtlUrlStep1V001();
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), frag,
                        ((MainActivity) getActivity()).getCurFrag());
            }
        });

        // Setup the navigator to the search start view.
        mbtStartToUse = (Button) mView.findViewById(R.id.id_atlurl03_startuse);
        mbtStartToUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Change the frag tag.
                ((MainActivity) getActivity()).setNavBottomSelectedItem(R.id.id_searchstart);
                CAppParamFragSwitchSearchstartV01 objParam = new CAppParamFragSwitchSearchstartV01(getContext(), (MainActivity) getActivity(), "atlurl", "Private");
                CAppUiCommonFragmentMngV01.setSwitchToSearchStartViewV02(objParam);
            }
        });
    }

    // Method to update the learning url status on the UI.
    private Boolean setUpdateLearningUrlStatus(CAppBAStatusNotificationV01 objStatus) {
        try {
            // Here we can check if there is error, progress code or finished.
            if (objStatus.getType().equals("msgupdate")) {
                throw new Exception("Not the expected response type", new Throwable(objStatus.getType()));
            }
            // Both progress values must lie within 0..100. Anything outside leaves the UI
            // unchanged and the method returns false.
            if (objStatus.getProgresst() < 0 || objStatus.getProgresst() > 100) {
                throw new Exception("Out of the scope of progress", new Throwable(new Integer(objStatus.getProgresst()).toString()));
            }
            // Update the sub-progress information.
            if (objStatus.getProgressb() < 0 || objStatus.getProgressb() > 100) {
                throw new Exception("Out of the scope of progress", new Throwable(new Integer(objStatus.getProgressb()).toString()));
            }
            setProgresStatus(objStatus.getStatusDesp());
            setProgressPercentageB(objStatus.getProgressb());
        }catch(Exception err) {
            err.printStackTrace();
            return false;
        }
        return true;
    }


    private void getWebsocketInst(){
        mBaSearchWebsocket = ((MainActivity) getActivity()).getBaSearchWebsocket();
        mBaSearchWebsocket.setNetCb(this);
    }

    @Override
    public void setNetworkStateChange(Boolean ifNetworkOK){
        // The network callback may arrive off the main thread, so all view and activity updates
        // are posted to the UI thread.
        Runnable updater = new Runnable(){
            @Override
            public void run() {
                MainActivity objMain = (MainActivity)getActivity();
                if(objMain==null) return;
                CAppUiStateController.setUpdateWsLinkState(getContext(), mBaSearchWebsocket, mivConnectionIcon);
                if(mBaSearchWebsocket == null || !mBaSearchWebsocket.getIfConnected()){
                    setVisualizeConnectionAlert(); // Make progress tip visible.
                    // Post the message.
                    setProgresStatus("Not in connection with main server");
                    // Relogin only happens when allowed and the REST state is "logged". The
                    // counters are increased and the state set to logout before switching to
                    // login.
                    if(objMain.getIfReloginAllowed()){
                        // Block the operation in case that the user does not log in before.
                        if(objMain.getRestLoginState().equals("logged")) {
                            objMain.setAddRestCountRelogin();
                            objMain.setAddWsCountRelogin();
                            objMain.setRestLoginStateToLogout();
                            objMain.setSwitchToLogin010V01();
                        }
                    }
                }else{
                    setInvisualizeConnectionAlert(); // Make progress tip invisible.
                    // Reset the restart flag.
                    setProgresStatus("");
                    // On reconnection the relogin counters are reset and the REST state is marked
                    // as logged in again.
                    objMain.setNrOfRestReloginToInitial();
                    objMain.setNrOfWsReloginToInitial();
                    objMain.setRestLoginStateToRestLogined();
                }
            }
        };
        if(getActivity()==null) return;
        getActivity().runOnUiThread(updater);
    }

    // Method for visualizing the UI indicator: the connection is NOK.
    private void setVisualizeConnectionAlert(){
        // Show connection error.
        mivConnectionIcon.setVisibility(View.VISIBLE);
        mivConnectionIcon.setColorFilter(this.getResources().getColor(R.color.Red));
    }

    // Method for Invisualizing the UI indicator: the connection is OK.
    private void setInvisualizeConnectionAlert(){
        // GONE also frees the icon's layout space, unlike INVISIBLE.
        mivConnectionIcon.setVisibility(View.GONE);
    }

    private void setSendLearnRequestInByteStream(byte[] btData){
    }

    @Override
    public CAppBASearchRequest setComposeSearchRequst(String strInput) {
        return null;
    }

}
