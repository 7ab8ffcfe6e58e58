package com.cytetra.paramind.App.Searcher;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemon;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.Learner.CAppBAAtlResults;
import com.cytetra.paramind.App.Learner.CAppBaAtlNewMsgCoreRespV01;
import com.cytetra.paramind.App.Learner.CFragmentAtlDetailsV01;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CFragmentFullSearchOverviewV01 extends Fragment implements IAppRequestSearchBuilder {

    String mCurSearchSpace;
   private RecyclerView mRecvFullSearchBrainIntra;
   private RecyclerView mRecyViewExUrl;
    CFragmentFullSearchOverviewV01 selfobj = this;
    CPfUiAndroidMsg nmsgob = null;
    private RecyclerView mRecyViewCorrAnswer = null;
    private TextView mtvBaintraHead = null;
    private TextView mTvGaRfHead = null;
    private TextView mTvRaHead = null;
    private TextView mTvElHead = null;
    private TextView mtvGrrspSummary = null;
    private TextView mtvDiransSummary = null;
    private TextView mtvExurlSummary = null;
    private TextView mtvBasearchSummary = null;

    ProgressBar pb = null;
    TextView mtvGeneratedRefansResults = null;
    ImageView mivFollowupGenAns = null;
    ImageView mivCopyGenRefAnswer01 = null;
    ImageView mivAtlGenRefAnswerVip01 = null;

    View mvBaintraDivider = null;
    View mvGenRefDivider = null;
    View mvIndAnsDivider = null;
    View mvExurlDivider = null;


    CAppBAKeyInputDaemon mBaKeyInputDaemon = null;
    Handler  mHdlUpdateAcc = null;
    Gson mGson = null;
    String mCurin = "";
    Boolean mFormalSearchRequest = false;
    CAppCyteTraSearchSetting mss = null;
    boolean mIfFollowUpAvaialbe = false;
    boolean mIfReleased = false;
    String mLastAtlTarget = "";

    /**
     * Groups every widget of the generative-answer block so that they can change state together.
     */
    private ArrayList<View> getAllWidgetsOfGenerativeAnswerV01() {
        ArrayList<View> lsV = new ArrayList<>();
        lsV.add(mTvGaRfHead);
        lsV.add(mtvGrrspSummary);
        lsV.add(mtvGeneratedRefansResults);
        lsV.add(mivAtlGenRefAnswerVip01);
        lsV.add(mivCopyGenRefAnswer01);
        lsV.add(mivFollowupGenAns);
        lsV.add(mvGenRefDivider);
        return lsV;
    }

    /**
     * Groups the widgets of the direct (reference) answer block.
     */
    private ArrayList<View> getAllWidgetsOfDirectAnswerV01() {
        ArrayList<View> lsV = new ArrayList<>();
        lsV.add(mTvRaHead);
        lsV.add(mvIndAnsDivider);
        return lsV;
    }



   /**
    * Order matters: the search-space step hides the follow-up icon and the generated-answer text
    * for "Online", and the generative-mode step runs after it so that it can show them again.
    */
   private void setShowHideWidgetOnContextV01(){
        setShowHideWidgetsOnSearchSpaceV01();
        setShowHideOnGenerativeModeV01();
   }

    private void setShowHideOnGenerativeModeV02() {
       // Same rule as the V01 variant, but showing does not make the correct-answer list visible.
       if(!mss.getIfGenerativeMode()&&!mss.getCurSearchSpace().equals("AIG")){
          setHideWidgetOnNonGenerativeModeV01();
       }else{
          setShowWidgetOnGenerativeModeV02();

       }
   }

    private void setShowHideOnGenerativeModeV01() {
        // Generative widgets are shown when generative mode is on or the search space is "AIG";
        // they are hidden only when both conditions fail.
        if(!mss.getIfGenerativeMode()&&!mss.getCurSearchSpace().equals("AIG")){
            setHideWidgetOnNonGenerativeModeV01();
        }else{
            setShowWidgetOnGenerativeModeV01();

        }
    }


    private void setHideWidgetOnNonGenerativeModeV01(){
        setHideGenerativeWidgetsV01();
        setHideRefAnswerWidgetV01();
    }


    /**
     * Hiding the reference-answer block also hides the correct-answer list and the follow-up icon.
     */
    private void setHideRefAnswerWidgetV01(){
        mTvRaHead.setVisibility(View.GONE);
        mvIndAnsDivider.setVisibility(View.GONE);
        setInvisualizeCorrAnswerV01();
        mivFollowupGenAns.setVisibility(View.GONE);
    }



    private void setInvisualizeCorrAnswerV01(){
        mRecyViewCorrAnswer.setVisibility(View.GONE);
    }

    private void setVisualizeCorrAnswerV01(){
        mRecyViewCorrAnswer.setVisibility(View.VISIBLE);
    }




    private void setHideGenerativeWidgetsV01(){
        mvGenRefDivider.setVisibility(View.GONE);
        mTvGaRfHead.setVisibility(View.GONE);
    }


    private void setShowWidgetOnGenerativeModeV02(){
        setShowGenerativeWidgetsV01();
        setShowRefAnswerWidgetV02();
    }


    private void setShowWidgetOnGenerativeModeV01(){
        setShowGenerativeWidgetsV01();
        setShowRefAnswerWidgetV01();
    }



    private void setShowRefAnswerWidgetV02(){
        mTvRaHead.setVisibility(View.VISIBLE);
        mvIndAnsDivider.setVisibility(View.VISIBLE);
        mivFollowupGenAns.setVisibility(View.VISIBLE);
    }

    private void setShowRefAnswerWidgetV01(){
        mTvRaHead.setVisibility(View.VISIBLE);
        mvIndAnsDivider.setVisibility(View.VISIBLE);
        setVisualizeCorrAnswerV01();
        mivFollowupGenAns.setVisibility(View.VISIBLE);
    }



    private void setShowGenerativeWidgetsV01(){
        mTvGaRfHead.setVisibility(View.VISIBLE);
        mvGenRefDivider.setVisibility(View.VISIBLE);
        mtvGeneratedRefansResults.setVisibility(View.VISIBLE);
    }

    private void setShowHideWidgetsOnSearchSpaceV01(){
         // Any search space other than "Online", including an empty one, is handled as offline.
         if(!mCurSearchSpace.equals("Online")){
                setHideWidgetOnOfflineV02();
         }else{
                setShowWidgetOnOnlineV02();
         }
    }

    /**
     * The online view hides the intra-search block; some of these widgets are null-checked before
     * use.
     */
    private void setShowWidgetOnOnlineV02(){
        mvExurlDivider.setVisibility(View.VISIBLE);
        mRecyViewExUrl.setVisibility(View.VISIBLE);
        if(mivFollowupGenAns!=null){
            mivFollowupGenAns.setVisibility(View.GONE);
        }
        if(mtvGeneratedRefansResults!=null){
            mtvGeneratedRefansResults.setVisibility(View.GONE);
        }
       mtvBaintraHead.setVisibility(View.GONE);
        if(mRecvFullSearchBrainIntra!=null){
            mRecvFullSearchBrainIntra.setVisibility(View.GONE);
        }
        if(mtvBasearchSummary!=null){
            mtvBasearchSummary.setVisibility(View.GONE);
        }
    }

   private void setHideWidgetOnOfflineV02(){
        mvExurlDivider.setVisibility(View.GONE);
        mRecyViewExUrl.setVisibility(View.GONE);
    }


    /**
     * Hides the progress bar if it is shown and always resets its progress to 0.
     */
    private void setResetPartialUiWidgetStateV01() {
        if(pb.getVisibility()==View.VISIBLE){
            pb.setVisibility(View.GONE);
        }
        pb.setProgress(0);


    }


    private void setTriggerRequestEntryV01(){
        // A request goes out only when the formal flag is set and both the search space and the
        // query text are non-empty.
        if(mFormalSearchRequest&&mCurSearchSpace.length()>0&&mCurin.length()>0){
            setSendUserQueryV01();
        }
    }

    private void setSendUserQueryV01(){
        // The flag is cleared after sending, so a second trigger does nothing until the flag is
        // set again.
        setSendFullSearchRequestV02(mCurin);
        mFormalSearchRequest = false;
        setUpdateUiOnQueryContextV01();
    }


    /**
     * Shows the widget set for the current search space and hides the other set.
     */
    private void setUpdateUiOnQueryContextV01(){
         if(mCurSearchSpace.equals("Online")){
             setVisualizeOnlineWidgetsV01();
             setInvisualizeBaIntraWidgetsV01();
         }else{
             setVisualizeBaintraWidgetsV01();
             setInvisualizeOnlineWidgetsV01();
         }
    }


    private void setInvisualizeOnlineWidgetsV01(){
        mtvGeneratedRefansResults.setVisibility(View.GONE);
        setHideOnlineContentHeadV01();
        setHideOnlineSearchWidgetsV01();
    }

    private void setHideOnlineContentHeadV01(){
        mTvGaRfHead.setVisibility(View.GONE);
        mTvRaHead.setVisibility(View.GONE);
        mTvElHead.setVisibility(View.GONE);
        mtvGrrspSummary.setVisibility(View.GONE);
        mtvDiransSummary.setVisibility(View.GONE);
        mtvExurlSummary.setVisibility(View.GONE);
    }


    private void setVisualizeBaintraWidgetsV01(){
        mtvBaintraHead.setVisibility(View.VISIBLE);
        mtvBasearchSummary.setVisibility(View.VISIBLE);
        mRecvFullSearchBrainIntra.setVisibility(View.VISIBLE);
        mvBaintraDivider.setVisibility(View.VISIBLE);

    }

    private void setVisualizeOnlineWidgetsV02(){
        setHideOnlineContentHeadV01();
        mtvGeneratedRefansResults.setVisibility(View.GONE);
        setInvisualizeCorrAnswerV01();
        mRecyViewExUrl.setVisibility(View.GONE);

    }

    private void setVisualizeOnlineWidgetsV01(){
        mTvGaRfHead.setVisibility(View.VISIBLE);
        mTvRaHead.setVisibility(View.VISIBLE);
        mTvElHead.setVisibility(View.VISIBLE);
        mtvGeneratedRefansResults.setVisibility(View.VISIBLE);
        setVisualizeCorrAnswerV01();
        mRecyViewExUrl.setVisibility(View.VISIBLE);
        mvExurlDivider.setVisibility(View.VISIBLE);
        mivFollowupGenAns.setVisibility(View.VISIBLE);

    }


    private void setInvisualizeBaIntraWidgetsV01(){
        if(mtvBaintraHead!=null){
            mtvBaintraHead.setVisibility(View.GONE);
        }
        if(mtvBasearchSummary!=null){
            mtvBasearchSummary.setVisibility(View.GONE);
        }
        if(mRecvFullSearchBrainIntra!=null){
            mRecvFullSearchBrainIntra.setVisibility(View.GONE);
        }
        if(mvBaintraDivider!=null){
            mvBaintraDivider.setVisibility(View.GONE);
        }


    }


    /**
     * The mIfReleased guard makes cleanup run at most once; repeated calls return at once.
     */
    private void setTriggerClearnWorkV01(){
        if(mIfReleased){return;}
        //stop the engine of generating answer
        setEndTriggeredGeneratorV01();
        setReleaseKeyDaemonV01();
        mLastAtlTarget = "";
        mIfReleased = true;
    }


    private void  setReleaseKeyDaemonV01(){
        if (mBaKeyInputDaemon != null) {
            mBaKeyInputDaemon.setThreadLive(false);
        }
    }

    private void setRegisterRespHanlder(){
        if(mHdlUpdateAcc==null){
            // Created only once per fragment; the no-argument Handler binds to the looper of the
            // thread that calls this method.
            mHdlUpdateAcc = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    String strAccResp = "";
                    CAppBAPacketResp tAccResp = null;
                    Type tPacketTypeResp = new TypeToken<CAppBAPacketResp>(){}.getType();
                    if(mGson==null){mGson = new Gson();}
                    Bundle data =  msg.getData();
                    // The payload is stored under "key" as a JSON string, and mType selects the
                    // handler below.
                    strAccResp = data.getSerializable("key").toString();
                    tAccResp =  mGson.fromJson(strAccResp,tPacketTypeResp);
                     switch (tAccResp.mType){
                         case "fullsearchv01":{
                             setHandleFullsearchRspV01(tAccResp);
                         }
                         break;
                         case "fullsearchInNaturalSts":{
                             setHandlFullsearchNaturalStsV01(tAccResp);
                         }
                         break;
                         case "atldcMsgMng":{
                             setHandlAltResponseV01(tAccResp);
                         }
                         break;
                         case "msgupdatev11":{
                             setHandleIntermediateFeedbackV01(tAccResp);
                         }
                         break;
                        case "clouddataV01":{
                            setHandleCloudStoreV01(tAccResp);
                        }
                        break;
                         default:{
                             // Any unrecognised message type is only reported with a toast and is
                             // otherwise ignored.
                             Toast toast =  Toast.makeText(getContext(), "Unknow message!", Toast.LENGTH_SHORT);
                             toast.show();
                         }
                     }
                }
            };
        }
    }


    private void setHandleFullsearchRspV01(CAppBAPacketResp tAccResp){
        pb.setVisibility(View.GONE);
        setUpdateRespStateV01("Search complete!");

         if(!mCurSearchSpace.equals("Online")){
             setCbNonOnlineFullsearchResp(tAccResp);
         }else{
             setCbOnlinesearchResp(tAccResp);
         }

    }

    private void setHandlFullsearchNaturalStsV01(CAppBAPacketResp tAccResp){
        pb.setVisibility(View.GONE);
        setStopAnalysingV01();
        setUpdateRespStateV01("Search complete!");
        // Unlike the "fullsearchv01" handler, this one also sends "AIG" to the online callback.
        if(!mCurSearchSpace.equals("Online") && !mCurSearchSpace.equals("AIG")){
            setCbFullsearchRespNlp(tAccResp);

        }else{
            setCbOnlinesearchResp(tAccResp);
        }
    }


    private void setHandleIntermediateFeedbackV01(CAppBAPacketResp tAccResp){
        String strUpdate = "";
        strUpdate = tAccResp.lsDataH.getResult();

        // A false result means the update was not a structured message, so the raw text is shown
        // as generative output instead.
        if(setHandleStandardUpdateV01(strUpdate)){

        }else{
            setUpdateGenerativeRespV01(strUpdate);
        }


    }


    /**
     * Returns true only when the text parses as a JSON object that has a "type" key and an "r"
     * array. A type that is not listed still returns true and does nothing. Text that is not JSON,
     * or JSON with "type" but no "r" array, throws, and the method returns false.
     */
    private boolean setHandleStandardUpdateV01(String strUpdate){
        boolean bStandardMsg = false, bSuccessToDetectStdMsg = false;
        try {
            //json mean update standard msg
            JSONObject jsObj = new JSONObject(strUpdate);
            Integer labelAction = -1;
            String sActType = "";
            JSONArray program = null;
            bStandardMsg = jsObj.has("type");

            if(bStandardMsg){
                sActType = jsObj.get("type").toString();
                program = jsObj.getJSONArray("r");
                switch (sActType){
                    case "progress":{
                        labelAction = 0;
                    }break;
                    case "link":{
                         labelAction = 1;
                    }break;
                    case "linkinc":{
                        labelAction = 2;
                    }
                    break;
                    case "directanswer":{
                        labelAction = 3;
                    }
                    break;
                    case "refcandidate":{
                        labelAction = 4;
                    }break;
                    default:{}
                }
                // Codes 0 to 4 follow the order of the type strings above; -1 (an unknown type)
                // matches no case.
                switch (labelAction){
                    case 0:{
                        //update the progress information
                        setHandleProgressUpdateV01(program);
                    }break;
                    case 1:{
                        setVisualizeLinkSetV01();
                        setHandleLinkUpdateV01(program);
                        setUpdateRespStateV01("Related links collected and arranged as below");
                    }break;
                    case 2:{
                        setVisualizeLinkSetV01();
                        setHandleLinkUpdateV02(program);
                        setUpdateRespStateV01("Related links collected and arranged as below");
                    }
                    break;
                    // A direct answer shows both the correct-answer list and the generated-answer
                    // area before the content is filled in.
                    case 3:{
                        //display direct answer
                        setVisualizeCorransSetV01();
                        setVisualizeGenRefAnsSetV01();
                        setHandleDirectAnswerUpdateV01(program,jsObj);
                        setUpdateRespStateV01("Reference answer(s) found");
                    }
                    break;
                    case 4:{
                        //display reference candidates
                        setVisualizeCorransSetV01();
                        setVisualizeUrllinkSetV01();
                        setHandleUpdateBaintraCandidateV01(program);
                        setUpdateRespStateV01("Reference candidates found");
                    }
                    default:{
                    }
                }
                bSuccessToDetectStdMsg = true;

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bSuccessToDetectStdMsg;
    }



    //show the outcome of storing the session to the cloud storage
    private void setHandleCloudStoreV01(CAppBAPacketResp tAccResp){
        CAppBASearchRecordV01 odtRec = tAccResp.lsDataT;
        String strMsg = "";
        String jsonUp= "";
        // Only the exact status "succeed" counts as success; any other value opens the failure
        // popup.
        if(odtRec.getStatus().equals("succeed")){
            strMsg = odtRec.getResp();
            jsonUp = odtRec.getUp();
            try {
                JSONObject jRootObj  = new JSONObject(jsonUp);
                // For example, a response of "Saved" with nrofsession 3 and cost 1.5 gives
                // "Saved\nYou now have 3 sessions. \nThe accumulated fee is:1.5.".
                Integer nrofsession = jRootObj.getInt("nrofsession");
                Double ifee = jRootObj.getDouble("cost");
                String sSessionNr = nrofsession.toString();
                String sFee = ifee.toString();
                strMsg = strMsg + "\n" + "You now have "
                        + sSessionNr + " sessions. \n" +
                        "The accumulated fee is:" + sFee + ".";

            } catch (JSONException e) {
                // If the usage JSON is missing or malformed, the popup still shows the plain
                // response text.
                e.printStackTrace();
            }
            nmsgob.setPopupTipMsgBoxV001("Succeed!", strMsg, selfobj);
        }else{
            strMsg = odtRec.getResp();
            nmsgob.setPopupTipMsgBoxV001("Saving failed!", strMsg, selfobj);
            // Saving is re-enabled after a failure so that the session can be saved again.
            setEnableSavingToCloudV01();
        }
    }


    private void setHandlAltResponseV01(CAppBAPacketResp tAccResp){
        pb.setVisibility(View.GONE);
        setStopAnalysingV01();
        setUpdateRespStateV01("Autonomous learning is complete!");
        // A missing learning payload is reported as a failure, and no details fragment opens.
        if(tAccResp.lsDataM==null){
            setHandleExceptionInFinalRespV02(tAccResp,"Failed to do autonoumous learning!");
            return;
        }
        setSwitchToAtlDetailsV01(tAccResp);
    }

    private void setSwitchToAtlDetailsV01(CAppBAPacketResp tAccResp){
          ArrayList<CAppBaAtlNewMsgCoreRespV01> lsOutput = tAccResp.lsDataM.getLsCandidate();
          CAppBAAtlResults odtAtlResult = null;
          String sBaAtlWord = "";
          String sBaAtlSecId = "";
          // An empty or missing candidate list only updates the status text.
          if(lsOutput==null||lsOutput.size()==0){
              setUpdateRespStateV01("Error found response of Autonomous learning!");
          }else{
              // Only the first candidate is used, and only its first section id; with no section
              // ids the id stays empty.
              CAppBaAtlNewMsgCoreRespV01 odtResult = lsOutput.get(0);
              ArrayList<String> lsSecId = odtResult.getSectionIds();
              if(lsSecId!=null&&lsSecId.size()>0){
                  sBaAtlSecId = lsSecId.get(0);
              }
              // Node words are joined with single spaces, so ["deep", "sea"] becomes "deep sea".
              sBaAtlWord =  String.join(" ", odtResult.getNode());
              odtAtlResult  = new CAppBAAtlResults(sBaAtlWord,sBaAtlSecId,mLastAtlTarget);
              CFragmentAtlDetailsV01 irAtlResult  = new CFragmentAtlDetailsV01();
              irAtlResult.setObjdata(odtAtlResult);
              CAppUiElementOperation.setSwitchFragment(getContext(),irAtlResult);
          }
    }



    private void setCbOnlinesearchResp(CAppBAPacketResp tAccResp){
        boolean bSuccess = false;
        // A response is treated as an error only when both result formats are missing; when
        // present, lsDataI is used in preference to lsDataG.
        if(tAccResp.lsDataG==null&&tAccResp.lsDataI==null){
             setHandleExceptionInFinalRespV01(tAccResp);
        }else{
            if(mCurSearchSpace.equals("AIG")){
                setVisualizeGenRefAnsSetV01();
            }else{
                ArrayList<ArrayList<View>> lsWidgetList = setDefineOnlineGenWidgetSetV01();
                setObjWidgetListListStateV01(lsWidgetList,0);
                setInvisualizeGenCorrWidgetInPlainmodeV01();
            }


            if(tAccResp.lsDataI!=null){
                //handle the data in the new format
                bSuccess = setBuildupDataUiOnFinalRspV02(tAccResp);
                // Session data is stored only after the UI was built; an empty inquiry or an
                // exception skips storing.
                if(!bSuccess){return;}
                setStoreSessionDataV10();
            }else{
                bSuccess = setBuildupDataUiOnFinalRspV01(tAccResp);
                if(!bSuccess){return;}
                setStoreSessionDataV10();
            }
        }

    }



    private boolean setBuildupDataUiOnFinalRspV02(CAppBAPacketResp tAccResp){
        boolean bSuccess = false;
        ArrayList<CAppBaSearchRespV02> lsCandidate = null;
        try {
            lsCandidate = tAccResp.lsDataI.getLsCandidate();
            String sInquiry = tAccResp.strCurin;
            // An empty echoed inquiry counts as an unusable response: a toast is shown and false
            // is returned.
            if(sInquiry.isEmpty()){
                Toast toast = Toast.makeText(getContext(), "Unknow response, no data found!", Toast.LENGTH_SHORT);
                toast.show();
            }else{
                setStopAnalysingV01();
                setUpdateUiContentOnFinalOutcomeV02(lsCandidate, sInquiry);
                mIfFollowUpAvaialbe = true;
                bSuccess = true;


            }
        }catch (Exception e){
            Log.d("Error", e.getMessage());
        }
        return bSuccess;
    }


    private boolean setBuildupDataUiOnFinalRspV01(CAppBAPacketResp tAccResp){
        boolean bSuccess = false;
        ArrayList<CAppBaSearchOnlineRespV01> lsCandidate = null;
        try {
          lsCandidate = tAccResp.lsDataG.getLsCandidate();
          String sInquiry = tAccResp.strCurin;
          if(sInquiry.isEmpty()){
              Toast toast = Toast.makeText(getContext(), "Unknow response, no data found!", Toast.LENGTH_SHORT);
              toast.show();
          }else{
              setStopAnalysingV01();
              // The older format also stops the intermediate text, re-enables cloud saving and
              // checks the special cases, which the V02 path does not do.
              setIntermediateTextShowToStopV01();

              setUpdateUiContentOnFinalOutcomeV01(lsCandidate, sInquiry);
              mIfFollowUpAvaialbe = true;
              setEnableSavingToCloudV01();
              setHandleSpecialCaseV01(lsCandidate);
              bSuccess = true;

          }
        }catch (Exception e){
            Log.d("Error", e.getMessage());
        }
        return bSuccess;

    }


    /**
     * Clears the app message cache when the first online result is incomplete: no external or
     * correct-answer list, an empty external list, chat mode with no correct answers, or
     * generative mode with an empty answer.
     */
    private void setHandleSpecialCaseV01( ArrayList<CAppBaSearchOnlineRespV01> lsCandidate ){
       try {
           // This runs before the "Online" check, so an empty list throws here; the exception is
           // caught and logged, and the cache is left untouched.
           CAppBaSearchOnlineRespV01 odtResult = lsCandidate.get(0);

           if(!mCurSearchSpace.equals("Online")){return;}
           if(odtResult==null||odtResult.getLsExCan()==null||odtResult.getLsCorrCan()==null){
                setClearAppMsgCacheV01();
                return;
           }
           ArrayList<CAppBaSearchOnlineRespExRef> lsExCan = odtResult.getLsExCan();
           ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan = odtResult.getLsCorrCan();
           if(lsExCan.size()==0){
                setClearAppMsgCacheV01();
                return;
           }
           if(mss.getIfChatmode()&&lsCorrCan.size()==0){
               setClearAppMsgCacheV01();
               return;
           }


           //generative answer
           String sGenerativeAnswer = odtResult.getDcAnswer().getAnswer();
           if(mss.getIfGenerativeMode()&&sGenerativeAnswer.length()==0){
               setClearAppMsgCacheV01();
               return;
           }
       }catch (Exception e){Log.d("Error",e.getMessage());}
    }







}
