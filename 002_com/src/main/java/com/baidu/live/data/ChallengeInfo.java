/*
 * Groups the challenge's stage data with both sides; with no initializers, each of the three
 * fields stays null until assigned.
 */
package com.baidu.live.data;

/** The challenge a room is in when it is entered: the challenge and its two sides. */
public class ChallengeInfo {
    public ChallengeMetaInfo mChallengeMetaInfo;
    public ChallengeWrapData mAnchorInfo;
    public ChallengeWrapData mRivalInfo;
}
