/*
 * Backs a ViewPager of video pages. instantiateItem builds a VideoPage for an entity, binds its
 * title bar and right column, and records it in pages by position; destroyItem stops the page and
 * drops it. The pager side drives each page through the PagerPlayer calls. A page tracks three
 * flags, preparing, prepared and active, so buffering starts at most once and playback starts only
 * when the page is both prepared and active, whichever happens second. The entity list is held as
 * passed in, so changes to it show only after the pager is notified.
 */
package com.baidu.minivideo.app.feature.land.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeHandler;
import com.baidu.minivideo.app.feature.follow.FollowActions;
import com.baidu.minivideo.app.feature.land.event.CommentEvents;
import com.baidu.minivideo.app.feature.land.event.PraiseEvents;
import com.baidu.minivideo.app.feature.land.util.DetailEntityUtils;
import com.baidu.minivideo.app.feature.land.widget.DetailLeafingLayout;
import com.baidu.minivideo.app.feature.land.widget.DetailTitleBar;
import com.baidu.minivideo.player.foundation.QuickVideoView;
import com.baidu.minivideo.player.foundation.cases.pager.PagerCallbacks;
import com.baidu.minivideo.player.foundation.cases.pager.PagerPlayer;

import java.util.List;

/**
 * The detail pager's pages: one video page per feed entity. A page buffers its video when asked
 * to prepare (or when the user starts swiping to it) and plays only while it is the current page.
 * Over the video stand the title bar (back closes the page) and the entity's right column
 * (DetailLeafingLayout: author, follow, praise, comment, share).
 */
public class DetailAdapter extends PagerAdapter {
    /**
     * Private prefs file that records that the swipe hint has been shown; it survives across
     * launches.
     */
    private static final String PREFS = "detail_guide";
    private static final String KEY_SWIPE_GUIDE = "swipe_guide_shown";

    private final Context context;
    private final List<BaseEntity> entities;
    /**
     * Pages that currently exist, by position. onPagePreload looks only here, so a preload for a
     * position the pager has not built is ignored.
     */
    private final SparseArray<VideoPage> pages = new SparseArray<>();

    public DetailAdapter(Context context, List<BaseEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    public BaseEntity getEntityAt(int position) {
        // Returns null out of range instead of throwing.
        return position >= 0 && position < entities.size() ? entities.get(position) : null;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The URL is read once, here. A page whose URL is null or empty never buffers and counts
        // as direct play.
        VideoPage page = new VideoPage(context, position, DetailEntityUtils.getVideoUrl(getEntityAt(position)));
        page.bindDetail(getEntityAt(position));
        container.addView(page);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        VideoPage page = (VideoPage) object;
        // deactivate must come first: release stops the player only when the page is not active.
        page.deactivate();
        page.release();
        container.removeView(page);
        // Removed from pages, so a later preload for this position does nothing until the pager
        // builds the page again.
        pages.remove(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** The user starts swiping to this page: it starts buffering. */
    public void onPagePreload(int position) {
        VideoPage page = pages.get(position);
        if (page != null) {
            page.prepare();
        }
    }

    /** Once, when the pager first comes to rest with more pages to swipe to: a hint to swipe up. */
    public void showGuideIfNeeded() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Needs at least two entities, since with one there is nothing to swipe to. The flag is
        // stored before the toast, so the hint shows at most once for the app's stored data.
        if (entities.size() > 1 && !prefs.getBoolean(KEY_SWIPE_GUIDE, false)) {
            prefs.edit().putBoolean(KEY_SWIPE_GUIDE, true).apply();
            Toast.makeText(context, R.string.detail_swipe_guide, Toast.LENGTH_SHORT).show();
        }
    }

    /** One video page. A page without a video shows at once (direct play). */
    public static class VideoPage extends FrameLayout implements PagerPlayer {
        private final int position;
        private final String url;
        private final QuickVideoView videoView;
        private PagerCallbacks.PlayerEventListener eventListener;
        private PagerCallbacks.PlayerPageListener pageListener;
        /**
         * preparing: setVideoPath was called and no error has cleared it. prepared: the player
         * reported ready. release clears both flags.
         */
        private boolean preparing;
        private boolean prepared;
        /**
         * Set by onSelected, cleared by deactivate. While it is true, a prepared callback that
         * arrives late starts playback.
         */
        private boolean active;
        /**
         * Stays null when the page was bound to no entity, which is why it is checked before each
         * use.
         */
        private DetailLeafingLayout leafing;

        public VideoPage(Context context, int position, String url) {
            super(context);
            this.position = position;
            this.url = url;
            videoView = new QuickVideoView(context);
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The listener hears the position first. Playback starts only if the page is
                    // already current, so a preloaded page waits silently until onSelected.
                    prepared = true;
                    if (eventListener != null) {
                        eventListener.onPlayerPrepared(VideoPage.this.position);
                    }
                    if (active) {
                        play();
                    }
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Clearing preparing lets a later prepare or onSelected call setVideoPath
                    // again.
                    preparing = false;
                    // The current video will not come: preloading the next ones may go on.
                    if (active && pageListener != null) {
                        pageListener.onPreloadRequest(false);
                    }
                    // Returning true reports the error to the player as handled.
                    return true;
                }
            });
        }

