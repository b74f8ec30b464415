/*
 * Provides a toggleable content area: a full-size FrameLayout added directly into the parent
 * ViewGroup given to the constructor. Every bound child view is stacked into it. hide and show run
 * the superclass logic and then set the layout GONE or VISIBLE.
 */
package com.baidu.libsegment.runtime;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.baidu.libsegment.ChainSegment;
import com.baidu.libsegment.ToggleSegment;

public class ContentSegment extends ToggleSegment {

	private FrameLayout contentLayout;
	private ViewGroup mParentView;

	public ContentSegment(Context context, ViewGroup aParnetView) {
		super(context);
		// Used only by onCreateView, which adds the layout into this parent; the layout then stays
		// a child of it.
		mParentView = aParnetView;
		setTag("BdContentSegment");
	}

	@Override
	protected void onCreate(Context context) {
		super.onCreate(context);

	}

	@Override
	protected View onCreateView(Context context) {
		contentLayout = new FrameLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// The layout joins the given parent here, as well as being returned as this segment's
		// view.
		mParentView.addView(contentLayout, params);
		return contentLayout;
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
		// Releases the touch listener and the layout; afterwards bindView, unbindView, hide and
		// show skip their layout work.
		contentLayout.setOnTouchListener(null);
		contentLayout = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void bindView(View view, ChainSegment childSegment) {
		Log.e("onChildViewCreated:", "aChildSegment = "
				+ childSegment.getTag());
		// Unlike the container and window segments, every child is added on top with no count
		// check, after being detached from any earlier parent.
		ViewParent parent = view.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(view);
		}

		if (contentLayout != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			contentLayout.addView(view, params);
		}
	}

	@Override
	protected void unbindView(View view, ChainSegment childSegment) {
		Log.e("onRemoveChildView:", "child_count = " + getChildCount());
		if (contentLayout != null) {
			Log.e("onRemoveChildView:",
					"view_count = " + contentLayout.getChildCount());
			contentLayout.removeView(view);
		}
	}

	@Override
	public void hide() {
		super.hide();
		if (contentLayout != null) {
			// GONE also gives up the layout's space in its parent, not just its drawing.
			contentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void show() {
		super.show();
		if (contentLayout != null) {
			contentLayout.setVisibility(View.VISIBLE);
		}

	}

}
