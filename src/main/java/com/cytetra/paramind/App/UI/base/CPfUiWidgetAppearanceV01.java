/*
 * Puts one resource in both the image and the background of a view, which must be an ImageView.
 * Returns true on success. A failed cast or resource load is printed and gives false, and if only
 * the background step fails, the new image stays in place.
 */
package com.cytetra.paramind.App.UI.base;

import android.view.View;
import android.widget.ImageView;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;

public class CPfUiWidgetAppearanceV01 {
    public static boolean setChangeWidgetIconV01(View view, int iIcon) {
        boolean bResult = false;
        try {
            ((ImageView) view).setImageResource(iIcon);
            ((ImageView) view).setBackground(CGlobalApplication.getContext().getDrawable(iIcon));
            bResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bResult;
    }
}
