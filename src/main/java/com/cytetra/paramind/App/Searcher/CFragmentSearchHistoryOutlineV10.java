/*
 * Shows a user's locally stored search history in a list that can be filtered by words, switched
 * into a selection mode and trimmed by deleting chosen records. On creation the view is inflated,
 * listeners are wired, and the session maps are read from the user session held by MainActivity.
 * Each session becomes a CAppBADsSearchHistory in mlsSearchHist, which feeds a freshly built
 * adapter. A search copies matching records into mlsFltLearnBookHist and shows that list instead,
 * while clearing the input brings the full list back. Deletion edits mSessionMap and
 * mSessionMetaMap in place, stores them back under the username and refreshes the list.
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
import com.cytetra.paramind.App.Dataspace.CAppBAUserDataHistoryReqV01;
import com.cytetra.paramind.App.Learner.CAppBADsSearchHistory;
import com.cytetra.paramind.App.Learner.CAppBASearchHistoryItemLocalAdapter;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment whose state lives in its fields, and whose button labels ("Select"/"Cancel", "Select
 * All"/"Cancel") also act as the selection-mode flags that several helpers read and reset.
 */
public class CFragmentSearchHistoryOutlineV10 extends Fragment {
    /**
     * Root view inflated in onCreateView; every findViewById in the setup methods goes through it,
     * so it must be set before any of them run.
     */
    View mView=null;
    private RecyclerView mRecyView;

    private RecyclerView.Adapter mAdaptor;

    /**
     * Full list of displayed history records, rebuilt from the session maps on load and shrunk in
     * place on deletion.
     */
    private ArrayList<CAppBADsSearchHistory> mlsSearchHist = new ArrayList<>();
    /**
     * Records matching the last search; it only holds entries from mlsSearchHist, and is pruned
     * with retainAll after deletions.
     */
    private ArrayList<CAppBADsSearchHistory> mlsFltLearnBookHist = new ArrayList<>();

    /**
     * Overwritten with an empty string in setInitCommonObjV01, so this initial value only holds
     * before onCreateView runs.
     */
    String mCurSearchAction = "clouddataV01";
    Handler mHdlUpdateAcc=null;                                                             // The handler to process network related messages
    IAppBAThreadBABackendManage mIBaBackendManage = null;                                                   // The thread to send or receive messages to or from
    CAppBAKeyInputDaemonExV01 mBaKeyInputDaemon = null;
    /**
     * Passed to popup boxes from inside anonymous listeners, where this would refer to the
     * listener rather than the fragment.
     */
    CFragmentSearchHistoryOutlineV10 selfobj=this;      // A self reference
    CAppBANetWebsocket mBaSearchWebsocket = null;
    Gson mGson = null;                          // The Gson object for serialization and deserialization
    CFragmentSearchHistoryOutlineV01 self = null;

    // basic layout and navigation objects
    TextView mtvSearchInput=null; // Input search query
    ImageView mivSearchStart=null;
    TextView mtvToggleAll = null;
    ImageView mivToggleAll = null, mivFirstPage = null, mivLastPage = null, mivNextPage = null, mivPrevPage = null, mivGotoPage = null;
    EditText metObjPage = null;
    TextView mtvTotalPage = null;
    TextView mtvTip = null;
    Button mbtBack = null, mbtHome = null, mbtSelect = null, mbtSelectAll = null; //Buttons for navigation and selection.
    ImageView mivDeleteSelect = null; //Button to delete selected records.

    CPfUiAndroidMsg nmsgob = null;

    String mCurin = "";

    MainActivity mInst=null;        // The reference to the main activity

    // Variables for search result navigation
    String mActionType = ""; //The type of action request for scroll, prev, next, last and jump scan
    boolean mToggleAll=false;
    /**
     * Page state: the total stays -1 until a count is known, so any page number of 1 or more fails
     * the upper-bound checks until then; page indices are 1-based.
     */
    int miNrOfTotalPage=-1, miNrOfRecordPerPage=30, miObjPageIdx=1;
    boolean mbJumpPage=false, mbGotoPrevPage=false, mbGotoNextPage=false, mbGotoLastPage=false, mbGotoFirstPage=false;

