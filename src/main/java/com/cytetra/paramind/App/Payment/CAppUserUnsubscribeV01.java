/*
 * Holds one email address that Gson reads and writes under the JSON key "email", exposed through
 * getEmail and setEmail.
 */
package com.cytetra.paramind.App.Payment;

import com.google.gson.annotations.SerializedName;

public class CAppUserUnsubscribeV01 {


    /**
     * The annotation ties the differently named field to that key for both parsing and output.
     */
    @SerializedName("email")
        String strOrgemail;

        public  CAppUserUnsubscribeV01( String strOrgemail, String fromemail, String toemail) {
            this.strOrgemail = strOrgemail;
        }

        public  CAppUserUnsubscribeV01( String strOrgemail) {
            this.strOrgemail = strOrgemail;
        }

        public String getEmail() {
            return strOrgemail;
        }

        public void setEmail(String strOrgemail) {
            this.strOrgemail = strOrgemail;
        }
}
