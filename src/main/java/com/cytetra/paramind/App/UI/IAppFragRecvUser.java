/*
 * Contract for a fragment that reloads its data on request and returns a boolean result.
 */
package com.cytetra.paramind.App.UI;

interface IAppFragRecvUser {
    boolean setReloadData();

}
