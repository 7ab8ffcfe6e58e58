/*
 * Shows search target groups in a RecyclerView, each row with the group name, its URL list and its
 * linked keyword group ids. Binding copies the item's mIsSelected flag into the holder and paints
 * the row either with a fixed selected color or transparent. A row click flips that state on both
 * the holder and the list item. Since the adapter keeps the caller's list reference, getListItems
 * returns the same objects carrying the selections made by clicks.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.Database.CAppDbNewSearchTargetGroup;
import com.cytetra.paramind.R;

import java.util.ArrayList;
import java.util.List;

public class CRecvDataAdapterSearchlist extends RecyclerView.Adapter<CRecvDataAdapterSearchlist.ViewHolder> {

    private Context context;
    /**
     * Caller's list, indexed by adapter position; clicks write the selection into its items.
     */
    private List<CAppDbNewSearchTargetGroup> listItems;

    public CRecvDataAdapterSearchlist(List<CAppDbNewSearchTargetGroup> listItems, Context context){
        this.listItems = listItems;
        this.context = context;
    }

    /**
     * Behaves the same as the List overload; both keep the given reference.
     */
    public CRecvDataAdapterSearchlist(ArrayList<CAppDbNewSearchTargetGroup> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recvitem_search_url_group, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        final CAppDbNewSearchTargetGroup startKeywordGroup = listItems.get(position);
        // Parsed on every bind and used for selected rows both here and in the click handler.
        final  int cSelectedColor = Color.parseColor("#4db051");

        viewHolder.position = position;
        // A recycled holder takes the selection of the row it now shows.
        viewHolder.bChecked = startKeywordGroup.mIsSelected;
        viewHolder.mView.setBackgroundColor(viewHolder.bChecked ? cSelectedColor : Color.TRANSPARENT);
        this.setUpdateUiElementWithDataBase(viewHolder , startKeywordGroup);

        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle the selection of this row
                boolean  bChanged = !viewHolder.bChecked;
                // Keeps the item in step with the row so that a later bind, which reads
                // mIsSelected, shows the same state.
                listItems.get(position).setSelected(bChanged);
                viewHolder.bChecked = bChanged;
                if(bChanged == true){
                    viewHolder.mView.setBackgroundColor(cSelectedColor);
                } else {
                    viewHolder.mView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Builds both detail strings by appending each entry followed by a space, so URLs
     * ["a.com","b.com"] show as "a.com b.com " with a trailing space; an empty list gives empty
     * text.
     */
    private void setUpdateUiElementWithDataBase(ViewHolder viewHolder, CAppDbNewSearchTargetGroup appDbNewSearchTargetGroup) {

        //display name of searchTargetGroup
        viewHolder.tvItemTitle.setText(appDbNewSearchTargetGroup.getSearchTargetGroupName());

        //display searchUrlTargetV1 list data
        ArrayList<String> arrayurls = appDbNewSearchTargetGroup.getSearchUrlTargetV1();
        String strDetail = "";
        for ( String str : arrayurls) {
            strDetail = strDetail +str +" ";
        }
        viewHolder.tvItemDetail.setText(strDetail);

        //display linked keywordGroup list
        ArrayList<String> arrKeywgroup = appDbNewSearchTargetGroup.getKeywordsGroupIdList();
        // Reset before reuse so the keyword group text does not start with the URL text.
        strDetail = "";
        for (String str : arrKeywgroup){
            strDetail = strDetail + str +" ";
        }
        viewHolder.tvItemKeywordgroupName.setText(strDetail);
    }


    /**
     * Caches the three TextViews once per inflated row; position and bChecked are overwritten on
     * each bind.
     */
    public  class  ViewHolder extends RecyclerView.ViewHolder{

        public View mView; //... if selected then change contraintLayout color
        public int  position;
        public TextView tvItemTitle;
        public TextView tvItemDetail;
        public TextView tvItemKeywordgroupName;
        public boolean  bChecked;

        public ViewHolder(View v){
            super(v);

            mView = v;
            //..get field reference
            tvItemTitle  = (TextView) v.findViewById(R.id.id_tvUrlGroupName);
            tvItemDetail = (TextView) v.findViewById(R.id.id_tvUrlList);
            tvItemKeywordgroupName = (TextView) v.findViewById(R.id.id_tvLinkedKeywordGroup);

            bChecked = false;
        }
    }

    public List<CAppDbNewSearchTargetGroup> getListItems() {
        return listItems;
    }
}
