/*
 * Decides whether a patch archive may be applied, returning 0 on success or a negative code. The
 * constructor reads the titan/verify-config asset into the checkSig flag and a static set of
 * allowed signer digests. verifyPatch then compares the digests of the patch's signing
 * certificates against that set, parses its PatchMeta and requires the meta's apkId to equal the
 * given one. collectCertificates walks each non-META-INF entry through loadCertificates and
 * demands one common certificate set, reusing a weakly held static read buffer guarded by a lock.
 * When a JSON object is supplied, verifyPatch also records diagnostic details into it.
 */
package com.baidu.titan.pm;

import android.content.Context;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.titan.patch.PatchMeta;
import com.baidu.titan.util.CryptoUtils;
import com.baidu.titan.util.FileUtils2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatchVerifier {

    private static final String TAG = "PatchVerifier";

    /**
     * Cleared only when the config asset parses and its checksig value is false.
     */
    private boolean checkSig = true;
    private String apkId;
    private File patchFile;
    private Context mContext;

    /**
     * Config loading runs here, so checkSig and signatureSet are settled before verifyPatch is
     * called.
     */
    public PatchVerifier(Context context, File patchFile, String apkId, JSONObject patchJson) {
        this.patchFile = patchFile;
        this.apkId = apkId;
        this.mContext = context;
        this.patchJson = patchJson;
        loadSigConfig();
    }

    /**
     * Optional sink for diagnostics; when null, verifyPatch records nothing and does not hash the
     * patch file.
     */
    private JSONObject patchJson;


    /**
     * Returns -5 on a signature mismatch, -1 when PatchMeta cannot be parsed, -4 when the apkId
     * differs, and 0 otherwise; the checks run in that order, so the first failure decides the
     * code.
     */
    public int verifyPatch() {
        // The patchInfo object is attached to patchJson before it is filled, so fields added to it
        // later still show up in patchJson even when verification stops early.
        JSONObject js = new JSONObject();
        if (patchJson != null) {
            try {
                patchJson.put("patchInfo", js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole patch file is hashed and stored as hex under pathHash before any check
            // runs.
            String pathMd5 = CryptoUtils.toHexString(CryptoUtils.hashFile(patchFile));
            try {
                js.put("pathHash", pathMd5);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // When the config asset is missing or unreadable, checkSig keeps its default of true and
        // signatureSet stays empty, so every patch fails here.
        if (checkSig) {
            boolean success = checkSignatures();
            if (!success) {
                return -5;
            }
        }

        PatchMeta patchMeta = PatchMeta.parse(patchFile);
        if (patchMeta == null) {
            return -1;
        }
        // metaInfo and curApkId are recorded only after the signature check has passed and the
        // meta has parsed.
        if (patchJson != null) {
            try {
                js.put("metaInfo", patchMeta.toJsonString());
                js.put("curApkId", apkId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!matchesApkId(patchMeta)) {
            return -4;
        }
        return 0;
    }

    /**
     * A null apkId in the meta never matches, even when this verifier's apkId is also null.
     */
    private boolean matchesApkId(PatchMeta meta) {
        boolean b = meta.apkId != null && TextUtils.equals(meta.apkId, apkId);
        return b;
    }

    /**
     * Static, so one set is shared by every PatchVerifier; loadSigConfig only ever adds to it.
     */
    private static final HashSet<String> signatureSet = new HashSet<String>();

    /**
     * Expects a JSON object with a boolean checksig and, when that is true, a string array sigs.
     * Parse errors are swallowed: one thrown before checksig is read leaves the flag true, and one
     * thrown inside the loop leaves the entries added so far.
     */
    private void loadSigConfig() {
        String pData = FileUtils2.readAssetString(mContext, "titan/verify-config");
        if (TextUtils.isEmpty(pData)) {
            Log.e(TAG, "cannot find sig-config");
            return;
        }
        try {
            JSONObject result = new JSONObject(pData);
            checkSig = result.getBoolean("checksig");
            if (checkSig) {
                JSONArray arr = result.getJSONArray("sigs");
                int N = arr.length();
                for (int i = 0; i < N; ++i) {
                    String sig = arr.getString(i);
                    signatureSet.add(sig);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each certificate's encoded bytes go through the sha1 helper and are hex-encoded, so the
     * config's sigs strings must be in that same hex form to match.
     */
    private boolean checkSignatures() {
        Signature[] signatures = PatchVerifier.collectCertificates(patchFile.getAbsolutePath());
        HashSet<String> actualSigs = new HashSet<String>();
        if (signatures != null) {
            for (Signature signature : signatures) {
                actualSigs.add(CryptoUtils.toHexString(CryptoUtils.sha1(signature.toByteArray())));
            }
        }
        // An exact set match is required: the patch must carry every configured signer and no
        // others. A null result from collectCertificates gives an empty set, which is always
        // rejected.
        boolean success = !actualSigs.isEmpty() && signatureSet.equals(actualSigs);
        return success;
    }


    /**
     * Holds the read buffer between calls; the weak reference lets the 8 KB array be collected
     * while idle.
     */
    private static WeakReference<byte[]> mReadBuffer;

    private static Object mSync = new Object();


    public static Signature[] collectCertificates(String apkPath) {

        WeakReference<byte[]> readBufferRef;
        byte[] readBuffer = null;

        // A caller takes the buffer out of the slot under the lock, so two concurrent calls never
        // read into the same array; a caller that finds the slot empty allocates its own.
        synchronized (mSync) {
            readBufferRef = mReadBuffer;
            if (readBufferRef != null) {
                mReadBuffer = null;
                readBuffer = readBufferRef.get();
            }
            if (readBuffer == null) {
                readBuffer = new byte[8192];
                readBufferRef = new WeakReference<byte[]>(readBuffer);
            }
        }

        JarFile jarFile = null;

        try {
            jarFile = new JarFile(apkPath);
            Certificate[] certs = null;

            Enumeration<JarEntry> mEntries = jarFile.entries();

            while (mEntries.hasMoreElements()) {
                final JarEntry entry = mEntries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }

                final String name = entry.getName();
                // Entries under META-INF are skipped, so only content entries decide the
                // certificate set.
                if (name.startsWith("META-INF/")) continue;
                final Certificate[] localCerts = loadCertificates(jarFile, entry, readBuffer);
                if (localCerts == null) {
                    Log.e("PatchVerifier", "Package " + apkPath
                            + " has no certificates at entry "
                            + entry.getName() + "; ignoring!");
                    // A single content entry without certificates rejects the whole archive.
                    return null;
                } else if (certs == null) {
                    certs = localCerts;
                } else {
                    // Ensure all certificates match.
                    for (int i = 0; i < certs.length; i++) {
                        // Each certificate of the first entry must appear in the current entry and
                        // the counts must be equal: first {A,B} with current {B,A} passes, while
                        // current {A} or {A,C} returns null.
                        boolean found = false;
                        for (int j = 0; j < localCerts.length; j++) {
                            if (certs[i] != null &&
                                    certs[i].equals(localCerts[j])) {
                                found = true;
                                break;
                            }
                        }
                        if (!found || certs.length != localCerts.length) {
                            return null;
                        }
                    }
                }
            }

            // The buffer is put back only when the loop completes; early returns and exceptions
            // leave the slot empty, so the next call allocates a new one.
            synchronized (mSync) {
                mReadBuffer = readBufferRef;
            }

            if (certs != null && certs.length > 0) {
                final int N = certs.length;
                final Signature[] sigs = new Signature[certs.length];
                for (int i = 0; i < N; i++) {
                    // Converts each certificate's encoding into a Signature, keeping the first
                    // entry's order.
                    sigs[i] = new Signature(certs[i].getEncoded());
                }
                return sigs;

            } else {
                Log.e("PatchVerifier", "Package " + apkPath
                        + " has no certificates; ignoring!");
            }
        } catch (Exception e) {
            Log.w("PatchVerifier", "Exception reading " + apkPath, e);
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    private static Certificate[] loadCertificates(JarFile jarFile, JarEntry je,
                                                  byte[] readBuffer) {
        InputStream is = null;
        try {
            // We must read the stream for the JarEntry to retrieve
            // its certificates.
            is = new BufferedInputStream(jarFile.getInputStream(je));
            // The bytes are discarded; reading to the end is what lets getCertificates report the
            // entry's signers.
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
                // not using
            }
            return je != null ? je.getCertificates() : null;
        } catch (IOException e) {
            Log.w("PatchVerifier", "Exception reading " + je.getName() + " in "
                    + jarFile.getName(), e);
        } catch (RuntimeException e) {
            Log.w("PatchVerifier", "Exception reading " + je.getName() + " in "
                    + jarFile.getName(), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a read failure; collectCertificates treats this null as an unsigned
        // entry and rejects the archive.
        return null;
    }

}
