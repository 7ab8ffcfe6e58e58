/*
 * Holds one learning history entry parsed from JSON by Gson: each field is filled from the JSON
 * key given in its SerializedName. All fields are strings except ifCurrent, and id, nid and
 * ifCurrent have only getters, while the other fields also have setters.
 */
package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

public class CAppBaAtlHistoryDocRespItem
{
    /*
     * Def.
     */

    @SerializedName("histLearnName")
    public String histLearnName;

    /**
     * Page, size, state and cost are kept as the strings received; callers that need numbers must
     * parse them.
     */
    @SerializedName("histLearnPage")
    public String histLearnPage;

    @SerializedName("histLearnSize")
    public String histLearnSize;

    @SerializedName("histLearnState")
    public String histLearnState;

    @SerializedName("histLearnCost")
    public String histLearnCost;

    /**
     * JSON key "storeParentClass", read and written through getStoreParentClass and
     * setStoreParentClass.
     */
    @SerializedName("storeParentClass")
    public String storeParentClass;

    @SerializedName("histLearnCreatedTime")
    public String histLearnCreatedTime;

    @SerializedName("histLearnLastModTime")
    public String histLearnLastModTime;

    /**
     * Boxed Integer, so it stays null when the JSON has no "ifCurrent"; unboxing that null into an
     * int would throw.
     */
    @SerializedName("ifCurrent")
    public Integer ifCurrent;

    @SerializedName("id")
    public String id;

    /**
     * A second identifier under the "nid" key, kept apart from "id"; both have getters only.
     */
    @SerializedName("nid")
    public String nid;

    public String getId() {
        return this.id;
    } // method

    public String getNid() {
        return this.nid;
    }// method

    public Integer getIfCurrent() {
        return this.ifCurrent;
    }// method

    public String getHistLearnName() {
        return this.histLearnName;
    }

    public void setHistLearnName(String histLearnName) {
        this.histLearnName = histLearnName;
    }


    public String getHistLearnPage() {
        return this.histLearnPage;
    }

    public void setHistLearnPage(String histLearnPage) {
        this.histLearnPage = histLearnPage;
    }


    public String getHistLearnSize() {
        return this.histLearnSize;
    }

    public void setHistLearnSize(String histLearnSize) {
        this.histLearnSize = histLearnSize;
    }


    public String getHistLearnState() {
        return this.histLearnState;
    }

    public void setHistLearnState(String histLearnState) {
        this.histLearnState = histLearnState;
    }


    public String getHistLearnCost() {
        return this.histLearnCost;
    }


    public void setHistLearnCost(String histLearnCost) {
        this.histLearnCost = histLearnCost;
    }


    public String getStoreParentClass() {
        return this.storeParentClass;
    }

    public void setStoreParentClass(String storeParentClass) {
        this.storeParentClass = storeParentClass;
    }

    public String getHistLearnCreatedTime() {
        return this.histLearnCreatedTime;
    }


    public void setHistLearnCreatedTime(String histLearnCreatedTime) {
        this.histLearnCreatedTime = histLearnCreatedTime;
    }

    /**
     * Like the created time, the last change time is an unparsed string.
     */
    public String getHistLearnLastModTime() {
        return this.histLearnLastModTime;
    }

    public void setHistLearnLastModTime(String histLearnLastModTime) {
        this.histLearnLastModTime = histLearnLastModTime;
    }
} // sub ca
