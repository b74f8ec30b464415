/*
 * parserJson fills a user from one person-card JSON, and getNameShow picks the name to display. A
 * null object leaves every field as it was. Otherwise missing texts become empty strings, missing
 * numbers become 0, and the mark list is rebuilt each time.
 */
package com.baidu.live.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user as a person card shows them: name, portrait, counts (fans, follows, sent, charm), the
 * room they are live in and their marks (badge image urls).
 */
public class AlaUserInfoData {
    public String user_id;
    public String user_name;
    public String nick_name;
    public long ala_id;
    public String portrait;
    public String third_app_id;
    public String description;
    public String bgImg;
    public String bd_personal_page;
    public int gender;
    public long fans_count;
    public long follow_count;
    public long send_count;
    public long charm_count;
    public int live_status;
    public String live_id;
    public String type;
    public String loginType;
    public boolean paid;
    /**
     * Starts empty rather than null, so the list can be iterated before any parse.
     */
    public List<String> mark_pics = new ArrayList<>();

    /** The name to show: the nick name, else the user name. */
    public String getNameShow() {
        // Example: a nick "abc" shows "abc", while a nick of "" or null shows user_name. optString
        // turns a missing user_nickname into "", so that case also falls back.
        return nick_name != null && nick_name.length() > 0 ? nick_name : user_name;
    }

    public void parserJson(JSONObject json) {
        if (json == null) {
            return;
        }
        user_id = json.optString("user_id");
        user_name = json.optString("user_name");
        // The JSON key is user_nickname, not nick_name.
        nick_name = json.optString("user_nickname");
        ala_id = json.optLong("ala_id");
        portrait = json.optString("portrait");
        third_app_id = json.optString("third_app_id");
        description = json.optString("description");
        bgImg = json.optString("bg_img");
        bd_personal_page = json.optString("bd_personal_page");
        // A missing sex key gives 2 instead of 0.
        gender = json.optInt("sex", 2);
        fans_count = json.optLong("fans_count");
        follow_count = json.optLong("follow_count");
        send_count = json.optLong("send_count");
        charm_count = json.optLong("charm_count");
        live_status = json.optInt("live_status");
        // live_id is kept as a String here, while the feed data and person data keep it as a long.
        live_id = json.optString("live_id");
        type = json.optString("type");
        loginType = json.optString("login_type");
        // paid is true only for a value of exactly 1.
        paid = json.optInt("paid") == 1;
        JSONArray marks = json.optJSONArray("mark_pics");
        // Clearing before the loop makes a second parse replace the marks instead of adding to
        // them. A missing mark_pics array leaves the list empty, and optString turns entries that
        // are not strings into text.
        mark_pics.clear();
        for (int i = 0; marks != null && i < marks.length(); i++) {
            mark_pics.add(marks.optString(i));
        }
    }
}
