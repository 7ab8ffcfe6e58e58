/*
 * Gson-mapped reply whose package-private status and resp sit beside the "up" full user profile,
 * which getUp exposes.
 */
package com.cytetra.paramind.App.BACommon;

import com.google.gson.annotations.SerializedName;

public class  CAppBACommonUserProfileRespData {
    @SerializedName("status")
    String  status;
    @SerializedName("resp")
    String  resp;
    @SerializedName("up")
    CAppBAUserFullProfile up;

    public CAppBAUserFullProfile getUp() {
        return up;
    }
}
