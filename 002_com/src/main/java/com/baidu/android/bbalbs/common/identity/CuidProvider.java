package com.baidu.android.bbalbs.common.identity;

import android.content.Context;

/**
 * Provides the CUID of the device.
 *
 */
public class CuidProvider {

    private static final String emptyValue = "";

    public static String getCuid(Context context) {
        return DeviceId.getCuid(context, false);
    }
}
