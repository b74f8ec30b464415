/*
 * Drives the mike-manage HTTP command. The constructor registers a task that maps
 * CMD_SDK_MANAGER_MIKE to its url and response class, and it tags the listener with this model's
 * id. request adds room, user and status, registers the listener and sends. The listener removes
 * itself on the first response, then calls onSucc or onFail according to isSuccess.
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
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaManagerMikeHttpResponseMessage;

/**
 * Asks the server to mute (mike_status "1") or unmute a user's mic in a voice room; the callback
 * hears the answer once (onFail when it could not be had).
 */
public class AlaManagerMikeModel {
    /**
     * Each model gets its own id, which is set on both the listener and every outgoing message.
     */
    private final BdUniqueId mTag = BdUniqueId.gen();
    private final DataLoadCallback mCallback;

    public interface DataLoadCallback {
        void onSucc(AlaManagerMikeHttpResponseMessage responseMessage);

        void onFail(AlaManagerMikeHttpResponseMessage responseMessage);
    }

    private final HttpMessageListener mListener = new HttpMessageListener(AlaAudioCmdConfigHttp.CMD_SDK_MANAGER_MIKE, true) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // Because the listener unregisters before calling back, a later response is not
            // delivered unless request registers the listener again.
            MessageManager.getInstance().unRegisterListener(this);
            AlaManagerMikeHttpResponseMessage response = (AlaManagerMikeHttpResponseMessage) responsedMessage;
            // A null callback is accepted, and the response is simply dropped.
            if (mCallback == null) {
                return;
            }
            if (response.isSuccess()) {
                mCallback.onSucc(response);
            } else {
                mCallback.onFail(response);
            }
        }
    };

    public AlaManagerMikeModel(TbPageContext pageContext, DataLoadCallback callback) {
        mCallback = callback;
        // Each new model registers the task again with the same command, url and response class.
        TbHttpMessageTask task = new TbHttpMessageTask(AlaAudioCmdConfigHttp.CMD_SDK_MANAGER_MIKE, TbConfig.SERVER_ADDRESS + AlaAudioConfig.ALA_SDK_MANAGER_MIKE_URL);
        task.setResponsedClass(AlaManagerMikeHttpResponseMessage.class);
        MessageManager.getInstance().registerTask(task);
        mListener.setTag(mTag);
    }

    public void request(String roomId, String uk, String mikeStatus) {
        HttpMessage message = new HttpMessage(AlaAudioCmdConfigHttp.CMD_SDK_MANAGER_MIKE, mTag);
        message.addParam("room_id", roomId);
        message.addParam("uk", uk);
        message.addParam("mike_status", mikeStatus);
        // The listener is registered just before sending, so it is active only while this request
        // is pending.
        MessageManager.getInstance().registerListener(mListener);
        MessageManager.getInstance().sendMessage(message);
    }
}
