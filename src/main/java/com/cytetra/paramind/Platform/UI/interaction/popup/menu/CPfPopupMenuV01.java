/*
 * Builds a multiple-choice list adapter from the strings held in a CPfUiPopupMenuParamV01 and
 * attaches it to that holder's ListView. It then shows the list or collapses it according to the
 * holder's visibility flag. The holder's context, widget and data must be set through its setters
 * before the call.
 */
package com.cytetra.paramind.Platform.UI.interaction.popup.menu;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class CPfPopupMenuV01
{
    public static void setSetupPopupMenuAdapterV01 (CPfUiPopupMenuParamV01 oParusPopupMenu_)
    {
        ArrayAdapter<String> amAdapter  = oParusPopupMenu_.getAdapter();
        Context ctx                     = oParusPopupMenu_.getContext();
        ListView mlvWidget              = oParusPopupMenu_.getMlvWidget();
        String[] lsData                 = oParusPopupMenu_.getData();

        //  ---------------------------------------------------------------------------------
        //  CREATE AND SET ADAPTER
        //  ---------------------------------------------------------------------------------
        amAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_multiple_choice,                                                                                                                                                           lsData);

        mlvWidget.setAdapter(amAdapter);

        if (oParusPopupMenu_.ifVisible)
        {
            mlvWidget.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE also removes the list's space from the layout, so sibling views close the gap.
            mlvWidget.setVisibility (View.GONE);
        }

    }// END OF: setSetupPopupMenuAdapterV01

}// END OF: CPfPopupMenuV01
