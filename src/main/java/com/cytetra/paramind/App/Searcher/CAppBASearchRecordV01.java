package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson reply to a cloud search history request: "status" ("succeed" on success), "resp" the
 * message, and "up" a JSON text that callers parse again.
 */
public class CAppBASearchRecordV01 implements Serializable {
    @SerializedName("status")
    String status;

    @SerializedName("resp")
    String resp;

    @SerializedName("up")
    String up;

    public String getStatus() {
        return status;
    }

    public String getResp() {
        return resp;
    }

    public String getUp() {
        return up;
    }
}
