/*
 * Shows search-history entries as cards with a node id, profile, search space and creation time,
 * plus a checkbox that appears only when the item's visible flag is set. Per-item selection lives
 * in the CAppBADsSearchHistory objects, so it survives view recycling. A card click outside
 * selection mode wraps that node id in a nested "open" request and sends it over the websocket
 * channel with this adapter's Handler. The Handler decodes the reply, checks its status, parses
 * the embedded outline and switches to a history view fragment. Gson, the message object and the
 * Handler are first set up in onCreateViewHolder, which always runs before any card can be
 * clicked.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV01;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV07;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV15;
import com.cytetra.paramind.App.Searcher.CAppBASearchRecordV01;
import com.cytetra.paramind.App.Searcher.CFragmentSearchHistoryOutlineV01;
import com.cytetra.paramind.App.Searcher.CFragmentSearchHistoryViewV01;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CFragmentLearningHistory;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CAppBASearchHistoryItemAdapter extends RecyclerView.Adapter<CAppBASearchHistoryItemAdapter.ViewHolder> {
    private Context context;
    /**
     * The constructor keeps the caller's list by reference, so the owner must call the notify
     * methods after changing it.
     */
    private ArrayList<CAppBADsSearchHistory> mListItems;


    private CFragmentLearningHistory mFragmentLearningHistory = null;
    private Fragment mCurFrag = null;
    /**
     * Must be set through setInst before a reply arrives, because opening the detail view calls
     * mInst.getCurFrag(). If it is null, the resulting exception is caught and the user sees the
     * "Failed to open" popup.
     */
    MainActivity mInst = null;

    /**
     * Replaced with the request type of each message that is sent successfully. Reply dispatch
     * uses the reply's own mType instead.
     */
    String mCurSearchAction = "clouddataV01";

    private boolean mIfShowAll = false;
    /**
     * Passed with every request so that replies reach handleMessage. It is built inside
     * onCreateViewHolder, so the no-argument Handler binds to that thread's looper, which is the
     * UI thread.
     */
    Handler mHdlUpdateAcc = null;
    Gson mGson = null;
    CPfUiAndroidMsg nmsgob = null;


    /**
     * Used as the anchor for every popup shown when opening a record fails.
     */
    CFragmentSearchHistoryOutlineV01 selfobj = null;

    public CFragmentSearchHistoryOutlineV01 getSelfobj() {
        return selfobj;
    }

    public void setSelfobj(CFragmentSearchHistoryOutlineV01 selfobj) {
        this.selfobj = selfobj;
    }

    public MainActivity getInst() {
        return mInst;
    }

    public void setInst(MainActivity inst) {
        this.mInst = inst;
    }

    public boolean ifShowAll() {
        return mIfShowAll;
    }

    public void setIfShowAll(boolean mIfShowAll) {
        this.mIfShowAll = mIfShowAll;
    }

    public CFragmentLearningHistory getFragmentLearningHistory() {
        return mFragmentLearningHistory;
    }

    public void setFragmentLearningHistory(CFragmentLearningHistory fragmentLearningHistory) {
        mFragmentLearningHistory = fragmentLearningHistory;
    }

    public CAppBASearchHistoryItemAdapter(ArrayList<CAppBADsSearchHistory> mListItems, Context context) {
        this.mListItems = mListItems;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardViewRecv;
        public TextView tvItemHistTarget;
        public TextView tvItemHistSearchTime;
        public TextView tvItemNodeId;
        public TextView tvItemSearchSpace;
        public CheckBox cbItemSelected;
        public View mRecvItemView;

        public int mCurSelPosition;
        public boolean mVisible = false;
        public boolean mSelected = false;
        CAppBADsSearchHistory mData = null;

        /**
         * Builds the static widgets first. The dynamic-widget step then runs on an itemView whose
         * views are already looked up.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            setBuildUiComponentsV01(itemView);
            setBuidDynamicWidgets(itemView);
        }

        private void setBuildUiComponentsV01(View itemView) {
            mRecvItemView = itemView;
            setSetupCardviewV01(itemView);

            tvItemNodeId = (TextView) itemView.findViewById(R.id.id_sh001_tvNodeId);
            tvItemHistTarget = (TextView) itemView.findViewById(R.id.id_sh001_tvDetalsCt);
            tvItemHistSearchTime = (TextView) itemView.findViewById(R.id.id_sh001_tvCreatedTime);
            tvItemSearchSpace = (TextView) itemView.findViewById(R.id.id_sh001_sp);

            cbItemSelected = (CheckBox) itemView.findViewById(R.id.id_sh001_select);
            // Hidden until binding sets the visibility from the item, and that visibility is what
            // switches the holder into selection mode.
            cbItemSelected.setVisibility(View.INVISIBLE);
            cbItemSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Lets a direct checkbox tap take the same path as a card tap, so the model
                    // flag and the checkbox state stay in step.
                    setToggleSelectingV01(view);
                }
            });
        }

        private void setSetupCardviewV01(View itemView) {
            cardViewRecv = (CardView) itemView.findViewById(R.id.id_sh001_recvitem_histlearn);
            cardViewRecv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In selection mode a tap only toggles selection. Otherwise the node id text
                    // that was bound from item.getId() is sent as the record to open.
                    boolean rst = setToggleSelectingV01(view);
                    if (rst) return;

                    setInitiateSearchHistoryDataReqV01(tvItemNodeId.getText().toString());
                }
            });
        }

        // Returns true while in selection mode, so the click only toggles selection
        private boolean setToggleSelectingV01(View view) {
            // Selection mode is read from the checkbox's visibility, not from mVisible. It returns
            // true even when mData is null, so a click is never turned into an open request while
            // the checkbox shows.
            if (cbItemSelected.getVisibility() == View.VISIBLE) {
                if (mData != null) {
                    // Flips the model first and then mirrors it to the checkbox. A CheckBox has
                    // already toggled itself by the time onClick runs, so both end up with the
                    // same new value.
                    mData.setSelected(!mData.getIfSelected());
                    cbItemSelected.setChecked(mData.getIfSelected());
                }
                return true;
            }

            return false;
        }

        private void setBuidDynamicWidgets(View itemView) {

        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recvitem_searchhistory_briefv01, parent, false);
        // Requires the RecyclerView to live in a MainActivity, or the cast throws
        // ClassCastException. Gson and the message object are fetched again for every new holder.
        mGson = ((MainActivity) parent.getContext()).getGson();
        nmsgob = ((MainActivity) parent.getContext()).getMsgObj();
        // Builds the Handler only on the first call. Later calls keep the same one.
        setRegisterRespHanlder();

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CAppBADsSearchHistory item = mListItems.get(position);

        // These copies reflect the item only at bind time. The click logic reads mData and the
        // checkbox, not these fields.
        holder.mCurSelPosition = position;

        holder.mVisible = item.ifVisible;
        holder.mSelected = item.getIfSelected();
        holder.mData = item;

        setPopulateDataToUi(holder, item);
    }

    private void setPopulateDataToUi(@NonNull ViewHolder holder, CAppBADsSearchHistory item) {
        setSetupCreateTimeV01(holder, item);
        setNodeIdV01(item, holder.tvItemNodeId);
        holder.tvItemHistTarget.setText(item.getProfile());
        holder.tvItemSearchSpace.setText(item.getSearchspace());

        // Both checkbox state and visibility are reset from the model on every bind, so a recycled
        // holder never keeps the previous item's selection.
        holder.cbItemSelected.setChecked(item.getIfSelected());
        holder.cbItemSelected.setVisibility((item.getIfVisible() ? View.VISIBLE : View.INVISIBLE));

        setSetupDeepExplorerV01(holder);
    }

    private void setSetupCreateTimeV01(@NonNull ViewHolder holder, CAppBADsSearchHistory item) {
        String strTime = item.getCreattime();
        holder.tvItemHistSearchTime.setText(strTime);
    }

    private void setNodeIdV01(CAppBADsSearchHistory item, TextView tv) {
        // This text is later read back as the node id for the open request, so the two must stay
        // the same value.
        tv.setText(item.getId());
        tv.setVisibility(View.VISIBLE);
    }

    private void setSetupDeepExplorerV01(@NonNull ViewHolder holder) {

    }

    private void setVisibizeGeneralWidgetV01(@NonNull ViewHolder holder) {

    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }



    /**
     * Builds two layers of JSON. The ("single", nodeId) request is serialized to a string, and
     * that string becomes the payload of the ("open", …) request, which is serialized again. The
     * outer JSON therefore carries the inner JSON as an escaped string. The action "clouddataV01"
     * matches the only case the Handler accepts.
     */
    private void setInitiateSearchHistoryDataReqV01(String nodeId) {

        CAppBASearchHistoryMngReqV07 tp = new CAppBASearchHistoryMngReqV07("single", nodeId);
        CAppBASearchHistoryMngReqV01 tpNew = new CAppBASearchHistoryMngReqV01("open", mGson.toJson(tp));

        String strReq = mGson.toJson(tpNew);

        CAppBAWsMsgRequestClassV01 tpReq = new CAppBAWsMsgRequestClassV01(strReq, "clouddataV01", mHdlUpdateAcc, null, mInst);
        tpReq.setIfUseCacheToResp(false);
        tpReq.setIfUseCallbackToBuildReqPacket(false);

        CAppBAWsMsgReq tpWsMsg = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(tpReq);
        // A null result means nothing was sent, and the previous action value is kept.
        if (tpWsMsg != null) {
            mCurSearchAction = tpWsMsg.getRequestType();
        }
    }

    private void setRegisterRespHanlder() {
        if (mHdlUpdateAcc == null) {
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Type type3 = new TypeToken<CAppBAPacketResp>() {
                    }.getType();
                    // Covers a reply that arrives before onCreateViewHolder has set mGson.
                    if (mGson == null)
                        mGson = new Gson();
                    // The payload is stored in the Message's Bundle under "key" as a Serializable.
                    // Its toString() form is parsed as a CAppBAPacketResp JSON packet.
                    CAppBAPacketResp resp = mGson.fromJson(msg.getData().getSerializable("key").toString(), type3);
                    String strActionRec = resp.mType;
                    switch (strActionRec) {
                        case "clouddataV01":
                            setHandRespOfSearchHistoryV01(resp);
                            break;
                        default:
                            // Any reply type other than "clouddataV01" only shows a toast and
                            // changes no state.
                            Toast.makeText(CGlobalApplication.getContext(), "Unknow message!", Toast.LENGTH_SHORT).show();
                    }
                }
            };

        }
    }


    /**
     * There are three user-visible failures: no data shows "Lost connection!", a status other than
     * "succeed" shows the server's response text, and a parse failure shows a generic open error.
     * Exceptions thrown here are only printed, so no popup appears. For example, a null status
     * makes equals throw, and the catch swallows it.
     */
    private void setHandRespOfSearchHistoryV01(CAppBAPacketResp resp) {
        try {

            CAppBASearchRecordV01 item = resp.lsDataT;
            if (item == null) {
                nmsgob.setPopupTipMsgBoxV001("Lost connection!", "No response from server!", selfobj);
                return;
            }

            String resTxt = item.getStatus();
            if (!resTxt.equals("succeed")) {
                resTxt = "Failed to get details of this record: " + item.getResp();
                nmsgob.setPopupTipMsgBoxV001("Failed!", resTxt, selfobj);
                return;
            }

            if (!setParseHistoryOutlinePacketV01(item)) {
                nmsgob.setPopupTipMsgBoxV001("Failed!", "Failed to open details of this record!", selfobj);
            }


        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Returns false, without throwing, when the record's up string does not decode to an outline,
     * when meta or data is missing, or when any step throws. It returns true only after the
     * fragment switch call has returned.
     */
    private boolean setParseHistoryOutlinePacketV01(CAppBASearchRecordV01 rec) {
        try {

            Type type1 = new TypeToken<CAppBASearchHistoryMngReqV15>() {
            }.getType();
            // rec.getUp() carries the outline as a JSON string inside the reply, which is why it
            // is decoded a second time here.
            CAppBASearchHistoryMngReqV15 outline = mGson.fromJson(rec.getUp(), type1);
            if (outline == null) {
                Log.d("Not outline", "");
                return false;
            }

            if (outline.getMeta() == null || outline.getData() == null) {
                Log.d("Not outline", "");
                return false;
            }

            // A new view fragment is created for every opened record. It gets the parsed outline
            // and has follow-up enabled before it is shown.
            CFragmentSearchHistoryViewV01 historyViewFragment = new CFragmentSearchHistoryViewV01();
            historyViewFragment.setSearchHistoryDateItem(outline);
            historyViewFragment.setIfFollowUpAvaialbe(true);


            // Switches away from whatever fragment MainActivity reports as current, which is the
            // reason mInst must be set.
            CAppUiElementOperation.setSwitchFragmentV1(CGlobalApplication.getContext(), (Fragment) historyViewFragment, mInst.getCurFrag());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }




}
