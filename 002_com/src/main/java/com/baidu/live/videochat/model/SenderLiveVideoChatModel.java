/*
 * Sends an anchor's co-host chat requests through MessageManager and turns each answer into a call
 * on the model callback, or on the avts status callback for the running chat's session.
 * setupLiveInfo should come first, since every request carries its live id. Each poll chains
 * itself: an answer schedules the next request on the main thread, and clearing the poll's flag
 * both ends the chain and drops answers still on their way. onDestroy stops both polls and
 * unregisters the listeners the constructor registered.
 */
package com.baidu.live.videochat.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tieba.tbadkcore.taskregisterhelper.TaskRegisterHelper;

/**
 * The co-host chat requests of an anchor: start, cancel and finish a chat, and the two polls
 * (is the start matched yet, how is the chat) that run every POLL_INTERVAL until stopped. The
 * answers go to the SenderLiveVideoChatModelCallback; only this model's own requests are heard.
 */
public class SenderLiveVideoChatModel {
    public static final int CMD_START_CHAT = 1021210;
    public static final int CMD_CANCEL_CHAT = 1021211;
    public static final int CMD_CHECK_CONNECT = 1021212;
    public static final int CMD_GET_CHAT_INFO = 1021213;
    public static final int CMD_FINISH_CHAT = 1021214;
    /**
     * Milliseconds from an answer to the next poll, not a fixed rate: an answer 400 ms after a
     * request puts the next request 3,400 ms after the first.
     */
    private static final long POLL_INTERVAL = 3000;

    /**
     * Tags both the sent messages and the registered listeners, so onDestroy can remove all of
     * this model's listeners with one call.
     */
    private final BdUniqueId mUniqueId;
    /**
     * Built on the main looper, so delayed polls always run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SenderLiveVideoChatModelCallback mCallback;
    private LiveVideoChatAvtsStatusCallback mAvtsStatusCallback;
    private AlaLiveShowData mLiveShowData;
    private long mChatId;
    /**
     * True between startCheckConnect and stopCheckConnect; checked by the runnable and again by
     * each answer.
     */
    private boolean mIsCheckingConnect;
    /**
     * True between startGetChatInfo and stopGetChatInfo, or until an answer reports the chat
     * finished.
     */
    private boolean mIsGettingChatInfo;
    /**
     * Passed unchanged to every onGetChatInfoData of the run that startGetChatInfo began.
     */
    private boolean mIsRefresh;

    private final Runnable mCheckConnectRunnable = new Runnable() {
        @Override
        public void run() {
            // A run reached after the flag is cleared sends nothing.
            if (mIsCheckingConnect) {
                send(CMD_CHECK_CONNECT, 0);
            }
        }
    };

