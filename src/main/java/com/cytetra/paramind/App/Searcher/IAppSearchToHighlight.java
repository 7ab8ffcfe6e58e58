/*
 * Operations a highlighting host exposes: pattern search, highlight state, url and history
 * updates.
 */
package com.cytetra.paramind.App.Searcher;

public interface IAppSearchToHighlight {

    void setSearchHighlightWebviewByPattern(String pattern);
    boolean isHighlighten();
    void setActivateHighlightingInNeed();
    void setUpdateCornerStoneWithCurUrl();
    void setMemorizeHistory();
}
