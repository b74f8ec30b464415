/*
 * The cmd is fixed at construction. The tag and self flag are read by MessageManager at each
 * dispatch, so changing them affects the next answer.
 */
package com.baidu.live.adp.framework.listener;

import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.framework.message.ResponsedMessage;

/**
 * Receives the responsed messages of one cmd. A self listener with a tag hears only the answers
 * to messages sent with that tag.
 */
public abstract class MessageListener<T extends ResponsedMessage<?>> {
    private final int mCmd;
    /**
     * Compared by identity with the original message's tag; unRegisterListener with a tag removes
     * every listener holding that same object.
     */
    private BdUniqueId mTag;
    private boolean mSelfListener;

    public MessageListener(int cmd) {
        this.mCmd = cmd;
    }

    public MessageListener(int cmd, boolean selfListener) {
        this.mCmd = cmd;
        this.mSelfListener = selfListener;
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

    public boolean isSelfListener() {
        return mSelfListener;
    }

    public void setSelfListener(boolean selfListener) {
        this.mSelfListener = selfListener;
    }

    /**
     * Always called on the main thread.
     */
    public abstract void onMessage(T responsedMessage);
}
