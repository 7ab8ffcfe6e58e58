/*
 * Holds one payment row that Gson fills from the keys oid, title, amount, tax and time. The
 * getters return the stored text unchanged, and a key missing from the reply leaves its field
 * null.
 */
package com.cytetra.paramind.App.Payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One payment: order id, title, amount, tax and time, all as text.
 */
public class CAppBaPaymentHistoryRespItem implements Serializable {
    @SerializedName("oid")
    String oid;

    @SerializedName("title")
    String title;

    /**
     * Amount and tax stay text, so any sum needs parsing first.
     */
    @SerializedName("amount")
    String amount;

    @SerializedName("tax")
    String tax;

    @SerializedName("time")
    String time;

    public String getOid() {
        return oid;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getTax() {
        return tax;
    }

    public String getTime() {
        return time;
    }
}