        /**
         * The right column of the entity: follow goes through FollowActions, the author opens, and a
         * praise or comment count change is told app-wide (PraiseEvents, CommentEvents).
         */
        void bindDetail(final BaseEntity entity) {
            if (entity == null) {
                return;
            }
            leafing = new DetailLeafingLayout(getContext());
            leafing.setmListener(new DetailActions(entity));
            leafing.setData(entity, "detail", "", "", "", position, "detail", false);
            // Anchored at the bottom-end corner, and added after the video view, so it is drawn
            // above the video.
            addView(leafing, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
            leafing.refreshBottomBar();
            leafing.refreshPraiseState();
            // All three refreshes run once at bind time, so the column matches the entity before
            // any tap. The follow-success path calls updateFollowAnim again with true.
            leafing.updateFollowAnim(false);
            DetailTitleBar titleBar = new DetailTitleBar(getContext());
            titleBar.setData(entity, "detail", "", "", "", position, null);
            titleBar.refreshForWatchMode();
            titleBar.setmListener(new DetailTitleBar.TitleBarListener() {
                @Override
                public void onBackClick() {
                    // Back finishes the host only when the page's context is an Activity;
                    // otherwise the tap does nothing.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }

                @Override
                public void onLiveEntryClick() {
                }

                @Override
                public void onDislikeClick() {
                }

                @Override
                public void onPublishRejectMoreClick() {
                }
            });
            // Added last, so it is drawn above both the video and the column.
            addView(titleBar);
        }

        public DetailLeafingLayout getLeafing() {
            return leafing;
        }

        /** What the right column's taps lead to on this page. */
        private class DetailActions extends DetailLeafingLayout.ActionListenerAdapter {
            private final BaseEntity entity;

            DetailActions(BaseEntity entity) {
                this.entity = entity;
            }

            @Override
            public void onFollow(boolean followed, String ext, BaseEntity target) {
                // Toggles the follow state stored on the entity's landDetail, rather than using
                // the followed and ext arguments of this call. followClicked is reset whichever
                // way the request ends.
                FollowActions.toggleFollowWithUi(getContext(), entity.landDetail.follow, new FollowActions.FollowActionListener() {
                    @Override
                    public void onSuccess() {
                        entity.landDetail.followClicked = false;
                        // Only on success is the change animated and the comment area's follow
                        // state refreshed.
                        leafing.updateFollowAnim(true);
                        leafing.updateCommentFollowState();
                    }

                    @Override
                    public void onFailure(int errno, String msg) {
                        entity.landDetail.followClicked = false;
                    }
                });
            }

            @Override
            public void onAuthorClick(BaseEntity target, String source) {
                // The author's cmd from landDetail comes first and authorEntity is the fallback;
                // with neither present the tap does nothing.
                if (entity.landDetail != null && entity.landDetail.authorInfo != null) {
                    new SchemeHandler(entity.landDetail.authorInfo.cmd).open(getContext());
                } else if (entity.authorEntity != null) {
                    new SchemeHandler(entity.authorEntity.cmd).open(getContext());
                }
            }

            @Override
            public void onCommentCountChanged(String videoId, int newCount) {
                // Posts only the entity id; newCount is not part of the event.
                CommentEvents.post(entity.id);
            }

            @Override
            public void onPraiseChanged(BaseEntity target, boolean cancel, boolean fromLottie) {
                if (entity.likeEntity != null) {
                    // cancel means the praise was withdrawn, so status becomes 0; otherwise it is
                    // 1. The count is copied from landDetail.praise.count rather than computed
                    // here.
                    entity.likeEntity.status = cancel ? 0 : 1;
                    entity.likeEntity.count = entity.landDetail.praise.count;
                }
                PraiseEvents.post(entity.id);
            }

            @Override
            public void onDislikeToggled() {
            }

            @Override
            public void onTurntableClick() {
            }

            @Override
            public void onCommentClick(BaseEntity target, boolean statClick) {
            }

            @Override
            public void onCommentDialogDismiss() {
            }

            @Override
            public void onCommentDialogShow() {
            }

            @Override
            public void onInputTextChanged(String text) {
            }

            @Override
            public void onCommentDialogToggled(boolean panelOut) {
            }

            @Override
            public void onLikeSuccess() {
            }

            @Override
            public void onShareAction(BaseEntity target) {
            }

            @Override
            public void onShareTipShow(BaseEntity target) {
            }
        }

        @Override
        public void setPlayerEventListener(PagerCallbacks.PlayerEventListener listener) {
            eventListener = listener;
        }

        @Override
        public void setPlayerPageListener(PagerCallbacks.PlayerPageListener listener) {
            pageListener = listener;
        }

        @Override
        public boolean isDirectPlay() {
            // With no URL there is nothing to buffer: prepare skips the page, and the page counts
            // as ready to show.
            return url == null || url.isEmpty();
        }

        @Override
        public boolean isPrepared() {
            return prepared;
        }

        @Override
        public boolean needsRelease() {
            // A page that holds a player, or is fetching one, may be released while it is not
            // current; the current page never reports true.
            return (preparing || prepared) && !active;
        }

        @Override
        public void prepare() {
            // At most one setVideoPath per page until release or an error clears the flags.
            if (!isDirectPlay() && !preparing && !prepared) {
                preparing = true;
                videoView.setVideoPath(url);
            }
        }

        @Override
        public void onSelected() {
            // Marked active before preparing, so the onPrepared that follows starts playback.
            active = true;
            if (prepared) {
                play();
            } else {
                prepare();
            }
        }

        @Override
        public void resume() {
            // Only the current, ready page restarts, and only when it is not already playing.
            if (active && prepared && !videoView.isPlaying()) {
                play();
            }
        }

        @Override
        public void pause(boolean byUser) {
            // byUser makes no difference here. active stays true, so a later resume plays again.
            videoView.pause();
        }

        @Override
        public void resetProgress() {
            videoView.seekTo(0);
        }

        @Override
        public void deactivate() {
            active = false;
            // Pauses without stopping, so the buffer is kept; release must follow to free the
            // player.
            videoView.pause();
            if (leafing != null) {
                leafing.setPlaying(false);
            }
        }

        @Override
        public void release() {
            // The current page is never released, and a page with nothing loaded needs no release.
            if (!active && (preparing || prepared)) {
                videoView.stopPlayback();
                preparing = false;
                // Flags are cleared so that a later onSelected or preload buffers again from the
                // start.
                prepared = false;
            }
        }

        private void play() {
            // Starts the video, then sets the column's playing state, then tells the listener the
            // position. Called from onPrepared, onSelected and resume.
            videoView.start();
            if (leafing != null) {
                leafing.setPlaying(true);
            }
            if (eventListener != null) {
                eventListener.onPlayerPlay(position);
            }
        }
    }
}
