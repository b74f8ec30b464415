/*
 * Fills a room from its JSON text, whose id may already have been set. A null text changes
 * nothing. Text that is not valid JSON only prints the exception and leaves every field as it was,
 * because only the JSONObject constructor throws here.
 */
package com.baidu.live.data;

import org.json.JSONException;
import org.json.JSONObject;

/** One live room of a room list: its id and what its content (the room's JSON) tells. */
public class AlaLiveFeedData {
    public String mRoomId;
    public long mLiveId;
    public String mTitle;
    public String mCover;

    /** Reads the room's JSON; a room_id in it replaces the id already set. */
    public void parserJsonSpecial(String content) {
        if (content == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(content);
            // The current id is the fallback, so a missing room_id keeps it, while the other
            // fields fall back to 0 or an empty string.
            mRoomId = json.optString("room_id", mRoomId);
            mLiveId = json.optLong("live_id");
            mTitle = json.optString("title");
            mCover = json.optString("cover");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
