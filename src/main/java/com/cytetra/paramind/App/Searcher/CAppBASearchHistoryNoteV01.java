/*
 * Gson-mapped record of one saved search-history note, with eleven string fields each bound to a
 * short JSON key. Every field starts as an empty string, so when Gson builds one from JSON that
 * lacks a key, that field reads back as "" rather than null. A key sent with an explicit null
 * still overwrites the default.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

public class CAppBASearchHistoryNoteV01 {
    // "note"\"ailink"
    @SerializedName("type")
    String strType = "";

    // note name
    @SerializedName("title")
    String strTitle = "";

    // note content
    @SerializedName("content")
    String strContent = "";

    /*
Path
        */
    @SerializedName("ref")
    String strRef = "";

    /**
     * The JSON key here is "curIn", while CAppBASearchRequest uses "curin". Gson matches keys
     * case-sensitively, so the two classes do not share this value through JSON.
     */
    @SerializedName("curIn")
    String strCurin = "";

    @SerializedName("cn")
    String strClassNode = "";

    @SerializedName("cnb")
    String strClassNodeBrief = "";

    @SerializedName("sidb")
    String strSectionIdBrief = "";

    @SerializedName("mcb")
    String strMsgContentBrief = "";

    @SerializedName("url")
    String strUrl = "";

    /**
     * Kept as text under key "md"; nothing in this class parses it or checks its range.
     */
    @SerializedName("md")
    String strMatchingDegree = "";

    public String getNoteType() {
        return strType;
    }

    public void setNoteType(String strType) {
        this.strType = strType;
    }

    public String getTitle() {
        return strTitle;
    }

    public void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getContent() {
        return strContent;
    }

    public void setContent(String strContent) {
        this.strContent = strContent;
    }

    public String getRef() {
        return strRef;
    }

    public void setRef(String strRef) {
        this.strRef = strRef;
    }


    /**
     * Second accessor pair for strType. It reads and writes the same field as getNoteType and
     * setNoteType, so each pair sees changes made through the other.
     */
    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getCurin() {
        return strCurin;
    }

    public void setCurin(String strCurin) {
        this.strCurin = strCurin;
    }

    public String getClassNode() {
        return strClassNode;
    }

    public void setClassNode(String strClassNode) {
        this.strClassNode = strClassNode;
    }

    public String getClassNodeBrief() {
        return strClassNodeBrief;
    }

    public void setClassNodeBrief(String strClassNodeBrief) {
        this.strClassNodeBrief = strClassNodeBrief;
    }

    public String getSectionIdBrief() {
        return strSectionIdBrief;
    }

    public void setSectionIdBrief(String strSectionIdBrief) {
        this.strSectionIdBrief = strSectionIdBrief;
    }

    public String getMsgContentBrief() {
        return strMsgContentBrief;
    }

    public void setMsgContentBrief(String strMsgContentBrief) {
        this.strMsgContentBrief = strMsgContentBrief;
    }

    public String getUrl() {
        return strUrl;
    }

    public void setUrl(String strUrl) {
        this.strUrl = strUrl;
    }

    public String getMatchingDegree() {
        return strMatchingDegree;
    }

    public void setMatchingDegree(String strMatchingDegree) {
        this.strMatchingDegree = strMatchingDegree;
    }
}
