/*
 * Holder that pairs an ImageView with an HTextView so the two views of one sphere item travel
 * together; the package-private fields are filled by the constructor or the setters.
 */
package com.cytetra.paramind.App.UI;

import android.widget.ImageView;

import com.cytetra.paramind.App.UI.base.animation.text.can1.HTextView;

public class CAppUiSphereElement {

     ImageView ivElement ;

     HTextView tvElement ;

    public CAppUiSphereElement(ImageView ivElement, HTextView tvElement) {
        this.ivElement = ivElement;
        this.tvElement = tvElement;
    }

    public ImageView getIvElement() {
        return ivElement;
    }

    public void setIvElement(ImageView ivElement) {
        this.ivElement = ivElement;
    }

    public HTextView getTvElement() {
        return tvElement;
    }

    public void setTvElement(HTextView tvElement) {
        this.tvElement = tvElement;
    }
}
