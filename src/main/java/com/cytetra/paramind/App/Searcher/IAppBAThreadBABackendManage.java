/*
 * Contract for a background task manager that takes a progress Handler and queues CAppBATask
 * items.
 */
package com.cytetra.paramind.App.Searcher;

import android.os.Handler;

import com.cytetra.paramind.App.BACommon.CAppBATask;

public interface IAppBAThreadBABackendManage  {

    public void setAddProgressUpdateHdl(Handler handler);
    public Boolean setAddElementToQueue(CAppBATask task);
}
