/*
 * Wraps one string of start parameters into the intent of an IntentConfig for the voice-room
 * creation page.
 */
package com.baidu.live.tbadk.core.atomdata;

import android.content.Context;

import com.baidu.live.tbadk.core.frameworkdata.IntentConfig;

/**
 * Opens the voice-room creation page (registered by AlaMasterLiveInitialize) with the start
 * parameters (JSON, may be null).
 */
public class YuyinAlaMasterLiveRoomActivityConfig extends IntentConfig {
    public static final String PARAMS = "params";

    public YuyinAlaMasterLiveRoomActivityConfig(Context context, String params) {
        super(context);
        // A null params is still put, as a null String extra under PARAMS.
        getIntent().putExtra(PARAMS, params);
    }
}
