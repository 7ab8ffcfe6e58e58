/*
 * Immutable bundle of the context, the main activity, a trigger source and a search space. It lets
 * setSwitchToSearchStartViewV02 take them as one argument and read the source and search space
 * from it.
 */
package com.cytetra.paramind.App.UI.Common.Frag;

import android.content.Context;

import com.cytetra.paramind.MainActivity;

public class CAppParamFragSwitchSearchstartV01 {
    private final Context context;
    private final MainActivity mInst;
    private final String source;
    /**
     * Passed to setPreSearchSpace of the search start fragment when switching through
     * setSwitchToSearchStartViewV02.
     */
    private final String searchspace;

    // Constructor
    public CAppParamFragSwitchSearchstartV01(Context context, MainActivity mInst, String source, String searchspace) {
        this.context = context;
        this.mInst = mInst;
        this.source = source;
        this.searchspace = searchspace;
    }

    // Getter
    public Context getContext() {
        return context;
    }

    public MainActivity getMainInst() {
        return mInst;
    }

    public String getSource() {
        return source;
    }

    public String getSearchspace() {
        return searchspace;
    }
}
