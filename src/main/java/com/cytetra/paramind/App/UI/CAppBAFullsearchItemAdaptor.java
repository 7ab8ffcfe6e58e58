/*
 * Shows full-search result groups as RecyclerView cards with section id, message content, class
 * node and an optional match percentage. Tapping a card builds a details fragment for that result.
 * The fragment gets the request, text context and caller held here, plus values chosen by the
 * public-search flag, and the UI helper then switches to it. The click handler reads these fields
 * at tap time, so setters called after binding still affect the next tap.
 */
package com.cytetra.paramind.App.UI;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.Searcher.CAppBARecvFullSearchOverviewGroup;
import com.cytetra.paramind.App.Searcher.CFragmentFsiDetails;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;

import java.util.ArrayList;

public class CAppBAFullsearchItemAdaptor extends RecyclerView.Adapter<CAppBAFullsearchItemAdaptor.ViewHolder> {
	private ArrayList<CAppBARecvFullSearchOverviewGroup> mListItems; // create data list
	private Context context;
	private RecyclerView recyclerView;
	private int iCurrentSelectedItem= -1; // record the current selected item by user, default is -1 (none selected)

	/**
	 * Read at bind time, so a change shows only on items bound afterwards.
	 */
	private Boolean ifShowMatchingDegree= true; // control if to show the matching degree
	/**
	 * Selects pub/user, PubData/UserData and Public/Private values handed to the details fragment
	 * on click.
	 */
	private Boolean mBPublicSearch= false; // set public search flag

	/**
	 * Passed to each details fragment when an item is tapped; null until setInstV01 is called.
	 */
	MainActivity mInst= null; // caller

	private String mstrChatId= "";
	private String mstrRequest= "";
	private String mstrContext= "";
	private String mstrDataSpace= "";
	private String mstrType= "";
	private String mstrOption= "";


	/**
	 * The list is kept as given, not copied here; a null list makes getItemCount report zero
	 * items.
	 */
	public CAppBAFullsearchItemAdaptor(ArrayList<CAppBARecvFullSearchOverviewGroup> arrData, Context context) {
		this.mListItems= arrData;
		this.context= context;
	}


	public Activity getInstV01() {
		return mInst;
	}

	public void setInstV01(MainActivity _inst) {
		this.mInst = _inst;
	}

	public String getOption() {
		return mstrOption;
	}

	public void setOption(String _option) {
		this.mstrOption = _option;
	}

	public String getType() {
		return mstrType;
	}

	public void setType(String _type) {
		this.mstrType = _type;
	}

	public String getDataSpace() {
		return mstrDataSpace;
	}

	public void setDataSpace(String _dataspace) {
		this.mstrDataSpace = _dataspace;
	}

	public String getContextV01() {
		return mstrContext;
	}

	/**
	 * Stores a text context forwarded to the details fragment, separate from the Android Context
	 * passed to the constructor.
	 */
	public void setContext(String _context) {
		this.mstrContext = _context;
	}

	public String getRequest() {
		return mstrRequest;
	}

	public void setRequest(String _request) {
		this.mstrRequest = _request;
	}

	public String getChatId() {
		return mstrChatId;
	}

	public void setChatId(String _chatid) {
		this.mstrChatId = _chatid;
	}

	public Boolean getIfShowMatchingDegree() {
		return ifShowMatchingDegree;
	}

	public void setIfShowMatchingDegree(Boolean ifShowMatchingDegree) {
		this.ifShowMatchingDegree = ifShowMatchingDegree;
	}

	public Boolean getPublicSearch() {
		return mBPublicSearch;
	}

	public void setPublicSearch(Boolean _bpublicSerach) {
		this.mBPublicSearch = _bpublicSerach;
	}

	@Override
	public CAppBAFullsearchItemAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row view itself.
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.recvitem_fullsearch_overview, parent, false);
		return new CAppBAFullsearchItemAdaptor.ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(CAppBAFullsearchItemAdaptor.ViewHolder holder, int iPosIdx) {
		CAppBARecvFullSearchOverviewGroup mItem= mListItems.get(iPosIdx);

		// Records which adapter position this recycled holder now shows.
		holder.mCurSelPosition= iPosIdx;
		holder.tvItemSectionId.setText(mItem.getSectionIdBrief());
		holder.tvItemMsgContent.setText(mItem.getMsgContentBrief());
		holder.tvItemClassNode.setText(mItem.getClassNodeBrief());

		if(ifShowMatchingDegree) {
			// A match degree of 0.873 becomes 87.3 and formats with no decimals as Matching
			// degree: 87%.
			String strMatchingDegreeShow= "Matching degree: "+String.format("%.0f%%", mItem.getdMatchDegree()*100);
			holder.tvItemMatchdegree.setText(strMatchingDegreeShow);
			holder.tvItemMatchdegree.setVisibility(View.VISIBLE);
		}
		else {
			// Text is cleared and the view removed from layout so a recycled holder keeps no stale
			// percentage.
			holder.tvItemMatchdegree.setText("");
			holder.tvItemMatchdegree.setVisibility(View.GONE);
		}

		// Set click listener for the item view
		holder.mRecvItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CFragmentFsiDetails mIsntFragment= null;
				// The item is looked up again at click time using the position captured when the
				// row was bound.
				CAppBARecvFullSearchOverviewGroup mItem= mListItems.get(iPosIdx);
				mIsntFragment= new CFragmentFsiDetails();
				if(mBPublicSearch) mIsntFragment.setCurin("pub");
				else  mIsntFragment.setCurin("user");
				mIsntFragment.setObjdata(mItem);
				mIsntFragment.setInstV01(mInst);
				mIsntFragment.setRequest(mstrRequest);
				// Chat id and data space are chosen from the public flag, and the type is always
				// RA.
				mIsntFragment.setChatId(mBPublicSearch?"PubData":"UserData");
				mIsntFragment.setType("RA");
				mIsntFragment.setDataSpace(mBPublicSearch?"Public":"Private");
				mIsntFragment.setContext(mstrContext);

				// Switch to the details fragment
				CAppUiElementOperation.setSwitchFragment(CAppBAFullsearchItemAdaptor.this.context,mIsntFragment);
			}
		});
	}

	@Override
	public int getItemCount() {
		if(null==mListItems) {
			return 0;	
		}
	
		return mListItems.size();
	}
	
	/**
	 * Looks up the row's views once per inflated layout so binding only sets text and visibility.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		
		public View mRecvItemView; // mbind with single item view
		public TextView tvItemSectionId, tvItemMsgContent, tvItemMoreDetails, tvItemMatchdegree, tvItemClassNode;
		CardView cardViewRecv;
		public int mCurSelPosition;

		public ViewHolder(View itemView) {
			super(itemView);
			mRecvItemView= itemView;
			cardViewRecv= itemView.findViewById(R.id.id_fso_tqitem_cardview);
			tvItemSectionId= itemView.findViewById(R.id.id_fso_tqitem_tvTitleName);
			tvItemMsgContent= itemView.findViewById(R.id.id_fso_tvSectionContent_dv);
			tvItemMatchdegree= itemView.findViewById(R.id.id_fso_tvMatchDegree);
			tvItemClassNode= itemView.findViewById(R.id.id_fso_tvClassNode);
			tvItemMoreDetails= itemView.findViewById(R.id.id_fso_tqitem_tvfollowup);
		}
	}

}
