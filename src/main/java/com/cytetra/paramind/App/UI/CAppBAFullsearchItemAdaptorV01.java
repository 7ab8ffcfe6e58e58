/*
 * Shows full-search overview results as cards in a RecyclerView and routes taps on them to other
 * screens. onBindViewHolder fills each row with the title, linked message text, class node and an
 * optional matching-degree label, then attaches two click handlers. A tap on the card opens a
 * details fragment configured by the data space, and a tap on the chat icon builds a follow-up
 * request and switches to the chat fragment cached by MainActivity. The request, chat id, type,
 * context, data space, option and activity are shared through setters and read when a tap happens,
 * so they must be set before the user taps.
 */
package com.cytetra.paramind.App.UI;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.App.Searcher.CAppBARecvFullSearchOverviewGroup;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV02;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV03;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryNoteV01;
import com.cytetra.paramind.App.Searcher.CFragmentFsiDetails;
import com.cytetra.paramind.App.UI.base.CAppClickableLinkManager;
import com.cytetra.paramind.App.UI.base.CAppLinkViewParamV01;
import com.cytetra.paramind.App.Web.CAppWebViewUrlClickHandlerV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;

import java.util.ArrayList;

public class CAppBAFullsearchItemAdaptorV01 extends RecyclerView.Adapter<CAppBAFullsearchItemAdaptorV01.ViewHolder>{
    private int iCurrentSelectedItem = -1;
    /**
     * Read on every bind; when false the matching-degree label is hidden for each row bound
     * afterwards, even if the item has a degree.
     */
    private Boolean ifShowMatchingDegree = true;
    /**
     * Must not be null: the card click switches on it, and a switch on a null String throws
     * NullPointerException.
     */
    private  String mstrDataSpace = "";
    private  String  mstrRequest = "";
    private  String  mstrContext  = "";
    /**
     * Must be set through setInstV01 before the chat icon is tapped, because
     * getInstOfFragmentChatStartV01 dereferences it.
     */
    MainActivity mInst = null;
    /**
     * Compared with the cached chat fragment's chat id via equals, so it must stay non-null.
     */
    private  String  mstrChatId = "";
    private  String  mstrType = "";
    private  String  mstrOption = "";
    /**
     * Held by reference, not copied; rows are read from it by position both at bind time and again
     * inside click handlers.
     */
    private ArrayList<CAppBARecvFullSearchOverviewGroup> mListItems;
    private  RecyclerView recyclerView;
    private  Context context;
    /**
     * Looks up each child view once per inflated row so rebinding avoids repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public View mRecvItemView;
        public  int mCurSelPosition;
        CardView cardViewRecv;
        public  TextView tvItemSectionId;
        public  TextView tvItemMsgContent;
        public  TextView tvItemMatchdegree;
        public  TextView tvItemClassNode;
        public  TextView tvItemMoreDetails;
        public  TextView tvItemChat;
        public  ImageView ivItemChat;
        public ViewHolder(View itemView) {
            super(itemView);

            mRecvItemView = itemView;
            cardViewRecv = (CardView) mRecvItemView.findViewById(R.id.id_fso_tqitem_cardview);
            tvItemSectionId = (TextView) mRecvItemView.findViewById(R.id.id_fso_tqitem_tvTitleName);
            tvItemMsgContent = (TextView) mRecvItemView.findViewById(R.id.id_fso_tvSectionContent_dv);
            tvItemMatchdegree = (TextView) mRecvItemView.findViewById(R.id.id_fso_tvMatchDegree);
            tvItemClassNode = (TextView) mRecvItemView.findViewById(R.id.id_fso_tvClassNode);
            tvItemMoreDetails = (TextView) mRecvItemView.findViewById(R.id.id_fso_tqitem_tvfollowup);
            // Resolves to the same view as tvItemMoreDetails, since both use the follow-up id.
            tvItemChat = (TextView) mRecvItemView.findViewById(R.id.id_fso_tqitem_tvfollowup);
            ivItemChat = (ImageView) mRecvItemView.findViewById(R.id.id_fso_tqitem_ivChatStart);
        }
    }

    /**
     * Only the list and Android context are taken here; every other setting keeps its default
     * until its setter is called.
     */
    public CAppBAFullsearchItemAdaptorV01(ArrayList<CAppBARecvFullSearchOverviewGroup> listItem, Context context) {
        mListItems = listItem;
        this.context = context;
    }

    public  String getRequest() {return mstrRequest;}
    public  void setRequest(String mstrRequest) {this.mstrRequest = mstrRequest;}

