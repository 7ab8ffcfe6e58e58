/*
 * Shows the user agreement by loading a fixed web address into the layout's WebView each time the
 * view is created. Nothing is saved across recreation, so the page loads again then.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.R;

public class CFragmentUseragreement extends Fragment {

    private WebView mWebView;

    View mView=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView= inflater.inflate(R.layout.fragment_cfragment_useragreement, container, false);

        mWebView=mView.findViewById(R.id.id_wvGeneral);
        mWebView.loadUrl("https://www.vendor.example/useragreement/");

        return mView;
    }
}
