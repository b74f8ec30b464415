/*
 * Parcelable carrier for extra video details, holding the karaoke type string, and nested inside
 * VideoEntity's parcel as extInfo.
 */
package com.baidu.minivideo.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

// 视频其他信息
public class VideoExtEntity implements Parcelable {
    public VideoExtEntity() {

    }

    // KTV 类型
    public String karaokeType;

    /**
     * Reads the single string written by writeToParcel; any new field must be added to both
     * methods at the same position.
     */
    protected VideoExtEntity(Parcel in) {
        karaokeType = in.readString();
    }

    public static final Creator<VideoExtEntity> CREATOR = new Creator<VideoExtEntity>() {
        @Override
        public VideoExtEntity createFromParcel(Parcel in) {
            return new VideoExtEntity(in);
        }

        @Override
        public VideoExtEntity[] newArray(int size) {
            return new VideoExtEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(karaokeType);
    }
}
