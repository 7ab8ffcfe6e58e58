package com.cytetra.paramind.App.BACommon;

import android.content.Context;

/**
 * Static holder of the context that MainActivity registers at start. The context is kept as
 * given (the activity itself), so callers may cast it to MainActivity.
 */
public class CGlobalApplication {

    private static Context mContext = null;

    public static void setContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }
}
