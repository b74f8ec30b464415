/*
 * Parcelable carrier for a topic's key, cmd and page url, which are written and read back as three
 * strings in that order.
 */
package com.baidu.minivideo.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 话题的参数
 */
public class TopicEntity implements Parcelable {
    public TopicEntity() {

    }

    public String key;
    public String cmd;
    // 页面链接
    public String url;

    /**
     * Must read key, cmd and url in the same order writeToParcel writes them, because a Parcel
     * stores no field names and a mismatch puts values in the wrong fields.
     */
    protected TopicEntity(Parcel in) {
        key = in.readString();
        cmd = in.readString();
        url = in.readString();
    }

    public static final Creator<TopicEntity> CREATOR = new Creator<TopicEntity>() {
        @Override
        public TopicEntity createFromParcel(Parcel in) {
            return new TopicEntity(in);
        }

        @Override
        public TopicEntity[] newArray(int size) {
            return new TopicEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(key);
        dest.writeString(cmd);
        dest.writeString(url);
    }
}
