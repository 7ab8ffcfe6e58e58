/*
 * Contract that turns a search string into a CAppBASearchRequest.
 */
package com.cytetra.paramind.App.Searcher;

public interface IAppRequestSearchBuilder {

    public CAppBASearchRequest setComposeSearchRequst(String searchString);
}
