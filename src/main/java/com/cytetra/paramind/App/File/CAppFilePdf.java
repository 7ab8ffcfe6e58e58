package com.cytetra.paramind.App.File;

import android.app.Activity;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class CAppFilePdf {
    // #########################################################
    // PDF file
    // ##################################################
    public static int getPdfPages(Activity ref, Uri uri)throws IOException {
        // Returns -1 only when the URI cannot be opened. Other I/O errors reach the caller.
        // Open Document
        try (ParcelFileDescriptor fileDescriptor =
                    ref.getContentResolver().openFileDescriptor(uri, "r");
             PdfRenderer renderer = new PdfRenderer(fileDescriptor)) {
            int iPageCount=renderer.getPageCount();
            return iPageCount;
        }catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }
    //----------------------#########################################
    public static boolean ifValidFileBasename(String strFileBasename){
        // letters, digits or underscores, then dots and an alphanumeric extension
        return strFileBasename.matches( "[a-zA-Z0-9_]+[.]+[a-zA-Z0-9]+" );
    }

    /**
     * The extension must be lower-case "pdf", and several dots are allowed: "my notes..pdf"
     * matches, "notes.PDF" does not.
     */
    public static boolean ifValidPdfFileBasename(String strFileBasename){
        // letters, digits, underscores or spaces, then dots and the pdf extension
        return strFileBasename.matches( "[a-zA-Z0-9_ ]+[.]+pdf" );
    }
}
