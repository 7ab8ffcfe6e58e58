/*
 * Serializable holder for one keyword name of a part-match group; the constructor's argument
 * becomes that keyword name.
 */
package com.cytetra.paramind.App.UI;

import java.io.Serializable;

public class CAppRecvItemKeywordGroupPartmatch  implements Serializable {

    private  static final long serialVersionUID = 1L;

    private String mKeywordName;

    public CAppRecvItemKeywordGroupPartmatch(String mlinkedinterestname) {
        this.mKeywordName = mlinkedinterestname;
    }

    /**
     * Leaves the name null until it is set.
     */
    public CAppRecvItemKeywordGroupPartmatch() {

    }

    public String getKeywordName() {
        return mKeywordName;
    }

    public void setKeywordName(String name) {
        this.mKeywordName = name;
    }

}
