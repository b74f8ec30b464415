/*
 * Holds no state of its own: each call reads the sync settings singleton afresh, so the result
 * follows the latest sync and stays null while there is no sync data.
 */
package com.baidu.live.guardclub;

import com.baidu.live.data.GuardClub;
import com.baidu.live.service.AlaSyncSettings;

/** The guard club settings of the last sync (null until a sync has brought them). */
public class GuardSyncDataManager {
    private static final GuardSyncDataManager INSTANCE = new GuardSyncDataManager();

    public static GuardSyncDataManager getInstance() {
        return INSTANCE;
    }

    public GuardClub getGuardClub() {
        AlaSyncSettings settings = AlaSyncSettings.getInstance();
        return settings.mSyncData == null ? null : settings.mSyncData.mGuardClub;
    }
}
