/*
 * Holds one live's data as public fields that callers fill and read directly, with no parsing or
 * checks. The numbers stay 0 when never set, while stream_levels and the strings stay null, so
 * readers must check for them.
 */
package com.baidu.live.data;

import java.util.List;

/**
 * A live: its id, its chat group, its room and feed, its title, how many watch it and its running co-host chat (0:
 * none).
 */
public class AlaLiveInfoData {
    public long live_id;
    public long group_id;
    public long room_id;
    public String feed_id;
    public String live_title;
    public long audience_count;
    public long chatId;
    /** The challenge (anchor PK) the live is in, 0: none. */
    public long challengeId;
    /** The live's type; a live of type 2 is offered neither challenges nor card PK. */
    public int live_type;
    /** The stream levels the live is played at (e.g. SD, HD); the viewer may switch when there are several. */
    public List<String> stream_levels;

    public String getLiveTitle() {
        return live_title;
    }
}
