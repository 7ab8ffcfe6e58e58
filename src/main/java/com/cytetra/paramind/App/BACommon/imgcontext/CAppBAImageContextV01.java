/*
 * Holds one user's session profile as a plain bean that Gson maps to and from JSON through the
 * short key on each field, and that Java object serialization can also write. Each getter and
 * setter reads or writes one field directly with no checks, so any value, including null, is
 * stored as given. Both constructors give the account, balance and chat-scope fields the same
 * defaults and differ only in state and source. Fields the constructors skip, such as the
 * permission, time and profile flags, keep Java defaults until set.
 */
package com.cytetra.paramind.App.BACommon.imgcontext;

import com.cytetra.paramind.App.BACommon.CAppBAMsgUserSettingV01;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Because the class implements Serializable, any object held in userSettingV01 must also be
 * serializable when an instance is written with Java object serialization.
 */
public class CAppBAImageContextV01 implements Serializable {

    /**
     * Sets state to "default" and the other touched strings to empty, with zero balances and no
     * user setting. Gson uses a no-argument constructor when one exists, so keys missing from the
     * JSON keep these values instead of becoming null.
     */
    public CAppBAImageContextV01() {
        this.strState = "default";
        this.strSource = "";
        this.userSettingV01 = null;
        this.strUsername = "";
        this.strServerAddr = "";
        this.strServerPort = "";
        this.strPassword = "";
        this.strUserCredential = "";
        this.strUserEmail = "";
        // The float literal widens to the double field, so the starting balance is exactly 0.0.
        this.dCoin = 0.0f;
        this.dDiamond = 0.0f;
        this.strUserLevel = "";
        this.mAllocatedServerPuks = "";
        // Private and the Aig flag start on, and online and public start off; the two-argument
        // constructor repeats these same four values.
        this.ifChatDsOnline = false;
        this.ifChatDsPrivate = true;
        this.ifChatDsAig = true;
        this.ifChatDsPublic = false;
    }

    /**
     * Same defaults as the no-argument constructor, except that state and source come from the
     * caller unchecked, so null is stored as given. Callers pass source first, then state.
     */
    public CAppBAImageContextV01(String strSource, String strState) {
        this.userSettingV01 = null;
        this.strUsername = "";
        this.strServerAddr = "";
        this.strServerPort = "";
        this.strPassword = "";
        this.strUserCredential = "";
        this.strUserEmail = "";
        this.dCoin = 0.0f;
        this.dDiamond = 0.0f;
        this.strUserLevel = "";
        this.mAllocatedServerPuks = "";
        this.ifChatDsOnline = false;
        this.ifChatDsPrivate = true;
        this.ifChatDsAig = true;
        this.ifChatDsPublic = false;
        this.strState = strState;
        this.strSource = strSource;
    }

    /**
     * Serialized under key puk and starts empty from either constructor.
     */
    @SerializedName("puk")
    String mAllocatedServerPuks;

    public String getAllocatedServerPuks() {
        return mAllocatedServerPuks;
    }

    public void setAllocatedServerPuks(String strAllocatedServerPuks) {
        this.mAllocatedServerPuks = strAllocatedServerPuks;
    }

    /**
     * Neither constructor sets this or bMemorized, so both start false until a setter or the JSON
     * changes them.
     */
    @SerializedName("lastprofile")
    boolean bLastProfile;

    @SerializedName("memorized")
    boolean bMemorized;

    /**
     * Not set by either constructor, so getVt returns null until setVt runs or the JSON carries
     * vt.
     */
    @SerializedName("vt")
    String vt;

    @SerializedName("state")
    String strState;

    @SerializedName("source")
    String strSource;

    /**
     * Null from both constructors, so getUserSettingV01 returns null until a setting is stored,
     * and callers must check for null before use.
     */
    @SerializedName("usersetting")
    CAppBAMsgUserSettingV01 userSettingV01;

    public String getState() {
        return strState;
    }

    public void setState(String strState) {
        this.strState = strState;
    }

    public String getSource() {
        return strSource;
    }

    public void setSource(String strSource) {
        this.strSource = strSource;
    }

    public CAppBAMsgUserSettingV01 getUserSettingV01() {
        return userSettingV01;
    }

    public void setUserSettingV01(CAppBAMsgUserSettingV01 userSettingV01) {
        this.userSettingV01 = userSettingV01;
    }

    //username
    @SerializedName("un")
    String strUsername;

    public String getUsername() {
        return strUsername;
    }

    public void setUsername(String strUsername) {
        this.strUsername = strUsername;
    }

    //serveradress
    @SerializedName("serveraddr")
    String strServerAddr;

    //serverport
    @SerializedName("serverport")
    String strServerPort;

    //psw
    @SerializedName("passwd")
    String strPassword;

    /**
     * Get the password of the user
     * @return String
     */
    public String getPassword() {
        return strPassword;
    }

