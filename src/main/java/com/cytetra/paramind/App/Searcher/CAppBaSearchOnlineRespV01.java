/*
 * Read-only Gson-mapped online search response with one answer under "ans", correlated answers
 * under "corrans" and external references under "excanonline". These are the same keys and types
 * CAppBaChatRespV11 uses for those fields, without its dataspace and title.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBaSearchOnlineRespV01 {
    @SerializedName("corrans")
    ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan;
    @SerializedName("excanonline")
    ArrayList<CAppBaSearchOnlineRespExRef> lsExCan;
    @SerializedName("ans")
    CAppBaRespMostPossibleAnswer dcAnswer;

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
