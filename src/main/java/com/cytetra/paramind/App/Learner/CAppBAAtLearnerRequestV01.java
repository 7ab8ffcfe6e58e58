/*
 * Describes one packet of a learner request carrying raw bytes, serialized by Gson under the keys
 * in its annotations, with the byte array written as a JSON array of numbers. Each constructor
 * draws a random request id from CPfFacilityRandom. Callers that send more than one packet give
 * the packet's index and the total count.
 */
package com.cytetra.paramind.App.Learner;

import com.cytetra.paramind.Platform.Math.CPfFacilityRandom;
import com.google.gson.annotations.SerializedName;

public class CAppBAAtLearnerRequestV01 {
    @SerializedName("requestType")
    String requestType;
    @SerializedName("requestId")
    int requestId=-1;
    /**
     * Zero-based, as the single-packet constructor pairs index 0 with a count of 1.
     */
    @SerializedName("PacketIdx")
    int iPacketIdx;
    @SerializedName("NrOfPacket")
    int iNrOfPacket;
    @SerializedName("curin")
    byte[] curIn;
    @SerializedName("filename")
    String filename;

    /**
     * Stores the given byte array itself, not a copy, so later changes to it show up in what is
     * serialized.
     */
    public CAppBAAtLearnerRequestV01(String requestType, int iPacketIdx, int iNrOfPacket, String filename,byte[] curIn) {
        this.requestType = requestType;
        this.requestId = CPfFacilityRandom.getRandomIntValue();
        this.iPacketIdx=iPacketIdx;
        this.iNrOfPacket=iNrOfPacket;
        this.curIn=curIn;
        this.filename=filename;

    }

    public CAppBAAtLearnerRequestV01(String requestType,String filename,byte[] curIn) {
        this.requestType = requestType;
        this.requestId = CPfFacilityRandom.getRandomIntValue();
        this.curIn=curIn;
        this.filename=filename;
        this.iNrOfPacket=1;
        this.iPacketIdx=0;

    }

    public int getPacketIdx() {
        return iPacketIdx;
    }

    public void setPacketIdx(int iPacketIdx) {
        this.iPacketIdx = iPacketIdx;
    }

    public int getNrOfPacket() {
        return this.iNrOfPacket;
    }

    public void setNrOfPacket(int iNrOfPacket) {
        this.iNrOfPacket = iNrOfPacket;
    }

    public byte[] getCurIn() {
        return curIn;
    }

    public void setCurIn(byte[] curIn) {
        this.curIn = curIn;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
