/*
 * Holds one recognized-text string, starting empty rather than null, read and replaced through its
 * getter and setter.
 */
package com.cytetra.paramind.App.Nlp.Voice2Text;

public class CAppBAVoiceSharedDataV01 {

    String strRecgContent ="";
    public String getRecgContent() {
        return strRecgContent;
    }

            public CAppBAVoiceSharedDataV01() {
    }

    public void setRecgContentV01(String strRecgContent) {
        this.strRecgContent =strRecgContent;
    }



}
