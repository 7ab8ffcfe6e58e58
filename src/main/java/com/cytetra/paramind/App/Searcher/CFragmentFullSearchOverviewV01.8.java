package com.cytetra.paramind.App.Searcher;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemon;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.BACommon.DATA.CAppBATypeStringCommonV01;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.UI.CAppBAOnlinesearchDirAnswerItemAdaptorV01;
import com.cytetra.paramind.App.UI.base.text.CAppUiEffectSignalV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that turns settings and input into full-search requests, sends them over the websocket
 * channel and shows the direct answers, external links and generated text. It passes itself
 * (selfobj) to the key-input daemon as the IAppRequestSearchBuilder.
 */
public class CFragmentFullSearchOverviewV01 extends Fragment implements IAppRequestSearchBuilder {
    private RecyclerView mRecyViewExUrl;
    CFragmentFullSearchOverviewV01 selfobj = this;
    private RecyclerView.Adapter mAdaptorCorrAnswer =null;
    private ArrayList<CAppBARecvOnlineSearchDirectAnswerV01> mlsOlSearchCorrAnswerGroup =null;
    private RecyclerView.Adapter mAdaptorExUrl =null;
    private ArrayList<CAppBARecvOnlineSearchExUrlV01> mlsOlSearchExurlGroup =null;
    private TextView mTvStateDisp=null;
    private TextView mtvGrrspSummary=null;
    private TextView mtvDiransSummary=null;
    private TextView mtvExurlSummary=null;
    ProgressBar pb =null;
    TextView mtvGeneratedRefansResults=null;
    CAppUiEffectSignalV01 mEffectSignalV01 = new CAppUiEffectSignalV01();
    MainActivity mInst=null;
    CAppBANetWebsocket mBaSearchWebsocket = null;
    CAppBAKeyInputDaemon mBaKeyInputDaemon = null;
    String mCurSearchAction="fullsearchv01";
    Handler mHdlUpdateAcc = null;
    Gson mGson=null;
    String mCurin="";
    String mCurSearchSpace;
    boolean mbChatMode=false;
    boolean mbIfLinkUpdated = false;
    boolean mbIfDirectAnswerUpdated=false;
    String mstrFocus="";
    CAppCyteTraSearchSetting mss=null;
    String mstrRspCache="";
    boolean mIfStartUpdate=false;
    String mGenType="";
    String mChatId ="";
    String mstrMainAns="";

    /**
     * Only the first candidate message of the exception report is shown. Null or empty reports
     * leave the cache and state display untouched.
     */
    private void setHandleExceptionInFinalRespV01(CAppBAPacketResp apbkt) {
        CAppBAFullSearchRespIssueRptOnlineV02 results = apbkt.lsDataException;
        if (results!=null && results.lsCandidate != null && results.lsCandidate.size()!=0){
            setClearAppMsgCacheV01();
            String strMsg = (String) results.getLsCandidate().get(0);
            mTvStateDisp.setVisibility(View.VISIBLE);
            setUpdateRespStateV01(strMsg);
        }
    }

    private void setClearAppMsgCacheV01(){
        setInitMainInstV01();
        mInst.setClearCacheV01();
    }

    /**
     * Replaces the link list instead of appending. The adapter is re-set afterwards so the view
     * rebinds to the refilled list.
     */
    private  void setHandleLinkUpdateV01(JSONArray jRespArray ) throws JSONException {
        Type listType = new TypeToken<CAppBaSearchOnlineRespExRef>(){}.getType();
        mlsOlSearchExurlGroup.clear();

        setAddingNewUrlDataV02(jRespArray, listType);
        mRecyViewExUrl.setAdapter(mAdaptorExUrl);


    }


    private void setAddingNewUrlDataV02(JSONArray jRespArray, Type listType) throws JSONException {
        for (int i = 0; i < jRespArray.length(); i++) {
            JSONObject jRespObj = jRespArray.getJSONObject(i);
            CAppBaSearchOnlineRespExRef oInst = mGson.fromJson(String.valueOf(jRespObj), listType);
            mlsOlSearchExurlGroup.add(new CAppBARecvOnlineSearchExUrlV01(mCurin, "", oInst.getTitle(), oInst.getBody(), oInst.getRefUrl()));

        }
    }


