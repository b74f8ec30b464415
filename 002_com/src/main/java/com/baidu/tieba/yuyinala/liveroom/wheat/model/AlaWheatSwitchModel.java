/*
 * Asks the server to move the current user to another seat. request sends room_id, the caller's
 * position string and the current user's uk. The first answer, which carries only its outcome,
 * reaches onSucc or onFail whole after the listener removes itself.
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
import com.baidu.tieba.yuyinala.liveroom.wheat.controller.WheatViewController;
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaWheatSwitchHttpResponseMessage;

/**
 * Moves the current user from its mic seat to another seat (position, one-based) of a voice room;
 * the callback hears the answer once (onFail when it could not be had).
 */
public class AlaWheatSwitchModel {
    /**
     * Tags this model's listener and every switch request it sends.
     */
    private final BdUniqueId mTag = BdUniqueId.gen();
    private final DataLoadCallback mCallback;

    public interface DataLoadCallback {
        void onSucc(AlaWheatSwitchHttpResponseMessage response);

        void onFail(AlaWheatSwitchHttpResponseMessage response);
    }

    private final HttpMessageListener mListener = new HttpMessageListener(AlaAudioCmdConfigHttp.CMD_ALA_SDK_WHEAT_SWITCH, true) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // Removed before the callback runs, so one request yields at most one callback.
            MessageManager.getInstance().unRegisterListener(this);
            AlaWheatSwitchHttpResponseMessage response = (AlaWheatSwitchHttpResponseMessage) responsedMessage;
            if (mCallback == null) {
                return;
            }
            // Success is only the base message's isSuccess; AlaWheatSwitchHttpResponseMessage adds
            // no fields to check.
            if (response.isSuccess()) {
                mCallback.onSucc(response);
            } else {
                mCallback.onFail(response);
            }
        }
    };

    /**
     * pageContext is not kept. The switch command is registered here so request has a url and
     * response class.
     */
    public AlaWheatSwitchModel(TbPageContext pageContext, DataLoadCallback callback) {
        mCallback = callback;
        TbHttpMessageTask task = new TbHttpMessageTask(AlaAudioCmdConfigHttp.CMD_ALA_SDK_WHEAT_SWITCH, TbConfig.SERVER_ADDRESS + AlaAudioConfig.ALA_SDK_WHEAT_SWITCH_URL);
        task.setResponsedClass(AlaWheatSwitchHttpResponseMessage.class);
        MessageManager.getInstance().registerTask(task);
        mListener.setTag(mTag);
    }

    /**
     * position goes out unchanged as a string; nothing here checks its range.
     */
    public void request(String roomId, String position) {
        HttpMessage message = new HttpMessage(AlaAudioCmdConfigHttp.CMD_ALA_SDK_WHEAT_SWITCH, mTag);
        message.addParam("room_id", roomId);
        // The uk is always the current user's at send time, so only the current user can be moved.
        message.addParam("uk", WheatViewController.getInstance().getCurrentUserUK());
        message.addParam("position", position);
        // Registering before sending ensures the listener is in place for the answer.
        MessageManager.getInstance().registerListener(mListener);
        MessageManager.getInstance().sendMessage(message);
    }
}
