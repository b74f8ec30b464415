/*
 * One shared holder whose two public fields other code reads and writes directly; nothing here
 * loads, copies or guards them, so readers must expect null.
 */
package com.baidu.live.service;

import com.baidu.live.data.AlaSyncData;
import com.baidu.live.data.LiveSyncData;

/**
 * The live SDK's synced settings; mSyncData and mLiveSyncData stay null until a
 * sync has loaded them.
 */
public class AlaSyncSettings {
    private static final AlaSyncSettings INSTANCE = new AlaSyncSettings();
    public AlaSyncData mSyncData;
    public LiveSyncData mLiveSyncData;

    public static AlaSyncSettings getInstance() {
        return INSTANCE;
    }
}
