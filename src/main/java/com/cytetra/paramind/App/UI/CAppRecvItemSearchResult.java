package com.cytetra.paramind.App.UI;

import java.util.Map;

/**
 * One search hit as listed and kept in the favourites: a short and a full content, the url it
 * belongs to, its head image, time, interest group, search target group, match type and match set,
 * and the selection flag. Text fields start empty, not null.
 */
public class CAppRecvItemSearchResult {
    String id = "";
    String title = "";
    String itemContent = "";
    String itemContentFull = "";
    String belongUrl = "";
    String headImageUrl = "";
    String datetime = "";
    String interestGroup = "";
    String searchTargetGroup = "";
    String matchType = "";
    Map<String, Integer> matchset = null;
    boolean selected = false;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public void setItemContentFull(String itemContentFull) {
        this.itemContentFull = itemContentFull;
    }

    public String getBelongUrl() {
        return belongUrl;
    }

    public void setBelongUrl(String belongUrl) {
        this.belongUrl = belongUrl;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getInterestGroup() {
        return interestGroup;
    }

    public void setInterestGroup(String interestGroup) {
        this.interestGroup = interestGroup;
    }

    public String getSearchTargetGroup() {
        return searchTargetGroup;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    /**
     * Returns the map as set, not a copy.
     */
    public Map<String, Integer> getMatchset() {
        return matchset;
    }

    public void setMatchset(Map<String, Integer> matchset) {
        this.matchset = matchset;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
