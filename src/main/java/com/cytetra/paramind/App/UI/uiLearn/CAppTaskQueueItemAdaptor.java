/*
 * Shows task-queue records in a RecyclerView. Each row is inflated from a card layout, and its
 * TextViews are looked up once in ViewHolder. onBindViewHolder then copies one record's fields
 * into those views as text. The adapter keeps the list reference passed to its constructor, not a
 * copy, so the caller's later changes to that list are what the rows show once RecyclerView
 * rebinds.
 */
package com.cytetra.paramind.App.UI.uiLearn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.R;

import java.util.ArrayList;

public class CAppTaskQueueItemAdaptor extends RecyclerView.Adapter<CAppTaskQueueItemAdaptor.ViewHolder> {
    private ArrayList<CAppRecvTaskQueueRecv> mListItems = null;
    private Context context = null;

    @Override
    public CAppTaskQueueItemAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself; parent is given
        // only so the layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recvitem_taskque, parent, false);
        return new CAppTaskQueueItemAdaptor.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CAppTaskQueueItemAdaptor.ViewHolder holder, int position) {
        CAppRecvTaskQueueRecv recvItem = mListItems.get(position);

        holder.tvItemTargetName.setText(recvItem.getTargetName());
        // Size goes through Double.toString, so a whole value still shows a decimal: 2 becomes
        // 2.0, while 1.5 stays 1.5.
        holder.tvItemSize.setText(new Double(recvItem.getSize()).toString());
        holder.tvItemStatus.setText(recvItem.getStatus());
        holder.tvItemCreatetime.setText(recvItem.getCreatetime());
        holder.tvItemCreatetimeOv.setText(recvItem.getCreatetimeOv());
        holder.tvItemProcessor.setText(recvItem.getThreadRunningState());
        holder.tvItemNumber.setText(new Integer(recvItem.getNrOfItems()).toString());
        // The estimate is 0.8 minute per item, truncated by the int cast: 10 items give 8 minutes,
        // and 3 items give 2.4, which shows as 2.
        String strValue =new Integer( (int)(recvItem.getNrOfItems() * 0.8)).toString() + " minutes";
        holder.tvItemTimeEstimate.setText(strValue);
        holder.mRecvItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null from construction, since size() is called on it directly.
        return mListItems.size();
    }

    public CAppTaskQueueItemAdaptor(ArrayList<CAppRecvTaskQueueRecv> mList_, Context context) {
        mListItems = mList_;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        CardView cardViewRecv;

        public TextView tvItemTargetName;
        public TextView tvItemSize;
        public TextView tvItemStatus;
        public TextView tvItemCreatetime;
        public TextView tvItemCreatetimeOv;
        public TextView tvItemProcessor;
        public TextView tvItemNumber;
        public TextView tvItemTimeEstimate;

        public int mCurSelPosition;
        public View mRecvItemView = null;

        /**
         * Each TextView is found once when the row is created, so binding a recycled row only sets
         * text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mRecvItemView = itemView;
            cardViewRecv = (CardView) itemView.findViewById(R.id.id_tqitem_cardview);
            tvItemTargetName = (TextView)itemView.findViewById(R.id.id_tqitem_tvName);
            tvItemSize = (TextView)itemView.findViewById(R.id.id_tqitem_tvFileSizeValue);
            tvItemStatus = (TextView)itemView.findViewById(R.id.id_tqitem_tvTaskStatusValue);
            tvItemCreatetime = (TextView)itemView.findViewById(R.id.id_tqitem_tvTaskCreateTimeValue);
            tvItemCreatetimeOv = (TextView)itemView.findViewById(R.id.id_tqitem_tvTaskCreateTimeValueEstimate);
            tvItemProcessor = (TextView)itemView.findViewById(R.id.id_tqitem_tvProcessorValue);
            tvItemNumber = (TextView)itemView.findViewById(R.id.id_tqitem_tvItemNumValue);
            tvItemTimeEstimate = (TextView)itemView.findViewById(R.id.id_tqitem_tvTimeNeededValue);
        }
    }
}
