package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson reply to switching the current data node: "status" ("succeed" on success), "resp" the
 * message, and "baSwitchNodeRespItem" holding the new current node. A missing item leaves it
 * null.
 */
public class CAppBALeanerSwitchNodeRespData implements Serializable {
    @SerializedName("status")
    String status;

    @SerializedName("resp")
    String resp;

    @SerializedName("baSwitchNodeRespItem")
    CAppBaSwitchNodeRespItem baSwitchNodeRespItem;

    public String getStatus() {
        return status;
    }

    public String getResp() {
        return resp;
    }

    public CAppBaSwitchNodeRespItem getBaSwitchNodeRespItem() {
        return baSwitchNodeRespItem;
    }
}
