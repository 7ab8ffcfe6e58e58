/*
 * Same shape as the other candidate responses here, but Gson builds each entry of "candidates" as
 * a CAppBaAtlStoreNode. "curin" holds the current input, and either field stays null if its key is
 * absent.
 */
package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBALearnerAtlStorenodeRespDataV001  implements Serializable {

    @SerializedName("curin")
    String curIn;

    @SerializedName("candidates")
    ArrayList<CAppBaAtlStoreNode> lsCandidate;

    public String getCurIn() {
        return curIn;
    }

    public void setCurIn(String curIn) {
        this.curIn = curIn;
    }

    public ArrayList<CAppBaAtlStoreNode> getCandidate() {
        return lsCandidate;
    }

    public void setCandidate(ArrayList<CAppBaAtlStoreNode> lsCandidate) {
        this.lsCandidate = lsCandidate;
    }
}
