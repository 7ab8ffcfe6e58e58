/*
 * Holds the mutable state of an autonomous search: a flag that says whether it should keep
 * running, and its current stage, which starts at STATE_INIT and changes only through the setters.
 */
package com.cytetra.paramind.App.Searcher;

import com.cytetra.paramind.App.Setting.EnumStateOfSearch;

public class CAppSearchState {

    /**
     * Starts true, so a new state reports the search as continuing until setbIfContinue(false) is
     * called.
     */
    boolean bIfContinue = true;
    EnumStateOfSearch enumStateOfAutonomousSearch;

    public CAppSearchState() {
        enumStateOfAutonomousSearch = EnumStateOfSearch.STATE_INIT;
    }

    public boolean isIfContinueAutonomousSearch() {
        return bIfContinue;
    }

    public void setbIfContinue(boolean bIfContinue) {
        this.bIfContinue = bIfContinue;
    }

    public EnumStateOfSearch getStateOfSearch() {
        return enumStateOfAutonomousSearch;
    }

    public void setStateOfSearch(EnumStateOfSearch enumStateOfAutonomousSearch) {
        this.enumStateOfAutonomousSearch = enumStateOfAutonomousSearch;
    }
}
