/*
 * Request body naming a profile update target and an object type, which Gson writes as "target"
 * and "objtype". The one-argument constructor sets the type to "" instead of leaving it null, so
 * Gson, which skips null fields by default, still writes the key.
 */
package com.cytetra.paramind.App.Context;

import com.google.gson.annotations.SerializedName;

public class CAppProfileUpdateReqV01 {

    @SerializedName("target")
    String strTarget;

    @SerializedName("objtype")
    String objtype;

    public CAppProfileUpdateReqV01(String strTarget) {

        objtype = "";
        this.strTarget = strTarget;
    }

    public CAppProfileUpdateReqV01(String strTarget, String objtype) {

        this.strTarget = strTarget;

        this.objtype = objtype;

    }

    public String getStrTarget() {

        return strTarget;
    }

    public void setStrTarget(String strTarget) {

        this.strTarget = strTarget;
    }

    public String getObjtype() {
        return objtype;
    }

    public void setObjtype(String objtype) {
        this.objtype = objtype;
    }
}
