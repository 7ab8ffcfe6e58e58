/*
 * Shows the user's saved search history fetched from the server, and lets the user filter it
 * locally, select entries and delete them on the server. onCreateView sets up shared objects,
 * widgets and a response handler, then sends an "open"/"outline" request over the websocket
 * message layer. Replies reach mHdlUpdateAcc as JSON and are routed to
 * setHandRespOfSearchHistoryV01. That method either rebuilds mlsSearchHist from an outline payload
 * or removes the ids reported in a deletion payload. The Select and Select All button labels hold
 * the selection mode: "Cancel" means that mode is on. Every visible change redraws the list
 * through setPopulateDataToHistItemAdapterV01.
 */
package com.cytetra.paramind.App.Searcher;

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

import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemonExV01;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.Dataspace.CAppBAUserDataHistoryReqV01;
import com.cytetra.paramind.App.Learner.CAppBADsSearchHistory;
import com.cytetra.paramind.App.Learner.CAppBASearchHistoryItemAdapter;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Network.Manager.CAppMsgManagerCommonV01;
import com.cytetra.paramind.App.Network.Manager.CAppRxRegisterParamV01;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeSet;

public class CFragmentSearchHistoryOutlineV01 extends Fragment implements IAppRequestSearchBuilder {
    private RecyclerView mRecyView;
    private RecyclerView.Adapter mAdaptor;
    /**
     * Full history list as last received from the server, and the source for filtering, selection
     * and deletion. Each item holds an id string, profile text, creation time and selected/visible
     * flags.
     */
    private ArrayList<CAppBADsSearchHistory> mlsSearchHist = new ArrayList<CAppBADsSearchHistory>();
    /**
     * Subset of mlsSearchHist that matched the last search. It is cleared and refilled on each
     * search tap and only ever displayed, never edited.
     */
    private ArrayList<CAppBADsSearchHistory> mlsFltLearnBookHist = new ArrayList<CAppBADsSearchHistory>();
    /**
     * Request type used when composing requests. setInitCommonObjV01 replaces it with "" and each
     * successful send replaces it with the type the message layer returns.
     */
    String mCurSearchAction = "clouddataV01";
    /**
     * Receives server responses on the thread that created it. It is created once in
     * setRegisterRespHanlder and handed to every outgoing request object.
     */
    Handler mHdlUpdateAcc = null;
    IAppBAThreadBABackendManage mIBaBackendManage = null;
    CAppBAKeyInputDaemonExV01 mBaKeyInputDaemon = null;
    CFragmentSearchHistoryOutlineV01 selfobj = this;
    CAppBANetWebsocket mBaSearchWebsocket = null;
    Gson mGson = null;
    CFragmentSearchHistoryOutlineV01 self = null;
    TextView mtvSearchInput = null;
    ImageView mivSearchStart = null;
    TextView mtvToggleAll = null;
    ImageView mivToggleAll = null;
    //nav component
    ImageView mivFirstPage = null, mivLastPage = null, mivNextPage = null, mivPrevPage = null, mivGotoPage = null;
    EditText metObjPage = null;
    TextView mtvTotalPage = null;
    TextView mtvTip = null;
    Button mbtBack = null, mbtHome = null, mbtSelect = null, mbtSelectAll = null;
    ImageView mivDeleteSelect = null;

    CPfUiAndroidMsg nmsgob = null;

    View mView = null;

    String mCurin = "";

    MainActivity mInst = null;

    String mActionType = "";
    boolean mToggleAll = false;

    /**
     * While this stays -1, any page index of 1 or more fails the upper-bound check in both page
     * validators.
     */
    int miNrOfTotalPage = -1;
    int miNrOfRecordPerPage = 30;
    int miObjPageIdx = 1;

    /**
     * The page validators return true only when this flag is set, even after every bounds check
     * passes.
     */
    boolean mbJumpPage = false;
    boolean mbGotoPrevPage = false;
    boolean mbGotoNextPage = false;
    boolean mbGotoLastPage = false;
    boolean mbGotoFirstPage = false;