    /**
     * Keyed by session id, and replaced by the same map objects read from the user session, so
     * deletions made here are what setStoreChangeOnSessionV01 writes back.
     */
    HashMap<String, CAppBASearchHistoryMngReqV01> mSessionMap = new HashMap<String, CAppBASearchHistoryMngReqV01>(); // For user data backup or recovery
    /**
     * Holds the per-session attributes (id, query, search space, last access time) under the same
     * keys as mSessionMap; both maps are edited together.
     */
    HashMap<String, CAppBAGmComposeDataV01> mSessionMetaMap = new HashMap<String, CAppBAGmComposeDataV01>(); // Retrieving objects in the session map for attribute access

    public String getCurSearchAction() {
        return mCurSearchAction;
    }
    public void setCurSearchAction(String curSearchAction) {
        mCurSearchAction = curSearchAction;
    }

    public IAppBAThreadBABackendManage getIBaBackendManage() {
        return mIBaBackendManage;
    }
    public void setIBaBackendManage(IAppBAThreadBABackendManage baBackendManage) {
        mIBaBackendManage = baBackendManage;
    }

    public String getCurin() {
        return mCurin;
    }
    public void setCurin(String curin) {
        mCurin = curin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceBundle) {
        // When this call returns true, no view is created and the fragment shows nothing;
        // otherwise the order below matters.
        if (CAppConnectionMngV01.setHandleDisconnectedWsV10(this.getContext())) {
            return null;
        }

        mView = inflater.inflate(R.layout.fragment_search_history_outlinev10, container, false);

        // Must run first: it sets mInst and mGson, which the UI setup and the history load both
        // use.
        setInitCommonObjV01();

        setBuildUiComponents();
        // Runs after the UI is built, because it writes to mtvTip, which setSetupCommonV01 looks
        // up.
        setBuildBackendOfLocalHistoryV01();

        return mView;
    }

    /**
     * Reads the current user's session maps, turns each session that parses into a display record,
     * binds the list and reports the count in the tip text. Any exception is only logged, leaving
     * the tip at "Loading history ..." and the stored maps unadopted.
     */
    private void setBuildBackendOfLocalHistoryV01() {
        try {
            String userId = null;
            CAppBAGmComposeDataV02 userSession = null;
            HashMap<String, CAppBASearchHistoryMngReqV01> sessionMap = null;
            HashMap<String, CAppBAGmComposeDataV01> sessionMetaMap = null;

            CAppBADsSearchHistory dsHist = null;
            Type dataTypeSearchHistMng = null; //The search query and result structure in JSON

            userId = mInst.getUserProfile().getUsername();
            userSession = mInst.getLoadGmComposerSessionV02(userId);
            sessionMap = userSession.getSessionMap();
            sessionMetaMap = userSession.getSessionMetaMap();

            // Either map being empty counts as no history, so nothing is bound and the list stays
            // as built by setInitRecvObject.
            if (sessionMap.isEmpty() || sessionMetaMap.isEmpty()) {
                mtvTip.setText("No history data found in local storage");
                return;
            }

            dataTypeSearchHistMng = new TypeToken<CAppBASearchHistoryMngReqV02>(){}.getType();
            CAppBASearchHistoryMngReqV02 searchHistMng = null;          //The search history management compound object

            // Cleared before the loop so a reload does not duplicate records.
            mlsSearchHist.clear();

            for (HashMap.Entry<String, CAppBASearchHistoryMngReqV01> sessionEntry : sessionMap.entrySet()) {
                String sessionId;
                CAppBASearchHistoryMngReqV01 session;
                CAppBAGmComposeDataV01 sessionMeta;
                String sessionData;

                sessionId = sessionEntry.getKey();
                session = sessionEntry.getValue();

                // A null session aborts the whole load through the outer catch; records already
                // added stay in mlsSearchHist, but the adapter and maps are not updated.
                if (session == null) {
                    throw new Exception("Session data integrety error for user: " + userId);
                }

                // If no meta entry exists for this id, the getters below throw and the outer catch
                // ends the load.
                sessionMeta = sessionMetaMap.get(sessionId);

                sessionData = session.getData();

                // The parsed object is used only as a validity check; Gson returns null for null
                // or empty input, and such sessions are skipped.
                searchHistMng = mGson.fromJson(sessionData, dataTypeSearchHistMng);

                if (searchHistMng == null) {
                    Log.d("Not recognized", "");
                }
                else {
                    dsHist = new CAppBADsSearchHistory();

                    // Id, query and search space come from the meta entry rather than the parsed
                    // session data.
                    dsHist.setId(sessionMeta.getSessionId());
                    dsHist.setProfile(sessionMeta.getQuery());
                    dsHist.setSearchspace(sessionMeta.getSearchSpace());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // Date and time together
                    // The timestamp is treated as milliseconds since the epoch and formatted in
                    // the device's default time zone.
                    String formattedDate = sdf.format(new Date(sessionMeta.getLastAccessedTimestamp()));
                    dsHist.setCreattime(formattedDate);
                    dsHist.setSelected(false);
                    // Records start outside selection mode: checkbox hidden and unchecked.
                    dsHist.setIfVisible(false);

                    mlsSearchHist.add(dsHist);
                }
            }

            setPopulateDataToHistItemAdapterV01(mlsSearchHist);

            // The maps are adopted only after every session was processed, so a failed load leaves
            // the previous maps in place.
            mSessionMap = sessionMap;
            mSessionMetaMap = sessionMetaMap;

            mtvTip.setText("Loading complete: " + new Integer(mlsSearchHist.size()).toString() + " records found");
        }
        catch (Exception ex) {
            Log.d("Error", ex.toString());
        }
    }

