/*
 * getCert always returns null, so every caller gets no certificate bytes and must handle that
 * null.
 */
package com.baidu.minivideo.external.auth;

/**
 * The face-effect engine's licence certificate (its auth pack), which the live plug-in hands to
 * faceunity.fuSetup. The maker's certificate is not part of the project, so there is none: the
 * engine stays unlicensed and refuses to set up.
 */
public class CertProvider {
    public static byte[] getCert() {
        return null;
    }
}
