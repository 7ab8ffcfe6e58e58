/*
 * Plain data holder that Gson fills from a JSON response, each field taken from the key named in
 * its @SerializedName annotation; the class is also Serializable. Besides the current input and a
 * list of candidate strings, it carries an action type, a response text, a status and two counts.
 * The counts arrive as strings, so callers parse them before any arithmetic, and any key absent
 * from the JSON leaves its field null.
 */
package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBALearnerAtlPdfS1RespDataV001 implements Serializable {
    @SerializedName("actionType")
    String actionType;

    @SerializedName("curin")
    String curIn;

    @SerializedName("candidates")
    ArrayList<String> lsCandidate;

    @SerializedName("nrofm")
    String nrOfMatching;

    @SerializedName("nrofmsg")
    String nrOfMsgs;

    @SerializedName("resp")
    String resp;

    @SerializedName("status")
    String status;

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getNrOfMsgs() {
        return nrOfMsgs;
    }

    public void setNrOfMsgs(String nrOfMsgs) {
        this.nrOfMsgs = nrOfMsgs;
    }

    public String getCurIn() {
        return curIn;
    }

    public void setCurIn(String curIn) {
        this.curIn = curIn;
    }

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

    public String getResp() {
        return resp;
    }

    public void setResp(String resp) {
        this.resp = resp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
