/*
 * A list of per-URL section maps read from the JSON key lsSectionsOfUrl.
 */
package com.cytetra.paramind.App.Network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CAppNetJsRestSearchResultsDefault {
    //data organized as: <url, sections>
    @SerializedName("lsSectionsOfUrl")
    List<CAppNetJsDcUrlData> arrDataOfUrl = null;

    /**
     * Starts with an empty list, so an object built here without that key keeps an empty list
     * rather than null. The other constructor and the setter store whatever list they are given.
     */
    public CAppNetJsRestSearchResultsDefault() {
        arrDataOfUrl = new ArrayList<CAppNetJsDcUrlData>();
    }

    public CAppNetJsRestSearchResultsDefault(List<CAppNetJsDcUrlData> arrData) {
        this.arrDataOfUrl = arrData;
    }

    public List<CAppNetJsDcUrlData> getArrDataOfUrl() {
        return arrDataOfUrl;
    }

    public void setArrDataOfUrl(List<CAppNetJsDcUrlData> arrDataOfUrl) {
        this.arrDataOfUrl = arrDataOfUrl;
    }
}
