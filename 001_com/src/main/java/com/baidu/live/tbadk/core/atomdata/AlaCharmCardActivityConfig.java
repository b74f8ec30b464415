/*
 * Writes each constructor argument into the IntentConfig's intent under its own key constant, for
 * the opened page to read back by those keys. Most values travel as strings, even the ids and the
 * charm count, while isHost is a boolean and guestCount a long, so the reader must use the
 * matching typed getter.
 */
package com.baidu.live.tbadk.core.atomdata;

import android.content.Context;

import com.baidu.live.tbadk.core.frameworkdata.IntentConfig;

/**
 * Opens the charm card of a live room's anchor (registered by ALaCharmInitialize): the anchor,
 * the live and the viewer who opens it.
 */
public class AlaCharmCardActivityConfig extends IntentConfig {
    /**
     * Key names shared by writer and reader; changing one breaks the read on the other side.
     */
    public static final String USER_NAME = "user_name";
    public static final String USER_ID = "user_id";
    public static final String CHARM_COUNT = "charm_count";
    public static final String GROUP_ID = "group_id";
    public static final String LIVE_ID = "live_id";
    public static final String IS_HOST = "is_host";
    public static final String LIVE_OWNER_UID = "live_owner_uid";
    public static final String LOGIN_USER_ID = "login_user_id";
    public static final String LOGIN_USER_NAME = "login_user_name";
    public static final String LOGIN_USER_PORTRAIT = "login_user_portrait";
    public static final String GUEST_COUNT = "guest_count";
    public static final String OTHER_PARAMS = "other_params";

    public AlaCharmCardActivityConfig(Context context, String userName, String userId, String charmCount,
                                      String groupId, String liveId, boolean isHost, String liveOwnerUid,
                                      String loginUserId, String loginUserName, String loginUserPortrait,
                                      long guestCount, String otherParams) {
        super(context);
        // Null strings are put as null extras rather than skipped.
        getIntent().putExtra(USER_NAME, userName);
        getIntent().putExtra(USER_ID, userId);
        getIntent().putExtra(CHARM_COUNT, charmCount);
        getIntent().putExtra(GROUP_ID, groupId);
        getIntent().putExtra(LIVE_ID, liveId);
        getIntent().putExtra(IS_HOST, isHost);
        getIntent().putExtra(LIVE_OWNER_UID, liveOwnerUid);
        getIntent().putExtra(LOGIN_USER_ID, loginUserId);
        getIntent().putExtra(LOGIN_USER_NAME, loginUserName);
        getIntent().putExtra(LOGIN_USER_PORTRAIT, loginUserPortrait);
        // guestCount is the only long; reading it with getIntExtra would miss it and return the
        // default.
        getIntent().putExtra(GUEST_COUNT, guestCount);
        getIntent().putExtra(OTHER_PARAMS, otherParams);
    }
}
