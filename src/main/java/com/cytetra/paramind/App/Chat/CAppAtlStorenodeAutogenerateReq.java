/*
 * Carries a target and an object type, which Gson writes under the keys target and objtype.
 */
package com.cytetra.paramind.App.Chat;

import com.google.gson.annotations.SerializedName;

public class CAppAtlStorenodeAutogenerateReq {
    /**
     * Sets objtype to empty so the one-argument form never leaves it null. Only the two-argument
     * form can set objtype to null.
     */
    public CAppAtlStorenodeAutogenerateReq(String strTarget) {
        this.objtype = "";
        this.strTarget = strTarget;
    }

    public CAppAtlStorenodeAutogenerateReq(String strTarget, String objtype) {
        this.strTarget = strTarget;
        this.objtype = objtype;
    }

    @SerializedName("target")
    String strTarget;

    public String getStrTarget() {
        return strTarget;
    }

    public void setStrTarget(String strTarget) {
        this.strTarget = strTarget;
    }

    @SerializedName("objtype")
    String objtype;

    public String getObjtype() {
        return objtype;
    }

    public void setObjtype(String objtype) {
        this.objtype = objtype;
    }
}
