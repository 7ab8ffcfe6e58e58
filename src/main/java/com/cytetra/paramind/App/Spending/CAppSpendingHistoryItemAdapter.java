/*
 * Binds a list of spending-history records to RecyclerView rows. onCreateViewHolder inflates
 * recvitem_spending_historyv01, and the ViewHolder constructor looks up that row's views once.
 * onBindViewHolder then takes the record at the row's position, writes its eight fields into text
 * views and installs a copy-icon listener. Both clipboard actions use CPfFacilityClipboard with
 * the application context: tapping the id copies only the id, while the icon copies a multi-line
 * summary built from the row's current texts.
 */
package com.cytetra.paramind.App.Spending;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.App.Learner.CAppBALearnerBookHistory;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.R;

import java.util.ArrayList;

public class CAppSpendingHistoryItemAdapter extends RecyclerView.Adapter<CAppSpendingHistoryItemAdapter.ViewHolder> {

    /**
     * The adapter keeps the caller's list reference; getItemCount and onBindViewHolder both read
     * it, so it must not be null and positions must stay within its size.
     */
    private ArrayList<CAppBASpendingHistoryRespDataV01> mListItems = null;

    Context mContext;

    private Fragment mCurFrag = null;
    private boolean mIfShowAll = false;


    public CAppSpendingHistoryItemAdapter(ArrayList<CAppBASpendingHistoryRespDataV01> data, Context context)
    {
        mListItems = data;
        mContext = context;
    }

    public boolean ifShowAll(){
        return mIfShowAll;
    }

    public void setIfShowAll(boolean bShowAll) {
        mIfShowAll = bShowAll;
    }


    /**
     * Caches one row's views; RecyclerView reuses a holder for different positions, so anything
     * set at bind time must be set again on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View mRecvItemView;
        /**
         * Updated in onBindViewHolder to the position last bound to this holder.
         */
        public int mCurSelPosition;

        CardView cardViewRecv;

        public TextView mtvItemNodeId;
        public TextView mtvItemSpendingTime;
        public TextView mtvItemSpendingType;
        public TextView mtvItemProfile;
        public TextView mtvItemTokenCt;
        public TextView mtvItemPriceCt;
        public TextView mtvItemSpendingCost;
        public TextView mtvItemBalance;
        public ImageView ivItemCopyOrder;
        public TextView tvItemPayOrderTax;
        public TextView tvItemPayHistDetails;
        public TextView tvItemDetails;
        public TextView tvItemUiDispWidget5;


        public Button btItemUiDispWidget1;

        /**
         * These lists group widgets whose visibility is switched together by the helper methods
         * below.
         */
        public ArrayList<TextView> mlsTvWidget = null;
        public ArrayList<Button> lsBtWidget = null;
        public ArrayList<ImageView> mlsIvWidget = null;



        /**
         * Per-holder toggle flipped by card taps; it belongs to the holder rather than the record,
         * so it carries over when the holder is reused for another position.
         */
        Boolean bVisible = false;

        /**
         * setBuildUiComponentsV01 must run first because it creates the widget lists and the
         * id-copy listener; setBuidDynamicWidgets then looks up the remaining text and image
         * views.
         */
        public ViewHolder(View view) {
            super(view);

            setBuildUiComponentsV01(view);
            setBuidDynamicWidgets(view);
        }

