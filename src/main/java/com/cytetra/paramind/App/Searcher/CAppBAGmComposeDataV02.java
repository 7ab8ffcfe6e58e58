/*
 * Holds two maps keyed by session id: one maps each id to its search history request and is
 * serialized under key sessiondata, the other maps each id to its composed session metadata.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CAppBAGmComposeDataV02 {

    @SerializedName("sessiondata")
    private HashMap<String, CAppBASearchHistoryMngReqV01> sessionMap = new HashMap<>();
    /**
     * With no SerializedName annotation, Gson writes and reads this map under its field name,
     * sessionMetaMap.
     */
    private HashMap<String, CAppBAGmComposeDataV01> sessionMetaMap = new HashMap<>();

    public void setSessionDataV01(String sessionId, CAppBASearchHistoryMngReqV01 sessionData, CAppBAGmComposeDataV01 sessionDataMeta) {
        this.sessionMap.put(sessionId, sessionData);
        this.sessionMetaMap.put(sessionId, sessionDataMeta);
    }

    /**
     * Updates only the history map, so the metadata map can lack an entry for the same id or hold
     * a stale one; setSessionDataV01 keeps both maps in step.
     */
    public void setSessionData(String sessionId, CAppBASearchHistoryMngReqV01 sessionData) {
        this.sessionMap.put(sessionId, sessionData);
    }

    public CAppBASearchHistoryMngReqV01 getSessionData(String sessionId) {
        return sessionMap.get(sessionId);
    }

    public HashMap<String, CAppBASearchHistoryMngReqV01> getSessionMap() {
        return this.sessionMap;
    }

    public HashMap<String, CAppBAGmComposeDataV01> getSessionMetaMap() {
        return sessionMetaMap;
    }

    public void setSessionMap(HashMap<String, CAppBASearchHistoryMngReqV01> sessionMap) {
        this.sessionMap = sessionMap;
    }

    public void setSessionMetaMap(HashMap<String, CAppBAGmComposeDataV01> sessionMetaMap) {
        this.sessionMetaMap = sessionMetaMap;
    }
}
