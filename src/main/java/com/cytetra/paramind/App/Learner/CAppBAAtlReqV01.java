/*
 * Names one or more targets together with a list of store nodes and an object type, serialized by
 * Gson under storenode, objtype, target and lstarget. Each constructor fills only one of the two
 * target fields. The other keeps its initializer, an empty string or an empty list, so the JSON
 * carries both keys.
 */
package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBAAtlReqV01 {
    @SerializedName("storenode")
    ArrayList<String> lsStorenode;
    @SerializedName("objtype")
    String objtype;
    @SerializedName("target")
    String strTarget="";
    @SerializedName("lstarget")
    ArrayList<String> lsTarget=new ArrayList<String>();


    public CAppBAAtlReqV01(String strTarget, ArrayList<String> lsStorenode, String objtype) {
        this.strTarget=strTarget;
        this.lsStorenode = lsStorenode;
        this.objtype = objtype;
    }
    /**
     * Passing a null list here replaces the empty default with null.
     */
    public CAppBAAtlReqV01(ArrayList<String> lsTarget, ArrayList<String> lsStorenode, String objtype) {
        this.lsTarget=lsTarget;
        this.lsStorenode = lsStorenode;
        this.objtype = objtype;
    }



    public ArrayList<String> getStorenode() {
        return lsStorenode;
    }

    public void setStorenode(ArrayList<String> lsStorenode) {
        this.lsStorenode = lsStorenode;
    }

    /**
     * Returns the list form of the target; the single-string form is read with getStrTarget.
     */
    public ArrayList<String> getTarget() {
        return lsTarget;
    }

    public void setTarget(ArrayList<String> lsTarget) {
        this.lsTarget = lsTarget;
    }

    public String getStrTarget() {
        return strTarget;
    }

    public void setStrTarget(String strTarget) {
        this.strTarget = strTarget;
    }

    public String getObjtype() {
        return objtype;
    }

    public void setObjtype(String objtype) {
        this.objtype = objtype;
    }
}
