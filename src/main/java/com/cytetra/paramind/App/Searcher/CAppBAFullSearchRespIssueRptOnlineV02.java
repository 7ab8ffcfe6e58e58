/*
 * Gson-mapped, Serializable result with the current input under curin and plain-string candidates
 * under candidates; the list has no setter or initializer, so it is null unless the JSON supplied
 * it.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBAFullSearchRespIssueRptOnlineV02 implements Serializable {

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
}
