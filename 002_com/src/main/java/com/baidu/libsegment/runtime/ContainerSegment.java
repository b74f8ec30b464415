/*
 * Keeps child views in a full-size FrameLayout that swallows touches, and brings a window's view
 * to the top when that window resumes. bindView attaches a child hidden at the bottom, but only
 * while the container holds at most one view. onHostResume is called by a BdWindowSegment chained
 * after this segment. It makes the top child visible and, if the window's view is not already on
 * top, calls showView to move it up and remove everything beneath it, optionally after a 200 ms
 * slide.
 */
package com.baidu.libsegment.runtime;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.baidu.libsegment.ChainSegment;

public class ContainerSegment extends ChainSegment {

	private FrameLayout container;
	/**
	 * Selects the 200 ms slide in showView; when false, lower views are removed at once.
	 */
	private boolean animated;

	@Override
	protected void onCreate(Context context) {
		super.onCreate(context);
	}

	@Override
	protected View onCreateView(Context context) {
		container = new FrameLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// Swallow all touches so they do not reach views underneath.
		container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return container;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroyView() {
		// Cleared so that the animation listener and the null checks in bindView and showView stop
		// using the released layout.
		container = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void bindView(View view, ChainSegment childSegment) {
		Log.e("onChildViewCreated:", "[" + getTag() + "]--aChildSegment = "
				+ childSegment.getTag());
		ViewParent parent = view.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(view);
		}

		if (container != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			// Attaches only while the container holds at most one view. An empty container or one
			// with a single child adds the view at index 0, the bottom; with two or more children
			// the view is skipped. The view stays invisible until onHostResume reveals it.
			if ((container.getChildCount() - 1) <= 0) {
				container.addView(view, 0,params);
				view.setVisibility(View.INVISIBLE);
			}
		}

	}

	@Override
	protected void unbindView(View view, ChainSegment childSegment) {
		Log.e("onRemoveChildView:", "[" + getTag() + "]--child_count = "
				+ getChildCount());
		// The count checked is the segment's own getChildCount, not the container's; the view is
		// removed only when that count is at most one.
		if (getChildCount() <= 1) {
			if (container != null) {
				Log.e("onRemoveChildView:",
						"view_count = " + container.getChildCount());
				container.removeView(view);
			}
		}
	}

	void onHostResume(ChainSegment segment) {
		Log.e("onChildSegResumed:", "[" + getTag() + "]" + "child_count = "
				+ getChildCount());
		View view = segment.getView();
		// On an empty container the index is -1 and getChildAt returns null, so the view is shown.
		// The current top is made visible first because bindView adds views invisible.
		View childAt = container.getChildAt(container.getChildCount() - 1);
		if (childAt != null) {
			childAt.setVisibility(View.VISIBLE);
		}
		if (childAt == null || !childAt.equals(view)) {
			showView(view);
		}
	}

	/**
	 * Detaches aView from any parent, makes it visible and adds it on top, then leaves it as the
	 * only child. This happens after the slide ends when animated, otherwise right away. Removal
	 * runs from the second-to-top index downward so the indices still to be visited do not shift.
	 */
	private void showView(View aView) {
		Log.e("onChildViewCreated:", "aView = " + aView);
		ViewParent parent = aView.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(aView);
		}
		aView.setVisibility(View.VISIBLE);
		if (container != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			container.addView(aView, params);
		}

		if (animated) {
			// Starts one full container width to the right and slides into place.
			Animation animation = new TranslateAnimation(container.getWidth(),
					0, 0, 0);
			animation.setDuration(200);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					if (container != null) {
						for (int i = container.getChildCount() - 2; i >= 0; i--) {
							View childAt = container.getChildAt(i);
							if (childAt != null) {
								container.removeView(childAt);
							}
						}

					}
				}
			});
			aView.startAnimation(animation);

		} else {
			if (container != null) {
				for (int i = container.getChildCount() - 2; i >= 0; i--) {
					View childAt = container.getChildAt(i);
					if (childAt != null) {
						container.removeView(childAt);
					}
				}
			}
		}

	}

	void onHostCreate(ChainSegment segment) {

	}

	void onHostDestroy(ChainSegment segment) {

	}

	void onHostPause(ChainSegment segment) {

	}

	protected ContainerSegment() {
		super(null);
	}

}
