/*
 * Holds a results summary parsed from JSON by Gson, with the key "cn" mapped to classNode and
 * "state" to strState, each field reachable through a getter and a setter. Every field is a
 * String, including the counts, the token number and the cost, so any numeric use needs parsing
 * first.
 */
package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

public class CAppBaAtlResultsV001
{
    /*
     * Def.
     */

    @SerializedName("cn")
    String classNode;

    @SerializedName("gold")
    String gold;

    /**
     * Success and total target counts arrive as strings; a rate such as 3 of 4 needs both parsed
     * before dividing.
     */
    @SerializedName("nrOfSuccessTarget")
    String nrOfSuccessTarget;

    @SerializedName("nrOfTarget")
    String nrOfTarget;

    /**
     * Stored in strState but exposed as getState and setState.
     */
    @SerializedName("state")
    String strState;

    /**
     * Here the token count is a String, while CAppBaAtlNewMsgCoreRespV01 reads a "nrOfToken" key
     * into a double.
     */
    @SerializedName("nrOfToken")
    String nrOfToken;

    @SerializedName("nrOfMsg")
    String nrOfMsg;

    @SerializedName("cost")
    String cost;


    /*
     * Getter and setter.
     */

    public String  getClassNode() {
        return this.classNode ;
    }


    public void setClassNode
            (
                    String in_classNode
            )
    {
        this.classNode = in_classNode ;
    }



    public String  getGold() {
        return this.gold ;
    }


    public void setGold
            (
                    String in_Gold
            )
    {
        this.gold = in_Gold ;
    }


    public String  getNrOfSuccessTarget() {
        return this.nrOfSuccessTarget ;
    }


    public void setNrOfSuccessTarget
            (
                    String in_NrOfSuccessTarget
            )
    {
        this.nrOfSuccessTarget = in_NrOfSuccessTarget ;
    }


    public String  getNrOfTarget() {
        return this.nrOfTarget ;
    }


    /**
     * Writes nrOfTarget, the total count, not the success count.
     */
    public void setNrOfTarget
            (
                    String in_NrOfSuccessTarget
            )
    {
        this.nrOfTarget = in_NrOfSuccessTarget ;
    }

    
    public String  getState() {
        return this.strState ;
    }


    public void setState
            (
                    String in_State
            )
    {
        this.strState = in_State ;
    }

    public String getNrOfToken() {
        return nrOfToken;
    }

    public void setNrOfToken(String nrOfToken) {
        this.nrOfToken = nrOfToken;
    }

    public String getNrOfMsg() {
        return nrOfMsg;
    }

    public void setNrOfMsg(String nrOfMsg) {
        this.nrOfMsg = nrOfMsg;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }


} // sub ca
