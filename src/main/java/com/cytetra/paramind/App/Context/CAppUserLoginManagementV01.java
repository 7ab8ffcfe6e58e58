/*
 * Caches every user's login context in memory and stores it as one JSON string under the key "ulc"
 * in a private preferences file whose name comes from CAppGlobalSetting. A typical order is to
 * load at start, add or read contexts in the cache, and then save to persist them. The cache and
 * the file change independently: adding changes only the cache, and clearing changes only the
 * file.
 */
package com.cytetra.paramind.App.Context;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CAppUserLoginManagementV01 {

    /**
     * Starts empty and is replaced only by a load that parses a non-null object.
     */
    CAppAllUserLoginContextV01 mUlc = null;

    public CAppUserLoginManagementV01() {

        mUlc = new CAppAllUserLoginContextV01();
    }

    /**
     * Returns true whenever no exception occurs; commit() writes synchronously, but its boolean
     * result is not checked.
     */
    public boolean setSaveUserLoginContextV02(MainActivity mainActivity) {

        try {

            if(mUlc == null) {

                return false;
            }

            SharedPreferences mPrefs = mainActivity.getSharedPreferences(CAppGlobalSetting.getUserLoginContext(), Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = gson.toJson(mUlc, mUlc.getClass());
            mPrefs.edit().putString("ulc", json).commit(); //Differentiate one item by the name - ulc
            return true;

        } catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same as V02 but writes the given object and leaves the cache untouched, so a later V02 save
     * overwrites the file with the cache.
     */
    public boolean setSaveUserLoginContextV01(CAppAllUserLoginContextV01 ulc, MainActivity mainActivity) {

        if(ulc == null) {

            return false;
        }

        try {

            SharedPreferences mPrefs = mainActivity.getSharedPreferences(CAppGlobalSetting.getUserLoginContext(), Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = gson.toJson(ulc, ulc.getClass());
            mPrefs.edit().putString("ulc", json).commit(); //Differentiate one item by the name - ulc

            return true;

        } catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }

    public CAppAllUserLoginContextV01 setLoadUserLoginContextV01(MainActivity mainActivity) {

        try {

            SharedPreferences mPrefs = mainActivity.getSharedPreferences(CAppGlobalSetting.getUserLoginContext(), Context.MODE_PRIVATE);
            String json = mPrefs.getString("ulc", null);

            Gson gson = new Gson();
            Type type = new TypeToken<CAppAllUserLoginContextV01>() {
            }.getType();
            // With no saved entry, json is null and Gson returns null, so the current cache is
            // kept and a first run returns the empty map.
            CAppAllUserLoginContextV01 ulc = gson.fromJson(json, type);

            if(ulc != null) {

                mUlc = ulc;
            }

            return mUlc;

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Null only after an exception. On success the cache object itself is returned, so any
        // change the caller makes to it changes the cache.
        return null;
    }

    /**
     * Removes only the "ulc" entry; apply() writes in the background and does not report failure.
     */
    public void setClearDataOfUserLoginContextV02(MainActivity mainActivity) {

        try {

            SharedPreferences mPrefs = mainActivity.getSharedPreferences(CAppGlobalSetting.getUserLoginContext(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.remove("ulc");
            editor.apply();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Clears every key in the preferences file, not just "ulc".
     */
    public void setClearDataOfUserLoginContextV01(MainActivity mainActivity) {

        try {

            SharedPreferences mPrefs = mainActivity.getSharedPreferences(CAppGlobalSetting.getUserLoginContext(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.clear();
            editor.apply();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void setDeleteSpecificUserInUserLoginContextV01(MainActivity mainActivity, String strUsername) {

        try {

            SharedPreferences mPrefs = mainActivity.getSharedPreferences(CAppGlobalSetting.getUserLoginContext(), Context.MODE_PRIVATE);

            String json = mPrefs.getString("ulc", null);

            Gson gson = new Gson();
            Type type = new TypeToken<CAppAllUserLoginContextV01>() {
            }.getType();
            CAppAllUserLoginContextV01 allCustomArrayList = gson.fromJson(json, type);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public boolean setAddUserLoginContextV01(CAppUserLoginContext userLoginContext) {

        try {
            // Also returns false through the caught exception when the user context or the
            // username is null; a name already cached is replaced.
            if((userLoginContext != null) && (userLoginContext.getUserContext().getUsername().length() != 0)) {

                mUlc.setAddUlcV01(userLoginContext);

                return true;
            }

        } catch (Exception e) {

            e.printStackTrace();

            return false;
        }

        return false;
    }

    public CAppUserLoginContext getUserLoginContextV01(String strUserName) {

        try {

            // Returns null for a null, empty or unknown name.
            return mUlc.getUserLoginContextV01(strUserName);

        } catch (Exception e) {

            e.printStackTrace();

            return null;

        }



    }
}
