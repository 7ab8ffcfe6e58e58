/*
 * Callback that switches highlighting on or off with a boolean.
 */
package com.cytetra.paramind.App.Web;

public interface IAppToggleHighlighting {
    public void setHighlighten( boolean b );
}
