/*
 * Waits on a worker thread for the main activity's websocket to connect, reporting progress and
 * the outcome to a login callback. Only the task type "WsConnect" does anything. onPreExecute
 * shows the progress bar. doInBackground polls getIfConnected every 500 ms for about 20 s, passes
 * the result to mCbHdl.setWsConnectState and then calls mAct.setExecAct. onPostExecute hides the
 * bar and either switches to the object view or reveals the back button. setAct, setInst and
 * setCbHdl must be called before execute; without mAct or mInst the wait is skipped.
 */
package com.cytetra.paramind.App.UI;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.MainActivity;

public class CAppWsConnectAsyncProcessingV01 extends AsyncTask<String, Integer, String> {
    IPfUiAct mAct = null;
    IAppBAWsLoginCbV01 mCbHdl = null;
    MainActivity mInst = null;

    /**
     * Selects the branch in the lifecycle methods; any value other than "WsConnect" makes the task
     * do nothing.
     */
    String mstrTaskType;
    private ProgressBar mProgressBar;

    /**
     * tip and progpct are written on the worker thread and read in onProgressUpdate on the UI
     * thread, because publishProgress is called without arguments.
     */
    String tip = "";
    int progpct = 0;
    int miStartProgress ;
    int miEndProgress;
    /**
     * Outcome of the polling, read in onPostExecute to choose between switching view and showing
     * btBack.
     */
    boolean ifWsConnected = false;

    /**
     * Timeout in seconds; the loop adds 0.5 for each 500 ms wait.
     */
    double mdMaxWsWaitingTime = 20;

    /**
     * Made visible only when the connection fails.
     */
    Button btBack = null;


    public CAppWsConnectAsyncProcessingV01(String mstrTaskType,   ProgressBar progressBar, int iProgressStartPct, int iProgressMaxPct) {
        this.mstrTaskType = mstrTaskType;
        this.mProgressBar = progressBar;
        this.miStartProgress = iProgressStartPct;
        this.miEndProgress = iProgressMaxPct;
    }

    @Override
    protected String doInBackground(String... params) {
        switch(mstrTaskType){
            case "WsConnect":
                if (mAct == null || mInst == null ) return null;
                CAppBANetWebsocket baSearchWebsocket = mInst.getBaSearchWebsocket();

                ifWsConnected = false;
                double dSec = 0;
                double dMsGap = 0;// 1000 millis = 1 second.
                // poll the websocket state every half second until connected or timed out
                while (dSec <= mdMaxWsWaitingTime){
                    try {
                        synchronized (this) {
                            dMsGap = 500;
                            long iMsGap = (long) dMsGap;
                            // wait needs the monitor of this, which is why it sits inside the
                            // synchronized block.
                            wait(iMsGap);



                            dSec +=0.5;
                            tip = "Connecting server!" ;
                            // Maps elapsed time onto 51 to 91 percent. At dSec 0.5:
                            // (int)(0.5/20*40)+50 = 51; at dSec 10 it is 70. The loop still admits
                            // dSec 20, so the last pass reaches 20.5 and 91 after about 20.5 s.
                            progpct = (int)(dSec/mdMaxWsWaitingTime*40) + 50; //40%
                            publishProgress();
                            if (baSearchWebsocket != null && baSearchWebsocket.getIfConnected()){
                                ifWsConnected = true;
                                break;
                            }
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt ends the wait; no state is reported and no follow-up runs.
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
                // mCbHdl must be set by now. This call and mAct.setExecAct run on the worker
                // thread, not the UI thread.
                mCbHdl.setWsConnectState(ifWsConnected);
                if (ifWsConnected){
                    tip = "Succeessfully connected server!" ;
                    progpct = 100 ;
                    publishProgress();
                }else{
                    tip = "Failed to connect server!" ;
                    // On failure the bar drops back to 50, the base the polling started from.
                    progpct = 50 ; // 50%
                    publishProgress();
                }
                mAct.setExecAct();
                break;
        }

        return null;
    }


    @Override
    protected void onProgressUpdate(Integer... prog) {
        // Progress is shown only when a callback is set; the Integer values are ignored.
        if (mCbHdl != null) {
            mCbHdl.setShowProgressStateExV010(tip, progpct);
        } else {
            return;
        }

    }

    @Override
    protected void onPreExecute() {
        try {
            switch (mstrTaskType) {
                case "WsConnect":

                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        super.onPreExecute();
    }

    /**
     * Also runs after an interrupted wait or a skipped one; ifWsConnected is then still false, so
     * the back button appears.
     */
    @Override
    protected void onPostExecute(String s) {
        try {
            switch (mstrTaskType) {
                case "WsConnect":

                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }

                    // On success, control passes to the object view through the callback; on
                    // failure, the back button (if set) lets the user leave.
                    if (mCbHdl != null){
                        if (ifWsConnected){
                            mCbHdl.setSwitchToObjViewExV01();
                        }
                    }


                    if(!ifWsConnected){
                        if (btBack!=null){
                            btBack.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        super.onPostExecute(s);
    }

    public IPfUiAct getAct() {
        return mAct;
    }

    public void setAct(IPfUiAct mAct) {
        this.mAct = mAct;
    }

    public String getTaskType() {
        return mstrTaskType;
    }

    public void setTaskType(String mstrTaskType) {
        this.mstrTaskType = mstrTaskType;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void setProgressBar(ProgressBar mProgressBar) {
        this.mProgressBar = mProgressBar;
    }

    public int getStartProgress() {
        return miStartProgress;
    }

    public void setStartProgress(int miStartProgress) {
        this.miStartProgress = miStartProgress;
    }

    public int getEndProgress() {
        return miEndProgress;
    }

    public void setEndProgress(int miEndProgress) {
        this.miEndProgress = miEndProgress;
    }

    public IAppBAWsLoginCbV01 getCbHdl() {
        return mCbHdl;
    }

    public void setCbHdl(IAppBAWsLoginCbV01 mCbHdl) {
        this.mCbHdl = mCbHdl;
    }

    public MainActivity getInst() {
        return mInst;
    }

    public void setInst(MainActivity mInst) {
        this.mInst = mInst;
    }

    private void setAnimateProgressV01() {
    }
    public boolean getIfWsConnected() {
        return ifWsConnected;
    }

    public void setIfWsConnected(boolean ifWsConnected) {
        this.ifWsConnected = ifWsConnected;
    }

    public Button getBtBack() {
        return btBack;
    }

    public void setBtBack(Button btBack) {
        this.btBack = btBack;
    }
}
