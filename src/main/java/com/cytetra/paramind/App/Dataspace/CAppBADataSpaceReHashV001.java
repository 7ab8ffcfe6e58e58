/*
 * Gson-mapped node with the same "curin" and "candidates" keys as
 * CAppBADataSpaceGetterSpecificClassNode. Here the candidates are plain strings instead of class
 * items.
 */
package com.cytetra.paramind.App.Dataspace;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBADataSpaceReHashV001 implements Serializable {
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

    public void setLsCandidate(ArrayList<String> lsCandidate) {
        this.lsCandidate = lsCandidate;
    }
}
