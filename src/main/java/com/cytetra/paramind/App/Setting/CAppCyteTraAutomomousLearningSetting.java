/*
 * Mutable settings holder for autonomous learning: a list of learn-store history strings that
 * starts empty, and a tip flag that starts true; setters replace the stored objects outright.
 */
package com.cytetra.paramind.App.Setting;

import java.util.ArrayList;

public class CAppCyteTraAutomomousLearningSetting {
    ArrayList<String> lsLearnStoreHistory = new ArrayList<String>();
    Boolean bIfTip = true;


    public ArrayList<String> getLearnStoreHistory() {
        return lsLearnStoreHistory;
    }

    public void setLearnStoreHistory(ArrayList<String> lsLearnStoreHistory) {
        this.lsLearnStoreHistory = lsLearnStoreHistory;
    }

    public Boolean getIfTip() {
        return bIfTip;
    }

    public void setIfTip(Boolean bIfTip) {
        this.bIfTip = bIfTip;
    }


}
