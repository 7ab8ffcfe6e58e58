/*
 * Enumerates a single working mode for a data thread: DATA_COMPOSITION.
 */
package com.cytetra.paramind.App.Setting;

public enum EnumWorkingModeOfDataThread {
    DATA_COMPOSITION;
}
