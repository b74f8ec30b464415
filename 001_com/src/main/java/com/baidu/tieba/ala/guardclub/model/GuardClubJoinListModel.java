/*
 * Keeps the paging state for the joined-club list and sends the quit request, both over the
 * message bus. The constructor registers two tasks and two listeners tagged with the model's own
 * id, but sends nothing; loadFirsPageData starts the list. Each list answer reports its page
 * number from the request's "pn" parameter, and that number becomes mPage. loadNextPage asks for
 * mPage + 1 only while the server said more exist and no load is in flight. Quit answers go to the
 * QuitClubCallBack from the latest quitGuardClub call, and onDestroy must run to unregister both
 * listeners.
 */
package com.baidu.tieba.ala.guardclub.model;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.task.TbHttpMessageTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The guard clubs the user has joined, loaded page by page, and quitting one of them.
 */
public class GuardClubJoinListModel {
    public static final int CMD_GET_JOIN_LIST = 1021130;
    public static final int CMD_QUIT = 1021131;
    /**
     * Rows requested per page, sent as "ps".
     */
    private static final int PAGE_SIZE = 20;

    public interface Callback {
        /** A page arrived: the first page replaces the list, the others add to it. */
        void onLoaded(List<GuardClubJoinInfo> list, boolean firstPage, boolean hasMore);

        void onFail(int errno, String errmsg);
    }

    public interface QuitClubCallBack {
        void onSuccess(int groupId, String groupName, Object data);
    }

    /** The join list's answer: one page of clubs and whether more follow. */
    public static class JoinListResponse extends HttpResponsedMessage {
        /**
         * Stays empty when the answer has no data object or no list.
         */
        final List<GuardClubJoinInfo> list = new ArrayList<>();
        boolean hasMore;

        public JoinListResponse(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return;
            }
            JSONArray array = data.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(GuardClubJoinInfo.parse(array.getJSONObject(i)));
            }
            // Only 1 means more pages; 0, a missing key or any other value ends paging.
            hasMore = data.optInt("has_more") == 1;
        }
    }

    /** The quit's answer: the chat group of the club that was left. */
    public static class QuitResponse extends HttpResponsedMessage {
        /**
         * Left at 0 and null when the answer has no data object. When only the keys are missing,
         * optInt and optString give 0 and "".
         */
        int groupId;
        String groupName;

        public QuitResponse(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                groupId = data.optInt("group_id");
                groupName = data.optString("group_name");
            }
        }
    }

    /**
     * One tag shared by both listeners and every request this model sends.
     */
    private final BdUniqueId mTag = BdUniqueId.gen();
    private final Callback mCallback;
    private QuitClubCallBack mQuitCallBack;
    /**
     * Paging state. mPage is the last page that loaded, mHasMore is the server's last has_more,
     * and mLoading is true from a send until an answer of either kind arrives.
     */
    private int mPage;
    private boolean mHasMore;
    private boolean mLoading;

    private final HttpMessageListener mListListener = new HttpMessageListener(CMD_GET_JOIN_LIST, true) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // Cleared first, on success and failure alike, so a failed page can be requested
            // again.
            mLoading = false;
            JoinListResponse response = (JoinListResponse) responsedMessage;
            if (!response.isSuccess() || response.getError() != 0) {
                // mPage and mHasMore stay as they were, so the next loadNextPage asks for the same
                // page again.
                mCallback.onFail(response.getError(), response.getErrorString());
                return;
            }
            // The page number is read back from the request's own parameters. For example, a
            // request sent with pn 3 gives page 3, which is stored in mPage and reported with
            // firstPage false.
            int page = Integer.parseInt(String.valueOf(((HttpMessage) response.getOrginalMessage()).getParams().get("pn")));
            mPage = page;
            mHasMore = response.hasMore;
            mCallback.onLoaded(response.list, page == 1, response.hasMore);
        }
    };

    private final HttpMessageListener mQuitListener = new HttpMessageListener(CMD_QUIT, true) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // Failures and a missing callback end here without any call, since QuitClubCallBack
            // has only a success method.
            if (!responsedMessage.isSuccess() || responsedMessage.getError() != 0 || mQuitCallBack == null) {
                return;
            }
            QuitResponse response = (QuitResponse) responsedMessage;
            // The third argument is always null.
            mQuitCallBack.onSuccess(response.groupId, response.groupName, null);
        }
    };

    public GuardClubJoinListModel(TbPageContext pageContext, Callback callback) {
        mCallback = callback;
        TbHttpMessageTask listTask = new TbHttpMessageTask(CMD_GET_JOIN_LIST, TbConfig.SERVER_ADDRESS + AlaConfig.GUARDCLUB_JOINLIST_URL);
        listTask.setResponsedClass(JoinListResponse.class);
        MessageManager.getInstance().registerTask(listTask);
        TbHttpMessageTask quitTask = new TbHttpMessageTask(CMD_QUIT, TbConfig.SERVER_ADDRESS + AlaConfig.GUARDCLUB_QUIT_URL);
        quitTask.setResponsedClass(QuitResponse.class);
        MessageManager.getInstance().registerTask(quitTask);
        // Tags are set before registering and match the tag on every message this model sends.
        mListListener.setTag(mTag);
        mQuitListener.setTag(mTag);
        MessageManager.getInstance().registerListener(mListListener);
        MessageManager.getInstance().registerListener(mQuitListener);
    }

    public void loadFirsPageData() {
        load(1);
    }

    public void loadNextPage() {
        // Does nothing before the first page loads, because mHasMore starts false. The loading
        // flag stops a second scroll from requesting the same next page.
        if (mHasMore && !mLoading) {
            load(mPage + 1);
        }
    }

    public boolean haveMore() {
        return mHasMore;
    }

    private void load(int page) {
        // Set before sending, so a second loadNextPage during the request is refused.
        mLoading = true;
        HttpMessage message = new HttpMessage(CMD_GET_JOIN_LIST, mTag);
        message.addParam("pn", page);
        message.addParam("ps", PAGE_SIZE);
        MessageManager.getInstance().sendMessage(message);
    }

    public void quitGuardClub(long guardClubId, QuitClubCallBack callBack) {
        // Replaces any earlier quit callback. Only the newest one hears answers, including answers
        // to earlier quits.
        mQuitCallBack = callBack;
        HttpMessage message = new HttpMessage(CMD_QUIT, mTag);
        message.addParam("guard_club_id", guardClubId);
        MessageManager.getInstance().sendMessage(message);
    }

    public void onDestroy() {
        // The tasks stay registered; only the listeners are removed.
        MessageManager.getInstance().unRegisterListener(mListListener);
        MessageManager.getInstance().unRegisterListener(mQuitListener);
    }
}
