/*
 * encrypt XORs the id's UTF-8 bytes with the key's bytes, repeating the key, and Base64-encodes
 * the result without padding or line breaks. decrypt reverses both steps, because XOR with the
 * same key undoes itself.
 */
package com.baidu.sumeru.implugin.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Turns a user id into the encoded id (uk) the IM and host servers key users by, and back: the
 * id's bytes mixed with the key's bytes, in URL-safe Base64 (letters, digits, - and _). The same
 * id and key give the same uk.
 */
public class EncryptUtils {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encrypt(String id, String key) {
        // A null id gives a null uk.
        if (id == null) {
            return null;
        }
        return Base64.encodeToString(mix(id.getBytes(StandardCharsets.UTF_8), key), FLAGS);
    }

    /** The id an encrypt call gave this uk; null when the uk is no Base64. */
    public static String decrypt(String uk, String key) {
        if (uk == null) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException for bad input, which the catch turns
            // into null. Any decodable uk yields some string, even one that no encrypt call
            // produced.
            return new String(mix(Base64.decode(uk, FLAGS), key), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] mix(byte[] data, String key) {
        byte[] k = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats through i % k.length: with a two-byte key, data bytes 0, 1 and 2 are
            // XORed with key bytes 0, 1 and 0.
            out[i] = (byte) (k.length == 0 ? data[i] : data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
