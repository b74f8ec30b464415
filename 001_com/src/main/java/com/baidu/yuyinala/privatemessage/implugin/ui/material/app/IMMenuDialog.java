/*
 * Popup menu of ActionItem rows shown in its own application window, added through WindowManager.
 * show places a horizontal or vertical menu above an anchor with the down arrow pointing at it;
 * showSpinner places a vertical menu above or below an anchor without arrows. Each first rebuilds
 * all views through addActionItem and setRootViewId, then uses the measured size to pick x and y.
 * A row click reports its position and action id, then dismisses unless the item is sticky.
 * dismiss animates out and removes the window 100 ms later; outside touches and SendMsgManager's
 * scroll listener, which show sets, also dismiss.
 */
package com.baidu.yuyinala.privatemessage.implugin.ui.material.app;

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

import com.baidu.live.sdk.R;
import com.baidu.yuyinala.privatemessage.implugin.ui.fragment.observer.IOnGestureListener;
import com.baidu.yuyinala.privatemessage.implugin.ui.fragment.observer.SendMsgManager;
import com.baidu.yuyinala.privatemessage.implugin.ui.material.widget.quickaction.ActionItem;
import com.baidu.yuyinala.privatemessage.implugin.util.LogcatUtil;
import com.baidu.yuyinala.privatemessage.implugin.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class IMMenuDialog implements View.OnTouchListener, IOnGestureListener {
    /**
     * Listener that will be called when the user clicks an action in the drop down.
     *
     */
    public interface OnActionItemClickListener {
        /**
         * Called when the user clicks an action.
         *
         * @param source   The IMMenuDialog where the event originated
         * @param pos      The position in the dropdown
         * @param actionId The action id of the menu item
         */
        public void onItemClick(IMMenuDialog source, int pos, int actionId);
    }

    /**
     * Values for mBrush: HORIZONTAL picks popup_horizontal and its row layout, VERTICAL picks
     * popup_vertical and its row layout; only these two values choose layouts.
     */
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 0;

    private OnActionItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * FrameLayout that is the view actually added to WindowManager; mRootView sits inside it and
     * carries the window LayoutParams used for that add.
     */
    private ViewGroup mParentView;
    private WindowManager mWM;
    private WindowManager.LayoutParams mParams;

    private View mRootView;
    private ImageView mArrowDown;
    private ImageView mArrowUp;

    private LayoutInflater mInflater;
    private ViewGroup mTrack;

    /**
     * Index where the next row goes in mTrack, and the position that row reports on click; reset
     * to 0 on each rebuild.
     */
    private int mChildPos;
    /**
     * True from the start of dismiss until dismissPopup runs, so repeated dismiss calls in that
     * 100 ms gap do nothing more.
     */
    private boolean mDismissing;
    /**
     * True while the popup is meant to be on screen; dismissPopup removes the window only when
     * this is set.
     */
    private boolean mShowAction;
    private List<ActionItem> mActionItems;

    /**
     * Constructor
     *
     */
    public IMMenuDialog() {
        mChildPos = 0;
        mActionItems = new ArrayList<ActionItem>();
    }

    /**
     * Rebuilds the whole view tree for mItems: a fresh root, new window params, and one inflated
     * row per item with each row's click bound to its index. A null context, or a null or empty
     * list, returns before setRootViewId runs.
     */
    @SuppressLint("InflateParams")
    private void addActionItem(List<ActionItem> mItems, int mBrush) {
        if (mContext == null) {
            Log.i("MenuDialog", "context is null");
            return;
        }
        mChildPos = 0;
        // The list is kept before the empty check, because getActionItem later reads rows by the
        // same index the click reports.
        mActionItems = mItems;
        if ((mItems == null) || mItems.isEmpty()) {
            return;
        }

        if (mBrush == HORIZONTAL) {
            setRootViewId(R.layout.popup_horizontal);
        } else if (mBrush == VERTICAL) {
            setRootViewId(R.layout.popup_vertical);
        }

        for (int i = 0; i < mItems.size(); i++) {
            ActionItem menuItem = mItems.get(i);
            String title = menuItem.getTitle();
            Drawable icon = menuItem.getIcon();
            View container = null;

            if (mBrush == HORIZONTAL) {
                container = mInflater.inflate(R.layout.popup_item_horizontal, null);
            }
            if (mBrush == VERTICAL) {
                container = mInflater.inflate(R.layout.popup_item_vertical, null);
            }
            ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
            TextView text = (TextView) container.findViewById(R.id.tv_title);

            // A row with no icon or no title hides that view, so a text-only or icon-only item
            // takes no space for the missing part.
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
            final int actionId = menuItem.getActionId();
            // Copied to finals so each click listener keeps its own row index and action id rather
            // than later loop values.
            final int pos = mChildPos;
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(IMMenuDialog.this, pos, actionId);
                    }
                    // Sticky items keep the menu open after the click; others call dismiss, which
                    // does nothing more if a dismissal is already under way.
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
        // Measuring here gives show and showSpinner the width and height they need to place the
        // window.
        mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void dismissPopup() {
        if (mShowAction) {
            try {
                // Errors from removeView, such as the view not being attached, are logged rather
                // than thrown.
                if (mWM != null && mParentView != null) {
                    mWM.removeView(mParentView);
                }
            } catch (Exception e) {
                Log.e("MenuDialog", e.getMessage());
            }
        }
        // Both flags are cleared even when nothing was removed, so the next show or dismiss starts
        // fresh.
        mShowAction = false;
        mDismissing = false;
    }

    /**
     * Runs on every rebuild: inflates the given popup layout, creates a new FrameLayout host and
     * new window params, replacing those from any earlier show.
     */
    @SuppressLint("RtlHardcoded")
    private void setRootViewId(int mId) {
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mRootView = (ViewGroup) mInflater.inflate(mId, null);
        mParentView = new FrameLayout(mContext);
        mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);
        mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
        mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);

        mParams = new WindowManager.LayoutParams();
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable keeps keyboard focus in the window below. Not touch modal lets touches
        // outside the popup reach other windows. Watch outside touch delivers those touches as
        // ACTION_OUTSIDE, which onTouch turns into dismiss.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // With left and top gravity, the params.x and params.y set later are offsets from the
        // top-left corner.
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mRootView.setLayoutParams(mParams);
    }

    /**
     * Shows the arrow matching arrowId and hides the other, then offsets the down arrow's left
     * margin so an arrow of that width is centred on requestedX.
     */
    private void showArrow(int arrowId, int requestedX) {
        View showArrow = (arrowId == R.id.arrow_down) ? mArrowDown : mArrowUp;
        View hideArrow = (arrowId == R.id.arrow_down) ? mArrowUp : mArrowDown;

        final int arrowWidth = (arrowId == R.id.arrow_down) ? mArrowDown.getMeasuredWidth()
                : mArrowUp.getMeasuredWidth();
        showArrow.setVisibility(View.VISIBLE);
        hideArrow.setVisibility(View.GONE);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) mArrowDown
                .getLayoutParams();
        // For requestedX 350 and an arrow 40 px wide, the left margin is 350 - 20 = 330.
        param.leftMargin = requestedX - arrowWidth / 2;

    }

    /**
     * dismiss the dialog
     */
    public boolean dismiss() {
        // A second call while a dismissal is pending returns the current show state and starts no
        // second animation or removal.
        if (mDismissing) {
            return mShowAction;
        }
        mDismissing = true;
        // The return value says whether the menu was showing when this dismissal began.
        boolean ret = mShowAction;
        // new Handler() binds to the calling thread's Looper, so dismiss must run on a thread that
        // has one, such as the UI thread, where the click and touch callbacks arrive.
        Handler mHandle = new Handler();
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.dimiss_from_top);
        mRootView.startAnimation(anim);
        // The window is removed 100 ms after the exit animation starts, not when it ends; until
        // then mDismissing stays true.
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPopup();
            }
        }, 100L);
        // Clears the scroll slot at once, so gestures reported during the delay no longer reach
        // this menu.
        SendMsgManager.getInstance().setScrollListener(null);
        return ret;
    }

    public ActionItem getActionItem(int index) {
        return this.mActionItems.get(index);
    }

    public boolean isDialogShow() {
        return mShowAction;
    }

    @Override
    public void onGestureListener() {
        // Runs when a gesture is reported through the scroll listener slot that show filled; it
        // dismisses only while the menu is showing.
        if (isDialogShow()) {
            dismiss();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Only outside touches, delivered because of the watch-outside flag, close the menu here.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismiss();
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    /**
     * Set listener for action item clicked.
     */
    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * show the menu dialog above the anchor view
     */
    public void show(Context context, View anchor, List<ActionItem> mItems, int mBrush) {
        // The context is stored first because addActionItem and setRootViewId read mContext.
        mContext = context;
        if (mContext == null) {
            Log.i("MenuDialog", "context is null");
            return;
        }
        addActionItem(mItems, mBrush);
        // Set before positioning, so dismissPopup will later remove the window added below.
        mShowAction = true;

        Rect anchorRect = new Rect();
        // The global visible rect gives the anchor's on-screen bounds; only its centre x and its
        // top are used.
        anchor.getGlobalVisibleRect(anchorRect);

        int rootHeight = mRootView.getMeasuredHeight();
        int rootWidth = mRootView.getMeasuredWidth();

        // compute xPos and yPos
        int xPos = anchorRect.centerX() - rootWidth / 2;
        // Centres the menu on the anchor, at least 10 dp from the left edge; without room on the
        // right it moves left to sit 10 dp from the right edge. With a 1080 px screen, 10 dp as 30
        // px, anchor centre 1000 and a 400 px menu, xPos starts at 800. The right room is 1080 -
        // 1000 - 30 - 200 = -150, so xPos becomes 1080 - 400 - 30 = 650.
        if (xPos < Utils.dip2px(mContext, 10)) {
            xPos = Utils.dip2px(mContext, 10);
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int i = dm.widthPixels - anchorRect.centerX() - Utils.dip2px(mContext, 10) - rootWidth / 2;
        if (i < 0) {
            xPos = dm.widthPixels - rootWidth - Utils.dip2px(mContext, 10);
        }
        // Arrow offset from the menu's left edge; in that example 1000 - 650 = 350, so the arrow
        // still points at the anchor centre after the shift.
        int arrowPos = anchorRect.centerX() - xPos;

        // The menu's bottom is placed at the anchor's top, minus the status bar height.
        int yPos = anchorRect.top - rootHeight - Utils.getStatusBarHeight(mContext);
        // If that is less than the status bar height, the menu is pinned at that height; otherwise
        // it moves down by the up arrow's measured height. With anchor top 1500, menu height 300
        // and a 60 px status bar, yPos is 1140 plus that arrow height.
        if (yPos < Utils.getStatusBarHeight(mContext)) {
            yPos = Utils.getStatusBarHeight(mContext);
        } else {
            yPos += mArrowUp.getMeasuredHeight();
        }
        // animation
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.grow_from_bottom);
        // show arrow
        showArrow(R.id.arrow_down, arrowPos);
        // vertical menus have no arrow
        if (mBrush == VERTICAL) {
            // Vertical menus hide the down arrow that showArrow just made visible.
            mArrowDown.setVisibility(View.GONE);
        }

        // add dialog to main screen
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mRootView
                .getLayoutParams();
        // The params built in setRootViewId are read back from mRootView and used to add the
        // FrameLayout host, so x and y place the whole popup.
        params.x = xPos;
        params.y = yPos;
        mWM.addView(mParentView, params);
        mParentView.addView(mRootView);
        // The touch listener sits on the host window so ACTION_OUTSIDE events reach onTouch.
        mParentView.setOnTouchListener(this);
        mRootView.startAnimation(anim);
        // Registering as scroll listener lets a gesture reported through SendMsgManager close this
        // menu; dismiss clears the slot again.
        SendMsgManager.getInstance().setScrollListener(this);
    }

    /**
     * show the spinner like menu dialog at the certain X, Y
     */
    public void showSpinner(Context context, View anchor, List<ActionItem> mItems) {
        // The context is stored before use, as in show.
        mContext = context;
        if (mContext == null) {
            Log.i("MenuDialog", "context is null");
            return;
        }

        int xPos = 0;
        int yPos = 0;
        int anchorLoc[] = new int[2];
        addActionItem(mItems, VERTICAL);
        mShowAction = true;
        // The anchor rect comes from its on-screen location and full size rather than its visible
        // rect.
        anchor.getLocationOnScreen(anchorLoc);
        Rect anchorRect = new Rect(anchorLoc[0], anchorLoc[1], anchorLoc[0] + anchor.getWidth(),
                anchorLoc[1] + anchor.getHeight());

        int rootHeight = mRootView.getMeasuredHeight();
        int rootWidth = mRootView.getMeasuredWidth();

        // compute xPos and yPos
        xPos = anchorRect.centerX() - rootWidth / 2;
        // Centred on the anchor and held at the screen edges with no margin: a 400 px menu at
        // anchor centre 100 gives -100, which becomes 0.
        if (xPos < 0) {
            xPos = 0;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int i = dm.widthPixels - anchorRect.centerX() - rootWidth / 2;
        if (i < 0) {
            xPos = dm.widthPixels - rootWidth;
        }
        boolean onTop = true;
        // The menu goes above the anchor when its top leaves room for the whole menu height;
        // otherwise it goes below the anchor's bottom, minus the status bar height. An anchor top
        // of 200 with a 500 px menu goes below. It grows from the bottom when above and from the
        // top when below.
        if (anchorRect.top > rootHeight) {
            yPos = anchorRect.top - rootHeight;
        } else {
            onTop = false;
            yPos = anchorRect.bottom - Utils.getStatusBarHeight(mContext);
        }
        // onTop, animation
        Animation anim = AnimationUtils.loadAnimation(mContext,
                (onTop) ? R.anim.grow_from_bottom : R.anim.grow_from_top);

        LogcatUtil.i("menuDialog", "yPos:" + yPos);

        // Spinner menus show no arrow.
        mArrowDown.setVisibility(View.GONE);
        mArrowUp.setVisibility(View.GONE);

        // add dialog to main screen
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mRootView
                .getLayoutParams();
        params.x = xPos;
        params.y = yPos;
        // Unlike show, this registers no scroll listener, so gestures reported through
        // SendMsgManager do not reach this menu.
        mWM.addView(mParentView, params);
        mParentView.addView(mRootView);
        mParentView.setOnTouchListener(this);
        mRootView.startAnimation(anim);
    }
}
