/*
 * Gson-mapped request carrying integer ids under key "deleted". The list starts null, so with
 * Gson's default settings an unset list is left out of the JSON.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBASearchHistoryMngReqV17 {
    // search notes list
    @SerializedName("deleted")
    ArrayList<Integer> lsDeleted = null;

    public CAppBASearchHistoryMngReqV17() {
    }

    public ArrayList<Integer> getDeleted() {
        return lsDeleted;
    }

    public void setDeleted(ArrayList<Integer> lsDeleted) {
        this.lsDeleted = lsDeleted;
    }
}
