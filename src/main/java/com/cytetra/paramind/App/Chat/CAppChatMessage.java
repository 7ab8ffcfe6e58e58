/*
 * Plain in-memory chat line holding text, a sender type and a content class.
 * CAppChatMessageAdapter places it in the left column when the type is "me" and in the right
 * column otherwise.
 */
package com.cytetra.paramind.App.Chat;

public class CAppChatMessage {

    /**
     * The content class defaults to empty here; the three-argument constructor at the end takes it
     * from the caller instead.
     */
    public CAppChatMessage(String strMsg, String strType) {
        this.strContentClass = "";
        this.strMsg = strMsg;
        this.strType = strType;
    }

    String strMsg;
    String strType;
    String strContentClass;

    /**
     *
     * @return String
     */
    public String getMsg() {
        return strMsg;
    }

    /**
     *
     * @param strMsg String
     */
    public void setMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    /**
     * Appends a single character; for example, message "ab" with 'c' gives "abc".
     */
    public void setAppendMsg(char strMsg) {
        this.strMsg = this.strMsg + strMsg;
    }

    /**
     * Appends the string directly with no separator, unlike CAppChatContext.setAppendMsg.
     */
    public void setAppendMsgV01(String strMsg) {
        this.strMsg = this.strMsg + strMsg;
    }

    /**
     *
     * @return String
     */
    public String getType() {
        return strType;
    }

    /**
     *
     * @param strType String
     */
    public void setType(String strType) {
        this.strType = strType;
    }

    /**
     *
     * @return String
     */
    public String getContentClass() {
        return strContentClass;
    }

    /**
     *
     * @param strContentClass String
     */
    public void setContentClass(String strContentClass) {
        this.strContentClass = strContentClass;
    }
    public CAppChatMessage(String strMsg, String strType, String strContentClass) {
        this.strMsg = strMsg;
        this.strType = strType;
        this.strContentClass = strContentClass;
    }
}
