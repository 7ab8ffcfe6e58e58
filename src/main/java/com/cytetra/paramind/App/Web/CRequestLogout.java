/*
 * Logout request body, which Gson writes as a JSON object with one refresh_token field; for
 * example, new CRequestLogout("t") becomes {"refresh_token":"t"}.
 */
package com.cytetra.paramind.App.Web;

import com.google.gson.annotations.SerializedName;

class CRequestLogout {
    @SerializedName("refresh_token")
    public String mRefreshToken;
    public CRequestLogout() {

    }
    public CRequestLogout(String mRefreshToken) {
        this.mRefreshToken = mRefreshToken;
    }

    public String getmRefreshToken() {
        return mRefreshToken;
    }

    public void setmRefreshToken(String mRefreshToken) {
        this.mRefreshToken = mRefreshToken;
    }
}
