/*
 * Carries the cmd, an error code and text, and a link to the request it answers. A notice has no
 * original message, so tagged self listeners never hear it.
 */
package com.baidu.live.adp.framework.message;

/**
 * What MessageManager hands to the listeners of a cmd: the answer to a message, or a notice.
 */
public abstract class ResponsedMessage<T> {
    private final int mCmd;
    /**
     * 0 means no error. HTTP answers hold the JSON error, the status code, or -1 when the post
     * failed.
     */
    private int mError;
    private String mErrorString;
    /**
     * Set by MessageManager after the task runs and before dispatch.
     */
    private Message<?> mOrginalMessage;

    public ResponsedMessage(int cmd) {
        this.mCmd = cmd;
    }

    public int getCmd() {
        return mCmd;
    }

    public int getError() {
        return mError;
    }

    public void setError(int error) {
        this.mError = error;
    }

    public String getErrorString() {
        return mErrorString;
    }

    public void setErrorString(String errorString) {
        this.mErrorString = errorString;
    }

    public boolean hasError() {
        return mError != 0;
    }

    public Message<?> getOrginalMessage() {
        return mOrginalMessage;
    }

    public void setOrginalMessage(Message<?> orginalMessage) {
        this.mOrginalMessage = orginalMessage;
    }
}
