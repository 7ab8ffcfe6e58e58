package com.cytetra.paramind.App.UI.base.general.widget.scroll;

import android.view.View;
import android.widget.ScrollView;

public class CAppUiGeneralScrollV01 {
        /**
         * Scrolls to the view's y within the scroll content plus iTopOffset; returns false only if something
         * throws.
         */
        public static boolean setScrollToObjWidgetV01(ScrollView svMainView, View focusView, int iTopOffset){
        try{
            int[] coord=new int[2];
            focusView.getLocationOnScreen(coord);
            int[] svCoord=new int[2];
            svMainView.getLocationOnScreen(svCoord);
            svMainView.smoothScrollTo(0,coord[1]-svCoord[1]+svMainView.getScrollY()+iTopOffset);
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }

    }

}
