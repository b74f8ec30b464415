/*
 * A factory: each call makes a fresh model controller or live view controller for the given page.
 * A view is joined to a model through the view's setChallengeController.
 */
package com.baidu.live.challenge;

import com.baidu.live.tbadk.TbPageContext;

/**
 * The challenge (anchor PK) feature of a room, handed out on command 2913074: it makes the room's
 * challenge model and the view that shows a running challenge.
 */
public interface IAlaLiveChallengeController {
    IAlaLiveChallengeModelController newModelController(TbPageContext pageContext);

    IAlaLiveChallengeLiveViewController newLiveViewController(TbPageContext pageContext);
}
