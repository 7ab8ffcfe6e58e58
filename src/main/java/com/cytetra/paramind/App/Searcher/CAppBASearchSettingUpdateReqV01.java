/*
 * Gson-mapped request that updates search settings: an item limit, a chat flag, and nine strings
 * grouped as service, focus and generative settings. Callers pick the four-argument constructor
 * for the service group alone or the nine-argument one for all groups. They then adjust the limit,
 * the flag or any string through setters before serializing.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

public class CAppBASearchSettingUpdateReqV01 {
    /**
     * Neither constructor sets this. As an int it is always written and never omitted, so it goes
     * out as 0 until setMaxSavingItem is called.
     */
    @SerializedName("maxSavItem")
    int iMaxSavingItem;
    /**
     * Defaults to true and no constructor changes it, so the key is sent as true unless the setter
     * runs first.
     */
    @SerializedName("ifGoChatDirectly")
    boolean ifGoChatDirectly = true;

    // service
    @SerializedName("onlineDepth")
    String strOnlineDepth;
    @SerializedName("tpe")
    String strTpe;
    @SerializedName("ltoe")
    String strLtoe;
    @SerializedName("limitedTimeOfQa")
    String strLimitedTimeOfQa;

    // focus mode
    @SerializedName("ss")
    String strSearchSpace;
    @SerializedName("focus")
    String strFocus;

    // generative mode
    @SerializedName("chatmode")
    String strChatMode;
    /**
     * The keys "GenMode" and "Gr" begin with capitals, unlike the other keys here, and Gson
     * matches them exactly as written.
     */
    @SerializedName("GenMode")
    String strGenMode;
    @SerializedName("Gr")
    String strGenerator;

    /**
     * Sets only the four service strings. The focus and generative fields stay null and, under
     * Gson defaults, are left out of the JSON.
     */
    public CAppBASearchSettingUpdateReqV01(String strOnlineDepth, String strTpe, String strLtoe, String strLimitedTimeOfQa) {
        this.strOnlineDepth = strOnlineDepth;
        this.strTpe = strTpe;
        this.strLtoe = strLtoe;
        this.strLimitedTimeOfQa = strLimitedTimeOfQa;
    }

    /**
     * Sets all nine string fields. The first four match the shorter constructor, the next two fill
     * the focus group and the last three fill the generative group, in that parameter order.
     */
    public CAppBASearchSettingUpdateReqV01(String strOnlineDepth, String strTpe, String strLtoe, String strLimitedTimeOfQa,
                                           String strSearchSpace, String strFocus, String strChatMode, String strGenMode,
                                           String strGenerator) {
        this.strOnlineDepth = strOnlineDepth;
        this.strTpe = strTpe;
        this.strLtoe = strLtoe;
        this.strLimitedTimeOfQa = strLimitedTimeOfQa;

        this.strSearchSpace = strSearchSpace;
        this.strFocus = strFocus;
        this.strChatMode = strChatMode;
        this.strGenMode = strGenMode;
        this.strGenerator = strGenerator;
    }

    public boolean getIfGoChatDirectly() {
        return ifGoChatDirectly;
    }

    public void setIfGoChatDirectly(boolean ifGoChatDirectly) {
        this.ifGoChatDirectly = ifGoChatDirectly;
    }

    public int getMaxSavingItem() {
        return iMaxSavingItem;
    }

    public void setMaxSavingItem(int iMaxSavingItem) {
        this.iMaxSavingItem = iMaxSavingItem;
    }

    public String getGenerator() {
        return strGenerator;
    }

    public void setGenerator(String strGenerator) {
        this.strGenerator = strGenerator;
    }

    public String getStrOnlineDepth() {
        return strOnlineDepth;
    }

    public void setStrOnlineDepth(String strOnlineDepth) {
        this.strOnlineDepth = strOnlineDepth;
    }

    public String getStrTpe() {
        return strTpe;
    }

    public void setStrTpe(String strTpe) {
        this.strTpe = strTpe;
    }

    public String getStrLtoe() {
        return strLtoe;
    }

    public void setStrLtoe(String strLtoe) {
        this.strLtoe = strLtoe;
    }

    public String getStrLimitedTimeOfQa() {
        return strLimitedTimeOfQa;
    }

    public void setStrLimitedTimeOfQa(String strLimitedTimeOfQa) {
        this.strLimitedTimeOfQa = strLimitedTimeOfQa;
    }

    public String getStrSearchSpace() {
        return strSearchSpace;
    }

    public void setStrSearchSpace(String strSearchSpace) {
        this.strSearchSpace = strSearchSpace;
    }

    public String getStrFocus() {
        return strFocus;
    }

    public void setStrFocus(String strFocus) {
        this.strFocus = strFocus;
    }

    public String getStrChatMode() {
        return strChatMode;
    }

    public void setStrChatMode(String strChatMode) {
        this.strChatMode = strChatMode;
    }

    public String getStrGenMode() {
        return strGenMode;
    }

    public void setStrGenMode(String strGenMode) {
        this.strGenMode = strGenMode;
    }
}
