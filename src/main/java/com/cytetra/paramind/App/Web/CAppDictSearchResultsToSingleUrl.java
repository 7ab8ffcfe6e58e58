/*
 * Holds search results keyed by string, one CAppDictSearchResults per key, with the map shared by
 * reference.
 */
package com.cytetra.paramind.App.Web;

import java.util.Map;

public class CAppDictSearchResultsToSingleUrl {

    Map<String, CAppDictSearchResults> dcSearchResultsPerUrl;

    public CAppDictSearchResultsToSingleUrl(Map<String, CAppDictSearchResults> dcSearchResultsPerUrl) {
        this.dcSearchResultsPerUrl = dcSearchResultsPerUrl;
    }

    public Map<String, CAppDictSearchResults> getDcSearchResultsPerUrl() {
        return dcSearchResultsPerUrl;
    }

    public void setDcSearchResultsPerUrl(Map<String, CAppDictSearchResults> dcSearchResultsPerUrl) {
        this.dcSearchResultsPerUrl = dcSearchResultsPerUrl;
    }

    /**
     * Uses put on the held map, so a duplicate key replaces its earlier result, and the map must
     * already be set to non-null.
     */
    public void setAddNewMember(String key, CAppDictSearchResults value) {
        dcSearchResultsPerUrl.put(key, value);
    }
}
