/*
 * Shows a document search-option screen whose return button leaves it. onCreateView inflates the
 * layout and wires the button, and a tap pops the fragment back stack.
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

public class CFragmentDocSearchOptionV02 extends Fragment {
    View mView = null;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_doc_searchoptv01, container, false);
        Button btReturn = mView.findViewById(R.id.id_docso_return);
        btReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The manager that added this fragment undoes its latest back-stack transaction,
                // which is normally the one that displayed this screen.
                getFragmentManager().popBackStack();
            }
        });
        return mView;
    }
}
