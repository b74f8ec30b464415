/*
 * The panel implements the model's answer callbacks and ChallengeStateCallback, so one panel
 * object can be set as each of those callbacks and registered for stage changes.
 * setChallengeController gives it the model to send requests through. setPkEntryCallback gives it
 * the room side that hears about matches, the PK choice and the panel hiding.
 */
package com.baidu.live.challenge;

import android.view.ViewGroup;

/**
 * The challenge panel of an anchor's room: it takes the answers of the challenge model (as each
 * of its callbacks) and tells the room through its IAlaLiveChallengePanelCallback.
 */
public interface IAlaLiveChallengePanel extends IAlaLiveChallengeModelController.RequestSwitchCallback,
        IAlaLiveChallengeModelController.AcceptChallengeCallback, IAlaLiveChallengeModelController.DirectChallengeCallback,
        IAlaLiveChallengeModelController.RandomChallengeCallback, IAlaLiveChallengeModelController.GetTargetListCallback,
        IAlaLiveChallengeModelController.RequestLatestListCallback, IAlaLiveChallengeModelController.GetTargetInfoCallback,
        IAlaLiveChallengeModelController.GetChallengerListCallback, IAlaLiveChallengeModelController.ChallengeStateCallback,
        IAlaLiveChallengeModelController.QualifyingTimeCallback {
    void setChallengeController(IAlaLiveChallengeModelController controller);

    /**
     * Takes the user id as a String, while the model's setLiveIdAndUserId takes a long.
     */
    void setUserId(String userId);

    void setUserPortrait(String userPortrait);

    void setPkEntryCallback(IAlaLiveChallengePanelCallback callback);

    /** Shows the panel in parent; with the link entry only after the challenge switch has been asked. */
    void show(ViewGroup parent, boolean isShowLinkEntry);

    void removeView();

    boolean onBackKeyDown();

    void onDestory();

    boolean isActive();

    void updateCanUseChallenge(boolean canUseChallenge);

    void updateChallengerCount(int count);
}
