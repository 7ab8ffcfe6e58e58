/*
 * Serializable holder for one URL address in a search group's URL list.
 */
package com.cytetra.paramind.App.UI;

import java.io.Serializable;

public class CAppRecvItemSearchGroupUrlList  implements Serializable {

    private  static final long serialVersionUID = 1L;

    private String mUrlAddr;

    public CAppRecvItemSearchGroupUrlList(String urladdr) {
        this.mUrlAddr = urladdr;
    }

    /**
     * Without an argument the address stays null until setUrlAddr is called.
     */
    public CAppRecvItemSearchGroupUrlList() {

    }

    public String getUrlAddr() {
        return mUrlAddr;
    }

    public void setUrlAddr(String name) {
        this.mUrlAddr = name;
    }

}
