/*
 * A seek bar whose maximum is fixed at 100 in the constructor.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The play panels' seek bar; progress is a percent of the video (0-100).
 */
public class PanelSeekBar extends SeekBar {

    public PanelSeekBar(Context context) {
        this(context, null);
    }

    public PanelSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a max of 100, a progress of 25 stands for a quarter of the video's length.
        setMax(100);
    }
}
