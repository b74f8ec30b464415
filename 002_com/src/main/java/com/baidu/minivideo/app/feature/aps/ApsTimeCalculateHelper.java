/*
 * A singleton whose four record methods store the reported time under the key package|step, where
 * step is one of download_start, download, install_start or install; for example, an install of
 * a.b goes under "a.b|install".
 */
package com.baidu.minivideo.app.feature.aps;

import java.util.HashMap;
import java.util.Map;

/**
 * How long each plug-in's download and install steps took, as the framework reports them
 * (milliseconds per package and step), for the plug-in statistics.
 */
public class ApsTimeCalculateHelper {
    private static final ApsTimeCalculateHelper INSTANCE = new ApsTimeCalculateHelper();

    private final Map<String, Long> mTimes = new HashMap<>();

    public static ApsTimeCalculateHelper getInstance() {
        return INSTANCE;
    }

    public void recordDownloadStart(String packageName, long elapsedTime) {
        record(packageName, "download_start", elapsedTime);
    }

    public void recordDownloadSucceed(String packageName, long elapsedTime) {
        record(packageName, "download", elapsedTime);
    }

    public void recordInstallStart(String packageName, long elapsedTime) {
        record(packageName, "install_start", elapsedTime);
    }

    public void recordInstallSucceed(String packageName, long elapsedTime) {
        record(packageName, "install", elapsedTime);
    }

    /**
     * Synchronized because the map is a plain HashMap. A later report for the same package and
     * step overwrites the earlier one.
     */
    private synchronized void record(String packageName, String step, long elapsedTime) {
        mTimes.put(packageName + "|" + step, elapsedTime);
    }
}
