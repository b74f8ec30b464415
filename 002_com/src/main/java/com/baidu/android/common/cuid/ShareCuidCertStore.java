/*
 * Holds the certificate bytes in a constant array and hands out a clone on every call, so no
 * caller can change the stored bytes.
 */
package com.baidu.android.common.cuid;

/**
 * The certificate that CUIDShare checks a sibling app's shared CUID against. The maker's
 * certificate is not part of the project, so the store holds none: no shared CUID is trusted.
 */
public final class ShareCuidCertStore {
    private static final byte[] CERT = new byte[0];

    private ShareCuidCertStore() {
    }

    public static byte[] getCertBytes() {
        return CERT.clone();
    }
}
