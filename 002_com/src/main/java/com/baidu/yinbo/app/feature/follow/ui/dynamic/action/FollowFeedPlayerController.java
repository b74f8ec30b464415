/*
 * Chooses which video in a vertical RecyclerView feed should play and drives its QuickVideoView
 * through start, pause and preloading. Scroll callbacks, a delayed pick after each load whose type
 * is not 2, and the host's onResume and onPause all lead into findCenterPosition, which scores
 * attached video children by their visible fraction, and then into playPosition and start. These
 * paths share the playing adapter position, the current video view, the settle flag and the last
 * preloaded visible range. The container's scroll position is a hand-off marker. When it equals
 * the item being played, the shared feed player from PlayerManager is kept for that view, and
 * start and onResume reset the marker to -1000 once they use it.
 */
package com.baidu.yinbo.app.feature.follow.ui.dynamic.action;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.libsubtab.RefreshState;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;
import com.baidu.minivideo.external.plugin.PlayStatePlugin;
import com.baidu.minivideo.external.plugin.PlayTaskPlugin;
import com.baidu.minivideo.player.config.PlayerConfig;
import com.baidu.minivideo.player.foundation.PlayerManager;
import com.baidu.minivideo.player.foundation.QuickVideoView;
import com.baidu.minivideo.player.foundation.plugin.player.PlayerPlugin;
import com.baidu.minivideo.player.foundation.wrapper.PlayerWrapper;
import com.baidu.yinbo.R;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.DynamicFeedContainer;
import com.baidu.yinbo.util.VideoKeyUtils;

public class FollowFeedPlayerController extends RecyclerView.OnScrollListener {
    /**
     * Guards attachScrollListener so the controller is registered on the container at most once,
     * however often loads reschedule auto-play.
     */
    private boolean scrollListenerAdded;
    private DynamicFeedContainer feedContainer;
    /**
     * Adapter position last started by start, or -1 when none; scheduleAutoPlay and a pending
     * resume reset it so the next pick is not treated as the video already playing.
     */
    private int playingPosition = -1;
    /**
     * View that start last selected; set to null when the pick is outside the visible range or a
     * child without a video view is met during the scan.
     */
    private QuickVideoView currentVideo;
    /**
     * Read by onResume to pause rather than start the current view; every call to start clears it.
     */
    private boolean userPaused = false;
    /**
     * Last vertical scroll delta; findCenterPosition uses its sign to break ties, favouring the
     * later child when it is negative.
     */
    private int scrollDy = 0;
    /**
     * True only while the list settles after a fling; it stops onScrolled from picking, and the
     * idle state that ends the settle does the pick instead.
     */
    private boolean dragging = false;
    /**
     * Visible range last preloaded by prepareVisibleVideos; -1 after a reset, so the next call
     * always preloads.
     */
    private int cachedFirstVisible = -1;
    private int cachedLastVisible = -1;
    /**
     * Set by markPendingResume so the next onResume picks again from scratch instead of restoring
     * the current view.
     */
    private boolean resumePending;

    /**
     * Registers this controller as a scroll listener and adds a load listener on the container; a
     * null container registers nothing.
     */
    public FollowFeedPlayerController(FeedContainer container) {
        feedContainer = (DynamicFeedContainer) container;
        if (feedContainer != null) {
            attachScrollListener();
            feedContainer.addLoadListener(new FeedContainer.LoadListener() {

                @Override
                public void onLoadComplete(RefreshState refreshState, int loadType) {
                    super.onLoadComplete(refreshState, loadType);
                    // Every completed load except type 2 runs the delayed auto-play pick again.
                    if (loadType != 2) {
                        scheduleAutoPlay();
                    }
                }
            });
            feedContainer.setReCalculateListener(new DynamicFeedContainer.ReCalculateListener() {
            });
        }
    }

    public void attachScrollListener() {
        if (feedContainer == null) {
            return;
        }

        if (!scrollListenerAdded) {
            feedContainer.addOnScrollListener(this);
            scrollListenerAdded = true;
        }
    }

