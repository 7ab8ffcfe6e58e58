/*
 * Runs a linear progress animation on a progress bar described by a CAppUiCommonParamPbV01. The
 * bar is hidden once the animated value reaches 90, and a tip message is then shown in red.
 */
package com.cytetra.paramind.App.UI.Common.Widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.R;

public class CAppUiCommonProgressbarV01 {
    /**
     * Set animate on Progressbar; once the progress reaches 90 the bar is hidden and the tip is shown in red
     * @param param
     */
    public static void setAnimateProgressbarV01(CAppUiCommonParamPbV01  param){
        try {
            // Animates the bar's "progress" property from start to end, so the bar's setProgress
            // receives each animated value.
            ObjectAnimator anim = ObjectAnimator.ofInt(param.getMpgb01(), "progress", param.getStart(), param.getEnd());
            anim.setDuration(param.getDuration());
            anim.setInterpolator(new LinearInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animProgress = ((Integer) animation.getAnimatedValue()).intValue();
                    // With start 0 and end 100, the bar hides when the value first reaches 90. If
                    // end is below 90, the bar stays visible and the tip is never set.
                    if (animProgress >= 90) {
                        // Cancelling stops further updates, so this block acts on the first value
                        // at or above 90 and the bar never animates past it.
                        animation.cancel();
                        param.getMpgb01().setVisibility(View.INVISIBLE);
                        // TextView.length() is the length of its current text, so only a tip view
                        // that already shows some text is overwritten.
                        if(param.getTip()!=null && param.getTip().length()>0){
                            param.getTip().setText(param.getStrTip());
                            param.getTip().setTextColor(CGlobalApplication.getContext().getResources().getColor(R.color.Red));
                        }
                    }
                }
            });

            anim.start();
        }catch (Exception e){
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }
}
