/*
 * Holds a per-URL sleep time; the no-argument constructor leaves it at Java's int default of 0,
 * and neither the constructor nor the setter checks its range.
 */
package com.cytetra.paramind.App.Setting;

public class CAppSettingOfWebAction {
    int mSleepTimePerUrl;

    public CAppSettingOfWebAction() {

    }

    public CAppSettingOfWebAction(int sleepTime) {
        mSleepTimePerUrl = sleepTime;
    }

    public int getSleepTimePerUrl() {
        return mSleepTimePerUrl;
    }

    public void setSleepTimePerUrl(int sleepTimePerUrl) {
        this.mSleepTimePerUrl = sleepTimePerUrl;
    }
}
