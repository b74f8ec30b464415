/*
 * A static delegate: decode hands the bytes to the bbalbs Base64 decoder and returns its result
 * unchanged.
 */
package com.baidu.android.common.cuid;

import com.baidu.android.bbalbs.common.security.Base64;

/** The Base64 that CUIDShare reads shared data with: the library's own Base64 under this name. */
public final class ShareBase64 {
    private ShareBase64() {
    }

    public static byte[] decode(byte[] in) {
        return Base64.decode(in);
    }
}
