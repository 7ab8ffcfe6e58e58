/*
 * One search target group: a name, the target strings, the names of the keyword groups it uses,
 * and a time string. Fields are null after the no-arg constructor, and the other constructor
 * stores its lists by reference.
 */
package com.cytetra.paramind.App.Network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CAppNetJsMsgItemSearchTargetGroup {
    @SerializedName("groupname")
    String mGroupName;
    /**
     * The JSON key is searchtarget even though the field is named mUrl, so incoming data must use
     * that key.
     */
    @SerializedName("searchtarget")
    public List<String> mUrl;
    /**
     * Holds only group names as strings, not the group objects, so the keywords are reached
     * through a separate lookup by name.
     */
    @SerializedName("keywordgroup")
    public List<String> mKeywordGroupName;
    @SerializedName("time")
    String mTime;

    public CAppNetJsMsgItemSearchTargetGroup() {

    }

    public CAppNetJsMsgItemSearchTargetGroup(String mGroupName, List<String> mUrl, List<String> mKeywordGroupName,String mTime) {
        this.mGroupName = mGroupName;
        this.mUrl = mUrl;
        this.mKeywordGroupName = mKeywordGroupName;
        this.mTime = mTime;
    }


    public String getmGroupName() {
        return mGroupName;
    }

    public void setmGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }

    public List<String> getmUrl() {
        return mUrl;
    }

    public void setmUrl(List<String> mUrl) {
        this.mUrl = mUrl;
    }

    public List<String> getmKeywordGroupName() {return mKeywordGroupName;}

    public void setmKeywordGroupName(List<String> mKeywordGroupName) {this.mKeywordGroupName = mKeywordGroupName;}

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }
}
