/*
 * Shows the user's payment history one page at a time in a RecyclerView, with first, previous,
 * next, last and go-to-page controls. onCreateView inflates the layout once, wires the controls
 * and sends the first request. Each request goes out as Gson JSON through the activity's shared
 * websocket, and every control is disabled while it is pending. The reply comes back on
 * mHdlUpdateAcc; its "GetUserPaymentHistory" packet sets the page count and control states, and
 * refills the list that the adapter shares. mReqState switches from "init" to "proceeding" after
 * the first non-empty page, so the total page count is computed only from that first reply.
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
import android.widget.Button;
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
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.Dataspace.CAppBAUserDataHistoryReqV01;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Network.Manager.CAppMsgManagerCommonV01;
import com.cytetra.paramind.App.Network.Manager.CAppRxRegisterParamV01;
import com.cytetra.paramind.App.Payment.CAppBAPaymentHistoryRespData;
import com.cytetra.paramind.App.Payment.CAppBaPaymentHistoryRespItem;
import com.cytetra.paramind.App.Payment.CAppPaymentHistoryItemAdapter;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppBAThreadBABackendManage;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.UI.base.keyboard.CAppIoKeyboardV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/*
    Loads the user's payment history page by page into a recycler view, with first, previous,
    next, last and go-to-page navigation.
 */

public class CFragmentPaymentHistoryV01 extends Fragment implements IAppRequestSearchBuilder {
    /**
     * Kept across onCreateView calls, so a recreated view reuses the inflated layout and its
     * listeners without sending a new request.
     */
    View mView = null;
    private RecyclerView mRecyView = null;
    private RecyclerView.Adapter mAdaptor = null;
    /**
     * The adapter is bound to this exact list instance, so each page is shown by clearing and
     * refilling it in place rather than replacing the reference.
     */
    private ArrayList<CAppBaPaymentHistoryRespItem>  mlsPayHist =
                                               new ArrayList<CAppBaPaymentHistoryRespItem>();
    /**
     * Items of the most recent reply; these are copied into mlsPayHist.
     */
    private ArrayList<CAppBaPaymentHistoryRespItem>  mlsRawData = new ArrayList<CAppBaPaymentHistoryRespItem>();
    /**
     * Action name sent with each request and registered with the rx manager; the response handler
     * switches on the same string.
     */
    String mCurSearchAction = "GetUserPaymentHistory";
    Handler mHdlUpdateAcc = null; // handler for the server responses
    IAppBAThreadBABackendManage mIBaBackendManage = null;
    CAppBAKeyInputDaemonExV01 mBaKeyInputDaemon = null;
    CFragmentPaymentHistoryV01 selfobj = this;
    CAppBANetWebsocket mBaSearchWebsocket = null; // referring to the shared socket channel
    Gson mGson = null; // converting object to string before sending to server;
    ImageView mivFirstPage = null;
    ImageView mivLastPage = null;
    ImageView mivNextPage = null;
    ImageView mivPrevPage = null;
    ImageView mivGotoPage = null;

    EditText metObjPage = null;
    TextView mtvTotalPage = null;
    TextView mtvTip = null;
    Button mbtBack = null;
    Button  mbtHome = null;

    CPfUiAndroidMsg nmsgob = null;
    String  mCurin = "";
    MainActivity mInst = null;
    String  mActionType = "";
    /**
     * "init" until the first non-empty page is shown, then "proceeding"; only the "init" state
     * makes setBuldPageNavigatorSuitV01 compute the total page count.
     */
    String  mReqState = "init";
    /**
     * -1 means the count is not known yet; the last, next and previous handlers return early while
     * it holds.
     */
    int     miNrOfTotalPage = -1;
    /**
     * Used both as the page size in each request and as the divisor for the page count, so the two
     * stay consistent.
     */
    int     miNrOfRecordPerPage = 30;// the max nr of record per page
    /**
     * Sent to the server as miObjPageIdx-1, so page 1 here is offset 0 in the request.
     */
    int     miObjPageIdx = 1; // This variable idx is from 1, not from 0

