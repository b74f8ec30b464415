package com.baidu.minivideo.app.feature.follow.ui.framework;

import com.baidu.yinbo.log.LogSession;

/**
 * A feed's page-side actions and settings, bound to its container: among them the page its
 * cards log their events under (none: the cards log nothing).
 */
public class FeedAction {
    protected FeedContainer feedContainer;
    private LogSession logSession;

    public FeedAction(FeedContainer feedContainer) {
        this.feedContainer = feedContainer;
    }

    public LogSession getLogSession() {
        return logSession;
    }

    public void setLogSession(LogSession logSession) {
        this.logSession = logSession;
    }
}
