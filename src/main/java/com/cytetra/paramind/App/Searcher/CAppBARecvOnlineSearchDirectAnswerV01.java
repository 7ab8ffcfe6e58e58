/*
 * Turns one online search hit into display data for a direct-answer view, with an optional URL.
 * The text constructors store the request, class nodes, section id and content, then build the
 * brief texts and the keyword match view in that order. The brief message is capped at 175
 * characters, and a leading 'temp online ' is hidden from the class-node text. Keyword tiering is
 * handed to setDeriveMatchingViewsV01, which fills four lists owned by the caller; these are then
 * stored in dcMatchingView and turned into dMatchDegree.
 */
package com.cytetra.paramind.App.Searcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/*
Processes and stores information for an online search direct answer view
*/
public class CAppBARecvOnlineSearchDirectAnswerV01 {

    private String curIn;
    private String classNodeBrief;
    private Map<String, ArrayList> dcMatchingView;
    private ArrayList<String> lsAllKw = new ArrayList<String>();
    /**
     * Empty unless the URL constructor or setUrl supplies one.
     */
    private String mUrl = "";

    private String sectionIdBrief;
    private String msgContentBrief;

    private String classNode;
    private String sectionId;
    private String msgContent;
    /**
     * Starts at 0.0, so even after the no-argument constructor the getter returns a number; the
     * text constructors replace it with the computed share.
     */
    private Double dMatchDegree = 0.0;

    public CAppBARecvOnlineSearchDirectAnswerV01(){
    }

    public CAppBARecvOnlineSearchDirectAnswerV01(String curIn, String cls, String secid, String co){
        this.curIn = curIn;
        classNode = cls;
        sectionId = secid;
        msgContent = co;

        //Initiate other fields
        setInitiateFurtherProcess();
    }

    /**
     * dMatchD is assigned before setInitiateFurtherProcess, which recomputes dMatchDegree from the
     * keywords, so the value kept is the computed one.
     */
    public CAppBARecvOnlineSearchDirectAnswerV01(String curIn, String cls, String secid, String co, Double dMatchD){
        this.curIn = curIn;
        classNode = cls;
        sectionId = secid;
        msgContent = co;
        dMatchDegree = dMatchD;

        //Initiate other fields
        setInitiateFurtherProcess();
    }

    public CAppBARecvOnlineSearchDirectAnswerV01(String curIn, String cls, String secid, String co, String mUrl){
        this.curIn = curIn;
        classNode = cls;
        sectionId = secid;
        msgContent = co;
        this.mUrl = mUrl;

        //Initiate other fields
        setInitiateFurtherProcess();
    }

    /**
     * Joins with single spaces, adding a separator only after the result is non-empty, so leading
     * empty tokens vanish.
     */
    public String getLsAllKwV1() {
        String fmh = "";

        for (String singleKw : lsAllKw){
            if (fmh.length() == 0) {
                fmh = fmh + singleKw;
            }else{
                fmh = fmh + " " + singleKw;
            }
        }

        return fmh;
    }

    public ArrayList<String> getLsAllKw(){

        return lsAllKw;
    }

    public void setClassNodeBrief(String bn){
        classNodeBrief = bn;
    }

    public Map<String, ArrayList> getDcMatchingView() {
        return dcMatchingView;
    }

    public void setDcMatchingView(Map<String, ArrayList> dcMatchingView) {
        this.dcMatchingView = dcMatchingView;
    }

    /**
     * Requires dcMatchingView with a 'viewmatch' list, which the text constructors build; after
     * the no-argument constructor it is null until setDcMatchingView is called.
     */
    public String getMatchingKw(){
        String fmh = "";

        ArrayList<String> lsMatchkws = dcMatchingView.get("viewmatch");
        for (String singleKw : lsMatchkws){
            if (fmh.length() == 0) {
                fmh = fmh + singleKw;
            }else{
                fmh = fmh + " " + singleKw;
            }
        }

        return fmh;
    }

    public String getCurIn(){
        return curIn;
    }

    public void setCurIn(String curIn){
        this.curIn = curIn;
    }

