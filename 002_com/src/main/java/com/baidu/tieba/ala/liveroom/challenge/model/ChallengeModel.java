/*
 * Sends every challenge request of one room page through MessageManager and turns the answers into
 * ChallengeModelCallback calls. The constructor registers an HTTP task and a listener for each
 * command, all tagged with the page's tag; the info command has its own response class and
 * listener. Two Handler loops run on the main thread. The info poll is started by a match or by
 * startGetChallengeInfo, and stops when the challenge is over or the room is left. The
 * random-match retry is kept alive by each unmatched answer. Request methods and answer handlers
 * both change mCurChallengeId, mReportedState and mCurrentStatus, so callers set the ids and the
 * callback before sending.
 */
package com.baidu.tieba.ala.liveroom.challenge.model;

import android.os.Handler;
import android.os.Looper;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.challenge.ChallenfeInfoData;
import com.baidu.live.challenge.ChallengeMatchInfo;
import com.baidu.live.challenge.ChallengePageInfo;
import com.baidu.live.challenge.ChallengeUserInfo;
import com.baidu.live.challenge.IAlaLiveChallengeModelController;
import com.baidu.live.data.ChallengeMetaInfo;
import com.baidu.live.data.ChallengeWrapData;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.ala.liveroom.challenge.message.AlaGetChallengeInfoResponseMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The challenge (anchor PK) requests of one room page. A random challenge is asked again every two
 * seconds until it is matched or cancelled. While a challenge runs its info is polled every two
 * seconds; each new stage (2 challenging, 3 punishment, 4 over) is reported once, and a
 * host whose RTC link is down while challenging is reported as 5 (AVTS failure) once.
 */
public class ChallengeModel {
    public static final int CMD_GET_CHALLENGE_INFO = 1021801;
    public static final int CMD_SWITCH = 1021802;
    public static final int CMD_QUALIFYING_TIME = 1021803;
    public static final int CMD_SURRENDER = 1021804;
    public static final int CMD_DIRECT_CHALLENGER_LIST = 1021805;
    public static final int CMD_TARGET_INFO = 1021806;
    public static final int CMD_TARGET_LIST = 1021807;
    public static final int CMD_SEARCH_TARGET_LIST = 1021808;
    public static final int CMD_START_DIRECT = 1021809;
    public static final int CMD_START_RANDOM = 1021810;
    public static final int CMD_ACCEPT_DIRECT = 1021811;
    public static final int CMD_CANCEL_DIRECT = 1021812;
    public static final int CMD_CANCEL_RANDOM = 1021813;
    public static final int CMD_LATEST_LIST = 1021814;
    public static final int CMD_CLOSE = 1021815;
    public static final int CMD_MVP_PUNISH_CHOOSE = 1021816;
    /**
     * Milliseconds between info polls, and between random match attempts.
     */
    private static final long POLL_INTERVAL = 2000;

    /**
     * Every command except the info poll. Each row gets a task decoding to ChallengeResponse and a
     * listener that forwards to onResponse.
     */
    private static final Object[][] REQUESTS = {
            {CMD_SWITCH, AlaConfig.ALA_CHALLENGE_SWITCH},
            {CMD_QUALIFYING_TIME, AlaConfig.ALA_GET_QUALIFYING_RESULT_URL},
            {CMD_SURRENDER, AlaConfig.ALA_CHALLENGE_SURRENDER},
            {CMD_DIRECT_CHALLENGER_LIST, AlaConfig.ALA_CHALLENGE_GET_DIRECT_LIST},
            {CMD_TARGET_INFO, AlaConfig.ALA_CHALLENGE_GET_TARGET_INFO},
            {CMD_TARGET_LIST, AlaConfig.ALA_CHALLENGE_GET_TARGET_LIST},
            {CMD_SEARCH_TARGET_LIST, AlaConfig.ALA_CHALLENGE_SEARCH_TARGET_LIST},
            {CMD_START_DIRECT, AlaConfig.ALA_CHALLENGE_START_DIRECT},
            {CMD_START_RANDOM, AlaConfig.ALA_CHALLENGE_START_RANDOM},
            {CMD_ACCEPT_DIRECT, AlaConfig.ALA_CHALLENGE_ACCETP_DIRECT},
            {CMD_CANCEL_DIRECT, AlaConfig.ALA_CHALLENGE_CANCEL_DIRECT},
            {CMD_CANCEL_RANDOM, AlaConfig.ALA_CHALLENGE_CANCEL_RANDOM},
            {CMD_LATEST_LIST, AlaConfig.ALA_CHALLENGE_LATEST_LIST},
            {CMD_CLOSE, AlaConfig.CLOSE_CHALLENGE_URL},
            {CMD_MVP_PUNISH_CHOOSE, AlaConfig.SET_CHALLENGE_MVP_PUNISH_CHOOSE_URL},
    };

