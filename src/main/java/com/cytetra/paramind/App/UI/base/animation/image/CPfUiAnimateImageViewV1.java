/*
 * Starts, stops and reconfigures the point-following animation for a group of views through one
 * CPfUiAnimateImageViewRunnableV1. An animate call first cancels any animation still registered
 * for the given views in a static map shared by all instances. It then creates the runnable if
 * this instance has none and attaches the handler and context. Finally it registers each view in
 * the map and posts the first tick. The other setters forward to the runnable, so animate must
 * have been called first, or they fail on a null runnable.
 */
package com.cytetra.paramind.App.UI.base.animation.image;

import android.content.Context;
import android.graphics.Path;
import android.os.Handler;
import android.util.Pair;
import android.view.View;

import java.util.HashMap;

class CPfUiAnimateImageViewV1 {

    /**
     * Created by the first animate call; later calls on this instance reuse it, so their path,
     * delay and frame skip are not applied.
     */
    CPfUiAnimateImageViewRunnableV1 runnable = null;
    private Handler handler = null;
    private Context context = null;
    private Boolean aniSwitch = true;


    public void setScaleViewV1(Pair<Float, Float> [] points, Pair<Integer, Integer> size){
        setRedrawViews(points);
        runnable.setTextSize(size.first, size.second);
    }

    public void setScaleView(Pair<Float, Float> [] points){
        setRedrawViews(points);
    }

    /**
     * Points come first, because the mean, max and start positions are recomputed from them;
     * ifInitialized stays false until the next successful tick.
     */
    private void setRedrawViews(Pair<Float, Float> [] points) {
        runnable.setPoints(points);
        runnable.setReCalcSingularPoint();
        runnable.setInitPov();
        runnable.setIfInitialized(false);
    }

    public void setChangeFrame(int skip){
        runnable.setChangeFrame(skip);
    }

    public Pair<Float, Float>[] getPoints(){return runnable.getPoints();}

    public void setPoints(Pair<Float, Float> [] points) {
        runnable.setPoints(points);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context mContext) {
        this.context = mContext;
    }

    public Boolean getAniSwitch() {
        return aniSwitch;
    }

    public void setAniSwitch(Boolean aniSwitch) {
        this.aniSwitch = aniSwitch;
        // Passing false stops the loop after its next run; passing true removes any pending run
        // and reposts it.
        runnable.setIfStop(!aniSwitch);
    }

    /**
     * 用来缓存Map，其中key为view的哈希码，value为驱动该view动画的Runnable对象
     */
    private static HashMap<Integer, CPfUiAnimateImageViewRunnableV1> animatedViews;
    /**
     * With the defaults, each 100 ms tick moves 3 + 1 = 4 points, so a 100-point path takes 25
     * ticks per lap.
     */
    public static final int DEFAULT_DELAY = 100;
    public static final int DEFAULT_FRAMESKIP = 3;

    public void animate(View[] views, Path path){
        animate(views, path, DEFAULT_DELAY, DEFAULT_FRAMESKIP);
    }
    public void animate(View[] views, Path path, int delayTime){
        animate(views, path, delayTime, DEFAULT_FRAMESKIP);
    }
    /**
     * Order: cancel old registrations, create or reuse the runnable, attach the handler, register
     * the views, then post the first tick.
     */
    public void animate(View[] views, Path path, int delayTime, int frameSkip){
        setInitDataV1(views);

        if (runnable == null) {
            runnable = new CPfUiAnimateImageViewRunnableV1(views, path, delayTime, frameSkip);
        }

        setPassContext();

        for(View view : views) {
            // Keyed by hashCode, so every view in the array maps to the same runnable, and a later
            // animate call on any of them cancels it.
            animatedViews.put(view.hashCode(), runnable);
        }

        //设定时间间隔执行任务
        handler.postDelayed(runnable, delayTime);
    }
    /**
     * Same flow as the four-argument overload; changeFrame is only passed to the constructor.
     */
    public void animate(View[] views, Path path, int delayTime, int frameSkip, int changeFrame){
        setInitDataV1(views);

        if (runnable == null) {
            runnable = new CPfUiAnimateImageViewRunnableV1(views, path, delayTime, frameSkip, changeFrame);
        }

        setPassContext();

        for(View view : views) {
            animatedViews.put(view.hashCode(), runnable);
        }

        //设定时间间隔执行任务
        handler.postDelayed(runnable, delayTime);
    }
    /**
     * Same flow, but it takes ready-made points instead of a Path.
     */
    public void animate(View[] views, Pair<Float, Float> [] path, int delayTime, int frameSkip, int changeFrame){
        setInitDataV1(views);

        if (runnable == null) {
            runnable = new CPfUiAnimateImageViewRunnableV1(views, path, delayTime, frameSkip, changeFrame);
        }

        setPassContext();

        for(View view : views) {
            animatedViews.put(view.hashCode(), runnable);
        }

        //设定时间间隔执行任务
        handler.postDelayed(runnable, delayTime);
    }

    private void setPassContext(){
        // Clears any earlier post of the same runnable, so at most one tick loop is pending on
        // this handler.
        handler.removeCallbacks(runnable);
        runnable.setHandler(handler);
        runnable.setContext(context);
    }

    /**
     * 初始化动画所需的成员，并取消传入views中仍在执行的动画
     */
    private void setInitDataV1(View[] views) {
        // The map is static and created once, while the handler is per instance and bound to the
        // calling thread's Looper.
        setInitAnimateMember();
        for(View view : views) {
            if (animatedViews.containsKey(view.hashCode())) {
                //如果该view对应的动画还在执行，则先取消该动画执行
                cancel(view);
            }
        }
    }

    private void setInitData(View view){
        setInitAnimateMember();
        if (animatedViews.containsKey(view.hashCode())) {
            //如果该view对应的动画还在执行，则先取消该动画执行
            cancel(view);
        }
    }

    private void setInitAnimateMember() {
        if (animatedViews == null) {
            animatedViews = new HashMap<>();
        }

        if (handler == null) {
            handler = new Handler();
        }
    }

    /**
     * 取消现有动画，如果有
     */
    public void cancel(View view) {
        // Removes the pending run and the map entry only for the given view; other views animated
        // by the same runnable keep their entries until they are cancelled.
        if (animatedViews != null) {
            if (handler != null) {
                CPfUiAnimateImageViewRunnableV1 runnable = animatedViews.get(view.hashCode());
                if (runnable != null) {
                    // removed through the handler it was posted with, which may be another instance's
                    runnable.getHandler().removeCallbacks(runnable);
                    animatedViews.remove(view.hashCode());
                }
            }
        }
    }

}
