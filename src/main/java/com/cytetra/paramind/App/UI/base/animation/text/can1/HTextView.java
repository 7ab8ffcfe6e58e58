/*
 * Shows new text with a 300 ms fade-in through animateText. The constructors only pass through to
 * TextView.
 */
package com.cytetra.paramind.App.UI.base.animation.text.can1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose animateText sets the new text with a short fade-in.
 */
public class HTextView extends TextView {

    private static final long FADE_DURATION_MS = 300;

    public HTextView(Context context) {
        super(context);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void animateText(CharSequence text) {
        // Cancelling first stops an earlier fade, so quick repeated calls restart from alpha 0
        // rather than overlapping.
        animate().cancel();
        setText(text);
        setAlpha(0f);
        animate().alpha(1f).setDuration(FADE_DURATION_MS).start();
    }
}
