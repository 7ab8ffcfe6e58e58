/*
 * Same response shape as CAppBACommonDataCenterLayerData, but its "up" key is read into
 * CAppBALayerDataDomainRootV01. Only up and curin have getters.
 */
package com.cytetra.paramind.App.BACommon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CAppBACommonDataCenterLayerDataV01 implements Serializable {
    @SerializedName("curin")
    String curin;
    @SerializedName("status")
    String status;
    @SerializedName("resp")
    String  resp;  // Success...
    @SerializedName("up")
    CAppBALayerDataDomainRootV01 up;

    public CAppBALayerDataDomainRootV01 getUp() {
        return up;
    }

    public String  getCurin(){
        return this.curin;
    }
}
