/*
 * Computes the MD5 of a file by streaming it and the SHA-1 of a byte array, returning null instead
 * of throwing, and formats digests as lower-case hex for comparison with stored strings.
 */
package com.baidu.titan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests and their hex form.
 */
public class CryptoUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Lower-case hex of the bytes; null gives null. */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift undoes sign extension: byte 0xA5 is -91, -91 >> 4 is -6, and
            // -6 & 0xf is 10, so the byte gives "a5".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    public static byte[] sha1(byte[] data) {
        return digest("SHA-1", data);
    }

    /** MD5 of the file's contents, or null when it cannot be read. */
    public static byte[] hashFile(File file) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Reads in 8 KB chunks, so a large file is never held in memory whole.
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return md.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing file and an unavailable algorithm both give null, so callers cannot tell
            // them apart.
            return null;
        } finally {
            IoUtils2.closeQuietly(in);
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            // This null is also what sha1 returns.
            return null;
        }
    }
}
