package com.baidu.live.challenge;

/**
 * The bubble beside a room's challenge entry. The anchor room keeps a field of this type and calls
 * nothing on it, so it has no members.
 */
public interface IAlaChallengeEntryBubble {
}
