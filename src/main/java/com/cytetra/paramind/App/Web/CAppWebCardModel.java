package com.cytetra.paramind.App.Web;

/*This model defines the config of the rendered card*/
public class CAppWebCardModel {
    /**
     * Fields default to "" because setCustomCardArgument passes each to String.replace, which
     * throws on null.
     */
    public String sitebar = "";
    /*Title of contextual section*/
    public String sectionTitle = "";
    public String sectionContentTip = "";
    /*Detail of the contextual section*/
    public String sectionContentDetails = "";

    /*Keyword(s) caused the section*/
    public String includedKeyword = "";

    public String excludedKeyword = "";
    /*Original URL of clipped webpage*/
    public String origialUrlTip = "";
    /**
     * Fills "$OrigialUrlString" in the card.
     */
    public String origialUrl = "";

    /*Time item indicates the time when the contextual section is created*/
    public String timeTip = "";
    public String timeCreated = "";

    public String parentClass = "";
}
