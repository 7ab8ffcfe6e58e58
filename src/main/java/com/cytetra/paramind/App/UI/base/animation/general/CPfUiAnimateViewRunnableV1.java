/*
 * Moves an array of views around a sequence of points, one step per tick, and resizes each view
 * according to where its point lies against the mean of the points' second values. The
 * constructors space the views' frame indices evenly along the points and compute that mean and
 * the maximum. Each run() advances every view by frameSkip+1 points, applies the point as
 * translation and reposts itself on mhandler after delay until stopped. setChangeFrame steps all
 * views forward or back on a second Handler. Text views switch text size and color when they cross
 * the mean, and other views get layout sizes; setHandler must come before setIfStop(false).
 */
package com.cytetra.paramind.App.UI.base.animation.general;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.cytetra.paramind.Platform.Math.Geometry.CPfPathPointProcessor;
import com.cytetra.paramind.R;

import java.lang.ref.WeakReference;

public class CPfUiAnimateViewRunnableV1 implements Runnable {

    // Prefix strategy declaring:
    // int l_ var_name declares local int variable;
    // int t_ var_name declares temp int variable;(refer to 'l_')

    private static int mApproachCounter; // remaining steps for the stepwise frame change, sign gives the direction
    /**
     * Milliseconds between the posted steps of setChangeFrameOnMethodA.
     */
    final static int mApproachDelay = 1;
    /**
     * Milliseconds between ticks of run(), passed to postDelayed.
     */
    private int delay;
    /**
     * Each step moves frameSkip+1 points; the constructors clamp it to at least 0, so a view never
     * stands still.
     */
    private int frameSkip; //To reduce the resolution of frames

    private WeakReference<View []> mlsview = null; // Weak so the views can still be collected while the task is posted

    /**
     * Per-view index into points for where the view is now, kept in range by the modulo in each
     * step.
     */
    private int[] lsCurFrame = null; //인덱스 기록 ls
    /**
     * Index before the latest step; the text path compares it with the current one to detect a
     * crossing of singularPoint.
     */
    private int[] lsPreFrame = null; //인덱스 기록 ls

    /**
     * first becomes translationX, second becomes translationY and drives every size decision.
     */
    private Pair<Float, Float> [] points;
    /**
     * run() and setIfStop dereference this, so it must be set before the first post.
     */
    private Handler mhandler;
    /**
     * Text sizes passed to setTextSize below and above the mean; setInitCornerData resets them to
     * 17 and 13.
     */
    private int minSize = 13;
    private int maxSize = 17;
    private Context mContext = null;
    private Boolean mIfStop = false;
    private Handler mHandlerAdjust = null;

    private String mAnimationType = "Fade";
    /**
     * Mean of the points' second values; setCalcSingularPoint overwrites this default, and
     * setClearExistingViews restores it.
     */
    private float singularPoint = -8888;
    private float maxPoint = 100000;
    /**
     * Width at [0] and height at [1], in pixels, built by setInitCornerData, so the setViewXxxSize
     * setters work on any constructed instance.
     */
    private int [] lsMaxSizePair ;
    private int [] lsMidSizePair ;
    private int [] lsMinSizePair ;

    /**
     * Fraction of maxPoint from which setDynamicallyChangeSize picks the max size; with maxPoint
     * 200 the threshold is 190.
     */
    private double fChangeValve = 0.95;

    /**
     * While false, text views are restyled on every step regardless of crossing; run() sets it
     * after its first pass.
     */
    private Boolean ifInitialized = false;

    private String mViewType = "text";



