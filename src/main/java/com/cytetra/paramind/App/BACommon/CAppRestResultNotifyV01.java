/*
 * Carries one cause string under the JSON key cause; it starts empty, so a missing key reads as an
 * empty string.
 */
package com.cytetra.paramind.App.BACommon;

import com.google.gson.annotations.SerializedName;

public class CAppRestResultNotifyV01 {
    @SerializedName("cause")
    String strCause = "";

    public String getCause() {
        return strCause;
    }

    public void setCause(String strCause) {
        this.strCause = strCause;
    }
}
