/*
 * Holds the state of one gift-draw activity: its rate settings, a remaining-time value and the ids
 * of the gifts that trigger it. dealWithGiftRate replaces all three from new activity data.
 * getGiftRate reads them to pick a rate for a gift, and onTimerFinish or release end the active
 * period. Nothing here counts the time down, so it stays positive until a caller ends or replaces
 * it.
 */
package com.baidu.live.service;

import android.text.TextUtils;

import com.baidu.live.data.AlaLiveActivityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽礼活动的管理类
 */
public class LiveActivityDynamicManager {
    private AlaLiveActivityInfo.GiftRate mGiftRate;
    private long mTimeMillsDuration;
    private List<String> mTriggerGiftIds;

    private static class Holder {
        private static final LiveActivityDynamicManager instance = new LiveActivityDynamicManager();
    }

    public static LiveActivityDynamicManager getInstance() {
        return Holder.instance;
    }

    /**
     * 处理抽礼活动数据，并设置剩余时长
     */
    public void dealWithGiftRate(AlaLiveActivityInfo.GiftRate giftRate) {
        if (mTriggerGiftIds != null) {
            mTriggerGiftIds.clear();
        }
        // Resets first, so a null giftRate leaves no trigger ids and no active period from the
        // previous activity.
        setTimeMillsDuration(0L);

        mGiftRate = giftRate;

        if (mGiftRate == null) {
            return;
        }

        List<String> giftIds = giftRate.giftIds;
        if (giftIds != null && !giftIds.isEmpty()) {
            if (mTriggerGiftIds == null) {
                mTriggerGiftIds = new ArrayList<>();
            }
            mTriggerGiftIds.addAll(giftIds);
        }

        // If endTime is not after currentTime, the value is zero or negative and timing() reports
        // false.
        setTimeMillsDuration(giftRate.endTime - giftRate.currentTime);
    }

    /**
     * 获取抽礼比例，可用时选择最大比例
     */
    public double getGiftRate(boolean isVoteWay, String giftId) {
        // Any switchRate other than 1 turns rates off and returns 0.
        if (mGiftRate != null && mGiftRate.switchRate == 1) {
            double rage;
            if (isVoteWay) {
                if (timing()) {
                    // In vote mode while timing, the larger rate wins, e.g. currentRate 0.2 and
                    // guardClubRate 0.5 give 0.5 for a listed gift.
                    rage = Math.max(getRage(giftId, mGiftRate.currentRate), getRage(giftId, mGiftRate.guardClubRate));
                } else {
                    rage = getRage(giftId, mGiftRate.guardClubRate);
                }
            } else {
                if (timing()) {
                    rage = getRage(giftId, mGiftRate.currentRate);
                } else {
                    rage = 0d;
                }
            }
            // A rate of exactly 1, or a negative rate, is returned as 0.
            if (rage == 1 || rage < 0) {
                return 0d;
            }
            return rage;
        }
        return 0d;
    }

    private double getRage(String giftId, double tempRage) {
        if (TextUtils.isEmpty(giftId) || mGiftRate == null) {
            return 0d;
        }
        // An empty or missing speedList lets the rate apply to every non-empty gift id; otherwise
        // only listed ids get it.
        if (mGiftRate.speedList == null || mGiftRate.speedList.isEmpty()) {
            return tempRage;
        }

        for (String rateGiftId : mGiftRate.speedList) {
            if (giftId.equals(rateGiftId)) {
                return tempRage;
            }
        }
        return 0d;
    }

    public boolean timing() {
        return mTimeMillsDuration > 0;
    }

    public void onTimerFinish() {
        mTimeMillsDuration = 0;
    }

    public void setTimeMillsDuration(long timeMillsDuration) {
        mTimeMillsDuration = timeMillsDuration;
    }

    public boolean giftTriggered(String giftId) {
        if (mTriggerGiftIds == null || mTriggerGiftIds.isEmpty()) {
            return false;
        }
        // Matches the ids copied in dealWithGiftRate, regardless of switchRate and timing.
        return mTriggerGiftIds.contains(giftId);
    }

    public void release() {
        mTimeMillsDuration = 0;
        if (mTriggerGiftIds != null) {
            mTriggerGiftIds.clear();
        }
        mGiftRate = null;
    }

    private LiveActivityDynamicManager() {
    }
}
