/*
 * Carries an email change request for one user, made of the original email, the new email and the
 * username, which Gson writes under "orgemail", "newemail" and "username". The constructor sets
 * all three, and the accessors read or replace each one.
 */
package com.cytetra.paramind.App.Context;

import com.google.gson.annotations.SerializedName;

public class CAppProfileEmailUpdV01 {

    @SerializedName("orgemail")
    String strOrgemail;

    @SerializedName("newemail")
    String strNewemail;

    @SerializedName("username")
    String strUsername;

    /**
     * The arguments map in order to the original email, the new email and the username.
     */
    public CAppProfileEmailUpdV01(String email, String newemail, String username) {

       this.strOrgemail = email;
       this.strNewemail  = newemail;
       this.strUsername = username;
    }

    public String getOrgemail() {

        return strOrgemail;
    }

    public void setOrgemail(String email) {

        this.strOrgemail = email;
    }

    public String getNewemail() {

        return strNewemail;
    }

    public void setNewemail(String newemail) {

        this.strNewemail = newemail;
    }

    public String getUsername() {

        return strUsername;
    }

    public void setUsername(String username) {

        this.strUsername = username;
    }

}
