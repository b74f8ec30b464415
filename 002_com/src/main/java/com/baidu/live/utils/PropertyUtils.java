/*
 * Reports facts about the running host by asking the core application which host it is.
 */
package com.baidu.live.utils;

import com.baidu.live.tbadk.core.TbadkCoreApplication;

/**
 * Values that the live SDK reports about where it runs.
 */
public class PropertyUtils {
    /** The scene that gift lists are asked for: the host app, e.g. "yinbo"; "" when unknown. */
    public static String getGiftSceneFrom() {
        TbadkCoreApplication app = TbadkCoreApplication.getInst();
        // Before the core application exists there is no host to report.
        if (app == null) {
            return "";
        }
        // The checks run in a fixed order, so a host reporting more than one flag gets the first
        // match; none gives "".
        if (app.isHaokan()) {
            return "haokan";
        } else if (app.isQuanmin()) {
            return "quanmin";
        } else if (app.isTieba()) {
            return "tieba";
        } else if (app.isMobileBaidu()) {
            return "mobilebaidu";
        } else if (app.isYinbo()) {
            return "yinbo";
        }
        return "";
    }
}
