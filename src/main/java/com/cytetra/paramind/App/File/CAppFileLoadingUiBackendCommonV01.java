/*
 * Runs PDF text extraction as an AsyncTask that drives a ProgressBar and a tip TextView, then
 * hands the text to a callback. Only the request type "AtlPdfLoading" does work; any other type
 * passes through every phase without effect. onPreExecute runs on the UI thread, opens the PDF
 * from mObjLearningPdfUri into mReader and stores the page count. doInBackground then reads every
 * page from that same reader while publishing percentages and tip text, and onPostExecute hides
 * the bar and passes mExtractedText to mCbFileLoadingV01. The URI, request type and callback must
 * be set before execute, either through the long constructor or through the setters.
 */
package com.cytetra.paramind.App.File;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.App.Learner.IAppHandleResultsOfFileLoadingV01;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.IOException;

public class CAppFileLoadingUiBackendCommonV01 extends AsyncTask<String, Integer, String> {
    private ProgressBar mProgressBar;
    /**
     * Null unless the long constructor sets it; in that case setText in onProgressUpdate throws
     * and is caught after the bar is already updated.
     */
    TextView mtvTip=null;
    ObjectAnimator mobjectAnimator;
    /**
     * miStartProgress and miEndProgress are read by setAnimateProgressV01 as the range of the
     * animation.
     */
    int miStartProgress=0;
    int miEndProgress=100;
    /**
     * Stays -1 until onPreExecute reads the page count, and stays there if the PDF cannot be
     * opened, in which case doInBackground ends with an empty text.
     */
    int mNrOfPage=-1;
    /**
     * Written before each publishProgress and read in onProgressUpdate on the UI thread, so the
     * tip shown is whatever value the field holds when the update runs.
     */
    String mstrTip="";
    Uri mObjLearningPdfUri=null;
    IAppHandleResultsOfFileLoadingV01 mCbFileLoadingV01=null;
    /**
     * Result handed to the callback; it stays "" when extraction fails or there are no pages.
     */
    String mExtractedText="";
    String mReqType="";

    /**
     * Opened in getProfileOfTargetPdfV01 and closed once all pages are read in
     * setExtractContentFromTargetPdfV01, so both steps share one parsed document.
     */
    PdfReader mReader=null;



    public String getReqType() {
        return mReqType;
    }

    public void setReqType(String mReqType) {
        this.mReqType = mReqType;
    }

    public Uri getObjLearningPdfUri() {
        return mObjLearningPdfUri;
    }

    public void setObjLearningPdfUri(Uri mObjLearningPdfUri) {
        this.mObjLearningPdfUri = mObjLearningPdfUri;
    }

    public IAppHandleResultsOfFileLoadingV01 getCbFileLoadingV01() {
        return mCbFileLoadingV01;
    }

    public void setCbFileLoadingV01(IAppHandleResultsOfFileLoadingV01 mCbFileLoadingV01) {
        this.mCbFileLoadingV01 = mCbFileLoadingV01;
    }

    /**
     * The two shorter constructors leave mReqType as "" and the URI as null, so the task does
     * nothing until setReqType and setObjLearningPdfUri are called.
     */
    public CAppFileLoadingUiBackendCommonV01(ProgressBar bar, ObjectAnimator objectAnimator){
        this.mProgressBar=bar;
        this.mobjectAnimator=objectAnimator;
    }

    public CAppFileLoadingUiBackendCommonV01(ProgressBar bar, ObjectAnimator objectAnimator, IAppHandleResultsOfFileLoadingV01 cbFileLoadingV01){
        this.mProgressBar=bar;
        this.mobjectAnimator=objectAnimator;
        this.mCbFileLoadingV01=cbFileLoadingV01;
    }

    public CAppFileLoadingUiBackendCommonV01(ProgressBar bar, TextView tvTip, ObjectAnimator objectAnimator, Uri objLearningPdfUri, int iStartProgress, int iEndProgress, IAppHandleResultsOfFileLoadingV01 cbFileLoadingV01, String strReuestType){
        this.mProgressBar=bar;
        this.mobjectAnimator=objectAnimator;
        this.miStartProgress=iStartProgress;
        this.miEndProgress=iEndProgress;
        this.mObjLearningPdfUri=objLearningPdfUri;
        this.mCbFileLoadingV01=cbFileLoadingV01;
        this.mReqType=strReuestType;
        this.mtvTip=tvTip;
    }

    public int getStartProgress() {
        return miStartProgress;
    }

    public void setStartProgress(int istartProgress) {
        this.miStartProgress = istartProgress;
    }

    public int getEndProgress() {
        return miEndProgress;
    }

