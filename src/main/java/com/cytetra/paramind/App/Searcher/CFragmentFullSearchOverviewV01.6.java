package com.cytetra.paramind.App.Searcher;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.UI.CAppBAOnlinesearchDirAnswerItemAdaptorV01;
import com.cytetra.paramind.App.UI.CAppBAOnlinesearchExUrlItemAdaptorV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overview fragment for search results. It fills the intra-data list, the direct-answer list and
 * the external-url list from search responses, and keeps the progress bar and status text in step
 * with the stream.
 */
public class CFragmentFullSearchOverviewV01 extends Fragment implements IAppRequestSearchBuilder {
    private ArrayList<CAppBARecvFullSearchOverviewGroup> mlsBaSearchData = null;
    private RecyclerView.Adapter    mFsBrainIntraAdaptor;

    private RecyclerView            mRecyViewCorrAnswer                     = null;
    private RecyclerView.Adapter    mAdaptorCorrAnswer                      = null;
    private ArrayList<CAppBARecvOnlineSearchDirectAnswerV01> mlsOlSearchCorrAnswerGroup = null;

    private RecyclerView            mRecyViewExUrl;
    private RecyclerView.Adapter    mAdaptorExUrl                           = null;
    private ArrayList<CAppBARecvOnlineSearchExUrlV01> mlsOlSearchExurlGroup = null;
    private TextView                mtvGrrspSummary                         = null;

    ProgressBar pb                                                          = null;
    TextView mtvGeneratedRefansResults                                      = null;


    /**
     * Only ever set to a parsed value within 0..100.
     */
    int miCurProgress                                                       = 0;
    MainActivity mInst                                                      = null;
    String mCurSearchSpace;
    Gson mGson                                                              = null;
    String  mCurin                                                          = "";
    boolean mbIfLinkUpdated                                                 = false;
    boolean mbIfDirectAnswerUpdated                                         = false;
    String  mstrFocus                                                       = "";
    /*
    Get appearance and behaviors setting
     */
    CAppCyteTraSearchSetting mss                                          = null;
    boolean mIfFollowUpAvaialbe                                             = false;

    String mChatId                                                          = "";
    String mUrlAns                                                          = "";


