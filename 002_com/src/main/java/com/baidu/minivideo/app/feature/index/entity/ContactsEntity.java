/*
 * Holds a contacts prompt: a title, a subtitle, button text, a jump address and a floor position.
 * parseJson builds it from a JSON object, and the Parcelable methods let the result pass between
 * Android components.
 */
package com.baidu.minivideo.app.feature.index.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsEntity implements Parcelable {

    public String title;
    public String subTitle;
    public String buttonTxt;
    public String jumpUrl;
    public int floor;

    /**
     * Uses only the opt accessors, so an absent key gives an empty string and an absent floor
     * gives 0 instead of an exception. For example, parsing {"title":"a"} yields subTitle "" and
     * floor 0.
     */
    public static ContactsEntity parseJson(JSONObject json) throws JSONException {
        ContactsEntity entity = new ContactsEntity();
        entity.title = json.optString("title");
        entity.subTitle = json.optString("sub_title");
        entity.buttonTxt = json.optString("button");
        entity.jumpUrl = json.optString("jump_url");
        entity.floor = json.optInt("floor", 0);
        return entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.buttonTxt);
        dest.writeString(this.jumpUrl);
        dest.writeInt(this.floor);
    }

    public ContactsEntity() {
    }

    /**
     * Must mirror the write order in writeToParcel: four strings, then the int floor.
     */
    protected ContactsEntity(Parcel in) {
        this.title = in.readString();
        this.subTitle = in.readString();
        this.buttonTxt = in.readString();
        this.jumpUrl = in.readString();
        this.floor = in.readInt();
    }

    public static final Parcelable.Creator<ContactsEntity> CREATOR =
        new Parcelable.Creator<ContactsEntity>() {
            @Override
            public ContactsEntity createFromParcel(Parcel source) {
                return new ContactsEntity(source);
            }

            @Override
            public ContactsEntity[] newArray(int size) {
                return new ContactsEntity[size];
            }
    };
}
