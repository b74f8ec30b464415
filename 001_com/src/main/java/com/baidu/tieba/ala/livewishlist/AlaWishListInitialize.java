/*
 * Loading this class runs its static block, which binds AlaLiveAddWishActivityConfig to
 * AlaLiveAddWishActivity. This happens once per class loader.
 */
package com.baidu.tieba.ala.livewishlist;

import com.baidu.live.atomdata.AlaLiveAddWishActivityConfig;
import com.baidu.live.tbadk.core.TbadkCoreApplication;

/**
 * Binds the add-wish page's config to its activity once, when this class is first loaded
 * (LiveSdkDelegate.prepareLiveRoom loads it).
 */
public class AlaWishListInitialize {
    static {
        TbadkCoreApplication.getInst().RegisterIntent(AlaLiveAddWishActivityConfig.class, AlaLiveAddWishActivity.class);
    }
}
