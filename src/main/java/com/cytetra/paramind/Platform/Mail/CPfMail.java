/*
 * Opens an email composer through a chooser, taking recipient, subject, body and MIME type from a
 * CPfMailFormat. Three static variants share the same setup: plain text, HTML with the body also
 * sent as EXTRA_HTML_TEXT, and one that attaches a file through a FileProvider and starts for a
 * result. Each casts the Context to Activity and shows a toast when no activity can handle the
 * intent. The static methods take their format as a parameter and do not read the field the
 * constructor stores.
 */
package com.cytetra.paramind.Platform.Mail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cytetra.paramind.Platform.Type.CPfBaseString;

import java.io.File;

//Mail

public class CPfMail {

    CPfMailFormat maildata;

    public CPfMail(CPfMailFormat _maildata){
        this.maildata = _maildata;
    }

    public static void setStartMail(Context ctx, CPfMailFormat maildata){
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setType(maildata.getType());
        // ACTION_SENDTO with a bare mailto: URI limits the choice to mail handlers; the recipient
        // travels in EXTRA_EMAIL instead.
        i.setData(Uri.parse("mailto:"));

        // Only one recipient is supported; it is wrapped in a one-element array for EXTRA_EMAIL.
        String dstAddr = maildata.getDestAddr();
        String subject = maildata.getSubject();
        String body = maildata.getBody();

        //*** Caution, .SUBJECT, TEXT(string), STREAM(uri as binary)  ***
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{dstAddr});
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, body);

        try {
            ((Activity) ctx).startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ctx, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
    //html version
    public static void setStartMailInHtml(Context ctx, CPfMailFormat maildata){
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setType(maildata.getType());
        i.setData(Uri.parse("mailto:"));

        String dstAddr = maildata.getDestAddr();
        String subject = maildata.getSubject();
        String body = maildata.getBody();

        //*** Caution, .SUBJECT, TEXT(string), STREAM(uri as binary)  ***
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{dstAddr});
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The same body goes into EXTRA_TEXT and EXTRA_HTML_TEXT, so clients that ignore the HTML
        // extra still get the text.
        i.putExtra(Intent.EXTRA_TEXT, body);

        //add for html...
        i.putExtra(Intent.EXTRA_HTML_TEXT, body);

        try {
            ((Activity) ctx).startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ctx, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }




    //with optional file attachment, started for result.
    public static void setStartMailV1(Context ctx, CPfMailFormat maildata){

        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setType(maildata.getType());
        i.setData(Uri.parse("mailto:"));

        String dstAddr = maildata.getDestAddr();
        String subject = maildata.getSubject();
        String body = maildata.getBody();

        //*** Caution, .SUBJECT, TEXT(string), STREAM(uri as binary)  ***
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{dstAddr});
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, body);

        // The attachment is added only when CPfBaseString.ifInvalid reports the stored path as not
        // invalid.
        if(CPfBaseString.ifInvalid(maildata.getDataFileUri())==false) {
            // The path is treated as a filesystem path and turned into a content URI under the
            // authority made of the package name plus .fileprovider, which must match a provider
            // the app declares or getUriForFile throws.
            i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", new File(maildata.getDataFileUri())));

            // These grant flags let the chosen mail app open the content URI.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // The chooser is started for a result with request code 12, which the calling Activity
        // receives in onActivityResult.
        try {
            ((Activity) ctx).startActivityForResult(Intent.createChooser(i, "Send mail..."), 12);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ctx, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }



}
