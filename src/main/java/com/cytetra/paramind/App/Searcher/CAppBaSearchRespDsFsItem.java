/*
 * Gson-mapped dataspace item with a class node, a section id and a message list under "class",
 * "secid" and "msg", the keys CAppBaRespMostCorrAnswer also uses. It has setters and no defaults,
 * so unset fields stay null.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBaSearchRespDsFsItem {
    @SerializedName("class")
    String classnode;

    @SerializedName("secid")
    String secid;

    @SerializedName("msg")
    ArrayList<String> lsStrMsg;

    public String getSecid() {
        return secid;
    }

    public void setSecid(String secid) {
        this.secid = secid;
    }

    public ArrayList<String> getLsStrMsg() {
        return lsStrMsg;
    }

    public void setLsStrMsg(ArrayList<String> lsStrMsg) {
        this.lsStrMsg = lsStrMsg;
    }

    public String getClassnode() {
        return classnode;
    }

    public void setClassnode(String classnode) {
        this.classnode = classnode;
    }


}
