/*
 * Called from CertificationManager.onCertificationResult: exactly one of the two per delivered
 * result.
 */
package com.baidu.certification;

/**
 * Told once how a certification flow ended.
 */
public interface CertificationListener {
    void isCertificationSuccess();

    void isCertificationFailed();
}
