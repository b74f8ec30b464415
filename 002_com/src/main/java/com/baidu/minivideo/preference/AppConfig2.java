/*
 * Static getters and setters over the default preferences through PreferenceUtils, one key each;
 * absent values read as "", 0 or 0L.
 */
package com.baidu.minivideo.preference;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.app.config.ApiHost;

/**
 * App settings kept in the default preferences: the API host, the launcher badge, and the APK
 * comment versions already handled.
 */
public class AppConfig2 {
    /**
     * Keys in the default preference file; renaming one loses the value stored under the old name.
     */
    private static final String API_HOST = "api_host";
    private static final String BADGE_COUNT = "badge_count";
    private static final String BADGE_TIME = "badge_time";
    private static final String COMMENT_VERSION = "apk_comment_version";
    private static final String VISIT_UPLOAD_VERSION = "apk_visit_upload_version";

    /** The configured API base URL, or "" for the built-in one. */
    public static String getApiHost() {
        return PreferenceUtils.getString(API_HOST, "");
    }

    /** Points the API at host (a base URL) from now on. */
    public static void setApiHost(String host) {
        PreferenceUtils.putString(API_HOST, host);
        // The value is saved before ApiHost.refreshBaseUrl is called, so anything that reads the
        // preference during the refresh gets the new host.
        ApiHost.refreshBaseUrl();
    }

    public static int getBadgeCount() {
        return PreferenceUtils.getInt(BADGE_COUNT, 0);
    }

    public static void setBadgeCount(int count) {
        PreferenceUtils.putInt(BADGE_COUNT, count);
    }

    public static long getBadgeTime() {
        return PreferenceUtils.getLong(BADGE_TIME, 0L);
    }

    public static void updateBadgeTime() {
        // Stamps the current wall-clock time in milliseconds, so getBadgeTime returns 0 until this
        // is first called.
        PreferenceUtils.putLong(BADGE_TIME, System.currentTimeMillis());
    }

    public static String getCommentVersion() {
        return PreferenceUtils.getString(COMMENT_VERSION, "");
    }

    /**
     * The version is stored as given, and comparing it with the running APK's version is left to
     * the caller.
     */
    public static void setCommentVersion(String version) {
        PreferenceUtils.putString(COMMENT_VERSION, version);
    }

    public static String getVisitUploadVersion() {
        return PreferenceUtils.getString(VISIT_UPLOAD_VERSION, "");
    }

    public static void setVisitUploadVersion(String version) {
        PreferenceUtils.putString(VISIT_UPLOAD_VERSION, version);
    }
}
