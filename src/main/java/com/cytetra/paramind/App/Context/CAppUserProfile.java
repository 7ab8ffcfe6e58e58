/*
 * Plain data holder for one user's login, account, server and balance values, filled through
 * constructors and setters that do no checks on the values. The four constructors differ in which
 * fields they take from arguments or from another profile. The V02 entry methods pass through to
 * the general setting of the per-user settings object. They log and return a fallback instead of
 * throwing.
 */
package com.cytetra.paramind.App.Context;

import android.util.Log;

import com.cytetra.paramind.App.Setting.CAppCyteTraUserSetting;

/**
 * Account, server and balance data for one user. All String fields start as "", and the settings
 * object stays null until getAppCyteTraUserSetting() creates it.
 */
public class CAppUserProfile {
    String mUsername;
    String mPassword;
    /**
     * Only the login-flag constructor and the copy constructor set this; the others leave Java's
     * default of false.
     */
    boolean bMemorized;
    boolean bLastProfile;
    /**
     * mCredential, mAllocatedServerPuk, mServerAddr and mServerPort come from no constructor
     * argument and are not copied, so each is filled only by its setter.
     */
    String mCredential;
    String mAllocatedServerPuk;
    String mEmail;
    String mUserLevel;
    String mUserCreattime;
    String mPermission;
    String mPermissionStarttime;
    String mPermissionEndtime;
    String mServerAddr;
    String mServerPort;

    /**
     * Balances are doubles and fee and unit are ints. No constructor takes or copies any of them.
     */
    double mCoin;
    double mCurspending;
    double mDiamond;
    int mFee;
    int mUnit;

    /**
     * Like the balances, mVt is set only through setVt.
     */
    String mVt;


    CAppCyteTraUserSetting mAppCyteTraUserSetting;


    public CAppUserProfile() {

        this.mUsername = "";
        mPassword = "";
        mCredential = "";
        mAllocatedServerPuk = "";
        mEmail = "";
        mUserLevel = "";
        mUserCreattime = "";
        mPermission = "";
        mPermissionStarttime = "";
        mPermissionEndtime = "";
        mServerAddr = "";
        mServerPort = "";
        bLastProfile = false; //Init always be false.

        mCoin = 0;
        mCurspending = 0;
        mDiamond = 0;
        mFee = 0;
        mUnit = 0;
        mVt = "";

        mAppCyteTraUserSetting = null;
    }

    /**
     * Copies the account fields and both flags, but leaves the credential, server puk, address,
     * port, balances, mVt and settings at their defaults, so a copy carries no session or balance
     * data. A null argument throws NullPointerException after the defaults are set.
     */
    public CAppUserProfile(CAppUserProfile inUserProfile) {

        this.mUsername = "";
        mPassword = "";
        mCredential = "";
        mAllocatedServerPuk = "";
        mEmail = "";
        mUserLevel = "";
        mUserCreattime = "";
        mPermission = "";
        mPermissionStarttime = "";
        mPermissionEndtime = "";
        mServerAddr = "";
        mServerPort = "";
        bLastProfile = false; //Init always be false.

        mCoin = 0;
        mCurspending = 0;
        mDiamond = 0;
        mFee = 0;
        mUnit = 0;
        mVt = "";

        mAppCyteTraUserSetting = null;

        //Copy the account fields of the given profile.
        this.mUsername = inUserProfile.mUsername;
        this.mPassword = inUserProfile.mPassword;
        this.mEmail = inUserProfile.mEmail;
        this.mUserLevel = inUserProfile.mUserLevel;
        this.mUserCreattime = inUserProfile.mUserCreattime;
        this.mPermission = inUserProfile.mPermission;
        this.mPermissionStarttime = inUserProfile.mPermissionStarttime;
        this.mPermissionEndtime = inUserProfile.mPermissionEndtime;
        this.bMemorized = inUserProfile.bMemorized;
        this.bLastProfile = inUserProfile.bLastProfile;
    }

    /**
     * Username and password are taken as given, so a null argument stays null instead of "".
     */
    public CAppUserProfile(String username, String password,
                                     boolean bMemorized, boolean bLastProfile) {

        mCredential = "";
        mAllocatedServerPuk = "";
        mEmail = "";
        mUserLevel = "";
        mUserCreattime = "";
        mPermission = "";
        mPermissionStarttime = "";
        mPermissionEndtime = "";
        mServerAddr = "";
        mServerPort = "";

        mCoin = 0;
        mCurspending = 0;
        mDiamond = 0;
        mFee = 0;
        mUnit = 0;
        mVt = "";

        mAppCyteTraUserSetting = null;

        this.mUsername = username;
        this.mPassword = password;
        this.bMemorized = bMemorized;
        this.bLastProfile = bLastProfile;
    }

    /**
     * bLastProfile is set to false here, while bMemorized keeps its default of false.
     */
    public CAppUserProfile(String username, String password,
                     String email, String userLevel) {

        mCredential = "";
        mAllocatedServerPuk = "";
        mUserCreattime = "";
        mPermission = "";
        mPermissionStarttime = "";
        mPermissionEndtime = "";
        mServerAddr = "";
        mServerPort = "";
        bLastProfile = false;

        mCoin = 0;
        mCurspending = 0;
        mDiamond = 0;
        mFee = 0;
        mUnit = 0;
        mVt = "";

        mAppCyteTraUserSetting = null;

        this.mUsername = username;
        this.mPassword = password;
        this.mEmail = email;
        this.mUserLevel = userLevel;
    }

