/*
 * Serves as the base of every message type. Subclasses set their type in the constructor and read
 * or write the shared content string, while senders and receivers fill the id, time, status and
 * sender fields through plain setters.
 */
package com.baidu.android.imsdk.chatmessage.messages;

/**
 * One IM message, as handed to the send and receive listeners: its type, id, time, send status
 * (0 sent, 1 sending, 2 failed) and its content as the server's JSON text.
 */
public class ChatMsg {
    private int mMsgType;
    private long mMsgId;
    private long mMsgTime;
    /**
     * Send status, checked by isMsgSendSuccess; a message that was never given a status holds 0.
     */
    private int mStatus;
    private boolean mReSend;
    /**
     * Content as the server's JSON text; the card subclasses parse it on each read or on each set.
     */
    private String mMsgContent;
    private long mFromUser;
    private int mChatType;
    private boolean mClicked;

    public int getMsgType() {
        return mMsgType;
    }

    public void setMsgType(int msgType) {
        mMsgType = msgType;
    }

    public long getMsgId() {
        return mMsgId;
    }

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public void setMsgTime(long msgTime) {
        mMsgTime = msgTime;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * Success is status 0 alone, so both 1 (sending) and 2 (failed) return false.
     */
    public boolean isMsgSendSuccess() {
        return mStatus == 0;
    }

    public boolean isReSend() {
        return mReSend;
    }

    public void setReSend(boolean reSend) {
        mReSend = reSend;
    }

    public String getMsgContent() {
        return mMsgContent;
    }

    public void setMsgContent(String msgContent) {
        mMsgContent = msgContent;
    }

    /** The sender's uk. */
    public long getFromUser() {
        return mFromUser;
    }

    public void setFromUser(long fromUser) {
        mFromUser = fromUser;
    }

    /** The kind of chat it belongs to, as ChatSession.getChatType. */
    public int getChatType() {
        return mChatType;
    }

    public void setChatType(int chatType) {
        mChatType = chatType;
    }

    /** Whether the user opened the message (a red packet, for one). */
    public boolean isClicked() {
        return mClicked;
    }

    public void setClicked(boolean clicked) {
        mClicked = clicked;
    }
}
