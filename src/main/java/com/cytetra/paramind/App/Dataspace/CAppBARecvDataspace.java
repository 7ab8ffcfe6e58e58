/*
 * Holds a received data-space node: its curIn, its class node and an array of sections. When
 * sections are present, construction builds each section's brief display text. classNodeBrief has
 * a getter but no setter here.
 */
package com.cytetra.paramind.App.Dataspace;

public class CAppBARecvDataspace {
    private String curIn;
    private String classNodeBrief;
    private String classNode;

    public String getCurIn() {
        return curIn;
    }

    public void setCurIn(String curIn) {
        this.curIn = curIn;
    }
    public String getClassNodeBrief() {
        return classNodeBrief;
    }
    public String getClassNode() {
        return classNode;
    }

    public void setClassNode(String classNode) {
        this.classNode = classNode;
    }
    private CAppBARecvDataspaceSection[] lsSection;

    public CAppBARecvDataspace(){

    }

    /**
     * Builds the section briefs right away, using whatever lsSection holds when the constructor
     * runs.
     */
    public CAppBARecvDataspace(String curIn, String classNode){
        this.curIn=curIn;
        this.classNode=classNode;

        setInitiateFurtherProcess();
    }

    private void setInitiateFurtherProcess(){
        // process build brief info
        if(lsSection == null) return;
        for(CAppBARecvDataspaceSection t : lsSection){
            t.setBuildBriefviewOnDispItem();
        }
    }

}
