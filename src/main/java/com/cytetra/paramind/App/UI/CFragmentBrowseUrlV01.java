/*
 * Shows web pages in a WebView inside a fragment, with a toolbar for page navigation, copying the
 * URL, saving favourites, typing a new address and opening the visit history. onCreateView first
 * checks the login state. It then builds the WebView and starts the first load, wires the toolbar,
 * and finally reads the realtime-search state and highlight pattern from MainActivity's user data.
 * When page HTML reaches setSearchHighlightWebviewByPattern, text matching the pattern is wrapped
 * in tags and the page is reloaded as data; auto-highlighting is then switched off until a refresh
 * turns it back on. Favourites, the last URL and the visit history are all kept in MainActivity's
 * user-data map and written back through setUpdatingCornerStoneFile.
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
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CFragmentBrowseUrlV01 extends Fragment implements IAppSearchToHighlight, IAppToggleHighlighting {

    /**
     * Backs the getContext override further down, so every getContext() call in this class returns
     * this value instead of the host's context. It must be set through setContext before the view
     * is built, because the handlers, toasts and the JavaScript interface all use it.
     */
    private Context mContext;

    private CPfUiAndroidMsg mMsg = null;

    private WebView webView;
    /**
     * When empty, setLoadUrlData falls back to the last stored URL. getUrlOfCurrentBrowsingObj
     * also uses it as a fallback when the WebView reports no usable URL.
     */
    private String mCurUrl = ""; // This is the url how the fragment was started

    private boolean bIfHighlighten = false;

    private ImageView ivReturn;
    private ImageView ivHome;

    private ImageView ivChat;

    private ImageView ivCopytoClipboard;

    private ImageView ivHighlight;
    private ImageView ivAddToMyFavorite;

    private ImageView ivInputNewurl;

    private ImageView ivInputHistory;

    private ImageView ivQuickEye;

    private ImageView ivNavForward;
    private ImageView ivNavBack;
    private ImageView ivNavRefresh;

    private ImageView ivGoToLastFrag;

    private CAppWebviewClient webviewClient;
    private CAppWebviewJspInterface webviewJspInterface;

    private IAppToggleHighlighting iAppToggleHighlighting = this;

    private CAppHtmlTinkerWrapper wrapper;

    /**
     * An empty pattern makes setSearchHighlightWebviewByPattern return without touching the page.
     */
    private String mCurrentSearchingPattern = "";

    private CIHandlerOnGetUrlAddress mHandlerOnProcess;

    /**
     * Reference to MainActivity's user-data map, taken in setInitEnv; setMemorizeHistory changes
     * it in place and then persists it.
     */
    private Map<String, ArrayList<String>> usrPref = null;

    private Gson gson = new Gson();
    /**
     * Type for parsing the history record, which is a JSON map from URL to CAppWebHistoryItem
     * stored as the only string in its list.
     */
    private Type type = new TypeToken<Map<String, CAppWebHistoryItem>>() {}.getType();

    private CAppCurrentRealtimeSearch mCurRealtimeSearch;

    /**
     * When true, onCreateView returns no view if no login user is found.
     */
    boolean mIfCheckLoginState = true;
    public boolean getIfCheckLoginState() {return mIfCheckLoginState;}
    public void setIfCheckLoginState(boolean mIfCheckLoginState) {this.mIfCheckLoginState = mIfCheckLoginState;}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning null here skips every setup step below, so the WebView, the buttons and
        // mCurRealtimeSearch all stay null.
        if (mIfCheckLoginState && CAppUiElementOperation.getIfContinueAsLoginUser(getContext()) == null) {
            return null;
        }

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_browse_urlv01, container, false);
        ((MainActivity)getActivity()).getSupportActionBar().hide();

        // setInitEnv runs last, so mCurRealtimeSearch is null until the view is complete;
        // isHighlighten and setActivateHighlightingInNeed depend on it.
        setBuildWebviewComponent(view);
        setBuildControlMenu(view);
        setInitEnv();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setInitEnv(){
        // These tags are handed to CAppWebAnalyzer through wrapper whenever page HTML is rewritten
        // for highlighting.
        wrapper = new CAppHtmlTinkerWrapper();
        wrapper.strStartTag = "<font color='Red'>";
        wrapper.strEndTag = "</font>";

        usrPref = ((MainActivity)getActivity()).getAllUserDataV01();
        // The stored realtime-search state is a list whose first string is a
        // CAppCurrentRealtimeSearch in JSON. A missing or empty list yields a fresh state with
        // bTriggered false.
        ArrayList<String> first = usrPref.get(CAppGlobalSetting.getUsrPrefCurRealtimeSearch());
        if (first == null) {
            first = new ArrayList<>();
            mCurRealtimeSearch = new CAppCurrentRealtimeSearch();
            mCurRealtimeSearch.bTriggered = false;
        }
        else {
            if (first.isEmpty()) {
                mCurRealtimeSearch = new CAppCurrentRealtimeSearch();
                mCurRealtimeSearch.bTriggered = false;
            }
            else {
                Type realsearch = new TypeToken<CAppCurrentRealtimeSearch>() {}.getType();
                mCurRealtimeSearch = gson.fromJson(first.get(0), realsearch);
            }
        }

        // A pattern is fetched only when the search is triggered and names a keyword group;
        // otherwise the pattern stays empty and pages are never rewritten.
        if (mCurRealtimeSearch.bTriggered && !mCurRealtimeSearch.curSearchKeywordGroupName.isEmpty()) {
            mCurrentSearchingPattern = ((MainActivity)getActivity()).getCurrentHighlightPattern(mCurRealtimeSearch.curSearchKeywordGroupName);
        }
        else {mCurrentSearchingPattern = "";}
    }

    private void setBuildControlMenu(View view){
        setSetupNavigatorV01(view);
        setSetupChatEntryV01(view);
        setSetupReturnV01(view);
        setSetupCopyV01(view);
        setSetupHighlightV01(view);
        setSetupAddToMyFavorateV01(view);
        setSetupInputNewUrlV01(view);
        setSetupInputHistoryV01(view);
        setSetupQuickEyeV01(view);
        setSetupBrowserNavigatorV01(view);
        setSetupRefreshV01(view);

        // Receives the result of the new-URL popup opened by ivInputNewurl.
        mHandlerOnProcess = new CIHandlerOnGetUrlAddress();

    }

    private void setSetupReturnV01(View view) {
        ivGoToLastFrag = view.findViewById(R.id.id_brs01_ivUrlReturn);
        ivGoToLastFrag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void setSetupRefreshV01(View view){
        ivNavRefresh = view.findViewById(R.id.id_brs01_ivRefresh);
        ivNavRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns auto-highlighting back on before reloading, because each rewrite in
                // setSearchHighlightWebviewByPattern switches it off. This happens only when the
                // realtime search is triggered.
                setActivateHighlightingInNeed();
                webView.reload();
                setUpdateButtonOfNavSuit();
                Toast.makeText(mContext, "Refreshing ...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setSetupBrowserNavigatorV01(View view){
        ivNavForward = view.findViewById(R.id.id_brs01_ivGoforward);
        ivNavForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.goForward();
                setUpdateButtonOfNavSuit();
            } // end of "onClick"
        }); // end of "setOnClickListener(new View.OnClickListener() {"
        // Both arrows start locked; setUpdateButtonOfNavSuit later locks or unlocks them from
        // canGoForward and canGoBack.
        CPfUiImageviewProcessor.setLocked(ivNavForward);

        ivNavBack = view.findViewById(R.id.id_brs01_ivBackward);
        ivNavBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.goBack();
                setUpdateButtonOfNavSuit();
            } // end of "onClick"
        }); // end of "setOnClickListener(new View.OnClickListener() {"
        CPfUiImageviewProcessor.setLocked(ivNavBack);
    }

    private void setSetupInputHistoryV01(View view) {
        ivInputHistory = view.findViewById(R.id.id_brs01_ivHistory);
        ivInputHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // History is shown in its own fragment, which replaces this one through
                // setSwitchFragment.
                CFragmentWebviewHistory webviewHistory = new CFragmentWebviewHistory();
                CAppUiElementOperation.setSwitchFragment(mContext, webviewHistory);
            }
        });
    }

    private void setSetupInputNewUrlV01(View view){
        ivInputNewurl = view.findViewById(R.id.id_brs01_ivNewUrl);
        ivInputNewurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 getMsgUi().setPopupEditBox("Please give a new url address below", "www.", getContext(), mHandlerOnProcess);
            }
        });
    }

    private void setSetupAddToMyFavorateV01(View view){
        ivAddToMyFavorite = view.findViewById(R.id.id_brs01_ivMarkToMyFavorite);
        ivAddToMyFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gets the user map with the current URL added to the favourites list, then
                // persists it. An exception from the write is only printed, and the toast still
                // reports success.
                Map<String, ArrayList<String>> userDataV01 = setUpdateDataOfUserPreference();
                if (userDataV01 != null) {
                    try {
                        ((MainActivity) getActivity()).setUpdatingCornerStoneFile(userDataV01);
                    }
                    catch (Exception e) {e.printStackTrace();}
                    Toast.makeText(mContext, "Have added to your favorite", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(mContext, "It has already added to your favorite", Toast.LENGTH_SHORT).show();
                }
            }});
    } // end of "private void setSetupAddToMyFavorateV01(View view){"

    private void setSetupCopyV01(View view){
        ivCopytoClipboard = view.findViewById(R.id.id_brs01_ivCopyUrl);
        ivCopytoClipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the live WebView URL, which can differ from mCurUrl after the user
                // navigates.
                CPfFacilityClipboard.setCopyToClipboardV1(mContext, webView.getUrl());
                Toast.makeText(mContext, "Url in browser has been copied to clipboard!", Toast.LENGTH_SHORT).show();
            }
        });
    } // end of "private void setSetupCopyV01(View view)"

    private void setSetupHighlightV01(View view){
    }

    private void setSetupQuickEyeV01(View view){
    }

    private void setSetupChatEntryV01(View view) {
        ivChat  = view.findViewById(R.id.id_brs01_ivChat);
        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void setSetupNavigatorV01(View view) {
        ivReturn = view.findViewById(R.id.id_brs01_ivReturn);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops this fragment off the back stack to return to the previous screen.
                getFragmentManager().popBackStack();
            }
        });

        ivHome  = view.findViewById(R.id.id_brs01_ivHome);
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the search start view and passes "BrowserUrlV01" as the caller tag.
                CAppUiCommonFragmentMngV01.setSwitchToSearchStartViewV03(getContext(), (MainActivity) getActivity(), "BrowserUrlV01");
            }});
    } // end of "private void setSetupNavigatorV01(View view)"

    private void setBuildWebviewComponent(View view)  {
        webView = view.findViewById(R.id.id_brs01_wvUrlBrowsing);
        // The interface must exist before setAttachNewWebclient, which hands it to the client.
        // Page scripts reach it under the name "HtmlViewer".
        webviewJspInterface = new CAppWebviewJspInterface(getContext());
        webView.addJavascriptInterface(webviewJspInterface, "HtmlViewer");

        setAttachNewWebclient();
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript has to be enabled for page scripts to call the "HtmlViewer" interface.
        webView.getSettings().setJavaScriptEnabled(true);

        setLoadUrlData();

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Refreshes the arrow states on each finger-down. Returning false lets the WebView
                // still handle the touch itself.
                if (view.getId() == R.id.id_brs01_wvUrlBrowsing && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {setUpdateButtonOfNavSuit();}
                return false;
            }
        });
    }


    private void setLoadUrlData() {
        try {
            if (mCurUrl == null || mCurUrl.length() == 0) {
                ArrayList<String> ls = ((MainActivity)getActivity()).getAllUserDataV01().get(CAppGlobalSetting.getLastWebviewUrl());
                if (ls != null && !ls.isEmpty() && ls.get(0).contains("http")) {mCurUrl = ls.get(0);}
            }
            if (mCurUrl.length() > 0) {
                webView.loadUrl(mCurUrl);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setActivateHighlightingInNeed() {
        // The flag is set on both the client and the JavaScript interface, since each keeps its
        // own copy.
        if (mCurRealtimeSearch.bTriggered) {
            if (webviewClient != null) {webviewClient.setIfAutoHighlighting(true);}
            if (webviewJspInterface != null) {webviewJspInterface.setIfAutoHighlighting(true);}
        }
    }

    private void setAttachNewWebclient() {
        // A new client is created, linked to the JavaScript interface and to this fragment as the
        // highlight target. Auto-highlighting starts on whatever the realtime-search state is.
        webviewClient = new CAppWebviewClient();
        webviewClient.setWebviewJspInterface(webviewJspInterface);
        webviewClient.setSearchToHighlight(this);
        webviewClient.setIfAutoHighlighting(true);
        webviewJspInterface.setIfAutoHighlighting(true);

        webView.setWebViewClient(webviewClient);
    } // end of "private void setAttachNewWebclient() "

    /**
     * Handles the OK and Cancel results of the new-URL popup.
     */
    class CIHandlerOnGetUrlAddress implements IPfUiActOkCancel {

        @Override
        public boolean setExecAct() {return  false;}

        @Override
        public boolean setExecActOnOk(Object objCapturedUsrInput) {

            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard when the popup closes; the cancel path does the same.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            String strNewUrl = (String) objCapturedUsrInput;
            if (strNewUrl.length() > 0) {
                if (!strNewUrl.startsWith("http://") && !strNewUrl.startsWith("https://")) {strNewUrl = "http://" + strNewUrl;}
                webView.loadUrl(strNewUrl);
                // The toast shows the text as typed, without the added scheme.
                Toast.makeText(getContext(), "Loading " + objCapturedUsrInput, Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        @Override
        public boolean setExecActOnCancel() {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            return false;
        }
    }

    /**
     * Builds the map that the favourite button persists. A null or empty user map is replaced by a
     * new map that holds only the favourites key. Otherwise the existing favourites list is
     * reused, or a new list is created if the key is absent.
     */
    private Map<String, ArrayList<String>> setUpdateDataOfUserPreference() {
        Map<String, ArrayList<String>> userDataV01 = ((MainActivity) getActivity()).getAllUserDataV01();
        ArrayList<String> ls;
        if (userDataV01 == null) {
            userDataV01 = new HashMap<>();
            ls = new ArrayList<>();
        }
        else if (userDataV01.isEmpty()) {
            userDataV01 = new HashMap<>();
            ls = new ArrayList<>();
        }
        else {ls = userDataV01.getOrDefault(CAppGlobalSetting.getUsrPrefKeyMyFav(), new ArrayList<>());}

        // The current URL is merged into the list by CPfDataListV01.setUpdateListPool, with the
        // size bounded by getMaxFavUrl.
        ls = CPfDataListV01.setUpdateListPool(ls, webView.getUrl(), CAppGlobalSetting.getMaxFavUrl());

        userDataV01.put(CAppGlobalSetting.getUsrPrefKeyMyFav(), ls);
        return userDataV01;
    } // end of " private Map<String, ArrayList<String>> setUpdateDataOfUserPreference() {"

    @Override
    public void setUpdateCornerStoneWithCurUrl() {
        try {
        String curUrl = webView.getUrl();
        if  (curUrl == null || curUrl.isEmpty() || !curUrl.contains("http")) {return;}
        Map<String, ArrayList<String>> userData = ((MainActivity) getActivity()).getAllUserDataV01();
        ArrayList<String> lastUrl;
            lastUrl = userData.get(CAppGlobalSetting.getLastWebviewUrl());

            if (lastUrl == null || lastUrl.isEmpty()) { // then force to initialize it if it is null or empty
                lastUrl = new ArrayList<>();
                lastUrl.add(curUrl);
            }
            else { // o/w, delete all stored items, and add the new one
                // The existing list is cleared in place rather than replaced, so it always holds
                // exactly one URL.
                lastUrl.clear();
                lastUrl.add(curUrl);
            }
            userData.put(CAppGlobalSetting.getLastWebviewUrl(), lastUrl);
            ((MainActivity) getActivity()).setUpdatingCornerStoneFile(userData);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Locks or unlocks each arrow from the WebView's current back-forward state.
     */
    private void setUpdateButtonOfNavSuit(){
        setUpdateButtonOfNavBack();
        setUpdateButtonOfNavForward();
    }

    private void setUpdateButtonOfNavForward(){
        if (!webView.canGoForward()) {CPfUiImageviewProcessor.setLocked(ivNavForward); }
        else {CPfUiImageviewProcessor.setUnlocked(ivNavForward);}
    }

    private void setUpdateButtonOfNavBack(){
        if (!webView.canGoBack()) {CPfUiImageviewProcessor.setLocked(ivNavBack);}
        else {CPfUiImageviewProcessor.setUnlocked(ivNavBack); }
    }

    @Override
    public void setSearchHighlightWebviewByPattern(String htmlContent){
        if (mCurrentSearchingPattern.isEmpty()) {return;}
        // Gets a URL for the base tag, falling back to mCurUrl when the WebView has none.
        String curUrl = getUrlOfCurrentBrowsingObj();
        Log.d("Url", curUrl);
        String baseUrl = "";
        // The <base> element prepended to the HTML lets relative links and images resolve against
        // the page's origin, since the data is loaded with a null base URL.
        if  (!curUrl.isEmpty()) {
            baseUrl = CAppWebUrl.getBaseUrl(curUrl);
            baseUrl = "<base href='" + baseUrl + "'>";
        }

        if (htmlContent != null) {
            // CAppWebAnalyzer rewrites the HTML, putting wrapper's tags around text that matches
            // mCurrentSearchingPattern.
            String htmlContentBold = CAppWebAnalyzer.setTinkerElementOfHtml(htmlContent, mCurrentSearchingPattern, wrapper);

            webView.loadDataWithBaseURL(null, baseUrl + htmlContentBold, "text/html", "utf-8", null);

            setUpdateButtonOfNavSuit();
        }
        // Auto-highlighting is switched off in both places, even when htmlContent was null, and
        // stays off until setActivateHighlightingInNeed or a new client turns it on.
        webviewClient.setIfAutoHighlighting(false);
        webviewJspInterface.setIfAutoHighlighting(false);
    }

    private void setSearchHighlightWebviewByPatternAct(){
        String htmlContent = webviewClient.getContent();
        String curUrl = getUrlOfCurrentBrowsingObj();
        String baseUrl = "";

        if  (!curUrl.isEmpty()) {
            baseUrl = CAppWebUrl.getBaseUrl(curUrl);
            baseUrl = "<base href='" + baseUrl + "'>";
        }

        if (htmlContent != null) {
            String htmlContentBold = CAppWebAnalyzer.setTinkerElementOfHtml(htmlContent, "code|course|account|option|science", wrapper);

            webView.loadDataWithBaseURL(null, baseUrl + htmlContentBold, "text/html", "utf-8", null);

            setUpdateButtonOfNavSuit();
        }
    } // end of " private void setSearchHighlightWebviewByPatternAct(){"

    /**
     * Returns the WebView's URL when CPfBaseString.ifUrlValid accepts it, and mCurUrl otherwise.
     * The result can be empty, so callers check isEmpty before building a base tag.
     */
    private String getUrlOfCurrentBrowsingObj() {
        String curUrl = webView.getUrl();
        if (curUrl == null || !CPfBaseString.ifUrlValid(curUrl) ) {curUrl = mCurUrl;}
        return  curUrl;
    }

    public String getCurUrl() {return mCurUrl;}
    public void setCurUrl(String mCurUrl) {this.mCurUrl = mCurUrl;}

    @Override
    public Context getContext() {return mContext;}
    public void setContext(Context mContext) {this.mContext = mContext;}

    /**
     * Creates the message helper on first use and reuses it afterwards.
     */
    private CPfUiAndroidMsg getMsgUi(){
        if (mMsg == null) {mMsg = new CPfUiAndroidMsg();}
        return mMsg;
    }

    @Override
    public boolean isHighlighten() {return mCurRealtimeSearch.bTriggered;}
    @Override
    public void setHighlighten(boolean bIfHighlighten) {mCurRealtimeSearch.bTriggered = bIfHighlighten;}

    @Override
    public void setMemorizeHistory() {
        String curUrl = "";
        WebBackForwardList list = webView.copyBackForwardList(); // only catch the current url, not necessary to add all historical ones.
        if (list.getSize() == 0) {return;}
        WebHistoryItem item = list.getItemAtIndex(list.getCurrentIndex());
        curUrl = item.getUrl();
        if  (curUrl == null || curUrl.isEmpty() || !curUrl.contains("http")) {return;}
        ArrayList<String> lshistory = usrPref.get(CAppGlobalSetting.getLsWebviewHistory());
        ArrayList<String> histRec = usrPref.get(CAppGlobalSetting.getWebviewHistory());
        Map<String, CAppWebHistoryItem> history;
        // When no JSON record exists, both the map and the ordered list start empty, and any
        // previous ordering is dropped.
        if (histRec == null || histRec.isEmpty()) {
            history = new HashMap<>();
            lshistory = new ArrayList<>();
            if (histRec == null) {histRec = new ArrayList<>();}
        } else {
            history = gson.fromJson(histRec.get(0), type);
        }

        CAppWebHistoryItem newRec = new CAppWebHistoryItem();
        newRec.setUrl(curUrl);
        newRec.setTitle(item.getTitle());

        // Once the list reaches the cap, the oldest URL is removed from both the list and the map.
        // With a cap of 3 and a list [c,b,a], revisiting b first evicts a, then moves b to the
        // front, giving [b,c].
        if (CAppGlobalSetting.getMaxHistoryRecord() <= lshistory.size()) { // to remove the oldest history record
            String oldUrl = lshistory.get(lshistory.size()-1);
            history.remove(oldUrl);
            lshistory.remove(lshistory.size()-1);
        }
        if (lshistory.contains(curUrl)) {lshistory.remove(curUrl);}
        lshistory.add(0, curUrl); // to add the new recorded url to the 1st position, so it will show it on the top
        history.put(curUrl, newRec);
        // The list is cleared and refilled so that the JSON always stays as its single first
        // entry.
        histRec.clear();
        histRec.add(gson.toJson(history));
        usrPref.put(CAppGlobalSetting.getWebviewHistory(), histRec);
        usrPref.put(CAppGlobalSetting.getLsWebviewHistory(), lshistory);

        // The write is skipped if the fragment is no longer attached to an activity; any failure
        // is printed and logged.
        try {
            Map<String, ArrayList<String>> data = usrPref;
            if (data == null) {return;}
            MainActivity act = ((MainActivity) getActivity());
            if (act == null) {return;}
            act.setUpdatingCornerStoneFile(data);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }
}
