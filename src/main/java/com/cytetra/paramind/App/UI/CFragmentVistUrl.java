/*
 * Displays a caller-chosen URL in a WebView, so setUrl must run before the view is created.
 * onSaveInstanceState stores mUrl under the key "mUrl" and onCreateView restores it, so the
 * address survives recreation.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.R;

public class CFragmentVistUrl extends Fragment {

    private WebView mWebView;

    View mView=null;

    String mUrl="";

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String strUrl) {
        this.mUrl = strUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getString's default keeps the current mUrl when the key is absent. An empty mUrl shows a
        // toast instead of loading, and a null one from setUrl would fail at length().
        if(savedInstanceState!=null)
            mUrl=savedInstanceState.getString("mUrl",mUrl);
        mView=inflater.inflate(R.layout.fragment_nd_aboutus, container, false);
        mWebView=mView.findViewById(R.id.id_wvGeneral);
        if(mUrl.length()==0)
            Toast.makeText(getContext(),"No valid url!",Toast.LENGTH_SHORT).show();
        else
            mWebView.loadUrl(mUrl);
        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mUrl",mUrl);
    }
}
