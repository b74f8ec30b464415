/*
 * Holds the anchor's side of a running co-host chat. startRtcRecorder records the rival's live and
 * the avts address and config, and shows a sender view. stopRtcRecorder clears them and detaches
 * both views. While a chat runs, onAvtsStatus, called by SenderLiveVideoChatModel on each
 * chat-info poll, rejoins when the session's room or line changes. The page's background,
 * foreground, quit and destroy calls only act on the views while a chat runs, apart from the stop
 * that quit and destroy perform.
 */
package com.baidu.live.videochat.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.player.IPlayerCallBack;
import com.baidu.live.videochat.model.LiveVideoChatAvtsStatusCallback;

/**
 * The anchor's side of a co-host chat: joins the chat's RTC (avts) session with the anchor's
 * camera (the sender view) and the matched anchor's video (the receiver view). No RTC engine runs
 * here: the session is the address and timings it joined, and the views are where the engine's
 * videos go. In the background the anchor's camera video is paused.
 */
public class SenderJoinLiveVideoChatController implements LiveVideoChatAvtsStatusCallback {
    private final Activity mActivity;
    private IPlayerCallBack mPlayerCallBack;
    private FrameLayout mSenderView;
    private FrameLayout mReceiverView;
    private AlaLiveInfoData mRivalLiveInfo;
    private AlaAvtsData mAvtsAddressInfo;
    private AlaAvtsConfigInfo mAvtsConfigInfo;
    /**
     * True from a successful startRtcRecorder until stopRtcRecorder; while it is true,
     * mAvtsAddressInfo is non-null, which onAvtsStatus relies on.
     */
    private boolean mIsRtcChatStarted;

    public SenderJoinLiveVideoChatController(Activity activity) {
        mActivity = activity;
    }

    public void setPlayerCallBack(IPlayerCallBack callBack) {
        mPlayerCallBack = callBack;
    }

    /** Joins the session at avtsAddressInfo with the rival's live; false without an address. */
    public boolean startRtcRecorder(AlaLiveInfoData rivalLiveInfo, AlaAvtsData avtsAddressInfo, AlaAvtsConfigInfo avtsConfigInfo) {
        // With either of these null nothing changes and the previous chat, if any, keeps running;
        // the config alone may be null.
        if (rivalLiveInfo == null || avtsAddressInfo == null) {
            return false;
        }
        mRivalLiveInfo = rivalLiveInfo;
        mAvtsAddressInfo = avtsAddressInfo;
        // A missing config is replaced by a default one, so mAvtsConfigInfo is never null while a
        // chat runs.
        mAvtsConfigInfo = avtsConfigInfo != null ? avtsConfigInfo : new AlaAvtsConfigInfo();
        // Both views are made together on the first start and reused by later chats and rejoins,
        // so the receiver view exists whenever the sender view does.
        if (mSenderView == null) {
            mSenderView = new FrameLayout(mActivity);
            mReceiverView = new FrameLayout(mActivity);
        }
        // Undoes an INVISIBLE left by onEnterBackground, since a rejoin can happen while the page
        // is away.
        mSenderView.setVisibility(View.VISIBLE);
        mIsRtcChatStarted = true;
        return true;
    }

    /**
     * The views are detached from their parents but kept, so the getters still return them and the
     * caller must attach them again after the next start; repeating it, or calling it before any
     * start, changes nothing more.
     */
    public void stopRtcRecorder() {
        mIsRtcChatStarted = false;
        mRivalLiveInfo = null;
        mAvtsAddressInfo = null;
        mAvtsConfigInfo = null;
        detach(mSenderView);
        detach(mReceiverView);
    }

    public boolean isRtcChatStarted() {
        return mIsRtcChatStarted;
    }

    public View getSenderView() {
        return mSenderView;
    }

    public View getReceiverView() {
        return mReceiverView;
    }

    /** The server moved the running chat's session: rejoin at the new address. */
    @Override
    public void onAvtsStatus(long chatId, AlaAvtsData avtsAddressInfo, AlaAvtsConfigInfo avtsConfigInfo) {
        if (mIsRtcChatStarted && avtsAddressInfo != null && (avtsAddressInfo.roomId != mAvtsAddressInfo.roomId
                || avtsAddressInfo.lineId != mAvtsAddressInfo.lineId)) {
            // Keeps the rival and the views; only the address and config are replaced.
            startRtcRecorder(mRivalLiveInfo, avtsAddressInfo, avtsConfigInfo);
        }
    }

    public void onEnterBackground() {
        // Only the sender view is hidden; the receiver view is left as it is.
        if (mIsRtcChatStarted && mSenderView != null) {
            mSenderView.setVisibility(View.INVISIBLE);
        }
    }

    public void onEnterForeground() {
        if (mIsRtcChatStarted && mSenderView != null) {
            mSenderView.setVisibility(View.VISIBLE);
        }
    }

    public void onQuitLiveRoom() {
        stopRtcRecorder();
    }

    public void onDestroy() {
        stopRtcRecorder();
        mPlayerCallBack = null;
    }

    /**
     * A view with no parent, or a parent that isn't a ViewGroup, is left alone.
     */
    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
