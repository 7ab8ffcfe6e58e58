/*
 * Shows a fixed web page by inflating a layout that holds a WebView and loading that page into it
 * each time the view is created.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.R;

public class CFragmentPrivacy extends Fragment {
    View    mView = null;
    private WebView mWebView;
    public CFragmentPrivacy() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_cfragment_privacy, container, false);
        mWebView = (WebView)mView.findViewById(R.id.id_wvGeneral);
        // The page is loaded afresh whenever onCreateView runs, because the WebView is recreated
        // with the inflated view.
        mWebView.loadUrl("https://www.vendor.example/privacy-policy/");
        return mView;
    }
}
