/*
 * Runs an in-app web browser inside a fragment and can re-render the current page with matches of
 * a search pattern wrapped in red font tags. onCreateView builds the WebView (client, JavaScript
 * bridge, last saved URL), then the toolbar, then the search state. The WebView client calls back
 * into setSearchHighlightWebviewByPattern with the page HTML. The fragment then reloads that HTML
 * with a base tag and the marked-up matches. The last URL, the browsing history and the favorites
 * all live in the activity's user-data map, which maps string keys to string lists, and each
 * change is written back through setUpdatingCornerStoneFile.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.Searcher.CAppCurrentRealtimeSearch;
import com.cytetra.paramind.App.Searcher.IAppSearchToHighlight;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.App.UI.base.CPfUiImageviewProcessor;
import com.cytetra.paramind.App.Web.CAppHtmlTinkerWrapper;
import com.cytetra.paramind.App.Web.CAppWebAnalyzer;
import com.cytetra.paramind.App.Web.CAppWebHistoryItem;
import com.cytetra.paramind.App.Web.CAppWebUrl;
import com.cytetra.paramind.App.Web.CAppWebviewClient;
import com.cytetra.paramind.App.Web.CAppWebviewJspInterface;
import com.cytetra.paramind.App.Web.CFragmentWebviewHistory;
import com.cytetra.paramind.App.Web.IAppToggleHighlighting;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Data.CPfDataListV01;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CFragmentBrowseUrl extends Fragment implements IAppSearchToHighlight, IAppToggleHighlighting {
    private CAppWebviewClient webviewClient;
    private CAppHtmlTinkerWrapper wrapper;
    private CAppWebviewJspInterface webviewJspInterface;
    private Context mContext;
    private WebView webView;
    private CIHandlerOnGetUrlAddress mHandlerOnProcess;
    private CPfUiAndroidMsg mMsg = null;
    private String mCurUrl ="";
    private IAppToggleHighlighting iAppToggleHighlighting = this;
    private ImageView ivNavBack; private ImageView ivNavForward;
    private ImageView ivNavRefresh;
    private ImageView ivGoToLastFrag; private ImageView ivAddToMyFavorite;
    private ImageView ivCopytoClipboard; private ImageView ivInputNewurl;
    private ImageView ivInputHistory;
    private String mCurrentSearchingPattern= "";
    private CAppCurrentRealtimeSearch mCurRealtimeSearch;
    /**
     * User-data map loaded in setInitEnv; setMemorizeHistory edits and saves this same map, while
     * other writers fetch a fresh one from the activity.
     */
    private Map<String, ArrayList<String>> usrPref= null;
    private Gson gson= new Gson();
    /**
     * Gson target type for the history map stored as one JSON string, keyed by URL.
     */
    private Type type= new TypeToken<Map<String, CAppWebHistoryItem>>(){}.getType();

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a continuing login user no view is built, so every field set below stays null
        // for this instance.
        if (CAppUiElementOperation.getIfContinueAsLoginUser(this.getContext())== null)
            return  null;
        View root= inflater.inflate(R.layout.fragment_browse_url, container, false);
        ((MainActivity)this.getActivity()).getSupportActionBar().hide();
        setBuildWebviewComponent(root);
        setBuildControlMenu(root);
        setInitEnv(); return root;
    }

    @Override public void onDestroyView () {
        super.onDestroyView();
    }

    /**
     * Runs last in onCreateView, so the wrapper and mCurrentSearchingPattern are only set after
     * the WebView has already been given its starting URL.
     */
    private void setInitEnv () {
        wrapper= new CAppHtmlTinkerWrapper();
        wrapper.strStartTag= "<font color='Red'>";
        wrapper.strEndTag= "</font>";
        usrPref= ((MainActivity)getActivity()).getAllUserDataV01();
        // The realtime search state is kept as a JSON string in element 0 of the list under its
        // key; a missing or empty list gives a fresh state with bTriggered false.
        ArrayList<String> arCurRealtimeSearch= usrPref.get(CAppGlobalSetting.getUsrPrefCurRealtimeSearch());
        if (arCurRealtimeSearch== null) {
            ArrayList<String> tmp= new ArrayList<>();
            mCurRealtimeSearch= new CAppCurrentRealtimeSearch(); mCurRealtimeSearch.bTriggered= false; } else {
            if (arCurRealtimeSearch.isEmpty()) {
                mCurRealtimeSearch= new CAppCurrentRealtimeSearch(); mCurRealtimeSearch.bTriggered= false; } else {
                Type cur_rlm_search= new TypeToken<CAppCurrentRealtimeSearch>(){}.getType();
                mCurRealtimeSearch= gson.fromJson(arCurRealtimeSearch.get(0), cur_rlm_search); }
        }
        // The pattern is fetched only when a search is triggered and names a keyword group;
        // otherwise it is empty, which makes setSearchHighlightWebviewByPattern return at once.
        if (mCurRealtimeSearch.bTriggered && !mCurRealtimeSearch.curSearchKeywordGroupName.isEmpty()) {
            mCurrentSearchingPattern= ((MainActivity)getActivity()).
                    getCurrentHighlightPattern(mCurRealtimeSearch.curSearchKeywordGroupName);
        } else mCurrentSearchingPattern= "";

    }

    private void setBuildControlMenu (View v) {
        ivNavBack= (ImageView) v.findViewById(R.id.id_ivBackward); ivNavForward= (ImageView) v.findViewById(R.id.id_ivGoforward);
        ivNavRefresh= (ImageView) v.findViewById(R.id.id_ivRefresh); ivGoToLastFrag= (ImageView) v.findViewById(R.id.id_ivUrlReturn);
        ivAddToMyFavorite= (ImageView) v.findViewById(R.id.id_ivMarkToMyFavorite); ivCopytoClipboard= (ImageView) v.findViewById(R.id.id_ivCopyUrl);
        ivInputNewurl= (ImageView) v.findViewById(R.id.id_ivNewUrl); ivInputHistory= (ImageView) v.findViewById(R.id.id_ivHistory);
        ivGoToLastFrag.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
        }});
        ivCopytoClipboard.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
            CPfFacilityClipboard.setCopyToClipboardV1(mContext, webView.getUrl());
            Toast.makeText(mContext, "Url in browser has been copied to clipboard!", Toast.LENGTH_SHORT).show();
        }});
        ivAddToMyFavorite.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
            // Builds a copy of user data with the current URL pooled into the favorites list, then
            // saves the whole map.
            Map<String, ArrayList<String>> usrPref= setUpdateDataOfUserPreference();
            if (usrPref!= null) {  /* updating the data into corner stone */
                try { ((MainActivity)getActivity()).setUpdatingCornerStoneFile(usrPref);
                    Toast.makeText(mContext, "Have added to your favorite", Toast.LENGTH_SHORT).show(); }
                catch (Exception ee) { ee.printStackTrace(); }
            } else Toast.makeText(mContext, "It has already added to your favorite", Toast.LENGTH_SHORT).show();
        }});
        ivInputNewurl.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
            CPfUiAndroidMsg msg= getMsgUi();
            msg.setPopupEditBox("Please give a new url address below", "www.", getContext(), mHandlerOnProcess);
        }});
        ivInputHistory.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
            Fragment nxtFrag= new CFragmentWebviewHistory();
            CAppUiElementOperation.setSwitchFragment(mContext, nxtFrag);
        }});
        ivNavForward.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
            webView.goForward(); setUpdateButtonOfNavSuit();
        }});
        ivNavBack.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
            webView.goBack(); setUpdateButtonOfNavSuit();
        }});
        ivNavRefresh.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
            // Auto highlighting is re-armed before the reload so that, while a search is
            // triggered, the reloaded page is highlighted again.
            setActivateHighlightingInNeed(); webView.reload(); setUpdateButtonOfNavSuit();
            Toast.makeText(mContext, "Refreshing ...", Toast.LENGTH_SHORT).show();
        }});
        mHandlerOnProcess= new CIHandlerOnGetUrlAddress();
    }

    /**
     * Receives the popup result; both OK and cancel toggle the soft keyboard that the edit box
     * brought up.
     */
    class CIHandlerOnGetUrlAddress implements IPfUiActOkCancel {
        @Override public boolean setExecActOnOk (Object o) {
            InputMethodManager imityInput= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imityInput.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); String inUrl= (String) o;
            if (inUrl.length() > 0) {
                String loadUrl= (inUrl.startsWith("http://") || inUrl.startsWith("https://")) ? inUrl : "http://"+ inUrl;
                webView.loadUrl(loadUrl); Toast.makeText(getContext(), "Loading " + inUrl, Toast.LENGTH_SHORT).show(); }
            return true; }
        @Override public boolean setExecActOnCancel () {
            InputMethodManager imityInput= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imityInput.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); return false; }
        @Override public boolean setExecAct () { return false; }
    }

    @Override
    public void setActivateHighlightingInNeed () {
        // Only a triggered search turns highlighting back on; the null checks cover calls made
        // before setAttachNewWebclient has run.
        if (mCurRealtimeSearch.bTriggered) {
            if (this.webviewClient != null) { webviewClient.setIfAutoHighlighting(true); }
            if (this.webviewJspInterface != null) { webviewJspInterface.setIfAutoHighlighting(true); }
        }
    }

    @Override
    public void setUpdateCornerStoneWithCurUrl () {
        String urlAddress= webView.getUrl();
        // Only a non-empty URL containing "http" is kept. It replaces the whole list under the
        // last-URL key, so that list always holds exactly one entry.
        if (urlAddress!= null && !urlAddress.isEmpty() && urlAddress.contains("http")) {  /* url must be valid one */
            Map<String, ArrayList<String>> usrPref= ((MainActivity)getActivity()).getAllUserDataV01();
            ArrayList<String> arUrl= usrPref.get(CAppGlobalSetting.getLastWebviewUrl());
            if (arUrl== null || arUrl.isEmpty()) { arUrl= new ArrayList<>(); arUrl.add(urlAddress); } else {
                arUrl.clear(); arUrl.add(urlAddress);
            }
            usrPref.put(CAppGlobalSetting.getLastWebviewUrl(), arUrl);
            try { ((MainActivity)getActivity()).setUpdatingCornerStoneFile(usrPref); }
            catch (Exception ee) { ee.printStackTrace(); }
        }
    }

    @Override
    public void setSearchHighlightWebviewByPattern (String modfHtmlContent) {
        // Called with the page HTML by the WebView client; with no pattern the page is left as
        // loaded and the auto-highlight flags stay as they were.
        if (mCurrentSearchingPattern.isEmpty())
            return;
        String urlOfCurBrowseObj= getUrlOfCurrentBrowsingObj(); Log.d("Url", urlOfCurBrowseObj);
        // Because loadDataWithBaseURL gets a null base, a base tag built from the page URL is put
        // in front of the HTML so relative links and images still resolve.
        String BASE_URL= (!urlOfCurBrowseObj.isEmpty()) ? "<base href='"+
                CAppWebUrl.getBaseUrl(urlOfCurBrowseObj)+ "'>" : "";
        if (modfHtmlContent!= null) {
            modfHtmlContent= CAppWebAnalyzer.setTinkerElementOfHtml(modfHtmlContent, mCurrentSearchingPattern, wrapper);
            webView.loadDataWithBaseURL(null, BASE_URL+ modfHtmlContent, "text/html", "utf-8", null);
            setUpdateButtonOfNavSuit(); }
        // Both auto-highlight flags are cleared even when the content is null. Only
        // setActivateHighlightingInNeed or setAttachNewWebclient set them again.
        webviewClient.setIfAutoHighlighting(false); webviewJspInterface.setIfAutoHighlighting(false);
    }

    @Override
    public void setMemorizeHistory () {
        // Records the WebView's current history entry; pages without an http URL, or an empty
        // history, are skipped.
        WebBackForwardList webBfl= webView.copyBackForwardList(); if (webBfl.getSize()== 0) return;
        WebHistoryItem whi= webBfl.getCurrentItem(); String strUrl= whi.getUrl();
        if (strUrl== null || strUrl.isEmpty() || !strUrl.contains("http")) return;
        // History lives in two stores: an ordered URL list, newest first, and a JSON map from URL
        // to item holding the URL and title.
        ArrayList<String> lsWebviewHistory= usrPref.get(CAppGlobalSetting.getLsWebviewHistory());
        ArrayList<String> arTmp= usrPref.get(CAppGlobalSetting.getWebviewHistory());
        Map<String, CAppWebHistoryItem> mapWebHistory= null;
        // A stored JSON map is parsed; a missing or empty entry starts both the map and the list
        // afresh.
        if (arTmp!= null && !arTmp.isEmpty()) { String strWebHisotry= arTmp.get(0);
            mapWebHistory= (Map<String, CAppWebHistoryItem>) gson.fromJson(strWebHisotry, type);
        } else { if (arTmp== null) {
            arTmp= new ArrayList<>(); mapWebHistory= new HashMap<>(); lsWebviewHistory= new ArrayList<>();
        } else { /* arTmp is Empty */
            mapWebHistory= new HashMap<>(); lsWebviewHistory= new ArrayList<>(); } }
        /* push new item into histories */
        CAppWebHistoryItem webItem= new CAppWebHistoryItem(); webItem.setUrl(strUrl); webItem.setTitle(whi.getTitle());
        // Eviction runs before the duplicate check. With a maximum of 3 and list [c,b,a],
        // revisiting b drops a to give [c,b], removes b to give [c], then inserts it to give
        // [b,c].
        if (CAppGlobalSetting.getMaxHistoryRecord()<= lsWebviewHistory.size()) {
            mapWebHistory.remove(lsWebviewHistory.get(lsWebviewHistory.size()-1));
            lsWebviewHistory.remove(lsWebviewHistory.size()- 1); }
        if (lsWebviewHistory.contains(strUrl)) lsWebviewHistory.remove(strUrl); /* move to top */
        lsWebviewHistory.add(0, strUrl); mapWebHistory.put(strUrl, webItem);
        // The map is written back as a single JSON string in element 0, matching how it is read
        // above.
        arTmp.clear(); arTmp.add(gson.toJson(mapWebHistory));
        usrPref.put(CAppGlobalSetting.getWebviewHistory(), arTmp);
        usrPref.put(CAppGlobalSetting.getLsWebviewHistory(), lsWebviewHistory);
        try { ((MainActivity)getActivity()).setUpdatingCornerStoneFile(usrPref); }
        catch (Exception ee) { ee.printStackTrace(); }
    }

    /**
     * Same render path as setSearchHighlightWebviewByPattern but with a fixed keyword alternation
     * as the pattern, and it leaves the auto-highlight flags untouched.
     */
    private void setSearchHighlightWebviewByPatternAct () {
        String modfHtmlContent= webviewClient.getContent();
        String urlOfCurBrowseObj= getUrlOfCurrentBrowsingObj();
        String BASE_URL= (!urlOfCurBrowseObj.isEmpty()) ? "<base href='"+
                CAppWebUrl.getBaseUrl(urlOfCurBrowseObj)+ "'>" : "";
        if (modfHtmlContent!= null) {
            String strSearchKws= "code|course|account|option|science";
            modfHtmlContent= CAppWebAnalyzer.setTinkerElementOfHtml(modfHtmlContent, strSearchKws, wrapper);
            webView.loadDataWithBaseURL(null, BASE_URL+ modfHtmlContent, "text/html", "utf-8", null);
            setUpdateButtonOfNavSuit();
        }
    }

    /**
     * Falls back to mCurUrl, which holds the restored last URL or one given through setCurUrl,
     * whenever the WebView reports no URL or one that ifUrlValid rejects.
     */
    private String getUrlOfCurrentBrowsingObj () {
        String urlAddress= webView.getUrl();
        if (urlAddress== null || !CPfBaseString.ifUrlValid(urlAddress)) /* invalid url address */
            urlAddress= mCurUrl;
        return urlAddress;
    }

    /**
     * Null or empty user data starts a new map; otherwise the favorites list is taken from the
     * existing map, and may be null if the key is absent.
     */
    private Map<String, ArrayList<String>> setUpdateDataOfUserPreference () {
        Map<String, ArrayList<String>> usrPref= ((MainActivity)getActivity()).getAllUserDataV01();
        ArrayList<String> myFavorite;
        if (usrPref== null) {
            usrPref= new HashMap<>(); myFavorite= new ArrayList<>(); } else
        if (usrPref.isEmpty()) {
            usrPref= new HashMap<>(); myFavorite= new ArrayList<>(); } else {
            /* retrieve from the existing user data */
            myFavorite= usrPref.get(CAppGlobalSetting.getUsrPrefKeyMyFav());
        }
        // setUpdateListPool merges the current URL into the list with a cap of getMaxFavUrl
        // entries.
        myFavorite= CPfDataListV01.setUpdateListPool(myFavorite, webView.getUrl(), CAppGlobalSetting.getMaxFavUrl());
        usrPref.put(CAppGlobalSetting.getUsrPrefKeyMyFav(), myFavorite); return usrPref;
    }

    /**
     * The JavaScript bridge must exist before setAttachNewWebclient, which hands it to the client;
     * page scripts reach it under the name HtmlViewer once JavaScript is enabled.
     */
    private void setBuildWebviewComponent (View view) {
        webView= view.findViewById(R.id.id_wvUrlBrowsing);
        webviewJspInterface= new CAppWebviewJspInterface(getContext());
        webView.addJavascriptInterface(webviewJspInterface, "HtmlViewer");
        setAttachNewWebclient();
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        setLoadContextData();
        // Each touch-down refreshes the back and forward buttons. Returning false lets the WebView
        // still handle the touch for scrolling and links.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (view.getId()) {
                    case R.id.id_wvUrlBrowsing: switch(motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN: setUpdateButtonOfNavSuit();
                        default: break;} break;
                    default: break;
                }
                return false;
            }
        });
    }

    /**
     * A saved URL counts only if it contains "http"; otherwise mCurUrl keeps its value, initially
     * empty, and nothing is loaded.
     */
    private void setLoadContextData () { // restore the last browsed url
        String curUrl= webView.getUrl();
        Map<String, ArrayList<String>> usrData= ((MainActivity)getActivity()).getAllUserDataV01();
        ArrayList<String> arUrl= usrData.get(CAppGlobalSetting.getLastWebviewUrl());
        if (arUrl!= null && !(arUrl.isEmpty()) && arUrl.get(0).contains("http")) { // is valid
            this.mCurUrl= arUrl.get(0); }
        if (mCurUrl.length() > 0)
            webView.loadUrl(mCurUrl);

    }

    /**
     * Both auto-highlight flags start true, so the first finished page can be highlighted once a
     * pattern is set.
     */
    private void setAttachNewWebclient () {
        webviewClient= new CAppWebviewClient();
        webviewClient.setWebviewJspInterface(webviewJspInterface);
        webviewClient.setSearchToHighlight(this);
        webviewClient.setIfAutoHighlighting(true);
        webviewJspInterface.setIfAutoHighlighting(true);
        webView.setWebViewClient(webviewClient);
    }

    /**
     * Run after each navigation action, after a highlighted reload and on touch, so the button
     * state follows the WebView's history.
     */
    private void setUpdateButtonOfNavSuit () {
        setUpdateButtonOfNavBack();
        setUpdateButtonOfNavForward();
    }

    /**
     * Locks the back button when the WebView has no earlier entry, and unlocks it otherwise.
     */
    private void setUpdateButtonOfNavBack () {
        if (!webView.canGoBack())
            CPfUiImageviewProcessor.setLocked(ivNavBack);
        else CPfUiImageviewProcessor.setUnlocked(ivNavBack);
    }

    /**
     * Locks the forward button when no later entry exists, and unlocks it otherwise.
     */
    private void setUpdateButtonOfNavForward () {
        if (!webView.canGoForward())
            CPfUiImageviewProcessor.setLocked(ivNavForward);
        else CPfUiImageviewProcessor.setUnlocked(ivNavForward);
    }

    /**
     * One message helper is created on first use and reused for later popups.
     */
    private CPfUiAndroidMsg getMsgUi() {
        if (mMsg== null)
            mMsg= new CPfUiAndroidMsg();
        return mMsg;
    }

    public String getCurUrl() {
        return mCurUrl;
    }

    public void setCurUrl(String mCurUrl) {
        this.mCurUrl = mCurUrl;
    }

    /**
     * Returns the context passed to setContext rather than the host activity, so the handler,
     * toasts and the JavaScript bridge all depend on setContext being called before onCreateView.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Reads the triggered flag of the search state built in setInitEnv; it is only valid after
     * that method has run.
     */
    @Override
    public boolean isHighlighten() {
        return mCurRealtimeSearch.bTriggered;
    }

    /**
     * Changes only the in-memory search state; nothing here writes it back to user data.
     */
    @Override
    public void setHighlighten(boolean stat) {
        this.mCurRealtimeSearch.bTriggered= stat;
    }


}
