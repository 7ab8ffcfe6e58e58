/*
 * Fetches a web page with Jsoup and keeps the parsed Document, html and URL in fields. The icon
 * and title readers work only on that stored Document, so they need a prior fetch or setmDoc. A
 * static helper rewrites html so each keyword match in text is wrapped with given tags.
 */
package com.cytetra.paramind.App.Web;

import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/*Web request processor: fetches a webpage and inspects its html*/
public class CAppWebAnalyzer {
    Document mDoc = null;
    String mWebpageHtml = "";
    String mBufUrl = "";
    String mBufIconLink = "";
    URL mBufUrlFull = null;

    /**
     * A failed fetch is only logged, and the icon lookup still runs on whatever mDoc holds; with
     * no document it fails inside its try and returns the empty string.
     */
    public String setFetchIconFromUrl(String shortUrl) {
        mBufUrl = shortUrl;
        if(!getWebpageMethodV3ViaJsoup(mBufUrl)) {
            Log.d("UrlRead", "Failed to read url" + mBufUrl);
        }
        return getLinkOfShortcutIconOfUrl(mBufUrl);
    }

    /**
     * Any failure is caught and yields the empty string, including a null mDoc or a head without a
     * shortcut icon link (first() then returns null). The href is resolved against mBufUrl: a
     * relative path keeps the page's scheme and host, while an absolute href stands on its own.
     */
    private String getLinkOfShortcutIconOfUrl(String shortUrl) {
        try {
            Document doc = mDoc;

            //Get the href link of the icon
            Element mLink = doc.head().select("link[rel=shortcut icon]").first();
                String href = mLink.attr("href");

            //generate full link of icon according to possible specified schema: http,https,file, etc.
            mBufUrlFull = new URL(new URL(mBufUrl), href);

            //Success
            mBufIconLink = mBufUrlFull.toString();
            return mBufIconLink;
        } catch(Exception e) {
            Log.d("Web", "Exception in getting shortcut");
        }
        return "";
    }

    private void setDownloadIconFromLink(String icoLink) {
    }

    //Get title of webpage
    public String getTitleOfUrl() {
        // Open Graph og:title content wins over the title element, and a null mDoc returns the
        // empty string.
        try {
            Document doc = mDoc;

            //Get title
            Element elemTitle = doc.select("meta[property=og:title]").first();
            if(null!=elemTitle) {
                return elemTitle.attr("content");
            } else {
                return doc.title();
            }
        } catch(Exception e) {
            Log.d("Web", "Exception in getting shortcut");
        }
        return "";
    }

    /*After fetch process, we can get full descriptive elements*/
    public Document getmDoc() {
        return mDoc;
    }

    public String getmWebpageHtml() {
        return mWebpageHtml;
    }

    public String getmBufUrl() {
        return mBufUrl;
    }

