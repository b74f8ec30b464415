/*
 * Collects device and app details for the hotfix feature: a per-install id cached in preferences,
 * a user-agent style string built from screen size, density and version, CPU and storage figures,
 * and a private directory for downloaded files. ShareStore keeps one DownloadInfo per package name
 * as JSON text in its own preferences file, using DownloadInfo's serialize and parse methods. Md5
 * hashes a downloaded file in 8 KB chunks and compares the lowercase hex digest with an expected
 * value. Only getUID needs an instance; the rest is static.
 */
package com.baidu.minivideo.app.feature.aps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.searchbox.util.CPUInfo;
import com.baidu.searchbox.util.PathUtils;
import com.baidu.searchbox.util.StorageUtils;
import com.baidu.titan.Titan;

import common.network.DeviceIdentity;
import common.utils.PrefsHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApsUtils {

    private Context mContext;
    /**
     * Null when the constructor got a null context, and getUID then returns "" without generating
     * anything.
     */
    private SharedPreferences mSettings;
    private static final String PREFS_NAME = "identity";
    private static final String APS_DIR = "aps_dir";
    private static final int FILE_STREAM_BUFFER_SIZE = 8192;

    public ApsUtils(Context ctx) {
        mContext = ctx;
        init();
    }

    private void init() {
        if (mContext != null)
            mSettings = mContext.getSharedPreferences(PREFS_NAME, 0);
    }

    /**
     * The id is generated once and stored under "uid_v3"; later calls return the stored copy. A
     * stored empty string counts as missing and is regenerated.
     */
    public String getUID() {
        if (mSettings == null) return "";
        String uid = mSettings.getString("uid_v3", "");
        if (TextUtils.isEmpty(uid)) {
            uid = generateUID();
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putString("uid_v3", uid);
            PrefsHelper.commitEditor(editor);
        } else
            LogUtils.d("haokan-aps", "load uid from local " + uid);
        return uid;
    }

    private String generateUID() {
        return DeviceIdentity.deviceCuid();
    }

    /**
     * Joins width, height, the fixed word "android", the version name and density with
     * underscores, e.g. 1080, 1920, version "1.0" and 480 dpi give "1080_1920_android_1.0_480".
     */
    public String getUA(Context context) {
        int w = getDisplayWidth(context);
        int h = getDisplayHeight(context);
        int dpi = getDensityDpi(context);

        StringBuffer buffer = new StringBuffer();
        buffer.append(w);
        buffer.append("_");
        buffer.append(h);
        buffer.append("_");
        buffer.append("android");//system
        buffer.append("_");
        buffer.append(getVersionName(context));
        buffer.append("_");
        buffer.append(dpi);
        return buffer.toString();
    }

    private String getVersionName(Context context)
    {
        // Returned unchanged when the package lookup throws NameNotFoundException.
        String version = "0.8";
        try
        {
            PackageInfo localPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = localPackageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取显示屏幕的宽
     *
     * @param ctx 上下文信息
     * @return 屏幕的宽
     */
    public static int getDisplayWidth(Context ctx) {
        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm == null ? 0 : dm.widthPixels;
    }

    /**
     * 获取显示屏幕的高
     *
     * @param ctx 上下文信息
     * @return 屏幕的高
     */
    public static int getDisplayHeight(Context ctx) {
        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm == null ? 0 : dm.heightPixels;
    }

    /**
     * 获取设备的像素密度
     *
     * @param ctx 上下文信息
     * @return 设备的像素密度
     */
    public static int getDensityDpi(Context ctx) {
        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm == null ? 0 : dm.densityDpi;
    }

    /**
     * Looks up the application context's own package and returns "" instead of a default version
     * when the lookup fails.
     */
    public static String readVersionName(Context ctx) {
        ctx = ctx.getApplicationContext();
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Context.getDir already creates the directory, so mkdir only acts if it is gone by the time
     * of the check.
     */
    public static File getApsDir(Context context) {
        File dir = context.getDir(APS_DIR, Context.MODE_PRIVATE);
        if (!dir.exists())
            dir.mkdir();
        return dir;
    }

    @Deprecated
    public static boolean isExternalStorageWriteable() {
        return PathUtils.isExternalStorageWritable();
    }

    public static String getCpuModel() {
        return CPUInfo.getSystemCPUInfo().processor;
    }

    public static String getCpuFeature() {
        return CPUInfo.getSystemCPUInfo().features;
    }

    public static String getAvailableSpace() {
        // Division runs before multiplication, so the byte count is rounded down to a multiple of
        // 1024, e.g. 5000 becomes 4096. A negative result is reported as Integer.MAX_VALUE.
        long freeSpaces = StorageUtils.getAvailableInternalMemorySize() / 1024 * 1024;
        return freeSpaces < 0 ? String.valueOf(Integer.MAX_VALUE) : String.valueOf(freeSpaces);
    }

    public static String getTotalSpace() {
        long totalSize = StorageUtils.getTotalInternalMemorySize() / 1024 * 1024;
        return totalSize < 0 ? String.valueOf(Integer.MAX_VALUE) : String.valueOf(totalSize);
    }

    /**
     * If Titan.getAppContext throws IllegalStateException, Titan is initialised with the given
     * context (when not null) and checked again. Any other exception gives false, as does a null
     * context after either check.
     */
    public static boolean isExistTitanContext(Context context){
        try {
            if(Titan.getAppContext() == null){
                return false;
            }
        } catch (IllegalStateException e){
            if(context != null){
                Titan.init(context);
            }
            if(Titan.getAppContext() == null){
                return false;
            }
        } catch (Exception e){
            return false;
        }
        return true;
    }

    /**
     * Each package name is a key in the "aps_file_download_info" preferences file, whose value is
     * the DownloadInfo JSON text.
     */
    public static class ShareStore {
        private static final String SP_DOWNLOAD_INFO = "aps_file_download_info";

        /**
         * Returns null when no entry exists, when the entry was cleared, or when the stored JSON
         * lacks any of DownloadInfo's keys.
         */
        public static ApsRespModel.DownloadInfo getCacheDownloadInfo(Context context, String packageName) {
            SharedPreferences infoSP = context.getSharedPreferences(SP_DOWNLOAD_INFO, Context.MODE_PRIVATE);
            String jsonStr = infoSP.getString(packageName, null);
            ApsRespModel.DownloadInfo info = ApsRespModel.DownloadInfo.parse(jsonStr);
            return info;
        }

        public static void saveCacheDownloadInfo(Context context, String packageName, ApsRespModel.DownloadInfo info) {
            // An empty package name or a null info writes nothing.
            if (TextUtils.isEmpty(packageName) || info == null)
                return;
            SharedPreferences infoSP = context.getSharedPreferences(SP_DOWNLOAD_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = infoSP.edit();
            String jsonStr = info.toJSONString();
            editor.putString(packageName, jsonStr);
            PrefsHelper.commitEditor(editor);
        }

        public static void removeCacheDownloadInfo(Context context, String packageName) {
            if (TextUtils.isEmpty(packageName))
                return;
            SharedPreferences infoSP = context.getSharedPreferences(SP_DOWNLOAD_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = infoSP.edit();
            // The key is kept with an empty value rather than removed; getCacheDownloadInfo treats
            // that the same as no entry, because parse returns null for an empty string.
            editor.putString(packageName, "");
            PrefsHelper.commitEditor(editor);
        }

        public static File getDownloadFile(String packageName, Context context) {
            // Only a path is built, named by the current time in milliseconds inside the aps
            // directory; no file is created here.
            File file = new File(getApsDir(context), String.valueOf(System.currentTimeMillis()));
            return file;
        }
    }

    public static class Md5 {

        /**
         * Hashes the file in lowercase hex and lowercases the expected value, so the comparison
         * ignores case. A null file, an empty expected value, or a hash that fails (null) all give
         * false.
         */
        public static boolean checkFullMd5(File file, String serverMD5) {
            boolean result = false;
            if (file != null && !TextUtils.isEmpty(serverMD5)) {
                String fileMd5 = toMd5(file, false);
                String serverMD5_l = serverMD5.toLowerCase();
                LogUtils.d("haokan-aps", "checkFullMd5: file md5 " + fileMd5 + ", server md5 = " + serverMD5);
                if (TextUtils.equals(fileMd5, serverMD5_l))
                    result = true;
            }
            return result;
        }

        /**
         * Returns null if the algorithm is unavailable or the file cannot be opened or read. The
         * stream is closed in finally on every path.
         */
        public static String toMd5(File file, boolean convertToUpperCase) {
            InputStream input = null;
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                if (messageDigest == null)
                    return null;
                messageDigest.reset();
                input = new FileInputStream(file);
                byte[] buffer = new byte[FILE_STREAM_BUFFER_SIZE];
                int bytesRead;
                // read returns -1 at end of file, which ends the loop; each chunk is fed to the
                // digest with only its real length.
                while ((bytesRead = input.read(buffer)) > 0) {
                    messageDigest.update(buffer, 0, bytesRead);
                }
                final byte[] md5bytes = messageDigest.digest();
                return toHexString(md5bytes, "", convertToUpperCase);
            } catch (NoSuchAlgorithmException e2) {
                e2.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeSafely(input);
            }
            return null;
        }

        /**
         * Each byte is masked to 0 to 255 and padded to two hex digits, e.g. byte 10 gives "0a"
         * and byte -1 gives "ff". The separator is appended after every byte, including the last.
         */
        public static String toHexString(byte a[], String separator, boolean convertToUpperCase) {
            StringBuilder hex = new StringBuilder();
            for (byte aA : a) {
                String temp = Integer.toHexString(aA & 0xFF);
                if (!TextUtils.isEmpty(temp)) {
                    if (convertToUpperCase)
                        temp = temp.toUpperCase();
                    if (temp.length() == 1) {
                        hex.append("0");
                    }
                    hex.append(temp).append(separator);
                }
            }
            return hex.toString();
        }

        /**
         * Any exception from close is logged and swallowed, so a cleanup failure in finally never
         * replaces the method's result.
         */
        public static void closeSafely(Closeable res) {
            try {
                if (res != null) {
                    res.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
