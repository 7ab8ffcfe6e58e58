/*
 * Holds a word-to-integer map that stays null until it is set through the constructor or setter.
 * The map is stored by reference, not copied.
 */
package com.cytetra.paramind.App.Network;

import java.util.Map;

public class CAppNetJsMatchSet {
    Map<String, Integer> dcRatioOfWord = null;

    public CAppNetJsMatchSet() {

    }

    public CAppNetJsMatchSet(Map<String, Integer> ratio) {
        dcRatioOfWord = ratio;
    }

    public Map<String, Integer> getDcRatioOfWord() {
        return dcRatioOfWord;
    }

    public void setDcRatioOfWord(Map<String, Integer> dcRatioOfWord) {
        this.dcRatioOfWord = dcRatioOfWord;
    }
}
