/*
 * Lists search URLs as text rows in a RecyclerView. Each holder caches the one TextView from
 * recvitem_search_url when the row is inflated, and each bind writes the item's getSearchUrl value
 * into it.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.R;

import java.util.List;

public class CRecvDataAdapterSearchUrl extends RecyclerView.Adapter<CRecvDataAdapterSearchUrl.ViewHolder> {

    /**
     * Kept by reference, so getItemCount and each bind reflect the list's current contents.
     */
    private List<CAppRecvItemSearchUrl> mListItems;
    private  Context context;

    public CRecvDataAdapterSearchUrl(List<CAppRecvItemSearchUrl> mListItems, Context context){
        this.mListItems = mListItems;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recvitem_search_url, parent, false);
        //create our Viewholder
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        //in this method we are to set data to the fields fetched above
        CAppRecvItemSearchUrl item = mListItems.get(position);
        // Overwrites the text on every bind, which clears whatever a recycled row showed before.
        viewHolder.tvItemSearchUrl.setText(item.getSearchUrl());
    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvItemSearchUrl;
        public ViewHolder(View v){
            super(v);
            // Looked up once per inflated row so that binding needs no view search.
            tvItemSearchUrl  = (TextView) v.findViewById(R.id.id_tvSearchUrl);
        }
    }
}
