/*
 * Wraps a map from URL to its search results so callers can pass the whole set as one object. The
 * map is kept by reference, not copied, so members added through this class also appear in the map
 * the caller handed in.
 */
package com.cytetra.paramind.App.DataProcessor;

import java.util.Map;

public class CAppDictSearchResultsToSingleUrlExt {
    Map<String, CAppDictSearchResultsExt> dcSearchResultsPerUrl;

    public CAppDictSearchResultsToSingleUrlExt(Map<String, CAppDictSearchResultsExt> dcSearchResultsPerUrl){
        this.dcSearchResultsPerUrl=dcSearchResultsPerUrl;
    }

    public Map<String, CAppDictSearchResultsExt> getDcSearchResultsPerUrl() {
        return dcSearchResultsPerUrl;
    }

    public void setDcSearchResultsPerUrl(Map<String, CAppDictSearchResultsExt> dcSearchResultsPerUrl) {
        this.dcSearchResultsPerUrl = dcSearchResultsPerUrl;
    }

    /**
     * Uses Map.put, so adding a URL that is already present replaces its earlier dataset.
     */
    public void setAddNewMember(String url, CAppDictSearchResultsExt dataset){
        dcSearchResultsPerUrl.put(url, dataset);
    }
}
