package com.baidu.live.data;

/**
 * A mark (badge) shown beside a user's barrage.
 */
public class AlaLiveMarkData {
}
