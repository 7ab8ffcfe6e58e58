/*
 * Runs one note-learning request over the app's websocket and shows its progress and outcome. On
 * first creation, onCreateView inflates the layout, gets the activity's Gson, message box,
 * websocket and user profile, and binds the widgets and a Handler. It then splits the store node
 * path into tokens and sends the first note as either a "newmsg" or an "atlnewmsgv02" request,
 * depending on whether two or more valid tokens remain. Replies reach the Handler as JSON.
 * "msgupdatev11" replies update the status text and progress, and "atldcMsgMng" replies end the
 * run with a success or failure popup. mStatusInd holds the progress values between the setters
 * and the view update, and the notes and store path set through the setters are read only when the
 * view is first built.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.Context.CAppContextVerificationCode;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Dataspace.CApBADataSpaceExploreV01;
import com.cytetra.paramind.App.Learner.CAppBAAtlDcReq;
import com.cytetra.paramind.App.Learner.CAppBALearnerAtlRespIssueV001;
import com.cytetra.paramind.App.Learner.CAppBaAtlNewMsgCoreRespV01;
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

/**
 * Also receives websocket network-state callbacks. The search-builder method always returns null,
 * because this screen builds no search requests.
 */
public class CFragmentAtlTopicStartV001 extends Fragment implements IPfNetWorkStateChange, IAppRequestSearchBuilder {
    /**
     * Cached inflated view. Once it is set, onCreateView returns it without rebuilding widgets or
     * sending the request again.
     */
    private View mView = null;
    private Button mbtStartuse = null;
    private Button mbtHome = null;
    private Button mbtAnother = null;
    TextView mtvTargetTitle = null;
    TextView mtvStatus = null;
    TextView mtvSubRatio = null;
    TextView mtvMainRatio = null;
    TextView mtvTipProgress = null;
    TextView mtvTipExploreDataNode = null;
    ImageView mivTipExploreDataNode = null;
    TextView mtvDataStoreNode = null;;
    ProgressBar mpgSub01 = null;
    ImageView mivConnectionIcon = null;

    /**
     * Message helper taken from the activity. Every popup here goes through it, with selfobj as
     * the owner.
     */
    CPfUiAndroidMsg nmsgob = null;
    Fragment selfobj = this;

    MainActivity mInst = null;

    CAppUserProfile mUserProfile = null;

    CAppBANetWebsocket mBaSearchWebsocket = null;
    Handler mHdlUpdateAcc = null;
    /**
     * Progress state shared by setProgressV01, which writes both values, and
     * setUpdateLearningUrlStatus, which checks them and draws the status and bar.
     */
    CAppBAStatusNotificationV01 mStatusInd = new CAppBAStatusNotificationV01();
    Gson mGson = null;
    /**
     * Request type of the last sent request. onStop clears it.
     */
    String mCurSearchAction = "";
    /**
     * Set to true only by setRegisterProgressNotificationV01.
     */
    boolean mIfOnProcessing = false;
    /**
     * Space-separated store node tokens. An empty string skips all node validation in
     * getIfConditionMetToProceedUrlLearningV01.
     */
    String mStoreNodePath = "";
    /**
     * Trimmed first note, which is the only note actually sent.
     */
    String mLastAtlTarget = "";
    String  mObjType = "note";
    ArrayList<String> mlsNotes = null;
    ArrayList<String> mlsStoreNodes = null;
    /**
     * Kept from the last successful URL-style result.
     */
    CAppBaAtlResultsV001 mLearningResults = null;
    byte mbt[] = null;

    public CFragmentAtlTopicStartV001() {
    }

    @Override

