/*
 * Holds a node selection: an array of node names, a search space, and a rear node. The rear node
 * is exposed as getRearFocus and setRearFocus. The strings default to empty and the array to null.
 */
package com.cytetra.paramind.App.Dataspace;

public class CAppBANodeSelected {
    String strRearNode="";
    String[] lsStrNodes=null;
    String strSearchSpace="";

    public String[] getLsNodes() {
        return lsStrNodes;
    }

    public void setLsNodes(String[] lsNodes) {
        this.lsStrNodes = lsNodes;
    }

    public String getSearchSpace() {
        return strSearchSpace;
    }

    public void setSearchSpace(String searchSpace) {
        this.strSearchSpace = searchSpace;
    }

    public String getRearFocus() {
        return strRearNode;
    }

    public void setRearFocus(String rearFocus) {
        this.strRearNode = rearFocus;
    }
}
