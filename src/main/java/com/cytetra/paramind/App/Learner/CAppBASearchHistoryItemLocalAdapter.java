/*
 * Shows a list of locally stored search history records as RecyclerView cards, each with the
 * record's id, profile text, search space, creation time and a selection checkbox.
 * onCreateViewHolder inflates the card and takes the Gson and message objects from the hosting
 * MainActivity, and onBindViewHolder copies the record into its ViewHolder and fills the views. A
 * tap on a card goes to the selection toggle first. Only when the checkbox is hidden does the tap
 * open the detail view, which finds the session by the record id in the user's locally loaded
 * session map, parses its stored JSON, repacks it and switches to a detail fragment. The holder
 * reads the adapter's mInst and mGson, so setInst must be called before any card is tapped.
 */
package com.cytetra.paramind.App.Learner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV01;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV02;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV03;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV07;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV12;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV15;
import com.cytetra.paramind.App.Searcher.CFragmentSearchHistoryOutlineV01;
import com.cytetra.paramind.App.Searcher.CFragmentSearchHistoryViewV01;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for locally stored search history items.
 */
public class CAppBASearchHistoryItemLocalAdapter
        extends RecyclerView.Adapter<CAppBASearchHistoryItemLocalAdapter.ViewHolder>
{

    private Context context;

    /**
     * Main activity instance.
     */
    MainActivity mInst = null;

    /**
     * Request type of the last cloud request; starts as "clouddataV01" and is replaced by the type
     * reported back when setInitiateSearchHistoryDataReqV01 gets a non-null request from the send
     * call.
     */
    String mCurSearchAction = "clouddataV01";

    private boolean mIfShowAll = false;

    /**
     * Handler.
     */
    Handler mHdlUpdateAcc = null;

    public CFragmentSearchHistoryOutlineV01 getSelfobj() {
        return selfobj;
    }

    public void setSelfobj(CFragmentSearchHistoryOutlineV01 selfobj) {
        this.selfobj = selfobj;
    }

    /**
     * Json handler.
     */
    Gson mGson = null;

    /**
     * Message handler instance.
     */
    CPfUiAndroidMsg nmsgob = null;

    /**
     * The caller's list, kept by reference rather than copied, so selection changes made through a
     * holder change these same record objects.
     */
    private ArrayList<CAppBADsSearchHistory> mListItems;

    CFragmentSearchHistoryOutlineV01 selfobj = null;
    /**
     * Current loaded frag. NOT currently used.
     */
    private Fragment mCurFrag = null;

    /**
     * Constructor.
     *
     * @param in
     * @param context
     */
    public CAppBASearchHistoryItemLocalAdapter
    (
            ArrayList<CAppBADsSearchHistory> in,
            Context context
    ) {
        this.mListItems = in;
        this.context = context;
    } // constructor

    public MainActivity getInst() {
        return mInst;
    }

    public void setInst(MainActivity inst) {
        this.mInst = inst;
    }
    /**
     * UI onoff
     *
     * @return . status
     */
    public boolean ifShowAll() {
        return mIfShowAll;
    }

    /**
     * UI if on/off.
     * @param in .
     */
    public void setIfShowAll(boolean in) {
        mIfShowAll = in;
    }

    /**
     * The parent's context is cast to MainActivity, so the RecyclerView must live inside that
     * activity or the cast throws; each new holder also refreshes mGson and nmsgob from it.
     */
    @Override
    public CAppBASearchHistoryItemLocalAdapter.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recvitem_searchhistory_briefv01, parent, false);

        mGson = ((MainActivity) parent.getContext()).getGson();
        nmsgob = ((MainActivity) parent.getContext()).getMsgObj();
        return new ViewHolder(view);
    } // method


    /**
     * The holder keeps the live record in mData rather than a copy, so a later selection toggle
     * updates the list entry directly; mVisible and mSelected are only the flag values at bind
     * time.
     */
    @Override
    public void onBindViewHolder(CAppBASearchHistoryItemLocalAdapter.ViewHolder holder, int position)
    {
        CAppBADsSearchHistory lsItem = mListItems.get(position);
        holder.mCurSelPosition = position;
        holder.mVisible = lsItem.getIfVisible();
        holder.mSelected = lsItem.getIfSelected();
        holder.mData = lsItem;
        setPopulateDataToUi(holder, lsItem);
    } // onBindViewHolder

    /**
     * Populate item data to UI.
     * @param holder .
     * @param lsItem .
     */
    private void setPopulateDataToUi(ViewHolder holder, CAppBADsSearchHistory lsItem)
    {

        setSetupCreateTimeV01(holder, lsItem);

        setNodeIdV01(lsItem, holder.tvItemNodeId);
        holder.tvItemHistTarget.setText(lsItem.getProfile());

        holder.tvItemSearchSpace.setText(lsItem.getSearchspace());

        // UI select.
        holder.cbItemSelected.setChecked(lsItem.getIfSelected());
        // INVISIBLE keeps the checkbox's layout space, and this visibility is the switch the
        // holder checks to choose between toggling selection and opening details on a tap.
        holder.cbItemSelected.setVisibility(lsItem.getIfVisible() ? View.VISIBLE: View.INVISIBLE);

        setSetupDeepExplorerV01(holder);
    } // method

    /**
     * Set created time.
     *
     * @param holder . UI population
     * @param lsItem . listview.
     */
    private void setSetupCreateTimeV01
    (
            ViewHolder holder,
            CAppBADsSearchHistory lsItem
    ) {

        // The creation time is shown as the stored string, with no parsing or formatting.
        String strCreatedTime = lsItem.getCreattime();

        holder.tvItemHistSearchTime.setText(strCreatedTime);
    } // method

    /**
     * Populate searchhis.
     *
     * @param lsItem
     * @param tvOut
     */
    private void setNodeIdV01
    (
            CAppBADsSearchHistory lsItem,
            TextView tvOut
    ) {
        String lStr = lsItem.getId();
        tvOut.setText(lStr);
        // Visibility is set on every bind, so a recycled view always shows the id.
        tvOut.setVisibility(View.VISIBLE);
    } // method

    @Override
    public int getItemCount() {
        return mListItems.size();
    } // method

    /* ~~~------------------------
       ~    raw request build     ~
       ------------------------~~~
     * @param in   . used as learn scope etc.
     */
    private void setInitiateSearchHistoryDataReqV01
    (
            String in
    ) {

        // Builds a two-level payload: the "single" request with the learn scope is turned into
        // JSON, and that JSON text becomes the data of an "open" request, which is turned into
        // JSON again, giving a JSON string nested inside JSON.
        CAppBASearchHistoryMngReqV07 lsSubItem = new CAppBASearchHistoryMngReqV07
                (
                        "single",
                        in    // learn scope
                )
                ;

        String lStrRequest = mGson.toJson(lsSubItem);

        // New chat history list >> raw_request
        CAppBASearchHistoryMngReqV01 lsItem = new CAppBASearchHistoryMngReqV01
                (
                        "open",
                        lStrRequest
                );

        String lsRaw = mGson.toJson(lsItem);

        // Construct
        CAppBAWsMsgRequestClassV01 lsCls = new CAppBAWsMsgRequestClassV01
                (
                        lsRaw,
                        "clouddataV01",
                        this.mHdlUpdateAcc,
                        null,
                        this.mInst
                );

        // Caching of the response and callback-built packets are both turned off, so the raw
        // string built above is what gets sent and the reply goes to mHdlUpdateAcc.
        lsCls.setIfUseCacheToResp(false); // no cached resp.
        lsCls.setIfUseCallbackToBuildReqPacket(false);

        CAppBAWsMsgReq ntt = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(lsCls);

        if (ntt != null) {
            this.mCurSearchAction = ntt.getRequestType();
        } // if target

    } // method


    /**
     * Gen thread hdl.
     */
    private void setRegisterRespHanlder()
    {
        // The handler is created only once; the no-argument Handler constructor binds it to the
        // looper of the thread that calls this method.
        if (this.mHdlUpdateAcc == null) {
            this.mHdlUpdateAcc = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    Type type1 = new TypeToken<CAppBAPacketResp>() {
                    }.getType();

                    // Creates its own Gson when a reply arrives before onCreateViewHolder has
                    // supplied the activity's instance.
                    if (mGson == null) {
                        mGson = new Gson();
                    } // if
                    // The reply is read from the message bundle under "key" and parsed through its
                    // toString form into a packet response.
                    CAppBAPacketResp msgResp = mGson.fromJson
                            (
                                    msg.getData().getSerializable("key").toString(),
                                    type1
                            );

                    // Replies of type "clouddataV01" are accepted silently; any other type only
                    // shows a short toast.
                    switch (msgResp.mType) {
                        case "clouddataV01": {
                            // Known response type; nothing further to do here.
                        } // section
                        break;

                        default: {
                            Toast.makeText(CGlobalApplication.getContext(), "Unknow message!", Toast.LENGTH_SHORT).show();
                        } // section
                        break;
                    };
                } // method
            }  ;// Handler
        } // if
    } // method

    /**
     * Set up the embedded widgets of an item view.
     */
    private void setSetupDeepExplorerV01(ViewHolder run)
    {
    } // method

    /**
     * General zone viz.
     */
    private void setVisibizeGeneralWidgetV01(ViewHolder run)
    {
    } // method

    /**
     * Declared as an inner class, not static, so that its click handlers can reach the adapter's
     * mInst and mGson.
     */
    public class ViewHolder
            extends RecyclerView.ViewHolder
    {
        /* ~~~------------------------------------------------------
           ~    Inner component below.                           ~
           ------------------------------------------------------~~~ */
        /**
         * Notes content.
         */
        public TextView tvItemHistTarget;
        /**
         * create time.
         */
        public TextView tvItemHistSearchTime;

        public TextView tvItemNodeId, tvItemSearchSpace;

        public CheckBox cbItemSelected;

        /**
         * Adapter position recorded at bind time; it is not updated if items move later.
         */
        public int mCurSelPosition;
        public boolean mVisible     = false;
        public boolean mSelected     = false;
        CAppBADsSearchHistory mData = null;
        CardView cardViewRecv;

        public View mRecvItemView;

        public ViewHolder(View itemView)
        {
            super(itemView);

            // Finds the views and attaches the click listeners; the checkbox starts hidden until
            // onBindViewHolder sets its visibility from the record.
            setBuildUiComponentsV01(itemView);// Static UI comps.

            setBuidDynamicWidgets(itemView); // Dynamic ones.

        } // method

        /* ~~~------------------------
           ~    basic setup          ~
           ------------------------~~~ */
        private void setBuildUiComponentsV01(View recvitem)
        {

            // Save current object.
            this.mRecvItemView = recvitem;

            setSetupCardviewV01(recvitem);

            tvItemNodeId = (TextView) recvitem.findViewById(R.id.id_sh001_tvNodeId);

            // General info
            tvItemHistTarget = (TextView) recvitem.findViewById(R.id.id_sh001_tvDetalsCt);

            tvItemHistSearchTime = (TextView) recvitem.findViewById(R.id.id_sh001_tvCreatedTime);
            tvItemSearchSpace    = (TextView) recvitem.findViewById(R.id.id_sh001_sp);

            cbItemSelected = (CheckBox) recvitem.findViewById(R.id.id_sh001_select);
            cbItemSelected.setVisibility(View.INVISIBLE);

            // Selection buttons.
            cbItemSelected.setOnClickListener
                    (
                            new View.OnClickListener()
                            {
                                // The checkbox flips its own checked state when clicked; the
                                // toggle then flips the record's flag and sets the box to match
                                // it, so box and record stay in step.
                                @Override
                                public void onClick(View view)
                                {
                                    /**
                                     * Set toggle select.
                                     */
                                    setToggleSelectingV01(view);
                                } // method
                            } // OnClickListener
                    ); // cl

        } // method


        /**
         * Set up the card view click handling.
         *
         * @param lsCardView .
         */
        private void setSetupCardviewV01(View lsCardView)
        {

            this.cardViewRecv = (CardView) lsCardView.findViewById(R.id.id_sh001_recvitem_histlearn);

            cardViewRecv.setOnClickListener
                    (
                            new View.OnClickListener()
                            {
                                // Taps on the card are consumed by selection whenever the checkbox
                                // is visible, so opening details is possible only outside
                                // selection mode.
                                @Override
                                public void onClick(View view) {
                                    // Chk selecting process first.
                                    if (setToggleSelectingV01(view) == true) {
                                        return;
                                    } // if // handled...

                                    // regular processes.
                                    setOpenHistoryItemInDetailsV01();
                                } // method
                            }    // onclick
                    );

        } // method

        /**
         * Set detail.
         */
        private boolean setOpenHistoryItemInDetailsV01() {
            // Every failure, such as a null mInst, a missing core section or a parse error, ends
            // in the catch below, which shows a toast and returns false.
            try {
                if (mData == null) {
                    Toast.makeText(CGlobalApplication.getContext(), "Invalid history data", Toast.LENGTH_LONG).show();
                    return false;
                }

                // The list record's id is the key into the session map loaded for the current
                // user.
                String sessionId = mData.getId();

                String userName = mInst.getUserProfile().getUsername();

                HashMap<String, CAppBASearchHistoryMngReqV01> lsSessionIndex = mInst.getLoadGmComposerSessionV02(userName).getSessionMap();

                // A null or empty map and a missing key each stop here with their own toast and
                // return false, before any parsing is done.
                if (lsSessionIndex == null || lsSessionIndex.isEmpty())
                {
                    Toast.makeText(CGlobalApplication.getContext(), "Invalid history data from local storage", Toast.LENGTH_LONG).show();
                    return false;
                } // if

                if (!lsSessionIndex.containsKey(sessionId)) {
                    Toast.makeText(CGlobalApplication.getContext(), "Session data is not found in local storage", Toast.LENGTH_LONG).show();
                    return false;
                } // if

                CAppBASearchHistoryMngReqV01 curSessionItem = lsSessionIndex.get(sessionId);

                // The stored session holds its details as a JSON string, parsed into a
                // CAppBASearchHistoryMngReqV02.
                String lsJsonSession = curSessionItem.getData();

                Type type1 = new TypeToken<CAppBASearchHistoryMngReqV02>() {}.getType();

                CAppBASearchHistoryMngReqV02 lsDetailSession = mGson.fromJson(lsJsonSession, type1);
                
                if (lsDetailSession == null) {
                    Toast.makeText(CGlobalApplication.getContext(), "Invalid history item from local storage", Toast.LENGTH_LONG).show();
                    return false;
                } // if

                // A null core section makes the copy below throw, which is then reported by the
                // catch block.
                CAppBASearchHistoryMngReqV03 lsDataCore = lsDetailSession.getCoreData();

                CAppBASearchHistoryMngReqV15 newRespSession = new CAppBASearchHistoryMngReqV15();

                CAppBASearchHistoryMngReqV03 dataSection = new CAppBASearchHistoryMngReqV03();

                // The session's notes become the corr items of the new data section, and its links
                // and intra items are copied over unchanged.
                dataSection.setCorrItems(lsDataCore.getNotes());
                dataSection.setLinks(lsDataCore.getLinks());
                dataSection.setBaIntraItems(lsDataCore.getBaIntraItems());

                newRespSession.setData(dataSection);

                CAppBASearchHistoryMngReqV12 metaSection = new CAppBASearchHistoryMngReqV12();

                // Chat id and timestamp come from the list record; focus, option, search space,
                // target and type come from the parsed session.
                metaSection.setChatId(this.mData.getId());
                metaSection.setFocus(lsDetailSession.getFocus());
                metaSection.setOption(lsDetailSession.getOption());
                metaSection.setSearchSpace(lsDetailSession.getSearchSpace());
                metaSection.setTarget(lsDetailSession.getTarget());
                metaSection.setTs(this.mData.getCreattime());
                metaSection.setType(lsDetailSession.getType());

                newRespSession.setMeta(metaSection);

                CFragmentSearchHistoryViewV01 fragDetails = new CFragmentSearchHistoryViewV01();
                fragDetails.setSearchHistoryDateItem(newRespSession);
                // The detail fragment gets the repacked session and follow-up turned on, then
                // replaces the activity's current fragment.
                fragDetails.setIfFollowUpAvaialbe(true);

                CAppUiElementOperation.setSwitchFragmentV1
                    (
                        CGlobalApplication.getContext(),
                        fragDetails,
                        mInst.getCurFrag()
                    );

                return true;
            } catch (Exception e) {
                String unknownErrorMessage = "Failed to load session data: " + e.getMessage();
                Toast.makeText(CGlobalApplication.getContext(), unknownErrorMessage, Toast.LENGTH_LONG).show();
                // String.valueOf keeps Log.d from being handed a null when the exception has no
                // message.
                Log.d("Error", String.valueOf(e.getMessage()));
                return false;
            }
        }

        /**
         * Select. Used in 1/ card and 2/ Checkbox.
         * @param view .
         * @return . handled and done. Exclusive.
         */
        private boolean setToggleSelectingV01
        (
                View  view
        )
        {
            // Selecting action.
            if (this.cbItemSelected.getVisibility() == View.VISIBLE) {

                // With the checkbox visible the tap counts as handled and returns true even when
                // mData is null; in that case nothing is toggled.
                if (this.mData != null) {
                    this.mData.setSelected(!this.mData.getIfSelected());

                    this.cbItemSelected.setChecked(this.mData.getIfSelected());

                } // if

                return true; // In the selecting process...
            } // if

            return false;
        } // method

        /**
         * Build dynamic widgets of a single record.
         *
         * @param recvitem .
         */
        private void setBuidDynamicWidgets
        (
                View recvitem
        ) {

        } // method

    } // sub

}
