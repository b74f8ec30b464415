/*
 * Each instance chooses one of two commands by the total flag. It registers an HTTP task that maps
 * the command to its URL and response class, plus a listener for that command. The listener and
 * every sent message carry the instance's BdUniqueId tag. load sends the anchor and live ids; the
 * response is parsed in the background into AlaRankListUserInfo rows, and the listener hands them
 * to the callback or reports the error. onDestroy must be called to unregister the listener.
 */
package com.baidu.tieba.ala.charm.model;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.ala.data.AlaRankListUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who gave an anchor charm: in one live (the day's guardians) or in total (the guardian
 * list), highest first.
 */
public class CharmListModel {
    public static final int CMD_GET_LIVE_CHARM_LIST = 1021172;
    public static final int CMD_GET_TOTAL_CHARM_LIST = 1021173;

    public interface Callback {
        void onLoaded(List<AlaRankListUserInfo> list);

        void onFail(int errno, String errmsg);
    }

    /** One list of users. */
    public static class CharmListResponse extends HttpResponsedMessage {
        /**
         * Filled during decoding, and empty when the data or list key is missing.
         */
        final List<AlaRankListUserInfo> list = new ArrayList<>();

        public CharmListResponse(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            JSONObject data = json.optJSONObject("data");
            JSONArray array = data == null ? null : data.optJSONArray("list");
            // The loop condition guards a missing array, so a reply without a list arrives in
            // onLoaded as a successful empty list.
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(AlaRankListUserInfo.parse(array.getJSONObject(i)));
            }
        }
    }

    private final BdUniqueId mTag = BdUniqueId.gen();
    private final Callback mCallback;
    private final int mCmd;
    private final HttpMessageListener mListener;

    /** total: the anchor's total list, else the list of one live. */
    public CharmListModel(boolean total, Callback callback) {
        mCallback = callback;
        mCmd = total ? CMD_GET_TOTAL_CHARM_LIST : CMD_GET_LIVE_CHARM_LIST;
        TbHttpMessageTask task = new TbHttpMessageTask(mCmd, TbConfig.SERVER_ADDRESS
                + (total ? AlaConfig.ALA_GET_USER_GUARDIAN_SHIP_LIST_URL : AlaConfig.GET_DAY_GUARDIAN_LIST_URL));
        task.setResponsedClass(CharmListResponse.class);
        MessageManager.getInstance().registerTask(task);
        mListener = new HttpMessageListener(mCmd, true) {
            @Override
            public void onMessage(HttpResponsedMessage responsedMessage) {
                // A failed transport and a nonzero server error both go to onFail with the error
                // number and its text; nothing reaches onLoaded then.
                if (!responsedMessage.isSuccess() || responsedMessage.getError() != 0) {
                    mCallback.onFail(responsedMessage.getError(), responsedMessage.getErrorString());
                    return;
                }
                // Passes the response's own list; CharmRankTotalActivity copies it and
                // AlaCharmMainView copies its rows into mUsers.
                mCallback.onLoaded(((CharmListResponse) responsedMessage).list);
            }
        };
        mListener.setTag(mTag);
        MessageManager.getInstance().registerListener(mListener);
    }

    public void load(String anchorId, String liveId) {
        HttpMessage message = new HttpMessage(mCmd, mTag);
        // Both ids are sent as given, with no check for null or format.
        message.addParam("anchor_id", anchorId);
        message.addParam("live_id", liveId);
        MessageManager.getInstance().sendMessage(message);
    }

    public void onDestroy() {
        // Only the listener is removed; the task registered in the constructor stays registered.
        MessageManager.getInstance().unRegisterListener(mListener);
    }
}
