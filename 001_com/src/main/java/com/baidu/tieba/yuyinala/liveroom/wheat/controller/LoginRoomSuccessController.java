/*
 * Runs when an RTC room login succeeds: loginRtcRoomSuccess reports "online" to the server through
 * AlaLinkCallBackModel, and the shared dataLoadCallback completes or undoes the seat join based on
 * the reply. On success it shows a headset-aware toast for login types 2, 3 and 4, opens the
 * connecting view for non-owners on types 3 and 4, clears the applying flag, and broadcasts
 * 2501009 and then 2501036 with true. A rejection or onFail leaves the RTC room and broadcasts
 * 2501036 with false. Each step is logged through StatisticTimeUtils with a step number and the
 * role label from getConnectionType.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import android.text.TextUtils;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.dialog.BdToast;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManager;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManagerWrapper;
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaLinkCallBackHttpResponseMessage;
import com.baidu.tieba.yuyinala.liveroom.wheat.model.AlaLinkCallBackModel;
import com.baidu.tieba.yuyinala.liveroom.wheat.utils.HeadSetUtils;
import com.baidu.tieba.yuyinala.liveroom.wheat.utils.StatisticTimeUtils;

public class LoginRoomSuccessController {
    private static LoginRoomSuccessController mLoginRoomSuccessController;
    private int loginType;
    private AlaLinkCallBackModel mAlaLinkCallBackModel;
    private TbPageContext mLiveContext;
    /**
     * One callback instance is shared by every request. Its own loginType is overwritten before
     * each request, so a reply is handled with the type set by the latest loginRtcRoomSuccess
     * call.
     */
    AlaLinkCallBackModel.DataLoadCallbackImpl dataLoadCallback = new AlaLinkCallBackModel.DataLoadCallbackImpl() {
        private int loginType;

        @Override
        public void setTempLoginType(int loginType) {
            this.loginType = loginType;
        }

        @Override
        public void onSucc(AlaLinkCallBackHttpResponseMessage alaLinkCallBackHttpResponseMessage) {
            StatisticTimeUtils.printTime("ConnectionWheat:" + LoginRoomSuccessController.this.getConnectionType(this.loginType) + ":9:callback-response");
            AudioRoomManager audioRoomManager = AudioRoomManagerWrapper.getInstance().getAudioRoomManager();
            // Counts as success unless errno is 110003; even with 110003 it counts as success when
            // the current user is both in the RTC room and on a seat. Example: errno 0 succeeds,
            // while errno 110003 with the user not seated goes to the quit branch below.
            if (alaLinkCallBackHttpResponseMessage.getErrno() != 110003 || (audioRoomManager.mIsSelfInRctRoom() && WheatViewController.getInstance().isOnWheat(WheatViewController.getInstance().getCurrentUserUK()))) {
                StatisticTimeUtils.printTime("ConnectionWheat:" + LoginRoomSuccessController.this.getConnectionType(this.loginType) + ":11:最后上麦成功");
                // Types 3 and 4 run the same steps, and type 2 only shows the toast. Any other
                // type shows nothing here but still clears the applying flag and broadcasts.
                if (this.loginType == 4) {
                    LoginRoomSuccessController.this.showLoginSuccessTips();
                    if (!WheatViewController.getInstance().isOwner()) {
                        // stopTimer returns the controller, so show can be chained; the context is
                        // whatever setLiveContext last stored.
                        ConnectingWheatController.getInstance().stopTimer().show(LoginRoomSuccessController.this.mLiveContext);
                    }
                } else if (this.loginType == 3) {
                    LoginRoomSuccessController.this.showLoginSuccessTips();
                    if (!WheatViewController.getInstance().isOwner()) {
                        ConnectingWheatController.getInstance().stopTimer().show(LoginRoomSuccessController.this.mLiveContext);
                    }
                } else if (this.loginType == 2) {
                    LoginRoomSuccessController.this.showLoginSuccessTips();
                }
                WheatViewController.getInstance().setApplying(false);
                MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2501009));
                MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2501036, true));
                return;
            }
            StatisticTimeUtils.printTime("ConnectionWheat:" + LoginRoomSuccessController.this.getConnectionType(this.loginType) + ":10:" + alaLinkCallBackHttpResponseMessage.getUserMsg());
            // Rejected reply: leaves the current RTC room, and 2501036 carries false instead of
            // true.
            AudioRoomManagerWrapper.getInstance().getAudioRoomManager().quitChat(AudioRoomManagerWrapper.getInstance().getCurrentRtcRoomId(), false);
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2501036, false));
        }

        @Override
        public void onFail(AlaLinkCallBackHttpResponseMessage alaLinkCallBackHttpResponseMessage) {
            StatisticTimeUtils.printTime("ConnectionWheat:" + LoginRoomSuccessController.this.getConnectionType(this.loginType) + ":12:callback失败");
            // A toast appears only when the server message is non-empty; the RTC room is left in
            // either case.
            if (!TextUtils.isEmpty(alaLinkCallBackHttpResponseMessage.getErrmsg())) {
                BdToast.makeText(TbadkCoreApplication.getInst(), alaLinkCallBackHttpResponseMessage.getErrmsg()).show();
            }
            AudioRoomManagerWrapper.getInstance().getAudioRoomManager().quitChat(AudioRoomManagerWrapper.getInstance().getCurrentRtcRoomId(), false);
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2501036, false));
        }
    };

    /**
     * Maps 2 to "host", 3 and 4 to "anchor", and every other value to "other"; the result is used
     * only in log text.
     */
    private String getConnectionType(int loginType) {
        return loginType == 2 ? "host" : loginType != 4 && loginType != 3 ? "other" : "anchor";
    }

    public static LoginRoomSuccessController getInstance() {
        if (mLoginRoomSuccessController == null) {
            mLoginRoomSuccessController = new LoginRoomSuccessController();
        }
        return mLoginRoomSuccessController;
    }

    /**
     * Picks one of two success strings depending on whether a headset is connected.
     */
    private void showLoginSuccessTips() {
        BdToast.makeText(TbadkCoreApplication.getInst(), HeadSetUtils.isHeadsetConnect(TbadkCoreApplication.getInst()) ? TbadkCoreApplication.getInst().getString(R.string.yuyin_ala_connection_wheat_apply_succ_1_text) : TbadkCoreApplication.getInst().getString(R.string.yuyin_ala_connection_wheat_apply_succ_2_text)).show();
    }

    /**
     * Builds the model on the first call and reuses it. The type is set on the shared callback
     * before request so that the reply is handled for this type.
     */
    public void loginRtcRoomSuccess(int loginType) {
        this.loginType = loginType;
        StatisticTimeUtils.printTime("ConnectionWheat:" + getConnectionType(loginType) + ":8:加入信令房间成功，调用callback");
        if (this.mAlaLinkCallBackModel == null) {
            this.mAlaLinkCallBackModel = new AlaLinkCallBackModel(null, this.dataLoadCallback);
        }
        this.dataLoadCallback.setTempLoginType(loginType);
        this.mAlaLinkCallBackModel.request("online");
    }

    /**
     * Returns this so getInstance().setLiveContext(...) can be chained.
     */
    public LoginRoomSuccessController setLiveContext(TbPageContext tbPageContext) {
        this.mLiveContext = tbPageContext;
        return this;
    }
}
