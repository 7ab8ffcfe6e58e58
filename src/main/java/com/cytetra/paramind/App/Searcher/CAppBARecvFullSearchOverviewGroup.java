/*
 * Turns one search hit into display data for an overview group. The constructors that take text
 * store the request string (curIn), class nodes, section id and message content, then build the
 * shortened 'Title:'/'Nodes:' texts and the keyword match view, in that order. The match view
 * splits the request on spaces and sorts each non-empty keyword into full, head or part match
 * against the words of the section, class nodes and content, and every matched keyword also goes
 * into a combined 'viewmatch' list. The share of matched keywords becomes dMatchDegree, and the
 * join getters read the keyword lists back as space-separated strings. The no-argument constructor
 * builds none of this, so the views are then left to the setters.
 */
package com.cytetra.paramind.App.Searcher;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/*
Processes and stores information for an overview group view
*/
public class CAppBARecvFullSearchOverviewGroup {

    /**
     * Raw request text; its space-separated tokens are the keywords matched against the hit.
     */
    private String curIn;
    private String classNodeBrief;
    /**
     * Keyed by 'fullmatch', 'headmatch', 'partmatch' and 'viewmatch'; null until a text
     * constructor or setDcMatchingView fills it.
     */
    private Map<String, ArrayList> dcMatchingView;
    /**
     * Every request token in order, including empty ones from doubled spaces; the text
     * constructors append to this initial list.
     */
    private ArrayList<String> lsAllKw = new ArrayList<String>();

    private String sectionIdBrief;
    private String msgContentBrief;

    private String classNode;
    private String sectionId;
    private String msgContent;
    /**
     * Share of non-empty request keywords found in the hit, between 0.0 and 1.0 when computed;
     * stays null after the no-argument constructor.
     */
    private Double dMatchDegree;

    //Initialize for Gson parser
    Gson mGson = null;

    public CAppBARecvFullSearchOverviewGroup(){
    }

    /**
     * All four strings must be non-null, because the brief and match builders call length and
     * split on each.
     */
    public CAppBARecvFullSearchOverviewGroup(String curIn, String cls, String secid, String co){
        this.curIn = curIn;
        classNode = cls;
        sectionId = secid;
        msgContent = co;

        //Initiate other fields
        setInitiateFurtherProcess();
    }

    /**
     * Same as the four-string constructor, but also keeps the given Gson, which getGson then
     * returns instead of creating one.
     */
    public CAppBARecvFullSearchOverviewGroup(String curIn, String cls, String secid, String co, Gson aGson){
        this.curIn = curIn;
        classNode = cls;
        sectionId = secid;
        msgContent = co;

        mGson = aGson;

        //Initiate other fields
        setInitiateFurtherProcess();
    }

    public CAppBARecvFullSearchOverviewGroup(String curIn, String cls, String secid, String co, Double dMatchD){
        this.curIn = curIn;
        classNode = cls;
        sectionId = secid;
        msgContent = co;

        //Initiate other fields
        setInitiateFurtherProcess();
        // the given degree replaces the one the match view computes
        dMatchDegree = dMatchD;
    }

    /**
     * Joins lsAllKw with single spaces, adding a separator only once the result is non-empty, so
     * leading empty tokens leave no trace: ['', 'a', 'b'] gives 'a b'.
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

    /**
     * Joins the 'viewmatch' keywords with spaces in request order; needs dcMatchingView to hold
     * that key, which a text constructor ensures but the no-argument constructor does not unless
     * setDcMatchingView is called.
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

    public void setClassNodeBrief(String bn){
        classNodeBrief = bn;
    }

    public Map<String, ArrayList> getDcMatchingView() {
        return dcMatchingView;
    }

    public void setDcMatchingView(Map<String, ArrayList> dcMatchingView) {
        this.dcMatchingView = dcMatchingView;
    }

    public void setLsAllKw(ArrayList<String> lsAllKw){
        this.lsAllKw = lsAllKw;
    }

    /**
     * Creates a default Gson on first use when none was supplied, and keeps it for later calls.
     */
    public Gson getGson() {
        if(mGson == null){
            mGson = new Gson();
        }

        return mGson;
    }

    public void setGson(Gson mGson) {
        this.mGson = mGson;
    }

