/*
 * Shows one page of the user's learning-file history in a list, fetched over the app's websocket
 * channel, with local keyword filtering, paging controls, search-space rebuild and node switching.
 * onCreateView inflates the layout once, wires the controls, then sends a page request built from
 * miObjPageIdx and miNrOfRecordPerPage. Replies reach mHdlUpdateAcc, whose handler picks the
 * history, rebuild or switch-node handler by the packet's mType. The history handler first updates
 * the paging state and then turns the raw response items into mlsLearnBookHist rows for the
 * adapter. mCurSearchAction is shared state read when a request is composed, so each sending path
 * assigns it before sending.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.cytetra.paramind.App.BACommon.CAppBACommonRespV01;
import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemonExV01;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.Dataspace.CAppBASearchSpaceRebuildReqV01;
import com.cytetra.paramind.App.Dataspace.CAppBAUserDataHistoryReqV01;
import com.cytetra.paramind.App.Learner.CAppBALeanerSwitchNodeRespData;
import com.cytetra.paramind.App.Learner.CAppBALearnHistoryItemAdapter;
import com.cytetra.paramind.App.Learner.CAppBALearnerBookHistory;
import com.cytetra.paramind.App.Learner.CAppBaAtlHistoryDocRespItem;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Network.Manager.CAppMsgManagerCommonV01;
import com.cytetra.paramind.App.Network.Manager.CAppRxRegisterParamV01;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppBAThreadBABackendManage;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.UI.base.keyboard.CAppIoKeyboardV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

public class CFragmentLearningHistory extends Fragment implements IAppRequestSearchBuilder {
    /**
     * Root view kept across onCreateView calls, so a returning fragment reuses its inflated
     * layout, lists and adapter instead of inflating again and refetching.
     */
    View mView = null;
    private RecyclerView.Adapter mAdaptor;
    private RecyclerView mRecyView;
    /**
     * Rows for the fetched page; cleared and refilled from mlsRawData on every rebuild, and also
     * the source list for local keyword searches.
     */
    private ArrayList<CAppBALearnerBookHistory> mlsLearnBookHist = new ArrayList<>();
    /**
     * Rows of the current page that matched the latest keyword search; cleared at the start of
     * each search.
     */
    private ArrayList<CAppBALearnerBookHistory> mlsFltLearnBookHist = new ArrayList<>();
    /**
     * Raw items from the last non-empty history reply, kept so the rows can be rebuilt, for
     * example when toggling show-all, without another request.
     */
    private ArrayList<CAppBaAtlHistoryDocRespItem> mlsRawData = new ArrayList<>();

    /**
     * Request type read when a request is composed; it is set to the history, rebuild or
     * response-supplied type just before each send so the reply is registered under the right
     * action.
     */
    String mCurSearchAction = "GetLearningFileHistory";
    /**
     * Reply handler, created lazily in setRegisterRespHanlder and then reused for every request
     * this fragment sends.
     */
    Handler mHdlUpdateAcc = null;
    IAppBAThreadBABackendManage mIBaBackendManage = null;

    CAppBAKeyInputDaemonExV01 mBaKeyInputDaemon = null;
    /**
     * Self reference handed to listeners, adapters, popups and send helpers; reassigned in
     * setInitCommonObjV01.
     */
    CFragmentLearningHistory selfobj = this;
    CAppBANetWebsocket mBaSearchWebsocket = null;
    Gson mGson = null;
    TextView mtvSearchInput = null;
    ImageView mivSearchStart = null;
    TextView mtvToggleAll = null;
    ImageView mivToggleAll = null;
    ImageView mivFirstPage = null;
    ImageView mivLastPage = null;
    ImageView mivNextPage=null;
    ImageView mivPrevPage=null;
    ImageView mivGotoPage=null;

    EditText metObjPage=null;
    TextView  mtvTotalPage=null;
    TextView  mtvTip=null;

    Button mbtBack = null;
    Button mbtHome = null;
    Button mbtRebuild = null;

    CPfUiAndroidMsg nmsgob = null;
    String mCurin = "";
    MainActivity mInst=null;

    String mActionType = "";
    /**
     * Holds "init" until a non-empty page has been turned into rows, then "proceeding"; only while
     * it is "init" is the total page count recomputed from a reply. setInitCommonObjV01 puts it
     * back to "init" on every onCreateView.
     */
    String mState="init";
    /**
     * Whether the adapter shows all rows; flipped by setToggleShowAllV01 and reapplied to each
     * adapter built in setBuildHistBackendUiV01.
     */
    boolean mToggleAll = false;
    /**
     * Total page count, -1 until the first history reply; the last, next and previous handlers
     * return early while it is -1.
     */
    int miNrOfTotalPage=-1;
    /**
     * Page size sent with each request and used as the divisor for the total page count.
     */
    int miNrOfRecordPerPage=30;
    /**
     * One-based page shown to the user; requests send it minus one, so page 1 asks for index 0.
     */
    int miObjPageIdx=1;
    /**
     * These flags mirror the enabled or disabled icons of the paging controls; click handlers
     * return early when the flag they check is false.
     */
    boolean mbJumpPage=false;
    boolean mbGotoPrevPage=false;
    boolean mbGotoNextPage=false;
    boolean mbGotoLastPage=false;
    boolean mbGotoFirstPage=false;

    /**
     * Signature stored in MainActivity on pause and used on resume to recover the system context.
     */
    private String mstrContextSig="lh001";

    /**
     * Sends classNodeId as the payload of a request of type mCurSearchAction, through the shared
     * key-input daemon and websocket, with this fragment as the request builder.
     */
    public void setSendWsRequest(String classNodeId) {
        CAppBAKeyInputDaemonExV01.setSendSearchRequest(getContext(), mCurSearchAction, mBaKeyInputDaemon,
                mBaSearchWebsocket, selfobj, classNodeId);
    }

    /**
     * Builder callback used by the send path. An empty payload is handed to the shared helper with
     * the current action and handler; otherwise a request is built from the payload,
     * mCurSearchAction and mActionType, and its id is registered with the receive manager together
     * with mHdlUpdateAcc. A failed registration is only logged and the request is still returned.
     */
    @Override
    public CAppBASearchRequest setComposeSearchRequst(String valIn) {
        if (valIn.length() == 0) {
            return CAppBAKeyInputDaemonExV01.setComposeSearchRequst(getContext(), valIn,
                    mIBaBackendManage, mCurSearchAction, mHdlUpdateAcc);
        } else {
            CAppBASearchRequest baSearchRequest = new CAppBASearchRequest(valIn, mCurSearchAction);
            baSearchRequest.setActionType(mActionType);
            // Pairs the new request id with the action, the backend manager and mHdlUpdateAcc in
            // the receive manager.
            if (!CAppMsgManagerCommonV01.setRegisterRequestInRxManagerV01(new CAppRxRegisterParamV01(getContext(),
                    mInst, valIn, baSearchRequest.getRequestId(),
                    mCurSearchAction, mHdlUpdateAcc, mIBaBackendManage))) {
                Log.d("Register Failed", "Failed to register rx msg");
            }
            return baSearchRequest;
        }
    }

    public CFragmentLearningHistory() {
        // Required empty public constructor
    }

    public String getContextSig() {
        return mstrContextSig;
    }

    public void setContextSig(String contextSig) {
        this.mstrContextSig = contextSig;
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

    public void setIBaBackendManage(IAppBAThreadBABackendManage ibaBackendManage) {
        this.mIBaBackendManage = ibaBackendManage;
    }

    public String getCurin() {
        return mCurin;
    }

    public void setCurin(String curin) {
        this.mCurin = curin;
    }

    @Override
    public void onPause() {
        // mInst is set only in setInitCommonObjV01, so it is still null if onCreateView returned
        // early; the check skips storing the signature then.
        if(mInst!=null) mInst.setSignalOfContextImage(getContextSig());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Recovery runs 1000 ms after resume on the looper of the calling thread, using the same
        // signature stored in onPause.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(mInst,getContextSig());
            }
        },1000);

        super.onResume();
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // When the disconnected-websocket helper returns true, no view is created and none of the
        // setup below runs.
        if(CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext()))return null;
        // Re-entry path: the activity objects are refreshed (which also resets mState to "init")
        // and the existing adapter is rebound to this fragment, keeping the previous page and
        // lists without sending a new request.
        if(mView!=null) {
            setInitCommonObjV01();
            RecyclerView.Adapter thAdaptor = mAdaptor;
            if(thAdaptor!=null) {
                ((CAppBALearnHistoryItemAdapter)thAdaptor).setFragmentLearningHistory(selfobj);
            }

            return mView;
        }

        mView = inflater.inflate(R.layout.fragment_cfragment_learning_history, container, false);
        // mGson has to be set here, before the page request below serialises its payload with it.
        setInitCommonObjV01();
        setBuildUiComponents();
        // Sent after setBuildUiComponents because this step disables the paging icons, which are
        // looked up there.
        setInitiateHIstoryDataPageReqV01();

        return mView;
    }

    /**
     * Takes the message helper, activity and shared Gson from the hosting activity; the casts need
     * the fragment to be attached to a MainActivity.
     */
    private void setInitCommonObjV01() {
        CPfUiAndroidMsg thnmsgob = ((MainActivity)getActivity()).getMsgObj();
        nmsgob = thnmsgob;
        mInst = (MainActivity) getActivity();
        mGson = ((MainActivity) getActivity()).getGson();

        selfobj = this;

        mState = "init";
    }

    /**
     * The request carries the tag "init", the zero-based page miObjPageIdx-1 and the page size;
     * for example page 3 at 30 per page sends 2 and 30. All paging controls are then disabled
     * until the reply re-enables them, so clicks during the round trip are ignored.
     */
    private void setInitiateHIstoryDataPageReqV01() {
        CAppBAUserDataHistoryReqV01 baHistReq=
                new CAppBAUserDataHistoryReqV01("init",miObjPageIdx-1, miNrOfRecordPerPage);
        setInitiateDataHistoryRequestV01(baHistReq);
        setDisableAllJumpV01();

    }

    /**
     * Each paging setup step ends by disabling its control, so paging starts off and only a
     * history reply turns it on.
     */
    private void setBuildUiComponents() {
        setInitRecvObject();
        ((MainActivity)getActivity()).getSupportActionBar().hide();
        setSetupLayoutV01();
        setSetupInputV01();
        setSetupClearInputV01();
        setSetupSearchV01();
        setSetupRehashV01();
        setSetupPageNavV01();
        setSetupNavigateV01();
        setSetupCommonV01();
    }

    private void setSetupCommonV01() {
        mtvTip = mView.findViewById(R.id.id_ls_tipv01);
        // Placeholder that the reply handlers later replace with a record count, the server's
        // message or an error text.
        mtvTip.setText("Loading history ...");
    }

    private void setSetupPageNavV01() {
        setSetupPageScrollV01();
        setSetupPageJumpV01();
    }

    /**
     * Jump-to-page: validates the typed number, hides the keyboard, stores it as the target page
     * and requests that page. Empty or non-numeric text makes Integer.valueOf throw
     * NumberFormatException; the catch prints it and no request is sent.
     */
    private void setSetupPageJumpV01() {
        metObjPage=mView.findViewById(R.id.id_ls_etGotoPage);
        mtvTotalPage=mView.findViewById(R.id.id_ls_tvTotalPage);
        mivGotoPage = mView.findViewById(R.id. id_ls_ivGoToPage);
        mivGotoPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               try {
                   if(!getIfPageDataValidV01())return;
                   CAppIoKeyboardV01.setHideInputKeyboardV01(mView, getContext());
                   miObjPageIdx = Integer.valueOf(metObjPage.getText().toString());
                   setInitiateHIstoryDataPageReqV01();
               }catch (Exception eX01) {
                   eX01.printStackTrace();
               }
            }
        });
        setDiableJumpPageV01();
    }

    /**
     * Range check for the arrow buttons. A target below 1 or above miNrOfTotalPage shows a popup
     * and returns false; for example, with 4 pages, next from page 4 targets 5 and is refused. It
     * also returns false, silently, while the jump control is disabled, which holds arrow clicks
     * back during a pending request.
     */
    private boolean getIfPageDataValidV02(int pageIndex) {
        if(pageIndex<1) {
            nmsgob.setPopupTipMsgBox("Invalid page number",
                    "Page number must be equal to or greater than 1", selfobj);
            return false;
        }
        if(pageIndex>miNrOfTotalPage){
            String smsg = "Page number exceeds the max page number "+ new Integer(miNrOfTotalPage).toString();
            nmsgob.setPopupTipMsgBox("Invalid page number",
                    smsg, selfobj);
            return false;
        }
        if(!mbJumpPage)return false;

        return true;
    }

    /**
     * Same checks for the typed page, plus a popup when it equals the current page, so the same
     * page is not reloaded. The text is parsed here, so a non-numeric entry throws to the click
     * handler.
     */
    private boolean getIfPageDataValidV01() {
        int lidx = Integer.valueOf(metObjPage.getText().toString());
        if(lidx==miObjPageIdx) {
            String smsg = "You are already at page "+ new Integer(lidx).toString();
            nmsgob.setPopupTipMsgBox("Invalid page number",
                    smsg, selfobj);
            return false;
        } else {
            if(lidx<1) {
                nmsgob.setPopupTipMsgBox("Invalid page number",
                        "Page index must be equal to or greater than 1", selfobj);
                return false;
            }
            if(lidx>miNrOfTotalPage) {
                String smsg = "Page idx exceeds the max page index "+ new Integer(miNrOfTotalPage).toString();
                nmsgob.setPopupTipMsgBox("Invalid page number",
                        smsg, selfobj);
                return false;
            }

            if(!mbJumpPage)return false;
        }
        return true;
    }

    private void setSetupPageScrollV01() {
        mivFirstPage=mView.findViewById(R.id.id_ls_ivFirstPage);
        mivFirstPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Target 1 is still range-checked, so a reply reporting 0 pages makes this
                    // click show the exceeds-max popup.
                    if(!mbGotoFirstPage )return;
                    if(!getIfPageDataValidV02(1))return;
                    miObjPageIdx = 1;
                    setInitiateHIstoryDataPageReqV01();
                }catch (Exception eX01) {
                    eX01.printStackTrace();
                }
            }
        });
        setDiableGotoFirstPageV01();

        mivLastPage=mView.findViewById(R.id.id_ls_ivLastPage);
        mivLastPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try {
                  // The last page is unknown until a reply has set miNrOfTotalPage, hence the
                  // early return on -1.
                  if(!mbGotoLastPage || miNrOfTotalPage==-1)return;
                  if(!getIfPageDataValidV02(miNrOfTotalPage))return;
                  miObjPageIdx = miNrOfTotalPage;
                  setInitiateHIstoryDataPageReqV01();
              }catch (Exception eX01) {
                  eX01.printStackTrace();
              }
            }
        });
        setDiableGotoLastPageV01();

        mivNextPage=mView.findViewById(R.id.id_ls_ivNextPage);
        mivNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
               try {
                   if(!mbGotoNextPage || miNrOfTotalPage==-1)return;
                   // The target is range-checked before the index moves, so a refused click leaves
                   // miObjPageIdx unchanged.
                   if(!getIfPageDataValidV02(miObjPageIdx+1)) return;
                   miObjPageIdx++;
                   setInitiateHIstoryDataPageReqV01();
               }catch (Exception eX01) {
                   eX01.printStackTrace();
               }
            }
        });
        setDiableGotoNextPageV01();

        mivPrevPage=mView.findViewById(R.id.id_ls_ivPrevPage);
        mivPrevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                try {
                    // Gated by mbGotoFirstPage, which setBuldPageNavigatorSuitV01 sets together
                    // with mbGotoPrevPage, so both are false on page 1.
                    if(!mbGotoFirstPage || miNrOfTotalPage==-1)return;
                    if(!getIfPageDataValidV02(miObjPageIdx-1)) return;
                    miObjPageIdx--;
                    setInitiateHIstoryDataPageReqV01();
                }catch (Exception eX01) {
                    eX01.printStackTrace();
                }
            }
        });
        setDiableGotoPrevPageV01();
    }

    /**
     * Back switches the activity to the learner fragment; Home first selects the search-start item
     * in the bottom navigation and then shows that fragment.
     */
    private void setSetupNavigateV01() {
        mbtBack = mView.findViewById(R.id.id_ls_back);
        mbtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).setCurFragmentToLearnerv01();
            }
        });

        mbtHome = mView.findViewById(R.id.id_ls_home);
        mbtHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).setNavBottomSelectedItem(R.id.id_searchstart);
                ((MainActivity)getActivity()).setCurFragmentToSearchStart();
            }
        });
    }

    /**
     * Builds a rebuild request for the "Private" space, serialises it with mGson and sends it. The
     * reply arrives typed "setHashSearchSpace" and goes to setHandRespOfRehashSearchSpaceV01.
     */
    private void setSetupRehashV01() {
        mbtRebuild = mView.findViewById(R.id.id_ls_btRehash);
        mbtRebuild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CAppBASearchSpaceRebuildReqV01 reqValue = new CAppBASearchSpaceRebuildReqV01("", "Private");
                String spcConf = mGson.toJson(reqValue);

                mActionType = "setHashSearchSpace";
                setInitiateSearchSettingUpdateV02(spcConf);

            }
        });
    }

    /**
     * Flips mToggleAll and updates the icon, tint and label to match. The rows are rebuilt from
     * mlsRawData, and the rebuilt adapter receives the new mToggleAll value there.
     */
    private void setToggleShowAllV01() {
        CAppBALearnHistoryItemAdapter thAdapter = (CAppBALearnHistoryItemAdapter)mAdaptor;
        mToggleAll = !mToggleAll;
        if(mToggleAll) {
            mivToggleAll.setImageDrawable(getContext().getDrawable(R.drawable.ic_toggle_on));
            mivToggleAll.setColorFilter(getResources().getColor(R.color.royalbluex1));
            mtvToggleAll.setText("Hide Invalid");
            setBuildHistBackendUiV01();
            thAdapter.setIfShowAll(true);

        } else {
            mivToggleAll.setImageDrawable(getContext().getDrawable(R.drawable.ic_toggle_off));
            mivToggleAll.setColorFilter(getResources().getColor(R.color.gray001));
            mtvToggleAll.setText("Show All");
            setBuildHistBackendUiV01();
            thAdapter.setIfShowAll(false);
        }
    }

    /**
     * Tapping the layout background hides the soft keyboard.
     */
    private void setSetupLayoutV01() {
        ConstraintLayout thLayout = ((ConstraintLayout)mView.findViewById(R.id.id_ls_lo));
        thLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        });
    }

    private void setSetupInputV01() {
        mtvSearchInput = mView.findViewById(R.id.id_ls_searchinput);
        setSpreadSoftkeyboard(getContext());
    }

    /**
     * Empties the search box and binds a new adapter over the full mlsLearnBookHist, undoing any
     * keyword filter.
     */
    private void setSetupClearInputV01() {
        ImageView thIv = mView.findViewById(R.id.id_ls_clearsi);
        thIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtvSearchInput.setText("");
                mAdaptor = new CAppBALearnHistoryItemAdapter(mlsLearnBookHist, getActivity());
                mAdaptor.notifyDataSetChanged();
                mRecyView.setAdapter(mAdaptor);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);

            }

        });
    }

    /**
     * Filters only the page already loaded; no request is sent. The trimmed input is split on
     * single spaces with limit -1, so "pdf done" gives two keywords, while a double space inside
     * the text yields an empty keyword, which is passed on as it is.
     */
    private void setSetupSearchV01() {
        mivSearchStart = mView.findViewById(R.id.id_ls_ivstartSearch);
        mivSearchStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = mtvSearchInput.getText().toString().trim();
                if(str.length()==0) {
                    Toast.makeText(getContext(), "Nothing found for search",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Since only one page is held in memory, a search can only match rows of the
                // current page.
                if(mlsLearnBookHist.size()==0){
                    Toast.makeText(getContext(), "There is no existing record to search for",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                ArrayList<String> keywords = new ArrayList<String>(Arrays.asList(str.split(" ",-1)));

                mlsFltLearnBookHist.clear();
                for (CAppBALearnerBookHistory lbh : mlsLearnBookHist) {
                    // Each row's fields are joined into one space-separated string, so a keyword
                    // can match any of them; matching rows are collected in mlsFltLearnBookHist
                    // and shown through a new adapter.
                    String strItems = lbh.getProfile() + " " + lbh.getState() + " " + lbh.getNid()+" "
                            + lbh.getCost() + " " + lbh.getCreattime() + " " + lbh.getFilesize() + " "
                            + lbh.getId() + " " + lbh.getNrOfPage()+" "
                            + lbh.getParentNode()+" ";

                    boolean ifmatch = CPfBaseString.ifWordPatternMatchPV8(strItems,keywords);
                    if(ifmatch) mlsFltLearnBookHist.add(lbh);
                }

                mAdaptor = new CAppBALearnHistoryItemAdapter(mlsFltLearnBookHist, getActivity());
                mAdaptor.notifyDataSetChanged();
                mRecyView.setAdapter(mAdaptor);

            }
        });
    }

    /**
     * Tapping the field asks for the keyboard. The text watcher restores the full page as soon as
     * the text becomes blank, for example after deleting the last character, without waiting for a
     * search press.
     */
    private void setSpreadSoftkeyboard(Context context){
        mtvSearchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mtvSearchInput,InputMethodManager.SHOW_IMPLICIT);
            }
        });
        mtvSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().trim().length()==0){
                    mAdaptor = new CAppBALearnHistoryItemAdapter(mlsLearnBookHist, getActivity());
                    mAdaptor.notifyDataSetChanged();
                    mRecyView.setAdapter(mAdaptor);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Vertical list bound to mlsLearnBookHist; the list object is shared, so later clears and
     * refills change what this adapter holds.
     */
    private void setInitRecvObject() {
        mRecyView = (RecyclerView)mView.findViewById(R.id.id_ls_recvwBrainHistoryLearn) ;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),  RecyclerView.VERTICAL, false);
        mRecyView.setLayoutManager(linearLayoutManager);
        mAdaptor = new CAppBALearnHistoryItemAdapter(mlsLearnBookHist, getActivity());
        mRecyView.setAdapter(mAdaptor);
        ((CAppBALearnHistoryItemAdapter)mAdaptor).setFragmentLearningHistory(selfobj);
    }

    /**
     * The websocket is fetched from the activity on every call, and the handler is made sure to
     * exist before sending so the reply has a target. The action is forced back to history, since
     * a rebuild or switch may have changed it.
     */
    private void setInitiateDataHistoryRequestV01(CAppBAUserDataHistoryReqV01 reqHist) {
        mBaSearchWebsocket = ((MainActivity) getActivity()).getBaSearchWebsocket();
        setRegisterRespHanlder();

        mCurSearchAction = "GetLearningFileHistory";
        String valIn = mGson.toJson(reqHist);
        setSendSearchRequest(valIn);
    }

    /**
     * Sends the payload through the shared daemon and websocket with this fragment as the builder,
     * so composing goes through setComposeSearchRequst.
     */
    private void setSendSearchRequest(String valIn) {
        CAppBAKeyInputDaemonExV01.setSendSearchRequest(getContext(), mCurSearchAction, mBaKeyInputDaemon,
                mBaSearchWebsocket, selfobj, valIn);
    }

    /**
     * A Handler built with no looper binds to the creating thread; here that is the main thread,
     * because every caller runs from onCreateView or a click. Each message holds a serializable
     * under "key" whose string form is parsed as a CAppBAPacketResp JSON packet, and mType picks
     * the handler; unknown types only show a toast.
     */
    private void setRegisterRespHanlder() {
        if(mHdlUpdateAcc==null)
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Type thType = new TypeToken<CAppBAPacketResp>() {}.getType();
                    if (mGson == null) mGson = new Gson();
                    CAppBAPacketResp lsData = mGson.fromJson(msg.getData().getSerializable("key").toString(), thType);
                    String thAction = lsData.mType;

                    switch (thAction) {
                        case "setHashSearchSpace":
                            setHandRespOfRehashSearchSpaceV01(lsData);
                            break;
                        case "GetLearningFileHistory":
                            setUpdateHistoryViewWithRspDataV01(lsData);
                            break;
                        case "SetSwitchToNode":
                            setHandRespOfSwitchingNodeV01(lsData);
                            break;
                        default:
                            Toast.makeText(getContext(), "Unknow message!", Toast.LENGTH_SHORT).show();
                            break;
                    }

                }
            };
    }

    /**
     * A missing lsDataP is reported as a lost connection. On "succeed", an empty history request
     * is sent, which takes the shared-helper branch of setComposeSearchRequst; the cached
     * "GetUserDataDomainRootV1" responses are cleared and the server's message is shown. Any
     * exception, such as a null status, ends in the nonstandard-message popup.
     */
    private void setHandRespOfRehashSearchSpaceV01(CAppBAPacketResp lsData) {
        try {
            CAppBACommonRespV01 lsData2 = lsData.lsDataP;
            if(lsData2==null) {
                nmsgob.setPopupTipMsgBoxV001("Lost connection!", "No response from server!", selfobj);
                return;
            }
            String spCfg = lsData2.getStatus();
            if (spCfg.equals("succeed")) {
                mCurSearchAction = "GetLearningFileHistory";
                setSendSearchRequest("");
                setResetRspCacheOfDatalibV01(mInst);

                String smsg = lsData2.getResp();
                nmsgob.setPopupTipMsgBoxV001("Success!", smsg, selfobj);
            } else {
                String smsg = "Not able to rebuild your data in search space: " + lsData2.getResp();
                nmsgob.setPopupTipMsgBoxV001("Failed!", smsg, selfobj);
            }

        } catch (Exception ex) {
            System.out.println(ex.toString());
            nmsgob.setPopupTipMsgBoxV001("Nonstandard msg!", "not able to handle current message.", selfobj);
        }
    }

    /**
     * On "succeed", each row whose nid equals the reported current node is marked current and the
     * others are unmarked; rows without a nid keep their flag. Re-setting the same adapter redraws
     * the list. The activity is then told to reload its data outline and the domain-root cache is
     * cleared. Exceptions are only printed.
     */
    private void setHandRespOfSwitchingNodeV01(CAppBAPacketResp lsData) {
        try {

            CAppBALeanerSwitchNodeRespData thLr = lsData.lsData8;
            if(thLr==null) {
                nmsgob.setPopupTipMsgBoxV001("Lost connection!", "No response from server!", selfobj);
                return;
            }
            String spCfg = thLr.getStatus();
            if (spCfg.equals("succeed")) {
                String curNid = thLr.getBaSwitchNodeRespItem().getCurrent();
                for(CAppBALearnerBookHistory bhi: mlsLearnBookHist) {
                    if(bhi.getNid()==null) continue;
                    boolean ifcur = bhi.getNid().equals(curNid);
                    bhi.setIfCurrent(ifcur);
                }
                mRecyView.setAdapter(mAdaptor);

                MainActivity mia = (MainActivity)getActivity();
                mia.setIfLoadingDataOutline(true);
                setResetRspCacheOfDatalibV01(mia);

                String smsg = thLr.getResp();
                nmsgob.setPopupTipMsgBoxV001("Success!", smsg, selfobj);
            } else {
                String smsg = "Failed to switch data node: " + thLr.getResp();
                nmsgob.setPopupTipMsgBoxV001("Switching failed!", smsg, selfobj);
            }

        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Clears one named response cache in the activity, so later requests of that type are not
     * answered from stale data.
     */
    private void setResetRspCacheOfDatalibV01(MainActivity context) {
        context.setClearSpecificCacheTypeV01("GetUserDataDomainRootV1");

    }

    /**
     * The page navigator is updated first, so the page number and arrows change even for an empty
     * page. A null or empty list shows the server's message and keeps the previous rows and
     * mState. Exceptions show a fixed failure text in the tip.
     */
    private void setUpdateHistoryViewWithRspDataV01(CAppBAPacketResp rsp){
        try {
            setBuldPageNavigatorSuitV01(rsp);

            mlsRawData = rsp.lsData5.getLsLearnHistory();
            if(mlsRawData==null || mlsRawData.size()==0) {
                String tipInfo = rsp.lsData5.getResp();
                mtvTip.setText(tipInfo);
                return;
            }

            setBuildHistBackendUiV01();

        }catch (Exception e){
            e.printStackTrace();
            mtvTip.setText("Failed to load data history, please contact support by contact@vendor.example");
        }
    }

    /**
     * Total pages is a ceiling division: 61 records at 30 per page gives 2 plus 1, so 3 pages; 60
     * gives 2. Prev and first are enabled except on page 1; next and last are enabled except on
     * the last page. With 0 records the total is 0, so next and last are enabled on page 1, but
     * getIfPageDataValidV02 refuses their targets.
     */
    private void setBuldPageNavigatorSuitV01(CAppBAPacketResp rsp) {
        int totalRecords = rsp.lsData5.getNrOfRecords();
        if(mState.equals("init")) {
            int flag = totalRecords%miNrOfRecordPerPage==0?0:1;
            int pageNr= totalRecords/miNrOfRecordPerPage + flag;
            mtvTotalPage.setText("/"+new Integer(pageNr).toString());
            miNrOfTotalPage = pageNr;
        }

        metObjPage.setText( new Integer(miObjPageIdx).toString() );

        if( miObjPageIdx==1 ) {
            setDiableGotoPrevPageV01();
            setDiableGotoFirstPageV01();
        } else {
            setEnableGotoPrevPageV01();
            setEnableGotoFirstPageV01();
        }

        if(miObjPageIdx!=miNrOfTotalPage) {
            setEnableGotoNextPageV01();
            setEnableGotoLastPageV01();
        } else {
            setDiableGotoNextPageV01();
            setDiableGotoLastPageV01();
        }
        setEnableJumpPageV01();
    }

    /**
     * Replaces the rows with a fresh conversion of mlsRawData and binds a new adapter carrying
     * this fragment and the show-all flag. Moving to "proceeding" keeps later page replies from
     * recomputing the total.
     */
    private void setBuildHistBackendUiV01(){
        setResetHistV01();
        setBuildingHistDataElementV01(mlsRawData);
        mAdaptor = new CAppBALearnHistoryItemAdapter(mlsLearnBookHist, getActivity());
        ((CAppBALearnHistoryItemAdapter)mAdaptor).setFragmentLearningHistory(selfobj);
        ((CAppBALearnHistoryItemAdapter)mAdaptor).setIfShowAll(mToggleAll);
        mRecyView.setAdapter(mAdaptor);
        mState="proceeding";

    }

    private void setResetHistV01() {
        mlsLearnBookHist.clear();
    }

    /**
     * Converts each raw item into a row. An empty parent class is shown as "N/A", and ifCurrent 1
     * means current while any other value means not. The tip gives the count, with the plural only
     * above one, for example "1 valid history record found in page 2" or "5 valid history records
     * found in page 2".
     */
    private void  setBuildingHistDataElementV01(ArrayList<CAppBaAtlHistoryDocRespItem> backendList)
    {
        int lsSize = backendList.size();
        for(int i =0;i<lsSize;i++) {
            CAppBaAtlHistoryDocRespItem item = backendList.get(i);
            CAppBALearnerBookHistory bhItem = new CAppBALearnerBookHistory();

            bhItem.setId(item.getId());
            bhItem.setProfile(item.getHistLearnName());
            bhItem.setFilesize(item.getHistLearnSize());
            bhItem.setNrOfPage(item.getHistLearnPage());
            bhItem.setState(item.getHistLearnState());
            bhItem.setCreattime(item.getHistLearnCreatedTime());
            bhItem.setModtime(item.getHistLearnLastModTime());
            if(item.getStoreParentClass().length()==0) bhItem.setParentNode("N/A");
            else bhItem.setParentNode(item.getStoreParentClass());

            bhItem.setCost(item.getHistLearnCost());
            bhItem.setNid(item.getNid());
            if(item.getIfCurrent()==1) bhItem.setIfCurrent(true);
            else bhItem.setIfCurrent(false);

            bhItem.setFlh(selfobj);
            mlsLearnBookHist.add(bhItem);
        }

        if(mlsLearnBookHist.size()==0) {
            String tipInfo = "No valid history record found in page "+new Integer(miObjPageIdx).toString();
            mtvTip.setText(tipInfo);
        } else {
            String tipInfo = new Integer(mlsLearnBookHist.size()).toString()+" valid history record"+
                    (mlsLearnBookHist.size()>1?"s":"")
                    +" found in page "+new Integer(miObjPageIdx).toString();
            mtvTip.setText(tipInfo);

        }
    }

    /**
     * Builds a websocket request of type "setHashSearchSpace" bound to mHdlUpdateAcc, which exists
     * by then because onCreateView's page request created it. If sending returns a request, its
     * type becomes the current action.
     */
    private void setInitiateSearchSettingUpdateV02(String szConf) {
        CAppBAWsMsgRequestClassV01 spcRequest =
                new CAppBAWsMsgRequestClassV01(szConf, "setHashSearchSpace", mHdlUpdateAcc,
                        this, (MainActivity)getActivity());
        spcRequest.setMsgProcModeToNew();
        // setComposeSearchRequst builds the packet from mCurSearchAction on the Tx daemon's thread.
        mCurSearchAction = "setHashSearchSpace";
        CAppBAWsMsgReq req = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(spcRequest);
        if (req != null) {
            mCurSearchAction = req.getRequestType();
        }

    }

    /**
     * Copies the latest input and the current action into the key-input daemon.
     */
    private void setUpdateRequestIn(String curin) {
        mBaKeyInputDaemon.setLastIn(curin);
        mBaKeyInputDaemon.setRequestType(mCurSearchAction);
    }

    /**
     * Turns off all five paging controls together, as done before each page request.
     */
    private void setDisableAllJumpV01() {
        setDiableJumpPageV01();
        setDiableGotoNextPageV01();
        setDiableGotoPrevPageV01();
        setDiableGotoLastPageV01();
        setDiableGotoFirstPageV01();

    }

    /**
     * Each enable or disable helper swaps the icon and sets the flag; the flag is what the click
     * handlers check, while the icon only shows the state.
     */
    private void setEnableJumpPageV01() {
        mivGotoPage.setImageDrawable(getContext().getDrawable(R.drawable.ic_goto002));
        mbJumpPage = true;
    }

    private void setEnableGotoPrevPageV01() {
        mivPrevPage.setImageDrawable(getContext().getDrawable(R.drawable.ic_prev002));
        mbGotoPrevPage = true;
    }

    private void setEnableGotoNextPageV01() {
        mivNextPage.setImageDrawable(getContext().getDrawable(R.drawable.ic_next002));
        mbGotoNextPage = true;
    }

    private void setEnableGotoLastPageV01() {
        mivLastPage.setImageDrawable(getContext().getDrawable(R.drawable.next));
        mbGotoLastPage = true;
    }

    private void setEnableGotoFirstPageV01() {
        mivFirstPage.setImageDrawable(getContext().getDrawable(R.drawable.prev));
        mbGotoFirstPage = true;
    }

    private void setDiableJumpPageV01() {
        mivGotoPage.setImageDrawable(getContext().getDrawable(R.drawable.ic_goto003));
        mbJumpPage = false;
    }

    private void setDiableGotoPrevPageV01() {
        mivPrevPage.setImageDrawable(getContext().getDrawable(R.drawable.ic_prev003));
        mbGotoPrevPage = false;
    }

    private void setDiableGotoNextPageV01() {
        mivNextPage.setImageDrawable(getContext().getDrawable(R.drawable.ic_next003));
        mbGotoNextPage = false;
    }

    private void setDiableGotoLastPageV01() {
        mivLastPage.setImageDrawable(getContext().getDrawable(R.drawable.next01));
        mbGotoLastPage = false;
    }

    private void setDiableGotoFirstPageV01() {
        mivFirstPage.setImageDrawable(getContext().getDrawable(R.drawable.prev01));
        mbGotoFirstPage = false;
    }

    private void setSetupToggleAllV01() {
    }
}
