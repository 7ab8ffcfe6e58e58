/*
 * Shows the manual explanation screen. onCreateView inflates its layout and looks up the title and
 * content text views and the back and home buttons into fields.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.R;

public class CFragmentManualExplain extends Fragment {
    private View mView = null;
    /**
     * These stay null until onCreateView runs. Each view creation replaces them with the widgets
     * of the newly inflated layout.
     */
    private TextView mtvTitle = null, mtvContent=null;
    private Button mbtBack = null, mbtHome = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_manual_explain, container, false);
        mtvTitle = mView.findViewById(R.id.id_manexp_title);
        mtvContent = mView.findViewById(R.id.id_manexp_content);
        mbtBack = mView.findViewById(R.id.id_manexp_back);
        mbtHome = mView.findViewById(R.id.id_manexp_home);
        return mView;
    }
}