    // build the brief view and the keyword match view
    private void setInitiateFurtherProcess(){
        setBuildBriefviewOnDispItem();

        setBuildMatchviewOnKeywords();
    }

    // build the shortened display texts
    private void setBuildBriefviewOnDispItem(){
        // Limit -1 keeps trailing empty strings, so a message ending in a newline counts an extra
        // line: 'a\nb\n' splits into three parts, takes the two-line branch and gives 'a\nb\n'.
        String[] msgLines = msgContent.split("\n", -1);
        // With more than two lines the brief is the first two lines, each followed by a newline,
        // with no length cap.
        if (msgLines.length > 2){
            String[] selectedLines = Arrays.copyOfRange(msgLines, 0, 2);
            String mBrief = "";
            for(String tLine:selectedLines) {
                mBrief += tLine + "\n";
            }

            msgContentBrief = mBrief;
        }else{
            // One or two lines longer than 70 characters keep only the first 69 plus ' ...', so a
            // 100-character line becomes 69 characters and the marker.
            if (msgContent.length() > 70){
                msgContentBrief = msgContent.substring(0, 69) + " ...";
            }else{
                msgContentBrief = msgContent;
            }
        }

        // section id
        if (sectionId.length() > 35){
            // Ids over 35 characters keep their first 34; a 40-character id shows 'Title: ', 34
            // characters and ' ...'.
            sectionIdBrief = "Title: " + sectionId.substring(0,34) + " ...";
        }else{
            sectionIdBrief = "Title: " + sectionId;
        }

        // classnode
        if (classNode.length() > 70){
            // Class nodes use the same cut as the message: over 70 characters keep only the first
            // 69.
            classNodeBrief = "Nodes: " + classNode.substring(0,69) + " ...";
        }else{
            classNodeBrief = "Nodes: " + classNode;
        }

    }