    public Activity getInstV01() {return mInst;}
    public void setInstV01(MainActivity activity) {this.mInst = activity;}
    public  String getOption() {return mstrOption;}
    public  void setOption(String mstrOption) {this.mstrOption = mstrOption;}

    public  String getType() {return mstrType;}
    public  void setType(String mstrType) {this.mstrType = mstrType;}

    public String getContextV01() { return mstrContext; }
    public void setContext(String mstrContext) { this.mstrContext = mstrContext; }

    public  String getChatId() {return mstrChatId;}
    public  void setChatId(String mstrChatId) {this.mstrChatId = mstrChatId;}

    public Boolean getIfShowMatchingDegree() {return  ifShowMatchingDegree;}
    public void setIfShowMatchingDegree(Boolean ifShowMatchingDegree) {this.ifShowMatchingDegree = ifShowMatchingDegree;}

    public  String getDataSpace() {return mstrDataSpace;}
    public  void setDataSpace(String mstrDataSpace) {this.mstrDataSpace = mstrDataSpace;}

    @NonNull
    @Override
    public CAppBAFullsearchItemAdaptorV01.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recvitem_fullsearch_overview, parent, false);
        CAppBAFullsearchItemAdaptorV01.ViewHolder holder = new CAppBAFullsearchItemAdaptorV01.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,int position) {
        CAppBARecvFullSearchOverviewGroup section = mListItems.get(position);
        setBasicwidgetContentV01(holder, position, section);
        setMatchdegreeContentV01(holder, section);
        // The handlers capture the position at bind time and look the item up in mListItems only
        // when tapped.
        setSetupOverallClickListenerV01(holder, position);
        setSetupChatFollowupV01(holder, position);
    }
    private void setSetupChatFollowupV01(CAppBAFullsearchItemAdaptorV01.ViewHolder holder, final int iPosIdx) {
        holder.tvItemChat.setOnClickListener(view -> {
        });

        // Blank or null content (after trimming) shows a toast and sends nothing; otherwise the
        // content becomes the single note in the request's core data.
        holder.ivItemChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String mstrContent = mListItems.get(iPosIdx).getMsgContent();
                    if (mstrContent != null) mstrContent = mstrContent.trim();
                    if (mstrContent == null || mstrContent.length() == 0) {
                        Toast.makeText(CGlobalApplication.getContext(), "No content to follow up", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Build the follow-up request as a CAppBASearchHistoryMngReqV02 object
                    CAppBASearchHistoryMngReqV02 searchReq = new CAppBASearchHistoryMngReqV02();
                    CAppBASearchHistoryMngReqV03 coreData = new CAppBASearchHistoryMngReqV03();
                    ArrayList<CAppBASearchHistoryNoteV01> corrItems = new ArrayList<CAppBASearchHistoryNoteV01>();
                    searchReq.setChatId(getChatId());
                    searchReq.setType(getType());
                    searchReq.setTarget(getRequest());
                    searchReq.setFocus(getContextV01());
                    searchReq.setDataSpace(getDataSpace());
                    searchReq.setOption(getOption());
                    CAppBASearchHistoryNoteV01 item = new CAppBASearchHistoryNoteV01();
                    item.setContent(mstrContent);
                    corrItems.add(item);
                    coreData.setCorrItems(corrItems);
                    searchReq.setCoreData(coreData);

                    // Reuses the cached chat fragment only when it already belongs to this chat; a
                    // null result ends the tap with a toast.
                    CFragmentChatStartV01 fragment = getInstOfFragmentChatStartV01();
                    if (fragment == null) {
                        Toast.makeText(CGlobalApplication.getContext(), "No valid content", Toast.LENGTH_LONG).show();
                        return;
                    }

                    fragment.setFollowUpData(searchReq);
                    // The application context is cast to MainActivity to get the current fragment;
                    // any exception in this handler is logged with Log.d and the tap is dropped.
                    CAppUiElementOperation.setSwitchFragmentV1(CGlobalApplication.getContext(), fragment, ((MainActivity) (CGlobalApplication.getContext())).getCurFrag());
                } catch (Exception ex) {
                    Log.d("Error", String.valueOf(ex.getMessage()));
                }
            }
        });
    }
        // Drops the cached chat fragment unless it belongs to the current chat
        private CFragmentChatStartV01 getInstOfFragmentChatStartV01()
        {
            getInstV01();
            CFragmentChatStartV01 fragmentChatStartV01 = mInst.getFragmentChatStartV01();
            // A fragment with no follow-up data is cleared too; for example, a cached chat id "a"
            // against mstrChatId "b" clears the cache and the method returns null.
            if ( fragmentChatStartV01 == null  ||
                    fragmentChatStartV01.getFollowUpData() == null) {
                mInst.setFragmentChatStartV01(null);
            }
            else {
                String strInst = fragmentChatStartV01.getFollowUpData().getChatId();
                if (! mstrChatId.equals(strInst) ) mInst.setFragmentChatStartV01(null);
            }
            // Returns whatever remains cached, so null whenever it was cleared above.
            return mInst.getFragmentChatStartV01();
        }
    /**
     * Records the position on the holder and uses the brief variants of the item's fields.
     */
    private void setBasicwidgetContentV01(CAppBAFullsearchItemAdaptorV01.ViewHolder holder, int mCurSelPosition, CAppBARecvFullSearchOverviewGroup section) {
        holder.mCurSelPosition = mCurSelPosition;
        holder.tvItemSectionId.setText(section.getSectionIdBrief());
        String strText = section.getMsgContentBrief();

        CAppWebViewUrlClickHandlerV01 Handler = new CAppWebViewUrlClickHandlerV01();
        // The message text is handed, with its TextView and a fresh URL click handler, to
        // setCreateEmbeddedUrlsV01 instead of being set directly.
        CAppLinkViewParamV01 IMitem = new CAppLinkViewParamV01(strText, holder.tvItemMsgContent, Handler);

        CAppClickableLinkManager.setCreateEmbeddedUrlsV01(IMitem);

        holder.tvItemClassNode.setText(section.getClassNodeBrief());

    }
    private void setMatchdegreeContentV01(CAppBAFullsearchItemAdaptorV01.ViewHolder holder, CAppBARecvFullSearchOverviewGroup section) {
        if (ifShowMatchingDegree && section.getdMatchDegree() != null) {
            // The fraction is scaled to a percent and rounded to a whole number with %%, giving a
            // literal percent sign: 0.873 becomes 87.3 and shows as "Matching degree: 87%".
            holder.tvItemMatchdegree.setText(String.format("Matching degree: %.0f%%", section.getdMatchDegree() * 100));
            holder.tvItemMatchdegree.setVisibility(View.VISIBLE);
        }
        else holder.tvItemMatchdegree.setVisibility(View.GONE);
    }

    /**
     * Builds a new details fragment on each tap from the item at the captured index and the
     * adapter's current settings.
     */
    private void setSetupOverallClickListenerV01(CAppBAFullsearchItemAdaptorV01.ViewHolder holder, final int index) {
        holder.mRecvItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAppBARecvFullSearchOverviewGroup  mRecvSectionInfoEx = mListItems.get(index);

                CFragmentFsiDetails fragment = new CFragmentFsiDetails();

                // "Public" opens read-only with visualize and delete off, "Private" turns both on,
                // "Online", "AIG" and "Htg" only record the space and leave the fragment's own
                // defaults, and any other value records "N/A".
                switch(mstrDataSpace) {
                    case "Public":
                        fragment.setCurin(mstrDataSpace);
                        fragment.setIfEnableVisualizeData(false);
                        fragment.setIfEnableDeleteData(false);
                        break;
                    case "Private":
                        fragment.setCurin(mstrDataSpace);
                        fragment.setIfEnableVisualizeData(true);
                        fragment.setIfEnableDeleteData(true);
                        break;
                    case "Online":
                    case "AIG":
                    case "Htg":
                        fragment.setCurin(mstrDataSpace);
                        break;
                    default:
                        fragment.setCurin("N/A");
                }
                fragment.setObjdata(mRecvSectionInfoEx);
                fragment.setRequest(mstrRequest);
                fragment.setChatId(mstrChatId);
                // The type is always "RA" here, while the follow-up request uses getType().
                fragment.setType("RA");
                fragment.setDataSpace(mstrDataSpace);
                fragment.setContext(mstrContext);
                fragment.setInstV01(mInst);
                // The switch uses the adapter's stored context and passes null as the current
                // fragment, unlike the follow-up path, which passes getCurFrag().
                CAppUiElementOperation.setSwitchFragmentV02(context, fragment,
                        null);
            }
        });


    }
    @Override
    public int getItemCount() {
        // A null list is treated as an empty result, so the view shows no rows instead of failing.
        if (mListItems == null) {
            return 0;
        }
        return (mListItems.size());
    }
}
