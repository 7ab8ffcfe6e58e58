/*
 * Shows a list of text pieces in a TextView as tappable words. Tapping a word toasts it, drops the
 * list entry that contains it and redraws. Text enters through the constructors or
 * setAddNewToLinks, which split on single spaces and append to mStrArrObjText.
 * setProduceClickableLinks then joins the list with spaces and attaches one ClickableSpan per
 * word. The list is the only state and is rebuilt into the view on each redraw, so setAddText,
 * setRemoveText and setAddJoinedString show their changes only once setProduceClickableLinks runs
 * again.
 */
package com.cytetra.paramind.App.UI.base;

import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.paramind.Platform.Type.CPfBaseString;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;

public class CPfUiAndroidClickableLinkManager {
    /**
     * Entries are joined with one space each. Entry i therefore starts at the sum of the earlier
     * entries' lengths plus one per earlier entry, which the tap handler relies on.
     */
    private ArrayList<String> mStrArrObjText   = new ArrayList<>();
    private  TextView         mTvObj;

    public CPfUiAndroidClickableLinkManager(TextView tvObj) {
        this.mTvObj = tvObj;
    }

    public CPfUiAndroidClickableLinkManager(TextView tvObj, String strText) {
        this.mTvObj = tvObj;
        // strText must not be null, since length() is called on it. Empty text adds nothing, but
        // the view is still redrawn, which blanks it.
        final int iLength = strText.length();
        if (iLength > 0) {
            this.setAddJoinedString(strText);
        }
        this.setProduceClickableLinks();
    }

    public void setAddNewToLinks(String strText){
        final int iLength = strText.length();
        if (iLength==0) return;

        // Each call appends the pieces and redraws the whole view.
        this.setAddJoinedStringByToken(strText, " ");
        this.setProduceClickableLinks();
    }

    // Split into parts and call setAddNewToLinks for each
    public void setAddStringToLinkManager(String strText){
        CPfBaseString cString = new CPfBaseString();
        // Text with a space is split by CPfBaseString, and each piece goes through
        // setAddNewToLinks, so the view is redrawn once per piece.
        if (cString.ifContainSpace(strText)==true) {
            ArrayList<String> objTextListByWord = cString.setAddJoinedString(strText);
            for (String strValue : objTextListByWord) {
                this.setAddNewToLinks(strValue);
            }
        }  else {
            this.setAddNewToLinks(strText);
        }


    }
    /**
     * Static form of the same routing for a given manager, using CPfBaseString's static helpers.
     */
    public static void setAddStringToLinkManager(String strText, CPfUiAndroidClickableLinkManager obj){
        if (CPfBaseString.ifContainSpaceV2(strText)==true) {
            ArrayList<String> objTextListByWord = CPfBaseString.setAddJoinedStringV1(strText);
            for (String strValue : objTextListByWord) {
                obj.setAddNewToLinks(strValue);
            }
        }  else {
            obj.setAddNewToLinks(strText);
        }
    }

    public void setProduceClickableLinks(){
        final int iLength=mStrArrObjText.size();

        // An empty list clears the view and leaves its movement method unchanged.
        if (iLength==0) {
            this.getmTvObj().setText("");
            return;
        }


        TextView                 textView            = getmTvObj();
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String                   strLexemes          = TextUtils.join(" ", mStrArrObjText);
        textView.setText(strLexemes, TextView.BufferType.SPANNABLE);
        // The cast holds because the text was just set with BufferType.SPANNABLE.
        Spannable                mySpannable         = (Spannable) textView.getText();
        BreakIterator            boundaryWord        = BreakIterator.getWordInstance(Locale.US);
        boundaryWord.setText(strLexemes);
        int iStartWord = boundaryWord.first();
        // Segments lie between consecutive boundaries, which always increase, so no segment is
        // empty and charAt(0) below cannot fail.
        for (int iEndWord = boundaryWord.next(); iEndWord != BreakIterator.DONE; iStartWord = iEndWord, iEndWord = boundaryWord.next()) {
            String word = strLexemes.substring(iStartWord, iEndWord);
            // Only segments that start with a letter or digit become links. For example, "hi, you"
            // splits into "hi", ",", " " and "you", and spans go on "hi" and "you" only.
            if (Character.isLetterOrDigit(word.charAt(0))) {
                ClickableSpan clickableSpan = getClickableSpan(word);
                mySpannable.setSpan(clickableSpan, iStartWord, iEndWord, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public void setAddJoinedStringByToken(String strText, String strSeparator){
        // The limit of -1 keeps empty pieces. "a  b" gives "a", "", "b", and the empty entry comes
        // back as an extra space when the list is joined.
        String[] splitStr = strText.split(strSeparator, -1);
        for(String s : splitStr) {
            this.setAddText(s);
        }
    }

    private ClickableSpan getClickableSpan(final String word) {
        return new ClickableSpan() {
            final String mWord;
            {
                 mWord = word;
            }
            @Override
            public void onClick(View widget) {
                Log.d("tapped on:", mWord);
                CharSequence text =mWord;
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(widget.getContext(), text, duration);
                toast.show();
                // Removes the list entry whose text holds the tapped span. If an entry is "hi,"
                // and the tapped word is "hi", that whole entry is removed.
                int iSpanStart = ((Spanned) getmTvObj().getText()).getSpanStart(this);
                // Running end offset of each entry in the joined text; the +1 counts its trailing
                // space. With ["hi,", "you"] and a tap on "you" (span start 4), entry 0 ends at 4,
                // so the test fails, and entry 1 ends at 8, so "you" is removed. A detached span
                // gives -1, and nothing is removed.
                int iEntryEnd = 0;
                for (int i = 0; i < mStrArrObjText.size(); i++) {
                    iEntryEnd += mStrArrObjText.get(i).length() + 1;
                    if (iSpanStart >= 0 && iSpanStart < iEntryEnd) {
                        mStrArrObjText.remove(i);
                        break;
                    }
                }
                // Redrawing sets fresh text, which replaces every span, this one included.
                setProduceClickableLinks();
            }
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                // Keeps the default link look from ClickableSpan.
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

    //<editor-fold desc="mStrArrObjText getters, setters">
    public ArrayList<String> getArrListText() {
        // Returns the live list rather than a copy; a caller's edits appear at the next redraw.
        return mStrArrObjText;
    }
    public void setAddJoinedString(String s) {
        this.setAddJoinedStringByToken(s, " ");
    }
    public void setAddText(String mText) {
        this.mStrArrObjText.add(mText);
    }
    public void setRemoveText(String text){
        // Removes only the first entry equal to text, and does not redraw.
        mStrArrObjText.remove(text);
    }
    public ArrayList<String> getmStrArrObjText() {
        return mStrArrObjText;
    }

    //</editor-fold>

}
