/*
 * Holds the text, text colour, background colour and background alpha of a label so it can be
 * carried between Android components inside a Parcel. The public constructor leaves every field at
 * its default, so callers fill the fields directly.
 */
package com.baidu.minivideo.app.feature.index.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryLabel implements Parcelable {

    public String text;
    public String color;
    public String bgColor;
    public double bgAlpha;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.color);
        dest.writeString(this.bgColor);
        dest.writeDouble(this.bgAlpha);
    }

    public CategoryLabel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either method
     * without the other would put, for example, the colour string into text.
     */
    protected CategoryLabel(Parcel in) {
        this.text = in.readString();
        this.color = in.readString();
        this.bgColor = in.readString();
        this.bgAlpha = in.readDouble();
    }

    public static final Parcelable.Creator<CategoryLabel> CREATOR =
        new Parcelable.Creator<CategoryLabel>() {
            @Override
            public CategoryLabel createFromParcel(Parcel source) {
                return new CategoryLabel(source);
            }

            @Override
            public CategoryLabel[] newArray(int size) {
                return new CategoryLabel[size];
            }
    };
}
