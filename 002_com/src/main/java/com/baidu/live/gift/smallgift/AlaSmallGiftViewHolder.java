/*
 * Drives one small-gift display slot. A gift is accepted only while the slot is empty. It is shown
 * through a Handler message, and its count is stepped up by update messages chained from the
 * view's animation callbacks. It is hidden once a check that runs every second finds the combo
 * window over and the count complete. The current gift field is the shared state, where null means
 * the slot is free, and every pending message and the check task are removed together before the
 * slot is reassigned or destroyed.
 */
package com.baidu.live.gift.smallgift;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.live.adp.lib.util.StringUtils;
import com.baidu.live.gift.GiftImMergeHelper;
import com.baidu.live.gift.data.AlaShowGiftData;
import com.baidu.live.tbadk.core.TbadkCoreApplication;

/**
 * 小礼物 视图持有者
 */
public class AlaSmallGiftViewHolder {
    /**
     * Message codes dispatched by mHandler's callback to show, step the count of, or hide the
     * current gift.
     */
    private static final int SHOW_GIFT_FLAG = 1;
    private static final int UPDATE_GIFT_VIEW = 2;
    private static final int HIDE_GIFT_VIEW = 3;

    /**
     * Delay in milliseconds before the next count update, used after a number pop animation and
     * while the count is caught up.
     */
    private static final int POPUP_GIFT_NUM_DURATION = 240;

    private AlaSmallGiftView mSmallGiftView;
    private AlaShowGiftData mCurrentShowGiftData;
    /**
     * Milliseconds that must pass since the gift's last send time, with the count complete, before
     * it is hidden.
     */
    private int mMaxComboShowTime;
    private ISmallGiftShowCallBack mCallBack;

    public AlaSmallGiftViewHolder(AlaSmallGiftView alaSmallGiftView) {
        this.mSmallGiftView = alaSmallGiftView;
        mSmallGiftView.setSmallAnimCallBack(smallAnimCallBack);
    }

    /**
     * Only checks that no gift holds the slot; onStartView additionally requires the view not to
     * be visible.
     */
    public boolean isReady() {
        return mCurrentShowGiftData == null;
    }

    public boolean isShowedMyGift() {
        if (mCurrentShowGiftData == null || StringUtils.isNull(mCurrentShowGiftData.userId)) {
            return false;
        }
        return mCurrentShowGiftData.userId.equals(TbadkCoreApplication.getCurrentAccount());
    }

    public boolean isPriorityHigh(AlaShowGiftData alaShowGiftData) {
        if (alaShowGiftData == null || mCurrentShowGiftData == null) {
            return false;
        }
        return alaShowGiftData.priority > mCurrentShowGiftData.priority;
    }

    /**
     * Returns whether the gift was taken. On success it stores the gift, posts the show message,
     * which runs the enter animation, and starts the one-second check loop.
     */
    public boolean onStartView(AlaShowGiftData data) {
        if (mSmallGiftView == null || mSmallGiftView.getVisibility() == View.VISIBLE ||
            mCurrentShowGiftData != null) {
            return false;
        }

        if (data == null || StringUtils.isNull(data.userId) || StringUtils.isNull(data.giftId)) {
            return false;
        }

        mCurrentShowGiftData = data;
        updateMaxComboShowTime();
        mHandler.sendEmptyMessage(SHOW_GIFT_FLAG);
        mHandler.postDelayed(mCheckGiftTask, 1000);

        return true;
    }

    /**
     * 展示最新礼物，原当前礼物放回队列
     */
    public void resetSmallGiftViewData(AlaShowGiftData data) {
        // Clearing first keeps a stale hide or update message from acting on the new gift.
        clearHandlerData();
        if (mCallBack != null) {
            mCallBack.onCurGiftBackToQueue(mCurrentShowGiftData);
            mCurrentShowGiftData = null;
        }

        // Unlike onStartView, this skips the enter animation and goes straight into count updates
        // with the new gift.
        mCurrentShowGiftData = data;
        updateMaxComboShowTime();
        mSmallGiftView.setVisibility(View.VISIBLE);
        mSmallGiftView.setTag(mCurrentShowGiftData.getGenKey());
        mSmallGiftView.setData(mCurrentShowGiftData, false);
        mHandler.postDelayed(mCheckGiftTask, 1000);
        mHandler.sendEmptyMessage(UPDATE_GIFT_VIEW);

    }

