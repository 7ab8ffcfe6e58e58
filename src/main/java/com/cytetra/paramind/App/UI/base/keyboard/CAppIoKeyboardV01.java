package com.cytetra.paramind.App.UI.base.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CAppIoKeyboardV01 {

    /**
     * Hides the soft keyboard from the window of the given view. Failures are only printed.
     */
    public static void setHideInputKeyboardV01(View view, Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
