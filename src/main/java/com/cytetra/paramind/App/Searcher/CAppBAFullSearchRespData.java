/*
 * Gson-mapped, Serializable full search result pairing the current input (key curin) with
 * candidate items of type CAppBaSearchRespDsFsItem (key candidates).
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBAFullSearchRespData implements Serializable {

    @SerializedName("curin")
    String curIn;

    @SerializedName("candidates")
    ArrayList<CAppBaSearchRespDsFsItem> lsCandidate;

    // Getters and Setters


    public String getCurIn() {
        return curIn;
    }

    public void setCurIn(String strCurIn) {

        this.curIn = strCurIn;
    }

    /**
     * The list is null until it is set or filled from JSON that has the candidates key.
     */
    public ArrayList<CAppBaSearchRespDsFsItem> getLsCandidate() {
        return lsCandidate;
    }

    public void setLsCandidate(ArrayList<CAppBaSearchRespDsFsItem> lsCandidate) {
        this.lsCandidate= lsCandidate;
    }

}
