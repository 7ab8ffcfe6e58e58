/*
 * Carries the list payload of a history request: notes under key note and links under key link,
 * both null until set or read from JSON. The third list has no key annotation, so Gson maps it by
 * its field name. The note list is read through getNotes but written through setCorrItems.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBASearchHistoryMngReqV03 {
    @SerializedName("note")
    ArrayList<CAppBASearchHistoryNoteV01> lsCorrItems = null;

    @SerializedName("link")
    ArrayList<CAppBASearchHistoryLinkV01> lsLinks = null;

    ArrayList<CAppBASearchHistoryNoteV01> lsBaIntraItems = null;

    public CAppBASearchHistoryMngReqV03(){

    }

    public ArrayList<CAppBASearchHistoryNoteV01> getNotes(){
        return lsCorrItems;
    }

    public void setCorrItems(ArrayList<CAppBASearchHistoryNoteV01> vCorrItems){
        this.lsCorrItems = vCorrItems;
    }

    public ArrayList<CAppBASearchHistoryLinkV01> getLinks(){
        return lsLinks;
    }

    public void setLinks(ArrayList<CAppBASearchHistoryLinkV01> vLinks){
        this.lsLinks = vLinks;
    }

    public ArrayList<CAppBASearchHistoryNoteV01> getBaIntraItems() {
        return lsBaIntraItems;
    }

    public void setBaIntraItems(ArrayList<CAppBASearchHistoryNoteV01> lsBaIntraItems) {
        this.lsBaIntraItems = lsBaIntraItems;
    }

}
