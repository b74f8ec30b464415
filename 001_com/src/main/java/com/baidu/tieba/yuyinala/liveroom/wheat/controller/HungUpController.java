/*
 * Confirms and carries out taking a user off a seat. hungUp shows a reminder dialog, the dialog's
 * confirm button calls quitChatRequest, and a non-error server reply runs dealQuitChatResponse.
 * That handler leaves the RTC room or kicks the user from it, closes the dialog, shows the end
 * screen and tells the HungUpListener. The target uk is kept in mUk, so the dialog acts on the uk
 * from the most recent hungUp or quitChatRequest call, not on the uk it was created with.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import android.content.DialogInterface;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.lib.safe.SafeHandler;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.dialog.BdToast;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManagerWrapper;
import com.baidu.tieba.yuyinala.liveroom.wheat.dialog.ConnectionWheatRemindDialog;
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaEndConnectionWheatHttpResponseMessage;
import com.baidu.tieba.yuyinala.liveroom.wheat.model.AlaEndConnectionWheatModel;

public class HungUpController {
    private HungUpListener listener;
    /**
     * Reused across hungUp calls while it exists; its dismiss listener sets it back to null, so
     * the next hungUp builds a new one.
     */
    private ConnectionWheatRemindDialog mConnectionWheatRemindDialog;
    /**
     * uk of the user to hang up, read by the confirm handler at click time.
     */
    private String mUk;

    /**
     * Runs only after the end-connection request returned a non-error reply. RTC cleanup depends
     * on whose uk it is: the current user quits the current RTC room, while another user is kicked
     * only when the room check reports them present.
     */
    private void dealQuitChatResponse(final String uk, final AlaEndConnectionWheatHttpResponseMessage alaEndConnectionWheatHttpResponseMessage) {
        AudioRoomManagerWrapper.getInstance().isUserInRtcRoom(uk, new AudioRoomManagerWrapper.UserInRtcRoomListener() {
            @Override
            public void isUserInRtcRoom(boolean inRoom) {
                if (WheatViewController.getInstance().isSelf(uk)) {
                    AudioRoomManagerWrapper.getInstance().getAudioRoomManager().quitChat(AudioRoomManagerWrapper.getInstance().getCurrentRtcRoomId());
                } else if (inRoom) {
                    AudioRoomManagerWrapper.getInstance().getAudioRoomManager().kickOffUser(uk);
                }
            }
        });
        // Non-owners also receive message 2501027 with payload "hide_dot"; owners skip it.
        if (!WheatViewController.getInstance().isOwner()) {
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2501027, "hide_dot"));
        }
        if (WheatViewController.getInstance().isSelf(uk)) {
            String string = TbadkCoreApplication.getInst().getString(R.string.yuyin_ala_connection_wheat_hung_up_text);
            BdToast.makeText(TbadkCoreApplication.getInst(), string).show();
        }
        // The dialog may already be gone because its dismiss listener nulls this field, hence the
        // null check.
        if (this.mConnectionWheatRemindDialog != null) {
            this.mConnectionWheatRemindDialog.dismiss();
        }
        ConnectionWheatEndController.getInstance().show(WheatViewController.getInstance().getLiveContext(), alaEndConnectionWheatHttpResponseMessage);
        if (this.listener != null) {
            this.listener.onHungUpSucc(uk);
        }
        // Message 2501009 is posted through SafeHandler after 200 ms instead of being sent at
        // once.
        SafeHandler.getInst().postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2501009));
            }
        }, 200L);
    }

    /**
     * Shows or reuses the confirmation dialog and sets its text from userName; the request is sent
     * only if the user confirms. Calling again while the dialog is open updates mUk and the text
     * without creating a second dialog.
     */
    public void hungUp(TbPageContext tbPageContext, String userName, String uk) {
        this.mUk = uk;
        if (this.mConnectionWheatRemindDialog == null) {
            this.mConnectionWheatRemindDialog = new ConnectionWheatRemindDialog(tbPageContext);
            this.mConnectionWheatRemindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    HungUpController.this.mConnectionWheatRemindDialog = null;
                }
            });
            this.mConnectionWheatRemindDialog.setListener(new ConnectionWheatRemindDialog.OnDismissListener() {
                @Override
                public void onConfirm() {
                    // The end screen is flagged to show only when the hung-up uk is the current
                    // user's own.
                    ConnectionWheatEndController.getInstance().setNeedShow(WheatViewController.getInstance().isSelf(HungUpController.this.mUk));
                    HungUpController.this.quitChatRequest(HungUpController.this.mUk);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // When hungUp is repeated, this skips calling show on a dialog that is already visible.
        if (!this.mConnectionWheatRemindDialog.isShowing()) {
            this.mConnectionWheatRemindDialog.show();
        }
        this.mConnectionWheatRemindDialog.setText(String.format(TbadkCoreApplication.getInst().getString(R.string.yuyin_ala_connection_wheat_hang_up_wheat_remind_text), userName));
    }

    /**
     * Can be called directly without the dialog, as LeaveRoomController does. onFail does nothing,
     * and an error reply returns before any cleanup or listener call, so neither case reaches the
     * listener.
     */
    public void quitChatRequest(final String uk) {
        this.mUk = uk;
        new AlaEndConnectionWheatModel(null, new AlaEndConnectionWheatModel.DataLoadCallback() {
            @Override
            public void onFail(int errCode, String errMsg) {
            }

            @Override
            public void onSucc(AlaEndConnectionWheatHttpResponseMessage alaEndConnectionWheatHttpResponseMessage) {
                if (alaEndConnectionWheatHttpResponseMessage.isError()) {
                    return;
                }
                HungUpController.this.dealQuitChatResponse(uk, alaEndConnectionWheatHttpResponseMessage);
            }
        }).request(AudioRoomManagerWrapper.getInstance().getCurrentRoomId(), this.mUk);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public HungUpController setListener(HungUpListener hungUpListener) {
        this.listener = hungUpListener;
        return this;
    }

    public interface HungUpListener {
        void onHungUpSucc(String uk);
    }
}
