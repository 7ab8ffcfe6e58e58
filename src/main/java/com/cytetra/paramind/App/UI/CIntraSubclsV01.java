/*
 * Holder whose fields are fixed at construction: a candidate list, a sub-class list and map, a
 * parent string and a start length, passed around as one argument. The constructor stores the
 * references as given, so each getter returns the caller's own collection, and changes made
 * through it are seen by everyone holding it.
 */
package com.cytetra.paramind.App.UI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CIntraSubclsV01 {

    private final ArrayList<String> lsCandidate;
    private final List<String> lsSubClass;
    private final HashMap<String,String> dcSubClass;
    private final String strObjParent;
    private  final int lenOfStart;

    public CIntraSubclsV01(
            ArrayList<String> lsCandidate,
            List<String> lsSubClass,
            HashMap<String,String> dcSubClass,
            String strObjParent,
            int lenOfStart)
    {
        this.lsCandidate=lsCandidate;
        this.lsSubClass=lsSubClass;
        this.dcSubClass=dcSubClass;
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

    public String getStrObjParent() {
        return strObjParent;
    }

    public int getLenOfStart() {
        return lenOfStart;
    }
}
