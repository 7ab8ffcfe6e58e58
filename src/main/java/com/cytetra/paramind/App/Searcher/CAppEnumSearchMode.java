package com.cytetra.paramind.App.Searcher;

public enum CAppEnumSearchMode {
    /**
     * NONE comes first, so its ordinal is 0. Reordering the constants changes every ordinal.
     */
    SEARCH_MODE_NONE,

    // all.
    SEARCH_MODE_ALL,

    // functions
    SEARCH_MODE_FUNCTIONS,

    // "my interest" mode
    SEARCH_MODE_INTEREST,

    // targeted searching
    SEARCH_MODE_TARGET,

    // search result
    SEARCH_MODE_RESULT,
};
