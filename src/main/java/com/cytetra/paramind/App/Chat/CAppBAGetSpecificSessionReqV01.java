/*
 * Request that names one session by its id, sent under key sid.
 */
package com.cytetra.paramind.App.Chat;

import com.google.gson.annotations.SerializedName;

public class CAppBAGetSpecificSessionReqV01 {

    public String getSid() {
        return strSid;
    }

    public void setSid(String strCurin) {
        this.strSid = strCurin;
    }

    /**
     * Null until setSid is called.
     */
    @SerializedName("sid")
    String strSid;
}
