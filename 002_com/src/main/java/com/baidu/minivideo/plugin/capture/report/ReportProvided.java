/*
 * Implements IReport as a lazily created singleton that relays every reporting call to a delegate
 * chosen afresh on each call: page reports, click and other-key reports, publish stability and
 * performance logs, and tab-tag resets. getIReport picks the report from ReportHolder when it is
 * non-null and the instance set through setIReport otherwise, so a holder report overrides the
 * fallback. When both are null, each method returns without reporting anything and raises no
 * error. No method transforms its arguments, and this class adds no ordering, threading or
 * validation of its own.
 */
package com.baidu.minivideo.plugin.capture.report;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.baidu.minivideo.listener.ReportHolder;
import com.baidu.ugc.api.IReport;

import java.util.AbstractMap;
import java.util.LinkedList;
import java.util.List;

public class ReportProvided implements IReport {

    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly constructed instance.
     */
    private static volatile ReportProvided sInstance;
    /**
     * Fallback delegate, consulted only when ReportHolder returns null.
     */
    private IReport mIReport;

    public static ReportProvided getInstance() {
        if (sInstance == null) {
            synchronized (ReportProvided.class) {
                if (sInstance == null) {
                    sInstance = new ReportProvided();
                }
            }
        }
        return sInstance;
    }

    /**
     * This is the widest page-report form; the LinkedList of pairs is passed on as the same
     * object, not copied.
     */
    @Override
    public void doReport(int pageId, String tab, String from, String page, String type, String sub, String source, String chargeType, String force, String appExt, LinkedList<Pair<String, Object>> pairs) {
        if (getIReport() != null) {
            getIReport().doReport(pageId, tab, from, page, type, sub, source, chargeType, force, appExt, pairs);
        }
    }

    /**
     * Shortest form: only the page id and tab reach the delegate, and how the remaining report
     * fields are filled is left to the delegate's own overload.
     */
    @Override
    public void doReport(int pageId, String tab) {
        if (getIReport() != null) {
            getIReport().doReport(pageId, tab);
        }
    }

    /**
     * This overload and the other extraList overloads below pass the caller's list object straight
     * through without copying it.
     */
    @Override
    public void doReport(int pageId, String tab, List<AbstractMap.SimpleEntry<String, String>> extraList) {
        if (getIReport() != null) {
            getIReport().doReport(pageId, tab, extraList);
        }
    }

    @Override
    public void doReport(int pageId, String tab, String from, String source, String chargeType, String force, String appExt) {
        if (getIReport() != null) {
            getIReport().doReport(pageId, tab, from, source, chargeType, force, appExt);
        }
    }

    @Override
    public void doReport(int pageId, String tab, String from, String page, String type, String sub, String source, List<AbstractMap.SimpleEntry<String, String>> extraList) {
        if (getIReport() != null) {
            getIReport().doReport(pageId, tab, from, page, type, sub, source, extraList);
        }
    }

    /**
     * The Activity-taking forms hand the caller's activity straight to the delegate; this class
     * keeps no reference to it after the call.
     */
    @Override
    public void doReport(int pageId, Activity mActivity, String tab, String from, String page, String chargeType, String force) {
        if (getIReport() != null) {
            getIReport().doReport(pageId, mActivity, tab, from, page, chargeType, force);
        }
    }

    @Override
    public void doReport(int pageId, Activity mActivity, String tab, String from, String page, String chargeType, String force, List<AbstractMap.SimpleEntry<String, String>> extraList) {
        if (getIReport() != null) {
            getIReport().doReport(pageId, mActivity, tab, from, page, chargeType, force, extraList);
        }
    }

    /**
     * The positional string arguments are relayed in the same order; their meaning is defined by
     * IReport and its implementations, not here.
     */
    @Override
    public void sendPublishStabilityLogForSucc(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        if (getIReport() != null) {
            getIReport().sendPublishStabilityLogForSucc(str, str2, str3, str4, str5, str6, str7, str8);
        }
    }

    @Override
    public void sendPublishStabilityLogForSucc(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, List<AbstractMap.SimpleEntry<String, String>> extraList) {
        if (getIReport() != null) {
            getIReport().sendPublishStabilityLogForSucc(str, str2, str3, str4, str5, str6, str7, str8, extraList);
        }
    }

