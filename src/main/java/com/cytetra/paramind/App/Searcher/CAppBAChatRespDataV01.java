/*
 * Gson-mapped holder pairing the current input string (JSON key curin) with a list of structured
 * candidate entries (key candidates); it is Serializable, so the whole object can be passed on in
 * one piece.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBAChatRespDataV01 implements Serializable {

    @SerializedName("curin")
    String curIn;

    @SerializedName("candidates")
    ArrayList<CAppBaChatRespV11> lsCandidate;

    // Getters and Setters


    public String getCurIn() {
        return curIn;
    }

    public void setCurIn(String strCurIn) {

        this.curIn = strCurIn;
    }

    public ArrayList<CAppBaChatRespV11> getLsCandidate() {
        return lsCandidate;
    }
}
