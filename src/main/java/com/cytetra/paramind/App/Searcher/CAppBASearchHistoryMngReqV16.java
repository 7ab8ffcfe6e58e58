/*
 * Gson-mapped request body with a type string under key "dt" and a list of integer ids under key
 * "ls". Both start as empty values, so a request built with the one-argument constructor sends an
 * empty list rather than leaving the key out.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBASearchHistoryMngReqV16 {
    // group name
    @SerializedName("dt")
    String strType = "";

    // search notes list
    @SerializedName("ls")
    ArrayList<Integer> lsObjs = new ArrayList<Integer>();

    public CAppBASearchHistoryMngReqV16(String strType) {
        this.strType = strType;
    }

    public CAppBASearchHistoryMngReqV16(String strType, ArrayList<Integer> lsObjs) {
        this.strType = strType;
        // Stores the caller's list itself, so later changes to that list show up in this request.
        this.lsObjs = lsObjs;
    }

    public ArrayList<Integer> getObjs() {
        return lsObjs;
    }

    public void setObjs(ArrayList<Integer> lsObjs) {
        this.lsObjs = lsObjs;
    }

    public String getType() {
        return strType;
    }

    public void setType(String strType) {
        this.strType = strType;
    }
}
