/*
 * Hashes a file's bytes with MD5 and returns the 16-byte digest as 32 hex characters.
 */
package com.baidu.searchbox.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of files, as hex text.
 */
public final class MD5Utils {
    private MD5Utils() {
    }

    /** The file's MD5 in lower (or upper) case hex, or null when it can't be read. */
    public static String toMd5(File file, boolean upperCase) {
        // try-with-resources closes the stream on every path; a missing or unreadable file ends as
        // null.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes exactly two digits, a negative byte as its unsigned value: 10
                // gives "0a" and -1 gives "ff".
                hex.append(String.format(upperCase ? "%02X" : "%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
