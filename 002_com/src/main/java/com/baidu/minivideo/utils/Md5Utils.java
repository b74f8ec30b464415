/*
 * Wraps the path in a File and hands it to the shared MD5Utils.toMd5 helper, passing false as its
 * flag.
 */
package com.baidu.minivideo.utils;

import com.baidu.searchbox.common.util.MD5Utils;

import java.io.File;

/**
 * MD5 of a file given by its path, as lower-case hex; null when it can't be read.
 */
public final class Md5Utils {
    private Md5Utils() {
    }

    public static String getMd5(String path) {
        return MD5Utils.toMd5(new File(path), false);
    }
}
