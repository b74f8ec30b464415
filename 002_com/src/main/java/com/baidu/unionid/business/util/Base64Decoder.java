/*
 * Decodes standard Base64 text (A-Z, a-z, 0-9, '+', '/') into bytes, skipping whitespace anywhere
 * and '=' at the end. Characters feed a running accumulator six bits at a time; every fourth
 * character flushes three bytes, and the trailing padding count decides how many bytes the final
 * partial group gives. The result is copied into an array of the exact decoded length.
 */
package com.baidu.unionid.business.util;

public final class Base64Decoder {

    private static final byte[] MAP = new byte [] {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
            'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', '+', '/'};

    /**
     * Base64解码后对数据
     */

    public static byte[] decode(final byte[] encoded) {
        return decode(encoded, encoded.length);
    }

    /**
     * Base64解码后对数据
     */

    public static byte[] decode(final byte[] encoded, int encodedlength) {
        // The buffer is sized from whole 4-character groups of the raw length, padding and
        // whitespace included; input shorter than 4 bytes returns an empty array.
        int estringlength =  (encodedlength / 4) * 3;
        if (estringlength == 0) {
            return new byte[0];
        }

        byte[] original = new byte[estringlength]; // Estimate size of array;
        byte[] decoded;
        {
            int eIndex = 0;
            int oIndex = 0;
            int bits   = 0;
            int accum  = 0;
            int padding = 0;

            // 去掉末尾的空白字符和'='，并统计'='的个数
            while (true) {
                // Trailing whitespace is dropped and each trailing '=' is counted and dropped, so
                // "TQ==" leaves "TQ" with padding 2.
                final byte last = encoded[encodedlength - 1];
                if (last == '\n' || last == '\r' || last == ' ' || last == '\t') {
                    encodedlength--;
                } else if (last == '=') {
                    padding++;
                    encodedlength--;
                } else {
                    break;
                }
            }


            while (eIndex < encodedlength ) {
                final byte current = encoded[eIndex];

                switch (current) {
                    case '\n':
                    case '\r':
                    case ' ':
                    case '\t':
                        eIndex++;
                        continue;
                }

                int value;
                if (current >= 'A' && current <= 'Z') {
                    // Maps characters to 6-bit values: 'A' gives 0, 'a' gives 97 - 71 = 26, '0'
                    // gives 48 + 4 = 52.
                    value = current - 65;
                } else if (current >= 'a' && current <= 'z') {
                    value = current - 71;
                } else if (current >= '0' && current <= '9') {
                    value = current + 4;
                } else if (current == '+') {
                    value = 62;
                } else if (current == '/') {
                    value = 63;
                } else {
                    // 不在base64字符集中
                    return null;
                }

                // Only the low 24 bits, the last four characters, are read below, so older bits
                // shifted past them need no reset.
                accum = (byte) value | accum << 6;
                // bits counts characters taken so far, so every fourth one (bits 3, 7, ...)
                // completes a 24-bit group and writes three bytes.
                if (bits % 4 == 3) {
                    original[oIndex++] = (byte)((accum & 0xff0000) >> 16);
                    original[oIndex++] = (byte)((accum & 0xff00) >> 8);
                    original[oIndex++] = (byte)(accum & 0xff);
                }
                bits++;
                eIndex++;
            }
            if (padding > 0) {
                // Shifts the leftover characters back to a full 24 bits: "TWE=" leaves 19, 22 and
                // 4 (18 bits), shifted by 6 gives bytes 'M', 'a' and 0, and padding 1 writes the
                // first two; padding 2 writes one byte.
                int shifted = accum << padding * 6;
                original[oIndex++] = (byte) ((shifted & 0xff0000) >> 16);
                if (padding == 1) {
                    original[oIndex++] = (byte) ((shifted & 0xff00) >> 8);
                }
            }
            // Trims to the bytes actually written.
            decoded = new byte[oIndex]; // Trim array to proper size;
            System.arraycopy(original, 0, decoded, 0, decoded.length);
        }
        return decoded;
    }

}
