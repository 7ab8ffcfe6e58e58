/*
 * Shows a bundled HTML contact page in a WebView. On pause and resume it uses the same
 * context-signature steps as the other fragments, under its own "cu001" signature.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBACommonActV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;

public class CFragmentContactus extends Fragment {
    private WebView mWebView;
    View mView = null;
    private String mstrContextSig = "cu001";
    MainActivity mInst = null;

    public  CFragmentContactus() {

    }

    public String getContextSig() {
        return mstrContextSig;
    }

    public void setContextSig(String mstrContextSig) {
        this.mstrContextSig = mstrContextSig;
    }

    @Override
    public void onPause() {
        // mInst is assigned in onCreateView, so this assumes a view was created before pausing.
        mInst.setSignalOfContextImage(getContextSig());

        super.onPause();
    }

    @Override
    public void onResume() {
        // Context recovery is delayed by 1000 ms and reads mInst when it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(mInst, getContextSig());
            }
        }, 1000);

        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated fresh on each call, so the page reloads every time the view is
        // recreated.
        mView = inflater.inflate(R.layout.fragment_nd_contactus, container, false);

        if(mInst == null) {
            mInst = (MainActivity) getActivity();
        }

        mWebView = (WebView) mView.findViewById(R.id.id_wvGeneral);
        mWebView.loadUrl("file:///android_asset/html/Contact_CyteTra.html");

        return mView;
    }
}
