/*
 * Pairs a user's image context with a content string and a timestamp, which Gson writes under
 * "usercontext", "ec" and "cts". The token, server and port getters read from that user context
 * and catch any exception. In that case they return "", for example after setUserContext(null).
 */
package com.cytetra.paramind.App.Context;

import com.cytetra.paramind.App.BACommon.imgcontext.CAppBAImageContextV01;
import com.google.gson.annotations.SerializedName;

public class CAppUserLoginContext {

    @SerializedName("usercontext")
    CAppBAImageContextV01 mUserContext = null;

    @SerializedName("ec")
    String mstrEncContent = "";

    @SerializedName("cts")
    long mTs = 0;

    /**
     * The constructor replaces the null initializer with a new context, so the getters below work
     * on a fresh instance.
     */
    public CAppUserLoginContext() {

        mUserContext = new CAppBAImageContextV01();
    }

    public CAppBAImageContextV01 getUserContext() {
        return mUserContext;
    }

    public void setUserContext(CAppBAImageContextV01 mUserContext) {
        this.mUserContext = mUserContext;
    }

    public long getTs() {
        return mTs;
    }

    public void setTs(long mTs) {
        this.mTs = mTs;
    }

    public String getEncContent() {
        return mstrEncContent;
    }

    public void setEncContent(String mstrEncContent) {
        this.mstrEncContent = mstrEncContent;
    }

    public String getServerToken() {

        String strServerToken = "";

        try {

            // If the context returns null, this method returns null; the "" default covers only a
            // thrown exception.
            strServerToken = mUserContext.getUserCredential();

        } catch (Exception e) {

            e.printStackTrace();
        }


        return strServerToken;

    }

    public String getServer() {

        String strServer = "";

        try {

            strServer = mUserContext.getServerAddr();

        } catch (Exception e) {

            e.printStackTrace();
        }


        return strServer;

    }

    public String getPort() {

        String strPort = "";

        try {

            strPort = mUserContext.getServerPort();

        } catch (Exception e) {

            e.printStackTrace();
        }


        return strPort;

    }

}