    /** What the model reports; the room's model controller relays it. */
    public interface ChallengeModelCallback {
        /**
         * Checked before each poll, each random retry and each info answer; true skips the work
         * without changing state.
         */
        boolean isQuiteCurrentLiveRoom();

        void onChallengeStatus(int state, ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData);

        void onRequestSwitchFail(int errno, String errmsg);

        void onRequestSwitchSuc();

        void onQualifyingTime(boolean succ, long qualifyingTime);

        void onSurrenderResult(boolean isSucc, String errMsg);

        void onGetDirectChallengerListSucc(int count, List<ChallengeUserInfo> list);

        void onGetDirectChallengerListFail(int errno, String errmsg);

        void onGetTargetInfoSucc(ChallengeUserInfo info);

        void onGetTargetInfoFail(int errno, String errmsg);

        void onGetTargetListSucc(ChallengePageInfo pageInfo, List<ChallengeUserInfo> list);

        void onGetTargetListFail(int errno, String errmsg);

        void onStartDirectChallengeSucc(ChallengeMatchInfo info);

        void onStartDirectChallengeFail(int errno, String errmsg);

        void onStartRandomChallengeSucc(ChallengeMatchInfo info);

        void onStartRandomChallengeFail(int errno, String errmsg);

        void onAcceptDirectChallengeSucc(boolean isSucc, ChallengeMatchInfo info);

        void onAcceptDirectChallengeFail(int errno, String errmsg);

        void onCancelDirectChallengeSucc(boolean isSucc, ChallengeMatchInfo info);

        void onCancelDirectChallengeFail(int errno, String errmsg);

        void onCancelRandomChallengeSucc(boolean isSucc, ChallengeMatchInfo info);

        void onCancelRandomChallengeFail(int errno, String errmsg);

        void onRequestLatestSucc(List<ChallengeUserInfo> list);

        void onRequestLatestFail(int errno, String errmsg);

        void onCloseChallengeResult(boolean isSuc, String errMsg);
    }

    /** Any challenge answer but the info poll: its "data" object. */
    public static class ChallengeResponse extends HttpResponsedMessage {
        /**
         * Empty by default, so an answer without "data" reads as zeros, empty strings and null
         * lists.
         */
        JSONObject data = new JSONObject();

        public ChallengeResponse(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            JSONObject value = json.optJSONObject("data");
            if (value != null) {
                data = value;
            }
        }
    }

    /**
     * Sent with every request and set on every listener, which ties requests and listeners to one
     * page.
     */
    private final BdUniqueId mTag;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<HttpMessageListener> mListeners = new ArrayList<>();
    private ChallengeModelCallback mModelCallback;
    private IAlaLiveChallengeModelController.GetAvtsFailCallback mGetAvtsFailCallback;
    private long mLiveId;
    private long mUserId;
    private boolean mIsHost;
    private boolean mAvtsConn;
    /**
     * True from startGetChallengeInfo until stopPolling. A pause keeps it true, so resume knows to
     * restart.
     */
    private boolean mPolling;
    private boolean mPaused;
    private long mCurChallengeId;
    /**
     * The last stage sent to onChallengeStatus for mCurChallengeId; 0 means none has been sent
     * yet.
     */
    private int mReportedState;
    /**
     * Limits the AVTS failure report to once per challenge.
     */
    private boolean mAvtsFailReported;
    /**
     * True while a random start is wanted; answers to a random start are ignored while it is
     * false.
     */
    private boolean mRandomMatching;
    /**
     * Changed only by info answers, match answers and leaving the room.
     */
    private ChallenfeInfoData.ChallengeStatus mCurrentStatus = ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_IDEL;

