/*
 * Holds the "curin" text and the "candidates" list that Gson reads from a JSON response. The list
 * has a getter but no setter, so it is filled by Gson or by code in this package.
 */
package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

// response whose candidates are plain strings
public class CAppBALearnerAtlRespIssueV001 implements Serializable {

    @SerializedName("curin")
    String curIn;

    @SerializedName("candidates")
    ArrayList<String> lsCandidate;

    public String getCurIn() {
        return curIn;
    }

    public void setCurIn(String curIn) {
        this.curIn = curIn;
    }

    public ArrayList<String> getLsCandidate() {
        return lsCandidate;
    }

}
