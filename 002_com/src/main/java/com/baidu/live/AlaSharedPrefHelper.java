/*
 * Stores long, string and int values in one private preferences file reached through the
 * application instance; per-account values live under keys built by getSharedPrefKeyWithAccount.
 */
package com.baidu.live;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.live.tbadk.core.TbadkCoreApplication;

/**
 * The live SDK's own shared preferences; keys can be scoped to the logged-in account.
 */
public class AlaSharedPrefHelper {
    private static final String PREF_NAME = "ala_live_sdk_prefs";
    private static final AlaSharedPrefHelper sInstance = new AlaSharedPrefHelper();

    public static AlaSharedPrefHelper getInstance() {
        return sInstance;
    }

    /** key followed by the logged-in account's id ("key_" alone when no one is logged in). */
    public static String getSharedPrefKeyWithAccount(String key) {
        String account = TbadkCoreApplication.getCurrentAccount();
        // Read on every call, so after an account switch the same key maps elsewhere: "gift" with
        // account 123 gives "gift_123".
        return key + "_" + (account == null ? "" : account);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background; a get right after already sees the new value.
        prefs().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private SharedPreferences prefs() {
        // Looked up on each call; the platform returns the same SharedPreferences object for the
        // same name within the process.
        return TbadkCoreApplication.getInst().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
