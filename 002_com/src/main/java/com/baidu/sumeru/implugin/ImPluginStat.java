package com.baidu.sumeru.implugin;

import com.baidu.sumeru.implugin.report.ImReportCallback;

import org.json.JSONObject;

/**
 * The IM plug-in's page log: the page's tab and tag and those of the page before, and log records
 * built and sent through the host's reporter.
 */
public class ImPluginStat {
    private static final ImPluginStat INSTANCE = new ImPluginStat();

    private String mTab;
    private String mTag;
    private String mPreTab;
    private String mPreTag;

    public static ImPluginStat getInstance() {
        return INSTANCE;
    }

    /** Sets the page the following logs belong to. */
    public void initLog(String tab, String tag, String preTab, String preTag) {
        mTab = tab;
        mTag = tag;
        mPreTab = preTab;
        mPreTag = preTag;
    }

    public String getTab() {
        return mTab;
    }

    /** A log record of action k on value v in the given page; null without a reporter. */
    public static JSONObject createLogData(String k, String v, String tab, String tag, String preTab, String preTag) {
        ImReportCallback reporter = ImPluginManager.getInstance().getReporter();
        if (reporter == null) {
            return null;
        }
        return reporter.createLogData(null, k, v, tab, tag, null, null, null, preTab, preTag, null, null, null,
                null, null, null, null, null);
    }

    public static void sendLog(JSONObject log, boolean b) {
        ImPluginManager.getInstance().sendLog(log, b);
    }
}
