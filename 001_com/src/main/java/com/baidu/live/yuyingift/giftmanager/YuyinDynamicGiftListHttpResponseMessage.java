/*
 * Parses the dynamic gift list response on a background thread into a set of gift id strings.
 */
package com.baidu.live.yuyingift.giftmanager;

import com.baidu.live.adp.framework.message.HttpResponsedMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The answer to the dynamic gift list request: data.gift_list, the gifts that play an animation.
 */
public class YuyinDynamicGiftListHttpResponseMessage extends HttpResponsedMessage {
    private Set<String> mGiftIds;

    public YuyinDynamicGiftListHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        JSONArray list = data != null ? data.optJSONArray("gift_list") : null;
        // With no data or no gift_list, getGiftIds stays null, and the manager then keeps its old
        // set.
        if (list == null) {
            return;
        }
        mGiftIds = new HashSet<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject gift = list.optJSONObject(i);
            if (gift != null) {
                // Entries that are not objects are skipped, and ids are read as strings, so
                // numeric ids in the JSON become their text.
                mGiftIds.add(gift.optString("gift_id"));
            }
        }
    }

    public Set<String> getGiftIds() {
        return mGiftIds;
    }
}
