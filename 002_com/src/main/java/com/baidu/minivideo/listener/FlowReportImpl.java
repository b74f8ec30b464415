/*
 * Implements the plugin's IFlowReport by passing each call, keyed by an int key, to the static
 * PerformanceLogManager and PerformanceLogUtils methods. The implementation keeps no state of its
 * own, so all per-key log state lives in PerformanceLogManager. Only start adds logic of its own:
 * for key 0, it requires permissions first.
 */
package com.baidu.minivideo.listener;

import android.content.Context;

import com.baidu.minivideo.app.feature.authority.AuthorityChecker;
import com.baidu.minivideo.external.applog.perf.PerformanceLogManager;
import com.baidu.minivideo.external.applog.perf.PerformanceLogUtils;
import com.baidu.minivideo.plugin.capture.report.listener.IFlowReport;

import org.json.JSONObject;

public class FlowReportImpl implements IFlowReport {
    @Override
    public void start(int key) {
        // For key 0, checkPermissions must run before hasPermissions is read. If the permissions
        // are missing, the method returns early and PerformanceLogManager.start is never called
        // for that key.
        if (key == 0) {
            AuthorityChecker checker = new AuthorityChecker();
            checker.checkPermissions();
            if (!checker.hasPermissions()) {
                return;
            }
        }
        PerformanceLogManager.start(key);
    }

    @Override
    public void recordPart(int key, String part) {
        PerformanceLogManager.recordPart(key, part);
    }

    @Override
    public void addKeyValue(int key, String keyWord, String value) {
        PerformanceLogManager.addKeyValue(key, keyWord, value);
    }

    @Override
    public void end(Context context, int key, JSONObject data, boolean success) {
        PerformanceLogManager.end(context, key, data, success);
    }

    @Override
    public void reset(int key) {
        PerformanceLogManager.reset(key);
    }

    @Override
    public void destroy(int key) {
        PerformanceLogManager.destroy(key);
    }

    /**
     * This argument-less overload calls PerformanceLogManager.destroy() with no key, unlike
     * destroy(int), which passes one key.
     */
    @Override
    public void destroy() {
        PerformanceLogManager.destroy();
    }

    @Override
    public boolean containPart(int key, String part) {
        return PerformanceLogManager.containPart(key, part);
    }

    /**
     * This overload has no device argument. The one below passes device through to
     * PerformanceLogUtils.createData as an extra parameter.
     */
    @Override
    public JSONObject createData(int key, String source, String tab, String way, String value, String page) {
        return PerformanceLogUtils.createData(key, source, tab, way, value, page);
    }

    @Override
    public JSONObject createData(int key, String device, String source, String tab, String way, String value, String page) {
        return PerformanceLogUtils.createData(key, device, source, tab, way, value, page);
    }

}
