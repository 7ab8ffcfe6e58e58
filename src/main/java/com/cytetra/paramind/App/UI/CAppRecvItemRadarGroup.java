/*
 * Serializable holder for one keyword name, read and written through getmKeywordName and
 * setmKeywordName.
 */
package com.cytetra.paramind.App.UI;

import java.io.Serializable;

public class CAppRecvItemRadarGroup  implements Serializable {

    private  static final long serialVersionUID = 1L;

    private String mKeywordName;

    public CAppRecvItemRadarGroup(String keywordname) {
        this.mKeywordName = keywordname;
    }

    /**
     * The no-argument form leaves the name null.
     */
    public CAppRecvItemRadarGroup() {

    }

    public String getmKeywordName() {
        return mKeywordName;
    }

    public void setmKeywordName(String name) {
        this.mKeywordName = name;
    }

}
