/*
 * Shows a list of payment history items as cards in a RecyclerView. onCreateViewHolder inflates
 * one card per holder, and the ViewHolder finds its widgets and sets a card click listener once.
 * onBindViewHolder then writes one item's order id, title, amount, tax and time into those widgets
 * and attaches a listener that copies them to the clipboard. A card click flips a flag in its
 * holder that shows or hides the details text and any widgets held in the holder's toggle lists.
 */
package com.cytetra.paramind.App.Payment;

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

public class CAppPaymentHistoryItemAdapter extends RecyclerView.Adapter<CAppPaymentHistoryItemAdapter.ViewHolder> {

    Context mContext;

    private Fragment mCurFrag =null;
    /**
     * The caller's list, kept by reference and read by position; getItemCount returns its size, so
     * changes the caller makes appear after the usual notify calls.
     */
    private ArrayList<CAppBaPaymentHistoryRespItem>  mListItems;


    private boolean mIfShowAll =false;
    public  boolean ifShowAll() {return  mIfShowAll;}
    public  void setIfShowAll(boolean ifShowAll) {this.mIfShowAll =ifShowAll; }

    public CAppPaymentHistoryItemAdapter( ArrayList<CAppBaPaymentHistoryRespItem> lsItems,  Context context) {
        this.mListItems = lsItems;
        this.mContext = context;
    }

    /**
     * One per inflated card, reused for other positions; binding rewrites the texts but leaves
     * bVisible and the widget visibilities as they were.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public int mCurSelPosition;
        public View mRecvItemView;    // object represented by Card items
        CardView cardViewRecv;

        public TextView tvItemNodeId;
        public TextView tvItemDetails;

        public  TextView tvItemPayOrderId;
        public  TextView tvItemPayHistDetails;
        public  TextView tvItemPayOrderAmount;
        public  TextView tvItemPayOrderTax;
        public  TextView tvItemHistLearnCreatedTime;

        public Button btItemUiDispWidget1;
        public TextView tvItemUiDispWidget5;
        public ImageView ivItemCopyOrder;


        /**
         * Created empty in setBuildUiComponentsV01; the click toggle walks the TextView and
         * ImageView lists, so only views added to them change with it.
         */
        public ArrayList<TextView>mlsTvWidget=null;       // dynamicly build up
        public ArrayList<Button>lsBtWidget=null;          // dynamicly build up
        public ArrayList<ImageView>mlsIvWidget=null;       // dynamicly build up

        /**
         * Flipped by a card click, which then applies it through setVisibilityOfUiWidgetsV01.
         */
        Boolean bVisible=false;

        /**
         * The click listener set in the first call reads tvItemPayHistDetails, which the second
         * call assigns; this works because the listener runs only on a later click.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            setBuildUiComponentsV01(itemView);
            setBuidDynamicWidgets(itemView);
        }

        private void setBuildUiComponentsV01(View itemView)
        {
            mRecvItemView = itemView;
            cardViewRecv =(CardView) itemView.findViewById(R.id.id_uch001_recvitem_histlearn);

            // build one common element: Node ID as TextView
            //
            setSetupNodeIdV01(itemView);

            //
            // Create the base array list
            //
            mlsTvWidget=new ArrayList<>();
            lsBtWidget=new ArrayList<>();
            mlsIvWidget=new ArrayList<>();

            // The listener belongs to this holder, so it acts on whatever item the holder
            // currently shows.
            cardViewRecv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // toggle visibility flag
                    bVisible =!bVisible;
                    setVisibilityOfUiWidgetsV01();
                }
            });
        }

        /**
         * Maps the flag to a visibility: true gives VISIBLE, false gives GONE, which also frees
         * the views' space so the card shrinks.
         */
        private void setVisibilityOfUiWidgetsV01() {
            // display flag
            int iFlag = View.GONE;
            if (this.bVisible )
                iFlag =View.VISIBLE;
            else
                iFlag =View.GONE;

            setToggleWidgetVisibilityV01(iFlag);
            // Handled apart from the lists, so the details text toggles even when the lists are
            // empty.
            this.tvItemPayHistDetails.setVisibility(iFlag);
        }

        /**
         * lsBtWidget is not visited, so buttons never follow the toggle.
         */
        private void setToggleWidgetVisibilityV01(int iFlag) {
            for (TextView tvItem :mlsTvWidget) {
                tvItem.setVisibility(iFlag);
            }

            for (ImageView ivItem :mlsIvWidget) {
                ivItem.setVisibility(iFlag);
            }
        }

        private void setSetupNodeIdV01(View view) {
            tvItemNodeId = (TextView) view.findViewById(R.id.id_uch001_tvNodeId);
            tvItemNodeId.setVisibility(View.VISIBLE);
        }

        private void setBuidDynamicWidgets(View view) {
            // dynamicly build array of widgets in the view
            setLinkWidgetsWithIdV01(view);
        }

