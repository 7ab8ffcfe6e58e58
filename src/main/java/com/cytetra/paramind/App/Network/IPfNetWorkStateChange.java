/*
 * Callback for reporting a change of network state as a Boolean.
 */
package com.cytetra.paramind.App.Network;

public interface IPfNetWorkStateChange {
    public void setNetworkStateChange(Boolean input);
}
