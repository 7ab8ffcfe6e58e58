/*
 * Supplies a fragment whose view is inflated from a fixed layout resource and handed back to the
 * framework on creation.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.R;

public class CFragmentAtlAccumulatedAssetV001 extends Fragment {
    private View mView=null;
    ImageView mivSelectionFile=null;
    CardView mcvSelectedFile=null;
    EditText metSelectedFile=null;
    private Button mbtCancel=null;
    private Button mbtNext=null;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them after a
     * configuration change.
     */
    public CFragmentAtlAccumulatedAssetV001() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_atl_pdf_step1, container, false);

        return mView;
    }


}
