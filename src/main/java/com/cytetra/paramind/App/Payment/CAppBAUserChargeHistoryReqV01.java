/*
 * Gson request body with a request id and two paging integers, written under the JSON keys
 * "reqid", "pi" and "nrrp"; the only constructor sets all three. The ints are primitives, so Gson
 * always writes them, even as 0, while a null request id is skipped by default.
 */
package com.cytetra.paramind.App.Payment;

import com.google.gson.annotations.SerializedName;

public class CAppBAUserChargeHistoryReqV01 {

    @SerializedName("reqid")
    String strReqid;
    public  String getReqid() {
        return  strReqid;
    }
    public  void setReqid(String strValue) {
        this.strReqid =strValue;
    }

    @SerializedName("pi")
    int iPageIdx;
    public  int getPageIdx() {
        return  iPageIdx;
    }
    public  void setPageIdx(int iValue) {
        this.iPageIdx =iValue;
    }

    @SerializedName("nrrp")
    int iNrOfRecordPerPage;
    public  int getNrOfRecordPerPage() {
        return  iNrOfRecordPerPage;
    }
    public  void setNrOfRecordPerPage(int iValue) {
        this.iNrOfRecordPerPage =iValue;
    }

    public  CAppBAUserChargeHistoryReqV01(String strReqid, int iPageIdx, int iNrOfRecordPerPage) {
        this.strReqid =strReqid;
        this.iPageIdx =iPageIdx;
        this.iNrOfRecordPerPage =iNrOfRecordPerPage;
    }
}
