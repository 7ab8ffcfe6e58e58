/*
 * Holds one link entry of search history as plain strings for Gson, mapping each field to a short
 * JSON key such as cn, cnb, sidb, mcb and md. The brief fields take the same kinds of values the
 * search summary builds (class node, title and message briefs), but nothing here computes them;
 * setters only store. The no-argument constructor sets every field to an empty string. Gson uses
 * that constructor when reading, so keys absent from the input stay empty instead of null.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

public class CAppBASearchHistoryLinkV01 {

    @SerializedName("type")
    String strType;
    @SerializedName("title")
    String strTitle;
    @SerializedName("content")
    String strContent;
    @SerializedName("ref")
    String strRef;

    @SerializedName("curIn")
    String strCurin;
    /**
     * cn holds the full class node string, while cnb, sidb and mcb hold the shortened display
     * forms.
     */
    @SerializedName("cn")
    String strClassNode;
    @SerializedName("cnb")
    String strClassNodeBrief;
    @SerializedName("sidb")
    String strSectionIdBrief;
    @SerializedName("mcb")
    String strMsgContentBrief;

    @SerializedName("url")
    String strUrl;

    /**
     * The matching degree is a String here, unlike the Double in the search summary, so it holds
     * whatever text the setter receives.
     */
    @SerializedName("md")
    String strMatchingDegree;

    public CAppBASearchHistoryLinkV01(){
        strType = "";
        strTitle = "";
        strContent = "";
        strRef = "";

        strCurin = "";
        strClassNode = "";

        strClassNodeBrief = "";
        strSectionIdBrief = "";
        strMsgContentBrief = "";

        strUrl = "";
        strMatchingDegree = "";
    }

    public String getType(){
        return strType;
    }

    public void setType(String vType){
        strType = vType;
    }

    public String getTitle(){
        return strTitle;
    }

    public void setTitle(String vTitle){
        strTitle = vTitle;
    }

    public String getContent(){
        return strContent;
    }

    public void setContent(String vContent){
        strContent = vContent;
    }

    public String getRef(){
        return strRef;
    }

    public void setRef(String vRef){
        strRef = vRef;
    }

    public String getCurin(){return strCurin;}

    public void setCurin(String vCurin){
        strCurin = vCurin;
    }

    public String getClassNode(){return strClassNode;}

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

    public String getMatchingDegree(){return strMatchingDegree;}

    public void setMatchingDegree(String vMatchingDegree){
        strMatchingDegree = vMatchingDegree;
    }
}
