/*
 * Reacts to websocket state on MainActivity. A lost connection always switches to a logout
 * fragment, marked automatic only when relogin is allowed and the REST state is "logged". A normal
 * state resets both relogin counters and marks the REST login as done.
 */
package com.cytetra.paramind.App.Network;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CFragmentCfLogout;
import com.cytetra.paramind.MainActivity;

public class CAppWebsocketProcV01 {
    public static void setHandleConnectionLostV01(MainActivity ma){
        try{
            // Both branches show CFragmentCfLogout, and only the automatic flags differ. The
            // counters are raised before the switch, so each loss adds one more relogin attempt.
            // Any exception, such as a null login state, is printed and swallowed.
            if(ma.getIfReloginAllowed() && ma.getRestLoginState().equals("logged")){
                //try relogin
                ma.setAddRestCountRelogin();
                ma.setAddWsCountRelogin();

                ma.setIfAutomaticLogin(true);
                CFragmentCfLogout newFrag = new CFragmentCfLogout();
                newFrag.setIfAutomaticLogout(true);

                CAppUiElementOperation.setSwitchFragmentV1(CGlobalApplication.getContext(), newFrag , ma.getCurFrag());
            }else{
                ma.setIfAutomaticLogin(false);
                CFragmentCfLogout newFrag = new CFragmentCfLogout();
                newFrag.setIfAutomaticLogout(false);

                CAppUiElementOperation.setSwitchFragmentV1(CGlobalApplication.getContext(), newFrag , ma.getCurFrag());
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setHandleNormalConnectionStateV01(MainActivity ma){
        try{
            // Resetting both counters undoes the increments from setHandleConnectionLostV01, so
            // the next loss counts up from the initial value again.
            ma.setNrOfRestReloginToInitial();
            ma.setNrOfWsReloginToInitial();
            ma.setRestLoginStateToRestLogined();
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

}
