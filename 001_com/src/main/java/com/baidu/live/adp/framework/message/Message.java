/*
 * The cmd is fixed at construction. The tag may be set later; it is compared by identity with self
 * listeners' tags when the answer is dispatched.
 */
package com.baidu.live.adp.framework.message;

import com.baidu.live.adp.BdUniqueId;

/**
 * A request sent through MessageManager; cmd names the task that runs it.
 */
public abstract class Message<T> {
    private final int mCmd;
    private BdUniqueId mTag;

    public Message(int cmd) {
        this.mCmd = cmd;
    }

    public Message(int cmd, BdUniqueId tag) {
        this.mCmd = cmd;
        this.mTag = tag;
    }

    public int getCmd() {
        return mCmd;
    }

    public BdUniqueId getTag() {
        return mTag;
    }

    public void setTag(BdUniqueId tag) {
        this.mTag = tag;
    }
}
