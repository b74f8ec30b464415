/*
 * Reports a link step for whatever room and user are current when request is called. room_id comes
 * from AudioRoomManagerWrapper and uk from WheatViewController, so the caller passes neither. The
 * decoded message, with its user_msg and earnings popup fields, goes whole to onSucc or onFail
 * after the one-shot listener removes itself.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.model;

import com.baidu.live.AlaAudioCmdConfigHttp;
import com.baidu.live.AlaAudioConfig;
import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManagerWrapper;
import com.baidu.tieba.yuyinala.liveroom.wheat.controller.WheatViewController;
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaLinkCallBackHttpResponseMessage;

/**
 * Reports a step of the current user's mic link in the current voice room to the server: "online"
 * once the user has joined the RTC room, "end" once the link is over. The callback hears the
 * answer once (onFail when it could not be had).
 */
public class AlaLinkCallBackModel {
    /**
     * Shared by the listener and every report this model sends.
     */
    private final BdUniqueId mTag = BdUniqueId.gen();
    private final DataLoadCallback mCallback;

    public interface DataLoadCallback {
        void onSucc(AlaLinkCallBackHttpResponseMessage response);

        void onFail(AlaLinkCallBackHttpResponseMessage response);
    }

    /** A callback that is told the login type of the request it answers, before the request. */
    public abstract static class DataLoadCallbackImpl implements DataLoadCallback {
        public abstract void setTempLoginType(int loginType);
    }

    private final HttpMessageListener mListener = new HttpMessageListener(AlaAudioCmdConfigHttp.CMD_ALA_SDK_WHEAT_LINK_CALLBACK, true) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // Unregistering first limits delivery to the first answer and lets a callback send the
            // next report with a fresh registration.
            MessageManager.getInstance().unRegisterListener(this);
            AlaLinkCallBackHttpResponseMessage response = (AlaLinkCallBackHttpResponseMessage) responsedMessage;
            if (mCallback == null) {
                return;
            }
            // On success the caller gets the message with its popup flag and counts. On failure it
            // gets the same message, so getErrno and getUserMsg stay available.
            if (response.isSuccess()) {
                mCallback.onSucc(response);
            } else {
                mCallback.onFail(response);
            }
        }
    };

    /**
     * pageContext is not kept. The link-callback command is registered with
     * AlaLinkCallBackHttpResponseMessage as its response class.
     */
    public AlaLinkCallBackModel(TbPageContext pageContext, DataLoadCallback callback) {
        mCallback = callback;
        TbHttpMessageTask task = new TbHttpMessageTask(AlaAudioCmdConfigHttp.CMD_ALA_SDK_WHEAT_LINK_CALLBACK, TbConfig.SERVER_ADDRESS + AlaAudioConfig.ALA_SDK_WHEAT_LINK_CALLBACK_URL);
        task.setResponsedClass(AlaLinkCallBackHttpResponseMessage.class);
        MessageManager.getInstance().registerTask(task);
        mListener.setTag(mTag);
    }

    /**
     * type is sent unchanged; only the caller decides which step is reported.
     */
    public void request(String type) {
        HttpMessage message = new HttpMessage(AlaAudioCmdConfigHttp.CMD_ALA_SDK_WHEAT_LINK_CALLBACK, mTag);
        // Read at send time, so the report names the room that is current at that moment, even if
        // the current room changes before the answer.
        message.addParam("room_id", AudioRoomManagerWrapper.getInstance().getCurrentRoomId());
        message.addParam("uk", WheatViewController.getInstance().getCurrentUserUK());
        message.addParam("type", type);
        // Registered again per report because onMessage removes it after each answer.
        MessageManager.getInstance().registerListener(mListener);
        MessageManager.getInstance().sendMessage(message);
    }
}
