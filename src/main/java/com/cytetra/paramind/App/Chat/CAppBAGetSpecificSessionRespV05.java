/*
 * Holds the list of CAppBaChatRespV11 answers for one session, starting as an empty list.
 */
package com.cytetra.paramind.App.Chat;

import com.cytetra.paramind.App.Searcher.CAppBaChatRespV11;

import java.util.ArrayList;

public class CAppBAGetSpecificSessionRespV05 {
    public CAppBAGetSpecificSessionRespV05() {
        this.lsQaOneshotSession = new ArrayList<CAppBaChatRespV11>();
    }
    /**
     * The getter returns this same list object, so edits by a caller change this holder's
     * contents. setQaOneshotSession can replace the list, including with null.
     */
    ArrayList<CAppBaChatRespV11> lsQaOneshotSession;

    public ArrayList<CAppBaChatRespV11> getQaOneshotSession() {
        return lsQaOneshotSession;
    }

    public void setQaOneshotSession(ArrayList<CAppBaChatRespV11> lsQaOneshotSession) {
        this.lsQaOneshotSession = lsQaOneshotSession;
    }
}
