/*
 * Wraps a page's base entity with the time it was stored, so cached feed data can be dropped once
 * it is older than the configured expiry. isValid compares a caller-supplied time against that
 * stamp. The pair is parcelled so the cache entry can move between components.
 */
package com.baidu.minivideo.app.feature.index.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.config.ConfigUtils;

public class FeedCacheEntity implements Parcelable {
    //页面的基础数据
    public BaseEntity mEntity;
    //页面的存储时间，为了做过期处理
    public long mTimeStamp;

    public FeedCacheEntity() {
    }

    public FeedCacheEntity(BaseEntity entity, long timeStamp) {
        mEntity = entity;
        mTimeStamp = timeStamp;
    }

    /**
     * The time argument must use the same millisecond clock as mTimeStamp. Whole minutes are
     * counted by integer division. With a 30-minute config and a stamp of 0, time 1,799,999 gives
     * 29 minutes and is valid, while time 1,800,000 gives 30 and is not. A time earlier than the
     * stamp, a null entity or a non-positive config all make the entry invalid.
     */
    public boolean isValid(long time) {
        //数据为空，数据无效
        if (null == mEntity) {
            return false;
        }
        int timeOut = ConfigUtils.getCacheExpireMinutes();
        //配置小于等于0，缓存无效
        if (timeOut <= 0) {
            return false;
        }
        long timePassed = time - mTimeStamp;
        if (timePassed < 0) {
            return false;
        }
        return timePassed / 1000 / 60 < timeOut;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mEntity, flags);
        dest.writeLong(this.mTimeStamp);
    }

    protected FeedCacheEntity(Parcel in) {
        // The BaseEntity class loader is passed so the parcelled entity can be rebuilt as its
        // concrete Parcelable type.
        this.mEntity = in.readParcelable(BaseEntity.class.getClassLoader());
        this.mTimeStamp = in.readLong();
    }

    public static final Parcelable.Creator<FeedCacheEntity> CREATOR =
        new Parcelable.Creator<FeedCacheEntity>() {
            @Override
            public FeedCacheEntity createFromParcel(Parcel source) {
                return new FeedCacheEntity(source);
            }

            @Override
            public FeedCacheEntity[] newArray(int size) {
                return new FeedCacheEntity[size];
            }
        };
}
