/*
 * Wraps a DetailAdapter for a ViewPager, passing page creation and lookup to it while driving the
 * video players on those pages. It keeps a map of PagerPlayer pages by position, along with the
 * current and previous positions and the last scroll state. The adapter must also be registered as
 * the pager's page-change listener, because its selection and scroll callbacks are what pause and
 * restart preloading, release players away from the current page, prepare players and queue nearby
 * videos. Data changes in the inner adapter are forwarded through a DataSetObserver, so the pager
 * re-queries this wrapper.
 */
package com.baidu.minivideo.app.feature.land.adapter;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.land.player.control.PlayerController;
import com.baidu.minivideo.app.feature.land.util.DetailEntityUtils;
import com.baidu.minivideo.external.saveflow.SaveFlowHelper;
import com.baidu.minivideo.player.foundation.preload.PlayerConfig;
import com.baidu.minivideo.player.foundation.preload.PlayerManager;
import com.baidu.minivideo.player.foundation.preload.PreloadItem;
import com.baidu.minivideo.player.foundation.cases.pager.PagerPlayer;
import com.baidu.minivideo.player.foundation.cases.pager.PagerCallbacks;
import com.baidu.minivideo.task.Application;

import java.util.ArrayList;
import java.util.List;

public class DetailWrapperAdapter extends PagerAdapter
        implements ViewPager.OnPageChangeListener, PlayerController.PlayerPreloadCallback, PagerCallbacks.PlayerEventListener, PagerCallbacks.PlayerPageListener {

    private PlayerController playerController;
    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only pages the pager
     * currently keeps; non-player pages never appear in it.
     */
    private SparseArray<PagerPlayer> playerHolders;
    /**
     * The page last set as primary; the one it replaces is deactivated, so at most one player
     * stays active.
     */
    private PagerPlayer currentPlayer;

    /**
     * Stays -1 until the first setPrimaryItem or onPageSelected call.
     */
    private int currentPosition;

    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Set by a selection that moved to a new page and cleared when dragging or idle begins; while
     * set, onPageScrolled measures direction from previousPosition instead of currentPosition.
     */
    private boolean directionChanged;
    private int previousPosition = -1;
    /**
     * Set once the current page's player has started in onPlayerPlay and cleared on each new
     * selection; while set, onPlayerPlay restarts preloading.
     */
    private boolean playPending;

    /**
     * With pendingScrollPosition, this lets onPagePreload fire once per scroll position instead of
     * on every scroll frame.
     */
    private boolean pageLocked;
    private int pendingScrollPosition = -1;

    private Handler mHandler;
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            // Forwards inner data changes so the ViewPager asks this wrapper for counts and
            // positions again.
            notifyDataSetChanged();
        }
    };
    /**
     * Posted with a delay when a drag starts mid-scroll; idle and settling handling cancel it.
     */
    private Runnable  releaseTask = new Runnable() {
        @Override
        public void run() {
            releaseInactivePlayers();
        }
    };

    private DetailAdapter innerAdapter;

    public DetailWrapperAdapter(@NonNull DetailAdapter detailAdapter) {
        innerAdapter = detailAdapter;
        innerAdapter.registerDataSetObserver(mDataSetObserver);

        playerHolders = new SparseArray<>();
        currentPosition = -1;

        // A main-looper handler runs the delayed release on the UI thread, where the players are
        // used.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object itemView = innerAdapter.instantiateItem(container, position);
        if (itemView instanceof PagerPlayer) {
            // Stored under its position so position-based lookups such as getPlayerAt and the
            // release loops can find it.
            playerHolders.put(position, (PagerPlayer) itemView);
            ((PagerPlayer) itemView).setPlayerEventListener((PagerCallbacks.PlayerEventListener) this);
            ((PagerPlayer) itemView).setPlayerPageListener((PagerCallbacks.PlayerPageListener) this);

            // Only the current player stays active; newly created neighbours start deactivated.
            if (itemView != currentPlayer) {
                ((PagerPlayer) itemView).deactivate();
            }

            // If the pager is idle and a page other than the current one is created while the
            // current player needs release, idle handling runs again to resume and prepare it.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE
                    && currentPosition != position
                    && currentPosition != -1) {
                PagerPlayer player = getPlayerAt(currentPosition);
                if (player != null && player.needsRelease()) {
                    handleIdleState(mScrollState);
                }
            }

            // 创建后直接播放
            if (((PagerPlayer) itemView).isDirectPlay()) {
                // Direct-play pages and non-player pages count as started and prepared as soon as
                // they are created.
                onPlayerPlay(position);
                onPlayerPrepared(position);
            }
        } else {
            onPlayerPlay(position);
            onPlayerPrepared(position);
        }

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        innerAdapter.destroyItem(container, position, object);
        // Keeps the map limited to live pages, so later loops never touch destroyed players.
        playerHolders.remove(position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        innerAdapter.setPrimaryItem(container, position, object);

        // Before any selection, the first primary page becomes the current position.
        if (currentPosition == -1) {
            currentPosition = position;
        }

        if (object instanceof PagerPlayer) {
            if (object != currentPlayer) {
                if (currentPlayer != null) {
                    currentPlayer.deactivate();
                }
                currentPlayer = (PagerPlayer) object;
            }
        } else {
            currentPlayer = null;
        }

        // 初始状态，不启动
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE
                && previousPosition != -1) {
            prepareCurrentPlayer();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return innerAdapter.isViewFromObject(view, o);
    }

    @Override
    public int getCount() {
        return innerAdapter.getCount();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return innerAdapter.getItemPosition(object);
    }

    /**
     * VP方案实现
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 滑动到新位置时重置
        if (positionOffsetPixels != 0
                && positionOffset != 0f
                && pendingScrollPosition != position) {
            pageLocked = false;
            pendingScrollPosition = position;
        }

        // 判断方向
        int loadIndex;
        boolean offsetValid = false;
        // Example with current position 4: a callback at position 4 with offset 0.05 or more is a
        // forward swipe and preloads page 5; a callback at position 3 with offset 0.95 or less is
        // a backward swipe at least 5% away from page 4 and preloads page 3; any other position
        // comes from a fast fling and preloads nothing.
        if (position == (directionChanged ? previousPosition : currentPosition)) {
            // 前滑动
            loadIndex = position + 1;
            // 距离下一个为5%
            offsetValid = positionOffset >= 0.05f;

        } else if (position == (directionChanged ? previousPosition : currentPosition) - 1) {
            // 后滑动
            loadIndex = position;
            // 距离上一个为5%
            offsetValid = positionOffset <= 0.95f;
        } else {
            // 大量滑动发生回调时，找不到加载目标
            loadIndex = -1;
        }

        // Locking stops the same step from asking for a preload again on every frame.
        if (loadIndex != -1 && offsetValid && !pageLocked) {
            pageLocked = true;
            innerAdapter.onPagePreload(loadIndex);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // 第一次选择
        if (previousPosition == -1 && position != -1) {
            PlayerManager.getInstance().onFirstPageSelected();
        }

        previousPosition = currentPosition;
        currentPosition = position;
        playPending = false;

        if (previousPosition != -1) {
            directionChanged = currentPosition != previousPosition;
        }

        PagerPlayer previousPlayer = getPlayerAt(previousPosition);
        if (previousPlayer != null) {
            // Pausing with false leaves the player in memory; in keep-previous mode its progress
            // is also reset, since releaseInactivePlayers will not free it.
            previousPlayer.pause(false);
            if (PlayerConfig.getInstance().isKeepPreviousPlayer()) {
                previousPlayer.resetProgress();
            }
        }

        PagerPlayer currentPlayer = getPlayerAt(currentPosition);
        if (currentPlayer != null) {
            currentPlayer.onSelected();

            // A player that is already prepared no longer needs its neighbours, so they are
            // released at once.
            if (currentPlayer.isPrepared()) {
                releaseInactivePlayers();
            }
            if (currentPlayer.isDirectPlay()) {
                // 直接播放时，准备播放，然后释放列表
                onPlayerPlay(currentPosition);
                onPlayerPrepared(currentPosition);
                releaseInactivePlayers();
            }
        } else {
            // 非player时，准备播放，然后释放列表
            onPlayerPlay(currentPosition);
            onPlayerPrepared(currentPosition);
            releaseInactivePlayers();
        }

        // Uses the stored scroll state, so a selection that arrives while the pager is already
        // idle resumes and prepares immediately.
        handleDraggingState(mScrollState);
        handleIdleState(mScrollState);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The handlers run before mScrollState is updated, so handleDraggingState can compare the
        // new state with the previous one.
        handleDraggingState(state);
        handleIdleState(state);
        handleSettlingState(state);

        mScrollState = state;

        // 重置页面流程
        if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
            pageLocked = false;
            pendingScrollPosition = -1;
            directionChanged = false;
        }

        if (state == ViewPager.SCROLL_STATE_IDLE) {
            innerAdapter.showGuideIfNeeded();
        }
    }

    @Override
    public void onPlayerPrepared(int position) {
        // 额外判断position对应的player
        if (position == currentPosition) {
            // Only the current page's preparation counts: preloading pauses and other players are
            // freed for it.
            PlayerManager.getInstance().pausePreload();

            releaseInactivePlayers();
        }
    }

    @Override
    public void onPlayerPlay(int position) {
        // 额外判断position对应的player
        if (currentPosition != -1
                && position != currentPosition
                && position + 1 != currentPosition
                && position - 1 != currentPosition) {
            return;
        }

        // Stops at the current page's holder after marking play as pending. Any entry visited
        // before it while playPending is already true restarts preloading from the current
        // position, or 0. A page without a holder never matches.
        for (int i = 0; i < playerHolders.size(); i++) {
            PagerPlayer holder = playerHolders.valueAt(i);
            int index = playerHolders.keyAt(i);
            if (holder != null && index == position && currentPosition == position) {
                playPending = true;

                getPlayerController().onCurrentPlayStart();
                break;
            }

            if (playPending) {
                PlayerManager.getInstance().startPreload(currentPosition == -1 ? 0 : currentPosition);
            }
        }
    }

    private void handleIdleState(int state) {
        // 静止时恢复播放
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            PlayerManager.getInstance().pausePreload();

            resumeCurrentPlayer();
            prepareCurrentPlayer();
            preloadAdjacentVideos();

            // Idle handling has already released what it needs, so the pending delayed release is
            // dropped.
            mHandler.removeCallbacks(releaseTask);
        }
    }

    private void handleDraggingState(int state) {
        // 开始拖动
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // A drag from rest releases other players right away; a drag that interrupts settling
            // waits 300 ms, replacing any earlier pending release.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                releaseInactivePlayers();
            } else {
                // 非静止时，延时释放
                mHandler.removeCallbacks(releaseTask);
                mHandler.postDelayed(releaseTask, 300);
            }
        }
    }

    private void handleSettlingState(int state) {
        // 惯性滑动开始时
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            // While the pager settles, preloading pauses and no delayed release may fire.
            PlayerManager.getInstance().pausePreload();

            mHandler.removeCallbacks(releaseTask);
        }
    }

    private void resumeCurrentPlayer() {
        PagerPlayer holder = playerHolders.get(currentPosition);
        if (holder != null) {
            holder.resume();

            // Others are released only once the current player is prepared or plays directly, or
            // when the current page has no player.
            if (holder.isPrepared() || holder.isDirectPlay()) {
                releaseInactivePlayers();
            }
        } else {
            releaseInactivePlayers();
        }
    }

    private void releaseInactivePlayers() {
        for (int i = 0; i < playerHolders.size(); i++) {
            PagerPlayer holder = playerHolders.valueAt(i);
            int position = playerHolders.keyAt(i);
            // The current page is never released; in keep-previous mode the previous page is kept
            // too.
            if (holder == null || position == currentPosition) {
                continue;
            }

            // 保留上一个player时，不释放上一个
            if (PlayerConfig.getInstance().isKeepPreviousPlayer()) {
                if (previousPosition != position) {
                    holder.release();
                }
            } else {
                holder.release();
            }
        }
    }

    private void prepareCurrentPlayer() {
        PagerPlayer holder = playerHolders.get(currentPosition);
        // Pages are prepared only once the current page is missing, already prepared or
        // direct-play, so neighbours are prepared after the current one.
        if (holder == null || holder.isPrepared() || holder.isDirectPlay()) {
            prepareAllPlayers();
        }
    }

    private void prepareAllPlayers() {
        for (int i = 0; i < playerHolders.size(); i++) {
            PagerPlayer holder = playerHolders.valueAt(i);
            int position = playerHolders.keyAt(i);
            // The instanceof check also skips null values.
            if (!(holder instanceof PagerPlayer)) {
                continue;
            }

            // 保留上一个player时，不准备上一个
            if (PlayerConfig.getInstance().isKeepPreviousPlayer()) {
                if (previousPosition != position) {
                    holder.prepare();
                }
            } else {
                holder.prepare();
            }
        }
    }

    protected PagerPlayer getPlayerAt(int position) {
        return playerHolders.get(position);
    }

    /**
     * 预加载视频列表之外的视频
     */
    private void preloadAdjacentVideos() {
        // 整体开关开启时才执行
        if (!PlayerConfig.getInstance().isPreloadEnabled()) {
            return;
        }

        boolean aheadEnabled = PlayerConfig.getInstance().isAheadPreloadEnabled();
        boolean behindEnabled = PlayerConfig.getInstance().isBehindPreloadEnabled();
        if (!aheadEnabled && !behindEnabled) {
            return;
        }

        // The window covers the entry two before the current one, then startIndex through
        // startIndex + 3 inclusive. Example: current 6 with a start index of 7 asks for entries 4,
        // 7, 8, 9 and 10. Entries that are null, excluded or blocked are skipped.
        int playQueue = 3;
        // 插入点为当前播放前2个index
        int insertIndex = currentPosition - 2;
        int startIndex = getPlayerController().getPreloadStartIndex(currentPosition);
        int endIndex = startIndex + playQueue;

        List<PreloadItem> items = new ArrayList<>();

        // 插入前面的视频
        BaseEntity entity = innerAdapter.getEntityAt(insertIndex);
        if (entity != null
                && !DetailEntityUtils.isPreloadExcluded(entity)
                && !DetailEntityUtils.isPreloadBlocked(entity)) {
            PreloadItem item = new PreloadItem(insertIndex, DetailEntityUtils.getVideoUrl(entity), DetailEntityUtils.getVideoKey(entity));
            items.add(item);
        }

        for (int i = startIndex; i <= endIndex; i++) {
            entity = innerAdapter.getEntityAt(i);
            if (entity != null
                    && !DetailEntityUtils.isPreloadExcluded(entity)
                    && !DetailEntityUtils.isPreloadBlocked(entity)) {
                PreloadItem item = new PreloadItem(i, DetailEntityUtils.getVideoUrl(entity), DetailEntityUtils.getVideoKey(entity));
                items.add(item);
            }
        }

        // Every URL passes through SaveFlowHelper before PlayerManager sees it.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).url =
                    SaveFlowHelper.getInstance().convertUrl(Application.get(), items.get(i).url);
        }

        // When both directions are enabled, ahead preloading wins and receives the insert index.
        if (aheadEnabled) {
            PlayerManager.getInstance().preload(items, insertIndex);
        } else if (behindEnabled) {
            PlayerManager.getInstance().preloadBehind(items);
        }
    }

    @NonNull
    private PlayerController getPlayerController() {
        // Created on first use and reused afterwards.
        if (playerController == null) {
            playerController = PlayerController.Companion.create(this);
        }
        return playerController;
    }

    @Override
    public void onPreloadRequest(boolean isInit) {
        // Before any selection, preloading starts from page 0.
        int loadPosition = currentPosition == -1 ? 0 : currentPosition;
        PlayerManager.getInstance().startPreload(loadPosition);
    }
}
