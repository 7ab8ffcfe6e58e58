/*
 * Exposes two fixed message-type strings, RealSearch and FetchSearchResults, through static
 * getters; there are no setters, so they stay constant at runtime.
 */
package com.cytetra.paramind.App.Setting;

public class CAppSettingOfMsg {
    private static String msgTypeOfRealSearch = "RealSearch";
    private static String msgTypeOfFetchSearchResult = "FetchSearchResults";

    public static String getMsgTypeOfRealSearch() {
        return msgTypeOfRealSearch;
    }

    public static String getMsgTypeOfFetchSearchResult() {
        return msgTypeOfFetchSearchResult;
    }
}
