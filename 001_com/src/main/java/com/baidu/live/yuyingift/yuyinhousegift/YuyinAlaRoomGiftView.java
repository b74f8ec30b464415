package com.baidu.live.yuyingift.yuyinhousegift;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.yuyingift.data.AlaShowGiftData;

/**
 * The voice room's gift lines: "sender 送出 gift xN", the newest at the bottom, at most
 * MAX_LINES at once; each line goes away after LINE_MILLIS.
 */
public class YuyinAlaRoomGiftView extends LinearLayout {
    static final int MAX_LINES = 2;
    static final long LINE_MILLIS = 3000;

    public YuyinAlaRoomGiftView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void addGift(AlaShowGiftData data) {
        final TextView line = new TextView(getContext());
        String giftName = data.giftItem != null ? data.giftItem.getGift_name() : data.giftId;
        line.setText(data.userName + " " + getResources().getString(R.string.donate) + " " + giftName + " x" + data.giftCnt);
        line.setTextColor(Color.WHITE);
        line.setBackgroundColor(0x66000000);
        int padding = getResources().getDimensionPixelOffset(R.dimen.sdk_ds12);
        line.setPadding(padding, padding / 2, padding, padding / 2);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.sdk_ds4);
        addView(line, lp);
        while (getChildCount() > MAX_LINES) {
            removeViewAt(0);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView(line);
            }
        }, LINE_MILLIS);
    }

    public void release() {
        removeAllViews();
    }
}
