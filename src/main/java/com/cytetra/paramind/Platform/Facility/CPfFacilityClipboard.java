/*
 * Reads and writes plain text on the system clipboard. Both setters funnel into setCopyAct, which
 * sets a label-less plain-text clip as the primary clip, or shows a short toast when the clipboard
 * service is null.
 */
package com.cytetra.paramind.Platform.Facility;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class CPfFacilityClipboard {

    //get.
    public static String getTextFromClipboard(Context ctx){

        ClipboardManager c = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns an empty string when there is no clip or its description does not list
        // text/plain; otherwise only the first item's text is read.
        if(c.hasPrimaryClip()){
            if(c.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)){
                return c.getPrimaryClip().getItemAt(0).getText().toString();
            }
            else{return "";}
        }else {return "";}
    }

    //set.
    public static void setCopyToClipboard(Context ctx, String str_data){
        setCopyAct(ctx, str_data);
    }
    //set.
    public static void setCopyToClipboardV1(Context ctx, CharSequence str_data){
        // The CharSequence is flattened with toString, so any styling spans are dropped before
        // copying.
        setCopyAct(ctx, str_data.toString());
    }
    //base func.
    private static void setCopyAct(Context ctx, String str_data){

        ClipboardManager clipboardManager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        final String label = null;
        final String text = str_data;
        // A null service means nothing is copied and the user sees the toast instead.
        if (clipboardManager != null) {
            ClipData clip = ClipData.newPlainText(label, text);
            clipboardManager.setPrimaryClip(clip);
        } else {
            String error_message = "Clipboard not available";
            Toast toast = Toast.makeText(ctx, error_message, Toast.LENGTH_SHORT);
            toast.show();
        }

    }

}
