/*
 * Bridges page JavaScript to the app: showHTML, callable from the page, stores the posted HTML in
 * rawPage, which CAppWebviewClient polls and then clears. The searcher, builder and highlighting
 * flag are only stored here.
 */
package com.cytetra.paramind.App.Web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.cytetra.paramind.App.Searcher.IAppSearchToHighlight;

public class CAppWebviewJspInterface {

    String rawPage;

    private Context context;
    boolean ifAutoHighlighting = false;

    IAppSearchToHighlight mSearchToHighlight = null;

    IAppWebviewServiceBuilding webviewServiceBuilding = null;

    public CAppWebviewJspInterface( Context mContext ) {
        this.context = mContext;
    }

    /**
     * WebView invokes this on a background thread, not the UI thread, so rawPage is written on one
     * thread and read on another.
     */
    @JavascriptInterface
    public void showHTML(String html) {
        setRawPage(html);
    }

    public String getRawPage() {
        return rawPage;
    }

    public void setRawPage(String rawPage) {
        this.rawPage = rawPage;
    }

    public void setSearchToHighlight( IAppSearchToHighlight mSearchToHighlight ) {
        this.mSearchToHighlight = mSearchToHighlight;
    }
    public void setWebviewServiceBuilding( IAppWebviewServiceBuilding webviewServiceBuilding ) {
        this.webviewServiceBuilding = webviewServiceBuilding;
    }
    public void setIfAutoHighlighting( boolean bValue ) {
        this.ifAutoHighlighting = bValue;
    }
}
