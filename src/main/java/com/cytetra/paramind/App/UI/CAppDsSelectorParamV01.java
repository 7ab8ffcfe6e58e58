/*
 * Bundles the inputs for a data space selector into final fields set once by the constructor: a
 * selected item, two String-to-Integer maps, a compiled regex Pattern and the current content
 * text. The getters only return those fields.
 */
package com.cytetra.paramind.App.UI;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Parameter holder for the data space selector.
 *
 */
public class CAppDsSelectorParamV01 {
    private final String selectedItem;
    /**
     * Only the references are final: the getters return the same map instances passed in, so any
     * change made to them through a getter or by the caller is seen by everyone holding this
     * object.
     */
    private final HashMap<String, Integer> dcDsdata;
    private final HashMap<String, Integer> dcDsDetected;
    private final Pattern pattern;
    private final String strCurContent;

    /**
     * Constructor
     * @param selectedItem
     * @param dcDsdata
     * @param dcDsDetected
     * @param pattern
     * @param strCurContent
     */
    public CAppDsSelectorParamV01(String selectedItem, HashMap<String, Integer> dcDsdata, HashMap<String, Integer> dcDsDetected, Pattern pattern, String strCurContent) {
        this.selectedItem = selectedItem;
        this.dcDsdata = dcDsdata;
        this.dcDsDetected = dcDsDetected;
        this.pattern = pattern;
        this.strCurContent = strCurContent;
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public HashMap<String, Integer> getDcDsdata() {
        return dcDsdata;
    }

    public HashMap<String, Integer> getDcDsDetected() {
        return dcDsDetected;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public String getStrCurContent() {
        return strCurContent;
    }
}
