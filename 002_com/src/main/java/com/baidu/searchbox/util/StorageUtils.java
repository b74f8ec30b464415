package com.baidu.searchbox.util;

import android.os.Environment;
import android.os.StatFs;

/** Sizes of the device's internal storage, in bytes (-1 when unknown). */
public class StorageUtils {

    public static long getAvailableInternalMemorySize() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    public static long getTotalInternalMemorySize() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
}
