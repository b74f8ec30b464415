/*
 * Stacks a fixed number of horizontal barrage tracks vertically and drives their animation. Idle
 * tracks wait in a queue; enterRoom fills it with every track and starts a loop that calls
 * updateDanmu on each track about every 16 ms. addItem hands one barrage to the next queued track,
 * and tracks rejoin the queue through addTrackViewToQueue. release stops the loop, empties the
 * queue and releases each track, so enterRoom must run again to resume.
 */
package com.baidu.live.yuyinbarrage.view;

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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ImBarrageTrackListView extends LinearLayout {

    /**
     * Every track in layout order, used for per-frame updates and for the bulk calls.
     */
    private List<LandscapeImBarrageTrackView> barrageTrackViewList;
    /**
     * Tracks ready for a new barrage, taken first in first out; addTrackViewToQueue keeps any
     * track from appearing twice.
     */
    private Queue<LandscapeImBarrageTrackView> barrageTrackViewQueue;

    private boolean isPlaying;
    private Handler handler;
    /**
     * Reposts itself while isPlaying is true and the list is non-empty, so one post from enterRoom
     * keeps the frame loop running until release clears the flag and the handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (barrageTrackViewList == null || barrageTrackViewList.isEmpty() || !isPlaying) return;
            Iterator<LandscapeImBarrageTrackView> iterator = barrageTrackViewList.iterator();
            while (iterator.hasNext()) {
                LandscapeImBarrageTrackView ImBarrageTrackView = iterator.next();
                ImBarrageTrackView.updateDanmu();
            }
            handler.postDelayed(runnable, 16);
        }
    };

    /**
     * Each track spans the full width and is ds56 tall, and every track after the first gets a ds8
     * top gap. All tracks share the one callback.
     */
    public ImBarrageTrackListView(Context context, int trackCount, LandscapeImBarrageTrackView.Callback callback) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        handler = new Handler();
        barrageTrackViewList = new ArrayList<>(trackCount);
        barrageTrackViewQueue = new LinkedList<>();
        for (int index = 0; index < trackCount; index++) {
            LandscapeImBarrageTrackView imBarrageTrackView = new LandscapeImBarrageTrackView(context);
            Resources resources = context.getResources();
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.sdk_ds56));
            if (index != 0) {
                layoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.sdk_ds8);
            }
            imBarrageTrackView.setCallback(callback);
            addView(imBarrageTrackView, layoutParams);
            barrageTrackViewList.add(imBarrageTrackView);
        }
    }

    /**
     * Takes the head of the queue; if that track cannot take another item, the barrage is not
     * shown and the track is still removed. Returns false at once for an empty queue; otherwise it
     * returns whether another track is still waiting, which tells the caller whether a further
     * call can succeed.
     */
    public boolean addItem(SyncLiveActivityPayBarrageInfo barrageInfo, BarrageImEffectInfo magicEmotionInfo, ALAUserData data, String url, String name, int from) {
        if (barrageTrackViewQueue == null || barrageTrackViewQueue.isEmpty()) return false;
        LandscapeImBarrageTrackView imBarrageTrackView = barrageTrackViewQueue.poll();
        if (imBarrageTrackView != null && imBarrageTrackView.canAddNext()) {
            imBarrageTrackView.addItem(barrageInfo, magicEmotionInfo, data, url, name, from);
        }
        return !barrageTrackViewQueue.isEmpty();
    }

    public void addTrackViewToQueue(LandscapeImBarrageTrackView barrageTrackViewToQueue) {
        // The contains check stops a track from being queued twice, which would let it receive two
        // barrages in a row.
        if (barrageTrackViewQueue != null && !barrageTrackViewQueue.contains(barrageTrackViewToQueue)) {
            barrageTrackViewQueue.offer(barrageTrackViewToQueue);
        }
    }

    public boolean canAddNext() {
        return barrageTrackViewQueue != null && !barrageTrackViewQueue.isEmpty();
    }

    public void enterRoom() {
        if (barrageTrackViewList != null && barrageTrackViewQueue != null && !barrageTrackViewList.isEmpty()) {
            // Cleared first so that calling enterRoom again does not queue any track twice.
            barrageTrackViewQueue.clear();

            Iterator<LandscapeImBarrageTrackView> iterator = barrageTrackViewList.iterator();
            while (iterator.hasNext()) {
                LandscapeImBarrageTrackView ImBarrageTrackView = iterator.next();
                if (ImBarrageTrackView != null) {
                    barrageTrackViewQueue.offer(ImBarrageTrackView);
                }
            }
            isPlaying = true;
            if (handler != null) {
                handler.post(runnable);
            }
        }
    }

    public void release() {
        isPlaying = false;
        if (handler != null) {
            // Removing every pending callback stops the frame loop even if a run is already
            // scheduled.
            handler.removeCallbacksAndMessages(null);
        }
        if (barrageTrackViewQueue != null && !barrageTrackViewQueue.isEmpty()) {
            barrageTrackViewQueue.clear();
        }

        if (barrageTrackViewList != null && !barrageTrackViewList.isEmpty()) {
            Iterator<LandscapeImBarrageTrackView> iterator = barrageTrackViewList.iterator();
            while (iterator.hasNext()) {
                LandscapeImBarrageTrackView ImBarrageTrackView = iterator.next();
                ImBarrageTrackView.release();
            }
        }
    }

    public void setCanAddNext() {
        if (barrageTrackViewList != null && !barrageTrackViewList.isEmpty()) {
            Iterator<LandscapeImBarrageTrackView> iterator = barrageTrackViewList.iterator();
            while (iterator.hasNext()) {
                LandscapeImBarrageTrackView ImBarrageTrackView = iterator.next();
                ImBarrageTrackView.setCanAddNext();
            }
        }
    }

    /**
     * Runs after layout through post and hides any track whose top is negative, meaning it starts
     * above this view's top edge.
     */
    public void updateTrackVisible() {
        if (barrageTrackViewList != null && !barrageTrackViewList.isEmpty()) {
            Iterator<LandscapeImBarrageTrackView> iterator = barrageTrackViewList.iterator();
            while (iterator.hasNext()) {
                final LandscapeImBarrageTrackView imBarrageTrackView = iterator.next();
                imBarrageTrackView.post(new Runnable() {
                    @Override
                    public void run() {
                        imBarrageTrackView.setVisibility(imBarrageTrackView.getTop() < 0 ? View.INVISIBLE : View.VISIBLE);
                    }
                });
            }
        }
    }
}
