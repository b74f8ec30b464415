/*
 * Keeps a priority-sorted queue and at most one showing AlaBigGiftExtraInfoView, and a non-null
 * mShowingView means a card is showing. showHeadBigGiftView takes gifts from the queue and calls
 * onInterruptView on the controller. It then adds the card centred in the container and schedules
 * mEndRunnable, which removes the card and shows the next one. When the queue runs dry the
 * controller gets onRecoveryView. Everything runs on the main thread: the end runnable is posted
 * to the main looper, and the queue is an unsynchronised list.
 */
package com.baidu.live.yuyingift.biggift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.yuyingift.YuyinAlaGiftViewPanelController;
import com.baidu.live.yuyingift.data.AlaShowGiftData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the big gifts of a voice room one at a time, the highest priority first (in order of
 * arrival within a priority). While one shows, graffiti playback waits. The gift's animation is
 * not played here: the sender's card (AlaBigGiftExtraInfoView) stands for it for SHOW_MILLIS.
 */
public class AlaShowBigGiftManager {
    /**
     * Display time of each card in milliseconds, counted from showWithAnim.
     */
    static final long SHOW_MILLIS = 3000;
    private final Context mContext;
    private final YuyinAlaGiftViewPanelController mController;
    private final List<AlaShowGiftData> mQueue = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AlaBigGiftExtraInfoView mShowingView;
    private boolean mIsCleanModelInLandscape;

    private final Runnable mEndRunnable = new Runnable() {
        @Override
        public void run() {
            endCurrent();
            showHeadBigGiftView();
        }
    };

    public AlaShowBigGiftManager(Context context, YuyinAlaGiftViewPanelController controller) {
        mContext = context;
        mController = controller;
    }

    public void addGiftItem(AlaShowGiftData data) {
        if (data == null) {
            return;
        }
        int i = 0;
        // A new gift goes after every entry of equal or higher priority, so arrival order holds
        // within a priority. Example: queue priorities [5, 3, 3, 1] and a new 3 give index 3, so
        // the queue becomes [5, 3, 3, new 3, 1].
        while (i < mQueue.size() && mQueue.get(i).priority >= data.priority) {
            i++;
        }
        // Adding never starts a show; showHeadBigGiftView must be called afterwards.
        mQueue.add(i, data);
    }

    /**
     * Shows the head of the queue unless a gift is showing. In landscape clean mode, others'
     * gifts (not enter effects) are dropped.
     */
    public void showHeadBigGiftView() {
        // Returning here makes repeated calls harmless while a card shows, because the end
        // runnable picks up the queue later.
        if (mShowingView != null) {
            return;
        }
        while (!mQueue.isEmpty()) {
            AlaShowGiftData data = mQueue.remove(0);
            // 2 matches Configuration.ORIENTATION_LANDSCAPE. Skipped gifts are removed for good
            // and are not kept for portrait.
            if (mIsCleanModelInLandscape && !data.isUserSend && !data.isEnterEffect
                    && UtilHelper.getRealScreenOrientation(mContext) == 2) {
                continue;
            }
            mController.onInterruptView();
            mShowingView = new AlaBigGiftExtraInfoView(mContext, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mController.addViewToContainer(mShowingView, lp);
            mShowingView.setData(data);
            mShowingView.showWithAnim();
            // Only one end runnable is pending at a time, since a card is created only when none
            // is showing.
            mHandler.postDelayed(mEndRunnable, SHOW_MILLIS);
            return;
        }
        // Reached when the queue was empty or every queued gift was skipped; this undoes
        // onInterruptView.
        mController.onRecoveryView();
    }

    /** Ends the gift showing now; the next one shows. */
    public void stopCurrentShowingBigGift() {
        if (mShowingView == null) {
            return;
        }
        // The pending end is cancelled so it cannot end a later card early.
        mHandler.removeCallbacks(mEndRunnable);
        endCurrent();
    }

    /** After a configuration change the next gift shows in the new layout. */
    public void onConfigurationChanged() {
        showHeadBigGiftView();
    }

    public void setCleanModelInLandscape(boolean isCleanModelInLandscape) {
        mIsCleanModelInLandscape = isCleanModelInLandscape;
    }

    public void onDestroy() {
        // Passing null cancels every pending runnable on this handler, including mEndRunnable.
        mHandler.removeCallbacksAndMessages(null);
        mQueue.clear();
        if (mShowingView != null) {
            mShowingView.onDestroy();
            mShowingView = null;
        }
    }

    private void endCurrent() {
        if (mShowingView != null) {
            mShowingView.end();
            mShowingView = null;
            mController.removeBigViewFromContainer();
        }
    }
}
