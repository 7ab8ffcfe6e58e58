/*
 * Callback contract for reporting a string value against an integer index.
 */
package com.cytetra.paramind.App.Learner;

public interface IAppRequestUpdateStatus {
    public void setUpdateStatus ( int idx, String value );
}
