/*
 * Writes a cached page, holding one entity and a time of 1,000,000 ms, into a Parcel and reads it
 * back. It checks that the entity and its author survive the round trip. Validity is then checked
 * at both ends of the 30-minute window after that time, just before it, and for an empty entity.
 */
package com.baidu.minivideo.app.feature.index.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.app.entity.AuthorEntity;
import com.baidu.minivideo.app.entity.BaseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A cached feed page comes back from its parcel with its entry and time, and stays valid for
 * less than the configured minutes (30 by default), not from a stamp in the future.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FeedCacheEntityTest {
    @Test
    public void parcelledPageIsValidUntilItsExpiry() {
        BaseEntity entity = new BaseEntity();
        entity.id = "v1";
        entity.authorEntity = new AuthorEntity();
        entity.authorEntity.name = "Ann";
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new FeedCacheEntity(entity, 1_000_000L), 0);
        // The Parcel must be rewound to position 0 before reading back what was just written.
        parcel.setDataPosition(0);
        FeedCacheEntity cached = parcel.readParcelable(FeedCacheEntity.class.getClassLoader());
        parcel.recycle();

        assertEquals("v1", cached.mEntity.id);
        assertEquals("Ann", cached.mEntity.authorEntity.name);
        // 29 min 59 s after the stamp is still inside the window.
        assertTrue(cached.isValid(1_000_000L + 29 * 60_000L + 59_000L));
        // Exactly 30 minutes after is already expired; the bound is strict.
        assertFalse(cached.isValid(1_000_000L + 30 * 60_000L));
        // One millisecond before the stamp is invalid, so a stamp later than now is rejected.
        assertFalse(cached.isValid(999_999L));
        // An entity built with the no-argument constructor is not valid at this time.
        assertFalse(new FeedCacheEntity().isValid(1_000_000L));
    }
}
