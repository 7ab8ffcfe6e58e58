/*
 * Read-only Gson-mapped search response holding one answer under "ans", correlated answers under
 * "corrans" and CAppBaSearchRespDsFsItem entries under "excan". Each field is null when its key is
 * missing.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBaSearchBasRespV01 {
    @SerializedName("corrans")
    ArrayList<CAppBaRespMostCorrAnswer> lsCorrCan;

    @SerializedName("excan")
    ArrayList<CAppBaSearchRespDsFsItem> lsSearchRefCan;

    @SerializedName("ans")
    CAppBaRespMostPossibleAnswer dcAnswer;

    public CAppBaRespMostPossibleAnswer getDcAnswer() {
        return dcAnswer;
    }

    public ArrayList<CAppBaRespMostCorrAnswer> getLsCorrCan() {
        return lsCorrCan;
    }

    public ArrayList<CAppBaSearchRespDsFsItem> getLsSearchRefCan() {
        return lsSearchRefCan;
    }
}
