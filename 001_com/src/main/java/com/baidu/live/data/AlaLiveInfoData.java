package com.baidu.live.data;

/**
 * A live's ids: the live itself and its chat group.
 */
public class AlaLiveInfoData {
    public long live_id;
    public long group_id;
}
