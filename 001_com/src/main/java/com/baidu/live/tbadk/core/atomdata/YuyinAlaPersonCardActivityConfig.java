/*
 * Packs a full person-card description into the extras of an IntentConfig's intent, one extra per
 * constructor argument under the matching key. Nothing is checked or converted on the way, so
 * whatever the caller passes, null strings included, is what the reading side receives.
 */
package com.baidu.live.tbadk.core.atomdata;

import android.content.Context;

import com.baidu.live.tbadk.core.frameworkdata.IntentConfig;

/**
 * Opens a user's person card in a voice room: the user, the live they are in and where the card
 * was opened from.
 */
public class YuyinAlaPersonCardActivityConfig extends IntentConfig {
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String PORTRAIT = "portrait";
    public static final String SEX = "sex";
    public static final String LEVEL = "level";
    public static final String LOCATION = "location";
    public static final String DESCRIPTION = "description";
    public static final String CHARM_COUNT = "charm_count";
    public static final String FANS_COUNT = "fans_count";
    public static final String FOLLOW_COUNT = "follow_count";
    public static final String USER_STATUS = "user_status";
    public static final String LIVE_ID = "live_id";
    public static final String GROUP_ID = "group_id";
    public static final String IS_LIVE_HOST = "is_live_host";
    public static final String LIVE_OWNER_UID = "live_owner_uid";
    public static final String APP_ID = "app_id";
    public static final String NICK_NAME = "nick_name";
    public static final String OTHER_PARAMS = "other_params";

    /**
     * The nineteen arguments are positional and many share a type, so swapping two of them, for
     * example fansCount and followCount, still compiles and puts the numbers under the wrong keys.
     */
    public YuyinAlaPersonCardActivityConfig(Context context, String userId, String userName, String portrait,
                                            int sex, int level, String location, String description,
                                            long charmCount, long fansCount, long followCount, int userStatus,
                                            String liveId, String groupId, boolean isLiveHost, String liveOwnerUid,
                                            String appId, String nickName, String otherParams) {
        super(context);
        getIntent().putExtra(USER_ID, userId);
        getIntent().putExtra(USER_NAME, userName);
        getIntent().putExtra(PORTRAIT, portrait);
        // sex, level and userStatus go in as int extras and the three counts as long extras. The
        // reader must use getters of the same types, or it gets back its default value.
        getIntent().putExtra(SEX, sex);
        getIntent().putExtra(LEVEL, level);
        getIntent().putExtra(LOCATION, location);
        getIntent().putExtra(DESCRIPTION, description);
        getIntent().putExtra(CHARM_COUNT, charmCount);
        getIntent().putExtra(FANS_COUNT, fansCount);
        getIntent().putExtra(FOLLOW_COUNT, followCount);
        getIntent().putExtra(USER_STATUS, userStatus);
        // Here the live id is a String, while GuardClubInfoActivityConfig stores its LIVE_ID as a
        // long.
        getIntent().putExtra(LIVE_ID, liveId);
        getIntent().putExtra(GROUP_ID, groupId);
        getIntent().putExtra(IS_LIVE_HOST, isLiveHost);
        getIntent().putExtra(LIVE_OWNER_UID, liveOwnerUid);
        getIntent().putExtra(APP_ID, appId);
        getIntent().putExtra(NICK_NAME, nickName);
        getIntent().putExtra(OTHER_PARAMS, otherParams);
    }
}
