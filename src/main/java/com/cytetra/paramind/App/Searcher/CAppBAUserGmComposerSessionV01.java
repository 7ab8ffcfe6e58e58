/*
 * Keeps per-user composer session objects in a HashMap keyed by session string, which Gson
 * serializes under "sessiondata". setSessionData replaces any entry that has the same key, and
 * getSessionData returns null for a key that is missing.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CAppBAUserGmComposerSessionV01 {
    @SerializedName("sessiondata")
    private HashMap<String, CAppBAGmComposerSessionV01> userSessionMap = null;

    public CAppBAUserGmComposerSessionV01() {
        userSessionMap = new HashMap<String, CAppBAGmComposerSessionV01>();
    }

    public void setSessionData(String sessionKey, CAppBAGmComposerSessionV01 sessionData) {
        userSessionMap.put(sessionKey, sessionData);
    }

    public CAppBAGmComposerSessionV01 getSessionData(String sessionKey) {
        if (!userSessionMap.containsKey(sessionKey))
            return null;
        return userSessionMap.get(sessionKey);
    }

    /**
     * Returns the live map, so changes made through it change this object.
     */
    public HashMap<String, CAppBAGmComposerSessionV01> getUserSessionMap() {
        return userSessionMap;
    }
}
