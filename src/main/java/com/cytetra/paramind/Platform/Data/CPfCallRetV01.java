/*
 * Mutable value holder for a call's outcome: a success flag, a result string and a tip message.
 * Its defaults are false and empty strings.
 */
package com.cytetra.paramind.Platform.Data;

public class CPfCallRetV01 {
    // fields
    boolean bState = false;
    String strResults = "";
    String strTip = "";

    // Constructor
    public CPfCallRetV01(){

    }

    /**
     * Sets all three fields at once; null strings are stored as given.
     */
    public CPfCallRetV01(boolean bc, String strc, String strTipc){
        this.bState = bc;
        this.strResults = strc;
        this.strTip = strTipc;
    }

    // Getter and Setter
    public boolean getState() {
        return this.bState;
    }

    public void setState(boolean bState) {
        this.bState = bState;
    }

    public String getResults() {
        return this.strResults;
    }

    public void setResults(String strResults) {
        this.strResults = strResults;
    }

    public String getTip() {
        return this.strTip;
    }

    public void setTip(String strTip) {
        this.strTip = strTip;
    }
}
