/*
 * Binds each CAppBALearnerBookHistory record to a card in a RecyclerView of learning-history
 * entries and wires up the card's actions. onBindViewHolder hands the record to
 * setPopulateDataToUi, which fills the text fields and sets the state of the current-node marker,
 * the switch button and the parent-node icons. It then reinstalls the click listeners so they
 * capture the record now bound. Tapping the card flips the holder's bVisible flag and re-applies
 * visibility, while the switch button sends the record's node id to the record's
 * CFragmentLearningHistory. The two icons copy the parent node text or open a data visualizer for
 * it, reading that text back from tvItemStoreParentClass.
 */
package com.cytetra.paramind.App.Learner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CFragDataVisualizationEntryV01;
import com.cytetra.paramind.App.UI.CFragmentLearningHistory;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.R;

import java.util.ArrayList;

public class CAppBALearnHistoryItemAdapter extends RecyclerView.Adapter<CAppBALearnHistoryItemAdapter.ViewHolder>{
    /**
     * Held by reference, not copied, so a caller that edits this list must notify the adapter for
     * getItemCount and binding to follow the change.
     */
    private ArrayList<CAppBALearnerBookHistory> mListItems;

    /**
     * Set through the setter, or replaced by the switch button handler with the tapped record's
     * own fragment, which then receives the request.
     */
    private CFragmentLearningHistory mFragmentLearningHistory = null;
    private Fragment mCurFrag = null;// the fragment passed along when switching to the data visualizer
    private Context context;

    /**
     * Exposed through ifShowAll and setIfShowAll; the binding code in this class does not read it.
     */
    private boolean mIfShowAll = false;// control flag

    public boolean ifShowAll() {
        return mIfShowAll;
    }

    public void setIfShowAll(boolean mIfShowAll) {
        this.mIfShowAll = mIfShowAll;
    }


    public CFragmentLearningHistory getFragmentLearningHistory() {
        return mFragmentLearningHistory;
    }

    public void setFragmentLearningHistory(CFragmentLearningHistory mFragmentLearningHistory) {
        this.mFragmentLearningHistory = mFragmentLearningHistory;
    }

