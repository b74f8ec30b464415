/*
 * Created lazily as a single instance. dealAcceptApplyConnectionWheatRequest forwards its
 * arguments to the audio room manager's inviteJoinChat, adding the current RTC room id and true.
 * The listener's result is posted to SafeHandler, and only a failure is reported, as a toast.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import com.baidu.android.imrtc.utils.IStatusListener;
import com.baidu.live.adp.lib.safe.SafeHandler;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.dialog.BdToast;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManagerWrapper;

/**
 * Accepts a user's mic application once the server has: the user (on its device: cuid, client
 * version, app id) is invited into the RTC room as an accepted application, to push its audio to
 * the urls the server gave.
 */
public class AcceptApplyController {
    private static AcceptApplyController mAcceptApplyController;

    private AcceptApplyController() {
    }

    public static AcceptApplyController getInstance() {
        // Created on the first call and kept for the rest of the process.
        if (mAcceptApplyController == null) {
            mAcceptApplyController = new AcceptApplyController();
        }
        return mAcceptApplyController;
    }

    public void dealAcceptApplyConnectionWheatRequest(String uk, String cuid, String clientVersion, String appId, String pushUrl, String pushSingleUrl) {
        // The RTC room id is read at call time, so the invite goes to whichever room the wrapper
        // holds as current at that moment.
        AudioRoomManagerWrapper.getInstance().getAudioRoomManager().inviteJoinChat(uk, cuid, clientVersion, appId, AudioRoomManagerWrapper.getInstance().getCurrentRtcRoomId(), true, pushUrl, pushSingleUrl, new IStatusListener() {
            @Override
            public void onResult(final int resultCode, String msg) {
                // The result is posted through SafeHandler before any toast is made, so the toast
                // runs on that handler's thread rather than on the thread that called onResult.
                SafeHandler.getInst().post(new Runnable() {
                    @Override
                    public void run() {
                        // Code 0 means success and shows nothing. Any other code shows the
                        // invite-error toast, and msg is never shown.
                        if (resultCode != 0) {
                            BdToast.makeText(TbadkCoreApplication.getInst(), TbadkCoreApplication.getInst().getString(R.string.yuyin_ala_connection_wheat_invite_error_text)).show();
                        }
                    }
                });
            }
        });
    }
}
