package com.cytetra.paramind.App.Web;

import com.cytetra.paramind.App.Network.CAppNetJsMsgItemKeywordsGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Search request body: the pages to search and the keyword groups (interests) by id.
 */
class CSearchRequestData {
    public ArrayList<CSearchTarget> targets;
    public HashMap<String, CAppNetJsMsgItemKeywordsGroup> interest;

    public CSearchRequestData(ArrayList<CSearchTarget> targets,
                              HashMap<String, CAppNetJsMsgItemKeywordsGroup> interest) {
        this.targets = targets;
        this.interest = interest;
    }
}
