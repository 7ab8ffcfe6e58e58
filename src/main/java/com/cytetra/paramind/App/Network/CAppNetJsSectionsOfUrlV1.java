/*
 * Same shape as CAppNetJsSectionsOfUrl, except each index key maps directly to a string rather
 * than a content object. The map is null until set and is stored by reference.
 */
package com.cytetra.paramind.App.Network;

import java.util.Map;

public class CAppNetJsSectionsOfUrlV1 {
    //matched sections of an url
    public Map<String, String> lsSectionOfIdx;

    public CAppNetJsSectionsOfUrlV1() {

    }

    public CAppNetJsSectionsOfUrlV1(Map<String, String> secOfIdx) {
        this.lsSectionOfIdx = secOfIdx;
    }

    public Map<String, String> getLsSectionOfIdx() {
        return lsSectionOfIdx;
    }

    public void setLsSectionOfIdx(Map<String, String> lsSectionOfIdx) {
        this.lsSectionOfIdx = lsSectionOfIdx;
    }
}
