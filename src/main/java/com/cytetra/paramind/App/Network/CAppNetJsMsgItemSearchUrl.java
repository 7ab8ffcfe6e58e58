package com.cytetra.paramind.App.Network;

import com.google.gson.annotations.SerializedName;

/**
 * One scraped url sent for searching, under the keys url, time and html (the page content).
 */
public class CAppNetJsMsgItemSearchUrl {
    @SerializedName("url")
    String mUrl;
    @SerializedName("time")
    String mTime;
    @SerializedName("html")
    String mHtml;

    public CAppNetJsMsgItemSearchUrl(String mUrl, String mTime, String mHtml) {
        this.mUrl = mUrl;
        this.mTime = mTime;
        this.mHtml = mHtml;
    }
}
