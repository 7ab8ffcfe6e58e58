/*
 * Gson-mapped request for a search trunk. Chat id, context and title default to "" and are set
 * only through setters. Focus, inner search and search type come from every constructor. The five
 * constructors each add parameters to the previous one's list, and the two shortest fix chat mode
 * or full AI mode when the caller does not give them. Fields a constructor does not set stay null
 * and, under Gson defaults, are left out of the JSON.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

public class CAppBASearchTrunkReq {
    /**
     * chatid, cxt and title start as "" rather than null, so they are always written to the JSON
     * even if never set.
     */
    @SerializedName("chatid")
    String strChatId = "";
    @SerializedName("cxt")
    String strContext = "";
    @SerializedName("title")
    String strTitle = "";
    @SerializedName("focus")
    String strFocus;

    @SerializedName("ins")
    String strInnerSearch;
    @SerializedName("type")
    String strSearchType;

    // generative mode and chat mode
    @SerializedName("cm")
    String strChatmode;
    @SerializedName("fai")
    String strFullAiMode;
    @SerializedName("gn")
    String strGenerativeMode;

    //filter
    @SerializedName("filter")
    String strFilter;

    //deep view
    @SerializedName("dv")
    String strDeepview;

    /**
     * Fixes chat mode to "S" and full AI mode to "fai"; generative mode, filter and deep view stay
     * null.
     */
    public CAppBASearchTrunkReq(String strFocus, String strInnerSearch, String strSearchType) {
        this.strFocus = strFocus;
        this.strInnerSearch = strInnerSearch;
        this.strSearchType = strSearchType;

        this.strChatmode = "S";
        this.strFullAiMode = "fai";
    }

    /**
     * Takes chat mode from the caller but still fixes full AI mode to "fai"; generative mode,
     * filter and deep view stay null.
     */
    public CAppBASearchTrunkReq(String strFocus, String strInnerSearch,
                                String strSearchType, String strChatmode) {
        this.strFocus = strFocus;
        this.strInnerSearch = strInnerSearch;
        this.strSearchType = strSearchType;
        this.strChatmode = strChatmode;

        this.strFullAiMode = "fai";
    }

    /**
     * From here on nothing is fixed, so a null chat or full AI mode stays null instead of becoming
     * "S" or "fai". Generative mode comes before full AI mode in the parameters, the reverse of
     * the field order. Swapping these two strings compiles without error.
     */
    public CAppBASearchTrunkReq(String strFocus, String strInnerSearch,
                                String strSearchType, String strChatmode,
                                String strGenerativeMode,
                                String strFullAiMode) {
        this.strFocus = strFocus;
        this.strInnerSearch = strInnerSearch;
        this.strSearchType = strSearchType;
        this.strChatmode = strChatmode;
        this.strGenerativeMode = strGenerativeMode;
        this.strFullAiMode = strFullAiMode;
    }

    /**
     * Same as the six-argument constructor plus a filter; deep view stays null.
     */
    public CAppBASearchTrunkReq(String strFocus, String strInnerSearch,
                                String strSearchType, String strChatmode,
                                String strGenerativeMode,
                                String strFullAiMode ,
                                String strFilter) {
        this.strFocus = strFocus;
        this.strInnerSearch = strInnerSearch;
        this.strSearchType = strSearchType;
        this.strChatmode = strChatmode;
        this.strGenerativeMode = strGenerativeMode;
        this.strFullAiMode = strFullAiMode;
        this.strFilter = strFilter;
    }

    /**
     * Sets every field that any constructor sets. Chat id, context and title are still set only by
     * their setters.
     */
    public CAppBASearchTrunkReq(String strFocus, String strInnerSearch,
                                String strSearchType, String strChatmode,
                                String strGenerativeMode,
                                String strFullAiMode /*Full AI mode*/,
                                String strFilter,
                                String strDeepview) {
        this.strFocus = strFocus;
        this.strInnerSearch = strInnerSearch;
        this.strSearchType = strSearchType;
        this.strChatmode = strChatmode;
        this.strGenerativeMode = strGenerativeMode;
        this.strFullAiMode = strFullAiMode;
        this.strFilter = strFilter;
        this.strDeepview = strDeepview;
    }

    public String getTitle() {
        return strTitle;
    }

    public void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getChatId() {
        return strChatId;
    }

    public void setChatId(String strChatId) {
        this.strChatId = strChatId;
    }

    public String getDeepview() {
        return strDeepview;
    }

    public void setDeepview(String strDeepview) {
        this.strDeepview = strDeepview;
    }

    public String getFilter() {
        return strFilter;
    }

    public void setFilter(String strFilter) {
        this.strFilter = strFilter;
    }

    public String getContext() {
        return strContext;
    }

    public void setContext(String strContext) {
        this.strContext = strContext;
    }

    public String getFullAiMode() {
        return strFullAiMode;
    }

    public void setFullAiMode(String strFullAiMode) {
        this.strFullAiMode = strFullAiMode;
    }

    public String getGenerativeMode() {
        return strGenerativeMode;
    }

    public void setGenerativeMode(String strGenerativeMode) {
        this.strGenerativeMode = strGenerativeMode;
    }

    public String getChatmode() {
        return strChatmode;
    }

    public void setChatmode(String strChatmode) {
        this.strChatmode = strChatmode;
    }

    public String getFocus() {
        return strFocus;
    }

    public void setFocus(String strFocus) {
        this.strFocus = strFocus;
    }

    public String getInnerSearch() {
        return strInnerSearch;
    }

    public void setInnerSearch(String strInnerSearch) {
        this.strInnerSearch = strInnerSearch;
    }

    public String getSearchType() {
        return strSearchType;
    }

    public void setSearchType(String strSearchType) {
        this.strSearchType = strSearchType;
    }
}
