/*
 * Holds a set of per-user settings as a Gson-mapped bean that can also be Java-serialized, with
 * each field bound to a short JSON key by @SerializedName. The getters and setters only store and
 * return field values, with no checks or copies, so the two history lists are shared by reference
 * with whoever set or read them.
 */
package com.cytetra.paramind.App.BACommon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CAppBAUserSettingNetV01 implements Serializable {
    /**
     * The JSON key differs from the field name, so a field can be renamed freely, but changing an
     * annotation value breaks existing JSON that uses the old key.
     */
    @SerializedName("chatmode")
    String bChatMode = null;

    @SerializedName("GenMode")
    String bGenerativeMode = null;

    @SerializedName("ss")
    String strSearchSpace;


    @SerializedName("focus")
    String strFocus;


    /**
     * Starts as null, so callers of getFocusHistory must handle null as well as an empty list.
     */
    @SerializedName("focushist")
    ArrayList<String> lsFocusHistory = null;
    /**
     * Numeric settings start at 0 and stay 0 when their key is absent, because Gson builds the
     * object through the implicit no-argument constructor, which runs these initializers.
     */
    @SerializedName("onlineDepth")
    int iOnlineDepth=0;

    @SerializedName("Model")
    String strModel;

    @SerializedName("Gr")
    String strGenerator;


    @SerializedName("limitedTimeOfQa")
    int iLimitedTimeOfQa=0;


    @SerializedName("ltoe")
    int iLimitedTimeOfEb=0;


    /**
     * No range check is applied, so any double in the JSON is stored as is.
     */
    @SerializedName("tpe")
    double dTemperature=0;

    @SerializedName("shist")
    ArrayList<String> lsSearchHistory = null;

    /**
     * Defaults to true, unlike the other settings, so a missing ifGoChatDirectly key leaves it
     * enabled rather than false.
     */
    @SerializedName("ifGoChatDirectly")
    boolean ifGoChatDirectly = true;

    @SerializedName("maxSavItem")
    int iMaxSavingItem=0;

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


    /**
     * Returns the stored list itself, so edits by the caller change this object's search history
     * directly.
     */
    public ArrayList<String> getSearchHistory() {
        return lsSearchHistory;
    }

    public void setSearchHistory(ArrayList<String> lsSearchHistory) {
        this.lsSearchHistory = lsSearchHistory;
    }


    public String getSearchSpace() {
        return strSearchSpace;
    }

    public void setSearchSpace(String strSearchSpace) {
        this.strSearchSpace = strSearchSpace;
    }

    public String getFocus() {
        return strFocus;
    }

    public void setFocus(String strFocus) {
        this.strFocus = strFocus;
    }


    public String getChatMode() {
        return bChatMode;
    }

    public void setChatMode(String bChatMode) {
        this.bChatMode = bChatMode;
    }

    public String getGenerativeMode() {
        return bGenerativeMode;
    }

    public void setGenerativeMode(String bGenerativeMode) {
        this.bGenerativeMode = bGenerativeMode;
    }

    public ArrayList<String> getFocusHistory() {
        return lsFocusHistory;
    }

    public void setFocusHistory(ArrayList<String> lsFocusHistory) {
        this.lsFocusHistory = lsFocusHistory;
    }

    public int getOnlineDepth() {
        return iOnlineDepth;
    }

    public void setOnlineDepth(int iOnlineDepth) {
        this.iOnlineDepth = iOnlineDepth;
    }

    public String getModel() {
        return strModel;
    }

    public void setModel(String strModel) {
        this.strModel = strModel;
    }

    public int getLimitedTimeOfQa() {
        return iLimitedTimeOfQa;
    }

    public void setLimitedTimeOfQa(int iLimitedTimeOfQa) {
        this.iLimitedTimeOfQa = iLimitedTimeOfQa;
    }

    public int getLimitedTimeOfEb() {
        return iLimitedTimeOfEb;
    }

    public void setLimitedTimeOfEb(int iLimitedTimeOfEb) {
        this.iLimitedTimeOfEb = iLimitedTimeOfEb;
    }

    public double getTemperature() {
        return dTemperature;
    }

    public void setTemperature(double dTemperature) {
        this.dTemperature = dTemperature;
    }


}
