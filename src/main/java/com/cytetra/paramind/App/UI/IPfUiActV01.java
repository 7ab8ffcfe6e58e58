/*
 * Action with an execute step, an after-run step and a readiness check, each returning a boolean.
 */
package com.cytetra.paramind.App.UI;

interface IPfUiActV01 {
     boolean setExecAct();

     boolean setExecAfterRun();

     boolean getIfReady();
}
