/*
 * Holds one user context row in public fields, which can be set directly or through the setters.
 * Nothing checks the values, so null or empty strings pass through as given.
 */
package com.cytetra.paramind.App.Database;

/**
 * One row of the user context table: user name, password, state and the two timestamps.
 */
public class CAppDbUserContext {
    public String mUsername;
    public String mPassword;
    public String mState;
    public String mTimeCreate;
    public String mTimeModification;

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        this.mState = state;
    }

    /**
     * Both times are strings in whatever format the caller supplies, and this class has no getters
     * for them.
     */
    public void setTimeCreate(String timeCreate) {
        this.mTimeCreate = timeCreate;
    }

    public void setTimeModification(String timeModification) {
        this.mTimeModification = timeModification;
    }
}
