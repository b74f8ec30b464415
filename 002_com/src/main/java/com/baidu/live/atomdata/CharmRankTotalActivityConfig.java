/*
 * Puts the anchor's user, name, live id and host flag into the intent for the total charm rank
 * page.
 */
package com.baidu.live.atomdata;

import android.content.Context;

import com.baidu.live.tbadk.core.frameworkdata.IntentConfig;

/**
 * Opens an anchor's total charm rank (registered by ALaCharmInitialize).
 */
public class CharmRankTotalActivityConfig extends IntentConfig {
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String LIVE_ID = "live_id";
    public static final String IS_HOST = "is_host";

    public CharmRankTotalActivityConfig(Context context, String userId, String userName, String liveId, boolean isHost) {
        super(context);
        // Here the user and live ids are Strings, unlike the rank list's longs, so they are read
        // with getStringExtra.
        getIntent().putExtra(USER_ID, userId);
        getIntent().putExtra(USER_NAME, userName);
        getIntent().putExtra(LIVE_ID, liveId);
        getIntent().putExtra(IS_HOST, isHost);
    }
}