        private void setBuildUiComponentsV01(View view){
            mRecvItemView = view;

            // The layout must contain this card, otherwise the setOnClickListener call below
            // throws a NullPointerException.
            cardViewRecv = (CardView) view.findViewById(com.cytetra.paramind.R.id.id_ush001_recvitem_histlearn);

            setSetupNodeIdV01(view);

            mlsTvWidget = new ArrayList<>();
            lsBtWidget = new ArrayList<>();
            mlsIvWidget = new ArrayList<>();


            // A tap only flips bVisible; no view visibility is changed inside this listener.
            cardViewRecv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bVisible = !bVisible;
                }
            });


        }


        /**
         * Maps bVisible to VISIBLE or GONE; GONE also removes the widgets' layout space, unlike
         * INVISIBLE.
         */
        private void setVisibilityOfUiWidgetsV01(){
            int iVisibleMode = 0;

            if(bVisible == true)
            {
                iVisibleMode = View.VISIBLE;
            }
            else
            {
                iVisibleMode = View.GONE;
            }

            setToggleWidgetVisibilityV01(iVisibleMode);

            tvItemPayHistDetails.setVisibility(iVisibleMode);
        }


        /**
         * Applies one visibility mode to every widget in both lists; empty lists make this a
         * no-op.
         */
        private void setToggleWidgetVisibilityV01(int iDispVisibleMode){
            for (TextView tvItem: mlsTvWidget) {
                tvItem.setVisibility(iDispVisibleMode);
            }

            for (ImageView ivItem: mlsIvWidget) {
                ivItem.setVisibility(iDispVisibleMode);
            }
        }

        private void setSetupNodeIdV01(View view){

            mtvItemNodeId =  (TextView)view.findViewById(R.id.id_ush001_tvSpendingIdCt);

            // The text is read at click time, so the copied id is whatever record is currently
            // bound to this reused holder.
            mtvItemNodeId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CPfFacilityClipboard.setCopyToClipboardV1(CGlobalApplication.getContext(), mtvItemNodeId.getText().toString());

                    Toast.makeText(CGlobalApplication.getContext(), "Spending id copied to clipboard!"
                            ,Toast.LENGTH_LONG).show();

                }
            });

            mtvItemNodeId.setVisibility(View.VISIBLE);
        }

        private void setBuidDynamicWidgets(View view){

            setLinkWidgetsWithIdV01(view);
        }

        private void setLinkWidgetsWithIdV01(View view) {

            // Looks up the same view as setSetupNodeIdV01, so the field still refers to the view
            // that carries the id-copy listener.
            mtvItemNodeId =  (TextView)view.findViewById(R.id.id_ush001_tvSpendingIdCt);

            mtvItemSpendingTime = (TextView)view.findViewById(R.id.id_ush001_tvCreatedTimeCt);

            mtvItemSpendingType = (TextView)view.findViewById(R.id.id_ush001_tvStype);

            mtvItemProfile = (TextView)view.findViewById(R.id.id_ush001_tvProfileCt);

            mtvItemTokenCt = (TextView)view.findViewById(R.id.id_ush001_tvDetalsCt);


            mtvItemPriceCt = (TextView)view.findViewById(R.id.id_ush001_tvPriceCt);

            mtvItemSpendingCost = (TextView)view.findViewById(R.id.id_ush001_tvCostCt);
            mtvItemBalance = (TextView)view.findViewById(R.id.id_ush001_tvBalanceCt);

            ivItemCopyOrder = (ImageView)view.findViewById(R.id.id_ush001_ivCopyOrder);

            // Fetched here so setDefineDynamicWidgetsV01 can later add it to mlsTvWidget.
            tvItemUiDispWidget5 =   (TextView)view.findViewById(R.id.id_ush001_Balance);
        }

        /**
         * Rebuilds the text list before hiding its widgets; INVISIBLE keeps their layout space.
         */
        private void setInvisualizeWidgetV01(){

            mlsTvWidget.clear();

            setDefineDynamicWidgetsV01();

            for (TextView tvItem: mlsTvWidget) {
                tvItem.setVisibility(View.INVISIBLE);
            }

            for (ImageView ivItem: mlsIvWidget) {
                ivItem.setVisibility(View.INVISIBLE);
            }

        }

        /**
         * Registers two text views and the copy icon as the toggled widgets.
         */
        private void setDefineDynamicWidgetsV01(){

            mlsTvWidget.add(tvItemUiDispWidget5);
            mlsTvWidget.add(mtvItemSpendingCost);

            mlsIvWidget.add(ivItemCopyOrder);

        }



    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is still passed
        // so the layout params resolve against it.
        View rootLayout = LayoutInflater.from(parent.getContext()).inflate(
                com.cytetra.paramind.R.layout.recvitem_spending_historyv01, parent, false);
        return new ViewHolder(rootLayout);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // The adapter position indexes mListItems directly, so the list order is the display
        // order.
        CAppBASpendingHistoryRespDataV01 spendingHistoryRespData= mListItems.get(position);
        holder.mCurSelPosition = position;

        setPopulateDataToUi(holder, spendingHistoryRespData);
    }

    /**
     * Texts are written before the listener is installed; the listener reads those texts only when
     * clicked, not at bind time.
     */
    private void setPopulateDataToUi(ViewHolder viewHolder, CAppBASpendingHistoryRespDataV01 md)
    {

        setPopulateDataToWidgetV01(viewHolder, md);

        setSetupCopyContentV01(viewHolder);

    }

    private void setPopulateDataToWidgetV01(ViewHolder viewHolder, CAppBASpendingHistoryRespDataV01 md){

        viewHolder.mtvItemNodeId.setText(md.getOid());
        viewHolder.mtvItemSpendingTime.setText(md.getTime());
        viewHolder.mtvItemSpendingType.setText(md.getObjtype());
        viewHolder.mtvItemProfile.setText(md.getName());
        viewHolder.mtvItemTokenCt.setText(md.getToken());
        viewHolder.mtvItemPriceCt.setText(md.getPrice());
        viewHolder.mtvItemSpendingCost.setText(md.getSpending());
        viewHolder.mtvItemBalance.setText(md.getBalance());

    }


    private void setNodeIdV01(CAppBALearnerBookHistory md, TextView tvItem){

        tvItem.setText(md.getNid());
        tvItem.setVisibility(View.VISIBLE);
    }

    private void setSetupCopyContentV01(ViewHolder viewHolder){

        // A view keeps one click listener, so each bind replaces the previous row's listener on
        // this reused icon.
        viewHolder.ivItemCopyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: with id A1, time T and type X, the text starts "Spending record :\n-
                // Spending Id: \nA1\n\n- Time: \nT\n\n- Type: \nX\n\n".
                String strToCopy = "Spending record :\n- Spending Id: \n" + viewHolder.mtvItemNodeId.getText().toString() + "\n\n";

                strToCopy += "- Time: \n" + viewHolder.mtvItemSpendingTime.getText().toString() + "\n\n";

                strToCopy += "- Type: \n" + viewHolder.mtvItemSpendingType.getText().toString() + "\n\n";

                // Profile, token and price sections are added only when non-empty; the token
                // section ends with a single newline, so a price line directly follows it.
                String strProfileCt = viewHolder.mtvItemProfile.getText().toString();
                if(strProfileCt.length() > 0)
                    strToCopy += "- Profile: " + strProfileCt + "\n\n";

                String strTokenCt = viewHolder.mtvItemTokenCt.getText().toString();
                if(strTokenCt.length() > 0)
                    strToCopy += "- Token context: " + strTokenCt + "\n";

                String strPriceCt = viewHolder.mtvItemPriceCt.getText().toString();
                if(strPriceCt.length() > 0)
                    strToCopy += "- Price context: " + strPriceCt + "\n\n";

                // Amount and balance are always appended, even when their texts are empty.
                strToCopy += "- Amount: " + viewHolder.mtvItemSpendingCost.getText().toString() + "\n\n";

                strToCopy += "- Balance: " + viewHolder.mtvItemBalance.getText().toString() + "\n\n";

                CPfFacilityClipboard.setCopyToClipboardV1(CGlobalApplication.getContext(), strToCopy);

                Toast.makeText(CGlobalApplication.getContext(), "Class node has been copied to clipboard"
                        ,Toast.LENGTH_LONG).show();



            } });


    }

    @Override
    public int getItemCount() {
        // Row count equals the list size; an empty list shows no rows.
        return mListItems.size();
    }


}
