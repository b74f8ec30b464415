/*
 * Wraps one HTTP command in the message framework. The constructor registers a task that maps the
 * command to its url and response class. request builds a tagged HttpMessage, registers the
 * listener and sends the message. The listener removes itself on the first answer and routes it to
 * onSucc or onFail, so each request call must register it again.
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
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaCancelApplyOrCancelInviteHttpResponseMessage;

/**
 * Withdraws the current user's mic application (type "1") or a mic invite in a voice room; the
 * callback hears the answer once (onFail with the error when it could not be had).
 */
public class AlaCancelApplyOrCancelInviteModel {
    /**
     * Generated per model and set on both the listener and every outgoing message, so the two
     * carry the same tag.
     */
    private final BdUniqueId mTag = BdUniqueId.gen();
    private final DataLoadCallback mCallback;

    public interface DataLoadCallback {
        void onSucc(AlaCancelApplyOrCancelInviteHttpResponseMessage response);

        void onFail(int errCode, String errMsg);
    }

    /**
     * The cast relies on the response class registered in the constructor. The callback is checked
     * only after unregistering, so a null callback still ends the listening.
     */
    private final HttpMessageListener mListener = new HttpMessageListener(AlaAudioCmdConfigHttp.CMD_SDK_CANCEL_APPLY_OR_CANCEL_INVITE, true) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // Unregistering first means only the first answer after a request reaches the
            // callback.
            MessageManager.getInstance().unRegisterListener(this);
            AlaCancelApplyOrCancelInviteHttpResponseMessage response = (AlaCancelApplyOrCancelInviteHttpResponseMessage) responsedMessage;
            if (mCallback == null) {
                return;
            }
            if (response.isSuccess()) {
                mCallback.onSucc(response);
            } else {
                mCallback.onFail(response.getError(), response.getErrorString());
            }
        }
    };

    /**
     * pageContext is not kept. The task must be registered before any request so the framework
     * knows this command's url and response class.
     */
    public AlaCancelApplyOrCancelInviteModel(TbPageContext pageContext, DataLoadCallback callback) {
        mCallback = callback;
        TbHttpMessageTask task = new TbHttpMessageTask(AlaAudioCmdConfigHttp.CMD_SDK_CANCEL_APPLY_OR_CANCEL_INVITE, TbConfig.SERVER_ADDRESS + AlaAudioConfig.ALA_SDK_CANCEL_APPLY_OR_CANCEL_INVITE_URL);
        task.setResponsedClass(AlaCancelApplyOrCancelInviteHttpResponseMessage.class);
        MessageManager.getInstance().registerTask(task);
        mListener.setTag(mTag);
    }

    public void request(String roomId, String type) {
        HttpMessage message = new HttpMessage(AlaAudioCmdConfigHttp.CMD_SDK_CANCEL_APPLY_OR_CANCEL_INVITE, mTag);
        message.addParam("room_id", roomId);
        // The uk is always the current user's, taken from WheatViewController at send time; the
        // caller does not pass it.
        message.addParam("uk", WheatViewController.getInstance().getCurrentUserUK());
        message.addParam("type", type);
        // Registered again on every call because onMessage unregisters it after each answer.
        MessageManager.getInstance().registerListener(mListener);
        MessageManager.getInstance().sendMessage(message);
    }
}
