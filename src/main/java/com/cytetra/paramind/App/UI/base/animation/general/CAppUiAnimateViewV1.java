/*
 * Drives path- or point-based animation of a group of views by posting one shared
 * CPfUiAnimateViewRunnableV1 on a Handler. An animate overload first cancels posted work for any
 * of the given views already mapped, lazily creates the static view map and the handler, builds
 * the runnable only if none exists yet, hands it the handler and context, registers the views'
 * hashCodes against it and posts it after the delay. The setters for points, scale, frame change
 * and on/off forward to that runnable, so they need a prior animate call; only setViewType checks
 * it for null. Cancelling removes the runnable's callbacks and forgets the view entries.
 */
package com.cytetra.paramind.App.UI.base.animation.general;

import android.content.Context;
import android.graphics.Path;
import android.os.Handler;
import android.util.Pair;
import android.view.View;

import java.util.HashMap;

public class CAppUiAnimateViewV1
{
    public static final int DEFAULT_DELAY = 100;
    public static final int DEFAULT_FRAMESKIP = 3;
    /**
     * Static, so the view-to-runnable map is shared by all instances; keys are View.hashCode
     * values, and clearing it in one instance forgets views animated by another.
     */
    private static HashMap<Integer, CPfUiAnimateViewRunnableV1> animatedViews;
    /**
     * Created by the first animate call and reused by later ones on this instance.
     */
    CPfUiAnimateViewRunnableV1 runnable = null;
    /**
     * Views of the latest animate call; setCancelAllViewsV1 walks this array.
     */
    View[] mlsview = null;
    /**
     * Created lazily with new Handler(), which binds to the Looper of the thread making the first
     * animate call on this instance.
     */
    private Handler handler = null;
    private Context context = null;


    /**
     * Mirrors the last setAniSwitch value; the runnable receives the inverse as its stop flag.
     */
    private Boolean aniSwitch = true;



    public CAppUiAnimateViewV1() {
        super();
    }

    /**
     * After the points are reset, viewSize.first and viewSize.second are passed to the runnable as
     * the scope of the view size.
     */
    public void setScaleViewV1(Pair<Float, Float>[] scaledPoints, Pair<Integer, Integer> viewSize) {




        setRedrawViews(scaledPoints);


        runnable.setScopeOfViewSize(viewSize.first, viewSize.second);

    }

    public void setScaleView(Pair<Float, Float>[] scaledPoints) {

        setRedrawViews(scaledPoints);
    }

    /**
     * Replaces the runnable's points, then asks it to recalculate its singular point and reset its
     * initial pov before the initialized flag is cleared.
     */
    private void setRedrawViews(Pair<Float, Float>[] scaledPoints) {
        runnable.setPoints(scaledPoints);
        runnable.setReCalcSingularPoint();

        runnable.setInitPov();

        //-  prevents mid-frame setting -/
        runnable.setIfInitialized(false);
    }

    public void setChangeFrame(int changeFrame) {

        runnable.setChangeFrame(changeFrame);
    }

    public Pair<Float, Float>[] getPoints() {

        return runnable.getPoints();

    }

    public void setPoints(Pair<Float, Float>[] points) {



        runnable.setPoints(points);

    }

