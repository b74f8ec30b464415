/*
 * Holds logging extras for a live card, parsed from a "log_ext" JSON object. LiveVideoFactory
 * copies each field into the ext part of its show and click events.
 */
package com.baidu.yinbo.app.feature.index.feed.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class LiveVideoLogExtEntity implements Serializable {

    public int id ;
    public String content_type;
    public int live_id;
    public String custom_room_id;
    public int room_id;
    public String nid;
    public String uk;//用户uk

    /**
     * Missing int keys become 0 and missing string keys become "". The uk value is later logged
     * under "author_id".
     */
    public static LiveVideoLogExtEntity parseJson(JSONObject json) {
        LiveVideoLogExtEntity entity = new LiveVideoLogExtEntity();
        entity.id = json.optInt("id");
        entity.content_type = json.optString("content_type");
        entity.live_id = json.optInt("live_id");
        entity.custom_room_id = json.optString("custom_room_id");
        entity.room_id = json.optInt("room_id");
        entity.nid = json.optString("nid");
        entity.uk = json.optString("uk");
        return entity;
    }
}
