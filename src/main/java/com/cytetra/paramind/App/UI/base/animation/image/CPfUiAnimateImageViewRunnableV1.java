/*
 * Moves a group of views along a shared list of points, one step per handler tick, and resizes
 * each view as it goes. A weak reference holds the view array, and each view keeps its own index
 * into the point array. Each run moves every view forward by frameSkip + 1 points and sets its
 * translation to the new point. It then sets the view to a square size taken from that point's y
 * value, measured against the mean y and the largest y of all points. The loop reposts itself with
 * `delay` until the stop flag is set or the view array has been collected. A handler must be set
 * before `setIfStop(false)` or the first repost.
 */
package com.cytetra.paramind.App.UI.base.animation.image;

import android.content.Context;
import android.graphics.Path;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.cytetra.paramind.Platform.Math.Geometry.CPfPathPointProcessor;

import java.lang.ref.WeakReference;

class CPfUiAnimateImageViewRunnableV1 implements Runnable{

    private Handler mhandler;
    private Boolean ifInitialized = false;
    private Context mContext = null;
    /**
     * Only the array is held weakly, so once nothing else strongly references it, get() returns
     * null and run() ends the loop.
     */
    private WeakReference<View[]> mlsview = null;
    private Boolean mIfStop = false;

    private int delay;
    private int frameSkip;
    /**
     * Per-view indexes into points: lsCurFrame is the frame the view moves to next from, and
     * lsPreFrame is the frame it was last shown at.
     */
    private int[] lsCurFrame = null;
    private int[] lsPreFrame = null;

    private int minSize = 8, maxSize = 13;
    /**
     * These starting values are overwritten by setCalcSingularPoint during construction.
     */
    private float singularPoint = -8888;
    private float maxPoint = 100000;
    private Handler mHandlerAdjust = null;
    

    Pair<Float, Float> points[];

    /**
     * The path is sampled into points by CPfPathPointProcessor; a negative frameskip is raised to
     * 0, so each tick moves at least one point.
     */
    CPfUiAnimateImageViewRunnableV1(View[] view, Path path, int delay, int frameskip){
        this.mlsview = new WeakReference<>(view);
        this.points = CPfPathPointProcessor.getPoints(path);
        this.delay = delay;
        this.frameSkip = Math.max(frameskip, 0);
        lsCurFrame = new int[view.length];
        lsPreFrame = new int[view.length];
        setInitCornerData(view);
    }

    CPfUiAnimateImageViewRunnableV1(View[] view, Pair<Float, Float> points[], int delay, int frameskip){
        this.mlsview = new WeakReference<>(view);
        this.points = points;
        this.delay = delay;
        this.frameSkip = Math.max(frameskip, 0);
        lsCurFrame = new int[view.length];
        lsPreFrame = new int[view.length];
        setInitCornerData(view);
    }

    CPfUiAnimateImageViewRunnableV1(View[] view, Path path, int delay, int frameskip, int changeFrame){
        this.mlsview = new WeakReference<>(view);
        this.points = CPfPathPointProcessor.getPoints(path);
        this.delay = delay;
        this.frameSkip = Math.max(frameskip, 0);
        lsCurFrame = new int[view.length];
        lsPreFrame = new int[view.length];
        setInitCornerData(view);
    }
    
    CPfUiAnimateImageViewRunnableV1(View[] view, Pair<Float, Float> points[], int delay, int frameskip, int changeFrame){
        this.mlsview = new WeakReference<>(view);
        this.points = points;
        this.delay = delay;
        this.frameSkip = Math.max(frameskip, 0);
        // The frame arrays are still allocated, because setInitStartPointOfViews creates them.
        setInitCornerData(view);
    }

    public void setTextSize(int maxSize, int minSize){
        setMaxSize(maxSize);
        setMinSize(minSize);
    }

    public void setIfInitialized(Boolean mIfInitialized){
        ifInitialized = mIfInitialized;
    }

    /**
     * Re-seeds every view's starting frame from the current point array; it always returns true.
     */
    public Boolean setInitPov(){
        setInitStartPointOfViews(mlsview.get());
        return true;
    }

    public Boolean setReCalcSingularPoint(){
        setCalcSingularPoint(points);
        return true;
    }

    public Handler getHandler() {
        return mhandler;
    }

