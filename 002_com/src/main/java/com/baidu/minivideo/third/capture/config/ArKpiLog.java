/*
 * Writes AR plugin events as single info lines under the tag "ArKpiLog", in "name key=value ..."
 * form. Nothing is sent anywhere; the log line is the whole record.
 */
package com.baidu.minivideo.third.capture.config;

import android.util.Log;

import com.baidu.minivideo.third.capture.CapturePluginHelper;

import java.util.List;
import java.util.Map;

/** The AR camera's KPI log: capture plug-in installs and the faults that keep a shoot from opening. */
public class ArKpiLog {
    private static final String TAG = "ArKpiLog";

    /** A shoot that could not open the capture plug-in: where it came from, a fault code and message. */
    public static void pluginAccessFault(String type, String value, String tab, String tag, String loc,
                                         int code, String msg, String pluginVersion, String extra) {
        // All arguments are joined with string concatenation, so null values show up as "null".
        Log.i(TAG, "access_fault tab=" + tab + " tag=" + tag + " loc=" + loc + " code=" + code + " msg=" + msg
                + " type=" + type + " value=" + value + " version=" + pluginVersion + " extra=" + extra);
    }

    /** An install of the capture plug-in, with what is known of it. */
    public static void pluginInstall(String packageName, String version, CapturePluginHelper pluginHelper,
                                     List<Map.Entry<String, String>> params) {
        // For example: "plugin_install pkg=com.baidu.capture version=12 installed=11 net=wifi".
        StringBuilder line = new StringBuilder("plugin_install pkg=").append(packageName).append(" version=")
                .append(version).append(" installed=")
                .append(pluginHelper == null ? -1 : pluginHelper.getInstalledVersion());
        // A null list adds nothing; otherwise entries are appended in list order, so keys may
        // repeat.
        if (params != null) {
            for (Map.Entry<String, String> param : params) {
                line.append(' ').append(param.getKey()).append('=').append(param.getValue());
            }
        }
        Log.i(TAG, line.toString());
    }
}
