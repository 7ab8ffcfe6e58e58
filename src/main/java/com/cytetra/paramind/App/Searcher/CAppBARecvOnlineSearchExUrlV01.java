/*
 * Builds a display and match summary for one search hit. The constructors take the query text,
 * class nodes, section title, message text and optionally a URL, then at once shorten these into
 * brief strings and score how many query words appear in the hit. Constructors without a URL run
 * setInitiateFurtherProcess with fixed limits; those with a URL run setInitiateFurtherProcessV1,
 * which takes its limits from the mi fields and also shortens the URL. Both paths end in
 * setBuildMatchviewOnKeywords, which fills lsAllKw, dcMatchingView and dMatchDegree. The setters
 * only store values and rerun nothing, so briefs and score always reflect the constructor inputs.
 */
package com.cytetra.paramind.App.Searcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CAppBARecvOnlineSearchExUrlV01 {

    private String chatId;
    private String curIn;
    private String mClassNode;
    private String sectionId;
    private String msgContent;

    private String classNodeBrief;
    private String sectionIdBrief;
    private String msgContentBrief;

    /**
     * Null unless the six-argument constructor supplies it. If it is still null after matching, it
     * is pointed at the computed view list, and its size becomes the numerator of dMatchDegree.
     */
    private ArrayList<String> lsMatchKw = null;
    /**
     * Every space-separated token of curIn, in order and with duplicates, appended by the matching
     * run; getLsAllKwV1 joins it back with single spaces.
     */
    private ArrayList<String> lsAllKw = new ArrayList<String>();

    /**
     * Used only by the V1 path: two lines kept for a message brief, 27 characters for title and
     * URL, 27 x 2 = 54 for a one-line message, and 2 x 2 = 4 for class nodes.
     */
    private int miMaxLineInDisp = 2;
    private int miMaxLenOfSectionId = 27;
    private int miMaxLenOfUrl = 27;

    private String url;
    private String urlBrief;

    /**
     * Keys fullmatch, headmatch, partmatch and viewmatch, each a list of query tokens; stays null
     * until matching runs, which getMatchingKw treats as no match.
     */
    private Map<String, ArrayList> dcMatchingView = null;

    private Double dMatchDegree;

    /**
     * Runs no processing: briefs, URL and score stay null, lsAllKw stays empty and getMatchingKw
     * returns an empty string.
     */
    public CAppBARecvOnlineSearchExUrlV01() {
    }

    /**
     * All four strings must be non-null, since the fixed-limit path splits and measures each; no
     * URL brief is made.
     */
    public CAppBARecvOnlineSearchExUrlV01(String curIn, String mClassNode, String sectionId, String msgContent) {
        this.curIn = curIn;
        this.mClassNode = mClassNode;
        this.sectionId = sectionId;
        this.msgContent = msgContent;

        setInitiateFurtherProcess();
    }

    /**
     * The degree is stored first, but matching then assigns dMatchDegree, so getMatchDegree
     * returns the computed fraction.
     */
    public CAppBARecvOnlineSearchExUrlV01(String curIn, String mClassNode, String sectionId, String msgContent, Double dMatchDegree) {
        this.curIn = curIn;
        this.mClassNode = mClassNode;
        this.sectionId = sectionId;
        this.msgContent = msgContent;

        this.dMatchDegree = dMatchDegree;

        setInitiateFurtherProcess();
    }

    /**
     * Takes the V1 path, so url must also be non-null; it is shortened into urlBrief.
     */
    public CAppBARecvOnlineSearchExUrlV01(String curIn, String mClassNode, String sectionId, String msgContent, String url) {
        this.curIn = curIn;
        this.mClassNode = mClassNode;
        this.sectionId = sectionId;
        this.msgContent = msgContent;

        this.url = url;

        setInitiateFurtherProcessV1();
    }

    /**
     * A non-null lsMatchKw replaces the computed list both as the stored viewmatch entry and as
     * the score numerator, so query "a b" with a supplied list of three tokens scores 3 / 2 = 1.5.
     */
    public CAppBARecvOnlineSearchExUrlV01(String curIn, String mClassNode, String sectionId, String msgContent, String url, ArrayList<String> lsMatchKw) {
        this.curIn = curIn;
        this.mClassNode = mClassNode;
        this.sectionId = sectionId;
        this.msgContent = msgContent;

        this.url = url;

        this.lsMatchKw = lsMatchKw;

        setInitiateFurtherProcessV1();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlBrief() {
        return urlBrief;
    }

    public void setUrlBrief(String urlBrief) {
        this.urlBrief = urlBrief;
    }

    /**
     * The separator is added only once the output is non-empty, so a leading empty token adds
     * nothing: ["", "a"] gives "a".
     */
    public String getLsAllKwV1(){
        String strOut = "";

        for(String strObj:lsAllKw){
            if(strOut.length() == 0){
                strOut = strOut + strObj;
            }else{
                strOut = strOut + " " + strObj;
            }

        }

        return strOut;
    }

    public ArrayList<String> getLsAllKw() {
        return lsAllKw;
    }

    /**
     * Joins the viewmatch list, which holds matched tokens in query order, or the supplied
     * lsMatchKw when one was given.
     */
    public String getMatchingKw(){
        if(dcMatchingView == null){
            return "";
        }
        ArrayList<String> lsKw = dcMatchingView.get("viewmatch");
        String strOut = "";

        for(String strObj:lsKw){
            if(strOut.length() == 0){
                strOut = strOut + strObj;
            }else{
                strOut = strOut + " " + strObj;
            }

        }

        return strOut;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getCurIn() {
        return curIn;
    }

    public void setCurIn(String curIn) {
        this.curIn = curIn;
    }

    public String getClassNodeBrief() {
        return classNodeBrief;
    }

    public void setClassNodeBrief(String classNodeBrief) {
        this.classNodeBrief = classNodeBrief;
    }

    public String getSectionIdBrief() {
        return sectionIdBrief;
    }

    public void setSectionIdBrief(String sectionIdBrief) {
        this.sectionIdBrief = sectionIdBrief;
    }

    public String getMsgContentBrief() {
        return msgContentBrief;
    }

    public void setMsgContentBrief(String msgContentBrief) {
        this.msgContentBrief = msgContentBrief;
    }


    public String getClassNode() {
        return mClassNode;
    }

    public void setClassNode(String mClassNode) {
        this.mClassNode = mClassNode;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public Double getMatchDegree() {
        return dMatchDegree;
    }

    public void setdMatchDegree(Double dMatchDegree) {
        this.dMatchDegree = dMatchDegree;
    }

    private void setInitiateFurtherProcessV1(){
        setBuildBriefviewOnDispItemV1();
        setBuildMatchviewOnKeywords();
    }

    /**
     * When there are more lines than the limit, keeps the first lines, each ending in a newline,
     * without a length cut. The -1 limit keeps trailing empty lines, so "a\nb\n" counts as three
     * lines and becomes "a\nb\n". Otherwise a 60-character message at limit 54 keeps 53 characters
     * plus " ...".
     */
    private void setGenerateMsgContentBriefV01(int iMaxLenMsgContent, int iMaxLineMsgContentBrief){
        String[] strArrObj = msgContent.split("\n", -1);

        if(strArrObj.length > iMaxLineMsgContentBrief){
            String[] strArrBriefObj = Arrays.copyOfRange(strArrObj, 0, iMaxLineMsgContentBrief);

            String strMcb = "";

            for(String strObj:strArrBriefObj){
                String pToken = strObj;
                strMcb = strMcb + pToken + "\n";
            }

            msgContentBrief = strMcb;

        }else if(msgContent.length() > iMaxLenMsgContent){
            msgContentBrief = msgContent.substring(0, iMaxLenMsgContent-1) + " ...";
        }else{
            msgContentBrief = msgContent;
        }
    }

    /**
     * A title over the limit keeps limit - 1 characters, so a 30-character title at 27 becomes
     * "Title: " plus 26 characters plus " ...".
     */
    private void setGenerateSectionBriefV01(int iMaxLenSectionId){
        if(sectionId.length() > iMaxLenSectionId){
            sectionIdBrief = "Title: " + sectionId.substring(0, iMaxLenSectionId-1) + " ...";
        }else{
            sectionIdBrief = "Title: " + sectionId;
        }
    }

    /**
     * Same cut as the title, without a prefix; a null url throws here.
     */
    private void setGenerateUrlBriefV01(int iMaxLenUrl){
        if(url.length() > iMaxLenUrl){
            urlBrief = url.substring(0, iMaxLenUrl-1) + " ...";
        }else{
            urlBrief = url;
        }
    }

    private void setGenerateClassNodeBriefV01(int iMaxLenClassNode){
        if(mClassNode.length() > iMaxLenClassNode){
            classNodeBrief = "Nodes: " + mClassNode.substring(0, iMaxLenClassNode-1)+ " ...";
        }else{
            classNodeBrief = "Nodes: " + mClassNode;
        }
    }

    private void setBuildBriefviewOnDispItemV1(){
        int iMaxLineMsgContentBrief = miMaxLineInDisp;

        // Works out to 54 with the current fields.
        int iMaxLenMsgContent = miMaxLenOfSectionId * 2;
        int iMaxLenSectionId = miMaxLenOfSectionId;
        // Works out to 4 with the current fields, so a node string "alpha beta" becomes "Nodes:
        // alp ...".
        int iMaxLenClassNode = miMaxLineInDisp * 2;
        int iMaxLenUrl = miMaxLenOfUrl;

        setGenerateMsgContentBriefV01(iMaxLenMsgContent, iMaxLineMsgContentBrief);
        setGenerateSectionBriefV01(iMaxLenSectionId);
        setGenerateClassNodeBriefV01(iMaxLenClassNode);
        setGenerateUrlBriefV01(iMaxLenUrl);
    }

    private void setInitiateFurtherProcess(){
        setBuildBriefviewOnDispItem();
        setBuildMatchviewOnKeywords();
    }

    /**
     * Same message, title and node rules as the V1 helpers, but with fixed limits of two lines,
     * 54, 27 and 54, and no URL brief; a 60-character node string keeps 53 characters.
     */
    private void setBuildBriefviewOnDispItem(){

        int iMaxLineMsgContentBrief = 2;
        int iMaxLenMsgContent = 54;
        int iMaxLenSectionId = 27;
        int iMaxLenClassNode = 54;

        String[] strArrObj = msgContent.split("\n", -1);

        if(strArrObj.length > iMaxLineMsgContentBrief){
            String[] strArrBriefObj = Arrays.copyOfRange(strArrObj, 0, iMaxLineMsgContentBrief);

            String strMcb = "";

            for(String strObj:strArrBriefObj){
                String pToken = strObj;
                strMcb = strMcb + pToken + "\n";
            }

            msgContentBrief = strMcb;

        }else if(msgContent.length() > iMaxLenMsgContent){
            msgContentBrief = msgContent.substring(0, iMaxLenMsgContent-1) + " ...";
        }else{
            msgContentBrief = msgContent;
        }

        if(sectionId.length() > iMaxLenSectionId){
            sectionIdBrief = "Title: " + sectionId.substring(0, iMaxLenSectionId-1) + " ...";
        }else{
            sectionIdBrief = "Title: " + sectionId;
        }

        if(mClassNode.length() > iMaxLenClassNode){
            classNodeBrief = "Nodes: " + mClassNode.substring(0, iMaxLenClassNode-1)+ " ...";
        }else{
            classNodeBrief = "Nodes: " + mClassNode;
        }
    }

    // Classifies each input keyword as a full, head or partial match against
    // the section words, class nodes and message words.
    private void setBuildMatchviewOnKeywords(){
        // Each call appends to lsAllKw; the constructors are the only callers, and each calls it
        // once.
        String[] pArrKeywords = setAddAllKwBasedOnInV01();

        String[] pArrNodes = mClassNode.split(" ");
        String[] pArrSecId = setFormingSectionWdsV01();
        ArrayList<String> pLsMsgWds = setBuildObjWordToObserveV01();

        dcMatchingView = new HashMap<String, ArrayList>();
        ArrayList<String> lsFullmatch = new ArrayList<String>();
        ArrayList<String> lsHeadmatch = new ArrayList<String>();
        ArrayList<String> lsPartmatch = new ArrayList<String>();
        ArrayList<String> lsViewmatch = new ArrayList<String>();

        boolean piFlgFound = false;
        String piLCkw = "";
        String piCkw = "";
        // Stages run in order full, head, partial and stop at the first hit, so each token lands
        // in at most one category list and at most once in the view list; a repeated query token
        // is counted each time. Example: query "net Proto xyz" against title "Network Protocol:
        // intro" head-matches net and Proto, finds nothing for xyz, and scores 2 / 3.
        for( String strObj: pArrKeywords) {
            piCkw = strObj;
            piLCkw = strObj.toLowerCase();

            // Full match is exact and case-sensitive; the later stages compare lowercased forms
            // but record the token as typed.
            piFlgFound = setBuildFullmatchViewVV01(pArrNodes, pArrSecId, pLsMsgWds, lsFullmatch, lsViewmatch, piCkw);

            if(!piFlgFound){
                piFlgFound = setUpdateHeadMatchV01(pArrNodes, pArrSecId, pLsMsgWds, lsHeadmatch, lsViewmatch, piFlgFound, piCkw, piLCkw);
            }

            if(!piFlgFound){
                setUpdatePartialmatchV01(pArrNodes, pArrSecId, pLsMsgWds, lsPartmatch, lsViewmatch, piFlgFound, piCkw, piLCkw);
            }
        }

        // The computed list is stored only when the caller gave none.
        if(lsMatchKw == null){
            lsMatchKw = lsViewmatch;
        }

        setStoreMatchViewV01(lsFullmatch, lsHeadmatch, lsPartmatch, lsMatchKw);

        // Matched count over keyword count, so 2 of 3 gives 0.666... Zero keywords gives 0.
        Double piMatchDegree = pArrKeywords.length == 0 ? 0.0 : new Double(lsMatchKw.size())/pArrKeywords.length;

        dMatchDegree = piMatchDegree;
    }

    /**
     * Splits on single spaces, so doubled spaces give empty tokens. An empty token is matched by
     * the full or head stage whenever any word list has an entry, because every string starts with
     * the empty string.
     */
    private String[] setAddAllKwBasedOnInV01(){
        String[] pArrKeywords = curIn.split(" ");

        for(String strObj:pArrKeywords){
            lsAllKw.add(strObj);
        }

        return pArrKeywords;
    }

    /**
     * Only the text before the first colon is searched, so "Network Protocol: intro" yields
     * Network and Protocol; without a colon the whole title is split on spaces.
     */
    private String[] setFormingSectionWdsV01(){
        String[] pArrSecId = null;

        if(sectionId.contains(":")){
            pArrSecId = sectionId.split(":")[0].split(" ");
        }else {
            pArrSecId = sectionId.split(" ");
        }

        return pArrSecId;
    }

    /**
     * Splits into lines, then into space-separated words. Punctuation stays attached, so "world."
     * never fully matches world, but it does head-match it.
     */
    private ArrayList<String> setBuildObjWordToObserveV01(){
        ArrayList<String> pLsMsgWds = new ArrayList<String>();

        String[] pArrMsgLines = msgContent.split("\n");
        for(String strObj:pArrMsgLines){
            String[] pArrMsgWds = strObj.split(" ");

            for(String strwds:pArrMsgWds){
                pLsMsgWds.add(strwds);
            }
        }

        return pLsMsgWds;
    }

    /**
     * Checks title words, then nodes, then message words for an equal token; the first hit records
     * the token in the full list and the view list.
     */
    private boolean setBuildFullmatchViewVV01(String[] pArrNodes, String[] pArrSecId, ArrayList<String> pLsMsgWds
    , ArrayList<String> lsFullmatch, ArrayList<String> lsViewmatch, String piCkw){
        boolean piFlgFound = false;

        if(Arrays.asList(pArrSecId).contains(piCkw)){
            lsFullmatch.add(piCkw);
            lsViewmatch.add(piCkw);
            piFlgFound = true;

            return piFlgFound;
        }

        if(Arrays.asList(pArrNodes).contains(piCkw)){
            lsFullmatch.add(piCkw);
            lsViewmatch.add(piCkw);
            piFlgFound = true;

            return piFlgFound;
        }

        if(pLsMsgWds.contains(piCkw)){
            lsFullmatch.add(piCkw);
            lsViewmatch.add(piCkw);
            piFlgFound = true;

            return piFlgFound;
        }

        return piFlgFound;
    }

    /**
     * Case-insensitive prefix test in the same source order, so Proto matches Protocol. The
     * incoming flag is false at the only call site, and true is returned after the first hit.
     */
    private boolean setUpdateHeadMatchV01(String[] pArrNodes, String[] pArrSecId, ArrayList<String> pLsMsgWds, ArrayList<String> lsHeadmatch, ArrayList<String> lsViewmatch
    , boolean piFlgFound, String piCkw, String piLCkw){
        for(String strObj:pArrSecId){
            String piStrWd = strObj.toLowerCase();
            if(piStrWd.startsWith(piLCkw)){
                lsHeadmatch.add(piCkw);
                lsViewmatch.add(piCkw);
                piFlgFound = true;
                break;
            }
        }

        if(piFlgFound){
            return piFlgFound;
        }

        for(String strObj:pArrNodes){
            String piStrWd = strObj.toLowerCase();
            if(piStrWd.startsWith(piLCkw)){
                lsHeadmatch.add(piCkw);
                lsViewmatch.add(piCkw);
                piFlgFound = true;
                break;
            }
        }

        if(piFlgFound){
            return piFlgFound;
        }

        for(String strObj:pLsMsgWds){
            String piStrWd = strObj.toLowerCase();
            if(piStrWd.startsWith(piLCkw)){
                lsHeadmatch.add(piCkw);
                lsViewmatch.add(piCkw);
                piFlgFound = true;
                break;
            }
        }

        if(piFlgFound){
            return piFlgFound;
        }

        return piFlgFound;
    }

    /**
     * Case-insensitive substring test, reached only when both earlier stages missed, so "col"
     * matches Protocol; it returns nothing because it is the last stage and its flag stays local.
     */
    private void setUpdatePartialmatchV01(String[] pArrNodes, String[] pArrSecId, ArrayList<String> pLsMsgWds, ArrayList<String> lsPartmatch, ArrayList<String> lsViewmatch
    , boolean piFlgFound, String piCkw, String piLCkw){
        for(String strObj:pArrSecId){
            String piStrWd = strObj.toLowerCase();
            if(piStrWd.contains(piLCkw)){
                lsPartmatch.add(piCkw);
                lsViewmatch.add(piCkw);
                piFlgFound = true;
                break;
            }
        }

        if(piFlgFound){
            return;
        }

        for(String strObj:pArrNodes){
            String piStrWd = strObj.toLowerCase();
            if(piStrWd.contains(piLCkw)){
                lsPartmatch.add(piCkw);
                lsViewmatch.add(piCkw);
                piFlgFound = true;
                break;
            }
        }

        if(piFlgFound){
            return;
        }

        for(String strObj:pLsMsgWds){
            String piStrWd = strObj.toLowerCase();
            if(piStrWd.contains(piLCkw)){
                lsPartmatch.add(piCkw);
                lsViewmatch.add(piCkw);
                piFlgFound = true;
                break;
            }
        }
    }

    /**
     * The view list passed in is lsMatchKw, which may be the caller's list rather than the
     * computed one.
     */
    private void setStoreMatchViewV01(ArrayList<String> lsFullmatch, ArrayList<String> lsHeadmatch, ArrayList<String> lsPartmatch, ArrayList<String> lsViewmatch){
        dcMatchingView.put("fullmatch", lsFullmatch);
        dcMatchingView.put("headmatch", lsHeadmatch);
        dcMatchingView.put("partmatch", lsPartmatch);
        dcMatchingView.put("viewmatch", lsViewmatch);
    }
}
