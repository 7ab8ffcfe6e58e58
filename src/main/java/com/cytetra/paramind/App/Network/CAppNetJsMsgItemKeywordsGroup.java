/*
 * One keyword group as Gson maps it: a group name, lists of full-match and part-match keywords,
 * and a time string. The no-arg constructor leaves every field null. The four-argument constructor
 * stores the caller's lists without copying, so later changes to those lists show here.
 */
package com.cytetra.paramind.App.Network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CAppNetJsMsgItemKeywordsGroup {
    @SerializedName("groupname")
    String mGroupName;
    /**
     * The two keyword lists are public and also have accessors. Code can therefore replace or
     * change them directly without going through the setters.
     */
    @SerializedName("fullmatchkw")
    public List<String> mFullMatchKeywords;
    @SerializedName("partmatchkw")
    public List<String> mPartMatchKeywords;
    /**
     * The time is kept as the raw string from the JSON key time, and nothing here parses or checks
     * it.
     */
    @SerializedName("time")
    String mTime;


    public CAppNetJsMsgItemKeywordsGroup(){

    }

    public CAppNetJsMsgItemKeywordsGroup(String mGroupName, List<String> mFullMatchKeywords, List<String> mPartMatchKeywords,String mTime){
        this.mGroupName = mGroupName;
        this.mFullMatchKeywords = mFullMatchKeywords;
        this.mPartMatchKeywords = mPartMatchKeywords;
        this.mTime = mTime;
    }


    public String getmGroupName() {
        return mGroupName;
    }

    public void setmGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }

    public List<String> getmFullMatchKeywords() {
        return mFullMatchKeywords;
    }

    public void setmFullMatchKeywords(List<String> mFullMatchKeywords) {
        this.mFullMatchKeywords = mFullMatchKeywords;
    }

    public List<String> getmPartMatchKeywords() {
        return mPartMatchKeywords;
    }

    public void setmPartMatchKeywords(List<String> mPartMatchKeywords) {
        this.mPartMatchKeywords = mPartMatchKeywords;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }
}
