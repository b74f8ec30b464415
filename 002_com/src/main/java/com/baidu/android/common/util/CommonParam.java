/*
 * Forwards getCUID to CuidProvider.getCuid with the same context; the private constructor leaves
 * only static use.
 */
package com.baidu.android.common.util;

import android.content.Context;

import com.baidu.android.bbalbs.common.identity.CuidProvider;

/** Common request parameters of the device: its CUID. */
public final class CommonParam {
    private CommonParam() {
    }

    public static String getCUID(Context context) {
        return CuidProvider.getCuid(context);
    }
}
