/*
 * Parcelable carrier for a pinned label: an int flag isTopping plus the label's text and icon,
 * written and read in that order.
 */
package com.baidu.minivideo.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 置顶标签
 */
public class ToppingInfo implements Parcelable {
    public ToppingInfo() {

    }

    public int isTopping;
    //  文字
    public String text;
    // icon
    public String icon;

    /**
     * Reads the int first and then the two strings, matching writeToParcel; that order is the
     * whole format, so a new field must go at the same position in both methods.
     */
    protected ToppingInfo(Parcel in) {
        isTopping = in.readInt();
        text = in.readString();
        icon = in.readString();
    }

    public static final Creator<ToppingInfo> CREATOR = new Creator<ToppingInfo>() {
        @Override
        public ToppingInfo createFromParcel(Parcel in) {
            return new ToppingInfo(in);
        }

        @Override
        public ToppingInfo[] newArray(int size) {
            return new ToppingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(isTopping);
        dest.writeString(text);
        dest.writeString(icon);
    }
}
