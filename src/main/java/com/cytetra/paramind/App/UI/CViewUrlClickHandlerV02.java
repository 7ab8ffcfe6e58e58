/*
 * Handles a URL-view click callback by opening the list's first string in a new
 * CFragmentBrowseUrlV01 through CAppUiElementOperation; null or empty lists are ignored.
 */
package com.cytetra.paramind.App.UI;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.App.UI.base.Url.IAppUiUrlViewBuilderV01;

import java.util.ArrayList;

class CViewUrlClickHandlerV02 implements IAppUiUrlViewBuilderV01 {

    @Override
    public void setCbUserClickViewUrlV01(ArrayList<String> lsData) {
        if (lsData == null || lsData.size() == 0) {
            return;
        }
        String strUrl = null;
        // Only the first entry is used, and any further entries are ignored.
        strUrl = lsData.get(0);

        CFragmentBrowseUrlV01 nFragment = new CFragmentBrowseUrlV01();
        nFragment.setCurUrl(strUrl);
        nFragment.setContext(CGlobalApplication.getContext());
        CAppUiElementOperation.setSwitchFragment(CGlobalApplication.getContext(), nFragment);
    }
}
