/*
 * Moves an array of views along a closed list of points, one Handler frame at a time, and switches
 * each TextView between a small and a large text size and colour depending on which side of the
 * mean y value its point lies. The constructors store the points, spread the views evenly over
 * them and compute the mean. Each run then advances every view by frameSkip + 1 points and applies
 * the translation. It reposts itself until stopped or until the weakly held view array is gone.
 */
package com.cytetra.paramind.App.UI.base.animation.text.can2;

import android.content.Context;
import android.graphics.Path;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.cytetra.paramind.Platform.Math.Geometry.CPfPathPointProcessor;
import com.cytetra.paramind.R;

import java.lang.ref.WeakReference;

/**
 * 让一组视图沿点集移动，并按y值切换字体大小和颜色
 */
class CPfUiAnimateViewRunnableV3 implements Runnable {
	/**
	 * Per-view indexes into points: lsCurFrame is the point the view now sits on, and lsPreFrame
	 * is the one it sat on before the last move, used to detect a crossing of the mean line.
	 */
	private int[] lsCurFrame = null, lsPreFrame = null;
	Pair<Float, Float>[] points;
	private int delay;
	private int frameSkip;
	private int minSize = 8, maxSize = 13;
	/**
	 * Mean y of the points, replaced by setCalcSingularPoint in every constructor.
	 */
	private float singularPoint = (float) -8888.0;
	/**
	 * While false, the next frame restyles every view whichever side it is on; run sets it after
	 * the first full frame.
	 */
	private Boolean ifInitialized = false;
	private Context mContext = null;
	private Handler mhandler;
	private Boolean mIfStop = false;
	/**
	 * Held weakly so the posted runnable does not keep the views reachable.
	 */
	private WeakReference<View[]> mlsview = null;

	/** 构造 基本处理
	 * @view :视图
	 * @path :依据的 point set
	 * @delay ANI效果的时间间隔,ms
	 * @frameskip 每次前进时跳过的帧数
	 */
	CPfUiAnimateViewRunnableV3(View[] views, Path path, int delay, int frameSkip) {
		this.mlsview = new WeakReference<>(views);
		this.points = CPfPathPointProcessor.getPoints(path);
		this.delay = delay;
		// A negative skip is clamped to 0, so each frame moves at least one point.
		this.frameSkip = Math.max(frameSkip, 0);
		lsCurFrame = new int[views.length];
		lsPreFrame = new int[views.length];

		setInitCornerData(views);
	}

	CPfUiAnimateViewRunnableV3(View[] views, Path path, int delay, int frameSkip, int maxSize) {
		this.mlsview = new WeakReference<>(views);
		this.points = CPfPathPointProcessor.getPoints(path);
		this.delay = delay;
		this.frameSkip = Math.max(frameSkip, 0);
		this.maxSize = maxSize;
		lsCurFrame = new int[views.length];
		lsPreFrame = new int[views.length];

		setInitCornerData(views);
	}

	CPfUiAnimateViewRunnableV3(View[] views, Pair<Float, Float>[] points, int delay, int frameSkip) {
		this.mlsview = new WeakReference<>(views);
		this.points = points;
		this.delay = delay;
		this.frameSkip = Math.max(frameSkip, 0);
		lsCurFrame = new int[views.length];
		lsPreFrame = new int[views.length];

		setInitCornerData(views);
	}

	CPfUiAnimateViewRunnableV3(View[] views, Pair<Float, Float>[] points, int delay, int frameSkip, int maxSize) {
		this.mlsview = new WeakReference<>(views);
		this.points = points;
		this.delay = delay;
		this.frameSkip = Math.max(frameSkip, 0);
		this.maxSize = maxSize;

		setInitCornerData(views);
	}

	public void setTextSize(int max, int min) {
		setMaxSize(max);
		setMinSize(min);
	}

	public void setIfInitialized(Boolean ifInitialized) {
		this.ifInitialized = ifInitialized;
	}

	public Boolean setInitPov() {
		setInitStartPointOfViews(mlsview.get());
		return true;
	}

	public Boolean setReCalcSingularPoint() {
		setCalcSingularPoint(this.points);
		return true;
	}

	public Handler getHandler() {
		return mhandler;
	}