    /**
     * The V02 setting methods read mAppCyteTraUserSetting directly and never create it. While it
     * is null, the exception is caught and they report failure. Call getAppCyteTraUserSetting()
     * first to create it.
     */
    public boolean setCurFragEntryV02(String strEntryName) {

        try {

            // If getGeneralSetting() returns null, this line also throws and the method reports
            // false, the same as with a null settings object.
            mAppCyteTraUserSetting.getGeneralSetting().setLastEntryName(strEntryName);
            return true;

        } catch(Exception e) {

            // String.valueOf keeps null from reaching the log when getMessage() returns none.
            Log.d("Error", String.valueOf(e.getMessage()));
        }

        return false;
    }

    /**
     * Same failure handling as setCurFragEntryV02: returns false while the settings object is
     * null.
     */
    public boolean setIfAutomaticEntryV02(boolean ifAutomatic) {

        try {

            mAppCyteTraUserSetting.getGeneralSetting().setIfAutomaticLogin(ifAutomatic);
            return true;

        } catch(Exception e) {

            Log.d("Error", String.valueOf(e.getMessage()));
        }

        return false;
    }

    /**
     * Returns "" on failure, which callers can't tell apart from a stored empty entry name.
     */
    public String getCurFragEntryV02() {

        try {

            return mAppCyteTraUserSetting.getGeneralSetting().getLastEntryName();

        } catch(Exception e) {

            Log.d("Error", String.valueOf(e.getMessage()));
        }

        return "";
    }

    /**
     * Boxed so that null can signal failure. Unboxing the result into a boolean while the settings
     * object is null throws NullPointerException.
     */
    public Boolean getIfAutomaticEntryV02() {

        try {

            Boolean ifAutomatic = mAppCyteTraUserSetting.getGeneralSetting().getIfAutomaticLogin();

            return ifAutomatic;

        } catch(Exception e) {

            Log.d("Error", String.valueOf(e.getMessage()));
        }

        return null;
    }

    public String getAllocatedServerPuk() {
        return mAllocatedServerPuk;
    }

    public void setAllocatedServerPuk(String mAllocatedServerPuk) {
        this.mAllocatedServerPuk = mAllocatedServerPuk;
    }

    public String getVt() {

        return mVt;
    }

    public void setVt(String mVt) {

        this.mVt = mVt;
    }

    public double getCurspending() {
        return mCurspending;
    }

    public void setCurspending(double mCurspending) {
        this.mCurspending = mCurspending;
    }

    public String getCredential() {
        return mCredential;
    }

    public void setCredential(String mCredential) {
        this.mCredential = mCredential;
    }

    public int getFee() {
        return mFee;
    }

    public void setFee(int mFee) {
        this.mFee = mFee;
    }

    public int getUnit() {
        return mUnit;
    }

    public void setUnit(int mUnit) {
        this.mUnit = mUnit;
    }

    public double getCoin() {
        return mCoin;
    }

    /**
     * No range check: negative or fractional coin values are stored as given.
     */
    public void setCoin(double mCoin) {
        this.mCoin = mCoin;
    }

    public double getDiamond() {
        return mDiamond;
    }

    public void setDiamond(double mDiamond) {
        this.mDiamond = mDiamond;
    }

    public String getUsername() {
        return mUsername;
    }

    /**
     * Accepts null, after which getUsername returns null instead of "".
     */
    public void setUsername(String strUsername) {
        this.mUsername = strUsername;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String strPassword) {
        this.mPassword = strPassword;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String strEmail) {
        this.mEmail = strEmail;
    }

    public String getUserLevel() {
        return mUserLevel;
    }

    public void setUserLevel(String strUserLevel) {
        this.mUserLevel = strUserLevel;
    }

    public boolean getIfMemory() {
        return bMemorized;
    }

    public void setMemory(boolean bMemorized) {
        this.bMemorized = bMemorized;
    }

    /**
     * False after every constructor unless the login-flag or copy constructor passes true.
     */
    public boolean getIfLastProfile() {
        return bLastProfile;
    }

    public void setLastProfile(boolean bLastProfile) {
        this.bLastProfile = bLastProfile;
    }

    public String getUserCreattime() {
        return mUserCreattime;
    }

    public void setUserCreattime(String mUserCreattime) {
        this.mUserCreattime = mUserCreattime;
    }

    public String getPermission() {
        return mPermission;
    }

    public void setPermission(String mPermission) {
        this.mPermission = mPermission;
    }

    public String getPermissionStarttime() {
        return mPermissionStarttime;
    }

    public void setPermissionStarttime(String mPermissionStarttime) {
        this.mPermissionStarttime = mPermissionStarttime;
    }

    /**
     * Reads mPermissionEndtime, which the copy constructor carries over along with the permission
     * and its start time.
     */
    public String getmPermissionEndtime() {
        return mPermissionEndtime;
    }

    public void setPermissionEndtime(String mPermissionEndtime) {
        this.mPermissionEndtime = mPermissionEndtime;
    }

    public String getServerAddr() {
        return mServerAddr;
    }

    public void setServerAddr(String mServerAddr) {
        this.mServerAddr = mServerAddr;
    }

    public String getServerPort() {
        return mServerPort;
    }

    public void setServerPort(String mServerPort) {
        this.mServerPort = mServerPort;
    }

    /**
     * Returns the same instance on every call once it exists. After
     * setAppCyteTraUserSetting(null), the next call creates a new one.
     */
    public CAppCyteTraUserSetting getAppCyteTraUserSetting() {

        if(mAppCyteTraUserSetting == null) {

            mAppCyteTraUserSetting = new CAppCyteTraUserSetting();
        }

        return mAppCyteTraUserSetting;
    }

    /**
     * Replacing the object drops, for this profile, whatever the V02 methods wrote into the old
     * one.
     */
    public void setAppCyteTraUserSetting(CAppCyteTraUserSetting mAppCyteTraUserSetting) {
        this.mAppCyteTraUserSetting = mAppCyteTraUserSetting;
    }
}
