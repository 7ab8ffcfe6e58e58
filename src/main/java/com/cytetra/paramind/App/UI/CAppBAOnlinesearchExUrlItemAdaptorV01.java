/*
 * Binds a list of online-search result items to cards in a RecyclerView and sends the card's
 * buttons on to other fragments. Each bind fills the card text from the item at that position,
 * records the position in the holder, and wires the card and follow-up icon listeners. The
 * holder's own buttons, created once, read that recorded position when clicked. The chat id,
 * request, context, data space, type and option strings are set by the owner and copied into the
 * follow-up request, and setInst must supply the MainActivity whose stored chat fragment the
 * follow-up switches to.
 */
package com.cytetra.paramind.App.UI;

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
import com.cytetra.paramind.App.Searcher.CAppBARecvOnlineSearchExUrlV01;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryLinkV01;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV02;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV03;
import com.cytetra.paramind.App.Searcher.CFragmentExUrlDetailsV01;
import com.cytetra.paramind.App.UI.base.CAppClickableLinkManager;
import com.cytetra.paramind.App.UI.base.CAppLinkViewParamV01;
import com.cytetra.paramind.App.Web.CAppWebViewUrlClickHandlerV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;

import java.util.ArrayList;

/**
 * This class mainly for Onlinesearch External Url related data List display.
 *
 */
public class CAppBAOnlinesearchExUrlItemAdaptorV01 extends RecyclerView.Adapter<CAppBAOnlinesearchExUrlItemAdaptorV01.ViewHolder> {

    /**
     * If this is left null, the follow-up lookup throws inside its try block and returns null, so
     * the user sees the no-valid-content toast.
     */
    MainActivity mInst = null;
    /**
     * Held by reference and indexed at bind or click time, so the owner's later changes to the
     * list are seen by later clicks; a null list shows zero rows.
     */
    private ArrayList<CAppBARecvOnlineSearchExUrlV01> mListItems;
    private Context context;
    /**
     * These strings start empty rather than null, so a follow-up built before their setters run
     * carries empty values instead of nulls.
     */
    private String mstrChatId = "";
    private String mstrRequest = "";
    private String mstrContext = "";
    private String mstrDataSpace = "";
    private String mstrType = "";
    private String mstrOption = "";
    /**
     * Decides whether bind shows the matching-degree line or hides it with GONE so that it takes
     * no space.
     */
    private Boolean ifShowMatchingDegree = true;

    /**
     * Constructor.
     *
     * @param items
     * @param context
     */
    public CAppBAOnlinesearchExUrlItemAdaptorV01(ArrayList<CAppBARecvOnlineSearchExUrlV01> items, Context context) {
        this.mListItems = items;
        this.context = context;
    }

    public void setInst(MainActivity mInst) {
        this.mInst = mInst;
    }

    public String getType() {
        return mstrType;
    }

    public void setType(String mstrType) {
        this.mstrType = mstrType;
    }

    public String getOption() {
        return mstrOption;
    }

    public void setOption(String mstrOption) {
        this.mstrOption = mstrOption;
    }

    public String getChatId() {
        return this.mstrChatId;
    }

    public void setChatId(String mstrChatId) {
        this.mstrChatId = mstrChatId;
    }

    public String getRequest() {
        return mstrRequest;
    }

    public void setRequest(String mstrRequest) {
        this.mstrRequest = mstrRequest;
    }

    public Boolean getIfShowMatchingDegree() {
        return ifShowMatchingDegree;
    }

    public void setIfShowMatchingDegree(Boolean ifShowMatchingDegree) {
        this.ifShowMatchingDegree = ifShowMatchingDegree;
    }

    public String getDataSpace() {
        return mstrDataSpace;
    }

    public void setDataSpace(String mstrDataSpace) {
        this.mstrDataSpace = mstrDataSpace;
    }

    public String getQContext() {
        return mstrContext;
    }

    public void setQContext(String mstrContext) {
        this.mstrContext = mstrContext;
    }

