/*
 * Maps index keys to section content for one URL. The no-arg constructor leaves the map null, and
 * the other constructor and the setter store the caller's map by reference.
 */
package com.cytetra.paramind.App.Network;

import java.util.Map;

public class CAppNetJsSectionsOfUrl {
    //matched sections of an url
    public Map<String, CAppNetJsSectionContentOfIndex> lsSectionOfIdx;

    public CAppNetJsSectionsOfUrl() {

    }

    public CAppNetJsSectionsOfUrl(Map<String, CAppNetJsSectionContentOfIndex> secOfIdx) {
        this.lsSectionOfIdx = secOfIdx;
    }

    public Map<String, CAppNetJsSectionContentOfIndex> getLsSectionOfIdx() {
        return lsSectionOfIdx;
    }

    public void setLsSectionOfIdx(Map<String, CAppNetJsSectionContentOfIndex> lsSectionOfIdx) {
        this.lsSectionOfIdx = lsSectionOfIdx;
    }
}
