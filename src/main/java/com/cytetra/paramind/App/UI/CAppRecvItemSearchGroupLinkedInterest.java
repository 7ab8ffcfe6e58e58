/*
 * Serializable holder for the name of one interest linked to a search group, read through
 * getmLinkedInterestName and written through setLinkedInterestName.
 */
package com.cytetra.paramind.App.UI;

import java.io.Serializable;

public class CAppRecvItemSearchGroupLinkedInterest  implements Serializable {

    private  static final long serialVersionUID = 1L;

    private String mLinkedInterestName;

    public CAppRecvItemSearchGroupLinkedInterest(String mlinkedinterestname) {
        this.mLinkedInterestName = mlinkedinterestname;
    }

    /**
     * Leaves the name null until it is set.
     */
    public CAppRecvItemSearchGroupLinkedInterest() {

    }

    public String getmLinkedInterestName() {
        return mLinkedInterestName;
    }

    public void setLinkedInterestName(String name) {
        this.mLinkedInterestName = name;
    }

}
