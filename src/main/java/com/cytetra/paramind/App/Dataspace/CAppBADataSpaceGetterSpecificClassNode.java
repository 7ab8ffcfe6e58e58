/*
 * Gson-mapped data-space node. The JSON key "curin" fills curIn, and "candidates" fills a list of
 * class items, each carrying a class name and its sections. It implements Serializable so it can
 * be passed whole between components.
 */
package com.cytetra.paramind.App.Dataspace;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBADataSpaceGetterSpecificClassNode implements Serializable {
    @SerializedName("curin")
    String curIn;

    //sub list of CAppBaRespDataSpaceClassItem
    @SerializedName("candidates")
    ArrayList<CAppBaRespDataSpaceClassItem> lsCandidate;

    public String getCurIn() {
        return curIn;
    }

    public void setCurIn(String curIn) {
        this.curIn = curIn;
    }

    public ArrayList<CAppBaRespDataSpaceClassItem> getLsCandidate() {
        return lsCandidate;
    }

    public void setLsCandidate(ArrayList<CAppBaRespDataSpaceClassItem> lsCandidate) {
        this.lsCandidate = lsCandidate;
    }
}
