/*
 * One eagerly created instance holds a single mutable map, and getBarrageIdCount returns that same
 * map, so every caller shares it and fills or reads it directly.
 */
package com.baidu.live.gift;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's gift package as the barrage options read it: how many of each paid barrage (by
 * barrage id) the user holds.
 */
public class GiftPackageDataManager {
    private static final GiftPackageDataManager INSTANCE = new GiftPackageDataManager();
    private final Map<String, Integer> mBarrageIdCount = new HashMap<>();

    public static GiftPackageDataManager getInstance() {
        return INSTANCE;
    }

    public Map<String, Integer> getBarrageIdCount() {
        return mBarrageIdCount;
    }
}
