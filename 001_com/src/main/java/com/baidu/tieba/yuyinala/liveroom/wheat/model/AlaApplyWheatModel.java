/*
 * Drives one HTTP command for the apply-wheat request. The constructor registers a task that maps
 * CMD_SDK_APPLY_WHEAT to its url and response class, and it tags the listener. request fills in
 * the parameters, registers the listener and sends the message. The listener unregisters itself on
 * its first response before calling back, so each request registers it again. The outgoing message
 * and the listener carry the same generated tag.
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
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.data.AccountData;
import com.baidu.live.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.yuyinala.liveroom.wheat.controller.WheatViewController;
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaApplyWheatHttpResponseMessage;

/**
 * Applies for a mic in a voice room (apply_type "1" a host seat, else a guest seat); the callback
 * hears the answer once (onFail when it could not be had).
 */
public class AlaApplyWheatModel {
    /**
     * Each model gets its own id, which is set on both its listener and every message it sends.
     */
    private final BdUniqueId mTag = BdUniqueId.gen();
    private final DataLoadCallback mCallback;

    public interface DataLoadCallback {
        void onSucc(AlaApplyWheatHttpResponseMessage response);

        void onFail(AlaApplyWheatHttpResponseMessage response);
    }

    private final HttpMessageListener mListener = new HttpMessageListener(AlaAudioCmdConfigHttp.CMD_SDK_APPLY_WHEAT, true) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // Because the listener unregisters first, a later response for this command reaches
            // this model only if request is called again.
            MessageManager.getInstance().unRegisterListener(this);
            AlaApplyWheatHttpResponseMessage response = (AlaApplyWheatHttpResponseMessage) responsedMessage;
            // A null callback is accepted, and the response is then dropped.
            if (mCallback == null) {
                return;
            }
            // The branch follows the base message's isSuccess, not this response class's isError.
            if (response.isSuccess()) {
                mCallback.onSucc(response);
            } else {
                mCallback.onFail(response);
            }
        }
    };

    public AlaApplyWheatModel(TbPageContext pageContext, DataLoadCallback callback) {
        mCallback = callback;
        // Every new model registers the same command's task again, always with the same url and
        // response class.
        TbHttpMessageTask task = new TbHttpMessageTask(AlaAudioCmdConfigHttp.CMD_SDK_APPLY_WHEAT, TbConfig.SERVER_ADDRESS + AlaAudioConfig.ALA_SDK_APPLY_WHEAT_URL);
        task.setResponsedClass(AlaApplyWheatHttpResponseMessage.class);
        MessageManager.getInstance().registerTask(task);
        mListener.setTag(mTag);
    }

    public void request(String roomId, String applyType, String inviteUk) {
        HttpMessage message = new HttpMessage(AlaAudioCmdConfigHttp.CMD_SDK_APPLY_WHEAT, mTag);
        message.addParam("room_id", roomId);
        message.addParam("apply_type", applyType);
        message.addParam("invite_uk", inviteUk);
        // the applicant, as the server lists it to the room's hosts
        AccountData account = TbadkCoreApplication.getCurrentAccountInfo();
        message.addParam("uk", WheatViewController.getInstance().getCurrentUserUK());
        // When no account info is available, an empty name is sent rather than null.
        message.addParam("user_name", account == null ? "" : account.getAccountNameShow());
        // The listener is registered right before sending and removed on the reply, so it is
        // active only while a request is pending.
        MessageManager.getInstance().registerListener(mListener);
        MessageManager.getInstance().sendMessage(message);
    }
}
