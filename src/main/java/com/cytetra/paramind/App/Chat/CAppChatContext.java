/*
 * Chat message record that Gson maps under short keys: type, content class, message, an extra
 * message, and an extra title and body. Both constructors start the extra title and body empty,
 * and setAppendMsg grows the message in place.
 */
package com.cytetra.paramind.App.Chat;

import com.google.gson.annotations.SerializedName;

public class CAppChatContext {
    /**
     * The other four fields come from the caller unchecked.
     */
    public CAppChatContext(String strType, String strContentClass, String strMsg, String strExMsg) {
        this.strExTitle = "";
        this.strExBody = "";
        this.strType = strType;
        this.strContentClass = strContentClass;
        this.strMsg = strMsg;
        this.strExMsg = strExMsg;
    }

    public CAppChatContext() {
        this.strType = "";
        this.strContentClass = "";
        this.strMsg = "";
        this.strExMsg = "";
        this.strExTitle = "";
        this.strExBody = "";
    }

    @SerializedName("ext")
    String strExTitle;
    @SerializedName("exb")
    String strExBody;

    @SerializedName("type")
    String strType;

    public String getExTitle() {
        return strExTitle;
    }

    public void setExTitle(String strExTitle) {
        this.strExTitle = strExTitle;
    }

    public String getStrExBody() {
        return strExBody;
    }

    public void setStrExBody(String strExBody) {
        this.strExBody = strExBody;
    }

    public String getType() {
        return strType;
    }

    public void setType(String strType) {
        this.strType = strType;
    }



    @SerializedName("ccls")
    String strContentClass;

    public String getContentClass() {
        return strContentClass;
    }

    public void setContentClass(String strContentClass) {
        this.strContentClass = strContentClass;
    }

    @SerializedName("msg")
    String strMsg;

    public String getMsg() {
        return strMsg;
    }

    public void setMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    /**
     * Joins strMsg after the current message using seperator, or a newline when seperator is null.
     * Example: with message "a", appending "b" and a null separator gives a, a newline, then b;
     * with ", " it gives "a, b". A null message or argument becomes the text null through string
     * concatenation.
     */
    public void setAppendMsg(String strMsg, String seperator) {
        if (seperator == null) {
            this.strMsg = this.strMsg + "\n" + strMsg;
        } else {
            this.strMsg = this.strMsg + seperator + strMsg;
        }
    }

    @SerializedName("exm")
    String strExMsg;

    public String getExMsg() {
        return strExMsg;
    }

    public void setExMsg(String strExMsg) {
        this.strExMsg = strExMsg;
    }
}
