/*
 * Holds one data object for the task; a message built with a tag has null data until setData.
 */
package com.baidu.live.adp.framework.message;

import com.baidu.live.adp.BdUniqueId;

/**
 * An in-process request carrying one data object to the CustomMessageTask of its cmd.
 */
public class CustomMessage<T> extends Message<T> {
    private T mData;

    public CustomMessage(int cmd) {
        super(cmd);
    }

    public CustomMessage(int cmd, T data) {
        super(cmd);
        this.mData = data;
    }

    /**
     * A tagged message's answer goes only to self listeners with that same tag, and to listeners
     * that are not self listeners.
     */
    public CustomMessage(int cmd, BdUniqueId tag) {
        super(cmd, tag);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        this.mData = data;
    }
}
