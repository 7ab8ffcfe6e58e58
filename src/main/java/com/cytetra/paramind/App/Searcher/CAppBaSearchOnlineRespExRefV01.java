/*
 * External reference with the same three JSON keys as CAppBaSearchOnlineRespExRef plus a "match"
 * string list. It also has setters, so code can build one before serializing. The getters for the
 * three strings carry a Str prefix that the setters lack.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBaSearchOnlineRespExRefV01 {
    @SerializedName("title")
    String strTitle;

    @SerializedName("body")
    String strBody;

    @SerializedName("ref")
    String strRefUrl;

    @SerializedName("match")
    ArrayList<String> lsMatch;

    public void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public void setBody(String strBody) {
        this.strBody = strBody;
    }

    public void setRefUrl(String strRefUrl) {
        this.strRefUrl = strRefUrl;
    }

    public ArrayList<String> getMatch() {
        return lsMatch;
    }

    /**
     * Stores the caller's list itself, so later changes to that list appear here.
     */
    public void setMatch(ArrayList<String> lsMatch) {
        this.lsMatch = lsMatch;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getStrBody() {
        return strBody;
    }

    public String getStrRefUrl() {
        return strRefUrl;
    }
}
