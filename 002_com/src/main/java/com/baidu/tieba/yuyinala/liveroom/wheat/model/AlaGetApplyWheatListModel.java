/*
 * Fetches a room's applicant list with one tagged request. The constructor registers the list
 * command with AlaGetApplyWheatListHttpResponseMessage as its response class. request sends only
 * room_id. The one-shot listener hands the decoded message, whose getList holds the applicants, to
 * onSucc, or hands the error code and string to onFail.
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
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaGetApplyWheatListHttpResponseMessage;

/**
 * Loads the users applying for the mic of a voice room; the callback hears the answer once (onFail
 * with the error when it could not be had).
 */
public class AlaGetApplyWheatListModel {
    /**
     * Shared by this model's listener and each message it sends.
     */
    private final BdUniqueId mTag = BdUniqueId.gen();
    private final DataLoadCallback mCallback;

    public interface DataLoadCallback {
        void onSucc(AlaGetApplyWheatListHttpResponseMessage response);

        void onFail(int errCode, String errMsg);
    }

    private final HttpMessageListener mListener = new HttpMessageListener(AlaAudioCmdConfigHttp.CMD_SDK_GET_APPLY_WHEAT_LIST, true) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            MessageManager.getInstance().unRegisterListener(this);
            // The cast holds because the constructor registered
            // AlaGetApplyWheatListHttpResponseMessage for this command.
            AlaGetApplyWheatListHttpResponseMessage response = (AlaGetApplyWheatListHttpResponseMessage) responsedMessage;
            if (mCallback == null) {
                return;
            }
            // isSuccess alone picks the branch. A successful answer whose data has no list still
            // goes to onSucc, with an empty list.
            if (response.isSuccess()) {
                mCallback.onSucc(response);
            } else {
                mCallback.onFail(response.getError(), response.getErrorString());
            }
        }
    };

    /**
     * pageContext is not kept; the task registration must come before the first request.
     */
    public AlaGetApplyWheatListModel(TbPageContext pageContext, DataLoadCallback callback) {
        mCallback = callback;
        TbHttpMessageTask task = new TbHttpMessageTask(AlaAudioCmdConfigHttp.CMD_SDK_GET_APPLY_WHEAT_LIST, TbConfig.SERVER_ADDRESS + AlaAudioConfig.ALA_SDK_GET_APPLY_WHEAT_LIST_URL);
        task.setResponsedClass(AlaGetApplyWheatListHttpResponseMessage.class);
        MessageManager.getInstance().registerTask(task);
        mListener.setTag(mTag);
    }

    /**
     * The request carries only room_id, with no uk.
     */
    public void request(String roomId) {
        HttpMessage message = new HttpMessage(AlaAudioCmdConfigHttp.CMD_SDK_GET_APPLY_WHEAT_LIST, mTag);
        message.addParam("room_id", roomId);
        // Registered again per call, since the listener removes itself after each answer.
        MessageManager.getInstance().registerListener(mListener);
        MessageManager.getInstance().sendMessage(message);
    }
}
