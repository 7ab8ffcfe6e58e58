/*
 * One question-and-result pair, read from keys q and res; each field stays empty when its key is
 * absent.
 */
package com.cytetra.paramind.App.Chat;

import com.google.gson.annotations.SerializedName;

public class CAppBAGetSpecificSessionRespV03 {
    public CAppBAGetSpecificSessionRespV03() {
        this.strQuestion = "";
        this.strCandidate = "";
    }
    @SerializedName("q")
    String strQuestion;

    @SerializedName("res")
    String strCandidate;
}
