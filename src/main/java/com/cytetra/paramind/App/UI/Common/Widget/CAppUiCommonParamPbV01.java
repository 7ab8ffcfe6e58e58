/*
 * Immutable bundle of a progress bar, the animation range and duration, and an optional tip view
 * with its text. setAnimateProgressbarV01 reads it to animate the bar's progress from start to end
 * over duration milliseconds.
 */
package com.cytetra.paramind.App.UI.Common.Widget;

import android.widget.ProgressBar;
import android.widget.TextView;

public class CAppUiCommonParamPbV01 {
    private final ProgressBar mpgb01;
    private final int start;
    private final int end;
    private final int duration;
    private final TextView mTip;
    /**
     * Written into the tip view in red once the animated progress reaches 90; it is not used when
     * the tip view is null or holds no text.
     */
    private final String strTip;

    // Constructor
    public CAppUiCommonParamPbV01(ProgressBar mpgb01, int start, int end, int duration, TextView mTip, String strTip) {
        this.mpgb01 = mpgb01;
        this.start = start;
        this.end = end;
        this.duration = duration;
        this.mTip = mTip;
        this.strTip = strTip;
    }

    // Getter
    public ProgressBar getMpgb01() {
        return mpgb01;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getDuration() {
        return duration;
    }

    public TextView getTip() {
        return mTip;
    }

    public String getStrTip() {
        return strTip;
    }
}
