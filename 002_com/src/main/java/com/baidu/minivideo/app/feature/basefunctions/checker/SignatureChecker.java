/*
 * Compares the SHA-1 digest of the app's signing certificate with a fixed 20-byte value. check()
 * reads the package's single signature and hashes the certificate's encoded form. It records -100
 * for a missing signature, -101 for a failed digest or -102 for a mismatch, stopping at the first.
 */
package com.baidu.minivideo.app.feature.basefunctions.checker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

public class SignatureChecker extends Checker{
  /**
   * SHA-1 of app signature
   */
  private static byte[] SIGNATURE = null;
  
  static {
    // Five big-endian ints fill exactly 20 bytes, the length of a SHA-1 digest.
    ByteBuffer bb = ByteBuffer.allocate(20);
    bb.putInt(-1814863360);
    bb.putInt(-1967898864);
    bb.putInt(2134911447);
    bb.putInt(-1293893684);
    bb.putInt(1332165907);
    SIGNATURE = bb.array();
  }
  
  private Context mContext;

  public SignatureChecker(Context context) {
    mContext = context;
  }

  @Override
  public void check() {
    Signature signature = getSignature();
    if (signature == null) {
      setError(-100, "获取签名失败");
      return;
    }
    
    byte[] sha1 = computeSha1(signature);
    if (sha1 == null) {
      setError(-101, "计算签名SHA1失败");
      return;
    }
    
    if (!matches(sha1, SIGNATURE)) {
      setError(-102, "签名不一致");
    }
  }

  private Signature getSignature() {
    try {
      PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(
          mContext.getPackageName(),
          PackageManager.GET_SIGNATURES);
      // More or fewer than one signer is treated like a lookup failure and leads to -100.
      if (packageInfo.signatures.length != 1) {
        return null;
      }
      
      return packageInfo.signatures[0];
    } catch (Exception exc) {
      return null;
    }
  }
  
  private byte[] computeSha1(Signature signature) {
    try {
      // parse the signing certificate
      CertificateFactory certFactory = CertificateFactory.getInstance("X509");
      InputStream is = new ByteArrayInputStream(signature.toByteArray());
      Certificate cert = certFactory.generateCertificate(is);
      
      MessageDigest md = MessageDigest.getInstance("SHA-1");
      // The digest covers the certificate as re-encoded after parsing. Signature bytes that do not
      // parse as X.509 yield null and thus -101.
      return md.digest(cert.getEncoded());
    } catch (Exception exc) {
      return null;
    }
  }
  
  private boolean matches(byte[] sig, byte[] sha1) {
    // A length mismatch fails before any byte is compared; otherwise every byte must be equal.
    if (sig.length != sha1.length) {
      return false;
    }
    
    for (int i = 0, di = sig.length; i < di; i++) {
      if (sig[i] != sha1[i]) {
        return false;
      }
    }
    
    return true;
  }

}
