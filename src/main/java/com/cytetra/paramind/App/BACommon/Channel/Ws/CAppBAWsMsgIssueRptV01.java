/*
 * Gson-mapped issue report in which the JSON field "curin" fills curIn and "candidates" fills
 * lsCandidate.
 */
package com.cytetra.paramind.App.BACommon.Channel.Ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBAWsMsgIssueRptV01 implements Serializable {
    @SerializedName(value = "curin")
    String curIn;

    @SerializedName(value = "candidates")
    ArrayList <String> lsCandidate;

    public String getCurIn() {
        return curIn;
    }

    public void setCurIn(String curIn) {
        this.curIn = curIn;
    }

    /**
     * Returns the stored list itself, or null when the parsed JSON had no candidates field.
     */
    public ArrayList<String> getLsCandidate() {
        return lsCandidate;
    }
}
