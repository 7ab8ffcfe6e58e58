/*
 * Shows the document search-option screen and lets its return button leave it. onCreateView
 * inflates the layout, wires the button, and a tap pops the fragment manager's back stack.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.R;

public class CFragmentDocSearchOptionV01 extends Fragment {
    View mView = null;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_doc_searchoptv01, container, false);
        Button btReturn = mView.findViewById(R.id.id_docso_return);
        btReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Popping removes the most recent back-stack transaction, so this returns to the
                // previous screen only when this fragment was added with addToBackStack.
                getFragmentManager().popBackStack();
            }
        });
        return mView;
    }
}
