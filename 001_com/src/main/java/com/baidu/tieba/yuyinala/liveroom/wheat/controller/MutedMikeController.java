/*
 * Changes a seated user's mic state by sending the current room id, the user's uk and a status
 * string to the server, then applying the change locally through AudioRoomManager. A status of "1"
 * mutes, and any other value unmutes. The current user changes their own mic, while another user
 * is changed through muteUser. Outcomes go to the MuteListener, and each local change is followed
 * by message 2501009 with "refresh".
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManager;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManagerWrapper;
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaManagerMikeHttpResponseMessage;
import com.baidu.tieba.yuyinala.liveroom.wheat.model.AlaManagerMikeModel;

public class MutedMikeController {
    private MuteListener listener;
    private String mikeStatus;

    public interface MuteListener {
        void muteError();

        void muteSuccess(boolean isSelf);
    }

    /**
     * Returns early when there is no AudioRoomManager, so neither the listener nor the refresh
     * message fires in that case.
     */
    private void dealMutedMikeResponse(String uk, String mikeStatus) {
        AudioRoomManager audioRoomManager = AudioRoomManagerWrapper.getInstance().getAudioRoomManager();
        if (audioRoomManager == null) {
            return;
        }
        if (WheatViewController.getInstance().isSelf(uk)) {
            audioRoomManager.muteMic(isMute(mikeStatus));
            if (this.listener != null) {
                this.listener.muteSuccess(true);
            }
        } else {
            audioRoomManager.muteUser(uk, isMute(mikeStatus));
            if (this.listener != null) {
                this.listener.muteSuccess(false);
            }
        }
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2501009, "refresh"));
    }

    /**
     * Only the exact string "1" mutes; null, "0" or any other value unmutes.
     */
    private boolean isMute(String mikeStatus) {
        return "1".equals(mikeStatus);
    }

    public void mutedMike(final String uk, final String mikeStatus) {
        this.mikeStatus = mikeStatus;
        new AlaManagerMikeModel(null, new AlaManagerMikeModel.DataLoadCallback() {
            @Override
            public void onSucc(AlaManagerMikeHttpResponseMessage alaManagerMikeHttpResponseMessage) {
                // An error reply and onFail both call muteError, and no local change is made.
                if (alaManagerMikeHttpResponseMessage.isError()) {
                    if (MutedMikeController.this.listener != null) {
                        MutedMikeController.this.listener.muteError();
                        return;
                    }
                    return;
                }
                MutedMikeController.this.dealMutedMikeResponse(uk, mikeStatus);
            }

            @Override
            public void onFail(AlaManagerMikeHttpResponseMessage alaManagerMikeHttpResponseMessage) {
                if (MutedMikeController.this.listener != null) {
                    MutedMikeController.this.listener.muteError();
                }
            }
        }).request(AudioRoomManagerWrapper.getInstance().getCurrentRoomId(), uk, mikeStatus);
    }

    public void setListener(MuteListener muteListener) {
        this.listener = muteListener;
    }

    public static abstract class MuteListenerImpl implements MuteListener {
        private String mikeStatus;

        public String getMikeStatus() {
            return this.mikeStatus;
        }

        public void setMikeStatus(String mikeStatus) {
            this.mikeStatus = mikeStatus;
        }
    }
}
