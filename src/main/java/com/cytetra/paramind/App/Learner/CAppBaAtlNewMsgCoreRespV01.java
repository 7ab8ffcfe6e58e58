/*
 * Maps the core of a new-message reply from JSON through Gson, renaming keys to field names:
 * "nrofobj" to nrOfAdded, "cls" to lsNode and "id" to a list of section ids. Numeric fields
 * default to 0 and the lists stay null when their keys are absent.
 */
package com.cytetra.paramind.App.Learner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBaAtlNewMsgCoreRespV01
{
    /*
     * Def.
     */

    @SerializedName("nrOfToken")
    double nrOfToken;

    /**
     * Read and written as getNrOfAdded and setNrOfAdded although the JSON key is "nrofobj".
     */
    @SerializedName("nrofobj")
    int nrOfAdded;

    @SerializedName("cls")
    ArrayList<String> lsNode;

    @SerializedName("cost")
    double cost;

    @SerializedName("id")
    ArrayList<String> lsSectionIds;


    /*
     * Getter and setter.
     */

    public double getNrOfToken() {
        return nrOfToken;
    }

    public void setNrOfToken(double in) {
        nrOfToken = in;
    }


    public int getNrOfAdded() {
        return nrOfAdded;
    }

    public void setNrOfAdded(int in) {
        nrOfAdded = in;
    }


    /**
     * getNode and setNode work on the list taken from the "cls" key.
     */
    public ArrayList<String> getNode() {
        return lsNode;
    }

    public void setNode(ArrayList<String> in) {
        this.lsNode = in;
    }


    public ArrayList<String> getSectionIds() {
        return lsSectionIds;
    }

    public void setSectionIds(ArrayList<String> in) {
        this.lsSectionIds = in;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double in) {
        this.cost = in;
    }
} // sub ca