    /**
     * Streams the reply into the view and into mstrMainAns one character at a time, so "a\nb" (3
     * chars) is stored as 4. When the effect signal is not stopped, the main answer is cleared
     * first. The tail-biting check runs once, after the whole chunk is appended.
     */
    private void setUpdateGenerativeRespV01(String strResp){

        if (mEffectSignalV01.ifStop()==false){
            setIntermediateTextShowToStopV01();
            setMainAnsContentV01("");
        }
        setEnableStopGeneratingButtonV01();
        setVisualizeGenRefAnsSetV01();
        for(int i = 0; i < strResp.length(); i++) {
            char c = strResp.charAt(i);
            mtvGeneratedRefansResults.append(String.valueOf(c));
            mstrMainAns =mstrMainAns+ String.valueOf(c);
            // line breaks are doubled in the displayed and stored answer
            if (c == '\n') {
                mtvGeneratedRefansResults.append("" + String.valueOf(c));
                mstrMainAns =mstrMainAns+ String.valueOf(c);
            }
            mtvGeneratedRefansResults.postInvalidate();
        }
        setPreventTailBitingInGenerativeContentV01();
    }

    /**
     * Generation starts only in generative mode and only when at least one direct answer is
     * present.
     */
    private void setTriggerSGenerativeAnswerV01() throws InterruptedException {
        if (mss.getIfGenerativeMode()==true) {
            if (mlsOlSearchCorrAnswerGroup.size() >0){
            setSGenerateAnswerV01();
            }
        }
    }

    /**
     * The check starts only once the stored answer reaches 1000 characters. Shorter answers never
     * reach the stop logic.
     */
    private void setPreventTailBitingInGenerativeContentV01(){
        String strCur=mstrMainAns;
        if (strCur.length() >=1000){
            String strEndSm = CPfBaseString.getRepetitiveEndSubstrV01(strCur);
            if (strEndSm.length() >= 0){
                setEndTriggeredGeneratorV01();
                setDisableStopGeneratingButtonV01();
                Log.d("Special","Tail biting detected in generation!");
            }
        }
    }

