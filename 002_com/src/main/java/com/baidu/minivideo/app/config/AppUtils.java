/*
 * Static helpers for device, time and input checks: classifying the active network, keeping a
 * first-update timestamp across storage layers, finding a writable APK download folder, throttling
 * clicks, reading free memory, decoding URLs and comparing calendar days. The two click throttles
 * share one last-click timestamp, so a call to either one changes the other's next result. The
 * first-update time is kept in a static field once found, so only the first call that finds a
 * value touches storage.
 */
package com.baidu.minivideo.app.config;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.FileUtils;
import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.cache.KeyValueStore;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    public static int networkType = -1;
    private static String cachedFirstUpdateTime = "";
    private static long lastClickTime;

    // Returns 1 for Wi-Fi, an APN-based code for mobile data, 5 otherwise and -1 on failure.
    public static int getNetworkType(Context context) {
        // netType stays -1 unless the Wi-Fi or mobile branch finishes, so a missing connectivity
        // service or any exception thrown below returns -1.
        int netType = -1;
        // Starting value kept when neither network is connected, and for a mobile APN that matches
        // none of the names below.
        int netWorkType = 5;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return netType;
            }
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
                netType = 1;
            } else {
                NetworkInfo gprsInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (gprsInfo != null && gprsInfo.isConnectedOrConnecting()) {
                    String apn = gprsInfo.getExtraInfo().toLowerCase();
                    // When the APN name holds neither "wap" nor "net", it is replaced by column 5
                    // of the first row of the preferred-APN query, if that query returns a row.
                    if (!apn.contains("wap") && !apn.contains("net")) {
                        Cursor cur = context.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"), null, null, null, "name ASC");
                        if (cur.getCount() > 0) {
                            cur.moveToFirst();
                            apn = cur.getString(5);
                        }
                        cur.close();
                    }
                    // Checked in order and by substring, so the first match wins; an APN holding
                    // none of these names keeps 5.
                    if (apn.contains("cmnet")) {
                        netWorkType = 31;
                    } else if (apn.contains("cmwap")) {
                        netWorkType = 41;
                    } else if (apn.contains("uninet")) {
                        netWorkType = 32;
                    } else if (apn.contains("uniwap")) {
                        netWorkType = 42;
                    } else if (apn.contains("ctnet")) {
                        netWorkType = 33;
                    } else if (apn.contains("ctwap")) {
                        netWorkType = 43;
                    } else if (apn.contains("3gnet")) {
                        netWorkType = 21;
                    } else if (apn.contains("3gwap")) {
                        netWorkType = 22;
                    }
                }
                netType = netWorkType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    /**
     * Looks in preferences, then the key-value store, and finally stamps the current time; a value
     * found below preferences is copied into preferences so later reads stop there. A null context
     * returns "" only while nothing is cached.
     */
    public static String getFirstUpdateTime(Context context) {
        if (TextUtils.isEmpty(cachedFirstUpdateTime)) {
            if (null == context) {
                return "";
            }
            String key = "lc_firstupdate_time";
            cachedFirstUpdateTime = PreferenceUtils.getString(key, "");
            if (TextUtils.isEmpty(cachedFirstUpdateTime)) {
                cachedFirstUpdateTime = KeyValueStore.getInstance().queryValue(context, key);
                if (TextUtils.isEmpty(cachedFirstUpdateTime)) {
                    cachedFirstUpdateTime = AppUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                }
                PreferenceUtils.putString(key, cachedFirstUpdateTime);
            }
        }
        return cachedFirstUpdateTime;
    }

    /** When the running APK file was last written, as "yyyy-MM-dd HH:mm:ss". */
    public static String getApkModifiedTime(Context context) {
        long modified = new File(context.getPackageCodePath()).lastModified();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(modified));
    }

    public static String formatNow(String formateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formateStr, Locale.getDefault());
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String getApkDownloadDir(Context context) {
        String apkDownloadDir;
        // Without an SD card the files directory is used as is; otherwise "down/apk/" under the
        // storage directory.
        if (!FileUtils.checkSDCard()) {
            apkDownloadDir = StoragePaths.getFilesDirPath(context);
        } else {
            apkDownloadDir = StoragePaths.getStorageDirPath(context) + "down/apk/";
        }

        try {
            File file = new File(apkDownloadDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (SecurityException e) {
            LogUtils.info("Utils", e.toString());
            apkDownloadDir = null;
        }

        return apkDownloadDir;
    }

    /**
     * Returns true when called less than 1200 ms after the last accepted click. A true result
     * leaves lastClickTime alone, so the window counts from that accepted click: after one at time
     * t, calls at t+1000 and t+1300 return true and then false. A zero or negative gap, as for two
     * calls in the same millisecond, counts as not fast.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1200) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Same rule as isFastDoubleClick but with a caller-chosen window in milliseconds, and it
     * shares the same timestamp.
     */
    public static boolean isRapidClick(long duration) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < duration) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static long getAvailableMemoryMb(Context context) {
        if (null == context) {
            return 0;
        }
        ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (null == mActivityManager) {
            return 0;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(memoryInfo);
        long availableBytes = memoryInfo.availMem;
        // Integer division truncates to whole megabytes: 1,610,612,736 bytes gives 1536.
        long availableMB = availableBytes / 1024 / 1024;
        return availableMB;
    }

    public static String decodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            // If decoding fails (an encoding exception or a malformed escape), the original
            // string is returned unchanged.
            url = URLDecoder.decode(url, "utf-8");

        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
        return url;
    }

    /**
     * Formats each millisecond value and parses it back at second precision in the default time
     * zone, then compares calendar days; any exception returns false.
     */
    public static boolean isSameDayMillis(Long millis1, Long millis2) {
        try {
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

            String st1 = sdf1.format(millis1);
            String st2 = sdf2.format(millis2);

            Date dt1 = sdf1.parse(st1);
            Date dt2 = sdf2.parse(st2);

            c1.setTime(dt1);
            c2.setTime(dt2);
            return isSameDay(c1, c2);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isSameDay(Calendar date1, Calendar date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Era, year and day of year must all match, so the same day number in different years is
        // not the same day.
        return (date1.get(Calendar.ERA) == date2.get(Calendar.ERA) &&
                date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) &&
                date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR));
    }

}