    public Context getContext()
    {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Boolean getAniSwitch() {
        return aniSwitch;
    }

    //- stop all views publicly and forget every animated view -/
    public void setCancelAllViewsV1() {
        // Clears the runnable's own view list first, then cancels the recorded views and empties
        // the static map, which also drops entries registered by other instances.
        runnable.setClearExistingViews();

        for (View view : mlsview) {
            if
            (view != null && animatedViews.containsKey(view.hashCode())) {
                cancel(view);
            }
        }

        animatedViews.clear();
    } //- setCancelAllViewsV1 -/.

    public void setCancelAllViews(View[] viewsToStop) {

        // Unlike setCancelAllViewsV1, this leaves the runnable's views and all other map entries
        // in place.
        for (View view : viewsToStop) {
            if
            (view != null && animatedViews.containsKey(view.hashCode())) {
                cancel(view);
            }
        }
    } //- setCancelAllViews -/

    /**
     * All views of one animate call map to the same runnable, so cancelling any one of them
     * removes the posted callbacks for the whole group, while the other views stay in the map.
     */
    public void cancel(View view) {
        if (animatedViews != null && handler != null) {

            CPfUiAnimateViewRunnableV1 removeRunnable = animatedViews.get(view.hashCode());
            if (removeRunnable != null) {
                // removed through the handler it was posted with, which may be another instance's
                removeRunnable.getHandler().removeCallbacks(removeRunnable);
                animatedViews.remove(view.hashCode());
            }
        }
    } //-/cancel -/.

    public void setAniSwitch(Boolean isEnalbed) {
        this.aniSwitch = isEnalbed;
        runnable.setIfStop(!isEnalbed);
    }

    public void setViewType(String view_type) {

        if (runnable != null)
            runnable.setViewType(view_type);

    }

    public void animate(View[] view, Path p) {
        final int delay = DEFAULT_DELAY;

        final int frameSkip = DEFAULT_FRAMESKIP;

        animate(view, p, delay, frameSkip);
    }

    public void animate(View[] view, Path p, int delay) {

        final int frameSkip = DEFAULT_FRAMESKIP;


        animate(view, p, delay, frameSkip);
    }

    /**
     * Once runnable exists, the path, delay, frame skip and change frame given here are not passed
     * to it; only the view type, handler, context and registered views are updated before it is
     * reposted after delay.
     */
    public void animate(View[] view, Path p, int delay, int frameSkip, int changeFrame, String view_type) {
        setInitDataV1(view);
        if (runnable == null) {
            runnable = new CPfUiAnimateViewRunnableV1(view, p, delay, frameSkip, changeFrame);
        }


        runnable.setViewType(view_type);

        setPassContext();

        for (View viewRunnable : view) {
            if (viewRunnable != null) animatedViews.put(viewRunnable.hashCode(), runnable);
        }
        // Earlier posts were removed only if one of the passed views was already mapped; with a
        // different set of views, an earlier post stays queued beside this one.
        handler.postDelayed(runnable, delay);

    }


    /**
     * Path overload without a change frame, so a first call uses the four-argument runnable
     * constructor.
     */
    public void animate(View[] view, Path p, int delay, int frameSkip) {



        setInitDataV1(view);
        if (runnable == null) {
            runnable = new CPfUiAnimateViewRunnableV1(view, p, delay, frameSkip);
        }
        setPassContext();

        for (View viewRunnable : view) {
            animatedViews.put(viewRunnable.hashCode(), runnable);
        }
        handler.postDelayed(runnable, delay);

    }

    public void animate(View[] view, Path p, int delay,
                           int frameSkip, int changeFrame) {




        setInitDataV1(view);

        if (runnable == null) {
            runnable = new CPfUiAnimateViewRunnableV1(view, p, delay, frameSkip, changeFrame);
        }
        setPassContext();


        for (View viewRunnable : view) {
            if (viewRunnable != null) animatedViews.put(viewRunnable.hashCode(), runnable);
        }
        handler.postDelayed(runnable, delay);
    } //-/ animate -/.


    /**
     * Point-array variant: a first call builds the runnable from explicit points instead of a
     * Path.
     */
    public void animate(View[] view, Pair<Float, Float>[] point, int delay, int frameSkip, int changeFrame) {


        setInitDataV1(view);

        if (runnable == null) {
            runnable = new CPfUiAnimateViewRunnableV1(view, point, delay, frameSkip, changeFrame);
        }

        setPassContext();


        for (View viewRunnable : view) {
            animatedViews.put(viewRunnable.hashCode(), runnable);
        }
        handler.postDelayed(runnable, delay);

    }

    public void animate(View[] view, Pair<Float, Float>[] point, int delay, int frameSkip, int changeFrame, String view_type) {
        setInitDataV1(view);
        if (runnable == null) {
            runnable = new CPfUiAnimateViewRunnableV1(view, point, delay, frameSkip, changeFrame);
        }

        runnable.setViewType(view_type);

        setPassContext();


        for (View viewRunnable : view) {
            animatedViews.put(viewRunnable.hashCode(), runnable);
        }

        handler.postDelayed(runnable, delay);

    }

    /**
     * Runs after the runnable exists and before posting, so the runnable holds the handler that
     * cancel later uses to remove it.
     */
    private void setPassContext() {
        runnable.setHandler(handler);
        runnable.setContext(context);
    }

    /**
     * Cancels the views recorded in mlsview and empties the static map before replacing mlsview
     * with the given array.
     */
    private void setInitDataV3(View[] view) {
        setInitDataV2();

        mlsview = view;
    }

    private void setInitDataV2() {
        setInitAnimateMember();



        for (View viewRunnable : mlsview) {
            if
            (viewRunnable != null && animatedViews.containsKey(viewRunnable.hashCode())) {
                cancel(viewRunnable);
            }
        }

        animatedViews.clear();
    }

    /**
     * Unlike setInitDataV2, this cancels the incoming views rather than the previous ones and
     * keeps the map's other entries.
     */
    private void setInitDataV1(View[] view) {
        setInitAnimateMember();

        for (View viewRunnable : view) {
            if (viewRunnable != null && animatedViews.containsKey(viewRunnable.hashCode())) {
                cancel(viewRunnable);
            }
        }

        mlsview = view;

    } //- setInitDataV1 -/.

    /**
     * Single-view form: cancels the view's posted runnable only when its hashCode is already
     * mapped.
     */
    private void setInitData(View view) {
        setInitAnimateMember();

        if (animatedViews.containsKey(view.hashCode())) {
            cancel(view);
        }
    }

    /**
     * Differs from setInitAnimateMember by clearing an existing map, which forgets the entries of
     * all instances without removing their posted callbacks.
     */
    private void setInitAnimateMemberV1() {
        if (animatedViews == null)
            animatedViews = new HashMap<>();
        else animatedViews.clear();

        if (handler == null)
            handler = new Handler();
    }

    /**
     * Creates the static map and this instance's handler on first use and keeps existing ones, so
     * mappings from earlier calls survive.
     */
    private void setInitAnimateMember() {
        if (animatedViews == null)
            animatedViews = new HashMap<>();


        if (handler == null)
            handler = new Handler();
    }




}
