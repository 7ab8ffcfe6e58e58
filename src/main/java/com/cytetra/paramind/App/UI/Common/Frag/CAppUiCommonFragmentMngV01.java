package com.cytetra.paramind.App.UI.Common.Frag;

import android.content.Context;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CFragmentSearchStartV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;

/**
 * Static helpers that route to the search start fragment. Each acts only when the activity has a
 * user profile and its REST login state is "logged"; otherwise it returns false and changes
 * nothing.
 */
public class CAppUiCommonFragmentMngV01 {

    /**
     * Selects the search start tab without switching the shown fragment.
     * @return true if the user is logged in and the tab was selected
     */
    public static boolean setSwitchToSearchStartViewV03(Context context, MainActivity mInst, String strSource) {
        boolean ifRes=false;

        // check if user has logged
        if (mInst!=null && mInst.getUserProfile() != null && mInst.getRestLoginState().equals("logged")) {

            // already exist
            if (mInst.getCFragmentSearchStartV01() != null) {
                mInst.getCFragmentSearchStartV01().setTriggerSource(strSource);
                mInst.setNavBottomSelectedItem(R.id.id_searchstart);
                mInst.setSearchStartV01(mInst.getCFragmentSearchStartV01());
                // Like V01, and unlike V02, this passes false to the bottom tab permission check
                // after the tab is selected.
                mInst.setCheckBottomTabPermissionV01(false);
                ifRes=true;
            } else {
                CFragmentSearchStartV01 psearchStartView01 = new CFragmentSearchStartV01(); // create a new fragment view

                psearchStartView01.setTriggerSource(strSource);
                mInst.setNavBottomSelectedItem(R.id.id_searchstart);
                mInst.setSearchStartV01(psearchStartView01);
                mInst.setCheckBottomTabPermissionV01(false);
                ifRes=true;
            }
        }

        return ifRes;
    }

    /**
     * Switches to the search start fragment with a preset search space.
     * @param s source and search space of the switch
     * @return true if the user is logged in and the switch was done
     */
    public static boolean setSwitchToSearchStartViewV02(CAppParamFragSwitchSearchstartV01 s){
        // Any exception is reported as false, including one from a null s, since s is dereferenced
        // inside the try.
        try {
            // check if user has logged
            boolean ifStartSearch=false;

            if (s.getMainInst()!=null && s.getMainInst().getUserProfile() != null && s.getMainInst().getRestLoginState().equals("logged")) {

                CFragmentSearchStartV01 cFragmentSearchStartV01 = s.getMainInst().getCFragmentSearchStartV01();
                if (cFragmentSearchStartV01 == null) {
                    cFragmentSearchStartV01 = new CFragmentSearchStartV01();    // create new
                }

                // The preset flag, source and search space are set on both a reused and a new
                // fragment, before the switch below.
                cFragmentSearchStartV01.setIfLoadPresetting(true);  // force load pre-setting
                cFragmentSearchStartV01.setTriggerSource(s.getSource());
                cFragmentSearchStartV01.setPreSearchSpace(s.getSearchspace());

                // switch viewed fragment
                CAppUiElementOperation.setSwitchFragmentV01(CGlobalApplication.getContext(), cFragmentSearchStartV01);

                // Tab selection and storing the fragment happen after the switch. If the switch
                // throws, both are skipped and false is returned.
                s.getMainInst().setNavBottomSelectedItem(R.id.id_searchstart);
                s.getMainInst().setSearchStartV01(cFragmentSearchStartV01);
                ifStartSearch = true;
            }

            return ifStartSearch;
        }catch (Exception e){
            e.printStackTrace();
            return  false;
        }


    }
    /**
     * Switches to the search start fragment and selects its tab.
     * @return true if the user is logged in and the switch was done
     */
    public static boolean setSwitchToSearchStartViewV01(Context context, MainActivity mInst, String strSource){
        // Same routing as V02 but without a preset search space and without a catch, so exceptions
        // from the switch reach the caller.
        boolean ifRes=false;

        // check if user has logged
        if (mInst!=null && mInst.getUserProfile() != null && mInst.getRestLoginState().equals("logged")) {

            CFragmentSearchStartV01 cFragmentSearchStartV01 = mInst.getCFragmentSearchStartV01();
            if( cFragmentSearchStartV01==null){
                cFragmentSearchStartV01 = new CFragmentSearchStartV01();    // create new
            }
            cFragmentSearchStartV01.setTriggerSource(strSource);
            CAppUiElementOperation.setSwitchFragmentV01(CGlobalApplication.getContext(), cFragmentSearchStartV01);

            mInst.setNavBottomSelectedItem(R.id.id_searchstart);
            mInst.setSearchStartV01(cFragmentSearchStartV01);
            mInst.setCheckBottomTabPermissionV01(false);
            ifRes=true;
        }

        return ifRes;
    }
}
