/*
 * Read-only Gson-mapped answer with message text, a reference and a generative mode. The mode
 * reads "gen" when key "gm" is absent, while the other two read null.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

public class CAppBaRespMostPossibleAnswer {
    @SerializedName("msg")
    String strAnswer;

    @SerializedName("ref")
    String strRefUrl;

    @SerializedName("gm")
    String strGenerativeMode = "gen";

    public String getAnswer() {
        return strAnswer;
    }

    public String getStrRefUrl() {
        return strRefUrl;
    }

    public String getGenerativeMode() {
        return strGenerativeMode;
    }
}
