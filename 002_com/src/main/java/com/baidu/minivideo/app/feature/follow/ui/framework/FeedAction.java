package com.baidu.minivideo.app.feature.follow.ui.framework;

/**
 * A feed's page-side actions and settings, bound to its container.
 */
public class FeedAction {
    protected FeedContainer feedContainer;

    public FeedAction(FeedContainer feedContainer) {
        this.feedContainer = feedContainer;
    }
}
