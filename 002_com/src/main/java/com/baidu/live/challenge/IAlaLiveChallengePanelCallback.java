/*
 * Declares the calls the panel makes into the room: a match with its info, the choice of card PK
 * or challenge, a tap on the challenge entry, and the panel hiding.
 */
package com.baidu.live.challenge;

/** What the challenge panel tells the room. */
public interface IAlaLiveChallengePanelCallback {
    /** A challenge was matched (the room links up with the rival). */
    void onUpdateMatchInfo(ChallengeMatchInfo matchInfo);

    /** The PK entry was chosen instead of a challenge. */
    void onStartPk();

    void onStartChallenge();

    void onChallengeEntryClick();

    void onChallengePanelHide();
}
