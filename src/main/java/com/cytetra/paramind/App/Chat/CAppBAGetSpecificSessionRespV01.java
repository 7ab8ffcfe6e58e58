/*
 * Response for one session: its id, read from key sid, and a single candidates string.
 */
package com.cytetra.paramind.App.Chat;

import com.google.gson.annotations.SerializedName;

public class CAppBAGetSpecificSessionRespV01 {

    public String getCurin() {
        return strCurin;
    }

    public void setCurin(String strCurin) {
        this.strCurin = strCurin;
    }

    public String getCandidate() {
        return strCandidate;
    }

    public void setCandidate(String li) {
        this.strCandidate = li;
    }

    /**
     * Starts both fields empty. A reply missing either key therefore leaves that field empty
     * rather than null when Gson builds the object through this constructor.
     */
    public CAppBAGetSpecificSessionRespV01() {
        this.strCurin = "";
        this.strCandidate = "";
    }

    @SerializedName("sid")
    String strCurin;

    @SerializedName("candidates")
    String strCandidate;
}
