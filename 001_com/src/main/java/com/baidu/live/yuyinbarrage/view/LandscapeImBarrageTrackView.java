/*
 * Adds nothing to its parent class of the same simple name; only the context constructor is passed
 * through.
 */
package com.baidu.live.yuyinbarrage.view;

import android.content.Context;

/**
 * The voice room's landscape barrage track: the same track as the live room's.
 */
public class LandscapeImBarrageTrackView extends com.baidu.live.barrage.view.LandscapeImBarrageTrackView {
    public LandscapeImBarrageTrackView(Context context) {
        super(context);
    }
}
