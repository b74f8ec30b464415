package com.baidu.sumeru.implugin;

import android.app.Activity;

import com.baidu.sumeru.implugin.report.ImReportCallback;

import org.json.JSONObject;

/**
 * The IM plug-in's hold on the host: the reporter the host sets at start, to which the plug-in's
 * activities and logs report. Until one is set, reports are dropped.
 */
public class ImPluginManager {
    /** Report types of {@link ImReportCallback#doReport(int, Activity, String, String, String)}. */
    public static final int REPORT_RESUME = 1;
    public static final int REPORT_PAUSE = 2;

    private static final ImPluginManager INSTANCE = new ImPluginManager();
    private volatile ImReportCallback mReporter;

    public static ImPluginManager getInstance() {
        return INSTANCE;
    }

    public void setReporter(ImReportCallback reporter) {
        mReporter = reporter;
    }

    public ImReportCallback getReporter() {
        return mReporter;
    }

    /** Reports that a plug-in activity was resumed or paused. */
    public void reportActivity(int reportType, Activity activity) {
        ImReportCallback reporter = mReporter;
        if (reporter != null) {
            reporter.doReport(reportType, activity, null, null, null);
        }
    }

    public void sendLog(JSONObject log, boolean b) {
        ImReportCallback reporter = mReporter;
        if (reporter != null && log != null) {
            reporter.doReport(log, b);
        }
    }
}
