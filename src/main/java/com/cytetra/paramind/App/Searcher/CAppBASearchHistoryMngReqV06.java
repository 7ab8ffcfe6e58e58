/*
 * Wraps a single type string, which Gson maps to the JSON key ot; the constructor sets it and the
 * accessors only read or replace it.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

public class CAppBASearchHistoryMngReqV06 {

    @SerializedName("ot")
    String strType;

    public CAppBASearchHistoryMngReqV06(String vOt){
        strType = vOt;
    }

    public String getType(){
        return strType;
    }

    public void setType(String vType){
        this.strType = vType;
    }
}