    /**
     * Delegates to the key-input daemon helper, passing the current action, the websocket and this
     * fragment as the request builder.
     */
    public void setSendWsRequest(String sin)
    {
        CAppBAKeyInputDaemonExV01.setSendSearchRequest(getContext(), mCurSearchAction, mBaKeyInputDaemon, mBaSearchWebsocket, selfobj, sin);
    }

    /**
     * Builds a search request for the given text, or delegates to the daemon helper when the text
     * is empty.
     */
    @Override
    public CAppBASearchRequest setComposeSearchRequst(String sin) {
        if (sin.length() == 0) {
            return CAppBAKeyInputDaemonExV01.setComposeSearchRequst(getContext(), sin, mIBaBackendManage, mCurSearchAction, mHdlUpdateAcc);
        }

        CAppBASearchRequest rtob = new CAppBASearchRequest(sin, mCurSearchAction);
        rtob.setActionType(mActionType);

        // Registers the new request id with the receive manager so its reply is routed to
        // mHdlUpdateAcc. A failed registration is only logged, and the request is still returned.
        if (!CAppMsgManagerCommonV01.setRegisterRequestInRxManagerV01(new CAppRxRegisterParamV01(getContext(), mInst, sin, rtob.getRequestId(), mCurSearchAction, mHdlUpdateAcc, mIBaBackendManage)))
            Log.d("Register Failed", "Failed to register rx msg");

        return rtob;
    }

    public String getCurSearchAction() {
        return mCurSearchAction;
    }

    public void setCurSearchAction(String sin) {
        this.mCurSearchAction = sin;
    }

    public IAppBAThreadBABackendManage getIBaBackendManage() {
        return mIBaBackendManage;
    }

    public void setIBaBackendManage(IAppBAThreadBABackendManage sin) {
        this.mIBaBackendManage = sin;
    }

    public String getCurin() {
        return mCurin;
    }

    public void setCurin(String sin) {
        this.mCurin = sin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the connection manager reports and handles a disconnected websocket, no view is
        // inflated and none of the setup below runs.
        if (CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext())) {
            return null;
        }

        mView = inflater.inflate(R.layout.fragment_search_history_outlinev01, container, false);

        // Order matters: the setup methods read the Gson and message objects set here. The handler
        // must exist before the first request is built, because that request captures
        // mHdlUpdateAcc.
        setInitCommonObjV01();
        setBuildUiComponents();
        setRegisterRespHanlder();

        setInitiateSearchHistoryDataReqV01();

