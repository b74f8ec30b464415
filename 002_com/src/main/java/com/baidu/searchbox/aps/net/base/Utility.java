/*
 * Gathers small helpers that plug-in server requests draw on: the server's request addresses, the
 * CPU's architecture and features, url checks, reading a stream into text, an installed plug-in's
 * apk path and the device id. The addresses are static and shared, so setServer changes them for
 * every later request.
 */
package com.baidu.searchbox.aps.net.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.bbalbs.common.identity.CuidProvider;
import com.baidu.megapp.pm.MAPackageInfo;
import com.baidu.megapp.pm.MAPackageManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

/** Helpers of the plug-in server requests. */
public class Utility {

    /** The plug-in server's addresses; setServer points them at another server. */
    public static class QAConfig {
        public static String addressQueryList;
        public static String addressQueryOne;

        static {
            setServer("https://api.shortvideo.example/");
        }

        public static void setServer(String base) {
            // A trailing slash is added if missing, so setServer("h") and setServer("h/") both
            // give "h/aps/plugin/list"; a null base throws.
            String server = base.endsWith("/") ? base : base + "/";
            addressQueryList = server + "aps/plugin/list";
            addressQueryOne = server + "aps/plugin/one";
        }
    }

    /** The device's CPU: its main ABI and the features /proc/cpuinfo lists. */
    public static class CPUInfo {
        public static String getCpuArch() {
            // The first supported ABI is the preferred one; an empty array gives an empty string.
            return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        }

        public static String getCpuFeature() {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line;
                while ((line = reader.readLine()) != null) {
                    int colon = line.indexOf(':');
                    // Only the text before the first colon counts as the key, trimmed and
                    // lowercased; a line with no colon, or one that starts with it, gets an empty
                    // key and is skipped.
                    String key = colon > 0 ? line.substring(0, colon).trim().toLowerCase() : "";
                    // ARM kernels list these as "Features" and x86 kernels as "flags"; the first
                    // matching line wins.
                    if (key.equals("features") || key.equals("flags")) {
                        return line.substring(colon + 1).trim();
                    }
                }
            } catch (IOException e) {
                // no cpuinfo
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // nothing to do
                    }
                }
            }
            // Reached when the file is missing or unreadable or has no such line.
            return "";
        }
    }

    public static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static String getStringFromInput(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads to the end of the stream in 4 KB chunks and leaves the stream open.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        // The bytes are decoded as UTF-8 only at the end, so a multibyte character split across
        // two chunks stays intact.
        return out.toString("UTF-8");
    }

    /** Where the installed plug-in's apk lies, or null. */
    public static String getInstalledApkPath(Context context, String packageName) {
        MAPackageInfo info = MAPackageManager.getInstance(context).getPackageInfo(packageName);
        // Null when MAPackageManager returns no info for that package.
        return info != null ? info.srcApkPath : null;
    }

    /** The device's CUID. */
    public static String getUID(Context context) {
        return CuidProvider.getCuid(context);
    }
}
