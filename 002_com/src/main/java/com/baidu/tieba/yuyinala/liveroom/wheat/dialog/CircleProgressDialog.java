/*
 * Builds its whole layout in code, with no layout file: one horizontal row with a ProgressBar and
 * then a tip TextView. setTipString changes the tip and works before or after show.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.live.sdk.R;

/**
 * A spinning wait with a line saying what is waited for.
 */
public class CircleProgressDialog extends Dialog {
    private final TextView mTipView;

    public CircleProgressDialog(Activity activity) {
        super(activity);
        // Must run before setContentView, otherwise Android throws. It removes the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.sdk_ds24);
        LinearLayout root = new LinearLayout(activity);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(activity));
        mTipView = new TextView(activity);
        mTipView.setId(R.id.yuyin_ala_wheat_progress_tip);
        // Only the left padding separates the text from the spinner.
        mTipView.setPadding(padding, 0, 0, 0);
        root.addView(mTipView);
        setContentView(root);
    }

    public void setTipString(String tip) {
        mTipView.setText(tip);
    }
}
