/*
 * The view is itself a state, surrender and close callback, so the same object can be registered
 * with or set on the model controller to receive stage changes and those two answers.
 * setChallengeController gives it the model to call, and setTargetView gives it the room view to
 * show in. setAlaChallengeLiveChangedCallBack names the room side that hears about showing and
 * hiding.
 */
package com.baidu.live.challenge;

import android.view.ViewGroup;

import com.baidu.live.data.AlaLiveShowData;

/**
 * The view of a running challenge in a room: it follows the challenge's stages (as a state
 * callback of the challenge model) and the answers to surrendering and closing it.
 */
public interface IAlaLiveChallengeLiveViewController extends IAlaLiveChallengeModelController.ChallengeStateCallback,
        IAlaLiveChallengeModelController.SurrenderChallengeCallback, IAlaLiveChallengeModelController.CloseChallengeCallback {
    void initData(boolean isAudience, boolean isHost, boolean isResume);

    void setChallengeController(IAlaLiveChallengeModelController controller);

    void setAlaChallengeLiveChangedCallBack(IAlaLiveChallengeLiveViewCallBack callBack);

    /** The room's view the challenge view is shown in. */
    void setTargetView(ViewGroup targetView);

    boolean isActive();

    /** The bottom of the challenge view in its parent (0 while none shows). */
    int getChallengeContainerBottom(boolean hasEntryBubble);

    /** The rival's stream shows its first frame. */
    void onMasterPlayerFirstFrame();

    void updateLiveInfo(AlaLiveShowData liveShowData);

    void onDestroy();
}
