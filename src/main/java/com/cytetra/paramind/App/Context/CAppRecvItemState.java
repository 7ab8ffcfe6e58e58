/*
 * Tracks progress through received items as a state string and a current item index. A new
 * instance, and any call to setInitAll(), starts at index -1 with state "Init".
 * setStateToContinue() sets "continue", and any other state goes through setState().
 */
package com.cytetra.paramind.App.Context;

public class CAppRecvItemState {

    private String state;
    private int curItem;

    public CAppRecvItemState() {

        setInitAll();

    }

    public void setInitAll() {

        curItem = -1;
        setStateToInit();
    }

    public void setStateToInit() {

        state = "Init";
    }

    public void setStateToContinue() {

        setState("continue");
    }

    public int getCurItem() {
        return curItem;
    }

    public void setCurItem(int curItem) {
        this.curItem = curItem;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
