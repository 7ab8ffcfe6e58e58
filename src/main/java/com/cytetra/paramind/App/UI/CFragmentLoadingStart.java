/*
 * Shows the start-up loading screen as a fragment by inflating its layout in onCreateView.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.R;

public class CFragmentLoadingStart extends Fragment {

    View mView = null;

    /**
     * The public no-argument constructor lets the fragment framework recreate this fragment by
     * reflection, for example after a configuration change.
     */
    public CFragmentLoadingStart() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_cf_loadingstart, container, false);
        return mView;
    }
}
