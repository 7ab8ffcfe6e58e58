/*
 * Callback that signals that retrieving page content has finished.
 */
package com.cytetra.paramind.App.Web;

public interface IAppContentReceived {
    public void setRetrievingContentDone();
}
