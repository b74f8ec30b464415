/*
 * A static delegate: sha1 forwards to Sha1Util.sha1 and returns the digest it computes.
 */
package com.baidu.android.common.cuid;

import com.baidu.android.bbalbs.common.security.Sha1Util;

/** SHA-1 for CUIDShare's signature checks: the library's Sha1Util under this name. */
public final class ShareSHA1Util {
    private ShareSHA1Util() {
    }

    public static byte[] sha1(byte[] bytes) {
        return Sha1Util.sha1(bytes);
    }
}
