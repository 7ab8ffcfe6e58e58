/*
 * Serializable holder for one keyword name of a full-match keyword group.
 */
package com.cytetra.paramind.App.UI;

import java.io.Serializable;

public class CAppRecvItemKeywordGroupFullmatch  implements Serializable {

    private  static final long serialVersionUID = 1L;

    private String mKeywordName;

    public CAppRecvItemKeywordGroupFullmatch(String keywordname) {
        this.mKeywordName = keywordname;
    }

    /**
     * Leaves the name null until setKeywordName is called.
     */
    public CAppRecvItemKeywordGroupFullmatch() {

    }

    public String getKeywordName() {
        return mKeywordName;
    }

    public void setKeywordName(String name) {
        this.mKeywordName = name;
    }

}
