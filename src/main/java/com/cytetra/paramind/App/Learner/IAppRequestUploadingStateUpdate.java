/*
 * Callback contract for reporting an uploading status string, such as the timer's "Ready".
 */
package com.cytetra.paramind.App.Learner;

public interface IAppRequestUploadingStateUpdate {
    public void setUpdateUploadingStatus ( String status );
}
