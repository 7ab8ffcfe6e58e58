/*
 * Holds one on/off string that Gson writes under the JSON key "toggle"; for example, the value on
 * is written as {"toggle":"on"}.
 */
package com.cytetra.paramind.App.UI;

import com.google.gson.annotations.SerializedName;

/**
 * Request body carrying the on/off toggle.
 *
 */
class CAppBASpeedInoutDcReq {
    @SerializedName("toggle")
    String strOnoff;

    /**
     * Constructor.
     * @param strOnoff
     */
    public CAppBASpeedInoutDcReq(String strOnoff) {
        this.strOnoff = strOnoff;
    }

    public String getOnoff() {
        return strOnoff;
    }

    public void setOnoff(String strOnoff) {
        this.strOnoff = strOnoff;
    }
}
