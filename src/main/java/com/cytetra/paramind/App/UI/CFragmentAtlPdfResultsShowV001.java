/*
 * Shows the PDF learning result screen by inflating fragment_atl_pdf_result; nothing shown looks
 * up its text and button fields, so they stay null.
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

public class CFragmentAtlPdfResultsShowV001 extends Fragment {
    private View mView = null;
    TextView mtvTaskName = null;
    TextView mtvTaskStoreNode = null;
    TextView mtvPageProcessed = null;
    TextView mtvParagraphProcessed = null;
    TextView mtvMsgProcessed = null;
    TextView mtvClassedCreated = null;
    Button mtbDetails = null;

    private Button mbtAgain = null;
    private Button mbtHome = null;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_atl_pdf_result, container, false);
        return mView;
    }



}
