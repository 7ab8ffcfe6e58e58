/*
 * Fragment that inflates lo_frag_initial and keeps its root view in mView. It also holds a routine
 * that reads the first-use flag from the "SharedPrefsFile" preferences, with true as the default.
 * On first use it stores false with a synchronous commit and asks MainActivity for the welcome
 * fragment; afterwards it calls switchToFragmentV01. The host activity must be MainActivity, or
 * the casts throw.
 */
package com.cytetra.paramind;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FragInitialV01 extends Fragment {
    View mView = null;


    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * exist.
     */
    public FragInitialV01() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.lo_frag_initial, container, false);
        return mView;
    }


    /**
     * The flag is written before switching, so a later launch takes the switchToFragmentV01 branch
     * even if the welcome switch fails.
     */
    private void setSwitchToPreferredFragment() {
        SharedPreferences pref =
                (( MainActivity)getActivity()).getSharedPreferences("SharedPrefsFile",Context.MODE_PRIVATE);


        boolean ifFirstUse = pref.getBoolean("IndFirstUse", true);
        if (ifFirstUse) {
            Log.d("Comments", "First time");

            // make it first time off, then switch to
            pref.edit().putBoolean("IndFirstUse", false).commit();

            (( MainActivity)getActivity()).setCurFragmentToWelcomeNew();

        }
        else {
            (( MainActivity)getActivity()).switchToFragmentV01();
        }
    }

}
