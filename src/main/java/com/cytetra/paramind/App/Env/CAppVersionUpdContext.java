/*
 * Plain holder of seven string fields describing a version update, each read and written through
 * its own getter and setter. Every field starts as an empty string and the setters store what they
 * get without checks, so an unset field reads as "" and a stored null reads as null.
 */
package com.cytetra.paramind.App.Env;

public class CAppVersionUpdContext {
    /* upd context*/
    String mStatus="";
    String mUpdAddr="";
    String mDesp="";

    String mPubver="";
    String mIntraver="";
    String mUpdImd="";
    String mManualUpdAddr="";

    public String getStatus() {
        return mStatus;
    }

    /**
     * Like every setter here, it overwrites the field; nothing keeps the earlier value.
     */
    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getUpdAddr() {
        return mUpdAddr;
    }

    public void setUpdAddr(String mUpdAddr) {
        this.mUpdAddr = mUpdAddr;
    }

    public String getDesp() {
        return mDesp;
    }

    public void setDesp(String mDesp) {
        this.mDesp = mDesp;
    }

    public String getPubver() {
        return mPubver;
    }

    public void setPubver(String mPubver) {
        this.mPubver = mPubver;
    }

    public String getIntraver() {
        return mIntraver;
    }

    public void setIntraver(String mIntraver) {
        this.mIntraver = mIntraver;
    }

    public String getUpdImd() {
        return mUpdImd;
    }

    public void setUpdImd(String mUpdImd) {
        this.mUpdImd = mUpdImd;
    }

    public String getManualUpdAddr() {
        return mManualUpdAddr;
    }

    public void setManualUpdAddr(String mManualUpdAddr) {
        this.mManualUpdAddr = mManualUpdAddr;
    }
}
