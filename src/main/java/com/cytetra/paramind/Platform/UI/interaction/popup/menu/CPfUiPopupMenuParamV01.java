/*
 * Holds the inputs read by CPfPopupMenuV01.setSetupPopupMenuAdapterV01: a context, the target
 * ListView, the row strings and a visibility flag. Each value is set through a plain setter and
 * read back unchanged.
 */
package com.cytetra.paramind.Platform.UI.interaction.popup.menu;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class CPfUiPopupMenuParamV01
{
    Context context                     = null;
    ArrayAdapter<String> adapter        = null;
    ListView mlvWidget                  = null;
    /**
     * The setter keeps the array reference as given, so later edits to that array change what the
     * next setup shows.
     */
    String[] lsData                     = null;
    /**
     * Defaults to false, so if the flag is never set, the list is set to GONE after setup.
     */
    boolean ifVisible                   = false;


    public Context getContext()
    { return context; }
    public void setContext(Context context)
    { this.context = context; }


    public ArrayAdapter<String> getAdapter()
    { return adapter; }
    public void setAdapter(ArrayAdapter<String> adapter)
    { this.adapter = adapter; }


    public ListView getMlvWidget()
    { return mlvWidget; }
    public void setMlvWidget(ListView mlvWidget)
    { this.mlvWidget = mlvWidget; }


    public String[] getData()
    { return lsData; }
    public void setData(String[] lsData)
    { this.lsData = lsData; }


    public boolean getIfVisible()
    {return ifVisible;}
    public void setIfVisible(boolean ifVisible)
    {this.ifVisible = ifVisible;}


}// END OF: CPfUiPopupMenuParamV01