    public void onStop() {
        // Clearing the action and detaching the handler from the backend manager stops status
        // messages from reaching a stopped screen.
        mCurSearchAction = "";
        setUnregisterProgressNotificationV01();
        super.onStop();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    public String getStoreNodePath() {
        return mStoreNodePath;
    }

    public void setStoreNodePath(String mStoreNodePath) {
        this.mStoreNodePath = mStoreNodePath;
    }

    public ArrayList<String> getNotes() {
        return mlsNotes;
    }

    public void setNotes(ArrayList<String> mlsNotes) {
        this.mlsNotes = mlsNotes;
    }

    public String getObjType() {
        return mObjType;
    }

    public void setObjType(String mObjType) {
        this.mObjType = mObjType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the connection manager call returns true, no view is created at all.
        if(CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext())) return null;
        ((MainActivity)getContext()).setIfLoadingDataOutline(true);
        ((MainActivity)getContext()).setClearSpecificCacheTypeV01("GetUserDataDomainRootV1");
        // A fragment instance that already built its view reuses it, so returning to it does not
        // resend the note.
        if(mView!=null) return  mView;
        // Clearing mView after a failed setup lets a later onCreateView try again instead of
        // returning a half-built view.
        if(!setInitEnvOfAltTopicStartV01(inflater, container)) { mView = null; return null; }

        // Widgets must exist before the sends below, because the send methods write the progress
        // text and bar straight away.
        setSetupUiComponentsV01();
        setBuildMsgRspHandlerV01();

        // Tokens are split on single spaces with empties removed, for example "ab  cd" gives
        // ["ab","cd"].
        if(mStoreNodePath!=null) mlsStoreNodes = setBuildStoreNodesV01();
        // After the precheck the list is either empty or holds two or more valid tokens. For
        // example "ab cd" keeps two tokens and sends "newmsg", while "ab" or "ab c" empties the
        // list and sends "atlnewmsgv02".
        setPrecheckWithStoreNodesV01();
        if(mlsStoreNodes!=null && mlsStoreNodes.size()>1){
            setSendObjNoteV02();;
        }
        else {
            setSendObjNoteV01();
        }

        return mView;
    }

    // Keeps the store nodes only if there are several and all of them are valid
    private void setPrecheckWithStoreNodesV01(){
       // A null list means there is no store path, so there is nothing to check.
       if(mlsStoreNodes==null) return;
       for(String lStoreNode : mlsStoreNodes){
           try{
               // A single bad token empties the whole list rather than being dropped: a token
               // fails if it is one character or shorter, or fails the character/number check. A
               // null token throws and is treated the same way.
               if( !(lStoreNode.length()>1 && CPfBaseString.ifContainOnlyCharNumberV01(lStoreNode))){
                   mlsStoreNodes.clear();
                   break;
               }
           }
           catch (Exception e){
               mlsStoreNodes.clear();
               break;
           }
       };
       if(mlsStoreNodes.size()>1) return;
       mlsStoreNodes.clear();
    }

