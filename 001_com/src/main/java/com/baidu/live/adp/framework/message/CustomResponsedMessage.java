/*
 * Data is passed on as given. runTask checks its class against the requested type and returns null
 * on a mismatch; dispatch hands it to listeners unchecked.
 */
package com.baidu.live.adp.framework.message;

/**
 * An in-process answer or notice carrying one data object to the CustomMessageListeners of its cmd.
 */
public class CustomResponsedMessage<T> extends ResponsedMessage<T> {
    private T mData;

    public CustomResponsedMessage(int cmd) {
        super(cmd);
    }

    public CustomResponsedMessage(int cmd, T data) {
        super(cmd);
        this.mData = data;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        this.mData = data;
    }
}
