/*
 * Wraps one string given to the constructor or to setmSearchLinkedin; it has no no-argument
 * constructor and is not Serializable.
 */
package com.cytetra.paramind.App.UI;

public class CAppRecvItemSearchLinkedin {
    private String mSearchLinkedin;

    public CAppRecvItemSearchLinkedin(String searchlinkedin) {
        this.mSearchLinkedin = searchlinkedin;
    }

    public String getmSearchLinkedin() {
        return mSearchLinkedin;
    }

    public void setmSearchLinkedin(String name) {
        this.mSearchLinkedin = name;
    }

}
