/*
 * Shows the document search-space screen, and its apply button closes it. onCreateView inflates
 * the layout and attaches a listener that pops the back stack.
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

public class CFragmentDocSsV01 extends Fragment {
    View mView = null;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_doc_searchspace, container, false);
        Button btApply = mView.findViewById(R.id.id_docss_apply);
        btApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applying reverses the newest transaction recorded on this fragment's manager,
                // normally the one that opened this screen.
                getFragmentManager().popBackStack();
            }
        });
        return mView;
    }
}