    /**
     * Each navigation control acts only when its flag is true; the flags change only together with
     * the control's icon, in the enable and disable helpers below.
     */
    boolean     mbJumpPage = false;
    boolean     mbGotoPrevPage = false;
    boolean     mbGotoNextPage = false;
    boolean     mbGotoLastPage = false;
    boolean     mbGotoFirstPage = false;

    private String  mstrContextSig = "phi001";

    /**
     * Builds the request for an input string; an empty input is handed to the key-input daemon
     * helper, otherwise a new request is tagged with mActionType and its id is registered with the
     * rx manager together with mHdlUpdateAcc, so the reply can be routed back to this fragment's
     * handler.
     */
    @Override
    public CAppBASearchRequest setComposeSearchRequst(String in){
        if(in.length() == 0) {
            return CAppBAKeyInputDaemonExV01.setComposeSearchRequst(getContext(), in, mIBaBackendManage,
                                                                       mCurSearchAction, mHdlUpdateAcc);
        }
        CAppBASearchRequest lsRequest = new CAppBASearchRequest(in, mCurSearchAction);
        lsRequest.setActionType(mActionType);

        boolean bRegist = CAppMsgManagerCommonV01.setRegisterRequestInRxManagerV01(
                new CAppRxRegisterParamV01(getContext(), mInst, in, lsRequest.getRequestId(), mCurSearchAction,
                                                mHdlUpdateAcc, mIBaBackendManage));

        // A failed registration is only logged, and the request is still returned to the caller.
        if(!bRegist) Log.d("Register Failed", "Failed to register rx msg");
        return lsRequest;
    }

    public String getContextSig() {
        return mstrContextSig;
    }

    public void setContextSig(String strContextSig) {
        this.mstrContextSig = strContextSig;
    }

    public String getCurSearchAction() {
        return mCurSearchAction;
    }

    public void setCurSearchAction(String curSearchAction) {
        this.mCurSearchAction = curSearchAction;
    }

    public IAppBAThreadBABackendManage getIBaBackendManage() {
        return mIBaBackendManage;
    }

    public void setIBaBackendManage(IAppBAThreadBABackendManage IBaBackendManage) {
        this.mIBaBackendManage = IBaBackendManage;
    }

    public String getCurin() {
        return mCurin;
    }

    public void setCurin(String curin) {
        this.mCurin = curin;
    }

