package com.cytetra.paramind.App.Payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson reply with one page of the payment history: "paymentHistory" the page's payments,
 * "nrOfRecords" the total over all pages, and "resp" the text shown when the page is empty.
 */
public class CAppBAPaymentHistoryRespData implements Serializable {
    @SerializedName("resp")
    String resp;

    @SerializedName("nrOfRecords")
    int nrOfRecords;

    @SerializedName("paymentHistory")
    ArrayList<CAppBaPaymentHistoryRespItem> paymentHistory;

    public String getResp() {
        return resp;
    }

    public int getNrOfRecords() {
        return nrOfRecords;
    }

    public ArrayList<CAppBaPaymentHistoryRespItem> getPaymentHistory() {
        return paymentHistory;
    }
}
