/*
 * Gson-mapped edit response with the "curin" and "candidates" keys. It has no candidate setter, so
 * the list is filled only by deserialization.
 */
package com.cytetra.paramind.App.Dataspace;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBADsRespDataEditV01 implements Serializable{
    @SerializedName("curin")
    String curIn;

    @SerializedName("candidates")
    ArrayList<CAppBaDsRespEditV01> lsCandidate;

    public String getCurIn() {
        return curIn;
    }

    public void setCurIn(String curIn) {
        this.curIn = curIn;
    }

    public ArrayList<CAppBaDsRespEditV01> getLsCandidate() {
        return lsCandidate;
    }
}
