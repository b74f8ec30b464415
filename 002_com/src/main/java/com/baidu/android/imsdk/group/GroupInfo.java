/*
 * Carries one group's fields, built from a server row by fromJson or rebuilt from a Parcel when
 * passed between Android components; after that it is read-only through its getters.
 */
package com.baidu.android.imsdk.group;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A group as the IM server describes it.
 */
public class GroupInfo implements Parcelable {
    private String mGroupId;
    private String mGroupName;
    private String mDescription;
    private long mCreateTime;
    private long mBuid;
    private long mUk;
    private int mNum;
    private int mState;
    private String mHeadUrl;

    /** From the server's row ("group_id", "name", "desc", "create_time", "buid", "uk", "num",
     * "state", "head_url"). */
    public static GroupInfo fromJson(JSONObject json) {
        GroupInfo info = new GroupInfo();
        // Missing text keys become empty strings and missing numbers become 0, except head_url,
        // which stays null when absent.
        info.mGroupId = json.optString("group_id");
        info.mGroupName = json.optString("name");
        info.mDescription = json.optString("desc");
        info.mCreateTime = json.optLong("create_time");
        info.mBuid = json.optLong("buid");
        info.mUk = json.optLong("uk");
        info.mNum = json.optInt("num");
        info.mState = json.optInt("state");
        info.mHeadUrl = json.optString("head_url", null);
        return info;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getDescription() {
        return mDescription;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getBuid() {
        return mBuid;
    }

    public long getUk() {
        return mUk;
    }

    public int getNum() {
        return mNum;
    }

    public int getState() {
        return mState;
    }

    public String getHeadUrl() {
        return mHeadUrl;
    }

    public GroupInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: three strings, three longs,
     * two ints, then the head address. Adding or moving a field means changing both methods the
     * same way, or every later value shifts.
     */
    protected GroupInfo(Parcel in) {
        mGroupId = in.readString();
        mGroupName = in.readString();
        mDescription = in.readString();
        mCreateTime = in.readLong();
        mBuid = in.readLong();
        mUk = in.readLong();
        mNum = in.readInt();
        mState = in.readInt();
        mHeadUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a group without a head address survives the round trip as
        // null.
        dest.writeString(mGroupId);
        dest.writeString(mGroupName);
        dest.writeString(mDescription);
        dest.writeLong(mCreateTime);
        dest.writeLong(mBuid);
        dest.writeLong(mUk);
        dest.writeInt(mNum);
        dest.writeInt(mState);
        dest.writeString(mHeadUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * The platform uses this creator to rebuild instances and arrays when unparcelling; it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel in) {
            return new GroupInfo(in);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}
