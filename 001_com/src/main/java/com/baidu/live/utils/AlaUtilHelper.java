/*
 * Builds a portrait url and starts loading it into a HeadImageView.
 */
package com.baidu.live.utils;

import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.view.HeadImageView;

/**
 * Helpers of the live pages.
 */
public class AlaUtilHelper {
    /**
     * Loads a user's portrait. A portrait of a third-party app, or one that is already a url, is
     * loaded as it is; an id is put after the big-header photo prefix that the settings give.
     */
    public static void startLoadPortrait(HeadImageView view, String portrait, boolean isRound, boolean isThirdApp) {
        view.setIsRound(isRound);
        String url = portrait;
        // A null portrait is passed on unchanged.
        if (!isThirdApp && portrait != null && !portrait.startsWith("http")) {
            TbadkCoreApplication app = TbadkCoreApplication.getInst();
            String prefix = app == null ? null : app.getBigHeaderPhotoUrlPrefix();
            // With no application instance or no prefix, the id is passed on with nothing in front
            // of it.
            url = (prefix == null ? "" : prefix) + portrait;
        }
        view.startLoad(url, 12, false);
    }
}
