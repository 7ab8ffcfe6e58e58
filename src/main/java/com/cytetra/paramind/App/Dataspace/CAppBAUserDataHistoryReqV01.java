/*
 * Gson request body for paging through a user's data history. It sends the request id as "reqid",
 * the page index as "pi", and the number of records per page as "nrrp". The constructor fills all
 * three at once.
 */
package com.cytetra.paramind.App.Dataspace;

import com.google.gson.annotations.SerializedName;

public class CAppBAUserDataHistoryReqV01 {
    @SerializedName("reqid")
    String strReqid;
    @SerializedName("pi")
    int iPageIdx;
    @SerializedName("nrrp")
    int iNrOfRecordPerPage;

    public CAppBAUserDataHistoryReqV01(String reqId, int pageIdx, int nrOfRecordPerPage){
        strReqid=reqId;
        iPageIdx=pageIdx;
        iNrOfRecordPerPage=nrOfRecordPerPage;

    }
    public String getReqid() {
        return strReqid;
    }

    public void setReqid(String reqid) {
        this.strReqid = reqid;
    }

    public int getPageIdx() {
        return iPageIdx;
    }

    public void setPageIdx(int pageIdx) {
        this.iPageIdx = pageIdx;
    }

    public int getNrOfRecordPerPage() {
        return iNrOfRecordPerPage;
    }

    public void setNrOfRecordPerPage(int nrOfRecordPerPage) {
        this.iNrOfRecordPerPage = nrOfRecordPerPage;
    }
}
