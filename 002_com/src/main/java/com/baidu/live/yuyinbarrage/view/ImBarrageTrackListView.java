/*
 * Stacks a given number of LandscapeImBarrageTrackView rows vertically and hands each incoming
 * barrage item to a free track. Free tracks wait in a FIFO queue: enterRoom fills it with every
 * track, addItem takes one track per item, and addTrackViewToQueue puts a track back. While
 * playing, a Handler loop calls updateDanmu on every track about every 16 ms until release stops
 * it.
 */
package com.baidu.live.yuyinbarrage.view;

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
    /**
     * Tracks ready for a new item, in the order they became free. addTrackViewToQueue refuses
     * duplicates.
     */
    private Queue<LandscapeImBarrageTrackView> barrageTrackViewQueue;

    public ImBarrageTrackListView(Context context, int num, LandscapeImBarrageTrackView.Callback callback) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        handler = new Handler();
        barrageTrackViewList = new ArrayList<>(num);
        barrageTrackViewQueue = new LinkedList<>();
        for (int i = 0; i < num; i++) {
            LandscapeImBarrageTrackView view = new LandscapeImBarrageTrackView(context);
            Resources resources = context.getResources();
            // Each track is sdk_ds56 tall and sits sdk_ds8 below the one above it. The first track
            // has no top margin.
            LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelOffset(R.dimen.sdk_ds56));
            if (i != 0) {
                params.topMargin = resources.getDimensionPixelOffset(R.dimen.sdk_ds8);
            }
            view.setCallback(callback);
            this.addView(view, params);
            barrageTrackViewList.add(view);
        }
    }

    public void enterRoom() {
        if (barrageTrackViewList == null
                || barrageTrackViewQueue == null
                || barrageTrackViewList.isEmpty()) {
            return;
        }
        // The queue is cleared before it is refilled, so calling enterRoom again does not queue a
        // track twice. Null entries are skipped.
        barrageTrackViewQueue.clear();
        for (LandscapeImBarrageTrackView item : barrageTrackViewList) {
            if (item != null) {
                barrageTrackViewQueue.offer(item);
            }
        }
        isPlaying = true;
        if (handler != null) {
            // Starts the frame loop, which keeps rescheduling itself while isPlaying stays true.
            handler.post(runnable);
        }
    }

    public void setCanAddNext() {
        if (barrageTrackViewList == null || barrageTrackViewList.isEmpty()) {
            return;
        }
        for (LandscapeImBarrageTrackView item : barrageTrackViewList) {
            item.setCanAddNext();
        }
    }

    public boolean canAddNext() {
        // True while at least one track is waiting in the queue.
        return barrageTrackViewQueue != null && !barrageTrackViewQueue.isEmpty();
    }

    public void addTrackViewToQueue(LandscapeImBarrageTrackView trackView) {
        if (barrageTrackViewQueue == null || barrageTrackViewQueue.contains(trackView)) {
            return;
        }
        barrageTrackViewQueue.offer(trackView);
    }

    public void updateTrackVisible() {
        if (barrageTrackViewList == null || barrageTrackViewList.isEmpty()) {
            return;
        }
        for (final LandscapeImBarrageTrackView imBarrageTrackView : barrageTrackViewList) {
            // Posted to each track so that getTop is read after the pending layout pass, not from
            // stale values.
            imBarrageTrackView.post(new Runnable() {
                @Override
                public void run() {
                    int top = imBarrageTrackView.getTop();
                    //位置在0之前的时候,设置为INVISIBLE
                    imBarrageTrackView.setVisibility(top < 0 ? INVISIBLE : VISIBLE);
                }
            });
        }
    }

    public boolean addItem(SyncLiveActivityPayBarrageInfo payItem, BarrageImEffectInfo imEffectInfo,
                           ALAUserData userData, String packageId, String title,
                           int type) {
        if (barrageTrackViewQueue == null || barrageTrackViewQueue.isEmpty()) {
            return false;
        }

        // The polled track leaves the queue even when it refuses the item. It comes back only
        // through addTrackViewToQueue or enterRoom.
        LandscapeImBarrageTrackView view = barrageTrackViewQueue.poll();
        if (view != null && view.canAddNext()) {
            view.addItem(payItem, imEffectInfo, userData, packageId, title, type);
        }

        // Tells the caller whether another item can be placed right away.
        return !barrageTrackViewQueue.isEmpty();
    }

    public void release() {
        // Clearing isPlaying and removing the pending callbacks both stop the loop, whether or not
        // a run is already queued.
        isPlaying = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (barrageTrackViewQueue != null && !barrageTrackViewQueue.isEmpty()) {
            barrageTrackViewQueue.clear();
        }
        if (barrageTrackViewList == null || barrageTrackViewList.isEmpty()) {
            return;
        }
        for (LandscapeImBarrageTrackView barrageTrackView : barrageTrackViewList) {
            barrageTrackView.release();
        }
    }

    private Handler handler;
    private boolean isPlaying;
    /**
     * handler is read only when the runnable runs. By then the constructor has assigned it, even
     * though this field is initialized before the constructor body.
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
                // A 16 ms delay gives roughly 60 updates per second.
                handler.postDelayed(runnable, 16);
            }
        }
    };
}
