/*
 * Holds three string lists that Gson maps to the keys pcontext, rel and link. Related answers and
 * links have accessors and are set by the constructor. lsContext has neither, so outside Gson it
 * is only reachable as a public field.
 */
package com.cytetra.paramind.App.Assistant;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CAppBAContextV01 {
    @SerializedName("pcontext")
    public
    List<String>  lsContext;
    @SerializedName("rel")
    public
    List<String>  lsRelAnswer;
    @SerializedName("link")
    public
    List<String>  lsLinks;

    public List<String> getLsRelAnswer() {
        return lsRelAnswer;
    }

    public void setLsRelAnswer(List<String> lsRelAnswer) {
        this.lsRelAnswer = lsRelAnswer;
    }

    public List<String> getLsLinks() {
        return lsLinks;
    }

    public void setLsLinks(List<String> lsLinks) {
        this.lsLinks = lsLinks;
    }





    /**
     * lsContext is left null by this constructor.
     */
    public CAppBAContextV01(List<String> lsRelAnswer, List<String> lsLinks) {
        this.lsRelAnswer = lsRelAnswer;
        this.lsLinks = lsLinks;
    }
}
