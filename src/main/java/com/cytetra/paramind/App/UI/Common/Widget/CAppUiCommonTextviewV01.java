package com.cytetra.paramind.App.UI.Common.Widget;

import android.util.Log;
import android.widget.TextView;

public class CAppUiCommonTextviewV01 {

    /**
     * Shows only the first maxUnit characters as a brief when the text is longer
     * @param tv
     * @param strOri
     * @param maxUnit
     * @return
     */
    public static boolean setBriefTextviewByWordLimitV02(TextView tv, String strOri, int maxUnit){
        boolean ifRes=true;
        try{
            String strRuler="Brief(Click to expand):\n\n";
            // maxUnit counts UTF-16 chars. A null strOri, a null tv or a negative maxUnit ends in
            // the catch and returns false.
            if(strOri.length() > maxUnit){
                String strRef       =strOri.substring(0, maxUnit);
                String contentToSet	=strRuler+strRef+"\n\n\n.....         (Click to expand)";
                tv.setText(contentToSet);
            }else{
                tv.setText(strOri);
            }
        }catch (Exception e){
            Log.d("Error", String.valueOf(e.getMessage()));
            ifRes=false;
        }

        return ifRes;
    }
}
