/*
 * Routes each seat click to a click strategy chosen from the room mode and, in mode 1, the
 * activity stage. The current strategy is kept and reused while its class still fits the room
 * state, and it is replaced when the state changes. Each click refreshes the strategy with the
 * clicked seat's data before asking it to handle the click. onDestroy tears down the strategy and
 * the shared connecting dialog.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import com.baidu.live.data.AlaWheatInfoDataWrapper;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.yuyinala.liveroom.data.ClickWheatPassData;
import com.baidu.tieba.yuyinala.liveroom.wheat.clickstrategy.AbsWheatClickStrategy;
import com.baidu.tieba.yuyinala.liveroom.wheat.clickstrategy.appointment.AppointmentOpenStrategy;
import com.baidu.tieba.yuyinala.liveroom.wheat.clickstrategy.appointment.StepFourConfessionStrategy;
import com.baidu.tieba.yuyinala.liveroom.wheat.clickstrategy.appointment.StepOneInteractionStrategy;
import com.baidu.tieba.yuyinala.liveroom.wheat.clickstrategy.appointment.StepThreeResultStrategy;
import com.baidu.tieba.yuyinala.liveroom.wheat.clickstrategy.appointment.StepTwoSelectStrategy;
import com.baidu.tieba.yuyinala.liveroom.wheat.clickstrategy.normal.NormalStrategy;

/**
 * 各个点击轻策略统一处理
 * 初始化状态有大改变的时候 需要更新对应的策略类
 */
public class ConnectionWheatController {
    /**
     * Click-source codes; they are public static and not final, and this class does not read them.
     */
    public static int CLICK_HOST_WHEAT = 1;//点击的是主持人位
    public static int CLICK_ANCHOR_WHEAT = 2;//点击的是主播位
    public static int CLICK_CONNECTION_BTN = 3;//点击的是连麦按钮
    private TbPageContext mLiveContext;

    public ConnectionWheatController(TbPageContext liveContext) {
        mLiveContext = liveContext;
    }

    /**
     * Last chosen strategy; it persists between clicks, so its internal state survives as long as
     * the mode and stage do not change.
     */
    private AbsWheatClickStrategy mWheatClickStrategy;

    /**
     * A null pass-data object, live data or wheat wrapper ends the call. Room mode 0 uses
     * NormalStrategy, and mode 1 picks a strategy by stage. For any other mode the previous
     * strategy stays, and if none exists the click is ignored.
     */
    public void dealWheatClick(ClickWheatPassData clickPassData) {
        if (clickPassData == null || clickPassData.mLiveData == null) {
            return;
        }
        AlaWheatInfoDataWrapper alaWheatInfoDataWrapper = clickPassData.mLiveData.mAlaWheatInfoDataWrapper;
        if (alaWheatInfoDataWrapper == null) {
            return;
        }
        if (alaWheatInfoDataWrapper.getRoomMode() == 0) {
            if (mWheatClickStrategy == null || !(mWheatClickStrategy instanceof NormalStrategy)) {
                mWheatClickStrategy = new NormalStrategy(mLiveContext);
            }
        } else if (alaWheatInfoDataWrapper.getRoomMode() == 1) {
            // Stages 1 to 4 map to the step strategies. Any other stage value, including 0, uses
            // AppointmentOpenStrategy.
            switch (alaWheatInfoDataWrapper.getActivityStage()) {
                case 1:
                    if (mWheatClickStrategy == null || !(mWheatClickStrategy instanceof StepOneInteractionStrategy)) {
                        mWheatClickStrategy = new StepOneInteractionStrategy(mLiveContext);
                    }
                    break;
                case 2:
                    if (mWheatClickStrategy == null || !(mWheatClickStrategy instanceof StepTwoSelectStrategy)) {
                        mWheatClickStrategy = new StepTwoSelectStrategy(mLiveContext);
                    }
                    break;
                case 3:
                    if (mWheatClickStrategy == null || !(mWheatClickStrategy instanceof StepThreeResultStrategy)) {
                        mWheatClickStrategy = new StepThreeResultStrategy(mLiveContext);
                    }
                    break;
                case 4:
                    if (mWheatClickStrategy == null || !(mWheatClickStrategy instanceof StepFourConfessionStrategy)) {
                        mWheatClickStrategy = new StepFourConfessionStrategy(mLiveContext);
                    }
                    break;
                default:
                    if (mWheatClickStrategy == null || !(mWheatClickStrategy instanceof AppointmentOpenStrategy)) {
                        mWheatClickStrategy = new AppointmentOpenStrategy(mLiveContext);
                    }
                    break;
            }
        }
        if (mWheatClickStrategy != null) {
            // refreshInfo runs before dealClickWheat on every click, so a reused strategy always
            // acts on the current seat, identity and position.
            mWheatClickStrategy.refreshInfo(clickPassData.mLiveData, clickPassData.mWheatInfoData, clickPassData.mWheatIdentity, clickPassData.mWheatPostion);
            mWheatClickStrategy.dealClickWheat();
        }
    }

    public void onDestroy() {
        if (mWheatClickStrategy != null) {
            mWheatClickStrategy.onDestory();
        }
        // Also dismisses the shared waiting dialog, since it is a singleton that outlives this
        // controller.
        ConnectingWheatController.getInstance().onDestroy();
    }
}
