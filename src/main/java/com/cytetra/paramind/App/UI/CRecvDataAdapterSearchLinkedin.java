/*
 * Lists LinkedIn search entries as plain text rows in a RecyclerView. Each row is inflated from
 * recvitem_search_linkedin, its holder looks up the one TextView once, and each bind copies the
 * item's getmSearchLinkedin value into it.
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

public class CRecvDataAdapterSearchLinkedin extends RecyclerView.Adapter<CRecvDataAdapterSearchLinkedin.ViewHolder> {

    /**
     * Kept by reference, so the row count and texts follow whatever this list holds when
     * RecyclerView asks for them.
     */
    private List<CAppRecvItemSearchLinkedin> mListItems;
    private Context context;

    public CRecvDataAdapterSearchLinkedin(List<CAppRecvItemSearchLinkedin> mListItems, Context context){
        this.mListItems = mListItems;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recvitem_search_linkedin, parent, false);
        //create our Viewholder
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        //in this method we are to set data to the fields fetched above
        CAppRecvItemSearchLinkedin item = mListItems.get(position);
        // Only the text is set, so a recycled row shows nothing from its previous item.
        viewHolder.tvItemSearchLinkedin.setText(item.getmSearchLinkedin());
    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvItemSearchLinkedin;
        public ViewHolder(View v){
            super(v);
            // Looked up once per inflated row so that binds only need setText.
            tvItemSearchLinkedin  = (TextView) v.findViewById(R.id.id_tvSearchLinkedin);
        }
    }
}
