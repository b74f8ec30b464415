package com.baidu.live.data;

/**
 * The audience list of a live, as the room page hands it to the room's scheduler.
 */
public class AlaLiveAudienceListData {
}
