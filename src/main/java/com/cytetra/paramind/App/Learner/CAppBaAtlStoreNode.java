/*
 * Maps a JSON object whose "storename" key holds a list of store names onto one list field, with a
 * getter and setter; the list is null when the key is absent.
 */
package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBaAtlStoreNode
{
    /*
     * Def.
     */

    @SerializedName("storename")
    ArrayList<String> lsStoreNode;


    /*
     * Getter and setter.
     */


    public ArrayList<String> getLsStoreNode() {
        return this.lsStoreNode;
    } // method


    /**
     * Stores the given list by reference.
     */
    public void setLsStoreNode
    (
            ArrayList<String> in_setLsStoreNode
    )
    {
        this.lsStoreNode = in_setLsStoreNode;
    } // method

} // sub ca
