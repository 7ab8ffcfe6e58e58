package com.cytetra.paramind.App.BACommon;

// for 12.0+ android; see CFragmentDashboardBumblebee
public interface IAppBASessionReloginV01 {
    /**
     * Called by the relogin flow on Android 12 and later; returns whether inner state changed.
     */
    boolean setUpdateInnerState();
}
