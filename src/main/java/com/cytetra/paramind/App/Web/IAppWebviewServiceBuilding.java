/*
 * Receives raw page HTML to build highlights from; CAppWebviewClient implements it.
 */
package com.cytetra.paramind.App.Web;

public interface IAppWebviewServiceBuilding {
    public void setBuildHighlights(String rawPage);
}
