package com.baidu.android.imsdk;

import android.os.Handler;
import android.os.Looper;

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

    BIMConversation(String id, BIMManager.CATEGORY category) {
        mId = id;
        mCategory = category;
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
