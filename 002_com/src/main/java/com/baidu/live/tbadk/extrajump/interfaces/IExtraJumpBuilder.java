/*
 * Called by ExtraJumpManager.buildJumpExtra each time a jump is needed.
 */
package com.baidu.live.tbadk.extrajump.interfaces;

/**
 * Extra page jumps the host hands to the live SDK.
 */
public interface IExtraJumpBuilder {
    IExtraJump build();
}
