/*
 * Gson request body holding one email string under the JSON key "email".
 */
package com.cytetra.paramind.App.Payment;

import com.google.gson.annotations.SerializedName;

public class CAppUserUnsubscribeReqV01 {


    @SerializedName("email")
    String email;

    public  CAppUserUnsubscribeReqV01(String email) {
        this.email =email;
    }
}