    /**
     * The stored context is used for the Toasts raised by the switch button handler; the other
     * messages use the application context instead.
     */
    public CAppBALearnHistoryItemAdapter( ArrayList<CAppBALearnerBookHistory> listItems, Context context){
        this.mListItems = listItems;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public int mCurSelPosition;// position of the item bound to this holder
        public View mRecvItemView;
        public TextView tvItemHistLearnDetails;
        public TextView tvItemHistLearnSize;
        public TextView tvItemHistLearnPage;
        public TextView tvItemHistLearnState;
        public TextView tvItemHistLearnCost;
        public TextView tvItemHistLearnCreatedTime;

        public TextView tvItemNodeId;
        public ImageView ivItemIfCurrentNode;

        public TextView tvItemUiDispWidget1;
        public TextView tvItemUiDispWidget2;
        public TextView tvItemUiDispWidget3;
        public TextView tvItemUiDispWidget4;
        public TextView tvItemUiDispWidget5;
        public TextView tvItemUiDispWidget6;
        public TextView tvItemUiDispWidget7;
        public TextView tvItemUiDispWidget8;

        public TextView tvItemUiDispWidget10;
        /**
         * All three lists are created empty in setBuildUiComponentsV01 and filled only by
         * setDefineDynamicWidgetsV01, so setToggleWidgetVisibilityV01 changes just the views they
         * hold at that moment.
         */
        public ArrayList<TextView> mlsTvWidget = null;
        public Button btItemUiDispWidget1;
        public ArrayList<Button> lsBtWidget = null;
        public ArrayList<ImageView> mlsIvWidget = null;

        public Button btItemSwitchTo;

        public ImageView ivItemDuplicate;
        public TextView tvItemStoreParentClass;

        public ImageView ivItemClassExplore;

        CardView cardViewRecv;

        /**
         * Per-holder expanded state flipped by tapping the card; binding never resets it, so a
         * recycled holder keeps the state of the card it showed before.
         */
        Boolean bVisible = false;

        /**
         * 8 and 0 are the values of View.GONE and View.VISIBLE, so collapsing removes the details
         * text from the layout instead of leaving a blank gap. The parent-node icons are then
         * re-evaluated separately because they follow their own rule.
         */
        private void setVisibilityOfUiWidgetsV01(){

            int iVisibility = 8;
            if (bVisible){
                iVisibility = 0;
            }
            setToggleWidgetVisibilityV01(iVisibility);

            tvItemHistLearnDetails.setVisibility(iVisibility);
            setToggleWidgetOfParentNode_OnStateV01();
        }

        /**
         * Reads the parent node from the text view filled at bind time. An empty or "N/A" value
         * hides both icons whatever bVisible is; otherwise they follow bVisible. For a fresh
         * holder, binding shows the icons, the first tap keeps them shown and the second tap hides
         * them.
         */
        private void setToggleWidgetOfParentNode_OnStateV01(){
            String strPNode = tvItemStoreParentClass.getText().toString();
            if (strPNode.length() == 0 || (strPNode.equals("N/A"))){
                ivItemDuplicate.setVisibility(View.INVISIBLE);
                ivItemClassExplore.setVisibility(View.INVISIBLE);
            }else{
                if (bVisible){
                    ivItemDuplicate.setVisibility(View.VISIBLE);
                    ivItemClassExplore.setVisibility(View.VISIBLE);
                }else{
                    ivItemDuplicate.setVisibility(View.INVISIBLE);
                    ivItemClassExplore.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Applies one visibility value to every view currently held in both lists; with empty
         * lists it changes nothing.
         */
        private void setToggleWidgetVisibilityV01(int iVisibility){
            for (TextView tv : mlsTvWidget){
                tv.setVisibility(iVisibility);
            }
            for (ImageView iv : mlsIvWidget){
                iv.setVisibility(iVisibility);
            }
        }


        /**
         * The build step runs first because it creates the widget lists and the card listener.
         * That listener can refer to views found later in setLinkWidgetsWithIdV01 because it only
         * runs on a tap after construction.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            setBuildUiComponentsV01(itemView);

            setBuidDynamicWidgets(itemView);
        }

        private void setBuildUiComponentsV01(View view){
            mRecvItemView = view;

            cardViewRecv = (CardView)view.findViewById(R.id.id_lh001_recvitem_histlearn);


            setSetupNodeIdV01(view);
            tvItemHistLearnCreatedTime = (TextView)view.findViewById(R.id.id_lh001_tvCreatedTimeCt);
            ivItemIfCurrentNode         = (ImageView)view.findViewById(R.id.id_lh001_ivCurrentNode);

            mlsTvWidget = new ArrayList<>();
            lsBtWidget = new ArrayList<>();
            mlsIvWidget = new ArrayList<>();

            // tapping the card toggles the detail widgets
            cardViewRecv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bVisible = !bVisible;
                    setVisibilityOfUiWidgetsV01();
                }
            });
        }


        private void setSetupNodeIdV01(View view){
            tvItemNodeId = (TextView)view.findViewById(R.id.id_lh001_tvNodeId);
            tvItemNodeId.setVisibility(View.VISIBLE);
        }

        private void setBuidDynamicWidgets(View view){
            setLinkWidgetsWithIdV01(view);
        }

        private void setLinkWidgetsWithIdV01(View view){
            btItemSwitchTo = (Button) view.findViewById(R.id.id_lh001_btSwitchtonode);
            tvItemHistLearnDetails = (TextView) view.findViewById(R.id.id_lh001_tvDetalsCt);
            tvItemHistLearnSize = (TextView) view.findViewById(R.id.id_lh001_tvSizeCt) ;
            tvItemHistLearnPage = (TextView) view.findViewById(R.id.id_lh001_tvPageNumberCt);
            tvItemHistLearnState = (TextView) view.findViewById(R.id.id_lh001_tvHistLearnStateCt);
            tvItemHistLearnCost = (TextView) view.findViewById(R.id.id_lh001_tvCostCt);

            // This view stores the parent node value that the copy icon, the explore icon and the
            // card toggle read back at tap time.
            tvItemStoreParentClass = (TextView)view.findViewById(R.id.id_lh001_tvStoreParentClass);
            ivItemDuplicate = (ImageView)view.findViewById(R.id.id_lh001_ivCopyClass);

            ivItemClassExplore = (ImageView)view.findViewById(R.id.id_lh001_ivTipToggle);

            // Hidden with GONE at construction; each bind later switches it between VISIBLE and
            // INVISIBLE through setToggleVisuabilityOfNodeV02.
            ivItemDuplicate.setVisibility(View.GONE);

            tvItemUiDispWidget1 = (TextView)view.findViewById(R.id.id_lh001_tvDetails);
            tvItemUiDispWidget2 = (TextView)view.findViewById(R.id.id_lh001_tvSize);
            tvItemUiDispWidget3 = (TextView)view.findViewById(R.id.id_lh001_tvPageNumber);
            tvItemUiDispWidget4 = (TextView)view.findViewById(R.id.id_lh001_tvStoreParentClass);
            tvItemUiDispWidget5 = (TextView)view.findViewById(R.id.id_lh001_Cost);
            tvItemUiDispWidget6 = (TextView)view.findViewById(R.id.id_lh001_tvHistLearnState);
            tvItemUiDispWidget7 = (TextView)view.findViewById(R.id.id_lh001_tvPageNumber);
            tvItemUiDispWidget8 = (TextView)view.findViewById(R.id.id_lh001_tvSize);

            tvItemUiDispWidget10 = (TextView)view.findViewById(R.id.id_lh001_tvStoretitle);

        }

        private void setInvisualizeWidgetV01(){
            mlsTvWidget.clear();
            setDefineDynamicWidgetsV01();
            for (TextView tv : mlsTvWidget){
                tv.setVisibility(View.INVISIBLE);
            }
            for (ImageView iv : mlsIvWidget){
                iv.setVisibility(View.INVISIBLE);
            }
        }

        private void setDefineDynamicWidgetsV01(){

            mlsTvWidget.add(tvItemUiDispWidget10);
            mlsTvWidget.add(tvItemUiDispWidget8);
            mlsTvWidget.add(tvItemUiDispWidget7);
            mlsTvWidget.add(tvItemUiDispWidget6);
            mlsTvWidget.add(tvItemUiDispWidget5);
            mlsTvWidget.add(tvItemUiDispWidget4);
            mlsTvWidget.add(tvItemUiDispWidget3);
            mlsTvWidget.add(tvItemUiDispWidget2);
            mlsTvWidget.add(tvItemStoreParentClass);
            mlsTvWidget.add(tvItemHistLearnCost);
            mlsTvWidget.add(tvItemHistLearnState);
            mlsTvWidget.add(tvItemHistLearnPage);
            mlsTvWidget.add(tvItemHistLearnSize);

            mlsIvWidget.add(ivItemDuplicate);
            mlsIvWidget.add(ivItemClassExplore);
        }

    }

    /**
     * The listeners are installed again on every bind, replacing the earlier ones, so each
     * captures the record now shown. The icons read the parent node at tap time from the text that
     * setSetupStoreParentV01 writes here.
     */
    private void setPopulateDataToUi(ViewHolder viewHolder, CAppBALearnerBookHistory data ){

        setSetupLearningDetailsV01(viewHolder,data);
        setSetupLearningSizeV01(viewHolder, data);
        setSetupLearningPageV01(viewHolder, data);
        setSetupLearningStateV01(viewHolder, data);
        setSetupCostV01(viewHolder, data);
        setSetupStoreParentV01(viewHolder, data);
        setSetupCreateTimeV01(viewHolder, data);

        setPopulateDataToWidgetV01(viewHolder, data);

        setNodeIdV01(data, viewHolder.tvItemNodeId);

        setSetupSwitchingNodeButtonV01(viewHolder, data);



        setSetupCopyContentV01(viewHolder);
        setSetupDeepExplorerV01(viewHolder);

    }

    private void setVisibizeGeneralWidgetV01(ViewHolder viewHolder){

    }

    /**
     * A non-current record counts as invalid when its state is "invalid" or empty or its nid is
     * null. An invalid record gets "N/A" on the switch button, and the click handler later checks
     * that label to refuse switching.
     */
    private void setPopulateDataToWidgetV01(ViewHolder viewHolder, CAppBALearnerBookHistory data){

        if (data.getIfCurrent()){
            // current node: show the marker and hide the switch button
            viewHolder.ivItemIfCurrentNode.setVisibility(View.VISIBLE);
            // For the current record the toggle lists are forced visible regardless of the
            // holder's bVisible flag.
            viewHolder.setToggleWidgetVisibilityV01(View.VISIBLE);
            viewHolder.btItemSwitchTo.setVisibility(View.INVISIBLE);
            setToggleVisuabilityOfNodeV02(viewHolder, data);
            setVisibizeGeneralWidgetV01(viewHolder);

            // Returning here skips the button text and background setup, so they stay as an
            // earlier bind left them while the button is hidden.
            return;
        }

        // for non-current node, follow the below routine to populate the data
        String strState = data.getProfile();
        // data.state must be non-null because equals is called on it first. The gray drawable set
        // on the next line replaces the plain gray color background applied by
        // setSwitchingNodeToInvalidStateV01.
        if (data.state.equals("invalid") || (data.state.length() == 0) || (data.nid == null) ){
            setSwitchingNodeToInvalidStateV01(viewHolder);

            viewHolder.btItemSwitchTo.setBackground(CGlobalApplication.getContext().getDrawable(R.drawable.blgdgray));


        }else{
            // The label and background are reset in the valid branch too, because a recycled
            // holder may still show "N/A" from an invalid record.
            viewHolder.btItemSwitchTo.setText("Switch To");
            viewHolder.btItemSwitchTo.setBackground(CGlobalApplication.getContext().getDrawable(R.drawable.blgd));
        }
        viewHolder.ivItemIfCurrentNode.setVisibility(View.INVISIBLE);
        viewHolder.btItemSwitchTo.setVisibility(View.VISIBLE);

        setToggleVisuabilityOfNodeV02(viewHolder, data);
    }

    /**
     * Unlike the card tap path, this shows the icons whenever the parent node is set, ignoring
     * bVisible. getParentNode must not return null, since length is called on it.
     */
    private void setToggleVisuabilityOfNodeV02(ViewHolder viewHolder, CAppBALearnerBookHistory data){

        String strClassNode = data.getParentNode();
        if (strClassNode.length() == 0 || (strClassNode.equals("N/A"))){
            viewHolder.ivItemDuplicate.setVisibility(View.INVISIBLE);
            viewHolder.ivItemClassExplore.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.ivItemDuplicate.setVisibility(View.VISIBLE);
            viewHolder.ivItemClassExplore.setVisibility(View.VISIBLE);
        }

    }

    private void setToggleVisuabilityOfNodeV01(ViewHolder viewHold, CAppBALearnerBookHistory data){
        String strClassNode = data.getParentNode();
        if (strClassNode.length() == 0 || (strClassNode.equals("N/A"))){
            viewHold.ivItemDuplicate.setVisibility(View.INVISIBLE);
            viewHold.ivItemClassExplore.setVisibility(View.INVISIBLE);
        }else{
            if (viewHold.bVisible){
                viewHold.ivItemDuplicate.setVisibility(View.VISIBLE);
                viewHold.ivItemClassExplore.setVisibility(View.VISIBLE);
            }else{
                viewHold.ivItemDuplicate.setVisibility(View.INVISIBLE);
                viewHold.ivItemClassExplore.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setSwitchingNodeToInvalidStateV01(ViewHolder viewHolder){
        viewHolder.btItemSwitchTo.setText("N/A");
        viewHolder.btItemSwitchTo.setBackgroundColor(CGlobalApplication.getContext().getResources().getColor(R.color.gray001));
    }

    private void setNodeIdV01(CAppBALearnerBookHistory data, TextView tView){


        tView.setText(data.getNid());
        tView.setVisibility(View.VISIBLE);
    }


    /**
     * A profile containing "hash creation" gets a prefix line marking the record as the starting
     * point; any other profile is shown unchanged.
     */
    private void setSetupLearningDetailsV01(ViewHolder viewHolder, CAppBALearnerBookHistory data ){
        String strState = data.getProfile();
        if (strState.contains("hash creation")){
            viewHolder.tvItemHistLearnDetails.setText("This is starting point of your data.\n" + strState);
        }else{
            viewHolder.tvItemHistLearnDetails.setText(strState);
        }
    }

    /**
     * Converts a byte count to whole kilo or mega units with integer division. For example, "2048"
     * gives "2(k)", "1536" gives "1(k)" and "3145728" gives "3(M)". "1024" stays "1024(byte)"
     * because the kilo branch needs more than 1024. Text that does not parse as an int falls into
     * the catch and is shown as is.
     */
    private void setSetupLearningSizeV01(ViewHolder viewHolder, CAppBALearnerBookHistory data){
        try{
            String strSize = data.getFilesize();
            int iN = Integer.parseInt(data.getFilesize());
            if ( (iN > 1024) && (iN < 1024 * 1024) ){
                iN /= 1024;
                strSize = new Integer(iN).toString() + "(k)";
            }else if(iN >= (1024 * 1024)){
                iN /= (1024 *1024);
                strSize = new Integer(iN).toString() + "(M)";
            }else{
                strSize = data.getFilesize() + "(byte)";
            }

            viewHolder.tvItemHistLearnSize.setText(strSize);
        }catch(Exception e){

            String strData = data.getFilesize();
            viewHolder.tvItemHistLearnSize.setText(strData);
        }
    }

    /**
     * "-1" is shown as "N/A" and any other integer keeps its original text, e.g. "12" stays "12";
     * text that does not parse is shown raw by the catch.
     */
    private void setSetupLearningPageV01(ViewHolder viewHolder, CAppBALearnerBookHistory data){
        try{
            String strContent = "";
            if (Integer.parseInt(data.getNrOfPage()) == -1){
                strContent = "N/A";
            }else{
                strContent = data.getNrOfPage();
            }
            viewHolder.tvItemHistLearnPage.setText(strContent);
        }catch(Exception e){

            String strData = data.getNrOfPage();
            viewHolder.tvItemHistLearnPage.setText(strData);
        }


    }

    private void setSetupLearningStateV01(ViewHolder viewHolder, CAppBALearnerBookHistory data){
        String strData = data.getState();
        viewHolder.tvItemHistLearnState.setText(strData);
    }

    /**
     * A cost equal to -1 (also written "-1.0") is shown as "N/A". There is no catch here, so a
     * cost that does not parse as a double throws NumberFormatException out of the bind.
     */
    private void setSetupCostV01(ViewHolder viewHolder, CAppBALearnerBookHistory data){
        String strCost = "";

        if (Double.parseDouble(data.getCost()) == -1.0){
            strCost = "N/A";
        }else{
            strCost = data.getCost();
        }
        viewHolder.tvItemHistLearnCost.setText(strCost);
    }

    private void setSetupStoreParentV01(ViewHolder viewHolder, CAppBALearnerBookHistory data){
        String strData = data.getParentNode();
        viewHolder.tvItemStoreParentClass.setText(strData);
    }

    private void setSetupCreateTimeV01(ViewHolder viewHolder, CAppBALearnerBookHistory data){
        String strData = data.getCreattime();
        viewHolder.tvItemHistLearnCreatedTime.setText(strData);
    }

    private void setSetupSwitchingNodeButtonV01(ViewHolder viewHolder, CAppBALearnerBookHistory data){

        viewHolder.btItemSwitchTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sends a request to switch the current node to this one
                if ( (data.nid == null) || (data.nid.length() == 0) ){
                    Toast.makeText(context, "No valid node id found!",Toast.LENGTH_LONG).show();
                    return;
                }
                if (data.getFlh() == null){
                    Toast.makeText(context, "Resource is not available to send request",Toast.LENGTH_LONG).show();
                    return;
                }
                // The target fragment comes from the record, so each tap may point the shared
                // field at a different fragment.
                mFragmentLearningHistory = data.getFlh();

                Button bSend = (Button)view;
                String strTemp = bSend.getText().toString();
                // The label is checked because setPopulateDataToWidgetV01 marks invalid records by
                // setting it to "N/A".
                if (strTemp.equals("N/A")){
                    Toast.makeText(context, "Can not switch to and invalid node",Toast.LENGTH_LONG).show();
                    return;
                }

                mFragmentLearningHistory.setCurSearchAction("SetSwitchToNode");
                // The cast on the following line requires the application-wide context to be a
                // MainActivity instance; any other context type throws ClassCastException.
                mFragmentLearningHistory.setSendWsRequest(data.nid);
                ((MainActivity)CGlobalApplication.getContext()).setIfLoadingDataOutline(true);

            }
        });
    }

    /**
     * The check and the copy both use the text view at tap time, so they act on the parent node of
     * the record last bound to this holder.
     */
    private void setSetupCopyContentV01(ViewHolder viewHolder){

        viewHolder.ivItemDuplicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!getIfParentClassOfNodeValidV01(viewHolder)){
                    return;
                }
                CPfFacilityClipboard.setCopyToClipboardV1(CGlobalApplication.getContext(), getParentClassOfCurNodeV01(viewHolder));

                Toast.makeText(CGlobalApplication.getContext(), "Class node has been copied to clipboard", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shared guard for the copy and explore icons: an empty or "N/A" parent node raises a Toast
     * and returns false, the same rule used for icon visibility.
     */
    private boolean getIfParentClassOfNodeValidV01(ViewHolder viewHold){
        String strText = getParentClassOfCurNodeV01(viewHold);
        if (strText.length() == 0 || (strText.equals("N/A"))){
            Toast.makeText(CGlobalApplication.getContext(), "No valid class node found on this record!",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    private String getParentClassOfCurNodeV01(ViewHolder viewHolder){
        return viewHolder.tvItemStoreParentClass.getText().toString();
    }

    /**
     * Opens the visualizer with the parent node as its direct input, in the "Private" data space
     * and flagged as not manually touched. It does this by switching the main tab to the new
     * fragment, passing mCurFrag along.
     */
    private void setSetupDeepExplorerV01(ViewHolder viewHolder){

        viewHolder.ivItemClassExplore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!getIfParentClassOfNodeValidV01(viewHolder)){
                    return;
                }
                String strClassId = getParentClassOfCurNodeV01(viewHolder);
                CFragDataVisualizationEntryV01 fragDataVisualizer = new CFragDataVisualizationEntryV01();
                fragDataVisualizer.setIfForwareReqDirectly(true);
                fragDataVisualizer.setIfManualTouch(false);
                fragDataVisualizer.setCurInWithDirectDataVisualizer(strClassId);
                fragDataVisualizer.setDataSpace("Private");
                CAppUiElementOperation.setSwitchFragmentOfMainTab(CGlobalApplication.getContext(), fragDataVisualizer, mCurFrag);

            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still lets the item layout's layout params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recvitem_learning_history, parent, false);
        return new ViewHolder( view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Records the position on the holder, then fills the holder from the list item at that
        // index.
        CAppBALearnerBookHistory singleItem = mListItems.get(position);
        holder.mCurSelPosition = position;
        setPopulateDataToUi(holder, singleItem);
    }



    @Override
    public int getItemCount() {
        return mListItems.size();
    }
}
