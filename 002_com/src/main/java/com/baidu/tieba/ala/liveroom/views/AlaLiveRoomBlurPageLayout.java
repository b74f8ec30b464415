/*
 * A frame layout that serves as the live container by returning itself, so the player's views are
 * added straight into this page.
 */
package com.baidu.tieba.ala.liveroom.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.live.player.ISdkLiveContainer;

/**
 * One page of the audience room's pager: it holds the live's player and the views laid over the
 * whole live.
 */
public class AlaLiveRoomBlurPageLayout extends FrameLayout implements ISdkLiveContainer {
    public AlaLiveRoomBlurPageLayout(Context context) {
        super(context);
    }

    /**
     * Returns this frame itself, so callers add the live's views directly as its children.
     */
    @Override
    public ViewGroup getLiveContainerView() {
        return this;
    }
}
