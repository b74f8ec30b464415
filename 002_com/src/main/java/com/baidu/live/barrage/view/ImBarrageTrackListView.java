/*
 * Stacks a fixed number of LandscapeImBarrageTrackView rows vertically and coordinates them. A
 * queue holds the tracks ready to take a new item. enterRoom fills that queue with every track and
 * starts a loop that calls updateDanmu on each track every 16 ms while isPlaying. addItem hands
 * each barrage to the head of the queue, and tracks rejoin through addTrackViewToQueue. release
 * stops the loop, empties the queue and releases every track.
 */
package com.baidu.live.barrage.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.live.data.ALAUserData;
import com.baidu.live.data.BarrageImEffectInfo;
import com.baidu.live.data.SyncLiveActivityPayBarrageInfo;
import com.baidu.live.sdk.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ImBarrageTrackListView extends LinearLayout {
    private List<LandscapeImBarrageTrackView> barrageTrackViewList;
    private Queue<LandscapeImBarrageTrackView> barrageTrackViewQueue;
    private boolean isPlaying;
    private Handler handler;

    /**
     * Each track is ds56 tall and full width. Every track after the first gets a ds8 top gap, and
     * all of them share the one callback.
     */
    public ImBarrageTrackListView(Context context, int trackCount, LandscapeImBarrageTrackView.Callback callback) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        handler = new Handler();
        barrageTrackViewList = new ArrayList<>(trackCount);
        barrageTrackViewQueue = new LinkedList<>();
        for (int i = 0; i < trackCount; i++) {
            final LandscapeImBarrageTrackView barrageTrackView = new LandscapeImBarrageTrackView(context);
            Resources resources = context.getResources();
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.sdk_ds56));
            if (i != 0) {
                params.topMargin = resources.getDimensionPixelOffset(R.dimen.sdk_ds8);
            }
            barrageTrackView.setCallback(callback);
            addView(barrageTrackView, params);
            barrageTrackViewList.add(barrageTrackView);
        }
    }

    public void enterRoom() {
        if (barrageTrackViewList != null && barrageTrackViewQueue != null && !barrageTrackViewList.isEmpty()) {
            // The queue is cleared first so that calling enterRoom again does not queue any track
            // twice.
            barrageTrackViewQueue.clear();
            for (LandscapeImBarrageTrackView barrageTrackView : barrageTrackViewList) {
                if (barrageTrackView != null) {
                    barrageTrackViewQueue.offer(barrageTrackView);
                }
            }
            isPlaying = true;
            if (handler != null) {
                handler.post(runnable);
            }
        }
    }
    /**
     * Opens every track to accept its next item, whether or not it is currently queued.
     */
    public void setCanAddNext() {
        if (barrageTrackViewList != null && !barrageTrackViewList.isEmpty()) {
            for (LandscapeImBarrageTrackView barrageTrackView : barrageTrackViewList) {
                barrageTrackView.setCanAddNext();
            }
        }
    }

    public boolean canAddNext() {
        return barrageTrackViewQueue != null && !barrageTrackViewQueue.isEmpty();
    }

    public void addTrackViewToQueue(LandscapeImBarrageTrackView barrageTrackView) {
        // The contains check keeps each track in the queue at most once.
        if (barrageTrackViewQueue != null && !barrageTrackViewQueue.contains(barrageTrackView)) {
            barrageTrackViewQueue.offer(barrageTrackView);
        }
    }

    public void updateTrackVisible() {
        if (barrageTrackViewList != null && !barrageTrackViewList.isEmpty()) {
            for (final LandscapeImBarrageTrackView imBarrageTrackView : barrageTrackViewList) {
                // Posting defers the check until after layout, so getTop is current. Tracks pushed
                // above the top edge become INVISIBLE, which keeps their space instead of
                // collapsing it.
                imBarrageTrackView.post(new Runnable() {
                    @Override
                    public void run() {
                        imBarrageTrackView.setVisibility(imBarrageTrackView.getTop() < 0 ? View.INVISIBLE : VISIBLE);
                    }
                });
            }
        }
    }

    public boolean addItem(SyncLiveActivityPayBarrageInfo info, BarrageImEffectInfo effectInfo,
                           ALAUserData userData, String fromUid, String fromNickName, int chatLevel) {
        // The head track leaves the queue even when its canAddNext is false, and in that case the
        // item is not added. The return value tells whether more tracks remain queued: with three
        // queued, one call returns true.
        if (barrageTrackViewQueue != null && !barrageTrackViewQueue.isEmpty()) {
            LandscapeImBarrageTrackView barrageTrackView = barrageTrackViewQueue.poll();
            if (barrageTrackView != null && barrageTrackView.canAddNext()) {
                barrageTrackView.addItem(info, effectInfo, userData, fromUid, fromNickName, chatLevel);
            }
            return !barrageTrackViewQueue.isEmpty();
        }
        return false;
    }

    public void release() {
        isPlaying = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (barrageTrackViewQueue != null && !barrageTrackViewQueue.isEmpty()) {
            barrageTrackViewQueue.clear();
        }
        if (barrageTrackViewList != null && !barrageTrackViewList.isEmpty()) {
            for (LandscapeImBarrageTrackView barrageTrackView : barrageTrackViewList) {
                barrageTrackView.release();
            }
        }
    }

    /**
     * Reposts itself every 16 ms while isPlaying. release clears both the flag and the handler's
     * pending posts, so the loop stops either way.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (barrageTrackViewList == null || barrageTrackViewList.isEmpty()) {
                return;
            }
            if (isPlaying) {
                for (LandscapeImBarrageTrackView barrageTrackView : barrageTrackViewList) {
                    barrageTrackView.updateDanmu();
                }
                handler.postDelayed(this, 16);
            }
        }
    };
}
