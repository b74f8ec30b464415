/*
 * Hashes strings to hex text.
 */
package com.baidu.live.adp.lib.util;

import java.security.MessageDigest;

public class Md5 {
    /** Lower-case hex MD5 of the UTF-8 bytes of str; null for null. */
    public static String toMd5(String str) {
        if (str == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 makes a negative byte print as two hex digits; -1 becomes ff.
                // The result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Returns null when MD5 or UTF-8 cannot be used.
            return null;
        }
    }
}
