/*
 * Routes a request to take a mic seat through an audio-permission check and then an HTTP apply
 * request for the current room. applyConnectionWheatRequest picks the host path when applyType is
 * "1" and the common path otherwise. Both paths wait for AudioPermissionController to report
 * permission before building an AlaApplyWheatModel. The host path calls the listener's startLogin
 * first, and on an accepted response asks the audio room manager to join the chat with the
 * returned push URLs. The common path only calls applySucc on a non-error response.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import android.app.Activity;
import android.content.Context;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManagerWrapper;
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaApplyWheatHttpResponseMessage;
import com.baidu.tieba.yuyinala.liveroom.wheat.model.AlaApplyWheatModel;
import com.baidu.tieba.yuyinala.liveroom.wheat.utils.StatisticTimeUtils;

public class ApplyController {
    /**
     * Lazily created single instance; onDestroy clears it, so the next getInstance builds a fresh
     * controller that has no listener.
     */
    private static ApplyController mApplyController;

    /**
     * Shared by both apply paths and read inside asynchronous callbacks, so the listener set most
     * recently before a response arrives is the one that receives it.
     */
    private ApplyListener listener;

    private ApplyController() {
    }

    /**
     * 嘉宾连麦（观众）
     */
    private void applyCommonWheat(final Context context, Activity activity, final String applyType) {
        // Nothing further happens until permission is reported. When permission is missing, this
        // callback runs only later, if AudioPermissionController receives its grant message.
        AudioPermissionController.getInstance().checkPermission(context, activity, new AudioPermissionController.ApplyAudioPermissionListener() {
            @Override
            public void onAudioPermission(boolean hasPermission) {
                // A false flag ends the flow without notifying the listener.
                if (!hasPermission)
                    return;
                AlaApplyWheatModel applyWheatModel = new AlaApplyWheatModel(null, new AlaApplyWheatModel.DataLoadCallback() {
                    @Override
                    public void onSucc(AlaApplyWheatHttpResponseMessage response) {
                        // Error responses are dropped silently, and onFail below does nothing, so
                        // on this path the listener hears only about success.
                        if (response.isError()) {
                            return;
                        }
                        if (listener != null) {
                            listener.applySucc();
                        }
                    }

                    @Override
                    public void onFail(AlaApplyWheatHttpResponseMessage response) {

                    }
                });

                // The room id is read from AudioRoomManagerWrapper at the moment permission
                // arrives, not when the apply was first requested.
                applyWheatModel.request(AudioRoomManagerWrapper.getInstance().getCurrentRoomId(), applyType, "");
            }
        });

    }

    /**
     * 主持连麦（主持）
     */
    private void applyHostWheat(final Context context, Activity activity, final String applyType) {
        AudioPermissionController.getInstance().checkPermission(context, activity, new AudioPermissionController.ApplyAudioPermissionListener() {
            @Override
            public void onAudioPermission(boolean hasPermission) {
                if (!hasPermission)
                    return;
                // startLogin fires before the request is sent; ConnectionWheatController uses it
                // to show its loading dialog.
                if (listener != null) {
                    listener.startLogin();
                }
                AlaApplyWheatModel applyWheatModel = new AlaApplyWheatModel(null, new AlaApplyWheatModel.DataLoadCallback() {
                    @Override
                    public void onSucc(AlaApplyWheatHttpResponseMessage response) {
                        StatisticTimeUtils.printTime("ConnectionWheat:host:2:上主持麦鉴权请求Succ");

                        dealHostApplyWheatResult(response);
                    }

                    @Override
                    public void onFail(AlaApplyWheatHttpResponseMessage response) {
                        StatisticTimeUtils.printTime("ConnectionWheat:host:3:上主持麦鉴权请求Error");

                        // A failed request dispatches the same false message as a rejected
                        // response, so ConnectionWheatController's 2501036 listener closes its
                        // loading dialog either way.
                        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<Boolean>(2501036, false));
                    }
                });

                applyWheatModel.request(AudioRoomManagerWrapper.getInstance().getCurrentRoomId(), applyType, "");
            }
        });

    }

    /**
     * 处理主持上麦的返回
     *
     * @param response
     */
    private void dealHostApplyWheatResult(AlaApplyWheatHttpResponseMessage response) {
        // Only a non-error response with an online value of exactly 1 continues to the signalling
        // join; anything else dispatches 2501036 so listeners stop waiting.
        if (response.isError() || response.getOnline() != 1) {
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<Boolean>(2501036, false));
            return;
        }

        StatisticTimeUtils.printTime("ConnectionWheat:host:4:开始调用信令ownerJoinChat");

        // The join uses the RTC room id, not the room id sent with the apply request, together
        // with the account display name and both push URLs from the response.
        AudioRoomManagerWrapper.getInstance().getAudioRoomManager().ownerJoinChat(AudioRoomManagerWrapper.getInstance().getCurrentRtcRoomId(),
                TbadkCoreApplication.getCurrentAccountInfo().getAccountNameShow(),
                response.getPushUrl(),
                response.getPushSingleUrl());
    }

    /**
     * Only the exact string "1" selects the host path; null or any other value goes to the common
     * path.
     */
    private boolean isHostWheat(String applyType) {
        return "1".equals(applyType);
    }

    public static ApplyController getInstance() {
        if (mApplyController == null) {
            mApplyController = new ApplyController();
        }
        return mApplyController;
    }

    /**
     * Entry point for both seat types; the caller passes the same page activity as both the
     * Context and the Activity.
     */
    public void applyConnectionWheatRequest(Context context, Activity activity, String applyType) {
        if (isHostWheat(applyType)) {
            applyHostWheat(context, activity, applyType);
        } else {
            applyCommonWheat(context, activity, applyType);
        }
    }


    public interface ApplyListener {

        void startLogin();

        void applySucc();
    }

    /**
     * Only the static reference is dropped; pending permission or HTTP callbacks still hold the
     * old instance and its listener.
     */
    public void onDestroy() {
        mApplyController = null;
    }

    /**
     * Returns this so the call can be chained straight into applyConnectionWheatRequest.
     */
    public ApplyController setListener(ApplyListener listener) {
        this.listener = listener;
        return this;
    }
}
