package com.baidu.minivideo.player.foundation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The app's video view: the platform's video view (its media player does the playing).
 */
public class QuickVideoView extends VideoView {
    public QuickVideoView(Context context) {
        super(context);
    }

    public QuickVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
