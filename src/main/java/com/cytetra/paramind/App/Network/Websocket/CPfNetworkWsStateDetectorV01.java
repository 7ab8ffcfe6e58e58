/*
 * Mutable state for the reconnection wait in
 * CAppNetworkWebsocketV1.setConfirmDisconnectionStateV01. It holds the websocket to check, a retry
 * counter that the wait loop increments, and the sleep time per retry.
 */
package com.cytetra.paramind.App.Network.Websocket;

import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;

public class CPfNetworkWsStateDetectorV01 {
    private final CAppBANetWebsocket baSearchWebsocket;
    /**
     * The only non-final field; the wait loop reads and rewrites it, so two waits sharing one
     * detector also share one count.
     */
    private       int nrOfDisconnect;
    private final int maxTolerenceView;
    private final int waitingTime;

    public CPfNetworkWsStateDetectorV01(CAppBANetWebsocket baSearchWebsocket, int nrOfDisconnect, int maxTolerenceView, int waitingTime) {
        this.baSearchWebsocket = baSearchWebsocket;
        this.nrOfDisconnect = nrOfDisconnect;
        this.maxTolerenceView = maxTolerenceView;
        this.waitingTime = waitingTime;
    }

    public CAppBANetWebsocket getBaSearchWebsocket() {
        return baSearchWebsocket;
    }

    public int getNrOfDisconnect() {
        return nrOfDisconnect;
    }

    public void setNrOfDisconnect(int nrOfDisconnect) {
        this.nrOfDisconnect = nrOfDisconnect;
    }

    public int getMaxTolerenceView() {
        return maxTolerenceView;
    }

    public int getWaitingTime() {
        return waitingTime;
    }
}
