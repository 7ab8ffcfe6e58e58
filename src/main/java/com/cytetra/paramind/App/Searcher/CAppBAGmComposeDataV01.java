/*
 * Records one composed answer session as a Gson-mapped object: session id and name, question and
 * context, the final answer with its type, subtype and URL, three mode flags, and three lists of
 * supporting material. Two epoch-millisecond timestamps track access and modification; the
 * setUpdate methods stamp them with the current clock, while the plain setters store a given
 * value. Reference answers and URLs start as empty lists, the intra-group list starts null, and
 * each add method creates its list on demand before appending. Most strings default to empty, but
 * answer type, subtype, URL, query and search space start null.
 */
package com.cytetra.paramind.App.Searcher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CAppBAGmComposeDataV01 {
    @SerializedName("sessionid")
    private   String    sessionId = "";

    /**
     * Both timestamps default to 0, which is what a caller sees before any stamp is set.
     */
    @SerializedName("lastaccessed")
    private long lastAccessedTimestamp;

    @SerializedName("lastmodified")
    private long lastModifiedTimestamp;

    @SerializedName("finalans")
    private String  strFinalAns = "";

    @SerializedName("reference_answers")
    private ArrayList<CAppBaRespMostCorrAnswer> lsReferenceAnswers = new ArrayList<>();

    @SerializedName("reference_urls")
    private ArrayList<CAppBaSearchOnlineRespExRefV01> lsReferenceUrls = new ArrayList<>();

    /**
     * Starts null rather than empty and has no getter; entries arrive only through
     * addBaIntraReferenceAnsV01 or deserialization.
     */
    @SerializedName("intragmitems")
    private ArrayList<CAppBARecvFullSearchOverviewGroup> lsBaGmData = null;

    @SerializedName("sessionname")
    private String sessionName = "";

    @SerializedName("question")
    private String strQuestion = "";

    @SerializedName("context")
    private String strContext = "";

    @SerializedName("chatid")
    private String strChatId = "";

    /**
     * The three mode flags are independent; nothing here stops more than one from being true at
     * once.
     */
    @SerializedName("chatmode")
    private boolean   bIfChatMode = false;

    @SerializedName("genmode")
    private boolean   bIfGenMode = false;

    @SerializedName("filtermode")
    private boolean   bIfFilterMode = false;

    @SerializedName("refurl")
    private String    strRefUrl = "";

    @SerializedName("answertype")
    private   String    strAnswerType;

    @SerializedName("answersubtype")
    private   String    strAnswerSubtype;

    @SerializedName("answerurl")
    private   String    strAnswerUrl;

    @SerializedName("query")
    private String    strQuery;

    @SerializedName("searchspace")
    private String    strSearchSpace;

    public String getChatId() { return strChatId; }

    public void   setChatId(String strChatId) {
        this.strChatId = strChatId;
    }

    public long getLastAccessedTimestamp() {
        return lastAccessedTimestamp;
    }
    public void setLastAccessedTimestamp(long lastAccessedTimestamp) {

        this.lastAccessedTimestamp = lastAccessedTimestamp;
    }
    /**
     * Stamps the access time with System.currentTimeMillis(); for example, a call made one second
     * after another gives a value 1000 larger.
     */
    public void setUpdateLastAccessedTimestamp() {

        this.lastAccessedTimestamp = System.currentTimeMillis();
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }
    public void setLastModifiedTimestamp(long lastModifiedTimestamp) {

        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }
    /**
     * Only the modification stamp moves here; the two stamps are never updated together, so a
     * caller must call both if both should change.
     */
    public void setUpdateLastModifiedTimestamp() {

        this.lastModifiedTimestamp = System.currentTimeMillis();
    }
    public String getSessionId() { return sessionId;}
    public void   setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionName() { return sessionName;}
    public void   setSessionName(String sessionName) { this.sessionName = sessionName;}

    public String getStrQuestion() { return strQuestion;}
    public void   setStrQuestion(String strQuestion) { this.strQuestion = strQuestion;}

    public String getStrContext() { return strContext;}
    public void   setContext(String strContext) { this.strContext = strContext;}

    public boolean getIfChatMode() { return bIfChatMode;}
    public void   setIfChatMode(boolean bIfChatMode) { this.bIfChatMode = bIfChatMode; }
    public boolean isbIfGenMode() { return bIfGenMode;}
    public void   setIfGenMode(boolean bIfGenMode) { this.bIfGenMode = bIfGenMode; }
    public boolean getIfFilterMode() { return bIfFilterMode;}
    public void setIfFilterMode(boolean bIfFilterMode) {
        this.bIfFilterMode = bIfFilterMode;
    }

    public String getFinalAns() {
        return strFinalAns;
    }

    public void   setFinalAns(String strFinalAns) {
        this.strFinalAns = strFinalAns;
    }

    public String getStrRefUrl() { return strRefUrl;}
    public void   setRefUrl(String strRefUrl) { this.strRefUrl = strRefUrl;}
    public void   setAnswerType(String strAnswerType) {
        this.strAnswerType = strAnswerType;
    }
    public void   setAnswerSubtype(String strAnswerSubtype) {
        this.strAnswerSubtype = strAnswerSubtype;
    }
    public String getAnswerType() { return strAnswerType; }
    public String getAnswerSubtype() { return strAnswerSubtype; }
    public String getAnswerUrl() { return strAnswerUrl; }
    public void   setAnswerUrl(String strAnswerUrl) {
        this.strAnswerUrl = strAnswerUrl;
    }

    /**
     * Creates the list if it is null, as Gson leaves it when the JSON gave null for
     * reference_answers, then appends; null entries and duplicates are accepted.
     */
    public void addReferenceAnswer(CAppBaRespMostCorrAnswer answer) {
        if (lsReferenceAnswers == null) {
            lsReferenceAnswers = new ArrayList<>();
        }
        lsReferenceAnswers.add(answer);
    }

    public void addReferenceUrl(CAppBaSearchOnlineRespExRefV01 referenceUrl) {
        if (lsReferenceUrls == null) {
            lsReferenceUrls = new ArrayList<>();
        }
        lsReferenceUrls.add(referenceUrl);
    }

    /**
     * Needed before lsBaGmData is used, since that list begins null; the first call creates it.
     */
    public void addBaIntraReferenceAnsV01(CAppBARecvFullSearchOverviewGroup itemBaGmData) {
        if (lsBaGmData == null) {
            lsBaGmData = new ArrayList<>();
        }
        lsBaGmData.add(itemBaGmData);
    }

    /**
     * Returns the live list, so a caller that adds to it changes this session directly; it can be
     * null after deserializing a null value.
     */
    public ArrayList<CAppBaRespMostCorrAnswer> getReferenceAnswers() {
        return lsReferenceAnswers;
    }
    public ArrayList<CAppBaSearchOnlineRespExRefV01> getReferenceUrls() {
        return lsReferenceUrls;
    }

    public void setQuery(String QUERY) {
        this.strQuery = QUERY;
    }

    public void setSearchSpace(String searchSpace) {
        this.strSearchSpace = searchSpace;
    }

    public String getQuery() {
        return strQuery;
    }

    public String getSearchSpace() {
        return strSearchSpace;
    }
}
