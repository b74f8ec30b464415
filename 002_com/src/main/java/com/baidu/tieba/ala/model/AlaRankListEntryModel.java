/*
 * Each instance registers an HTTP task and listener for one command in its constructor.
 * getRankListEntry sends a request tagged with this model's id, and the listener maps the response
 * to the callback's error code, text and message. destory only unregisters the listener.
 */
package com.baidu.tieba.ala.model;

import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.ala.message.AlaGetRankListEntryResposeMessage;

/**
 * Loads an anchor's places in the rank lists (ala/web/rank/getUserRankTag) for the entry view.
 */
public class AlaRankListEntryModel {
    public static final int CMD_GET_RANK_LIST_ENTRY = 1021170;

    public interface AlaRankListEntryModelCallBack {
        /** errorCode 0 with the response, else the error and its text. */
        void onDataLoaded(int errorCode, String errorInfo, Object responseMessage);
    }

    /**
     * Generated for each model and set on both the listener and each request it sends.
     */
    private final BdUniqueId mTag = BdUniqueId.gen();
    private final AlaRankListEntryModelCallBack mCallBack;
    private final HttpMessageListener mListener = new HttpMessageListener(CMD_GET_RANK_LIST_ENTRY, true) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // With no callback, responses are dropped.
            if (mCallBack == null) {
                return;
            }
            // A request that did not succeed maps to -1; a successful one passes its own error
            // code, so for example success with code 0 gives (0, text, message) and a failed
            // request gives (-1, text, null).
            int error = responsedMessage.isSuccess() ? responsedMessage.getError() : -1;
            // The message goes to the callback only when the code is 0; otherwise the callback
            // gets null and must cast only after checking the code.
            mCallBack.onDataLoaded(error, responsedMessage.getErrorString(), error == 0 ? responsedMessage : null);
        }
    };

    public AlaRankListEntryModel(AlaRankListEntryModelCallBack callBack) {
        mCallBack = callBack;
        // AlaConfig.ALA_RANK_LIST_ENTRY_GET_LEVEL's path, on the server address set now (the
        // constant keeps the address of the moment AlaConfig was loaded).
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_GET_RANK_LIST_ENTRY, TbConfig.SERVER_ADDRESS + "ala/web/rank/getUserRankTag");
        task.setResponsedClass(AlaGetRankListEntryResposeMessage.class);
        // Registering binds the command to the URL and to the response class, which is the type
        // the callback receives.
        MessageManager.getInstance().registerTask(task);
        mListener.setTag(mTag);
        MessageManager.getInstance().registerListener(mListener);
    }

    public void getRankListEntry(long userId) {
        HttpMessage message = new HttpMessage(CMD_GET_RANK_LIST_ENTRY, mTag);
        // The user whose places are asked for; the response comes back on the listener.
        message.addParam("user_id", userId);
        MessageManager.getInstance().sendMessage(message);
    }

    public void destory() {
        // The task registered in the constructor stays registered.
        MessageManager.getInstance().unRegisterListener(mListener);
    }
}
