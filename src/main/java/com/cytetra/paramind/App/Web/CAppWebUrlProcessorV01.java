/*
 * Opens a clicked link in a new browse fragment: the first argument is taken as the URL, and the
 * app's global context switches the screen to that fragment.
 */
package com.cytetra.paramind.App.Web;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CFragmentBrowseUrlV01;

import java.util.ArrayList;

public class CAppWebUrlProcessorV01 {
    public static void setCbUserClickViewUrlV01(ArrayList<String> args) {
        // A null or empty list does nothing, and any arguments after the first are ignored.
        if ( args == null || args.size() == 0 ) return;
        String urlLink = args.get(0);

        CFragmentBrowseUrlV01 currentFragment = new CFragmentBrowseUrlV01();
        currentFragment.setCurUrl(urlLink);
        currentFragment.setContext(CGlobalApplication.getContext());
        CAppUiElementOperation.setSwitchFragment( CGlobalApplication.getContext(), currentFragment );
    }
}
