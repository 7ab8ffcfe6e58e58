/*
 * Gson-mapped, Serializable full search result with the current input under curin and
 * CAppBaSearchRespV02 candidates under candidates; the list has no setter or initializer, so it is
 * null unless the JSON supplied it.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBAFullSearchRespDataOnlineV02 implements Serializable {

    @SerializedName("curin")
    String curIn;

    @SerializedName("candidates")
    ArrayList<CAppBaSearchRespV02> lsCandidate;

    // Getters and Setters


    public String getCurIn() {
        return curIn;
    }
    public void setCurIn(String strCurIn) {

        this.curIn = strCurIn;
    }
    public ArrayList<CAppBaSearchRespV02> getLsCandidate() {
        return lsCandidate;
    }
}
