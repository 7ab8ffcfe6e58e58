/*
 * Bundles four strings, namely request type, node, section id and content, that Gson writes under
 * the short keys type, node, sectionid and ct. All four are set at once by the constructor, and
 * each can be read or replaced through its own getter and setter.
 */
package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

public class CAppBAAtlDcReq {
    @SerializedName("type")
    String strReqType;
    @SerializedName("node")
    String strNode;
    @SerializedName("sectionid")
    String strSectionId;
    /**
     * The content travels under the key ct, so its JSON name differs from the field and accessor
     * names.
     */
    @SerializedName("ct")
    String strContent;

    public CAppBAAtlDcReq(String strReqType, String strNode,String strSectionId, String strContent) {
        this.strReqType = strReqType;
        this.strNode=strNode;
        this.strSectionId=strSectionId;
        this.strContent = strContent;
    }

    public String getSectionId() {
        return strSectionId;
    }

    public void setSectionId(String strSectionId) {
        this.strSectionId = strSectionId;
    }

    public String getStrReqType() {
        return strReqType;
    }

    public void setStrReqType(String strReqType) {
        this.strReqType = strReqType;
    }

    public String getStrNode() {
        return strNode;
    }

    public void setStrNode(String strNode) {
        this.strNode = strNode;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }
}
