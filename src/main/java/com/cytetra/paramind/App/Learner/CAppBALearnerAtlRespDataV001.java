/*
 * Gson-mapped response carrying the current input under "curin" and a list of CAppBaAtlResultsV001
 * candidates under "candidates". Gson builds each candidate from its nested JSON object, and a
 * missing key leaves the field null.
 */
package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBALearnerAtlRespDataV001 implements Serializable {

    @SerializedName("curin")
    String curIn;

    @SerializedName("candidates")
    ArrayList<CAppBaAtlResultsV001> lsCandidate;

    public String getCurIn() {
        return curIn;
    }

    public void setCurIn(String curIn) {
        this.curIn = curIn;
    }

    public ArrayList<CAppBaAtlResultsV001> getCandidate() {
        return lsCandidate;
    }

    public void setCandidate(ArrayList<CAppBaAtlResultsV001> lsCandidate) {
        this.lsCandidate = lsCandidate;
    }
}
