/*
 * Carries one feed entry between screens and into the feed cache as a Parcelable. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them: strings and a
 * double first, then the nested parts (VideoEntity and TopicEntity as parcelables, the rest as
 * Serializable objects), then booleans stored as single bytes. landDetail is left out on both
 * sides, so it is null after unparcelling. getVideoType classifies the entry from its video's type
 * string.
 */
package com.baidu.minivideo.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.minivideo.app.feature.land.entity.LoadResult;

/**
 * One feed entry (a video card) as the feed parsers fill it: its id, template and type, title and
 * poster, and the video, author, like, comment, play-count and recommend-reason parts, and what
 * the detail page shows besides (landDetail); its topic and market line, whether it is the user's
 * own, its position and log extras as the feed sent them, and whether its charm line was logged.
 * It parcels what the feed gave it (so a page of it can be cached, FeedCacheEntity); landDetail,
 * which the detail page loads for itself, is not parcelled.
 */
public class BaseEntity implements Parcelable {
    public String id;
    public String tplName;
    public String type;
    public String maskExplain;
    public String title;
    public double posterWh;
    public String posterExquisite;
    public VideoEntity videoEntity;
    public AuthorEntity authorEntity;
    public LikeEntity likeEntity;
    public CommentEntity commentEntity;
    public PlayCntEntity playCntEntity;
    public RecommendReasonEntity recommendReasonEntity;
    public LoadResult landDetail;
    public TopicEntity topicEntity;
    public MarketEntity marketEntity;
    public boolean isUserSelf;
    public String pos;
    public String logExt;
    public boolean logCharmViewShowed;
    /** Whether the detail page plays the full version of this video (an excerpt's whole film). */
    public boolean isWatchFullVideo;

    public BaseEntity() {
    }

    /**
     * Field order here mirrors writeToParcel. A new field must be added to both at the same
     * position, or every later field is read from the wrong bytes.
     */
    protected BaseEntity(Parcel in) {
        id = in.readString();
        tplName = in.readString();
        type = in.readString();
        maskExplain = in.readString();
        title = in.readString();
        posterWh = in.readDouble();
        posterExquisite = in.readString();
        // The nested type's class loader is passed so that its own CREATOR can be found.
        videoEntity = in.readParcelable(VideoEntity.class.getClassLoader());
        authorEntity = (AuthorEntity) in.readSerializable();
        likeEntity = (LikeEntity) in.readSerializable();
        commentEntity = (CommentEntity) in.readSerializable();
        playCntEntity = (PlayCntEntity) in.readSerializable();
        recommendReasonEntity = (RecommendReasonEntity) in.readSerializable();
        topicEntity = in.readParcelable(TopicEntity.class.getClassLoader());
        marketEntity = (MarketEntity) in.readSerializable();
        // Each boolean takes one byte, and any nonzero byte reads as true.
        isUserSelf = in.readByte() != 0;
        pos = in.readString();
        logExt = in.readString();
        logCharmViewShowed = in.readByte() != 0;
        isWatchFullVideo = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(tplName);
        dest.writeString(type);
        dest.writeString(maskExplain);
        dest.writeString(title);
        dest.writeDouble(posterWh);
        dest.writeString(posterExquisite);
        // A null part is written as null by writeParcelable and writeSerializable and comes back
        // as null.
        dest.writeParcelable(videoEntity, flags);
        dest.writeSerializable(authorEntity);
        dest.writeSerializable(likeEntity);
        dest.writeSerializable(commentEntity);
        dest.writeSerializable(playCntEntity);
        dest.writeSerializable(recommendReasonEntity);
        dest.writeParcelable(topicEntity, flags);
        dest.writeSerializable(marketEntity);
        dest.writeByte((byte) (isUserSelf ? 1 : 0));
        dest.writeString(pos);
        dest.writeString(logExt);
        dest.writeByte((byte) (logCharmViewShowed ? 1 : 0));
        dest.writeByte((byte) (isWatchFullVideo ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Lets Android rebuild entries from a Parcel, singly or as arrays inside intents and bundles.
     */
    public static final Creator<BaseEntity> CREATOR = new Creator<BaseEntity>() {
        @Override
        public BaseEntity createFromParcel(Parcel source) {
            return new BaseEntity(source);
        }

        @Override
        public BaseEntity[] newArray(int size) {
            return new BaseEntity[size];
        }
    };

    /** The kinds of video an entry holds, from its video's "video_type". */
    public enum VIDEO_TYPE {
        NORMAL,
        SHORT_VIDEO
    }

    public VIDEO_TYPE getVideoType() {
        // Only the exact string "short_video" gives SHORT_VIDEO. A missing videoEntity, a null
        // type or any other value gives NORMAL.
        return videoEntity != null && "short_video".equals(videoEntity.videoType) ? VIDEO_TYPE.SHORT_VIDEO : VIDEO_TYPE.NORMAL;
    }
}
