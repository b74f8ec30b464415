/*
 * Each gift becomes a Line child that holds its AlaShowGiftData and a combo flag. A line's hide
 * runnable is posted on this view and posted again on every bind, so a combo update restarts the
 * line's timer. openCombo marks a line, and findCombo then matches marked lines by merge key for
 * getComboGift and setComboCount.
 */
package com.baidu.live.yuyingift.yuyinhousegift;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.yuyingift.data.AlaShowGiftData;

/**
 * The voice room's gift lines: "sender 送出 gift xN", the newest at the bottom, at most
 * MAX_LINES at once; each line goes away after LINE_MILLIS, counted again when its combo grows.
 */
public class YuyinAlaRoomGiftView extends LinearLayout {
    static final int MAX_LINES = 2;
    static final long LINE_MILLIS = 3000;

    public YuyinAlaRoomGiftView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void addGift(AlaShowGiftData data) {
        Line line = new Line(getContext(), data);
        line.setTextColor(Color.WHITE);
        line.setBackgroundColor(0x66000000);
        int padding = getResources().getDimensionPixelOffset(R.dimen.sdk_ds12);
        line.setPadding(padding, padding / 2, padding, padding / 2);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.sdk_ds4);
        addView(line, lp);
        // The oldest line is at index 0. Example: with 2 lines shown, a third add removes the
        // first and leaves two.
        while (getChildCount() > MAX_LINES) {
            removeViewAt(0);
        }
        // bind sets the text and starts the line's LINE_MILLIS timer.
        line.bind();
    }

    /** The newest shown line of this sender's gift and serial takes the later gifts of its combo. */
    public void openCombo(String userId, String giftId, String serial) {
        // The search runs newest first, so a repeat of the same sender, gift and serial marks the
        // latest line.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Line line = (Line) getChildAt(i);
            if (TextUtils.equals(line.data.userId, userId) && TextUtils.equals(line.data.giftId, giftId)
                    && TextUtils.equals(line.data.serial, serial)) {
                // Only the first match is marked, and a marked line stays marked.
                line.combo = true;
                return;
            }
        }
    }

    public AlaShowGiftData getComboGift(String genKey) {
        Line line = findCombo(genKey);
        return line == null ? null : line.data;
    }

    /** The combo's line shows the merged count, for another LINE_MILLIS. */
    public void setComboCount(String genKey, long count) {
        Line line = findCombo(genKey);
        if (line != null) {
            // This writes into the line's data object, so getComboGift callers see the merged
            // count too.
            line.data.giftCnt = count;
            line.bind();
        }
    }

    private Line findCombo(String genKey) {
        for (int i = 0; i < getChildCount(); i++) {
            Line line = (Line) getChildAt(i);
            // The search runs oldest first: if two marked lines share a key, the older one takes
            // the count.
            if (line.combo && TextUtils.equals(line.data.getGenKey(), genKey)) {
                return line;
            }
        }
        return null;
    }

    public void release() {
        removeAllViews();
    }

    private class Line extends TextView {
        final AlaShowGiftData data;
        boolean combo;
        /**
         * The runnable is posted on the parent view and removed by this exact object, so
         * removeCallbacks cancels only this line's timer.
         */
        final Runnable hide = new Runnable() {
            @Override
            public void run() {
                removeView(Line.this);
            }
        };

        Line(Context context, AlaShowGiftData data) {
            super(context);
            this.data = data;
        }

        void bind() {
            // Without a gift item, the raw gift id is shown in place of the name.
            String giftName = data.giftItem != null ? data.giftItem.getGift_name() : data.giftId;
            setText(data.userName + " " + getResources().getString(R.string.donate) + " " + giftName + " x" + data.giftCnt);
            YuyinAlaRoomGiftView.this.removeCallbacks(hide);
            YuyinAlaRoomGiftView.this.postDelayed(hide, LINE_MILLIS);
        }
    }
}
