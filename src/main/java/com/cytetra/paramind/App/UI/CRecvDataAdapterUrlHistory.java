/*
 * Lists visited web pages as rows with a title, URL and checkbox; a row click links the chosen URL
 * to the last WebView URL in MainActivity's user data. On click the adapter takes the map from
 * MainActivity and replaces the list stored under CAppGlobalSetting.getLastWebviewUrl with just
 * the selected URL. It then writes the map back through setUpdatingCornerStoneFile and pops the
 * fragment back stack. The context passed in must be a MainActivity, because the click handler
 * casts it for each of these calls.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CRecvDataAdapterUrlHistory extends RecyclerView.Adapter<CRecvDataAdapterUrlHistory.ViewHolder> {

    private List<CAppRecvitemWebviewHistoryurl> listItems;
    private Context context;

    public CRecvDataAdapterUrlHistory(List<CAppRecvitemWebviewHistoryurl> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recvitem_webview_historyurl, parent, false);
        ViewHolder viweHolder = new ViewHolder(v);
        return viweHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int pos) {

        //...set data to each item
        final CAppRecvitemWebviewHistoryurl appRecvitemWebviewHistoryurl  = listItems.get(pos);
        viewHolder.tvItemTitle.setText(appRecvitemWebviewHistoryurl.getStrTitle());
        viewHolder.tvItemBelongingUrl.setText(appRecvitemWebviewHistoryurl.getStrUrl());
        // Every bind starts unchecked, so no check state carries over from a recycled row and the
        // item's selected flag is not shown.
        viewHolder.cbItemSelected.setChecked(false);
        viewHolder.bChecked = false;

        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //0. checkbox clicker event
                boolean  bChanged = !viewHolder.cbItemSelected.isChecked();
                viewHolder.cbItemSelected.setChecked(bChanged);
                listItems.get(pos).setSelected(bChanged);

                //1. get the hashMap data from MainActivity class and to be overwritten.
               Map<String /* webview url, ie, key */, ArrayList<String>/* linked url list, ie, value*/>
                       mapUserData = ((MainActivity)context).getAllUserDataV01();

                //2. get the current linked data with key.
                 ArrayList<String> arrayLinkedUrl = mapUserData.get(CAppGlobalSetting.getLastWebviewUrl());
                 // A missing or empty list is replaced by a fresh one; an existing list is emptied
                 // in place, so at most one linked URL remains. Example: key K holding [u1,u2]
                 // ends up holding [u3] after the u3 row is clicked.
                 if(arrayLinkedUrl == null || arrayLinkedUrl.isEmpty()){
                     arrayLinkedUrl = new ArrayList<String>();
                 } else {
                     arrayLinkedUrl.clear();
                 }

                 //3. add seleted data into the arrayLinkedUrl
                 String strUrlSelected = listItems.get(pos).strUrl;
                 // With an empty URL nothing is added or put, but a list already stored under the
                 // key was cleared above, so the key then maps to an empty list.
                 if(!strUrlSelected.isEmpty()){
                     arrayLinkedUrl.add(strUrlSelected); //...adding a new selected url
                     mapUserData.put(CAppGlobalSetting.getLastWebviewUrl()/*key*/,  arrayLinkedUrl /*linked url list*/);
                 }

                 // 4. write data to a file with a new updated data.
                try {
                    ((MainActivity)context).setUpdatingCornerStoneFile(mapUserData);
                } catch (Exception e) {
                    // A failed write is only printed; the back stack is still popped below.
                    e.printStackTrace();
                }

                // 5. pop this fragment
                ((MainActivity)context).getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Holds the row views; the click handler works from the checkbox state and the captured pos.
     */
    public class  ViewHolder extends RecyclerView.ViewHolder{

        public View mView;
        public int  position;
        public TextView tvItemTitle;
        public TextView tvItemBelongingUrl;
        public CheckBox cbItemSelected;
        public boolean  bChecked;

        public ViewHolder(View v){
            super(v);

            mView = v;
            tvItemTitle  =  (TextView) v.findViewById(R.id.id_tv_hist_UrlTitle);
            tvItemBelongingUrl  =  (TextView) v.findViewById(R.id.id_tv_hist_Url);
            cbItemSelected =  (CheckBox) v.findViewById(R.id.id_Chb_hist_SelectItem);
        }
    }
}
