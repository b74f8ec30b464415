package com.baidu.tieba.ala.liveroom.challenge.panel;

/**
 * What the challenge panel's pages ask of the panel that holds them.
 */
public interface IAlaChallengePanelController {
    void removeView();

    void showChallengeEntryView();

    void cancelRandomMatch();
}
