/*
 * Extends the WebSocketClient library with three adjustable timing settings, which
 * setConnectServer applies before opening the connection. A static helper polls a detector object
 * until its websocket reports a connection or the retry count runs out. The settings are read only
 * when setConnectServer runs, so changing them afterwards does not affect a connection already
 * started. The event callbacks are empty overrides.
 */
package com.cytetra.paramind.App.Network.Websocket;

import java.net.URI;

import tech.gusavila92.websocketclient.WebSocketClient;

public class CAppNetworkWebsocketV1 extends WebSocketClient {
    public int getSettingTimeout() {
        return imSettingTimeout;
    }

    public void setSettingTimeout(int imSettingTimeout) {
        this.imSettingTimeout = imSettingTimeout;
    }

    public int getSettingReconnectWaittime() {
        return imSettingReconnectWaittime;
    }

    public void setSettingReconnectWaittime(int imSettingReconnectWaittime) {
        this.imSettingReconnectWaittime = imSettingReconnectWaittime;
    }

    public int getSettingReadTimeout() {
        return imSettingReadTimeout;
    }

    public void setSettingReadTimeout(int imSettingReadTimeout) {
        this.imSettingReadTimeout = imSettingReadTimeout;
    }

    /**
     * Defaults are a 3000 connect timeout, a 5000 wait between automatic reconnects and a 60000
     * read timeout, passed straight to the library calls in setConnectServer.
     */
    public int imSettingTimeout = 3000;
    public int imSettingReconnectWaittime = 5000;
    public int imSettingReadTimeout = 60000;
    protected URI mUri;

    public void setConnectServer() {
        setConnectTimeout(imSettingTimeout);
        setReadTimeout(imSettingReadTimeout);
        enableAutomaticReconnection(imSettingReconnectWaittime);
        connect();
    }

    // Waits repeatedly while the retry counter is within range; true once the websocket is connected again
    public static boolean setConfirmDisconnectionStateV01(CPfNetworkWsStateDetectorV01 pin) {
        try {
            while ( pin.getNrOfDisconnect() >= 0 &&
                    pin.getNrOfDisconnect() <= 3) {
                // The counter is incremented on the shared detector before each wait, so a loop
                // starting from 0 sleeps at most four times (at 0, 1, 2 and 3) before returning
                // false. A start below 0 or above 3 returns false without waiting.
                pin.setNrOfDisconnect ( pin.getNrOfDisconnect() + 1 );
                try {
                    Thread.sleep(pin.getWaitingTime());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag so callers can see it, then returns the current
                    // connection state instead of waiting further.
                    Thread.currentThread().interrupt();
                    return pin.getBaSearchWebsocket() != null && pin.getBaSearchWebsocket().getIfConnected();
                }
                if (pin.getBaSearchWebsocket() != null ) {
                    if ( pin.getBaSearchWebsocket().getIfConnected() ) {
                        return true;
                    }
                }
            }
            return false;
        }
        catch (Exception e) {e.printStackTrace();}
        return false;
    }


    public CAppNetworkWebsocketV1(URI serverUri) {
        super(serverUri);
        mUri = serverUri;
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onTextReceived(String message) {

    }

    @Override
    public void onBinaryReceived(byte[] data) {

    }

    @Override
    public void onPingReceived(byte[] data) {

    }

    @Override
    public void onPongReceived(byte[] data) {

    }

    @Override
    public void onException(Exception e) {
    }

    @Override
    public void onCloseReceived() {
    }
}
