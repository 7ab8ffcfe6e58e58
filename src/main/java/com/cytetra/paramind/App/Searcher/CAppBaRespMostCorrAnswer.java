/*
 * Read-only Gson-mapped correlated answer with class, section id, message list and reference under
 * keys "class", "secid", "msg" and "ref". No defaults are set, so an absent key reads back as
 * null.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBaRespMostCorrAnswer {
    @SerializedName("class")
    String strClass;

    @SerializedName("secid")
    String strSecid;

    @SerializedName("msg")
    ArrayList<String> lsMsg;

    @SerializedName("ref")
    String strRefUrl;

    public String getStrClass() {
        return strClass;
    }

    public String getStrSecid() {
        return strSecid;
    }

    public ArrayList<String> getLsMsg() {
        return lsMsg;
    }

    public String getStrRefUrl() {
        return strRefUrl;
    }
}
