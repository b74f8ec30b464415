/*
 * Sorts each incoming gift into one of three display paths, big-gift animation, graffiti playback
 * or a small-gift line in the room, and all three draw into one panel inflated from a layout.
 * Gifts arrive through addGift, either called directly or from the two message listeners that the
 * constructor registers. addGift sets the gift's priority and picks its path before handing the
 * data to a manager. Each manager is built with this controller, and the public addViewToContainer
 * and remove methods act on the shared panel. onDestroy shuts down the managers, empties the panel
 * and unregisters both listeners, and a second call does nothing.
 */
package com.baidu.live.yuyingift;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.lib.util.StringUtils;
import com.baidu.live.gift.AlaGiftInitConfig;
import com.baidu.live.gift.IAlaGiftPanelController;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.ListUtils;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.utils.YuyinGiftUtils;
import com.baidu.live.yuyingift.biggift.AlaShowBigGiftManager;
import com.baidu.live.yuyingift.biggift.IBigGiftViewLayout;
import com.baidu.live.yuyingift.data.AlaShowGiftData;
import com.baidu.live.yuyingift.giftmanager.YuyinAlaGiftManager;
import com.baidu.live.yuyingift.graffitigift.AlaGraffitiGiftManager;
import com.baidu.live.yuyingift.yuyinhousegift.YuyinAlaRoomGiftManager;
import com.baidu.live.yuyingift.yuyinhousegift.YuyinAlaRoomGiftView;

import java.util.ArrayList;
import java.util.List;

public class YuyinAlaGiftViewPanelController implements IAlaGiftPanelController {
    private AlaShowBigGiftManager mAlaShowBigGiftManager;
    private AlaGiftShowPanel mGiftContainer;
    private Context mContext;
    public boolean isFromMaster;
    private YuyinAlaRoomGiftManager mYuyinRoomGiftManager;
    private AlaGraffitiGiftManager mAlaGraffitiGiftManager;
    /**
     * Guards onDestroy so that the teardown runs at most once.
     */
    private boolean isDestroyed = false;
    /**
     * Written by setCleanModelInLandscape. In landscape it sends big gifts sent by other users
     * down the small path.
     */
    private boolean isCleanModelInLandscape = false;

    public YuyinAlaGiftViewPanelController(AlaGiftInitConfig alaGiftInitConfig) {
        this.mContext = alaGiftInitConfig.context;
        this.isFromMaster = alaGiftInitConfig.isFromMaster;

        // Inflated with no parent, so the panel is attached nowhere here; getGiftShowPanelView
        // hands it to the host to attach.
        mGiftContainer = (AlaGiftShowPanel) LayoutInflater.from(alaGiftInitConfig.context).inflate(R.layout.yuyingift_popshow_contain_layout, null);

        mAlaShowBigGiftManager = new AlaShowBigGiftManager(mContext, this);
        mAlaGraffitiGiftManager = new AlaGraffitiGiftManager(mContext, this);
        mYuyinRoomGiftManager = new YuyinAlaRoomGiftManager(mContext, this);
        // Listeners go live at construction, so gifts can arrive as soon as the constructor
        // returns; only onDestroy unregisters them.
        setListener();
    }

