/*
 * Stores wallet tip state in the default SharedPreferences: a tip type (none, word or point), its
 * text, a start and end time, a wallet version and a notice counter. The six-argument setter
 * commits them together and bumps the counter. The readers choose their result by the stored type,
 * and those that check time compare it in seconds against System.currentTimeMillis() / 1000.
 */
package com.baidu.minivideo.app.feature.aps.plugin.wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import common.utils.SharedPrefsHelper;

/**
 * 钱包红点数据管理类
 */
public final class WalletGrabberDataManager {

    public static final String MY_WALLET_TIPS_TYPE = "new_wallet_tips_type";

    public static final String MY_WALLET_TIPS_KEY = "new_wallet_tips_text_key";

    private static final String MY_WALLET_TIPS_STARTTIME = "new_wallet_tips_starttime";

    private static final String MY_WALLET_TIPS_ENDTIME = "new_wallet_tips_endtime";

    public static final String KEY_WALLETRP = "key_walletrp_v";

    public static final String KEY_WALLET_NOTICE = "key_wallet_notice_v";

    public static final String WALLET_TIP_TYPE_NONE = "none";

    public static final String WALLET_TIP_TYPE_TEXT = "word";

    public static final String WALLET_TIP_TYPE_POINT = "point";

    /**
     * Fallback returned for the wallet version, and for the last point time when no point tip is
     * stored.
     */
    private static final String DEFAULT_VERSION = "0";

    // Disable the constructor
    private WalletGrabberDataManager() {

    }

    /**
     * Updates only the text and the time window. The stored type, wallet version and notice
     * counter keep their old values, so the previous type still decides how this text is read.
     */
    public static void setWalletTipsTextAndTimeRange(Context context, String key, long startTime, long endTime) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(MY_WALLET_TIPS_KEY, key);
        editor.putLong(MY_WALLET_TIPS_STARTTIME, startTime);
        editor.putLong(MY_WALLET_TIPS_ENDTIME, endTime);
        SharedPrefsHelper.commitEditor(editor);
    }

    /**
     * 设置钱包提示类型、文案、时间范围及版本号
     */
    public static void setWalletTipsTextAndTimeRange(Context context, String tiptype, String key, long startTime, long endTime, String walletrp) {
        //红点展示版本号，每次设置时递增
        long walletRedpointVersion = getNextWalletNoticeVersion(context);
        // The counter was read above, before this editor is committed, so the value written is the
        // previously stored one plus one, or 0 after a wrap.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(MY_WALLET_TIPS_TYPE, tiptype);
        editor.putString(MY_WALLET_TIPS_KEY, key);
        editor.putLong(MY_WALLET_TIPS_STARTTIME, startTime);
        editor.putLong(MY_WALLET_TIPS_ENDTIME, endTime);
        editor.putString(KEY_WALLETRP, walletrp);
        editor.putLong(KEY_WALLET_NOTICE, walletRedpointVersion);
        SharedPrefsHelper.commitEditor(editor);
    }

    /**
     * 获取红点最近出现的时间
     */
    public static String getLastPointTime(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String type = sp.getString(MY_WALLET_TIPS_TYPE, WALLET_TIP_TYPE_NONE);//none
        // Only a point tip yields its time here: a stored start of 1000 returns "1000", while any
        // other type returns "0".
        if (!TextUtils.isEmpty(type) && TextUtils.equals(type, WALLET_TIP_TYPE_POINT)) {
            return String.valueOf(sp.getLong(MY_WALLET_TIPS_STARTTIME, 0));
        }
        return DEFAULT_VERSION;
    }

    /**
     * 获取下一个钱包红点展示版本号
     */
    private static long getNextWalletNoticeVersion(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long version = sp.getLong(KEY_WALLET_NOTICE, 0);
        //超过上限后归零
        if (version <= 10000) {
            version = version + 1;
        } else {
            version = 0;
        }
        return version;
    }

    /**
     * 获取当前时间范围内的钱包文案
     */
    public static String getWalletTipsText(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String type = sp.getString(MY_WALLET_TIPS_TYPE, WALLET_TIP_TYPE_NONE);//none
        if (!TextUtils.isEmpty(type) && TextUtils.equals(type, WALLET_TIP_TYPE_TEXT)) {
            long starttime = sp.getLong(MY_WALLET_TIPS_STARTTIME, 0);
            long endtime = sp.getLong(MY_WALLET_TIPS_ENDTIME, 0);
            long currentTime = System.currentTimeMillis() / 1000;
            // Both ends are inclusive: with start 100 and end 200, a current time of 200 still
            // shows the text, and 201 returns null.
            if (starttime <= currentTime && currentTime <= endtime) {
                return sp.getString(MY_WALLET_TIPS_KEY, null);
            }
        }
        return null;
    }

    /**
     * 是否有钱包文案的小红点
     */
    public static boolean hasWalletPointTip(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String type = sp.getString(MY_WALLET_TIPS_TYPE, WALLET_TIP_TYPE_NONE);//none
        if (!TextUtils.isEmpty(type) && TextUtils.equals(type, WALLET_TIP_TYPE_POINT)) {
            long starttime = sp.getLong(MY_WALLET_TIPS_STARTTIME, 0);
            long currentTime = System.currentTimeMillis() / 1000;
            // Only the start time is checked, so a point tip stays active from its start onward
            // whatever end time is stored.
            return starttime <= currentTime;
        }
        return false;
    }

    /**
     * 获取钱包的版本号
     */
    public static String getWalletVersion(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the walletrp string saved by the six-argument setter, or "0" if it was never
        // set.
        return sp.getString(KEY_WALLETRP, DEFAULT_VERSION);
    }

}
