/*
 * Holds the message, delays and stop flag that CAppUiEffectTextTypeV01 reads to drive a typing
 * animation. The runnable checks ifStop before each character, so setStopNow ends the chain, and a
 * later setAllowNow does not restart it.
 */
package com.cytetra.paramind.App.UI.base.text;

public class CAppUiEffectSignalV01 {
    boolean ifStop=false;
    /**
     * Delay in ms between characters; iStartPeriod is the delay before the first one.
     */
    int iPeriod=5;
    int iStartPeriod=5;
    String strMsg="";

    public String getMsg() {
        return strMsg;
    }

    public void setMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    public int getStartPeriod() {
        return iStartPeriod;
    }

    public void setStartPeriod(int iStartPeriod) {
        this.iStartPeriod = iStartPeriod;
    }

    public int getPeriod() {
        return iPeriod;
    }

    public void setPeriod(int iPeriod) {
        this.iPeriod = iPeriod;
    }

    public boolean ifStop(){
            return ifStop;
    }
    public void setAllowNow(){
        setIfStop(false);
    }
    public void setStopNow(){
        setIfStop(true);
    }
    public void setIfStop(boolean ifStop) {
        this.ifStop = ifStop;
    }
}
