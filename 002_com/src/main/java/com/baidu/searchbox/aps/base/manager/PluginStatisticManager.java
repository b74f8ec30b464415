/*
 * Collects statistics events as JSON objects in an in-memory list that only grows. Each add method
 * builds one record with a "type" key and appends it, and getRecords hands out the list itself.
 * The invoke and install records keep numbers and booleans as JSON values, while the rest go
 * through add, which stores every value as a string.
 */
package com.baidu.searchbox.aps.base.manager;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The plug-in framework's statistics, kept for the statistics upload. */
public class PluginStatisticManager {

    private static PluginStatisticManager sInstance;

    /**
     * A synchronized list, so adds from any thread are serialized; code that iterates the list
     * from getRecords must hold the list's own lock, as Collections.synchronizedList requires.
     */
    private final List<JSONObject> mRecords = Collections.synchronizedList(new ArrayList<JSONObject>());

    /**
     * The single instance is created lazily under the class lock.
     */
    public static synchronized PluginStatisticManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginStatisticManager();
        }
        return sInstance;
    }

    /** One plug-in call: its result, plug-in, method and where it came from. */
    public void addInvokePluginStatistic(int result, String packageName, String methodName, String from,
                                         int flag, Object[] options, boolean isInvokeMethod) {
        // result and flag stay ints and invokeMethod stays a boolean in the JSON, unlike the
        // string values add produces.
        try {
            mRecords.add(new JSONObject().put("type", "invoke").put("result", result).put("pkg", packageName)
                    .put("method", methodName).put("from", from).put("flag", flag).put("invokeMethod", isInvokeMethod));
        } catch (JSONException e) {
            // plain values do not throw
        }
    }

    /** One install: its result (1 installed, 2 failed), plug-in and what is known of it. */
    public void addInstallStatistic(int result, String packageName, String info) {
        try {
            mRecords.add(new JSONObject().put("type", "install").put("result", result).put("pkg", packageName)
                    .put("info", info));
        } catch (JSONException e) {
            // plain values do not throw
        }
    }

    /** One uninstall: 1 by the user, 2 by the framework, 3 by a clean-up. */
    public void addUninstallStatistic(int type, String packageName) {
        // Example: type 2 for package P gives {type: uninstall, result: "2", pkg: P}.
        add(new String[]{"type", "uninstall", "result", String.valueOf(type), "pkg", packageName});
    }

    /** The start of a download, and who asked for it. */
    public void addDownloadStartStatistic(int source, String packageName) {
        add(new String[]{"type", "download_start", "result", String.valueOf(source), "pkg", packageName});
    }

    /** The end of a download: its result code and what is known of it. */
    public void addDownloadStatistic(int result, String packageName, String info) {
        add(new String[]{"type", "download", "result", String.valueOf(result), "pkg", packageName, "info", info});
    }

    /** The check of a downloaded apk: its result, and the package and version the apk holds. */
    public void addCheckDownloadApkStatistic(int result, String packageName, String apkPackageName, long apkVersion) {
        add(new String[]{"type", "check_apk", "result", String.valueOf(result), "pkg", packageName,
                "apk_pkg", apkPackageName, "apk_version", String.valueOf(apkVersion)});
    }

    /** A step of an install's timing: a part starts or ends ("start_part"/"end_part", part, package). */
    public void addPluginInstallSpeedStatistic(String step, String part, String packageName) {
        // The time is taken in milliseconds when this call runs, so a part's length is its end
        // record's time minus its start record's.
        add(new String[]{"type", "speed", "step", step, "part", part, "pkg", packageName, "time",
                String.valueOf(System.currentTimeMillis())});
    }

    /** The install flow starts or is cancelled ("start_flow"/"cancel_flow"). */
    public void addPluginInstallSpeedStatistic(String step, String packageName) {
        add(new String[]{"type", "speed", "step", step, "pkg", packageName, "time", String.valueOf(System.currentTimeMillis())});
    }

    /** The install flow ends, on Wi-Fi or not, by a patch or not. */
    public void addPluginInstallSpeedStatistic(String step, String packageName, boolean isWifi, boolean isIncremental) {
        add(new String[]{"type", "speed", "step", step, "pkg", packageName, "wifi", String.valueOf(isWifi),
                "incremental", String.valueOf(isIncremental), "time", String.valueOf(System.currentTimeMillis())});
    }

    private void add(String[] pairs) {
        try {
            JSONObject record = new JSONObject();
            // Reads the array two at a time as key and value; the i + 1 < length test drops an odd
            // trailing key. Example: six strings make three entries.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                // In org.json a null value removes its key, so a missing info or package name
                // leaves that key out.
                record.put(pairs[i], pairs[i + 1]);
            }
            mRecords.add(record);
        } catch (JSONException e) {
            // plain values do not throw
        }
    }

    /**
     * The live list, not a copy: whatever a caller adds or removes changes the stored records.
     */
    public List<JSONObject> getRecords() {
        return mRecords;
    }
}
