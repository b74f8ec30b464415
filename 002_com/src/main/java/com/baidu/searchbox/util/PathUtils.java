package com.baidu.searchbox.util;

import android.os.Environment;

/** Storage paths and their state. */
public class PathUtils {

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
