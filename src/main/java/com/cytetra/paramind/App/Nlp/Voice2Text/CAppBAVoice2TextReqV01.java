/*
 * Gson request body with two strings, written under the JSON keys "size" and "method".
 */
package com.cytetra.paramind.App.Nlp.Voice2Text;

import com.google.gson.annotations.SerializedName;

public class CAppBAVoice2TextReqV01 {

    @SerializedName("size")
    String strSize;
    public String getStrSize() {
        return strSize;
    }
    public void setStrSize(String strSize) {
        this.strSize = strSize;
    }

    @SerializedName("method")
    String strAlgorithmMethod;
    public String getAlgorithmMethod() {
        return strAlgorithmMethod;
    }

    public void setAlgorithmMethod(String strAlgorithmMethod) {
        this.strAlgorithmMethod = strAlgorithmMethod;
    }

    public CAppBAVoice2TextReqV01(String strSize,String strAlgorithmMethod) {
        this.strSize = strSize;
        this.strAlgorithmMethod =strAlgorithmMethod;
    }
    /**
     * Leaves the method null; Gson skips null fields by default, so such a request carries only
     * "size".
     */
    public CAppBAVoice2TextReqV01(String strSize) {
        this.strSize =strSize;
    }
}
