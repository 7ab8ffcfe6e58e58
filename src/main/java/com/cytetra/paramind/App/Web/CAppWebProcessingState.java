/*
 * Carries the outcome of a web processing step. It holds a success flag with an issue text, a
 * continue flag, a new-finding flag and a free mark string, which callers read and set.
 */
package com.cytetra.paramind.App.Web;

public class CAppWebProcessingState {
    boolean state;
    String issue;
    /**
     * Starts true, so a fresh state continues until told otherwise.
     */
    boolean ifContinue = true;
    boolean bNewFounding = false;
    String mark = "";

    public CAppWebProcessingState(boolean state, String issue) {
        this.state = state;
        this.issue = issue;
    }

    /**
     * Clears only the flag and issue; ifContinue, bNewFounding and mark keep their values.
     */
    public void setResetData() {
        state = false;
        issue = "";
    }

    public void setState(boolean state, String issue) {
        this.state = state;
        this.issue = issue;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    /**
     * Reads the same field as isIfContinue.
     */
    public boolean ifContinue() {
        return ifContinue;
    }

    public void setIfContinue(boolean ifContinue) {
        this.ifContinue = ifContinue;
    }

    public boolean isIfContinue() {
        return ifContinue;
    }

    public boolean getNewFounding() {
        return bNewFounding;
    }

    public void setNewFounding(boolean newFounding_) {
        this.bNewFounding = newFounding_;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
