/*
 * Carries a type and an object id for Gson under keys ot and oid. The one-argument constructor
 * sets the id to an empty string, so the key is still written. The two-argument form stores
 * whatever id it is given.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

public class CAppBASearchHistoryMngReqV07 {
    @SerializedName("oid")
    String strOid;

    @SerializedName("ot")
    String strType;

    public CAppBASearchHistoryMngReqV07(String vOt){
        this.strOid = "";
        strType = vOt;
    }

    public CAppBASearchHistoryMngReqV07(String vOt, String vOid){
        strType = vOt;
        strOid = vOid;
    }

    public String getType(){
        return strType;
    }

    public void setType(String vType){
        this.strType = vType;
    }

    public String getOid(){
        return strOid;
    }

    public void setOid(String vOid){
        this.strOid = vOid;
    }
}
