/*
 * Read-only Gson-mapped external reference with title, body and reference strings under "title",
 * "body" and "ref"; each is null when its key is absent.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

public class CAppBaSearchOnlineRespExRef {
    @SerializedName("title")
    String strTitle;

    @SerializedName("body")
    String strBody;

    @SerializedName("ref")
    String strRefUrl;

    public String getTitle() {
        return strTitle;
    }

    public String getBody() {
        return strBody;
    }

    public String getRefUrl() {
        return strRefUrl;
    }
}
