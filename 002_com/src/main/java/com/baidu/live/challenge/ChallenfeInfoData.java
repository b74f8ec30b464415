/*
 * Holds only the four stages a challenge can be in, which is the type getCurrentStatus of the
 * challenge model returns.
 */
package com.baidu.live.challenge;

/** What a room's challenge is doing. */
public class ChallenfeInfoData {
    public enum ChallengeStatus {
        CHALLENGE_STAGE_IDEL,
        CHALLENGE_STAGE_MATCHING,
        CHALLENGE_STAGE_CHALLENGING,
        CHALLENGE_STAGE_PUNISHMENT
    }
}
