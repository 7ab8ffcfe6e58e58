/*
 * Gson-mapped chat response with a dataspace string and title that default to "", one
 * most-possible answer, correlated answers under "corrans" and online external references under
 * "excanonline". It has only getters, so its values come from deserialization; the answer and
 * lists are null when their keys are absent.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBaChatRespV11 {
    @SerializedName("ds")
    String strDataspace = "";
    @SerializedName("title")
    String strTitle = "";
    @SerializedName("ans")
    CAppBaRespMostPossibleAnswer dcAnswer;

    @SerializedName("corrans")
    ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan;

    @SerializedName("excanonline")
    ArrayList<CAppBaSearchOnlineRespExRef> lsExCan;

    public String getTitle() {
        return strTitle;
    }

    public String getDataspace() {
        return strDataspace;
    }

    public CAppBaRespMostPossibleAnswer getDcAnswer() {
        return dcAnswer;
    }

    public ArrayList<CAppBaRespMostCorrAnswer> getLsCorrCan() {
        return lsCorrCan;
    }

    public ArrayList<CAppBaSearchOnlineRespExRef> getLsExCan() {
        return lsExCan;
    }
}
