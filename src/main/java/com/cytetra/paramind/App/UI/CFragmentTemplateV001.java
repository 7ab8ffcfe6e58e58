/*
 * Fragment that only inflates the fragment_template layout and keeps its root in mView. The
 * text-view and button fields are never looked up here, so each one stays null after onCreateView.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.R;

public class CFragmentTemplateV001 extends Fragment {

    private View mView=null;

    //definitions for common main task UI

    TextView mtvTaskName=null;
    TextView mtvTaskStoreNode=null;
    TextView mtvPageProcessed=null;
    TextView mtvParagraphProcessed=null;
    TextView mtvMsgProcessed=null;
    TextView mtvClassedCreated=null;

    Button mtbDetails=null;

    private Button mbtAgain=null;
    private Button mbtHome=null;

//endof definition for common main task ui

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mView = inflater.inflate(R.layout.fragment_template, container, false);

        return mView;
    }
}
