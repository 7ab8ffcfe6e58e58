/*
 * A Fragment that hosts a WebView browser with a toolbar of image buttons, re-renders loaded pages
 * with matches of the user's current keyword pattern wrapped in red font tags, and persists
 * visited URLs, favourites and the last URL in the user-preference map held by MainActivity.
 * onCreateView builds the WebView, its client and its JavaScript interface first, then wires the
 * toolbar, and only then does setInitEnv read the preference map and the saved realtime-search
 * state to choose the pattern. The client calls back into this fragment through
 * IAppSearchToHighlight with page HTML, which is rewritten and reloaded as data behind a base tag.
 * The auto-highlight flags on the client and interface are switched off after each rewrite and
 * back on by setActivateHighlightingInNeed, for example before a refresh.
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
import com.cytetra.paramind.App.UI.Common.Frag.CAppUiCommonFragmentMngV01;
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
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own highlight listener for the webview client and as the toggle that reads and
 * writes the triggered state of the realtime search.
 */
public class CFragmentBrowseUrlV02 extends Fragment implements IAppSearchToHighlight,IAppToggleHighlighting{
    private Context mContext;
    private WebView webView;
    /**
     * Fallback URL used when the WebView reports none or an invalid one; it is empty by default,
     * so nothing is loaded at start unless it is set or restored from preferences.
     */
    private String mCurUrl="";
    private CAppHtmlTinkerWrapper wrapper;
    private CAppCurrentRealtimeSearch mCurRealtimeSearch;
    /**
     * An empty pattern disables highlighting: setSearchHighlightWebviewByPattern returns at once.
     * It is filled in setInitEnv.
     */
    private String mCurrentSearchingPattern="";
    /**
     * Null until setInitEnv runs, so setMemorizeHistory relies on onCreateView having finished;
     * JSON values are kept as the first element of their list.
     */
    private Map<String, ArrayList<String>> mUsrPref=null; // it provides current key pool.
    private Gson mGson=null;

    /**
     * Type used to read and write the history map, which is keyed by URL.
     */
    private Type mType = new TypeToken<Map<String, CAppWebHistoryItem>>() {} .getType(); // Gson type

    private CAppWebviewClient webviewClient;
    private CAppWebviewJspInterface webviewJspInterface;
    /**
     * Gates both restoring the last URL on creation and writing history to the cornerstone file in
     * setMemorizeHistory.
     */
    private boolean mIfLoadLast = true;

    /**
     * Created lazily by getMsgUi and then reused.
     */
    private CPfUiAndroidMsg mMsg = null;

    private ImageView ivReturn;
    private ImageView ivInputNewurl;
    private ImageView ivInputHistory;
    private ImageView ivAddToMyFavorite;
    private ImageView ivNavForward;
    private ImageView ivNavBack;
    private ImageView ivNavRefresh;
    private ImageView ivQuickEye;
    private ImageView ivHighlight;
    private ImageView ivHome;
    private ImageView ivGoToLastFrag;

    /**
     * Created at the end of setBuildControlMenu; it receives the result of the new-URL popup.
     */
    private CIHandlerOnGetUrlAddress mHandlerOnProcess;

    private IAppToggleHighlighting iAppToggleHighlighting=this;
    /**
     * Called by the webview client with the raw HTML of the loaded page. For a page whose base URL
     * is B, the string loaded is "<base href='B'>" followed by the rewritten HTML, so relative
     * links still resolve against B even though loadDataWithBaseURL gets a null base URL.
     */
    @Override
    public void setSearchHighlightWebviewByPattern(String strHtmlContent) {
        if(mCurrentSearchingPattern.isEmpty())
        {
            return;
        }
        String strHtmlCode = strHtmlContent;
        String strUrlOfCurrentBrowsingObj = getUrlOfCurrentBrowsingObj();
        Log.d("Url",strUrlOfCurrentBrowsingObj);
        // Stays empty when no URL is known, so no base tag is prefixed.
        String strBaseUrl = "";
        if(!strUrlOfCurrentBrowsingObj.isEmpty())
        {
            strBaseUrl = CAppWebUrl.getBaseUrl(strUrlOfCurrentBrowsingObj);
            strBaseUrl = "<base href='"+strBaseUrl+"'>";
        }

        if(strHtmlCode != null)
        {
            strHtmlCode = CAppWebAnalyzer.setTinkerElementOfHtml(strHtmlCode, mCurrentSearchingPattern, wrapper);
            webView.loadDataWithBaseURL(null, strBaseUrl+strHtmlCode, "text/html", "utf-8", null);
            setUpdateButtonOfNavSuit();
        }
        // The flags are switched off even when the HTML is null; setActivateHighlightingInNeed is
        // what turns them back on.
        webviewClient.setIfAutoHighlighting(false);
        webviewJspInterface.setIfAutoHighlighting(false);
    }

