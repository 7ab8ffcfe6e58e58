/*
 * Turns text in a TextView into clickable pieces in two ways. The static helpers either linkify
 * web URLs, or wrap each URL found in a param's text in a span whose click extracts URLs from the
 * selected text and passes them to the param's builder callback. An instance instead holds a list
 * of text entries, shows them joined by single spaces with each word clickable, and removes an
 * entry when one of its words is tapped before re-rendering. setProduceClickableLinks must be
 * called after the list changes for the view to match it.
 */
package com.cytetra.paramind.App.UI.base;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.paramind.App.Web.CAppWebUrl;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Makes the words or urls of a TextView clickable.
 */
public class CAppClickableLinkManager {
    private TextView mTvObj;
    /**
     * Entries in display order. They are joined with one space each, which lets a span's offset be
     * mapped back to its entry. Duplicates and empty entries are allowed.
     */
    private ArrayList<String> mStrArrObjText=new ArrayList<>();
    public CAppClickableLinkManager(TextView w){
        mTvObj=w;
    }
    /**
     * Splits the string on single spaces into entries and renders them at once.
     */
    public CAppClickableLinkManager(TextView tvObj, String strObj){
        mTvObj=tvObj;
        setAddJoinedString(strObj);
        setProduceClickableLinks();
    }

    //===========================================================
    // public static
    // ===========================================================
    /**
     * Use Linkify on text
     * @param s
     * @param _tvText
     */
    public static void setContentAsLinktextToGeneratedTextV01(String s, TextView _tvText){
        _tvText.setText(s);
        // Linkify scans the text just set and adds URL spans, so it must follow setText.
        Linkify.addLinks(_tvText, Linkify.WEB_URLS);
    }

    public static void setCreateEmbeddedUrlsV01(CAppLinkViewParamV01 param){
        try {
            Spannable spannableString = new SpannableString(param.getStrobj());
            ArrayList<String> alUrls = CAppWebUrl.getUrlsFromStrV01(param.getStrobj());
            // Without any URL, the text is shown plain and no movement method is set.
            if(alUrls==null || alUrls.size()==0){
                param.getTvText().setText(param.getStrobj());
                return ;
            }

            for(String urlVal : alUrls) {
                try {
                    // Every span calls the same handler with the whole param; the handler works
                    // out which URL was hit from the text view's selection.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            CAppClickableLinkManager.setHandleObjContentClickV01(param);
                        }
                    };

                    // indexOf finds the first occurrence only, so a URL that appears twice gets
                    // all its spans on that first occurrence. A URL not found gives -1, setSpan
                    // fails, and the catch logs it.
                    int strSt = param.getStrobj().indexOf(urlVal);
                    spannableString.setSpan(clickableSpan, strSt, strSt + urlVal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }catch (Exception e){
                    Log.d("Error", "Failed to locate url in original content: "+urlVal);
                }
            }
            param.getTvText().setText(spannableString);
            // LinkMovementMethod is needed for ClickableSpans to receive taps.
            param.getTvText().setMovementMethod(LinkMovementMethod. getInstance());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Let UiCommunicator to handle the content click on this view.
     * @param param
     */
    private static void setHandleObjContentClickV01(CAppLinkViewParamV01 param){
        int start = param.getTvText().getSelectionStart();
        int end = param.getTvText().getSelectionEnd();
        String selectedText = param.getTvText().getText().subSequence(start, end).toString();

        // An empty selection triggers no callback.
        if(selectedText!=null && selectedText.length()!=0){
            ArrayList<String> alUrls = CAppWebUrl.getUrlsFromStrV01(selectedText);
            param.getUrlViewBuilderV01().setCbUserClickViewUrlV01(alUrls);   // trigger the click function
        }
    }

    //============================================
    //	public
    //============================================
    public void setAddNewToLinks(String strAdd){
        // An empty string is ignored; otherwise it is split and appended like the constructor's
        // input, then re-rendered.
        if(strAdd.length()==0){ return; }

        setAddJoinedStringByToken(strAdd, " ");
        setProduceClickableLinks();
    }
    //make links for words in set clickable, tap a word will remove it from the set
    public void setProduceClickableLinks() {
        // An empty list clears the view and skips span work.
        if(mStrArrObjText.size()==0){
            mTvObj.setText("");
            return;
        }

        mTvObj.setMovementMethod(LinkMovementMethod.getInstance());
        String phrase = TextUtils.join(" ", mStrArrObjText );
        // The SPANNABLE buffer type makes the following getText cast to Spannable valid.
        mTvObj.setText(phrase, TextView.BufferType.SPANNABLE);
        Spannable spans = (Spannable) mTvObj.getText();
        // Word boundaries split "hello, world" into "hello", ",", " " and "world". Only segments
        // starting with a letter or digit get a span, so spaces and punctuation are not clickable.
        BreakIterator iterator = BreakIterator.getWordInstance(Locale.US);
        iterator.setText(phrase);
        int start = iterator.first();
        for (int end = iterator.next();
             end != BreakIterator.DONE;
             start = end, end = iterator.next()) {
            String word = phrase.substring(start, end);
            if (Character.isLetterOrDigit(word.charAt(0))){
                ClickableSpan clickSpan = getClickableSpan(word);
                spans.setSpan(clickSpan, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
    private ClickableSpan getClickableSpan(final String word){
        return new ClickableSpan(){
            final String mWord;
            {
                mWord = word;

            }
            @Override
            public void onClick(View widget) {
                Log.d("tapped on:", mWord);
                Toast.makeText(widget.getContext(), mWord, Toast.LENGTH_SHORT).show();
                // The span's offset in the joined phrase names the entry that holds the word, so
                // an entry such as "hello," goes when its word "hello" is tapped.
                int pos = ((Spannable) mTvObj.getText()).getSpanStart(this);
                int i = 0;
                // With entries ["hello,", "world"] the phrase is "hello, world". A tap on "world"
                // starts at 7, which is greater than 6, so pos becomes 7 - 7 = 0 and i = 1. Since
                // 0 is not greater than 5, the loop stops on "world".
                while (pos > mStrArrObjText.get(i).length()) { pos -= mStrArrObjText.get(i++).length() + 1; }
                // remove(Object) drops the first equal entry, so with duplicates the earliest copy
                // goes even if a later one was tapped.
                setRemoveText(mStrArrObjText.get(i));
                setProduceClickableLinks();//reproduce the clickable links minus the removed word
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };
    }
    public TextView getmTvObj() {
        return mTvObj;
    }

    public void setmTvObj(TextView mTvObj) {
        this.mTvObj = mTvObj;
    }

    public ArrayList<String> getText() {
        return mStrArrObjText;
    }

    public void setAddJoinedString(String s){
        setAddJoinedStringByToken(s, " ");
    }
    public void setAddJoinedStringByToken(String str, String separator){
        // A limit of -1 keeps trailing empty strings: "a " gives ["a", ""], and "a  b" gives an
        // empty entry between them. Empty entries show as extra spaces and get no span.
        String tmpArr[] = str.split(separator, -1);
        for(String w : tmpArr){
            setAddText(w);
        }
    }

    public void setAddText(String s) {
        mStrArrObjText.add(s);
    }
    public void setRemoveText(String s) {
        mStrArrObjText.remove(s);
    }
}
