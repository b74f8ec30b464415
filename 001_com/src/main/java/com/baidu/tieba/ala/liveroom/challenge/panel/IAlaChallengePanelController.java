/*
 * A pure interface. The challenge pages call it to switch the page the panel shows and to start,
 * accept or cancel matches and target requests, while the implementing panel does the work. The
 * two requestChallengeTargetList overloads differ only in the userName argument.
 */
package com.baidu.tieba.ala.liveroom.challenge.panel;

import com.baidu.live.challenge.ChallengeUserInfo;

/**
 * What the challenge panel's pages ask of the panel that holds them.
 */
public interface IAlaChallengePanelController {
    void removeView();

    void showChallengeEntryView();

    void cancelRandomMatch();

    void showChallengeUserChooseView();

    void showChallengeLatestView();

    void showRandomChallengeViewAndStartMatch();

    void showDirectChallengeWaitingViewAndRequestMatch(ChallengeUserInfo userInfo);

    void showQualifyingEntryView();

    void showErrorView(String errorMsg);

    void cancelDirectMatch(long matchId);

    void getChallengeTargetInfo(long targetId);

    void requestChallengeTargetList(int pageNum, int pageSize);

    void requestChallengeTargetList(int pageNum, int pageSize, String userName);

    void acceptChallengeMatch(long matchId);

    void gotoPk();

    void requestChallengeSwitch();

    void requestChallengeLatestList(String anchorId);

    void updateEntryBubbleChallengerCount(int count);

    void onChallengeEntryClick();
}
