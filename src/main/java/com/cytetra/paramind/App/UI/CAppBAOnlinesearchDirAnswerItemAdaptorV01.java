/*
 * Shows search answers as a RecyclerView list. Each incoming direct-answer record is converted
 * into an overview group, and the data space or source is appended to its full content. Binding
 * fills the section id, brief content and match percentage, turns the class node into embedded
 * links, and attaches tap handlers. Taps on the card, the details text or the details icon fill
 * one reused detail fragment from the row and from the adapter's chat, request, context, data
 * space, option and type strings. The follow-up icon sends a history request to the chat start
 * fragment held by MainActivity, and the Atl icon opens a topic fragment. Those strings are read
 * when a tap happens, so their setters only need to run before the user taps.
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
import com.cytetra.paramind.App.Searcher.CAppBARecvFullSearchOverviewGroup;
import com.cytetra.paramind.App.Searcher.CAppBARecvOnlineSearchDirectAnswerV01;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV02;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryMngReqV03;
import com.cytetra.paramind.App.Searcher.CAppBASearchHistoryNoteV01;
import com.cytetra.paramind.App.Searcher.CFragmentFsiDetails;
import com.cytetra.paramind.App.UI.base.CAppClickableLinkManager;
import com.cytetra.paramind.App.UI.base.CAppLinkViewParamV01;
import com.cytetra.paramind.App.Web.CAppWebViewUrlClickHandlerV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CAppBAOnlinesearchDirAnswerItemAdaptorV01 extends RecyclerView.Adapter<CAppBAOnlinesearchDirAnswerItemAdaptorV01.ViewHolder> {
    /**
     * Converted rows, rebuilt as a new list on every update; bound positions and the positions
     * captured by listeners index into it.
     */
    private ArrayList<CAppBARecvFullSearchOverviewGroup> mListItems;
    /**
     * Created on the first tap and reused afterwards, so each tap overwrites every field set in
     * setSwitchToDetailViewV02.
     */
    CFragmentFsiDetails mObjFsiDetails = null;
    /**
     * Read only while binding, so a change shows on rows already on screen only after they are
     * bound again.
     */
    private Boolean ifShowMatchingDegree = true;
    /**
     * Needed to look up the chat start fragment; if it is not set, that lookup throws inside a try
     * block, returns null, and the follow-up tap shows the "No valid content" toast.
     */
    MainActivity mInst = null;
    private String mstrChatId = "";
    private String mstrRequest = "";
    private String mstrContext="";
    /**
     * Used as the switch key in setSwitchToDetailViewV02, so it must not be null when a row is
     * tapped; the default empty value maps to "N/A".
     */
    private String mstrDataSpace="";
    private String mstrType="";
    private String mstrOption="";
    private Context context;
    /**
     * The list passed in must be non-null because it is iterated; its records are copied into new
     * groups, so later changes to mdata do not reach the adapter.
     */
    public CAppBAOnlinesearchDirAnswerItemAdaptorV01(ArrayList< CAppBARecvOnlineSearchDirectAnswerV01 > mdata, Context mContext) {
        CAppBAOnlinesearchDirAnswerItemAdaptorV01.this.setUpdateListOnRefAnswerV01(mdata);
        this.context=mContext;
    }
    public void setInst(MainActivity inst)
    {
        this.mInst=inst;
    }
    public String getChatId() {
        return mstrChatId;
    }
    public void setChatId(String mstrChatId) {
        this.mstrChatId = mstrChatId;
    }
    public String getType() {
        return mstrType;
    }
    public void setType(String type) {
        this.mstrType = type;
    }
    public String getQContext() {
        return mstrContext;
    }
    public void setQContext(String qcontext) {
        this.mstrContext = qcontext;
    }
    public String getOption() {
        return mstrOption;
    }
    public void setOption(String opts) {
        this.mstrOption = opts;
    }
    public String getRequest() {
        return mstrRequest;
    }
    public void setRequest(String request)
    {
        this.mstrRequest=request;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View v = layoutInflater.inflate(R.layout.recvitem_diritem_overview, parent, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int mCurSelPosition) {
        CAppBARecvFullSearchOverviewGroup objCurItem=mListItems.get(mCurSelPosition);
        // Stores the position so the follow-up and content lookups can find this row's data from
        // the holder alone.
        holder.mCurSelPosition=mCurSelPosition;
        holder.tvItemSectionId.setText(objCurItem.getSectionIdBrief());
        holder.tvItemMsgContent.setText(objCurItem.getMsgContentBrief());
        String datClassnodeBrief = objCurItem.getClassNodeBrief();
        // A new click handler and link parameter are built on each bind, so class-node links
        // always belong to the row now shown in the recycled view.
        CAppWebViewUrlClickHandlerV01 objHandler= new CAppWebViewUrlClickHandlerV01();
        CAppLinkViewParamV01 objLinkparama = new CAppLinkViewParamV01(datClassnodeBrief,holder.tvItemClassNode,objHandler);
        CAppClickableLinkManager.setCreateEmbeddedUrlsV01(objLinkparama);
        if(ifShowMatchingDegree)
        {
            // The degree is a fraction scaled to a whole percent; for example 0.873 becomes 87.3
            // and is printed as "Matching degree: 87%".
            holder.tvItemMatchdegree.setText(String.format("Matching degree: %.0f%%",objCurItem.getdMatchDegree()*100));
            holder.tvItemMatchdegree.setVisibility(View.VISIBLE);
        }else
            {
                // Clearing the text and using GONE stops a recycled view from showing a stale
                // value and frees its space.
                holder.tvItemMatchdegree.setText("");
                holder.tvItemMatchdegree.setVisibility(View.GONE);
            }
        // Each call replaces the listener left on the recycled view by an earlier bind, so no
        // handler from an earlier row stays attached.
        setSetupFollowupOfCurItemV01(holder);
        setSetupDetailExploringOfCurItemV01(holder,mCurSelPosition);
        setSetupAtlOfCurItemV01(holder);
        setSetupOverallEventV01(holder,mCurSelPosition);
    }
    /**
     * The details text and the details icon open the same detail view for the position captured
     * when the row was bound.
     */
    private void setSetupDetailExploringOfCurItemV01(ViewHolder holder,int iPosIdx)
    {
        holder.tvItemMoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchToDetailViewV02(iPosIdx);
            }
        });
        holder.ivDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchToDetailViewV02(iPosIdx);
            }
        });
    }
    /**
     * Copies the row's full content, with its appended origin line, to the clipboard; it does
     * nothing beyond the popup raised in getValidObjContentV01 when the displayed text is empty or
     * no content is found.
     */
    private void setCopyContentToClipboardv01(ViewHolder holder)
    {
        String objContent=getOrigFullContentV01(holder);
        if(objContent==null)return;
        CPfFacilityClipboard.setCopyToClipboardV1(CGlobalApplication.getContext(),objContent);
        Toast.makeText(CGlobalApplication.getContext(),"Content has been copied to clipboard",Toast.LENGTH_LONG).show();
    }
    /**
     * Scans rows in order and returns the first index whose brief equals or contains the trimmed
     * displayed text, or -1. For example, with briefs "xabcx" and "abc" and displayed "abc", the
     * result is 0 because the first row already contains it.
     */
    private int getOrigDatElementIdxV01(ViewHolder holder)
    {
        String objContent=getValidObjContentV01(holder);
        if(objContent==null)return -1;
        int iIdxv01=-1;
        for (int iIdx=0;iIdx<=mListItems.size()-1;iIdx++)
        {
            CAppBARecvFullSearchOverviewGroup objTgrMsg=mListItems.get(iIdx);
            String objTrgContent=objTgrMsg.getMsgContentBrief().trim();
            if(objTgrMsg.getMsgContentBrief().equals(objContent))
            {
                iIdxv01=iIdx;
                break;
            }
            if(objTgrMsg.getMsgContentBrief().contains(objContent))
            {
                iIdxv01=iIdx;
                break;
            }
        }
        return iIdxv01;
    }
    /**
     * Returns the full message content of the holder's bound row when its brief matches, otherwise
     * the same lookup as the index search is used and the first match's full content is returned.
     * Returns null when the displayed text is empty, when nothing matches, or when the matched
     * content is empty.
     */
    private String getOrigFullContentV01(ViewHolder holder)
    {
        String objContent=getValidObjContentV01(holder);
        if(objContent==null)return null;
        String objTrgCtn="";
        // The holder's own row is checked first, so a repeated brief in another row cannot supply
        // the content for this one.
        CAppBARecvFullSearchOverviewGroup objOwnMsg=mListItems.get(holder.mCurSelPosition);
        if(objOwnMsg.getMsgContentBrief().contains(objContent))objTrgCtn=objOwnMsg.getMsgContent();
        else for (CAppBARecvFullSearchOverviewGroup objTgrMsg:mListItems)
        {
            String objTrgContent=objTgrMsg.getMsgContentBrief().trim();
            if(objTgrMsg.getMsgContentBrief().equals(objContent))
            {
                objTrgCtn=objTgrMsg.getMsgContent();
                break;
            }
            if(objTgrMsg.getMsgContentBrief().contains(objContent))
            {
                objTrgCtn=objTgrMsg.getMsgContent();
                break;
            }
        }
        // An empty result, from no match or from empty content, is reported as null so callers
        // stop.
        if(objTrgCtn.length()==0)return null;
        return objTrgCtn;
    }
    /**
     * Opens the detail view for the position captured when the listener is set, not the position
     * at tap time.
     */
    private void setSetupMsgContentOfCurItemV01(ViewHolder holder,int iPosIdx)
    {
        holder.tvItemMsgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAppBARecvFullSearchOverviewGroup curData =mListItems.get(iPosIdx);
                CAppBAOnlinesearchDirAnswerItemAdaptorV01.this.setSwitchToDetailViewV02(iPosIdx);
            }
        });
    }
    /**
     * Same behaviour as the content handler, attached to the section id text.
     */
    private void setSetupTitleOfCurItemV01(ViewHolder holder,int iPosIdx)
    {
        holder.tvItemSectionId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAppBARecvFullSearchOverviewGroup curData =mListItems.get(iPosIdx);
                CAppBAOnlinesearchDirAnswerItemAdaptorV01.this.setSwitchToDetailViewV02(iPosIdx);
            }
        });
    }
    /**
     * Same behaviour, attached to the class node text.
     */
    private void setSetupClassnodeOfCurItemV01(ViewHolder holder,int iPosIdx)
    {
        holder.tvItemClassNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAppBARecvFullSearchOverviewGroup curData =mListItems.get(iPosIdx);
                setSwitchToDetailViewV02(iPosIdx);
            }
        });
    }
    /**
     * Opens a topic fragment with the row's full content, prefixed by the title when there is one.
     * For example, title "Intro" and content "X" give "Intro\n\nX". The global context must be the
     * MainActivity instance because it is cast for the current fragment.
     */
    private void setSetupAtlOfCurItemV01(ViewHolder viewHolder)
    {
        viewHolder.ivAtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String objContent=getOrigFullContentV01(viewHolder);
                if(objContent==null)return;
                String objTitle=viewHolder.tvItemSectionId.getText().toString();
                if(objTitle.length()>0)objContent=objTitle+"\n\n"+objContent;
                CFragmentAtlTopicV001 atlFraObj= new CFragmentAtlTopicV001();
                atlFraObj.setObjContent(objContent);
                CAppUiElementOperation.setSwitchFragmentV1(CGlobalApplication.getContext(),atlFraObj,((MainActivity)CGlobalApplication.getContext()).getCurFrag());
            }
        });
    }
    /**
     * Returns the trimmed displayed content, or shows a popup and returns null when it is empty;
     * the message object is fetched again if the holder has none.
     */
    private String getValidObjContentV01(ViewHolder holder)
    {
        String objContent=holder.tvItemMsgContent.getText().toString().trim();
        if(objContent.length()==0)
        {
            if(holder.nmsgob==null)holder.nmsgob=((MainActivity)CGlobalApplication.getContext()).getMsgObj();
            holder.nmsgob.setPopupTipMsgBoxOnContextV001("No founding","No content found to copy",CGlobalApplication.getContext());
            return null;
        }
        return objContent;
    }
    /**
     * Reads the position stored in the holder when tapped, not one captured at bind time, and
     * copies the adapter's current strings into the request. Any exception is only logged under
     * the tag "Error".
     */
    private void setSetupFollowupOfCurItemV01(ViewHolder viewHolder)
    {
        viewHolder.ivFollowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String objContent=mListItems.get(viewHolder.mCurSelPosition).getMsgContent();
                    // Trimming before the length check means content made only of whitespace
                    // counts as empty.
                    if(objContent!=null) objContent=objContent.trim();
                    if(objContent==null || objContent.length()==0)
                    {
                        Toast.makeText(CGlobalApplication.getContext(),"No content to follow up",Toast.LENGTH_LONG).show();
                        return;
                    }
                    CAppBASearchHistoryMngReqV02 objReq = new CAppBASearchHistoryMngReqV02();
                    CAppBASearchHistoryMngReqV03 objCoreData = new CAppBASearchHistoryMngReqV03();
                    ArrayList<CAppBASearchHistoryNoteV01> lsCorrItems = new ArrayList<CAppBASearchHistoryNoteV01>();
                    objReq.setChatId(getChatId());
                    objReq.setType(getType());
                    objReq.setTarget(getRequest());
                    objReq.setFocus(getQContext());
                    objReq.setDataSpace(getDataSpace());
                    objReq.setOption(getOption());
                    CAppBASearchHistoryNoteV01 objCorData = new CAppBASearchHistoryNoteV01();
                    objCorData.setContent(objContent);
                    lsCorrItems.add(objCorData);
                    objCoreData.setCorrItems(lsCorrItems);
                    objReq.setCoreData(objCoreData);
                    // The fragment is keyed by the adapter's chat id; a fragment cached for
                    // another chat is discarded first.
                    CFragmentChatStartV01 fraObj=getInstOfFragmentChatStartV01(getChatId());
                    if(fraObj==null)
                    {
                        Toast.makeText(CGlobalApplication.getContext(),"No valid content",Toast.LENGTH_LONG).show();
                        return;
                    }
                    fraObj.setFollowUpData(objReq);
                    CAppUiElementOperation.setSwitchFragmentV1(CGlobalApplication.getContext(),fraObj,((MainActivity)CGlobalApplication.getContext()).getCurFrag());
                }catch (Exception exp)
                {
                    Log.d("Error",String.valueOf(exp.getMessage()));
                }
            }
        });
    }
    /**
     * Returns whatever the activity's getter yields after the reset, which may be null. A
     * follow-up whose chat id is null makes the equals call throw, and that exception is caught,
     * logged and turned into null.
     */
    private CFragmentChatStartV01 getInstOfFragmentChatStartV01(String id)
    {
        try{
            CFragmentChatStartV01 objFgrm = mInst.getFragmentChatStartV01();
            // Drop the cached fragment unless it already follows up on this chat
            if(objFgrm==null || objFgrm.getFollowUpData() == null || !objFgrm.getFollowUpData().getChatId().equals(id))
                mInst.setFragmentChatStartV01(null);
            return mInst.getFragmentChatStartV01();
        }catch (Exception exp)
        {
            Log.d("Error",String.valueOf(exp.getMessage()));
        }
        return null;
    }
    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Overwritten on every bind, because views are recycled between positions.
         */
        public int mCurSelPosition;
        public View mRecvItemView;
        CardView cardViewRecv;
        public TextView tvItemSectionId;
        public TextView tvItemMsgContent;
        public TextView tvItemMatchdegree;
        public TextView tvItemClassNode;
        public TextView tvItemMoreDetails;
        public ImageView ivFollowup;
        public ImageView ivDetails;
        public ImageView ivAtl;
        /**
         * Taken from the activity when the holder is created, which requires the global context to
         * be MainActivity at that time.
         */
        CPfUiAndroidMsg nmsgob = ((MainActivity)CGlobalApplication.getContext()).getMsgObj();
        public ViewHolder(View itemView) {
            super(itemView);
            mRecvItemView=itemView;
            this.cardViewRecv= (CardView)itemView.findViewById(R.id.id_dac_tqitem_cardview);
            this.tvItemSectionId = (TextView) itemView.findViewById(R.id.id_dac_tqitem_tvTitleName);
            this.tvItemMsgContent = (TextView) itemView.findViewById(R.id.id_dac_tvSectionContent_dv);
            this.tvItemMatchdegree = (TextView) itemView.findViewById(R.id.id_dac_tvMatchDegree);
            this.tvItemClassNode = (TextView) itemView.findViewById(R.id.id_dac_tvClassNode);
            this.tvItemMoreDetails = (TextView) itemView.findViewById(R.id.id_dac_tqitem_tvfollowup);
            this.ivFollowup = (ImageView) itemView.findViewById(R.id.id_dac_tqitem_ivChatStartv1);
            this.ivDetails = (ImageView) itemView.findViewById(R.id.id_dac_tqitem_ivdetails);
            this.ivAtl = (ImageView) itemView.findViewById(R.id.id_dac_tqitem_ivAtlvip);
        }
    }
    @Override
    public int getItemCount() {
        // An absent list counts as zero rows.
        if (mListItems == null) return 0;
        return mListItems.size();
    }
    public ArrayList<CAppBARecvFullSearchOverviewGroup> getListItems() {
        return mListItems;
    }
    /**
     * Replaces the rows without notifying the RecyclerView, so the caller must trigger a refresh
     * for the new rows to appear.
     */
    public void setListItems(ArrayList<CAppBARecvOnlineSearchDirectAnswerV01> mListItems) {
        CAppBAOnlinesearchDirAnswerItemAdaptorV01.this.setUpdateListOnRefAnswerV01(mListItems);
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
    public void setDataSpace(String dataSpace) {
        this.mstrDataSpace = dataSpace;
    }
    /**
     * Always builds a fresh list, so a reference obtained earlier from getListItems keeps pointing
     * to the old rows.
     */
    private void setUpdateListOnRefAnswerV01(ArrayList<CAppBARecvOnlineSearchDirectAnswerV01> mdata)
    {
        CAppBAOnlinesearchDirAnswerItemAdaptorV01.this.mListItems = new ArrayList<CAppBARecvFullSearchOverviewGroup>();
        for (CAppBARecvOnlineSearchDirectAnswerV01 exGroup : mdata) {
            CAppBARecvFullSearchOverviewGroup objGroup = setConvertExdataToInnerDataV01(exGroup);
            CAppBAOnlinesearchDirAnswerItemAdaptorV01.this.mListItems.add(objGroup);
        }
    }
    private CAppBARecvFullSearchOverviewGroup setConvertExdataToInnerDataV01(CAppBARecvOnlineSearchDirectAnswerV01 exGroup)
    {
        CAppBARecvFullSearchOverviewGroup objGroup = new CAppBARecvFullSearchOverviewGroup();
        objGroup.setCurIn(exGroup.getCurIn());
        objGroup.setClassNode(exGroup.getClassNode());
        objGroup.setClassNodeBrief(exGroup.getClassNodeBrief());
        objGroup.setSectionId(exGroup.getSectionId());
        objGroup.setSectionIdBrief(exGroup.getSectionIdBrief());
        String trgUrl=exGroup.getUrl();
        // When the url names a data space, for example "Public", the content gains "\n\nData
        // Space: Public"; any other non-empty value gains "\n\nSource: " and the value; a null or
        // empty url leaves the content unchanged.
        List<String> dataSpaceList = Arrays.asList("Public", "Private", "Online","Aig");
        // Append the origin: a known data space name or otherwise the source url
        if(trgUrl!=null && trgUrl.length()>0)
        {
            if(dataSpaceList.contains(trgUrl))
                objGroup.setMsgContent(exGroup.getMsgContent()+"\n\nData Space: "+trgUrl);
            else
                objGroup.setMsgContent(exGroup.getMsgContent()+"\n\nSource: "+trgUrl);
        }else objGroup.setMsgContent(exGroup.getMsgContent());
        // The brief is copied unchanged, so lookups that match briefs against the displayed text
        // still work while the full content carries the appended line.
        objGroup.setMsgContentBrief(exGroup.getMsgContentBrief());
        objGroup.setdMatchDegree(exGroup.getdMatchDegree());
        objGroup.setLsAllKw(exGroup.getLsAllKw());
        objGroup.setDcMatchingView(exGroup.getDcMatchingView());
        return objGroup;
    }

    /**
     * A tap anywhere on the card opens the detail view for the position captured at bind time.
     */
    private void  setSetupOverallEventV01(ViewHolder viewHolder,int mInidx)
    {
        viewHolder.cardViewRecv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchToDetailViewV02(mInidx);
            }
        });
    }
    private void setSwitchToDetailViewV02(int iIndex)
    {
        CAppBARecvFullSearchOverviewGroup objCurDatItem = mListItems.get(iIndex);

        // Data space names outside the listed cases, including the default empty string, are shown
        // as "N/A".
        if(mObjFsiDetails==null)mObjFsiDetails= new CFragmentFsiDetails();
        switch (mstrDataSpace)
        {
            case "Private":
            case "Public":
            case "Online":
            case "Htg":
                mObjFsiDetails.setCurin(mstrDataSpace);
                break;
            default:
                mObjFsiDetails.setCurin("N/A");
                break;
        }
        mObjFsiDetails.setObjdata(objCurDatItem);
        // The detail view opened from this list always has delete and visualize turned off.
        mObjFsiDetails.setIfEnableDeleteData(false);
        mObjFsiDetails.setIfEnableVisualizeData(false);
        mObjFsiDetails.setInstV01(mInst);
        mObjFsiDetails.setChatId(mstrChatId);
        mObjFsiDetails.setRequest(mstrRequest);
        mObjFsiDetails.setContext(mstrContext);
        mObjFsiDetails.setDataSpace(mstrDataSpace);
        mObjFsiDetails.setOption(mstrOption);
        mObjFsiDetails.setType(mstrType);
        // No current fragment is passed to the switch, unlike the Atl and follow-up paths, which
        // pass the activity's current fragment.
        CAppUiElementOperation.setSwitchFragmentV02(CGlobalApplication.getContext(),mObjFsiDetails,null);
    }
}
