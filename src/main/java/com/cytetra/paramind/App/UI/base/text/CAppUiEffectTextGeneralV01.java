/*
 * Static helpers that resize views to fit their text: one sets a container's layout height from a
 * measured text height carried in CPfUiViewHeightAdjustingV01, the other sizes a TextView from its
 * line count.
 */
package com.cytetra.paramind.App.UI.base.text;

import android.view.ViewGroup;
import android.widget.TextView;

public class CAppUiEffectTextGeneralV01 {
    //adjust container layout height to the new text height plus a fixed 80 margin
    //false, failed
    //true, success or height unchanged
    public static boolean setApplyNewHeightOnTextChangeV02(CPfUiViewHeightAdjustingV01 objArgs){
        try{
            // For example, a text height of 300 gives 380; if the container is already 380, the
            // layout params are left alone.
            int iRev=objArgs.getiNewHeightOfText()+80;
            if(iRev==objArgs.getiCurrentHeight()){
                return true;
            }else {
                objArgs.setiCurrentHeight(objArgs.getiNewHeightOfText()+80);
                ViewGroup.LayoutParams params = objArgs.getView().getLayoutParams();
                params.height = objArgs.getiCurrentHeight();
                objArgs.getView().setLayoutParams(params);
                return true;
            }
        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    public static int setTextviewToMultilineV01(TextView tvToDraw){
        try{
            // Uses the current layout's line count, for example 3 lines of 40 px gives 120; before
            // the TextView is laid out the count is 0.
            int height = tvToDraw.getLineCount() * tvToDraw.getLineHeight();
            tvToDraw.setHeight(height);
            return height;
        }catch(Exception ex){
            ex.printStackTrace();
            return 0;
        }
    }
}
