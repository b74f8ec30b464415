/*
 * Holds a reward label's icon string and its width-to-height ratio so it can be passed between
 * Android components inside a Parcel.
 */
package com.baidu.minivideo.app.feature.index.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardLabel implements Parcelable {

    public String icon;
    public double whAspectRatio;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeDouble(this.whAspectRatio);
    }

    public RewardLabel() {
    }

    /**
     * Reads the icon first and then the ratio, matching the order in writeToParcel.
     */
    protected RewardLabel(Parcel in) {
        this.icon = in.readString();
        this.whAspectRatio = in.readDouble();
    }

    public static final Parcelable.Creator<RewardLabel> CREATOR =
        new Parcelable.Creator<RewardLabel>() {
            @Override
            public RewardLabel createFromParcel(Parcel source) {
                return new RewardLabel(source);
            }

            @Override
            public RewardLabel[] newArray(int size) {
                return new RewardLabel[size];
            }
    };
}
