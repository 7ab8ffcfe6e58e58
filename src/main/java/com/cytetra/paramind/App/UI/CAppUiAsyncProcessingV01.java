/*
 * Runs one task, chosen by a type string, as an AsyncTask that shows an animated progress bar
 * while a callback runs off the UI thread. Only the type "CFragDataNodeSelectEntryV01" does
 * anything. For that type, onPreExecute shows the bar and starts its animation on the UI thread,
 * doInBackground calls setExecAct on the object given to setAct, and onPostExecute hides the bar.
 * setAct must be called before execute, or the background step does nothing.
 */
package com.cytetra.paramind.App.UI;

import android.animation.ObjectAnimator;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import com.cytetra.paramind.App.UI.base.animation.progressbar.CAppUiProgressbarAnimationV01;

public class CAppUiAsyncProcessingV01 extends AsyncTask<String, Integer, String> {

    String mstrTaskType; //작업의 구별자.
    IPfUiAct mAct = null;
    private ProgressBar mProgressBar;
    int miStartProgress;//The initial point of progress value
    int miEndProgress;//The end point of progress value
    /**
     * Passed to the animation helper while null; Java passes the reference by value, so this field
     * stays null whatever the helper creates.
     */
    ObjectAnimator mobjectAnimator= null;

    public CAppUiAsyncProcessingV01(String strTaskType,
                                    ProgressBar progressBar, int iStartProgress, int iEndProgress)
    {
        mstrTaskType= strTaskType;
        mProgressBar = progressBar;
        miStartProgress = iStartProgress;
        miEndProgress= iEndProgress;
    }

    //구현할 작업을 Thread로 Background상에서 작업
    @Override
    protected String doInBackground(String... strings) {
        // An exception from setExecAct is logged and turned into the result "Error", and success
        // returns null; onPostExecute hides the bar in both cases without reading the result.
        try {

            switch (mstrTaskType)
            {
                case "CFragDataNodeSelectEntryV01":

                    if(mAct!=null)
                    {
                        mAct.setExecAct();

                    }

                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
            return "Error";
        }
        return null;
    }

    @Override
    protected void onPreExecute() {

        try {
            switch (mstrTaskType)
            {
                case "CFragDataNodeSelectEntryV01":
                    // Without a bar the task still runs, just with no visual feedback.
                    if(mProgressBar != null) {
                        mProgressBar.setVisibility(ProgressBar.VISIBLE);
                        setAnimateProgressV01();
                    }
                    break;


                default:
                    break;
            }


        } catch (Exception e){
            System.out.println( e.toString() );
        }


        super.onPreExecute();
    }



    @Override
    protected void onPostExecute(String strResult) {

        try {
            switch (mstrTaskType)
            {
                case "CFragDataNodeSelectEntryV01":
                    // Hiding the bar here runs on the UI thread after doInBackground returns,
                    // whether or not it failed.
                    if(mProgressBar != null) {
                        mProgressBar.setVisibility(ProgressBar.INVISIBLE);
                    }

                    break;


                default:
                    break;
            }


        } catch (Exception e){
            System.out.println( e.toString() );
        }


        super.onPostExecute(strResult);
    }








    public IPfUiAct getAct()
    {
        return this.mAct;
    }
    public void setAct(IPfUiAct sub)
    {
        this.mAct = sub;
    }

    public String getTaskType()
    {
        return this.mstrTaskType;
    }
    public void setTaskType(String sub)
    {
        this.mstrTaskType =sub;
    }


    public ProgressBar getProgressBar() { return this.mProgressBar; }
    public void setProgressBar(ProgressBar sub) { this.mProgressBar= sub; }


    public int getStartProgress() { return this.miStartProgress; }
    public void setStartProgress(int sub) { this.miStartProgress= sub; }


    public int getEndProgress() { return this.miEndProgress; }
    public void setEndProgress(int sub) { this.miEndProgress= sub; }

    private void setAnimateProgressV01()
    {
        // The animation arguments are fixed here; miStartProgress and miEndProgress do not feed
        // into it.
        CAppUiProgressbarAnimationV01.setAnimateProgressV02( this.mProgressBar, this.mobjectAnimator, 3000 ,0,95,95);
    }

}