    /**
     * Caches the activity-owned helpers (message box, Gson, websocket) and resets the current
     * action to empty.
     */
    private void setInitCommonObjV01() {
        nmsgob = ((MainActivity)getActivity()).getMsgObj();

        mInst=((MainActivity)getActivity());

        mGson = mInst.getGson();

        // Reassigned to this fragment, matching the field initializer.
        selfobj = this;

        mBaSearchWebsocket = (((MainActivity)getActivity()).getBaSearchWebsocket());

        //The default action
        mCurSearchAction = "";

    }

    /**
     * Wires every control, in order; the recycler view is set up first so later helpers that
     * rebind the adapter have a view to attach to.
     */
    private void setBuildUiComponents() {
        //Set up the recycler view
        setInitRecvObject();

        //Hide the top button bar.
        ((MainActivity)getActivity()).getSupportActionBar().hide();

        //Set up the layout
        setSetupLayoutV01();

        //Set up the input keyboard
        setSetupInputV01();

        //Set up the button to clear the input
        setSetupClearInputV01();

        //Set up the button to trigger the query commit
        setSetupSearchV01();

        //Set up the page navigation controls
        setSetupPageNavV01();

        //Set up the navigation button controls
        setSetupNavigateV01();

        //Set up the selection and deletion of the items
        setSetupDeleteSuitV01();

        //Set up common controls
        setSetupCommonV01();

    }

    /**
     * Wires the selection and delete controls. Select shows unchecked boxes and Select All shows
     * checked ones; each button toggles its own mode off on a second press, and entering one mode
     * relabels the other button.
     */
    private void setSetupDeleteSuitV01() {
        mbtSelect = mView.findViewById(R.id.id_sh_select);
        mbtSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mlsSearchHist.size() == 0) {
                    nmsgob.setPopupTipMsgBox("Invalid page number", "No data to select"
                            , selfobj);
                    return;
                }

                // When Select is already in "Cancel" mode this press leaves the mode, hiding and
                // clearing all boxes, and stops here.
                if (setUnselectIfOngoingV01()) {
                    return;
                }
                // Only the Select All label is reset here; the loop below sets every record's
                // visibility and checked state anyway.
                setUnselectAllIfOngoingV02();
                for (CAppBADsSearchHistory hist : mlsSearchHist) {
                    hist.setIfVisible(true);
                    hist.setSelected(false);
                }
                setPopulateDataToHistItemAdapterV01(mlsSearchHist);

