package com.baidu.android.imsdk.chatmessage;

/**
 * One conversation of the session list: the contact, the last message and its time (seconds),
 * and the number of messages not read yet.
 */
public class ChatSession {
    private int mCategory;
    private long mContacter;
    private long mContacterId;
    private String mName;
    private String mNickName;
    private String mIconUrl;
    private String mLastMsg;
    private long mLastMsgTime;
    private long mNewMsgSum;
    private int mSessionFrom;
    private int mShield;
    private long mPaid;

    public ChatSession() {
    }

    public ChatSession(int category, long contacter, String name, String lastMsg, long lastMsgTime) {
        mCategory = category;
        mContacter = contacter;
        mContacterId = contacter;
        mName = name;
        mLastMsg = lastMsg;
        mLastMsgTime = lastMsgTime;
    }

    public int getCategory() {
        return mCategory;
    }

    public long getContacter() {
        return mContacter;
    }

    public long getContacterId() {
        return mContacterId;
    }

    public String getName() {
        return mName;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getLastMsg() {
        return mLastMsg;
    }

    public long getLastMsgTime() {
        return mLastMsgTime;
    }

    public long getNewMsgSum() {
        return mNewMsgSum;
    }

    public void setNewMsgSum(long newMsgSum) {
        mNewMsgSum = newMsgSum;
    }

    public int getSessionFrom() {
        return mSessionFrom;
    }

    public int getShield() {
        return mShield;
    }

    public long getPaid() {
        return mPaid;
    }
}
