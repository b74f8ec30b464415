/*
 * Coordinates a certification round trip as a process-wide singleton. init stores the application
 * context and loads the app's info provider from manifest meta-data. extractVerifyUrl finds the
 * URL in the response headers. startCertification records the listener and launches
 * TransitActivity. onCertificationResult hands the outcome to that listener once and keeps the
 * token on success. The listener is guarded by the instance lock; the token is volatile so other
 * threads see its latest value.
 */
package com.baidu.certification;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.bbalbs.common.identity.CuidProvider;
import com.baidu.certification.activity.TransitActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Second-step certification: a response whose headers carry a verify URL (VERIFY_URL_HEADER)
 * starts the certification page at that URL; the page ends with onCertificationResult, which
 * keeps the token (sent back in TOKEN_HEADER) and tells the waiting listener.
 */
public class CertificationManager {
    public static final String TOKEN_HEADER = "X-Certification-Token";
    public static final String VERIFY_URL_HEADER = "X-Certification-Url";
    public static final String TOKEN_KEY = "token";
    public static final String CERTIFICATION_TYPE = "certification";
    /** Manifest meta-data naming the app's CertificationInfoProvider class. */
    public static final String META_INFO_PROVIDER = "com.baidu.certification.INFO_PROVIDER";
    private static final String TAG = "Certification";
    private static final CertificationManager sInstance = new CertificationManager();

    private Context mContext;
    /**
     * Never null: setToken turns null into an empty string.
     */
    private volatile String mToken = "";
    /**
     * At most one listener waits; it is cleared as soon as a result is delivered.
     */
    private CertificationListener mListener;
    private CertificationInfoProvider mInfoProvider;

    public static CertificationManager getInstance() {
        return sInstance;
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String name = meta == null ? null : meta.getString(META_INFO_PROVIDER);
            if (!TextUtils.isEmpty(name)) {
                // The named class needs a public no-argument constructor and must implement the
                // provider interface. Any failure, including a ClassCastException, is only logged
                // and leaves the provider null.
                mInfoProvider = (CertificationInfoProvider) Class.forName(name).newInstance();
            }
        } catch (Exception e) {
            log("no info provider: " + e);
        }
    }

    /** The user agent the certification page loads with; null until the app's provider is known. */
    public String getUserAgent() {
        return mInfoProvider == null ? null : mInfoProvider.getUserAgent();
    }

    /** The device data the page asks for (bdrm://utils/getCUID): the app's common params and the CUID. */
    public JSONObject getCuidData() {
        // cuid is put into the very object the provider returned; a null return is replaced by a
        // new empty object.
        JSONObject data = mInfoProvider == null ? null : mInfoProvider.getCommonParams();
        if (data == null) {
            data = new JSONObject();
        }
        try {
            // Without init there is no context, so the result carries only the provider's params.
            if (mContext != null) {
                data.put("cuid", CuidProvider.getCuid(mContext));
            }
        } catch (JSONException e) {
            log("cuid: " + e);
        }
        return data;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token == null ? "" : token;
    }

    /** The verify URL of a response's headers (names matched ignoring case), or null. */
    public String extractVerifyUrl(Map<String, List<String>> headers) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            // Header names compare case-insensitively. A null key fails equalsIgnoreCase and is
            // skipped. Only the first value of the first matching header is used, and an empty
            // value list is passed over.
            if (VERIFY_URL_HEADER.equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                return header.getValue().get(0);
            }
        }
        return null;
    }

    /**
     * Opens the certification page; a null listener keeps the one already waiting. Without
     * init or a URL the flow fails at once.
     */
    public synchronized void startCertification(String url, CertificationListener listener) {
        // The listener is replaced before the check, so even the immediate failure below reaches
        // the new listener.
        if (listener != null) {
            mListener = listener;
        }
        if (mContext == null || TextUtils.isEmpty(url)) {
            // Failure is delivered on the caller's thread while this lock is held; the re-entry
            // into synchronized(this) works because Java locks are reentrant.
            onCertificationResult(false, "");
            return;
        }
        // The listener stays set until the page reports back through onCertificationResult.
        TransitActivity.start(mContext, url);
    }

    public void onCertificationResult(boolean success, String token) {
        CertificationListener listener;
        // Take and clear under the lock so each result is delivered at most once, then call the
        // listener without holding the lock.
        synchronized (this) {
            listener = mListener;
            mListener = null;
        }
        log("result " + success);
        // A result with no waiting listener is dropped, and its token is not stored.
        if (listener == null) {
            return;
        }
        if (success) {
            // The token is stored before success is reported, so the listener can already read it
            // through getToken.
            setToken(token);
            listener.isCertificationSuccess();
        } else {
            listener.isCertificationFailed();
        }
    }
}
