/*
 * Callback reporting the success or failure of an operation, optionally with a message.
 */
package com.cytetra.paramind.App.UI;

public interface IAppUserProfileCallback {
   public void  setNotifySuccess();
   public void  setNotifyFailure();
    void setNotifyFailureV01(String strMsg);
}
