/*
 * A vertical stack of LandscapeImBarrageTrackView rows that plays barrage items and drives their
 * animation from a single ticking loop. Tracks that are ready for an item wait in a FIFO queue.
 * enterRoom loads every track into that queue and starts the loop, addItem hands each new item to
 * the track at the head of the queue, and addTrackViewToQueue puts a track back in line. release
 * stops the loop and empties the queue.
 */
package com.baidu.live.barrage.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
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
    private Handler handler;
    private boolean isPlaying;
    /**
     * A frame loop of about 16 ms that advances every track's items. It reposts itself only while
     * isPlaying is true and tracks exist, so clearing isPlaying ends it after the current tick.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            if (ImBarrageTrackListView.this.barrageTrackViewList != null && !ImBarrageTrackListView.this.barrageTrackViewList.isEmpty() && ImBarrageTrackListView.this.isPlaying) {
                for (LandscapeImBarrageTrackView landscapeImBarrageTrackView : ImBarrageTrackListView.this.barrageTrackViewList) {
                    landscapeImBarrageTrackView.updateDanmu();
                }
                ImBarrageTrackListView.this.handler.postDelayed(ImBarrageTrackListView.this.runnable, 16);
            }
        }
    };

    public ImBarrageTrackListView(Context context, int trackCount, LandscapeImBarrageTrackView.Callback callback) {
        super(context);
        setOrientation(1);
        // A Handler made with no arguments binds to the looper of the thread running the
        // constructor, so the loop runs on that thread.
        this.handler = new Handler();
        this.barrageTrackViewList = new ArrayList<>(trackCount);
        this.barrageTrackViewQueue = new LinkedList<>();
        for (int i = 0; i < trackCount; i++) {
            LandscapeImBarrageTrackView landscapeImBarrageTrackView = new LandscapeImBarrageTrackView(context);
            Resources resources = context.getResources();
            // Every track is full width and ds56 tall, and each one after the first gets a ds8 top
            // gap.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, resources.getDimensionPixelOffset(R.dimen.sdk_ds56));
            if (i != 0) {
                lp.topMargin = resources.getDimensionPixelOffset(R.dimen.sdk_ds8);
            }
            landscapeImBarrageTrackView.setCallback(callback);
            addView(landscapeImBarrageTrackView, lp);
            this.barrageTrackViewList.add(landscapeImBarrageTrackView);
        }
    }

    public void updateTrackVisible() {
        if (this.barrageTrackViewList != null && !this.barrageTrackViewList.isEmpty()) {
            for (final LandscapeImBarrageTrackView landscapeImBarrageTrackView : this.barrageTrackViewList) {
                // The check is posted so it runs after layout, when getTop is valid. A track
                // pushed above the top edge becomes INVISIBLE (4), which keeps its space, and the
                // rest become VISIBLE (0).
                landscapeImBarrageTrackView.post(new Runnable() {
                    public void run() {
                        int i;
                        if (landscapeImBarrageTrackView.getTop() < 0) {
                            i = 4;
                        } else {
                            i = 0;
                        }
                        landscapeImBarrageTrackView.setVisibility(i);
                    }
                });
            }
        }
    }

    /**
     * True while at least one track is waiting in the queue.
     */
    public boolean canAddNext() {
        if (this.barrageTrackViewQueue == null || this.barrageTrackViewQueue.isEmpty()) {
            return false;
        }
        return true;
    }

    public void addTrackViewToQueue(LandscapeImBarrageTrackView trackView) {
        // The contains check keeps a track from being queued twice, so it can't take two items in
        // one round.
        if (this.barrageTrackViewQueue != null && !this.barrageTrackViewQueue.contains(trackView)) {
            this.barrageTrackViewQueue.offer(trackView);
        }
    }

    public boolean addItem(SyncLiveActivityPayBarrageInfo info, BarrageImEffectInfo effectInfo, ALAUserData userData, String atNickName, String content, int giftCount) {
        if (this.barrageTrackViewQueue != null && !this.barrageTrackViewQueue.isEmpty()) {
            // The polled track is removed from the queue even when it refuses the item, and in
            // that case the item is dropped. The result tells whether another track is still
            // waiting.
            LandscapeImBarrageTrackView poll = this.barrageTrackViewQueue.poll();
            if (poll != null && poll.canAddNext()) {
                poll.addItem(info, effectInfo, userData, atNickName, content, giftCount);
            }
            if (this.barrageTrackViewQueue.isEmpty()) {
                return false;
            }
            return true;
        }
        return false;
    }

    public void enterRoom() {
        if (this.barrageTrackViewList != null && this.barrageTrackViewQueue != null && !this.barrageTrackViewList.isEmpty()) {
            // The queue is cleared and then refilled in list order, so the first item goes to the
            // top track.
            this.barrageTrackViewQueue.clear();
            for (LandscapeImBarrageTrackView landscapeImBarrageTrackView : this.barrageTrackViewList) {
                if (landscapeImBarrageTrackView != null) {
                    this.barrageTrackViewQueue.offer(landscapeImBarrageTrackView);
                }
            }
            this.isPlaying = true;
            if (this.handler != null) {
                this.handler.post(this.runnable);
            }
        }
    }

    public void setCanAddNext() {
        if (this.barrageTrackViewList != null && !this.barrageTrackViewList.isEmpty()) {
            for (LandscapeImBarrageTrackView landscapeImBarrageTrackView : this.barrageTrackViewList) {
                landscapeImBarrageTrackView.setCanAddNext();
            }
        }
    }

    /**
     * Clearing isPlaying and removing the handler's callbacks together stops the loop, both the
     * pending tick and any later repost.
     */
    public void release() {
        this.isPlaying = false;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.barrageTrackViewQueue != null && !this.barrageTrackViewQueue.isEmpty()) {
            this.barrageTrackViewQueue.clear();
        }
        if (this.barrageTrackViewList != null && !this.barrageTrackViewList.isEmpty()) {
            for (LandscapeImBarrageTrackView landscapeImBarrageTrackView : this.barrageTrackViewList) {
                landscapeImBarrageTrackView.release();
            }
        }
    }
}
