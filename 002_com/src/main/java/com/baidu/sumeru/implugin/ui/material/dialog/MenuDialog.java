/*
 * Shows a popup menu of ActionItem2 entries as a window added directly through WindowManager. It
 * is either anchored above a view with an arrow (show) or placed as a spinner-like list above or
 * below it (showSpinner). Both show paths first call addActionItem, which inflates a horizontal or
 * vertical layout and one clickable row per item, then read the measured size to compute the
 * window's x and y. The root view sits inside a transparent FrameLayout, and that FrameLayout is
 * the actual window. Outside touches, clicks on non-sticky items and the gesture callback all lead
 * to dismiss, which animates the popup and removes the window 100 ms later.
 */
package com.baidu.sumeru.implugin.ui.material.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.fragment.gesture.GestureListener;
import com.baidu.sumeru.implugin.ui.fragment.gesture.GestureManager;
import com.baidu.sumeru.implugin.ui.material.widget.action.ActionItem2;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogUtil2;
import com.baidu.sumeru.implugin.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部对话框
 */
public class MenuDialog implements View.OnTouchListener, GestureListener {
	/**
	 * Receives the dialog, the row's index among the inflated rows and the item's action id when a
	 * row is clicked.
	 */
	public interface OnActionItemClickListener {
        public void onActionItemClick(MenuDialog action, int position, int actionId);
    }

	/**
	 * Inflated popup layout, replaced by setRootViewId on every addActionItem call that has a
	 * non-empty list of type 0 or 1.
	 */
	private View mRootView;
	private Context mContext;	
	// for root window
	private WindowManager.LayoutParams mParams;
	private WindowManager mWM;	
	// root 的 LayoutInflater
	private LayoutInflater mInflater;

	/**
	 * Container inside mRootView that receives one inflated row per action item, in list order.
	 */
	private ViewGroup mTrack;
	private ImageView mArrowDown;
	private ImageView mArrowUp;

	
	/**
	 * Transparent FrameLayout that is handed to WindowManager; mRootView is added into it, and its
	 * touch listener receives ACTION_OUTSIDE.
	 */
	private ViewGroup mParentView;
	
	/**
	 * True from the start of dismiss until the delayed dismissPopup runs; dismiss calls made in
	 * that interval return without starting another animation.
	 */
	private boolean mDismissing;
		
	/**
	 * True while the window counts as added; show and showSpinner set it, and dismissPopup clears
	 * it.
	 */
	private boolean mShowAction;
	
	private OnActionItemClickListener actionListener;
	
	private List<ActionItem2> mActionItems = new ArrayList<>();
	
	/**
	 * Index for the next row added to mTrack; it is also the position reported to the click
	 * listener.
	 */
	private int mChildPos = 0; 

	/**
	 * Gesture callback registered by show; it closes the popup only when the popup is marked as
	 * shown.
	 */
	@Override
	public void onGestureListener() {
		if (isDialogShow()) {
			dismiss();
		}
	}

