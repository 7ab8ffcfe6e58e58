/*
 * Read-only Gson-mapped search response whose "excan" list holds CAppBaSearchOnlineRespExRefV01
 * items, which carry a match list, beside the "ans" answer and "corrans" correlated answers. Each
 * is null when its key is missing.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBaSearchRespV02 {
    @SerializedName("corrans")
    ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan;
    @SerializedName("excan")
    ArrayList<CAppBaSearchOnlineRespExRefV01> lsExCan;
    @SerializedName("ans")
    CAppBaRespMostPossibleAnswer dcAnswer;

    public CAppBaRespMostPossibleAnswer getDcAnswer() {
        return dcAnswer;
    }

    public ArrayList<CAppBaRespMostCorrAnswer> getLsCorrCan() {
        return lsCorrCan;
    }

    public ArrayList<CAppBaSearchOnlineRespExRefV01> getLsExCan() {
        return lsExCan;
    }
}
