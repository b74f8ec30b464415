/*
 * Holds a viewer's side of a co-host chat. switchToVideoChat records the rival's live and shows
 * the sender view, and switchToNormal detaches it. While started, the page's onStart and onStop
 * show and hide the view, and quitting or destroying returns to normal.
 */
package com.baidu.live.videochat.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.player.IPlayerCallBack;

/**
 * A viewer's side of a co-host chat: beside the room's own player, a second player shows the
 * matched anchor's live (the sender view) while the chat runs. No player engine runs here: the
 * view is where its video goes; it pauses while the page is stopped.
 */
public class WatcherJoinLiveVideoChatController {
    private final Activity mActivity;
    private IPlayerCallBack mPlayerCallBack;
    private FrameLayout mSenderView;
    private AlaLiveInfoData mRivalLiveInfo;
    private boolean mIsStarted;

    public WatcherJoinLiveVideoChatController(Activity activity) {
        mActivity = activity;
    }

    public void setPlayerCallBack(IPlayerCallBack callBack) {
        mPlayerCallBack = callBack;
    }

    /**
     * The rival isn't checked for null; a second call while started reuses the same view.
     */
    public void switchToVideoChat(AlaLiveInfoData rivalLiveInfo) {
        mRivalLiveInfo = rivalLiveInfo;
        if (mSenderView == null) {
            mSenderView = new FrameLayout(mActivity);
        }
        mSenderView.setVisibility(View.VISIBLE);
        mIsStarted = true;
    }

    /**
     * The view is detached but kept, so getSenderView still returns it and a later switch must
     * attach it again.
     */
    public void switchToNormal() {
        mIsStarted = false;
        mRivalLiveInfo = null;
        if (mSenderView != null && mSenderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSenderView.getParent()).removeView(mSenderView);
        }
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    public View getSenderView() {
        return mSenderView;
    }

    public void onStart() {
        // mSenderView exists whenever mIsStarted is true, because switchToVideoChat makes it
        // before setting the flag.
        if (mIsStarted) {
            mSenderView.setVisibility(View.VISIBLE);
        }
    }

    public void onStop() {
        if (mIsStarted) {
            mSenderView.setVisibility(View.INVISIBLE);
        }
    }

    public void onQuitLiveRoom() {
        switchToNormal();
    }

    public void onDestroy() {
        switchToNormal();
        mPlayerCallBack = null;
    }
}
