/*
 * Wraps a list of outline entries under the JSON key outline. The list is null until set or filled
 * by Gson, so callers must check it before iterating.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBASearchHistoryMngReqV11 {
    @SerializedName("outline")
    ArrayList<CAppBASearchHistoryMngReqV10> lsNotes = null;

    public CAppBASearchHistoryMngReqV11(){}

    public ArrayList<CAppBASearchHistoryMngReqV10> getLsNotes(){
        return lsNotes;
    }

    public void setLsNotes(ArrayList<CAppBASearchHistoryMngReqV10> vLsNotes){
        this.lsNotes = vLsNotes;
    }
}