    // derive relevant kws from details
    private void setBuildMatchviewOnKeywords(){
        String reqContent = curIn;
        // Splitting on single spaces yields empty tokens for doubled or leading spaces; they go
        // into lsAllKw but are skipped below and not counted.
        String[] listOfRequestKws = reqContent.split(" ");
        for (String singleKw : listOfRequestKws){
            lsAllKw.add(singleKw);
        }

        // Collect the words of all text sources
        // classnodes
        String[] numClsa = classNode.split(" ");

        // section words
        String[] numSecs = null;
        // Only the part before the first colon is matched, so for 'Intro: setup' the section words
        // are just 'Intro'.
        if(sectionId.contains(":")){
            numSecs = sectionId.split(":")[0].split(" ");
        }else{ numSecs = sectionId.split(" ");}

        // contents
        ArrayList<String> numContents = new ArrayList();
        // Without a limit this split drops trailing empty lines, unlike the brief split; each line
        // is then broken on single spaces into one flat word list.
        String[] resMsgInLines = msgContent.split("\n");
        for(String singleMsgLine:resMsgInLines){
            String[] singleMsgLineToKws = singleMsgLine.split(" ");
            for(String singleMsgLineKw: singleMsgLineToKws){
                numContents.add(singleMsgLineKw);
            }
        }

        // Start collating the entries
        dcMatchingView = new HashMap<String, ArrayList>();
        ArrayList lsFullMatch = new ArrayList();
        ArrayList lsHeadMatch = new ArrayList();
        ArrayList lsPartMatch = new ArrayList();
        ArrayList lsViewMatch = new ArrayList();

        int allKwCount = 0;
        // Tiers run from strictest to loosest and a keyword lands in the first that fits, so each
        // non-empty keyword is in at most one of full, head or part match, and it is in viewmatch
        // exactly when it is in one of them. A repeated request keyword is added each time it
        // occurs.
        for(String singleReq : listOfRequestKws){
            if (singleReq.length() != 0){
                allKwCount = allKwCount + 1;

                String singleReqL = singleReq.toLowerCase();
                // Full match is exact, case-sensitive word equality; 'Intro' does not fully match
                // 'intro' but falls through to the lowercase head match.
                if (Arrays.asList(numSecs).contains(singleReq)){
                    lsFullMatch.add(singleReq);
                    lsViewMatch.add(singleReq);
                }else if (Arrays.asList(numClsa).contains(singleReq)){
                    lsFullMatch.add(singleReq);
                    lsViewMatch.add(singleReq);
                }else if (numContents.contains(singleReq)){
                    lsFullMatch.add(singleReq);
                    lsViewMatch.add(singleReq);
                }else{
                    // for head match of sections
                    Boolean fndHM = false;
                    for(String sngSecLwordA:numSecs){
                        String sngSecLword = sngSecLwordA.toLowerCase();
                        if(sngSecLword.startsWith(singleReqL)){
                            fndHM = true;
                            break;
                        }
                    }

                    if(fndHM){
                        lsHeadMatch.add(singleReq);
                        lsViewMatch.add(singleReq);
                    }else{
                        // for head match of class nodes
                        for(String sngCLwordA:numClsa){
                            String sngCLword = sngCLwordA.toLowerCase();
                            if(sngCLword.startsWith(singleReqL)){
                                fndHM = true;
                                break;
                            }
                        }

                        if(fndHM){
                            lsHeadMatch.add(singleReq);
                            lsViewMatch.add(singleReq);
                        }else{
                            // for head match of contents
                            for(String sngCntWordA:numContents){
                                String sngCntWord = sngCntWordA.toLowerCase();
                                if(sngCntWord.startsWith(singleReqL)){
                                    fndHM = true;
                                    break;
                                }
                            }

                            if(fndHM){
                                lsHeadMatch.add(singleReq);
                                lsViewMatch.add(singleReq);
                            }else {

                                // for part match of sections
                                for (String singlePMSecWord : numSecs) {
                                    if (singlePMSecWord.toLowerCase().contains(singleReqL)) {
                                        fndHM = true;
                                        break;
                                    }
                                }

                                if (fndHM) {
                                    lsPartMatch.add(singleReq);
                                    lsViewMatch.add(singleReq);
                                } else {
                                    // for part match of class nodes
                                    for (String singlePMSecWordB : numClsa) {
                                        if (singlePMSecWordB.toLowerCase().contains(singleReqL)) {
                                            fndHM = true;
                                            break;
                                        }
                                    }

                                    if (fndHM) {
                                        lsPartMatch.add(singleReq);
                                        lsViewMatch.add(singleReq);
                                    } else {
                                        // for part match of contents
                                        for (String singlePMSecWordC : numContents) {
                                            // A word whose comparison throws is logged and
                                            // skipped, and the scan goes on with the next word.
                                            try {
                                                if (singlePMSecWordC.toLowerCase().contains(singleReqL)) {
                                                    fndHM = true;
                                                    break;
                                                }
                                            } catch (Exception ex) {
                                                Log.d("error", "Failed to process msg");
                                            }
                                        }
                                        if (fndHM) {
                                            lsPartMatch.add(singleReq);
                                            lsViewMatch.add(singleReq);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        dcMatchingView.put("fullmatch", lsFullMatch);
        dcMatchingView.put("headmatch", lsHeadMatch);
        dcMatchingView.put("partmatch", lsPartMatch);
        dcMatchingView.put("viewmatch", lsViewMatch);

        // Degree is matched keywords over non-empty keywords: for request 'alpha be zz' against
        // class nodes 'alpha node', section 'Beta: x' and content 'hello', alpha fully matches, be
        // head-matches 'Beta' and zz fails, giving 2/3 ≈ 0.667. A request of only spaces gives 0.0
        // instead of dividing by zero.
        if(allKwCount != 0) {
            dMatchDegree = new Double(lsViewMatch.size()) / allKwCount;
        }else{
            dMatchDegree = 0.0;
        }
    }

    //retrieve only the search request in JSON only response
    private String getRequestV01(){
        // Reads curIn as a JSON request through mGson and returns its inner search text; any
        // failure while parsing or reading the result returns curIn unchanged.
        String reqContent = "";

        try {
            Type typeReq = new TypeToken<CAppBASearchTrunkReq>()
            {}.getType();
            CAppBASearchTrunkReq tr2 = mGson.fromJson(curIn, typeReq);

            reqContent = tr2.getInnerSearch();
        } catch (Exception ex) {
            // not parsable as JSON: use the raw input
            reqContent = curIn;
        }

        return reqContent;
    }

}
