package com.cytetra.paramind.App.UI.base.animation.progressbar;

import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

public class CAppUiProgressbarAnimationV01 {

    /**
     * Animates the bar's progress from iStart to iEnd over iDuration ms, never beyond iLimit. A
     * given animator is cancelled and reused with these values; with null a new one is made. Call
     * on the UI thread.
     */
    public static void setAnimateProgressV02(ProgressBar pb, ObjectAnimator animator, int iDuration,
                                             int iStart, int iEnd, int iLimit) {
        int iTarget = Math.min(iEnd, iLimit);
        ObjectAnimator anim = animator;
        if (anim == null) {
            anim = ObjectAnimator.ofInt(pb, "progress", iStart, iTarget);
        } else {
            anim.cancel();
            anim.setTarget(pb);
            anim.setIntValues(iStart, iTarget);
        }
        anim.setDuration(iDuration);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }
}
