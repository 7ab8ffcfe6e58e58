/*
 * A search target group with a name, URL targets and keyword group names under capitalized JSON
 * keys.
 */
package com.cytetra.paramind.App.Network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CAppNetJsTargetGroup {
    @SerializedName("SearchTargetGroupName")
    public String mSearchTargetGroupName;
    @SerializedName("SearchUrlTarget")
    public List<String> mSearchUrlTarget;
    @SerializedName("KeywordGroups")
    public List<String> mKeywordsGroup;


    /**
     * Starts with an empty name and empty lists, so entries can be added without null checks. The
     * three-argument constructor stores whatever it is given, nulls included.
     */
    public CAppNetJsTargetGroup() {
        mSearchTargetGroupName = "";
        mSearchUrlTarget = new ArrayList<String>();
        mKeywordsGroup = new ArrayList<String>();
    }


    public CAppNetJsTargetGroup(String mSearchTargetGroupName, List<String> mSearchUrlTarget, List<String> mKeywordsGroup) {
        this.mSearchTargetGroupName = mSearchTargetGroupName;
        this.mSearchUrlTarget = mSearchUrlTarget;
        this.mKeywordsGroup = mKeywordsGroup;
    }
}