	public void setHandler(Handler luckhandler) {
		this.mhandler = luckhandler;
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

	public void setIfStop(Boolean ifstop) {
		this.mIfStop = ifstop;
		// Removing first drops any pending callback of this runnable, so a resume does not add a
		// second one next to it.
		if (!ifstop) {
			mhandler.removeCallbacks(this);
			mhandler.postDelayed(this, delay);
		}
	}

	public Pair<Float, Float>[] getPoints() {
		return points;
	}

	public void setPoints(Pair<Float, Float>[] newPoints) {
		points = newPoints;
	}

	private void setInitCornerData(View[] views) {
		setInitStartPointOfViews(views);
		setCalcSingularPoint(points);
	}

	/**
	 * 计算图形的基准点，以y坐标的平均值为分界线
	 */
	private void setCalcSingularPoint(Pair<Float, Float>[] points) {
		float sum = 0.0f;
		for (Pair<Float, Float> point : points)
			sum += point.second;

		// An empty points array gives NaN here.
		singularPoint = sum / points.length;
		System.out.println("Change point is: " + singularPoint);
	}

	/**
	 * Starts view i at point i * (points.length / views.length); with 100 points and 4 views the
	 * starts are 0, 25, 50 and 75. With more views than points the step is 0 and all views start
	 * at point 0. The array must be non-empty.
	 */
	private void setInitStartPointOfViews(View[] views) {
		int len = views.length;
		int step = points.length / len;
		lsCurFrame = new int[views.length];
		lsPreFrame = new int[views.length];
		for (int i = 0; i < len; i++)
			lsPreFrame[i] = lsCurFrame[i] = (i * step) % points.length;
	}

	@Override
	public void run() {
		// Once the view array is collected, the runnable stops without reposting.
		if (mlsview.get() == null) {
			return;
		}

		// An exception in one frame is printed, and the runnable still reposts unless stopped.
		try {
			setAnimateTargetViews();
			ifInitialized = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!getIfStop())
			mhandler.postDelayed(this, delay);
	}

	private void setAnimateTargetViews() {
		int len = mlsview.get().length;
		for (int i = 0; i < len; i++) {
			View obj = mlsview.get()[i];
			// Every entry is cast to TextView, so entries must be TextViews or null; a null entry
			// still has its frame advanced but is not moved.
			Pair<Float, Float> curPoint = setCalcObjState(i, (TextView) obj);
			if (obj != null) {
				obj.setTranslationX(curPoint.first);
				obj.setTranslationY(curPoint.second);
				lsPreFrame[i] = lsCurFrame[i];
			}
		}
	}

	/**
	 * 将所有视图连续推进指定的步数
	 */
	public void setChangeFrame(int changeStep) {
		// Advances changeStep frames at once, each moving every view frameSkip + 1 points; with
		// changeStep 2 and frameSkip 3, each view moves 8 points. The stop flag is restored
		// afterwards.
		Boolean wasStop = mIfStop;
		mIfStop = true;
		setChangeFrameOnMethodA(changeStep);
		mIfStop = wasStop;
	}

	/**
	 * 逐步执行动画来推进帧
	 */
	private void setChangeFrameOnMethodA(int changeStep) {
		for (int i = 0; i < changeStep; i++)
			setAnimateTargetViews();
	}

	private void setChangeFrameOnMethodB(int changeStep) {
		for (int i = 0; i < lsCurFrame.length; i++) {
			int changed = lsCurFrame[i] + changeStep;
			int add = changed >= 0 ? changed : (changed + points.length);
			lsCurFrame[i] = add % points.length;
		}
	}

	/**
	 * 获取对象的新坐标值
	 */
	private Pair<Float, Float> setCalcObjState(int ixobj, TextView obj) {
		Pair<Float, Float> curXY;
		int curFrame = lsCurFrame[ixobj];
		int preFrame = lsPreFrame[ixobj];
		// Wraps modulo the point count: with 100 points, frame 98 and frameSkip 3, the next frame
		// is 102 % 100 = 2.
		int changed = curFrame + frameSkip + 1;
		int newFrame = changed % points.length;
		curXY = points[newFrame];
		lsCurFrame[ixobj] = newFrame;

		setUpdateSizeOfTvObj(obj, newFrame, preFrame);
		return curXY;
	}

	/**
	 * 根据y值设定字体的大小和颜色
	 */
	private void setUpdateSizeOfTvObj(TextView obj, int curFrame, int preFrame) {
		if (obj == null)
			return;

		Boolean curCompare = points[preFrame].second > singularPoint;
		Boolean newCompare = points[curFrame].second > singularPoint;

		// Once initialized, the size and colour change only when the view crosses the mean line
		// between the previous and the new point.
		if (newCompare == curCompare && ifInitialized)
			return;
		else if (points[curFrame].second < singularPoint) {
			obj.setTextSize(minSize);
			if (mContext != null) {
				obj.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
				System.out.println("");
			}
		} else {
			obj.setTextSize(maxSize);
			if (mContext != null) {
				obj.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
				System.out.println("");
			}
		}
	}
}
