/*
 * Forwards flow-report calls (start, record part, key-values, end, reset, destroy, data creation)
 * to an IFlowReport held by a lazily created, process-wide singleton. Each call finds its target
 * through getIFlowReport. That method uses the report from FlowReportHolder when it is non-null
 * and otherwise falls back to the one given to setIFlowReport. With neither available, every void
 * call does nothing, containPart answers false and both createData overloads answer null, so
 * callers must handle those defaults.
 */
package com.baidu.minivideo.plugin.capture.report;

import android.content.Context;

import com.baidu.minivideo.listener.FlowReportHolder;
import com.baidu.minivideo.plugin.capture.report.listener.IFlowReport;

import org.json.JSONObject;

public class ReportFlowProvided {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ReportFlowProvided sInstance;
    /**
     * Fallback report, used only while FlowReportHolder supplies none; null until setIFlowReport
     * is called.
     */
    private IFlowReport mIFlowReport;

    public static ReportFlowProvided getInstance() {
        if (sInstance == null) {
            synchronized (ReportFlowProvided.class) {
                if (sInstance == null) {
                    sInstance = new ReportFlowProvided();
                }
            }
        }
        return sInstance;
    }

    public void start(int flowId) {
        if (getIFlowReport() != null) {
            getIFlowReport().start(flowId);
        }

    }

    public void recordPart(int flowId, String part) {
        if (getIFlowReport() != null) {
            getIFlowReport().recordPart(flowId, part);
        }
    }

    public void addKeyValue(int flowId, String key, String value) {
        if (getIFlowReport() != null) {
            getIFlowReport().addKeyValue(flowId, key, value);
        }
    }

    public void end(Context context, int flowId, JSONObject data, boolean immediate) {
        if (getIFlowReport() != null) {
            getIFlowReport().end(context, flowId, data, immediate);
        }
    }

    public void reset(int flowId) {
        if (getIFlowReport() != null) {
            getIFlowReport().reset(flowId);
        }
    }

    public void destroy(int flowId) {
        if (getIFlowReport() != null) {
            getIFlowReport().destroy(flowId);
        }
    }

    public void destroy() {
        if (getIFlowReport() != null) {
            getIFlowReport().destroy();
        }
    }


    /**
     * Answers false both when the part was not recorded and when no report is available, so
     * callers cannot tell the two cases apart.
     */
    public boolean containPart(int flowId, String part) {
        if (getIFlowReport() != null) {
            return getIFlowReport().containPart(flowId, part);
        }
        return false;
    }

    public JSONObject createData(
            int flowId,
            String from,
            String tab,
            String type,
            String vid,
            String ext) {
        if (getIFlowReport() != null) {
            return getIFlowReport().createData(flowId, from, tab, type, vid, ext);
        }
        // Null here means no report is available; callers passing this into end must cope with a
        // null data object.
        return null;
    }

    public JSONObject createData(
            int flowId,
            String from,
            String tab,
            String vid,
            String uid,
            String ext,
            String page) {
        if (getIFlowReport() != null) {
            return getIFlowReport().createData(flowId, from, tab, vid, uid, ext, page);
        }
        return null;
    }

    public static IFlowReport getPyramidIFlowReport() {
        return FlowReportHolder.getFlowReport();
    }

    /**
     * The holder's report takes precedence: an instance passed to setIFlowReport is returned only
     * while the holder returns null.
     */
    public IFlowReport getIFlowReport() {
        if (getPyramidIFlowReport() != null) {
            return getPyramidIFlowReport();
        }
        return mIFlowReport;
    }

    public void setIFlowReport(IFlowReport iFlowReport) {
        this.mIFlowReport = iFlowReport;
    }
}