    @Override
    public void onPause() {
        // Stores this fragment's context signature on the activity as it leaves the foreground;
        // onResume hands the same signature back.
        if(mInst != null) mInst.setSignalOfContextImage(getContextSig());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Recovery of the system context runs 1000 ms after resume, posted on the main looper,
        // rather than inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(mInst,
                                                                                  getContextSig());
            }
        }, 1000);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext())) return null;

        // On a second call the cached view is returned with only the activity-derived objects
        // refreshed, so no duplicate listeners are attached and no extra request is sent.
        if(mView != null)
        {
            setInitCommonObjV01();
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_payment_history, container, false);
        setInitCommonObjV01();
        setBuildUiComponents();
        // The first request uses mReqState, still "init" at this point, so the reply sets the
        // total page count.
        setInitiateHistoryDataPageReqV01();
        return mView;
    }
    /********************************************************************************
     *
     *      setInitCommonObjV01();
     *
     *      Function desc: init some common object
     *      Eg: mGson etc
     *
     *******************************************************************************/
    private void setInitCommonObjV01() {
        // The host activity must be MainActivity, since the message object, the Gson instance and
        // the websocket are all taken from it.
        nmsgob = (CPfUiAndroidMsg)(((MainActivity)(getActivity())).getMsgObj());
        mInst = (MainActivity)(getActivity());
        mGson = mInst.getGson();
        selfobj = this;
    }

    /**
     * Used by every navigation control; it always sends the "nav" state, whereas the initial load
     * sends mReqState.
     */
    private void setInitiateHIstoryDataPageReqV02() {
        setInitiatePaymentHistoryRequestV01(new CAppBAUserDataHistoryReqV01("nav", miObjPageIdx-1,
                                                                    miNrOfRecordPerPage));
        // Disabling every control right after sending means no second request can start before the
        // reply re-enables them.
        setDisableAllJumpV01();
    }

    private void setInitiateHistoryDataPageReqV01() {
        setInitiatePaymentHistoryRequestV01(new CAppBAUserDataHistoryReqV01(mReqState, miObjPageIdx-1,
                                                                             miNrOfRecordPerPage));
        setDisableAllJumpV01();
    }

    private void setBuildUiComponents() {
        setInitRecvObject();
        ((MainActivity)(getActivity())).getSupportActionBar().hide();
        setSetupLayoutV01();
        setSetupPageNavV01();
        setSetupNavigateV01();
        setSetupCommonV01();
    }

    private void setSetupCommonV01() {
        mtvTip = (TextView)mView.findViewById(R.id.id_uphm_tipv01);
        mtvTip.setText("Loading history ...");
    }

    private void setSetupPageNavV01() {
        setSetupPageScrollV01();
        setSetupPageJumpV01();
    }

    /**
     * Go-to-page: the typed number is validated, the keyboard is hidden, and a request for that
     * page is sent.
     */
    private void setSetupPageJumpV01() {
        metObjPage = (EditText)mView.findViewById(R.id.id_uphm_etGotoPage);
        mtvTotalPage = (TextView)mView.findViewById(R.id.id_uphm_tvTotalPage);
        mivGotoPage = (ImageView) mView.findViewById(R.id.id_uphm_ivGoToPage);
        mivGotoPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(!getIfPageDataValidV01()) return;
                    CAppIoKeyboardV01.setHideInputKeyboardV01(mView, getContext());
                    // A non-numeric entry makes the parse in getIfPageDataValidV01 throw, and the
                    // catch below only prints the stack trace.
                    miObjPageIdx = Integer.valueOf(metObjPage.getText().toString());
                    setInitiateHIstoryDataPageReqV02();
                }
                catch(Exception  ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        setDiableJumpPageV01();
    }

    // Check if input page idx is valid
    private boolean getIfPageDataValidV02(int iTargetPageIdx) {
        if(iTargetPageIdx < 1) {
            nmsgob.setPopupTipMsgBox("Invalid page number",
                    "Page number must be equal to or greater than 1", selfobj);
            return false;
        }
        if(iTargetPageIdx > miNrOfTotalPage) {
            String strTip = "Page number exceeds the max page number " +
                    new Integer(miNrOfTotalPage).toString();
            nmsgob.setPopupTipMsgBox("Invalid page number", strTip, selfobj);
            return false;
        }
        if(!mbJumpPage) return false;
        return true;
    }

    // Check if input page idx is valid
    private boolean getIfPageDataValidV01() {
        int iPageIdx = Integer.valueOf(metObjPage.getText().toString());
        // compare input data with current display page idx
        if(iPageIdx == miObjPageIdx) {
            String strTip = "You are already at page " + new Integer(iPageIdx).toString();
            nmsgob.setPopupTipMsgBox("Invalid page number", strTip, selfobj);
            return false;
        }

        if(iPageIdx < 1) {
            nmsgob.setPopupTipMsgBox("Invalid page number",
                    "Page idx must be equal to or greater than 1", selfobj);
            return false;
        }
        if(iPageIdx > miNrOfTotalPage) {
            String strTip = "Page idx exceeds the max page number " +
                    new Integer(miNrOfTotalPage).toString();
            nmsgob.setPopupTipMsgBox("Invalid page number", strTip, selfobj);
            return false;
        }
        if(!mbJumpPage) return false;
        return true;
    }

    private void setSetupPageScrollV01() {
        mivFirstPage = (ImageView)mView.findViewById(R.id.id_uphm_ivFirstPage);
        mivFirstPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each handler first checks its own flag, then the shared bounds and pending
                    // check, and only then changes miObjPageIdx, so a rejected click leaves the
                    // index untouched.
                    if(!mbGotoFirstPage) return;
                    if(!getIfPageDataValidV02(1)) return;
                    miObjPageIdx = 1;
                    setInitiateHIstoryDataPageReqV02();
                }
                catch(Exception  ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        // Starts disabled; setBuldPageNavigatorSuitV01 enables it once a reply shows the current
        // page is past page 1.
        setDiableGotoFirstPageV01();

        mivLastPage = (ImageView)mView.findViewById(R.id.id_uphm_ivLastPage);
        mivLastPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(!mbGotoLastPage) return;
                    // The page count is unknown until the first reply, so there is no last page to
                    // go to yet.
                    if(miNrOfTotalPage == -1) return;
                    if(!getIfPageDataValidV02(miNrOfTotalPage))
                        return;
                    miObjPageIdx = miNrOfTotalPage;
                    setInitiateHIstoryDataPageReqV02();
                }
                catch(Exception  ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        setDiableGotoLastPageV01();

        mivNextPage = (ImageView)mView.findViewById(R.id.id_uphm_ivNextPage);
        mivNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(!mbGotoNextPage) return;
                    if(miNrOfTotalPage == -1) return;
                    if(!getIfPageDataValidV02((miObjPageIdx+1)))
                        return;
                    // The index is advanced before the request is sent, so the reply's tip text
                    // and the page field show the new page number.
                    miObjPageIdx++;
                    setInitiateHIstoryDataPageReqV02();
                }
                catch(Exception  ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        setDiableGotoNextPageV01();

        mivPrevPage = (ImageView)mView.findViewById(R.id.id_uphm_ivPrevPage);
        mivPrevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(!mbGotoPrevPage) return;
                    if(miNrOfTotalPage == -1) return;
                    if(!getIfPageDataValidV02((miObjPageIdx-1)))
                        return;
                    miObjPageIdx--;
                    setInitiateHIstoryDataPageReqV02();
                }
                catch(Exception  ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        setDiableGotoPrevPageV01();
    }

    private void setSetupNavigateV01() {
        mbtBack = (Button)mView.findViewById(R.id.id_uphm_back);
        mbtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the previous fragment on the back stack.
                getFragmentManager().popBackStack();
            }
        });
        mbtHome = (Button)mView.findViewById(R.id.id_uphm_home);
        mbtHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)(getActivity())).setCurFragmentToLearnerv01();
            }
        });
    }

    private void setSetupLayoutV01() {
        ((ConstraintLayout)mView.findViewById(R.id.id_uphm_lo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background hides the soft keyboard that the go-to-page field may
                // have opened.
                InputMethodManager  imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(),0);
            }
        });
    }

    private void setInitRecvObject() {
        mRecyView = mView.findViewById(R.id.id_uphm_recvwPaymentHistory);
        LinearLayoutManager ltManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyView.setLayoutManager(ltManager);
        // The adapter holds mlsPayHist itself, which is why later pages are loaded by changing
        // that list's contents.
        mAdaptor = new CAppPaymentHistoryItemAdapter(mlsPayHist, getActivity());
        mRecyView.setAdapter(mAdaptor);
    }

    private void setInitiatePaymentHistoryRequestV01(CAppBAUserDataHistoryReqV01 reqData) {
        // The websocket is read from the activity again on each request instead of being cached
        // once.
        mBaSearchWebsocket = (CAppBANetWebsocket)(((MainActivity)(getActivity())).getBaSearchWebsocket());
        // The handler is created only on the first request and reused afterwards, so the instance
        // registered with the rx manager stays the same.
        setRegisterRespHanlder();
        mCurSearchAction = "GetUserPaymentHistory";
        setSendSearchRequest(mGson.toJson(reqData));
    }

    private void setSendSearchRequest(String strRequest){
        CAppBAKeyInputDaemonExV01.setSendSearchRequest(getContext(), mCurSearchAction, mBaKeyInputDaemon,
                                                       mBaSearchWebsocket, selfobj, strRequest);
    }

    /**
     * Each reply carries a JSON string under the bundle key "key"; it is parsed into a
     * CAppBAPacketResp and dispatched on its mType, and any type other than the payment-history
     * action shows a short toast.
     */
    private void setRegisterRespHanlder() {
        if(mHdlUpdateAcc == null)
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String  strMsg = msg.getData().getSerializable("key").toString();
                    Type listType = new TypeToken<CAppBAPacketResp>() {}.getType();
                    // Falls back to a fresh Gson when none has been set from the activity.
                    if(mGson == null) mGson = new Gson();
                    CAppBAPacketResp lsPkgRet = mGson.fromJson(strMsg, listType);
                    switch(lsPkgRet.mType) {
                        case "GetUserPaymentHistory":
                            setUpdateHistoryViewWithRspDataV01(lsPkgRet);
                            return;
                        default:
                            Toast.makeText(getContext(), "Unknow message!",
                                    Toast.LENGTH_SHORT).show();
                            return;
                    }
                }
            };
    }

    /**
     * Any exception while applying a reply, including one from a null payload, is caught here and
     * the tip shows a fixed failure message instead.
     */
    private void setUpdateHistoryViewWithRspDataV01(CAppBAPacketResp lsPkgRet) {
        try {
            CAppBAPaymentHistoryRespData lsDataW = lsPkgRet.lsDataW;
            // A missing or empty history list shows the server's response text and changes neither
            // the navigation state nor the list shown.
            if (lsDataW == null || lsDataW.getPaymentHistory() == null ||
                    lsDataW.getPaymentHistory().size() == 0) {
                mtvTip.setText(lsDataW.getResp());
                return;
            }

            // Page count and control states are updated before the list is rebuilt, so the tip
            // text written afterwards reflects the page just loaded.
            setBuldPageNavigatorSuitV01(lsPkgRet);
            mlsRawData = lsPkgRet.lsDataW.getPaymentHistory();
            if (mlsRawData == null || mlsRawData.size() == 0) {
                mtvTip.setText(lsPkgRet.lsDataW.getResp());
                return;
            }

            setBuildHistRecordItemsUiV01();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            mtvTip.setText("Failed to load data history, please contact support by " +
                    "contact@vendor.example");
        }
    }

    private void setBuldPageNavigatorSuitV01(CAppBAPacketResp lsPkgRet) {
        // The page count rounds up. For example, 65 records at 30 per page gives 65/30 = 2, plus 1
        // for the remainder of 5, which makes 3 pages; 60 records gives exactly 2.
        int iNrOfTotalRec = lsPkgRet.lsDataW.getNrOfRecords();
        if(mReqState.equals("init")) {
            int iNrOfPages = iNrOfTotalRec / miNrOfRecordPerPage +
                    ((iNrOfTotalRec % miNrOfRecordPerPage) == 0 ? 0 : 1);
            String  strNrPages = "/" + new Integer(iNrOfPages).toString();
            mtvTotalPage.setText(strNrPages);
            miNrOfTotalPage = iNrOfPages; // Set current total page nr
        }
        // Show user current page idx of all pages
        metObjPage.setText(new Integer(miObjPageIdx).toString());

        // First and previous are enabled only past page 1, and next and last only before the final
        // page. With a single page, all four stay disabled.
        if(miObjPageIdx == 1) {
            setDiableGotoPrevPageV01();
            setDiableGotoFirstPageV01();
        }
        else{
            setEnableGotoPrevPageV01();
            setEnableGotoFirstPageV01();
        }
        if(miObjPageIdx == miNrOfTotalPage) {
            setDiableGotoNextPageV01();
            setDiableGotoLastPageV01();
        }
        else{
            setEnableGotoNextPageV01();
            setEnableGotoLastPageV01();
        }

        // Re-enabling the go-to control last also reopens the pending check used by every
        // navigation handler.
        setEnableJumpPageV01();
    }

    // Set up UI component of history viewing
    private void setBuildHistRecordItemsUiV01() {
        // Clear, refill, then reattach the adapter so the RecyclerView redraws with the new page;
        // mReqState moves past "init" only after a non-empty page has been shown.
        setResetHistV01();
        setBuildingHistDataElementV01(mlsRawData);
        mRecyView.setAdapter(mAdaptor);
        mReqState = "proceeding";
    }

    private void setResetHistV01() {
        mlsPayHist.clear();// clear content in prev data set
    }

    /**
     * Copies the items in order and writes a tip with the count and page. For example, 1 item on
     * page 2 gives "1 valid history record found in page 2", and 30 items give "30 valid history
     * records ...".
     */
    private void setBuildingHistDataElementV01(ArrayList<CAppBaPaymentHistoryRespItem>  lsRawData) {
        int iNrOfRecord = lsRawData.size();
        for(int i = 0; i < iNrOfRecord; i++) {
            CAppBaPaymentHistoryRespItem    respItem = lsRawData.get(i);
            mlsPayHist.add(respItem);
        }
        // After parsing data, notify user result of current page
        if(mlsPayHist.size() == 0) {
            String strTip = "No valid history record found in page " +
                                 new Integer(miObjPageIdx).toString();
            mtvTip.setText(strTip);
        }
        else {
            String strTip = new Integer(mlsPayHist.size()).toString() + " valid history record" +
                    (mlsPayHist.size() > 1 ? "s" : "");
            strTip += (" found in page " + new Integer(miObjPageIdx).toString());
            mtvTip.setText(strTip);
        }
    }

    /**
     * Sends a "setHashSearchSpace" message in the new processing mode, with this fragment's
     * handler; mCurSearchAction changes only when the send returns a request object.
     */
    private void setInitiateSearchSettingUpdateV02(String strIn) {
        CAppBAWsMsgRequestClassV01 lsMsgr = new CAppBAWsMsgRequestClassV01(strIn,
                "setHashSearchSpace", mHdlUpdateAcc, this,
                ((MainActivity)(getActivity())));
        lsMsgr.setMsgProcModeToNew();
        CAppBAWsMsgReq  msgReq = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(lsMsgr);
        if(msgReq != null) mCurSearchAction = msgReq.getRequestType();
    }

    /**
     * Copies the given text and the current action onto the key-input daemon.
     */
    private void setUpdateRequestIn(String strTip) {
        mBaKeyInputDaemon.setLastIn(strTip);
        mBaKeyInputDaemon.setRequestType(mCurSearchAction);
    }
    //******************************************************************
    // Function desc: Disable all page jump functionality for network message processing
    //******************************************************************
    private void setDisableAllJumpV01() {
        setDiableJumpPageV01();
        setDiableGotoNextPageV01();
        setDiableGotoPrevPageV01();
        setDiableGotoLastPageV01();
        setDiableGotoFirstPageV01();
    }
    /**
     * Each enable and disable helper swaps the control's icon and sets its flag together, so what
     * is shown always matches whether the click handler will act.
     */
    private void setEnableJumpPageV01()
    {
        mivGotoPage.setImageDrawable(getContext().getDrawable(R.drawable.ic_goto002));
        mbJumpPage = true;
    }

    private void setEnableGotoPrevPageV01()
    {
        mivPrevPage.setImageDrawable(getContext().getDrawable(R.drawable.ic_prev002));
        mbGotoPrevPage = true;
    }

    private void setEnableGotoNextPageV01()
    {
        mivNextPage.setImageDrawable(getContext().getDrawable(R.drawable.ic_next002));
        mbGotoNextPage = true;
    }

    private void setEnableGotoLastPageV01()
    {
        mivLastPage.setImageDrawable(getContext().getDrawable(R.drawable.next));
        mbGotoLastPage = true;
    }

    private void setEnableGotoFirstPageV01()
    {
        mivFirstPage.setImageDrawable(getContext().getDrawable(R.drawable.prev));
        mbGotoFirstPage = true;
    }

    private void setDiableJumpPageV01()
    {
        mivGotoPage.setImageDrawable(getContext().getDrawable(R.drawable.ic_goto003));
        mbJumpPage = false;
    }

    private void setDiableGotoPrevPageV01()
    {
        mivPrevPage.setImageDrawable(getContext().getDrawable(R.drawable.ic_prev003));
        mbGotoPrevPage = false;
    }

    private void setDiableGotoNextPageV01()
    {
        mivNextPage.setImageDrawable(getContext().getDrawable(R.drawable.ic_next003));
        mbGotoNextPage = false;
    }

    private void setDiableGotoLastPageV01()
    {
        mivLastPage.setImageDrawable(getContext().getDrawable(R.drawable.next01));
        mbGotoLastPage = false;
    }

    private void setDiableGotoFirstPageV01()
    {
        mivFirstPage.setImageDrawable(getContext().getDrawable(R.drawable.prev01));
        mbGotoFirstPage = false;
    }
}
