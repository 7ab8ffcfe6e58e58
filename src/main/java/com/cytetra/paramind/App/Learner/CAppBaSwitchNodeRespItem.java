/*
 * Maps a JSON object's "current" key onto one string field with a getter and setter.
 */
package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

public class CAppBaSwitchNodeRespItem
{
    /*
     * Def.
     */

    @SerializedName("current")
    public String current; // domain current.



    /*
     * Getter and setter.
     */


    public String getCurrent() {
        return current;
    }


    public void setCurrent(String in_Current) {
        this.current = in_Current;
    }

} // sub ca
