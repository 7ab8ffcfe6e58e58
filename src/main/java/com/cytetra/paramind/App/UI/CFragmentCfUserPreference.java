/*
 * Shows and edits the upload period stored in the logged-in user's general setting. When there is
 * no user profile or the login state is not "logged", it builds no view and asks MainActivity to
 * switch to login. onCreateView inflates the layout once, reads the setting object from the user
 * profile and wires four controls: an edit icon that focuses the text box, Apply, Cancel and Set
 * to default. It also wires a background tap that hides the keyboard. Apply and Set to default
 * change the setting object shared with the profile, then ask MainActivity to save the profile.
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

// If user clicks the preference and yet, user is not logged in, the preference UI should not show.
public class CFragmentCfUserPreference extends Fragment {
    /**
     * Kept across calls so the layout is inflated only once; later calls rebind the same widgets
     * and set their listeners again.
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
     * Same object the user profile holds, so setter calls here change the profile directly; Set to
     * default replaces it with the clone.
     */
    CAppBAUserGeneralSetting generalSetting = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Both checks must pass; otherwise no view is built and null is returned after the switch
        // to login.
        if(((MainActivity)getActivity()).getUserProfile() != null
                && ((MainActivity)getActivity()).getRestLoginState().equals("logged")
        )  {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            if (mView == null) mView = inflater.inflate(R.layout.fragment_cf_user_preferencev1, container, false);
            generalSetting = ((MainActivity)getActivity()).getUserProfile().getAppCyteTraUserSetting().getGeneralSetting()  ;
            mivEditPup = (ImageView) mView.findViewById(R.id.id_up_editupgap);
            // metUpgap is still null at this point, but it is assigned below before any click can
            // reach this listener.
            mivEditPup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Focus comes first, then the cursor moves to the end of the text, then the
                    // soft keyboard opens, so the user can type straight away.
                    metUpgap.setCursorVisible(true);
                    metUpgap.setFocusable(true);
                    metUpgap.requestFocus();
                    metUpgap.setSelection(metUpgap.getText().length());
                    ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(metUpgap, InputMethodManager.SHOW_IMPLICIT);
                }
            });

            metUpgap = (EditText) mView.findViewById(R.id.id_up_searchinput);
            // Displays the stored period as a decimal string, for example 3000 becomes "3000".
            metUpgap.setText(new Integer( generalSetting.getPeriodOfUlPackate()).toString());
            mbtApplychange = (Button) mView.findViewById(R.id.id_up_applychange);
            mbtCancelchange = (Button) mView.findViewById(R.id.id_up_cancel);
            mbtSettoDefault = (Button) mView.findViewById(R.id.id_up_todefault);

            mbtApplychange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String spUgap = metUpgap.getText().toString();
                    // Text that is not a base-10 integer gets the toast in the else branch; only
                    // integer text reaches parseInt.
                    if(CPfBaseString.isInteger(spUgap,10)) {
                        int ugap = 0;
                        ugap = Integer.parseInt(spUgap);
                        // Lower bound check: "1999" is rejected with a toast and nothing is
                        // stored, while "2000" and above are accepted.
                        if(ugap < 2000) {
                            Toast.makeText(getContext(),"Uploading period should not be less than 2000",Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Changes the profile's setting in memory before saving, so if saving
                        // throws IOException the new value stays in memory with only a stack trace
                        // and no toast.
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
                    // Discards unsaved typing by reloading the text from the stored value; nothing
                    // is saved.
                    metUpgap.setText(new Integer( generalSetting.getPeriodOfUlPackate()).toString());
                }
            });
            mbtSettoDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CAppBAUserGeneralSetting globalDefaultSetting = ((MainActivity)getActivity()).getGlobalDefaultSetting();
                    try {
                        // If clone throws, generalSetting keeps its current object, and that
                        // object is written back to the profile below.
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
            return mView;
        } else {
            ((MainActivity)getActivity()).setSwitchToLogin010V01();

        }
        // Reached only when the login check fails; the fragment then has no view.
        return null;
    }
}