    /**
     * Rebuilds the direct-answer list from scratch. An entry whose conversion throws is skipped,
     * and the rest are still added.
     */
    private void setHandleDirectAnswerUpdateV02(String strIn, ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan) {
        /*
        Post corr answer
         */
        mlsOlSearchCorrAnswerGroup.clear();
        for(int i=0; i<lsCorrCan.size(); i++){
            try{
                CAppBaRespMostCorrAnswer answer = lsCorrCan.get(i);
                CAppBARecvOnlineSearchDirectAnswerV01 it ;
                // The url-bearing constructor is used only for a non-null, non-empty reference
                // url.
                if (answer.strRefUrl != null && answer.strRefUrl.length()>0){
                    it = new CAppBARecvOnlineSearchDirectAnswerV01(
                            mCurin,
                            answer.getStrClass(),
                            answer.getStrSecid(),
                            String.join(" ", answer.getLsMsg()),
                            answer.strRefUrl);
                }else{
                    it = new CAppBARecvOnlineSearchDirectAnswerV01(
                            mCurin,
                            answer.getStrClass(),
                            answer.getStrSecid(),
                            String.join(" ", answer.getLsMsg()));
                }
                mlsOlSearchCorrAnswerGroup.add(it);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        // The adaptor is created once from this list and then reused; later calls only change the
        // list contents and refresh the settings below.
        if(mlsOlSearchCorrAnswerGroup.size()>0){
            /* adaptor setting */
            if(mAdaptorCorrAnswer==null){
                mAdaptorCorrAnswer = new CAppBAOnlinesearchDirAnswerItemAdaptorV01(
                        mlsOlSearchCorrAnswerGroup, getActivity());
            }

            getChatIdV01();
            /*
            Setting
             */
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setChatId(mChatId);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setRequest(mCurin);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setQContext(mstrFocus);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setDataSpace(mCurSearchSpace);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setOption(getOptionV01());
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setType(mss.getIfGenerativeMode()?"G":"RA");
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setInst(mInst);
        }
    }


    /*
    Update data to widget
     */
    private void setUpdateWidgetsOfGenerativeAnswerV01(CAppBaRespMostPossibleAnswer dcAnswer) {
        // The -1 limit keeps trailing empty pieces, so each line break is doubled even at the end:
        // "a\nb\n" becomes "a\n\nb\n\n".
        String strMa = String.join("\n\n", dcAnswer.strAnswer.split("\n", -1));

        // "N/A" is shown only for an empty answer outside generative mode. The content below is
        // still set either way, with the link line appended even when the url is empty.
        if(strMa.length()==0 &&
                !mss.getIfGenerativeMode()){
            mtvGrrspSummary.setText("N/A");
        }
        String strRefUrl = dcAnswer.getStrRefUrl();
        setMainAnsContentV01(strMa + "\n\nlink: \n" + strRefUrl);
        mtvGeneratedRefansResults.postInvalidate();
        setGaHeadToStandardModeV01();
        // An empty reference url clears any url kept from an earlier answer.
        if(strRefUrl.length()>0){
            mUrlAns = strRefUrl;
        }else{
            mUrlAns = "";
        }
    }

    /**
     * In this variant, chat mode off leaves widget visibility unchanged. The V01 variant below
     * hides the answer widgets instead.
     */
    private void setUpdateFinalGenerativeAnswerV02(CAppBaRespMostPossibleAnswer dcAnswer) {
        if(!mss.getIfChatmode()){
            return;
        }
        setUpdateWidgetsOfGenerativeAnswerV01(dcAnswer);
    }

    private void setUpdateFinalGenerativeAnswerV01(CAppBaRespMostPossibleAnswer dcAnswer) {
        if(!mss.getIfChatmode()){
            setInvisulizeWidgetsOfGenerativeAnswerV01();
            return;
        }
        setVisulizeWidgetsOfGenerativeAnswerV01();
        setUpdateWidgetsOfGenerativeAnswerV01(dcAnswer);
    }
    /*
    Callback functions
     */
    /*
    Update final outcome of online search
     */
    private void setUpdateUiContentOnFinalOutcomeV01(ArrayList<CAppBaSearchOnlineRespV01> lsCandidate, String strCurin) {
        // Only the first candidate is used, so the list must hold at least one element; an empty
        // list throws here.
        CAppBaSearchOnlineRespV01 r = lsCandidate.get(0);
        CAppBaRespMostPossibleAnswer dcAnswer = r.getDcAnswer();
        ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan = r.getLsCorrCan();
        ArrayList<CAppBaSearchOnlineRespExRef> lsExCan= r.getLsExCan();


        setShadownStatusTipsV01();
        /*
        Add data answer info
         */
        setUpdateFinalGenerativeAnswerV02(dcAnswer);
        /*
        Add corr info
         */
        if(lsCorrCan.size()>0){
            setUpdateDirectAnswerV02(strCurin, lsCorrCan);
        }else{
            mRecyViewCorrAnswer.setVisibility(View.GONE);
        }

        if(lsExCan.size()>0){
            /*
            Update url information
             */
            setUpdateUrlWidgetsV03(strCurin, lsExCan);

        }else{
            mRecyViewExUrl.setVisibility(View.GONE);
        }
        setUpdateResultSummaryV01(r, lsCorrCan, lsExCan);
    }

    private void setUpdateUiContentOnFinalOutcomeV02(ArrayList<CAppBaSearchRespV02> lsCandidate, String strCurin) {
        // Only the first candidate is used, so the list must hold at least one element; an empty
        // list throws here.
        CAppBaSearchRespV02 r = lsCandidate.get(0);
        CAppBaRespMostPossibleAnswer dcAnswer = r.getDcAnswer();
        ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan = r.getLsCorrCan();
        ArrayList<CAppBaSearchOnlineRespExRefV01> lsExCan = r.getLsExCan();


        setShadownStatusTipsV01();
        /*
        Add data answer info
         */
        setUpdateFinalGenerativeAnswerV01(dcAnswer);
        /*
        Add corr info
         */
        setUpdateDirectAnswerV01(strCurin, lsCorrCan);
        /*
        Update url information
        */
        setUpdateUrlWidgetsV02(strCurin, lsExCan);
        setUpdateResultSummaryV02(r, lsCorrCan, lsExCan );
    }

    /*
    First element of the array holds the progress description
     */
    private void setHandleProgressUpdateV01(JSONArray jsar) throws JSONException {
        String strParelmyBarprogressStringDes = jsar.getString(0);
        String strSummary = setAnalyzeRespDespProgressV11(
                strParelmyBarprogressStringDes
        );

        // The order matters. The parse above has already moved the bar from the numeric suffix,
        // and the failure check below may then force it to 100. The check receives the summary
        // with the suffix stripped, so its startsWith test sees the plain message.
        setUpdateRespStateV01(strSummary);
        setShowGeneratingStopWidgetV01(strParelmyBarprogressStringDes);
        setUpdatePrgressbarWhenFailedV01(strSummary);

    }

    /*
    Fill progress bar when service fails or no answer is found
     */
    private void setUpdatePrgressbarWhenFailedV01(String strParelmyBarprogressStringDes) {
        try {
       // The phrases are matched verbatim against the progress text; editing their wording here
       // means the bar no longer fills on those outcomes.
       if(strParelmyBarprogressStringDes.contains("service is temperarilly down")){
           pb.setProgress(100);
       }else if(strParelmyBarprogressStringDes.startsWith("No answer got in current data space")) {
           pb.setProgress(100);
       }
        } catch (Exception e) {
            Log.d("Error", e.getMessage());
        }
    }

    /*
    Analyze real-time column stirng information
     */
    private String setAnalyzeRespDespProgressV11(String strIn) {
        try {
            String strRet = strIn;

            /*
            Contain progress bar index
             */
            if(strIn.contains(":::")){
                String[] arSplit
                        = strIn.split(":::");
                if(arSplit.length>1){
                    // Java's split drops trailing empty pieces, so "Loading:::" splits to one
                    // piece and passes through unchanged, while "Loading:::45" gives the suffix
                    // "45".
                    String strL = arSplit[arSplit.length-1];
                    if (CPfBaseString.ifConvertibleToInt(strL)) {
                        int ii = Integer.parseInt(strL);
                        if (ii >= 0 && ii <= 100) {
                            miCurProgress = ii;
                            // This rejoins every piece except the numeric suffix with spaces:
                            // "Fetching:::pages:::70" sets progress 70 and returns "Fetching
                            // pages". A suffix outside 0..100 or not a number leaves both the text
                            // and the bar untouched.
                            strRet = String.join(
                                    " ",
                                    Arrays.copyOfRange(arSplit, 0, arSplit.length - 1));
                            pb.setProgress(miCurProgress);
                        }
                    }
                }
            }
            return strRet;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during parsing yields an empty summary rather than the raw input.
            return "";
        }
    }


    /*
    Update url widgets
     */
    private void setUpdateUrlWidgetsV03(String strIn, ArrayList<CAppBaSearchOnlineRespExRef> lsExCan) {
        /*
        Update url if there is no url showed
         */
        if (!mbIfLinkUpdated) {
            /*
            Post links
             */
            setHandleLinkUpdateV02(strIn, lsExCan);
            mRecyViewExUrl.setAdapter(mAdaptorExUrl);
        }
    }

    /**
     * Unlike V03, this variant also makes the url widgets visible when there is at least one link.
     */
    private void setUpdateUrlWidgetsV01(String strIn, ArrayList<CAppBaSearchOnlineRespExRef> lsExCan) {
        if(lsExCan.size()>0){
            setVisulizeWidgetsOfExurlV01();
        }
        /*
        Update url if there is no url showed
         */
        if (!mbIfLinkUpdated) {
            /*
            Post links
             */
            setHandleLinkUpdateV02(strIn, lsExCan);
            mRecyViewExUrl.setAdapter(mAdaptorExUrl);
        }
    }

    /**
     * Each array element is parsed on its own with Gson and appended. The list is not cleared
     * first, so repeated calls accumulate links.
     */
    private void setAddingNewUrlDataV01(JSONArray jsArray, Type type2) throws JSONException {
        for (int i = 0; i < jsArray.length(); i++) {
            JSONObject jObj1 = jsArray.getJSONObject(i);

            CAppBaSearchOnlineRespExRefV01 obj = mGson.fromJson(String.valueOf(jObj1), type2);
            CAppBARecvOnlineSearchExUrlV01 it = new CAppBARecvOnlineSearchExUrlV01(
                    mCurin,
                    "",
                    obj.getStrTitle(),
                    obj.getStrBody(),
                    obj.getStrRefUrl(),
                    obj.getMatch()
            );
            mlsOlSearchExurlGroup.add(it);
        }
        // The adaptor is built from this list only on the first non-empty call and is reused
        // afterwards, but its settings are refreshed on every call.
        if(mlsOlSearchExurlGroup.size()>0){
            /* adaptor setting */
            if(mAdaptorExUrl==null){
                mAdaptorExUrl = new CAppBAOnlinesearchExUrlItemAdaptorV01(mlsOlSearchExurlGroup, getActivity());
            }
            /*
            Setting
             */
            ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setChatId(mChatId);
            ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setRequest(mCurin);
            ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setQContext(mstrFocus);
            ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setDataSpace(mCurSearchSpace);
            ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setOption(getOptionV01());
            ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setType(mss.getIfGenerativeMode()?"G":"RA");
            ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setInst(mInst);
        }
    }




    private void setUpdateUrlWidgetsV02(String strIn, ArrayList<CAppBaSearchOnlineRespExRefV01> lsExCan) {
        if(lsExCan.size()>0){
            setVisulizeWidgetsOfExurlV01();
        }
        /*
        Update url if there is no url showed
         */
        if (!mbIfLinkUpdated) {
            /*
            Post links
             */
            setHandleLinkUpdateV03(strIn, lsExCan);
            mRecyViewExUrl.setAdapter(mAdaptorExUrl);
        }
    }

    private void setHandleLinkUpdateV03(String strIn, ArrayList<CAppBaSearchOnlineRespExRefV01> lsExCan) {
        /*
        Post links
         */
        mlsOlSearchExurlGroup.clear();
        // Clears and rebuilds from the typed list, carrying the match value along. An entry that
        // throws is skipped.
        for(int i=0; i<lsExCan.size(); i++){
            try{
                CAppBaSearchOnlineRespExRefV01 e = lsExCan.get(i);
                String strL = e.getStrRefUrl();
                CAppBARecvOnlineSearchExUrlV01 it = new CAppBARecvOnlineSearchExUrlV01(
                        strIn,
                        "",
                        e.getStrTitle(),
                        e.getStrBody(),
                        strL,
                        e.getMatch());
                mlsOlSearchExurlGroup.add(it);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    private void setHandleLinkUpdateV02(JSONArray jsArray) throws JSONException {
        Type type2 = new TypeToken<CAppBaSearchOnlineRespExRefV01>() {}.getType();

        setAddingNewUrlDataV01(jsArray, type2);

        mRecyViewExUrl.setAdapter(mAdaptorExUrl);

    }

    private void setHandleLinkUpdateV02(String strIn, ArrayList<CAppBaSearchOnlineRespExRef> lsExCan) {
        /*
        Post links
         */
        mlsOlSearchExurlGroup.clear();
        // Same as V03 except that no match value is passed to the item.
        for(int i=0; i<lsExCan.size(); i++){
            try{
                CAppBaSearchOnlineRespExRef e = lsExCan.get(i);
                String strL = e.getRefUrl();
                CAppBARecvOnlineSearchExUrlV01 it = new CAppBARecvOnlineSearchExUrlV01(
                        strIn,
                        "",
                        e.getTitle(),
                        e.getBody(),
                        strL);
                mlsOlSearchExurlGroup.add(it);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setChatId(getChatId());
    }


    private void setHandleUpdateBaintraCandidateV01(JSONArray b1) throws JSONException {
        boolean bInsert                                             = false;
        Type type1 = new TypeToken<CAppBaSearchRespDsFsItem>() {
        }.getType();
        /*
        Clear previous data
         */
        mlsBaSearchData.clear();

        for (int i = 0; i < b1.length(); i++) {
            try {
            JSONObject jObj1 = b1.getJSONObject(i);

            CAppBaSearchRespDsFsItem obj = mGson.fromJson(String.valueOf(jObj1), type1);
            String strLsData = "";
            for (int j = 0; j < obj.getLsStrMsg().size(); j++) {
                // Each message line ends with a newline: ["x","y"] gives "x\ny\n".
                strLsData = strLsData + obj.getLsStrMsg().get(j) + "\n";
            }

            /*
            Add data to cache
             */
            CAppBARecvFullSearchOverviewGroup item =
                    new CAppBARecvFullSearchOverviewGroup(mCurin,
                            obj.getClassnode(),
                            obj.getSecid(),
                            strLsData);
            mlsBaSearchData.add(item);
                bInsert                                             = true;
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        /*
        Post / update to widget
         */
        if (!bInsert) {
            return;
        }
        mFsBrainIntraAdaptor.notifyDataSetChanged();
    }





    private void setCbNonOnlineFullsearchResp(CAppBAPacketResp bapkt) {
        // A missing payload is routed to the exception handler instead of building the UI.
        if(bapkt.lsData1==null){
            setHandleExceptionInFinalRespV01(bapkt);
            return;
        }
        ArrayList<CAppBaSearchRespDsFsItem> lsCandidate = bapkt.lsData1.getLsCandidate();
        String strCurin = bapkt.strCurin;
        // An empty request string only shows a toast and builds nothing.
        if(strCurin.isEmpty()){
            Toast.makeText(getContext(), "Unknow response, no data found!", Toast.LENGTH_SHORT).show();
        }else{
            // This fails only when building threw; an empty result still counts as handled.
            if(!setBuildupIntraGmDataUiOnFinalIntraRspV01(lsCandidate, strCurin)){
                Toast.makeText(getContext(), "Incompatible Data found!", Toast.LENGTH_SHORT).show();

            }
        }
    }

    private void setCbFullsearchRespNlp(CAppBAPacketResp bapkt) {
        try{
            if(bapkt.lsDataJ==null){
                setHandleExceptionInFinalRespV01(bapkt);
                return;
            }
            ArrayList<CAppBaSearchBasRespV01> lsCandidate = bapkt.lsDataJ.getLsCandidate();
            // An empty or null candidate list returns quietly and leaves the widgets as they are.
            if(lsCandidate==null || lsCandidate.size()==0){
                return;
            }
            CAppBaSearchBasRespV01 r = lsCandidate.get(0);

            setPopulateDatatowidgetsOnBasFinalV01(r);
            setStoreSessionDataV10();
        }catch(Exception e){
            Log.d("Error", e.getMessage());
        }
    }


    private boolean setBuildupIntraGmDataUiOnFinalIntraRspV01(ArrayList<CAppBaSearchRespDsFsItem> lsCandidate, String strCurin) {
        try{

            /*
            Summary search
             */
                setSummaryBasResultsV01(lsCandidate);
                /*
                Build lsBaFsData ui element, nothing more to do when no item was added
                 */
                if(setBuildRecvUiElementOnRecvDataV01(lsCandidate, getRequestV01(strCurin))){
                    return true;
                }
                setEnableSavingToCloudV01();


            /*
            Post / update to widget
             */
            mFsBrainIntraAdaptor.notifyDataSetChanged();

            /*
            Setting to followup and context availble
             */
            mIfFollowUpAvaialbe                                     = true;
            /*
                Store session data
             */
            setStoreSessionDataV03(lsCandidate, strCurin);
            return true;
        }catch(Exception ex){
            Log.d("Error", "Failed to store session data: " + ex.getMessage());

        }
        // Reached only when something above threw.
        return false;
    }



    /*
    Returns true when no item was added
     */
    private boolean setBuildRecvUiElementOnRecvDataV01(ArrayList<CAppBaSearchRespDsFsItem> lsCandidate, String strL) {
        boolean bInsert                                             = false;
        String  strLsData;
        CAppBaSearchRespDsFsItem                  obj               ;

        // Items are appended to mlsBaSearchData without clearing, unlike
        // setHandleUpdateBaintraCandidateV01. A candidate that throws is skipped.
        for (int i = 0, icount = lsCandidate.size(); i < icount; i++) {
            try {
                obj = lsCandidate.get(i);

                strLsData = "";
                for (int j = 0, jcount = obj.lsStrMsg.size(); j < jcount; j++) {
                    strLsData = strLsData + obj.lsStrMsg.get(j) + "\n";
                }

                /*
                Add data to cache
             */
                CAppBARecvFullSearchOverviewGroup item =
                        new CAppBARecvFullSearchOverviewGroup(strL,
                                obj.classnode,
                                obj.secid,
                                strLsData,
                                mGson);

                mlsBaSearchData.add(item);
                bInsert                                             = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return !bInsert;
    }

    private void setSummaryBasResultsV01(ArrayList<CAppBaSearchRespDsFsItem> lsCandidate) {
        if(lsCandidate.size()==0){
            // Empty results and non-empty results produce different status lines: 3 candidates
            // give "3 items returned".
            setUpdateRespStateV01("No founding on your query");
        }else{
            setUpdateRespStateV01(lsCandidate.size() + " items returned");
        }
    }

    /*
    Update corr answer from nlp result when none is shown yet
     */
    private void setUpdateCorrAnswerOfBasNlpV01(CAppBaSearchBasRespV01 r) {
        ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan = r.getLsCorrCan();
        // Filled only when no direct answer is listed yet, so answers already shown from another
        // response are not replaced.
        if(mlsOlSearchCorrAnswerGroup.size()==0 && lsCorrCan.size()>0){
            for(int i=0; i<lsCorrCan.size(); i++){
                try{
                    CAppBaRespMostCorrAnswer answer = lsCorrCan.get(i);
                    CAppBARecvOnlineSearchDirectAnswerV01 it ;
                    if (answer.strRefUrl != null && answer.strRefUrl.length()>0){
                        it = new CAppBARecvOnlineSearchDirectAnswerV01(
                                mCurin,
                                answer.getStrClass(),
                                answer.getStrSecid(),
                                String.join(" ", answer.getLsMsg()),
                                answer.strRefUrl);
                    }else{
                        it = new CAppBARecvOnlineSearchDirectAnswerV01(
                                mCurin,
                                answer.getStrClass(),
                                answer.getStrSecid(),
                                String.join(" ", answer.getLsMsg()));
                    }
                    mlsOlSearchCorrAnswerGroup.add(it);
                    // The flag is set per added item and never reset here, so a flag set earlier
                    // also triggers the notify below.
                    mbIfDirectAnswerUpdated                         = true;
                }catch(Exception ex){
                    Log.d("Error", "Updating ref anser failure!");
                }
            }

            if(mlsOlSearchCorrAnswerGroup.size()>0){
                /* adaptor setting */
                if(mAdaptorCorrAnswer==null){
                    mAdaptorCorrAnswer = new CAppBAOnlinesearchDirAnswerItemAdaptorV01(
                            mlsOlSearchCorrAnswerGroup, getActivity());
                }

                getChatIdV01();
                /*
                Setting
                 */
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setChatId(mChatId);
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setRequest(mCurin);
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setQContext(mstrFocus);
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setDataSpace(mCurSearchSpace);
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setOption(getOptionV01());
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setType(mss.getIfGenerativeMode()?"G":"RA");
                ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setInst(mInst);
            }
            if(mbIfDirectAnswerUpdated){
                setNotifyChangeOfRecyCorrAnswerV01();
            }
        }
    }





}
