/*
 * Carries the same target and objtype as CAppAtlStorenodeAutogenerateReq, plus a Boolean sent
 * under ifKwRequired.
 */
package com.cytetra.paramind.App.Chat;

import com.google.gson.annotations.SerializedName;

public class CAppAtlStorenodeAutogenerateReqV01 {
    public CAppAtlStorenodeAutogenerateReqV01(String strTarget) {
        this.objtype = "";
        this.strTarget = strTarget;
    }

    public CAppAtlStorenodeAutogenerateReqV01(String strTarget, String objtype) {
        this.strTarget = strTarget;
        this.objtype = objtype;
    }

    /**
     * Stores ifKwRequired as given, so passing null replaces the false default with null.
     */
    public CAppAtlStorenodeAutogenerateReqV01(String strTarget, String objtype, Boolean ifKwRequired) {
        this.strTarget = strTarget;
        this.objtype = objtype;
        this.ifKwRequired = ifKwRequired;
    }

    /**
     * Field initializers run before any constructor body, so target and objtype start empty and
     * ifKwRequired starts false unless a constructor overwrites them.
     */
    @SerializedName("target")
    String strTarget = "";

    public String getStrTarget() {
        return strTarget;
    }

    public void setStrTarget(String strTarget) {
        this.strTarget = strTarget;
    }

    @SerializedName("objtype")
    String objtype = "";

    public String getObjtype() {
        return objtype;
    }

    public void setObjtype(String objtype) {
        this.objtype = objtype;
    }

    /**
     * There is no getter or setter, so outside this package the flag can only be set through the
     * three-argument constructor.
     */
    @SerializedName("ifKwRequired")
    Boolean ifKwRequired = false;
}
