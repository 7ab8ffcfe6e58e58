/*
 * Holds one user profile that Gson fills from JSON by the serialized key names. The fields are
 * package-private, so code outside this package reads them through the getters. Email is the only
 * field that can also be changed after parsing.
 */
package com.cytetra.paramind.App.BACommon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the server-side user profile (the "up" of a GetUserFullProfile reply). gold and
 * diamond come as numeric strings; currentcharge is a number and stays null when missing.
 */
public class CAppBAUserFullProfile implements Serializable {
    @SerializedName("username")
    String username;
    @SerializedName("email")
    String email;
    @SerializedName("gold")
    String gold;
    @SerializedName("diamond")
    String diamond;
    /**
     * A boxed Double, so an absent key stays null instead of turning into 0.0.
     */
    @SerializedName("currentcharge")
    Double currentcharge;
    @SerializedName("permission")
    String permission;
    @SerializedName("createtime")
    String createtime;
    @SerializedName("pmendtime")
    String pmendtime;
    @SerializedName("contact")
    String contact;
    @SerializedName("introduction")
    String introduction;
    @SerializedName("nickname")
    String nickname;
    @SerializedName("favorite")
    String favorite;
    @SerializedName("socialnet")
    String socialnet;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Only assigns the field on this object; nothing in this class sends the new address anywhere.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the text as received, so any arithmetic needs the caller to parse it and to handle
     * null or non-numeric values.
     */
    public String getGold() {
        return gold;
    }

    public String getDiamond() {
        return diamond;
    }

    /**
     * A caller that unboxes this to double gets a NullPointerException when the key was missing.
     */
    public Double getCurrentcharge() {
        return currentcharge;
    }

    public String getPermission() {
        return permission;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getPmendtime() {
        return pmendtime;
    }

    public String getContact() {
        return contact;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getSocialnet() {
        return socialnet;
    }
}
