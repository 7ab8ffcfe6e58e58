package com.cytetra.paramind.App.BACommon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson reply of a generic request under the keys "status" and "resp"; resp is the server's message
 * text. CAppBACommonRespV01 and CAppBAGetterRespData are this same shape.
 */
public class CAppBACommonResp implements Serializable {
    @SerializedName("status")
    String status;
    @SerializedName("resp")
    String resp;

    public String getStatus() {
        return status;
    }

    public String getResp() {
        return resp;
    }
}
