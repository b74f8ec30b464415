/*
 * Medal cell for the rank header: a vertical, horizontally centered stack of medal image, name and
 * value, inflated into this LinearLayout. Two separate style families color the text. STYLE_NORMAL
 * and STYLE_HIGHLIGHT, passed to setData, color the name; STYLE_WEEK and STYLE_TOTAL, passed to
 * setStyle, color the value. Any other style leaves the color as it was.
 */
package com.baidu.tieba.ala.guardclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.live.sdk.R;

public class GuardClubRankHeaderMedalItemView extends LinearLayout {
    public static final int STYLE_HIGHLIGHT = 2;
    public static final int STYLE_NORMAL = 1;
    public static final int STYLE_TOTAL = 18;
    public static final int STYLE_WEEK = 17;
    private ImageView mMedalImageView;
    private TextView mNameTextView;
    private TextView mValueTextView;

    public GuardClubRankHeaderMedalItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setMedalResource(int resId) {
        this.mMedalImageView.setImageResource(resId);
    }

    /**
     * Only 17 (STYLE_WEEK) and 18 (STYLE_TOTAL) are matched. Passing 1 or 2 here changes nothing.
     */
    public void setStyle(int style) {
        switch (style) {
            case 17:
                this.mValueTextView.setTextColor(-2856249);
                return;
            case 18:
                this.mValueTextView.setTextColor(-3970070);
                return;
            default:
                return;
        }
    }

    public void setData(int style, String name, String value) {
        // Both texts are set before the switch, so they update for any style.
        this.mNameTextView.setText(name);
        this.mValueTextView.setText(value);
        switch (style) {
            case 1:
                this.mNameTextView.setTextColor(-838860801);
                return;
            case 2:
                // -1 is opaque white, used for the highlighted name.
                this.mNameTextView.setTextColor(-1);
                return;
            default:
                return;
        }
    }

    private void init() {
        // 0 makes the background transparent. Gravity 1 is CENTER_HORIZONTAL and orientation 1 is
        // VERTICAL.
        setBackgroundColor(0);
        setGravity(1);
        setOrientation(1);
        LayoutInflater.from(getContext()).inflate(R.layout.live_guard_club_widget_rank_header_medal_item, this, true);
        this.mMedalImageView = (ImageView) findViewById(R.id.iv_medal);
        this.mNameTextView = (TextView) findViewById(R.id.tv_name);
        this.mValueTextView = (TextView) findViewById(R.id.tv_value);
    }
}
