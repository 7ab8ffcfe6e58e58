/*
 * Gson-mapped class entry: a class node name from the JSON key "class" and its sections from
 * "sections". These entries make up the candidate list of CAppBADataSpaceGetterSpecificClassNode.
 */
package com.cytetra.paramind.App.Dataspace;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBaRespDataSpaceClassItem {
    @SerializedName("class")
    String classnode;

    //sub list of CAppBaRespDataSpaceSectionItem
    @SerializedName("sections")
    ArrayList<CAppBaRespDataSpaceSectionItem> lsSections;

    public String getClassnode() {
        return classnode;
    }

    public void setClassnode(String classnode) {
        this.classnode = classnode;
    }

    public ArrayList<CAppBaRespDataSpaceSectionItem> getLsSections() {
        return lsSections;
    }

    public void setLsSections(ArrayList<CAppBaRespDataSpaceSectionItem> lsSections) {
        this.lsSections = lsSections;
    }
}
