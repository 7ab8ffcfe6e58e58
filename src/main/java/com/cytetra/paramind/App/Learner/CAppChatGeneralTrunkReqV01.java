/*
 * Models a general chat request that Gson turns into JSON, each field written under its
 * SerializedName key. Every field starts with a value: empty strings, the mode "gen", a
 * temperature of 0.08, empty lists and follow-up false, so a new request already carries each key.
 * Setters only replace values, and the list setters keep the caller's list itself.
 */
package com.cytetra.paramind.App.Learner;

import com.cytetra.paramind.App.Chat.CAppChatContext;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppChatGeneralTrunkReqV01
{

    @SerializedName("chatid")
    String strChatId = "";

    @SerializedName("type")
    String strType = "";

    @SerializedName("cbased")
    String strContextBased = "";

    @SerializedName("sn")
    String strSessionName = "";

    @SerializedName("req")
    String strReq = "";

    /**
     * The JSON key is the field name "strGenerativeMode", while the accessors are getChatmode and
     * setChatmode.
     */
    @SerializedName("strGenerativeMode")
    String strGenerativeMode = "gen";

    /**
     * Sent under the short key "temp"; defaults to 0.08 unless setTemperature replaces it.
     */
    @SerializedName("temp")
    double dTemperature = 0.08;

    @SerializedName("modeltype")
    String strModelType = "";

    /**
     * Data space names under "lsds"; setDataSpace replaces the whole list with the caller's list.
     */
    @SerializedName("lsds")
    ArrayList<String> lsDataSpace = new ArrayList<>();

    @SerializedName("focus")
    String strFocus = "";

    /**
     * Chat context entries under "creq", kept as the caller's list once setChatContext is used.
     */
    @SerializedName("creq")
    ArrayList<CAppChatContext> lsChatContext = new ArrayList<>();

    /**
     * Boxed Boolean under "iff", so a caller can pass null through setIfFollowup as well as true
     * or false.
     */
    @SerializedName("iff")
    Boolean bIfFollowup = false;

    public Boolean getIfFollowup() {
        return bIfFollowup;
    }

    public void setIfFollowup(Boolean in) {
        this.bIfFollowup = in;
    }


    public ArrayList<CAppChatContext> getChatContext() {
        return lsChatContext;
    }

    public void setChatContext(ArrayList<CAppChatContext> in) {
        this.lsChatContext = in;
    }


    public String getFocus() {
        return strFocus;
    }

        public void setFocus(String in) {
        this.strFocus = in;
    }

    public String getContextBased() {
        return this.strContextBased;
    }

    public void setContextBased(String in) {
        this.strContextBased = in;
    }

    public String getChatId() {
        return this.strChatId;
    }

    public void setChatId(String in) {
        this.strChatId = in;
    }


    public String getType() {
        return this.strType;
    }

    public void setType(String in) {
        this.strType = in;
    }


    public String getSessionName() {
        return this.strSessionName;
    }

    public void setSessionName(String in) {
        this.strSessionName = in;
    }


    public String getReq() {
        return this.strReq;
    }

    public void setReq(String in) {
        this.strReq = in;
    }


    public String getChatmode() {
        return this.strGenerativeMode;
    }

    public void setChatmode(String in) {
        this.strGenerativeMode = in;
    }


    public double getTemperature() {
        return dTemperature;
    }

    public void setTemperature(double d) {
        this.dTemperature = d;
    }


    public String getModelType() {
        return this.strModelType;
    }

    public void setModelType(String in) {
        this.strModelType = in;
    }


    public ArrayList<String> getDataSpace() {
        return lsDataSpace;
    }

    public void setDataSpace(ArrayList<String> in) {
        lsDataSpace = in;
    }

} // sub class
