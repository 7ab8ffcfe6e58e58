/*
 * One section of a data-space node, holding a full title and message plus short versions for list
 * display. Every constructor except the no-argument one computes the briefs from sectionId and
 * msgContent. The brief and priority arguments are not stored. Both sectionId and msgContent must
 * be non-null before setBuildBriefviewOnDispItem runs.
 */
package com.cytetra.paramind.App.Dataspace;

import java.util.Arrays;

public class CAppBARecvDataspaceSection {
    private String sectionIdBrief;
    private String sectionId;
    private String msgContentBrief;
    private String msgContent;

    public String getSectionIdBrief() {
        return sectionIdBrief;
    }

    public void setSectionIdBrief(String sectionIdBrief) {
        this.sectionIdBrief = sectionIdBrief;
    }

    public String getMsgContentBrief() {
        return msgContentBrief;
    }

    public void setMsgContentBrief(String msgContentBrief) {
        this.msgContentBrief = msgContentBrief;
    }
    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public CAppBARecvDataspaceSection(){}

    public CAppBARecvDataspaceSection(String sectionIdBrief, String msgContentBrief, String sectionId, String msgContent){
        this.sectionId=sectionId;
        this.msgContent=msgContent;
        setInitiateFurtherProcess();
    }

    //priority version
    public CAppBARecvDataspaceSection(String sectionIdBrief, String msgContentBrief, String sectionId, String msgContent, Double priority){
        this.sectionId=sectionId;
        this.msgContent=msgContent;
        setInitiateFurtherProcess();
    }

    private void setInitiateFurtherProcess(){
        // process build brief info
        setBuildBriefviewOnDispItem();
    }

    /**
     * The message brief keeps the first two lines when there are more than two, each followed by a
     * newline. Otherwise a message over 70 characters is cut to 69 plus " ...", and a shorter one
     * is kept whole. The limit -1 keeps trailing empty pieces, so "a\nb\n" splits into three and
     * gives "a\nb\n".
     */
    public void setBuildBriefviewOnDispItem(){
        String[] lsFirstLines=msgContent.split("\n", -1);
        if(lsFirstLines.length>2){
            String[] tsLines=Arrays.copyOfRange(lsFirstLines, 0, 2);
            String strContentBrief="";
            for(String t:tsLines) {
                strContentBrief+=t + "\n";
            }

            this.msgContentBrief=strContentBrief;
        }
        else if (msgContent.length()>70){
            this.msgContentBrief=msgContent.substring(0,69)+" ...";
        }
        else{
            this.msgContentBrief=msgContent;
        }

        // process on sectionId
        if(this.sectionId.length()>35)
        {
            this.sectionIdBrief="Title: "+this.sectionId.substring(0,34) + " ...";
        }
        else{
            this.sectionIdBrief="Title: "+this.sectionId;
        }
    }
}
