/*
 * Holder with the same fields as CIntraSubclsV01 plus the array lsCurElem, all set once in the
 * constructor and exposed through getters. Only the references are final. The lists, map and array
 * are stored and returned without copying, so changes to their contents by any holder are seen by
 * the caller and by every later reader of this object.
 */
package com.cytetra.paramind.App.UI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CIntraUpdSubclsOnCanV01 {

    private final ArrayList<String> lsCandidate;
    private final List<String> lsSubClass;
    private final HashMap<String,String> dcSubClass;
    private final String[] lsCurElem;
    private final String strObjParent;
    private  final int lenOfStart;

    public CIntraUpdSubclsOnCanV01(
            ArrayList<String> lsCandidate,
            List<String> lsSubClass,
            HashMap<String,String> dcSubClass,
            String[] lsCurElem,
            String strObjParent,
            int lenOfStart) {

        this.lsCandidate=lsCandidate;
        this.lsSubClass=lsSubClass;
        this.dcSubClass=dcSubClass;
        this.lsCurElem=lsCurElem;
        this.strObjParent=strObjParent;
        this.lenOfStart=lenOfStart;

    }

    public ArrayList<String> getLsCandidate() {
        return lsCandidate;
    }

    public List<String> getLsSubClass() {
        return lsSubClass;
    }

    public HashMap<String, String> getDcSubClass() {
        return dcSubClass;
    }

    public String[] getLsCurElem() {
        return lsCurElem;
    }

    public String getStrObjParent() {
        return strObjParent;
    }

    public int getLenOfStart() {
        return lenOfStart;
    }
}
