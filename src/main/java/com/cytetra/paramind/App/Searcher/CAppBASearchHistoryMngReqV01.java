/*
 * Pairs a request type with a single data string for Gson under the JSON keys type and data. The
 * constructor needs both, and nothing here parses or checks the data.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

public class CAppBASearchHistoryMngReqV01 {
    @SerializedName("type")
    String strType;
    @SerializedName("data")
    String strData;

    public CAppBASearchHistoryMngReqV01(String vType, String vData){
        strType = vType;
        strData = vData;
    }

    public String getType(){
        return strType;
    }

    public void setType(String vType){
        this.strType = vType;
    }

    public String getData(){
        return strData;
    }

    public void setData(String vData){
        this.strData = vData;
    }
}
