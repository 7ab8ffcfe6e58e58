/*
 * Static helper that puts a given search-setting object into a user profile's settings; a null
 * profile leaves everything unchanged.
 */
package com.cytetra.paramind.App.Setting;

import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.MainActivity;

public class CAppCyteTraSettingDynV01 {


    //////////////////////////
    // Update  CAppCyteTraSearchSetting
    //////////////////////////
    public static void setUpdateSearchSettingV01(CAppUserProfile appUserProfile, CAppCyteTraSearchSetting searchUpdateSetting, MainActivity mainActivity){

        // Update the APP data.
        if (appUserProfile != null){
            // The object is stored by reference, not copied.
            appUserProfile.getAppCyteTraUserSetting().setSearchSetting(searchUpdateSetting);
        }

    }
}
