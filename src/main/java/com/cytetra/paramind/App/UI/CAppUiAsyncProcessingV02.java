/*
 * Polls an object for readiness on a background thread, shows the share of the polling budget used
 * so far as a percentage in a text view, then runs that object's follow-up once polling ends. Only
 * the types "atlpdfstart" and "atlpdfstep1" do anything, and both run the same steps. Callers set
 * the callback with setActV01 and the budget with setCheckCount and setCheckPeriod before execute;
 * the tip view is optional. Any other type returns null at once, and nothing is published or run
 * afterward.
 */
package com.cytetra.paramind.App.UI;

import android.animation.ObjectAnimator;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytetra.paramind.App.UI.base.animation.progressbar.CAppUiProgressbarAnimationV01;

class CAppUiAsyncProcessingV02 extends AsyncTask<String, Integer, String> {

    /**
     * Polled through getIfReady in the background, then called through setExecAfterRun on the UI
     * thread once polling ends.
     */
    IPfUiActV01 mAct = null;

    String mstrTaskType; //작업의 구별자.

    private ProgressBar mProgressBar;
    int miStartProgress;//The initial point of progress value
    int miEndProgress;//The end point of progress value
    ObjectAnimator mobjectAnimator= null;
    TextView mtvTip = null;

    /**
     * Maximum number of polls and the sleep between them in milliseconds; both default to 0, and a
     * count of 0 skips polling so the follow-up runs at once.
     */
    int miCheckCount= 0;
    int miCheckPeriod= 0;//unit : millisecond 1/1000

    public CAppUiAsyncProcessingV02( String strTaskType, int iStartProgress, int iEndProgress)
    {
        mstrTaskType= strTaskType;
        // No constructor takes a bar; one is stored only if setProgressBar is called.
        mProgressBar = null;
        miStartProgress = iStartProgress;
        miEndProgress= iEndProgress;
    }

    //구현할 작업을 Thread로 Background상에서 작업
    @Override
    protected String doInBackground(String... strings) {

        switch (mstrTaskType)
        {
            // Waits at most miCheckCount times miCheckPeriod milliseconds, so 20 polls of 500 ms
            // allow up to 10 seconds. It stops early at the first poll that reports ready, before
            // publishing progress for that round.
            case "atlpdfstart":
            {
                if(mAct!=null) {

                    //해당 작업이 완료될때까지 실행루프
                    if( this.miCheckCount > 0)
                    {
                        //해당 작업이 완료될때까지 실행루프 +그동안..작업 진행률을 출력해준다.
                        for(int i= 0; i< this.miCheckCount; i++)
                        {
                            //해당 작업 완료
                            if( mAct.getIfReady() == true)//true : ready
                            {
                                break;
                            }

                            //해당 작업 진행률 출력
                            publishProgress(i+1);

                            //작업완료를 기다리는 동안 sleep
                            try {
                                // An interrupted sleep is only printed and the loop moves on to
                                // the next poll, so an interruption does not end the wait.
                                Thread.sleep(this.miCheckPeriod);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Returns null whether the object became ready or the budget ran out;
                // onPostExecute treats the two outcomes the same.
                return null;
            }
            case "atlpdfstep1":
            {
                if(mAct!=null) {

                    //해당 작업이 완료될때까지 실행루프
                    if( this.miCheckCount > 0)
                    {
                        //해당 작업이 완료될때까지 실행루프 +그동안..작업 진행률을 출력해준다.
                        for(int i= 0; i< this.miCheckCount; i++)
                        {
                            //해당 작업 완료
                            if( mAct.getIfReady() == true)//true : ready
                            {
                                break;
                            }

                            //해당 작업 진행률 출력
                            publishProgress(i+1);

                            //작업완료를 기다리는 동안 sleep
                            try {
                                Thread.sleep(this.miCheckPeriod);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return null;
            }
            default:
            {
                //아무것도 하지 않는다.
                return null;
            }
        }//switch

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }



    @Override
    protected void onPostExecute(String strResult) {

        try {

            switch (mstrTaskType)
            {
                case "atlpdfstart":
                case "atlpdfstep1":
                {
                    // Runs after the wait whether or not the object became ready; with no callback
                    // set this throws NullPointerException, which the catch below prints.
                    mAct.setExecAfterRun();
                    break;

                }


                default:
                    break;
            }


        } catch (Exception e){
            System.out.println( e.toString() );
        }
        super.onPostExecute(strResult);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        //publishProgres()를 백그라운드 작업에서 호출하면 UI쓰레드에서 이 메소드가 자동으로 call된다.

        try {
            switch (mstrTaskType)
            {
                case "atlpdfstart":
                case "atlpdfstep1":
                {
                    if(mtvTip!=null) {
                        // Percentage of polls used, truncated: with miCheckCount 3 and progress 1,
                        // 1.0 / 3.0 * 100 is 33.33 and shows as 33%. The largest published value
                        // equals miCheckCount and shows 100%. A count of 0 never reaches this
                        // line, because no progress is published then.
                        int iProgr= values[0];

                        mtvTip.setText( "Contacting server: " + ( new Integer ( (int)( (iProgr* 1.0) / (miCheckCount* 1.0)* 100 ) ) ).toString() + "%"  );
                    }
                    break;

                }

                default:
                    break;
            }


        } catch (Exception e){
            System.out.println( e.toString() );
        }
    }

    public void setActV01( IPfUiActV01 act)
    {
        this.mAct = act;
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


    public TextView getTip() { return this.mtvTip; }
    public void setTip(TextView sub) { this.mtvTip= sub; }


    public int getCheckCount() { return this.miCheckCount; }
    public void setCheckCount(int sub) { this.miCheckCount= sub; }

    public int getCheckPeriod() { return  this.miCheckPeriod; }
    public void setCheckPeriod(int sub) { this.miCheckPeriod= sub; }

    private void setAnimateProgressV01()
    {
        CAppUiProgressbarAnimationV01.setAnimateProgressV02( this.mProgressBar, this.mobjectAnimator, 3000 ,0,95,95);
    }


}
