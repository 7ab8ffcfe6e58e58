/*
 * Action that also has a cancel handler and an OK handler, the latter taking a payload object.
 */
package com.cytetra.paramind.App.UI;

interface IPfUiActOkCancel extends IPfUiAct {
   boolean setExecActOnCancel();
   boolean setExecActOnOk(Object obj);
}
