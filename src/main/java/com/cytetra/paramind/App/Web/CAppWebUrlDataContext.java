/*
 * Holds two url counters, one for captured and one for uncaptured urls, which the constructor
 * sets; they can then be overwritten by the setters or raised by one through the setPosCount
 * methods.
 */
package com.cytetra.paramind.App.Web;

public class CAppWebUrlDataContext {

    int     iNrOfCapturedUrl;
    int     iNrOfUnCapturedUrl;

    public CAppWebUrlDataContext(int iNrOfCapturedUrl, int iNrOfUnCapturedUrl) {
        this.iNrOfCapturedUrl = iNrOfCapturedUrl;
        this.iNrOfUnCapturedUrl = iNrOfUnCapturedUrl;
    }

    public int getiNrOfCapturedUrl() {
        return iNrOfCapturedUrl;
    }

    public void setNrOfCapturedUrl(int iNrOfCapturedUrl) {
        this.iNrOfCapturedUrl = iNrOfCapturedUrl;
    }

    /**
     * A plain increment with no bound: past Integer.MAX_VALUE the count wraps to a negative value.
     */
    public void setPosCountNrOfCapturedUrl(){
        this.iNrOfCapturedUrl++;
    }
    public void setPosCountNrOfUnCapturedUrl(){
        this.iNrOfUnCapturedUrl++;
    }

    public int getiNrOfUnCapturedUrl() {
        return iNrOfUnCapturedUrl;
    }

    public void setiNrOfUnCapturedUrl(int iNrOfUnCapturedUrl) {
        this.iNrOfUnCapturedUrl = iNrOfUnCapturedUrl;
    }


}
