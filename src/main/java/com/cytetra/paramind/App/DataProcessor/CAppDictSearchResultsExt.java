/*
 * Holds matched sections keyed by number strings; the constructor and setter keep the given map
 * itself, not a copy, so later changes to that map show here.
 */
package com.cytetra.paramind.App.DataProcessor;

import com.cytetra.paramind.App.Network.CAppMatchedSectionExt;

import java.util.Map;

public class CAppDictSearchResultsExt {
    //MemberVariable
    Map<String, CAppMatchedSectionExt> dcMatchedSections;    //key: number in string

    //Constructor
    public CAppDictSearchResultsExt(Map<String, CAppMatchedSectionExt> matchedSections) {
        dcMatchedSections = matchedSections;
    }

    //Getter & Setter
    public Map<String, CAppMatchedSectionExt> getDcMatchedSections() {
        return dcMatchedSections;
    }

    public void setDcMatchedSections(Map<String, CAppMatchedSectionExt> dcMatchedSections) {
        this.dcMatchedSections = dcMatchedSections;
    }
}
