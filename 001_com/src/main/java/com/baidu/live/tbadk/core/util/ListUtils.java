/*
 * Null-tolerant checks on lists and maps, so callers can pass a collection without testing it for
 * null first. A null collection counts as empty, with size 0.
 */
package com.baidu.live.tbadk.core.util;

import java.util.List;
import java.util.Map;

public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static int getCount(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * The item at position, or null when the list is null or the position is out of range.
     */
    public static <T> T getItem(List<T> list, int position) {
        // A null element stored at a valid position is also returned as null, so the result alone
        // cannot tell the two cases apart.
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }
}
