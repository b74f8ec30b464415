/*
 * Declares the room's hooks around the challenge view: a request to close or keep the recommend
 * float, steps around showing the view, and steps around hiding it. The step before the show
 * animation receives the challenge's meta info and both sides' data.
 */
package com.baidu.live.challenge;

import com.baidu.live.data.ChallengeMetaInfo;
import com.baidu.live.data.ChallengeWrapData;

/** What the view of a running challenge tells the room as it shows and hides. */
public interface IAlaLiveChallengeLiveViewCallBack {
    void needCloseRecommendFloat(boolean isClose);

    void prepareChallengeLiveShowed();

    void beforeChallengeLiveShowAnim(ChallengeMetaInfo metaInfo, ChallengeWrapData challengedData, ChallengeWrapData challengeData);

    void afterChallengeLiveShowAnim();

    void prepareChallengeLiveHided();

    void afterChallengeLiveHided(boolean needReScroll);
}
