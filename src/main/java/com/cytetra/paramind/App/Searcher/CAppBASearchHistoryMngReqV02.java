/*
 * Describes one search-history management request for Gson. It carries chat id, search space,
 * type, target, focus and option, each defaulting to an empty string, plus an optional coreData
 * payload of notes and links. coreData has no @SerializedName, so under Gson's default naming its
 * JSON key is its field name.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

public class CAppBASearchHistoryMngReqV02 {
    @SerializedName("chatid")
    String strChatId = "";

    @SerializedName("ss")
    String strSearchSpace = "";

    @SerializedName("type")
    String strType = "";

    @SerializedName("target")
    String strTarget = "";

    @SerializedName("focus")
    String strFocus = "";

    @SerializedName("opt")
    String strOption = "";

    /**
     * Null until set; holds the note and link lists.
     */
    CAppBASearchHistoryMngReqV03 coreData = null;

    public CAppBASearchHistoryMngReqV02(){

    }

    public String getChatId(){
        return strChatId;
    }

    public void setChatId(String vChatId){
        this.strChatId = vChatId;
    }

    public String getOption(){
        return strOption;
    }

    public void setOption(String vOption){
        this.strOption = vOption;
    }

    public String getSearchSpace(){
        return strSearchSpace;
    }

    /**
     * setDataSpace writes the field that getSearchSpace reads and that maps to key ss.
     */
    public void setDataSpace(String vSearchSpace){
        this.strSearchSpace = vSearchSpace;
    }

    public String getType(){
        return strType;
    }

    public void setType(String vType){
        this.strType = vType;
    }

    public String getTarget(){
        return strTarget;
    }

    public void setTarget(String vTarget){
        this.strTarget = vTarget;
    }

    public String getFocus() {
        return strFocus;
    }

    public void setFocus(String vFocus) {
        this.strFocus = vFocus;
    }

    public CAppBASearchHistoryMngReqV03 getCoreData(){
        return coreData;
    }

    public void setCoreData(CAppBASearchHistoryMngReqV03 coreData){
        this.coreData = coreData;
    }

}
