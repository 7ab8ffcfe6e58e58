/*
 * Callback for a login flow to report connection state, progress and view switching.
 */
package com.cytetra.paramind.App.UI;

public interface IAppBAWsLoginCbV01 {
 public void setWsConnectState(boolean itemChecked);
 public boolean setShowProgressStateExV010(String progAct, int iValue);
 public boolean setSwitchToObjViewExV01();

}
