/*
 * Uses the same objtype and content JSON shape as CAppGeneralGetterV01, so JSON written from
 * either class can be read into the other; both fields start empty.
 */
package com.cytetra.paramind.App.BACommon;

import com.google.gson.annotations.SerializedName;

public class CAppGeneralSetterV01 {
    @SerializedName("objtype")
    String strObjType = "";

    @SerializedName("content")
    String strContent = "";

    public String getObjType() {
        return strObjType;
    }

    public void setObjType(String strObjType) {
        this.strObjType = strObjType;
    }

    public String getContent() {
        return strContent;
    }

    public void setContent(String strContent) {
        this.strContent = strContent;
    }

}