    private void setListener() {
        MessageManager.getInstance().registerListener(addGiftToShowPanelListener);
        MessageManager.getInstance().registerListener(bigGiftChangeToSmallGiftListener);

        // On a configuration change the showing big gift is stopped before the big-gift manager
        // adjusts, and graffiti playback is stopped last.
        mGiftContainer.setConfigurationChangedListener(new AlaGiftShowPanel.ConfigurationChangedListener() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                mAlaShowBigGiftManager.stopCurrentShowingBigGift();
                mAlaShowBigGiftManager.onConfigurationChanged();
                mAlaGraffitiGiftManager.doStopGraffitiGift();
            }
        });
    }

    /**
     * Message 2501063 sends the gift through the full sorting in addGift, using the data's own
     * isUserSend flag.
     */
    CustomMessageListener addGiftToShowPanelListener = new CustomMessageListener(2501063) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage != null && (customResponsedMessage.getData() instanceof AlaShowGiftData)) {
                AlaShowGiftData data = (AlaShowGiftData) customResponsedMessage.getData();
                addGift(data, data.isUserSend);
            }
        }
    };

    /**
     * Message 2501064 skips sorting and priority assignment and shows the data as a small gift,
     * provided userId and giftId are present.
     */
    CustomMessageListener bigGiftChangeToSmallGiftListener = new CustomMessageListener(2501064) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage != null && (customResponsedMessage.getData() instanceof AlaShowGiftData)) {
                AlaShowGiftData data = (AlaShowGiftData) customResponsedMessage.getData();
                if (data != null && !StringUtils.isNull(data.userId) && !StringUtils.isNull(data.giftId)) {
                    addSmallGift(data);
                }
            }
        }
    };

    public void addGift(AlaShowGiftData data, boolean isUserSend) {
        // Data without a userId or giftId is dropped without any display.
        if (data == null || StringUtils.isNull(data.userId) || StringUtils.isNull(data.giftId)) {
            return;
        }
        // Entry effects always stay on the big path, because the landscape check below excludes
        // them.
        boolean addBigGift = isBigGift(data) || data.isEnterEffect;

        // 横屏清屏模式下，别人送的大礼物不按大礼物展示，进场特效除外
        if (addBigGift && !data.isEnterEffect && !isUserSend && this.isCleanModelInLandscape) {
            // The value 2 is Configuration.ORIENTATION_LANDSCAPE, so in portrait the clean-mode
            // flag has no effect.
            if (UtilHelper.getRealScreenOrientation(mContext) == 2) {
                addBigGift = false;
            }
        }

        // Priority is written onto the data object itself. Big gifts get 9 when the current user
        // sent them and 7 otherwise, but an entry effect keeps the priority it arrived with unless
        // that was 1. For example, another user's entry effect at 5 stays 5, and at 1 it becomes
        // 7. Small gifts get 3 for the user's own and 1 otherwise.
        if (addBigGift) {
            if (!data.isEnterEffect || data.priority == 1) {
                data.priority = isUserSend ? 9 : 7;
            }
        } else {
            if (!isUserSend) {
                data.priority = 1;
            } else {
                data.priority = 3;
            }
        }
        if (addBigGift) {
            addBigGift(data);
        } else {
            // Graffiti playback needs a gift count of at least 2 and a non-empty point list.
            // Otherwise the gift shows as a plain small gift, as does a gift with no
            // giftItem.
            if (data.giftItem != null && data.giftItem.mGraffitiData != null && data.giftCnt >= 2 &&
                    !ListUtils.isEmpty(data.giftItem.mGraffitiData.mPoints)) {
                addGraffitiGift(data);
            } else {
                addSmallGift(data);
            }
        }
    }


    private void addBigGift(AlaShowGiftData data) {
        // The room-gift manager receives the data once, whatever the count.
        mYuyinRoomGiftManager.addGiftItem(data);

        // The same data object is queued once per receiver per gift, so 2 receivers with giftCnt 3
        // queue it 6 times. If no receivers are parsed, nothing is queued unless the gift is an
        // entry effect.
        List<YuyinGiftUtils.Receiver> receivers = YuyinGiftUtils.parseReceiver(data.receiverUksAndNameJson);
        int count = receivers != null ? receivers.size() : 0;
        if (data.isEnterEffect) {
            // An entry effect plays exactly once: giftCnt is overwritten on the data and the
            // receiver count is forced to 1.
            data.giftCnt = 1;
            count = 1;
        }
        for (int i = 0; i < count * data.giftCnt; i++) {
            mAlaShowBigGiftManager.addGiftItem(data);
            mAlaShowBigGiftManager.showHeadBigGiftView();
        }
    }

    private void addGraffitiGift(AlaShowGiftData data) {

        if (data != null && data.giftItem != null && data.giftItem.mGraffitiData != null &&
                data.giftItem.mGraffitiData.mPoints != null) {
            // A single point goes to the room-gift manager as a normal line. More than one point
            // sends message 2913184 instead. The graffiti manager receives the data in every case.
            if (data.giftItem.mGraffitiData.mPoints.size() == 1) {
                mYuyinRoomGiftManager.addGiftItem(data);
            } else if (data.giftItem.mGraffitiData.mPoints.size() > 1) {
                YuyinGiftImMergeHelper.sendProcessGiftImShowMessage(data);
            }
        }
        mAlaGraffitiGiftManager.addGraffitiGift(data);
    }

    /**
     * A gift of a combo whose line is still shown merges into that line (2913183); any other opens
     * a line of its own, which the send message (2913185) opens to the combo's later gifts.
     */
    private void addSmallGift(AlaShowGiftData data) {
        AlaShowGiftData comboGift = mYuyinRoomGiftManager.getComboGift(data.getGenKey());
        if (comboGift != null) {
            YuyinGiftImMergeHelper.sendProcessGiftImMergeMessage(comboGift, data);
            return;
        }
        mYuyinRoomGiftManager.addGiftItem(data);
        YuyinGiftImMergeHelper.sendProcessGiftImSendMessage(data);
    }

    /**
     * A gift counts as big only when YuyinAlaGiftManager reports its gift id as dynamic. Null data
     * or a missing giftItem gives false.
     */
    public boolean isBigGift(AlaShowGiftData data) {
        if (data == null) {
            return false;
        }
        boolean isDynamicGif = checkIsDynamic(data);
        return isDynamicGif;
    }

    private boolean checkIsDynamic(AlaShowGiftData data) {
        if (data != null && data.giftItem != null) {
            return YuyinAlaGiftManager.getInstance().isDynamicGift(data.giftItem.getGift_id());
        }
        return false;
    }

    @Override
    public void onScreenSizeChange() {
        if (mGiftContainer != null) {
            // Reruns the panel's configuration handling with a null Configuration; the listener
            // registered above ignores its argument.
            mGiftContainer.onConfigurationChanged(null);
        }
    }

    @Override
    public void setSmallGiftMode(boolean isSmallGIftMode) {
    }

    @Override
    public void clearAlaGraffiti() {
        if (mAlaGraffitiGiftManager != null) {
            mAlaGraffitiGiftManager.clearAlaGraffiti();
        }
    }

    @Override
    public void setCleanModelInLandscape(boolean isCleanModelInLandscape) {
        // Kept here for addGift and also passed on to the graffiti and big-gift managers.
        this.isCleanModelInLandscape = isCleanModelInLandscape;
        if (mAlaGraffitiGiftManager != null) {
            mAlaGraffitiGiftManager.setCleanModelInLandscape(isCleanModelInLandscape);
        }
        if (mAlaShowBigGiftManager != null) {
            mAlaShowBigGiftManager.setCleanModelInLandscape(isCleanModelInLandscape);
        }
    }

    @Override
    public void updateEnterEffectParamOnStateChanged(int state) {

    }

    @Override
    public void updateSmallGiftParamOnStateChanged(int state) {

    }

    @Override
    public View getSmallGiftAnimView() {
        return null;
    }

    public void addViewToContainer(View view) {
        // The indexOfChild check keeps a view that is already in the panel from being added a
        // second time.
        if (mGiftContainer.indexOfChild(view) < 0) {
            mGiftContainer.addView(view);
        }
    }

    public void addViewToContainer(View view, RelativeLayout.LayoutParams params) {
        if (params != null) {
            if (mGiftContainer.indexOfChild(view) < 0) {
                mGiftContainer.addView(view, params);
            }
        } else {
            // Null params fall back to the one-argument add.
            this.addViewToContainer(view);
        }
    }

    @Override
    public View getGiftShowPanelView() {
        return mGiftContainer;
    }

    public void removeBigViewFromContainer() {
        if (mGiftContainer == null) {
            return;
        }
        // Children are collected first and removed afterwards, because removing inside the index
        // loop would shift later children down and skip some of them.
        int count = mGiftContainer.getChildCount();
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (mGiftContainer.getChildAt(i) instanceof IBigGiftViewLayout) {
                viewList.add(mGiftContainer.getChildAt(i));
            }
        }
        for (int j = 0; j < viewList.size(); j++) {
            mGiftContainer.removeView(viewList.get(j));
        }
        viewList.clear();
    }

    /**
     * Removes every child that is not an IBigGiftViewLayout, which is the complement of
     * removeBigViewFromContainer.
     */
    public void removeSmallViewFromContainer() {
        if (mGiftContainer == null) {
            return;
        }
        int count = mGiftContainer.getChildCount();
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (!(mGiftContainer.getChildAt(i) instanceof IBigGiftViewLayout)) {
                viewList.add(mGiftContainer.getChildAt(i));
            }
        }
        for (int j = 0; j < viewList.size(); j++) {
            mGiftContainer.removeView(viewList.get(j));
        }
        viewList.clear();
    }

    /**
     * Removes only YuyinAlaRoomGiftView children and leaves big-gift views and any other child in
     * place.
     */
    public void removeYuyinGiftViewFromContainer() {
        if (mGiftContainer == null) {
            return;
        }
        int count = mGiftContainer.getChildCount();
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (mGiftContainer.getChildAt(i) instanceof YuyinAlaRoomGiftView) {
                viewList.add(mGiftContainer.getChildAt(i));
            }
        }
        for (int j = 0; j < viewList.size(); j++) {
            mGiftContainer.removeView(viewList.get(j));
        }
        viewList.clear();
    }

    public void onInterruptView() {
        this.mAlaGraffitiGiftManager.onInterruptView();
    }

    public void onRecoveryView() {
        this.mAlaGraffitiGiftManager.onRecoveryView();
    }

    @Override
    public void onDestroy() {
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        // The managers shut down before the panel is emptied. The listeners are unregistered
        // afterwards so that no further gifts arrive through messages.
        if (mAlaShowBigGiftManager != null) {
            mAlaShowBigGiftManager.onDestroy();
        }
        if (mAlaGraffitiGiftManager != null) {
            mAlaGraffitiGiftManager.onDestroy();
        }
        if (mYuyinRoomGiftManager != null) {
            mYuyinRoomGiftManager.onDestory();
        }
        if (mGiftContainer != null) {
            mGiftContainer.clearAnimation();
            mGiftContainer.setConfigurationChangedListener(null);
            mGiftContainer.removeAllViews();
        }
        MessageManager.getInstance().unRegisterListener(addGiftToShowPanelListener);
        MessageManager.getInstance().unRegisterListener(bigGiftChangeToSmallGiftListener);
        mContext = null;
    }

}
