/*
 * Binding sets each row's checkbox from the item's isSelected and fills in the group name and
 * full-match keywords. Both a row click and a direct checkbox change write the new state back to
 * the list item through setSelected. The row click works by toggling the checkbox, which also
 * fires the change listener, so both paths end in the same item update. getListItems returns the
 * caller's list, whose items then carry the chosen selection.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.Database.CAppDbNewKeywordsGroup;
import com.cytetra.paramind.R;

import java.util.ArrayList;
import java.util.List;

/** Adapter for selecting keyword groups with a checkbox per row. */
public class CRecvDataAdapterSelectKeyworGroup extends RecyclerView.Adapter<CRecvDataAdapterSelectKeyworGroup.ViewHolder> {


    /**
     * Shared with the caller; the click and checkbox listeners change its items in place.
     */
    private List<CAppDbNewKeywordsGroup> listItems;
    private Context context;

    public CRecvDataAdapterSelectKeyworGroup(List<CAppDbNewKeywordsGroup> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
    }

    public CRecvDataAdapterSelectKeyworGroup(ArrayList<CAppDbNewKeywordsGroup> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recvitem_select_keyword_group, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        final CAppDbNewKeywordsGroup startKeywordGroup = listItems.get(position);
        final  int cSelectedColor = Color.parseColor("#4db051");

        // Set before setChecked below: a recycled holder still carries the change listener from
        // its previous bind, and that listener reads viewHolder.position, so the value it writes
        // back lands on this row's own item.
        viewHolder.position = position;
        viewHolder.cbItemCheckBox.setChecked(startKeywordGroup.isSelected());
        this.setUpdateUiElementWithDataBase(viewHolder , startKeywordGroup);

        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //checkbox clicker event
                boolean  bChanged = !viewHolder.cbItemCheckBox.isChecked();
                // setChecked fires the change listener attached below when the state changes,
                // which sets the same value on the item at viewHolder.position; the next line sets
                // it again through the captured position.
                viewHolder.cbItemCheckBox.setChecked(bChanged);
                listItems.get(position).setSelected(bChanged);

            }
        });


        viewHolder.cbItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the holder's current position rather than the bound parameter, so it
                // follows later rebinds of this holder.
                int i = viewHolder.position;
                listItems.get(i).setSelected(isChecked);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Concatenates full-match keywords without a separator, so ["cat","dog"] shows as "catdog"; an
     * empty list gives empty text.
     */
    public void setUpdateUiElementWithDataBase(CRecvDataAdapterSelectKeyworGroup.ViewHolder viewHolder, CAppDbNewKeywordsGroup appDbNewKeywordsGroup){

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
     * Caches the name, keyword and checkbox views once per inflated row; position is overwritten
     * on each bind.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        public int position;
        public TextView tvItemTitle;
        public TextView tvItemDetail;
        public CheckBox cbItemCheckBox;

        public ViewHolder(View v){
            super(v);

            mView =  v;
            // get each field reference
            tvItemTitle  = (TextView) v.findViewById(R.id.id_tvSelKeywordGroupName);
            tvItemDetail = (TextView) v.findViewById(R.id.id_tvSelFullmatchWord);
            cbItemCheckBox = (CheckBox) v.findViewById(R.id.id_ChbSelectItem);


        }
    }
}
