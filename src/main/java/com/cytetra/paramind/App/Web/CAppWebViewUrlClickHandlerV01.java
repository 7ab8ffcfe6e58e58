/*
 * Implements the URL-click callback by passing the argument list to CAppWebUrlProcessorV01, which
 * opens its first entry in a browse fragment.
 */
package com.cytetra.paramind.App.Web;

import com.cytetra.paramind.App.UI.base.Url.IAppUiUrlViewBuilderV01;

import java.util.ArrayList;

public class CAppWebViewUrlClickHandlerV01 implements IAppUiUrlViewBuilderV01 {
    @Override
    public void setCbUserClickViewUrlV01(ArrayList<String> arrayList) {
        CAppWebUrlProcessorV01.setCbUserClickViewUrlV01(arrayList);
    }
}
