/*
 * Each item is a measured TextView child that starts past the right edge and is moved by
 * translationX. mCanAddNext is the track's free flag: addItem clears it, updateDanmu sets it again
 * once the newest child has cleared mItemSpacing, and release resets it. The owner should add only
 * while canAddNext is true and must drive updateDanmu itself, since the track runs no timer.
 */
package com.baidu.live.barrage.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.live.data.ALAUserData;
import com.baidu.live.data.BarrageImEffectInfo;
import com.baidu.live.data.SyncLiveActivityPayBarrageInfo;
import com.baidu.live.sdk.R;
import com.baidu.live.view.GradientStrokeRoundRectDrawable;

/**
 * One barrage track of the landscape room. The track list calls updateDanmu about every 16 ms;
 * each call moves the items left by one frame's distance. Once the newest item's trailing edge is
 * far enough inside the right edge, the track is free again and tells its callback.
 */
public class LandscapeImBarrageTrackView extends FrameLayout {
    /**
     * The per-frame step is scaled by this, so the speed holds only if updateDanmu is really
     * called this often.
     */
    private static final int FRAME_MILLIS = 16;
    private boolean mCanAddNext = true;
    private Callback mCallback;
    private final int mItemSpacing;
    private final float mDistancePerFrame;

    public interface Callback {
        void onClickAvatar(ALAUserData userData);

        /** The track can take the next item. */
        void onNext(LandscapeImBarrageTrackView trackView);
    }

    public LandscapeImBarrageTrackView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        // Speed is sdk_ds110 pixels per second; e.g. at 110 px that is 110 * 16 / 1000f = 1.76 px
        // per frame, and the float divisor keeps the fraction.
        mDistancePerFrame = getResources().getDimensionPixelOffset(R.dimen.sdk_ds110) * FRAME_MILLIS / 1000f;
        mItemSpacing = getResources().getDimensionPixelOffset(R.dimen.sdk_ds120);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public boolean canAddNext() {
        return mCanAddNext;
    }

    public void setCanAddNext() {
        mCanAddNext = true;
    }

    /**
     * Adds an item at the right edge: the sender's name, "@" the named user, the content, and
     * "x" the gift count when above 0.
     */
    public void addItem(SyncLiveActivityPayBarrageInfo info, BarrageImEffectInfo effectInfo, final ALAUserData userData,
                        String atNickName, String content, int giftCount) {
        // Cleared first, so the track stays busy until updateDanmu sees this item clear the gap.
        mCanAddNext = false;
        StringBuilder text = new StringBuilder();
        // Each part is added only when present, so a null user, empty nickname, null content or a
        // count of 0 just drops that part.
        if (userData != null && !TextUtils.isEmpty(userData.userName)) {
            text.append(userData.userName).append(": ");
        }
        if (!TextUtils.isEmpty(atNickName)) {
            text.append('@').append(atNickName).append(' ');
        }
        if (content != null) {
            text.append(content);
        }
        if (giftCount > 0) {
            text.append(" x").append(giftCount);
        }
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setSingleLine();
        item.setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen.sdk_ds20);
        item.setPadding(padding, 0, padding, 0);
        // The rounded gradient is used only when the option has background colors; otherwise the
        // item has no background.
        if (info != null && info.getOptionBgColors() != null) {
            GradientStrokeRoundRectDrawable bg = new GradientStrokeRoundRectDrawable();
            bg.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.sdk_ds56) / 2f);
            bg.setColors(info.getOptionBgColors(), info.getOptionBgStrokeColors());
            item.setBackground(bg);
        }
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickAvatar(userData);
                }
            }
        });
        // Measured unconstrained, so getMeasuredWidth is the full one-line text width that both
        // tests in updateDanmu use.
        item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // If the track has not been laid out yet, getWidth is 0 and the item starts at the left
        // edge instead.
        item.setTranslationX(getWidth());
        addView(item, new ViewGroup.LayoutParams(item.getMeasuredWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * One frame: every item moves left; items that left the track go away.
     */
    public void updateDanmu() {
        // Walks from the last child down so that removeView does not shift the indexes still to
        // visit.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View item = getChildAt(i);
            item.setTranslationX(item.getTranslationX() - mDistancePerFrame);
            // Checked against the current child count, so after a later child is removed the one
            // before it counts as newest.
            boolean newest = i == getChildCount() - 1;
            // Free once the gap from the item's left edge to the right edge exceeds its width plus
            // mItemSpacing; e.g. track 1000, width 300, spacing 120: free when translationX < 580.
            // Setting the flag first makes onNext fire once per item.
            if (newest && !mCanAddNext && getWidth() - item.getTranslationX() > item.getMeasuredWidth() + mItemSpacing) {
                mCanAddNext = true;
                if (mCallback != null) {
                    mCallback.onNext(this);
                }
            }
            // Removed only when its right edge has passed 0, so it is fully off the left side.
            if (item.getTranslationX() + item.getMeasuredWidth() < 0) {
                removeView(item);
            }
        }
    }

    /** Drops every item; the empty track can take the next one. */
    public void release() {
        removeAllViews();
        mCanAddNext = true;
    }
}
