/*
 * Callback contract receiving the text content produced by a file load.
 */
package com.cytetra.paramind.App.Learner;

public interface IAppHandleResultsOfFileLoadingV01 {
    public void setProcessLoadedContentV01( String content );
}
