/*
 * Wraps a feed container as a feed action with an auto-play flag fixed at construction;
 * isPlaybackDisabled returns the inverse of that flag, and the player controller checks it before
 * starting a video.
 */
package com.baidu.yinbo.app.feature.follow.ui.dynamic.action;

import com.baidu.minivideo.app.feature.follow.ui.framework.FeedAction;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;

public class DynamicFeedHost extends FeedAction {
    private boolean autoPlay;

    public DynamicFeedHost(FeedContainer container, boolean autoPlay) {
        super(container);
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /** A feed that doesn't play by itself leaves its videos still. */
    @Override
    public boolean isPlaybackDisabled() {
        return !autoPlay;
    }
}
