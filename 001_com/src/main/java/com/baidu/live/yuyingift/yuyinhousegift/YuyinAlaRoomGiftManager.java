/*
 * Owns one YuyinAlaRoomGiftView and two bus listeners, registered in the constructor and
 * unregistered in onDestory. On 2913185 the newest matching line is marked as a combo. On 2913183
 * the first merge entity's main count plus merged count is written into that combo line.
 * getComboGift lets callers find that line's gift by merge key. After onDestory the view is null
 * and every method returns without effect.
 */
package com.baidu.live.yuyingift.yuyinhousegift;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.im.YuyinGiftImCacheEntityList;
import com.baidu.live.im.YuyinGiftImMergeEntityList;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.ListUtils;
import com.baidu.live.yuyingift.YuyinAlaGiftViewPanelController;
import com.baidu.live.yuyingift.data.AlaShowGiftData;

/**
 * Lists the voice room's gifts (small ones, and each big one once) in the room's gift lines,
 * at the left of the gift panel. A sent gift's line (2913185) takes the later gifts of its combo
 * (2913183: the line shows the merged count).
 */
public class YuyinAlaRoomGiftManager {
    private final YuyinAlaGiftViewPanelController mController;
    private YuyinAlaRoomGiftView mRoomGiftView;

    private final CustomMessageListener mSendListener = new CustomMessageListener(2913185) {
        @Override
        public void onMessage(CustomResponsedMessage<?> message) {
            // instanceof is false for null data, so a message without a payload is ignored.
            if (mRoomGiftView != null && message.getData() instanceof YuyinGiftImCacheEntityList) {
                YuyinGiftImCacheEntityList sent = (YuyinGiftImCacheEntityList) message.getData();
                mRoomGiftView.openCombo(sent.userId, sent.giftId, sent.serial);
            }
        }
    };

    private final CustomMessageListener mMergeListener = new CustomMessageListener(2913183) {
        @Override
        public void onMessage(CustomResponsedMessage<?> message) {
            if (mRoomGiftView != null && message.getData() instanceof YuyinGiftImMergeEntityList) {
                YuyinGiftImMergeEntityList merge = (YuyinGiftImMergeEntityList) message.getData();
                if (!ListUtils.isEmpty(merge.entityList)) {
                    YuyinGiftImMergeEntityList.GiftImMergeEntity counts = merge.entityList.get(0);
                    // Example: mainGiftCount 1 and mergedGiftCount 4 make the line show x5.
                    // Entities after the first are not read.
                    mRoomGiftView.setComboCount(merge.genKey, counts.mainGiftCount + counts.mergedGiftCount);
                }
            }
        }
    };

    public YuyinAlaRoomGiftManager(Context context, YuyinAlaGiftViewPanelController controller) {
        mController = controller;
        mRoomGiftView = new YuyinAlaRoomGiftView(context);
        MessageManager.getInstance().registerListener(mSendListener);
        MessageManager.getInstance().registerListener(mMergeListener);
    }

    public void addGiftItem(AlaShowGiftData data) {
        if (data == null || mRoomGiftView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = mRoomGiftView.getResources().getDimensionPixelOffset(R.dimen.sdk_ds20);
        mController.addViewToContainer(mRoomGiftView, lp);
        mRoomGiftView.addGift(data);
    }

    /** The gift of the shown line that takes the combo of this merge key, or null. */
    public AlaShowGiftData getComboGift(String genKey) {
        // Only lines marked by a 2913185 message count, so an unmarked line with the same key
        // gives null.
        return mRoomGiftView == null ? null : mRoomGiftView.getComboGift(genKey);
    }

    public void onDestory() {
        MessageManager.getInstance().unRegisterListener(mSendListener);
        MessageManager.getInstance().unRegisterListener(mMergeListener);
        if (mRoomGiftView != null) {
            // release clears the lines. Nulling the field turns later listener messages and adds
            // into no-ops.
            mRoomGiftView.release();
            mRoomGiftView = null;
        }
    }
}
