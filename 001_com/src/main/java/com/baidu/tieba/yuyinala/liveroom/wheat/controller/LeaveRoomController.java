/*
 * Decides whether the current user may leave the room at once or must first confirm giving up a
 * seat or a pending apply. leaveRoom returns true when neither applies. Otherwise it shows a
 * reminder dialog and returns false, and the caller learns the outcome later through
 * LeaveRoomListener. Confirming either hangs up through a HungUpController or cancels the apply
 * through AlaCancelApplyOrCancelInviteModel, and each success path closes the dialog and calls
 * leaveRoomSuccess. One lazily created shared instance holds the dialog, the listener and both
 * helpers.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.live.adp.lib.util.BdNetTypeUtil;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.data.AccountData;
import com.baidu.live.tbadk.extraparams.ExtraParamsManager;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManagerWrapper;
import com.baidu.tieba.yuyinala.liveroom.wheat.dialog.ConnectionWheatRemindDialog;
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaCancelApplyOrCancelInviteHttpResponseMessage;
import com.baidu.tieba.yuyinala.liveroom.wheat.model.AlaCancelApplyOrCancelInviteModel;

public class LeaveRoomController {
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static LeaveRoomController mLeaveRoomController;
    private LeaveRoomListener listener;
    /**
     * Built once and reused for every cancel request; its callback reads the listener field when
     * it runs, so it reports to whichever listener is current.
     */
    private AlaCancelApplyOrCancelInviteModel mAlaCancelApplyOrCancelInviteModel;
    private ConnectionWheatRemindDialog mConnectionWheatRemindDialog;
    private HungUpController mHungUpController;

    public interface LeaveRoomListener {
        void leaveRoomCancel();

        void leaveRoomError();

        void leaveRoomSuccess();
    }

    private LeaveRoomController() {
    }

    /**
     * Cancels the pending apply in the current room, passing "1" as the fixed second argument to
     * request. A non-error reply closes the dialog, calls leaveRoomSuccess and clears the applying
     * flag. An error reply does nothing, while onFail reports leaveRoomError.
     */
    private void cancelConnectionWheatRequest() {
        if (this.mAlaCancelApplyOrCancelInviteModel == null) {
            this.mAlaCancelApplyOrCancelInviteModel = new AlaCancelApplyOrCancelInviteModel(null, new AlaCancelApplyOrCancelInviteModel.DataLoadCallback() {
                @Override
                public void onSucc(AlaCancelApplyOrCancelInviteHttpResponseMessage alaCancelApplyOrCancelInviteHttpResponseMessage) {
                    if (alaCancelApplyOrCancelInviteHttpResponseMessage.isError()) {
                        return;
                    }
                    LeaveRoomController.this.hide();
                    if (LeaveRoomController.this.listener != null) {
                        LeaveRoomController.this.listener.leaveRoomSuccess();
                    }
                    WheatViewController.getInstance().setApplying(false);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if (LeaveRoomController.this.listener != null) {
                        LeaveRoomController.this.listener.leaveRoomError();
                    }
                }
            });
        }
        this.mAlaCancelApplyOrCancelInviteModel.request(AudioRoomManagerWrapper.getInstance().getCurrentRoomId(), "1");
    }

    public static LeaveRoomController getInstance() {
        if (mLeaveRoomController == null) {
            mLeaveRoomController = new LeaveRoomController();
        }
        return mLeaveRoomController;
    }

    /**
     * Reuses one HungUpController and replaces its listener on every call. Success closes the
     * dialog and reports leaveRoomSuccess; this path has no error callback.
     */
    private void hungUpWheat(String uk) {
        if (this.mHungUpController == null) {
            this.mHungUpController = new HungUpController();
        }
        this.mHungUpController.quitChatRequest(uk);
        this.mHungUpController.setListener(new HungUpController.HungUpListener() {
            @Override
            public void onHungUpSucc(String hungUpUk) {
                LeaveRoomController.this.hide();
                if (LeaveRoomController.this.listener != null) {
                    LeaveRoomController.this.listener.leaveRoomSuccess();
                }
            }
        });
    }

    /**
     * Closes any open dialog and builds a new one for this activity. isOnWheat and uk are captured
     * per dialog, so the confirm handler acts on the state seen when leaveRoom ran.
     */
    private void show(Activity activity, String text, final boolean isOnWheat, final String uk) {
        if (activity == null) {
            return;
        }
        hide();
        this.mConnectionWheatRemindDialog = new ConnectionWheatRemindDialog(activity);
        this.mConnectionWheatRemindDialog.setListener(new ConnectionWheatRemindDialog.OnDismissListener() {
            @Override
            public void onCancel() {
                LeaveRoomController.this.hide();
                if (LeaveRoomController.this.listener != null) {
                    LeaveRoomController.this.listener.leaveRoomCancel();
                }
            }

            @Override
            public void onConfirm() {
                // With no network, the leave is reported as successful at once and no request is
                // sent.
                if (!BdNetTypeUtil.isNetWorkAvailable()) {
                    if (LeaveRoomController.this.listener != null) {
                        LeaveRoomController.this.listener.leaveRoomSuccess();
                    }
                } else if (isOnWheat) {
                    LeaveRoomController.this.hungUpWheat(uk);
                } else {
                    LeaveRoomController.this.cancelConnectionWheatRequest();
                }
            }
        });
        this.mConnectionWheatRemindDialog.show();
        // With empty text, setText is not called.
        if (!TextUtils.isEmpty(text)) {
            this.mConnectionWheatRemindDialog.setText(text);
        }
    }

    /**
     * Does nothing when no dialog exists; nulling the field makes isShowing return false
     * afterwards.
     */
    public void hide() {
        if (this.mConnectionWheatRemindDialog != null) {
            this.mConnectionWheatRemindDialog.dismiss();
            this.mConnectionWheatRemindDialog = null;
        }
    }

    public boolean isShowing() {
        if (this.mConnectionWheatRemindDialog != null) {
            return this.mConnectionWheatRemindDialog.isShowing();
        }
        return false;
    }

    /**
     * Returns true when leaving needs no confirmation: there is no account, the account id is
     * empty, or the user is neither seated nor applying. The seat check uses the encrypted account
     * id, which is also the uk passed on for hanging up. Being seated is checked before applying,
     * so a seated user always gets the first reminder text.
     */
    public boolean leaveRoom(Activity activity) {
        AccountData currentAccountInfo = TbadkCoreApplication.getCurrentAccountInfo();
        if (currentAccountInfo == null || TextUtils.isEmpty(currentAccountInfo.getID())) {
            return true;
        }
        String encryptionUserId = ExtraParamsManager.getEncryptionUserId(currentAccountInfo.getID());
        if (WheatViewController.getInstance().isOnWheat(encryptionUserId)) {
            show(activity, activity.getString(R.string.yuyin_ala_connection_wheat_close_room_remind_1_text), true, encryptionUserId);
            return false;
        } else if (WheatViewController.getInstance().isApplying()) {
            show(activity, activity.getString(R.string.yuyin_ala_connection_wheat_close_room_remind_2_text), false, encryptionUserId);
            return false;
        } else {
            return true;
        }
    }

    public void setListener(LeaveRoomListener leaveRoomListener) {
        this.listener = leaveRoomListener;
    }
}
