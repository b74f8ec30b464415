package com.baidu.android.bbalbs.common.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA1 algorithm calculation utility.
 *
 */
public final class Sha1Util {

    /**
     * Calculate SHA-1 hash value for a byte array.
     *
     * @param bytes
     *          byte array to make hash.
     * @return
     *          hash for th given byte array.
     */
    public static byte[] sha1(final byte[] bytes) {
        byte[] result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            result = digest.digest(bytes);
        } catch (NoSuchAlgorithmException e) {
           throw new RuntimeException(e);
        }

        return result;
    }
}
