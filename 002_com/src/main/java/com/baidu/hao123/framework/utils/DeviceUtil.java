/*
 * Classifies the device by Build.MANUFACTURER, compared case-insensitively, into one of two int
 * constants; any other maker, or a null string, gives TYPE_OTHER.
 */
package com.baidu.hao123.framework.utils;

import android.os.Build;

/**
 * The device's maker as a type: 4 for Xiaomi, whose launcher badge follows the notifications,
 * 0 for the others.
 */
public final class DeviceUtil {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_XIAOMI = 4;

    private DeviceUtil() {
    }

    public static int getDeviceType() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ? TYPE_XIAOMI : TYPE_OTHER;
    }
}
