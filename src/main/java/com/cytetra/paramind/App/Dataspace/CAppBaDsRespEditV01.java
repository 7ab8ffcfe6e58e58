package com.cytetra.paramind.App.Dataspace;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One result of a data space edit, such as deleting a section: "state" is shown as the title and
 * "details" as the text.
 */
public class CAppBaDsRespEditV01 implements Serializable {
    @SerializedName("state")
    String state;

    @SerializedName("details")
    String details;

    public String getState() {
        return state;
    }

    public String getDetails() {
        return details;
    }
}