        private void setLinkWidgetsWithIdV01(View view) {
            this.tvItemPayOrderId =(TextView) view.findViewById(R.id.id_uch001_nid);
            this.tvItemPayHistDetails =(TextView) view.findViewById(R.id.id_uch001_tvDetalsCt);
            // Details start VISIBLE while bVisible starts false, so the first click sets VISIBLE
            // again with no visible change, and the second click hides them.
            tvItemPayHistDetails.setVisibility(View.VISIBLE);

            this.tvItemPayOrderAmount =(TextView) view.findViewById(R.id.id_uch001_tvPayHistAmountCt);
            this.tvItemPayOrderTax =(TextView) view.findViewById(R.id.id_uch001_tvTaxCt);
            this.ivItemCopyOrder =(ImageView) view.findViewById(R.id.id_uch001_ivCopyOrder);
            // The copy icon starts GONE and shows only through setToggleWidgetVisibilityV01 after
            // setDefineDynamicWidgetsV01 has put it into mlsIvWidget.
            ivItemCopyOrder.setVisibility(View.GONE);
            this.tvItemHistLearnCreatedTime =(TextView) view.findViewById(R.id.id_uch001_tvCreatedTimeCt);
            this.tvItemUiDispWidget5 =(TextView) view.findViewById(R.id.id_uch001_Cost);
        }

        /**
         * Clears only mlsTvWidget before refilling it; mlsIvWidget keeps its entries, so each call
         * appends the copy icon again, e.g. three calls leave three references to the same view.
         * INVISIBLE keeps the views' space, unlike GONE.
         */
        private void setInvisualizeWidgetV01() {
            mlsTvWidget.clear();
            setDefineDynamicWidgetsV01();

            for (TextView tvItem :mlsTvWidget) {
                tvItem.setVisibility(View.INVISIBLE);
            }

            for (ImageView ivItem :mlsIvWidget) {
                ivItem.setVisibility(View.INVISIBLE);
            }
        }

        private void setDefineDynamicWidgetsV01() {
            mlsTvWidget.add(this.tvItemUiDispWidget5);
            mlsTvWidget.add(this.tvItemPayOrderTax);

            mlsTvWidget.add(this.tvItemPayOrderAmount);

            mlsIvWidget.add(this.ivItemCopyOrder);

        }

    }   // ------------ End of inner class ---------------------------------------

    @Override
    public CAppPaymentHistoryItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // lets the root's layout parameters apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recvitem_charge_historyv01, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int iCurSel) {
        // Get the data model based on position
        CAppBaPaymentHistoryRespItem levelItem = mListItems.get(iCurSel);
        viewHolder.mCurSelPosition =iCurSel;

        // Set item views based on the data model
        setPopulateDataToUi(viewHolder,levelItem);

    }

    /**
     * Texts are written before the copy listener is set, and the listener reads them only when
     * clicked, so it copies what the card shows at that moment.
     */
    private void setPopulateDataToUi(ViewHolder viewHolder, CAppBaPaymentHistoryRespItem itemCate) {
        setPopulateDataToWidgetV01(viewHolder, itemCate);

        setSetupCopyContentV01(viewHolder);

    }

    //  Render the data model into UI
    //
    private void setPopulateDataToWidgetV01(ViewHolder viewHolder, CAppBaPaymentHistoryRespItem itemGroup)
    {
        viewHolder.tvItemPayOrderId.setText(itemGroup.getOid());
        viewHolder.tvItemPayHistDetails.setText(itemGroup.getTitle());
        viewHolder.tvItemPayOrderAmount.setText(itemGroup.getAmount());
        viewHolder.tvItemPayOrderTax.setText(itemGroup.getTax());
        viewHolder.tvItemHistLearnCreatedTime.setText(itemGroup.getTime());
    }

    private void setNodeIdV01(CAppBALearnerBookHistory bookItem, TextView textView) {
        String strNodeId =bookItem.getNid();
        textView.setText(strNodeId);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Each bind replaces the previous listener on the icon. The copied text puts each label on its
     * own line followed by its value, e.g. "Your order:\nOrder Id: \nA1\n" for order id A1, then
     * details, amount, tax and time in the same pattern.
     */
    private void setSetupCopyContentV01(ViewHolder viewHolder) {
        viewHolder.ivItemCopyOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strContent ="Your order:\n";
                strContent =strContent + "Order Id: \n" + viewHolder.tvItemPayOrderId.getText().toString() + "\n";
                strContent =strContent + "Details: \n" + viewHolder.tvItemPayHistDetails.getText().toString() + "\n";
                strContent =strContent + "Amount: \n" + viewHolder.tvItemPayOrderAmount.getText().toString() + "\n";
                strContent =strContent + "Tax: \n" + viewHolder.tvItemPayOrderTax.getText().toString() + "\n";
                strContent =strContent + "Create Time: \n" + viewHolder.tvItemHistLearnCreatedTime.getText().toString() + "\n";

                CPfFacilityClipboard.setCopyToClipboardV1(CGlobalApplication.getContext(), strContent);
                Toast.makeText(CGlobalApplication.getContext(), "Class node has been copied to clipboard", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }
}
