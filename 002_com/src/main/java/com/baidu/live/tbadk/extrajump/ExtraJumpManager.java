/*
 * A single shared slot for the host's builder. Each buildJumpExtra call asks the builder for an
 * IExtraJump, so callers must handle null when no builder is set.
 */
package com.baidu.live.tbadk.extrajump;

import com.baidu.live.tbadk.extrajump.interfaces.IExtraJump;
import com.baidu.live.tbadk.extrajump.interfaces.IExtraJumpBuilder;

/**
 * Builds the host's page jumps from the builder the host set; null when none was set.
 */
public class ExtraJumpManager {
    private static final ExtraJumpManager INSTANCE = new ExtraJumpManager();
    private IExtraJumpBuilder mBuilder;

    public static ExtraJumpManager getInstance() {
        return INSTANCE;
    }

    public void setBuilder(IExtraJumpBuilder builder) {
        mBuilder = builder;
    }

    public IExtraJump buildJumpExtra() {
        return mBuilder != null ? mBuilder.build() : null;
    }
}