    public void setHandler(Handler mhandler){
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

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public Boolean getIfStop() {
        return mIfStop;
    }

    public void setIfStop(Boolean mIfStop) {
        this.mIfStop = mIfStop;
        // A call with false replaces any pending run, so the handler must be set before this is
        // called.
        if(!mIfStop) {
            mhandler.removeCallbacks(this);
            mhandler.postDelayed(this, delay);
        }
    }

    public Pair<Float, Float> [] getPoints() {
        return points;
    }

    public void setPoints(Pair<Float, Float> [] points) {
        this.points = points;
    }

    private void setInitCornerData(View[] views) {

        //记录远点设定的奇点，不规则状态形状的临界点;
        setInitStartPointOfViews(views);
        setCalcSingularPoint(points);

    }

    /**
     * singularPoint becomes the mean y and maxPoint the largest y, e.g. ys 10, 20, 60 give 30 and
     * 60; an empty array makes the float division yield NaN.
     */
    private void setCalcSingularPoint(Pair<Float, Float> [] points) {
        float sumPoint = 0;
        // maxPoint starts at 0, so if every y is 0 or below it stays 0.
        this.maxPoint = 0;
        for(Pair<Float, Float> point: points) {
            sumPoint += point.second;
            if(point.second > this.maxPoint){
                this.maxPoint = point.second;
            }
        }
        
        //奇点取所有点纵坐标的平均值
        this.singularPoint = sumPoint / points.length;
        System.out.println("Change point is: " + this.singularPoint);
    }

    private void setInitStartPointOfViews(View[] views) {
        //根据点的个数和传入进来的创建的frag的数量。计算出不同frag起始位置，并且记录下来;
        int viewsCount = views.length;
        // Spreads the views evenly around the loop: 100 points and 3 views give separate = 33 and
        // starts 0, 33, 66; with fewer points than views, separate is 0 and all start at 0.
        int separate = points.length / viewsCount;

        lsCurFrame = new int[views.length];
        lsPreFrame = new int[views.length];
        for (int i = 0; i < viewsCount; i++) {
            lsCurFrame[i] = separate * i % points.length;
            lsPreFrame[i] = lsCurFrame[i];
        }
    }

    @Override
    public void run() {
        //判定是否view已被回收，如果被回收了，则停止更新;
        if (mlsview.get() == null) {
            // A cleared view array never comes back, so the loop stops here.
            mIfStop = true;
            return;
        }
        // Any exception in the update, such as a view that is not an ImageView failing the cast,
        // is printed and the loop still reposts; ifInitialized turns true only after an update
        // succeeds.
        try {
            setAnimateTargetViews();
            //这个变量判断，不更新数据状态的作用还是为了初始化的时候，把高度和宽度值初始化。
            ifInitialized = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is the only place the loop reposts itself, so setIfStop(true) ends it after the
        // current run.
        if (getIfStop() == false) {
            mhandler.postDelayed(this, delay);
        }

    }

    private void setAnimateTargetViews() {
        ImageView view;
        Pair<Float, Float> tPoint;
        int n = mlsview.get().length;
        // Null entries are skipped and keep their frame indexes unchanged.
        for (int i = 0; i < n; i++) {
            view = (ImageView) mlsview.get()[i];
            if (view != null) {
                tPoint = setCalcObjState(i, view);
                view.setTranslationX(tPoint.first);
                view.setTranslationY(tPoint.second);
                // Records the frame just shown, so the next step sees it as the previous frame.
                lsPreFrame[i] = lsCurFrame[i];
            }
        }
    }

    /**
     * Milliseconds between the catch-up steps posted by setChangeFrameOnMethodA.
     */
    static final int mApproachDelay = 1;
    static private int mApproachCounter;

    public void setChangeFrame(int skip){
        // The field is set directly rather than through setIfStop, so no extra run is posted. The
        // flag is held true during the first, synchronous catch-up step and then restored.
        Boolean wasStopped = mIfStop;
        mIfStop = true;
        setChangeFrameOnMethodA(skip);
        mIfStop = wasStopped;
    }

    private void setChangeFrameOnMethodA(final int skip){
        if (mHandlerAdjust == null){
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one.
            mHandlerAdjust = new Handler();
        }

        // The counter is static and shared, but each catch-up loop counts against its own skip.
        mApproachCounter = skip;
        // Each step moves every view by frameSkip + 1 points, e.g. skip 4 with frameSkip 3 moves
        // 16 points ahead; skip 0 or below does nothing.
        Runnable mRun = new Runnable() {
            int n = 0;
            @Override
            public void run() {
                if (n < skip){
                    setAnimateTargetViews();
                    mHandlerAdjust.postDelayed(this, mApproachDelay);
                    n++;
                }
            }
        };
        // The first step runs at once on the calling thread, and the later steps are posted 1 ms
        // apart.
        mRun.run();
    }

    private void setChangeFrameOnMethodB(int skip){
        int n = lsCurFrame.length;

        for(int i = 0; i < n; i++){
            int nCurSkip = skip + lsCurFrame[i];
            lsCurFrame[i] = ((nCurSkip >= 0) ? (nCurSkip) : (nCurSkip + points.length)) % points.length;
        }
    }

    private Pair<Float, Float> setCalcObjState(int nCount, ImageView objView){
        int nPreFrame = lsCurFrame[nCount], nPreFramePlus = lsPreFrame[nCount];
        // Wraps around the loop: current frame 98, frameSkip 3 and 100 points give (98 + 4) % 100
        // = 2.
        int nNextFrame = (nPreFrame + frameSkip + 1) % points.length;
        Pair<Float, Float> tObjPoint = points[nNextFrame];
        // Stored now so the next tick continues from this frame.
        lsCurFrame[nCount] = nNextFrame;

        //获取对应目标点的动态高度和宽度， 并且同步设置对应View的宽度和高度大小值;
        setUpdateSizeOfViewObj(objView, nNextFrame, nPreFramePlus);
        return tObjPoint;

    }

    private void setUpdateSizeOfViewObj(ImageView objView, int nNextFrame, int nPreFramePlus) {

        Boolean ifPreGreatThanSingularPoint = (points[nPreFramePlus].second.floatValue() > singularPoint);
        Boolean ifCurGreatThanSingularPoint = (points[nNextFrame].second.floatValue() > singularPoint);

        // The new size depends only on the y value of the target frame.
        setFastObjUpdate(objView, nNextFrame);

    }

    private void setSlowObjUpdate(ImageView objView, int nNextFrame, Boolean ifPreGreatThanSingularPoint, Boolean ifCurGreatThanSingularPoint){
        if((ifCurGreatThanSingularPoint != ifPreGreatThanSingularPoint) || (ifInitialized == false)) {
            setDynamicallyChangeSize(objView, nNextFrame);
        }
    }

    private void setFastObjUpdate(ImageView objView, int nNextFrame) {
        setDynamicallyChangeSizeV1(objView, nNextFrame);
    }

    /**
     * Below the mean, the size runs up from 30 toward 90; at or above the mean, it runs from 90 up
     * to 139 at maxPoint. Width is set equal to height, so the view stays square.
     */
    private void setDynamicallyChangeSizeV1(ImageView objView, int nNextFrame){
        if (points[nNextFrame].second.floatValue() < singularPoint) {
            int bias = 60;
            // With mean 50 and y 40: |(50 - 40) / (50 - 30)| = 0.5, so the size is 30 + (int)(60 *
            // 0.5) = 60.
            objView.getLayoutParams().height = 30 + (int) (bias * (1 - Math.abs((singularPoint - points[nNextFrame].second.floatValue()) / (singularPoint - 30))));
            objView.getLayoutParams().width = objView.getLayoutParams().height;
        } else {
            int bias = 49;
            // With mean 50, max 100 and y 75: |25 / 50| = 0.5, so the size is 90 + (int)(49 * 0.5)
            // = 90 + 24 = 114.
            objView.getLayoutParams().height = 90 + (int) (bias * (1 - Math.abs((maxPoint - points[nNextFrame].second.floatValue()) / (maxPoint - singularPoint))));
            objView.getLayoutParams().width = objView.getLayoutParams().height;
        }

        // Changed layout params take effect only after a new layout pass.
        objView.requestLayout();
    }

    private void setDynamicallyChangeSize(ImageView objView, int nNextFrame){
        int minSize_v3 = 30;
        int maxSize_v3 = 139;
        int midSize_v3 = 90;
        if (points[nNextFrame].second.floatValue() < singularPoint) {
            objView.getLayoutParams().height = minSize_v3;
            objView.getLayoutParams().width = objView.getLayoutParams().height;
        } else if (points[nNextFrame].second.floatValue() >= maxPoint * 0.95) {
            objView.getLayoutParams().height = maxSize_v3;
            objView.getLayoutParams().width = objView.getLayoutParams().height;
        } else {
            objView.getLayoutParams().height = midSize_v3;
            objView.getLayoutParams().width = objView.getLayoutParams().height;
        }
        objView.requestLayout();
    }
}
