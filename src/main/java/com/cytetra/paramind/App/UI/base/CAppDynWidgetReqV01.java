/*
 * Mutable holder of everything a caller needs to create and place one view at run time: the view
 * or button itself, its text and id, a width and height, the anchor for each edge and four
 * margins. Every field has a plain getter and setter, and nothing here checks a value or ties one
 * field to another. setGenerateRandomIdV01 is the only method that derives a value instead of
 * storing one.
 */
package com.cytetra.paramind.App.UI.base;

import android.view.View;
import android.widget.Button;

import java.util.Random;

public class CAppDynWidgetReqV01 {
    View mView = null;
    /**
     * -1 is the unset marker for the layout id; it equals View.NO_ID.
     */
    int laytoutId = -1;
    /**
     * The width and height default to -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT.
     */
    int layoutParamWidth = -2;
    int layoutParamHeight = -2;
    /**
     * All eight edge anchors start at 0. Nothing in this class tells an anchor left at 0 apart
     * from one set to 0 on purpose.
     */
    int startToStart = 0;
    int startToEnd = 0;
    int endToStart = 0;
    int endToEnd = 0;
    int topToBottom = 0;
    int bottomToBottom = 0;
    int topToTop = 0;
    int bottomToTop = 0;
    int marginStart = 0;
    int marginEnd = 0;
    int marginTop = 0;
    int marginBottom = 0;
    Button btWidget = null;
    String strText = "";
    /**
     * Stays -1 until setId or setGenerateRandomIdV01 writes it.
     */
    int iId = -1;
    //<editor-fold desc="Getters, Setters">
    public View getView() {
        return mView;
    }

    public void setView(View mView) {
        this.mView = mView;
    }

    public int getLaytoutId() {
        return laytoutId;
    }

    public void setLaytoutId(int laytoutId) {
        this.laytoutId = laytoutId;
    }

    public int getLayoutParamWidth() {
        return layoutParamWidth;
    }

    public void setLayoutParamWidth(int layoutParamWidth) {
        this.layoutParamWidth = layoutParamWidth;
    }

    public int getLayoutParamHeight() {
        return layoutParamHeight;
    }

    public void setLayoutParamHeight(int layoutParamHeight) {
        this.layoutParamHeight = layoutParamHeight;
    }

    public int getMarginStart() {
        return marginStart;
    }

    public void setMarginStart(int marginStart) {
        this.marginStart = marginStart;
    }

    public int getMarginEnd() {
        return marginEnd;
    }

    public void setMarginEnd(int marginEnd) {
        this.marginEnd = marginEnd;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getStartToStart() {
        return startToStart;
    }

    public void setStartToStart(int startToStart) {
        this.startToStart = startToStart;
    }

    public int getStartToEnd() {
        return startToEnd;
    }

    public void setStartToEnd(int startToEnd) {
        this.startToEnd = startToEnd;
    }

    public int getEndToStart() {
        return endToStart;
    }

    public void setEndToStart(int endToStart) {
        this.endToStart = endToStart;
    }

    public int getEndToEnd() {
        return endToEnd;
    }

    public void setEndToEnd(int endToEnd) {
        this.endToEnd = endToEnd;
    }

    public int getTopToBottom() {
        return topToBottom;
    }

    public void setTopToBottom(int topToBottom) {
        this.topToBottom = topToBottom;
    }

    public int getBottomToBottom() {
        return bottomToBottom;
    }

    public void setBottomToBottom(int bottomToBottom) {
        this.bottomToBottom = bottomToBottom;
    }

    public int getTopToTop() {
        return topToTop;
    }

    public void setTopToTop(int topToTop) {
        this.topToTop = topToTop;
    }

    public int getBottomToTop() {
        return bottomToTop;
    }

    public void setBottomToTop(int bottomToTop) {
        this.bottomToTop = bottomToTop;
    }

    public Button getBtWidget() {
        return btWidget;
    }

    public void setBtWidget(Button btWidget) {
        this.btWidget = btWidget;
    }

    public String getText() {
        return strText;
    }

    public void setText(String strText) {
        this.strText = strText;
    }

    public int getId() {
        return iId;
    }

    public void setId(int iId) {
        this.iId = iId;
    }
    //</editor-fold>



    public void setGenerateRandomIdV01(){
        Random ran = new Random();
        // nextInt draws from the whole int range, negatives included, so the sign is removed on
        // the next line.
        int x = ran.nextInt();
        // Math.abs maps every draw into 0..Integer.MAX_VALUE except Integer.MIN_VALUE, which it
        // returns unchanged. In that one case the stored id stays negative.
        int y = Math.abs(x);
        this.iId = y;
    }
}
