/*
 * Holds the values used to share an item and carries them between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the same ten fields in the same
 * order, ints and strings interleaved, and CREATOR hands each incoming parcel to that constructor.
 */
package com.baidu.minivideo.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 分享的参数
 */
public class ShareEntity implements Parcelable {
    public ShareEntity() {

    }

    public int shareNum;
    public String shareNumStr;
    // 是否显示分享数
    public int isShowNum;
    public int concernExtTimeout;
    public String concernExt;
    // 分享的标题
    public String title;
    // 分享的内容
    public String content;
    // 分享的链接
    public String link;
    // 分享图片地址
    public String icon;
    // 分享扩展字段
    public String ext;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in
     * only one of the two shifts every later value.
     */
    protected ShareEntity(Parcel in) {
        shareNum = in.readInt();
        shareNumStr = in.readString();
        isShowNum = in.readInt();
        concernExtTimeout = in.readInt();
        concernExt = in.readString();
        title = in.readString();
        content = in.readString();
        link = in.readString();
        icon = in.readString();
        ext = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR; newArray returns an array of the given size filled
     * with nulls.
     */
    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(shareNum);
        dest.writeString(shareNumStr);
        dest.writeInt(isShowNum);
        dest.writeInt(concernExtTimeout);
        dest.writeString(concernExt);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(link);
        dest.writeString(icon);
        dest.writeString(ext);
    }
}
