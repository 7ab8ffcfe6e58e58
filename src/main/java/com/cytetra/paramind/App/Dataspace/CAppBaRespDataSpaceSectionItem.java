package com.cytetra.paramind.App.Dataspace;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One section of a data space class under the keys "secid" and "msg", msg being a list of text
 * lines.
 */
public class CAppBaRespDataSpaceSectionItem implements Serializable {
    @SerializedName("secid")
    String secid;

    @SerializedName("msg")
    ArrayList<String> lsStrMsg;

    public String getSecid() {
        return secid;
    }

    /**
     * The message lines joined with "\n", or null when "msg" is missing.
     */
    public String getLsStrMsg() {
        if (lsStrMsg == null) {
            return null;
        }
        return String.join("\n", lsStrMsg);
    }
}
