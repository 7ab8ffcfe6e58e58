/*
 * Gson-mapped search request carrying a current-input string, a request type, an integer request
 * id and an action type. The constructors differ in how many fields they set. The two-argument one
 * draws the id from CPfFacilityRandom and the others take it from the caller. actionType stays ""
 * unless the four-argument constructor or its setter sets it.
 */
package com.cytetra.paramind.App.Searcher;

import com.cytetra.paramind.Platform.Math.CPfFacilityRandom;
import com.google.gson.annotations.SerializedName;

public class CAppBASearchRequest {
    /**
     * -1 is only the field's initial value; every constructor overwrites it.
     */
    @SerializedName("requestId")
    int requestId = -1;
    @SerializedName("actionType")
    String actionType = "";
    /**
     * curIn and requestType have no default, so null arguments stay null and Gson leaves them out
     * by default.
     */
    @SerializedName("curin")
    String curIn;

    @SerializedName("requestType")
    String requestType;

    public CAppBASearchRequest(String curIn, String requestType) {
        this.curIn = curIn;
        this.requestType = requestType;

        this.requestId = CPfFacilityRandom.getRandomIntValue();
    }

    public CAppBASearchRequest(String curIn, String requestType, int requestId) {
        this.curIn = curIn;
        this.requestType = requestType;
        this.requestId = requestId;
    }

    public CAppBASearchRequest(String curIn, String requestType, int requestId, String actionType) {
        this.curIn = curIn;
        this.requestType = requestType;
        this.requestId = requestId;
        this.actionType = actionType;
    }

    public String getCurIn() {
        return curIn;
    }

    public void setCurIn(String curIn) {
        this.curIn = curIn;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
