/*
 * Mutable per-user search settings: defaults for search space, chat and generation modes,
 * data-source flags and several numeric tuning values, plus search and focus history lists. Most
 * members are plain getters and setters that store and return references without copying. The
 * focus history is the one piece with logic. setAddNewtoFocusHistory removes earlier copies of an
 * item, appends it as the newest entry and trims the list to a cap. getLastFocusHistory reads that
 * newest entry back.
 */
package com.cytetra.paramind.App.Setting;

import java.util.ArrayList;
import java.util.Iterator;

public class CAppCyteTraSearchSetting {
    
    ArrayList<String> lsSearchHistory = new ArrayList<String>();
    String curSearchSpace = "Private";
    String curFocus = "";
    Boolean bIfTip =true;
    boolean bIfChatmode = false;
    boolean bGenerativeMode = false;
    String strGenerator = "intra";
    boolean bFullAiMode = true;
    boolean bCandidateFilter = false;
    boolean bDeepview = false;
    String strLastChatId = "";


    int iOnlineDepth = 3;
    double dTruthLevel = 0.08;
    String strModel = "intra";

    /**
     * Entries run from oldest to newest. Items added through setAddNewtoFocusHistory appear only
     * once, though setFocusHistory can store any list.
     */
    ArrayList<String>  lsFocusHistory = new ArrayList<String>();
    /**
     * Default cap of 30; setAddNewtoFocusHistory takes its cap from the maxItems argument rather
     * than reading this field.
     */
    int iMaxFocusHistoryItem = 30;

    int iMaxSavSetting = 5;
    /**
     * Boxed and null until setIfGoChatDirectly is called, so callers of getIfGoChatDirectly must
     * handle null before unboxing. The setter takes a primitive, so it can never store null again.
     */
    Boolean ifGoChatDirectly = null;
    boolean ifChatDsOnline = false;
    boolean ifChatDsPrivate = true;
    boolean ifChatDsAig = true;
    boolean ifChatDsPublic = false;


    public String getLastChatId() {
        return strLastChatId;
    }

    public void setLastChatId(String strLastChatId) {
        this.strLastChatId = strLastChatId;
    }

    public boolean getIfChatDsOnline() {
        return ifChatDsOnline;
    }

    public void setIfChatDsOnline(boolean ifChatDsOnline) {
        this.ifChatDsOnline = ifChatDsOnline;
    }

    public boolean getIfChatDsPrivate() {
        return ifChatDsPrivate;
    }

    public void setIfChatDsPrivate(boolean ifChatDsPrivate) {
        this.ifChatDsPrivate = ifChatDsPrivate;
    }

    public boolean getIfChatDsAig() {
        return ifChatDsAig;
    }

    public void setIfChatDsAig(boolean ifChatDsAig) {
        this.ifChatDsAig = ifChatDsAig;
    }

    public boolean getIfChatDsPublic() {
        return ifChatDsPublic;
    }

    public void setIfChatDsPublic(boolean ifChatDsPublic) {
        this.ifChatDsPublic = ifChatDsPublic;
    }

    public Boolean getIfGoChatDirectly() {
        return ifGoChatDirectly;
    }

    public void setIfGoChatDirectly(boolean ifGoChatDirectly) {
        this.ifGoChatDirectly = ifGoChatDirectly;
    }

    public String getGenerator() {
        return strGenerator;
    }

    public void setGenerator(String strGenerator) {
        this.strGenerator = strGenerator;
    }

    public String getModel() {
        return strModel;
    }

    public void setModel(String strModel) {
        this.strModel = strModel;
    }


    public double getTruthLevel() {
        return dTruthLevel;
    }

    public void setTruthLevel(double dTruthLevel) {
        this.dTruthLevel = dTruthLevel;
    }

    public int getOnlineDepth() {
        return iOnlineDepth;
    }

    public void setOnlineDepth(int iOnlineDepth) {
        this.iOnlineDepth = iOnlineDepth;
    }


    public boolean getIfDeepview() {
        return bDeepview;
    }

    public void setDeepview(boolean bDeepview) {
        this.bDeepview = bDeepview;
    }