    /**
     * Create holder.
     *
     * @param parent
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public CAppBAOnlinesearchExUrlItemAdaptorV01.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.recvitem_exurl_overview, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Basic widgets run first and record the position that the holder's buttons read later;
        // the follow-up and card listeners are replaced on every bind, so a recycled holder points
        // at its current item.
        setSetupBasicWidgetsV01(holder, position);
        setSetupFollowupChatEntryV01(holder);
        setSetupUrlRecvyItemV01(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        if (mListItems == null) {
            return 0;
        } else {
            return mListItems.size();
        }
    }

    /**
     * The method is used to set basic widgets.
     *
     * @param holder
     * @param mCurSelPosition
     */
    private void setSetupBasicWidgetsV01(ViewHolder holder, int mCurSelPosition) {
        CAppBARecvOnlineSearchExUrlV01 currentItem = mListItems.get(mCurSelPosition);

        // Stored so that listeners created once in the ViewHolder constructor can find the item
        // this recycled holder now shows.
        holder.mCurSelPosition = mCurSelPosition;
        String sectionId = null;
        sectionId = currentItem.getSectionIdBrief();
        // A missing section id or message shows N/A, so text from a previous binding of this
        // holder is not left behind.
        if (sectionId == null) {
            holder.tvItemSectionId.setText("N/A");
        } else {
            holder.tvItemSectionId.setText(sectionId);
        }

        String msgContent = null;
        msgContent = currentItem.getMsgContent();
        if (msgContent == null) {
            holder.tvItemMsgContent.setText("N/A");
        } else {
            holder.tvItemMsgContent.setText(msgContent);
        }

        String curUrlBrief = null;
        String curUrl = null;
        curUrl = currentItem.getUrl();
        curUrlBrief = currentItem.getUrl();
        // When getUrl returns null, curUrlBrief is null too, so the row gets an empty link line
        // and the item's brief is reset to empty.
        if (curUrl == null) {
            if (curUrlBrief == null || curUrlBrief.length() == 0) {
                holder.tvItemUrl.setText("");
                currentItem.setUrlBrief("");
            } else {
                if (curUrlBrief.length() > 30) {
                    curUrlBrief = curUrlBrief.substring(0, 30);
                }
                holder.tvItemUrl.setText(curUrlBrief);
                currentItem.setUrlBrief(curUrlBrief);
            }
        } else {
            // A fresh handler is made on each bind and passed with the URL and this row's text
            // view; CAppClickableLinkManager does the rendering.
            CAppWebViewUrlClickHandlerV01 clickHandler = new CAppWebViewUrlClickHandlerV01();
            CAppClickableLinkManager.setCreateEmbeddedUrlsV01(new CAppLinkViewParamV01(curUrl, holder.tvItemUrl, clickHandler));
        }
        if (ifShowMatchingDegree) {
            double dblMatching = 0;
            dblMatching = currentItem.getMatchDegree().doubleValue();
            // The match degree is scaled by 100 and printed with no decimals: 0.87 becomes 87 and
            // shows as "Matching degree: 87%", with %% printing one literal percent sign.
            String strMatch = String.format("Matching degree: %.0f%%", (dblMatching * 100));
            holder.tvItemMatchdegree.setText(strMatch);
            holder.tvItemMatchdegree.setVisibility(View.VISIBLE);
        } else {
            holder.tvItemMatchdegree.setText("");
            holder.tvItemMatchdegree.setVisibility(View.GONE);
        }
    }

