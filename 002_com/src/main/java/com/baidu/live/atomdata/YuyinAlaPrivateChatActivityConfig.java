/*
 * Packs the chat partner's details into the intent under the public key constants, which the chat
 * page reads back by the same names.
 */
package com.baidu.live.atomdata;

import android.content.Context;

import com.baidu.live.tbadk.core.frameworkdata.IntentConfig;

/**
 * Opens a private chat with a user from a voice room: the user, their name, type code ("80" for
 * media accounts), whether they log in as media, the live they are in, and their portrait.
 */
public class YuyinAlaPrivateChatActivityConfig extends IntentConfig {
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_TYPE = "user_type";
    public static final String IS_MEDIA_LOGIN = "is_media_login";
    public static final String LIVE_ID = "live_id";
    public static final String GROUP_ID = "group_id";
    public static final String PAID = "paid";
    public static final String PORTRAIT = "portrait";

    public YuyinAlaPrivateChatActivityConfig(Context context, String userId, String userName, String userType,
                                             boolean isMediaLogin, String liveId, String groupId, boolean paid,
                                             String portrait) {
        super(context);
        // All ids and the user type go in as Strings, while IS_MEDIA_LOGIN and PAID are booleans
        // read with getBooleanExtra, which takes a default for when they are absent.
        getIntent().putExtra(USER_ID, userId);
        getIntent().putExtra(USER_NAME, userName);
        getIntent().putExtra(USER_TYPE, userType);
        getIntent().putExtra(IS_MEDIA_LOGIN, isMediaLogin);
        getIntent().putExtra(LIVE_ID, liveId);
        // Arguments are stored as given, null included; nothing is checked here.
        getIntent().putExtra(GROUP_ID, groupId);
        getIntent().putExtra(PAID, paid);
        getIntent().putExtra(PORTRAIT, portrait);
    }
}
