package com.cytetra.paramind.App.Web;

import java.util.ArrayList;

/**
 * A fetched page to search in: its title, url, html content, the ids of the keyword groups
 * (interests) it belongs to, and the time it was fetched. Sent as JSON in CSearchRequestData.
 */
public class CSearchTarget {
    public String title;
    public String url;
    public String content;
    public ArrayList<String> associatedInterest;
    public String time;

    public CSearchTarget(String title, String url, String content,
                         ArrayList<String> associatedInterest, String time) {
        this.title = title;
        this.url = url;
        this.content = content;
        this.associatedInterest = associatedInterest;
        this.time = time;
    }
}
