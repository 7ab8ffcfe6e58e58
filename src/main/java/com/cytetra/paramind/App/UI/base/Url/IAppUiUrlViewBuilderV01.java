/*
 * Declares one callback method that receives a list of URL strings.
 */
package com.cytetra.paramind.App.UI.base.Url;

import java.util.ArrayList;

public interface IAppUiUrlViewBuilderV01
{
    void setCbUserClickViewUrlV01(final ArrayList<String> plsUrls );
}
