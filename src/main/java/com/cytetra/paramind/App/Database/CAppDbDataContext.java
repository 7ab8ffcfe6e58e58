/*
 * Bundles the keyword groups and a per-URL search context map, as built by
 * CAppDbElementProcess.getDataContextOnSearch.
 */
package com.cytetra.paramind.App.Database;

import com.cytetra.paramind.App.DataProcessor.CAppSearchResultContext;

import java.util.HashMap;

public class CAppDbDataContext {
    public HashMap<String, CAppDbNewKeywordsGroup> dcKwGroup;
    public HashMap<String, CAppSearchResultContext> dcUrlOfSearchTarget;
}
