/*
 * Holds a user's follow state parsed from JSON and carries it between Android components as a
 * Parcelable. loadFromJSON always reads ext but reads the other fields only when show is positive.
 * Parceling writes ext, five flags and two ints in a fixed order that the Parcel constructor reads
 * back in the same order.
 */
package com.baidu.minivideo.app.feature.follow;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class FollowEntity implements Parcelable {
    public boolean notBaiduPass;
    public boolean strongSwitch;
    public int strongConcernTime;
    public int strongPlayNum;

    private boolean isFollowed;
    /**
     * Token sent as the ext parameter of a follow request. toggleFollow refuses to send when it is
     * null or empty.
     */
    private String ext;
    private boolean show;
    private boolean isFans;
    private String followSourceFrom;

    public String getFollowSourceFrom() {
        return followSourceFrom;
    }

    public void setFollowSourceFrom(String followSourceFrom) {
        this.followSourceFrom = followSourceFrom;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public boolean isFans() {
        return isFans;
    }

    public void setFans(boolean fans) {
        isFans = fans;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public FollowEntity() {
        show = false;
        ext = null;
    }

    public void loadFromJSON(JSONObject json) {
        ext = json.optString("ext");
        // optInt yields 0 for a missing key, so an absent show hides the block. The other fields
        // then keep their earlier values, which are the defaults for a new object.
        if (json.optInt("show") <= 0) {
            show = false;
        } else {
            show = true;
            isFollowed = json.optInt("isFollowed") > 0;
            isFans = json.optInt("isFans", 0) > 0;
            notBaiduPass = json.optInt("nobaidupass") > 0;
            // Only exactly 1 turns strongSwitch on, while the other flags accept any positive
            // number.
            strongSwitch = (json.optInt("strongSwitch") == 1);
            strongConcernTime = json.optInt("strongConcernTime");
            strongPlayNum = json.optInt("strongPlayNum");
        }
    }

    public static FollowEntity parseJSON(JSONObject json) {
        FollowEntity ret = new FollowEntity();
        ret.loadFromJSON(json);
        return ret;
    }

    public static final Creator<FollowEntity> CREATOR = new Creator<FollowEntity>() {
        @Override
        public FollowEntity createFromParcel(Parcel source) {
            return new FollowEntity(source);
        }

        @Override
        public FollowEntity[] newArray(int size) {
            return new FollowEntity[size];
        }
    };

    public boolean notBaiduPass() {
        return notBaiduPass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, so a new field has to be added to both at
        // the same position. followSourceFrom is not written, so it is null in a copy read back.
        dest.writeString(this.ext);
        dest.writeByte(this.isFollowed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFans ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        dest.writeByte(this.notBaiduPass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.strongSwitch ? (byte) 1 : (byte) 0);
        dest.writeInt(this.strongConcernTime);
        dest.writeInt(this.strongPlayNum);
    }

    protected FollowEntity(Parcel in) {
        this.ext = in.readString();
        this.isFollowed = in.readByte() != 0;
        this.isFans = in.readByte() != 0;
        this.show = in.readByte() != 0;
        this.notBaiduPass = in.readByte() != 0;
        this.strongSwitch = in.readByte() != 0;
        this.strongConcernTime = in.readInt();
        this.strongPlayNum = in.readInt();
    }
}
