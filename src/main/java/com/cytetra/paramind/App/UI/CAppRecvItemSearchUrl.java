/*
 * Wraps one search URL string, given at construction and replaceable through setmSearchUrl.
 */
package com.cytetra.paramind.App.UI;

public class CAppRecvItemSearchUrl {

    private String mSearchUrl;

    public CAppRecvItemSearchUrl(String searchUrl) {
        this.mSearchUrl = searchUrl;
    }

    public String getSearchUrl() {
        return mSearchUrl;
    }

    public void setmSearchUrl(String name) {
        this.mSearchUrl = name;
    }

}
