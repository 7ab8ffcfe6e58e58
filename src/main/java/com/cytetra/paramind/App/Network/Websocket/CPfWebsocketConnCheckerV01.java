/*
 * Holds a websocket reference, a mutable disconnect counter and two fixed settings, a tolerance
 * value and a waiting time, all set through the constructor.
 */
package com.cytetra.paramind.App.Network.Websocket;

import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;

public class CPfWebsocketConnCheckerV01 {
    private final CAppBANetWebsocket baSearchWebsocket;
    /**
     * The only field with a setter; the other fields keep the values the constructor gave them.
     */
    private       int nrOfDisconnect;
    private final int maxTolerenceView;
    private final int waitingTime;

    public CPfWebsocketConnCheckerV01(CAppBANetWebsocket baSearchWebsocket, int nrOfDisconnect, int maxTolerenceView, int waitingTime) {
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
