/*
 * Turns a stored preference into one boolean and pushes it to a static UI flag: getConfig parses
 * the current preference into a new Config, and apply copies its flag into
 * UiConstants.hideBottomBar.
 */
package com.baidu.minivideo.widget.bottomstyle;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.app.config.UiConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home bottom bar's style, as configured (JSON under "bottom_bar_style", {"hide": 0|1}).
 */
public class BottomStyleManager {
    private static final String KEY = "bottom_bar_style";
    private static final BottomStyleManager INSTANCE = new BottomStyleManager();

    public static BottomStyleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the preference on every call, so a newly stored value is picked up by the next
     * getConfig.
     */
    public Config getConfig() {
        return new Config(PreferenceUtils.getString(KEY, ""));
    }

    /** One configured style. */
    public static class Config {
        private final boolean hide;

        Config(String json) {
            boolean hidden = false;
            try {
                // Only hide equal to 1 hides the bar; nothing stored, a missing key or any other
                // number keeps it shown.
                hidden = !json.isEmpty() && new JSONObject(json).optInt("hide", 0) == 1;
            } catch (JSONException badConfig) {
                // a broken config keeps the bar shown
            }
            hide = hidden;
        }

        /** Makes the style the one the home screen uses. */
        public void apply() {
            UiConstants.hideBottomBar = hide;
        }
    }
}
