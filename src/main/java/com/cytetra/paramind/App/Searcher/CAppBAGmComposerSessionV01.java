/*
 * Maps session ids to composed session data, serialized by Gson under key sessiondata.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CAppBAGmComposerSessionV01 {

    @SerializedName("sessiondata")
    private HashMap<String, CAppBAGmComposeDataV01> sessionMap = new HashMap<>();

    public CAppBAGmComposerSessionV01() {
        sessionMap = new HashMap<>();
    }

    /**
     * A put with an existing id replaces that entry, and getSessionData returns null for an
     * unknown id.
     */
    public void setSessionData(String sessionId, CAppBAGmComposeDataV01 sessionData) {
        this.sessionMap.put(sessionId, sessionData);
    }

    public CAppBAGmComposeDataV01 getSessionData(String sessionId) {
        return sessionMap.get(sessionId);
    }

    public HashMap<String, CAppBAGmComposeDataV01> getSessionMap() {
        return this.sessionMap;
    }
}
