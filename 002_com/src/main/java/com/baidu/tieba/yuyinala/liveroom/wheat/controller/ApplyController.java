/*
 * Sends a request to go on the mic in the current audio room after the audio permission check
 * passes. Callers set a listener on the shared instance and call applyConnectionWheatRequest. A
 * type of "1" takes the host path; any other type takes the common path. The host path tells the
 * listener to start login, marks the RTC room login, and on a good response joins the host to the
 * chat. On failure it dispatches message 2501036 with false. The common path only reports
 * applySucc when the response has no error.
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

/**
 * 申请上麦handle
 * 1.执行检查权限\申请接口
 * 2.抽离申请上麦接口的回调
 */
public class ApplyController {
    /**
     * Shared instance created lazily by getInstance; onDestroy clears it, so the next getInstance
     * returns a new controller with no listener.
     */
    private static ApplyController applyController;
    private ApplyListener listener;

    public static ApplyController getInstance() {
        if (applyController == null) {
            applyController = new ApplyController();
        }
        return applyController;
    }

    private ApplyController() {

    }

    public interface ApplyListener {
        void startLogin();

        void applySucc();
    }

    /**
     * A null type fails the "1" check and so goes to applyCommonWheat.
     */
    public void applyConnectionWheatRequest(Context context, Activity activity, final String type, final String phoneOrder) {
        if (isHostWheat(type)) {
            applyHostWheat(context, activity, type);
        } else {
            applyCommonWheat(context, activity, type, phoneOrder);
        }
    }

    /**
     * 主持人申请上麦
     *
     * @param context
     * @param activity
     * @param type
     */
    private void applyHostWheat(Context context, Activity activity, final String type) {
        // The permission callback gates the whole request: when permission is denied the method
        // returns quietly, and no listener or message is notified.
        AudioPermissionController.getInstance().checkPermission(context, activity, new AudioPermissionController.ApplyAudioPermissionListener() {
            @Override
            public void onAudioPermission(boolean hasAudioPermission) {
                if (!hasAudioPermission) {
                    return;
                }
                // startLogin is called before the request is sent, so the listener can react while
                // the host request is in flight.
                if (listener != null) {
                    listener.startLogin();
                }
                // A new model is built for every request, so no callback state carries over
                // between attempts.
                new AlaApplyWheatModel(null, new AlaApplyWheatModel.DataLoadCallback() {
                    @Override
                    public void onSucc(AlaApplyWheatHttpResponseMessage responseMessage) {
                        // The RTC login mark runs on every successful HTTP reply, before the
                        // result is checked, including replies that carry an error or a non-1
                        // online value.
                        LoginRoomSuccessController.getInstance().loginRtcRoomSuccessWithoutCallBack(2);
                        dealHostApplyWheatResult(responseMessage);
                    }

                    @Override
                    public void onFail(AlaApplyWheatHttpResponseMessage responseMessage) {
                        // Sends the same 2501036/false message as a rejected result, so listeners
                        // handle a transport failure and a refusal the same way.
                        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2501036, false));
                    }
                })
                        .request(AudioRoomManagerWrapper.getInstance().getCurrentRoomId(),
                                type,
                                "",
                                "");
            }
        });

    }

    /**
     * 观众和连麦用户申请上麦
     *
     * @param context
     * @param activity
     * @param type
     * @param phoneOrder
     */
    private void applyCommonWheat(Context context, Activity activity, final String type, final String phoneOrder) {
        AudioPermissionController.getInstance().checkPermission(context, activity, new AudioPermissionController.ApplyAudioPermissionListener() {
            @Override
            public void onAudioPermission(boolean hasAudioPermission) {
                if (!hasAudioPermission) {
                    return;
                }
                // Unlike the host path, the caller's phoneOrder is passed as the third request
                // argument; the host path sends "" there.
                new AlaApplyWheatModel(null, new AlaApplyWheatModel.DataLoadCallback() {
                    @Override
                    public void onSucc(AlaApplyWheatHttpResponseMessage responseMessage) {
                        // Error replies and onFail both end with no callback, so the listener
                        // hears only about success.
                        if (responseMessage.isError()) {
                            return;
                        }
                        if (listener != null) {
                            listener.applySucc();
                        }
                    }

                    @Override
                    public void onFail(AlaApplyWheatHttpResponseMessage responseMessage) {

                    }
                })
                        .request(AudioRoomManagerWrapper.getInstance().getCurrentRoomId(),
                                type,
                                phoneOrder,
                                "");
            }
        });
    }

    /**
     * 处理主持人申请上麦结果
     *
     * @param responseMessage
     */
    private void dealHostApplyWheatResult(AlaApplyWheatHttpResponseMessage responseMessage) {
        // The host joins the chat only when the server gives no error and marks it online as 1;
        // anything else leaves the host off the stream and dispatches 2501036 so listeners stop
        // waiting.
        if (!responseMessage.isError() && responseMessage.getOnline() == 1) {
            // Joins using the current RTC room id and the account's display name, while the
            // request itself used getCurrentRoomId.
            AudioRoomManagerWrapper.getInstance().getAudioRoomManager().ownerJoinChat(
                    AudioRoomManagerWrapper.getInstance().getCurrentRtcRoomId(),
                    TbadkCoreApplication.getCurrentAccountInfo().getAccountNameShow(),
                    responseMessage.getPushUrl(),
                    responseMessage.getPushSingleUrl());
        } else {
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2501036, false));
        }
    }

    private boolean isHostWheat(String type) {
        return "1".equals(type);
    }

    public void onDestroy() {
        applyController = null;
    }

    /**
     * Returns this so calls can chain, e.g.
     * getInstance().setListener(l).applyConnectionWheatRequest(...).
     */
    public ApplyController setListener(ApplyListener listener) {
        this.listener = listener;
        return this;
    }
}