    public String getClassNodeBrief() {
        return classNodeBrief;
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
        return classNode;
    }

    public void setClassNode(String classNode) {
        this.classNode = classNode;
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

    public Double getdMatchDegree() {
        return dMatchDegree;
    }

    public void setdMatchDegree(Double dMatchDegree) {
        this.dMatchDegree = dMatchDegree;
    }

    public String getUrl(){
        return mUrl;
    }

    public void setUrl(String uUrl){
        mUrl = uUrl;
    }

    // build the brief view and the keyword match view
    private void setInitiateFurtherProcess(){
        setBuildBriefviewOnDispItem();

        setBuildMatchviewOnKeywords();
    }

    // build the shortened display texts
    private void setBuildBriefviewOnDispItem(){
        // Limit -1 keeps a trailing empty line, so 'a\nb\n' counts as three lines and its brief is
        // 'a\nb\n'.
        String[] msgLines = msgContent.split("\n", -1);
        String mBrief = "";

        // The two-line brief also passes through the 175-character cap, so very long first lines
        // are still shortened.
        if (msgLines.length > 2){
            String[] selectedLines = Arrays.copyOfRange(msgLines, 0, 2);
            for(String tLine:selectedLines) {
                mBrief += tLine + "\n";
            }

            setBuildBriefMsgViewV01(mBrief, 175);
        }else{
            setBuildBriefMsgViewV01(msgContent, 175);
        }

        // section id
        if (sectionId.length() > 35){
            sectionIdBrief = "Title: " + sectionId.substring(0,34) + " ...";
        }else{
            sectionIdBrief = "Title: " + sectionId;
        }

        // classnode, skipping the "temp online " prefix
        int sframe = 0;
        // 'temp online ' is 12 characters long, so sframe skips it and both the 70-character test
        // and the 69-character cut apply to the rest; 'temp online abc' shows 'Nodes: abc'.
        if(classNode.startsWith("temp online ")){
            sframe = 12;
        }

        if (classNode.length()-sframe > 70){
            classNodeBrief = "Nodes: " + classNode.substring(sframe,sframe + 69) + " ...";
        }else{
            classNodeBrief = "Nodes: " + classNode.substring(sframe,classNode.length());
        }

    }

    // Additional format for msg view
    private void setBuildBriefMsgViewV01(String tmsg, int tlimit){
        String eMark = " ...";
        // Keeps tlimit - 1 characters before the marker: with 175, a 200-character text becomes
        // 174 characters plus ' ...'.
        if (tmsg.length() > tlimit){
            msgContentBrief = tmsg.substring(0, (tlimit - 1)) + eMark;
        }else{
            msgContentBrief = tmsg;
        }

    }

    // derive relevant kws from details
    private void setBuildMatchviewOnKeywords(){
        String reqContent = curIn;
        // Empty tokens from doubled spaces are kept here and are also matched below and counted in
        // the degree.
        String[] listOfRequestKws = reqContent.split(" ");
        for (String singleKw : listOfRequestKws){
            lsAllKw.add(singleKw);
        }

        // Collect the words of all text sources
        // classnodes
        String[] numClsa = classNode.split(" ");

        // section words
        String[] numSecs = null;
        // Only the text before the first colon supplies section words.
        if(sectionId.contains(":")){
            numSecs = sectionId.split(":")[0].split(" ");
        }else{ numSecs = sectionId.split(" ");}

        // contents
        ArrayList<String> numContents = new ArrayList();
        String[] resMsgInLines = msgContent.split("\n");
        for(String singleMsgLine:resMsgInLines){
            String[] singleMsgLineToKws = singleMsgLine.split(" ");
            for(String singleMsgLineKw: singleMsgLineToKws){
                numContents.add(singleMsgLineKw);
            }
        }

        // Start collating the entries
        ArrayList lsFullMatch = new ArrayList();
        ArrayList lsHeadMatch = new ArrayList();
        ArrayList lsPartMatch = new ArrayList();
        ArrayList lsViewMatch = new ArrayList();

        // The helper appends into the four lists passed in; they are created fresh for each call
        // and stored under their keys afterwards.
        setDeriveMatchingViewsV01(listOfRequestKws, numClsa, numSecs, numContents, lsFullMatch, lsHeadMatch, lsPartMatch, lsViewMatch);

        dcMatchingView = new HashMap<String, ArrayList>();
        dcMatchingView.put("fullmatch", lsFullMatch);
        dcMatchingView.put("headmatch", lsHeadMatch);
        dcMatchingView.put("partmatch", lsPartMatch);
        dcMatchingView.put("viewmatch", lsViewMatch);

        // The denominator counts every token, empty ones included: 'alpha zz', with 'alpha' among
        // the class nodes and no word containing zz, gives 1/2 = 0.5. The zero check covers a
        // request of only spaces, which splits to an empty array.
        dMatchDegree = listOfRequestKws.length == 0 ? 0.0 : new Double(lsViewMatch.size()) / listOfRequestKws.length;

    }

    // Best view matching version
    private void setDeriveMatchingViewsV01(String[] reqKws, String[] secClass, String[] secKws, ArrayList<String> secContent, ArrayList<String> fMAry, ArrayList<String> hMAry, ArrayList<String> pMAry, ArrayList<String> vMAry){
        // Each keyword runs through full, head and part match in that order and stops at the first
        // hit through continue; within each tier the sources are section words, then class nodes,
        // then content words. A matched keyword goes into its tier list and into vMAry.
        for(String singleReqKw:reqKws){
            String reqKwLC = singleReqKw.toLowerCase();
            // Full match is exact and case-sensitive; the later tiers compare lowercased text.
            if(Arrays.asList(secKws).contains(singleReqKw)) {
                fMAry.add(singleReqKw);
                vMAry.add(singleReqKw);
            }else if (Arrays.asList(secClass).contains(singleReqKw)){
                fMAry.add(singleReqKw);
                vMAry.add(singleReqKw);
            }else if (secContent.contains(singleReqKw)) {
                fMAry.add(singleReqKw);
                vMAry.add(singleReqKw);
            }else{
                // "HEAD MATCH" Section and Keywords
                boolean fxM = false;
                for(String sngSecKw:secKws) {
                    if (sngSecKw.toLowerCase().startsWith(reqKwLC)) {
                        hMAry.add(singleReqKw);
                        vMAry.add(singleReqKw);
                        fxM = true;
                        break;
                    }
                }

                if(fxM){
                    continue;
                }

                // Class Nodes
                for(String sngClsKw:secClass) {
                    if (sngClsKw.toLowerCase().startsWith(reqKwLC)) {
                        hMAry.add(singleReqKw);
                        vMAry.add(singleReqKw);
                        fxM = true;
                        break;
                    }
                }

                if(fxM){
                    continue;
                }

                // content words
                for(String lSrcCtLine:secContent) {
                    if (lSrcCtLine.toLowerCase().startsWith(reqKwLC)) {
                        hMAry.add(singleReqKw);
                        vMAry.add(singleReqKw);
                        fxM = true;
                        break;
                    }
                }

                if(fxM){
                    continue;
                }

                // Part Match Section Content Keywords loop second pass
                for(String lSecKw:secKws) {
                    if (lSecKw.toLowerCase().contains(reqKwLC)) {
                        pMAry.add(singleReqKw);
                        vMAry.add(singleReqKw);
                        fxM = true;
                        break;
                    }
                }
                if(fxM){
                    continue;
                }

                // Part Match Class Content Node Keywords loop second pass
                for(String lSecKw:secClass) {
                    if (lSecKw.toLowerCase().contains(reqKwLC)) {
                        pMAry.add(singleReqKw);
                        vMAry.add(singleReqKw);
                        fxM = true;
                        break;
                    }
                }
                if(fxM){
                    continue;
                }

                // Part Match Msg Content Keywords loop second pass
                for(String lSecKw:secContent) {
                    if (lSecKw.toLowerCase().contains(reqKwLC)) {
                        pMAry.add(singleReqKw);
                        vMAry.add(singleReqKw);
                        break;
                    }
                }
            }

        }
    }

}