    /**
     * The method is used to set rv(Url)Item setting.
     *
     * @param holder
     * @param iPosIdx
     */
    private void setSetupUrlRecvyItemV01(ViewHolder holder, int iPosIdx) {
        // The position is captured at bind time; because this listener is replaced on every bind,
        // it matches the current binding.
        holder.mRecvItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSetupCentralClickEventV01(iPosIdx);

            }
        });
    }

    /**
     * The method is used to set central click event.
     * Will switch to See details here.
     *
     * @param iPosIdx
     */
    private void setSetupCentralClickEventV01(int iPosIdx) {
        CAppBARecvOnlineSearchExUrlV01 curItem = mListItems.get(iPosIdx);
        CFragmentExUrlDetailsV01 mFragment = new CFragmentExUrlDetailsV01();
        // Only the four listed data spaces are passed through to the detail fragment; any other
        // value, including the default empty string, becomes N/A. A switch on a String needs
        // mstrDataSpace to be non-null.
        switch (mstrDataSpace) {
            case "Online":
            case "Public":
            case "Htg":
            case "Private": {
                mFragment.setCurin(mstrDataSpace);
                break;
            }
            default: {
                mFragment.setCurin("N/A");
                break;
            }
        }
        mFragment.setObjdata(curItem);
        // This switch uses the context given to the constructor, while the follow-up and holder
        // buttons use the global application context.
        CAppUiElementOperation.setSwitchFragment(context, mFragment);

    }

    /**
     * The method is used to set followup entry.
     *
     * @param viewHolder
     */
    private void setSetupFollowupChatEntryV01(ViewHolder viewHolder) {
        viewHolder.ivChatToggleEx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFollowupStartV10(viewHolder);
            }
        });
    }

    /**
     * Followup start.
     *
     * @param holder
     */
    private void setFollowupStartV10(ViewHolder holder) {

        try {
            // The URL is read at click time from the holder's recorded position and trimmed; a
            // null URL throws here and ends in the log below, and a blank URL gets the toast.
            String strCurUrl = mListItems.get(holder.mCurSelPosition).getUrl().trim();

            if (strCurUrl.length() == 0) {
                Toast.makeText(CGlobalApplication.getContext(), "No url found to follow up", Toast.LENGTH_LONG).show();
                return;
            }

            // The request pairs the fields from the adapter's setters with a core holding exactly
            // one link: the clicked item's trimmed URL.
            CAppBASearchHistoryMngReqV02 followUpData = new CAppBASearchHistoryMngReqV02();
            CAppBASearchHistoryMngReqV03 followUpCore = new CAppBASearchHistoryMngReqV03();

            String strChatId = getChatId();
            followUpData.setChatId(strChatId);
            followUpData.setType(getType());
            followUpData.setTarget(getRequest());
            followUpData.setFocus(getQContext());
            followUpData.setDataSpace(getDataSpace());
            followUpData.setOption(getOption());
            ArrayList<CAppBASearchHistoryLinkV01> links = new ArrayList<CAppBASearchHistoryLinkV01>();
            CAppBASearchHistoryLinkV01 curLink = new CAppBASearchHistoryLinkV01();
            curLink.setUrl(strCurUrl);
            links.add(curLink);
            followUpCore.setLinks(links);
            followUpData.setCoreData(followUpCore);

            // The stored fragment is reused only when it already follows this chat id; otherwise
            // null comes back and the user is told there is no valid content.
            CFragmentChatStartV01 mFragment = getInstOfFragmentChatStartV01(strChatId);

            if (mFragment == null) {
                Toast.makeText(CGlobalApplication.getContext(), "No valid content", Toast.LENGTH_LONG).show();
                return;
            } else {
                mFragment.setFollowUpData(followUpData);
            }
            // The current fragment is read by casting the global context to MainActivity; if that
            // cast fails, the catch below only logs it.
            CAppUiElementOperation.setSwitchFragmentV1(CGlobalApplication.getContext(), mFragment, ((MainActivity) CGlobalApplication.getContext()).getCurFrag());
        } catch (Exception e) {
            // Every failure on this path is logged at debug level, and the click then has no
            // visible effect.
            Log.d("Error", String.valueOf(e.getMessage()));
        }

    }

    /**
     * The method is used to get the inst of CFragmentChatStartV01.
     * The stored instance is dropped unless it already follows up the given chat.
     *
     * @param strChatId
     * @return
     */
    private CFragmentChatStartV01 getInstOfFragmentChatStartV01(String strChatId) {
        // For example, if the stored fragment follows chat A and chat B is asked for, the slot is
        // cleared and the result is null. If the stored follow-up data has a null chat id, equals
        // throws and the catch returns null without clearing the slot.
        CFragmentChatStartV01 rstInst = null;

        try {
            rstInst = mInst.getFragmentChatStartV01();
            if (rstInst == null || rstInst.getFollowUpData() == null
                    || !rstInst.getFollowUpData().getChatId().equals(strChatId)) {
                mInst.setFragmentChatStartV01(null);
            }

            // Reading again after the possible clear means the result is either the matching
            // instance or null, never a fragment for another chat.
            rstInst = mInst.getFragmentChatStartV01();
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
            rstInst = null;
        }

        return rstInst;
    }

    /**
     * View holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardViewRecv;
        public View mRecvItemView;
        public TextView tvItemSectionId, tvItemMsgContent, tvItemMatchdegree;
        public TextView tvItemMoreDetails, tvItemUrl;
        public ImageView ivOpenBrowser, ivAtlGeneral, ivChatToggle, ivChatToggleEx, ivAtlLink;
        /**
         * Set on every bind and read by the button listeners, which are created only once per
         * holder.
         */
        public int mCurSelPosition;

        /**
         * Constructor.
         *
         * @param itemView
         */
        public ViewHolder(View itemView) {
            super(itemView);

            // Kept so that bind can attach the whole-card click listener to it.
            mRecvItemView = itemView;

            cardViewRecv = itemView.findViewById(R.id.id_exurl_cardview);
            tvItemSectionId = itemView.findViewById(R.id.id_exurl_tvTitleName);
            tvItemMsgContent = itemView.findViewById(R.id.id_exurl_tvSectionContent_dv);
            tvItemMatchdegree = itemView.findViewById(R.id.id_exurl_tvMatchDegree);
            ivChatToggle = itemView.findViewById(R.id.id_exurl_ivChatStart);
            ivChatToggleEx = itemView.findViewById(R.id.id_exurl_ivChatStartV01);
            // These listeners read tvItemUrl and the item only when clicked, so finding tvItemUrl
            // after setting them up still works.
            setSetupOpenLinkV01(itemView);
            setSetupAtlGeneralV01(itemView);
            setSetupAtlLinkV01(itemView);
            tvItemUrl = itemView.findViewById(R.id.id_exurl_tvUrl);
        }

        /**
         * The method is used to Setup ATL general button.
         *
         * @param itemView
         */
        private void setSetupAtlGeneralV01(View itemView) {
            ivAtlGeneral = itemView.findViewById(R.id.id_exurl_ivAtl);
            ivAtlGeneral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setInitiateGeneralAtlAsNotesv01();
                }
            });
        }

        /**
         * The method is used to initiate general Atl as notes.
         */
        private void setInitiateGeneralAtlAsNotesv01() {
            CAppBARecvOnlineSearchExUrlV01 curItem = mListItems.get(mCurSelPosition);
            // The content is the trimmed message, a newline, and then the link line taken from the
            // text view rather than from the item.
            String strContent = curItem.getMsgContent().trim() + "\n" + tvItemUrl.getText().toString();
            if (strContent.length() == 0) {
                ((MainActivity) CGlobalApplication.getContext()).getMsgObj().setPopupTipMsgBoxOnContextV001("No founding", "No content found to apply AI autonomous learning.", CGlobalApplication.getContext());
                return;
            }
            String curInputVal = curItem.getCurIn();
            String strFullContent = null;
            // A non-empty current input goes first, followed by a blank line; for example, input
            // Q, message A and link x give Q, an empty line, A, then x.
            if (curInputVal.length() > 0) {
                strFullContent = curInputVal + "\n\n" + strContent;
            } else {
                strFullContent = strContent;
            }

            CFragmentAtlTopicV001 mFragmentAtlTopicV001 = new CFragmentAtlTopicV001();
            mFragmentAtlTopicV001.setObjContent(strFullContent);
            CAppUiElementOperation.setSwitchFragmentV1(CGlobalApplication.getContext(), mFragmentAtlTopicV001, ((MainActivity) CGlobalApplication.getContext()).getCurFrag());
        }

        /**
         * The method is used to Setup ATL link button.
         *
         * @param itemView
         */
        private void setSetupAtlLinkV01(View itemView) {
            ivAtlLink = itemView.findViewById(R.id.id_exurl_ivAtlLink);
            ivAtlLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the item's full URL, not the shown text; a null or empty URL makes the
                    // click do nothing.
                    CAppBARecvOnlineSearchExUrlV01 curItem = mListItems.get(mCurSelPosition);
                    String strUrl = curItem.getUrl();
                    if (strUrl == null || strUrl.length() == 0) {
                        return;
                    }

                    CFragmentAtlUrlStep1V001 mFragmentAtlTopicV001 = new CFragmentAtlUrlStep1V001();
                    mFragmentAtlTopicV001.setContent(strUrl);
                    CAppUiElementOperation.setSwitchFragmentV1(CGlobalApplication.getContext(), mFragmentAtlTopicV001, ((MainActivity) CGlobalApplication.getContext()).getCurFrag());
                }
            });
        }

        /**
         * The method is used to get current full url.
         *
         * @return
         */
        private String getCurrentFullUrlV01() {
            // Maps the shown link text back to a full URL by comparing it with each item's brief.
            // Empty text or no match shows a popup and returns null.
            String strUrl = "";
            String strCutUrl = tvItemUrl.getText().toString();
            if (strCutUrl.length() == 0) {
                ((MainActivity) CGlobalApplication.getContext()).getMsgObj().setPopupTipMsgBoxOnContextV001("No founding", "No content found to apply AI autonomous learning.", CGlobalApplication.getContext());
                return null;
            }
            for (CAppBARecvOnlineSearchExUrlV01 curItem : mListItems) {
                // Matching on the brief lets a shortened display still find its item; when two
                // items share a brief, the first one wins.
                if (strCutUrl.equals(curItem.getUrlBrief())) {
                    strUrl = curItem.getUrl();
                    break;
                }
            }
            if (strUrl.length() == 0) {
                ((MainActivity) CGlobalApplication.getContext()).getMsgObj().setPopupTipMsgBoxOnContextV001("Missing content", "Full content is missing.", CGlobalApplication.getContext());
                return null;
            }
            return strUrl;
        }

        /**
         * The method is used to Setup open link.
         *
         * @param itemView
         */
        private void setSetupOpenLinkV01(View itemView) {
            ivOpenBrowser = itemView.findViewById(R.id.id_exurl_ivOpenUrl);
            ivOpenBrowser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the link button, this opens the item's full URL and ignores rows
                    // without one, but it switches fragments without passing the current fragment.
                    CAppBARecvOnlineSearchExUrlV01 curItem = mListItems.get(mCurSelPosition);
                    String strUrl = curItem.getUrl();
                    if (strUrl == null || strUrl.length() == 0) {
                        return;
                    }
                    CFragmentBrowseUrlV01 mFragment = new CFragmentBrowseUrlV01();
                    mFragment.setCurUrl(strUrl);
                    mFragment.setContext(CGlobalApplication.getContext());
                    CAppUiElementOperation.setSwitchFragment(CGlobalApplication.getContext(), mFragment);
                }
            });
        }
    }
}
