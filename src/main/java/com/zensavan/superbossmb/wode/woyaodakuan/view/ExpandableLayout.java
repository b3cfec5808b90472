/*
 * Animates this layout's height open or shut in OPEN_LAYOUT_TIMES + 1 frames. A background thread
 * posts one height update per frame to the UI thread, pausing SLEEP_TIME ms between posts.
 * setLayoutHeight must be called first: it fixes the full height and the per-frame step, and
 * expand does nothing until that height is positive. Each finish listener is called from the last
 * posted frame, so it runs on the UI thread.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExpandableLayout extends LinearLayout {
	/** 日志TAG */
	private String TAG = ExpandableLayout.class.getSimpleName();

	/** 原始LayoutHeight */
	private int layoutHeight = -1;
	/**
	 * Each animation runs frames j = 0 through OPEN_LAYOUT_TIMES inclusive, which is 21 frames,
	 * about 21 × 15 = 315 ms in total.
	 */
	private int OPEN_LAYOUT_TIMES = 20;// 收起时也是分20次进行动画
	private int SLEEP_TIME = 15;// 线程休眠15毫秒
	/**
	 * Stays 8 until setLayoutHeight recomputes it. collapse also uses it when setLayoutHeight was
	 * never called.
	 */
	private float layoutStep = 8;
	private OnExpandFinishListener onExpand = null;
	private OnCollapseFinishListener onCollapse = null;

	public interface OnExpandFinishListener {
		/**展开结束回调*/
        public void onExpandFinish();
	}

	public interface OnCollapseFinishListener {
		/**折叠结束回调*/
        public void onCollapseFinish();
	}

	public void setOnExpandFinishListener(OnExpandFinishListener onExpand) {
		this.onExpand = onExpand;
	}

	public void setOnCollapseFinishListener(OnCollapseFinishListener onCollapse) {
		this.onCollapse = onCollapse;
	}

	public ExpandableLayout(Context context) {
		super(context);
	}

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutHeight(int height) {
		this.layoutHeight = height;
		// Example: a height of 200 gives a step of 10.0, so the frames are 0, 10, … 200. A height
		// of 205 gives 10.25, and the int cast truncates the in-between frames.
		layoutStep = 1.0f * layoutHeight / OPEN_LAYOUT_TIMES;
	}

	/**
	 * Has no layoutHeight check. It shrinks from OPEN_LAYOUT_TIMES × layoutStep down to 0, then
	 * sets the view to GONE and notifies the listener.
	 */
	public void collapse() {
		new Thread() {
			public void run() {
				for (int i = 0; i < OPEN_LAYOUT_TIMES + 1; i++) {
					final int j = i;
					// post queues the Runnable on the UI thread, because layout params may only
					// change there. The Thread object is used only as a Runnable and is never
					// started. j is a final copy so each frame keeps its own index.
					post(new Thread() {
						public void run() {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									(int) ((OPEN_LAYOUT_TIMES - j) * layoutStep));
							// The new LinearLayout.LayoutParams holds only a width and a height,
							// so it replaces any other params the view had.
							setLayoutParams(params);
							if (j == OPEN_LAYOUT_TIMES) {
								setVisibility(View.GONE);
								if (onCollapse != null) {
									onCollapse.onCollapseFinish();
								}
							}
						}
					});
					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	public void expand() {
		if (layoutHeight <= 0) {
			return;
		}
		// Sets the height to zero and makes the view visible before any frame is posted, so the
		// first visible frame has no height.
		setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				for (int i = 0; i < OPEN_LAYOUT_TIMES + 1; i++) {
					final int j = i;
					post(new Thread() {
						public void run() {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									(int) (j * layoutStep));
							setLayoutParams(params);
							// The last frame, j = 20, sets the full height, 20 × step, and only
							// then fires the listener.
							if (j == OPEN_LAYOUT_TIMES) {
								if (onExpand != null) {
									onExpand.onExpandFinish();
								}
							}
						}
					});
					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}
}