    /**
     * An idle state that follows a settle picks the most visible video; a drag that stops without
     * a fling needs no pick here, because onScrolled picked on each of its scroll steps.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        int center;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (dragging) {
                dragging = false;
                center = findCenterPosition(recyclerView);
                playPosition(center);
            }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // A finger drag clears the flag so that onScrolled keeps picking while the user moves
            // the list.
            dragging = false;
        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            dragging = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollDy = dy;
        if (!dragging) {
            // A zero delta while the container holds a scroll position other than -1000 gets a
            // direction derived from that target. For example, target 3 while 5 plays gives 1, and
            // target 7 gives -1, which makes findCenterPosition favour later children.
            if (scrollDy == 0 && feedContainer.getScrollPosition() != -1000) {
                if (feedContainer.getScrollPosition() < playingPosition) {
                    scrollDy = 1;
                } else {
                    scrollDy = -1;
                }
            }
            int center = findCenterPosition(recyclerView);
            playPosition(center);
        }
    }

    /**
     * Clearing playingPosition and the cached range makes the next pick start and preload again
     * even if the same position wins; the pick itself runs 200 ms later on the RecyclerView's
     * handler, after the load callback has returned.
     */
    private void scheduleAutoPlay() {
        playingPosition = -1;
        cachedFirstVisible = -1;
        cachedLastVisible = -1;
        attachScrollListener();
        feedContainer.getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                int center = findCenterPosition(feedContainer.getRecyclerView());
                playPosition(center);
            }
        }, 200);
    }

    /**
     * Any other position, including -1 from a pick below the visibility threshold, goes to start,
     * which pauses and drops the current view when the position is negative.
     */
    private void playPosition(int position) {
        // 同一位置已在播放时只预加载新出现的视频
        if (position == playingPosition && currentVideo != null && currentVideo.isPlaying()) {
            prepareVisibleVideos();
            return;
        }
        start(position);
    }

    /**
     * Called by the host to resume playback, either restoring the current view or starting a new
     * pick.
     */
    public void onResume() {
        // A pending resume forgets playingPosition, so the new pick restarts even the same
        // position.
        if (resumePending) {
            resumePending = false;
            playingPosition = -1;
            playPosition(findCenterPosition(feedContainer.getRecyclerView()));
            return;
        }

        // The current view is restored only when no scroll position is pending (-1000) or the
        // pending one is the video already playing.
        if (currentVideo != null
                && (feedContainer.getScrollPosition() == -1000 || feedContainer.getScrollPosition() == playingPosition)) {
            PlayerWrapper mediaPlayer = PlayerManager.getInstance().getFeedPlayer();

            if (mediaPlayer != null) {
                // When the positions match, the shared feed player is flagged and attached to this
                // view so playback continues in it.
                if (feedContainer.getScrollPosition() == playingPosition) {
                    mediaPlayer.setSharedState(true, false);
                    currentVideo.attachPlayer(null, mediaPlayer);
                } else {
                    // When no position is pending, the feed player is paused unless the view's
                    // config names it as its main player, and is then flagged and released.
                    String playerUniqueID = mediaPlayer.getUniqueID();
                    PlayerConfig playerConfig = currentVideo.getPlayerConfig();

                    if (playerConfig == null || !TextUtils.equals(playerUniqueID, playerConfig.mainPlayerUniqueId)) {
                        mediaPlayer.pause();
                    }

                    mediaPlayer.setSharedState(true, true);
                    mediaPlayer.release();
                }
            }
            if (userPaused) {
                currentVideo.pause();
            } else {
                currentVideo.start();
            }
            // Clears the pending position so later resumes and starts treat it as used.
            feedContainer.setScrollPosition(-1000);
        } else {
            // Otherwise the pending position is started if it differs from the playing one; when
            // none is pending, the most visible video is used, clamped so that a pick of -1
            // becomes 0.
            int position = feedContainer.getScrollPosition();
            if (position == -1000) {
                position = Math.max(0, findCenterPosition(feedContainer.getRecyclerView()));
            }
            if (position != -1000 && position != playingPosition) {
                start(position);
            }
        }
    }

    /**
     * Does nothing without a current view. Pauses the current view; when the view's config names
     * the feed player as its main player, the play-state plugin gets a pause and the task plugin a
     * stop, and otherwise the feed player is started instead.
     */
    public void onPause() {
        if (currentVideo != null) {
            PlayerWrapper mediaPlayer = PlayerManager.getInstance().getFeedPlayer();
            if (mediaPlayer == null) {
                currentVideo.pause();
            } else {
                String mainPlayerUid = mediaPlayer.getUniqueID();
                PlayerConfig playerConfig = currentVideo.getPlayerConfig();

                if (playerConfig != null && TextUtils.equals(mainPlayerUid, playerConfig.mainPlayerUniqueId)) {
                    currentVideo.pause();
                    notifyPluginPause();
                    notifyPluginStop();
                } else {
                    currentVideo.pause();
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * Scans the attached children for the video view at the given adapter position. A position
     * below 0 or past the last visible one pauses and drops the current view, for example after
     * findCenterPosition returns -1.
     */
    public void start(final int position) {
        userPaused = false;
        if (position < 0 || position > feedContainer.getFeedAction().getLastVisiblePosition()) {
            if (currentVideo != null) {
                currentVideo.pause();
                currentVideo = null;
            }
            return;
        }

        if (feedContainer.getFeedAction().getChildCount() > 0) {
            final int childCount = feedContainer.getFeedAction().getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View currentView = feedContainer.getFeedAction().getChildAt(i);
                if (currentView != null && currentView.findViewById(R.id.video_view) instanceof QuickVideoView) {
                    final QuickVideoView videoView = (QuickVideoView) currentView.findViewById(R.id.video_view);
                    final int currentPos = feedContainer.getFeedAction().getChildPosition(currentView);
                    if (currentPos == position) { // start play
                        boolean sameMediaPlayer = false;
                        // Media players are compared so that switching between two views that
                        // share one player does not pause it and does not send a second play-start
                        // event.
                        if (videoView != null && currentVideo != null)
                            sameMediaPlayer = PlayerManager.getInstance().isSamePlayer(videoView.getMediaPlayer(), currentVideo.getMediaPlayer());
                        if (!sameMediaPlayer && currentVideo != null) {
                            currentVideo.pause();
                        }
                        // The matched view becomes current even if the tag checks below reject it;
                        // in that case the scan continues and playingPosition stays unchanged.
                        currentVideo = videoView;
                        if (currentVideo != null) {
                            Object obj = currentVideo.getTag(R.id.video_url);
                            Object tag2 = currentVideo.getTag(R.id.start_button);
                            // Only views with a String URL tag and no String start-button tag are
                            // started; findCenterPosition and clearVideoTags clear that
                            // start-button tag again.
                            if ((obj instanceof String) && !(tag2 instanceof String)) {
                                PlayerWrapper feedPlayer = PlayerManager.getInstance().getFeedPlayer();
                                // When the pending scroll position is this item, the feed player's
                                // unique id is stored as the view's main player and the player
                                // stays shared; otherwise the feed player is paused, flagged and
                                // released.
                                if (feedContainer.getScrollPosition() == currentPos) {
                                    PlayerConfig playerConfig = currentVideo.getPlayerConfig();
                                    if (feedPlayer != null && playerConfig != null) {
                                        playerConfig.mainPlayerUniqueId = feedPlayer.getUniqueID();
                                        currentVideo.setPlayerConfig(playerConfig);
                                    }
                                    if (feedPlayer != null) {
                                        feedPlayer.setSharedState(true, false);
                                    }
                                } else {
                                    if (feedPlayer != null) {
                                        feedPlayer.pause();
                                        feedPlayer.setSharedState(true, true);
                                        feedPlayer.release();
                                    }
                                }

                                PlayerConfig playerConfig = currentVideo.getPlayerConfig();
                                if (playerConfig == null) {
                                    playerConfig = new PlayerConfig();
                                }
                                // autoStart is forced off so that prepareVideo only loads, and
                                // playback begins only through the explicit start call below.
                                playerConfig.autoStart = false;
                                currentVideo.setPlayerConfig(playerConfig);

                                Object videoTag = currentVideo.getTag(R.id.video_vid);
                                String vid = videoTag instanceof String
                                        ? (String) videoTag : "";
                                // Builds the key from the vid tag, or an empty string when the tag
                                // is absent, plus the URL; prepareVisibleVideos builds the same
                                // key.
                                vid = VideoKeyUtils.buildKey(vid, (String) obj);
                                boolean hadMainVid = currentVideo.prepareVideo(vid);

                                // The shared feed player is attached only when prepareVideo
                                // reports that the view had no main vid yet.
                                if (feedContainer.getScrollPosition() == currentPos) {
                                    if (!hadMainVid) {
                                        currentVideo.attachPlayer(null, feedPlayer);
                                    }
                                }

                                // With playback disabled (for DynamicFeedHost, when auto-play is
                                // off) the view is still prepared and recorded as playing, but not
                                // started.
                                if (!feedContainer.getFeedAction().isPlaybackDisabled()) {
                                    currentVideo.start();
                                    notifyPlayerStart(sameMediaPlayer);
                                }

                                if (feedContainer.getScrollPosition() != -1000) {
                                    feedContainer.setScrollPosition(-1000);
                                }

                                // Recording the position lets playPosition skip later picks of the
                                // same playing video.
                                playingPosition = position;
                                return;
                            }
                        }
                    }
                } else {
                    // A child without a video view pauses and clears the current view; a matching
                    // child later in the scan sets it again.
                    if (currentVideo != null) {
                        currentVideo.pause();
                        currentVideo = null;
                    }
                }
            }
        }
    }

    /**
     * Skipped when the player did not change, so the play-state plugin sees one start per video.
     */
    private void notifyPlayerStart(boolean sameMediaPlayer) {
        if (sameMediaPlayer) {
            return;
        }
        PlayerPlugin tempPlugin = currentVideo.getPlugin(PlayStatePlugin.class.getName());
        if (tempPlugin instanceof PlayStatePlugin) {
            PlayStatePlugin playerPlugin = (PlayStatePlugin) tempPlugin;
            playerPlugin.onPlayStart();
        }
    }

    /**
     * Both plugin lookups go by class name, and the instanceof check covers a missing plugin; they
     * need a non-null current view, which onPause ensures.
     */
    private void notifyPluginPause() {
        PlayerPlugin tempPlugin = currentVideo.getPlugin(PlayStatePlugin.class.getName());
        if (tempPlugin instanceof PlayStatePlugin) {
            PlayStatePlugin playerPlugin = (PlayStatePlugin) tempPlugin;
            playerPlugin.onPlayPause();
        }
    }

    private void notifyPluginStop() {
        PlayerPlugin tempPlugin = currentVideo.getPlugin(PlayTaskPlugin.class.getName());
        if (tempPlugin instanceof PlayTaskPlugin) {
            PlayTaskPlugin playerPlugin = (PlayTaskPlugin) tempPlugin;
            playerPlugin.stopTask();
        }
    }

    /**
     * Preloads every attached child that has a URL tag, unless the visible range stayed inside the
     * last preloaded one. For example, with 2..5 cached, a range of 3..5 is skipped, while 3..6
     * preloads all children again and caches 3..6.
     */
    private void prepareVisibleVideos() {
        int firstVisible = feedContainer.getFeedAction().getFirstVisiblePosition();
        int lastVisible = feedContainer.getFeedAction().getLastVisiblePosition();
        if (firstVisible >= cachedFirstVisible && lastVisible <= cachedLastVisible) {
            return;
        }
        cachedFirstVisible = firstVisible;
        cachedLastVisible = lastVisible;

        int childCount = feedContainer.getFeedAction().getChildCount();
        for (int i = 0; i < childCount; i++) {
            View currentView = feedContainer.getFeedAction().getChildAt(i);
            QuickVideoView videoView = (QuickVideoView) currentView.findViewById(R.id.video_view);
            if (currentView != null && videoView != null) {
                Object obj = videoView.getTag(R.id.video_url);
                if (obj instanceof String) {
                    PlayerConfig playerConfig = videoView.getPlayerConfig();
                    if (playerConfig == null) {
                        playerConfig = new PlayerConfig();
                    }
                    playerConfig.autoStart = false;
                    videoView.setPlayerConfig(playerConfig);

                    Object videoTag = videoView.getTag(R.id.video_vid);
                    String vid = videoTag instanceof String
                            ? (String) videoTag : "";
                    vid = VideoKeyUtils.buildKey(vid, (String) obj);
                    videoView.prepareVideo(vid);
                }
            }
        }
    }

    /**
     * At the top of the list the first video that is at least half visible wins, and at the bottom
     * the last one, even if a neighbour shows more of itself; elsewhere the highest visible
     * fraction wins.
     */
    private int findCenterPosition(RecyclerView recyclerView) {
        if (!recyclerView.canScrollVertically(-1)) {
            return firstVisibleVideoPosition();
        } else if (!recyclerView.canScrollVertically(1)) {
            return lastVisibleVideoPosition();
        } else {
            float maxVisibleRatio = 0;
            int result = -1;

            final int childCount = feedContainer.getFeedAction().getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentView = feedContainer.getFeedAction().getChildAt(i);
                if (currentView != null && currentView.findViewById(R.id.video_view) instanceof QuickVideoView) {
                    QuickVideoView videoView = (QuickVideoView) currentView.findViewById(R.id.video_view);
                    float visibleRatio = visibleRatio(videoView);
                    // Ties above zero go to the later child only when the last delta was negative.
                    // For example, two videos at 0.8 with scrollDy -1 pick the later one, and with
                    // scrollDy 1 the earlier one.
                    if (maxVisibleRatio < visibleRatio) {
                        maxVisibleRatio = visibleRatio;
                        result = feedContainer.getFeedAction().getChildPosition(currentView);
                    } else if (maxVisibleRatio == visibleRatio && maxVisibleRatio != 0 && scrollDy < 0) {
                        maxVisibleRatio = visibleRatio;
                        result = feedContainer.getFeedAction().getChildPosition(currentView);
                    }

                    // A fully hidden video loses its String start-button tag, so start may play it
                    // automatically when it comes back into view.
                    if (visibleRatio == 0) {
                        if (videoView != null) {
                            Object tag = videoView.getTag(R.id.start_button);
                            if (tag instanceof String) {
                                videoView.setTag(R.id.start_button, null);
                            }
                        }
                    }

                }
            }
            // When the best ratio is below one half, -1 is returned (for example a best ratio of
            // 0.4), and start then stops the current view.
            float threshold = 0.5f;
            if (maxVisibleRatio < threshold) {
                result = -1;
            }
            return result;
        }
    }

    /**
     * Clears the start-button tag on every attached video child so that start considers each of
     * them again.
     */
    public void clearVideoTags(RecyclerView recyclerView) {
        final int childCount = feedContainer.getFeedAction().getChildCount();
        for (int i = 0; i < childCount; i++) {
            View currentView = feedContainer.getFeedAction().getChildAt(i);
            if (currentView != null && currentView.findViewById(R.id.video_view) instanceof QuickVideoView) {
                QuickVideoView videoView = (QuickVideoView) currentView.findViewById(R.id.video_view);
                videoView.setTag(R.id.start_button, null);
            }
        }
    }

    /**
     * Visible height divided by full height, or 0 when getLocalVisibleRect reports the view fully
     * clipped; for example, a 600 px view showing rows 150 to 600 gives 0.75.
     */
    private float visibleRatio(QuickVideoView videoView) {
        Rect currentRect = new Rect();
        final float videoHeight = videoView.getHeight();
        boolean succ = videoView.getLocalVisibleRect(currentRect);
        float visibleRatio = 0;
        if (succ) {
            visibleRatio = (currentRect.bottom - currentRect.top) / videoHeight;
        }
        return visibleRatio;
    }

    /**
     * Scans children in index order and returns the adapter position of the first video that is at
     * least half visible, or -1 if none is.
     */
    private int firstVisibleVideoPosition() {
        final int childCount = feedContainer.getFeedAction().getChildCount();
        for (int i = 0; i < childCount; i++) {
            View currentView = feedContainer.getFeedAction().getChildAt(i);
            if (currentView != null && currentView.findViewById(R.id.video_view) instanceof QuickVideoView) {
                QuickVideoView videoView = (QuickVideoView) currentView.findViewById(R.id.video_view);
                float visibleRatio = visibleRatio(videoView);
                if (visibleRatio >= 0.5f) {
                    return feedContainer.getFeedAction().getChildPosition(currentView);
                }
            }
        }
        return -1;
    }

    /**
     * Same test as firstVisibleVideoPosition, but scanning from the last child backwards.
     */
    private int lastVisibleVideoPosition() {
        for (int i = feedContainer.getFeedAction().getChildCount() - 1; i >= 0; i--) {
            View currentView = feedContainer.getFeedAction().getChildAt(i);
            if (currentView != null && currentView.findViewById(R.id.video_view) instanceof QuickVideoView) {
                QuickVideoView videoView = (QuickVideoView) currentView.findViewById(R.id.video_view);
                float visibleRatio = visibleRatio(videoView);
                if (visibleRatio >= 0.5f) {
                    return feedContainer.getFeedAction().getChildPosition(currentView);
                }
            }
        }
        return -1;
    }

    /**
     * Makes the next onResume skip restoring the current view and pick the most visible video
     * instead.
     */
    public void markPendingResume() {
        resumePending = true;
    }
}
