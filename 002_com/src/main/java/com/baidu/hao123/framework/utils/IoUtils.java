/*
 * Stream plumbing shared by the file, zip and digest helpers: a quiet close and two copy loops
 * with 8 KB buffers, one into a file and one into a string.
 */
package com.baidu.hao123.framework.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public class IoUtils {

    /** Closes quietly; null is ignored. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies the stream into the file, replacing it; the stream is left open. */
    public static void copyStream(InputStream in, File file) throws IOException {
        // FileOutputStream truncates an existing file and throws if the parent directory is
        // missing, which is why callers run FileUtils.ensureParent first.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Only out is closed. ZipUtils reads several entries from one stream and needs it open
            // between calls.
            close(out);
        }
    }

    /** The stream's bytes as UTF-8 text; the stream is closed. */
    public static String convertStream2String(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decodes the whole buffer at once, so a multi-byte character split across two reads
            // is still decoded correctly.
            return out.toString("UTF-8");
        } finally {
            close(in);
        }
    }
}
