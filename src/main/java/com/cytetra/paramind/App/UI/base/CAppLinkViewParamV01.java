/*
 * Immutable bundle of a string, the TextView that goes with it and a URL view builder. All three
 * are set once in the constructor and only read back, so changing any of them needs a new
 * instance.
 */
package com.cytetra.paramind.App.UI.base;

import android.widget.TextView;

import com.cytetra.paramind.App.UI.base.Url.IAppUiUrlViewBuilderV01;

public class CAppLinkViewParamV01 {
    private final  String  strobj;
    private final  TextView tvText;
    private final IAppUiUrlViewBuilderV01 urlViewBuilderV01;

    public CAppLinkViewParamV01(String strobj, TextView tvText, IAppUiUrlViewBuilderV01 urlViewBuilderV01) {
        this.strobj    = strobj;
        this.tvText  = tvText;
        this.urlViewBuilderV01 = urlViewBuilderV01;
    }

    public String  getStrobj() {
        return strobj;
    }
    public TextView getTvText() {
        return tvText;
    }
    public IAppUiUrlViewBuilderV01 getUrlViewBuilderV01() {
        return urlViewBuilderV01;
    }

}
