/*
 * Holds two strings, a strategy and an interface spec, with plain accessors.
 */
package com.cytetra.paramind.App.BACommon.Channel.Ws;

public class CAppBAWsMsgMetaV01 {
    /**
     * Both fields start as empty strings, so the getters return "" until a setter is called.
     */
    String mStrategy = "";
    String mInterfaceSpec = "";

    public String getStrategy() {
        return mStrategy;
    }

    public void setStrategy(String strategy) {
        this.mStrategy = strategy;
    }

    public String getInterfaceSpec() {
        return mInterfaceSpec;
    }

    public void setInterfaceSpec(String interfaceSpec) {
        this.mInterfaceSpec = interfaceSpec;
    }
}
