package com.cytetra.paramind.App.Web;

/**
 * One browsing-history record, stored as JSON in the user's webview history map.
 */
public class CAppWebHistoryItem {
    public String url;
    public String title;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
