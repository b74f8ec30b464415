/*
 * Hashes a file through CryptoUtils and compares the hex with an expected MD5, ignoring case.
 * verifyFileMd5 needs a well-formed expected value, while checkFileMd5 falls back to an existence
 * check.
 */
package com.baidu.titan.util;

import java.io.File;

/**
 * File MD5s and their checks.
 */
public class Md5Utils {

    /** Lower-case hex MD5 of the file, or null when it cannot be read. */
    public static String getFileMd5(File file) {
        // Directories and missing files give null without anything being opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        return CryptoUtils.toHexString(CryptoUtils.hashFile(file));
    }

    /** 32 hex digits. */
    public static boolean isMd5Valid(String md5) {
        return md5 != null && md5.matches("[0-9a-fA-F]{32}");
    }

    /** The file must exist and its MD5 equal the given one. */
    public static boolean verifyFileMd5(File file, String md5) {
        if (!isMd5Valid(md5)) {
            return false;
        }
        // equalsIgnoreCase is called on the expected string, so a null file MD5 compares unequal
        // instead of throwing.
        return md5.equalsIgnoreCase(getFileMd5(file));
    }

    /** Like verifyFileMd5, but an absent or malformed expected MD5 only needs the file to exist. */
    public static boolean checkFileMd5(File file, String md5) {
        if (!isMd5Valid(md5)) {
            // For example, an expected value of "0" or null passes for any existing regular file.
            return file != null && file.isFile();
        }
        return verifyFileMd5(file, md5);
    }
}
