/*
 * Shows a popup menu of ActionItems as a floating window added straight to the WindowManager
 * rather than as a Dialog. show and showSpinner both rebuild the item views through addActionItem,
 * which inflates a horizontal or vertical layout and measures it. Each then works out a screen
 * position from the anchor, adds a FrameLayout wrapper holding the root view to the window, and
 * starts a grow animation. Clicking an item reports its position and action id to the listener and
 * closes the menu unless the item is sticky; touches outside the menu and gesture callbacks also
 * close it. dismiss plays an exit animation and removes the window 100 ms later. show registers
 * the menu as SendMsgManager's scroll listener, and dismiss clears that listener.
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

/**
 * IM中显示菜单的dialog
 *
 */
public class IMMenuDialog implements View.OnTouchListener, IOnGestureListener {
    private static final String TAG = "MenuDialog";
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private View mRootView;
    private LayoutInflater mInflater;
    private ViewGroup mTrack;
    private WindowManager mWM;
    private ImageView mArrowDown;
    private ImageView mArrowUp;
    private Context mContext;
    private WindowManager.LayoutParams mParams;
    private ViewGroup mParentView;
    /**
     * True from show until the delayed removal in dismissPopup, so it is still true while the exit
     * animation plays.
     */
    private boolean mShowAction;
    /**
     * Set while a dismiss is pending, so that repeated calls during the 100 ms delay do not
     * restart the animation or schedule a second removal.
     */
    private boolean mDismissing;
    private OnActionItemClickListener mItemClickListener;
    /**
     * Next insertion index in the track; it is also the position reported to the click listener.
     */
    private int mChildPos = 0;
    /**
     * A private copy of the shown items, indexed by the same positions that are passed to the
     * click listener.
     */
    private List<ActionItem> mActionItems = new ArrayList<ActionItem>();

    /**
     * Listener for item click
     */
    public interface OnActionItemClickListener {
        public abstract void onItemClick(IMMenuDialog source, int pos, int actionId);
    }

    /**
     * Reached through the scroll listener that show registers with SendMsgManager; it closes the
     * menu only while it is showing.
     */
    @Override
    public void onGestureListener() {
        if (isDialogShow()) {
            this.dismiss();
        }
    }

