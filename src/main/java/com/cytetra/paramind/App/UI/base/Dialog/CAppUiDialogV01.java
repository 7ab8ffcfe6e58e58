/*
 * Shows a short or long Toast with the given message, optionally placed at the top of the screen.
 */
package com.cytetra.paramind.App.UI.base.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class CAppUiDialogV01
{
    //-  Prepare the Toast /
    public static void setTipUserWithToastV01(String psMessage,
                                              Context pcContext,
                                              boolean isTop,
                                              boolean isLong)
    {
        try
        {
            final int lnDur = isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            Toast lcToast = Toast.makeText(pcContext, psMessage, lnDur);

            // Gravity.TOP uses zero x and y offsets; any failure while building or showing the
            // Toast is printed and swallowed, so callers get no signal.
            if (isTop)
                lcToast.setGravity(Gravity.TOP, 0, 0);

            //- display the Toast -/
            lcToast.show();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    } //-  setTipUserWithToastV01 /.
}
