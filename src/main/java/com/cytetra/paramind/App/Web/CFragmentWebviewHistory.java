/*
 * Shows the saved web browsing history as a list. It reads the user data map from MainActivity and
 * decodes the first entry of the webview-history list as JSON mapping keys to CAppWebHistoryItem.
 * It then walks the ordered key list to build title and URL rows for the RecyclerView adapter. The
 * Open button is hidden, and Return pops the back stack.
 */
package com.cytetra.paramind.App.Web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.App.UI.CAppRecvitemWebviewHistoryurl;
import com.cytetra.paramind.App.UI.CRecvDataAdapterUrlHistory;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CFragmentWebviewHistory extends Fragment {
    View mView;

    RecyclerView recvHistory;

    CRecvDataAdapterUrlHistory  urlHistoryAdapter;
    private Map<String, ArrayList<String>> usrPref = null;

    private Gson gson = new Gson();
    /**
     * Gives Gson the full generic target type, which a plain class literal cannot carry because of
     * type erasure.
     */
    private Type type = new TypeToken<Map<String, CAppWebHistoryItem>>() {
    }.getType();

    Button btOpen;
    Button btReturn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().hide();
        mView = inflater.inflate( R.layout.fragment_webview_history, container, false);
        recvHistory = mView.findViewById( R.id.id_recv_history );

        btOpen  = mView.findViewById(R.id.id_btHistOpen);
        btReturn = mView.findViewById(R.id.id_btHistReturn);

        usrPref = ((MainActivity) getActivity()).getAllUserDataV01();
        ArrayList<String> webHistory = usrPref.get(CAppGlobalSetting.getWebviewHistory());
        ArrayList<String> lsWebHistory = usrPref.get(CAppGlobalSetting.getLsWebviewHistory());

        Map<String, CAppWebHistoryItem> map = null;
        // Saved history that is null or empty gives an empty map, so every key in the ordered list
        // is later skipped.
        if ( webHistory == null || webHistory.isEmpty() ) {
            if ( webHistory == null ) {
                ArrayList<String> arrayList = new ArrayList<>();
                map = new HashMap<>();
            }
            else map = new HashMap<>();
        } else {
            // Only the first string is read; it holds the whole map as one JSON object.
            String jsonArray = webHistory.get(0);
            map = gson.fromJson(jsonArray, type);
        }

        ArrayList<CAppRecvitemWebviewHistoryurl> lsWebHistoryObj = new ArrayList<>();
        // A missing lsWebHistory shows no entries, and keys not found in the map are skipped.
        if ( lsWebHistory != null ) for ( String objStr: lsWebHistory ) {
            // For example, with map keys a and b and lsWebHistory [b, a, c], the rows come out as
            // b then a, and c is dropped; the order follows lsWebHistory, not the map.
            CAppWebHistoryItem item = map.get(objStr);
            if ( item == null ) continue;
            CAppRecvitemWebviewHistoryurl obj = new CAppRecvitemWebviewHistoryurl(
                    item.title
                    ,item.url
            );
            lsWebHistoryObj.add(obj);
        }

        urlHistoryAdapter = new CRecvDataAdapterUrlHistory(
                lsWebHistoryObj
                , getContext()
        );
        recvHistory.setLayoutManager( new LinearLayoutManager(getActivity()) );
        recvHistory.setAdapter( urlHistoryAdapter );

        btOpen.setVisibility( View.GONE );
        btReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return mView;
    }
}