    /**
     * 更新间隔
     */
    private void updateMaxComboShowTime() {
        // The test is strictly greater than 10, so giftCnt 20 gives 6000 ms and giftCnt 10 gives
        // 3000 ms.
        mMaxComboShowTime = mCurrentShowGiftData.giftCnt > 10L ? 6000 : 3000;
    }

    /**
     * 中断当前礼物动画
     */
    public void onInterruptView() {
        if (mCurrentShowGiftData == null) {
            return;
        }

        clearHandlerData();
        mSmallGiftView.setVisibility(View.INVISIBLE);
        GiftImMergeHelper.sendProcessGiftImShowMessage(mCurrentShowGiftData);
        if (mCallBack != null) {
            mCallBack.onCurGiftBackToQueue(mCurrentShowGiftData);
            mCurrentShowGiftData = null;
        }
    }

    /**
     * 恢复动画
     */
    public void onRecoveryView() {
        if (mCallBack != null) {
            mCallBack.onShowNextGift();
        }
    }

    /**
     * 页面销毁时清除携带的handler
     */
    public void onDestroy() {
        clearHandlerData();
        if (mSmallGiftView != null) {
            mSmallGiftView.onDestroy();
        }
    }

    private void clearHandlerData() {
        mHandler.removeCallbacks(mCheckGiftTask);
        mHandler.removeMessages(SHOW_GIFT_FLAG);
        mHandler.removeMessages(UPDATE_GIFT_VIEW);
        mHandler.removeMessages(HIDE_GIFT_VIEW);
    }

    /**
     * Folds hitGiftData into the shown gift so its displayed count keeps rising. Returns false
     * when nothing is shown, ids are missing, or the manager rejects the pair.
     */
    public boolean mergeCurrentShowGift(AlaShowGiftData hitGiftData) {
        if (mCurrentShowGiftData == null ||
            StringUtils.isNull(mCurrentShowGiftData.userId) ||
            StringUtils.isNull(mCurrentShowGiftData.giftId)) {
            return false;
        }
        boolean isMerged = false;
        if (AlaShowSmallGiftManager.isCanMergeGift(mCurrentShowGiftData, hitGiftData)) {
            AlaShowSmallGiftManager.mergeGiftData(mCurrentShowGiftData, hitGiftData);
            isMerged = true;
        }

        return isMerged;
    }

    private void showSmallGiftView() {
        if (mCurrentShowGiftData == null) {
            return;
        }

        mSmallGiftView.setVisibility(View.VISIBLE);
        mSmallGiftView.setTag(mCurrentShowGiftData.getGenKey());
        mSmallGiftView.setData(mCurrentShowGiftData, false);
        mSmallGiftView.showSmallGiftView();
    }

    private void hideSmallGiftView() {
        if (mCurrentShowGiftData != null) {
            GiftImMergeHelper.sendProcessGiftImShowMessage(mCurrentShowGiftData);
        }
        // The slot is freed only later, in outerAnimEnd, when the exit animation finishes.
        mSmallGiftView.hideSmallGiftView();
    }

