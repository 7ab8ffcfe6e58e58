package com.cytetra.paramind.App.Env;

/**
 * Keeps the time of the last version check. It stays zero until a setter records one.
 */
public class CAppVersionCheck {
    // ----- version check time-----------
    long lastVersionCheckTime=0;// time of the last version check

    public long getLastVersionCheckTime() {
        return lastVersionCheckTime;
    }

    public void setLastVersionCheckTime(long lastVersionCheckTime) {
        this.lastVersionCheckTime = lastVersionCheckTime;
    }
}
