/*
 * Callback that a progress task uses to report success or failure, cancel its progress bar and
 * reach a result TextView.
 */
package com.cytetra.paramind.App.UI;

import android.widget.TextView;

public interface IAppReportProgress {
    public void setInvokeCallOnSuccess();
    public void setInvokeCallOnFailure(String err);
    public String getTipInSuccess();
    public void setCancelProgressBar();
    public TextView getTvResult();
}
