/*
 * Callback that pushes fast-search results, tagged with their task id, into the UI.
 */
package com.cytetra.paramind.App.Searcher;

import java.util.ArrayList;

public interface IAppUiFastSearchUpdate {

    public Boolean setUpdateUiOnFastSearchResponse(final String taskId, final ArrayList<String> results);

}
