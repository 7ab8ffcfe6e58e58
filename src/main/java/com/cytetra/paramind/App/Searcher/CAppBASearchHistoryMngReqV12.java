/*
 * Holds the metadata of a history request for Gson: search space, type, chat id, target, focus,
 * option and ts. Each field defaults to an empty string, and Gson runs those initializers through
 * the no-argument constructor, so a key absent from incoming JSON reads as empty rather than null.
 * The keys match the V02 request apart from ts, but there is no payload field; V15 pairs this
 * class with one.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

public class CAppBASearchHistoryMngReqV12 {
    @SerializedName("ss")
    String strSearchSpace = "";

    @SerializedName("type")
    String strType = "";

    @SerializedName("chatid")
    String strChatId = "";

    @SerializedName("target")
    String strTarget = "";

    @SerializedName("focus")
    String strFocus = "";

    @SerializedName("opt")
    String strOption = "";

    @SerializedName("ts")
    String strTs = "";

    public CAppBASearchHistoryMngReqV12(){

    }

    public String getChatId(){
        return strChatId;
    }

    public void setChatId(String vChatId){
        this.strChatId = vChatId;
    }

    public String getTs(){
        return strTs;
    }

    public void setTs(String vTs){
        this.strTs = vTs;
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

    public void setSearchSpace(String vSearchSpace){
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
}