    /*Wrap every match of the keyword in the text nodes of the html with the given tags*/
    public static String setTinkerElementOfHtml(String strHtml, String strKeyword, CAppHtmlTinkerWrapper wrapper) {
        // Jsoup.parse adds html, head and body around the input, and the whole document is
        // serialized at the end, so even a fragment comes back inside that wrapper.
        Document docBuf = Jsoup.parse(strHtml);
        // Elements are collected before any change, so tags created by the rewriting are not
        // visited again and no match is wrapped twice.
        Elements myEle = docBuf.body().getAllElements();

        /*Compile RE pattern*/
        Pattern keypat = Pattern.compile(strKeyword, Pattern.CASE_INSENSITIVE); // please keep this line out of loop

        ArrayList<PosPair> locMatchedNodes = new ArrayList<PosPair>();
        PosPair locPair;
        for (Element ele : myEle) {
            // A copy is iterated because inserting nodes and removing the text node change ele's
            // child list.
            for(Node child: new ArrayList<Node>(ele.childNodes())) {
                if(child instanceof TextNode) {
                    TextNode tn = (TextNode) child;

                    if(!tn.isBlank()) {
                        Matcher keymatch = keypat.matcher(tn.text().toString()); // keep this line inside the loop
                        boolean bFounding = false;
                        locMatchedNodes.clear();
                        while (keymatch.find()) {
                            bFounding = true;
                            locPair = new PosPair();
                            locPair.start = keymatch.start();
                            locPair.stop = keymatch.end();
                            locPair.obj = keymatch.group();//keyword
                            locMatchedNodes.add(locPair);
                        }

                        if(bFounding) {
                            // Take tags <b> and </b>, keyword cat, and text Cat and cat: the
                            // result is <b>Cat</b> and <b>cat</b>, with each match's case kept.
                            // Plain text and matches are escaped so page text cannot turn into
                            // markup, while the wrapper tags go in raw.
                            String strTmp = tn.text();
                            StringBuilder sbHtml = new StringBuilder();
                            int last = 0;
                            for(int k=0; k<locMatchedNodes.size(); k++) {
                                locPair = locMatchedNodes.get(k);
                                sbHtml.append(Entities.escape(strTmp.substring(last, locPair.start), docBuf.outputSettings()));
                                sbHtml.append(wrapper.strStartTag);
                                sbHtml.append(Entities.escape((String)locPair.obj, docBuf.outputSettings()));
                                sbHtml.append(wrapper.strEndTag);
                                last = locPair.stop;
                            }
                            sbHtml.append(Entities.escape(strTmp.substring(last), docBuf.outputSettings()));
                            // The fragment is parsed as content of ele, and its node list is
                            // copied so that reparenting each node cannot disturb the loop.
                            List<Node> newNodes = Parser.parseFragment(sbHtml.toString(), ele, docBuf.baseUri());
                            for(Node newNode : new ArrayList<Node>(newNodes)) {
                                tn.before(newNode);
                            }
                            tn.remove();
                        }
                    }//subjective node has keyword
                }
            }//text node
        }
        // Pretty printing off keeps the page's own whitespace.
        docBuf.outputSettings().prettyPrint(false).escapeMode(Entities.EscapeMode.extended);

        String resultStr = docBuf.outerHtml();
         return resultStr;
    }

    /**
     * Round-trips the html through Jsoup and turns entities back into characters.
     */
    public static String setTinkerElementOfHtmlV1(String strHtml, String strKeyword, CAppHtmlTinkerWrapper wrapper) {
        Document docBuf = Jsoup.parse(strHtml);
        String resultStr = Parser.unescapeEntities(docBuf.toString(), false);
        return resultStr;
    }

    public static String setTinkerElementOfHtmlV2(String strHtml, String strKeyword, CAppHtmlTinkerWrapper wrapper) {
        Document docBuf = Jsoup.parse(strHtml);
        String resultStr = docBuf.toString();
        return resultStr;
    }

    //Jsoup to access html text
    private boolean getWebpageMethodV3ViaJsoup(String strUrl) {
        // Jsoup's get() does blocking network I/O, so this must run off the main thread. A
        // malformed URL or network error returns false and clears mWebpageHtml, but leaves mDoc
        // and mBufUrl unchanged.
        boolean bSucc = true;

        // load and parse page
        try {
            Document doc = Jsoup.connect(strUrl).get();
            mWebpageHtml = doc.html();
            //Update parsed document
            mDoc = doc;
            mBufUrl  = strUrl;
        } catch (IOException | IllegalArgumentException e1) {
            mWebpageHtml ="";//return not-good state
            e1.printStackTrace();
            bSucc = false;
        }
        return bSucc;
    }

    public void setmDoc(Document mDoc) {
        this.mDoc = mDoc;
    }

    public void setmWebpageHtml(String mWebpageHtml) {
        this.mWebpageHtml = mWebpageHtml;
    }

    public void setmBufUrl(String mBufUrl) {
        this.mBufUrl = mBufUrl;
    }
}