    /**
     * totalCostTime is forwarded as given; no unit conversion or clamping happens in this class.
     */
    @Override
    public void sendPublishPerformanceBySteps(String str, long totalCostTime, boolean handleResult, boolean compress, String templateId) {
        if (getIReport() != null) {
            getIReport().sendPublishPerformanceBySteps(str, totalCostTime, handleResult, compress, templateId);
        }
    }

    @Override
    public void sendPublishPerformanceBySteps(String str, long totalCostTime, boolean handleResult, boolean compress, String templateId, List<AbstractMap.SimpleEntry<String, String>> extraList) {
        if (getIReport() != null) {
            getIReport().sendPublishPerformanceBySteps(str, totalCostTime, handleResult, compress, templateId, extraList);
        }
    }

    @Override
    public void doOtherKeyReport(String tab, String page, String eventAction, String extInfo, String eventId, String viewId, String refer, String enterType, List<AbstractMap.SimpleEntry<String, String>> extraList) {
        if (getIReport() != null) {
            getIReport().doOtherKeyReport(tab, page, eventAction, extInfo, eventId, viewId, refer, enterType, extraList);
        }
    }

    @Override
    public void doClickReport(String tab, String from, String page, String source, String force, String userType, String msg, List<AbstractMap.SimpleEntry<String, String>> extraList) {
        if (getIReport() != null) {
            getIReport().doClickReport(tab, from, page, source, force, userType, msg, extraList);
        }
    }

    @Override
    public void sendPublishPerformance(String str, long costTime) {
        if (getIReport() != null) {
            getIReport().sendPublishPerformance(str, costTime);
        }
    }

    @Override
    public void sendPublishPerformance(String str, long costTime, List<AbstractMap.SimpleEntry<String, String>> extraList) {
        if (getIReport() != null) {
            getIReport().sendPublishPerformance(str, costTime, extraList);
        }
    }

    /**
     * Timing values arrive partly as a long and partly as strings, and each is relayed unchanged
     * in type and order.
     */
    @Override
    public void sendSyncPublishCostTime(String modelType, long totalcostTime, String impTime, String codeTime) {
        if (getIReport() != null) {
            getIReport().sendSyncPublishCostTime(modelType, totalcostTime, impTime, codeTime);
        }
    }

    @Override
    public void sendSyncPublishCostTime(String modelType, long totalcostTime, String impTime, String codeTime, List<AbstractMap.SimpleEntry<String, String>> extraList) {
        if (getIReport() != null) {
            getIReport().sendSyncPublishCostTime(modelType, totalcostTime, impTime, codeTime, extraList);
        }
    }

    @Override
    public void resetTabTag(String tab, String from, String page, String type, String sub) {
        if (getIReport() != null) {
            getIReport().resetTabTag(tab, from, page, type, sub);
        }
    }

    @Override
    public void resetTabTag(String tab, String from, String page, String type, String sub, List<AbstractMap.SimpleEntry<String, String>> extraList) {
        if (getIReport() != null) {
            getIReport().resetTabTag(tab, from, page, type, sub, extraList);
        }
    }

    /**
     * Deprecated but still relayed to the delegate exactly like the other resetTabTag forms.
     */
    @Deprecated
    @Override
    public void resetTabTag(Context context, String tab, String from, String page, String type) {
        if (getIReport() != null) {
            getIReport().resetTabTag(context, tab, from, page, type);
        }
    }

    /**
     * Static and not cached: ReportHolder is queried on every call, so a report registered there
     * later takes effect on the next call.
     */
    public static IReport getPyramidIReport() {
        return ReportHolder.getReport();
    }

    /**
     * Each relay method calls this before forwarding; the null check there covers the case where
     * both sources are absent.
     */
    private IReport getIReport() {
        if (getPyramidIReport() != null) {
            return getPyramidIReport();
        }
        return mIReport;
    }

    /**
     * Replaces only the fallback; it has no effect while ReportHolder supplies a report.
     */
    public void setIReport(IReport IReport) {
        this.mIReport = IReport;
    }
}
