package com.baidu.android.imsdk;

import android.os.Handler;
import android.os.Looper;

import android.content.Context;

import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.mcast.ILiveMsgReceiveListener;
import com.baidu.android.imsdk.mcast.IMcastSetListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One conversation with the IM server. A live room (category STUDIO) is joined and left through
 * "im/mcast/join" and "im/mcast/leave"; while joined, its new messages are fetched each second
 * from "im/mcast/fetch" (mcast_id, since) and handed to the receive listener.
 */
public class BIMConversation {
    private static final long POLL_MS = 1000;

    private final String mId;
    private final BIMManager.CATEGORY mCategory;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ScheduledExecutorService mPoller;
    private volatile ILiveMsgReceiveListener mLiveListener;
    private int mSince;

    private volatile ChatSession mSession;

    BIMConversation(String id, BIMManager.CATEGORY category) {
        mId = id;
        mCategory = category;
    }

    BIMConversation(ChatSession session, BIMManager.CATEGORY category) {
        this(String.valueOf(session.getContacter()), category);
        mSession = session;
    }

    /** The session as the server last listed it, or an empty one for a new conversation. */
    public ChatSession getChatSession() {
        ChatSession session = mSession;
        return session != null ? session : new ChatSession(mCategory.getValue(),
                parseId(), "", "", 0);
    }

    public int getChatType() {
        return getChatSession().getChatType();
    }

    public String getName() {
        return getChatSession().getName();
    }

    public String getIconUrl() {
        return getChatSession().getIconUrl();
    }

    /** In seconds. */
    public long getLastMsgTime() {
        return getChatSession().getLastMsgTime();
    }

    public int getUnReadChatMsgCount() {
        return (int) getChatSession().getNewMsgSum();
    }

    /** The last message, or null when the conversation has none. */
    public ChatMsg getLastChatmsg() {
        ChatSession session = mSession;
        if (session == null || session.getLastMsgTime() == 0) {
            return null;
        }
        ChatMsg msg = new ChatMsg();
        msg.setMsgType(session.getLastMsgType());
        msg.setMsgContent(session.getLastMsg());
        msg.setMsgTime(session.getLastMsgTime());
        return msg;
    }

    /**
     * Sends a message to this conversation over "im/send": status 1 while it goes, then 0 with the
     * server's id and time, or 2 when it failed. A sent message becomes the session's last one, and
     * the conversation and session listeners are told.
     */
    public void sendMessage(final ChatMsg msg, Context context, ISendMessageListener listener) {
        msg.setStatus(1);
        if (msg.getFromUser() == 0) {
            msg.setFromUser(AccountManager.getUK());
        }
        final ChatSession session = getChatSession();
        BIMManager.EXECUTOR.execute(() -> {
            JSONObject result = BIMManager.post("im/send", BIMManager.form("to", mId,
                    "category", String.valueOf(session.getCategory()), "chat_type", String.valueOf(msg.getChatType()),
                    "type", String.valueOf(msg.getMsgType()), "content", msg.getMsgContent(),
                    "from", String.valueOf(msg.getFromUser())));
            if (result == null || result.optInt("errno", -1) != 0) {
                msg.setStatus(2);
                reply(listener, result == null ? -1 : result.optInt("errno", -1), msg);
                return;
            }
            msg.setMsgId(result.optLong("msg_id"));
            msg.setMsgTime(result.optLong("time"));
            msg.setStatus(0);
            JSONObject row = result.optJSONObject("session");
            if (row != null) {
                mSession = ChatSession.fromJson(row);
            }
            ChatMsgManager.notifySessionUpdate(getChatSession(), false);
            BIMManager.notifyConversationChange();
            reply(listener, 0, msg);
        });
    }

    private void reply(final ISendMessageListener listener, final int code, final ChatMsg msg) {
        if (listener != null) {
            mMainHandler.post(() -> listener.onSendMessageResult(code, msg));
        }
    }

    public String getId() {
        return mId;
    }

    public BIMManager.CATEGORY getCategory() {
        return mCategory;
    }

    public synchronized void beginWithCompletion(final IMcastSetListener listener) {
        if (mPoller == null) {
            mPoller = Executors.newSingleThreadScheduledExecutor();
        }
        mPoller.execute(() -> answer(listener, BIMManager.post("im/mcast/join", "mcast_id=" + mId)));
        mPoller.scheduleWithFixedDelay(this::fetch, POLL_MS, POLL_MS, TimeUnit.MILLISECONDS);
    }

    public synchronized void endWithCompletion(final IMcastSetListener listener) {
        final ScheduledExecutorService poller = mPoller;
        mPoller = null;
        if (poller == null) {
            answer(listener, null);
            return;
        }
        poller.execute(() -> {
            answer(listener, BIMManager.post("im/mcast/leave", "mcast_id=" + mId));
            poller.shutdown();
        });
    }

    public void registerLiveMsgReceiveListener(ILiveMsgReceiveListener listener) {
        mLiveListener = listener;
    }

    private void answer(final IMcastSetListener listener, JSONObject result) {
        final int code = result == null ? -1 : result.optInt("errno", -1);
        final long time = result == null ? 0 : result.optLong("time");
        if (listener != null) {
            mMainHandler.post(() -> listener.onResult(code, parseId(), time));
        }
    }

    private long parseId() {
        try {
            return Long.parseLong(mId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void fetch() {
        JSONObject result = BIMManager.post("im/mcast/fetch", "mcast_id=" + mId + "&since=" + mSince);
        if (result == null) {
            return;
        }
        JSONArray messages = result.optJSONArray("messages");
        ILiveMsgReceiveListener listener = mLiveListener;
        if (messages != null && messages.length() > 0) {
            mSince += messages.length();
            if (listener != null) {
                listener.onReceiveMessage(result.optInt("errno"), messages);
            }
        }
    }
}
