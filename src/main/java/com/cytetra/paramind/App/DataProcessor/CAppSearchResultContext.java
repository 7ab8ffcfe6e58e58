/*
 * Names the keyword group and search group that one search URL belongs to.
 */
package com.cytetra.paramind.App.DataProcessor;

public class CAppSearchResultContext {
    public String keywordGroupName;
    public String searchGroupName;
}
