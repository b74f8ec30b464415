/*
 * Queues graffiti gifts, adds a full-size overlay view to the controller's container, and passes
 * queued gifts one at a time to a view holder. Gifts from the current account go to the front of
 * the queue. Other gifts are dropped once the queue reaches the synced limit. The holder's end
 * callback, new additions and recovery all call handleNextGift. That method dequeues only while
 * the holder is ready and no big-gift interruption is set. onInterruptView and onRecoveryView set
 * and clear that interruption, and recovery also re-adds the view and resumes draining.
 */
package com.baidu.live.yuyingift.graffitigift;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.adp.lib.util.StringUtils;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.log.LogManager;
import com.baidu.live.yuyingift.YuyinAlaGiftViewPanelController;
import com.baidu.live.yuyingift.data.AlaShowGiftData;

import java.util.ArrayList;

public class AlaGraffitiGiftManager {
    private AlaGiftGraffitiShowView mRootView;
    private YuyinAlaGiftViewPanelController mShowGiftManager;
    private Context mContext;
    private AlaGraffitiViewHolder mViewHolder;
    private boolean isInterruptByShowBigGift = false;
    private boolean isCleanModelInLandscape = false;

    /**
     * initView runs right away, so the controller must already be usable and its container able to
     * take the view.
     */
    public AlaGraffitiGiftManager(Context context, YuyinAlaGiftViewPanelController controller) {
        this.mContext = context;
        this.mShowGiftManager = controller;
        initView();
    }

    /**
     * Called by the holder each time a show ends or is stopped, so the next queued gift starts as
     * soon as the holder is free.
     */
    private AlaGraffitiViewHolder.OnGraffitiShowEndListener mGraffitiListener = new AlaGraffitiViewHolder.OnGraffitiShowEndListener() {
        public void onEnd() {
            handleNextGift();
        }
    };

    /**
     * Removes and shows the head gift, then recurses while the holder stays ready. A started show
     * sets the holder not ready, so one call normally starts one gift. Null entries and gifts
     * skipped in landscape clean mode leave the holder ready, so the loop keeps going past them.
     */
    private void handleNextGift() {
        if (giftWaitQueue.isEmpty()) {
            return;
        }
        if (isInterruptByShowBigGift) {
            return;
        }
        if (mViewHolder.isReady()) {
            AlaShowGiftData giftData = giftWaitQueue.remove(0);
            if (giftData != null) {
                // The send time is stamped when the gift leaves the queue, not when it arrived.
                giftData.setSendTime(System.currentTimeMillis());
                setAndShowSmallGift(giftData);
            }
            handleNextGift();
        }
    }

    /**
     * Index 0 is the next gift to show.
     */
    private ArrayList<AlaShowGiftData> giftWaitQueue = new ArrayList<>();

    private void initView() {
        mRootView = new AlaGiftGraffitiShowView(mContext);
        mViewHolder = new AlaGraffitiViewHolder(mRootView, mContext);
        mViewHolder.setOnGraffitiEndListener(mGraffitiListener);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Extra top offset applies only on the master side, with an Activity context and immersive
        // sticky style: status bar height plus the sdk_ds4 dimension.
        int extraMarginTop = 0;
        if (mShowGiftManager.isFromMaster && (mContext instanceof Activity) && UtilHelper.canUseStyleImmersiveSticky()) {
            int statusH = BdUtilHelper.getStatusBarHeight((Activity) mContext);
            extraMarginTop = statusH + (int) mContext.getResources().getDimension(R.dimen.sdk_ds4);
        }
        int gap = (int) mContext.getResources().getDimension(R.dimen.sdk_ds112);
        // Example: sdk_ds112 = 112 px, status bar 60 px and sdk_ds4 = 4 px give a topMargin of 112
        // + 64 = 176.
        lp.topMargin = gap + extraMarginTop;
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRootView.setLayoutParams(lp);
        mShowGiftManager.addViewToContainer(mRootView);
    }

    private void setAndShowSmallGift(AlaShowGiftData data) {
        // In landscape with clean mode on, the gift is discarded without showing, and the holder
        // stays ready.
        if (UtilHelper.getRealScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE
                && isCleanModelInLandscape) {
            return;
        }
        if (mViewHolder.isReady()) {
            mViewHolder.onStartView(data);
        }
    }

    public void addGraffitiGift(AlaShowGiftData data) {
        // Data without a userId or giftId is ignored entirely, including logging and dequeuing.
        if (data != null && !StringUtils.isNull(data.userId) && !StringUtils.isNull(data.giftId)) {
            if (data.userId.equals(TbadkCoreApplication.getCurrentAccount())) {
                // The current account's gifts jump the queue and ignore the size limit.
                giftWaitQueue.add(0, data);
            } else if (giftWaitQueue.size() < AlaSyncSettings.getInstance().mSyncData.queueLimitGiftGraffitiMax) {
                giftWaitQueue.add(data);
            }
            if (data.isLiveHost) {
                LogManager.getLiveIMLogger().doGiftIMLog("giftImEnterList", data.chatMCastId, data.ensureMCastId, data.giftId, "");
            }
            handleNextGift();
        }

    }

    /**
     * The holder stops only when the gift on screen belongs to the current account.
     */
    public void clearAlaGraffiti() {
        if (null != mViewHolder) {
            mViewHolder.clearAlaGraffiti();
        }
    }

    public void doStopGraffitiGift() {
        if (null != mViewHolder) {
            mViewHolder.doStopGraffitiGift();
        }
    }

    public void onDestroy() {
        if (null != mViewHolder) {
            mViewHolder.destory();
        }
        isInterruptByShowBigGift = false;
    }

    /**
     * The gift already on screen keeps playing; only later dequeues are blocked.
     */
    public void onInterruptView() {
        isInterruptByShowBigGift = true;
    }

    public void onRecoveryView() {
        isInterruptByShowBigGift = false;
        // The view is re-added to the container before draining resumes.
        mShowGiftManager.addViewToContainer(mRootView);
        handleNextGift();
    }

    /**
     * Read only when a dequeued gift is about to be shown.
     */
    public void setCleanModelInLandscape(boolean isCleanModel) {
        isCleanModelInLandscape = isCleanModel;
    }
}
