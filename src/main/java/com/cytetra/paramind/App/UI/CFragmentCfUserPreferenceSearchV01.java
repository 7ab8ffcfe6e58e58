/*
 * Lets a logged-in user view and change the upload period kept in their general setting, and reset
 * it to the global default. If the activity has no user profile or its login state is not
 * "logged", onCreateView asks MainActivity to switch to login and returns no view. Otherwise it
 * inflates the layout once, takes the setting object from the profile and attaches listeners to
 * the edit icon, Apply, Cancel, Set to default and the background. Apply and Set to default both
 * change the object the profile holds and then ask MainActivity to save the profile.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBAUserGeneralSetting;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;

import java.io.IOException;

// This is the V01 setting fragment in search UI category

// If user clicks the preference and yet, user is not logged in, the preference UI should not show.
public class CFragmentCfUserPreferenceSearchV01 extends Fragment {
    /**
     * Reused on later onCreateView calls, so the same widgets get fresh listeners instead of a new
     * inflation.
     */
    View        mView = null;
    ImageView   mivEditPup = null;
    EditText    metUpgap = null;
    Button      mbtSelectSearchSpace = null;
    ImageView   mivExpSelectionSearchSpace = null;
    CheckBox    mcbDefaultCurrentSearchSpace = null;
    TextView    mtvSelectedSearchSpace = null;
    Button      mbtSelectFocus = null;
    ImageView   mivExpSelectionFocus = null;
    CheckBox    mcbDefaultCurrentFocus = null;
    TextView    mtvSelectFocus = null;
    ImageView   mivExpToggleAutocomplete = null;
    Switch      mswToggleAutocomplete = null;
    ImageView   mivExpToggleHistorySearch = null;
    Switch      mswToggleHistorySearch = null;
    Button      mbtApplychange = null;
    Button      mbtCancelchange = null;
    Button      mbtSettoDefault = null;

    /**
     * Refers to the profile's own setting object, so changes made through it reach the profile
     * before any save.
     */
    CAppBAUserGeneralSetting generalSetting = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // When either check fails, control goes to the else branch and the method ends by
        // returning null.
        if(((MainActivity)getActivity()).getUserProfile() != null
                && ((MainActivity)getActivity()).getRestLoginState().equals("logged")
        )  {
            // Inflated without attaching, since the fragment manager adds the returned view to the
            // container.
            if (mView == null) mView = inflater.inflate(R.layout.fragment_cf_user_preferencev1, container, false);
            generalSetting = ((MainActivity)getActivity()).getUserProfile().getAppCyteTraUserSetting().getGeneralSetting()  ;
            mivEditPup = (ImageView) mView.findViewById(R.id.id_up_editupgap);
            // This listener uses metUpgap, which is assigned a few lines below and so is set
            // before any click.
            mivEditPup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the cursor, takes focus and places the caret after the last character
                    // before opening the soft keyboard.
                    metUpgap.setCursorVisible(true);
                    metUpgap.setFocusable(true);
                    metUpgap.requestFocus();
                    metUpgap.setSelection(metUpgap.getText().length());
                    ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(metUpgap, InputMethodManager.SHOW_IMPLICIT);
                }
            });

            metUpgap = (EditText) mView.findViewById(R.id.id_up_searchinput);
            // Fills the box with the stored period as text, for example 2500 becomes "2500".
            metUpgap.setText(new Integer( generalSetting.getPeriodOfUlPackate()).toString());
            mbtApplychange = (Button) mView.findViewById(R.id.id_up_applychange);
            mbtCancelchange = (Button) mView.findViewById(R.id.id_up_cancel);
            mbtSettoDefault = (Button) mView.findViewById(R.id.id_up_todefault);

            mbtApplychange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String spUgap = metUpgap.getText().toString();
                    // Only base-10 integer text goes on to parseInt; anything else shows the
                    // integer toast.
                    if(CPfBaseString.isInteger(spUgap,10)) {
                        int ugap = 0;
                        ugap = Integer.parseInt(spUgap);
                        // Values below 2000 are refused: "1500" shows the toast and returns with
                        // the setting unchanged, while "2000" passes.
                        if(ugap < 2000) {
                            Toast.makeText(getContext(),"Uploading period should not be less than 2000",Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The setting is changed before the save call, so an IOException leaves
                        // the new value in memory, prints a stack trace and shows no toast.
                        generalSetting.setPeriodOfUlPackate(ugap);
                        try {
                            ((MainActivity)getActivity()).setUpdatingUserprofile();
                            Toast.makeText(getContext(),"Changed saved successfully",Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getContext(),"Uploading period should be an integer",Toast.LENGTH_LONG).show();
                    }

                }
            });
            mbtCancelchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores the box from the stored value, dropping unsaved edits without
                    // saving.
                    metUpgap.setText(new Integer( generalSetting.getPeriodOfUlPackate()).toString());
                }
            });
            mbtSettoDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CAppBAUserGeneralSetting globalDefaultSetting = ((MainActivity)getActivity()).getGlobalDefaultSetting();
                    try {
                        // On CloneNotSupportedException the previous object stays in
                        // generalSetting and is what gets written back.
                        generalSetting = (CAppBAUserGeneralSetting)globalDefaultSetting.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    ((MainActivity)getActivity()).getUserProfile().getAppCyteTraUserSetting().setGeneralSetting(generalSetting);
                    metUpgap.setText(new Integer( generalSetting.getPeriodOfUlPackate()).toString());
                    try {
                        ((MainActivity)getActivity()).setUpdatingUserprofile();
                        Toast.makeText(getContext(),"Change to default setting, change saved successfully",Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            ConstraintLayout  llCfsetting = (ConstraintLayout ) mView.findViewById(R.id.id_frag_pref);
            llCfsetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mView.getWindowToken(), 0);
                    metUpgap.setFocusable(true);
                    metUpgap.setCursorVisible(false);
                }
            });
            return  mView;
        } else {
            ((MainActivity)getActivity()).setSwitchToLogin010V01();
        }
        // Only the failed login check reaches here, leaving the fragment without a view.
        return null;
    }
}
