/*
 * Gson-mapped response with curin, status, resp and a nested "up" domain root. Only up and curin
 * have getters; status and resp are reachable only within the package.
 */
package com.cytetra.paramind.App.BACommon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CAppBACommonDataCenterLayerData implements Serializable {
    @SerializedName("curin")
    String curin;
    @SerializedName("status")
    String status;
    @SerializedName("resp")
    String  resp;  // Success...
    @SerializedName("up")
    CAppBALayerDataDomainRoot up;

    public CAppBALayerDataDomainRoot getUp() {
        return up;
    }

    public String  getCurin(){
        return this.curin;
    }
}
