/*
 * Builds the landscape bottom bar in code on the first init call: a hidden send field stacked
 * above a row of labels and buttons. The bar is attached to the bottom of the given parent. Button
 * taps go to the listener as integer codes, and the clear-screen button flips its own state and
 * sends 5 or 6. Orientation changes, keyboard hides and returning to the foreground close the send
 * field. onDestory drops the bar, so the next init call builds a new one.
 */
package com.baidu.tieba.ala.liveroom.operation;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.util.StringHelper;
import com.baidu.tieba.ala.liveroom.data.AlaAudienceLiveContext;

/**
 * The landscape room's bottom bar: the anchor's id and the audience count, and the send (1), gift
 * (2), share (3), portrait (4), clear-screen (5 on, 6 off), hot-word (11) and like (12) buttons,
 * each told to the room's listener by its code; send opens the text field over the bar. The bar
 * shows in landscape only.
 */
public class AlaLiveBottomOperationController {
    /**
     * Each row is {click code, label string}; the row order sets the button order. Code 6 is not
     * listed here because it comes from the clear-screen toggle.
     */
    private static final int[][] BUTTONS = {
            {1, R.string.ala_liveroom_send_msg_hint}, {2, R.string.ala_liveroom_audience_gift_page},
            {3, R.string.ala_liveroom_share}, {11, R.string.ala_liveroom_hot_word},
            {12, R.string.ala_liveroom_zan}, {5, R.string.ala_liveroom_clear_screen},
            {4, R.string.ala_liveroom_portrait}};
    private final TbPageContext mPageContext;
    private ViewGroup mParent;
    private LinearLayout mBarView;
    private TextView mHostIdView;
    private TextView mAudienceCountView;
    private EditText mSendView;
    private OnLiveViewOperationBtnClickListener mListener;
    /**
     * Clear-screen state starts off, so the first tap sends 5.
     */
    private boolean mIsClearScreenOn;

    public AlaLiveBottomOperationController(TbPageContext pageContext) {
        mPageContext = pageContext;
    }

    public void initAndAddTopOperationView(AlaAudienceLiveContext liveContext, ViewGroup parent, AlaLiveInfoData liveInfo, boolean isHost, OnLiveViewOperationBtnClickListener listener) {
        mListener = listener;
        // The bar is built only once; later calls replace the listener and may re-attach the
        // existing bar.
        if (mBarView == null) {
            Context context = mPageContext.getPageActivity();
            mBarView = new LinearLayout(context);
            mBarView.setId(R.id.ala_liveroom_bottom_operation);
            mBarView.setOrientation(LinearLayout.VERTICAL);
            // The send field sits above the button row in the vertical bar and starts hidden.
            mSendView = new EditText(context);
            mSendView.setId(R.id.ala_liveroom_bottom_send_view);
            mSendView.setVisibility(View.GONE);
            mBarView.addView(mSendView);
            LinearLayout buttons = new LinearLayout(context);
            // The first two labels in the row show the host id and the audience count, ahead of
            // the buttons.
            mHostIdView = label(context, buttons);
            mAudienceCountView = label(context, buttons);
            // The loop variable is final so each click listener keeps its own row's code.
            for (final int[] button : BUTTONS) {
                TextView view = label(context, buttons);
                view.setText(button[1]);
                // The tag keeps the code on the view, alongside the code passed to the listener.
                view.setTag(button[0]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onButtonClick(v, button[0]);
                    }
                });
            }
            mBarView.addView(buttons);
        }
        // The bar is attached only when it has no parent; after removeViewFromContainer, a later
        // call adds it again. mParent is kept for that removal.
        if (parent != null && mBarView.getParent() == null) {
            mParent = parent;
            // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT; the bottom rule applies only
            // when the parent is a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parent.addView(mBarView, params);
        }
    }

    /**
     * Makes a white label with 12 px padding on every side and appends it to the row.
     */
    private static TextView label(Context context, LinearLayout row) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(12, 12, 12, 12);
        row.addView(view);
        return view;
    }

    private void onButtonClick(View view, int type) {
        // Example: the first tap turns the state from off to on and sends 5, and the second turns
        // it off and sends 6.
        if (type == 5) {
            // the clear-screen button turns it on (5) or off (6)
            mIsClearScreenOn = !mIsClearScreenOn;
            type = mIsClearScreenOn ? 5 : 6;
        }
        // With no listener set, the state still flips, so isClearScreenOn stays accurate.
        if (mListener != null) {
            mListener.onClick(view, type);
        }
    }

    /** In the portrait layout of a landscape room the bar stays hidden: the bottom panel takes its place. */
    public void setPortraitVisibleViewInHorizontal() {
        setVisibility(View.GONE);
    }

    public void onScreenSizeChanged(int width, int height, int orientation) {
        // Landscape shows the bar; any other orientation hides it and also closes the send field.
        setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            hideSendView();
        }
    }

    public void updateHostId(AlaLiveShowData liveShowData) {
        // Does nothing before the bar exists or when the show data or its user info is missing.
        if (mHostIdView != null && liveShowData != null && liveShowData.mUserInfo != null) {
            mHostIdView.setText(String.valueOf(liveShowData.mUserInfo.userId));
        }
    }

    public void updateAudienceCount(AlaLiveShowData liveShowData) {
        if (mAudienceCountView != null && liveShowData != null && liveShowData.mLiveInfo != null) {
            // The count goes through StringHelper.numberUniform before it is shown.
            mAudienceCountView.setText(StringHelper.numberUniform(liveShowData.mLiveInfo.audience_count));
        }
    }

    public boolean isSendViewVisible() {
        // false before the bar is built.
        return mSendView != null && mSendView.getVisibility() == View.VISIBLE;
    }

    public void showSendView() {
        if (mSendView != null) {
            mSendView.setVisibility(View.VISIBLE);
            mSendView.requestFocus();
        }
    }

    public void setSendViewText(String text) {
        if (mSendView != null) {
            mSendView.setText(text);
            // The text length places the cursor after the last character, so text must not be
            // null.
            mSendView.setSelection(text.length());
        }
    }

    public boolean isClearScreenOn() {
        return mIsClearScreenOn;
    }

    public void onEnterForeground() {
        // Coming back to the foreground always starts with the send field closed.
        hideSendView();
    }

    /** The text field goes with the keyboard. */
    public void onKeyboardVisibilityChanged(boolean visible) {
        // A keyboard that appears changes nothing here; only showSendView opens the field.
        if (!visible) {
            hideSendView();
        }
    }

    public void setVisibility(int visibility) {
        // Does nothing before the bar is built.
        if (mBarView != null) {
            mBarView.setVisibility(visibility);
        }
    }

    public void removeViewFromContainer() {
        if (mParent != null && mBarView != null) {
            // The bar stays built, so a later init call can attach it again.
            mParent.removeView(mBarView);
        }
    }

    public void onDestory() {
        removeViewFromContainer();
        // With the bar dropped, the next init call builds a fresh bar and replaces every view
        // field.
        mBarView = null;
    }

    private void hideSendView() {
        if (mSendView != null) {
            mSendView.setVisibility(View.GONE);
        }
    }
}
