/*
 * Switches an ImageView between an on look and an off look. It loads both toggle icons and both
 * colors, then sets the icon and tint color filter that match bValue. Returns true only if every
 * step finished. Any exception is printed and gives false.
 */
package com.cytetra.paramind.App.UI.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cytetra.paramind.R;

public class CAppUiIvToggleButtonV01 {
    public static boolean  setToggleOnOffButtonV01(Context context, ImageView buttonOffOn, boolean bValue){
         boolean bResult = false;
         try {
             // Both icons and both colors are loaded before the view is touched. A missing
             // resource therefore throws while the view is still unchanged, and the method returns
             // false.
             final Drawable icToggleOn  = context.getDrawable(R.drawable.ic_toggle_on);
             final Drawable icToggleOff = context.getDrawable(R.drawable.ic_toggle_off);
             final int OnColor          = context.getResources().getColor(R.color.royalbluex1);
             final int OffColor         = context.getResources().getColor(R.color.gray001);

             if (bValue==true) {
                 buttonOffOn.setImageDrawable(icToggleOn);
                 buttonOffOn.setColorFilter(OnColor);
             } else {
                 buttonOffOn.setImageDrawable(icToggleOff);
                 buttonOffOn.setColorFilter(OffColor);
             }
             bResult = true;
         } catch (Exception e) {
             e.printStackTrace();
         }
         return bResult;
    }
}
