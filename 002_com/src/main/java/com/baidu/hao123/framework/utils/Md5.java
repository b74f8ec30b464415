/*
 * Computes digests with MessageDigest and renders them as lower-case hex. Text is hashed as UTF-8,
 * and files are streamed in 8 KB blocks. Failures give "" for text and null for files, so callers
 * must handle both.
 */
package com.baidu.hao123.framework.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Message digests as lower-case hex.
 */
public class Md5 {

    /** The digest of the text by the named algorithm ("MD5", "SHA-1" ...), or "" when unknown. */
    public static String getMd5(String text, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            // String.valueOf turns a null text into "null", which is then hashed instead of
            // rejected.
            return hex(digest.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String MD5(String text) {
        return getMd5(text, "MD5");
    }

    public static String md5LowerCase(String text) {
        // MD5 already returns lower case, so this is the same call.
        return MD5(text);
    }

    /** The MD5 of a file's bytes, or null when it can't be read. */
    public static String getFileMD5(String path) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(new File(path));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.close(in);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff maps a negative byte into 0..255: -1 becomes 255 and prints "ff". %02x pads
            // 10 to "0a", so every byte gives two characters and an MD5 gives 32.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
