/*
 * Holds one bottom-popup payload: a type string, counters, and a list of PopItem rows built from
 * JSON objects. getTypeId turns the type into a small numeric id, typeIcons gives a drawable per
 * item type, and saveRubyPopCount writes rubyPopCount through the cached PopupPrefs.
 */
package com.baidu.minivideo.app.feature.bottompop.entity;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.R;
import com.baidu.minivideo.prefs.PopupPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BottomPopEntity {

    public String type;
    public int newCount;
    public int msgCount;
    public int rubyPopCount;
    public ArrayList<PopItem> items = new ArrayList<>();
    /**
     * Keyed by PopItem item types, not by the type field. Both fans and person map to the same
     * drawable, and HashMap.get returns null for a key not listed here.
     */
    public static final Map<String, Integer> typeIcons = new HashMap<String, Integer>() {
        {
            put("fans", R.drawable.bottom_pop_news);
            put("comment", R.drawable.bottom_pop_notify);
            put("praise", R.drawable.bottom_pop_heart);
            put("inc_ruby", R.drawable.bottom_pop_diamand);
            put("person", R.drawable.bottom_pop_news);
            put("video", R.drawable.bottom_pop_fllow);
        }
    };

    /**
     * Matching is exact and case-sensitive, so a null type or a value such as Ruby falls through
     * to 4.
     */
    public int getTypeId() {
        if (type == null) {
            return 4;
        }

        // concern -> 1, msg -> 2, ruby -> 3, anything else -> 4
        if (type.equals("concern")) {
            return 1;
        }
        if (type.equals("msg")) {
            return 2;
        }
        if (type.equals("ruby")) {
            return 3;
        }
        return 4;
    }

    public static class PopItem {
        String itemType;
        String count;

        /**
         * optString yields an empty string for a missing key, so neither field ends up null; num
         * is kept as text.
         */
        public PopItem(JSONObject objItem) {
            this.itemType = objItem.optString("type");
            this.count = objItem.optString("num");
        }

        public String getItemType() {
            return itemType;
        }

        public String getCount() {
            return count;
        }
    }
    private PopupPrefs settings;

    public PopupPrefs getSettings() {
        if (settings == null) {
            settings = PopupPrefs.getInstance();
        }
        return settings;
    }

    /**
     * Writes only when type is exactly ruby; other types only log, and a null type returns before
     * the preferences are touched.
     */
    public void saveRubyPopCount() {
        if (type == null) {
            return;
        }
        if (getSettings() == null) {
            return;
        }
        if ("ruby".equals(type)) {
            getSettings().putInt("last_ruby_pop_count", rubyPopCount);
        } else {
            LogUtils.d("not ruby type");
        }
    }
}
