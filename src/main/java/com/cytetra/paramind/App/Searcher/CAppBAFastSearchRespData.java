/*
 * Gson-mapped, Serializable holder for a fast search result: the current input under key curin and
 * a list of plain-string candidates under key candidates.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBAFastSearchRespData implements Serializable {

    @SerializedName("curin")
    String curIn;

    @SerializedName("candidates")
    ArrayList<String> lsCandidate;

    // Getters and Setters


    public String getCurIn() {
        return curIn;
    }

    public void setCurIn(String strCurIn) {

        this.curIn = strCurIn;
    }

    public ArrayList<String> getLsCandidate() {
        return lsCandidate;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this object.
     */
    public void setLsCandidate(ArrayList<String> lsCandidate) {
        this.lsCandidate= lsCandidate;
    }
}
