package com.cytetra.paramind.App.UI;

/**
 * One row of the web view history: page title, url (also read directly) and selection flag.
 */
public class CAppRecvitemWebviewHistoryurl {
    String strTitle;
    public String strUrl;
    boolean selected = false;

    public CAppRecvitemWebviewHistoryurl(String strTitle, String strUrl) {
        this.strTitle = strTitle;
        this.strUrl = strUrl;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getStrUrl() {
        return strUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
