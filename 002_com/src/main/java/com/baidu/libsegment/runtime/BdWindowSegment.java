/*
 * Hosts a stack of child segment views in one full-size FrameLayout and swaps which one is on top
 * as children resume. Child views first arrive through bindView, which only attaches a view into
 * an empty layout. After that, onChildSegmentResumed calls placeChildView, which adds the resumed
 * child's view, may slide it in, drops the views beneath it, and posts enter/leave callbacks to
 * both segments. Views recorded through registerSegment go into a view-to-segment map and are
 * switched without animation. Lifecycle events are also forwarded to the previous segment when
 * that segment is a ContainerSegment.
 */
package com.baidu.libsegment.runtime;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.baidu.libsegment.ChainSegment;

import java.util.HashMap;

public class BdWindowSegment extends ChainSegment {
	/**
	 * Maps each view passed to registerSegment to its segment. getSegmentMap creates it lazily,
	 * and isSegmentView reads it to choose the unanimated path.
	 */
	private HashMap<View, BdAbsModuleSegment> moduleMap;
	private FrameLayout contentLayout;
	/**
	 * Called after each onChildSegmentResumed, once the view has been placed; nothing is called
	 * while it is null.
	 */
	private ChildSegmentListener listener;
	/**
	 * Chooses between the sliding transitions in placeChildView and the immediate add-and-remove
	 * path; as a Java boolean field it starts false.
	 */
	private boolean animated;
	/**
	 * Direction of the next transition. Forward puts the new view on top; back inserts it beneath
	 * the current top and lets the old top go.
	 */
	private AmniType animType = AmniType.TYPE_GOFOWARD;

	public static enum AmniType {
		TYPE_GOFOWARD, TYPE_GOBACK;
	}

	@Override
	protected void onCreate(Context context) {
		super.onCreate(context);
		// Notifies a ContainerSegment that precedes this window in the chain; destroy, pause and
		// resume are forwarded the same way.
		if (getPreviousSegment() != null
				&& getPreviousSegment() instanceof ContainerSegment) {
			((ContainerSegment) getPreviousSegment()).onHostCreate(this);
		}
	}

