/*
 * Request body holding an access token and a refresh token, which Gson writes under the keys
 * access_token and refresh_token; only the refresh token has a getter and setter.
 */
package com.cytetra.paramind.App.Web;

import com.google.gson.annotations.SerializedName;

class CRequestRefreshToken {
    @SerializedName("access_token")
    public String mAccessToken;

    @SerializedName("refresh_token")
    public String mRefreshToken;

    public CRequestRefreshToken() {

    }
    public CRequestRefreshToken(String mAccessToken, String mRefreshToken) {
        this.mAccessToken = mAccessToken;
        this.mRefreshToken = mRefreshToken;
    }

    public String getmRefreshToken() {
        return mRefreshToken;
    }

    public void setmRefreshToken(String mRefreshToken) {
        this.mRefreshToken = mRefreshToken;
    }
}
