/*
 * Stand-in for the maker's Base64 utility (outside code, in no registry): the one member the app
 * calls, handing on to the JDK's encoder.
 */
package com.baidu.util;

import java.util.Base64;

public final class Base64Encoder {
    private Base64Encoder() {
    }

    /** The standard Base64 encoding of data (with padding). */
    public static byte[] B64Encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }
}
