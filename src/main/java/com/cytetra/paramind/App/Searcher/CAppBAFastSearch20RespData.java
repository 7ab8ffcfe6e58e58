/*
 * Gson-mapped, Serializable result of a fast search: the current input, a list of plain-string
 * candidates, and three more string values read under the keys nrofmsg, nrofm and actionType.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBAFastSearch20RespData implements Serializable {

    @SerializedName("curin")
    String curIn;

    @SerializedName("candidates")
    ArrayList<String> lsCandidate;

    /**
     * Both nrofmsg and nrofm are kept as String exactly as the JSON gives them, so a caller
     * wanting a number must parse it and handle null or non-numeric text.
     */
    @SerializedName("nrofmsg")
    String nrOfMsgs;

    @SerializedName("nrofm")
    String nrOfMatching;

    @SerializedName("actionType")
    String actionType;

    // Getters and Setters
    public String getNrOfMsgs() {
        return nrOfMsgs;
    }

    public void setNrOfMsgs(String strNrOfMsgs) {

        this.nrOfMsgs = strNrOfMsgs;
    }

    public String getCurIn() {
        return curIn;
    }

    public void setCurIn(String strCurIn) {

        this.curIn = strCurIn;
    }

    /**
     * Returns the live list, not a copy; it is null if the JSON had no candidates key.
     */
    public ArrayList<String> getCandidate() {
        return lsCandidate;
    }

    public void setCandidate(ArrayList<String> lsCandidate) {
        this.lsCandidate = lsCandidate;
    }

    public String getNrOfMatching() {
        return nrOfMatching;
    }

    public void setNrOfMatching(String nrOfMatching) {
        this.nrOfMatching = nrOfMatching;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
