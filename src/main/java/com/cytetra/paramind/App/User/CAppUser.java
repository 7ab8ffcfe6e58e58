package com.cytetra.paramind.App.User;

/**
 * A user row: id (user name), password and state.
 */
public class CAppUser {
    private String mUserId;
    private String mUserPassword;
    private String mUserState;

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setUserPassword(String userPassword) {
        this.mUserPassword = userPassword;
    }

    public void setUserState(String userState) {
        this.mUserState = userState;
    }
}
