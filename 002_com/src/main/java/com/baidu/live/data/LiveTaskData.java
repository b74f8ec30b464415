package com.baidu.live.data;

/**
 * The live-room task a viewer came in with; the room's state controller hands it to the room's
 * scheduler and drops it when the live ends.
 */
public class LiveTaskData {
}
