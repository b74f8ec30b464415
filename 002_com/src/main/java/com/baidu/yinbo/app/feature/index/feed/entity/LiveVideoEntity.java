/*
 * Holds one live-stream feed card built from a JSON content object, and lets Android pass it
 * between components as a Parcelable. parseJson fills every field from snake_case keys, and the
 * two icon fields stay null when their key is absent. writeToParcel and the Parcel constructor
 * move the same 24 values in one fixed order, and the CREATOR rebuilds instances from a Parcel
 * through that constructor. The field order in the Parcel differs from the declaration order; for
 * example, locationDesc comes after coverWh.
 */
package com.baidu.yinbo.app.feature.index.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoEntity implements Parcelable{
    public String title;
    public String id;
    public String author;
    public String poster;
    public long liveId;
    public long roomId;
    public String roomName;
    public long userId;
    public String userName;
    public String description;
    public String cover;
    public int audienceCount;
    public String audienceCountDesc;
    public int liveDuration;
    public long startTime;
    public long endTime;

    /**
     * 开播活动标签icon
     */
    public String userLabelIcon;

    /**
     * 开播活动标签icon宽高比
     */
    public double userLableIconAspectRatiowh;

    /**
     * 封面图片宽高比
     */
    public double coverWh;

    public String locationDesc;

    public String cmd;

    /**
     * 奖励标签icon
     */
    public String rewardIcon;
    /**
     * 奖励标签icon宽高比
     */
    public double rewardwh;

    /**
     * 内容类型
     */
    public String typeDesc;

    /**
     * Uses org.json opt getters, so a missing string key becomes "" and a missing number becomes
     * 0. The has() checks give their own defaults instead. The activity icon stays null when
     * "activity_icon" is absent, and its ratio defaults to 3.75. The cover ratio defaults to 1,
     * the reward icon stays null, and its ratio defaults to 1.35. If a ratio key is present but
     * not numeric, optDouble yields NaN rather than the default.
     */
    public static LiveVideoEntity parseJson(JSONObject item) throws JSONException {
        LiveVideoEntity entity = new LiveVideoEntity();
        entity.id = item.optString("id");
        entity.title = item.optString("title");
        entity.author = item.optString("author");
        entity.poster = item.optString("author_icon");
        entity.liveId = item.optLong("live_id");
        entity.roomId = item.optLong("room_id");
        entity.roomName = item.optString("room_name");
        entity.userId = item.optLong("user_id");
        entity.userName = item.optString("user_name");
        entity.description = item.optString("description");
        entity.cover = item.optString("cover");
        entity.audienceCount = item.optInt("audience_count");
        entity.audienceCountDesc = item.optString("audience_count_desc");
        entity.liveDuration = item.optInt("live_duration");
        entity.startTime = item.optLong("start_time");
        entity.endTime = item.optLong("end_time");
        entity.locationDesc = item.optString("location_desc");
        // The command string opened as a scheme when the card is tapped. LiveVideoFactory only
        // opens it when it is non-empty.
        entity.cmd = item.optString("cmd");
        entity.userLabelIcon = item.has("activity_icon") ? item.optString("activity_icon") : null;
        entity.userLableIconAspectRatiowh = item.has("activity_icon_wh") ? item.optDouble("activity_icon_wh") : 3.75;
        entity.coverWh = item.optDouble("cover_wh", 1d);
        entity.rewardIcon = item.has("reward_icon") ? item.optString("reward_icon") : null;
        entity.rewardwh = item.has("reward_wh") ? item.optDouble("reward_wh") : 1.35f;
        entity.typeDesc = item.optString("type_desc");
        return entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor read for read. Any field added, removed or
     * reordered here must change there too, or every later value is read into the wrong field.
     * writeString accepts null, so a null icon survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.poster);
        dest.writeLong(this.liveId);
        dest.writeLong(this.roomId);
        dest.writeString(this.roomName);
        dest.writeLong(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.description);
        dest.writeString(this.cover);
        dest.writeInt(this.audienceCount);
        dest.writeString(this.audienceCountDesc);
        dest.writeInt(this.liveDuration);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.userLabelIcon);
        dest.writeDouble(this.userLableIconAspectRatiowh);
        dest.writeDouble(this.coverWh);
        dest.writeString(this.locationDesc);
        dest.writeString(this.cmd);
        dest.writeString(this.rewardIcon);
        dest.writeDouble(this.rewardwh);
        dest.writeString(this.typeDesc);
    }

    public LiveVideoEntity() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them.
     */
    protected LiveVideoEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.author = in.readString();
        this.poster = in.readString();
        this.liveId = in.readLong();
        this.roomId = in.readLong();
        this.roomName = in.readString();
        this.userId = in.readLong();
        this.userName = in.readString();
        this.description = in.readString();
        this.cover = in.readString();
        this.audienceCount = in.readInt();
        this.audienceCountDesc = in.readString();
        this.liveDuration = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.userLabelIcon = in.readString();
        this.userLableIconAspectRatiowh = in.readDouble();
        this.coverWh = in.readDouble();
        this.locationDesc = in.readString();
        this.cmd = in.readString();
        this.rewardIcon = in.readString();
        this.rewardwh = in.readDouble();
        this.typeDesc = in.readString();
    }

    public static final Parcelable.Creator<LiveVideoEntity> CREATOR = new Parcelable.Creator<LiveVideoEntity>() {
        public LiveVideoEntity createFromParcel(Parcel source) {
            return new LiveVideoEntity(source);
        }

        public LiveVideoEntity[] newArray(int size) {
            return new LiveVideoEntity[size];
        }
    };
}