    private final Runnable mPollRunnable = new Runnable() {
        @Override
        public void run() {
            // This check also stops a stray run after stopPolling or a pause. The loop reschedules
            // itself after every send without waiting for the answer.
            if (!mPolling || mPaused || isQuit()) {
                return;
            }
            HttpMessage message = newMessage(CMD_GET_CHALLENGE_INFO);
            message.addParam("challenge_id", mCurChallengeId);
            MessageManager.getInstance().sendMessage(message);
            mHandler.postDelayed(this, POLL_INTERVAL);
        }
    };

    private final Runnable mRandomMatchRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs once; the next attempt is scheduled only by an unmatched answer in onResponse.
            if (mRandomMatching && !isQuit()) {
                send(newMessage(CMD_START_RANDOM));
            }
        }
    };

    public ChallengeModel(TbPageContext pageContext, BdUniqueId tag) {
        mTag = tag;
        TbHttpMessageTask infoTask = new TbHttpMessageTask(CMD_GET_CHALLENGE_INFO, TbConfig.SERVER_ADDRESS + AlaConfig.ALA_CHALLENGE_GET_CHALLENGE_INFO);
        infoTask.setResponsedClass(AlaGetChallengeInfoResponseMessage.class);
        MessageManager.getInstance().registerTask(infoTask);
        // Not a self listener: a room entered during a challenge dispatches its info without a request.
        HttpMessageListener infoListener = new HttpMessageListener(CMD_GET_CHALLENGE_INFO) {
            @Override
            public void onMessage(HttpResponsedMessage responsedMessage) {
                // An answer without an original message is info built from room data and is
                // accepted. An answer to a request with another page's tag is ignored, so two
                // pages do not feed each other.
                if (responsedMessage.getOrginalMessage() == null || responsedMessage.getOrginalMessage().getTag() == mTag) {
                    onChallengeInfo((AlaGetChallengeInfoResponseMessage) responsedMessage);
                }
            }
        };
        register(infoListener);
        for (Object[] request : REQUESTS) {
            final int cmd = (Integer) request[0];
            TbHttpMessageTask task = new TbHttpMessageTask(cmd, TbConfig.SERVER_ADDRESS + request[1]);
            task.setResponsedClass(ChallengeResponse.class);
            MessageManager.getInstance().registerTask(task);
            register(new HttpMessageListener(cmd, true) {
                @Override
                public void onMessage(HttpResponsedMessage responsedMessage) {
                    // A null callback drops the answer, which lets onResponse use the callback
                    // without checking it.
                    if (mModelCallback != null && responsedMessage instanceof ChallengeResponse) {
                        onResponse(cmd, (ChallengeResponse) responsedMessage);
                    }
                }
            });
        }
    }

    private void register(HttpMessageListener listener) {
        // Listeners are kept in the list so onDestroy can remove them all.
        listener.setTag(mTag);
        mListeners.add(listener);
        MessageManager.getInstance().registerListener(listener);
    }

    public void setModelCallback(ChallengeModelCallback callback) {
        mModelCallback = callback;
    }

    public void setLiveIdAndUserId(long liveId, long userId) {
        mLiveId = liveId;
        mUserId = userId;
    }

    public void setAvtsConn(boolean isConn) {
        mAvtsConn = isConn;
    }

    public void setIsHost(boolean isHost) {
        mIsHost = isHost;
    }

    public void setGetAvtsFailCallback(IAlaLiveChallengeModelController.GetAvtsFailCallback callback) {
        mGetAvtsFailCallback = callback;
    }

    public boolean isPollingChallengeInfo() {
        return mPolling;
    }

    public long getCurChallengeId() {
        return mCurChallengeId;
    }

    public ChallenfeInfoData.ChallengeStatus getCurrentStatus() {
        return mCurrentStatus;
    }

    /** Polls challenge challengeId (ignored unless positive), at once and then every two seconds. */
    public void startGetChallengeInfo(long challengeId) {
        // Example: 0 or -1 leaves any running poll as it is.
        if (challengeId <= 0) {
            return;
        }
        // A new id resets the reported stage and the AVTS flag, so every stage of the new
        // challenge is reported once from the start.
        if (challengeId != mCurChallengeId) {
            mCurChallengeId = challengeId;
            mReportedState = 0;
            mAvtsFailReported = false;
        }
        mPolling = true;
        // Removing before posting keeps a single poll chain. Without it, each call would add
        // another chain and multiply the requests.
        mHandler.removeCallbacks(mPollRunnable);
        mHandler.post(mPollRunnable);
    }

    public void pauseGetChallengeInfo() {
        // The flag also stops a run that is already queued; mPolling stays true.
        mPaused = true;
        mHandler.removeCallbacks(mPollRunnable);
    }

    public void resumeGetChallengeInfo() {
        mPaused = false;
        // Restarts only a poll that was running before the pause.
        if (mPolling) {
            mHandler.removeCallbacks(mPollRunnable);
            mHandler.post(mPollRunnable);
        }
    }

    private void stopPolling() {
        mPolling = false;
        mHandler.removeCallbacks(mPollRunnable);
    }

    public void onQuitCurrentLive() {
        stopPolling();
        stopRandomMatch();
        // The stage returns to idle without waiting for an info answer.
        mCurrentStatus = ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_IDEL;
    }

    public void onDestroy() {
        stopPolling();
        stopRandomMatch();
        // Removes every listener this model added, including the info listener.
        for (HttpMessageListener listener : mListeners) {
            MessageManager.getInstance().unRegisterListener(listener);
        }
        mListeners.clear();
    }

    public void requestChallengeSwitch() {
        send(newMessage(CMD_SWITCH));
    }

    public void getQualifyingTime(String forumId) {
        HttpMessage message = newMessage(CMD_QUALIFYING_TIME);
        message.addParam("forum_id", forumId);
        send(message);
    }

    public void surrenderChallenge() {
        // Uses the current challenge id, set by info answers or matches; before any challenge it
        // is 0.
        send(withChallenge(CMD_SURRENDER, mCurChallengeId));
    }

    public void closeChallenge() {
        send(withChallenge(CMD_CLOSE, mCurChallengeId));
    }

    public void sendSetChallengeMvpPunishChooseMessage(long liveId, long userId, long challengeId, int result, String content) {
        // Unlike the other requests, this one takes the live and user ids from its arguments, not
        // from setLiveIdAndUserId.
        HttpMessage message = new HttpMessage(CMD_MVP_PUNISH_CHOOSE, mTag);
        message.addParam("live_id", liveId);
        message.addParam("user_id", userId);
        message.addParam("challenge_id", challengeId);
        message.addParam("result", result);
        message.addParam("content", content);
        send(message);
    }

    public void requestChallengeLatestList(String forumId) {
        HttpMessage message = newMessage(CMD_LATEST_LIST);
        message.addParam("forum_id", forumId);
        send(message);
    }

    public void acceptDirectChallenge(long challengeId) {
        send(withChallenge(CMD_ACCEPT_DIRECT, challengeId));
    }

    public void cancelDirectChallenge(long challengeId) {
        send(withChallenge(CMD_CANCEL_DIRECT, challengeId));
    }

    public void startDirectChallenge(long targetId) {
        HttpMessage message = newMessage(CMD_START_DIRECT);
        message.addParam("target_id", targetId);
        send(message);
    }

    public void startRandomChallenge() {
        // Marks matching before sending so the answer is accepted. Any pending retry is dropped,
        // so only one attempt chain runs.
        mRandomMatching = true;
        mHandler.removeCallbacks(mRandomMatchRunnable);
        send(newMessage(CMD_START_RANDOM));
    }

    public void cancelRandomChallenge() {
        // Stopping first means a late start answer is ignored and the pending retry is cancelled.
        stopRandomMatch();
        send(newMessage(CMD_CANCEL_RANDOM));
    }

    private void stopRandomMatch() {
        mRandomMatching = false;
        mHandler.removeCallbacks(mRandomMatchRunnable);
    }

    public void getChallengeTargetInfo(long targetId) {
        HttpMessage message = newMessage(CMD_TARGET_INFO);
        message.addParam("target_id", targetId);
        send(message);
    }

    public void getDirectChallengerList() {
        send(newMessage(CMD_DIRECT_CHALLENGER_LIST));
    }

    public void getChallengeTargetList(int pageNo, int pageSize) {
        send(page(CMD_TARGET_LIST, pageNo, pageSize));
    }

    public void searchChallengeTargetList(int pageNo, int pageSize, String keyword) {
        HttpMessage message = page(CMD_SEARCH_TARGET_LIST, pageNo, pageSize);
        message.addParam("keyword", keyword);
        send(message);
    }

    private HttpMessage newMessage(int cmd) {
        // Every request built here carries the ids from setLiveIdAndUserId, which are 0 until it
        // is called.
        HttpMessage message = new HttpMessage(cmd, mTag);
        message.addParam("live_id", mLiveId);
        message.addParam("user_id", mUserId);
        return message;
    }

    private HttpMessage withChallenge(int cmd, long challengeId) {
        HttpMessage message = newMessage(cmd);
        message.addParam("challenge_id", challengeId);
        return message;
    }

    private HttpMessage page(int cmd, int pageNo, int pageSize) {
        HttpMessage message = newMessage(cmd);
        // The page number and page size go out as "pn" and "ps".
        message.addParam("pn", pageNo);
        message.addParam("ps", pageSize);
        return message;
    }

    private void send(HttpMessage message) {
        MessageManager.getInstance().sendMessage(message);
    }

    private boolean isQuit() {
        // Without a callback, the model counts as still being in the room.
        return mModelCallback != null && mModelCallback.isQuiteCurrentLiveRoom();
    }

    private void onChallengeInfo(AlaGetChallengeInfoResponseMessage message) {
        ChallengeMetaInfo meta = message.getChallengeMetaInfo();
        // Failed answers, answers without meta info and answers that arrive after leaving the room
        // change nothing.
        if (message.getError() != 0 || meta == null || mModelCallback == null || isQuit()) {
            return;
        }
        // An info answer for another challenge, such as one dispatched on entering the room,
        // switches the model to that challenge and resets its reports.
        if (meta.challengeId != mCurChallengeId) {
            mCurChallengeId = meta.challengeId;
            mReportedState = 0;
            mAvtsFailReported = false;
        }
        if (meta.status == ChallengeMetaInfo.STATUS_CHALLENGING) {
            mCurrentStatus = ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_CHALLENGING;
        } else if (meta.status == ChallengeMetaInfo.STATUS_PUNISHMENT) {
            mCurrentStatus = ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_PUNISHMENT;
        } else if (meta.status == ChallengeMetaInfo.STATUS_OVER) {
            mCurrentStatus = ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_IDEL;
            // The over stage stops polling, and is still reported once below.
            stopPolling();
        } else {
            // Any other status leaves both the state and the reports untouched.
            return;
        }
        // Example: polls that return challenging, challenging, then punishment report twice, once
        // for each stage.
        if (meta.status != mReportedState) {
            mReportedState = meta.status;
            mModelCallback.onChallengeStatus(meta.status, meta, message.getAnchorInfo(), message.getRivalInfo());
        }
        // The conditions short-circuit, so the AVTS callback is asked only for a host that is
        // challenging with the link down and nothing reported yet. It is asked again on each such
        // answer until it returns non-zero.
        if (meta.status == ChallengeMetaInfo.STATUS_CHALLENGING && mIsHost && !mAvtsConn && !mAvtsFailReported
                && mGetAvtsFailCallback != null && mGetAvtsFailCallback.onGetAvtsFail() != 0) {
            mAvtsFailReported = true;
            mModelCallback.onChallengeStatus(5, meta, message.getAnchorInfo(), message.getRivalInfo());
        }
    }

    private void onResponse(int cmd, ChallengeResponse response) {
        // Success needs both a successful HTTP answer and error 0. errno and errmsg are passed on
        // as they are.
        boolean ok = response.isSuccess() && response.getError() == 0;
        int errno = response.getError();
        String errmsg = response.getErrorString();
        JSONObject data = response.data;
        ChallengeModelCallback callback = mModelCallback;
        switch (cmd) {
            case CMD_SWITCH:
                if (ok) {
                    callback.onRequestSwitchSuc();
                } else {
                    callback.onRequestSwitchFail(errno, errmsg);
                }
                break;
            case CMD_QUALIFYING_TIME:
                // Example: ok with is_qualifying 1 and qualifying_time 300 gives (true, 300), and
                // ok with is_qualifying 0 gives (false, 300). A failure gives (false, 0).
                callback.onQualifyingTime(ok && data.optInt("is_qualifying") == 1, ok ? data.optLong("qualifying_time") : 0);
                break;
            case CMD_SURRENDER:
                callback.onSurrenderResult(ok, errmsg);
                break;
            case CMD_CLOSE:
                callback.onCloseChallengeResult(ok, errmsg);
                break;
            case CMD_DIRECT_CHALLENGER_LIST:
                if (ok) {
                    List<ChallengeUserInfo> list = users(data.optJSONArray("list"));
                    // When the answer has no "count", the number of parsed users is used instead.
                    callback.onGetDirectChallengerListSucc(data.optInt("count", list.size()), list);
                } else {
                    callback.onGetDirectChallengerListFail(errno, errmsg);
                }
                break;
            case CMD_TARGET_INFO:
                if (ok && data.optJSONObject("user_info") != null) {
                    // The single user object is wrapped in an array, so users() parses it the same
                    // way as list entries.
                    callback.onGetTargetInfoSucc(users(new JSONArray().put(data.optJSONObject("user_info"))).get(0));
                } else {
                    callback.onGetTargetInfoFail(errno, errmsg);
                }
                break;
            case CMD_TARGET_LIST:
            case CMD_SEARCH_TARGET_LIST:
                if (ok) {
                    ChallengePageInfo pageInfo = new ChallengePageInfo();
                    // Both list commands answer with the same page data holding the list, so they
                    // share one parser.
                    pageInfo.parseJson(data);
                    callback.onGetTargetListSucc(pageInfo, users(data.optJSONArray("list")));
                } else {
                    callback.onGetTargetListFail(errno, errmsg);
                }
                break;
            case CMD_LATEST_LIST:
                if (ok) {
                    callback.onRequestLatestSucc(users(data.optJSONArray("list")));
                } else {
                    callback.onRequestLatestFail(errno, errmsg);
                }
                break;
            case CMD_START_DIRECT:
                if (ok) {
                    callback.onStartDirectChallengeSucc(onMatch(data, false));
                } else {
                    callback.onStartDirectChallengeFail(errno, errmsg);
                }
                break;
            case CMD_START_RANDOM:
                // A late answer after cancelRandomChallenge or leaving the room is dropped here,
                // so it neither retries nor reports.
                if (!mRandomMatching) {
                    break;
                }
                if (ok) {
                    ChallengeMatchInfo info = onMatch(data, false);
                    // A match ends the retries; an unmatched answer asks again two seconds later.
                    if (info.isMatched()) {
                        stopRandomMatch();
                    } else {
                        mHandler.postDelayed(mRandomMatchRunnable, POLL_INTERVAL);
                    }
                    callback.onStartRandomChallengeSucc(info);
                } else {
                    // A failure ends random matching, so the page has to call startRandomChallenge
                    // again.
                    stopRandomMatch();
                    callback.onStartRandomChallengeFail(errno, errmsg);
                }
                break;
            case CMD_ACCEPT_DIRECT:
                if (ok) {
                    ChallengeMatchInfo info = onMatch(data, false);
                    callback.onAcceptDirectChallengeSucc(info.isMatched(), info);
                } else {
                    callback.onAcceptDirectChallengeFail(errno, errmsg);
                }
                break;
            case CMD_CANCEL_DIRECT:
            case CMD_CANCEL_RANDOM:
                if (ok) {
                    // Too late when the challenge has been matched already.
                    ChallengeMatchInfo info = onMatch(data, true);
                    if (cmd == CMD_CANCEL_DIRECT) {
                        // The success flag is true only when no match happened. A matched
                        // challenge is already being polled through onMatch.
                        callback.onCancelDirectChallengeSucc(!info.isMatched(), info);
                    } else {
                        callback.onCancelRandomChallengeSucc(!info.isMatched(), info);
                    }
                } else if (cmd == CMD_CANCEL_DIRECT) {
                    callback.onCancelDirectChallengeFail(errno, errmsg);
                } else {
                    callback.onCancelRandomChallengeFail(errno, errmsg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A match answer: matched starts polling its challenge; unmatched is still matching after a
     * start or accept, and idle after a cancel.
     */
    private ChallengeMatchInfo onMatch(JSONObject data, boolean cancel) {
        ChallengeMatchInfo info = new ChallengeMatchInfo();
        info.parseJson(data);
        // A matched answer starts polling that challenge at once, which can also switch the
        // current challenge id.
        if (info.isMatched()) {
            startGetChallengeInfo(info.challengeId);
        } else {
            mCurrentStatus = cancel ? ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_IDEL
                    : ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_MATCHING;
        }
        return info;
    }

    private static List<ChallengeUserInfo> users(JSONArray array) {
        List<ChallengeUserInfo> list = new ArrayList<>();
        // A null array gives an empty list, and entries that are not objects are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                ChallengeUserInfo info = new ChallengeUserInfo();
                info.parseJson(json);
                list.add(info);
            }
        }
        return list;
    }
}
