/*
 * A plain holder with getters and setters; the content is held as text and, once parsed, as an
 * object, and the two are set separately, so nothing here keeps them in step.
 */
package com.baidu.live.im.data;

import com.baidu.live.data.ALAUserData;

/**
 * One message of a live room's chat.
 */
public class ChatMessage {
    private String mContent;
    private int mMsgType;
    /**
     * The sender's id as a number, kept apart from mUserInfo, which setUserInfo sets on its own.
     */
    private long mUserId;
    private long mTime;
    private ALAUserData mUserInfo;
    private Object mObjContent;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    /** The content already parsed (a JSONObject), or null while only the text is held. */
    public Object getObjContent() {
        return mObjContent;
    }

    public void setObjContent(Object objContent) {
        this.mObjContent = objContent;
    }

    public int getMsgType() {
        return mMsgType;
    }

    /**
     * The type is a plain int, taken without any check.
     */
    public void setMsgType(int msgType) {
        this.mMsgType = msgType;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public ALAUserData getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(ALAUserData userInfo) {
        this.mUserInfo = userInfo;
    }
}
