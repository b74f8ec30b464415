/*
 * Holds one public account, built by fromJson from a server row or unparcelled when passed between
 * components; only the notify flag and the on-top mark can change afterwards.
 */
package com.baidu.android.imsdk.pubaccount;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A public account: id, name, head, description and page, and the user's settings for it
 * (messages notified, conversation kept on top).
 */
public class PaInfo implements Parcelable {
    private long mPaId;
    private String mNickName;
    private String mAvatar;
    private String mDescription;
    private String mUrl;
    /**
     * Defaults to true, so both a fresh instance and a row without "notify" mean that messages are
     * notified.
     */
    private boolean mMsgNotify = true;
    private int mMarkTop;

    public PaInfo() {
    }

    /** From the IM server's row ("pa_id", "name", "avatar", "desc", "url", "notify", "mark_top"). */
    public static PaInfo fromJson(JSONObject json) {
        PaInfo info = new PaInfo();
        info.mPaId = json.optLong("pa_id");
        info.mNickName = json.optString("name");
        // Avatar and page address stay null when absent, while a missing name or description
        // becomes an empty string.
        info.mAvatar = json.optString("avatar", null);
        info.mDescription = json.optString("desc");
        info.mUrl = json.optString("url", null);
        info.mMsgNotify = json.optBoolean("notify", true);
        info.mMarkTop = json.optInt("mark_top");
        return info;
    }

    public long getPaId() {
        return mPaId;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isMsgNotify() {
        return mMsgNotify;
    }

    public void setMsgNotify(boolean msgNotify) {
        mMsgNotify = msgNotify;
    }

    /** 1 when the conversation is kept on top. */
    public int getMarkTop() {
        return mMarkTop;
    }

    public void setMarkTop(int markTop) {
        mMarkTop = markTop;
    }

    /**
     * Reads in the same order that writeToParcel writes: a long, four strings, then two ints. Both
     * methods must change together.
     */
    protected PaInfo(Parcel in) {
        mPaId = in.readLong();
        mNickName = in.readString();
        mAvatar = in.readString();
        mDescription = in.readString();
        mUrl = in.readString();
        // The flag travels as an int, 1 for true and 0 for false, because writeToParcel stores it
        // that way; any other value reads back as false.
        mMsgNotify = in.readInt() == 1;
        mMarkTop = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mPaId);
        dest.writeString(mNickName);
        dest.writeString(mAvatar);
        dest.writeString(mDescription);
        dest.writeString(mUrl);
        dest.writeInt(mMsgNotify ? 1 : 0);
        dest.writeInt(mMarkTop);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the platform to recreate PaInfo objects and arrays from a Parcel.
     */
    public static final Creator<PaInfo> CREATOR = new Creator<PaInfo>() {
        @Override
        public PaInfo createFromParcel(Parcel in) {
            return new PaInfo(in);
        }

        @Override
        public PaInfo[] newArray(int size) {
            return new PaInfo[size];
        }
    };
}
