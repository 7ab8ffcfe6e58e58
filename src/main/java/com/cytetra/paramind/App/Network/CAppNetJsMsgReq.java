/*
 * Envelope for an outgoing message with version, type, data and user id under capitalized JSON
 * keys.
 */
package com.cytetra.paramind.App.Network;

import com.google.gson.annotations.SerializedName;

public class CAppNetJsMsgReq {
    @SerializedName("Version")
    public String mVer;
    @SerializedName("Type")
    public String mType;
    @SerializedName("Data")
    public String mData;
    @SerializedName("Usrid")
    public String mUsrId;


    public CAppNetJsMsgReq() {

    }


    /**
     * mData is cast to String, so any non-String object throws ClassCastException, while null
     * passes through.
     */
    public CAppNetJsMsgReq(String mVer, String mType, Object mData, String mUsrId) {
        this.mVer = mVer;
        this.mType = mType;
        this.mData = (String) mData;
        this.mUsrId = mUsrId;
    }


}
