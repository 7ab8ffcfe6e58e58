/*
 * Keeps one login context per username in a map that Gson writes under the key "dculc". Adding
 * stores a context under the username read from its user context, so adding the same name again
 * replaces the earlier entry. Deletion returns false and lookup returns null for a null, empty or
 * unknown name, and also after any caught exception.
 */
package com.cytetra.paramind.App.Context;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CAppAllUserLoginContextV01 {
    @SerializedName("dculc")
    HashMap<String, CAppUserLoginContext> mUserLoginContext = new HashMap<String, CAppUserLoginContext>();

    public boolean setAddUlcV01(CAppUserLoginContext ulc) {

        try {
            // A null user context or a null username makes this line throw; the exception is
            // caught and the method returns false.
            if((ulc != null) && (ulc.getUserContext().getUsername().length() != 0)) {

                mUserLoginContext.put(ulc.getUserContext().getUsername(), ulc);
                return true;
            }


        } catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }

    public boolean setDeleteUlcV01(String strUserName) {

        try {
            if((mUserLoginContext != null) && (strUserName != null) && (strUserName.length() != 0)) {

                if(mUserLoginContext.containsKey(strUserName)) {

                    mUserLoginContext.remove(strUserName);
                    return true;
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }

    public CAppUserLoginContext getUserLoginContextV01(String strUserName) {

        try {
            if((mUserLoginContext != null) && (strUserName != null) && (strUserName.length() != 0)) {

                if(mUserLoginContext.containsKey(strUserName)) {

                    return mUserLoginContext.get(strUserName);
                } else {

                    return null;
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }


        return null;
    }
}
