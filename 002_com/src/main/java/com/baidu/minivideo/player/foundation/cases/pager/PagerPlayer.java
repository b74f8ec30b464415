/*
 * The adapter sets both listeners on each page and then drives it through prepare, onSelected,
 * pause and resume, deactivate and release as swipes move. The page reports back through those
 * listeners by position: prepared, playing, or asking for a preload. needsRelease and release let
 * the adapter free players of pages it has moved away from.
 */
package com.baidu.minivideo.player.foundation.cases.pager;

/**
 * A page of a video pager that holds a player. The pager's adapter selects, pauses, prepares and
 * releases it as the user swipes; only the active (selected) page plays.
 */
public interface PagerPlayer {
    void setPlayerEventListener(PagerCallbacks.PlayerEventListener listener);

    void setPlayerPageListener(PagerCallbacks.PlayerPageListener listener);

    /** Whether the page shows at once, with no video to prepare. */
    boolean isDirectPlay();

    boolean isPrepared();

    /** Whether it holds a player (prepared or preparing) while not active. */
    boolean needsRelease();

    /** Starts buffering its video, if it has not yet. */
    void prepare();

    /** The page became the current one: it plays as soon as it is prepared. */
    void onSelected();

    /** Plays again if it is the current page and was paused. */
    void resume();

    void pause(boolean byUser);

    /** Rewinds to the start. */
    void resetProgress();

    /** It is no longer the current page: it stops playing. */
    void deactivate();

    /** Frees its player unless it is the current page. */
    void release();
}