                // The label change is what marks the mode as active for the next press and for
                // setUnselectIfOngoingV01.
                if (mbtSelect.getText().toString().equals("Select")) {
                    mbtSelect.setText("Cancel");
                }
            }
        });

        mbtSelectAll = mView.findViewById(R.id.id_sh_selectall);
        mbtSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mlsSearchHist.size() == 0) {
                    nmsgob.setPopupTipMsgBox("Invalid page number", "No data to select"
                            , selfobj);
                    return;
                }

                // Second press of Select All: boxes are hidden and cleared and the label reverts
                // to "Select All".
                if (setUnselectAllIfOngoingV01()) {
                    return;
                }
                setUnselectIfOngoingV02();
                for (CAppBADsSearchHistory hist : mlsSearchHist) {
                    hist.setIfVisible(true);
                    hist.setSelected(true);
                }
                setPopulateDataToHistItemAdapterV01(mlsSearchHist);

                if (mbtSelectAll.getText().toString().equals("Select All")) {
                    mbtSelectAll.setText("Cancel");
                }
            }
        });

        // Delete applies only to checked records; the session is stored and the UI refreshed only
        // when at least one was removed.
        mivDeleteSelect = mView.findViewById(R.id.id_sh_ivdeleteselected);
        mivDeleteSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    //Process selected entries to delete
                    if (setRemoveSelectedSidV01() == false) {
                        return;
                    }

                    //Update to local storage
                    setStoreChangeOnSessionV01();

                    //Update the UI
                    setUpdateSessionChangeOnUi20();
                }
                catch (Exception ex) {
                    Log.d("Error", String.valueOf(ex.getMessage()));
                }
            }
        });
    }

    /**
     * Keeps only records still present in the full list, so deleted entries also leave the search
     * results, then refreshes the current adapter and reports the new count.
     */
    private void setUpdateSessionChangeOnUi20() {
        mlsFltLearnBookHist.retainAll(mlsSearchHist);
        setUpdateSessionChangeOnUiV01();

        mtvTip.setText("Reloading complete after deletion: " + new Integer(mlsSearchHist.size()).toString() + " records found");
    }

    /**
     * Notifies the current adapter and attaches it to the recycler view;
     * setPopulateDataToHistItemAdapterV01 uses this after building each new adapter.
     */
    private void setUpdateSessionChangeOnUiV01() {
        mAdaptor.notifyDataSetChanged();

        mRecyView.setAdapter(mAdaptor);
    }

    /**
     * Wraps the edited maps in a new session object and stores it under the current username,
     * replacing what onCreateView loaded.
     */
    private void setStoreChangeOnSessionV01() {
        CAppBAGmComposeDataV02 userSession = new CAppBAGmComposeDataV02();

        userSession.setSessionMetaMap(mSessionMetaMap);
        userSession.setSessionMap(mSessionMap);

        String userId = mInst.getUserProfile().getUsername();
        mInst.setStoreGmComposerSessionV02(userId, userSession);
    }

    /**
     * Removes every checked record from both session maps and from mlsSearchHist, returning true
     * if at least one was checked. Records are collected first and removed after the loop, because
     * removing from mlsSearchHist while iterating it would throw ConcurrentModificationException.
     */
    private boolean setRemoveSelectedSidV01() {
        boolean btrue = false;

        List<CAppBADsSearchHistory> lsToRemove = new ArrayList<CAppBADsSearchHistory>();

        for (CAppBADsSearchHistory dsHist : mlsSearchHist) {
            try {
                if (dsHist.getIfSelected() == false) {
                    continue;
                }
                String sid = dsHist.getId();
                // Removing an id absent from a map is a no-op, so a record without a matching
                // session is still dropped from the list.
                mSessionMap.remove(sid);
                mSessionMetaMap.remove(sid);

                //Mark as remove from list
                lsToRemove.add(dsHist);
                btrue = true;
            }
            catch (Exception ex) {
                Log.d("Error", String.valueOf(ex.getMessage()));
            }
        }

        //Now remove the entries
        mlsSearchHist.removeAll(lsToRemove);
        return btrue;
    }

    /**
     * Label-only reset of Select mode, used when Select All takes over; the caller then sets every
     * record's state itself.
     */
    private boolean setUnselectIfOngoingV02() {
        if (mbtSelect.getText().toString().equals("Cancel")) {
            mbtSelect.setText("Select");
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Leaves Select mode if it is active, hiding and clearing all boxes and rebinding the list;
     * returns whether it did so.
     */
    private boolean setUnselectIfOngoingV01() {
        if (mbtSelect.getText().toString().equals("Cancel")) {
            for (CAppBADsSearchHistory hist : mlsSearchHist) {
                hist.setIfVisible(false);
                hist.setSelected(false);
            }
            setPopulateDataToHistItemAdapterV01(mlsSearchHist);
            mbtSelect.setText("Select");
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Label-only reset of Select All mode, used when Select takes over.
     */
    private boolean setUnselectAllIfOngoingV02() {
        if (mbtSelectAll.getText().toString().equals("Cancel")) {
            mbtSelectAll.setText("Select All");
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Leaves Select All mode if it is active, hiding and clearing all boxes and rebinding the
     * list; returns whether it did so.
     */
    private boolean setUnselectAllIfOngoingV01() {
        if (mbtSelectAll.getText().toString().equals("Cancel")) {
            for (CAppBADsSearchHistory hist : mlsSearchHist) {
                hist.setIfVisible(false);
                hist.setSelected(false);
            }
            setPopulateDataToHistItemAdapterV01(mlsSearchHist);
            mbtSelectAll.setText("Select All");
            return true;
        }
        else {
            return false;
        }
    }

    private void setSetupCommonV01() {
        mtvTip = mView.findViewById(R.id.id_sh_tipv01);

        mtvTip.setText("Loading history ...");
    }

    private void setSetupPageNavV01() {
        setSetupPageScrollV01();
    }

    private void setSetupPageScrollV01() {
    }

    /**
     * Checks a given page number against [1, miNrOfTotalPage] and shows a popup on each range
     * failure. With a total of 5, an input of 7 pops "exceeds the max page number 5", and an input
     * of 3 still returns false without a popup unless mbJumpPage is true.
     */
    private boolean getIfPageDataValidV02(int iNrInputPage) {
        //Check against the range:  [1, Total]
        if(iNrInputPage < 1){
            nmsgob.setPopupTipMsgBox("Invalid page number", "Page number must be equal to or greater than 1"
                    , selfobj);
            return false;
        }

        if(iNrInputPage > miNrOfTotalPage){
            String strMaxPageErr = "Page number exceeds the max page number ";
            strMaxPageErr += new Integer(miNrOfTotalPage).toString();

            nmsgob.setPopupTipMsgBox("Invalid page number", strMaxPageErr
                    , selfobj);
            return false;
        }

        if(mbJumpPage == false){
            return false;
        }

        return true;
    }

    /**
     * Same checks as getIfPageDataValidV02, applied to the text of metObjPage, plus a rejection of
     * the page already shown. Integer.valueOf throws NumberFormatException if the text is not a
     * decimal integer.
     */
    private boolean getIfPageDataValidV01() {
        Integer iNrInputPage = Integer.valueOf(metObjPage.getText().toString());

        // The Integer is unboxed for this comparison, so equal values match; with miObjPageIdx at
        // 1, entering 1 pops "You are already at page 1".
        if(iNrInputPage == miObjPageIdx){
            String strDupPageErrMsg = "You are already at page " + new Integer(iNrInputPage).toString();

            nmsgob.setPopupTipMsgBox("Invalid page number", strDupPageErrMsg
                    , selfobj);
            return false;
        }

        //Check against the range:  [1, Total]
        if(iNrInputPage < 1){
            nmsgob.setPopupTipMsgBox("Invalid page number", "Page idx must be equal to or greater than 1"
                    , selfobj);
            return false;
        }

        if(iNrInputPage > miNrOfTotalPage){
            String strMaxPageErr = "Page idx exceeds the max page number ";
            strMaxPageErr += new Integer(miNrOfTotalPage).toString();

            nmsgob.setPopupTipMsgBox("Invalid page number", strMaxPageErr
                    , selfobj);
            return false;
        }

        if(mbJumpPage == false){
            return false;
        }

        return true;
    }

    private void setSetupPageJumpV01() {
    }

    private void setSetupNavigateV01() {
        mbtBack = mView.findViewById(R.id.id_sh_back);
        mbtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Returns to the previous entry on the fragment back stack.
                getFragmentManager().popBackStack();
            }
        });

        mbtHome = mView.findViewById(R.id.id_sh_home);
        mbtHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //Call to main view
                ((MainActivity)getActivity()).setCurFragmentToSearchStart();
            }
        });
    }

    private void setSetupLayoutV01() {
        ConstraintLayout lo = (ConstraintLayout)mView.findViewById(R.id.id_sh_lo);
        // Tapping empty layout space dismisses the soft keyboard.
        lo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Context curContext = getContext();

                InputMethodManager imm = (InputMethodManager) curContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        });

    }

    private void setSetupInputV01() {
        mtvSearchInput = (TextView) mView.findViewById(R.id.id_sh_searchinput);
        setSpreadSoftkeyboard(this.getContext());
    }

    private void setSetupClearInputV01() {
        ImageView iuvclear = mView.findViewById(R.id.id_sh_clearsi);

        // Clearing the input also shows the full list again and hides the keyboard.
        iuvclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mtvSearchInput.setText("");
                setPopulateDataToHistItemAdapterV01(mlsSearchHist);

                Context curContext = getContext();

                InputMethodManager imm = (InputMethodManager) curContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        });
    }

    private void setSetupSearchV01() {
        mivSearchStart = mView.findViewById(R.id.id_sh_ivstartSearch);

        mivSearchStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //Hide the soft keyboard
                Context curContext = getContext();

                InputMethodManager imm = (InputMethodManager) curContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);

                // Trimmed input; an empty query or an empty history only shows a toast and leaves
                // the current list shown.
                String input = mtvSearchInput.getText().toString().trim();
                if (input.length() == 0) {
                    Toast.makeText(getContext(), "Nothing found for search", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mlsSearchHist.size() == 0) {
                    Toast.makeText(getContext(), "There is no existing record to search for", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The limit of -1 keeps empty slices. For example, "book  2021" yields ["book",
                // "", "2021"], because of the double space.
                ArrayList<String> slices = new ArrayList<String>(Arrays.asList(input.split(" ", -1)));
                mlsFltLearnBookHist.clear();
                for (CAppBADsSearchHistory hist : mlsSearchHist) {
                    // A record is kept when either its profile text or its formatted creation time
                    // matches the slices.
                    if (CPfBaseString.ifWordPatternMatchPV8(hist.getProfile(), slices) ||
                            CPfBaseString.ifWordPatternMatchPV8(hist.getCreattime(), slices)) {
                        mlsFltLearnBookHist.add(hist);
                    }
                }

                // The filtered list replaces the displayed one; mlsSearchHist is left unchanged.
                setPopulateDataToHistItemAdapterV01(mlsFltLearnBookHist);
            }
        });
    }

    private void setSpreadSoftkeyboard(Context curContext) {
        mtvSearchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager) curContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mtvSearchInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        mtvSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field by hand restores the full list, undoing a filter without
                // pressing search.
                if (s.toString().trim().length() == 0) {
                    setPopulateDataToHistItemAdapterV01(mlsSearchHist);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setInitRecvObject() {
        //Initialize the recycler view object
        mRecyView = (RecyclerView) mView.findViewById(R.id.id_sh_recvwBrainHistorySearch);

        //The LinearLayoutManager is a subclass of LayoutManager in RecyclerView
        //The LayoutManager is responsible for object view measurement and positioning, and recycling policy.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyView.setLayoutManager(layoutManager);

        // Binds the list before the history is loaded, so the recycler view has an adapter from
        // the start.
        setPopulateDataToHistItemAdapterV01(mlsSearchHist);
    }

    //Register update handler for websocket server update
    private void setRegisterRespHanlder() {
        // The handler is created only once; the no-argument Handler constructor binds it to the
        // Looper of the calling thread.
        if (mHdlUpdateAcc==null) {
            //Set up the handler message to receive server messages
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Type typePktResp = null;
                    CAppBAPacketResp bapkt = null;


                    //Getting Type from Json parsers
                    typePktResp = new TypeToken<CAppBAPacketResp>() {
                    }.getType();

                    if (mGson == null) {
                        mGson = new Gson();
                    }

                    // Expects the message bundle to hold the packet JSON under "key" and parses
                    // its string form into a CAppBAPacketResp.
                    bapkt = mGson.fromJson(msg.getData().getSerializable("key").toString(), typePktResp);
                    // With only a default branch, every parsed packet shows the "Unknow message!"
                    // toast.
                    switch (bapkt.mType.hashCode()) {
                        default:
                            Toast.makeText(getContext(), "Unknow message!", Toast.LENGTH_SHORT).show();
                    }
                }
            };
        }
    }

    /**
     * Applies a server-side deletion list: parses the entry's payload, drops displayed records
     * whose numeric id is listed, leaves selection mode and rebinds. It returns false if the
     * payload has no deleted ids or anything throws. Only the displayed list changes; mSessionMap
     * and mSessionMetaMap are left as they are.
     */
    private boolean setParseHistoryOutlinePacketV02(CAppBASearchRecordV01 entry) {
        try {
            Type dataTypeSearchHistMng = null; //The search query and result structure in JSON
            CAppBASearchHistoryMngReqV17 searchHistMng = null;          //The search history management compound object

            dataTypeSearchHistMng = new TypeToken<CAppBASearchHistoryMngReqV17>(){}.getType();
            searchHistMng = mGson.fromJson(entry.getUp(), dataTypeSearchHistMng);

            if (searchHistMng == null || searchHistMng.getDeleted() == null ||
                    searchHistMng.getDeleted().size() == 0) {
                Log.d("Not recognized", "");
                return false;
            }

            ArrayList<Integer> lsDeleted = null;

            lsDeleted = searchHistMng.getDeleted();

            Map<Integer, Integer> deletedMap = new HashMap<Integer, Integer>();
            for (int idx = 0; idx <= mlsSearchHist.size() - 1; idx ++) {
                // Record ids must parse as integers, or the whole update fails through the catch;
                // if an id appears twice, its later index wins.
                deletedMap.put(Integer.parseInt(mlsSearchHist.get(idx).getId()), idx);
            }

            //Collect the entries first so that removal does not shift the mapped indices
            List<CAppBADsSearchHistory> lsToRemove = new ArrayList<CAppBADsSearchHistory>();
            // Example: ids "4", "7", "9" map to {4:0, 7:1, 9:2}; a deleted list of [7, 11] removes
            // the record at index 1 and ignores 11.
            for (Integer deletedId : lsDeleted) {
                if (deletedMap.containsKey(deletedId) == false) {
                    continue;
                }
                lsToRemove.add(mlsSearchHist.get(deletedMap.get(deletedId).intValue()));
            }
            mlsSearchHist.removeAll(lsToRemove);

            for (CAppBADsSearchHistory hist : mlsSearchHist) {
                hist.setSelected(false);
                hist.setIfVisible(false);
            }
            // Both labels are reset because the loop above already cleared every record's
            // selection state.
            mbtSelect.setText("Select");
            mbtSelectAll.setText("Select All");
            setPopulateDataToHistItemAdapterV01(mlsSearchHist);

            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces the whole displayed list with the notes from the entry's payload, mapping id,
     * object text and timestamp to id, profile and creation time. It returns false, leaving the
     * list untouched, when the payload has no notes.
     */
    private boolean setParseHistoryOutlinePacketV01(CAppBASearchRecordV01 entry) {
        try {
            Type dataTypeSearchHistMng = null; //The search query and result structure in JSON
            CAppBASearchHistoryMngReqV11 searchHistMng = null;          //The search history management compound object

            dataTypeSearchHistMng = new TypeToken<CAppBASearchHistoryMngReqV11>(){}.getType();
            searchHistMng = mGson.fromJson(entry.getUp(), dataTypeSearchHistMng);
            if (searchHistMng == null || searchHistMng.getLsNotes() == null ||
                    searchHistMng.getLsNotes().size() == 0 ) {
                Log.d("Not outline", "");
                return false;
            }

            ArrayList<CAppBASearchHistoryMngReqV10> lsNotes = null;

            lsNotes = searchHistMng.getLsNotes();

            mlsSearchHist.clear();
            for (CAppBASearchHistoryMngReqV10 note : lsNotes) {
                CAppBADsSearchHistory dsHist = new CAppBADsSearchHistory();

                dsHist.setId(note.getId());
                dsHist.setProfile(note.getObj());
                dsHist.setCreattime(note.getTs());
                dsHist.setSelected(false);
                dsHist.setIfVisible(false);

                mlsSearchHist.add(dsHist);
            }

            setPopulateDataToHistItemAdapterV01(mlsSearchHist);

            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Builds a new adapter over the given list object itself, so later in-place changes to that
     * list appear on the next notify, then attaches it. Each call replaces mAdaptor, so the last
     * list bound is the one later refreshes act on.
     */
    private void setPopulateDataToHistItemAdapterV01(ArrayList<CAppBADsSearchHistory> lstest) {
        //Initialize the list item adapter and bind the items with data list
        CAppBASearchHistoryItemLocalAdapter adapter = new CAppBASearchHistoryItemLocalAdapter(lstest, getActivity());
        mAdaptor = adapter;
        adapter.setInst(mInst);

        setUpdateSessionChangeOnUiV01();
    }

    /**
     * Records the given request id as the last input on the key-input daemon, together with the
     * current action as its request type.
     */
    private void setUpdateRequestIn(String strNSvRqID) {
        mBaKeyInputDaemon.setLastIn(strNSvRqID);

        mBaKeyInputDaemon.setRequestType(mCurSearchAction);
    }

    private void setInitiateHistoryCloudDataMetaRequestV01(CAppBAUserDataHistoryReqV01 histV01) {
    }

}