    private final Runnable mGetChatInfoRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsGettingChatInfo) {
                send(CMD_GET_CHAT_INFO, mChatId);
            }
        }
    };

    /**
     * Registers each command's URL and an answer listener for it, all under uniqueId.
     */
    public SenderLiveVideoChatModel(Context context, BdUniqueId uniqueId) {
        mUniqueId = uniqueId;
        register(CMD_START_CHAT, AlaConfig.GET_LIVE_VIDEO_CHAT_START_URL);
        register(CMD_CANCEL_CHAT, AlaConfig.GET_LIVE_VIDEO_CHAT_SEND_CANCEL_URL);
        register(CMD_CHECK_CONNECT, AlaConfig.GET_LIVE_VIDEO_CHAT_CHECK_CONNECT_URL);
        register(CMD_GET_CHAT_INFO, AlaConfig.GET_LIVE_VIDEO_CHAT_GET_CHAT_INFO_URL);
        register(CMD_FINISH_CHAT, AlaConfig.GET_LIVE_VIDEO_CHAT_FINISH_URL);
    }

    public void setVideoChatSenderModelCallBack(SenderLiveVideoChatModelCallback callback) {
        mCallback = callback;
    }

    public void setAvtsStatusCallback(LiveVideoChatAvtsStatusCallback callback) {
        mAvtsStatusCallback = callback;
    }

    public void setupLiveInfo(AlaLiveShowData liveShowData) {
        mLiveShowData = liveShowData;
    }

    public long getChatId() {
        return mChatId;
    }

    public void sendStartChat() {
        send(CMD_START_CHAT, 0);
    }

    public void sendCancelChat() {
        send(CMD_CANCEL_CHAT, 0);
    }

    public void sendFinishChat(long chatId) {
        send(CMD_FINISH_CHAT, chatId);
    }

    public void startCheckConnect() {
        // The flag is set before the first run, which checks it; removing queued runs keeps two
        // chains from polling at once, and the first request goes out at once on the caller's
        // thread.
        mIsCheckingConnect = true;
        mHandler.removeCallbacks(mCheckConnectRunnable);
        mCheckConnectRunnable.run();
    }

    public void stopCheckConnect() {
        mIsCheckingConnect = false;
        mHandler.removeCallbacks(mCheckConnectRunnable);
    }

    public void startGetChatInfo(long chatId, boolean isRefresh) {
        // mChatId is set before the first send, which puts it in the request; it also filters the
        // answers later.
        mChatId = chatId;
        mIsRefresh = isRefresh;
        mIsGettingChatInfo = true;
        mHandler.removeCallbacks(mGetChatInfoRunnable);
        mGetChatInfoRunnable.run();
    }

    public void stopGetChatInfo() {
        mIsGettingChatInfo = false;
        mHandler.removeCallbacks(mGetChatInfoRunnable);
    }

    /**
     * After this, requests carry live_id 0 until setupLiveInfo is called again.
     */
    public void onQuitCurrentLive() {
        stopCheckConnect();
        stopGetChatInfo();
        mLiveShowData = null;
    }

    public void onDestroy() {
        onQuitCurrentLive();
        MessageManager.getInstance().unRegisterListener(mUniqueId);
    }

    private void register(int cmd, String url) {
        TaskRegisterHelper.registerSingleHttpTask(cmd, url, LiveVideoChatHttpResponseMessage.class, true, true, true, true);
        HttpMessageListener listener = new HttpMessageListener(cmd, true) {
            @Override
            public void onMessage(HttpResponsedMessage responsedMessage) {
                if (responsedMessage instanceof LiveVideoChatHttpResponseMessage) {
                    onResponse((LiveVideoChatHttpResponseMessage) responsedMessage);
                }
            }
        };
        listener.setTag(mUniqueId);
        MessageManager.getInstance().registerListener(listener);
    }

    private void send(int cmd, long chatId) {
        HttpMessage message = new HttpMessage(cmd, mUniqueId);
        // live_id falls back to 0 without live info; chat_id is added only when non-zero, so
        // start, cancel and connect-check requests never carry it.
        long liveId = mLiveShowData != null && mLiveShowData.mLiveInfo != null ? mLiveShowData.mLiveInfo.live_id : 0;
        message.addParam("live_id", liveId);
        message.addParam("user_id", TbadkCoreApplication.getCurrentAccountId());
        if (chatId != 0) {
            message.addParam("chat_id", chatId);
        }
        MessageManager.getInstance().sendMessage(message);
    }

    private void onResponse(LiveVideoChatHttpResponseMessage message) {
        int error = message.getError();
        String errorMsg = message.getErrorString();
        switch (message.getCmd()) {
            case CMD_START_CHAT:
                if (mCallback != null) {
                    if (error == 0) {
                        mCallback.onStartChatSuccess();
                    } else {
                        mCallback.onStartChatFailed(error, errorMsg);
                    }
                }
                break;
            case CMD_CANCEL_CHAT:
                if (mCallback != null) {
                    // Three outcomes: success, a failed network exchange reported with its code,
                    // or an answer that came back with an error, which passes the answer's live,
                    // match and user instead of the code.
                    if (error == 0) {
                        mCallback.onCancelChatSuccess();
                    } else if (!message.isSuccess()) {
                        // no answer from the server (error -1) or an HTTP error status
                        mCallback.onCancelChatNetFailed(error, errorMsg);
                    } else {
                        mCallback.onCancelChatFailed(message.liveInfo, message.matchData, message.userInfo);
                    }
                }
                break;
            case CMD_CHECK_CONNECT:
                // An answer that arrives after stopCheckConnect is dropped and doesn't continue
                // the chain.
                if (!mIsCheckingConnect) {
                    return;
                }
                if (mCallback != null) {
                    // One int carries the answer's status when error is 0, and the error code
                    // otherwise.
                    mCallback.onGetSenderUserInfo(error == 0 ? message.status : error, errorMsg,
                            message.liveInfo, message.matchData, message.userInfo);
                }
                // Checked again because the callback may have called stopCheckConnect; without the
                // check a stopped poll would start again.
                if (mIsCheckingConnect) {
                    mHandler.removeCallbacks(mCheckConnectRunnable);
                    mHandler.postDelayed(mCheckConnectRunnable, POLL_INTERVAL);
                }
                break;
            case CMD_GET_CHAT_INFO:
                // Stale answers are skipped: polling stopped, no meta, or another chat's id (while
                // polling chat 42, an answer for chat 41). While polling is on, the chain still
                // goes on.
                if (!mIsGettingChatInfo || message.metaInfo == null || message.metaInfo.getChatId() != mChatId) {
                    if (mIsGettingChatInfo) {
                        mHandler.removeCallbacks(mGetChatInfoRunnable);
                        mHandler.postDelayed(mGetChatInfoRunnable, POLL_INTERVAL);
                    }
                    return;
                }
                // Status 3 means finished: polling stops before the callback and isn't scheduled
                // again.
                if (message.metaInfo.getChatStatus() == 3) {
                    stopGetChatInfo();
                    if (mCallback != null) {
                        mCallback.onChatFinished(message.metaInfo, message.anchorInfo, message.rivalInfo);
                    }
                    return;
                }
                // The session goes to the avts callback before the page hears the chat info, so a
                // rejoin comes first, and only when the rival's match info came with the answer.
                if (mAvtsStatusCallback != null && message.rivalInfo != null && message.rivalInfo.matchInfo != null) {
                    mAvtsStatusCallback.onAvtsStatus(mChatId, message.rivalInfo.matchInfo.avtsAddressInfo,
                            message.rivalInfo.matchInfo.avtsConfigInfo);
                }
                if (mCallback != null) {
                    mCallback.onGetChatInfoData(mIsRefresh, message.metaInfo, message.anchorInfo, message.rivalInfo);
                }
                // Checked again because the callbacks may have stopped polling.
                if (mIsGettingChatInfo) {
                    mHandler.removeCallbacks(mGetChatInfoRunnable);
                    mHandler.postDelayed(mGetChatInfoRunnable, POLL_INTERVAL);
                }
                break;
            case CMD_FINISH_CHAT:
                if (mCallback != null) {
                    // A finish has no retry here; the callback hears the code and message.
                    if (error == 0) {
                        mCallback.onFinishChatSuccess();
                    } else {
                        mCallback.onFinishChatFailed(error, errorMsg);
                    }
                }
                break;
            default:
                break;
        }
    }
}
