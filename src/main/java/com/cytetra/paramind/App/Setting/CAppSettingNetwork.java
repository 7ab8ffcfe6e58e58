/*
 * Supplies the default server address and ports. The REST port is derived once at construction and
 * the address on every call, both from CAppGlobalSetting.getRunMode(); the plain server port never
 * depends on the run mode.
 */
package com.cytetra.paramind.App.Setting;

class CAppSettingNetwork {
    private String defaultServerAddr =  "server.example";
    private int defaultServerPort = 9382;

    /**
     * This 80 is always replaced in the constructor, which sets 5000 for debuglocal, debugdocker
     * and releaseV1 and 80 for any other mode.
     */
    private int defaultRestServerPort = 80;
    public CAppSettingNetwork()
    {
        // The switch runs only once, so a run mode changed later leaves this port as it was unless
        // setDefaultRestServerPort is called.
        switch (CAppGlobalSetting.getRunMode()) {
            case "debuglocal":
            case "debugdocker":
                defaultRestServerPort = 5000;
                break;
            case "releaseV1":
                defaultRestServerPort = 5000;
                break;
            default:
                defaultRestServerPort = 80;
                break;
        }
    }

    public String getDefaultServerAddr() {
        // The address is chosen by the current run mode
        switch (CAppGlobalSetting.getRunMode()) {
            case "debuglocal":
                defaultServerAddr = CAppGlobalSetting.getLocalContactAddrV01();
                break;
            case "debugdocker":
                defaultServerAddr = CAppGlobalSetting.getLocalContactAddrDockerV01();
                break;

            case "releasePublic":
                defaultServerAddr = "server.example";
                break;
            case "releaseV1":
            case "releaseV2":
                defaultServerAddr = CAppGlobalSetting.getRestHostContactAddrV01();
                break;
            case "releaseV3":
            case "releaseV5":
                defaultServerAddr = "server.example";
                break;

            default:
                defaultServerAddr = "server.example";
                break;

        }

        // Every branch above overwrites the field first, so a value stored by setDefaultServerAddr
        // is never returned here; an unlisted mode yields server.example.
        return this.defaultServerAddr;
    }

    public void setDefaultServerAddr(String addr) {
        this.defaultServerAddr = addr;
    }

    public int getDefaultServerPort() {
        return defaultServerPort;
    }

    public void setDefaultServerPort(int port) {
        this.defaultServerPort = port;
    }

    public int getDefaultRestServerPort() {
        return defaultRestServerPort;
    }

    public void setDefaultRestServerPort(int defaultRestServerPort) {
        this.defaultRestServerPort = defaultRestServerPort;
    }
}