	@SuppressLint("RtlHardcoded")
	private void setRootViewId(int id) {
		// Each call creates a fresh root, track, arrows and parent FrameLayout, so views from an
		// earlier show are not reused.
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// 实例化一个 RootView		
		mRootView = (ViewGroup) mInflater.inflate(id, null);	
		
		mParentView = new FrameLayout(mContext);		
		
		// 实例化一个容器
		mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);
		mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
		mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);
		
		// 参数设置
		mParams = new WindowManager.LayoutParams();
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// Outside touches arrive as ACTION_OUTSIDE, the window never takes key focus, and touches
		// outside it pass through to the windows behind.
		mParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | 
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// With LEFT|TOP gravity, the x and y set later are offsets from the top-left corner.
		mParams.gravity = Gravity.LEFT | Gravity.TOP;
		mRootView.setLayoutParams(mParams);
	}

	@SuppressLint("InflateParams")
	private void addActionItem(List<ActionItem2> mActionItems, int mShowAction) {

		// show and showSpinner assign mContext before calling this, so a null context stops here
		// before any layout work.
		if (mContext == null) {
			Log.i("MenuDialog", "context is null");
			return;
		}
		// Clears the previous list before the field is replaced, unless the caller passes the
		// same list object again.
		if (this.mActionItems != mActionItems) {
			this.mActionItems.clear();
		}
		// Restarts row positions at 0 for the new list.
		mChildPos = 0;
		this.mActionItems = mActionItems;
		// With a null or empty list nothing is inflated, and mRootView and mTrack keep whatever an
		// earlier call left in them.
		if (mActionItems == null || mActionItems.isEmpty()) {
			return;
		}
		
		// 布局加载
		if (mShowAction == 1) {
			setRootViewId(R.layout.yinbo_im_popup_horizontal);
		} else if (mShowAction == 0) {
			setRootViewId(R.layout.yinbo_im_popup_vertical);
		}
		
		for (int i = 0; i < mActionItems.size(); i++) {
			ActionItem2 actionItem = mActionItems.get(i);
			String title = actionItem.getTitle();
			Drawable icon = actionItem.getIcon();
			View container = null;
			if (mShowAction == 1)
				container = mInflater.inflate(R.layout.yinbo_im_popup_item_horizontal, null);
			if (mShowAction == 0)
				container = mInflater.inflate(R.layout.yinbo_im_popup_item_vertical, null);
			if (container != null) {
				ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
				TextView text = (TextView) container.findViewById(R.id.tv_title);
				if (icon != null) {
					img.setImageDrawable(icon);
				} else {
					img.setVisibility(View.GONE);
				}
				if (title != null) {
					text.setText(title);
				} else {
					text.setVisibility(View.GONE);
				}

				try {
					// A title colour of -1 falls back to the theme's white; any other value is
					// used as a colour resource id. A lookup failure is printed, and the row keeps
					// its default colour.
					if (actionItem.getTitleColor() == -1) {
						text.setTextColor(ContextCompat.getColor(mContext , ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_white)));
					} else {
						text.setTextColor(ContextCompat.getColor(mContext , actionItem.getTitleColor()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				final int actionId = actionItem.getActionId();
				// For types 0 and 1, every item gets a row, so pos equals the item's list index
				// and getActionItem(pos) returns the clicked item.
				final int pos = mChildPos;

				container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (actionListener != null) {
							actionListener.onActionItemClick(MenuDialog.this,pos, actionId);
						}
						// Sticky items keep the menu open after the listener runs; all other items
						// close it.
						if (!getActionItem(pos).isSticky()) {
							dismiss();
						}
					}
				});
				container.setFocusable(true);
				container.setClickable(true);

				mTrack.addView(container, mChildPos);

				mChildPos++;
			}	
			// Measured after each row so that show can read the popup's full width and height.
			mRootView.measure(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			
		}
	}
	
	/**
	 * 消失Popup
	 */
	private void dismissPopup() {
		// Only a window that show marked as added is removed; a failure to remove it is logged,
		// not thrown.
		if (mShowAction) {
			try {
				if (mWM != null && mParentView != null) {
					mWM.removeView(mParentView);
				}
			} catch (Exception e) {
				Log.e("MenuDialog", e.getMessage());
			}
		}
		
		mShowAction = false;
		mDismissing = false;
	}
	
	/**
	 * 
	 * 将底部对应的窗口取消显示
	 * 用于隐藏窗口，两种情况下需要调用:
	 * 1.用户触摸非窗口区域时，需要触发这个方法
	 * 2.需要主动隐藏窗口时，调用这个方法
	 */
	public boolean dismiss() {
		// While a dismissal is pending, this reports the shown state without starting another
		// animation or timer.
		if (mDismissing) {
			return mShowAction;
		}
		
		mDismissing = true;
		boolean returnShowAction = mShowAction;
		// A no-argument Handler binds to the calling thread's looper, so dismiss must run on a
		// looper thread such as the UI thread.
		Handler handler = new Handler();
		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.yinbo_dimiss_from_top);
		mRootView.startAnimation(animation);	
		// Removal happens 100 ms after the exit animation starts; the returned value is the shown
		// state from before this call.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dismissPopup();
			}
		}, 100);
		
		// Clears the gesture manager's listener that show installed.
		GestureManager.getInstance().setGestureListener(null);
		return returnShowAction;
	}
	
	/**
	 * 
	 * 在指定的view顶部显示
	 * 
	 * @param parent
	 *            : 要显示的view
	 */
	public void show(Context ctx, View parent, List<ActionItem2> actList , int showType) {
		this.mContext = ctx;

		if (mContext == null) {
			Log.i("MenuDialog", "context is null");
			return;
		}

		addActionItem(actList, showType);
		
		mShowAction = true;

		Rect anchorRect = new Rect();
		// Visible bounds of the anchor in global coordinates.
		parent.getGlobalVisibleRect(anchorRect);

		int rootHeight = mRootView.getMeasuredHeight();
		int rootWidth = mRootView.getMeasuredWidth();

		// Centres the popup on the anchor, then keeps a 10 dp margin on both sides. Example: on a
		// 1080 px screen with a 400 px popup and the anchor centre at 1000, if 10 dp is 30 px, the
		// right-side room is 1080-1000-30=50, which is less than 200, so xPos becomes
		// 1080-400-30=650.
		int xPos = anchorRect.centerX() - rootWidth / 2;
		
		// 左侧距离小于10dp
		if (xPos < TimeUtil.dip2px(mContext, 10)) {
			xPos = TimeUtil.dip2px(mContext, 10);
		}
		
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// 右侧距离小于10dp
		if (dm.widthPixels - anchorRect.centerX() - TimeUtil.dip2px(mContext, 10) < rootWidth / 2){
			
			xPos = dm.widthPixels - rootWidth - TimeUtil.dip2px(mContext, 10);
		}
		// Anchor centre measured from the popup's left edge; in the example, 1000-650=350.
		int arrowPos = anchorRect.centerX() - xPos;

		// 窗口的垂直位置
		int yPos = anchorRect.top - rootHeight
				- TimeUtil.getStatusBarHeight(mContext);
		// The popup goes above the anchor, less the status bar height. If it would end up above
		// the status bar, it is pinned at the status bar height. Both branches show the down
		// arrow, and the unpinned branch also moves down by the up arrow's measured height.
		if (yPos < TimeUtil.getStatusBarHeight(mContext)) {
			yPos = TimeUtil.getStatusBarHeight(mContext);
			showArrow(R.id.arrow_down, arrowPos);
		} else {
			yPos += mArrowUp.getMeasuredHeight();
			showArrow(R.id.arrow_down, arrowPos);
		}
		// For the vertical layout, type 0, the arrow is hidden again.
		if(showType == 0){		
			mArrowDown.setVisibility(View.GONE);				
		}		
		// These are the params set on mRootView in setRootViewId; they position the parent window.
		WindowManager.LayoutParams l = (WindowManager.LayoutParams) mRootView
				.getLayoutParams();
		l.x = xPos;
		l.y = yPos;
		// 窗口显示
		mWM.addView(mParentView, l);
        // 将rootview添加到透明的parentview上
		mParentView.addView(mRootView);
		//给透明的parentview注册触摸(来监听点击非rootview区域)
		mParentView.setOnTouchListener(this);
		
		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.yinbo_grow_from_bottom);
		mRootView.startAnimation(animation);
		// Only show registers for gesture callbacks; showSpinner does not.
		GestureManager.getInstance().setGestureListener(this);
	}
	
	/**
	 * 菜单窗口
	 * @param ctx 上下文
	 * @param parent 锚点view
	 * @param actList 菜单项标志
	 */
	public void showSpinner(Context ctx, View parent, List<ActionItem2> actList) {
		this.mContext = ctx;

		if (mContext == null) {
			Log.i("MenuDialog", "context is null");
			return;
		}
		
		// Unlike show, this always uses the vertical layout, takes screen coordinates from
		// getLocationOnScreen and keeps no side margin.
		int[] location = new int[2];
		int showType = 0;
		addActionItem(actList, showType);
		mShowAction = true;		
		
		parent.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ parent.getWidth(), location[1] + parent.getHeight());
		int rootHeight = mRootView.getMeasuredHeight();
		int rootWidth = mRootView.getMeasuredWidth();

		int xPos = anchorRect.centerX() - rootWidth / 2;
		// 左侧距离小于0dp
		if (xPos < 0) {
			xPos = 0;
		}
		
		DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
		// 右侧距离小于0dp
		if (dm.widthPixels - anchorRect.centerX() < rootWidth / 2)
			xPos = dm.widthPixels - rootWidth;

		int yPos;		
		Animation animation;
		// Opens above the anchor when the whole popup fits there, growing from the bottom.
		// Otherwise it opens below the anchor, shifted up by the status bar height, and grows from
		// the top.
		if (anchorRect.top > rootHeight) {
			yPos = anchorRect.top - rootHeight;
			animation = AnimationUtils.loadAnimation(mContext,
					R.anim.yinbo_grow_from_bottom);
		} else {
			yPos = anchorRect.bottom - TimeUtil.getStatusBarHeight(mContext);
			animation = AnimationUtils.loadAnimation(mContext,
					R.anim.yinbo_grow_from_top);
		}
		
		LogUtil2.i("menuDialog", "yPos:" + yPos);
		
		// The spinner shows no arrow.
		mArrowDown.setVisibility(View.GONE);
		mArrowUp.setVisibility(View.GONE);
		
		WindowManager.LayoutParams l = (WindowManager.LayoutParams) mRootView
				.getLayoutParams();
		l.x = xPos;
		l.y = yPos;
		mWM.addView(mParentView, l);
		mParentView.addView(mRootView);
		mParentView.setOnTouchListener(this);
		
		mRootView.startAnimation(animation);
	}
	
	/**
	 * 
	 * 显示三角形
	 * 
	 * @param whichArrow
	 *            : 显示箭头 二选其一(R.id.arrow_down、R.id.arrow_up)
	 * @param requestedX
	 *            : 横向距离
	 */
	private void showArrow(int whichArrow, int requestedX) {
		// requestedX is the anchor centre relative to the popup's left edge; subtracting half the
		// arrow's width centres the arrow on it. For example, with a 24 px arrow, 350-12=338.
		View showArrow = (whichArrow == R.id.arrow_down) ? mArrowDown
				: mArrowUp;
		View hideArrow = (whichArrow == R.id.arrow_down) ? mArrowUp
				: mArrowDown;
		final int arrowWidth = showArrow.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);
		hideArrow.setVisibility(View.GONE);

		// the margin is always applied to the down arrow
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) mArrowDown
				.getLayoutParams();
		
		// 将小箭头中线定位至anchor中心处
		param.leftMargin = requestedX - arrowWidth / 2; 
		
	}
		
	/**
	 * Dismiss弹出框 in case of user's touching outside.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override	
	public boolean onTouch(View v, MotionEvent event) {
		// 用户触摸非窗口区域时，Dismiss
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			dismiss();
		}
		// Returning false leaves the event unconsumed.
		return false;
	}

	/**
	 * Indexes the current item list and throws for a position outside it.
	 */
	public ActionItem2 getActionItem(int position) {
		return mActionItems.get(position);
	}

	
	public void setActionListener(OnActionItemClickListener listener) {
		this.actionListener = listener;
	}
	
	/**
	 * 返回当前dialog的状态
	 */
	public boolean isDialogShow() {
		return mShowAction;
	}
	
}
