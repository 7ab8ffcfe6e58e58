/*
 * Static helpers for how an ImageView looks. One draws it as locked, in gray at half opacity, one
 * undoes that, and one sets an image while recording its resource id.
 */
package com.cytetra.paramind.App.UI.base;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class CPfUiImageviewProcessor {

    public static void  setLocked(ImageView img){
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns every color to its gray level.
        matrix.setSaturation(0);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
        img.setColorFilter(cf);
        img.setImageAlpha(128); // 128 = 0.5
    }
    public static void  setUnlocked(ImageView img){
        img.setColorFilter(null);
        img.setImageAlpha(255); // 255 max
    }

    public static void  setNewImageview(ImageView imgNewPart, int iResId) {
        imgNewPart.setImageResource(iResId);
        // The tag keeps the resource id so the current image can be identified later, since the
        // view does not expose it.
        imgNewPart.setTag(iResId);
    }


}
