/*
 * Socket client whose port and address are set from the global default server settings after the
 * parent constructor runs, overriding any values it assigned.
 */
package com.cytetra.paramind.App.Network;

import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.Platform.Network.CPfSocketClient;

public class CAppSocketClient extends CPfSocketClient {
    public CAppSocketClient() {
        super();
        port = CAppGlobalSetting.getNetworkServerDefaultPort();
        addr = CAppGlobalSetting.getNetworkServerDefaultAddr();
    }

}
