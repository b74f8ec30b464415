/*
 * Holds one challenge id, the value that reopenChallenge of the challenge model receives.
 */
package com.baidu.live.data;

/** The challenge an anchor was in (0: none), to reopen it. */
public class AlaPersonChallengeData {
    public long challengeId;
}
