package com.cytetra.paramind.App.BACommon;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application (android:name in the manifest): it holds the application context from the
 * start of the process, before any class reads it while loading (CAppGlobalSetting's versions).
 * MainActivity then registers itself at start, so callers may cast the context to MainActivity.
 */
public class CGlobalApplication extends Application {

    private static Context mContext = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }
}
