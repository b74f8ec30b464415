/*
 * Holds one session's fields, filled either by the five-value constructor or by fromJson from a
 * server row. The list code reads them through getters, and only the nickname, the unread count
 * and the last message can change afterwards. clearLastMsg empties the message text and the counts
 * but leaves the time alone.
 */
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
    private int mChatType;
    private String mGameHistory;
    private int mLastMsgType;

    public ChatSession() {
    }

    /**
     * The contacter value is copied into both the contacter and the contacter id, so the two
     * getters agree for sessions built here.
     */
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

    /** 0 a person, 3 or 4 a group, 7, 16 or 17 a public account. */
    public int getChatType() {
        return mChatType;
    }

    /** Forgets the last message (the history was cleared); its time keeps the session's place. */
    public void clearLastMsg() {
        // After a clear, getLastMsg returns an empty string rather than null, and the type and the
        // unread count both go back to 0.
        mLastMsg = "";
        mLastMsgType = 0;
        mNewMsgSum = 0;
    }

    public int getLastMsgType() {
        return mLastMsgType;
    }

    public String getGameHistory() {
        return mGameHistory;
    }

    /** A session as the IM server lists it ("category", "chat_type", "contacter", "name", "icon",
     * "last_msg", "last_time" in seconds, "last_type", "unread", "paid", "game_history"). */
    public static ChatSession fromJson(org.json.JSONObject json) {
        // Absent number keys become 0, and an absent "name" or "last_msg" becomes an empty string,
        // because the single-argument opt calls supply those defaults.
        ChatSession session = new ChatSession(json.optInt("category"), json.optLong("contacter"),
                json.optString("name"), json.optString("last_msg"), json.optLong("last_time"));
        session.mChatType = json.optInt("chat_type");
        // Icon and game history default to null instead, so a missing one reads as null; for
        // example, a row without "icon" makes getIconUrl() return null.
        session.mIconUrl = json.optString("icon", null);
        session.mNewMsgSum = json.optLong("unread");
        session.mPaid = json.optLong("paid");
        session.mGameHistory = json.optString("game_history", null);
        session.mLastMsgType = json.optInt("last_type");
        return session;
    }
}
