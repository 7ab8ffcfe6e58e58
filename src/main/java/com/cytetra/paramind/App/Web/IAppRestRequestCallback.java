/*
 * Reports the outcome of a REST request: success, or failure with a message.
 */
package com.cytetra.paramind.App.Web;

public interface IAppRestRequestCallback {
    public void setNotifySuccess();
    public void setNotifyFailure( String message );
}
