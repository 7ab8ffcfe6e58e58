package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson reply with one page of the learned-documents history: "lsLearnHistory" the page's records,
 * "nrOfRecords" the total over all pages, and "resp" the text shown when the page is empty.
 */
public class CAppBALearnerAtlDocHistoryRespData implements Serializable {
    @SerializedName("resp")
    String resp;

    @SerializedName("nrOfRecords")
    int nrOfRecords;

    @SerializedName("lsLearnHistory")
    ArrayList<CAppBaAtlHistoryDocRespItem> lsLearnHistory;

    public String getResp() {
        return resp;
    }

    public int getNrOfRecords() {
        return nrOfRecords;
    }

    public ArrayList<CAppBaAtlHistoryDocRespItem> getLsLearnHistory() {
        return lsLearnHistory;
    }
}
