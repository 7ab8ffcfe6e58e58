package com.cytetra.paramind.App.Searcher;

/**
 * current search flow
 */
public class CAppCurrentRealtimeSearch {
    // request group name, used as the keyword of the current search
    public String curSearchKeywordGroupName;

    // whether the search action has been started
    public boolean bTriggered;

    /**
     * Both fields are public, so code may bypass these accessors. A new instance has a null group
     * name and bTriggered false.
     */
    public String getCurSearchKeywordGroupName() {
        return curSearchKeywordGroupName;
    }

    public void setCurSearchKeywordGroupName(String curSearchKeywordGroupName) {
        this.curSearchKeywordGroupName = curSearchKeywordGroupName;
    }

    public boolean isbTriggered() {
        return bTriggered;
    }

    public void setbTriggered(boolean bTriggered) {
        this.bTriggered = bTriggered;
    }
}
