/*
 * Turns a registration parameter bundle into a background task, places it on a backend manager's
 * queue and reports success as a boolean. The manager comes from the bundle or, failing that, from
 * the main activity. If neither exists, a toast tells the user and nothing is queued.
 */
package com.cytetra.paramind.App.Network.Manager;

import com.cytetra.paramind.App.BACommon.CAppBATask;
import com.cytetra.paramind.App.UI.base.Dialog.CAppUiDialogV01;

public class CAppMsgManagerCommonV01 {
    public static boolean setRegisterRequestInRxManagerV01(CAppRxRegisterParamV01 ppremyRegisterParamV01) {
        try {

            CAppBATask mTask =  new CAppBATask(ppremyRegisterParamV01.getmCurSearchAction(),
                    ppremyRegisterParamV01.getCurIn(),
                    ppremyRegisterParamV01.getReqid(),
                    ppremyRegisterParamV01.getmHdlUpdateAcc());

            // Fall back to the activity's backend manager when none was supplied
            if (ppremyRegisterParamV01.getIBaBackendManage() == null) {
                // Writing the fallback back into the bundle means later reads of the bundle see
                // the activity's manager.
                ppremyRegisterParamV01.setIBaBackendManage(ppremyRegisterParamV01.getMainActivity().getBaBackendManager());
                if (ppremyRegisterParamV01.getIBaBackendManage() == null) {
                    CAppUiDialogV01.setTipUserWithToastV01("Issue in data!",ppremyRegisterParamV01.getContext(),true,false);
                    return false;
                }
            }
            ppremyRegisterParamV01.getIBaBackendManage().setAddElementToQueue(mTask);
            return true;
        }
        catch (Exception e) {e.printStackTrace();}
        return false;
    }
}
