/*
 * Describes a learner request that Gson writes under the JSON keys given in its annotations. Every
 * constructor draws a random request id from CPfFacilityRandom and stores the packet size, either
 * given or 800. It then derives the packet count from the total length, so the size must be set
 * before that step runs. The page count is set only by the longest constructor or by its setter.
 */
package com.cytetra.paramind.App.Learner;

import com.cytetra.paramind.Platform.Math.CPfFacilityRandom;
import com.google.gson.annotations.SerializedName;

public class CAppBAAtLearnerRequest {
    @SerializedName("requestType")
    String requestType;
    @SerializedName("requestId")
    int requestId=-1;
    @SerializedName("length")
    int length;
    @SerializedName("filename")
    String filename;
    @SerializedName("sizeOfPacket")
    int iSizeOfPacket;
    @SerializedName("nrOfPacket")
    int iNrOfPacket;
    @SerializedName("classnode")
    String classnode;
    @SerializedName("nrOfPage")
    int iNrOfPage;
    /**
     * No constructor sets this, so it stays zero unless setNrOfToken is called.
     */
    @SerializedName("nrOfToken")
    int nrOfToken;

    public int getNrOfToken() {
        return nrOfToken;
    }

    public void setNrOfToken(int nrOfToken) {
        this.nrOfToken = nrOfToken;
    }


    public CAppBAAtLearnerRequest(String requestType, int iSizeOfPacket, String filename, int length,String classnode,int iNrOfPage) {
        this.requestType = requestType;
        this.requestId = CPfFacilityRandom.getRandomIntValue();
        this.length=length;
        this.filename=filename;
        this.iSizeOfPacket=iSizeOfPacket;
        this.classnode=classnode;
        this.iNrOfPage=iNrOfPage;
        setCalcNrOfPacket(length);
    }

    /**
     * Same as the page-taking form but leaves the page count at zero.
     */
    public CAppBAAtLearnerRequest(String requestType, int iSizeOfPacket, String filename, int length,String classnode) {
        this.requestType = requestType;
        this.requestId = CPfFacilityRandom.getRandomIntValue();
        this.length=length;
        this.filename=filename;
        this.iSizeOfPacket=iSizeOfPacket;
        this.classnode=classnode;
        setCalcNrOfPacket(length);
    }

    /**
     * Leaves classnode null and the page count zero.
     */
    public CAppBAAtLearnerRequest(String requestType, int iSizeOfPacket, String filename, int length) {
        this.requestType = requestType;
        this.requestId = CPfFacilityRandom.getRandomIntValue();
        this.length=length;
        this.filename=filename;
        this.iSizeOfPacket=iSizeOfPacket;
        setCalcNrOfPacket(length);
    }

    /**
     * Uses a fixed packet size of 800 with no class node or page count.
     */
    public CAppBAAtLearnerRequest(String requestType, String filename, int length) {
        this.requestType = requestType;
        this.requestId = CPfFacilityRandom.getRandomIntValue();
        this.length=length;
        this.filename=filename;
        this.iSizeOfPacket=800;
        setCalcNrOfPacket(length);
    }

    // number of packets needed for length, rounded up
    private void setCalcNrOfPacket(int length){
        // Ceiling division: length 2000 with packet size 800 leaves remainder 400, so 2 + 1 = 3
        // packets, while 1600 divides exactly into 2; a packet size of zero throws
        // ArithmeticException.
        if((length%this.iSizeOfPacket)==0){
            this.iNrOfPacket=length/this.iSizeOfPacket;
        }else{
            this.iNrOfPacket=(length/this.iSizeOfPacket)+1;
        }
    }

    public String getClassnode() {
        return classnode;
    }

    public void setClassnode(String classnode) {
        this.classnode = classnode;
    }

    public int getNrOfPacket() {
        return this.iNrOfPacket;
    }

    /**
     * Overrides the derived count without checking it against length or packet size.
     */
    public void setNrOfPacket(int iNrOfPacket) {
        this.iNrOfPacket = iNrOfPacket;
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

    public int getNrOfPage() {
        return iNrOfPage;
    }

    public void setNrOfPage(int iNrOfPage) {
        this.iNrOfPage = iNrOfPage;
    }
}