    public boolean getCandidateFilter() {
        return bCandidateFilter;
    }

    public void setCandidateFilter(boolean bCandidateFilter) {
        this.bCandidateFilter = bCandidateFilter;
    }

    public boolean getIfFullAiMode() {
        return bFullAiMode;
    }

    public void setFullAiMode(boolean bFullAiMode) {
        this.bFullAiMode = bFullAiMode;
    }


    public boolean getIfGenerativeMode() {
        return bGenerativeMode;
    }

    public void setGenerativeMode(boolean bGenerativeMode) {
        this.bGenerativeMode = bGenerativeMode;
    }

    public String getCurFocus() {
        return curFocus;
    }

    public void setCurFocus(String curFocus) {
        this.curFocus = curFocus;
    }

    public int getMaxFocusHistoryItem() {
        return iMaxFocusHistoryItem;
    }

    public void setMaxFocusHistoryItem(int iMaxFocusHistoryItem) {
        this.iMaxFocusHistoryItem = iMaxFocusHistoryItem;
    }

    /**
     * Returns the newest entry, since new items are appended at the end; an empty history gives an
     * empty string instead of an exception.
     */
    public String getLastFocusHistory(){
        if( lsFocusHistory.size() == 0){
            return "";
        } else {
            return lsFocusHistory.get(lsFocusHistory.size()-1);
        }
    }

    public ArrayList<String> getFocusHistory() {
        return lsFocusHistory;
    }

    /**
     * Moves item to the newest position and keeps at most maxItems entries. Example: history [a,
     * b, c], item b, maxItems 2. Removing b gives [a, c], appending gives [a, c, b], then from = 3
     * - 2 = 1 keeps [c, b].
     */
    public void setAddNewtoFocusHistory(String item, int maxItems) {
        if (maxItems <= 0){ return;}    //A wrong value is set.

        //remove existing copies of the item from the history list.
        setClearDuplicatedHistoryItemV01(item);


        lsFocusHistory.add(item);

        // Below the cap nothing is trimmed; at exactly the cap the copy below still runs but keeps
        // every entry.
        if (lsFocusHistory.size() < maxItems ) { return; }

        int from = lsFocusHistory.size() - maxItems;
        int to = lsFocusHistory.size();

        if (from >=0) {
            // Copies the tail into a new list, because subList is only a view of the old one. This
            // replaces the field, so a list obtained earlier from getFocusHistory no longer sees
            // later changes.
            lsFocusHistory = new ArrayList<>(lsFocusHistory.subList(from, to));
        }
    }

    public void setFocusHistory(ArrayList<String> lsFocusHistory) {
        this.lsFocusHistory = lsFocusHistory;
    }

    public ArrayList<String> getSearchHistory() {
        return lsSearchHistory;
    }

    public void setSearchHistory(ArrayList<String> lsSearchHistory) {
        this.lsSearchHistory = lsSearchHistory;
    }

    public String getCurSearchSpace() {
        return curSearchSpace;
    }

    public void setCurSearchSpace(String curSearchSpace) {
        this.curSearchSpace = curSearchSpace;
    }




    public Boolean getIfChatmode() {
        return bIfChatmode;
    }

    /**
     * chatmode is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public void setChatmode(Boolean chatmode) {
        bIfChatmode = chatmode;
    }

    public Boolean getIfTip() {
        return bIfTip;
    }

    public void setIfTip(Boolean bIfTip) {
        this.bIfTip = bIfTip;
    }

    public int getMaxSavSetting() {
        return iMaxSavSetting;
    }

    public void setMaxSavSetting(int iMaxSavSetting) {
        this.iMaxSavSetting = iMaxSavSetting;
    }

    /**
     * Walks the list with its iterator so matching entries can be removed during the loop without
     * ConcurrentModificationException; every entry equal to item goes, not only the first.
     */
    private void setClearDuplicatedHistoryItemV01(String item){

        Iterator<String> iterator = lsFocusHistory.iterator();
        while(iterator.hasNext()) {
            String strVal = iterator.next();
            if (strVal.equals(item)) {
                iterator.remove();
            }
        }

    }
}
