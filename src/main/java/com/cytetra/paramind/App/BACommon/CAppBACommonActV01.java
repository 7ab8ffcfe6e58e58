/*
 * Resets the stored image context when its source equals the requested mode. It clears the source
 * and writes a null context to the preference store. It then has MainActivity reload settings from
 * the image context, recover the user setting and recover the connection. The result is true only
 * when that cleaning succeeded; a source mismatch, a missing context or any exception gives false.
 */
package com.cytetra.paramind.App.BACommon;

import android.util.Log;

import com.cytetra.paramind.App.BACommon.imgcontext.CAppBAImageContextV01;
import com.cytetra.paramind.MainActivity;

public class CAppBACommonActV01 {

    public static boolean setRecoverSystemContextForSpecialAndroidVerV01(MainActivity mainActivity, String strNewMode) {
        boolean ifReturn = false;

        try {
            // check if need to recover
            CAppBAImageContextV01 appBAImageContext = mainActivity.getImageContext();
            // A null source makes equals throw; the catch below turns that into false.
            if (null != appBAImageContext && appBAImageContext.getSource().equals(strNewMode)) {
                boolean bCleaned = setCleanSourceOfImageContextV01(appBAImageContext, mainActivity);

                mainActivity.getUserSettingFromImageContextV01();


                mainActivity.setRecoverUserSettingOnSdk2631ExV02();
                mainActivity.setRecoverConnectionV01();

                // Only the cleaning outcome is returned. The three recovery calls report nothing
                // back, although an exception from any of them still ends in false.
                ifReturn = bCleaned;

            } else {
                Log.d("No Recovering", "address here");
                ifReturn = false;

            }
        } catch (Exception ex)
        {
            ex.printStackTrace();

            Log.d("Error", String.valueOf(ex.getMessage()));

            ifReturn = false;
        }

        return ifReturn;
    }


    /**
     * The source is cleared in memory before the preference store is updated, so if the update
     * throws, the in-memory source is already empty while the result is false.
     */
    public static boolean setCleanSourceOfImageContextV01( CAppBAImageContextV01 appBAImageContext, MainActivity mainActivity ){
        boolean ifSuc = true;
        try{
            appBAImageContext.setSource("");
            mainActivity.setUpdateImageContextToPrefStoreV01(null);
        }catch(Exception ex){
            ex.printStackTrace();
            ifSuc = false;
        }
        return ifSuc;
    }
}
