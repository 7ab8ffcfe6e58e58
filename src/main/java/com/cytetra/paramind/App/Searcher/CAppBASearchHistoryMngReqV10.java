/*
 * Holds one outline entry for Gson: five strings under keys obj, ss, opt, ts and id. Every field
 * starts null, and Gson by default leaves null fields out when writing, so unset values are
 * omitted rather than sent as empty strings.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

public class CAppBASearchHistoryMngReqV10 {
    @SerializedName("obj")
    String strObj;

    @SerializedName("ss")
    String strSearchSpace;

    @SerializedName("opt")
    String strOpt;

    @SerializedName("ts")
    String strTs;

    @SerializedName("id")
    String strId;

    public CAppBASearchHistoryMngReqV10(){}

    public String getObj(){
        return strObj;
    }

    public void setObj(String vObj){
        this.strObj = vObj;
    }

    public String getSearchSpace(){
        return strSearchSpace;
    }

    public void setSearchSpace(String vSs){
        this.strSearchSpace = vSs;
    }

    public String getOpt(){
        return strOpt;
    }

    public void setOpt(String vOpt){
        this.strOpt = vOpt;
    }

    public String getTs(){
        return strTs;
    }

    public void setTs(String vTs){
        this.strTs = vTs;
    }

    public String getId(){
        return strId;
    }

    public void setId(String vId){
        this.strId = vId;
    }
}
