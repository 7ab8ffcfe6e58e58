/*
 * Drives automatic search highlighting for a WebView page. When an http page starts, the searcher
 * records history and arms highlighting. Once a resource loads at full progress, the client
 * injects JavaScript that posts the page HTML to CAppWebviewJspInterface, polls that interface for
 * the text, and hands it to the searcher through setBuildHighlights. The flags ifAutoHighlighting
 * and bRequireUpdate keep each step to once per cycle. A static helper separately prepares a
 * WebView whose link clicks open browse fragments.
 */
package com.cytetra.paramind.App.Web;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytetra.paramind.App.Searcher.IAppSearchToHighlight;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CFragmentBrowseUrlV01;

public class CAppWebviewClient extends WebViewClient implements IAppWebviewServiceBuilding, IAppContentReceived {

    /**
     * Shared with the JavaScript side: showHTML fills its raw page, and this client reads and
     * clears it. It is dereferenced without a check, so it must be set before a page reaches full
     * progress while auto highlighting is on.
     */
    CAppWebviewJspInterface  webviewJspInterface;
    long mLastClickTime;

    IAppSearchToHighlight  mSearchToHighlight = null;
    boolean ifAutoHighlighting = false;
    /**
     * Set when a page start has triggered the searcher and cleared after the post-load update, so
     * further page starts in between do not repeat the work.
     */
    boolean bRequireUpdate = false;

    String content;

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // Loading the URL in this same view and returning true keeps navigation inside the app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Only a page start whose URL contains "http" anywhere triggers the searcher, and only
        // when no update is pending; with no searcher set, nothing is flagged.
        if ( !bRequireUpdate && url.contains("http") ) {
            if ( mSearchToHighlight != null ) {
                mSearchToHighlight.setMemorizeHistory();
                mSearchToHighlight.setUpdateCornerStoneWithCurUrl();
                mSearchToHighlight.setActivateHighlightingInNeed();
                bRequireUpdate = true;
            }
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);

        // This callback can fire many times per page. If no HTML arrives, ifAutoHighlighting stays
        // true, so the next resource at full progress injects the script and polls again.
        if ( view.getProgress() == 100 && ifAutoHighlighting ) {
            setRetrievePageFromUrl( view );

            // Poll for the page HTML posted back through the JavaScript interface
            String pageContent = "";
            boolean bRcvRawPage = false;
            // With a retry count of 5, the loop makes up to 6 reads 100 ms apart, about 600 ms at
            // most, blocking this thread while the script's callback delivers the HTML on another.
            int maxRetryTimes = CAppGlobalSetting.getRetryTimeCount();
            for ( int k = 0; k <= maxRetryTimes; k++ ) {
                try {
                    Thread.sleep(100);
                    // A null or empty raw page means the script has not posted yet, so the loop
                    // sleeps and reads again.
                    pageContent = webviewJspInterface.getRawPage();
                    if (pageContent == null || pageContent.isEmpty()) {
                        bRcvRawPage = false;
                    } else {
                        bRcvRawPage = true;
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if ( bRcvRawPage ) {
                setBuildHighlights(pageContent);
            }

            // Repeats the history and current-URL update after loading, then clears the flag so
            // the next http page start can trigger again.
            if ( bRequireUpdate ) {
                if ( mSearchToHighlight != null ) {
                    mSearchToHighlight.setMemorizeHistory();
                    mSearchToHighlight.setUpdateCornerStoneWithCurUrl();
                    bRequireUpdate = false;
                }
            }
        }
        else {
            view.getProgress();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    public void setWebviewJspInterface( CAppWebviewJspInterface webviewJspInterface ) {
        this.webviewJspInterface = webviewJspInterface;
    }
    public void setSearchToHighlight( IAppSearchToHighlight mSearchToHighlight ) {
        this.mSearchToHighlight = mSearchToHighlight;
    }
    public void setIfAutoHighlighting( boolean bValue ) {
        this.ifAutoHighlighting = bValue;
    }
    public CAppWebviewJspInterface getWebviewJspInterface() {
        return webviewJspInterface;
    }
    /**
     * Returns the last HTML posted by the script; right after highlights are built it is empty,
     * because setBuildHighlights clears it.
     */
    public String getContent() {
        return webviewJspInterface.getRawPage();
    }
    /**
     * Feeds the page to the searcher's pattern highlighting and empties the shared raw page so a
     * later poll cannot reuse stale HTML. Auto highlighting is switched off in every case until
     * setIfAutoHighlighting turns it on again.
     */
    @Override
    public void setBuildHighlights(String rawPage) {
        if ( rawPage != null && !rawPage.isEmpty() ) {
            mSearchToHighlight.setSearchHighlightWebviewByPattern(rawPage);
            webviewJspInterface.setRawPage("");
        }
        ifAutoHighlighting = false;
    }
    @Override
    public void setRetrievingContentDone() {

    }
    /**
     * Injects a script that sends the whole html element, wrapped in html tags, to the object
     * exposed to the page as HtmlViewer, then registers this client as the builder on the
     * interface.
     */
    private void setRetrievePageFromUrl( WebView view ) {
        Log.d("Prog", "100");
        view.loadUrl("javascript:window.HtmlViewer.showHTML" + "('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
        webviewJspInterface.setWebviewServiceBuilding(this);
    }

    /**
     * Shows rawHtml with JavaScript on and file and content access off, and routes link clicks
     * into a new CFragmentBrowseUrlV01; returns false and logs the message if any step throws.
     */
    public static boolean setSetupWebviewForLatexLinkV01( WebView webView, String rawHtml, Context context) {
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowContentAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.loadDataWithBaseURL(null,rawHtml, "text/html", "UTF-8", null);
            // Both overloads are overridden because newer Android versions call the request-based
            // one and older ones the string-based one; returning true stops the WebView from
            // navigating itself.
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    CFragmentBrowseUrlV01 currentFragment = new CFragmentBrowseUrlV01();
                    currentFragment.setCurUrl(request.getUrl().toString());
                    currentFragment.setContext(context);
                    CAppUiElementOperation.setSwitchFragment(context, currentFragment);
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    CFragmentBrowseUrlV01 currentFragment = new CFragmentBrowseUrlV01();
                    currentFragment.setCurUrl(url);
                    currentFragment.setContext(context);
                    CAppUiElementOperation.setSwitchFragment(context, currentFragment);
                    return true;
                }
            });
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
            return false;
        }

        return true;
    }
}
