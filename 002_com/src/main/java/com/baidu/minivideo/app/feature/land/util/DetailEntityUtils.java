/*
 * Reads a feed entity's nested video, detail and activity data for the detail pages, returning
 * null, false or 0 whenever any link of the chain is missing, so callers need no null checks of
 * their own. The play URL comes from the first clarity entry and the key from the video id.
 * isPreloadExcluded builds on both getters, while isPreloadBlocked looks only at needPrefetch. The
 * activity getters share one lookup of landDetail.activity, and getScheme picks between two
 * floating icons by the caller's flag.
 */
package com.baidu.minivideo.app.feature.land.util;

import android.text.TextUtils;

import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.entity.MultiClarityEntity;
import com.baidu.minivideo.app.feature.land.entity.LoadResult;
import com.baidu.minivideo.app.feature.land.model.LandVideoInfo;
import com.baidu.minivideo.prefs.ActivityPrefs;

/**
 * What the detail pages read from a feed entity: its video's play URL (the first clarity) and key
 * (the video id), and whether the video may be preloaded.
 */
public class DetailEntityUtils {

    /**
     * Returns null for a null entity, a missing video, or an absent or empty clarity list, so the
     * get(0) below never throws on an empty list.
     */
    private static MultiClarityEntity firstClarity(BaseEntity entity) {
        if (entity == null || entity.videoEntity == null || entity.videoEntity.multiClarityEntities == null
                || entity.videoEntity.multiClarityEntities.isEmpty()) {
            return null;
        }
        return entity.videoEntity.multiClarityEntities.get(0);
    }

    /**
     * Null when there is no first clarity; the clarity's own videoPlayUrl may also be null or
     * empty.
     */
    public static String getVideoUrl(BaseEntity entity) {
        MultiClarityEntity clarity = firstClarity(entity);
        return clarity == null ? null : clarity.videoPlayUrl;
    }

    public static String getVideoKey(BaseEntity entity) {
        return entity == null || entity.videoEntity == null ? null : entity.videoEntity.vid;
    }

    /** An entry with no video to play is never preloaded. */
    public static boolean isPreloadExcluded(BaseEntity entity) {
        // Either getter giving null or an empty string excludes the entry; for example, a video
        // with a vid but no clarity list yields a null URL and so true.
        return TextUtils.isEmpty(getVideoUrl(entity)) || TextUtils.isEmpty(getVideoKey(entity));
    }

    /** The server marks the videos worth preloading (needPrefetch); the others are not. */
    public static boolean isPreloadBlocked(BaseEntity entity) {
        // A needPrefetch of zero or below blocks preloading, and so does a missing video entity;
        // only a positive value lets it through.
        return entity == null || entity.videoEntity == null || entity.videoEntity.needPrefetch <= 0;
    }

    public static String getEntityKey(BaseEntity entity) {
        return entity == null ? null : entity.id;
    }

    /**
     * A music object whose musicId is null or empty counts as no music.
     */
    public static boolean hasMusic(BaseEntity entity) {
        return entity != null && entity.landDetail != null && entity.landDetail.music != null
                && !TextUtils.isEmpty(entity.landDetail.music.musicId);
    }

    /**
     * Shared by every activity getter below, so each one reports null or 0 when the entity or its
     * landDetail is missing.
     */
    private static LandVideoInfo.ActivityInfo activity(BaseEntity entity) {
        return entity == null || entity.landDetail == null ? null : entity.landDetail.activity;
    }

    /** A switched-on activity with an icon. */
    public static boolean hasActivity(BaseEntity entity) {
        LandVideoInfo.ActivityInfo info = activity(entity);
        // show alone is not enough, because an empty iconUrl also hides the activity.
        return info != null && info.show && !TextUtils.isEmpty(info.iconUrl);
    }

    /** The user has opened the running activity already (until a new one comes). */
    public static boolean isActivityClosed(BaseEntity entity) {
        return ActivityPrefs.isActivityClosed();
    }

    public static String getActivityScheme(BaseEntity entity) {
        LandVideoInfo.ActivityInfo info = activity(entity);
        return info == null ? null : info.action;
    }

    public static String getActivityIconUrl(BaseEntity entity) {
        LandVideoInfo.ActivityInfo info = activity(entity);
        return info == null ? null : info.iconUrl;
    }

    public static String getActivityText(BaseEntity entity) {
        LandVideoInfo.ActivityInfo info = activity(entity);
        return info == null ? null : info.desc;
    }

    public static int getActivityWidth(BaseEntity entity) {
        LandVideoInfo.ActivityInfo info = activity(entity);
        // 0 stands for a missing activity, so a caller cannot tell it apart from an icon width
        // that arrived as 0.
        return info == null ? 0 : info.iconWidth;
    }

    public static int getActivityHeight(BaseEntity entity) {
        LandVideoInfo.ActivityInfo info = activity(entity);
        return info == null ? 0 : info.iconHeight;
    }

    /** The scheme of the detail's floating icon: the author-center one or the feed one. */
    public static String getScheme(boolean fromAuthorCenter, BaseEntity entity) {
        if (entity == null || entity.landDetail == null || entity.landDetail.flowIcon == null) {
            return null;
        }
        // true selects authorIcon and false selects feedIcon; a missing selected icon gives null
        // even when the other one exists.
        LoadResult.FlowIcon icon = fromAuthorCenter ? entity.landDetail.flowIcon.authorIcon
                : entity.landDetail.flowIcon.feedIcon;
        return icon == null ? null : icon.scheme;
    }
}
