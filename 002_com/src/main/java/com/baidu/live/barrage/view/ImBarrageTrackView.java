/*
 * Scrolls barrage items across one track, from just past the right edge until fully off the left,
 * at a constant ds110 pixels per second. Each added item gets its own ObjectAnimator, stored in
 * the view's tag. The newest item's listener sets mCanAddNext once the item has moved its own
 * width plus ds120 into view, then calls Callback.onNext so the owner can send another item. Each
 * view removes itself when its animation ends. release cancels all animators and removes every
 * child.
 */
package com.baidu.live.barrage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.live.data.ALAUserData;
import com.baidu.live.data.SyncLiveActivityPayBarrageInfo;
import com.baidu.live.sdk.R;

public class ImBarrageTrackView extends FrameLayout {
    /**
     * Starts false, so the track refuses items until setCanAddNext runs or the newest item opens
     * the slot through onCheckNext.
     */
    private boolean mCanAddNext;
    private Callback mCallback;
    private int mItemSpacing;
    private int mDistancePerSeconds;

    public ImBarrageTrackView(@NonNull Context context) {
        super(context);
        init();
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public boolean canAddNext() {
        return mCanAddNext;
    }

    public void setCanAddNext() {
        mCanAddNext = true;
    }

    /**
     * The next slot closes before the item is added. Earlier items drop their update listeners so
     * they stop triggering onNext, but they keep scrolling, and their end listener still removes
     * them.
     */
    public void addItem(final SyncLiveActivityPayBarrageInfo info, ALAUserData userData, String fromUid, String fromNickName) {
        mCanAddNext = false;
        removeAnimListeners(false);
        final View item = getItemView(info, userData, fromUid, fromNickName);
        // Measuring with UNSPECIFIED gives the item's natural width. That width sizes its layout
        // params and sets the distance the animation covers.
        item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = item.getMeasuredWidth();
        addView(item, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        Animator animator = getAnimator(item);
        // Stored on the view so removeAnimListeners can find each running animator later.
        item.setTag(com.baidu.live.sdk.R.id.ala_im_barrage_item_anim, animator);
        animator.start();
    }

    public void release() {
        removeAnimListeners(true);
        removeAllViews();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        mDistancePerSeconds = getResources().getDimensionPixelOffset(R.dimen.sdk_ds110);
        mItemSpacing = getResources().getDimensionPixelOffset(R.dimen.sdk_ds120);
    }

    /**
     * With isCancel false only update listeners go, so older items stop driving onCheckNext but
     * still remove themselves at the end. With true the end listeners are removed before cancel,
     * because cancel fires onAnimationEnd, which would otherwise call onCheckNext and removeView
     * while release is clearing the track.
     */
    private void removeAnimListeners(boolean isCancel) {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view != null) {
                    Object tag = view.getTag(com.baidu.live.sdk.R.id.ala_im_barrage_item_anim);
                    if (tag instanceof ValueAnimator) {
                        ((ValueAnimator) tag).removeAllUpdateListeners();
                        if (isCancel) {
                            ((ValueAnimator) tag).removeAllListeners();
                            ((ValueAnimator) tag).cancel();
                        }
                    }
                }
            }
        }
    }

    private View getItemView(SyncLiveActivityPayBarrageInfo info, ALAUserData userData,
                             String fromUid, String fromNickName) {
        ImBarrageItemView itemView = new ImBarrageItemView(getContext());
        itemView.setDisplayInfo(userData, fromNickName, fromUid);
        itemView.setUIInfo(info, false);
        itemView.setCallback(new ImBarrageItemView.Callback() {
            @Override
            public void onClickAvatar(ALAUserData userData) {
                if (mCallback != null) {
                    mCallback.onClickAvatar(userData);
                }
            }
        });
        // The item starts at the track's right edge, matching the animator's start value, so it is
        // not seen before scrolling in.
        itemView.setTranslationX(getWidth());
        return itemView;
    }

    private Animator getAnimator(final View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX",
                getWidth(), -view.getMeasuredWidth());
        // Duration is the total travel divided by the speed. E.g. track 1000 px, item 200 px,
        // speed 110 px/s gives 1200 / 110 * 1000 ≈ 10909 ms, so every item moves at the same pace
        // whatever its width.
        objectAnimator.setDuration(((long)(1.0f * (getWidth() + view.getMeasuredWidth()) / mDistancePerSeconds * 1000)));
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(0);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If the newest item ends before its update listener reached the spacing
                // threshold, the end still opens the slot so the track does not stall.
                if (indexOfChild(view) == getChildCount() - 1) {
                    onCheckNext();
                }
                removeView(view);
            }
        });
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (indexOfChild(view) == getChildCount() - 1) {
                    // v is how far the item's left edge has travelled in from the right edge. E.g.
                    // track width 1000 and translationX 700 give v = 300. With a 150 px item and
                    // 120 px spacing that passes the 270 threshold, so the next slot opens.
                    float v = getWidth() - view.getTranslationX();
                    if (v > view.getMeasuredWidth() + mItemSpacing) {
                        onCheckNext();
                    }
                }
            }
        });
        return objectAnimator;
    }

    private void onCheckNext() {
        // This guard makes onNext fire only once per newest item, even though the update listener
        // keeps passing the threshold every frame.
        if (mCanAddNext) {
            return;
        }
        mCanAddNext = true;
        if (mCallback != null) {
            mCallback.onNext();
        }
    }

    public interface Callback {
        void onClickAvatar(ALAUserData userData);
        void onNext();
    }
}
