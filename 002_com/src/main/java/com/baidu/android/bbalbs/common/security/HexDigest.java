package com.baidu.android.bbalbs.common.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HexDigest is a class for calculating hex digest string with specific algorithm over byte arrays.
 *
 */
public final class HexDigest {

    /**
     * Convert byte array to hex string.
     *
     * @param bytes
     * {@code byte[]} to be converted to hex string
     * @param sep
     * 分割符
     * @param bIfUpperCase
     * whether to use upper-case hex digits
     * @return
     * the hex string
     */
    public static String toHex(final byte[] bytes, final String sep,
            final boolean bIfUpperCase) {
        StringBuilder sb = new StringBuilder();

        for (byte element : bytes) {
            String sHex = Integer.toHexString(0x000000FF & element);
            if (bIfUpperCase) {
                sHex = sHex.toUpperCase();
            }
            if (sHex.length() == 1) {
                sb.append("0");
            }
            sb.append(sHex);
            sb.append(sep);
        }

        return sb.toString();
    }

    public static String digestHex(final byte[] sSrc, final boolean bIfUpperCase) {
        String sSHA;
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.reset();
            digest.update(sSrc);
            byte[] bytes = digest.digest();

            sSHA = HexDigest.toHex(bytes, "", bIfUpperCase);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return sSHA;
    }
}