    public void setEndProgress(int iEndProgress) {
        this.miEndProgress = iEndProgress;
    }

    @Override
    protected void onPreExecute() {

        try{
            // Every phase switches on the same mReqType; the case block runs into default, which
            // only breaks.
            switch (mReqType){
                case "AtlPdfLoading":{

                    mstrTip="Starting loading content ...";

                    // get the number of pages
                    getProfileOfTargetPdfV01();

                    // The tip is overwritten before publishProgress, so the 8 percent update shows
                    // "Complete loading file ...".
                    mstrTip="Complete loading file ...";
                    // --------Ok, ready to start to load content -----------------
                    publishProgress(8);
                };
                default:break;
            }
        }catch (Exception e) {Log.d("Error", String.valueOf(e.getMessage()));}
    }
    // ########## function -- get pdf  profile ################
    private void getProfileOfTargetPdfV01() throws IOException {

            // Runs during onPreExecute on the UI thread; an exception here reaches onPreExecute's
            // catch, leaves mNrOfPage at -1, and skips the 8 percent update.
            mReader = new PdfReader(CGlobalApplication.getContext().getContentResolver().openInputStream(mObjLearningPdfUri));

            // get page nr
            mNrOfPage = mReader.getNumberOfPages();
        }

    @Override
    protected String doInBackground(String... params) {
        try {

            // Runs on the worker thread and reads mNrOfPage and mReader as left by onPreExecute.
            switch (mReqType){
                case "AtlPdfLoading":{
                    // validate the existing status

                    if(mNrOfPage<=0){mExtractedText="";return "";}

                    // extract the content of all pages
                    setExtractContentFromTargetPdfV01();
                }
                default:
                    break;
            }

        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        // The returned string is not used by onPostExecute; the text reaches the callback through
        // mExtractedText.
        return "";
    }
    // ########## function -- extract all pdf content  ################
    private void setExtractContentFromTargetPdfV01() {
        try {

            // intAtomCap keeps the published percentage at least 10 and never lets it fall. With
            // 20 pages, page 1 computes 5 but publishes 10, and page 3 publishes 15; with 4 pages
            // the updates are 25, 50, 75 and 100.
            int intAtomCap=10 ;
            String strAtommCum="";
            if(mProgressBar!=null){
                // start: 10 percent before the first page
                mstrTip="Reading each page ...";
                publishProgress(10);
            }
            // load content: page by page
            for (int i = 0; i < mNrOfPage; i++) {
                try {
                    if(mProgressBar!=null){
                        // Integer division: with 3 pages, page 1 gives 100/3 = 33.
                        int atom=((i+1)*100/(mNrOfPage));
                        intAtomCap= Math.max(atom, intAtomCap);
                        mstrTip="Reading page "+new Integer(i+1).toString()+"/"+new Integer(mNrOfPage).toString();
                        publishProgress(Integer.valueOf(intAtomCap));
                    }
                    // iText numbers pages from 1; each page is trimmed and followed by a newline,
                    // and a page that throws is logged and left out.
                    strAtommCum+= PdfTextExtractor.getTextFromPage(mReader, i + 1).trim() + "\n"; //Extracting the content from the different pages
                }catch (Exception e) {Log.d("Error", String.valueOf(e.getMessage()));}
            }

            mReader.close();
            // The final trim drops the trailing newline, so pages "A " and " B" give "A\nB".
            mExtractedText=strAtommCum.trim();

        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }
    // ###########################
    @Override
    protected void onPostExecute(String result) {
        try{
            switch (mReqType){
                case "AtlPdfLoading":{
                    // Assumes both the bar and the callback are set; if either is null, the
                    // exception is caught and the callback may never be called.
                    mProgressBar.setVisibility(View.INVISIBLE); //To Hide ProgressBar
                    mCbFileLoadingV01.setProcessLoadedContentV01(mExtractedText);
                }
                default:
                    break;
            }
        }catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        try {
            // Only the first value is used, as each publishProgress call passes one percentage.
            mProgressBar.setProgress(values[0].intValue());
            mtvTip.setText(mstrTip);
        }catch (Exception e) {System.out.println(e.toString());}
    }
// ### func -- setAnimateProgressV01 ###
    private void setAnimateProgressV01(){
        // Replaces the animator given to the constructor with one that moves the bar's progress
        // property from miStartProgress to miEndProgress.
        mobjectAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", miStartProgress, miEndProgress);

        mobjectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE also removes the bar from layout, unlike INVISIBLE in onPostExecute.
                mProgressBar.setVisibility(View.GONE); //To Hide ProgressBar
            }
        });
    }
}