    /**
     * Replaces the direct-answer list. Entries that fail to parse are skipped without a trace, and
     * mbIfDirectAnswerUpdated is set only if at least one entry was added.
     */
    private void setHandleDirectAnswerUpdateV01(JSONArray jRespArray, JSONObject jSpec ) throws JSONException {
        Type listType = new TypeToken<CAppBaRespMostCorrAnswer>(){}.getType();
        mlsOlSearchCorrAnswerGroup.clear();
        CAppBaRespMostCorrAnswer oInst = null;
        for (int i=0; i<jRespArray.length(); i++ ) {
            try {
                JSONObject jRespObj = jRespArray.getJSONObject(i);
                oInst = mGson.fromJson(String.valueOf(jRespObj), listType );
                CAppBARecvOnlineSearchDirectAnswerV01 oAutoContent =null;
                // The reference URL is passed only when it is non-null and non-empty. Otherwise
                // the four-argument constructor is used.
                if (oInst.strRefUrl!=null){
                    if (oInst.strRefUrl.length()>0){
                        oAutoContent=new CAppBARecvOnlineSearchDirectAnswerV01( mCurin, oInst.getStrClass(), oInst.getStrSecid(), String.join(" ", oInst.getLsMsg()),oInst.strRefUrl);
                    }
                    else {
                        oAutoContent=new CAppBARecvOnlineSearchDirectAnswerV01( mCurin, oInst.getStrClass(), oInst.getStrSecid(), String.join(" ", oInst.getLsMsg()));
                    }
                }
                else{
                    oAutoContent=new CAppBARecvOnlineSearchDirectAnswerV01( mCurin, oInst.getStrClass(), oInst.getStrSecid(), String.join(" ", oInst.getLsMsg()));
                }
                mlsOlSearchCorrAnswerGroup.add(oAutoContent);
                mbIfDirectAnswerUpdated=true;
            }
            catch (Exception e){

            }

        }
        if (mlsOlSearchCorrAnswerGroup.size()>0){
            // The adapter is created once and reused. Its chat id, request, context, space,
            // option, type and instance are reset on every update.
            if (mAdaptorCorrAnswer == null){
                mAdaptorCorrAnswer = new CAppBAOnlinesearchDirAnswerItemAdaptorV01(mlsOlSearchCorrAnswerGroup, getActivity());
            }
            getChatIdV01();
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setChatId(mChatId);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setRequest(mCurin);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setQContext(mstrFocus);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setDataSpace(mCurSearchSpace);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setOption(getOptionV01());
            String strAnsType="RA";
            if (mss.getIfGenerativeMode()==true){
                strAnsType="G";
            }
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setType(strAnsType);
            ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setInst(mInst);
        }

        setNotifyChangeOfRecyCorrAnswerV01();
        try {
            setTriggerSGenerativeAnswerV01();
            setTriggerAnalysingOngoingSignalV01();
            // A missing or non-boolean "inf" throws JSONException out of this method, so
            // mIfStartUpdate below stays unchanged.
            boolean bIfNatParsingNeeded = jSpec.getBoolean("inf");
            mGenType="Diref";
            if (bIfNatParsingNeeded==true){
                mGenType="Inf";
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mIfStartUpdate=true;
    }

    /**
     * Returns the inner search of a trunk-request JSON. On any parse failure the input string is
     * returned unchanged.
     */
    private String getRequestV01(String strCmd){
        String strReq = strCmd;
        try {
            Type listType = new TypeToken<CAppBASearchTrunkReq>() {}.getType();
            CAppBASearchTrunkReq trunkReq = mGson.fromJson(strCmd, listType);
            strReq = trunkReq.getInnerSearch();
        }
        catch (Exception e){

        }
        return strReq;
    }

    /**
     * Every branch sends the stop request. Only in generative mode with a visible progress bar is
     * the bar also hidden, after sending.
     */
    private void setEndTriggeredGeneratorV01(){

        if (mss.getIfGenerativeMode()==true){
            if (pb.getVisibility()==View.VISIBLE){
                setSendStopSearchGenerateReqV01();
                pb.setVisibility(View.INVISIBLE);
            }
            else{
                setSendStopSearchGenerateReqV01();
            }
        }
        else{
            setSendStopSearchGenerateReqV01();
        }
    }

    /**
     * The stopping state is set before the request is queued. The calling thread then sleeps 100
     * ms, which blocks the UI for that long when called on the main thread.
     */
    private void setSendStopSearchGenerateReqV01(){
        CAppBAWsMsgRequestClassV01 lsreq = null;
        setToggleStopGeneratingV01(true);

        lsreq = new CAppBAWsMsgRequestClassV01("Rm","eliminateGeneratorV01", mHdlUpdateAcc, selfobj, (MainActivity)getActivity());
        CAppBAWsMsgCommonV01.setSendMsgRequestClassicV03(lsreq);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * mbChatMode is only ever set to true here, never back to false. Once it is set, the normal
     * path returns false and every later request goes through the chat-based path.
     */
    private void setSendFullSearchRequestV02(String strFullSearchRequest){
        if (mGson==null){
            mGson = ((MainActivity)getActivity()).getGson();
        }
        mstrRspCache="";
        CAppBASearchTrunkReq req = setBuildStandardFullSearchCsRequestV01(strFullSearchRequest);
        setChatId(req.getChatId());
        String strLmsg = mGson.toJson(req);

        if (req.getChatmode().equals("chat") ||req.getGenerativeMode().equals("gen")){
            mbChatMode=true;
            Log.d("Strange", "Collision");
        }

        if (setInitiateNormalSearchRequestV01(strLmsg)==true){
            return;
        }
        setInitiateChatBasedSearchRequestV01(strLmsg);
    }

    /**
     * Maps settings to request codes: chat "chat"/"S", full AI "fai"/"S", filter "f"/"nf", deep
     * view "Dv"/"Gv", generative "gen"/"S". Returns null when no chat id can be created.
     */
    private CAppBASearchTrunkReq setBuildStandardFullSearchCsRequestV01(String strFullSearchRequest){

        String strChatState = "S";
        if (mss.getIfChatmode()==true){
            strChatState="chat";
        }

        String strFullAiMode="S";
        if (mss.getIfFullAiMode()==true){
            strFullAiMode="fai";
        }

        String strDataSpace = mCurSearchSpace;
        String sStrPartOrFull="nf";
        if (mss.getCandidateFilter()==true){
            sStrPartOrFull="f";
        }

        String sStrReadMode="Dv";
        if (mss.getIfDeepview()==false){
            sStrReadMode="Gv";
        }
        String strGenerative="S";
        if (mss.getIfGenerativeMode()==true){
            strGenerative="gen";
        }


        CAppBASearchTrunkReq lsSearchTrunkReq = new CAppBASearchTrunkReq(mstrFocus, strFullSearchRequest,strDataSpace, strChatState,strGenerative ,strFullAiMode
                ,sStrPartOrFull, sStrReadMode);
        String strLineName = CAppBATypeStringCommonV01.setCreateChatIdV01();
        if (strLineName.length()==0){
            return null;
        }
        else{
            setChatId(strLineName);
            lsSearchTrunkReq.setChatId(mChatId);
            String strTitle=strFullSearchRequest;
            // The title is the first 10 characters, e.g. "what is quantum" becomes "what is qu".
            // Shorter requests are used whole.
            if (strFullSearchRequest.length() >= 10){
                strTitle = strFullSearchRequest.substring(0,10);
            }
            lsSearchTrunkReq.setTitle(strTitle);
        }
        return lsSearchTrunkReq;
    }

    /**
     * Returns true whenever sending does not throw, even if no request object comes back. The
     * update flags are reset only when one does.
     */
    private boolean setInitiateAtlRequestV01(String lmsg, boolean bIfChunk){
        CAppBAWsMsgReq lsreq =null;
        try{
            CAppBAWsMsgRequestClassV01 lsreqdata =new CAppBAWsMsgRequestClassV01(lmsg,"atldcMsgMng", mHdlUpdateAcc, selfobj, (MainActivity)getActivity(),"Private",false,bIfChunk);
            lsreq = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(lsreqdata);
            if (lsreq != null){
                mCurSearchAction = lsreq.getRequestType();
                mbIfLinkUpdated=false;
                mbIfDirectAnswerUpdated=false;
            }
            return  true;
        }
        catch (Exception e){
            Log.d("Error",e.toString());
            return false;
        }

    }

    /**
     * Responses from the cache and callback-built packets are both disabled for cloud uploads.
     */
    private void setInitiateUploadToCloudRequestV01(String lmsg){
        CAppBAWsMsgReq lsreq=null;
        CAppBAWsMsgRequestClassV01 lsreqdata = new CAppBAWsMsgRequestClassV01(lmsg,"clouddataV01", mHdlUpdateAcc, selfobj, (MainActivity)getActivity());
        lsreqdata.setIfUseCacheToResp(false);
        lsreqdata.setIfUseCallbackToBuildReqPacket(false);
        lsreq = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(lsreqdata);
        if (lsreq != null){
            mCurSearchAction = lsreq.getRequestType();
            mbIfLinkUpdated=false;
            mbIfDirectAnswerUpdated=false;
        }
    }

    private void setInitiateChatBasedSearchRequestV01(String lmsg){
        CAppBAWsMsgReq lsreq=null;
        lsreq = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV01(new CAppBAWsMsgRequestClassV01(lmsg,"fullsearchInNaturalSts", mHdlUpdateAcc, selfobj, (MainActivity)getActivity()));
        if (lsreq != null){
            mCurSearchAction = lsreq.getRequestType();
            mbIfLinkUpdated=false;
            mbIfDirectAnswerUpdated=false;
        }
    }

    /**
     * Used only outside chat mode. A cached reply may be reused within the interval of 5. The link
     * flag is reset only for the "Online" space, and the direct-answer flag is not touched here.
     */
    private boolean setInitiateNormalSearchRequestV01(String lmsg){
        CAppBAWsMsgRequestClassV01 lsreqdata=null;
        CAppBAWsMsgReq lsreq=null;
        if (mbChatMode==false){
                lsreqdata = new CAppBAWsMsgRequestClassV01(lmsg,"fullsearchv01", mHdlUpdateAcc, selfobj, (MainActivity)getActivity() );
                lsreqdata.setMinIntervalToReuseCache(5);
                lsreq = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV01(lsreqdata);
                if (lsreq != null){
                    mCurSearchAction = lsreq.getRequestType();
                }
                if (mCurSearchSpace.equals("Online")){
                    mbIfLinkUpdated=false;
                }
                return true;
        }
        return false;
    }



    /**
     * With no action set, a toast is shown and nothing is sent.
     */
    private void setSendFullSearchRequestV01(String strin){
        if (mCurSearchAction.length() == 0){
            Toast.makeText(getContext(),"No action specified!",Toast.LENGTH_SHORT).show();
            return;
        }
        // reuse the running input daemon if it is still alive, otherwise start a new one
        if (mBaKeyInputDaemon!=null && mBaKeyInputDaemon.getStatus() != AsyncTask.Status.FINISHED && mBaKeyInputDaemon.getIfLive() == true){
            mBaKeyInputDaemon.setRequestSearchBuilder(selfobj);
            setUpdateRequestIn(strin);
            mBaKeyInputDaemon.setThreadLive(true);
        }
        else {
            // An AsyncTask can be executed only once, so a finished or dead daemon is replaced
            // rather than restarted.
            mBaKeyInputDaemon = new CAppBAKeyInputDaemon();
            setUpdateRequestIn(strin);
            mBaKeyInputDaemon.setRequestSearchBuilder(selfobj);
            mBaKeyInputDaemon.setBaSearchWebsocket(mBaSearchWebsocket);
            mBaKeyInputDaemon.execute("");
        }
    }

    /**
     * Requires mBaKeyInputDaemon to be non-null. Both callers assign or check it before calling.
     */
    private void setUpdateRequestIn(String strin){
        mBaKeyInputDaemon.setLastIn(strin);
        mBaKeyInputDaemon.setRequestType(mCurSearchAction);
    }

    /**
     * For example, a count of 1 gives "1 generative answer" in generative mode or the "AIG" space,
     * and "1 closest answer" otherwise.
     */
    private String getGenerativeAnsSummaryV01(int nAnsLen){
        String sStrOnlineSearchGenerativeAnswer;
        if (mss.getIfGenerativeMode()==true || mss.getCurSearchSpace().equals("AIG")){
            sStrOnlineSearchGenerativeAnswer = new Integer(nAnsLen).toString() + " generative answer";
        }
        else {
            sStrOnlineSearchGenerativeAnswer = new Integer(nAnsLen).toString() + " closest answer";
        }
        return sStrOnlineSearchGenerativeAnswer;
    }

    /**
     * The answer count is 0 or 1, depending on whether the direct answer text is non-empty.
     * Outside chat mode the state line shows only the link summary.
     */
    private void setUpdateResultSummaryV02(CAppBaSearchRespV02 obj, ArrayList<CAppBaRespMostCorrAnswer> lsCorr,
                                           ArrayList<CAppBaSearchOnlineRespExRefV01> lsUrl){
        String sStrOnlineSearchGenerativeAnswer;
        int nAnsLen=0;
        if (obj.getDcAnswer().strAnswer.length() > 0){
            nAnsLen=1;
        }
        sStrOnlineSearchGenerativeAnswer=getGenerativeAnsSummaryV01(nAnsLen);
        String sStrOnlineSearchUrl = getExurlAnsSummaryV01(lsUrl.size());
        String strState = sStrOnlineSearchUrl;

        if (mss.getIfChatmode()==true){
            strState=sStrOnlineSearchGenerativeAnswer+ ", "+ lsCorr.size() + " reference answer(s), " + sStrOnlineSearchUrl;
        }
        setUpdateRespStateV01(strState );

        if (lsCorr.size()==0 && mss.getIfChatmode()==false ){
            mtvGrrspSummary.setText("N/A");
        }
        else {
            mtvDiransSummary.setText(lsCorr.size()+"");
        }
        mtvExurlSummary.setText(lsUrl.size()+"");
    }

    private void setShowHideOnOnlineModeV01(){
    }


    private void setUpdateResultSummaryV01(CAppBaSearchOnlineRespV01 obj, ArrayList<CAppBaRespMostCorrAnswer> lsCorr,
                                            ArrayList<CAppBaSearchOnlineRespExRef> lsUrl){
        String sStrOnlineSearchGenerativeAnswer;
        int nAnsLen = 0;
        if (obj.getDcAnswer().strAnswer.length() > 0){
             nAnsLen=1;
        }
        sStrOnlineSearchGenerativeAnswer=getGenerativeAnsSummaryV01(nAnsLen);

        // Counts use the larger of the reply and the current list. For example, 2 links in the
        // reply with 5 already listed shows "5 links".
        int nTlsizeUrl = Math.max(lsUrl.size(), mlsOlSearchExurlGroup.size());
        String sStrOnlineSearchUrl = getExurlAnsSummaryV01(nTlsizeUrl);

        int nTlsizeDirans = Math.max(lsCorr.size(), mlsOlSearchCorrAnswerGroup.size());

        String strState = sStrOnlineSearchUrl;

        if (mss.getIfChatmode()==true){
            strState=sStrOnlineSearchGenerativeAnswer+ ", "+ nTlsizeDirans + " reference answer(s), " + sStrOnlineSearchUrl;
        }

        setUpdateRespStateV01(strState +" found for your request");
        if (lsCorr.size()==0 && mss.getIfChatmode()==false ){
            mtvGrrspSummary.setText("N/A");
        }
        else{
            mtvDiransSummary.setText(nTlsizeDirans+"");
        }
        mtvExurlSummary.setText(lsUrl.size()+"");
    }

    /**
     * The plural "s" is added only from 2 up: 0 gives "0 link", 1 gives "1 link", 3 gives "3
     * links". "prioritized" appears only for the "Online" space with the filter on, outside
     * generative and chat mode.
     */
    private String getExurlAnsSummaryV01(int nExurlSize){
        String strTail="s";
        if (nExurlSize < 2){
            strTail="";
        }
        String strAns=nExurlSize + " link" + strTail;
        if (mss.getIfGenerativeMode()==true || mss.getCurSearchSpace().equals("Online")==false || mss.getIfChatmode()==true || mss.getCandidateFilter()==false){
            strAns = strAns;
        }
        else {
            strAns = nExurlSize + " prioritized link" + strTail;
        }
        return strAns;
    }

}
