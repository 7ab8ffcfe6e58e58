/*
 * Two static helpers that open a PDF from a content URI with iText: one counts its pages, the
 * other extracts the text of every page. The extractor returns the whole text and also fills a map
 * supplied by the caller with each page's text. Each helper opens its own stream and reader and
 * closes both in finally, so they can be called on their own; passing the count from the first as
 * iph saves the second from counting again.
 */
package com.cytetra.paramind.App.File;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class CAppFilePdfAnalyserV01 {
    public static int getNrOfPageOfPdfV01(Uri uriLearningPdf, Context context){
        // -1 is returned when opening or parsing fails.
        int iph=-1;
        InputStream is = null;
        PdfReader reader = null;
        try {
            is = context.getContentResolver().openInputStream(uriLearningPdf);
            reader = new PdfReader(is);

            // get page nr
            iph = reader.getNumberOfPages();

            return iph;

        }catch (Exception e) {Log.d("Error", String.valueOf(e.getMessage()));return iph;}
        finally {
            if(reader!=null)reader.close();
            if(is!=null)try{is.close();}catch(IOException e){}
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper and throws on a thread without one; that
     * lands in the outer catch and "" is returned.
     */
    public static String setExtractTargetContentV01(HashMap<Integer, String> hmPagePart, Context context, Uri uriLearningPdf, int iph, ProgressBar pg){

        String strWholeContent = "";
        InputStream is = null;
        PdfReader reader = null;

        try {

            // This first update runs directly on the calling thread; later ones go through the
            // handler.
            if(pg!=null)pg.setProgress(10);

            is = context.getContentResolver().openInputStream(uriLearningPdf);
            reader = new PdfReader(is);

            // get page nr when not given
            if(iph<=0)iph = reader.getNumberOfPages();
            String strAtommCum="";
            final Handler handler = new Handler();
            // load content: page by page
            for (int i = 0; i < iph; i++) {
                try {
                    // pct = i * 100 / iph, so 4 pages publish 0, 25, 50 and 75 and never reach
                    // 100. Each update starts a new thread whose only job is to post to the
                    // handler.
                    if(pg!=null){
                        // progress in percent, posted to the handler's thread
                        final int pct = i * 100 / iph;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pg.setProgress(pct);
                                    }
                                });
                            }
                        }).start();
                    }
                    String ch= PdfTextExtractor.getTextFromPage(reader, i + 1).trim();

                    strAtommCum+= ch + "\n"; //Extracting the content from the different pages
                    // Map keys start at 0 while extractor pages start at 1; a page that throws is
                    // missing from both the map and the whole text.
                    hmPagePart.put(i, ch);
                }catch (Exception e) {Log.d("Error", String.valueOf(e.getMessage()));}

            }

            // Not trimmed, so the text ends with "\n" after the last page.
            strWholeContent= strAtommCum;

        } catch (Exception e) {
            System.out.println(e.toString());
        } finally {
            if(reader!=null)reader.close();
            if(is!=null)try{is.close();}catch(IOException e){}
        }

        // Returns "" when the URI cannot be opened or the reader fails to parse it.
        return strWholeContent;

    }

}