    /**
     * System display density, used to turn the size constants into pixels.
     */
    float mDs = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Samples the path into points through CPfPathPointProcessor before setInitCornerData needs
     * them.
     */
    CPfUiAnimateViewRunnableV1(View [] povline,Path path,int delay,int skip){
        mlsview = new WeakReference<View []>(povline);
        this.points = CPfPathPointProcessor.getPoints(path);
        this.delay = delay;
        this.frameSkip = (Math.max(skip,0)); //make sure 0 at lest
        this.lsCurFrame = new int [povline.length];
        this.lsPreFrame = new int [povline.length];
        setInitCornerData(povline);
    }
    CPfUiAnimateViewRunnableV1(View [] povline,Path path,int delay,int skip,int speed){
        mlsview = new WeakReference<View[]>(povline);
        this.points = CPfPathPointProcessor.getPoints(path);
        this.delay = delay;
        this.frameSkip = (Math.max(skip,0)); //make sure 0 at lest
        //TODO: do something with speed;
        this.lsCurFrame = new int [povline.length];
        this.lsPreFrame = new int [povline.length];
        setInitCornerData(povline);
    }
    CPfUiAnimateViewRunnableV1(View [] povline,Pair<Float, Float> [] points,int delay,int skip){
        mlsview = new WeakReference<View[]>(povline);
        this.points = points;
        this.delay = delay;
        this.frameSkip = (Math.max(skip,0)); //make sure 0 at lest
        this.lsCurFrame = new int [povline.length];
        this.lsPreFrame = new int [povline.length];
        setInitCornerData(povline);
    }
    /**
     * These arrays are allocated inside setInitCornerData through setInitStartPointOfViews, so
     * this constructor still gets them.
     */
    CPfUiAnimateViewRunnableV1(View [] povline,Pair<Float, Float> [] points,int delay,int skip,int speed){
        mlsview = new WeakReference<View[]>(povline);
        this.points = points;
        this.delay = delay;
        this.frameSkip = (Math.max(skip,0)); //make sure 0 at lest
        //TODO: do something with speed;
        setInitCornerData(povline);
    }
    CPfUiAnimateViewRunnableV1(View [] povline,Pair<Float, Float> [] points,int delay,int skip,int speed,String viewType){
        mlsview = new WeakReference<View []>(povline);
        this.points = points;
        this.delay = delay;
        this.frameSkip = Math.max(skip,0);
        //TODO: do something with speed;
        this.mViewType = viewType;
        setInitCornerData(povline);
    }

    /**
     * Stores maxSize, then minSize.
     */
    public void setScopeOfViewSize(int maxSize,int minSize){
        setDefaultSize(maxSize,minSize);
    }

    public void setIfInitialized(Boolean ifInitialized) {
        this.ifInitialized = ifInitialized;
    }

    /**
     * Re-spaces the views along the points; the views must still be reachable through the weak
     * reference.
     */
    public Boolean setInitPov(){
        setInitStartPointOfViews(mlsview.get());
        return true;
    }

    /**
     * Needed after setPoints, since the mean and maximum are computed only from the points present
     * at call time.
     */
    public Boolean setReCalcSingularPoint(){
        setCalcSingularPoint(points);
        return true;
    }

    /**
     * After this, run() finds no views and sets mIfStop, ending the loop.
     */
    public void setClearExistingViews(){
        this.lsCurFrame = null;
        this.lsPreFrame = null;
        this.singularPoint = -8888;
        this.maxPoint = 100000;
        this.ifInitialized = false;

        mlsview.clear();
    }

    public Pair<Float, Float>[] getPoints() {
        return points;
    }

    public void setPoints(Pair<Float, Float>[] points) {
        this.points = points;
    }

    public Handler getHandler() {
        return mhandler;
    }

    public void setHandler(Handler mhandler) {
        this.mhandler = mhandler;
    }

