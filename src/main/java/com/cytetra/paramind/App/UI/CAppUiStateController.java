/*
 * Shows websocket connectivity as a link-state icon.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.widget.ImageView;

import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.R;

public class CAppUiStateController {

    /**
     * Does nothing without an icon. A missing or unconnected websocket shows R.drawable.linkoff;
     * otherwise it shows linkon.
     */
    public static void setUpdateWsLinkState(Context context, CAppBANetWebsocket baSearchWebsocket, ImageView ivLinkState) {
        if (ivLinkState == null) return;
        if (baSearchWebsocket == null || !baSearchWebsocket.getIfConnected()) {
            ivLinkState.setImageDrawable(context.getDrawable(R.drawable.linkoff));
        } else {
            ivLinkState.setImageDrawable(context.getDrawable(R.drawable.linkon));
        }
    }

}
