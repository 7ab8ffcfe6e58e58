/*
 * Pairs a keyword group list with a search target group list under the JSON keys KeywordGroupList
 * and SearchTargetGroupList. Both fields are package-private with no accessors and stay null after
 * the no-arg constructor.
 */
package com.cytetra.paramind.App.Network;

import com.google.gson.annotations.SerializedName;

public class CAppNetJsFullSearchSet {
    @SerializedName("KeywordGroupList")
    CAppNetJsKeywordGroupList mKeywordGroupList;
    @SerializedName("SearchTargetGroupList")
    CAppNetJsTargetGroupList mTargetGroupList;

    public CAppNetJsFullSearchSet(){
    
    }
    
    public CAppNetJsFullSearchSet(CAppNetJsKeywordGroupList mKeywordGroupList, CAppNetJsTargetGroupList mTargetGroupList){
        this.mKeywordGroupList = mKeywordGroupList;
        this.mTargetGroupList = mTargetGroupList;
    }
}
