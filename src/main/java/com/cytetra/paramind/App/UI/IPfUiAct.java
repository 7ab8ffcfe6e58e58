/*
 * A single action that runs on demand and returns a boolean result.
 */
package com.cytetra.paramind.App.UI;

interface IPfUiAct {
     boolean setExecAct();
}
