/*
 * Holds a class node, section id and message content as plain fields, plus a Gson instance that is
 * created only when first asked for and then reused. The no-argument constructor leaves every
 * field null.
 */
package com.cytetra.paramind.App.Learner;

import com.google.gson.Gson;

public class CAppBAAtlResults {
    private String classNode;
    private String sectionId;
    private String curIn;
    private String msgContent;
    Gson mGson=null;
    public CAppBAAtlResults() {
    }

    public CAppBAAtlResults(String classNode, String sectionId, String msgContent) {
        this.classNode = classNode;
        this.sectionId = sectionId;
        this.msgContent = msgContent;
    }

    public String getClassNode() {
        return classNode;
    }

    public void setClassNode(String classNode) {
        this.classNode = classNode;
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

    /**
     * Creates the Gson instance on the first call and returns the same one afterwards; after
     * setGson(null), the next call builds a fresh one.
     */
    public Gson getGson() {
        if(mGson==null)mGson=new Gson();
        return mGson;
    }

    public void setGson(Gson mGson) {
        this.mGson = mGson;
    }

    /**
     * Lets the caller share an existing Gson instead of having one built lazily.
     */
    public CAppBAAtlResults(String classNode, String sectionId, String msgContent, Gson mGson) {
        this.classNode = classNode;
        this.sectionId = sectionId;
        this.msgContent = msgContent;
        this.mGson = mGson;
    }

}
