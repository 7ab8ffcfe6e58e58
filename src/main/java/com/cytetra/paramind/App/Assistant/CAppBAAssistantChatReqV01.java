/*
 * Holds one assistant chat request whose fields Gson maps to the short JSON keys req, cxt, gn,
 * type and ex. The constructor fills four of the five fields. strApplyExSource has no accessor and
 * no constructor argument, so only Gson can set it.
 */
package com.cytetra.paramind.App.Assistant;

import com.google.gson.annotations.SerializedName;

public class CAppBAAssistantChatReqV01 {
    @SerializedName("req")
    String  strRequest;
    @SerializedName("cxt")
    String  strContext;
    @SerializedName("gn")
    String  strGenerativeMode;
    @SerializedName("type")
    String  strChatType;
    @SerializedName("ex")
    String       strApplyExSource;

    public String getRequest() {
        return strRequest;
    }

    public void setRequest(String strRequest) {
        this.strRequest = strRequest;
    }

    public String getContext() {
        return strContext;
    }

    public void setContext(String strContext) {
        this.strContext = strContext;
    }

    public String getGenerativeMode() {
        return strGenerativeMode;
    }

    public void setGenerativeMode(String strGenerativeMode) {
        this.strGenerativeMode = strGenerativeMode;
    }

    /**
     * The search-type accessors read and write strChatType, so the value travels under the JSON
     * key "type".
     */
    public String getSearchType() {
        return strChatType;
    }

    public void setSearchType(String strSearchType) {
        this.strChatType = strSearchType;
    }


    /**
     * Arguments come context first, then request, which is not the field order. strApplyExSource
     * is left null here.
     */
    public CAppBAAssistantChatReqV01(String strContext, String strRequest, String strGns, String strSearchType) {
        this.strContext = strContext;
        this.strRequest = strRequest;
        this.strGenerativeMode = strGns;
        this.strChatType = strSearchType;
    }
}