    /**
     * Set password
     * @param pwd The retrieved password.
     */
    public void setPassword(String pwd) {
        this.strPassword = pwd;
    }


    //usercredential
    @SerializedName("uc")
    String strUserCredential;

    public String getUserCredential() {
        return strUserCredential;
    }

    public void setUserCredential(String strUserCredential) {
        this.strUserCredential = strUserCredential;
    }

    //email
    @SerializedName("email")
    String strUserEmail;

    /**
     * Obtain the local-maintained email
     * @return String
     */
    public String getUserEmail() {
        return strUserEmail;
    }

    /**
     *
     * @param email String
     */
    public void setUserEmail(String email) {
        this.strUserEmail = email;
    }

    //coin
    @SerializedName("coin")
    double dCoin;

    /**
     * Coin and diamond balances are doubles with no range check, so negative or fractional values
     * are stored as given.
     */
    public double getCoin() {
        return dCoin;
    }

    public void setCoin(double dCoin) {
        this.dCoin = dCoin;
    }

    //creattime
    @SerializedName("createtime")
    String mUserCreattime;

    @SerializedName("diamond")
    double dDiamond;

    public double getDiamond() {
        return dDiamond;
    }

    public void setDiamond(double fDiamond) {
        this.dDiamond = fDiamond;
    }

    /**
     * Returns null unless setUserCreattime ran or the JSON carried createtime, because no
     * constructor sets this field.
     */
    public String getUserCreattime() {
        return mUserCreattime;
    }

    //userlevel
    @SerializedName("userlevel")
    String strUserLevel;

    public String getUserLevel() {
        return strUserLevel;
    }

    public void setUserLevel(String strUserLevel) {
        this.strUserLevel = strUserLevel;
    }

    public void setUserCreattime(String creattime) {
        this.mUserCreattime = creattime;
    }

    /**
     * Permission and its start and end times are plain strings that stay null until set. Nothing
     * here parses them or checks that the start comes before the end.
     */
    @SerializedName("permission")
    String mPermission;

    public String getPermission() {
        return mPermission;
    }

    public void setPermission(String permission) {
        this.mPermission = permission;
    }

    @SerializedName("pstarttime")
    String mPermissionStarttime;

    public String getPermissionStarttime() {
        return mPermissionStarttime;
    }

    public void setPermissionStarttime(String starttime) {
        this.mPermissionStarttime = starttime;
    }

    @SerializedName("pendtime")
    String mPermissionEndtime;

    public String getPermissionEndtime() {
        return mPermissionEndtime;
    }

    public void setPermissionEndtime(String endtime) {
        this.mPermissionEndtime = endtime;
    }

    /*
     * get server address
     * @return String
     */
    public String getServerAddr() {
        return strServerAddr;
    }

    /*
     * set server address
     * @param addr
     */
    public void setServerAddr(String addr) {
        this.strServerAddr = addr;
    }

    public String getServerPort() {
        return strServerPort;
    }

    public void setServerPort(String strServerPort) {
        this.strServerPort = strServerPort;
    }

    public boolean getLastProfile() {
        return bLastProfile;
    }

    public void setLastProfile(boolean bLastProfile) {
        this.bLastProfile = bLastProfile;
    }

    public String getVt() {
        return vt;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public boolean getMemorized() {
        return bMemorized;
    }

    public void setMemorized(boolean bMemorized) {
        this.bMemorized = bMemorized;
    }

    /**
     * Serialized as timestamp and stays 0 until setTs runs, because neither constructor sets it.
     */
    @SerializedName("timestamp")
    long ts;

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    /**
     * The four chat-scope flags are independent. Nothing here keeps them consistent with one
     * another, so any combination can be stored.
     */
    @SerializedName("chatdsonline")
    boolean ifChatDsOnline;

    public boolean getIfChatDsOnline() {
        return ifChatDsOnline;
    }

    public void setIfChatDsOnline(boolean ifChatDsOnline) {
        this.ifChatDsOnline = ifChatDsOnline;
    }

    @SerializedName("chatdsprivate")
    boolean ifChatDsPrivate;

    public boolean getIfChatDsPrivate() {
        return ifChatDsPrivate;
    }

    public void setIfChatDsPrivate(boolean ifChatDsPrivate) {
        this.ifChatDsPrivate = ifChatDsPrivate;
    }

    @SerializedName("chatdsaig")
    boolean ifChatDsAig;

    public boolean getIfChatDsAig() {
        return ifChatDsAig;
    }

    public void setIfChatDsAig(boolean ifChatDsAig) {
        this.ifChatDsAig = ifChatDsAig;
    }

    @SerializedName("chatdspublic")
    boolean ifChatDsPublic;

    public boolean getIfChatDsPublic() {
        return ifChatDsPublic;
    }

    public void setIfChatDsPublic(boolean ifChatDsPublic) {
        this.ifChatDsPublic = ifChatDsPublic;
    }
}
