/*
 * Holds one matched article for display, with the same Gson keys as CAppNetJsMsgRspMatchedSection
 * plus a title, a hashid and a new flag that the response type lacks. The copy constructor takes
 * the shared fields from a parsed response item and blanks the extra ones, which callers then fill
 * through their setters.
 */
package com.cytetra.paramind.App.Network;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CAppMatchedSectionExt{
    @SerializedName("type")
    private String mType;	//文章种类
    @SerializedName("content")
    private String mContent;	//文章正文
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
    @SerializedName("time")//文章的发布时间
    private String mTime;
    @SerializedName("InterestGroup")//文章属于哪个兴趣小组
    private String mInterestGroup;
    @SerializedName("title")
    private String mTitle;    //文章标题
    @SerializedName("hashid")
    private String mHashid;   //文章唯一识别id
    @SerializedName("new")
    private boolean mNew;     //文章是否为新

    /**
     * Only the content is set here, so every other reference field stays null and the weight stays
     * 0. The copy constructor instead starts title and hashid as empty strings.
     */
    public CAppMatchedSectionExt(String mContent) {
        super();
        this.mContent = mContent;
    }

    /**
     * References are copied, not contents, so the matchset map is the same instance held by src
     * and a change through either object shows in both. src must be non-null.
     */
    public CAppMatchedSectionExt(CAppNetJsMsgRspMatchedSection src){
        mType = src.getType();
        mContent = src.getContent();    //文章内容
        mMatchset = src.getMatchset();
        mWeight = src.getWeight();
        mUrl = src.getUrl();
        mBaseUrl = src.getBaseUrl();
        mIconUrl = src.getIconUrl();
        mTime = src.getTime();
        mInterestGroup = src.getInterestGroup();

        // Title and hashid start as empty strings rather than null, so they can be read before any
        // setter runs.
        mTitle = "";
        mHashid = "";
        mNew = false;//if it is a new fetched article
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getHashid() {
        return mHashid;
    }

    public void setHashid(String mHashid) {
        this.mHashid = mHashid;
    }

    /**
     * Reads false after the copy constructor until setNew(true) is called. When Gson builds the
     * object, the value comes from the JSON key new instead.
     */
    public boolean getIfNew() {
        return mNew;
    }

    public void setNew(boolean mNew) {
        this.mNew = mNew;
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

    /**
     * Stores the given map reference as is, null included, without copying.
     */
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