    public int getMinSize() {
        return minSize;
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public Boolean getIfStop() {
        return mIfStop;
    }

    /**
     * Each call with false replaces any run already queued with a new one.
     */
    public void setIfStop(Boolean ifStop) {
        mIfStop = ifStop;
        if(!ifStop){
            this.mhandler.removeCallbacks(this);
            this.mhandler.postDelayed(this,delay);
        }
    }

    public String getViewType() {
        return mViewType;
    }

    public void setViewType(String viewType) {
        this.mViewType = viewType;
    }

    /**
     * setDynamicallyChangeSizeV1 reads only index 1, so there the height here sets both
     * dimensions.
     */
    public void setViewMaxSize(int W,int H){
        lsMaxSizePair[0] = W;lsMaxSizePair[1] = H;
    }
    public void setViewMidSize(int W,int H){
        lsMidSizePair[0] = W;lsMidSizePair[1] = H;
    }
    public void setViewMinSize(int W,int H){
        lsMinSizePair[0] = W;lsMinSizePair[1] = H;
    }

    public String getAnimationType() {
        return mAnimationType;
    }

    public void setAnimationType(String mAnimationType) {
        this.mAnimationType = mAnimationType;
    }

    private void setDefaultSize(int maxSize,int minSize){
        setMaxSize(maxSize);
        setMinSize(minSize);
    }

    /**
     * Sums and maximizes the second values; seconds 10, 20 and 60 give mean 30 and maxPoint 60.
     * maxPoint starts at 0, so it stays 0 when all values are negative, and an empty array gives a
     * float 0/0, which is NaN.
     */
    private void setCalcSingularPoint(Pair<Float, Float>[] Ps){

        float sVal = 0;
        this.maxPoint = 0;

        for (Pair <Float,Float> pair : Ps){
            sVal += (float)pair.second;
            if ((float)pair.second > this.maxPoint){
                this.maxPoint = (float)pair.second;
            }
        }
        sVal = sVal / Ps.length;
        this.singularPoint = sVal;
        System.out.println("Change point is: " + this.singularPoint);
    }
    /**
     * Counts the leading non-null views and spaces them by points.length / count. With 100 points
     * and 4 views the spacing is 25, giving indices 0, 25, 50 and 75. With fewer points than views
     * the spacing is 0 and all views start at 0. Slots after the first null stay 0.
     */
    private void setInitStartPointOfViews(View [] povline){
        int l_len = 0;

        for(int i = 0; i < povline.length; i++){
            if(povline[i] != null){
                l_len++;
            }else{
                break;
                // We should break,because array's length is determined and content should be continuously and rearranged.
            }

        }

        // The fallback of 10 only applies when no view exists, and then the loop below does
        // nothing.
        int l_cs = l_len != 0 ? this.points.length / l_len : 10;

        this.lsCurFrame = new int [povline.length];
        this.lsPreFrame = new int [povline.length];

        for (int i=0 ; i < l_len;i++){
            this.lsCurFrame[i] = (l_cs * i) % (this.points.length);
            this.lsPreFrame[i] = this.lsCurFrame[i];
        }
    }

    /**
     * Sizes, frame indices and the mean come first, then the pixel size pairs; at density 2 these
     * are 90, 51 and 17 pixels.
     */
    private void setInitCornerData(View[]povline){
        this.setDefaultSize(17,13);
        this.setInitStartPointOfViews(povline);
        this.setCalcSingularPoint(this.points);

        float l_ds = mDs;

        this.lsMaxSizePair = new int [2];
        this.lsMaxSizePair[0] = (int) (l_ds * 45.42857142857143);
        this.lsMaxSizePair[1] = (int) (l_ds * 45.42857142857143);
        this.lsMidSizePair = new int [2];
        this.lsMidSizePair[0] = (int) (l_ds * 25.714285714285715);
        this.lsMidSizePair[1] = (int) (l_ds * 25.714285714285715);
        this.lsMinSizePair = new int [2];
        this.lsMinSizePair[0] = (int) (l_ds * 8.571428571428571);
        this.lsMinSizePair[1] = (int) (l_ds * 8.571428571428571);
    }

    @Override
    public void run() {
        // Once the views are collected they never come back, so the task ends here.
        if(mlsview.get() == null){
            mIfStop = true;
            return;
        }

        // An exception in one pass is printed and the loop still reposts, so later ticks keep
        // running.
        try {
                this.setAnimateTargetViews();
            //update circle's content in once for loop
                this.ifInitialized = true;
        } catch (Exception e) {
                e.printStackTrace();
        }

        // Reposts only while not stopped; setIfStop(true) ends the loop after the current tick.
        if (!getIfStop()){
            this.mhandler.postDelayed(this,delay);
        }
    }

    /**
     * Same pass as setAnimateTargetViews, but the sign of dr04 chooses forward or backward.
     */
    private void setAnimateTargetViewsV1(int dr04){
        //逐個動畵圖形, dr04 的正负决定方向
        int amount = mlsview.get().length;
        for(int i = 0; i < amount; i++){
            View targetView = mlsview.get()[i];
            if(targetView == null){
                continue;
            }
            Pair<Float, Float> idxP =  setCalcObjStateV1(i,targetView,dr04);
            if(targetView != null){
                targetView.setTranslationX(idxP.first);
                targetView.setTranslationY(idxP.second);
                // Records this step's index as the previous one, so the next crossing test
                // compares two consecutive positions.
                this.lsPreFrame[i] = this.lsCurFrame[i];
            }
        }
    }

    /**
     * The pass of the main loop: always moves forward.
     */
    private void setAnimateTargetViews(){
        //逐個動畵圖形
        int amount = mlsview.get().length;
        for(int i = 0; i < amount; i++){
            View targetView = mlsview.get()[i];
            if(targetView == null){
                continue;
            }
            Pair<Float, Float> idxP =  setCalcObjState(i,targetView);
            if(targetView != null){
                targetView.setTranslationX(idxP.first);
                targetView.setTranslationY(idxP.second);
                this.lsPreFrame[i] = this.lsCurFrame[i];
            }
        }
    }

    /**
     * The first approach step runs synchronously. Later steps are posted after mIfStop is
     * restored, so they may run alongside the main loop.
     */
    public void setChangeFrame(int flag){
        Boolean l_wasStop = mIfStop;
        mIfStop = true;
        setChangeFrameOnMethodA(flag);
        mIfStop = l_wasStop;
    }

    /**
     * Calling new Handler() here binds mHandlerAdjust to the calling thread's Looper, so the first
     * call must come from a thread that has one.
     */
    private void setChangeFrameOnMethodA(final int flag){
        //Method A: 逐步移动 |flag| 次,只造成动画效果
        if(this.mHandlerAdjust == null){
            this.mHandlerAdjust = new Handler();
        }

        // The counter is static and shared by every instance, so each step run keeps its own copy
        // of flag. Its sign picks the direction, and |flag| steps run mApproachDelay ms apart.
        CPfUiAnimateViewRunnableV1.mApproachCounter = flag;
        new Runnable() {
            int t_counter = 0;
            final int t_target = flag;


            @Override
            public void run() {
                // flag 3 runs three forward steps, the first at once and the rest about 1 ms
                // apart. flag -2 runs two backward steps, and flag 0 runs none.
                if(t_target >= 0){
                    if(t_counter < t_target){

                        setAnimateTargetViewsV1(1);
                        mHandlerAdjust.postDelayed(this,mApproachDelay);
                        t_counter++;
                    }
                }else{
                    if(t_counter > t_target){
                        setAnimateTargetViewsV1(-1);
                        mHandlerAdjust.postDelayed(this,mApproachDelay);
                        t_counter--;
                    }
                }
            }
        }.run();
    }

    /**
     * Shifts every index by flag and adds points.length once when the sum is negative: with length
     * 10, index 2 and flag -5, the sum -3 becomes 7.
     */
    private void setChangeFrameOnMethodB(int flag){
        //Method B: 直接移动帧索引;不论正反向,逻辑一致
        for(int j = 0; j < this.lsCurFrame.length; j++){
            this.lsCurFrame[j] = (this.lsCurFrame[j] + flag >= 0) ? this.lsCurFrame[j] + flag : this.lsCurFrame[j] +flag + this.points.length;
            this.lsCurFrame[j] = (this.lsCurFrame[j]) % this.points.length;
        }
    }

    /**
     * Moves by frameSkip+1 in the chosen direction and wraps around the ends of points.
     */
    private Pair<Float, Float> setCalcObjStateV1(int ptr,View targetView,int mDirect){
        //ptr points to the View has been set.(依次对应)

        int l_ptr = this.lsCurFrame[ptr];
        int l_pre = this.lsPreFrame[ptr];
        int targetPtr = 0;

        if(mDirect >= 0){
            // With 10 points, index 9 and skip 1 this gives 1.
            targetPtr = (l_ptr+this.frameSkip+1) % this.points.length;
        }else{
            // Backward wrap: with 10 points, index 0 and skip 1 this gives -2 + 10 = 8; a result
            // of exactly 0 becomes 10, and the modulo turns it back to 0.
            targetPtr = (l_ptr -this.frameSkip-1 <= 0) ? l_ptr -this.frameSkip-1 + this.points.length : (l_ptr - this.frameSkip-1);
            targetPtr = (targetPtr) % this.points.length;
        }
        Pair<Float, Float> nextPlace = this.points[targetPtr];
        this.lsCurFrame[ptr] = targetPtr;
        // Passes the index from before the step, so the size logic sees where the view came from.
        setUpdateSizeOfViewObj(targetView,targetPtr,l_pre);

        return nextPlace;
    }
    private Pair<Float, Float> setCalcObjState(int ptr,View targetView){
        //ptr points to the View has been set.(依次对应)
        int l_ptr = this.lsCurFrame[ptr];
        int l_pre = this.lsPreFrame[ptr];

        // Forward only, using the same wrap as the forward branch of setCalcObjStateV1.
        int targetPtr = (l_ptr+this.frameSkip+1) % this.points.length;
        Pair<Float, Float> nextPlace = this.points[targetPtr];
        this.lsCurFrame[ptr] = targetPtr;
        setUpdateSizeOfViewObj(targetView,targetPtr,l_pre);

        return nextPlace;
    }

    /**
     * Hands every step straight to setFastObjUpdate, so any filtering by crossing happens only in
     * the text path.
     */
    private void setUpdateSizeOfViewObj(View v,int curFr,int preFr){
        Boolean befCond = this.points[preFr].second > this.singularPoint;
        Boolean curCond = this.points[curFr].second > this.singularPoint;
        setFastObjUpdate(v,curFr,preFr);
    }
    private void setSlowObjUpdate(View v,int curFr,int preFr,Boolean befCond,Boolean curCond){
        if(curCond != befCond || !this.ifInitialized){
            setFastObjUpdate(v,curFr,preFr);
        }
    }
    /**
     * mViewType "text" casts the view to TextView, so it must be one. Other view types use the
     * continuous resize under "Fade" and the three-level resize under any other animation type.
     */
    private void setFastObjUpdate(View v,int curFr,int preFr){

        if(!this.mViewType.equals("text")){
            if(this.mAnimationType.equals("Fade")){
                setDynamicallyChangeSizeV1(v,curFr);
            }else{
                setDynamicallyChangeSize(v,curFr);
            }
        } else {
            setUpdateSizeOfTvObj((TextView) v,curFr,preFr);
        }
    }
    /**
     * Below the mean, the size grows from min toward mid as the value nears the mean. Above the
     * mean, it grows from mid toward max as the value nears maxPoint.
     */
    private void setDynamicallyChangeSizeV1(View e,int curFr){

        if(this.points[curFr].second < this.singularPoint){
            //小frame变大
            int m_newSize = (int) (float) ((this.lsMidSizePair[1] - this.lsMinSizePair[1]) * (1 - Math.min(1f, Math.abs((this.singularPoint - this.points[curFr].second)/((this.singularPoint - this.lsMinSizePair[1])))) ));
            e.getLayoutParams().height = this.lsMinSizePair[1] + m_newSize;
            e.getLayoutParams().width = this.lsMinSizePair[1] + m_newSize;
        } else {
            //大frame变小
            int m_newSize = (int) (float) ((this.lsMaxSizePair[1] - this.lsMidSizePair[1]) * (1 - Math.abs((this.maxPoint - this.points[curFr].second)/(this.maxPoint - this.singularPoint))));
            e.getLayoutParams().height = this.lsMidSizePair[1] + m_newSize;
            e.getLayoutParams().width = this.lsMidSizePair[1] + m_newSize;
        }

        e.requestLayout();

    }
    /**
     * Three fixed levels: below the mean gets min, from maxPoint*fChangeValve upward gets max, and
     * everything between gets mid.
     */
    private void setDynamicallyChangeSize(View e,int curFr){

        if(this.points[curFr].second < this.singularPoint){
            //处于小frame范围?
            e.getLayoutParams().height = this.lsMinSizePair[1];
            e.getLayoutParams().width = this.lsMinSizePair[0];
        } else if(this.points[curFr].second >= this.maxPoint * this.fChangeValve){
            //处于大frame范围?
            e.getLayoutParams().height = this.lsMaxSizePair[1];
            e.getLayoutParams().width = this.lsMaxSizePair[0];
        } else {
            e.getLayoutParams().height = this.lsMidSizePair[1];
            e.getLayoutParams().width = this.lsMidSizePair[0];
        }

        e.requestLayout();

    }
    /**
     * Restyles only when the step crosses the mean or before the first pass of run() completes. A
     * value exactly equal to the mean counts as not above for the crossing test but takes the max
     * branch.
     */
    private void setUpdateSizeOfTvObj(TextView tv,int curFr,int preFr){
        if(tv == null){
            return;
        }
        Boolean befCond = this.points[preFr].second > this.singularPoint;
        Boolean curCond = this.points[curFr].second > this.singularPoint;

        if(curCond != befCond || !this.ifInitialized){
            if(this.points[curFr].second < this.singularPoint){
                tv.setTextSize(getMinSize());
                // Color changes only when a Context was given through setContext; the size changes
                // anyway.
                if(this.mContext != null){tv.setTextColor(this.mContext.getResources().getColor(R.color.colorPrimary));}
            }else{
                tv.setTextSize(getMaxSize());
                if(this.mContext != null) {tv.setTextColor(this.mContext.getResources().getColor(R.color.colorBlack));}
            }
        }
    }
}
