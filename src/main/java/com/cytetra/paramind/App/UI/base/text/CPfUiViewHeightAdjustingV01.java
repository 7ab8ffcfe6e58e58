/*
 * Argument holder for setApplyNewHeightOnTextChangeV02. The measured text height and target view
 * are fixed at construction, while that method updates iCurrentHeight, so a later call with the
 * same object skips a height that has not changed.
 */
package com.cytetra.paramind.App.UI.base.text;

import android.view.View;

public class CPfUiViewHeightAdjustingV01 {
    private final int iNewHeightOfText;
    private  int iCurrentHeight;
    private final View view;

    public CPfUiViewHeightAdjustingV01(int iNewHeightOfTextx, View viewx, int iCurrentHeightx){
        this.iNewHeightOfText=iNewHeightOfTextx;
        this.view=viewx;
        this.iCurrentHeight=iCurrentHeightx;
    }

    public int getiNewHeightOfText() {
        return iNewHeightOfText;
    }

    public View getView() {
        return view;
    }

    public int getiCurrentHeight() {
        return iCurrentHeight;
    }

    public void setiCurrentHeight(int iHeightx) {
        this.iCurrentHeight = iHeightx;
    }
}
