/*
 * Static checks on values a mini-app passes to the RTC room; the class cannot be instantiated.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.util;

/** Checks of what a mini-app passes to the RTC room. */
public final class RtcRoomValidator {
    private RtcRoomValidator() {
    }

    /** User ids are positive numbers; -1 stands for a missing id. */
    public static boolean isValidUserId(long userId) {
        // Zero is rejected as well as negative values.
        return userId > 0;
    }
}
