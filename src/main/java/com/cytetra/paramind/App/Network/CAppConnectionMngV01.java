/*
 * Static helpers for websocket loss: one hands a disconnection to the relogin check in
 * CAppContextVerificationCode, the other reports whether a websocket is connected and shows a
 * status message when it is not.
 */
package com.cytetra.paramind.App.Network;

import android.content.Context;
import android.widget.TextView;

import com.cytetra.paramind.App.Context.CAppContextVerificationCode;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.MainActivity;

public class CAppConnectionMngV01 {
    /**
     * ctx must be a MainActivity or the cast throws; the result is what the relogin check returns
     * for the activity's REST login state and search websocket.
     */
    public static boolean setHandleDisconnectedWsV10(Context ctx) {
        MainActivity ma = (MainActivity) ctx;

        if( CAppContextVerificationCode.
                setSwitchToViewIfLostInRelogin(ctx, ma, ma.getRestLoginState(), ma.getBaSearchWebsocket()) )
            return true;

        return false;
    }

    public static boolean getIfWsInConnectionV01(CAppBANetWebsocket ws, TextView tvStatus) {

        // A null ws counts as not connected, and any exception is printed and yields false.
        try {
            if (ws != null && ws.getIfConnected())
                return true;

            if( tvStatus != null )
                tvStatus.setText("No connection with server!");

            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

}
