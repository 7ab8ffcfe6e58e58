/*
 * Shows the user's spending history in a scrolling list filled from a single request sent over the
 * app's message channel. On first creation onCreateView inflates the layout, pulls shared helpers
 * from MainActivity, wires the list and controls, and sends a "GetGeneral" request for the
 * "getUserSpendV01" object type. Replies arrive on mHdlUpdateAcc, which decodes the packet and
 * routes it to a JSON parser that rebuilds mlsSpendingHist, the list the adapter displays, and
 * updates the tip text. Page controls are each gated by a boolean flag paired with an icon; they
 * start disabled and setBuldPageNavigatorSuitV01 enables them from a record count. The fragment's
 * context signature is passed to MainActivity on pause and again shortly after resume.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CAppBACommonActV01;
import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemonExV01;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppGeneralGetterV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Network.Manager.CAppMsgManagerCommonV01;
import com.cytetra.paramind.App.Network.Manager.CAppRxRegisterParamV01;
import com.cytetra.paramind.App.Searcher.CAppBAFullSearchRespIssueRptOnlineV02;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppBAThreadBABackendManage;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.Spending.CAppBASpendingHistoryRespDataV01;
import com.cytetra.paramind.App.Spending.CAppSpendingHistoryItemAdapter;
import com.cytetra.paramind.App.UI.base.keyboard.CAppIoKeyboardV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CFragmentSpendingHistoryV01 extends Fragment implements IAppRequestSearchBuilder {
    View mView=null;
    private RecyclerView mRecyView=null;
    private RecyclerView.Adapter mAdaptor=null;
    /**
     * Owned by this fragment and handed to the adapter by reference, so it is cleared and refilled
     * in place and the adapter is then notified.
     */
    private ArrayList<CAppBASpendingHistoryRespDataV01> mlsSpendingHist=new ArrayList<>();

    /**
     * mCurSearchAction starts as a payment-history action but is overwritten with the request type
     * returned by each successful send.
     */
    String mCurSearchAction="GetUserPaymentHistory",mActionType="";
    Handler mHdlUpdateAcc=null;
    IAppBAThreadBABackendManage mIBaBackendManage=null;
    CAppBAKeyInputDaemonExV01 mBaKeyInputDaemon=null;
    CFragmentSpendingHistoryV01 selfobj=this;
    CAppBANetWebsocket mBaSearchWebsocket=null;
    Gson mGson =null;

    /**
     * Builds a search request from the typed input. Empty input is delegated to the key-input
     * daemon helper. Otherwise a request is created with the current action and action type, and
     * its id is registered with the receive manager so replies reach mHdlUpdateAcc. A failed
     * registration is only logged, and the request is still returned.
     */
    @Override
    public CAppBASearchRequest setComposeSearchRequst(String tin) {
        if(tin.length()==0)
            return CAppBAKeyInputDaemonExV01.setComposeSearchRequst(this.getContext(),tin,this.mIBaBackendManage,this.mCurSearchAction,this.mHdlUpdateAcc);
        CAppBASearchRequest outcomeReq =new CAppBASearchRequest(tin,this.mCurSearchAction);
        outcomeReq.setActionType(this.mActionType);
        if(CAppMsgManagerCommonV01.setRegisterRequestInRxManagerV01(new CAppRxRegisterParamV01(this.getContext(),
                this.mInst,tin, outcomeReq.getRequestId(),this.mCurSearchAction,this.mHdlUpdateAcc,this.mIBaBackendManage)))
        {
        }
        else
        {
            Log.d("Register Failed","Failed to register rx msg");
        }
        return outcomeReq;
    }

    /**
     * Hands the context signature to MainActivity before the fragment pauses, so the activity
     * knows which screen context to restore later.
     */
    @Override
    public void onPause() {
        if(this.mInst!=null)
            this.mInst.setSignalOfContextImage(this.getContextSig());
        super.onPause();
    }

    /**
     * Schedules the recovery call 1000 ms after resume on the looper of the calling thread; it
     * reads getContextSig() when it runs, so a signature changed within that second is the one
     * used.
     */
    @Override
    public void onResume() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(mInst,getContextSig());
            }
        }, 1000);
        super.onResume();
    }
    /**
     * Identifies this screen's context to MainActivity in onPause and onResume; the default
     * applies unless setContextSig replaces it.
     */
    private String mstrContextSig ="sh001";
    public String getContextSig() {
        return mstrContextSig;
    }

    public void setContextSig(String mstrContextSig) {
        this.mstrContextSig = mstrContextSig;
    }

    public String getCurSearchAction() {
        return mCurSearchAction;
    }
    public void setCurSearchAction(String curSearchAction) {
        mCurSearchAction = curSearchAction;
    }
    public IAppBAThreadBABackendManage getIBaBackendManage() {
        return mIBaBackendManage;
    }

    public void setIBaBackendManage(IAppBAThreadBABackendManage IBaBackendManage) {
        mIBaBackendManage = IBaBackendManage;
    }

    public String getCurin() {
        return mCurin;
    }

    public void setCurin(String curin) {
        mCurin = curin;
    }

    String mCurin="";
    MainActivity mInst=null;
    CPfUiAndroidMsg nmsgob=null;
    /**
     * Returns null without building anything when the connection helper reports a disconnected
     * websocket. A view that already exists is reused: only the shared objects and handler are
     * re-fetched, and no new history request is sent. On first creation, the order matters: the
     * handler must exist before the request is sent, and the views must be found before the
     * request step disables the page controls.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if(CAppConnectionMngV01.setHandleDisconnectedWsV10(this.getContext())) return null;
        if(this.mView==null)
        {
        }
        else
        {
            setInitCommonObjV01();
            return mView;
        }
        mView= inflater.inflate(R.layout.fragment_spending_history, container, false);
        setInitCommonObjV01();
        setBuildUiComponents();
        setInitiateSpendHistoryReqV01();


        return mView;
    }
    /**
     * Caches the message helper, Gson, MainActivity instance and websocket from the hosting
     * activity; it assumes the activity is a MainActivity. The reply handler is created only once
     * because of its null check.
     */
    private void setInitCommonObjV01(){

        nmsgob=((MainActivity)getActivity()).getMsgObj();
        mGson=(mInst=((MainActivity)getActivity())).getGson();
        selfobj=this;
        mBaSearchWebsocket=((MainActivity)getActivity()).getBaSearchWebsocket();
        setRegisterRespHanlder();
    }
    /**
     * Clears the response cache, serializes a getter whose object type selects the spending data,
     * and sends it as "GetGeneral". All page controls are then disabled until a reply supplies
     * page data.
     */
    private void setInitiateSpendHistoryReqV01(){
        this.mstrRspCache="";
        CAppGeneralGetterV01 cmdg=new CAppGeneralGetterV01();
        cmdg.setObjType("getUserSpendV01");
        setSendGeneralReqV01(mGson.toJson(cmdg),"GetGeneral");
        setDisableAllJumpV01();
    }
    /**
     * Sends without a callback-built packet and without a cached reply, with the fragment's
     * handler as the receiver. Only when the send returns a request object are the current action
     * and the requesting flag updated; a null result leaves both unchanged.
     */
    private void setSendGeneralReqV01(String strReqObf, String type){
        CAppBAWsMsgRequestClassV01 msgob=new CAppBAWsMsgRequestClassV01(strReqObf,type,this.mHdlUpdateAcc,null,(MainActivity)getActivity());
        msgob.setIfUseCallbackToBuildReqPacket(false);
        msgob.setTaskType(type);
        msgob.setIfUseCacheToResp(false);
        msgob.setMsgProcModeToNew();
        msgob.setHdl(this.mHdlUpdateAcc);
        CAppBAWsMsgReq ws=CAppBAWsMsgCommonV01.setSendMsgRequestClassicV05p01(msgob);
        if(ws!=null)
        {
            this.mCurSearchAction=ws.getRequestType();
            this.mIfRequesting=true;
        }
    }
    /**
     * Order follows dependencies: the list is bound to the adapter first, then the action bar is
     * hidden, and then the layout, page controls, back/home buttons and tip text are wired.
     */
    private void setBuildUiComponents(){
        this.setInitRecvObject();
        ((MainActivity)getActivity()).getSupportActionBar().hide();
        this.setSetupLayoutV01();
        this.setSetupPageNavV01();
        this.setSetupNavigateV01();
        this.setSetupCommonV01();
    }
    TextView mtvTip=null;
    private void setSetupCommonV01(){
        this.mtvTip=this.mView.findViewById(R.id.id_ush01_tipv01);
        this.mtvTip.setText("Loading history ...");
    }
    /**
     * Sets up both the first/last/next/previous buttons and the typed page-jump control; each ends
     * in its disabled state.
     */
    private void setSetupPageNavV01(){
        setSetupPageScrollV01();
        setSetupPageJumpV01();
    }
    ImageView mivGotoPage=null;
    EditText  metObjPage=null;
    TextView mtvTotalPage=null;
    /**
     * The go-to button validates the typed page, hides the keyboard and stores the typed number as
     * the target page. Text that is not a number makes Integer.valueOf throw inside the validator;
     * the exception is caught here and only printed.
     */
    private void setSetupPageJumpV01(){
        this.metObjPage=this.mView.findViewById(R.id.id_ush01_etGotoPage);
        this.mtvTotalPage=this.mView.findViewById(R.id.id_ush01_tvTotalPage);
        this.mivGotoPage=this.mView.findViewById(R.id.id_ush01_ivGoToPage);
        this.mivGotoPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                 if(!getIfPageDataValidV01()) return;

                 CAppIoKeyboardV01.setHideInputKeyboardV01(mView,getContext());
                 miObjPageIdx=Integer.valueOf(metObjPage.getText().toString());
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        setDiableJumpPageV01();
    }
    /**
     * Bounds check for the arrow buttons: the page must lie in 1..miNrOfTotalPage, and each
     * failure shows a popup. With miNrOfTotalPage still at -1 every page fails the upper bound.
     * The last check returns false silently when jumping is disabled.
     */
    private boolean getIfPageDataValidV02(int page){
        if(page<1) {
         nmsgob.setPopupTipMsgBox("Invalid page number","Page number must be equal to or greater than 1",this.selfobj);
         return false;
        }
        if(page>this.miNrOfTotalPage)
        {
        String str="Page number exceeds the max page number "+new Integer(miNrOfTotalPage).toString();
        nmsgob.setPopupTipMsgBox("Invalid page number",str,this.selfobj);
        return false;
        }
        if(!this.mbJumpPage)return false;
        return true;
    }

    /**
     * Same checks as getIfPageDataValidV02, applied to the typed text, plus a rejection when the
     * typed page equals the current one. For example, typing 3 with 2 total pages reports that the
     * max is 2.
     */
    private boolean getIfPageDataValidV01(){
        int idx=Integer.valueOf(this.metObjPage.getText().toString())  ;

        if(idx==this.miObjPageIdx)
        {
            String str="You are already at page "+new Integer(idx).toString();
            nmsgob.setPopupTipMsgBox("Invalid page number",str,this.selfobj);
            return false;
        }
        if(idx<1)
        {
            nmsgob.setPopupTipMsgBox("Invalid page number","Page idx must be equal to or greater than 1",this.selfobj);
            return false;
        }
        if(idx>this.miNrOfTotalPage)
        {
            String str="Page idx exceeds the max page number "+new Integer(miNrOfTotalPage).toString();
            nmsgob.setPopupTipMsgBox("Invalid page number",str,this.selfobj);
            return false;
        }
        if(!this.mbJumpPage)return false;
        return true;
    }
    ImageView mivNextPage=null;
    ImageView mivPrevPage=null;
    ImageView mivFirstPage=null;
    ImageView mivLastPage=null;
    boolean mbGotoPrevPage=false;
    boolean mbGotoNextPage=false;
    boolean mbGotoLastPage=false;
    boolean mbGotoFirstPage=false;
    /**
     * Each arrow handler first checks its own enable flag, so a disabled icon ignores clicks.
     * Next, previous and last also return while the total page count is unknown (-1). A handler
     * that passes only moves miObjPageIdx; for example, Next on page 2 of 3 validates 3 and then
     * stores it.
     */
    private void setSetupPageScrollV01(){

        this.mivFirstPage=this.mView.findViewById(R.id.id_ush01_ivFirstPage);
        this.mivFirstPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    if(!mbGotoFirstPage) return;
                    int nextPage=1;
                    if(!getIfPageDataValidV02(nextPage)) return;
                    miObjPageIdx=nextPage;
                }
                catch (Exception ex)
                {
                 ex.printStackTrace();
                }
            }
        });
        setDiableGotoFirstPageV01();

        this.mivLastPage=this.mView.findViewById(R.id.id_ush01_ivLastPage);
        this.mivLastPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    if(!mbGotoLastPage) return;
                    if(miNrOfTotalPage==-1) return;
                    if(!getIfPageDataValidV02(miNrOfTotalPage)) return;
                    miObjPageIdx=miNrOfTotalPage;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        setDiableGotoLastPageV01();

        this.mivNextPage=this.mView.findViewById(R.id.id_ush01_ivNextPage);
        this.mivNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    if(!mbGotoNextPage) return;
                    if(miNrOfTotalPage==-1) return;
                    if(!getIfPageDataValidV02(miObjPageIdx+1)) return;
                    miObjPageIdx=miObjPageIdx+1;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        setDiableGotoNextPageV01();

        this.mivPrevPage=this.mView.findViewById(R.id.id_ush01_ivPrevPage);
        this.mivPrevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    if(!mbGotoPrevPage) return;
                    if(miNrOfTotalPage==-1) return;
                    if(!getIfPageDataValidV02(miObjPageIdx-1)) return;
                    miObjPageIdx=miObjPageIdx-1;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        setDiableGotoPrevPageV01();
}
    /**
     * Back pops the fragment back stack; home asks MainActivity to switch fragments.
     */
    private void setSetupNavigateV01(){

        this.mivBack=this.mView.findViewById(R.id.id_ush01_back);
        this.mivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        this.mivHome=this.mView.findViewById(R.id.id_ush01_home);
        this.mivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).setCurFragmentToLearnerv01();
            }
        });
    }
    ImageView mivBack=null,mivHome=null;

    /**
     * A tap on the root layout hides the soft keyboard, which may stay open after typing a page
     * number.
     */
    private void setSetupLayoutV01(){

        ConstraintLayout cl=this.mView.findViewById(R.id.id_ush01_lo);
        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        });
    }
    /**
     * Binds the RecyclerView to mlsSpendingHist through a vertical, non-reversed linear layout
     * manager.
     */
    private void setInitRecvObject(){
        mRecyView=this.mView.findViewById(R.id.id_ush01_recvwSpendingHistory);
        LinearLayoutManager lm=new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL,false);
        mRecyView.setLayoutManager(lm);
        this.mAdaptor=new CAppSpendingHistoryItemAdapter(mlsSpendingHist,this.getActivity());
        mRecyView.setAdapter(mAdaptor);
    }

    /**
     * Delegates the search to the key-input daemon helper, passing this fragment as the request
     * builder it calls back.
     */
    private void setSendSearchRequest( String tin){
       CAppBAKeyInputDaemonExV01.setSendSearchRequest(this.getContext(),this.mCurSearchAction,this.mBaKeyInputDaemon,this.mBaSearchWebsocket,this.selfobj,tin);
    }
    /**
     * Each message must carry a Bundle entry "key" whose string form is a JSON CAppBAPacketResp.
     * Dispatch uses the packet's mType: only "GetGeneral" is processed, and any other type shows a
     * short "Unknow message!" toast. The handler is built with the no-argument Handler
     * constructor, so it is bound to the creating thread's looper.
     */
    private void setRegisterRespHanlder(){
        if(mHdlUpdateAcc==null)
            mHdlUpdateAcc=new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    CAppBAPacketResp prob = null;
                    Type tp = new TypeToken<CAppBAPacketResp>() {
                    }.getType();
                    prob = mGson.fromJson(msg.getData().getSerializable("key").toString(), tp);
                    if( mGson ==null)
                        mGson =new Gson();
                    switch (prob.mType)
                    {
                        case "GetGeneral":
                            setHandleGeneralGetterV01(prob);
                            break;
                        default:
                            Toast.makeText(selfobj.getContext(),"Unknow message!",Toast.LENGTH_SHORT).show();
                            break;
                    }

                }
            };
    }
    /**
     * Gate for the typed page jump, set by setEnableJumpPageV01 and cleared by
     * setDiableJumpPageV01.
     */
    boolean mbJumpPage=false;
    /**
     * A packet without lsDataV is treated as an error reply. Otherwise the response string must be
     * a JSON object whose "t" tag selects the handler; only "getUserSpendV01" is handled, and
     * other tags are ignored. Malformed JSON is printed and leaves the tip text unchanged.
     */
    private void setHandleGeneralGetterV01(CAppBAPacketResp lsObj){
        if(lsObj.lsDataV==null)
        {
            this.setHandleExceptionInFinalRespV01(lsObj);
          return;
        }
        String strp=lsObj.lsDataV.getResp();
        try
        {
            JSONObject jsb=new JSONObject(strp);
            String tag=jsb.getString("t");
            switch (tag)
            {
                case "getUserSpendV01":
                {
                    this.mtvTip.setText("Response received, analyzing ...");
                    JSONArray lsresp=jsb.getJSONArray("lsresp");
                    this.setProcessGetAllSessionsV01(lsresp);

                    break;
                }
            }
        }
        catch (JSONException ex){

            ex.printStackTrace();
        }
    }
    /**
     * An empty array shows a toast and a tip and returns before clearing, so any rows already
     * shown stay. Otherwise the list is rebuilt from scratch. Each element needs all eight string
     * keys; a missing key makes getString throw, and that record alone is logged and skipped. For
     * example, 5 elements with one lacking "price" yield 4 rows.
     */
    private void setProcessGetAllSessionsV01(JSONArray lsresp){
        try
        {
            if(lsresp.length()==0) {
              Toast.makeText(this.getContext(),"No spending record found in recent 12 months",Toast.LENGTH_LONG).show();
              this.mtvTip.setText("No spending record found in recent 12 months");
              return;
            }
            this.mlsSpendingHist.clear();
            for(int i=0;i<lsresp.length();i++){
            try
            {
             JSONObject jsa=lsresp.getJSONObject(i);
             String oid=jsa.getString("oid");
             String spending=jsa.getString("spending");
             String balance=jsa.getString("balance");
             String time=jsa.getString("time");
             String objtype=jsa.getString("objtype");
             String name=jsa.getString("name");
             String token=jsa.getString("token");
             String price=jsa.getString("price");

             CAppBASpendingHistoryRespDataV01 chis=new CAppBASpendingHistoryRespDataV01();
             chis.setSpending(spending);
             chis.setBalance(balance);
             chis.setTime(time);
             chis.setObjtype(objtype);
             chis.setOid(oid);
             chis.setName(name);
             chis.setToken(token);
             chis.setPrice(price);
             this.mlsSpendingHist.add(chis);
            }
            catch (Exception ex){

                Log.d("Error",String.valueOf(ex.getMessage()));
            }
            }
            // The adapter is notified once after the whole list is rebuilt, rather than once per
            // item.
            this.mAdaptor.notifyDataSetChanged();
            this.mtvTip.setText("Data loaded");
        }
        catch (Exception ex){
            ex.printStackTrace();
            this.mtvTip.setText("Error found: "+ex.getMessage() );
        }
    }
    /**
     * Shows the first candidate string from the exception part as the tip. A missing exception
     * part or candidate list gives a generic failure message. An empty candidate list throws on
     * get(0); the exception is logged and the tip keeps its previous text.
     */
    private void setHandleExceptionInFinalRespV01(CAppBAPacketResp lsObj){
        try
        {
            CAppBAFullSearchRespIssueRptOnlineV02 lsexp=lsObj.lsDataException;
            if(lsexp==null||lsexp.getLsCandidate()==null)
            {
              this.mtvTip.setText("Failed to get data on spending history, please context support.");
              return;
            }
            String strTip=(String)lsexp.getLsCandidate().get(0);
            this.mtvTip.setText(strTip);
        }
        catch (Exception exp){
            Log.d("Error",String.valueOf(exp.getMessage()));
        }
        return;
    }
    /**
     * Computes the total page count by ceiling division, but only while mReqState is "init". With
     * 30 records per page, 61 records give 61/30 = 2 plus 1 for the remainder, so 3 pages; 60
     * records give exactly 2. The arrow buttons are then enabled or disabled depending on whether
     * the current page is the first or last, and the jump control is enabled.
     */
    private void setBuldPageNavigatorSuitV01(CAppBAPacketResp lsobj){

        int nrTotalRecord=lsobj.lsDataW.getNrOfRecords();
        if(this.mReqState.equals("init"))
        {
          int nrl=nrTotalRecord/this.miNrOfRecordPerPage;
          if(nrTotalRecord%this.miNrOfRecordPerPage==0) nrl+=0;
          else nrl+=1;
          String str="/"+new Integer(nrl).toString();

          this.mtvTotalPage.setText(str);
            this.miNrOfTotalPage=nrl;
        }

        this.metObjPage.setText(new Integer(this.miObjPageIdx).toString());

        if(this.miObjPageIdx==1){
            setDiableGotoPrevPageV01();
            setDiableGotoFirstPageV01();
        }
        else
        {
            setEnableGotoPrevPageV01();
            setEnableGotoFirstPageV01();
        }


        if(this.miObjPageIdx==this.miNrOfTotalPage)
        {
            setDiableGotoNextPageV01();
            setDiableGotoLastPageV01();
        }
        else
        {
            setEnableGotoNextPageV01();
            setEnableGotoLastPageV01();
        }
        setEnableJumpPageV01();
    }
    /**
     * Clears the backing list without notifying the adapter, so the screen only changes on a later
     * notify.
     */
    private void setResetHistV01(){
        this.mlsSpendingHist.clear();
    }
    /**
     * Sends a "setHashSearchSpace" request through the V06 send path with this fragment attached;
     * on success the current action is replaced by the returned request type.
     */
    private void  setInitiateSearchSettingUpdateV02(String str)
    {
        CAppBAWsMsgRequestClassV01 msgob=new CAppBAWsMsgRequestClassV01(str,"setHashSearchSpace",this.mHdlUpdateAcc,this,(MainActivity)this.getActivity());
        msgob.setMsgProcModeToNew();
        CAppBAWsMsgReq ws=CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(msgob);
        if(ws!=null)
        {
            this.mCurSearchAction=ws.getRequestType();
        }
    }

    /**
     * While this is "init", setBuldPageNavigatorSuitV01 recomputes the total page count from the
     * reply.
     */
    String mReqState="init";

    String mstrRspCache="";
    /**
     * Copies the latest input and the current action into the key-input daemon, which must have
     * been assigned first.
     */
    private void setUpdateRequestIn(String in){
        this.mBaKeyInputDaemon.setLastIn(in);
        this.mBaKeyInputDaemon.setRequestType(this.mCurSearchAction);
    }

    /**
     * Puts every page control into its disabled icon and flag state; used while a request is
     * pending.
     */
    private void setDisableAllJumpV01(){
        setDiableJumpPageV01();
        setDiableGotoNextPageV01();
        setDiableGotoPrevPageV01();
        setDiableGotoLastPageV01();
        setDiableGotoFirstPageV01();
    }
    /**
     * Each enable/disable pair swaps the icon and sets the flag the matching click handler checks,
     * so icon and behaviour stay in step only if both are changed together through these methods.
     */
    private void setEnableJumpPageV01(){
        this.mivGotoPage.setImageDrawable(this.getContext().getDrawable(R.drawable.ic_goto002));
        this.mbJumpPage=true;
    }
    private void setEnableGotoPrevPageV01(){
        this.mivPrevPage.setImageDrawable(this.getContext().getDrawable(R.drawable.ic_prev002));
        this.mbGotoPrevPage=true;
    }
    private void setEnableGotoNextPageV01(){
        this.mivNextPage.setImageDrawable(this.getContext().getDrawable(R.drawable.ic_next002));
        this.mbGotoNextPage=true;
    }
    private void setEnableGotoLastPageV01(){
        this.mivLastPage.setImageDrawable(this.getContext().getDrawable(R.drawable.next));
        this.mbGotoLastPage=true;
    }
    private void setEnableGotoFirstPageV01(){
        this.mivFirstPage.setImageDrawable(this.getContext().getDrawable(R.drawable.prev));
        this.mbGotoFirstPage=true;
    }
    private void setDiableJumpPageV01(){
        this.mivGotoPage.setImageDrawable(this.getContext().getDrawable(R.drawable.ic_goto003));
        this.mbJumpPage=false;
    }
    private void setDiableGotoPrevPageV01(){
        this.mivPrevPage.setImageDrawable(this.getContext().getDrawable(R.drawable.ic_prev003));
        this.mbGotoPrevPage=false;
    }
    private void setDiableGotoNextPageV01(){
        this.mivNextPage.setImageDrawable(this.getContext().getDrawable(R.drawable.ic_next003));
        this.mbGotoNextPage=false;
    }
    private void setDiableGotoLastPageV01(){
        this.mivLastPage.setImageDrawable(this.getContext().getDrawable(R.drawable.next01));
        this.mbGotoLastPage=false;
    }
    private void setDiableGotoFirstPageV01(){
        this.mivFirstPage.setImageDrawable(this.getContext().getDrawable(R.drawable.prev01));
        this.mbGotoFirstPage=false;
    }

    /**
     * Total page count, -1 until setBuldPageNavigatorSuitV01 computes it.
     */
    int miNrOfTotalPage=-1;
    /**
     * Records per page used for the page count.
     */
    int miNrOfRecordPerPage=30;
    /**
     * Current target page, 1-based.
     */
    int miObjPageIdx=1;
    /**
     * Set when a general request is sent successfully; it is not cleared in this class.
     */
    boolean mIfRequesting=false;
}
