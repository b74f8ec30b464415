/*
 * The constructor registers the HTTP task for the rank command and a listener carrying this
 * model's tag. requestRank sends the anchor, page number, page size and type. The listener reads
 * the type and page back from the original message's params, so each answer carries the values of
 * its own request even when several are in flight. Failed replies and a missing callback produce
 * no call at all. release clears the callback and unregisters, so later replies are dropped.
 */
package com.baidu.tieba.ala.guardclub.model;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.guardclub.GuardClubInfo;
import com.baidu.live.guardclub.GuardClubMemberInfo;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.task.TbHttpMessageTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the guard-club ranks (liveserver/guardClub/clubRankList) page by page: type 1 the total
 * rank, type 2 the week's.
 */
public class GuardClubModel {
    public static final int CMD_GET_CLUB_RANK_LIST = 1021174;

    /** One page of a rank. */
    public static class RankResponse extends HttpResponsedMessage {
        /**
         * Stays null when the reply has no such object; memberInfo works the same way.
         */
        GuardClubInfo guardClubInfo;
        GuardClubMemberInfo memberInfo;
        final List<GuardClubRankInfo> list = new ArrayList<>();
        boolean hasMore;

        public RankResponse(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            JSONObject data = json.optJSONObject("data");
            // A reply without data still counts as a success: the callback gets null infos, an
            // empty list and hasMore false.
            if (data == null) {
                return;
            }
            JSONObject info = data.optJSONObject("guard_club_info");
            guardClubInfo = info == null ? null : GuardClubInfo.parse(info);
            JSONObject member = data.optJSONObject("member_info");
            memberInfo = member == null ? null : GuardClubMemberInfo.parse(member);
            JSONArray array = data.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(GuardClubRankInfo.parse(array.getJSONObject(i)));
            }
            // Only exactly 1 means more pages; a missing key gives false.
            hasMore = data.optInt("has_more") == 1;
        }
    }

    private final BdUniqueId mTag = BdUniqueId.gen();
    private GuardClubCallbackAdapter mCallback;
    private final HttpMessageListener mListener = new HttpMessageListener(CMD_GET_CLUB_RANK_LIST, true) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // The callback has no failure answer, so a failed request gives the caller no call at
            // all.
            if (mCallback == null || !responsedMessage.isSuccess() || responsedMessage.getError() != 0) {
                return;
            }
            RankResponse response = (RankResponse) responsedMessage;
            // The params were added as ints and come back as objects, hence String.valueOf and
            // parse: pn 2 becomes "2" and then 2.
            java.util.Map<String, Object> params = ((HttpMessage) response.getOrginalMessage()).getParams();
            int type = Integer.parseInt(String.valueOf(params.get("type")));
            int pn = Integer.parseInt(String.valueOf(params.get("pn")));
            // refresh is true only for page 1, so paging is counted from 1.
            mCallback.onRank(type, response.guardClubInfo, response.list, response.memberInfo, pn, response.hasMore, pn == 1);
        }
    };

    public GuardClubModel() {
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_GET_CLUB_RANK_LIST, TbConfig.SERVER_ADDRESS + AlaConfig.GUARDCLUB_RANK_LIST);
        task.setResponsedClass(RankResponse.class);
        MessageManager.getInstance().registerTask(task);
        mListener.setTag(mTag);
        MessageManager.getInstance().registerListener(mListener);
    }

    public void setCallback(GuardClubCallbackAdapter callback) {
        mCallback = callback;
    }

    /**
     * pn counts from 1, where 1 marks a refresh; ps is the page size.
     */
    public void requestRank(String anchorId, int pn, int ps, int type) {
        HttpMessage message = new HttpMessage(CMD_GET_CLUB_RANK_LIST, mTag);
        message.addParam("anchor_id", anchorId);
        message.addParam("pn", pn);
        message.addParam("ps", ps);
        message.addParam("type", type);
        MessageManager.getInstance().sendMessage(message);
    }

    public void release() {
        // Cleared before unregistering, so a reply already being delivered finds no callback.
        mCallback = null;
        MessageManager.getInstance().unRegisterListener(mListener);
    }
}
