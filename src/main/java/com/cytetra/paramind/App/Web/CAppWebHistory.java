/*
 * Holds history items keyed by string in a public map, passed by reference and null until set.
 */
package com.cytetra.paramind.App.Web;

import java.util.Map;

public class CAppWebHistory {
    public Map<String, CAppWebHistoryItem> dcHistoryRecord;

    public Map<String, CAppWebHistoryItem> getDcHistoryRecord() {
        return dcHistoryRecord;
    }

    public void setDcHistoryRecord(Map<String, CAppWebHistoryItem> dcHistoryRecord) {
        this.dcHistoryRecord = dcHistoryRecord;
    }
}
