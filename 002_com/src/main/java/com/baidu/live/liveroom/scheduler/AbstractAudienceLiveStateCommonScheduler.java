/*
 * The setters only store the page, state callback, live view, root view, player container and
 * player in protected fields for subclasses. Nothing here checks them, so a field stays null until
 * it is set. The abstract hooks follow the room's life: entering a room, live info and audience
 * data, the first frame, the end of the show, leaving or switching, and destroy. Further hooks
 * cover the page's resume, pause, start and stop, and changes in screen size, keys, stream-level
 * text, activity results and the keyboard.
 */
package com.baidu.live.liveroom.scheduler;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.baidu.live.data.AlaLiveAudienceListData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.liveroom.callback.IAlaAudienceLiveStateCallback;
import com.baidu.live.player.ISdkLiveContainer;
import com.baidu.live.player.ISdkLivePlayer;

/**
 * What an audience room's state controller drives: the room's views for one layout (the SDK's own
 * portrait and landscape schedulers, or one the host builds), told of each step of the room's
 * life. It keeps the page, the room's view, its root, the player and the room's callback.
 */
public abstract class AbstractAudienceLiveStateCommonScheduler {
    protected Activity mActivity;
    /**
     * The field name keeps its spelling; through it a subclass reaches the room page's close,
     * stream-level and scroll calls.
     */
    protected IAlaAudienceLiveStateCallback mStateCallabck;
    protected ViewGroup mLiveView;
    protected ViewGroup mRootView;
    protected ISdkLiveContainer mLiveContainer;
    protected ISdkLivePlayer mLivePlayer;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setStateCallback(IAlaAudienceLiveStateCallback callback) {
        mStateCallabck = callback;
    }

    public void setLiveView(ViewGroup liveView) {
        mLiveView = liveView;
    }

    public void setRootView(ViewGroup rootView) {
        mRootView = rootView;
    }

    /**
     * The container and the player are set in one call, so both are replaced together.
     */
    public void setLivePlayer(ISdkLiveContainer container, ISdkLivePlayer livePlayer) {
        mLiveContainer = container;
        mLivePlayer = livePlayer;
    }

    public abstract void init();

    public abstract void onEnterLiveRoom(AlaLiveShowData liveShowData);

    public abstract void onLiveInfo(AlaLiveShowData liveShowData);

    public abstract void onAudienceData(AlaLiveAudienceListData audienceListData);

    public abstract void onFirstFrame(int frameInfo);

    public abstract void onShowEnd(AlaLiveShowData liveShowData);

    /** Whether the room may close now. */
    public abstract boolean onCloseLiveRoom();

    /**
     * isSwitchLive separates moving to another live from simply leaving this one.
     */
    public abstract void onQuitCurrentLive(boolean isSwitchLive);

    public abstract void onDestroy(boolean force);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onScreenSizeChanged(int width, int height, int orientation);

    /**
     * Returns whether the key was handled, following Activity key handling.
     */
    public abstract boolean onKeyDown(int keyCode, KeyEvent keyEvent);

    public abstract void onUpdateSteamLevelText(String text);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);

    public abstract void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight);
}
