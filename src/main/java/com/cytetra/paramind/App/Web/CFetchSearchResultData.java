package com.cytetra.paramind.App.Web;

/**
 * Request body that asks for the result of an earlier search.
 */
class CFetchSearchResultData {
    public String userId;
    public String sessionId;
    public String cookie;

    public CFetchSearchResultData(String userId, String sessionId, String cookie) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.cookie = cookie;
    }
}
