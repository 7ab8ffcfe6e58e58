/*
 * Shows keyword groups in a RecyclerView, one row per CAppDbNewKeywordsGroup, with the group name
 * and its full-match keywords. Each bind copies the item's selected flag into the holder and
 * paints the row background from that flag. A row click flips the flag on both the holder and the
 * backing list item. The adapter keeps the caller's list rather than a copy, so getListItems hands
 * back the same objects whose selection was changed by clicks.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.Database.CAppDbNewKeywordsGroup;
import com.cytetra.paramind.R;

import java.util.ArrayList;
import java.util.List;

public class CRecvDataAdapterKeyworGroup extends RecyclerView.Adapter<CRecvDataAdapterKeyworGroup.ViewHolder> {

    /**
     * Backing list shared with the caller; items are read by index on bind and changed through
     * setSelected on click, and its size is the row count.
     */
    private List<CAppDbNewKeywordsGroup> listItems;
    private Context context;

    public CRecvDataAdapterKeyworGroup(List<CAppDbNewKeywordsGroup> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
    }

    /**
     * Behaves the same as the List constructor; both overloads just keep the given reference.
     */
    public CRecvDataAdapterKeyworGroup(ArrayList<CAppDbNewKeywordsGroup> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recvitem_keyword_group, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        final CAppDbNewKeywordsGroup startKeywordGroup = listItems.get(position);

        final  int cSelectedColor = ContextCompat.getColor(viewHolder.mView.getContext(), R.color.royalblue);

        // Refreshed on every bind because a recycled holder may still carry the state of another
        // row.
        viewHolder.position = position;
        viewHolder.bChecked = startKeywordGroup.isSelected();
        viewHolder.mView.setBackgroundColor(viewHolder.bChecked ? cSelectedColor : Color.TRANSPARENT);

        this.setUpdateUiElementWithDataBase(viewHolder , startKeywordGroup);

        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // toggle the selection of this row
                boolean  bChanged = !viewHolder.bChecked;
                // Writes the new state to the item so it survives recycling; the next bind reads
                // it back through isSelected.
                listItems.get(position).setSelected(bChanged);
                viewHolder.bChecked = bChanged;
                if(bChanged == true){
                    viewHolder.mView.setBackgroundColor(cSelectedColor);
                } else {
                    viewHolder.mView.setBackgroundColor(Color.TRANSPARENT);
                }
                // Tints the background drawable set just above with the selected color in SRC_ATOP
                // mode.
                viewHolder.mView.getBackground().setColorFilter(cSelectedColor, PorterDuff.Mode.SRC_ATOP);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Joins the full-match keywords with no separator, so ["red","blue"] shows as "redblue"; an
     * empty list leaves the detail text empty.
     */
    public void setUpdateUiElementWithDataBase(CRecvDataAdapterKeyworGroup.ViewHolder viewHolder, CAppDbNewKeywordsGroup appDbNewKeywordsGroup){

        //-1. display keywordGroupName
        viewHolder.tvItemTitle.setText(appDbNewKeywordsGroup.getKeywordGroupName());
        //-2. display full match string
        String strFullmatch = "";
        ArrayList<String> arrayList = appDbNewKeywordsGroup.getFullmatchKeywordsRaw();
        for ( String str : arrayList) {
            strFullmatch = strFullmatch + str;
        }
        viewHolder.tvItemDetail.setText(strFullmatch);
    }

    public List<CAppDbNewKeywordsGroup> getListItems() {
        return listItems;
    }

    /**
     * Holds the row's views plus the position and checked state of the last bind; bChecked starts
     * false until onBindViewHolder sets it from the item.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        public int position;
        public TextView tvItemTitle;
        public TextView tvItemDetail;
        public boolean  bChecked;

        public ViewHolder(View v){
            super(v);

            mView =  v;
            // get each field reference
            tvItemTitle  = (TextView) v.findViewById(R.id.id_tvHeadInterest);
            tvItemDetail = (TextView) v.findViewById(R.id.id_tvHeadDetails);

            bChecked = false;
        }
    }
}
