/*
 * Byte-level helpers for the patch code: reading an asset or zip entry fully into memory, copying
 * or adding entries while building a zip, and deleting files. Every method opens its own input
 * stream and closes it in finally, while the ZipFile and ZipOutputStream passed in stay open for
 * the caller to close. All reads and copies share the 16 KB loop in copyStream.
 */
package com.baidu.titan.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Asset, file and zip-entry helpers of the patch installers.
 */
public class FileUtils2 {

    /** The asset as UTF-8 text, or null when it is missing. */
    public static String readAssetString(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            // Any read error, not only a missing asset, gives null.
            return null;
        } finally {
            IoUtils2.closeQuietly(in);
        }
    }

    public static byte[] readEntryBytes(ZipEntry entry, ZipFile zip) throws IOException {
        // The whole entry is buffered, so its size must fit in memory.
        InputStream in = zip.getInputStream(entry);
        try {
            return readAll(in);
        } finally {
            IoUtils2.closeQuietly(in);
        }
    }

    /** Copies an entry as it is (name, method and data) into the output zip. */
    public static void copyEntry(ZipFile zip, ZipEntry entry, ZipOutputStream out) throws IOException {
        ZipEntry copy = new ZipEntry(entry.getName());
        copy.setMethod(entry.getMethod());
        // A stored entry needs size, compressed size and CRC set before putNextEntry, or
        // ZipOutputStream rejects it; for a deflated entry these are computed while writing.
        if (entry.getMethod() == ZipEntry.STORED) {
            copy.setSize(entry.getSize());
            copy.setCompressedSize(entry.getSize());
            copy.setCrc(entry.getCrc());
        }
        // Keeps the original entry's timestamp on the copy.
        copy.setTime(entry.getTime());
        InputStream in = zip.getInputStream(entry);
        try {
            out.putNextEntry(copy);
            copyStream(in, out);
            out.closeEntry();
        } finally {
            IoUtils2.closeQuietly(in);
        }
    }

    /** Writes the file's data as a stored (uncompressed) entry under the entry's name. */
    public static void writeStoredEntry(ZipEntry entry, File file, long crc, ZipOutputStream out) throws IOException {
        ZipEntry stored = new ZipEntry(entry.getName());
        // The caller's crc must be the file's CRC-32; ZipOutputStream checks it against the data
        // written and throws on a mismatch.
        stored.setMethod(ZipEntry.STORED);
        stored.setSize(file.length());
        stored.setCompressedSize(file.length());
        stored.setCrc(crc);
        stored.setTime(entry.getTime());
        InputStream in = new FileInputStream(file);
        try {
            out.putNextEntry(stored);
            copyStream(in, out);
            out.closeEntry();
        } finally {
            IoUtils2.closeQuietly(in);
        }
    }

    /** Deletes a file or a directory with all it holds. */
    public static boolean deleteFile(File file) {
        // A null or missing file counts as already deleted and returns true.
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles is null for a plain file, so only directories recurse. The children's results
        // are ignored, and a child left behind makes the final delete of its directory fail.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Deletes a single file, ignoring a null or missing one. */
    public static void safeDeleteFile(File file) {
        // Unlike deleteFile, it does not recurse, and the result of delete is dropped.
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        copyStream(in, bos);
        return bos.toByteArray();
    }

    private static void copyStream(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buf = new byte[16 * 1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
