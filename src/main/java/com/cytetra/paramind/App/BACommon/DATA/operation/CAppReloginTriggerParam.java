package com.cytetra.paramind.App.BACommon.DATA.operation;

import android.content.Context;

import com.cytetra.paramind.App.BACommon.IAppBASessionReloginV01;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.MainActivity;

/**
 * Everything CAppUiElementOperation.setTriggerReloginFromWakeupV01 needs: the context, the delay
 * in milliseconds before the connection check, the activity, the websocket to check and the screen
 * whose inner state is updated on relogin.
 */
public class CAppReloginTriggerParam {
    Context mContext;
    long mDelayMillis;
    MainActivity mInst;
    CAppBANetWebsocket mBaSearchWebsocket;
    IAppBASessionReloginV01 mSessionReloginV01;

    public CAppReloginTriggerParam(Context context, int delayMillis, MainActivity inst,
                                   CAppBANetWebsocket baSearchWebsocket, IAppBASessionReloginV01 sessionReloginV01) {
        this.mContext = context;
        this.mDelayMillis = delayMillis;
        this.mInst = inst;
        this.mBaSearchWebsocket = baSearchWebsocket;
        this.mSessionReloginV01 = sessionReloginV01;
    }

    public Context getContext() {
        return mContext;
    }

    public long getDelayMillis() {
        return mDelayMillis;
    }

    public CAppBANetWebsocket getBaSearchWebsocket() {
        return mBaSearchWebsocket;
    }

    public IAppBASessionReloginV01 getSessionReloginV01() {
        return mSessionReloginV01;
    }
}
