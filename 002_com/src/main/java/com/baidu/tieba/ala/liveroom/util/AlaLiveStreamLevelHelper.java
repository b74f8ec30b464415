/*
 * Answers from a live's list of stream levels whether switching between them is offered.
 */
package com.baidu.tieba.ala.liveroom.util;

import com.baidu.live.data.AlaLiveInfoData;

/**
 * The stream levels of a live.
 */
public class AlaLiveStreamLevelHelper {
    /** Whether the viewer may switch the live's stream level: it is played at more than one. */
    public static boolean isSupportSwitchStream(AlaLiveInfoData liveInfo) {
        // A null live, a null list or a list with one level gives false; two or more levels give
        // true.
        return liveInfo != null && liveInfo.stream_levels != null && liveInfo.stream_levels.size() > 1;
    }
}
