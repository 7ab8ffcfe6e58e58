/*
 * Collects search URL items under the JSON key urldata.
 */
package com.cytetra.paramind.App.Network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CAppNetJsMsgSearchUrlData {
    @SerializedName("urldata")
    public List<CAppNetJsMsgItemSearchUrl> mUrlData;

    /**
     * Starting with an empty ArrayList lets setAddDataItem append right away. After the list
     * constructor or the setter is given null, setAddDataItem throws NullPointerException.
     */
    public CAppNetJsMsgSearchUrlData() {
        mUrlData = new ArrayList<>();
    }

    public CAppNetJsMsgSearchUrlData(List<CAppNetJsMsgItemSearchUrl> mUrlData) {
        this.mUrlData = mUrlData;
    }

    public List<CAppNetJsMsgItemSearchUrl> getmUrlData() {
        return mUrlData;
    }

    public void setmUrlData(List<CAppNetJsMsgItemSearchUrl> mUrlData) {
        this.mUrlData = mUrlData;
    }

    public void setAddDataItem(CAppNetJsMsgItemSearchUrl oneItem) {
        this.mUrlData.add(oneItem);
    }
}
