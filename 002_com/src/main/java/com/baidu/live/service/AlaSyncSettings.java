package com.baidu.live.service;

import com.baidu.live.data.AlaSyncData;

/**
 * The live SDK's synced settings; mSyncData stays null until a sync has loaded them.
 */
public class AlaSyncSettings {
    private static final AlaSyncSettings INSTANCE = new AlaSyncSettings();
    public AlaSyncData mSyncData;

    public static AlaSyncSettings getInstance() {
        return INSTANCE;
    }
}
