/*
 * Password-change request that Gson writes under the keys old_pass and new_pass; for example, old
 * "a" and new "b" give {"old_pass":"a","new_pass":"b"}. The no-argument constructor leaves both
 * fields null.
 */
package com.cytetra.paramind.App.Web;

import com.google.gson.annotations.SerializedName;

class CRequestResetPassword {
    @SerializedName("old_pass")
    public String mOldPassword;

    @SerializedName("new_pass")
    public String mNewPassword;

    public CRequestResetPassword() {

    }

    public CRequestResetPassword(String mOldPassword, String mNewPassword) {
        this.mOldPassword = mOldPassword;
        this.mNewPassword = mNewPassword;
    }

    public void setOldPassword(String oldPassword) {
        mOldPassword = oldPassword;
    }

    public String getNewPassword() {
        return mNewPassword;
    }

    public void setNewPassword(String newPassword) {
        mNewPassword = newPassword;
    }
}
