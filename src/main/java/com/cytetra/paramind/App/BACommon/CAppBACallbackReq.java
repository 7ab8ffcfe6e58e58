/*
 * Carries callback values as public fields, each starting as an empty string or zero so none
 * begins as null.
 */
package com.cytetra.paramind.App.BACommon;

import java.io.Serializable;

public class CAppBACallbackReq implements Serializable {
    //callback
    public String   strCurin = "";
    public String   mType = "";
    public String   mId = "";
    public String   mVersion = "";
    public int      mPct = 0;
}
