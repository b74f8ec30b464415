/*
 * Its one method makes a new panel, which then takes its model controller and its room callback
 * through the panel's own setters.
 */
package com.baidu.live.challenge;

/**
 * The challenge panel's side of the feature, handed out on command 2913114 for a page: it makes
 * the anchor's challenge panel.
 */
public interface IAlaLiveChallengeExtraController {
    IAlaLiveChallengePanel newChallengePanel();
}
