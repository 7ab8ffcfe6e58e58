/*
 * Gson request body pairing a key, sent as "key", with a search-space string, sent as "objs".
 */
package com.cytetra.paramind.App.Dataspace;

import com.google.gson.annotations.SerializedName;

public class CAppBASearchSpaceRebuildReqV01 {
    @SerializedName("key")
    String strKey;

    /**
     * The search space is sent as an already-built string; no nested object is serialised here.
     */
    @SerializedName("objs")
    String objSearchSpace;

    public CAppBASearchSpaceRebuildReqV01(String key, String searchSpace){
        strKey=key;
        objSearchSpace=searchSpace;
    }

    public String getStrKey() {
        return strKey;
    }

    public void setStrKey(String strKey) {
        this.strKey = strKey;
    }

    public String getObjSearchSpace() {
        return objSearchSpace;
    }

    public void setObjSearchSpace(String objSearchSpace) {
        this.objSearchSpace = objSearchSpace;
    }
}
