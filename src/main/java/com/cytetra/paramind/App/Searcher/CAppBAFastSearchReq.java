/*
 * Request body for a fast search, written by Gson under the case-sensitive keys target, ScopeStart
 * and ScopeEnd; unlike the response holders it is not Serializable.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

public class CAppBAFastSearchReq {
    @SerializedName("target")
    String strTarget;

    @SerializedName("ScopeStart")
    int iScopeStart;

    @SerializedName("ScopeEnd")
    int iScopeEnd;

    /**
     * Sets all three fields in one step; nothing checks that the start is not greater than the end
     * or that the target is non-null.
     */
    public CAppBAFastSearchReq(String strTarget, int iScopeStart, int iScopeEnd) {

        this.strTarget = strTarget;
        this.iScopeStart = iScopeStart;
        this.iScopeEnd = iScopeEnd;

    }

    public String getTarget() { return strTarget;}
    public void   setStrTarget(String strTarget)  { this.strTarget = strTarget;}

    public int getiScopeStart() { return iScopeStart; }
    public void setiScopeStart(int iScopeStart) { this.iScopeStart = iScopeStart; }

    public int getiScopeEnd() { return iScopeEnd; }
    public void setiScopeEnd(int iScopeEnd) { this.iScopeEnd = iScopeEnd; }

}