    /**
     * Returns false on any failure so onCreateView can give up. A lost login switches view, a
     * missing profile goes to the login screen, and exceptions are printed and swallowed.
     */
    private boolean setInitEnvOfAltTopicStartV01(LayoutInflater inflater, ViewGroup container){
        try{
            mView = inflater.inflate(R.layout.fragment_atl_topic_step3, container, false);
            mInst = (MainActivity)(getActivity());
            nmsgob = mInst.getMsgObj();
            mGson = mInst.getGson();
            // Fetched before the relogin check because that check is given the websocket.
            getWebsocketInst();
            String lLoginState = mInst.getRestLoginState();
            if(CAppContextVerificationCode.setSwitchToViewIfLostInRelogin(getContext(), mInst, lLoginState, mBaSearchWebsocket)) return  false;
            mUserProfile = ((MainActivity)(getActivity())).getUserProfile();
            if(mUserProfile==null){
                ((MainActivity)(getActivity())).setSwitchToLogin010V01();
                return false;
            }

        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return  true;
    }

    private void setBuildMsgRspHandlerV01(){
        // Created only once. The no-argument Handler binds to the looper of the creating thread,
        // which is the one running onCreateView. The payload under bundle key "key" is turned to a
        // string and parsed as a CAppBAPacketResp, then routed by mType. Any type other than the
        // two cases is ignored.
        if(mHdlUpdateAcc==null)  mHdlUpdateAcc = new Handler() {
            @Override
            public void handleMessage(Message inputMessage) {
                Type bpart = new TypeToken<CAppBAPacketResp>() {}.getType();
                CAppBAPacketResp msgresp  = (CAppBAPacketResp)mGson.fromJson(  inputMessage.getData().getSerializable("key").toString(), bpart);
                switch(msgresp.mType){
                    case "msgupdatev11":
                        setHandleIntermediateFeedbackV01(msgresp);
                        break;
                    case "atldcMsgMng":
                        setHandlAltResponseV01(msgresp);
                        break;
                 }
            }
        };
    }

    /**
     * Progress replies carry their JSON text in lsDataH's result. Any error is printed and the
     * screen stays as it was.
     */
    private void setHandleIntermediateFeedbackV01( CAppBAPacketResp msgs){
        try{
            setHandleStandardUpdateV01(msgs.lsDataH.getResult());
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Expects an object with "type" and an array "r", such as
     * {"type":"progress","r":["Parsing:::40"]}. Only "progress" changes the UI. Other types still
     * return true, while a missing "r" or bad JSON returns false.
     */
    private boolean setHandleStandardUpdateV01(String input){
        try {
            JSONObject mJson = new JSONObject((String)input);
            if(!mJson.has("type")) return false;
            String ltype = mJson.get("type").toString();
            JSONArray ldata = mJson.getJSONArray("r");

            switch (ltype){
                case "progress":{
                    setHandleProgressUpdateV01(ldata);
                    break;
                }
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The first array entry has the form "text:::ratio". For example, "Parsing:::40" shows
     * "Parsing", writes "40" (with no percent sign, unlike setProgressV01) and moves the bar to
     * 40. "Parsing:::" splits to one part, so only the text is shown. A non-integer ratio throws
     * after the text is already set.
     */
    private void setHandleProgressUpdateV01(JSONArray ldata) throws JSONException {
        mtvStatus.setVisibility(View.VISIBLE);
        String lTxt = ldata.getString(0);
        if(lTxt.contains(":::")){
            try {
                String lArrtxt[] = lTxt.split(":::");
                if (lArrtxt.length == 0) return;
                else if (lArrtxt.length == 1) {
                    mtvStatus.setText(lArrtxt[0]);
                } else if (lArrtxt.length >= 2) {
                    mtvStatus.setText(lArrtxt[0]);
                    Integer lratio = new Integer(lArrtxt[1].trim());
                    mtvMainRatio.setText(lratio.toString());
                    mpgSub01.setProgress((int)lratio);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else{
            mtvStatus.setText(lTxt);
        }
    }

    /**
     * Final reply. The bar is hidden first, so both the success and the failure paths end without
     * it.
     */
    private void setHandlAltResponseV01(CAppBAPacketResp msgs){
        try {
            setInVisualizeProgressbarV01();
            if(msgs.lsDataM==null) setHandleExceptionInFinalRespV01(msgs);
            else setHandleNormalAtlTopicResultsV01(msgs);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Success needs a first candidate with a nonzero token count. A missing or empty candidate
     * list, or zero tokens, throws into the shared failure path.
     */
    private void setHandleNormalAtlTopicResultsV01(CAppBAPacketResp pack){
        try {
            ArrayList<CAppBaAtlNewMsgCoreRespV01> mls = pack.lsDataM.getLsCandidate();
            if (mls==null || mls.size() == 0) throw new Exception("No data found");
            CAppBaAtlNewMsgCoreRespV01 mCoreRsp = mls.get(0);
            if (mCoreRsp == null || mCoreRsp.getNrOfToken() == 0) throw new Exception("No data found");
            String msg = "Congratulations!\n\n";
            msg += "Your note has been successfully parsed to node '" + String.join(" ", mCoreRsp.getNode()) + "' in your data space. \n\n";
            msg += (mCoreRsp.getNrOfToken()) + " tokens have been analysed and ready to serve. \n\n";
            msg+="The cost is: " +mCoreRsp.getCost()+" coins";
            nmsgob.setPopupTipMsgBoxV001("Success" ,  msg,  selfobj);
            mtvStatus.setText(msg);
            mtvMainRatio.setText("100");
            mtvTargetTitle.setText("Misson complete!");
            // This text is what the explore listeners later pass on as the node to open.
            mtvDataStoreNode.setText(String.join(" ", mCoreRsp.getNode()));
            // Until this point the three explore widgets are invisible, and their listeners ignore
            // clicks.
            setVisualizeSuccessWidgetsV01();
        }
        catch(Exception e){
            setHandleExceptionInFinalRespV01(pack);
        }
    }

    private void setVisualizeSuccessWidgetsV01(){
        mtvTipExploreDataNode.setVisibility(View.VISIBLE);
        mivTipExploreDataNode.setVisibility(View.VISIBLE);
        mtvDataStoreNode.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the result-list form of the final reply (lsDataL). If that list is missing, the
     * failure path runs.
     */
    private void setCbAtlSV10Resp(CAppBAPacketResp msgs){
        setInVisualizeProgressbarV01();
        if(msgs.lsDataL==null) setHandleExceptionInFinalRespV01(msgs);
        else setBuildStandardDataUiOnFinalRspV02(msgs);

    }

    /**
     * Any error, including a gold value that does not parse in setUpdateBackendV01, falls back to
     * the failure popup.
     */
    private void setBuildStandardDataUiOnFinalRspV02(CAppBAPacketResp msgs){
        try{
            ArrayList<CAppBaAtlResultsV001> mls = msgs.lsDataL.getCandidate();

            if(mls==null || mls.size()==0 ) throw new Exception("No data found");
            CAppBaAtlResultsV001 lrst =  setUpdateBackendV01(mls);

            setUpdateUiOnSuccessfulLearningV01(lrst);
        }
        catch (Exception e){
            setHandleExceptionInFinalRespV01(msgs);
        }
    }

    /**
     * Only the first result counts. Its gold string, for example "12.5", becomes the profile's
     * coin balance 12.5.
     */
    private CAppBaAtlResultsV001 setUpdateBackendV01(ArrayList<CAppBaAtlResultsV001> lls){
        CAppBaAtlResultsV001 lrs = lls.get(0);
        mInst.getUserProfile().setCoin(Double.parseDouble(lrs.getGold()));
        return  lrs;
    }

    /**
     * String.join with a single string just returns mStoreNodePath unchanged. Only this path shows
     * the start-use button.
     */
    private void setUpdateUiOnSuccessfulLearningV01(CAppBaAtlResultsV001  lResults){
        String msg = "Congratulations!\n\n";
        msg += lResults.getNrOfSuccessTarget()+"/"+lResults.getNrOfTarget()+" url have been successfully parsed to "+ String.join(" ", mStoreNodePath)+" in your data space. \n\n";
        msg += lResults.getNrOfMsg() +" new sections and "+ lResults.getNrOfToken() +" tokens have been analysed and ready to serve. \n\n";
        msg+="The cost is: " +lResults.getCost()+" coins and your current coins are: "+lResults.getGold()+"\n\n";

        nmsgob.setPopupTipMsgBoxV001("Success" ,  msg,  selfobj);

        mLearningResults = lResults;

        mtvStatus.setText(msg);
        mbtStartuse.setVisibility(View.VISIBLE);
        mtvMainRatio.setText(new Integer(100).toString());
        mtvTargetTitle.setText("Misson complete!");

    }

    /**
     * Uses the first exception candidate as the message when one exists, otherwise the default
     * text. The ratio is set to "100" so the run still reads as finished.
     */
    private void setHandleExceptionInFinalRespV01(CAppBAPacketResp msgs){
        String msg = "Failed to master note";
        CAppBALearnerAtlRespIssueV001 lExption = msgs.lsDataExceptionV01;
        if(lExption!=null && lExption.getLsCandidate()!=null && lExption.getLsCandidate().size()>0) msg = lExption.getLsCandidate().get(0);

        nmsgob.setPopupTipMsgBoxV001("Failed learning", msg,  selfobj);
        mtvTargetTitle.setText("Misson failed!");
        mtvMainRatio.setText( "100");
        mtvStatus.setText(msg);
    }

    /**
     * Adapts the lsDataF status form to setUpdateProgressV01, passing its top and bar progress.
     */
    private void setCbUpdateStateV02( CAppBAPacketResp msgs){
        CAppBAStatusNotificationV01 lfNoti = msgs.lsDataF;
        setUpdateProgressV01(lfNoti.getProgresst(), lfNoti.getProgressb(), lfNoti.getStatusDesp());
    }

    /**
     * Adapts the lsData3 status form. The bar value is fixed at 100.
     */
    private void setCbUpdateStateV01( CAppBAPacketResp msgs){
        CAppBAStatusNotification lsign =  msgs.lsData3;
        setUpdateProgressV01(lsign.getProgress(), (int)100, lsign.getStatusDesp());
    }

    /**
     * Sends the first note with request "newmsg" and the store path. A failed precondition pops
     * this screen off the back stack, while a blank first note only shows a popup. Two progress
     * steps follow. For example, (1, 100, "connecting") shows "1%", status "connecting" and a full
     * bar.
     */
    private void setSendObjNoteV02(){
        try {
            if(!getIfConditionMetToProceedUrlLearningV01()) {
                getFragmentManager().popBackStack();
                return;
            }
            if(mlsNotes==null || mlsNotes.size()==0 || mlsNotes.get(0).trim().length()==0) {
                nmsgob.setPopupTipMsgBoxV001("No data", "No data found to learn from!",  selfobj);
                return;
            }

            if(true){
                mLastAtlTarget = mlsNotes.get(0).trim();
                CAppBAAtlDcReq alquery = new CAppBAAtlDcReq("newmsg", mStoreNodePath, "", mLastAtlTarget);
                setSendAtlQueryV01(alquery);
                mStatusInd.setObjname(mStoreNodePath);
                mStatusInd.setType("learning");
                setUpdateProgressV01(0, 0, "started");
                setTargetTitleV01("Analysing notes ...");
                setUpdateProgressV01(1, 100, "connecting");
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same flow as setSendObjNoteV02, but used when fewer than two valid store tokens remain, and
     * it sends request "atlnewmsgv02".
     */
    private void setSendObjNoteV01(){
        try {
            if(!getIfConditionMetToProceedUrlLearningV01()) {
                getFragmentManager().popBackStack();
                return;
            }
            if(mlsNotes==null || mlsNotes.size()==0 || mlsNotes.get(0).trim().length()==0) {
                nmsgob.setPopupTipMsgBoxV001("No data", "No data found to learn from!",  selfobj);
                return;
            }

            if(true){
                mLastAtlTarget = mlsNotes.get(0).trim();
                CAppBAAtlDcReq alquery = new CAppBAAtlDcReq("atlnewmsgv02", mStoreNodePath, "", mLastAtlTarget);
                setSendAtlQueryV01(alquery);
                mStatusInd.setObjname(mStoreNodePath);
                mStatusInd.setType("learning");
                setUpdateProgressV01(0, 0, "started");
                setTargetTitleV01("Analysing notes ...");
                setUpdateProgressV01(1, 100, "connecting");
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setSendAtlQueryV01(CAppBAAtlDcReq atlquery){
        // Gson is fetched again here in case setup did not set it.
        if(this.mGson==null )  mGson = ((MainActivity)(getActivity())).getGson();
        String query = mGson.toJson(atlquery);
        if(!this.setInitiateAtlRequestV01(query, true))  nmsgob.setPopupTipMsgBoxV001("Sending failed", "Failed to start autonomous learning request!",  selfobj);
    }

    private void setSendLearnRequestInByteStream(byte b[]){
    }

    /**
     * Channel "atldcMsgMng" matches the Handler case that ends the run, and replies go to
     * mHdlUpdateAcc. Returns true even when no request object comes back, and false only if
     * building or sending throws.
     */
    private boolean setInitiateAtlRequestV01(final  String msg, boolean block){
        try {
            CAppBAWsMsgRequestClassV01 wsreq = new CAppBAWsMsgRequestClassV01(msg, "atldcMsgMng", mHdlUpdateAcc, this, ((MainActivity) getActivity()), "Private", false, block);
            CAppBAWsMsgReq rsp =  CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(wsreq);
            if(rsp!=null) mCurSearchAction = rsp.getRequestType();
            return  true;
        }
        catch ( Exception e){
            Log.d("Error", e.toString());
            return  false;
        }
    }

    @Override
    public CAppBASearchRequest setComposeSearchRequst(String curTxt){
        return  null;
    }

    private ArrayList<String> setBuildStoreNodesV01(){
        ArrayList<String> lln =  new ArrayList<String>(Arrays.asList(mStoreNodePath.split(" ")));
        CPfDataListV01.setRemoveEmptyElemFromArraylistV01(lln);
        return  lln;
    }

    /**
     * Checks, in order: at least one note, a connected websocket (the icon is refreshed first),
     * and then, only when a store path is set, two or more tokens each at least two characters
     * long and made only of characters or numbers. For example, "ab c" fails because of "c". Every
     * failure shows a popup and the same status text.
     */
    private boolean getIfConditionMetToProceedUrlLearningV01(){
        if(mlsNotes.size()==0) {
            nmsgob.setPopupTipMsgBoxV001("Invalid note", "No valid notes found",  selfobj);
            setProgresStatus("No valid notes found");
            return false;
        }

        // Gets the websocket again and re-registers this fragment as its callback before checking
        // the connection.
        getWebsocketInst();
        CAppUiStateController.setUpdateWsLinkState(getContext(),mBaSearchWebsocket, mivConnectionIcon);
        if(mBaSearchWebsocket == null || !mBaSearchWebsocket.getIfConnected())  {
            nmsgob.setPopupTipMsgBoxV001("Network Error", "Not connect with main server",  selfobj);
            setProgresStatus("Not connect with main server");
            return  false;
        }

        if(mStoreNodePath.length()==0) return true;

        ArrayList<String> lln =  new ArrayList<String>(Arrays.asList(mStoreNodePath.split(" ")));
        CPfDataListV01.setRemoveEmptyElemFromArraylistV01(lln);
        if(lln.size()<=1) {
            nmsgob.setPopupTipMsgBoxV001("Invalid store nodes", "Invalid store nodes for your notes: less than 1 node!",  selfobj);
            setProgresStatus("Invalid store nodes for your notes: less than 1 node!");
            return  false;
        }

        for(String input : lln){
            if(input.length()<=1) {
                nmsgob.setPopupTipMsgBoxV001("Invalid store node", "Each store node must contain at least 2 characters or numbers!",  selfobj);
                setProgresStatus("Each store node must contain at least 2 characters or numbers!");
                return  false;
            }
            else if(!CPfBaseString.ifContainOnlyCharNumberV01(input)) {
                nmsgob.setPopupTipMsgBoxV001("Invalid store node", "Each store node must contain only characters or numbers!",  selfobj);
                setProgresStatus("Each store node must contain only characters or numbers!");
                return  false;
            }
        }

        if(mlsNotes.size()==0) {
            nmsgob.setPopupTipMsgBoxV001("Invalid note", "No note found!",  selfobj);
            setProgresStatus("No note found!");
            return false;
        }

        return true;
    }

    /**
     * With the handler removed from the backend manager, this screen no longer gets status
     * messages.
     */
    private  void setUnregisterProgressNotificationV01(){
        ((MainActivity)(getActivity())).getBaBackendManager().setMsgStatusHdl(null);
    }
    /**
     * Marks the screen as processing and gives the backend manager this screen's handler for
     * status messages.
     */
    private  void setRegisterProgressNotificationV01(){
        mIfOnProcessing = true;
        ((MainActivity)(getActivity())).getBaBackendManager().setMsgStatusHdl(mHdlUpdateAcc);
    }


    /**
     * Stores both values in mStatusInd first, so that the check in setUpdateLearningUrlStatus sees
     * them.
     */
    private void setUpdateProgressV01(int apt, int apt2, String sign){
        setProgressV01( apt, apt2);
        setUpdateLearnProgress(mStatusInd, sign);
    }

    private void setUpdateLearnProgress(CAppBAStatusNotificationV01 mStatusInd,  String lblstatus){
        mStatusInd.setStatusDesp(lblstatus);
        setUpdateLearningUrlStatus(mStatusInd);
    }

    private void setProgressPercentageB(int ratio){
        setVisualizeProgressbarV01();
        mpgSub01.setProgress(ratio);
    }

    private void setVisualizeProgressbarV01(){
        mpgSub01.setVisibility(View.VISIBLE);
    }

    private void setInVisualizeProgressbarV01(){
        mpgSub01.setVisibility(View.INVISIBLE);
    }

    /**
     * value1 is shown as percent text, for example 1 gives "1%". value2 is only stored here and
     * later drives the bar.
     */
    private void setProgressV01(int value1, int value2){
        mStatusInd.setProgresst(value1);
        String lval1 = new Integer(value1).toString()+"%";
        mtvMainRatio.setText(lval1);
        mStatusInd.setProgressb(value2);
    }

    private void setProgresStatus(String msg){
        // An empty message hides the status view instead of showing a blank line.
        if(msg.length()==0) mtvStatus.setVisibility(View.INVISIBLE);
        else  mtvStatus.setVisibility(View.VISIBLE);
        mtvStatus.setText(msg);
    }

    private void  setSetupUiComponentsV01(){
        mtvTargetTitle = (TextView) mView.findViewById(R.id.id_topic03_tvTarget01);
        mtvMainRatio = (TextView) mView.findViewById(R.id.id_topic03_tvProgressRatioMainV01);
        mtvTipProgress = (TextView) mView.findViewById(R.id.id_topic03_tvTipProgressV01);
        // The status view is bound, and its watcher added, before any code sets its text.
        setSetupStatusViewV01();
        mpgSub01 = (ProgressBar) mView.findViewById(R.id.id_topic03_Progressbar_sub01);
        mivConnectionIcon = (ImageView) mView.findViewById(R.id.id_topic03_netstatev01);
        setSetupNavigatorV01();
        setSetupResultDispV01();
    }

    /**
     * All three widgets open the store node shown in mtvDataStoreNode. They start invisible until
     * a success reveals them.
     */
    private  void setSetupResultDispV01(){
        mtvTipExploreDataNode = (TextView)  mView.findViewById(R.id.id_topic03_ivExploreNodetip);
        mtvTipExploreDataNode.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(mtvTipExploreDataNode.getVisibility()!=View.VISIBLE) return;
                setExploreStoreNodeV01();
            }});
        mtvTipExploreDataNode.setVisibility(View.INVISIBLE );

        mivTipExploreDataNode = (ImageView)  mView.findViewById(R.id.id_topic03_ivExploreNode);
        mivTipExploreDataNode.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(mivTipExploreDataNode.getVisibility()!=View.VISIBLE) return;
                setExploreStoreNodeV01();
            }});
        mivTipExploreDataNode.setVisibility(View.INVISIBLE );

        mtvDataStoreNode = (TextView)   mView.findViewById(R.id.id_topic03_tvStoreParentClass);
        mtvDataStoreNode.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(mtvDataStoreNode.getVisibility()!=View.VISIBLE) return;
                setExploreStoreNodeV01();
            }});
        mtvDataStoreNode.setVisibility(View.INVISIBLE );

    }


    private void setSetupStatusViewV01(){
        mtvStatus = mView.findViewById(R.id.id_topic03_tvTip);

        // Resize the status view to fit its lines whenever its text changes
        mtvStatus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posting defers the measurement until layout, since getLineCount is 0 before the
                // text is laid out. For example, 3 lines at a line height of 40 px gives a height
                // of 120 px.
                mtvStatus.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int lstatusHeight = mtvStatus.getLineCount() * mtvStatus.getLineHeight();
                        mtvStatus.setHeight(lstatusHeight);
                    }
                });
            }
        });

    }


    /**
     * Home returns to the learner screen, another-again opens a new topic fragment, and start-use
     * opens the private search start view. Start-use is shown only after a URL-results success.
     */
    private void setSetupNavigatorV01(){
        mbtHome = (Button) mView.findViewById(R.id.id_topic03_learningcenter);
        mbtHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MainActivity)getActivity()).setCurFragmentToLearnerv01();
                ((MainActivity)getActivity()).setNavBottomSelectedItem(R.id.id_Myinterest);
            }
        });

        mbtAnother = (Button) mView.findViewById(R.id.id_topic03_anotheragain);
        mbtAnother.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MainActivity)getActivity()).setNavBottomSelectedItem(R.id.id_Myinterest);
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), new CFragmentAtlTopicV001(), ((MainActivity)getActivity()).getCurFrag());
            }
        });

        mbtStartuse = (Button) mView.findViewById(R.id.id_topic03_startuse);
        mbtStartuse.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MainActivity)getActivity()).setNavBottomSelectedItem(R.id.id_searchstart);
                CAppUiCommonFragmentMngV01.setSwitchToSearchStartViewV02(new CAppParamFragSwitchSearchstartV01(getContext(), (MainActivity)getActivity(), "atltopic", "Private"));
            }
        });


    }

    /**
     * A null node list gets an error popup; otherwise it opens the visualiser.
     */
    private void setVisualizeDataV01(){
        if(mlsStoreNodes==null) {
            nmsgob.setPopupTipMsgBoxV001("Invalid node", "Data error in locating the store node!",  selfobj);
            return;
        }
        else setSwitchToTargetNodeVisualizerV01();
    }
    private void setExploreStoreNodeV01(){
        // Reads the node from the widget text set on success, trimmed.
        CApBADataSpaceExploreV01.setSwitchToNodeV01( mtvDataStoreNode.getText().toString().trim()  );
    }

    private void setSwitchToTargetNodeVisualizerV01(){
        // Opens the visualiser in the main tab for the joined store nodes in the "Private" space,
        // and forwards the request directly.
        CFragDataVisualizationEntryV01 lJumpObj = new CFragDataVisualizationEntryV01();
        lJumpObj.setIfForwareReqDirectly(true);
        lJumpObj.setBaSearchWebsocketV01(((MainActivity)getActivity()).getBaSearchWebsocket());
        lJumpObj.setCurInWithDirectDataVisualizer(String.join(" ", mlsStoreNodes));
        lJumpObj.setSearchSpaceV01("Private");
        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(), lJumpObj, null);
    }

    private void setTargetTitleV01(String ltxt){
        mtvTargetTitle.setText(ltxt);
        mtvTargetTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Rejects status type "msgupdate" and either progress value outside 0 to 100. For example, a
     * bar value of 101 leaves the status and bar unchanged and returns false.
     */
    private Boolean setUpdateLearningUrlStatus(CAppBAStatusNotificationV01  msgs){
        try {
            if(msgs.getType().equals("msgupdate")) throw  new Exception("Not the expected response type", new Throwable( msgs.getType()));
            if(msgs.getProgresst()<0 || msgs.getProgresst()>100) throw  new Exception("Out of the scope of progress", new Throwable(new Integer( msgs.getProgresst()).toString()));
            if(msgs.getProgressb()<0 || msgs.getProgressb()>100) throw  new Exception("Out of the scope of progress", new Throwable(new Integer( msgs.getProgressb()).toString()));

            setProgresStatus(msgs.getStatusDesp());
            setProgressPercentageB(msgs.getProgressb());
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return  true;
    }


    private void getWebsocketInst(){
        // Also registers this fragment as the websocket's network callback, so
        // setNetworkStateChange reaches it.
        mBaSearchWebsocket = ((MainActivity)(getActivity())).getBaSearchWebsocket();
        mBaSearchWebsocket.setNetCb(this);
    }

    @Override
    public void setNetworkStateChange(Boolean mIfOnline){
        // The callback is moved onto the UI thread. Activity null checks run both before posting
        // and inside the task, because the fragment can detach in between.
        Runnable mTask = new Runnable() {
            @Override
            public void run() {
                MainActivity mInst = ((MainActivity)getActivity());
                if(mInst==null) return;
                CAppUiStateController.setUpdateWsLinkState(getContext(), mBaSearchWebsocket, mivConnectionIcon);
                if(mBaSearchWebsocket==null || !mBaSearchWebsocket.getIfConnected()){
                    setVisualizeConnectionAlert();
                    setProgresStatus("Not in connection with main server");
                    // On a lost connection while relogin is allowed and the state is "logged":
                    // both relogin counters go up, the state becomes logged out and the login
                    // screen opens.
                    if(mInst.getIfReloginAllowed() && mInst.getRestLoginState().equals("logged")){
                        mInst.setAddRestCountRelogin();
                        mInst.setAddWsCountRelogin();
                        mInst.setRestLoginStateToLogout();
                        mInst.setSwitchToLogin010V01();
                    }
                }
                else{
                    setInvisualizeConnectionAlert();
                    setProgresStatus("");
                    // On reconnect the relogin counters are reset and the login state is restored.
                    mInst.setNrOfRestReloginToInitial();
                    mInst.setNrOfWsReloginToInitial();
                    mInst.setRestLoginStateToRestLogined();
                }
            }
        };
        if(getActivity()==null) return;
        getActivity().runOnUiThread(mTask);
    }
    private void setVisualizeConnectionAlert(){
        mivConnectionIcon.setVisibility(View.VISIBLE);
        // A red tint marks the connection as lost. Reconnecting hides the icon with GONE.
        mivConnectionIcon.setColorFilter(getResources().getColor(R.color.Red));
    }

    private void setInvisualizeConnectionAlert(){
        mivConnectionIcon.setVisibility(View.GONE);
    }


}
