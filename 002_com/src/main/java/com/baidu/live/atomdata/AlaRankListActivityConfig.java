/*
 * Packs the rank list's parameters into the intent extras under the public key constants, which
 * the opened page reads back by the same names.
 */
package com.baidu.live.atomdata;

import android.content.Context;

import com.baidu.live.tbadk.core.frameworkdata.IntentConfig;

/**
 * Opens an anchor's rank list of one type (charm, flower, pk, game, hot, rich).
 */
public class AlaRankListActivityConfig extends IntentConfig {
    public static final String LIVE_TYPE = "live_type";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String RANK_TYPE = "rank_type";
    public static final String IS_HOST = "is_host";
    public static final String PORTRAIT = "portrait";
    public static final String OTHER_PARAMS = "other_params";
    public static final String FEED_ID = "feed_id";
    public static final String LIVE_ID = "live_id";
    public static final String LAST_LIVEROOM_INFO = "last_liveroom_info";

    public AlaRankListActivityConfig(Context context, int liveType, long userId, String userName, String rankType,
                                     int requestCode, boolean isHost, String portrait, String otherParams,
                                     String feedId, long liveId, String lastLiveroomInfo) {
        super(context);
        setRequestCode(requestCode);
        getIntent().putExtra(LIVE_TYPE, liveType);
        // USER_ID and LIVE_ID go in as long and LIVE_TYPE as int, so the page must read them with
        // getLongExtra and getIntExtra; getStringExtra would return null.
        getIntent().putExtra(USER_ID, userId);
        getIntent().putExtra(USER_NAME, userName);
        // RANK_TYPE is a String naming the list, not a number.
        getIntent().putExtra(RANK_TYPE, rankType);
        getIntent().putExtra(IS_HOST, isHost);
        getIntent().putExtra(PORTRAIT, portrait);
        getIntent().putExtra(OTHER_PARAMS, otherParams);
        // FEED_ID stays a String, unlike LIVE_ID; null arguments are stored as null extras.
        getIntent().putExtra(FEED_ID, feedId);
        getIntent().putExtra(LIVE_ID, liveId);
        getIntent().putExtra(LAST_LIVEROOM_INFO, lastLiveroomInfo);
    }
}
