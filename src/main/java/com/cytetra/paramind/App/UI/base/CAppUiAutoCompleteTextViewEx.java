/*
 * Auto-complete field that offers suggestions without the user having to type a minimum number of
 * characters. enoughToFilter accepts any length, even empty text, and gaining focus runs the
 * filter on the current text at once, so suggestions appear as soon as the field is entered.
 */
package com.cytetra.paramind.App.UI.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class CAppUiAutoCompleteTextViewEx extends AppCompatAutoCompleteTextView {
    public CAppUiAutoCompleteTextViewEx(Context context) {
        super(context);
    }

    public CAppUiAutoCompleteTextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CAppUiAutoCompleteTextViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTag(Object tag) {

        super.setTag(tag);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,  Rect previouslyFocusedRect) {

        // The base focus handling runs first, and filtering follows only on gaining focus, never
        // on losing it.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // If the view has the focus and Adapter is ready for a filter
        if (focused && this.getFilter() != null) {
            // Show the suggestions for an empty text
            this.performFiltering(getText(), 0);
        }

    }

    @Override
    public boolean enoughToFilter() {

        // Always returning true replaces the usual threshold check, so a single character, or
        // none, still triggers filtering.
        return true;
    }

}
