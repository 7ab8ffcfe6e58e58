/*
 * Wraps a map from string keys to the sections found under each key. The no-arg constructor leaves
 * the map null, and the other constructor stores the caller's map by reference.
 */
package com.cytetra.paramind.App.Network;

import java.util.Map;

public class CAppNetJsDcUrlData {

    public Map<String, CAppNetJsSectionsOfUrl> lsSectionToUrl;

    public CAppNetJsDcUrlData() {

    }

    public CAppNetJsDcUrlData(Map<String, CAppNetJsSectionsOfUrl> lsSecOfUrl) {
        this.lsSectionToUrl = lsSecOfUrl;
    }

    public Map<String, CAppNetJsSectionsOfUrl> getLsSectionToUrl() {
        return lsSectionToUrl;
    }

    public void setLsSectionToUrl(Map<String, CAppNetJsSectionsOfUrl> lsSectionToUrl) {
        this.lsSectionToUrl = lsSectionToUrl;
    }
}
