/*
 * Loading this class runs its static block, which binds GuardClubInfoActivityConfig to
 * GuardClubInfoActivity. This happens once per class loader.
 */
package com.baidu.tieba.ala.guardclub;

import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.GuardClubInfoActivityConfig;

/**
 * Binds the guard-club page's config to its activity once, when this class is first loaded
 * (LiveSdkDelegate.prepareLiveRoom loads it).
 */
public class GuardClubInitialize {
    static {
        TbadkCoreApplication.getInst().RegisterIntent(GuardClubInfoActivityConfig.class, GuardClubInfoActivity.class);
    }
}
