/*
 * Declares callbacks that report when the challenge view is about to show, has shown or has
 * hidden, and when a PK starts or hides.
 */
package com.baidu.tieba.ala.liveroom.challenge;

import com.baidu.live.data.ChallengeMetaInfo;
import com.baidu.live.data.ChallengeWrapData;

public interface LiveGameCallBack {
    void afterChallengeLiveHided();

    void afterChallengeLiveShowAnim();

    void beforeChallengeLiveShowAnim(ChallengeMetaInfo challengeMetaInfo, ChallengeWrapData challengeWrapData, ChallengeWrapData challengeWrapData2);

    void onPkHided();

    void onPkStarted();
}
