/*
 * Wraps a map from string keys to matched sections from the network layer. The map is stored and
 * returned by reference, so changes made through either side are shared.
 */
package com.cytetra.paramind.App.Web;

import com.cytetra.paramind.App.Network.CAppNetJsMsgRspMatchedSection;

import java.util.Map;

public class CAppDictSearchResults {
    Map<String, CAppNetJsMsgRspMatchedSection> dcMatchedSections;

    public CAppDictSearchResults(Map<String, CAppNetJsMsgRspMatchedSection> dcMatchedSections) {
        this.dcMatchedSections = dcMatchedSections;
    }

    public Map<String, CAppNetJsMsgRspMatchedSection> getDcMatchedSections() {
        return dcMatchedSections;
    }

    public void setDcMatchedSections(Map<String, CAppNetJsMsgRspMatchedSection> dcMatchedSections) {
        this.dcMatchedSections = dcMatchedSections;
    }
}
