/*
 * Drives a text-path animation for a group of views through one CPfUiAnimateViewRunnableV3 per
 * instance, posted on a Handler that all instances share. Each animate call first cancels any
 * runnable already registered for those views. It creates the runnable on the first call only,
 * hands it the handler and context, and maps each view's hashCode to it in a shared static map. It
 * then posts the first frame after the delay. The methods that reach the runnable must come after
 * an animate call, since the runnable is created there.
 */
package com.cytetra.paramind.App.UI.base.animation.text.can2;

import android.content.Context;
import android.graphics.Path;
import android.os.Handler;
import android.util.Pair;
import android.view.View;

import java.util.HashMap;

public class CPfUiAnimateTextViewV3 {
	public static final int DEFAULT_DELAY = 100;
	public static final int DEFAULT_FRAMESKIP = 3;
	/**
	 * Created by the first animate call and reused by every later one, so later calls keep the
	 * first path, delay and frame skip.
	 */
	CPfUiAnimateViewRunnableV3 runnable = null;
	/**
	 * Shared by all instances and keyed by View.hashCode, so cancel can find the runnable posted
	 * for a view.
	 */
	private static HashMap<Integer, CPfUiAnimateViewRunnableV3> animatedViews;
	/**
	 * Created lazily with the no-argument constructor, so it is bound to the Looper of the thread
	 * that first calls animate.
	 */
	private static Handler handler = null;
	private Context context = null;
	private Boolean aniSwitch = true;

	public void setScaleViewV1(Pair<Float, Float>[] points, Pair<Integer, Integer> size) {
		setRedrawViews(points);
		runnable.setTextSize(size.first, size.second);
	}

	public void setScaleView(Pair<Float, Float>[] points) {
		setRedrawViews(points);
	}

	/**
	 * Replaces the points, recomputes the mean-y threshold from them and spreads the views back
	 * over the new points. Clearing the initialized flag makes the next frame restyle every view.
	 */
	private void setRedrawViews(Pair<Float, Float>[] points) {
		runnable.setPoints(points);
		runnable.setReCalcSingularPoint();
		runnable.setInitPov();
		runnable.setIfInitialized(false);
	}

	public void setChangeFrame(int step) {
		runnable.setChangeFrame(step);
	}

	public Pair<Float, Float>[] getPoints() {
		return runnable.getPoints();
	}

	public void setPoints(Pair<Float, Float>[] points) {
		runnable.setPoints(points);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Boolean getAniSwitch() {
		return aniSwitch;
	}

	/**
	 * Turning the switch off sets the stop flag, so the next frame does not repost; turning it on
	 * reposts the runnable after its delay.
	 */
	public void setAniSwitch(Boolean isOpen) {
		this.aniSwitch = isOpen;
		runnable.setIfStop(!isOpen);
	}

	public void animate(View[] views, Path path) {
		animate(views, path, DEFAULT_DELAY, DEFAULT_FRAMESKIP);
	}

	public void animate(View[] views, Path path, int delay) {
		animate(views, path, delay, DEFAULT_FRAMESKIP);
	}

	public void animate(View[] views, Path path, int delay, int frameskip) {
		setInitDataV1(views);

		if (runnable == null)
			runnable = new CPfUiAnimateViewRunnableV3(views, path, delay, frameskip);

		setPassContext();
		for (View view : views)
			animatedViews.put(view.hashCode(), runnable);
		handler.postDelayed(runnable, delay);
	}

	public void animate(View[] views, Path path, int delay, int frameskip, int maxfontsize) {
		setInitDataV1(views);

		if (runnable == null)
			runnable = new CPfUiAnimateViewRunnableV3(views, path, delay, frameskip, maxfontsize);

		setPassContext();
		for (View view : views)
			if (view != null)
				animatedViews.put(view.hashCode(), runnable);

		handler.postDelayed(runnable, delay);
	}

	public void animate(View[] views, Pair<Float, Float>[] points, int delay, int frameskip, int max) {
		setInitDataV1(views);

		if (runnable == null)
			runnable = new CPfUiAnimateViewRunnableV3(views, points, delay, frameskip, max);

		setPassContext();
		for (View view : views)
			animatedViews.put(view.hashCode(), runnable);

		handler.postDelayed(runnable, delay);
	}

	private void setPassContext() {
		runnable.setHandler(handler);
		runnable.setContext(context);
	}

	/**
	 * Cancels any earlier runnable for each non-null view before the new one is registered, so the
	 * same view does not keep two pending callbacks.
	 */
	private void setInitDataV1(View[] views) {
		setInitAnimateMember();
		for (View view : views)
			if (view != null && animatedViews.containsKey(view.hashCode()))
				cancel(view);
	}

	private void setInitData(View view) {
		setInitAnimateMember();
		if (animatedViews.containsKey(view.hashCode()))
			cancel(view);
	}

	private void setInitAnimateMember() {
		if (animatedViews == null)
			animatedViews = new HashMap<>();

		if (handler == null)
			handler = new Handler();
	}

	/**
	 * Removes the pending callbacks of the runnable mapped to this view and drops only this view's
	 * key; other views mapped to the same runnable stay registered. Does nothing before the first
	 * animate.
	 */
	public void cancel(View view) {
		if (animatedViews != null && handler != null) {
			CPfUiAnimateViewRunnableV3 runnable = animatedViews.get(view.hashCode());
			if (runnable != null) {
				handler.removeCallbacks(runnable);
				animatedViews.remove(view.hashCode());
			}
		}
	}
}
