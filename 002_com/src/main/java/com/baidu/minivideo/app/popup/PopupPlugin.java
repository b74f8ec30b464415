/*
 * Declares what a popup answers for: its key and on-switch, its request parameters, the data it is
 * handed, whether that data is present, and showing and releasing itself.
 */
package com.baidu.minivideo.app.popup;

import android.app.Activity;
import android.util.Pair;

import org.json.JSONObject;

import java.util.List;

/**
 * A popup that the home page may show: it adds its parameters to the popup request under its key,
 * takes the answer's data for that key and shows itself from it.
 */
public interface PopupPlugin {

    String key();

    boolean isEnabled();

    /** Request parameters of this popup; null adds none. */
    List<Pair<String, String>> getExtraParams();

    void setHintData(JSONObject data);

    boolean hasHintData();

    void show(Activity activity);

    void release();
}
