package com.baidu.live.data;

/**
 * A live: its id, its chat group, its title and how many watch it.
 */
public class AlaLiveInfoData {
    public long live_id;
    public long group_id;
    public String live_title;
    public long audience_count;

    public String getLiveTitle() {
        return live_title;
    }
}
