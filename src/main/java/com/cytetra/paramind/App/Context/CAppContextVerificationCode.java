/*
 * Holds a map field with accessors and two static checks that run when the websocket login may be
 * lost. Each check returns false to keep the current view. Otherwise it sets the REST login state
 * to logout, increments the REST relogin count, switches to the login view and returns true. The
 * state string must not be null, because the helper calls equals on it.
 */
package com.cytetra.paramind.App.Context;

import android.content.Context;

import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.UI.base.Dialog.CAppUiDialogV01;
import com.cytetra.paramind.MainActivity;

import java.util.Map;

public class CAppContextVerificationCode {

    /**
     * Has no initializer, so it stays null until the setter is called.
     */
    public Map<String, String> dcContextLastEmailTime;

    public Map<String, String> getDcContextLastEmailTime() {

        return dcContextLastEmailTime;
    }

    public void setDcContextLastEmailTime(Map<String, String> dcContextLastEmailTime) {

        this.dcContextLastEmailTime = dcContextLastEmailTime;
    }

    /**
     * Example: socket not connected, relogin count 3, state "logged": the first clause fails
     * because 3 > 2, so the user is logged out. With a count of 2 and a profile present, the view
     * stays.
     */
    public static boolean setSwitchToViewIfLostInReloginV01(Context context, MainActivity mainActivity, String strWsUpLoginState, CAppBANetWebsocket appNetWebsocket)
    {
        //Stay in the current view while the websocket is connected or relogins are left, and a user is logged in.
        if((((appNetWebsocket != null) && appNetWebsocket.getIfConnected())
                || (mainActivity.getNrOfWsRelogin() <= 2))
                && (mainActivity.getUserProfile() != null)
                && (getifNoLoginedBeforeV01(strWsUpLoginState) == false)) {

            return false;
        }

        mainActivity.setRestLoginStateToLogout();

        mainActivity.setAddRestCountRelogin();
        mainActivity.setSwitchToLogin010V01();

        return true;
    }

    public static boolean setSwitchToViewIfLostInRelogin(Context context, MainActivity mainActivity, String strWsUpLoginState, CAppBANetWebsocket appNetWebsocket)
    {

        // When the state is "logged" or "logging", the first two clauses hold as well, so the
        // outcome depends on the state alone. Any other value, such as "", logs out and shows a
        // toast.
        if((((appNetWebsocket != null) && appNetWebsocket.getIfConnected())
                || (getifNoLoginedBeforeV01(strWsUpLoginState) == false))
                && ((mainActivity.getUserProfile() != null) || (getifNoLoginedBeforeV01(strWsUpLoginState) == false))
                && (getifNoLoginedBeforeV01(strWsUpLoginState) == false)
        ) {

            return false;
        }

        mainActivity.setRestLoginStateToLogout();

        mainActivity.setAddRestCountRelogin();
        CAppUiDialogV01.setTipUserWithToastV01("Disconnected from server", context, true, false);
        mainActivity.setSwitchToLogin010V01();

        return true;
    }

    //True unless the websocket login state is "logged" or "logging".
    private static boolean getifNoLoginedBeforeV01(String strWsUpLoginState) {

        if(strWsUpLoginState.equals("logged")
                || strWsUpLoginState.equals("logging")
                ) {

            return false;
        }

        return true;
    }
}
