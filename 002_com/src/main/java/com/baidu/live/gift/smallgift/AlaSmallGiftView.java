/*
 * Builds a horizontal row of two text views in code: a white label on a translucent black
 * background and a yellow count. Three 200 ms animations (a slide in, a slide out, and a scale pop
 * on the count) each report their end to a single ISmallAnimCallBack set by the owner. The row
 * starts invisible, and onDestroy stops the animations and drops the callback so that late ends
 * report nothing.
 */
package com.baidu.live.gift.smallgift;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.gift.data.AlaShowGiftData;

/**
 * One small gift on screen: the sender and gift, and the combo count ("x3") that pops at each
 * step. It slides in from the left and out to the left.
 */
public class AlaSmallGiftView extends LinearLayout {
    /**
     * enterAnimEnd follows the slide in, outerAnimEnd follows the slide out and passes this view
     * back, and giftNumAnimEnd follows each count pop.
     */
    public interface ISmallAnimCallBack {
        void enterAnimEnd();

        void outerAnimEnd(View view);

        void giftNumAnimEnd();
    }

    private final TextView mInfoView;
    private final TextView mCountView;
    /**
     * May be null, in which case animation ends are silently ignored.
     */
    private ISmallAnimCallBack mCallBack;

    public AlaSmallGiftView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(INVISIBLE);
        mInfoView = new TextView(context);
        mInfoView.setTextColor(Color.WHITE);
        mInfoView.setBackgroundColor(0x99000000);
        addView(mInfoView);
        mCountView = new TextView(context);
        mCountView.setTextColor(Color.YELLOW);
        addView(mCountView);
    }

    public void setSmallAnimCallBack(ISmallAnimCallBack callBack) {
        this.mCallBack = callBack;
    }

    /** Shows the sender and gift; the count starts at curGiftCnt unless showCount is false. */
    public void setData(AlaShowGiftData data, boolean showCount) {
        mInfoView.setText(data.userName + " " + data.giftName);
        // With showCount true and curGiftCnt 3 the count reads x3; with false it is blank. Only
        // text is set, so no callback follows.
        mCountView.setText(showCount ? "x" + data.curGiftCnt : "");
    }

    public void showSmallGiftView() {
        // Moves x from -1 to 0 of the view's own width, which brings it in from just off its left
        // edge to its place.
        startAnim(new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0), this, 0);
    }

    public void hideSmallGiftView() {
        // Mirrors the entry with x going from 0 to -1 of its width; the end passes this view to
        // outerAnimEnd so the caller knows which row finished.
        startAnim(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0), this, 1);
    }

    /** Shows cur of total and pops the count. */
    public void updateGiftData(long total, long cur) {
        // The text becomes x followed by cur (cur 5 shows x5), then the count scales from 1.6
        // times down to normal about its centre.
        mCountView.setText("x" + cur);
        startAnim(new ScaleAnimation(1.6f, 1f, 1.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f), mCountView, 2);
    }

    /**
     * kind picks the callback: 0 for enter, 1 for exit, anything else for the count pop. A new
     * listener is made for each run, so each animation reports its own kind.
     */
    private void startAnim(Animation animation, View target, final int kind) {
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The check happens at the end rather than the start, so a callback cleared by
                // onDestroy during an animation is not called.
                if (mCallBack == null) {
                    return;
                }
                if (kind == 0) {
                    mCallBack.enterAnimEnd();
                } else if (kind == 1) {
                    mCallBack.outerAnimEnd(AlaSmallGiftView.this);
                } else {
                    mCallBack.giftNumAnimEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        target.startAnimation(animation);
    }

    public void onDestroy() {
        // The row and the count view run separate animations, so both are cleared.
        clearAnimation();
        mCountView.clearAnimation();
        mCallBack = null;
    }
}
