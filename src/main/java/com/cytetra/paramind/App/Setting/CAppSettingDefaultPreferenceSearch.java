/*
 * Holds two search preferences with plain getters and setters that do no range checks: a period
 * starting at 24*60 = 1440 and an automatic-search flag starting false.
 */
package com.cytetra.paramind.App.Setting;

public class CAppSettingDefaultPreferenceSearch {
    private int AutomaticSearchPeriod = 24*60;
    private boolean isAutomaticSearch = false;

    public int getAutomaticSearchPeriod() {
        return AutomaticSearchPeriod;
    }

    public boolean isAutomaticSearch() {
        return isAutomaticSearch;
    }

    public void setAutomaticSearchPeriod(int automaticSearchPeriod) {
        AutomaticSearchPeriod = automaticSearchPeriod;
    }

    public void setAutomaticSearch(boolean automaticSearch) {
        isAutomaticSearch = automaticSearch;
    }
}
