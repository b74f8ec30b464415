/*
 * parserJson copies the room, line, host and port from the avts_address object. A null object
 * changes nothing, missing numbers give 0, and a missing host gives an empty string.
 */
package com.baidu.live.data;

import org.json.JSONObject;

/**
 * Where a co-host chat's RTC (avts) session runs: its room, line, host and port.
 */
public class AlaAvtsData {
    public long roomId;
    public int lineId;
    public String host;
    public int port;

    public void parserJson(JSONObject json) {
        if (json == null) {
            return;
        }
        roomId = json.optLong("room_id");
        lineId = json.optInt("line_id");
        host = json.optString("host");
        port = json.optInt("port");
    }
}
