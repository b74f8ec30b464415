/*
 * Reads an apk's time stamp from its first 14 bytes, and deletes folders depth first.
 */
package com.baidu.megapp.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the plug-in installer.
 */
public class Util {

    /**
     * The modification time of an apk: the DOS time and date of its first zip entry's local
     * header (bytes 10 to 13).
     */
    public static SimpleDateTime readApkModifyTime(InputStream in) throws IOException {
        byte[] header = new byte[14];
        // readFully throws EOFException when the stream holds fewer than 14 bytes.
        new DataInputStream(in).readFully(header);
        // A stream that does not start with the expected four-byte signature is rejected.
        if ((header[0] & 0xff) != 0x50 || (header[1] & 0xff) != 0x4b
                || (header[2] & 0xff) != 0x03 || (header[3] & 0xff) != 0x04) {
            throw new IOException("not an apk");
        }
        int time = (header[10] & 0xff) | (header[11] & 0xff) << 8;
        int date = (header[12] & 0xff) | (header[13] & 0xff) << 8;
        // DOS fields: the date holds years since 1980 in bits 9-15, the month in bits 5-8 and the
        // day in bits 0-4; the time holds the hour in bits 11-15, the minute in bits 5-10 and
        // halved seconds in bits 0-4, hence the doubling.
        return new SimpleDateTime(1980 + (date >> 9), (date >> 5) & 0xf, date & 0x1f,
                time >> 11, (time >> 5) & 0x3f, (time & 0x1f) * 2);
    }

    /** Deletes a directory with all it holds. */
    public static void deleteDirectory(File dir) throws IOException {
        // A missing directory is not an error.
        if (!dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else if (!child.delete()) {
                    throw new IOException("cannot delete " + child);
                }
            }
        }
        // The first entry that can't be deleted stops the walk with an IOException, leaving the
        // rest in place.
        if (!dir.delete()) {
            throw new IOException("cannot delete " + dir);
        }
    }
}