    /**
     * Records the WebView's current page in the persisted history: a URL list ordered newest
     * first, plus a single-element list holding the JSON map from URL to history item.
     */
    @Override
    public void setMemorizeHistory() {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        // An empty back-forward list means nothing has been loaded yet.
        if(webBackForwardList.getSize()==0)
        {
            return;
        }

        WebHistoryItem webHistoryItem = webBackForwardList.getCurrentItem();

        String currentUrl =webHistoryItem.getUrl();

        // URLs that are empty or do not contain "http" are not recorded.
        if(currentUrl==null || currentUrl.isEmpty())
        {
            return;
        }
        else if(!currentUrl.contains("http"))
        {
            return;
        }

        Map<String, CAppWebHistoryItem> mapWebHistoryItem=null;
        ArrayList<String> lsHistoryUrlHead = mUsrPref.get(CAppGlobalSetting.getLsWebviewHistory());
        ArrayList<String> strJsonWebviewHistory =mUsrPref.get(CAppGlobalSetting.getWebviewHistory());

        if (strJsonWebviewHistory!=null)
        {
            // A present but empty JSON list resets both the map and the URL list, dropping any
            // stored order; a missing JSON list does the same and also creates the JSON list.
            if (!strJsonWebviewHistory.isEmpty()) {
                mapWebHistoryItem = mGson.fromJson(strJsonWebviewHistory.get(0), mType);
            }
            else
            {
                mapWebHistoryItem = new HashMap<String, CAppWebHistoryItem>();
                lsHistoryUrlHead = new ArrayList<String>();
            }
        }
        else
        {
            strJsonWebviewHistory = new ArrayList<String>();
            mapWebHistoryItem = new HashMap<String, CAppWebHistoryItem>();
            lsHistoryUrlHead = new ArrayList<String>();
        }

        CAppWebHistoryItem cAppWebHistoryItem = new CAppWebHistoryItem();
        cAppWebHistoryItem.setUrl(currentUrl);
        cAppWebHistoryItem.setTitle(webHistoryItem.getTitle());

        // Kill the last if it reach max number
        if( CAppGlobalSetting.getMaxHistoryRecord() <= lsHistoryUrlHead.size() ) {
            mapWebHistoryItem.remove(lsHistoryUrlHead.get(lsHistoryUrlHead.size()-1));
            lsHistoryUrlHead.remove(lsHistoryUrlHead.size()-1);
        }

        // Check exists
        if(lsHistoryUrlHead.contains(currentUrl)){
            lsHistoryUrlHead.remove(currentUrl);
        }

        // Added to the queue
        lsHistoryUrlHead.add(0, currentUrl);
        mapWebHistoryItem.put(currentUrl, cAppWebHistoryItem);

        // Change key-value of user preference
        strJsonWebviewHistory.clear();
        strJsonWebviewHistory.add(mGson.toJson(mapWebHistoryItem));
        mUsrPref.put(CAppGlobalSetting.getWebviewHistory(), strJsonWebviewHistory);
        mUsrPref.put(CAppGlobalSetting.getLsWebviewHistory(), lsHistoryUrlHead);

        // Update cornerstone file
        if(mIfLoadLast==true) {
            try {
                ((MainActivity) getActivity()).setUpdatingCornerStoneFile(mUsrPref);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public String getCurUrl() {
        return mCurUrl;
    }

    public void setCurUrl(String mCurUrl) {
        this.mCurUrl = mCurUrl;
    }

    /**
     * Returns the context passed to setContext rather than the host's, so it is null until
     * setContext has been called; the popup, the JavaScript interface and the keyboard handling
     * all use it.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context)
    {
        mContext = context;
    }

    /**
     * Reads the state created in setInitEnv, so it needs onCreateView to have run.
     */
    @Override
    public boolean isHighlighten() {
        return mCurRealtimeSearch.bTriggered;
    }

    @Override
    public void setHighlighten(boolean bTriggered) {
        mCurRealtimeSearch.bTriggered = bTriggered;
    }


    public boolean getIfLoadLast() {
        return mIfLoadLast;
    }

    public void setIfLoadLast(boolean mIfLoadLast) {
        this.mIfLoadLast = mIfLoadLast;
    }

    /**
     * Returns null without inflating anything when the login check returns null. Otherwise Gson is
     * fetched first, then the WebView, then the controls, then the highlight environment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (CAppUiElementOperation.getIfContinueAsLoginUser(getContext())==null)
        {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_browse_urlv02, container, false);
        setSetupCommonFacilityV01();

        // The navigation setup queries webView for canGoBack and canGoForward, so the WebView must
        // exist before the controls are built.
        setBuildWebviewComponent(view);  // Important,first setup webview
        setBuildControlMenu(view);

        setInitEnv();
        return view;
    }

    /**
     * The Gson instance must be set before setInitEnv and setMemorizeHistory parse JSON.
     */
    private void setSetupCommonFacilityV01(){
        MainActivity mainActivity = (MainActivity) getActivity();
        CAppUiElementOperation.setHideActionBarV01(mainActivity); // Hide action bar of android toolbar
        mGson = mainActivity.getGson();
    }

    private void setHideActionBarV01(){
        ((MainActivity)getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    private void setBuildControlMenu(View view){
        // Below will be bring the controls on the board
        setSetupNavigatorV01(view);
        setSetupReturnV01(view);
        setSetupHighlightV01(view);
        setSetupAddToMyFavorateV01(view);
        setSetupInputNewUrlV01(view);
        setSetupInputHistoryV01(view);
        setSetupQuickEyeV01(view);
        setSetupBrowserNavigatorV01(view);
        setSetupRefreshV01(view);

        // Created after the buttons, which is fine because the new-URL listener only reads it on
        // click.
        mHandlerOnProcess = new CIHandlerOnGetUrlAddress();
    }

    private void setBuildWebviewComponent(View view){
        setSetupWebviewV01(view);
        setLoadUrlContextDataToWebviewV01();
    }
    private void setSetupWebviewV01(View view) // Shall be called first
    {
        // Attach webview as browser view
        webView = (WebView) view.findViewById(R.id.id_brs02_wvUrlBrowsing);

        // Add java script
        webviewJspInterface = new CAppWebviewJspInterface(getContext());
        // The interface is registered under "HtmlViewer" before the client is attached and before
        // any page is loaded.
        webView.addJavascriptInterface(webviewJspInterface, "HtmlViewer");

        setAttachNewWebclientToCustomeBehaviorV01();
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Refresh the navigation buttons when the page is touched
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
            // Reacts only to ACTION_DOWN on this WebView, and returning false lets the WebView
            // still handle the touch itself. The V01 updaters unlock back and lock forward without
            // querying history.
            if(v.getId() == R.id.id_brs02_wvUrlBrowsing && event.getAction() == MotionEvent.ACTION_DOWN){
                setUpdateButtonOfNavSuitOnClick();
            }
            return false;
            }
        });
    }
    /**
     * Links the client and the interface, registers this fragment as highlight listener, and
     * starts with auto-highlighting on for both.
     */
    private void setAttachNewWebclientToCustomeBehaviorV01() {
        // Attach implemented client by extending WebviewClient
        webviewClient = new CAppWebviewClient();
        // Create mutual communication between Webviewclient and webviewJspInterface
        webviewClient.setWebviewJspInterface(webviewJspInterface);

        // Add listener
        webviewClient.setSearchToHighlight(this);
        webviewClient.setIfAutoHighlighting(true);
        webviewJspInterface.setIfAutoHighlighting(true);
        webView.setWebViewClient(webviewClient);
    }

    private void setLoadUrlContextDataToWebviewV01(){

        // The restored URL overrides any URL given through setCurUrl, but only when the first
        // stored element contains "http".
        if (mIfLoadLast==true) {
            Map<String, ArrayList<String>> mapUsrPref = ((MainActivity) getActivity()).getAllUserDataV01();
            ArrayList<String> lsLastUrl = mapUsrPref.get(CAppGlobalSetting.getLastWebviewUrl());
            if (!(lsLastUrl == null || lsLastUrl.isEmpty())) {
                String strLastUrl = lsLastUrl.get(0);
                if (strLastUrl.contains("http")) {
                    mCurUrl = lsLastUrl.get(0);
                }
            }
        }
        // Load the web address
        if(mCurUrl.length()>0){
            webView.loadUrl(mCurUrl);
        }
    }

    /**
     * Called after the WebView has been built and a load may already be underway, so the wrapper
     * and pattern are set only from here on.
     */
    private void setInitEnv(){
        // Initialize highlighter patterns
        wrapper = new CAppHtmlTinkerWrapper();
        wrapper.strStartTag = "<font color='Red'>";
        wrapper.strEndTag = "</font>";

        // Get user preference
        mUsrPref=((MainActivity)getActivity()).getAllUserDataV01();
        // Get the keypool
        ArrayList<String> strJsonKeyPool = mUsrPref.get(CAppGlobalSetting.getUsrPrefCurRealtimeSearch());

        // A missing or empty key pool yields a fresh search state with bTriggered false; otherwise
        // the first element is parsed as JSON.
        if ( strJsonKeyPool==null )
        {
            strJsonKeyPool = new ArrayList<String>();
            mCurRealtimeSearch = new CAppCurrentRealtimeSearch();
            mCurRealtimeSearch.bTriggered = false;
        }
        else if(strJsonKeyPool.isEmpty() )
        {
            mCurRealtimeSearch = new CAppCurrentRealtimeSearch();
            mCurRealtimeSearch.bTriggered = false;
        }
        else
        {
            Type type = new TypeToken<CAppCurrentRealtimeSearch>() {}.getType();
            mCurRealtimeSearch = mGson.fromJson(strJsonKeyPool.get(0), type);
        }
        // The pattern is looked up only when the search is triggered and has a non-empty group
        // name; otherwise highlighting stays off.
        if(mCurRealtimeSearch.bTriggered && (!mCurRealtimeSearch.curSearchKeywordGroupName.isEmpty()) )
        {
            MainActivity mainActivity=(MainActivity)getActivity();
            mCurrentSearchingPattern = mainActivity.getCurrentHighlightPattern(mCurRealtimeSearch.curSearchKeywordGroupName);
        }
        else
        {
            mCurrentSearchingPattern = "";
        }
    }

    /**
     * Re-arms auto-highlighting only when the realtime search is triggered; the null checks allow
     * a call before the WebView is built.
     */
    @Override
    public void setActivateHighlightingInNeed() {
        if(!mCurRealtimeSearch.bTriggered)
            return;

        if(webviewClient!=null)
            webviewClient.setIfAutoHighlighting(true);

        if(webviewJspInterface!=null)
            webviewJspInterface.setIfAutoHighlighting(true);
    }

    /**
     * Saves the WebView's URL as the single element under the last-URL key and writes the file.
     * Unlike setMemorizeHistory, it reads a fresh map from MainActivity and writes regardless of
     * mIfLoadLast; empty or non-"http" URLs are skipped.
     */
    @Override
    public void setUpdateCornerStoneWithCurUrl() {
        try {
            String strWebViewUrl = webView.getUrl();
            if( (strWebViewUrl==null || strWebViewUrl.isEmpty()))
            {
                return;
            }
            else if(!strWebViewUrl.contains("http"))
            {
                return;
            }

            Map<String, ArrayList<String>> mapUsrPref = ((MainActivity) getActivity()).getAllUserDataV01();

            if(mapUsrPref==null) {
                return;
            }

            ArrayList<String> ls = mapUsrPref.get(CAppGlobalSetting.getLastWebviewUrl());
            if (ls == null || ls.isEmpty()) {
                // if not exist, build it as a pair key-value
                ls = new ArrayList<String>();
                ls.add(strWebViewUrl);
            } else {
                // if exist, clear them up and place with a latest url
                ls.clear();
                ls.add(strWebViewUrl);
            }

            mapUsrPref.put(CAppGlobalSetting.getLastWebviewUrl(), ls);

            try {
                ((MainActivity) getActivity()).setUpdatingCornerStoneFile(mapUsrPref);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Functions inner usage
     */
    private String getUrlOfCurrentBrowsingObj() {
        // Prefers the WebView's URL when it is non-null and CPfBaseString.ifUrlValid accepts it;
        // otherwise falls back to mCurUrl, which may be empty.
        String strUrl = webView.getUrl();

        if ( !(strUrl==null) )
        {
            if (CPfBaseString.ifUrlValid(strUrl))
            {
                return strUrl;
            }
        }

        return mCurUrl;
    }

    /**
     * Builds the favourites update without saving it: a null or empty preference map is replaced
     * by a fresh one with an empty list, and the current URL is merged into the stored favourites
     * by CPfDataListV01.setUpdateListPool, capped by the maximum favourite count.
     */
    private Map<String, ArrayList<String>> setUpdateDataOfUserPreference() {
        // Read history and your favorite (Key-pool)
        Map<String, ArrayList<String>> mapUsrPref = ((MainActivity)getActivity()).getAllUserDataV01();
        ArrayList<String> ls;

        if(mapUsrPref==null){
            mapUsrPref =new HashMap<String, ArrayList<String>>();
            ls = new ArrayList<String>();
        }
        else
        {
            if(mapUsrPref.isEmpty())
            {
                mapUsrPref =new HashMap<String, ArrayList<String>>();
                ls = new ArrayList<String>();
            }
            else
            {
                ls= mapUsrPref.get(CAppGlobalSetting.getUsrPrefKeyMyFav());
            }
        }

        ArrayList<String> lsUpdated = CPfDataListV01.setUpdateListPool(
                ls,
                webView.getUrl(),
                CAppGlobalSetting.getMaxFavUrl());

        mapUsrPref.put(CAppGlobalSetting.getUsrPrefKeyMyFav(), lsUpdated);

        return mapUsrPref;
    }

    /**
     * Sets both buttons without consulting history: back is unlocked and forward locked, which is
     * the usual state right after following a link.
     */
    private void setUpdateButtonOfNavSuitOnClick() {
        setUpdateButtonOfNavBackV01();
        setUpdateButtonOfNavForwardV01();
    }

    /**
     * Queries canGoBack and canGoForward, so it reflects the WebView's state at the moment of the
     * call.
     */
    private void setUpdateButtonOfNavSuit(){

        // Only lock/unlock goback/goforward button on predefined condition, since it is not necessary think on
        // the other side
        setUpdateButtonOfNavBack();
        setUpdateButtonOfNavForward();
    }
    private void setUpdateButtonOfNavBackV01(){
        CPfUiImageviewProcessor.setUnlocked(ivNavBack);
    }
    private void setUpdateButtonOfNavBack(){
        // Check goBack for currently on targeted html page,otherise lock off
        if (!webView.canGoBack()){
            CPfUiImageviewProcessor.setLocked(ivNavBack);
        }
        else
        {
            CPfUiImageviewProcessor.setUnlocked(ivNavBack);
        }
    }
    private void setUpdateButtonOfNavForwardV01(){
        CPfUiImageviewProcessor.setLocked(ivNavForward);
    }
    private void setUpdateButtonOfNavForward(){
        // Check goforward for currently on targeted html page,otherise lock off
        if (!webView.canGoForward()){
            CPfUiImageviewProcessor.setLocked(ivNavForward);
        }
        else
        {
            CPfUiImageviewProcessor.setUnlocked(ivNavForward);
        }
    }

    /**
     * Creates the message helper on first use and returns the same instance afterwards.
     */
    private CPfUiAndroidMsg getMsgUi(){
        if (mMsg==null)
        {
            mMsg = new CPfUiAndroidMsg();
        }

        return mMsg;
    }

    /**
     * Controls on the board
     *
     */
    // Handler on new url address
    class CIHandlerOnGetUrlAddress implements IPfUiActOkCancel{
        @Override
        public boolean setExecAct(){
            // No action is taken on a plain execute.
            return false;
        }

        @Override
        public boolean setExecActOnCancel(){
            // toggleSoftInput flips the keyboard's visibility, so it hides the keyboard that the
            // popup brought up.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            return false;
        }

        @Override
        public boolean setExecActOnOk(Object object) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            // Analyze input web address here to determine which to load on abovewebview.
            String strSearchContent = (String) object;
            String strPrefix = "http://";

            if(strSearchContent.length()>0){

                String strUrl = strSearchContent;
                if(!strSearchContent.startsWith("http://") && !strSearchContent.startsWith("https://")){
                    strUrl = strPrefix + strSearchContent;
                }
                webView.loadUrl(strUrl);
                Toast.makeText(getContext(), "Loading " + strSearchContent, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }

    private void setSetupRefreshV01(View view){
        ivNavRefresh= view.findViewById(R.id.id_brs02_ivRefresh);

        ivNavRefresh.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Highlighting is re-armed before the reload so the fresh copy of the page can be
                // highlighted again; the buttons are updated at once, before the reload has
                // finished.
                setActivateHighlightingInNeed();
                webView.reload();
                setUpdateButtonOfNavSuit();
                Toast.makeText(mContext,"Refreshing ...",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setSetupAddToMyFavorateV01(View view) {
        ivAddToMyFavorite = view.findViewById(R.id.id_brs02_ivMarkToMyFavorite);
        ivAddToMyFavorite.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Favourites are written through MainActivity; an exception is printed, and the
                // success toast is still shown.
                Map<String, ArrayList<String>> mapUsrPref = setUpdateDataOfUserPreference();

                if(mapUsrPref!=null)
                {
                    try
                    {
                        ((MainActivity)getActivity()).setUpdatingCornerStoneFile(mapUsrPref);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext,"Have added to your favorite",Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(mContext,"It has already added to your favorite",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setSetupInputHistoryV01(View view){
        ivInputHistory = view.findViewById(R.id.id_brs02_ivHistory);
        ivInputHistory.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Opens the history list as a new fragment, switching through mContext.
                CFragmentWebviewHistory frag = new CFragmentWebviewHistory();
                CAppUiElementOperation.setSwitchFragment(mContext, frag);
            }
        });
    }

    private void setSetupBrowserNavigatorV01(View view) {
        ivNavForward = view.findViewById(R.id.id_brs02_ivGoforward);
        ivNavForward.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                webView.goForward();
                setUpdateButtonOfNavSuit();
            }
        });

        ivNavBack = view.findViewById(R.id.id_brs02_ivBackward);
        ivNavBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                webView.goBack();
                setUpdateButtonOfNavSuit();
            }
        });

        // Sets the initial button state right after setup, when a URL may only just have been
        // requested.
        setUpdateButtonOfNavSuit();
    }

    private void setSetupNavigatorV01(View view){
        ivReturn = view.findViewById(R.id.id_brs02_ivReturn);
        ivReturn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Return pops the fragment back stack; Home switches to the search start view,
                // passing "BrowserUrlV02" as the caller tag.
                getFragmentManager().popBackStack();
            }
        });

        ivHome = view.findViewById(R.id.id_brs02_ivHome);
        ivHome.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                CAppUiCommonFragmentMngV01.setSwitchToSearchStartViewV03(getContext(), (MainActivity)getActivity(),"BrowserUrlV02");
            }
        });
    }

    private void setSetupReturnV01(View view){
        ivGoToLastFrag = view.findViewById(R.id.id_brs02_ivUrlReturn);
        ivGoToLastFrag.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
            }
        });
    }

    /**
     * Works like setSearchHighlightWebviewByPattern, but takes the HTML from the client's
     * getContent, uses a fixed |-separated list of five words as the pattern, and leaves the
     * auto-highlight flags unchanged.
     */
    private void setSearchHighlightWebviewByPatternAct() {
        String strHtmlCode = null;
        strHtmlCode = webviewClient.getContent();
        String strUrlOfCurrentBrowsingObj = getUrlOfCurrentBrowsingObj();
        String strBaseUrl = "";
        if(!strUrlOfCurrentBrowsingObj.isEmpty())
        {
            strBaseUrl = CAppWebUrl.getBaseUrl(strUrlOfCurrentBrowsingObj);
            strBaseUrl = "<base href='"+strBaseUrl+"'>";
        }

        if(strHtmlCode != null)
        {
            String cstrTarPattern = "code|course|account|option|science";
            strHtmlCode = CAppWebAnalyzer.setTinkerElementOfHtml(strHtmlCode, cstrTarPattern, wrapper);
            webView.loadDataWithBaseURL(null, strBaseUrl+strHtmlCode, "text/html", "utf-8", null);
            setUpdateButtonOfNavSuit();
        }

    }

    private void setSetupHighlightV01(View view){
    }

    private void setSetupQuickEyeV01(View view){
    }

    private void setSetupInputNewUrlV01(View view){
        ivInputNewurl = view.findViewById(R.id.id_brs02_ivNewUrl);
        ivInputNewurl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                getMsgUi().setPopupEditBox("Please give a new url address below", "www.", getContext(),
                        mHandlerOnProcess);
            }
        });

    }
}
