/*
 * Recursive size and delete over a file tree, plus the cache path taken from the SDK's application
 * context.
 */
package com.baidu.live.tbadk.core.util;

import com.baidu.live.tbadk.core.TbadkCoreApplication;

import java.io.File;

/**
 * File sizes and deletion for the live SDK's storage.
 */
public class FileHelper {

    /** Bytes held by a file, or by everything under a folder; 0 when it does not exist. */
    public static long getFileLength(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long length = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable folder or an I/O error, and that counts as
        // empty here.
        if (children != null) {
            for (File child : children) {
                length += getFileLength(child);
            }
        }
        return length;
    }

    /** Deletes a file or a whole folder; true when nothing of it is left. */
    public static boolean deleteFileOrDir(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // The children's results are ignored. If any child remains, the folder's own
                // delete fails and the call reports false.
                deleteFileOrDir(child);
            }
        }
        return file.delete();
    }

    /** The live SDK's cache folder: the app's cache directory. */
    public static String getCacheDir() {
        // Needs a TbadkCoreApplication to exist, since getInst() is dereferenced.
        return TbadkCoreApplication.getInst().getCacheDir().getAbsolutePath();
    }
}
