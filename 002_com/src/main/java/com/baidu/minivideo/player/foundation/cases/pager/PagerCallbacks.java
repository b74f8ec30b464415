/*
 * A class that cannot be instantiated and only groups the two listener interfaces a pager page
 * calls back on, each call naming the page's position.
 */
package com.baidu.minivideo.player.foundation.cases.pager;

/**
 * What a pager page tells the pager's adapter.
 */
public final class PagerCallbacks {
    private PagerCallbacks() {
    }

    public interface PlayerEventListener {
        /** The page's video at this position is ready to play. */
        void onPlayerPrepared(int position);

        /** The page at this position started playing. */
        void onPlayerPlay(int position);
    }

    public interface PlayerPageListener {
        /** The page asks for the next videos to be preloaded (its own load is over). */
        void onPreloadRequest(boolean isInit);
    }
}