	@Override
	protected View onCreateView(Context context) {
		contentLayout = new FrameLayout(context);
		return contentLayout;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getPreviousSegment() != null
				&& getPreviousSegment() instanceof ContainerSegment) {
			((ContainerSegment) getPreviousSegment()).onHostDestroy(this);
		}
		// Cleared after super.onDestroy and the host callback, so posted runnables and animation
		// listeners that check contentLayout for null stop touching the layout.
		contentLayout = null;
	}

	@Override
	protected void onPause() {
		Log.d("wgn_nw:", "[" + getTag() + "]--onPause");
		super.onPause();
		if (getPreviousSegment() != null
				&& getPreviousSegment() instanceof ContainerSegment) {
			((ContainerSegment) getPreviousSegment()).onHostPause(this);
		}
	}

	@Override
	protected void onResume() {
		Log.d("wgn_nw:", "[" + getTag() + "]--onResume");
		super.onResume();
		if (getPreviousSegment() != null
				&& getPreviousSegment() instanceof ContainerSegment) {
			((ContainerSegment) getPreviousSegment()).onHostResume(this);
		}
	}

	@Override
	protected void bindView(View view, ChainSegment childSegment) {
		Log.d("wgn_nw:", "[" + getTag() + "]--onChildSegmentViewCreated");
		if (view == null) {
			return;
		}
		// A view can have only one parent, so it is detached from any earlier parent before it may
		// be added here.
		ViewParent parent = view.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(view);
		}

		// Only the first child view is attached here; later ones are placed on resume.
		if (contentLayout != null && contentLayout.getChildCount() == 0) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			contentLayout.addView(view, params);
		}
	}

	@Override
	protected void unbindView(View view, ChainSegment childSegment) {
		Log.d("wgn_nw:", "[" + getTag() + "]--onRemoveChildSegmentView");
		if (view == null) {
			return;
		}
		if (contentLayout != null) {
			contentLayout.removeView(view);
		}
	}

	public void onChildSegmentResumed(final BdAbsModuleSegment newSegment,
			final BdAbsModuleSegment oldSegment) {

		Log.e("onChildSegResumed:", "[" + getTag() + "]" + "child_count = "
				+ getChildCount());
		// On an empty layout the index below is -1, so getChildAt returns null and the view is
		// placed. It is also placed when the top child is some other view. When the view is
		// already on top, as after bindView attached the first child, only the listener is told.
		View view = newSegment.getView();

		View childAt = contentLayout
				.getChildAt(contentLayout.getChildCount() - 1);
		if (childAt == null || !childAt.equals(view)) {
			placeChildView(view, newSegment, oldSegment);
		}
		if (listener != null) {
			listener.onSegmentResumed(newSegment, this);
		}
	}

	/**
	 * Puts aView into contentLayout according to animated and animType, leaves a single child once
	 * the transition finishes, and posts the lifecycle callbacks to the layout so they run after
	 * this call returns.
	 */
	private void placeChildView(View aView, final BdAbsModuleSegment newSegment,
			final BdAbsModuleSegment oldSegment) {
		if (aView == null) {
			return;
		}
		Log.e("onChildViewCreated:", "aView = " + aView);
		ViewParent parent = aView.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(aView);
		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// animType starts as TYPE_GOFOWARD, so a placed child goes forward unless it is set otherwise.
		if (animated) {
			switch (animType) {
			case TYPE_GOFOWARD:

				// Registered segment views skip animation. The view is added on top, every lower
				// child is removed at once, and onShown/onEnter are posted.
				if (isSegmentView(aView)) {
					if (contentLayout != null) {
						contentLayout.addView(aView, params);

					}

					if (contentLayout != null) {
						// Walks down from the second-to-top index so that removals never shift the
						// indices still to be visited, and the new top view is kept. With three
						// children, i runs 1 then 0, leaving only the top.
						for (int i = contentLayout.getChildCount() - 2; i >= 0; i--) {
							View childAt = contentLayout.getChildAt(i);
							if (childAt != null) {
								contentLayout.removeView(childAt);
							}
						}

					}

					contentLayout.post(new Runnable() {
						@Override
						public void run() {
							if (oldSegment != null) {
								oldSegment.onShown();
							}
							if (newSegment != null) {
								newSegment.onEnter();
							}
						}
					});
				} else {
					if (contentLayout != null) {
						contentLayout.addView(aView, params);
					}

					// Slide the new view in from the right while the old one moves half way left.
					Animation animation = new TranslateAnimation(
							contentLayout.getWidth(), 0, 0, 0);
					// Both views animate for the same 300 ms, so the incoming and outgoing views
					// finish together.
					animation.setDuration(300);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {

						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							// onEnter is posted rather than called inside the animation callback,
							// and it is not posted at all if the window was destroyed in the
							// meantime.
							if (contentLayout != null) {
								contentLayout.post(new Runnable() {
									@Override
									public void run() {
										if (newSegment != null) {
											newSegment.onEnter();
										}
									}
								});
							}
							Log.d("soar", "animation end");
						}
					});
					aView.startAnimation(animation);
					if (contentLayout != null) {
						int childCount = contentLayout.getChildCount();
						// The previous top sits just under the newly added view. If aView is the
						// only child, the index is -1 and the result is null, so no old view
						// slides out and oldSegment.onShown is not reached on this path.
						View childAt = contentLayout.getChildAt(childCount - 2);
						if (childAt != null) {
							Animation animation1 = new TranslateAnimation(0,
									-contentLayout.getWidth() / 2, 0, 0);
							animation1.setDuration(300);
							animation1
									.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(
												Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {
											if (contentLayout != null) {
												contentLayout
														.post(new Runnable() {

															@Override
															public void run() {
																if (contentLayout != null) {
																	if (oldSegment != null) {
																		oldSegment
																				.onShown();
																	}
																	// Once the old view has slid away, every child below
																	// the top is removed. A failed removal is logged and
																	// followed by a layout request, and the loop
																	// continues.
																	for (int i = contentLayout
																			.getChildCount() - 2; i >= 0; i--) {
																		View childAt = contentLayout
																				.getChildAt(i);
																		if (childAt != null) {
																			try {
																				contentLayout
																						.removeView(childAt);
																			} catch (Exception e) {
																				e.printStackTrace();
																				try {
																					contentLayout
																							.requestLayout();
																				} catch (Exception e1) {
																					e1.printStackTrace();
																				}
																			}
																		}
																	}

																}

															}
														});

											}

										}
									});
							childAt.startAnimation(animation1);

						}

					}
				}
				break;
			case TYPE_GOBACK:
				if (contentLayout != null) {
					int childCount = contentLayout.getChildCount();
					// Inserts the returning view just beneath the current top. With children [A,
					// B], childCount is 2 and aView goes to index 1, giving [A, aView, B]. On an
					// empty layout the index is -1, which adds the view last.
					contentLayout.addView(aView, childCount - 1, params);
					if (childCount > 0) {
						// Index childCount now holds the old top, shifted up by one (B in the
						// example above).
						View childAt = contentLayout.getChildAt(childCount);
						// A registered old top is removed at once along with everything below
						// aView, leaving only aView, and onHidden/onLeave are posted without
						// animation.
						if (isSegmentView(childAt)) {
							contentLayout.removeView(childAt);
							for (int i = contentLayout.getChildCount() - 2; i >= 0; i--) {
								View childAt1 = contentLayout.getChildAt(i);
								if (childAt1 != null) {
									contentLayout.removeView(childAt1);
								}
							}
							contentLayout.post(new Runnable() {

								@Override
								public void run() {
									oldSegment.onHidden();
									newSegment.onLeave();
								}
							});

						} else {
							// Clears the views below aView using the count taken before the
							// insert. In [A, aView, B], i = 0 removes A, leaving [aView, B].
							for (int i = childCount - 2; i >= 0; i--) {
								View childAt1 = contentLayout.getChildAt(i);
								if (childAt1 != null) {
									contentLayout.removeView(childAt1);
								}
							}

							// The returning view slides in from half a width to the left,
							// mirroring the forward case, while the old top slides out to the
							// right by a full width.
							Animation animation = new TranslateAnimation(
									-contentLayout.getWidth() / 2, 0, 0, 0);
							animation.setDuration(300);
							animation.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {

								}

								@Override
								public void onAnimationRepeat(Animation arg0) {

								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									if (contentLayout != null) {
										contentLayout.post(new Runnable() {

											@Override
											public void run() {
												if (contentLayout != null
														&& oldSegment != null) {
													oldSegment.onHidden();
												}
											}
										});

									}
								}
							});
							aView.startAnimation(animation);

							Animation animation1 = new TranslateAnimation(0,
									contentLayout.getWidth(), 0, 0);
							animation1.setDuration(300);
							animation1
									.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(
												Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {
											if (contentLayout != null) {
												contentLayout
														.post(new Runnable() {

															@Override
															public void run() {
																if (newSegment != null) {
																	newSegment
																			.onLeave();
																}
															}
														});

											}
										}
									});
							childAt.startAnimation(animation1);
							// The old top is taken out of the layout right after its slide-out
							// animation is started.
							if (contentLayout != null) {
								contentLayout.removeView(childAt);
							}
						}

					}

				}
				break;
			default:
				break;
			}
		} else {
			// Without animation the view always goes on top, and the direction only decides which
			// callbacks are posted.
			if (contentLayout != null) {
				contentLayout.addView(aView, params);
				switch (animType) {
				case TYPE_GOFOWARD:

					contentLayout.post(new Runnable() {

						@Override
						public void run() {
							if (oldSegment != null) {
								oldSegment.onShown();
							}
							if (newSegment != null) {
								newSegment.onEnter();
							}
						}
					});
					break;
				case TYPE_GOBACK:
					contentLayout.post(new Runnable() {

						@Override
						public void run() {
							if (oldSegment != null) {
								oldSegment.onHidden();
							}
							if (newSegment != null) {
								newSegment.onLeave();
							}
						}
					});

					break;

				default:
					break;
				}
				// Runs synchronously, so by the time the posted callbacks execute, aView is the
				// only child left.
				for (int i = contentLayout.getChildCount() - 2; i >= 0; i--) {
					View childAt1 = contentLayout.getChildAt(i);
					if (childAt1 != null) {
						contentLayout.removeView(childAt1);
					}
				}
			}

		}

	}

	@Override
	public void addChild(ChainSegment segment) {
		super.addChild(segment);
	}

	/**
	 * Marks view as belonging to segment, so a later placement of that view takes the unanimated
	 * path in placeChildView. Registering the same view twice keeps only the last segment.
	 */
	void registerSegment(BdAbsModuleSegment segment, View view) {
		HashMap<View, BdAbsModuleSegment> map = getSegmentMap();
		map.put(view, segment);
	}

	private HashMap<View, BdAbsModuleSegment> getSegmentMap() {
		if (moduleMap == null) {
			moduleMap = new HashMap<View, BdAbsModuleSegment>();
		}
		return moduleMap;
	}

	/**
	 * Removes the entry by view only; the segment argument is not consulted.
	 */
	void unregisterSegment(BdAbsModuleSegment segment, View view) {
		HashMap<View, BdAbsModuleSegment> map = getSegmentMap();
		map.remove(view);
	}

	/**
	 * Returns true only for a view currently in the map. When no map exists yet it answers false
	 * without creating one.
	 */
	private boolean isSegmentView(View aView) {
		if (moduleMap == null) {
			return false;
		}
		HashMap<View, BdAbsModuleSegment> map = getSegmentMap();
		BdAbsModuleSegment boxSegment = map.get(aView);
		if (boxSegment != null) {
			return true;
		}
		return false;
	}

	public void onHostCreate(ChainSegment segment) {

	}

	protected BdWindowSegment() {
		super(null);
	}

	public void onHostDestroy(ChainSegment segment) {

	}

	public void onHostPause(ChainSegment segment) {

	}
}
