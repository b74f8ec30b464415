/*
 * Describes one video and moves it across Android components as a Parcelable. The Parcel
 * constructor and writeToParcel walk the same fields in the same order, with the two clarity lists
 * written as typed lists and extInfo as a nested Parcelable. poster is left out of both, so it is
 * null after a round trip.
 */
package com.baidu.minivideo.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

// 视频相关
public class VideoEntity implements Parcelable {
    public VideoEntity() {

    }

    // 标识是否需要预加载
    public int needPrefetch;
    // 视频 id
    public String vid;
    // 视频类型
    public String videoType;
    // 视频子类型
    public String videoSubType;
    // 视频宽高比
    public double videoWh;
    // 视频在信息流中的宽高比
    public double videoListWh;
    // 视频时长
    public int duration;
    // 首帧图
    public String posterFirstFrame;
    // 不参与序列化
    public String poster;
    // 日志传递用 ext 字段
    public String logExt;
    // 背景色
    public String colorTone;
    // 视频清晰度实体列表
    public ArrayList<MultiClarityEntity> multiClarityEntities;
    // h265的视频清晰度实体列表
    public ArrayList<MultiClarityEntity> h265MultiClarityEntities;
    // 发布状态
    public String publishStatus;
    // 旋转状态
    public int rotateStatus;
    public VideoExtEntity extInfo;

    /**
     * The read order must match writeToParcel step for step, including a readDouble for each of
     * the two aspect ratios; one mismatch shifts every value after it.
     */
    protected VideoEntity(Parcel in) {
        needPrefetch = in.readInt();
        vid = in.readString();
        videoType = in.readString();
        videoSubType = in.readString();
        videoWh = in.readDouble();
        videoListWh = in.readDouble();
        duration = in.readInt();
        posterFirstFrame = in.readString();
        logExt = in.readString();
        colorTone = in.readString();
        // createTypedArrayList gives null when writeTypedList was passed a null list, so either
        // clarity list may be null after unparcelling.
        multiClarityEntities = in.createTypedArrayList(MultiClarityEntity.CREATOR);
        h265MultiClarityEntities = in.createTypedArrayList(MultiClarityEntity.CREATOR);
        publishStatus = in.readString();
        rotateStatus = in.readInt();
        // Uses VideoExtEntity's class loader to find its CREATOR; a null extInfo written by
        // writeParcelable reads back as null.
        extInfo = in.readParcelable(VideoExtEntity.class.getClassLoader());
    }

    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel in) {
            return new VideoEntity(in);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(needPrefetch);
        dest.writeString(vid);
        dest.writeString(videoType);
        dest.writeString(videoSubType);
        dest.writeDouble(videoWh);
        dest.writeDouble(videoListWh);
        dest.writeInt(duration);
        dest.writeString(posterFirstFrame);
        dest.writeString(logExt);
        dest.writeString(colorTone);
        dest.writeTypedList(multiClarityEntities);
        dest.writeTypedList(h265MultiClarityEntities);
        dest.writeString(publishStatus);
        dest.writeInt(rotateStatus);
        // Passes the caller's flags on to the nested entity.
        dest.writeParcelable(extInfo, i);
    }
}
