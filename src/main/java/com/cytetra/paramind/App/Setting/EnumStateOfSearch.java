/*
 * Lists two search states, an initial one and a running one.
 */
package com.cytetra.paramind.App.Setting;

public enum EnumStateOfSearch {
    STATE_INIT,
    STATE_RUNNING;
}
