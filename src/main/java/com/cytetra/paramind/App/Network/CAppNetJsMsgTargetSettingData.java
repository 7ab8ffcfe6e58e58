/*
 * Bundles keyword groups and search target groups under the keys keywordgroupdata and
 * searchtargetgroupdata for Gson. Both lists are public and start null with the no-arg
 * constructor. The other constructor and the setters store them by reference.
 */
package com.cytetra.paramind.App.Network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CAppNetJsMsgTargetSettingData {
    @SerializedName("keywordgroupdata")
    public List<CAppNetJsMsgItemKeywordsGroup> mKeywordGroupData;
    @SerializedName("searchtargetgroupdata")
    public List<CAppNetJsMsgItemSearchTargetGroup> mSearchTargetGroupData;

    /**
     * When Gson builds through this constructor, a JSON without one of the keys leaves that list
     * null, so callers must check for null before iterating.
     */
    public CAppNetJsMsgTargetSettingData() {

    }

    public CAppNetJsMsgTargetSettingData(List<CAppNetJsMsgItemKeywordsGroup> mKeywordGroupData, List<CAppNetJsMsgItemSearchTargetGroup>
            mSearchTargetGroupData) {
        this.mKeywordGroupData = mKeywordGroupData;
        this.mSearchTargetGroupData = mSearchTargetGroupData;
    }


    public List<CAppNetJsMsgItemKeywordsGroup> getmKeywordGroupData() {
        return mKeywordGroupData;
    }

    public void setmKeywordGroupData(List<CAppNetJsMsgItemKeywordsGroup> mKeywordGroupData) {
        this.mKeywordGroupData = mKeywordGroupData;
    }

    public List<CAppNetJsMsgItemSearchTargetGroup> getmSearchTargetGroupData() {
        return mSearchTargetGroupData;
    }

    public void setmSearchTargetGroupData(List<CAppNetJsMsgItemSearchTargetGroup> mSearchTargetGroupData) {
        this.mSearchTargetGroupData = mSearchTargetGroupData;
    }
}
