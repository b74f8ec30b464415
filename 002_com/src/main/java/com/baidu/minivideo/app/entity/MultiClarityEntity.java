/*
 * A Parcelable holder for one clarity. The Parcel constructor reads the six fields, three strings
 * and three ints interleaved, in exactly the order writeToParcel writes them.
 */
package com.baidu.minivideo.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One clarity (resolution) of a video: its key and title, rank, play url, size and prefetch size,
 * as the feed's "multi_clarity" items give them; parcelled inside VideoEntity.
 */
public class MultiClarityEntity implements Parcelable {
    public String key;
    public String title;
    public int rank;
    public String videoPlayUrl;
    /**
     * Sizes are held as ints, so they are limited to Integer.MAX_VALUE.
     */
    public int videoSize;
    public int prefetchSize;

    public MultiClarityEntity() {
    }

    /**
     * Must stay in step with writeToParcel: reordering or adding a field on one side only shifts
     * every later read.
     */
    protected MultiClarityEntity(Parcel in) {
        key = in.readString();
        title = in.readString();
        rank = in.readInt();
        videoPlayUrl = in.readString();
        videoSize = in.readInt();
        prefetchSize = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(title);
        dest.writeInt(rank);
        dest.writeString(videoPlayUrl);
        dest.writeInt(videoSize);
        dest.writeInt(prefetchSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds clarities from a Parcel, singly or as arrays.
     */
    public static final Creator<MultiClarityEntity> CREATOR = new Creator<MultiClarityEntity>() {
        @Override
        public MultiClarityEntity createFromParcel(Parcel in) {
            return new MultiClarityEntity(in);
        }

        @Override
        public MultiClarityEntity[] newArray(int size) {
            return new MultiClarityEntity[size];
        }
    };
}
