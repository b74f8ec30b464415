/*
 * Reads the extras of a live-room scheme into public string fields, with a default for each
 * missing key, and copies a subset of them into extraJson. parseScheme is the only method: callers
 * build the object, call it with a SchemeBuilder, and read the fields only when it returns true.
 * Fields assigned before an exception keep their values, so a false return can leave the object
 * half filled.
 */
package com.baidu.minivideo.app.entity;

import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;

import org.json.JSONObject;

public class LiveRoomParams {
    /**
     * Created with the object and filled by parseScheme through put, so a second parseScheme call
     * overwrites the same keys in the same JSONObject.
     */
    public JSONObject extraJson = new JSONObject();
    /**
     * room id
     */
    public String roomId;

    public String enterRoomType;

    /**
     * yinbo ...
     */
    public String source;

    /**
     * room cover
     */
    public String cover;

    /**
     * rtmp url.
     */
    public String liveUrl;

    /**
     * tab id (type)
     */
    public String tab;

    /**
     * tag id
     */
    public String tag;

    public String tabName;
    public String tagValue;

    public String vid;

    /**
     * dymic / static module cover.
     */
    public String coverStyle;

    public String pos;

    public String needTbRec;

    public String ext;

    public String extra;
    // 为 false 时从 scheme 中另取 tab、tag
    public boolean fromScheme;

    public String liveId;

    public String sourceTab;

    public boolean parseScheme(SchemeBuilder schemeBuilder) {
        if (schemeBuilder == null) {
            return false;
        }

        try {
            roomId = schemeBuilder.getExtraString("room_id", "");
            enterRoomType = schemeBuilder.getExtraString("enterroom_type", "0");
            source = schemeBuilder.getExtraString("source", "yinbo");
            cover = schemeBuilder.getExtraString("cover", "");
            liveUrl = schemeBuilder.getExtraString("live_url", "");
            tab = schemeBuilder.getExtraString("tab", "liveroom");
            tag = schemeBuilder.getExtraString("tag", "");
            // A missing isFromScheme counts as "1", so fromScheme is true unless the scheme
            // carries some other value.
            fromScheme = "1".equals(schemeBuilder.getExtraString("isFromScheme", "1"));
            tabName = "liveroom";
            tagValue = "";
            // When fromScheme is false, tabName and tagValue take the scheme's tab and tag;
            // otherwise they keep "liveroom" and the empty string.
            if (!fromScheme) {
                tabName = schemeBuilder.getExtraString("tab", "liveroom");
                tagValue = schemeBuilder.getExtraString("tag", "");
            }
            vid = schemeBuilder.getExtraString("vid", "");
            coverStyle = schemeBuilder.getExtraString("coverStlye", "static");
            pos = schemeBuilder.getExtraString("pos", "1");
            needTbRec = schemeBuilder.getExtraString("needTbRec", "1");
            ext = schemeBuilder.getExtraString("ext", "");
            extra = schemeBuilder.getExtraString("extra", "");
            liveId = schemeBuilder.getExtraString("live_id", "");

            extraJson.put("source", source);
            extraJson.put("tab", tab);
            extraJson.put("tag", tag);
            // from joins tab and tag with a hyphen, e.g. tab "liveroom" with no tag gives
            // "liveroom-".
            extraJson.put("from", tab + "-" + tag);
            extraJson.put("cover", cover);
            extraJson.put("live_url", liveUrl);
            extraJson.put("enterRoomId", roomId);
            extraJson.put("extra", extra);
            extraJson.put("enterroom_type", enterRoomType);
            extraJson.put("live_id", liveId);

            return true;
        } catch (Exception e) {
            // Any exception from reading extras or from JSONObject.put ends parsing with false.
            return false;
        }
    }
}
