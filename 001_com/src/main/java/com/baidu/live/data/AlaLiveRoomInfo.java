/*
 * A single public field that stays 0 until a caller sets it.
 */
package com.baidu.live.data;

/**
 * The room of a live show; croom_id is the number shown to users as the room ID.
 */
public class AlaLiveRoomInfo {
    public long croom_id;
}