        return mView;
    }

    /**
     * Pulls shared objects from the host activity, which is cast to MainActivity. Any other host
     * would throw ClassCastException here.
     */
    private void setInitCommonObjV01() {
        nmsgob = ((MainActivity)(getActivity())).getMsgObj();
        mInst = (MainActivity) getActivity();
        mGson = mInst.getGson();
        selfobj = this;
        mBaSearchWebsocket = ((MainActivity)(getActivity())).getBaSearchWebsocket();
        // Cleared until a send returns a real request type.
        mCurSearchAction = "";
    }

    /**
     * Builds a two-level JSON message. The mode and id list are serialized first, that string is
     * wrapped as the meta of a "del" command, and the whole is serialized again and sent as
     * "clouddataV01". The reply is handled by setParseHistoryOutlinePacketV02.
     */
    private void setInitiateDeleteSearchHistoryDataReqV01(String smode, ArrayList<Integer> lso) {
        CAppBASearchHistoryMngReqV16 req = new CAppBASearchHistoryMngReqV16(smode, lso);
        String meta = null;
        String found = "all";

        meta = mGson.toJson(req);
        CAppBASearchHistoryMngReqV01 bb = new CAppBASearchHistoryMngReqV01("del", meta);
        found = mGson.toJson(bb);

        CAppBAWsMsgRequestClassV01 bb2 = new CAppBAWsMsgRequestClassV01(found, "clouddataV01", mHdlUpdateAcc, this, (MainActivity) (getActivity()));
        bb2.setIfUseCacheToResp(false);
        bb2.setIfUseCallbackToBuildReqPacket(false);
        CAppBAWsMsgReq code = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(bb2);
        // A null result means no request was issued, so the current action keeps its previous
        // value.
        if (code != null) {
            mCurSearchAction = code.getRequestType();
        }
    }

    /**
     * Asks the server for the history outline. Unlike the delete request, this one also switches
     * the message to the new processing mode.
     */
    private void setInitiateSearchHistoryDataReqV01() {
        CAppBASearchHistoryMngReqV06 meta = new CAppBASearchHistoryMngReqV06("outline");
        String md5 = null;

        CAppBASearchHistoryMngReqV01 req = new CAppBASearchHistoryMngReqV01("open", mGson.toJson(meta));
        md5 = mGson.toJson(req);

        CAppBAWsMsgRequestClassV01 bb2 = new CAppBAWsMsgRequestClassV01(md5, "clouddataV01", mHdlUpdateAcc, this, (MainActivity) (getActivity()));
        bb2.setIfUseCacheToResp(false);
        bb2.setIfUseCallbackToBuildReqPacket(false);
        bb2.setMsgProcModeToNew();

        CAppBAWsMsgReq code = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(bb2);
        if (code != null) {
            mCurSearchAction = code.getRequestType();
        }
    }

    private void setBuildUiComponents() {
        // Runs first because every list refresh goes through setPopulateDataToHistItemAdapterV01,
        // which sets the adapter on mRecyView.
        setInitRecvObject();

        //hide action bar
        ((MainActivity)(getActivity())).getSupportActionBar().hide();

        setSetupLayoutV01();    setSetupInputV01();     setSetupClearInputV01();
        setSetupSearchV01();    setSetupPageNavV01();   setSetupNavigateV01();
        setSetupDeleteSuitV01();   setSetupCommonV01();
    }

    /**
     * The Select and Select All buttons show "Cancel" while their mode is active, and the handlers
     * below read that text as the mode state.
     */
    private void setSetupDeleteSuitV01() {
        mbtSelect = (Button) mView.findViewById(R.id.id_sh_select);
        // The first tap shows unticked checkboxes. A second tap, while the label reads "Cancel",
        // hides them and stops. For example, with Select All active, tapping Select resets only
        // the Select All label, then unticks every item and relabels Select "Cancel".
        mbtSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAppBADsSearchHistory cur = null;
                boolean bvisible = true;
                boolean bselect = false;

                // With an empty list, a tip is shown and both labels stay as they are.
                if (mlsSearchHist.size() == 0) {
                    nmsgob.setPopupTipMsgBox("Invalid page number", "No data to select", selfobj);
                    return;
                }

                if (setUnselectIfOngoingV01())   return;
                // Only the Select All label is reset here, because the loop below rewrites every
                // item's flags anyway.
                setUnselectAllIfOngoingV02();

                for (int ii = 0; ii <= mlsSearchHist.size() - 1; ii++) {
                    cur = mlsSearchHist.get(ii);
                    cur.setIfVisible(bvisible);
                    cur.setSelected(bselect);
                }

                setPopulateDataToHistItemAdapterV01(mlsSearchHist);

                String curbt = mbtSelect.getText().toString();
                if (curbt.equals("Select"))  mbtSelect.setText("Cancel");
            }
        });

        mbtSelectAll = (Button) mView.findViewById(R.id.id_sh_selectall);
        // Mirrors the Select handler but ticks every item. A tap while its label reads "Cancel"
        // unticks and hides everything.
        mbtSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAppBADsSearchHistory cur = null;
                boolean bvisible = true;
                boolean bselect = true;

                if (mlsSearchHist.size() == 0) {
                    nmsgob.setPopupTipMsgBox("Invalid page number", "No data to select", selfobj);
                    return;
                }

                if (setUnselectAllIfOngoingV01())   return;
                setUnselectIfOngoingV02();

                for (int ii = 0; ii <= mlsSearchHist.size() - 1; ii++) {
                    cur = mlsSearchHist.get(ii);
                    cur.setIfVisible(bvisible);
                    cur.setSelected(bselect);
                }

                setPopulateDataToHistItemAdapterV01(mlsSearchHist);

                String curbt = mbtSelectAll.getText().toString();
                if (curbt.equals("Select All"))  mbtSelectAll.setText("Cancel");
            }
        });

        mivDeleteSelect = (ImageView) mView.findViewById(R.id.id_sh_ivdeleteselected);
        // Collects the ids of ticked items, parsing each stored id string to an integer, and asks
        // the server to delete them.
        mivDeleteSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> found = new ArrayList<Integer>();
                CAppBADsSearchHistory cur = null;

                for (int ii = 0; ii <= mlsSearchHist.size() - 1; ii++) {
                    cur = mlsSearchHist.get(ii);
                    if (cur.getIfSelected()) {
                        found.add(Integer.valueOf(cur.getId()));
                    }
                }

                if (found.size() == 0) {
                    nmsgob.setPopupTipMsgBox("No founding", "No data selected.", selfobj);
                    return;
                }

                String curbt = mbtSelect.getText().toString();
                // The mode is "list" when single Select is active and "all" otherwise. After
                // Select All, for example, the Select label reads "Select", so "all" is sent.
                String smode = curbt.equals("Cancel") ? "list" : "all";
                setInitiateDeleteSearchHistoryDataReqV01(smode, found);
            }
        });
    }

    /**
     * Resets only the Select label and reports whether the mode was on. Item flags are left for
     * the caller to rewrite.
     */
    private boolean setUnselectIfOngoingV02() {
        String curbt = mbtSelect.getText().toString();

        if (curbt.equals("Cancel")) {
            mbtSelect.setText("Select");

            return true;
        }

        return false;
    }

    /**
     * If Select mode is on, hides and unticks every item, redraws the list, resets the label and
     * returns true so the caller ends the tap there.
     */
    private boolean setUnselectIfOngoingV01() {
        String curbt = mbtSelect.getText().toString();

        if (curbt.equals("Cancel")) {
            CAppBADsSearchHistory cur = null;
            boolean bvisible = false;
            boolean bselect = false;

            for (int ii = 0; ii <= mlsSearchHist.size() - 1; ii++) {
                cur = mlsSearchHist.get(ii);
                cur.setIfVisible(bvisible);
                cur.setSelected(bselect);
            }

            setPopulateDataToHistItemAdapterV01(mlsSearchHist);

            mbtSelect.setText("Select");

            return true;
        }

        return false;
    }

    /**
     * Select All counterpart of setUnselectIfOngoingV02: it changes only the label.
     */
    private boolean setUnselectAllIfOngoingV02() {
        String curbt = mbtSelectAll.getText().toString();

        if (curbt.equals("Cancel")) {
            mbtSelectAll.setText("Select All");

            return true;
        }

        return false;
    }

    /**
     * Select All counterpart of setUnselectIfOngoingV01: it clears every item, redraws the list
     * and resets the label.
     */
    private boolean setUnselectAllIfOngoingV01() {
        String curbt = mbtSelectAll.getText().toString();

        if (curbt.equals("Cancel")) {
            CAppBADsSearchHistory cur = null;
            boolean bvisible = false;
            boolean bselect = false;

            for (int ii = 0; ii <= mlsSearchHist.size() - 1; ii++) {
                cur = mlsSearchHist.get(ii);
                cur.setIfVisible(bvisible);
                cur.setSelected(bselect);
            }
            setPopulateDataToHistItemAdapterV01(mlsSearchHist);

            mbtSelectAll.setText("Select All");

            return true;
        }

        return false;
    }

    private void setSetupCommonV01() {
        mtvTip = (TextView) mView.findViewById(R.id.id_sh_tipv01);
        // Stays until the response handler replaces it with a result or error text.
        mtvTip.setText("Loading history ...");
    }

    private void setSetupPageNavV01() {
        setSetupPageScrollV01();
    }

    private void setSetupPageScrollV01() {
    }

    private void setSetupPageJumpV01() {
    }

    /**
     * Checks a page index against 1 and miNrOfTotalPage and shows a tip on failure. For example,
     * with 5 pages, index 6 gives "exceeds the max page number 5" and false.
     */
    private boolean getIfPageDataValidV02(int iidx) {
        if (iidx < 1) {
            String msgline = "Page number must be equal to or greater than 1";
            nmsgob.setPopupTipMsgBox("Invalid page number", msgline, selfobj);
            return false;
        }
        else if (iidx > miNrOfTotalPage) {
            String msgline = "Page number exceeds the max page number " + new Integer(miNrOfTotalPage).toString();
            nmsgob.setPopupTipMsgBox("Invalid page number", msgline, selfobj);
            return false;
        }

        if (mbJumpPage) return true;

        return false;
    }

    //verify find objective page info
    private boolean getIfPageDataValidV01() {
        String msgline = "";
        // Integer.valueOf throws NumberFormatException for empty or non-numeric text in the page
        // box.
        int iobjpage = Integer.valueOf(metObjPage.getText().toString());
        // This check runs before the range checks, so entering the current page always gives the
        // "already at page" tip.
        if (iobjpage == miObjPageIdx) {
            msgline = "You are already at page " + new Integer(iobjpage).toString();
            nmsgob.setPopupTipMsgBox("Invalid page number", msgline, selfobj);
            return false;
        }
        else if (iobjpage < 1) {
            msgline = "Page idx must be equal to or greater than 1";
            nmsgob.setPopupTipMsgBox("Invalid page number", msgline, selfobj);
            return false;
        }
        else if (iobjpage > miNrOfTotalPage) {
            msgline = "Page idx exceeds the max page number " + new Integer(miNrOfTotalPage).toString();
            nmsgob.setPopupTipMsgBox("Invalid page number", msgline, selfobj);
            return false;
        }
        if (mbJumpPage) return true;

        return false;
    }

    private void setSetupNavigateV01() {
        mbtBack = (Button) mView.findViewById(R.id.id_sh_back);
        // Back pops this fragment off the back stack, while Home asks the host activity to switch
        // to the search start screen.
        mbtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        mbtHome = (Button) mView.findViewById(R.id.id_sh_home);
        mbtHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setCurFragmentToSearchStart();
            }
        });
    }

    private void setSetupLayoutV01() {
        //add handler to hide keyboard by clicking the blank area
        ConstraintLayout clo = (ConstraintLayout) mView.findViewById(R.id.id_sh_lo);
        // Tapping empty layout space hides the soft keyboard.
        clo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager)(getContext().getSystemService(getContext().INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        });
    }

    private void setSetupInputV01() {
        mtvSearchInput = (TextView) mView.findViewById(R.id.id_sh_searchinput);
        // The context captured here is reused by the click listener to show the keyboard.
        setSpreadSoftkeyboard(getContext());
    }

    private void setSetupClearInputV01() {
        ImageView ivclean = (ImageView) mView.findViewById(R.id.id_sh_clearsi);
        // Clearing the text also fires onTextChanged, which redraws the full list as well.
        ivclean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtvSearchInput.setText("");
                setPopulateDataToHistItemAdapterV01(mlsSearchHist);

                ((InputMethodManager) (getContext().getSystemService(getContext().INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        });
    }

    private void setSetupSearchV01() {
        mivSearchStart = (ImageView) mView.findViewById(R.id.id_sh_ivstartSearch);
        // Filters mlsSearchHist locally, without a server request. An entry is kept when its
        // profile or its creation time matches the search words.
        mivSearchStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //destroy keyboard
                ((InputMethodManager) (getContext().getSystemService(getContext().INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(mView.getWindowToken(), 0);

                //sanity check
                String searchinput = mtvSearchInput.getText().toString().trim();
                if (searchinput.length() == 0) {
                    Toast.makeText(getContext(), "Nothing found for search", Toast.LENGTH_SHORT).show();
                    return;
                }
                int nrofs = mlsSearchHist.size();
                if (nrofs == 0) {
                    Toast.makeText(getContext(), "There is no existing record to search for", Toast.LENGTH_SHORT).show();
                    return;
                }

                //filter the local search history
                String[] temp = searchinput.split(" ", -1);
                ArrayList<String> lsre = new ArrayList<String>(Arrays.asList(temp));
                mlsFltLearnBookHist.clear();

                CAppBADsSearchHistory cur = null;
                for (int ii = 0; ii <= nrofs-1; ii++) {
                    cur = mlsSearchHist.get(ii);
                    if (CPfBaseString.ifWordPatternMatchPV8(cur.getProfile(), lsre) || CPfBaseString.ifWordPatternMatchPV8(cur.getCreattime(), lsre)) {
                        mlsFltLearnBookHist.add(cur);
                    }
                }

                // Only the filtered list is displayed. Selection and deletion still walk
                // mlsSearchHist, including entries hidden by the filter.
                setPopulateDataToHistItemAdapterV01(mlsFltLearnBookHist);
            }
        });
    }

    private void setSpreadSoftkeyboard(Context context) {
        // A tap shows the keyboard implicitly.
        mtvSearchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager)(context.getSystemService(Context.INPUT_METHOD_SERVICE))).showSoftInput(mtvSearchInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        mtvSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String sin = s.toString().trim();
                // Once the trimmed text becomes empty, the full list is shown again. Non-empty
                // edits do not filter anything until the search icon is tapped.
                if (sin.length() == 0) {
                    setPopulateDataToHistItemAdapterV01(mlsSearchHist);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setInitRecvObject() {
        mRecyView = (RecyclerView) mView.findViewById(R.id.id_sh_recvwBrainHistorySearch);
        // Vertical, non-reversed list that starts out showing the still-empty history.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyView.setLayoutManager(layoutManager);
        setPopulateDataToHistItemAdapterV01(mlsSearchHist);
    }

    private void setRegisterRespHanlder() {
        if (mHdlUpdateAcc == null) {
            // The no-argument Handler binds to the looper of the thread running onCreateView, so
            // replies are handled where widgets can be updated.
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Type type = new TypeToken<CAppBAPacketResp>() {
                    }.getType();
                    if (mGson == null) {
                        mGson = new Gson();
                    }
                    // The payload is a Serializable stored under "key". Its string form is the
                    // JSON of a CAppBAPacketResp.
                    String smsg = msg.getData().getSerializable("key").toString();
                    CAppBAPacketResp adapterlog = mGson.fromJson(smsg, type);

                    // Only "clouddataV01" replies are processed, and any other type just shows a
                    // toast.
                    String categ = adapterlog.mType;
                    switch (categ) {
                        case "clouddataV01":
                            setHandRespOfSearchHistoryV01(adapterlog);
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
     * A missing data record is reported as a lost connection, and any status other than "succeed"
     * shows the server text. Otherwise the outline parse is tried before the deletion parse. If
     * neither recognizes the payload, the server text is shown, and any exception gives
     * "Unrecognized results".
     */
    private void setHandRespOfSearchHistoryV01(CAppBAPacketResp adapterlog) {
        try {
            CAppBASearchRecordV01 respob = adapterlog.lsDataT;
            if (respob == null) {
                nmsgob.setPopupTipMsgBoxV001("Lost connection!", "No response from server!", selfobj);
                return;
            }

            String result = respob.getStatus();
            if (!result.equals("succeed")) {
                String found = adapterlog.lsDataT.getResp();
                String re = "Failed to get search history: " + found;
                nmsgob.setPopupTipMsgBoxV001("Failed!", re, selfobj);

                mtvTip.setText(adapterlog.lsDataT.getResp());

                return;
            }

            // A payload that yields no notes list returns false here and falls through to the
            // deletion parse.
            if (setParseHistoryOutlinePacketV01(adapterlog.lsDataT)) {
                mtvTip.setText("Successfull retrieved the records.");
                return;
            }

            if (setParseHistoryOutlinePacketV02(adapterlog.lsDataT)) {
                mtvTip.setText("Successfull deleted selected records.");
                return;
            }

            mtvTip.setText("No content found");

            String re = adapterlog.lsDataT.getResp();
            nmsgob.setPopupTipMsgBoxV001("Success!", re, selfobj);
        }
        catch (Exception ex) {
            System.out.println(ex.toString());
            nmsgob.setPopupTipMsgBoxV001("Failure!", "Unrecognized results", selfobj);
        }
    }

    /**
     * Reads the deleted ids from the record's up field and maps each id to its current list index;
     * ids not in the list are ignored. For example, ids [10,11,12] with 10 and 12 deleted give
     * indices {2,0} and leave [11]. Afterwards every item is unticked and hidden, and both buttons
     * are reset.
     */
    private boolean setParseHistoryOutlinePacketV02(CAppBASearchRecordV01 respob) {
        try {
            Type types = new TypeToken<CAppBASearchHistoryMngReqV17>(){}.getType();
            CAppBASearchHistoryMngReqV17 metaret = mGson.fromJson(respob.getUp(), types);
            if (metaret == null || metaret.getDeleted() == null || metaret.getDeleted().size() == 0) {
                Log.d("Not recognized", "");
                return false;
            }

            ArrayList<Integer> ddelids = metaret.getDeleted();
            CAppBADsSearchHistory cur = null;
            HashMap<Integer, Integer> conv = new HashMap<Integer, Integer>();
            for (int ii = 0; ii <= mlsSearchHist.size()-1; ii++) {
                // If two items share an id, the later index wins and only that item can be
                // removed.
                conv.put(Integer.parseInt(mlsSearchHist.get(ii).getId()), ii);
            }

            //remove from the highest index down so earlier removals don't shift later ones
            TreeSet<Integer> delidx = new TreeSet<Integer>(Collections.reverseOrder());
            for (Integer ll : ddelids) {
                if (conv.containsKey(ll)) {
                    delidx.add(conv.get(ll));
                }
            }
            for (Integer idx : delidx) {
                // intValue picks the remove-by-index overload. Passing the Integer would call
                // remove(Object), which removes by equality and does nothing for a list of history
                // items.
                mlsSearchHist.remove(idx.intValue());
            }
            boolean bunselect = false;
            boolean bunvisible = false;
            for (int ii = 0; ii <= mlsSearchHist.size() - 1; ii++) {
                cur = mlsSearchHist.get(ii);
                cur.setSelected(bunselect);
                cur.setIfVisible(bunvisible);
            }

            mbtSelect.setText("Select");
            mbtSelectAll.setText("Select All");

            setPopulateDataToHistItemAdapterV01(mlsSearchHist);

            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Replaces mlsSearchHist with the notes from the up field, each unticked and hidden. An empty
     * or missing notes list returns false and leaves the current list unchanged.
     */
    private boolean setParseHistoryOutlinePacketV01(CAppBASearchRecordV01 respob) {
        try {
            Type types = new TypeToken<CAppBASearchHistoryMngReqV11>(){}.getType();
            CAppBASearchHistoryMngReqV11 metaret = mGson.fromJson(respob.getUp(), types);
            if (metaret == null || metaret.getLsNotes() == null || metaret.getLsNotes().size() == 0) {
                Log.d("Not outline", "");
                return false;
            }

            ArrayList<CAppBASearchHistoryMngReqV10> lsdata = metaret.getLsNotes();
            mlsSearchHist.clear();

            CAppBADsSearchHistory the = null;
            boolean bselect = false;
            boolean bvisible = false;

            for (CAppBASearchHistoryMngReqV10 ll : lsdata) {
                the = new CAppBADsSearchHistory();
                the.setId(ll.getId());
                the.setProfile(ll.getObj());
                the.setCreattime(ll.getTs());

                the.setSelected(bselect);
                the.setIfVisible(bvisible);

                mlsSearchHist.add(the);
            }
            setPopulateDataToHistItemAdapterV01(mlsSearchHist);

            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Builds a new adapter over whichever list is passed. The parameter shadows the field, so a
     * filtered list can be shown without touching the full history.
     */
    private void setPopulateDataToHistItemAdapterV01(ArrayList<CAppBADsSearchHistory> mlsSearchHist) {
        mAdaptor = new CAppBASearchHistoryItemAdapter(mlsSearchHist,getActivity());
        ((CAppBASearchHistoryItemAdapter)mAdaptor).setInst(mInst);
        ((CAppBASearchHistoryItemAdapter)mAdaptor).setSelfobj(selfobj);
        ((CAppBASearchHistoryItemAdapter)mAdaptor).notifyDataSetChanged();
        mRecyView.setAdapter(mAdaptor);
    }

    private void setUpdateRequestIn(String sin) {
        mBaKeyInputDaemon.setLastIn(sin);
        mBaKeyInputDaemon.setRequestType(mCurSearchAction);
    }

    private void setInitiateHistoryCloudDataMetaRequestV01(CAppBAUserDataHistoryReqV01 cloudmeta) {
    }
}
