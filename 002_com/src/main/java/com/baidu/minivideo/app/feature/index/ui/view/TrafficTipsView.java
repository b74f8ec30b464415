/*
 * A semi-transparent overlay that shows a traffic tip with two buttons, one to continue playing
 * and one for free-traffic play. Both buttons share this view's onClick, which sends each click to
 * the matching ActionListener method.
 */
package com.baidu.minivideo.app.feature.index.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.utils.ClickUtils;

public class TrafficTipsView extends LinearLayout implements View.OnClickListener {

    private ActionListener actionListener;
    private TextView continuePlayButton;
    private TextView tipsText;
    private TextView freeTrafficButton;

    public TrafficTipsView(Context context) {
        this(context, null);
    }

    public TrafficTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrafficTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Background, orientation and gravity are set before inflating, so the inflated children
        // stack vertically and sit centred.
        setBackgroundColor(0xb3000000);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.traffic_tips_layout, this);
        tipsText = findViewById(R.id.traffic_tips_text);
        continuePlayButton = findViewById(R.id.continue_play);
        freeTrafficButton = findViewById(R.id.free_traffic_play);
        continuePlayButton.setOnClickListener(this);
        freeTrafficButton.setOnClickListener(this);
    }

    /**
     * Depends on init having found tipsText, which the constructors always do.
     */
    public void setTips(CharSequence tips) {
        tipsText.setText(tips);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        // A click judged too soon after the previous one is dropped before any listener is called.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v == continuePlayButton) {
            if (actionListener != null) {
                actionListener.onContinuePlay(v);
            }
        } else if (v == freeTrafficButton) {
            if (actionListener != null) {
                actionListener.onFreeTrafficPlay(v);
            }
        }
    }

    /**
     * Both methods get the clicked button. Neither is called while no listener is set.
     */
    public interface ActionListener {
        void onContinuePlay(View view);

        void onFreeTrafficPlay(View view);
    }
}
