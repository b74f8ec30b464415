/*
 * Answers from the cached field first, then from the preferences, then from CUIDShare when shared
 * is true, and builds a new value last. Whatever is found is stored in both the field and the
 * preferences.
 */
package com.baidu.android.bbalbs.common.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.android.bbalbs.common.security.HexDigest;
import com.baidu.android.bbalbs.common.security.Sha1Util;
import com.baidu.android.common.cuid.CUIDShare;

import java.util.UUID;

/**
 * The device's CUID, "HEXID|0": made once from the Android id and a random UUID, then kept in the
 * app's preferences, so every later call answers the same. With shared true a CUID that a sibling
 * app shares (CUIDShare) is taken first.
 */
public final class DeviceId {
    private static final String PREFS = "com.baidu.deviceid";
    private static final String KEY_CUID = "cuid";
    private static String sCuid;

    private DeviceId() {
    }

    public static synchronized String getCuid(Context context, boolean shared) {
        // The method is synchronized, so concurrent first callers cannot each build a different
        // random id.
        if (sCuid != null) {
            return sCuid;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cuid = prefs.getString(KEY_CUID, null);
        if (TextUtils.isEmpty(cuid) && shared) {
            cuid = CUIDShare.getBaiduAppCUID(context);
        }
        if (TextUtils.isEmpty(cuid)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = androidId + UUID.randomUUID();
            // The random UUID makes every newly built value differ, even for the same Android id.
            cuid = HexDigest.toHex(Sha1Util.sha1(seed.getBytes()), "", true) + "|0";
        }
        // Saving here also keeps a CUID taken from CUIDShare locally, so later runs read it from
        // the preferences.
        prefs.edit().putString(KEY_CUID, cuid).apply();
        sCuid = cuid;
        return cuid;
    }
}