    private void updateSmallGiftViewCountData() {
        if (mSmallGiftView.getVisibility() == View.VISIBLE) {
            mSmallGiftView.clearAnimation();

            if (mCurrentShowGiftData == null) {
                return;
            }

            // When every count is displayed it polls again after 240 ms so counts added by a merge
            // are picked up.
            if (mCurrentShowGiftData.curGiftCnt >= mCurrentShowGiftData.giftCnt) {
                mHandler.sendEmptyMessageDelayed(UPDATE_GIFT_VIEW, POPUP_GIFT_NUM_DURATION);
            } else {
                // The send time is refreshed so the check task's combo window restarts from this
                // step.
                mCurrentShowGiftData.setSendTime(System.currentTimeMillis());
                boolean isLargeGift =
                        mCurrentShowGiftData.giftCnt > 10L;
                // Gifts over 10 jump straight to the total; smaller ones step by one, so
                // curGiftCnt 2 of 5 becomes 3.
                mCurrentShowGiftData.curGiftCnt = isLargeGift ? mCurrentShowGiftData.giftCnt :
                        ++mCurrentShowGiftData.curGiftCnt;
                mSmallGiftView.updateGiftData(mCurrentShowGiftData.giftCnt, mCurrentShowGiftData.curGiftCnt);
            }
        }
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_GIFT_FLAG:
                    showSmallGiftView();
                    break;
                case UPDATE_GIFT_VIEW:
                    updateSmallGiftViewCountData();
                    break;
                case HIDE_GIFT_VIEW:
                    hideSmallGiftView();
                    break;
            }
            return false;
        }
    });

    private Runnable mCheckGiftTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentShowGiftData == null) {
                return;
            }

            // Hides only if both the combo window has passed and all counts are shown. For
            // example, with giftCnt 3 and 3000 ms, a gift last stepped at time t is hidden on the
            // first check at or after t+3000 once curGiftCnt is 3. Otherwise the task reschedules
            // itself.
            if (System.currentTimeMillis() - mCurrentShowGiftData.getSendTime() >= mMaxComboShowTime &&
                mCurrentShowGiftData.curGiftCnt >= mCurrentShowGiftData.giftCnt) {
                mHandler.removeMessages(UPDATE_GIFT_VIEW);
                mHandler.removeMessages(SHOW_GIFT_FLAG);
                mHandler.sendEmptyMessage(HIDE_GIFT_VIEW);
                return;
            }

            mHandler.postDelayed(mCheckGiftTask, 1000);
        }
    };

    /**
     * When the count is already complete, the check is restarted one second out.
     */
    public void onConfigurationChanged() {
        if (mCurrentShowGiftData != null &&
            mCurrentShowGiftData.giftCnt == mCurrentShowGiftData.curGiftCnt) {
            mHandler.removeCallbacks(mCheckGiftTask);
            mHandler.postDelayed(mCheckGiftTask, 1000);
        }
    }

    private AlaSmallGiftView.ISmallAnimCallBack smallAnimCallBack = new AlaSmallGiftView.ISmallAnimCallBack() {

        @Override
        public void enterAnimEnd() {
            // The end of the enter animation starts the count update loop.
            mHandler.sendEmptyMessage(UPDATE_GIFT_VIEW);
        }

        @Override
        public void outerAnimEnd(View view) {
            // The view is hidden and the gift cleared before asking for the next one, because
            // onStartView rejects a visible view or a held gift.
            view.setVisibility(View.INVISIBLE);
            view.clearAnimation();
            if (mCallBack != null) {
                mCallBack.onCurrentGiftExit(mCurrentShowGiftData);
            }

            mCurrentShowGiftData = null;

            if (mCallBack != null) {
                mCallBack.onShowNextGift();
            }
        }

        @Override
        public void giftNumAnimEnd() {
            // Each finished number pop schedules the next count step.
            mHandler.sendEmptyMessageDelayed(UPDATE_GIFT_VIEW,
                    POPUP_GIFT_NUM_DURATION);
        }
    };

    public void setSmallGiftShowCallBack(ISmallGiftShowCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Lets the owner take back an interrupted gift, learn when a gift has left, and supply the
     * next gift.
     */
    public interface ISmallGiftShowCallBack {
        void onCurGiftBackToQueue(AlaShowGiftData curGiftData);

        void onCurrentGiftExit(AlaShowGiftData curGiftData);

        void onShowNextGift();
    }
}
