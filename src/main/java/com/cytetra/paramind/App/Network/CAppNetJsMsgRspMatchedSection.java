/*
 * One matched article section as Gson parses it from a server response. Most keys are lowercase,
 * but InterestGroup is capitalized. CAppMatchedSectionExt copies every one of these fields through
 * the getters when it builds its display item.
 */
package com.cytetra.paramind.App.Network;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CAppNetJsMsgRspMatchedSection {
    @SerializedName("type")
    private String mType;	//文章种类
    @SerializedName("content")
    private String mContent;	//文章正文
    /**
     * Stays null when the JSON has no matchset key, and CAppMatchedSectionExt copies that null as
     * is.
     */
    @SerializedName("matchset")
    private Map<String, Integer> mMatchset;	//文章包含的字段及其权重
    @SerializedName("weight")
    private int mWeight; //搜索模板权重
    @SerializedName("url")
    private String mUrl;	//文章url
    @SerializedName("baseurl")
    private String mBaseUrl;
    @SerializedName("iconurl")
    private String mIconUrl;
    /**
     * The time is kept as the raw string from the JSON, with no parsing.
     */
    @SerializedName("time")
    private String mTime;
    /**
     * The key is case-sensitive, so JSON must spell it InterestGroup exactly or the field stays
     * null.
     */
    @SerializedName("InterestGroup")
    private String mInterestGroup;

    public CAppNetJsMsgRspMatchedSection(String mContent) {
        this.mContent = mContent;
    }
    
    /**
     * After this constructor every reference field is null and the weight is 0. A response without
     * a weight key therefore reads as weight 0.
     */
    public CAppNetJsMsgRspMatchedSection(){
        
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String mBaseUrl) {
        this.mBaseUrl = mBaseUrl;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public Map<String, Integer> getMatchset() {
        return mMatchset;
    }

    public void setmMatchset(Map<String, Integer> mMatchset) {
        this.mMatchset = mMatchset;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public int getWeight() {
        return mWeight;
    }

    public void setWeight(int mWeight) {
        this.mWeight = mWeight;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getInterestGroup() {
        return mInterestGroup;
    }

    public void setInterestGroup(String mInterestGroup) {
        this.mInterestGroup = mInterestGroup;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }
}
