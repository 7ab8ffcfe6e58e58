package com.cytetra.paramind.App.Learner;

/**
 * One row of the search history lists: id, profile (the query), creation time, search space, and
 * the selected and visible flags of its check box. ifVisible is also read directly.
 */
public class CAppBADsSearchHistory {
    String id;
    String profile;
    String creattime;
    String searchspace;
    boolean selected;
    public boolean ifVisible;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public String getSearchspace() {
        return searchspace;
    }

    public void setSearchspace(String searchspace) {
        this.searchspace = searchspace;
    }

    public boolean getIfSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getIfVisible() {
        return ifVisible;
    }

    public void setIfVisible(boolean ifVisible) {
        this.ifVisible = ifVisible;
    }
}
