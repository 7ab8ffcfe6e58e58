/*
 * Holds the markup placed before and after each keyword match.
 */
package com.cytetra.paramind.App.Web;

public class CAppHtmlTinkerWrapper {
    public String strStartTag;
    public String strEndTag;
}
