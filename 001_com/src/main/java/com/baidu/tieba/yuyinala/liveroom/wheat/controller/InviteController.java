/*
 * Invites a user to a seat in two steps. First a server invite request is sent for the current
 * room. Depending on the reply, the code then either accepts that user's pending apply through
 * AcceptApplyController or sends an RTC invite carrying the push URLs from the reply. Only a
 * nonzero RTC result is reported, as a toast posted to SafeHandler; onFail does nothing.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import com.baidu.android.imrtc.utils.IStatusListener;
import com.baidu.live.adp.lib.safe.SafeHandler;
import com.baidu.live.data.AlaInviteConnectionWheatInfo;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.dialog.BdToast;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManagerWrapper;
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaInviteConnectionWheatHttpResponseMessage;
import com.baidu.tieba.yuyinala.liveroom.wheat.model.AlaInviteConnectionWheatModel;

public class InviteController {
    /**
     * Passes the invitee's uk, cuid, client version and app id, plus the current RTC room id and
     * both push URLs from the server reply, to inviteJoinChat; the boolean argument is always
     * false here.
     */
    private void dealInviteResponse(AlaInviteConnectionWheatInfo alaInviteConnectionWheatInfo, AlaInviteConnectionWheatHttpResponseMessage alaInviteConnectionWheatHttpResponseMessage) {
        AudioRoomManagerWrapper.getInstance().getAudioRoomManager().inviteJoinChat(alaInviteConnectionWheatInfo.uk, alaInviteConnectionWheatInfo.cuid, alaInviteConnectionWheatInfo.client_version, alaInviteConnectionWheatInfo.app_id, AudioRoomManagerWrapper.getInstance().getCurrentRtcRoomId(), false, alaInviteConnectionWheatHttpResponseMessage.getPushUrl(), alaInviteConnectionWheatHttpResponseMessage.getPushSingleUrl(), new IStatusListener() {
            @Override
            public void onResult(int resultCode, String msg) {
                InviteController.this.dealInviteResult(resultCode);
            }
        });
    }

    /**
     * The toast is posted through SafeHandler rather than shown inside onResult. Result code 0
     * shows nothing, and any other code shows the invite error text.
     */
    private void dealInviteResult(final int resultCode) {
        SafeHandler.getInst().post(new Runnable() {
            @Override
            public void run() {
                if (resultCode != 0) {
                    BdToast.makeText(TbadkCoreApplication.getInst(), TbadkCoreApplication.getInst().getString(R.string.yuyin_ala_connection_wheat_invite_error_text)).show();
                }
            }
        });
    }

    public void invite(final AlaInviteConnectionWheatInfo alaInviteConnectionWheatInfo) {
        new AlaInviteConnectionWheatModel(null, new AlaInviteConnectionWheatModel.DataLoadCallback() {
            @Override
            public void onFail(AlaInviteConnectionWheatHttpResponseMessage alaInviteConnectionWheatHttpResponseMessage) {
            }

            @Override
            public void onSucc(AlaInviteConnectionWheatHttpResponseMessage alaInviteConnectionWheatHttpResponseMessage) {
                // When the reply reports that this user has already applied, the invite becomes an
                // acceptance of that apply, and no RTC invite is sent.
                if (alaInviteConnectionWheatHttpResponseMessage.isApplyConnectionWheat()) {
                    AcceptApplyController.getInstance().dealAcceptApplyConnectionWheatRequest(alaInviteConnectionWheatInfo.uk, alaInviteConnectionWheatInfo.cuid, alaInviteConnectionWheatInfo.client_version, alaInviteConnectionWheatInfo.app_id, alaInviteConnectionWheatHttpResponseMessage.getPushUrl(), alaInviteConnectionWheatHttpResponseMessage.getPushSingleUrl());
                } else {
                    InviteController.this.dealInviteResponse(alaInviteConnectionWheatInfo, alaInviteConnectionWheatHttpResponseMessage);
                }
            }
        }).request(AudioRoomManagerWrapper.getInstance().getCurrentRoomId(), alaInviteConnectionWheatInfo.uk);
    }

    public void onDestroy() {
    }
}
