/*
 * Adds getNetType, which returns exactly what the inherited getNetworkType returns: None, Wifi or
 * Mobile.
 */
package com.baidu.hao123.framework.utils;

import android.content.Context;

import com.baidu.hao123.framework.net.NetType;

/**
 * NetworkStateUtils.getNetworkType under the name that some callers use.
 */
public class NetTypeUtils extends NetworkStateUtils {
    public static NetType getNetType(Context context) {
        return getNetworkType(context);
    }
}
