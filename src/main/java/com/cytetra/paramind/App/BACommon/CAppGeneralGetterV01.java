/*
 * Pairs a type tag with string content under the JSON keys objtype and content; both start empty,
 * so a missing key reads as an empty string.
 */
package com.cytetra.paramind.App.BACommon;

import com.google.gson.annotations.SerializedName;

public class CAppGeneralGetterV01 {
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
