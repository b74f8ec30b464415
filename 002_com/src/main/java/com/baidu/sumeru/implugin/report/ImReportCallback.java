/*
 * Lets the host receive the plug-in's reports: single events tied to an activity, ready JSON
 * records, and records built from many string fields.
 */
package com.baidu.sumeru.implugin.report;

import android.app.Activity;

import org.json.JSONObject;

/**
 * What the host hands the IM plug-in to report with: activity resume (1) and pause (2), logs, and
 * the log records it builds.
 */
public interface ImReportCallback {
    void doReport(int reportType, Activity activity, String k, String v, String ext);

    void doReport(JSONObject jsonObject, boolean b);

    /**
     * All eighteen fields are Strings, so only their order tells them apart.
     */
    JSONObject createLogData(String vid, String k, String v, String tab, String tag, String source, String loc,
                             String pos, String pretab, String pretag, String preloc, String type, String url,
                             String name, String time, String vtime, String otherid, String from);
}
