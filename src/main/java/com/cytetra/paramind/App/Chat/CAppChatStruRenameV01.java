/*
 * Rename request naming an object type, a session id and a new name, written by Gson under the
 * keys objtype, sid and newname.
 */
package com.cytetra.paramind.App.Chat;

import com.google.gson.annotations.SerializedName;

public class CAppChatStruRenameV01 {
    /**
     * Each field starts empty, so a field is null only when a setter is explicitly given null.
     */
    @SerializedName("objtype")
    String strObjType = "";

    public String getObjType() {
        return strObjType;
    }

    public void setObjType(String strObjType) {
        this.strObjType = strObjType;
    }

    @SerializedName("sid")
    String sid = "";

    public String getSid() {
        return sid;
    }

    public void setSid(String strSid) {
        this.sid = strSid;
    }

    @SerializedName("newname")
    String strNewname = "";

    public String getNewname() {
        return strNewname;
    }

    public void setNewname(String strNewname) {
        this.strNewname = strNewname;
    }
}
