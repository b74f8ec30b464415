package com.baidu.searchbox.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies and deletes of the capture and plug-in resources.
 */
public class FileUtils {

    /** Copies src over dest; answers the bytes copied, 0 when the copy failed. */
    public static long copyFile(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) {
            return 0;
        }
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long copied = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                copied += n;
            }
        } catch (IOException e) {
            dest.delete();
            return 0;
        }
        return copied;
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
