package com.cytetra.paramind.App.UI.base.general.widget.scroll;

import android.view.View;
import android.widget.ScrollView;

public class CAppUiGeneralScrollV01 {
        /**
         * Scrolls to the view's on-screen y plus iTopOffset; returns false only if something
         * throws.
         */
        public static boolean setScrollToObjWidgetV01(ScrollView svMainView, View focusView, int iTopOffset){
        try{
            int[] coord=new int[2];
            focusView.getLocationOnScreen(coord);
            svMainView.smoothScrollTo(0,coord[1]+iTopOffset);
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }

    }

}
