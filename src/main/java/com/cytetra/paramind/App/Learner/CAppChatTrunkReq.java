/*
 * Models a short chat request with a chat id, type, context-based text and a list of chat
 * contexts, turned into JSON under the keys "chatid", "type", "cbased" and "creq". One constructor
 * sets the type and the context list; the other sets only the list, leaving type as an empty
 * string. Chat id and context-based text stay empty until their setters are called.
 */
package com.cytetra.paramind.App.Learner;

import com.cytetra.paramind.App.Chat.CAppChatContext;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppChatTrunkReq
{

    @SerializedName("chatid")
    String strChatId = "";

    @SerializedName("type")
    String strType = "";

    @SerializedName("cbased")
    String strContextBased = "";

    @SerializedName("creq")
    ArrayList<CAppChatContext> lsChatContext = new ArrayList<>();

    public CAppChatTrunkReq
    (
        String type,
        ArrayList<CAppChatContext> in_lsctext
    ) {

        this.strType = type;

        // The context list is stored by reference, so later changes by the caller appear in this
        // request.
        this.lsChatContext = in_lsctext;

    } // constructor


    /**
     * Leaves strType at its empty default; setType can fill it later.
     */
    public CAppChatTrunkReq
    (
        ArrayList<CAppChatContext> in_lsctext
    ) {

        this.lsChatContext = in_lsctext;

    } // constructor


    public String getContextBased() {
        return this.strContextBased;
    }

    public void setContextBased(String in_strContextBased)
    {
        this.strContextBased = in_strContextBased;
    }

    public String getChatId() {
        return this.strChatId;
    }

    public void setChatId(String in_strChatD)
    {
        this.strChatId = in_strChatD;
    }


    public String getType() {
        return this.strType;
    }

    public void setType(String in_strType)
    {
        this.strType = in_strType;
    }


    public ArrayList<CAppChatContext> getChatContext() {
        return this.lsChatContext;
    }

    public void setChatContext(ArrayList<CAppChatContext> in_lsChatCTX)
    {
        this.lsChatContext = in_lsChatCTX;
    }

} // sub class