    /**
     * Set root view.
     */
    @SuppressLint("RtlHardcoded")
    private void setRootViewId(int id) {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mRootView = (ViewGroup) mInflater.inflate(id, null);
        // Each build creates a new wrapper, and dismissPopup removes the most recent one.
        mParentView = new FrameLayout(mContext);
        mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);
        mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
        mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the menu reach the windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE, which onTouch uses to dismiss.
        // FLAG_NOT_FOCUSABLE leaves key focus with the underlying window.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // With top-left gravity, lp.x and lp.y set later are offsets from the top-left corner.
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mRootView.setLayoutParams(mParams);
    }

    /**
     * Add action item
     *
     * @param actionItems
     *            ActionItems
     */
    @SuppressLint("InflateParams")
    private void addActionItem(List<ActionItem> actionItems, int type) {
        if (mContext == null) {
            Log.i(TAG, "context is null");
            return;
        }
        mActionItems.clear();
        mChildPos = 0;
        // The items are copied, so later changes to the caller's list do not affect getActionItem.
        mActionItems = actionItems == null ? new ArrayList<ActionItem>() : new ArrayList<ActionItem>(actionItems);
        // A null or empty list returns before any layout is inflated, so mRootView and the other
        // views keep whatever an earlier call set.
        if (actionItems == null || actionItems.isEmpty()) {
            return;
        }
        if (type == HORIZONTAL) {
            setRootViewId(R.layout.popup_horizontal);
        } else if (type == VERTICAL) {
            setRootViewId(R.layout.popup_vertical);
        }
        for (int i = 0; i < actionItems.size(); i++) {
            ActionItem action = actionItems.get(i);
            String title = action.getTitle();
            Drawable icon = action.getIcon();
            View container = null;
            if (type == HORIZONTAL) {
                container = mInflater.inflate(R.layout.popup_item_horizontal, null);
            }
            if (type == VERTICAL) {
                container = mInflater.inflate(R.layout.popup_item_vertical, null);
            }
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
            final int actionId = action.getActionId();
            // Each click handler captures its own index; for example, the third item reports pos
            // 2, which is also its index in mActionItems.
            final int pos = mChildPos;
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(IMMenuDialog.this, pos, actionId);
                    }
                    // Sticky items keep the menu open after they are clicked.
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
        // Measuring here lets the show methods read the measured width and height for positioning
        // before the view is attached.
        mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Dismiss the popup window.
     */
    private void dismissPopup() {
        // The window is removed only while it is shown. Any failure while removing it is logged
        // rather than thrown.
        if (mShowAction) {
            try {
                if (mWM != null && mParentView != null) {
                    mWM.removeView(mParentView);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        mShowAction = false;
        mDismissing = false;
    }

    /**
     * Dismiss the popup window with an animation.
     */
    public boolean dismiss() {
        // A call while a removal is already pending returns the current state and starts nothing
        // new.
        if (mDismissing) {
            return mShowAction;
        }
        mDismissing = true;
        // The returned value says whether the menu was showing when this dismiss began.
        boolean ret = mShowAction;
        // new Handler() binds to the calling thread's Looper, so dismiss must run on a thread that
        // has one, such as the UI thread.
        Handler handler = new Handler();
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dimiss_from_top);
        mRootView.startAnimation(animation);
        // Removal waits 100 ms so the exit animation can play first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPopup();
            }
        }, 100);
        SendMsgManager.getInstance().setScrollListener(null);
        return ret;
    }

    /**
     * Show quickaction popup. Popup is automatically positioned relative to
     * the anchor view.
     */
    public void show(Context context, View anchor, List<ActionItem> actionItems, int type) {
        mContext = context;
        if (mContext == null) {
            Log.i(TAG, "context is null");
            return;
        }
        addActionItem(actionItems, type);
        mShowAction = true;
        Rect anchorRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);
        int rootHeight = mRootView.getMeasuredHeight();
        int rootWidth = mRootView.getMeasuredWidth();
        // The menu is centred on the anchor and kept 10 dp from each screen edge. Example: width
        // 1080, anchor centre 1000, menu width 400 and 10 dp = 30 px give 800 at first. Because
        // 1080 − 1000 − 30 = 50 is less than 200, xPos becomes 1080 − 400 − 30 = 650.
        int xPos = anchorRect.centerX() - (rootWidth / 2);
        if (xPos < Utils.dip2px(mContext, 10)) {
            xPos = Utils.dip2px(mContext, 10);
        }
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        if (displayMetrics.widthPixels - anchorRect.centerX() - Utils.dip2px(mContext, 10) < rootWidth / 2) {
            xPos = displayMetrics.widthPixels - rootWidth - Utils.dip2px(mContext, 10);
        }
        // The arrow offset is measured from the menu's left edge; in the example above it is 1000
        // − 650 = 350.
        int arrowMarginLeft = anchorRect.centerX() - xPos;
        // The menu sits above the anchor, minus the status bar height. Example: anchor top 600,
        // menu height 200 and status bar 60 give 340. If the result is above the status bar, the
        // menu is pinned just below it. Otherwise the up arrow's height is added. Both branches
        // show the down arrow.
        int yPos = anchorRect.top - rootHeight - Utils.getStatusBarHeight(mContext);
        if (yPos < Utils.getStatusBarHeight(mContext)) {
            yPos = Utils.getStatusBarHeight(mContext);
            showArrow(R.id.arrow_down, arrowMarginLeft);
        } else {
            yPos = yPos + mArrowUp.getMeasuredHeight();
            showArrow(R.id.arrow_down, arrowMarginLeft);
        }
        // Vertical menus show no arrow.
        if (type == VERTICAL) {
            mArrowDown.setVisibility(View.GONE);
        }
        // These are the params that setRootViewId created, so the window type, flags and gravity
        // set there apply.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) mRootView.getLayoutParams();
        lp.x = xPos;
        lp.y = yPos;
        // The wrapper goes into the window first, then the menu goes into the wrapper. The
        // wrapper's touch listener is what receives ACTION_OUTSIDE.
        mWM.addView(mParentView, lp);
        mParentView.addView(mRootView);
        mParentView.setOnTouchListener(this);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.grow_from_bottom);
        mRootView.startAnimation(animation);
        // Registering here lets scroll gestures close the menu through onGestureListener.
        SendMsgManager.getInstance().setScrollListener(this);
    }

    /**
     * show quickaction above or below the anchor view.
     *
     * @param context
     *            context
     * @param anchor
     *            anchor
     * @param actionItems
     *            actionItems
     */
    public void showSpinner(Context context, View anchor, List<ActionItem> actionItems) {
        // Unlike show, this uses on-screen coordinates and clamps only to the screen edges. It
        // opens above the anchor if there is room and below it otherwise, shows no arrow, and does
        // not register a scroll listener.
        mContext = context;
        if (mContext == null) {
            Log.i(TAG, "context is null");
            return;
        }
        int type = VERTICAL;
        int[] location = new int[2];
        addActionItem(actionItems, type);
        mShowAction = true;
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());
        int rootHeight = mRootView.getMeasuredHeight();
        int rootWidth = mRootView.getMeasuredWidth();
        Animation animation;

        /**
         * set button position
         */
        int xPos = anchorRect.centerX() - (rootWidth / 2);
        if (xPos < 0) {
            xPos = 0;
        }
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        if (displayMetrics.widthPixels - anchorRect.centerX() < rootWidth / 2) {
            xPos = displayMetrics.widthPixels - rootWidth;
        }

        /**
         * Whether the window top down.
         */
        int yPos;
        // Example: menu height 200 and anchor top 300 place the menu at y = 100, growing upward.
        // With anchor top 150, the menu goes at the anchor's bottom minus the status bar height,
        // growing downward.
        if (anchorRect.top > rootHeight) {
            yPos = anchorRect.top - rootHeight;
            animation = AnimationUtils.loadAnimation(mContext, R.anim.grow_from_bottom);
        } else {
            yPos = anchorRect.bottom - Utils.getStatusBarHeight(mContext);
            animation = AnimationUtils.loadAnimation(mContext, R.anim.grow_from_top);
        }
        LogcatUtil.i("menuDialog", "yPos:" + yPos);

        /**
         * set arrow
         */
        mArrowDown.setVisibility(View.GONE);
        mArrowUp.setVisibility(View.GONE);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) mRootView.getLayoutParams();
        lp.x = xPos;
        lp.y = yPos;
        mWM.addView(mParentView, lp);
        mParentView.addView(mRootView);
        mParentView.setOnTouchListener(this);
        mRootView.startAnimation(animation);
    }

    /**
     * Show arrow
     *
     * @param whichArrow
     *            arrow type resource id
     * @param requestedX
     *            arrow center offset from the popup's left edge
     */
    private void showArrow(int whichArrow, int requestedX) {
        // Shows one arrow and hides the other. The left margin is requestedX minus half the arrow
        // width, which centres the arrow; for example, 350 and a 40 px arrow give 330. The margin
        // is written to the down arrow's layout params, the arrow that show uses.
        final View arrowDown = mArrowDown;
        final View arrowUp = mArrowUp;
        int param = 0;
        if (whichArrow == R.id.arrow_down) {
            param = mArrowDown.getMeasuredWidth();
            arrowDown.setVisibility(View.VISIBLE);
            arrowUp.setVisibility(View.GONE);
        } else {
            param = arrowUp.getMeasuredWidth();
            arrowDown.setVisibility(View.GONE);
            arrowUp.setVisibility(View.VISIBLE);
        }
        ViewGroup.MarginLayoutParams param1 = (ViewGroup.MarginLayoutParams) arrowDown
                .getLayoutParams();
        param1.leftMargin = requestedX - param / 2;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_OUTSIDE closes the menu. Returning false leaves every event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismiss();
        }
        return false;
    }

    /**
     * getActionItem
     *
     * @param index
     *            index
     * @return ActionItem
     */
    public ActionItem getActionItem(int index) {
        // Indexes the copy built by addActionItem; an index outside it throws
        // IndexOutOfBoundsException.
        return mActionItems.get(index);
    }

    /**
     * Set listener on an item.
     */
    public void setOnActionItemClickListener(OnActionItemClickListener Listener) {
        mItemClickListener = Listener;
    }

    public boolean isDialogShow() {
        return mShowAction;
    }
}
