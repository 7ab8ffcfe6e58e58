/*
 * Parameter object for CPfUiAndroidMsg.setPopupEditBoxV01, which reads the title, content, preset
 * input, context, action object and style from it. There are no setters, so every value stays as
 * built. style is either the InputDialogThemeV01 default from the five-argument constructor or the
 * value passed to the six-argument one.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;

import com.cytetra.paramind.R;

public class CPfUiAndroidMsgPopupParamV01 {

    private final String title;
    private final String content;
    private final String strPreInput;
    private final Context context;
    /**
     * May be null, in which case setBuildButton skips both the Ok and Cancel callbacks.
     */
    private final IPfUiActOkCancel actObj;
    private int style=R.style.InputDialogThemeV01;

    public CPfUiAndroidMsgPopupParamV01(
            String title,
            String content,
            String strPreInput,
            Context context,
            IPfUiActOkCancel actObj)
    {
        this.title = title;
        this.content = content;
        this.strPreInput = strPreInput;
        this.context = context;
        this.actObj = actObj;
    }

    public CPfUiAndroidMsgPopupParamV01(
            String title,
            String content,
            String strPreInput,
            Context context,
            IPfUiActOkCancel actObj,
            int style)
    {
        this.title = title;
        this.content = content;
        this.strPreInput = strPreInput;
        this.context = context;
        this.actObj = actObj;
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Context getContext() {
        return context;
    }

    public IPfUiActOkCancel getActObj() {
        return actObj;
    }

    public String getStrPreInput() {
        return strPreInput;
    }
}
