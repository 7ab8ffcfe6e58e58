/*
 * Turns search responses into stored, deduplicated result sections and reads them back for
 * display. setRunThread starts a thread that loads the stored history from a per-user file and
 * parses a JSON string of per-URL section maps. It adds each section's base URL, site icon, page
 * title and content hash, keeps only sections not stored yet, writes the whole set back and
 * reports new-section counts to a listener. The static readers flatten that file into a map keyed
 * by running numbers and turn sections into display items filtered by keyword group. Context,
 * working mode and per-run state live in instance fields shared by these steps.
 */
package com.cytetra.paramind.App.DataProcessor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Database.CAppDbNewKeywordsGroup;
import com.cytetra.paramind.App.Database.CAppDbNewSearchTargetGroup;
import com.cytetra.paramind.App.File.CAppFileIO;
import com.cytetra.paramind.App.Network.CAppMatchedSectionExt;
import com.cytetra.paramind.App.Network.CAppNetJsMsgRspMatchedSection;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.App.Setting.CAppSettingDefaultPreferenceSearch;
import com.cytetra.paramind.App.Setting.EnumWorkingModeOfDataThread;
import com.cytetra.paramind.App.UI.CAppRecvItemKeywordGroupFullmatch;
import com.cytetra.paramind.App.UI.CAppRecvItemKeywordGroupPartmatch;
import com.cytetra.paramind.App.UI.CAppRecvItemRadarGroup;
import com.cytetra.paramind.App.UI.CAppRecvItemSearchGroupLinkedInterest;
import com.cytetra.paramind.App.UI.CAppRecvItemSearchGroupUrlList;
import com.cytetra.paramind.App.UI.CAppRecvItemSearchResult;
import com.cytetra.paramind.App.UI.IAppIndicateNewfounding;
import com.cytetra.paramind.App.Web.CAppDictSearchResults;
import com.cytetra.paramind.App.Web.CAppDictSearchResultsToSingleUrl;
import com.cytetra.paramind.App.Web.CAppRestCommander;
import com.cytetra.paramind.App.Web.CAppWebAnalyzer;
import com.cytetra.paramind.App.Web.CAppWebProcessingState;
import com.cytetra.paramind.App.Web.CAppWebTransceiver;
import com.cytetra.paramind.App.Web.CAppWebUrl;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Security.CPfSecurityGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CAppDataElementProcess
{
    /**
     * Both only hand back the transceiver from CAppRestCommander; the first one's IOException
     * reaches the caller.
     */
    public static CAppWebTransceiver getWebActInst(Context context) throws IOException           { return CAppRestCommander.getWebActInst(context); }
    public static CAppWebTransceiver getWebActInstV1(Context context)                             { return CAppRestCommander.getWebActInstV1(context); }

    /**
     * Each getGroupDataList variant wraps every string of the list, in order, into one display
     * item of its own type; an empty list gives an empty list.
     */
    public static ArrayList<CAppRecvItemKeywordGroupFullmatch> getGroupDataList(ArrayList<String> data)     {
        ArrayList<CAppRecvItemKeywordGroupFullmatch> groupDataList = new ArrayList<>();
        for (String element: data) groupDataList.add(new CAppRecvItemKeywordGroupFullmatch(element));
        return groupDataList;
    }

    public static ArrayList<CAppRecvItemRadarGroup> getGroupDataListCommon(ArrayList<String> data)     {
        ArrayList<CAppRecvItemRadarGroup> groupDataList = new ArrayList<>();
        for (String element: data) groupDataList.add(new CAppRecvItemRadarGroup(element));
        return groupDataList;
    }

    public static ArrayList<CAppRecvItemKeywordGroupPartmatch> getGroupDataListV1(ArrayList<String> data)     {
        ArrayList<CAppRecvItemKeywordGroupPartmatch> groupDataList = new ArrayList<>();
        for (String element: data) groupDataList.add(new CAppRecvItemKeywordGroupPartmatch(element));
        return groupDataList;
    }

    public static ArrayList<CAppRecvItemSearchGroupUrlList> getGroupDataListV2(ArrayList<String> data)     {
        ArrayList<CAppRecvItemSearchGroupUrlList> groupDataList = new ArrayList<>();
        for (String element: data) groupDataList.add(new CAppRecvItemSearchGroupUrlList(element));
        return groupDataList;
    }

    public static ArrayList<CAppRecvItemSearchGroupLinkedInterest> getGroupDataListV3(ArrayList<String> data)     {
        ArrayList<CAppRecvItemSearchGroupLinkedInterest> groupDataList = new ArrayList<>();
        for (String element: data) groupDataList.add(new CAppRecvItemSearchGroupLinkedInterest(element));
        return groupDataList;
    }

    /**
     * Reads the buffered results in the older section type and flattens them; returns null when no
     * context is set or the buffer file yields nothing.
     */
    public Map<String, CAppNetJsMsgRspMatchedSection> getSearchResultsFromBufferFileV1()
    {
        CAppDictSearchResultsToSingleUrl searchResults = (mContext != null)
                ?   getSearchResultsFromBufferFile( mContext)
                :   null;
        if (searchResults == null) return null;
        return setBuildFullsetDataSections(searchResults);
    }

    /**
     * Same path for the extended section type; this is what the data thread loads as history and
     * what setBuildFullSearchResult shows. Null also comes back when the user profile is missing.
     */
    public Map<String, CAppMatchedSectionExt> getSearchResultsFromBufferFileV2()
    {
        CAppDictSearchResultsToSingleUrlExt searchResults = (mContext != null)
                ?   getSearchResultsFromBufferFileExt( mContext)
                :   null;
        if (searchResults == null) return null;
        return setBuildFullsetDataSectionsExt(searchResults);
    }

    /**
     * Builds a display item from one stored section: a shortened content for the list view, the
     * full content, and the section's time, URL, interest group, title, match set, match type and
     * icon URL.
     */
    public static CAppRecvItemSearchResult getSearchResult(CAppMatchedSectionExt sectionExt)
    {
        CAppRecvItemSearchResult result = new CAppRecvItemSearchResult();
        String fullContent = sectionExt.getContent();
        // The -1 limit keeps the empty strings made by repeated or trailing spaces, so each of
        // them counts as a word too.
        String[] temp = fullContent.split(" ", -1);
        int maxNrOfWordsInDisplay = CAppGlobalSetting.getMaxNrOfWordsInDisplay();
        // Cuts to the first max words, each followed by a space; e.g. with max 2, "a b c d" gives
        // "a b ", while "a b" stays whole.
        if (maxNrOfWordsInDisplay < temp.length)
        {
            StringBuilder sb = new StringBuilder();
            for (int iword=0; iword<maxNrOfWordsInDisplay; iword++) sb.append(temp[iword] + " ");
            result.setItemContent(sb.toString());
        }
        else
        {
            result.setItemContent(fullContent);
        }
        result.setItemContentFull(fullContent);
        result.setDatetime(sectionExt.getTime());
        result.setBelongUrl(sectionExt.getUrl());
        result.setInterestGroup(sectionExt.getInterestGroup());
        result.setTitle(sectionExt.getTitle());
        result.setMatchset(sectionExt.getMatchset());
        result.setMatchType(sectionExt.getType());
        result.setHeadImageUrl(sectionExt.getIconUrl());
        return result;
    }

    /**
     * Refills resultData in place and returns that same list: loads the stored sections through
     * the shared singleton and keeps those whose interest group equals the name of one of the
     * keyword groups. Items follow the map's iteration order, not the numeric keys.
     */
    public static ArrayList<CAppRecvItemSearchResult> setBuildFullSearchResult(Context context,
                                                                        ArrayList<CAppRecvItemSearchResult> resultData,
                                                                        ArrayList<CAppDbNewKeywordsGroup> keywordsGroupList,
                                                                        ArrayList<CAppDbNewSearchTargetGroup> targetGroupList) {
        resultData.clear();

        CAppDataElementProcess process = CAppDataElementProcess.getInstance();
        // Switches the shared singleton to this context and to data-composition mode, which stays
        // set after the call.
        process.setRunningEnv(context, EnumWorkingModeOfDataThread.DATA_COMPOSITION);
        Map<String, CAppMatchedSectionExt> elementMap = process.getSearchResultsFromBufferFileV2();
        // Null when nothing is stored; the list then stays empty.
        if (elementMap != null)
        {
            for (Map.Entry<String, CAppMatchedSectionExt> entry: elementMap.entrySet()) {
                CAppMatchedSectionExt section = entry.getValue();
                CAppRecvItemSearchResult result = getSearchResult(section);
                String interestGroup = section.getInterestGroup();
                for (CAppDbNewKeywordsGroup keywordsGroup: keywordsGroupList) {
                    if (!keywordsGroup.mKeywordGroupName.equals(interestGroup)) continue;
                    resultData.add(result);
                    // Stops after the first matching group, so a section is added once even when
                    // several groups carry the same name.
                    break;
                }
            }
        }
        return resultData;
    }


    /**
     * Serializes object with Gson under the given type and writes the text to file; write errors
     * reach the caller as IOException.
     */
    public static void setUpdatingBufferFile(Context context,
                                             Object object,
                                             Type type,
                                             String file) throws IOException    {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(object, type);
        CAppFileIO.setWriteFile(file, jsonStr, context);
    }

    /**
     * Reads the search preference from the user data MainActivity holds: the first string stored
     * under the preference key is parsed as JSON. A missing key, an empty list or a null parse
     * result gives a default preference.
     */
    public static CAppSettingDefaultPreferenceSearch getSearchPreference(Context context)
    {
        // context must be a MainActivity, else the cast throws ClassCastException.
        Map<String, ArrayList<String>> rstSettingFromStorage = ((MainActivity) context).getAllUserDataV01();
        Gson gson = new Gson();
        Type type = new TypeToken<CAppSettingDefaultPreferenceSearch>(){}.getType();
        CAppSettingDefaultPreferenceSearch preferenceSearch;
        ArrayList<String> userSettings = rstSettingFromStorage.get(CAppGlobalSetting.getUsrPrefSearchOpt());
        if(userSettings != null && !userSettings.isEmpty()) {
            String settings = userSettings.get(0);
            // Malformed JSON is not caught here; Gson's exception reaches the caller.
            preferenceSearch = gson.fromJson(settings, type);
            if (preferenceSearch == null) preferenceSearch = new CAppSettingDefaultPreferenceSearch();
        } else {
            preferenceSearch = new CAppSettingDefaultPreferenceSearch();
        }
        return preferenceSearch;
    }

    /**
     * Gives the hash from CPfSecurityGenerator.getSha256 of the text, used as a section's id in
     * duplicate checks; empty input gives "invalid" and null input throws.
     */
    public static String setCreateHashId(String input)
    {
        String output = "invalid";
        if (input.isEmpty()) return output;
        String[] itemList = input.split(" ", -1);
        try {
            // Splitting and joining on the same single space with limit -1 returns the text
            // unchanged, so the id depends on exact spacing: "a b" and "a  b" get different ids.
            output = CPfSecurityGenerator.getSha256(TextUtils.join(" ", itemList) );
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return output;
    }


    /**
     * The last data thread started by setRunThread; null before the first start.
     */
    private Thread thread = null;
    private Runnable runnable = null;
    private EnumWorkingModeOfDataThread mWorkingMode = EnumWorkingModeOfDataThread.DATA_COMPOSITION;
    private static CAppDataElementProcess instance = null;
    /**
     * Lazily created shared instance; setBuildFullSearchResult and setLoadHistoricalData both work
     * through it.
     */
    public static CAppDataElementProcess getInstance()
    {
        if (instance == null) instance = new CAppDataElementProcess();
        return instance;
    }
    /**
     * Sets the context used for file access and the mode setRunThread checks; call it before
     * setRunThread or the buffer readers.
     */
    public void setRunningEnv(Context context, EnumWorkingModeOfDataThread mode)
    {
        this.setContext(context);
        this.setWorkingMode(mode);
    }

    /**
     * In data-composition mode, starts a new thread that processes object, which must be the JSON
     * array text; in any other mode it does nothing. The listener is called from that thread, and
     * only when at least one new section was found.
     */
    public void setRunThread(Object object, IAppIndicateNewfounding iInterface)
    {
        if ( mWorkingMode == EnumWorkingModeOfDataThread.DATA_COMPOSITION )
        {
            // a new runnable per call, so that the current data and listener are used
            runnable = new Runnable() {
                public void run() {
                    // Per-run counters start empty so the listener sees only this run's findings.
                    mNewSections = 0;
                    if (mResultView == null) {
                        mResultView = new HashMap<>();
                    } else {
                        mResultView.clear();
                    }
                    // History must load first: the parse compares against it and appends to it,
                    // and the save writes that merged set.
                    setLoadHistoricalData();
                    // A non-String object throws ClassCastException here, inside the thread.
                    setParseJsonStringToRawData( (String) object);
                    setSaveResponseV2(getContext());
                    if (mNewSections > 0) {
                        // Badge text: 1 to 9 as the number, 10 or more as "9+"; e.g. 12 gives
                        // "9+".
                        iInterface.setUpdateFounding(true, (mNewSections > 9) ? "9+" : String.valueOf(mNewSections));
                        // mResultView is passed itself, and the next run clears it.
                        iInterface.setUpdateFoundingV1(mNewSections, mResultView);
                    }
                }
            };
            thread = new Thread(runnable);
            thread.start();
        }
    }

    /**
     * Created lazily by the parse and reused by the saves, which only write after a parse has set
     * "Go".
     */
    Gson mGson = null;
    /**
     * Older-format container built by setStoreSearchResults and written by setSaveResponseV1.
     */
    private CAppDictSearchResultsToSingleUrl mSearchResults = null;
    /**
     * Container written to the buffer file; rebuilt for each URL processed.
     */
    private CAppDictSearchResultsToSingleUrlExt mSearchResultsExt = null;
    private CAppWebProcessingState mProcessState;
    /**
     * History loaded from the buffer file, keyed by number strings; new sections are appended to
     * it, and mSearchResultsExt wraps this same map.
     */
    private Map<String, CAppMatchedSectionExt> mPrevSearchResult = null;
    Context mContext = null;
    /**
     * "Go" only after a parse finished without JSONException; both saves check it.
     */
    private String mProcessingState = "Stop"; // read/write only by self
    /**
     * New sections added in the current run.
     */
    private int mNewSections = 0;
    /**
     * New-section count per base URL for the current run, handed to the listener.
     */
    private Map<String, Integer> mResultView = null;

    /**
     * Loads the stored sections into mPrevSearchResult; null when nothing is stored, which makes
     * the first merge skip duplicate checks.
     */
    private void setLoadHistoricalData()
    {
        CAppDataElementProcess process = CAppDataElementProcess.getInstance();
        process.setRunningEnv(getContext(), EnumWorkingModeOfDataThread.DATA_COMPOSITION);
        mPrevSearchResult = process.getSearchResultsFromBufferFileV2();
    }

    /**
     * Expects a JSON array of objects whose keys are search URLs and whose values are the JSON
     * text of a section-id-to-section map; each map is enriched and merged URL by URL.
     */
    private void setParseJsonStringToRawData(String jsonArray)
    {
        // Reset first so a failed parse blocks the save.
        mProcessingState = "Stop";
        if (mGson == null)  mGson = new Gson();
        try {
            JSONArray newJsonArray = new JSONArray(jsonArray);
            for (int iArr=0; iArr < newJsonArray.length(); iArr++) {
                JSONObject jsonObjSearchResult = newJsonArray.getJSONObject(iArr);
                Iterator<String> jsonObjKeys = jsonObjSearchResult.keys();
                while(jsonObjKeys.hasNext()) {
                    String searchUrl = jsonObjKeys.next();
                    // optString also yields a nested object's JSON text, so the value may be a
                    // string or an object.
                    String strMatchedSection = jsonObjSearchResult.optString(searchUrl);
                    Type type = new TypeToken<Map<String, CAppNetJsMsgRspMatchedSection>>(){}.getType();
                    Map<String, CAppNetJsMsgRspMatchedSection> matchedSectionDict = mGson.fromJson( strMatchedSection, type);
                    Map<String, CAppMatchedSectionExt> matchedSectionDictExt = setInflateFullDetailsOfSearchResultsExt(matchedSectionDict);
                    setStoreSearchRestActResultsExt(searchUrl, matchedSectionDictExt);
                }
            }
            mProcessingState = "Go";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Older-format store: the first call creates the container with this URL's results, later
     * calls add a member through setAddNewMember.
     */
    private void setStoreSearchResults(String searchUrl,
                                        Map<String, CAppNetJsMsgRspMatchedSection> matchedSectionDict)
    {
        if (mSearchResults == null) {
            CAppDictSearchResults searchResults = new CAppDictSearchResults(matchedSectionDict);
            Map<String, CAppDictSearchResults> searchResultPerUrl = new HashMap<>();
            searchResultPerUrl.put(searchUrl, searchResults);
            mSearchResults = new CAppDictSearchResultsToSingleUrl(searchResultPerUrl);
        } else {
            CAppDictSearchResults searchResults = new CAppDictSearchResults(matchedSectionDict);
            mSearchResults.setAddNewMember(searchUrl, searchResults);
        }
    }

    /**
     * Merges one URL's sections into the history and counts those added. A section is a duplicate
     * when a stored one has the same URL and hashid; each check scans the whole history, including
     * sections added earlier in this batch. Example: 5 stored, 3 incoming of which 1 matches, so 2
     * are added, the size becomes 7 and mNewSections grows by 2.
     */
    private void setStoreSearchRestActResultsExt(String searchUrl,
                                            Map<String, CAppMatchedSectionExt> matchedSectionDict)
    {
        // Size before the merge, the base for the count below.
        int iMemberCounter = (mPrevSearchResult == null)
                ? 0
                : mPrevSearchResult.size();
        // With no history every incoming section is added, with no duplicate check even among
        // themselves.
        if (mPrevSearchResult == null) {
            mPrevSearchResult = new HashMap<>();
            for (Map.Entry<String, CAppMatchedSectionExt> eNewMap: matchedSectionDict.entrySet()) {
                CAppMatchedSectionExt newDict = eNewMap.getValue();
                setAddingNewSection(newDict);
            }
        } else {
            for (Map.Entry<String, CAppMatchedSectionExt> eNewMap: matchedSectionDict.entrySet()) {
                CAppMatchedSectionExt newDict = eNewMap.getValue();
                String newHashid = newDict.getHashid();
                boolean bSkipAdd = false;
                for (Map.Entry<String, CAppMatchedSectionExt> eStoredMap: mPrevSearchResult.entrySet()) {
                    CAppMatchedSectionExt storedDict = eStoredMap.getValue();
                    if (!(storedDict.getUrl().equals(newDict.getUrl())))  continue;
                    if (!(storedDict.getHashid().equals(newHashid)))   continue;
                    bSkipAdd = true;
                    break;
                }
                if (bSkipAdd)   continue;
                setAddingNewSection(newDict);
            }
        }

        // The count accumulates over the calls of this batch. It relies on setAddingNewSection
        // always adding under a key not yet present.
        mNewSections += mPrevSearchResult.size() - iMemberCounter;

        if (mSearchResultsExt == null) {
            // The URL entry is built on mPrevSearchResult itself, so it holds all accumulated
            // sections, not only this URL's. It replaces any earlier entry, so each section is
            // stored once.
            CAppDictSearchResultsExt searchResults = new CAppDictSearchResultsExt(mPrevSearchResult);
            Map<String, CAppDictSearchResultsExt> searchResultPerUrl = new HashMap<>();
            searchResultPerUrl.put(searchUrl, searchResults);
            mSearchResultsExt = new CAppDictSearchResultsToSingleUrlExt(searchResultPerUrl);
        } else {
            CAppDictSearchResultsExt searchResults = new CAppDictSearchResultsExt(mPrevSearchResult);
            Map<String, CAppDictSearchResultsExt> searchResultPerUrl = new HashMap<>();
            searchResultPerUrl.put(searchUrl, searchResults);
            mSearchResultsExt = new CAppDictSearchResultsToSingleUrlExt(searchResultPerUrl);
        }
    }
    /**
     * Marks the section new, counts it under its base URL and appends it to the history.
     */
    private void setAddingNewSection(CAppMatchedSectionExt newSection)
    {
        newSection.setNew(true);
        String baseUrl = newSection.getBaseUrl();     // the baseUrl stored in the section
        // Tally per base URL; e.g. two new sections from one site leave a count of 2.
        if (mResultView.containsKey(baseUrl))
        {
            Integer prevCount = mResultView.get(baseUrl);
            mResultView.put(baseUrl, new Integer(prevCount.intValue()+1));
        } else {
            mResultView.put( baseUrl, new Integer(1) );
        }
        // Key is size+1 as a string. History loaded from the file is keyed "0" to "n-1", so with 3
        // stored the next keys are "4", "5"; an empty start gives "1", "2". Keys only grow, so no
        // entry is overwritten.
        mPrevSearchResult.put( String.valueOf(mPrevSearchResult.size()+1), newSection);
    }

    /**
     * Writes the older-format container to the per-user buffer file, the same file
     * setSaveResponseV2 uses; runs only after a finished parse and with a context set, and any
     * write error is dropped.
     */
    private void setSaveResponseV1(Context context)
    {
        if (!mProcessingState.equals("Go"))    return;
        if (mContext == null) return;
        
        String jsonStr = mGson.toJson(mSearchResults);
        if (jsonStr == null) return;
        try {
            CAppFileIO.setWriteFile(  CAppGlobalSetting.getDefaultSearchResultFileNameV1(
                                      ((MainActivity) context).getUserProfile().getUsername()), 
                                                                                jsonStr, mContext );
        } catch (Exception e) {
        }
    }

    /**
     * Overwrites the per-user buffer file with the extended container, which holds the whole
     * merged history; skipped unless the parse finished and a context is set, and write errors are
     * dropped silently.
     */
    private void setSaveResponseV2(Context context)
    {
        if (!mProcessingState.equals("Go"))    return;
        if (mContext == null) return;

        String jsonStr = mGson.toJson(mSearchResultsExt);
        if (jsonStr == null) return;
        try {
            // context supplies the user name and mContext the file access; the data thread passes
            // mContext for both.
            CAppFileIO.setWriteFile(  CAppGlobalSetting.getDefaultSearchResultFileNameV1(
                                      ((MainActivity) context).getUserProfile().getUsername()),
                                                                                jsonStr, mContext );
        } catch (Exception e) {
        }
    }

    /**
     * Wraps each raw section as an extended one under its same key and fills in base URL, icon
     * URL, page title and content hash. Icon and title come from CAppWebAnalyzer once per base URL
     * within this call.
     */
    private Map<String, CAppMatchedSectionExt> setInflateFullDetailsOfSearchResultsExt(Map<String, CAppNetJsMsgRspMatchedSection> input)
    {
        Map<String, CAppMatchedSectionExt> output = new HashMap<>();
        Map<String, String> partialDatabase = new HashMap<>();  //key: baseUrl, value: iconUrl
        Map<String, String> titleDatabase = new HashMap<>();    //key: baseUrl, value: title
        CAppWebAnalyzer parserHtml = new CAppWebAnalyzer();
        for (Map.Entry<String, CAppNetJsMsgRspMatchedSection> eInput: input.entrySet()) {
            CAppNetJsMsgRspMatchedSection section = eInput.getValue();
            CAppMatchedSectionExt sectionExt = new CAppMatchedSectionExt(section); 
            //set baseUrl
            String baseUrl = CAppWebUrl.getBaseUrl(sectionExt.getUrl());
            sectionExt.setBaseUrl(baseUrl);
            //set partial datamember
            if (partialDatabase.containsKey(baseUrl))
            {
                // Same site as an earlier section: reuse its icon and title, so e.g. 10 sections
                // from one site cost one fetch.
                sectionExt.setIconUrl(partialDatabase.get(baseUrl));
                sectionExt.setTitle(titleDatabase.get(baseUrl));
            } else {
                /* fetch the icon url of the website */
                String iconUrl = parserHtml.setFetchIconFromUrl(sectionExt.getUrl());
                partialDatabase.put(baseUrl, iconUrl);
                sectionExt.setIconUrl(iconUrl);
                /* fetch the title of the website */
                String title = parserHtml.getTitleOfUrl();
                // The title comes from the argument-less getTitleOfUrl just after the icon fetch
                // for this URL, so keep the two calls together and in this order.
                sectionExt.setTitle(title);
                titleDatabase.put(baseUrl, title);
            }
            /* set hashid */
            sectionExt.setHashid(setCreateHashId(sectionExt.getContent()));
            /* set the new instance of matchedsection extension in the final results */
            output.put(eInput.getKey(), sectionExt);
        }
        return output;
    }

    /**
     * Reads and parses the per-user buffer file in the older format; context must be a
     * MainActivity and supplies the user name, while the read itself uses mContext. Null when the
     * file has no content or an IOException occurs.
     */
    private CAppDictSearchResultsToSingleUrl getSearchResultsFromBufferFile(Context context)
    {
        CAppDictSearchResultsToSingleUrl dictSearchResults = null;
        try {
            MainActivity mainActivity = (MainActivity) context;
            String jsonStr = CAppFileIO.getReadFile(CAppGlobalSetting.getDefaultSearchResultFileNameV1(
                                    mainActivity.getUserProfile().getUsername()), getContext());
            if (jsonStr == null)
            {
                Log.d("SearchResults", "No founding on query");
                return null;
            }
            Gson gson = new Gson();
            Type type = new TypeToken<CAppDictSearchResultsToSingleUrl>(){}.getType();
            dictSearchResults = gson.fromJson(jsonStr, type);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Log.d("SearchResults", "Search results are accessed");
        return dictSearchResults;
    }

    /**
     * Extended-format reader; also null when MainActivity has no user profile yet.
     */
    private CAppDictSearchResultsToSingleUrlExt getSearchResultsFromBufferFileExt(Context context)
    {
        CAppDictSearchResultsToSingleUrlExt dictSearchResults = null;
        try {
            MainActivity mainActivity = (MainActivity) context;
            CAppUserProfile usrProfile = mainActivity.getUserProfile();
            if (usrProfile == null) return null;
            String jsonStr = CAppFileIO.getReadFile(CAppGlobalSetting.getDefaultSearchResultFileNameV1(
                                    usrProfile.getUsername()), getContext());
            if (jsonStr == null)
            {
                Log.d("SearchResults", "No founding on query");
                return null;
            }
            Gson gson = new Gson();
            Type type = new TypeToken<CAppDictSearchResultsToSingleUrlExt>(){}.getType();
            dictSearchResults = gson.fromJson(jsonStr, type);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Log.d("SearchResults", "Search results are accessed");
        return dictSearchResults;
    }
    /**
     * Flattens every URL entry into one map keyed "0", "1", … in iteration order; e.g. entries
     * with 2 and 1 sections give keys "0" to "2". Original keys are dropped, so equal sections
     * under different URLs both stay.
     */
    private Map<String, CAppNetJsMsgRspMatchedSection> setBuildFullsetDataSections(CAppDictSearchResultsToSingleUrl searchResults)
    {
        Map<String, CAppNetJsMsgRspMatchedSection> elementMap = new HashMap<>();
        Map<String, CAppDictSearchResults> searchResultsPerUrl = searchResults.getDcSearchResultsPerUrl();
        int i = 0;
        for (Map.Entry<String, CAppDictSearchResults> eSearchResults: searchResultsPerUrl.entrySet()) {
            CAppDictSearchResults member = eSearchResults.getValue();
            Map<String, CAppNetJsMsgRspMatchedSection> dcMatchedSections = member.getDcMatchedSections();
            for (Map.Entry<String, CAppNetJsMsgRspMatchedSection> dcElement: dcMatchedSections.entrySet()) {
                elementMap.put(Integer.toString(i), dcElement.getValue());
                i++;
            }
        }
        return elementMap;
    }

    /**
     * Extended version; the file setSaveResponseV2 writes holds one URL entry with the whole
     * history, so this mostly renumbers it from "0".
     */
    private Map<String, CAppMatchedSectionExt> setBuildFullsetDataSectionsExt(CAppDictSearchResultsToSingleUrlExt searchResults)
    {
        Map<String, CAppMatchedSectionExt> elementMap = new HashMap<>();
        Map<String, CAppDictSearchResultsExt> searchResultsPerUrl = searchResults.getDcSearchResultsPerUrl();
        int i = 0;
        for (Map.Entry<String, CAppDictSearchResultsExt> eSearchResults: searchResultsPerUrl.entrySet()) {
            CAppDictSearchResultsExt member = eSearchResults.getValue();
            Map<String, CAppMatchedSectionExt> dcMatchedSections = member.getDcMatchedSections();
            for (Map.Entry<String, CAppMatchedSectionExt> dcElement: dcMatchedSections.entrySet()) {
                elementMap.put(Integer.toString(i), dcElement.getValue());
                i++;
            }
        }
        return elementMap;
    }

    public Thread getThread() {
        return thread;
    }

    public EnumWorkingModeOfDataThread getWorkingMode() {
        return mWorkingMode;
    }

    public void setWorkingMode(EnumWorkingModeOfDataThread mWorkingMode) {this.mWorkingMode = mWorkingMode;}

    public CAppDictSearchResultsToSingleUrl getmSearchResults() {
        return mSearchResults;
    }

    public void setmSearchResults(CAppDictSearchResultsToSingleUrl mSearchResults) {this.mSearchResults = mSearchResults;}

    /**
     * Context used for file reads and writes; null until setContext or setRunningEnv.
     */
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {this.mContext = mContext;}

    public CAppWebProcessingState getProcessState() {return mProcessState;}

    public void setProcessState(CAppWebProcessingState mProcessState) {this.mProcessState = mProcessState;}
}
