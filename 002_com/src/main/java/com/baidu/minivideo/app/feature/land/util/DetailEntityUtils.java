package com.baidu.minivideo.app.feature.land.util;

import android.text.TextUtils;

import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.entity.MultiClarityEntity;

/**
 * What the detail pages read from a feed entity: its video's play URL (the first clarity) and key
 * (the video id), and whether the video may be preloaded.
 */
public class DetailEntityUtils {

    private static MultiClarityEntity firstClarity(BaseEntity entity) {
        if (entity == null || entity.videoEntity == null || entity.videoEntity.multiClarityEntities == null
                || entity.videoEntity.multiClarityEntities.isEmpty()) {
            return null;
        }
        return entity.videoEntity.multiClarityEntities.get(0);
    }

    public static String getVideoUrl(BaseEntity entity) {
        MultiClarityEntity clarity = firstClarity(entity);
        return clarity == null ? null : clarity.videoPlayUrl;
    }

    public static String getVideoKey(BaseEntity entity) {
        return entity == null || entity.videoEntity == null ? null : entity.videoEntity.vid;
    }

    /** An entry with no video to play is never preloaded. */
    public static boolean isPreloadExcluded(BaseEntity entity) {
        return TextUtils.isEmpty(getVideoUrl(entity)) || TextUtils.isEmpty(getVideoKey(entity));
    }

    /** The server marks the videos worth preloading (needPrefetch); the others are not. */
    public static boolean isPreloadBlocked(BaseEntity entity) {
        return entity == null || entity.videoEntity == null || entity.videoEntity.needPrefetch <= 0;
    }
}
