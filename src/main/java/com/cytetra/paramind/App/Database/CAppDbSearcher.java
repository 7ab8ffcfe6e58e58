/*
 * Turns a search result's match set into display text for the keyword group named by the result's
 * interest group. The match type picks which of the group's lists is used: "fullmatch" uses the
 * full-match keywords and "partmatch" the part-match ones. Keywords are taken in list order and
 * joined with CAppStringSet's tip connector. One method keeps the keywords that are keys of the
 * match set, and the other keeps those that are not, so the two outputs split the list between
 * them.
 */
package com.cytetra.paramind.App.Database;

import android.util.Log;

import com.cytetra.paramind.App.Env.CAppStringSet;
import com.cytetra.paramind.App.UI.CAppRecvItemSearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CAppDbSearcher {
    /**
     * Example: the list is [a, b, c] and the match set has keys a and c, so the result is a, then
     * the connector, then c. Any other match type returns the empty string.
     */
    public static  String getItemKeywordsContained( HashMap<String, CAppDbNewKeywordsGroup> dcKwGrpAll, CAppRecvItemSearchResult searchResult){
        String keywordsPresented="";

        String keywordGroupName=searchResult.getInterestGroup();
        Map<String, Integer> matchedSet=searchResult.getMatchset();

        // A missing map or an unknown group name is logged and yields the empty string rather than
        // an error.
        if(dcKwGrpAll==null) {
            Log.d("DataIssue", "No data in keyword group");
            return keywordsPresented;
        }

        if(!dcKwGrpAll.containsKey(keywordGroupName) ){
            Log.d("DataIssue", "No corresponding keyword group found");
            return keywordsPresented;
        }

        CAppDbNewKeywordsGroup keywordGroupRelated=dcKwGrpAll.get(keywordGroupName);

        ArrayList<String> lsFmKeywords=keywordGroupRelated.getFullmatchKeywordsRaw();
        ArrayList<String> lsPmKeywords=keywordGroupRelated.getPartmatchKeywordsRaw();


        String strMatchType=searchResult.getMatchType();
        if(strMatchType.equals("fullmatch")) {
            for (String s : lsFmKeywords) {
                if (matchedSet.containsKey(s)) {
                    // The connector is added only once text is already present, so it appears
                    // between keywords and never in front of the first one.
                    keywordsPresented = keywordsPresented + (keywordsPresented.length() == 0 ? "" : CAppStringSet.getStrPctTipConnector()) + s;
                }
            }
        }
        else if (strMatchType.equals("partmatch")){
            for(String s: lsPmKeywords){
                if(matchedSet.containsKey(s)){
                    keywordsPresented=keywordsPresented+ (keywordsPresented.length()==0 ? "": CAppStringSet.getStrPctTipConnector())+s;
                }
            }
        }

        return keywordsPresented;
    }

    /**
     * Mirror of getItemKeywordsContained. With the same [a, b, c] list and matched keys a and c,
     * this returns just b.
     */
    public static String getItemKeywordsMissed( HashMap<String, CAppDbNewKeywordsGroup> dcKwGrpAll, CAppRecvItemSearchResult searchResult){
        String keywordsMissed="";
        String keywordGroupName=searchResult.getInterestGroup();
        Map<String, Integer> matchedSet=searchResult.getMatchset();

        if(dcKwGrpAll==null) {
            Log.d("DataIssue", "No data in keyword group");
            return keywordsMissed;
        }

        if(!dcKwGrpAll.containsKey(keywordGroupName) )
        {
            Log.d("DataIssue", "No corresponding keyword group found");
            return keywordsMissed;
        }

        CAppDbNewKeywordsGroup keywordGroupRelated=dcKwGrpAll.get(keywordGroupName);

        ArrayList<String> lsFmKeywords=keywordGroupRelated.getFullmatchKeywordsRaw();
        ArrayList<String> lsPmKeywords=keywordGroupRelated.getPartmatchKeywordsRaw();

        String strMatchType=searchResult.getMatchType();
        if(strMatchType.equals("fullmatch")) {
            for (String s : lsFmKeywords) {
                if (!matchedSet.containsKey(s)) {
                    keywordsMissed = keywordsMissed + (keywordsMissed.length() == 0 ? "" : CAppStringSet.getStrPctTipConnector()) + s;
                }
            }
        }
        else if (strMatchType.equals("partmatch")){
            for(String s: lsPmKeywords){
                if(!matchedSet.containsKey(s)){
                    keywordsMissed=keywordsMissed+ (keywordsMissed.length()==0 ? "": CAppStringSet.getStrPctTipConnector())+s;
                }
            }
        }

        return keywordsMissed;
    }

}
