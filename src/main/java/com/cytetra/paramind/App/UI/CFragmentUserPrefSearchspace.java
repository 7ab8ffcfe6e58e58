/*
 * Fragment for choosing a search space that only inflates fragment_user_preference_searchspacev1
 * into mView. The image, the four button and radio-button pairs and the back and home buttons are
 * declared but never bound, so they remain null. Code that uses them has to look them up from
 * mView after inflation.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.R;

public class CFragmentUserPrefSearchspace extends Fragment {

    private View mView=null;

    ImageView mivExpSelectionSearchSpace=null;

    Button mbtSelectPublicSpace=null;
    RadioButton mrbSelectPublicSpace=null;

    Button mbtSelectPrivateSpace=null;
    RadioButton mrbSelectPrivateSpace=null;

    Button mbtSelectOnlineSpace=null;
    RadioButton mrbSelectOnlineSpace=null;

    Button mbtSelectSocialSpace=null;
    RadioButton mrbSelectSocialSpace=null;

    //definitions for common main task UI

    private Button mbtBack=null;
    private Button mbtHome=null;

//endof definition for common main task ui

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_preference_searchspacev1, container, false);

        return mView;
    }
}
