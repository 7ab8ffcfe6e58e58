/*
 * Holds a response's curin string and candidate list, read from the JSON keys curin and
 * candidates; the class is Serializable.
 */
package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBAAtlNewMsgRespDataV01 implements Serializable {

    @SerializedName("curin")
    String curIn;
    /**
     * Nothing here assigns this list, so it stays null unless set reflectively, as Gson does.
     */
    @SerializedName("candidates")
    ArrayList<CAppBaAtlNewMsgCoreRespV01> lsCandidate;

    public String getCurIn() {
        return curIn;
    }

    public void setCurIn(String curIn) {
        this.curIn = curIn;
    }

    public ArrayList<CAppBaAtlNewMsgCoreRespV01> getLsCandidate() {
        return lsCandidate;
    }

}
