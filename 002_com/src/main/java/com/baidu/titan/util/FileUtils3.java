/*
 * Wraps Md5Utils.getFileMd5, turning its null into an empty string and upper-casing only on
 * request, with Locale.US so the device locale cannot change the result.
 */
package com.baidu.titan.util;

import java.io.File;
import java.util.Locale;

/**
 * File MD5 as text.
 */
public class FileUtils3 {

    /** Hex MD5 of the file, upper or lower case; empty when it cannot be read. */
    public static String toMd5(File file, boolean upperCase) {
        String md5 = Md5Utils.getFileMd5(file);
        if (md5 == null) {
            return "";
        }
        return upperCase ? md5.toUpperCase(Locale.US) : md5;
    }
}
